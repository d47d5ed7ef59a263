/*
 * Checks the applications and me tabs of the main screen against the server the URLs point to. The
 * web tab's loaded URL is fetched over HTTP and its body is searched for expected text. Each row
 * of the me tab is clicked and the intent it starts is checked. tab() builds a fresh main screen,
 * stores it in the main field and returns the tab's fragment, so each test calls it before using
 * main or nextStarted(main). The last test saves a user with a different id_rsa and checks that
 * the header then refuses to open the profile.
 */
package com.meldarix.sekimuracampus;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldarix.sekimuracampus.chatuidemo.ui.UserProfileActivity;
import com.meldarix.sekimuracampus.control.activity.QRViewActivity;
import com.meldarix.sekimuracampus.control.activity.SettingActivity;
import com.meldarix.sekimuracampus.control.activity.web.WebActivity;
import com.meldarix.sekimuracampus.control.fragment.AppFragment;
import com.meldarix.sekimuracampus.control.fragment.MeFragment;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.model.gson.bean.AccountDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;
import com.meldarix.sekimuracampus.views.android.ProgressWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 9: the applications tab and the me tab of the main screen. */
public class TabsTest extends AppTestCase {

    /**
     * Set by tab(); the activity whose started intents the tests read.
     */
    private MainActivity main;

    /** Opens the main screen as the login screen does and switches to a tab; returns its fragment. */
    private <T extends Fragment> T tab(int buttonId, Class<T> type) {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("isLoginEnter", true)).setup().get();
        ((RadioButton) main.findViewById(buttonId)).setChecked(true);
        // Lets the fragment change caused by checking the radio button take effect before the
        // fragment list is searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The page the server serves at url (the token in it must be valid: a bad one answers 403). */
    private static String page(String url) throws Exception {
        // Any status other than 200 fails with the URL as the message, so a refused token shows up
        // before the body is read.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // InputStream.readAllBytes needs Java 9 or later on the test JVM.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void applicationsTabLoadsThePageWithTheTokenAndBackGoesThroughHistory() throws Exception {
        signIn();
        View root = tab(R.id.rb_tab_app, AppFragment.class).getView();
        ProgressWebView web = root.findViewById(R.id.custom_progress_webv);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // The applications page is loaded with the signed-in token as a query parameter, and
        // fetching that URL shows the server accepts it.
        assertTrue(url, url.startsWith("http://203.0.113.1//web-app/html/module/applications/applications.html?token="));
        assertTrue(page(url).contains("Signed in as Alice Green"));

        View back = root.findViewById(R.id.ibtn_go_back);
        // With no history, the back button is hidden.
        assertEquals(View.GONE, back.getVisibility());
        // Fills the shadow's history with two entries; reporting progress 100 then makes the
        // fragment show the back button.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory("http://203.0.113.1//web-app/html/module/applications/news.html");
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Back goes back inside the web view (one goBack, index 0) and does not finish the
        // activity. The next progress of 100 hides the button again because no earlier entry is
        // left.
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(0, web.copyBackForwardList().getCurrentIndex());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, back.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void meTabShowsTheUserAndAccountAndOpensItsScreens() throws Exception {
        signIn();
        View root = tab(R.id.rb_tab_me, MeFragment.class).getView();
        assertEquals(USER, ((TextView) root.findViewById(R.id.tv_username)).getText().toString());
        ImageView head = root.findViewById(R.id.iv_header);
        // The header bitmap arrives later, so the test waits until a bitmap 64 pixels high is in
        // place.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == 64);

        // After the account has loaded, the header opens the profile with setting true, the user
        // name and the account bean.
        root.findViewById(R.id.rl_header).performClick();
        Intent profile = nextStarted(main);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("setting", false));
        assertEquals(USER, profile.getStringExtra("username"));
        AccountDataBean account = (AccountDataBean) profile.getSerializableExtra("accountDataPara");
        assertEquals("Alice Green", account.getAccount().getShow_name());

        root.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // The QR screen receives the user name as key_url.
        root.findViewById(R.id.ll_myqr).performClick();
        Intent qr = nextStarted(main);
        assertEquals(QRViewActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(USER, qr.getStringExtra("key_url"));

        // rows and shown are paired by index: each row opens WebActivity on a URL whose page body
        // must contain the paired text.
        int[] rows = {R.id.rl_information_school, R.id.rl_extend_information, R.id.ll_us};
        String[] shown = {"User name: alice", "Senior 2 Class 3", "Signed in as Alice Green"};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            Intent web = nextStarted(main);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(shown[i], page(web.getStringExtra("webUrl")).contains(shown[i]));
        }
    }

    @Test
    public void headerWaitsForTheAccount() throws Exception {
        // A saved id_rsa that differs from the fixture's makes the account request fail, so the me
        // tab never receives an account.
        LoginInfoBean staleKey = new LoginInfoBean();
        staleKey.setName(USER);
        staleKey.setPass(PASS);
        staleKey.setId_rsa("0123456789abcdef0123456789abcdef");
        SerializeUtils.writeObjectToFile(staleKey, ParameterConstants.APP_USER_INFO_OBJ);
        View root = tab(R.id.rb_tab_me, MeFragment.class).getView();
        Thread.sleep(300); // lets the refused /getaccount answer arrive
        // Delivers the failed answer, which arrived on another thread during the sleep, to the
        // fragment on the main thread.
        ShadowLooper.idleMainLooper();

        root.findViewById(R.id.rl_header).performClick();
        // Without an account, the header click only shows a toast and starts nothing.
        assertEquals("获取数据中,请3秒后再次尝试!", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

/*
 * Drives the splash, login, register-page, main and setting screens under Robolectric. For each,
 * it checks which screen is started next, what user record is left on disk and which user the chat
 * client holds. Screens are built with buildActivity().setup() and clicked through their views,
 * and the main looper is advanced by hand so that delayed and posted work runs. Several tests
 * write a LoginInfoBean with SerializeUtils before building a screen, because the splash and main
 * screens act on the saved user when they start. The fixture values USER, PASS and ID_RSA and the
 * helpers signIn, nextStarted, toast and app come from AppTestCase.
 */
package com.meldarix.sekimuracampus;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.hyphenate.chat.EMClient;
import com.meldarix.sekimuracampus.control.activity.ForgotPasswordActivity;
import com.meldarix.sekimuracampus.control.activity.LoginActivity;
import com.meldarix.sekimuracampus.control.activity.NavigationSchoolActivity;
import com.meldarix.sekimuracampus.control.activity.SettingActivity;
import com.meldarix.sekimuracampus.control.activity.web.WebActivity;
import com.meldarix.sekimuracampus.control.fragment.AppFragment;
import com.meldarix.sekimuracampus.control.fragment.GuideVisitorsFragment;
import com.meldarix.sekimuracampus.control.fragment.MeFragment;
import com.meldarix.sekimuracampus.control.fragment.SchoolFellowFragment;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;
import com.meldarix.sekimuracampus.views.android.ProgressWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 3, 5 and 15: start, login, main screen, log out. */
public class StartAndLoginTest extends AppTestCase {

    /**
     * Builds the splash screen and checks that it starts nothing at once. It then advances the
     * main looper by two seconds so the delayed start fires, and returns the intent that was
     * started; a splash delay longer than two seconds would leave no intent to return.
     */
    private Intent afterSplash() throws Exception {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return nextStarted(splash);
    }

    @Test
    public void splashOpensGuideWithoutSavedUserAndMainWithOne() throws Exception {
        // With no saved user file, the splash opens the guide screen.
        assertEquals(NavigationSchoolActivity.class.getName(), afterSplash().getComponent().getClassName());

        // A saved user with a name but no id_rsa still does not count as signed in, so the splash
        // again opens the guide screen.
        LoginInfoBean noKey = new LoginInfoBean();
        noKey.setName(USER);
        SerializeUtils.writeObjectToFile(noKey, ParameterConstants.APP_USER_INFO_OBJ);
        assertEquals(NavigationSchoolActivity.class.getName(), afterSplash().getComponent().getClassName());

        // After signIn the splash opens the main screen with isLoginEnter false. The default of
        // true passed to getBooleanExtra means a missing extra would fail the check.
        signIn();
        Intent main = afterSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("isLoginEnter", true));
    }

    /**
     * Builds a fresh login screen, types the name and password and presses login; the caller then
     * inspects what followed.
     */
    private LoginActivity login(String name, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodLoginSavesUserSignsChatInAndOpensMain() throws Exception {
        LoginActivity login = login(USER, PASS);
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Here isLoginEnter is true, the opposite of the splash path; the default of false makes a
        // missing extra fail.
        assertTrue(main.getBooleanExtra("isLoginEnter", false));
        // The record the login wrote holds the typed name and password and the fixture's ID_RSA
        // value.
        LoginInfoBean saved = (LoginInfoBean) SerializeUtils.readServiceListFromFile("userInfoObj");
        assertEquals(USER, saved.getName());
        assertEquals(PASS, saved.getPass());
        assertEquals(ID_RSA, saved.getId_rsa());
        // A good login also signs the chat client in as the same user.
        assertEquals(USER, EMClient.getInstance().getCurrentUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        // An empty password gives the first toast and starts no screen.
        LoginActivity login = login(USER, "");
        assertEquals("用户名或密码不能为空", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A wrong password gives a different toast, starts nothing and leaves no user record on
        // disk.
        login = login(USER, "wrong");
        assertEquals("登录失败，请检查用户名和密码", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SerializeUtils.readServiceListFromFile("userInfoObj"));
    }

    @Test
    public void registerPageFillsTheLoginFieldsAndForgotLinkOpens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        Intent register = nextStarted(login);
        assertEquals(UrlConstants.getUrl(256), register.getStringExtra(WebActivity.WEB_URL_PARA));

        // Feeds the page bridge message the register page would send: type #link carrying name and
        // passwd. The login screen built above is still alive and receives the values.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, register).setup().get();
        ((ProgressWebView) web.findViewById(R.id.custom_progress_webv)).handlePageMessage(
                "{\"handlerName\":\"APP_ANDROID\",\"data\":{\"type\":\"#link\",\"data\":{\"name\":\"dave\",\"passwd\":\"dave99\"}}}");
        // Idling the main looper runs whatever the message posted before the login fields are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("dave", ((EditText) login.findViewById(R.id.et_login_name)).getText().toString());
        assertEquals("dave99", ((EditText) login.findViewById(R.id.et_login_pass)).getText().toString());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        login.findViewById(R.id.tv_login_forgot).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void mainScreenSignsSavedUserInAndSwitchesTabs() throws Exception {
        // Writes a complete saved user directly instead of calling signIn, so the chat user
        // checked below is set by the main screen's own start-up.
        LoginInfoBean bean = new LoginInfoBean();
        bean.setName(USER);
        bean.setPass(PASS);
        bean.setId_rsa(ID_RSA);
        SerializeUtils.writeObjectToFile(bean, ParameterConstants.APP_USER_INFO_OBJ);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("isLoginEnter", false)).setup();
        MainActivity main = controller.get();
        assertEquals(USER, EMClient.getInstance().getCurrentUser());
        // The first content fragment is GuideVisitorsFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof GuideVisitorsFragment);

        // tabs and ids are paired by index: checking ids[i] must leave a visible instance of
        // tabs[i]. Fragments of earlier tabs can stay attached, so the loop tests visibility, not
        // mere presence.
        Class<?>[] tabs = {AppFragment.class, SchoolFellowFragment.class, MeFragment.class};
        int[] ids = {R.id.rb_tab_app, R.id.rb_tab_fellow, R.id.rb_tab_me};
        for (int i = 0; i < ids.length; i++) {
            ((RadioButton) main.findViewById(ids[i])).setChecked(true);
            ShadowLooper.idleMainLooper();
            boolean shown = false;
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                shown |= tabs[i].isInstance(f) && f.isVisible();
            }
            assertTrue(tabs[i].getSimpleName(), shown);
        }
    }

    @Test
    public void logoutRemovesUserSignsOutAndOpensLogin() throws Exception {
        // signIn puts a user in place so that logout has a record and a chat session to remove.
        signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        Intent next = nextStarted(setting);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK so the screens behind settings are
        // dropped.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(SerializeUtils.readServiceListFromFile("userInfoObj"));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(setting.isFinishing());
    }
}

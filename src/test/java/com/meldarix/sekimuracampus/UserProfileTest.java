/*
 * Follows the profile screen as the me tab opens it. The intent started by the header click is
 * given to a newly built UserProfileActivity, whose nickname and head image are then changed. A
 * fresh account request confirms that the server kept both changes. The helpers read an image
 * view's bitmap size as "WxH", read a text view, and click a view after a one-second looper
 * advance.
 */
package com.meldarix.sekimuracampus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldarix.sekimuracampus.chatuidemo.ui.UserProfileActivity;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.model.gson.bean.AccountDataBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.common.Callback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the user profile as the me tab opens it; nickname and head image changed on the server. */
public class UserProfileTest extends AppTestCase {

    /**
     * Returns the bitmap size as "WxH", or an empty string while no BitmapDrawable is set, so wait
     * conditions can compare it with a fixed size.
     */
    private static String size(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable
                ? ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight() : "";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void press(Activity activity, int id) {
        // Runs work posted by the previous step, such as an earlier toast or answer, before the
        // click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
    }

    @Test
    public void profileFromMeTabSetsNicknameAndHeadImage() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("isLoginEnter", true)).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_tab_me)).setChecked(true);
        waitFor(() -> size(main.findViewById(R.id.iv_header)).equals("64x64"));
        // Clicked only after the header image has loaded, when the account is in place, so the
        // click starts the profile screen.
        main.findViewById(R.id.rl_header).performClick();
        Intent intent = nextStarted(main);
        assertTrue(intent.getBooleanExtra("setting", false));
        assertEquals(USER, ((AccountDataBean) intent.getSerializableExtra("accountDataPara")).getAccount().getName());

        // The profile screen is built from the same intent, so it shows the account bean's name
        // and nickname.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        assertEquals(USER, text(profile, R.id.tv_user_name));
        assertEquals("Alice Green", text(profile, R.id.tv_user_nick));
        ImageView head = profile.findViewById(R.id.iv_user_head);
        waitFor(() -> size(head).equals("64x64"));

        EditText nick = profile.findViewById(R.id.et_user_nick);
        // A nickname of a single space is refused, so whitespace counts as empty.
        nick.setText(" ");
        press(profile, R.id.btn_save_nick);
        assertEquals("昵称不能为空", toast());
        nick.setText("Alice Tchat");
        press(profile, R.id.btn_save_nick);
        // The displayed nickname changes once the save has completed, so the test waits for it
        // before checking the toast.
        waitFor(() -> text(profile, R.id.tv_user_nick).equals("Alice Tchat"));
        assertEquals("昵称已修改", toast());

        press(profile, R.id.iv_user_head);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File png = new File(app().getCacheDir(), "tchat-head.png");
        // Writes a 5x3 PNG to the cache directory and returns its file Uri as the pick result. The
        // head view then showing 5x3 tells the new image apart from the old 64x64 one.
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> size(head).equals("5x3"));
        assertEquals("头像已修改", toast());

        // the server's next account answer has both changes
        final String[] account = new String[1];
        // Asks for the account again; only onSuccess records the answer, so a failed request
        // leaves account[0] null.
        RequestManager.getInstance().requestGetAccount(new RequestCallBack() {
            public void onSuccess(String result) {
                account[0] = result;
            }

            public void onError(Throwable ex, boolean isOnCallback) {
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
        waitFor(() -> account[0] != null);
        assertTrue(account[0], account[0].contains("\"show_name\":\"Alice Tchat\""));
        assertTrue(account[0], account[0].contains("\"headimg\":\"upload/headimg/alice_1.png\""));
    }
}

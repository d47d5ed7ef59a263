/*
 * Drives the forgot-password screen with its captcha, taken from the CodeUtils singleton, and
 * watches the server answers its callback receives. The callback is wrapped after setup, so each
 * answer lands in a list only after the screen has handled it. Tests then read the errno of each
 * new answer and check that the progress dialog has already closed.
 */
package com.meldarix.sekimuracampus;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldarix.sekimuracampus.control.activity.ForgotPasswordActivity;
import com.meldarix.sekimuracampus.utils.CodeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Job 4: the forgot-password screen's captcha, checks and request. */
public class ForgotPasswordTest extends AppTestCase {

    private ForgotPasswordActivity screen;
    private List<String> answers;

    private void open() throws Exception {
        screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // The wrapping must come after setup, because the field's own callback is what the proxy
        // forwards to.
        answers = CallbackRecorder.record(screen, "reForgetPasswd");
    }

    /** Fills the three fields and taps the button (a second tap within 1 s is dropped: wait first). */
    private void send(String name, String email, String captcha) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) screen.findViewById(R.id.et_forgot_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_forgot_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_forgot_input)).setText(captcha);
        screen.findViewById(R.id.tv_forgot_btn).performClick();
    }

    private int errnoOfNextAnswer() throws Exception {
        // The size before waiting is the index of the answer to read, so an earlier answer is
        // never read twice.
        int seen = answers.size();
        waitFor(() -> answers.size() > seen);
        // The recorder adds the answer after the screen's own handling, so the progress dialog
        // must already be dismissed here.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse("progress dismissed", progress.isShowing());
        return new JSONObject(answers.get(seen)).getInt("errno");
    }

    @Test
    public void emptyNameAndEmailOrWrongCaptchaAreRefused() throws Exception {
        open();
        // A name of only spaces with an empty email is refused even with the right captcha.
        send("  ", "", CodeUtils.getInstance().getCode());
        assertEquals("用户名或邮箱不能为空", toast());

        send(USER, "", "wrong");
        assertEquals("验证码错误", toast());
        // Gives any request that had been started time to answer before checking that none came.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("no request sent", answers.isEmpty());
    }

    @Test
    public void goodCaptchaSendsNameOrEmailAndTheAnswerIsHandled() throws Exception {
        open();
        // The lowercased code is accepted, so the captcha check ignores case.
        send(USER, "", CodeUtils.getInstance().getCode().toLowerCase());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, errnoOfNextAnswer());

        send("", "bob@example.com", CodeUtils.getInstance().getCode());
        assertEquals(0, errnoOfNextAnswer());

        // An unknown name gets a non-zero errno and the screen stays open.
        send("nobody", "", CodeUtils.getInstance().getCode());
        assertNotEquals(0, errnoOfNextAnswer());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void tapOnTheCaptchaDrawsANewOne() throws Exception {
        open();
        ImageView image = screen.findViewById(R.id.forgot_pass_image);
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        String oldCode = CodeUtils.getInstance().getCode();
        image.performClick();
        // A tap draws a fresh bitmap and a new code.
        assertNotSame(before, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertNotEquals(oldCode, CodeUtils.getInstance().getCode());

        // The code from before the tap no longer passes.
        send(USER, "", oldCode);
        assertEquals("验证码错误", toast());
    }
}

/*
 * Checks the visitor guide screen and the guide tab of the main screen. These tests stand in for
 * the scanner by granting the camera and answering its for-result start with text. A building URL
 * in that text makes the screen fetch the building and open a dialog with its title, description,
 * images and audio, or a video panel instead. Other text opens add contact. Audio is played
 * through the screen's or tab's mediaPlayer field, and the tests check when that player is
 * replaced, released or set to null. Permission requests are answered the way the system does,
 * through the permission intent the activity starts.
 */
package com.meldarix.sekimuracampus;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.meldarix.sekimuracampus.chatuidemo.ui.AddContactActivity;
import com.meldarix.sekimuracampus.control.activity.LoginActivity;
import com.meldarix.sekimuracampus.control.activity.NavigationSchoolActivity;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.control.baseactivity.BaseFragmentActivity;
import com.meldarix.sekimuracampus.control.fragment.GuideVisitorsFragment;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;
import com.meldarix.sekimuracampus.views.android.ProgressWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 6: the visitor guide screen and the guide tab of the main screen. */
public class GuideTest extends AppTestCase {

    /**
     * Base under which the served voice and movie files live; the tests expect them as
     * voice/bNN.wav and movie/bNN.mp4.
     */
    private static final String MEDIA = UrlConstants.getUrl(17) + "guide/";

    @Before
    public void mediaPlays() {
        // Every data source reports a 60000 ms (60 s) length, so audio set by the screens can be
        // prepared and keeps playing through the 1 s idles below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static NavigationSchoolActivity guide() {
        return Robolectric.buildActivity(NavigationSchoolActivity.class).setup().get();
    }

    private static String building(int id) {
        // The building's id is appended to the building URL; this string is the text the fake
        // scanner returns.
        return UrlConstants.getUrl(275) + id;
    }

    /** Clicks the scan button with the camera allowed; the scanner, started for result, answers text. */
    private static int scan(Activity activity, String text) {
        // With the camera already granted, the click starts the scanner at once instead of a
        // permission request. The request code is returned for the caller to check.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.iv_app_guide_visitors).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        return started.requestCode;
    }

    /** Waits for the building dialog (not the progress dialog) and returns it. */
    private static Dialog buildingDialog() throws Exception {
        // The latest dialog may still be the progress dialog; only the building dialog has the
        // title view, so that view tells them apart.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The page URL carries a token of the signed-in user: md5(name + time + id_rsa) + time + name. */
    private static void assertGuidePageWithToken(View webView) throws Exception {
        String url = shadowOf((ProgressWebView) webView).getLastLoadedUrl();
        String prefix = UrlConstants.WEB_GUIDE_VISITORS_URL + "?token=";
        // The token ends with the user name and starts with 32 hex digits; whatever lies between
        // is the time.
        assertTrue(url, url.startsWith(prefix) && url.endsWith(USER));
        String token = url.substring(prefix.length());
        // For a token of length n with USER "alice", the time is characters 32 to n−5.
        String time = token.substring(32, token.length() - USER.length());
        byte[] md5 = MessageDigest.getInstance("MD5").digest((USER + time + ID_RSA).getBytes("UTF-8"));
        // %032x keeps leading zeros, so a digest whose first byte is below 0x10 still gives 32
        // characters to compare.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), token.substring(0, 32));
    }

    @Test
    public void guideLoadsMapWithTokenAndScannedBuildingShowsImageTextAndAudio() throws Exception {
        // Signing in before building the screen puts the saved user into the page token.
        signIn();
        NavigationSchoolActivity guide = guide();
        assertGuidePageWithToken(guide.findViewById(R.id.custom_progress_webv));

        assertEquals(1, scan(guide, building(1)));
        Dialog dialog = buildingDialog();
        assertEquals("Main Gate", text(dialog, R.id.tv_show_title));
        assertEquals("Main Gate: welcome to the main gate.", text(dialog, R.id.tv_show_desc));
        ImageView image = (ImageView) dialog.findViewById(R.id.iv_img_show);
        // A resource id of -1 means the drawable was not created from a resource.
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == -1); // placeholder replaced by the served picture
        waitFor(() -> guide.mediaPlayer != null && guide.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(MEDIA + "voice/b01.wav"), shadowOf(guide.mediaPlayer).getDataSource());

        // The close button both dismisses the dialog and releases the player, leaving the field
        // null.
        dialog.findViewById(R.id.iv_img_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(guide.mediaPlayer);
    }

    @Test
    public void newBuildingsAudioReplacesOneStillPlayingAndTheScreensEndStopsIt() throws Exception {
        ActivityController<NavigationSchoolActivity> controller =
                Robolectric.buildActivity(NavigationSchoolActivity.class).setup();
        NavigationSchoolActivity guide = controller.get();
        scan(guide, building(1));
        // Cancel skips the close button's handler, so the player stays alive for the next building
        // to replace.
        buildingDialog().cancel(); // the back key: the audio plays on
        // Makes the old player follow a real player's state rules when the next building's audio
        // takes over.
        shadowOf(guide.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Clears the screen's 1 s double-click window before the next scan.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scan(guide, building(2));
        Dialog dialog = buildingDialog();
        waitFor(() -> guide.mediaPlayer.isPlaying()
                && DataSource.toDataSource(MEDIA + "voice/b02.wav").equals(shadowOf(guide.mediaPlayer).getDataSource()));
        // The player is kept here because destroying the screen may clear the field.
        MediaPlayer player = guide.mediaPlayer;
        controller.destroy();
        assertFalse(dialog.isShowing());
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** WRITE_SETTINGS has no runtime dialog: both screen bases send the user to the system settings. */
    @Test
    public void writeSettingsIsAskedForInTheSystemSettings() {
        // Sets the app's write-settings operation to errored, so the app is not yet allowed to
        // write settings.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED); // not allowed yet
        signIn();
        NavigationSchoolActivity guide = guide();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("isLoginEnter", true)).setup().get();
        // Drops the permission intents from startup, so the intents read below come only from
        // onStoragePermission.
        shadowOf(guide).clearNextStartedActivities();
        shadowOf(main).clearNextStartedActivities();
        guide.onStoragePermission(BaseActivity.REQUEST_CODE_WRITE_SETTINGS_STATE);
        main.onStoragePermission(BaseFragmentActivity.REQUEST_CODE_WRITE_SETTINGS_STATE);
        for (Activity screen : new Activity[]{guide, main}) {
            Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
            assertEquals("package:" + app().getPackageName(), settings.getDataString());
        }
    }

    /** Answers the permission dialog the activity opened, the way the system does; returns what was asked. */
    private static String[] answerPermissions(Activity activity, int result) {
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        // The same result is given for every permission the intent names, in its order.
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    @Test
    public void cameraRefusedPromptsAndGrantedOpensScanner() throws Exception {
        NavigationSchoolActivity guide = guide();
        // Clears the requests made at startup so that the next answered intent is the camera one.
        answerPermissions(guide, PackageManager.PERMISSION_DENIED); // those the screen asks for at its start
        View scanButton = guide.findViewById(R.id.iv_app_guide_visitors);
        scanButton.performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                answerPermissions(guide, PackageManager.PERMISSION_DENIED));
        assertFalse(toast().isEmpty());
        // After the refusal, neither the scanner nor anything else was started.
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Moves past the 1 s click guard so the second press is handled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scanButton.performClick();
        answerPermissions(guide, PackageManager.PERMISSION_GRANTED);
        IntentForResult started = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), started.intent.getComponent().getClassName());
        // The screen starts the scanner with request code 1.
        assertEquals(1, started.requestCode);
    }

    @Test
    public void pagerBuildingShowsOnePagePerImageAndPagingMovesTextAndDot() throws Exception {
        NavigationSchoolActivity guide = guide();
        scan(guide, building(2));
        Dialog dialog = buildingDialog();
        assertEquals("Library", text(dialog, R.id.tv_show_title));
        assertEquals("Library, view 1.", text(dialog, R.id.tv_show_desc));
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.vp_img_show);
        LinearLayout dots = (LinearLayout) dialog.findViewById(R.id.ll_dialog_indicate);
        // One pager page and one indicator dot per image; this building has 3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // Moving to the third page must update both the description and the dots, with only the
        // third dot green.
        pager.setCurrentItem(2);
        assertEquals("Library, view 3.", text(dialog, R.id.tv_show_desc));
        int[] want = {R.mipmap.icon_dot_gray, R.mipmap.icon_dot_gray, R.mipmap.icon_dot_green};
        for (int i = 0; i < want.length; i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            assertEquals(want[i], shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
        dialog.findViewById(R.id.iv_img_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoBuildingOpensVideoPanelAndCloseStopsIt() throws Exception {
        NavigationSchoolActivity guide = guide();
        View panel = guide.findViewById(R.id.rl_guide_video);
        assertEquals(View.GONE, panel.getVisibility());
        scan(guide, building(5));
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        ViewGroup holder = (ViewGroup) guide.findViewById(R.id.view_holder);
        // The video view is the last child added to the holder.
        BDCloudVideoView video = (BDCloudVideoView) holder.getChildAt(holder.getChildCount() - 1);
        assertEquals(MEDIA + "movie/b05.mp4", video.getVideoPath());
        assertEquals(BDCloudVideoView.PlayerState.STATE_PLAYING, video.getCurrentPlayerState());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the screen's buttons drop a second click within 1 s
        guide.findViewById(R.id.iv_img_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Closing the panel stops the video, returning its state to idle.
        assertEquals(BDCloudVideoView.PlayerState.STATE_IDLE, video.getCurrentPlayerState());
    }

    private static Intent afterLoginButton() throws Exception {
        // The login button finishes the guide and starts the next screen. Which screen that is
        // depends on the user saved in the settings at the moment of the click.
        NavigationSchoolActivity guide = guide();
        guide.findViewById(R.id.iv_home_login).performClick();
        assertTrue(guide.isFinishing());
        return nextStarted(guide);
    }

    @Test
    public void loginButtonOpensLoginUnlessFullUserIsSaved() throws Exception {
        assertEquals(LoginActivity.class.getName(), afterLoginButton().getComponent().getClassName());

        // A saved user without a password still leads to login.
        LoginInfoBean noPass = new LoginInfoBean();
        noPass.setName(USER);
        noPass.setId_rsa(ID_RSA);
        SerializeUtils.writeObjectToFile(noPass, ParameterConstants.APP_USER_INFO_OBJ);
        assertEquals(LoginActivity.class.getName(), afterLoginButton().getComponent().getClassName());

        signIn();
        Intent main = afterLoginButton();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default is true, so a missing extra would fail this check; the screen must set it to
        // false.
        assertFalse(main.getBooleanExtra("isLoginEnter", true));
    }

    @Test
    public void guideTabScansBuildingAndOpensAddContactForOtherText() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("isLoginEnter", true)).setup();
        MainActivity main = controller.get();
        // The fragment shown in the content frame is the guide tab, which the main screen shows
        // first.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        assertNotNull(tab.getView());
        assertGuidePageWithToken(tab.getView().findViewById(R.id.custom_progress_webv));

        // The tab asks for the camera itself; refusing it must give the same prompt as on the
        // guide screen.
        main.findViewById(R.id.iv_app_guide_visitors).performClick();
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("没有摄像头权限", toast());

        // A request code started from a support fragment carries the fragment's index in its upper
        // bits, so only the low 16 bits hold the tab's own code 1.
        assertEquals(1, scan(main, building(11)) & 0xffff);
        Dialog dialog = buildingDialog();
        assertEquals("Administration Building", text(dialog, R.id.tv_show_title));
        assertEquals("Administration Building: welcome to the administration building.",
                text(dialog, R.id.tv_show_desc));
        GuideVisitorsFragment guideTab = (GuideVisitorsFragment) tab;
        waitFor(() -> guideTab.mediaPlayer != null && guideTab.mediaPlayer.isPlaying());
        shadowOf(guideTab.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Cancelling keeps the audio playing, so the next building's audio must replace a player
        // that is still running.
        dialog.cancel(); // the back key: the audio plays on
        scan(main, building(1));
        dialog = buildingDialog();
        waitFor(() -> guideTab.mediaPlayer.isPlaying()
                && DataSource.toDataSource(MEDIA + "voice/b01.wav").equals(shadowOf(guideTab.mediaPlayer).getDataSource()));
        MediaPlayer player = guideTab.mediaPlayer;

        // Text that is not a building URL opens add contact with the text as its search name.
        scan(main, "bob");
        Intent add = nextStarted(main);
        assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("bob", add.getStringExtra("searchName"));
        // Destroying the main screen must close the open dialog and release the tab's player.
        controller.destroy();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}

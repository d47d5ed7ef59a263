/*
 * Exercises WebActivity through its ProgressWebView and Robolectric's ShadowWebView. The shadow
 * supplies the loaded URL, the chrome client and a history the test fills by hand, so title,
 * progress and back handling can be driven without a real page. open() builds the screen for a URL
 * and sets the screen and web fields that the tests and choose() use afterwards. Page messages are
 * fed through handlePageMessage, and file-chooser requests are answered through receiveResult on
 * the activity shadow.
 */
package com.meldarix.sekimuracampus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarix.sekimuracampus.control.activity.web.WebActivity;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.utils.PickPhotoUtil;
import com.meldarix.sekimuracampus.views.android.ProgressWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the web page screen. */
public class WebPageTest extends AppTestCase {

    private WebActivity screen;
    private ProgressWebView web;

    private void open(String url) {
        screen = Robolectric.buildActivity(WebActivity.class,
                new Intent(app(), WebActivity.class).putExtra(WebActivity.WEB_URL_PARA, url)).setup().get();
        web = screen.findViewById(R.id.custom_progress_webv);
    }

    @Test
    public void loadsTheUrlShowsTitleAndProgressAndBackGoesThroughHistoryThenCloses() throws Exception {
        open(UrlConstants.WEB_ABOUT_URL);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(UrlConstants.WEB_ABOUT_URL, shadow.getLastLoadedUrl());

        WebChromeClient chrome = shadow.getWebChromeClient();
        // The page title reported by the chrome client is copied into the screen's title bar.
        chrome.onReceivedTitle(web, "About");
        assertEquals("About", ((TextView) screen.findViewById(R.id.tv_act_title)).getText().toString());
        ProgressBar bar = screen.findViewById(R.id.pbar_my_web);
        // A partial progress shows the bar with that value once the looper runs. For 100 the test
        // waits until the bar is hidden.
        chrome.onProgressChanged(web, 40);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(web, 100);
        waitFor(() -> bar.getVisibility() == View.GONE);

        // With two history entries, the first back press goes back in the page and keeps the
        // screen open. The shadow's goBack moves to the first entry, so nothing is left behind it
        // and the second press finishes the screen.
        shadow.pushEntryToHistory(UrlConstants.WEB_ABOUT_URL);
        shadow.pushEntryToHistory(UrlConstants.WEB_BASE_INFO_URL);
        View back = screen.findViewById(R.id.ibtn_go_back);
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backMessageFromThePageAnswersAndCloses() throws Exception {
        open(UrlConstants.WEB_EXTEND_INFO_URL);
        // A #back message carrying callbackId cb_1 is answered through
        // WebViewJavascriptBridge._handleResponse with the same id. The screen then shows a toast
        // and finishes.
        web.handlePageMessage("{\"handlerName\":\"APP_ANDROID\",\"data\":{\"type\":\"#back\",\"data\":{}},\"callbackId\":\"cb_1\"}");
        assertEquals("WebViewJavascriptBridge._handleResponse(\"cb_1\",\"APP_ANDROID\");",
                shadowOf(web).getLastEvaluatedJavascript());
        assertEquals("修改个人信息成功", toast());
        assertTrue(screen.isFinishing());
    }

    /** The page asks for a file; the user picks the chooser's item; returns the started request. */
    private ShadowActivity.IntentForResult choose(int item, List<Uri[]> got) {
        // got::add becomes the page's ValueCallback, so each answered request appends one Uri[] or
        // null to the list. The chooser dialog's item index selects which request is started.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void fileChooserResultsGoBackToThePage() throws Exception {
        open(UrlConstants.WEB_BASE_INFO_URL);
        List<Uri[]> got = new ArrayList<>();
        // Item 1 starts a request with code 273, and the data Uri of its result reaches the page
        // as a one-element array.
        ShadowActivity.IntentForResult pick = choose(1, got);
        assertEquals(273, pick.requestCode);
        Uri picked = Uri.fromFile(new File("/sdcard/Pictures/head.png"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got.get(0));

        // Item 0 starts a request with code 272 whose EXTRA_OUTPUT is a FileProvider content Uri.
        // Its result carries no data, so the page gets the file Uri of PickPhotoUtil.photoPath
        // instead.
        ShadowActivity.IntentForResult camera = choose(0, got);
        assertEquals(272, camera.requestCode);
        assertTrue(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.meldarix.sekimuracampus.fileprovider/"));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(new File(PickPhotoUtil.photoPath))}, got.get(1));

        // The callback is set directly, without a chooser. A cancelled result for code 275 must
        // call it exactly once with null and then clear PickPhotoUtil.mFilePathCallback.
        List<Uri[]> cancelled = new ArrayList<>();
        ValueCallback<Uri[]> page = cancelled::add;
        PickPhotoUtil.mFilePathCallback = page;
        shadowOf(screen).callOnActivityResult(275, Activity.RESULT_CANCELED, null);
        assertEquals(1, cancelled.size());
        assertNull(cancelled.get(0));
        assertNull(PickPhotoUtil.mFilePathCallback);
    }
}

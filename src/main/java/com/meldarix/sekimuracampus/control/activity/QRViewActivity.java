/*
 * Shows a QR code image for a string passed in the launching intent. showQRViewActivity starts the
 * screen with that string under KEY_URL, and initData reads it, builds the bitmap with
 * QrUtil.createQRImage and puts it in qrView. back closes the screen.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.activity.qr.QrUtil;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qrscan)
public class QRViewActivity extends BaseActivity {
    /**
     * The key is private, so other classes pass the string through showQRViewActivity rather than
     * building the intent themselves.
     */
    private static final String KEY_URL = "key_url";
    @ViewInject(R.id.qr_img_view)
    ImageView qrView;

    @Override
    protected int setContentViewResId() {
        return 0;
    }

    @Override
    protected void setBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initInstance() {
        titleColor = R.color.tab_text_checked;
    }

    public void back(View view){finish();}

    @Override
    protected void initData() {
        // The bitmap is built from the intent string each time initData runs; nothing is cached.
        qrView.setImageBitmap(QrUtil.createQRImage(getIntent().getStringExtra(KEY_URL)));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void noDoubleClick(View v) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Static launcher: it wraps the url in an intent for this class and starts it from the given
     * activity.
     */
    public static void showQRViewActivity(Activity activity,String url) {
        activity.startActivity(new Intent(activity, QRViewActivity.class)
                .putExtra(KEY_URL, url));
    }

}

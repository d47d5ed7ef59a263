/*
 * Scans a QR code from the live camera. onResumeSubclass opens the camera and starts a preview
 * whose frames arrive in onPreviewFrame, while surfaceCreated and surfaceDestroyed track the
 * surface the picture is drawn on. Each frame's luminance plane is decoded with ZXing, and the
 * first success sets hasResult, closes the camera and finishes with RESULT_OK and the text under
 * "result". Back finishes with RESULT_CANCELED. onPauseSubclass and onDestroy close the camera,
 * and hasResult stops a later resume from reopening it.
 */
package com.meldarix.sekimuracampus.control.activity.qr;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫描二维码：相机预览的每一帧交给ZXing解码，成功后以 RESULT_OK 返回，
 * 扫到的内容放在 Intent 的 "result" 里。
 */
@ContentView(R.layout.activity_capture)
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** 返回扫描内容的参数名 */
    private static final String RESULT_PARA = "result";

    @ViewInject(R.id.sv_capture_preview)
    private SurfaceView svPreview;
    @ViewInject(R.id.ibtn_capture_back)
    private ImageButton ibtnBack;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /** 预览是否已经显示到 surface 上 */
    private boolean previewDisplaySet = false;
    /**
     * Read once in openCamera; onPreviewFrame uses the size both for its length check and as the
     * frame dimensions given to ZXing.
     */
    private int previewWidth;
    private int previewHeight;
    /** 已经扫到结果，后面的帧不再解码 */
    private boolean hasResult = false;

    private QRCodeReader qrCodeReader = new QRCodeReader();
    private Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();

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
        // Makes ZXing read byte-mode text that names no charset as UTF-8 instead of guessing one.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The surface may appear before or after openCamera runs; both paths go through
        // setPreviewDisplay, which attaches it once camera and holder are both present.
        svPreview.getHolder().addCallback(this);
    }

    @Override
    protected void initListener() {
        ibtnBack.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_capture_back:
                setResult(RESULT_CANCELED);
                finishActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResumeSubclass() {
        openCamera();
    }

    @Override
    protected void onPauseSubclass() {
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        super.onDestroy();
    }

    /**
     * Opens camera 0 and starts the preview with the frame callback at once; the picture reaches
     * the screen when the surface exists (now, or later in surfaceCreated).
     */
    private void openCamera() {
        // A call while the camera is already open, or any call after a result, does nothing.
        if (camera != null || hasResult) {
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or disabled, and that
            // case falls through to the prompt below.
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        if (camera == null) {
            setPromptContent(getString(R.string.capture_no_camera));
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // Rotates only what the surface shows; frames given to onPreviewFrame keep the sensor's
        // orientation, which QRCodeReader copes with because it finds the code at any angle.
        camera.setDisplayOrientation(90);
        setPreviewDisplay();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void setPreviewDisplay() {
        if (camera == null || surfaceHolder == null || previewDisplaySet) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            previewDisplaySet = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Cleared first so that no frame reaches onPreviewFrame for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // Reset so the next openCamera attaches its new Camera to the surface.
            previewDisplaySet = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        setPreviewDisplay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    /**
     * data is an NV21 frame of previewWidth x previewHeight; its first width*height bytes are the
     * luminance plane that ZXing reads. A frame without a readable QR code is skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Example: a 640x480 preview needs at least 307200 bytes, the size of the luminance plane;
        // a shorter buffer is dropped before the source could read past its end.
        if (hasResult || data == null || data.length < previewWidth * previewHeight) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result;
        try {
            result = qrCodeReader.decode(bitmap, hints);
        } catch (ReaderException e) {
            return;
        } finally {
            // Runs after every attempt, whether a code was found or not, so the reader starts each
            // frame afresh.
            qrCodeReader.reset();
        }
        // Set before closing and finishing so that frames already queued, and a later resume, do
        // nothing.
        hasResult = true;
        closeCamera();
        setResult(RESULT_OK, new Intent().putExtra(RESULT_PARA, result.getText()));
        finishActivity();
    }
}

/*
 * Starts a web page's file request: showChooser stores the page's callback in a static field and
 * offers a camera shot, an image pick or a file pick. Each choice is started with
 * startActivityForResult under its own request code, and for the camera photoPath is set first so
 * the result handler knows where the image was written. All state is static and shared, so only
 * one request can be pending, and a new showChooser replaces any earlier callback.
 */
package com.meldarix.sekimuracampus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.io.File;

/**
 * 网页选择文件：拍照、选择图片、选择文件。
 * 结果在Activity的onActivityResult中按请求码处理后交给网页（见WebActivity）
 */
public class PickPhotoUtil {

    /**
     * 拍照上传
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 272;
    /**
     * 选择图片
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 273;
    /**
     * 选择文件
     */
    public static final int REQUEST_CODE_PICK_FILE = 274;
    /**
     * 取消上传文件/图片
     */
    public static final int REQUEST_CODE_CANCEL = 275;

    /**
     * Android 5.0+ 网页的回调
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Android 5.0以下网页的回调
     */
    public static ValueCallback<Uri> mFilePathCallback4;
    /**
     * 拍照保存的路径
     */
    public static String photoPath;

    /**
     * 网页要选择文件时调用：保存回调，弹出拍照/选择图片/选择文件的选择框
     *
     * @param activity   接收onActivityResult的Activity
     * @param callback   网页的回调
     * @param acceptType 网页要求的文件类型（MIME），可为空
     */
    public static void showChooser(final Activity activity, ValueCallback<Uri[]> callback, final String acceptType) {
        // mFilePathCallback4 is cleared because cancel() answers that one first whenever both are
        // set.
        mFilePathCallback = callback;
        mFilePathCallback4 = null;

        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "选择图片", "选择文件"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index, 0 to 2 in the order of the three labels; any
                        // other value does nothing.
                        switch (which) {
                            case 0:
                                takePhoto(activity);
                                break;
                            case 1:
                                pickPhoto(activity);
                                break;
                            case 2:
                                pickFile(activity, acceptType);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // The negative button and the cancel listener below both call cancel(), so the
                    // page gets null whether the user taps cancel or backs out of the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                })
                .show();
    }

    /**
     * 拍照，照片保存到photoPath
     */
    private static void takePhoto(Activity activity) {
        // Prefers the app's external Pictures folder and falls back to the internal cache dir when
        // external storage is unavailable and the call returns null.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        // The name is IMG_ plus the current milliseconds, so each shot gets its own file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes through a FileProvider content Uri; the authority must match a
        // provider the app declares, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.meldarix.sekimuracampus.fileprovider", file));
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 从相册选择图片
     */
    private static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * 选择文件
     */
    private static void pickFile(Activity activity, String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(!TextUtils.isEmpty(acceptType) && acceptType.contains("/") ? acceptType : "*/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
    }

    /**
     * 取消选择（同请求码275的处理）：网页收到null
     */
    private static void cancel() {
        // Answers whichever callback is set, preferring the single-Uri one, and clears it so it
        // cannot be answered twice.
        if (mFilePathCallback4 != null) {
            mFilePathCallback4.onReceiveValue(null);
            mFilePathCallback4 = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }
}

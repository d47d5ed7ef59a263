/*
 * A FragmentActivity base class with the same onCreate sequence as BaseActivity: no title, xUtils
 * injection, layout or setBundle, registration with MyApplication, the four init hooks in order,
 * then status-bar tinting from titleColor. It carries no JSON manager, URI converter or loading
 * dialog. It adds an isStop flag reset in init and optional onStart and onStop hooks, and it logs
 * each lifecycle step at error level. Its permission batch for REQUEST_CODE_THREE_STATE covers
 * four permissions, without the camera.
 */
package com.meldarix.sekimuracampus.control.baseactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.application.MyApplication;
import com.meldarix.sekimuracampus.control.listener.NoDoubleClickListener;
import com.meldarix.sekimuracampus.control.networkStatus.NetWorkDealWith;
import com.meldarix.sekimuracampus.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected int LOADING_TIMER = 2000;
    protected boolean isHasBar = true;
    /**
     * Reset to false at the start of init, before any subclass hook runs.
     */
    protected boolean isStop = false;

    /**
     * Holds a color resource id, read by setStatusBarColor at the end of onCreate.
     */
    protected int titleColor = R.color.color_white;

    /**
     * These codes have the same values as BaseActivity's, so a result handler matches them
     * identically in both base classes.
     */
    public static final int REQUEST_CODE_THREE_STATE = 129;
    public static final int REQUEST_CODE_CALL_PHONE_STATE = 127;
    public static final int REQUEST_CODE_WRITE_SETTINGS_STATE = 126;
    public static final int REQUEST_CODE_READ_PHONE_STATE = 125;
    public static final int REQUEST_CODE_READ_CONTACTS = 122;
    public static final int REQUEST_CODE_ASK_STORAGE = 123;

    private SharedPreferences sp;

    private AlertDialog alertDialog;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because adding content first makes the feature
        // request throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        // setContentViewResId is read twice and must be stable; a value of 0 sends the saved state
        // to setBundle instead of inflating a layout.
        if (setContentViewResId() != 0) {
            setContentView(setContentViewResId());
        } else {
            setBundle(savedInstanceState);
        }
        MyApplication.getInstance().addActivity(this);
        // Runs after the layout is in place, so initView can find the inflated views.
        init();
        //改变状态栏颜色
        setStatusBarColor(titleColor);
    }

    private void init() {
        // Clears the flag before the hooks, so subclass init code starts from false.
        isStop = false;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit();

        // The hooks run in a fixed order: instances, then data, then views, then listeners.
        initInstance();
        initData();
        initView();
        initListener();
    }

    /**
     * 改变状态栏的颜色
     * @param color
     */
    public void setStatusBarColor(int color){
        // The transparent id lets content draw under the status bar on Lollipop and later, or uses
        // the translucent flag plus a SystemBarTintManager tint on older versions. Every other id
        // is resolved with ContextCompat.getColor and painted as an opaque bar background.
        if(color == R.color.transparent){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, color), false);
            } else {
                setTranslucentStatus(this, true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(color);
            }
        }else {
            Window window = getWindow();
            //需要设置这个才能设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //保持布局稳定
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, color), false);
        }
    }

    /**
     * Runs only when setContentViewResId returns 0.
     */
    protected abstract void setBundle(Bundle savedInstanceState);

    /**
     * 设置布局文件
     * @return
     */
    protected abstract int setContentViewResId();

    protected abstract void initInstance();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * 显示Toast内容
     *
     * @param content
     */
    protected void setPromptContent(String content) {
        // Shows the text through CustomToast with the long duration.
        CustomToast.showToast(this, content, Toast.LENGTH_LONG);
    }

    protected boolean isNetworkConnection() {
        // Delegates to the NetWorkDealWith singleton for this context.
        return NetWorkDealWith.getInstance(this).isNetWork();
    }

    protected Intent getIntentInstance(Class cla) {
        return new Intent(getCurrContext(), cla);
    }

    protected Context getAppContext(){
        return getApplicationContext();
    }

    protected String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;

        final String scheme = uri.getScheme();
        String data = null;

        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );

            if ( null != cursor ) {
                // The column index is looked up before moving the cursor; the && below
                // short-circuits, so an empty cursor never reaches getString and data stays null.
                int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                if ( cursor.moveToFirst() && index > -1 ) {
                    data = cursor.getString( index );
                }
                cursor.close();
            }
        }

        return data;
    }

    /**
     * color is an ARGB value and size a pixel text size. For "Paid 30" with start 5 and end 7,
     * "30" gets the style, and text inserted at index 7 later inherits it because of
     * EXCLUSIVE_INCLUSIVE.
     */
    protected SpannableStringBuilder setTextColorAndSize(String content, int color, int size, int startIndex, int endIndex) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        ColorStateList colorStateList = ColorStateList.valueOf(color);

        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL,
                size, colorStateList, null);
        style.setSpan(textAppearanceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 改变状态栏样式
     */
    private void changeStatusBar() {
        // The translucent status flag exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(this, true);
        }
    }

    /**
     * Read-modify-write of the window attributes sets or clears only the translucent-status bit
     * and keeps all other flags. It is called from setStatusBarColor's pre-Lollipop transparent
     * branch and from changeStatusBar.
     */
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns the activity itself, which is the context used for intents and permission checks.
     */
    protected Context getCurrContext() {
        return this;
    }

    protected void finishActivity(){
        // Closes this screen through the MyApplication registry that onCreate added it to.
        MyApplication.getInstance().finishActivity(this);
    }

    /**
     * Empty here, so callers get the default transition unless a subclass overrides this.
     */
    protected void setActivityAnim(){
    }

    /**
     * Checks only the permissions tied to requestCode and requests the ones not yet granted; it
     * does nothing when all are held or the code is unknown. Results arrive in
     * onRequestPermissionsResult under the code passed to requestPermissions.
     */
    public synchronized void onStoragePermission(int requestCode) {

        if (requestCode == REQUEST_CODE_THREE_STATE) {
            // Up to four missing permissions are gathered into one request: phone state, fine
            // location, external storage write and SMS.
            List<String> permissionsNeeded = new ArrayList<String>();
            int phoneState = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.READ_PHONE_STATE);
            int location = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionWriteExternal = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int sendPermission = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.SEND_SMS);
            if (phoneState != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (location != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissionWriteExternal != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (sendPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.SEND_SMS);
            }
            if (permissionsNeeded.size() > 0) {
                // If phone state is among the missing permissions, the batch reports as
                // REQUEST_CODE_READ_PHONE_STATE; otherwise it reports as 33. For example, a
                // request with only SEND_SMS missing returns under 33.
                if ( phoneState != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[0]), REQUEST_CODE_READ_PHONE_STATE);
                } else {
                    ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[0]), 33);
                }
            }

        } else if (requestCode == REQUEST_CODE_READ_CONTACTS) {
            int permissionRead = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.READ_CONTACTS);
            if (permissionRead != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS);
            }
        } else if (requestCode == REQUEST_CODE_ASK_STORAGE) {
            int permissionWriteExternal = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionWriteExternal != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_STORAGE);
            }
        } else if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            int permissionReadPhoneState = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.READ_PHONE_STATE);
            if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_READ_PHONE_STATE);
            }
        } else if (requestCode == REQUEST_CODE_WRITE_SETTINGS_STATE) {
            // No runtime dialog grants this one: from Android 6 the user allows it in the system settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getCurrContext())) {
                // Write-settings has no runtime dialog, so this opens the app's own settings page,
                // and the outcome comes back through onActivityResult.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName())), REQUEST_CODE_WRITE_SETTINGS_STATE);
            }
        } else if(requestCode == REQUEST_CODE_CALL_PHONE_STATE){
            int permissionCallPhone = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.CALL_PHONE);
            if (permissionCallPhone != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_CALL_PHONE_STATE);
            }
        }
    }

    /**
     * Subclasses use this as their click listener; each click it passes on reaches noDoubleClick.
     */
    protected NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            noDoubleClick(v);
        }
    };

    protected abstract void noDoubleClick(View v);

    @Override
    protected void onResume() {
        // Each lifecycle step logs at error level, with the tag equal to the message.
        Log.e("---onResume---", "---onResume----");
        // The subclass hook runs before the framework's onResume.
        onResumeSubclass();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("---onPause---", "---onPause----");
        onPauseSubclass();
        super.onPause();
    }

    @Override
    protected void onStart() {
        Log.e("---onStart---", "---onStart----");
        super.onStart();
        // The start hook runs after super.onStart, the reverse of the resume and pause order, so
        // the subclass sees an already started activity.
        onStartSubclass();
    }

    @Override
    protected void onStop() {
        Log.e("---onStop---", "---onStop----");
        super.onStop();
        // The stop hook runs after super.onStop has completed.
        onStopSubclass();
    }

    /**
     * All four hooks are empty by default, so subclasses override only the ones they need.
     */
    protected void onResumeSubclass(){
    }

    protected void onPauseSubclass(){
    }

    protected void onStartSubclass(){
    }

    protected void onStopSubclass(){
    }
}

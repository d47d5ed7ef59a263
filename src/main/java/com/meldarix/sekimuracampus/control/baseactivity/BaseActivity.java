/*
 * A base screen class that fixes the setup order for every subclass screen and gathers shared
 * helpers. In onCreate it asks for no title bar and runs the xUtils injection on this activity. It
 * then either inflates the layout id the subclass returns or, when that id is 0, passes the saved
 * state to setBundle. Next it registers the activity with MyApplication, builds its helpers, calls
 * initInstance, initData, initView and initListener in that order, and finally tints the status
 * bar with titleColor. The other helpers cover a loading dialog, toasts, a network check, turning
 * a URI into a file path, coloured text spans, and runtime permission requests chosen by the
 * request-code constants.
 */
package com.meldarix.sekimuracampus.control.baseactivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.application.MyApplication;
import com.meldarix.sekimuracampus.control.listener.NoDoubleClickListener;
import com.meldarix.sekimuracampus.control.networkStatus.NetWorkDealWith;
import com.meldarix.sekimuracampus.model.jsonanalysis.JSONAnalysis;
import com.meldarix.sekimuracampus.model.jsonanalysis.JSONManager;
import com.meldarix.sekimuracampus.utils.CustomToast;
import com.meldarix.sekimuracampus.utils.UriConvertPathUtils;
import com.meldarix.sekimuracampus.views.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected int LOADING_TIMER = 2000;
    protected boolean isHasBar = true;

    /**
     * Holds a color resource id, not an ARGB value. It is resolved in setStatusBarColor at the end
     * of onCreate, so a subclass must change it in a field initializer or before calling
     * super.onCreate for the change to take effect. Setting it to R.color.transparent selects the
     * draw-under-status-bar branch.
     */
    protected int titleColor = R.color.color_white;

    /**
     * These codes come back in onRequestPermissionsResult to tell the requests apart; the
     * write-settings one comes back in onActivityResult.
     */
    public static final int REQUEST_CODE_THREE_STATE = 129;
    public static final int REQUEST_CODE_CALL_PHONE_STATE = 127;
    public static final int REQUEST_CODE_WRITE_SETTINGS_STATE = 126;
    public static final int REQUEST_CODE_READ_PHONE_STATE = 125;
    public static final int REQUEST_CODE_READ_CONTACTS = 122;
    public static final int REQUEST_CODE_ASK_STORAGE = 123;

    protected UriConvertPathUtils uriConvert;
    /**
     * Built in init before any subclass hook runs, so initInstance and the later hooks can already
     * use it.
     */
    public JSONManager jsonManager;

    private SharedPreferences sp;

    /**通用Dialog*/
    private MyProgressDialog pro;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to come before setContentView, because requesting a window feature after
        // content has been added throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        // setContentViewResId is called twice, so it must return the same value both times. A
        // non-zero id inflates that layout and skips setBundle, so the saved state only reaches
        // setBundle when the id is 0.
        if (setContentViewResId() != 0) {
            setContentView(setContentViewResId());
        } else {
            setBundle(savedInstanceState);
        }
        // Adds this screen to the registry kept by MyApplication; finishActivity later closes the
        // screen through that same registry.
        MyApplication.getInstance().addActivity(this);
        // Runs after the layout is set, so initView can look up views from the inflated content.
        init();

        //改变状态栏颜色
        setStatusBarColor(titleColor);
    }

    private void init() {
        // The helpers are created before the subclass hooks, so getUriConvertPath and showProgress
        // work from inside initInstance onward.
        uriConvert = new UriConvertPathUtils();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit();

        jsonManager = new JSONAnalysis();

        pro = new MyProgressDialog(this, getString(R.string.please_later_on));

        // The fixed order means initData runs before initView. Data prepared in initData is
        // therefore ready when the views are built, but views do not exist yet while initData
        // runs.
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
     * Called only when setContentViewResId returns 0, in place of setContentView.
     */
    protected abstract void setBundle(Bundle savedInstanceState);

    /**
     * Returning 0 means no layout is inflated here and setBundle runs instead.
     */
    protected abstract int setContentViewResId();

    protected abstract void initInstance();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    /**显示Loading框*/
    protected void showProgress() {
        // Dismisses any current dialog and builds a new one each call, so repeated calls leave
        // exactly one dialog showing and pro always points to it for dismissProgress.
        if(pro != null) {
            pro.dismiss();
        }
        pro = new MyProgressDialog(this, getString(R.string.please_later_on));
        pro.show();
    }

    /**隐藏Loading框*/
    protected void dismissProgress(){
        // pro is assigned in init, so after onCreate this closes whichever dialog showProgress
        // last opened; calling it twice is harmless.
        if(pro != null) {
            pro.dismiss();
        }
    }

    /**
     * 显示Toast内容
     *
     * @param content
     */
    protected void setPromptContent(String content) {
        CustomToast.showToast(this, content, Toast.LENGTH_LONG);
    }

    protected boolean isNetworkConnection() {
        // Delegates to the NetWorkDealWith singleton for this context.
        return NetWorkDealWith.getInstance(this).isNetWork();
    }

    protected Intent getIntentInstance(Class cla) {
        return new Intent(getCurrContext(), cla);
    }

    protected String getTextViewValue(TextView textView){
        // Null text gives an empty string; otherwise the text is trimmed, so "  42 " becomes "42".
        return textView.getText() != null ? textView.getText().toString().trim() : "";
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
                // An empty cursor makes moveToFirst return false, so data stays null; the cursor
                // is still closed below either way.
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }

        return data;
    }

    protected String getUriConvertPath(Uri imageUri) {
        // Delegates to the UriConvertPathUtils instance created in init.
        return uriConvert.getImageAbsolutePath(this, imageUri);
    }

    /**
     * Unlike setStatusBarColor, color here is a color value, not a resource id, and size goes to
     * TextAppearanceSpan as a pixel text size. For "Total 12" with start 6 and end 8 only "12" is
     * restyled. Because the span is EXCLUSIVE_INCLUSIVE, text later inserted at the end index
     * takes the style too. Indices outside the string make setSpan throw.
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
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(this, true);
        }
    }

    @TargetApi(19)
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
     * Returns the activity itself; intents and permission checks go through this, so an override
     * changes the context they use.
     */
    protected Context getCurrContext() {
        return this;
    }

    /**
     * 通过MyApplication结束当前Activity
     */
    protected void finishActivity(){
        MyApplication.getInstance().finishActivity(this);
    }

    /**
     * 设置Activity的跳转动画
     */
    protected void setActivityAnim(){
        // overridePendingTransition only applies if called right after startActivity or finish.
        if(Build.VERSION.SDK_INT >= 5){
            //开启动画
            overridePendingTransition(R.anim.open_activity_enter, R.anim.close_activity_exit);
        }
    }

    /**
     * Dispatches on requestCode and, in each branch, checks the listed permission(s) and asks only
     * for those not yet granted, so nothing happens when all are held or the code matches no
     * branch. Answers come back in onRequestPermissionsResult under the code passed to
     * requestPermissions, which may differ from the argument given here.
     */
    public synchronized void onStoragePermission(int requestCode) {

        if (requestCode == REQUEST_CODE_THREE_STATE) {
            // Collects whichever of the five permissions below are missing, so a single system
            // dialog covers all of them.
            List<String> permissionsNeeded = new ArrayList<String>();
            int phoneState = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.READ_PHONE_STATE);
            int location = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionWriteExternal = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int sendPermission = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.SEND_SMS);
            int cameraPermission = ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.CAMERA);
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
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }
            if (permissionsNeeded.size() > 0) {
                // The result code depends on phone state alone. If it is missing, the whole batch
                // reports as REQUEST_CODE_READ_PHONE_STATE; otherwise it reports as 33. For
                // example, with only location and camera missing, those two are requested under
                // 33.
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
                // The package: URI opens the write-settings page for this app directly.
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
     * Subclasses set this as a click listener; every click it lets through is handed to
     * noDoubleClick.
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
        // The subclass hook runs before the framework's onResume, unlike the start and stop hooks
        // elsewhere.
        onResumeSubclass();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The subclass hook runs before the framework's onPause.
        onPauseSubclass();
        super.onPause();
    }

    /**
     * Empty defaults, so overriding either hook is optional.
     */
    protected void onResumeSubclass(){
    }

    protected void onPauseSubclass(){
    }
}

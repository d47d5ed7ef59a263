/*
 * Checks a user name or email together with a typed captcha, then sends a forget-password request.
 * The captcha bitmap comes from the CodeUtils instance; it is drawn in initView and drawn again
 * each time the image is tapped. The check compares the typed text with codeUtils.getCode() at the
 * moment the button is pressed. Clicks pass through noDoubleClickListener to noDoubleClick, which
 * dispatches on the view id. The request callback hides the progress indicator and passes the raw
 * response to ResponseManager.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.bean.ForgetPasswdBean;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.utils.CodeUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The type Forgot password activity.
 */
@ContentView(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseActivity {
    //标题点击按钮
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    //用户名输入框
    @ViewInject(R.id.et_forgot_name)
    private EditText et_forgot_name;
    //邮箱输入框
    @ViewInject(R.id.et_forgot_email)
    private EditText et_forgot_email;
    //验证码输入框
    @ViewInject(R.id.et_forgot_input)
    private EditText et_forgot_input;
    // 点击找回密码
    @ViewInject(R.id.tv_forgot_btn)
    private TextView tv_forgot_btn;
    // 验证码图像
    @ViewInject(R.id.forgot_pass_image)
    private ImageView forgot_pass_image;
    // 验证码
    private CodeUtils codeUtils;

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

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_act_title.setText("忘记密码");

        // codeUtils is first set here, and the captcha tap handler also sets it if it is still
        // null, so both drawing paths use the same instance.
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        forgot_pass_image.setImageBitmap(bitmap);
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
        tv_forgot_btn.setOnClickListener(noDoubleClickListener);
        forgot_pass_image.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
            case R.id.tv_forgot_btn:
                requestForgotBtn();
                break;
            case R.id.forgot_pass_image:
                // Each tap draws a new captcha bitmap in place of the one shown, so the user can
                // ask for a new image they can read.
                if(codeUtils == null){
                    codeUtils = CodeUtils.getInstance();
                }
                Bitmap bitmap = codeUtils.createBitmap();
                forgot_pass_image.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * request forgot btn.
     */
    private void requestForgotBtn(){
        // A null Editable gives null, and anything else is trimmed, so input made only of spaces
        // counts as empty for TextUtils.isEmpty below.
        String name = et_forgot_name.getText()==null?null:et_forgot_name.getText().toString().trim();
        String email = et_forgot_email.getText()==null?null:et_forgot_email.getText().toString().trim();
        String yzInput = et_forgot_input.getText()==null?null:et_forgot_input.getText().toString().trim();

        String code = codeUtils.getCode();
        // The request is refused only when both fields are empty; either one alone is enough, and
        // both are sent when both are filled in.
        if(TextUtils.isEmpty(name) && TextUtils.isEmpty(email)){
            setPromptContent("用户名或邮箱不能为空");
        }else if(!code.equalsIgnoreCase(yzInput)){
            setPromptContent("验证码错误");
        }else{
            // The progress indicator shown here is hidden in both onSuccess and onError of
            // reForgetPasswd.
            showProgress();
            ForgetPasswdBean forgetPasswdBean = new ForgetPasswdBean();
            // After the trim an empty field arrives here as "" and not as null, so the bean may
            // carry an empty name or email next to a filled one.
            forgetPasswdBean.setShow_name(name);
            forgetPasswdBean.setEmail(email);
            RequestManager.getInstance().requestForgetPasswd(forgetPasswdBean,reForgetPasswd);
        }
    }

    /**
     * A single callback object serves every request from this screen. onSuccess hands the current
     * context, the raw result and the flag true to gainResponseCorrect, which decides what the
     * user sees. onError only hides the progress and shows no message.
     */
    private RequestCallBack reForgetPasswd = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            ResponseManager responseManager = new ResponseManager();
            responseManager.gainResponseCorrect(getCurrContext(),result,true);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismissProgress();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

}

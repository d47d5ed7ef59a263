/*
 * Logs a user in with name and password against the app's server, then saves the returned login
 * info with those credentials to file, starts a chat-service login and opens MainActivity.
 * requestLogin validates input and sends the request, and the reLogin callback handles the answer.
 * The screen also opens the web register page or the forgot-password page, and listens on EventBus
 * for a RegisterToLoginBean that fills the fields, so it registers in initInstance and unregisters
 * in onDestroy.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meldarix.sekimuracampus.MainActivity;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.activity.web.WebActivity;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.bean.UserLoginRequestBean;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.eventbus.bean.RegisterToLoginBean;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面：账号密码登录，成功后保存用户信息，登录聊天服务并进入MainActivity
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    @ViewInject(R.id.et_login_name)
    private EditText et_login_name;
    @ViewInject(R.id.et_login_pass)
    private EditText et_login_pass;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.tv_login_register)
    private TextView tv_login_register;
    @ViewInject(R.id.tv_login_forgot)
    private TextView tv_login_forgot;

    /**
     * Kept from the last requestLogin so the callback can copy them onto the saved LoginInfoBean
     * and use them for the chat login.
     */
    private String name;
    private String pass;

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
        // Must be matched by the unregister in onDestroy; the @Subscribe method below gives
        // EventBus something to deliver to.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tv_act_title.setText(getString(R.string.login));
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
        btn_login.setOnClickListener(noDoubleClickListener);
        tv_login_register.setOnClickListener(noDoubleClickListener);
        tv_login_forgot.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
            case R.id.btn_login:
                requestLogin();
                break;
            case R.id.tv_login_register:
                // The register page is loaded in WebActivity from the URL UrlConstants gives for
                // REGISTER_URL_TYPE.
                startActivity(getIntentInstance(WebActivity.class).putExtra(WebActivity.WEB_URL_PARA,
                        UrlConstants.getUrl(UrlConstants.REGISTER_URL_TYPE)));
                break;
            case R.id.tv_login_forgot:
                startActivity(getIntentInstance(ForgotPasswordActivity.class));
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 注册页面注册成功后自动填写账号密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterToLogin(RegisterToLoginBean bean) {
        // ThreadMode.MAIN delivers this on the main thread, so the fields can be set directly
        // whatever thread posted the event.
        et_login_name.setText(bean.getName());
        et_login_pass.setText(bean.getPass());
    }

    private void requestLogin() {
        name = getTextViewValue(et_login_name);
        pass = getTextViewValue(et_login_pass);
        // Either field empty stops here with a prompt and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            setPromptContent("用户名或密码不能为空");
            return;
        }
        // The progress is dismissed in reLogin's onSuccess or onError.
        showProgress();
        UserLoginRequestBean requestBean = new UserLoginRequestBean();
        requestBean.setName(name);
        requestBean.setPass(pass);
        RequestManager.getInstance().requestLogin(requestBean, reLogin);
    }

    private RequestCallBack reLogin = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            ResponseManager responseManager = new ResponseManager();
            // A response that fails gainResponseCorrect ends here with a prompt, leaving the user
            // on this screen.
            if (!responseManager.gainResponseCorrect(getCurrContext(), result, true)) {
                setPromptContent("登录失败，请检查用户名和密码");
                return;
            }
            LoginInfoBean infoBean = (LoginInfoBean) responseManager.gainResponseResult(ResponseType.LOGIN_INFO_TYPE, result);
            // The typed name and password are put on the bean so the file written below carries
            // them; MainActivity reads them back for its chat login when started without the login
            // flag.
            infoBean.setName(name);
            infoBean.setPass(pass);
            SerializeUtils.writeObjectToFile(infoBean, ParameterConstants.APP_USER_INFO_OBJ);
            // The chat login is started without waiting for its result, and MainActivity opens
            // straight away.
            EMClient.getInstance().login(name, pass, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                }
            });
            // isLoginEnter true tells MainActivity that this login just happened, so it skips its
            // own chat login from the saved file.
            startActivity(getIntentInstance(MainActivity.class).putExtra("isLoginEnter", true));
            finishActivity();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismissProgress();
            // The typed fields are left as they are so the user can retry.
            setPromptContent("登录失败，请检查网络");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from holding this finished activity
        // and delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

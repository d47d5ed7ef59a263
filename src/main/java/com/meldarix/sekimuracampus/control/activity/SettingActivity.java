/*
 * Shows the settings screen with a back button and a logout button, both wired to the inherited
 * noDoubleClickListener and dispatched in noDoubleClick by view id. Logout removes the stored user
 * object, signs out of the chat client, and restarts the app at LoginActivity in a cleared task.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置界面：退出登录
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    @ViewInject(R.id.btn_logout)
    private Button btn_logout;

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
        tv_act_title.setText(getString(R.string.me_setting));
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
        btn_logout.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
            case R.id.btn_logout:
                // Deleted before LoginActivity starts, so no stored user object under
                // ParameterConstants.APP_USER_INFO_OBJ is left when the login screen opens.
                SerializeUtils.deleteFile(ParameterConstants.APP_USER_INFO_OBJ);
                EMClient.getInstance().logout(true);
                Intent intent = getIntentInstance(LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the activities of the task, so
                // LoginActivity becomes its root and Back can't return to screens opened while
                // logged in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finishActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }
}

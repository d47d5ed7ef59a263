/*
 * Creates a chat group with the name typed into a field. Clicks on the back and create buttons go
 * through the no-double-click listener to noDoubleClick, which calls createGroup for the create
 * button. The activity closes after a successful creation and stays open with a prompt otherwise.
 */
package com.meldarix.sekimuracampus.chatuidemo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The type New group activity.
 * 新建群组：输入名称后创建并关闭
 */
@ContentView(R.layout.activity_new_group)
public class NewGroupActivity extends BaseActivity {
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    //群组名称
    @ViewInject(R.id.et_group_name)
    private EditText et_group_name;
    //创建群组
    @ViewInject(R.id.btn_create_group)
    private Button btn_create_group;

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
        tv_act_title.setText(getString(R.string.chat_title_new_group));
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
        btn_create_group.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        // Each id maps to one action; any other id does nothing.
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
            case R.id.btn_create_group:
                createGroup();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 创建群组：名称为空时不创建
     */
    private void createGroup() {
        String groupName = getTextViewValue(et_group_name);
        // An empty name shows a prompt and returns before any call to the chat service.
        if (TextUtils.isEmpty(groupName)) {
            setPromptContent(getString(R.string.chat_group_name_empty));
            return;
        }
        try {
            // Runs synchronously and throws HyphenateException when creation fails; only the group
            // name is passed.
            EMClient.getInstance().groupManager().createGroup(groupName);
            setPromptContent(getString(R.string.chat_group_created));
            // Closing only after the call returns means a failed creation never dismisses the
            // page.
            finishActivity();
        } catch (HyphenateException e) {
            // The typed name stays in the field so the user can retry.
            setPromptContent(getString(R.string.chat_group_failed));
        }
    }
}

/*
 * Sends a friend request to the chat service for a user name typed into a field, which may be
 * prefilled from the "searchName" extra. The back button and the send button share the
 * no-double-click listener, and noDoubleClick dispatches by view id. On success the activity shows
 * a prompt and closes; on failure it stays open with a prompt.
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
 * The type Add contact activity.
 * 添加好友：用户名可由扫码结果（"searchName"）预先填好
 */
@ContentView(R.layout.activity_add_contact)
public class AddContactActivity extends BaseActivity {
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    //对方用户名
    @ViewInject(R.id.et_contact_name)
    private EditText et_contact_name;
    //发送好友请求
    @ViewInject(R.id.btn_add_contact)
    private Button btn_add_contact;
    //扫码得到的用户名，可为null
    private String searchName;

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
        // Null when the extra is absent, in which case initView leaves the field empty.
        searchName = getIntent().getStringExtra("searchName");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_act_title.setText(getString(R.string.chat_title_add_contact));
        if (searchName != null) {
            et_contact_name.setText(searchName);
            // Puts the cursor after the prefilled text, for example at position 5 for a
            // five-letter name.
            et_contact_name.setSelection(searchName.length());
        }
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
        btn_add_contact.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
            case R.id.btn_add_contact:
                addContact();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 发送好友请求：空用户名与自己的用户名不发送
     */
    private void addContact() {
        String name = getTextViewValue(et_contact_name);
        if (TextUtils.isEmpty(name)) {
            setPromptContent(getString(R.string.chat_contact_name_empty));
        } else if (name.equals(EMClient.getInstance().getCurrentUser())) {
            setPromptContent(getString(R.string.chat_contact_is_self));
        } else {
            try {
                // The call throws HyphenateException on failure; the prompt and finish below run
                // only when it returns.
                EMClient.getInstance().contactManager().addContact(name, getString(R.string.chat_contact_reason));
                setPromptContent(getString(R.string.chat_contact_sent));
                finishActivity();
            } catch (HyphenateException e) {
                // The activity stays open so the name can be corrected and sent again.
                setPromptContent(getString(R.string.chat_contact_failed));
            }
        }
    }
}

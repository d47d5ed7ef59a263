/*
 * Shows the current user's chat friends by user name, reloading them from the chat server each
 * time the page resumes. initInstance creates the list, initView wraps it in an ArrayAdapter with
 * an empty view, and loadContacts refills it in place.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The type Friend list activity.
 * 显示当前用户的好友列表
 */
@ContentView(R.layout.activity_friend_list)
public class FriendListActivity extends BaseActivity {
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    //好友列表
    @ViewInject(R.id.lv_friend_list)
    private ListView lv_friend_list;
    //没有好友时显示
    @ViewInject(R.id.tv_friend_empty)
    private TextView tv_friend_empty;
    //好友用户名
    private List<String> list;
    /**
     * Backed by list itself, so loadContacts must change list in place and notify afterwards.
     */
    private ArrayAdapter<String> adapter;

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
        list = new ArrayList<String>();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_act_title.setText(getString(R.string.chat_title_friend_list));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        lv_friend_list.setAdapter(adapter);
        lv_friend_list.setEmptyView(tv_friend_empty);
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResumeSubclass() {
        // Reloading on every resume brings in friends added while the page was hidden.
        loadContacts();
    }

    /**
     * 读取聊天服务中的好友
     */
    private void loadContacts() {
        list.clear();
        try {
            // A synchronous server call that throws HyphenateException, for example when no user
            // is logged in to the chat service.
            list.addAll(EMClient.getInstance().contactManager().getAllContactsFromServer());
        } catch (HyphenateException e) {
            // The list was already cleared, so after a failure the empty view is shown along with
            // the prompt.
            setPromptContent(getString(R.string.chat_not_signed_in));
        }
        // Called on both the success and failure paths so the ListView always matches list.
        adapter.notifyDataSetChanged();
    }
}

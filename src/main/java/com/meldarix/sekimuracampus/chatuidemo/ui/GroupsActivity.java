/*
 * Shows the names of the current user's chat groups in a list. initInstance creates the list,
 * initView wraps it in an ArrayAdapter, and onResumeSubclass reloads it from the chat service's
 * group manager each time the page returns.
 */
package com.meldarix.sekimuracampus.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The type Groups activity.
 * 显示当前用户的群组，每次回到本页面时重新读取
 */
@ContentView(R.layout.activity_groups)
public class GroupsActivity extends BaseActivity {
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    //群组列表
    @ViewInject(R.id.lv_group_list)
    private ListView lv_group_list;
    //没有群组时显示
    @ViewInject(R.id.tv_group_empty)
    private TextView tv_group_empty;
    //群组名称
    private List<String> list;
    /**
     * Wraps list directly, so refreshGroups must change list in place and then notify.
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
        tv_act_title.setText(getString(R.string.chat_title_groups));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        lv_group_list.setAdapter(adapter);
        lv_group_list.setEmptyView(tv_group_empty);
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
        // Reloading on resume makes the list reflect groups joined or created while this page was
        // hidden.
        refreshGroups();
    }

    /**
     * 重新读取群组
     */
    private void refreshGroups() {
        // Relies on adapter already being set by initView; cleared first so each reload replaces,
        // rather than appends to, the previous names.
        list.clear();
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            list.add(group.getGroupName());
        }
        // With no groups the list is empty and tv_group_empty is shown instead.
        adapter.notifyDataSetChanged();
    }
}

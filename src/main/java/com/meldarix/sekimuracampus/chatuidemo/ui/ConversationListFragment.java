/*
 * Lists every chat conversation as a two-line row showing its name and whether it is a group or
 * single chat. initData binds a SimpleAdapter to the shared list and fills it, onResumeView fills
 * it again, and refresh can also be called from outside. An empty list shows the empty-text view
 * instead.
 */
package com.meldarix.sekimuracampus.chatuidemo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 会话列表：每个好友、每个群组一行；refresh()重新读取，回到页面时也会读取
 */
@ContentView(R.layout.fragment_conversation_list)
public class ConversationListFragment extends BaseFragment {
    /**
     * Row map keys; the adapter maps KEY_NAME to text1 and KEY_TYPE to text2.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";

    //会话列表
    @ViewInject(R.id.lv_conversation_list)
    private ListView lv_conversation_list;
    //没有会话时显示
    @ViewInject(R.id.tv_conversation_empty)
    private TextView tv_conversation_empty;

    /**
     * Serves as the adapter's data, so refresh changes it in place rather than replacing it.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    public void initCreate() {

    }

    @Override
    public void init() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData() {
        adapter = new SimpleAdapter(getActivity(), list, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_TYPE}, new int[]{android.R.id.text1, android.R.id.text2});
        lv_conversation_list.setAdapter(adapter);
        lv_conversation_list.setEmptyView(tv_conversation_empty);
        refresh();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClickListener(View v) {

    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onResumeView() {
        refresh();
    }

    /**
     * 重新读取会话；列表视图创建之前调用时不做任何事
     */
    public void refresh() {
        // adapter is null before initData, and getActivity is null while the fragment is detached,
        // when getString below would throw.
        if (adapter == null || getActivity() == null) {
            return;
        }
        // Cleared first so a second call does not duplicate rows.
        list.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put(KEY_NAME, conversation.getName());
            row.put(KEY_TYPE, getString(conversation.isGroup() ? R.string.chat_conversation_group
                    : R.string.chat_conversation_single));
            list.add(row);
        }
        // Needed for the ListView to redraw from the changed list, including switching to the
        // empty view.
        adapter.notifyDataSetChanged();
    }
}

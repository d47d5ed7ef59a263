/*
 * Shows the schoolmates tab: a child conversation list, buttons that open the groups, notices and
 * friend-list screens, and a plus icon that pops up a menu for new groups, new chats and QR
 * scanning. xUtils inflates the layout and fills the view fields in initView, initListener then
 * wires the clicks, and initData looks up the conversation list so refresh can reach it later. A
 * QR scan first needs the camera permission, then runs the capture screen for a result and passes
 * the scanned text on to the add-contact screen.
 */
package com.meldarix.sekimuracampus.control.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.chatuidemo.ui.AddContactActivity;
import com.meldarix.sekimuracampus.chatuidemo.ui.ConversationListFragment;
import com.meldarix.sekimuracampus.chatuidemo.ui.GroupsActivity;
import com.meldarix.sekimuracampus.chatuidemo.ui.NewGroupActivity;
import com.meldarix.sekimuracampus.control.activity.FriendListActivity;
import com.meldarix.sekimuracampus.control.activity.NewsListActivity;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;
import com.meldarix.sekimuracampus.control.dialog.MenuPop;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_school_fellow)
public class SchoolFellowFragment extends BaseFragment {
    /**
     * Stays null until initData finds the child fragment; initData and refresh both skip the
     * refresh while it is null.
     */
    private ConversationListFragment converFragment;


    /**
     * Filled by x.view().inject in initView and null before that, so initListener must run after
     * initView.
     */
    @ViewInject(R.id.btn_group)
    private Button btnGroup;
    @ViewInject(R.id.btn_msg)
    private Button btnMsg;
    @ViewInject(R.id.btn_canst)
    private Button btnCanst;

    @ViewInject(R.id.iv_add_right)
    private ImageView iv_add_right;

    /**
     * Request codes: SCANNIN_GREQUEST_CODE picks out the scanner's reply in onActivityResult,
     * REQ_PERMISSION the camera answer in onRequestPermissionsResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private static final int REQ_PERMISSION = 2;

    @Override
    public void initCreate() {

    }

    @Override
    public void init() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView and injects the @ViewInject fields in one
        // step, returning the root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData() {
        // The conversation list is declared in this fragment's own layout, so it is looked up
        // through the child fragment manager; if the layout lacks it the result is null.
        converFragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversation_list_fragment);

        if (converFragment != null) {
            converFragment.refresh();
        }
    }

    @Override
    public void initListener() {
        this.btnCanst.setOnClickListener(this);
        this.btnGroup.setOnClickListener(this);
        this.btnMsg.setOnClickListener(this);
        iv_add_right.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_group:
                startActivity(new Intent(getActivity(), GroupsActivity.class));
                break;
            case R.id.btn_msg:
                //通知
                startActivity(new Intent(getActivity(), NewsListActivity.class));
                break;
            case R.id.btn_canst:
                //好友列表
                startActivity(new Intent(getActivity(), FriendListActivity.class));

                break;
            case R.id.iv_add_right:
                // The popup is anchored to the tapped icon; each handler runs only when its menu
                // item is tapped.
                MenuPop.with(getActivity())
                        .onFriendClick(view -> {
                            startActivity(new Intent(getActivity(), NewGroupActivity.class));
                        })
                        .onMessageClick(view -> {
                            //发起聊天
                            startActivity(new Intent(getActivity(), AddContactActivity.class));
                        })
                        .onQrClick(view -> {
                            // The permission is checked again on every tap; the request is made on
                            // the fragment so the answer reaches this fragment's
                            // onRequestPermissionsResult, which then starts the scan.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION);
                            } else {
                                scan();
                            }
                        })
                        .show(v);
                break;
        }
    }

    private void scan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        // If the capture screen is already in the task, the activities above it are cleared and it
        // is reused rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // A cancelled scan comes back without RESULT_OK and is ignored.
                if (resultCode == getActivity().RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The scanner returns its text under the "result" extra, which is handed to
                    // the add-contact screen as "searchName".
                    startActivity(new Intent(getActivity(), AddContactActivity.class).putExtra("searchName", bundle.getString("result")));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION:
                // An empty grantResults, as when the request is interrupted, counts as a refusal
                // and shows the no-camera toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scan();
                } else {
                    showToast("没有摄像头权限");
                }
                break;
        }
    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onResumeView() {

    }

    /**
     * Lets outside callers reload the conversation list; does nothing until initData has found it.
     */
    public void refresh(){
        if (converFragment != null) {
            converFragment.refresh();
        }
    }
}

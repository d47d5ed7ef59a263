/*
 * Shows a user's name, nickname and head image and, when the "setting" extra is true, lets the
 * user change the nickname and pick a new head image. initInstance reads the extras, initView
 * fills the views from the optional AccountDataBean, and initListener wires the head image and
 * save button only in setting mode, so read-only pages never reach those actions. Nickname changes
 * and picked images are sent through RequestManager, and their callbacks update both the views and
 * the cached account so the two stay in step.
 */
package com.meldarix.sekimuracampus.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.AccountDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.HeadImgBean;
import com.meldarix.sekimuracampus.model.gson.bean.SetShowNameBean;

import java.io.File;
import java.io.Serializable;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The type User profile activity.
 * 个人资料：用户名、昵称、头像；"setting"为true时可修改昵称和头像，否则只读
 */
@ContentView(R.layout.activity_user_profile)
public class UserProfileActivity extends BaseActivity {
    //选择头像图片的请求码
    private static final int REQUEST_CODE_PICK_HEAD_IMG = 0x31;
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    //头像，可修改时点击更换
    @ViewInject(R.id.iv_user_head)
    private ImageView iv_user_head;
    //用户名
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    //昵称
    @ViewInject(R.id.tv_user_nick)
    private TextView tv_user_nick;
    //修改昵称区域，仅可修改时显示
    @ViewInject(R.id.ll_user_nick_edit)
    private LinearLayout ll_user_nick_edit;
    @ViewInject(R.id.et_user_nick)
    private EditText et_user_nick;
    @ViewInject(R.id.btn_save_nick)
    private Button btn_save_nick;

    /**
     * User name from the "username" extra; may be null or empty, in which case the account's name
     * is shown.
     */
    private String username;
    //是否可修改
    private boolean setting;
    //账户信息，可为null
    private AccountDataBean accountDataBean;
    //已提交的新昵称
    private String newShowName;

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
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        setting = intent.getBooleanExtra("setting", false);
        // The extra is optional; without it accountDataBean stays null and the nickname and head
        // image are left blank.
        Serializable object = intent.getSerializableExtra("accountDataPara");
        if (object != null) {
            accountDataBean = (AccountDataBean) object;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_act_title.setText(getString(R.string.chat_title_user_profile));
        AccountDataBean.AccountInfoBean account = accountDataBean == null ? null : accountDataBean.getAccount();
        // The extra user name wins unless it is empty and an account exists; an empty name with no
        // account leaves the label empty.
        if (TextUtils.isEmpty(username) && account != null) {
            tv_user_name.setText(account.getName());
        } else {
            tv_user_name.setText(username);
        }
        if (account != null) {
            tv_user_nick.setText(account.getShow_name());
            showHeadImg(account.getHeadimg());
        }
        if (setting) {
            ll_user_nick_edit.setVisibility(View.VISIBLE);
            // Prefills the edit box with the current nickname so the user edits rather than
            // retypes it.
            if (account != null && account.getShow_name() != null) {
                et_user_nick.setText(account.getShow_name());
            }
        } else {
            ll_user_nick_edit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
        // Listeners are attached only in setting mode, so in read-only mode tapping the head image
        // does nothing.
        if (setting) {
            iv_user_head.setOnClickListener(noDoubleClickListener);
            btn_save_nick.setOnClickListener(noDoubleClickListener);
        }
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
            case R.id.iv_user_head:
                pickHeadImg();
                break;
            case R.id.btn_save_nick:
                requestSetShowName();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 显示头像，地址的拼法与MeFragment相同
     */
    private void showHeadImg(String headimg) {
        // An empty path leaves the current image in place.
        if (!TextUtils.isEmpty(headimg)) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .build();
            // nextInt(max) gives 0 to 9999, % 9001 folds it to 0 to 9000, and adding min gives
            // 1000 to 10000; for example 9500 becomes 499 and then 1499.
            int max = 10000;
            int min = 1000;
            Random random = new Random();
            // 随机参数避免头像缓存
            int rdm = random.nextInt(max) % (max - min + 1) + min;
            // The address is the domain from UrlConstants, then the stored head image path, then
            // the rdm query, so each call requests a different address.
            x.image().bind(iv_user_head, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + headimg + "?rdm=" + rdm, imageOptions);
        }
    }

    /**
     * 从相册选择头像图片
     */
    private void pickHeadImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result comes back to onActivityResult under this request code.
        startActivityForResult(intent, REQUEST_CODE_PICK_HEAD_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a Uri is handled; a cancelled pick or another
        // request code falls through with no prompt.
        if (requestCode == REQUEST_CODE_PICK_HEAD_IMG && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            // If getUriConvertPath yields an empty path, a failure prompt is shown and nothing is
            // uploaded.
            String path = getUriConvertPath(data.getData());
            if (TextUtils.isEmpty(path)) {
                setPromptContent(getString(R.string.chat_profile_head_failed));
            } else {
                // The progress is dismissed in setHeadImgCallBack's onSuccess or onError.
                showProgress();
                RequestManager.getInstance().requestSetHeadImg(new File(path), null, setHeadImgCallBack);
            }
        }
    }

    /**
     * 修改昵称：昵称为空时不提交
     */
    private void requestSetShowName() {
        String showName = getTextViewValue(et_user_nick);
        if (TextUtils.isEmpty(showName)) {
            setPromptContent(getString(R.string.chat_profile_nick_empty));
        } else {
            // Kept so setShowNameCallBack can fall back to it when the answer has no nickname.
            newShowName = showName;
            showProgress();
            RequestManager.getInstance().requestSetShowName(showName, setShowNameCallBack);
        }
    }

    /**
     * A response that fails gainResponseCorrect or yields no bean ends in the failure prompt at
     * the bottom.
     */
    private RequestCallBack setShowNameCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            ResponseManager responseManager = new ResponseManager();
            if (responseManager.gainResponseCorrect(getCurrContext(), result, true)) {
                SetShowNameBean setShowNameBean = (SetShowNameBean) responseManager.gainResponseResult(ResponseType.SET_SHOW_NAME_TYPE, result);
                if (setShowNameBean != null) {
                    // The answer names the nickname now stored; without it, the one sent is shown.
                    String showName = TextUtils.isEmpty(setShowNameBean.getShow_name())
                            ? newShowName : setShowNameBean.getShow_name();
                    tv_user_nick.setText(showName);
                    // Updates the cached account too, so its nickname matches the label even
                    // though the object came from the intent.
                    if (accountDataBean != null && accountDataBean.getAccount() != null) {
                        accountDataBean.getAccount().setShow_name(showName);
                    }
                    setPromptContent(getString(R.string.chat_profile_nick_saved));
                    return;
                }
            }
            setPromptContent(getString(R.string.chat_profile_nick_failed));
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A request error only hides the progress; the entered nickname stays in the field.
            dismissProgress();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    /**
     * A successful upload needs a bean with a non-empty headimg, which is then stored on the
     * cached account and shown.
     */
    private RequestCallBack setHeadImgCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            ResponseManager responseManager = new ResponseManager();
            if (responseManager.gainResponseCorrect(getCurrContext(), result, true)) {
                HeadImgBean headImgBean = (HeadImgBean) responseManager.gainResponseResult(ResponseType.HEAD_IMG_TYPE, result);
                if (headImgBean != null && !TextUtils.isEmpty(headImgBean.getHeadimg())) {
                    if (accountDataBean != null && accountDataBean.getAccount() != null) {
                        accountDataBean.getAccount().setHeadimg(headImgBean.getHeadimg());
                    }
                    // showHeadImg adds a fresh rdm value, so the new image is fetched rather than
                    // a cached one.
                    showHeadImg(headImgBean.getHeadimg());
                    setPromptContent(getString(R.string.chat_profile_head_saved));
                    return;
                }
            }
            // Reached when the response is not correct, the bean is null or its headimg is empty.
            setPromptContent(getString(R.string.chat_profile_head_failed));
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Only the progress is hidden; no prompt is shown for a request error.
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

/*
 * Shows the user's profile tab: a header with name and avatar, plus rows that open the profile
 * editor, settings, a QR code screen and three web pages that carry the session token. initData
 * shows the chat login name at once and then requests account data. The request runs again on
 * every resume and when the header is tapped before any data has arrived. The success callback
 * checks and parses the response, keeps the bean for the header click, publishes the class groups
 * through static fields and reloads the avatar with a random query value.
 */
package com.meldarix.sekimuracampus.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.chatuidemo.ui.UserProfileActivity;
import com.meldarix.sekimuracampus.control.activity.QRViewActivity;
import com.meldarix.sekimuracampus.control.activity.SettingActivity;
import com.meldarix.sekimuracampus.control.activity.web.WebActivity;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.AccountDataBean;

import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment {
	@ViewInject(R.id.rl_information_school)
	private RelativeLayout rl_information_school;
	@ViewInject(R.id.rl_extend_information)
	private RelativeLayout rl_extend_information;
	@ViewInject(R.id.rl_header)
	private View rlHeader;

	@ViewInject(R.id.ll_setting)
	private View llSetting;

	@ViewInject(R.id.ll_myqr)
	private View llMyqr;

	@ViewInject(R.id.ll_us)
	private View llUs;
	
	@ViewInject(R.id.tv_username)
	private TextView tvUserName;
	@ViewInject(R.id.iv_header)
    private ImageView iv_header ;
    
	@ViewInject(R.id.ibtn_go_back)
	private ImageButton ibtn_go_back;
	@ViewInject(R.id.tv_act_title)
	private TextView tv_act_title;
	public static String name;
    /**
     * Both class fields are filled from the class group values of the account response, not from
     * the class names, and keep the last loaded values.
     */
    public static String student_study_junior_class;
    public static String student_study_senior_class;
    /**
     * Null until the first successful account response; a non-null bean with errno 0 lets the
     * header open the profile screen.
     */
    private AccountDataBean accountDataBean = null;
    @Override
	public void initCreate() {
		
	}

	@Override
	public void init() {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return x.view().inject(this,inflater,container);
	}

	@Override
	public void initData() {
		ibtn_go_back.setVisibility(View.GONE);
		tv_act_title.setText(getString(R.string.tab_my));
		// Shows the chat client's login name until the account request returns the real name.
		tvUserName.setText(EMClient.getInstance().getCurrentUser());
		requestUserInfo();
	}

	@Override
	public void initListener() {

		rlHeader.setOnClickListener(this);
		llSetting.setOnClickListener(this);
		llMyqr.setOnClickListener(this);
		llUs.setOnClickListener(this);
		rl_information_school.setOnClickListener(this);
		rl_extend_information.setOnClickListener(this);
	}

	@Override
	public void onClickListener(View v) {
		// Stays null for rows that start their activity directly, so the startActivity at the end
		// runs only for the three web rows.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.rl_header:
				// Without loaded data, a tap sends the request again and asks the user to try
				// again shortly.
				if(accountDataBean != null && accountDataBean.getErrno() == 0) {
					startActivity(new Intent(getActivity(), UserProfileActivity.class)
							.putExtra("setting", true)
							.putExtra("username", EMClient.getInstance().getCurrentUser())
							.putExtra("accountDataPara", accountDataBean));

				} else {
					requestUserInfo();
					showToast("获取数据中,请3秒后再次尝试!");
				}
				break;
			case R.id.ll_setting:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.rl_information_school:
				intent = new Intent(getActivity(), WebActivity.class);
				// Each web row passes WebActivity a page URL with the token as its only query
				// parameter.
				intent.putExtra("webUrl",
						"http://203.0.113.1//web-app/html/module/account/baseinfo.html" + "?token=" + RequestManager.getInstance().getToken());
	            break;
	        case R.id.rl_extend_information:
	            intent = new Intent(getActivity(), WebActivity.class);
	            intent.putExtra("webUrl", "http://203.0.113.1//web-app/html/module/account/extendinfo.html" + "?token="
	                    + RequestManager.getInstance().getToken());
	            break;
	        case R.id.ll_myqr:
				QRViewActivity.showQRViewActivity(getActivity(), EMClient.getInstance().getCurrentUser());
	            break;
	        case R.id.ll_us:
	            intent = new Intent(getActivity(), WebActivity.class);
	            intent.putExtra("webUrl", "http://203.0.113.1//web-app/html/module/account/about.html" + "?token="
	                    + RequestManager.getInstance().getToken());
	            break;
	        default:
	            break;
	    }
	    if(intent!=null)
	    startActivity(intent);
	}

	@Override
	public void onPauseView() {

	}

	@Override
	public void onResumeView() {
		// Account data is refreshed every time the tab resumes, e.g. after the user returns from
		// the profile screen.
		requestUserInfo();
	}

	/**
	 * 获取当前账号信息
	 */
	private void requestUserInfo() {
		// The result is delivered to getAccountCallBack.
		RequestManager.getInstance().requestGetAccount(getAccountCallBack);
	}
	private RequestCallBack getAccountCallBack = new RequestCallBack() {
		@Override
		public void onSuccess(String result) {
			ResponseManager responseManager = new ResponseManager();
			boolean correct = responseManager.gainResponseCorrect(getActivity(), result, false);
			// Nothing is updated unless gainResponseCorrect accepts the raw response.
			if (correct) {
				AccountDataBean accountDataBean = (AccountDataBean) responseManager.gainResponseResult(ResponseType.GET_ACCOUNT_DATA_TYPE, result);
				if (accountDataBean != null) {
					// Stored on the fragment, not in the local variable of the same name, so later
					// header taps can use it.
					MeFragment.this.accountDataBean = accountDataBean;
					String name = accountDataBean.getAccount().getName();
					String seniorCla = accountDataBean.getAccount().getStudent_study_senior_class();
					String juniorCla = accountDataBean.getAccount().getStudent_study_junior_class();
					String seniorClaGroup = accountDataBean.getAccount().getStudent_study_senior_class_group();
					String juniorClaGroup = accountDataBean.getAccount().getStudent_study_junior_class_group();
					// Static, so other code can read the class groups without a reference to this
					// fragment.
					MeFragment.student_study_senior_class = seniorClaGroup;
					MeFragment.student_study_junior_class = juniorClaGroup;
					tvUserName.setText(name);
					if (!TextUtils.isEmpty(seniorCla)) {
					}
					if (!TextUtils.isEmpty(juniorCla)) {
					}
					// The avatar loads only when its view was injected and the account has a head
					// image path, which is appended to the domain from UrlConstants.
					if (iv_header != null && !TextUtils.isEmpty(accountDataBean.getAccount().getHeadimg())) {
						ImageOptions imageOptions = new ImageOptions.Builder()
								.setUseMemCache(true)
								.build();
						// nextInt(10000) gives 0 to 9999, % 9001 folds that into 0 to 9000, and +
						// 1000 gives 1000 to 10000; e.g. 9500 becomes 499 and then 1499. The
						// changing value makes each avatar URL differ from the last.
						int max=10000;
						int min=1000;
						Random random = new Random();

						// 随机参数避免头像缓存
						int rdm = random.nextInt(max)%(max-min+1) + min;
						x.image().bind(iv_header,UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME)
								+accountDataBean.getAccount().getHeadimg()+"?rdm="+rdm, imageOptions);
					}
				}
			}

		}

		// Errors, cancellation and completion are ignored, so a failed request leaves the earlier
		// name, avatar and bean in place.
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	};
}

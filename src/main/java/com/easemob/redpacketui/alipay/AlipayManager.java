/*
 * Runs Alipay payment and authorization SDK calls on background threads and turns their result
 * maps into listener callbacks or toasts on the handler's thread. Both pay and auth start a new
 * thread that blocks on the SDK call, then post the returned map to the shared handler, tagged 1
 * for payment and 2 for authorization. The handler wraps the map in a result object and chooses a
 * callback or toast from the status string. The context must be an Activity, because both tasks
 * cast it. Listeners are read only when a message is handled, so they should be set before a
 * result comes back.
 */
package com.easemob.redpacketui.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.easemob.redpacketui.R;

import java.util.Map;

public class AlipayManager {
    private Context context;
    private PayListener payListener;
    private AuthListener authListener;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    String resultStatus = authResult.getResultStatus();
                    // Success needs both status "9000" and result code "200". If no auth listener
                    // is set, a successful result is dropped without any toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (authListener != null) {
                            authListener.onAuthSuccess(authResult.getAuthCode(), authResult.getUserId());
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String status = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(status, "9000") && payListener != null) {
                        payListener.onSuccess();
                    } else if (payListener == null) {
                        Toast.makeText(context, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.equals(status, "8000")) {
                            payListener.onSuccess();

                        } else if(TextUtils.equals(status, "6001")){
                            payListener.onFailure(5, context.getString(R.string.str_ali_cancel_pay_content));
                        } else {
                            payListener.onFailure(4, context.getResources().getString(R.string.str_ali_pay_fail_content));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public AlipayManager(Context context) {
        this.context = context;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * 支付宝支付业务
     */
    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity)context);
                // payV2 blocks until the SDK returns, which is why it runs on its own thread
                // rather than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Sending the map through the handler moves result handling back to the handler's
                // thread, where toasts and listener calls run.
                handler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝授权登录业务
     */
    public void auth(final String authInfo){
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity)context);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * onFailure receives errCode 5 for status "6001" and 4 for any other status that is not "9000"
     * or "8000".
     */
    public interface PayListener{
        void onSuccess();
        void onFailure(int errCode, String errMsg);
    }

    /**
     * Called only when both status and result code match the success values; other outcomes show a
     * toast instead.
     */
    public interface AuthListener{
        void onAuthSuccess(String authCode, String userId);
    }
}

/*
 * Builds and sends the app's account, login, campus and article requests, each as a string POST
 * through HttpRequest. A method gets RequestParams for a URL type or a literal URL and adds its
 * parameters. It then puts the caller's RequestCallBack on one of the shared UtilsCallBack fields
 * and calls requestPost. That order matters because HttpRequest captures the listener when it
 * wraps the field. The fields forward every event to that listener, passing successful results on
 * as trimmed text. Requests for a signed-in user also carry a token computed from login info
 * stored under "userInfoObj".
 */
package com.meldarix.sekimuracampus.control.asyn;

import com.meldarix.sekimuracampus.model.bean.ForgetPasswdBean;
import com.meldarix.sekimuracampus.model.bean.UserBindRequestBean;
import com.meldarix.sekimuracampus.model.bean.UserLoginRequestBean;
import com.meldarix.sekimuracampus.model.encryption.CodeHandler;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class RequestManager {

    private static RequestManager requestManager;

    /**
     * Lazily creates one instance and returns it on every later call, so its callback fields are
     * shared by every caller in the app.
     */
    public static RequestManager getInstance() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }


    /**
     * Adds a "token" body parameter for the signed-in user and returns the same params object.
     * When nothing is stored under "userInfoObj" the params come back unchanged and the request
     * goes out without a token.
     */
    private RequestParams setDIDTokenParams(RequestParams requestParams) {

        // The stored object must be a LoginInfoBean, since the branch below casts it to that type.
        Object object = SerializeUtils.readServiceListFromFile("userInfoObj");
        if (object != null) {
            LoginInfoBean loginInfoBean = (LoginInfoBean) object;
            // The token is computed at call time from the stored id_rsa, the user name and
            // System.currentTimeMillis(), so it is derived anew for each request rather than kept.
            requestParams.addBodyParameter(TOKEN, CodeHandler.getInstance().encryptionAlgorithm(loginInfoBean.getId_rsa(),
                    loginInfoBean.getName(),
                    System.currentTimeMillis()));
        }
        return requestParams;
    }

    /**
     * Computes the same kind of token setDIDTokenParams attaches, for callers that send it
     * themselves; returns null when no login info is stored.
     */
    public String getToken() {
        Object object = SerializeUtils.readServiceListFromFile("userInfoObj");
        String token = null;
        if (object != null) {
            LoginInfoBean loginInfoBean = (LoginInfoBean) object;
            token = CodeHandler.getInstance().encryptionAlgorithm(loginInfoBean.getId_rsa(),
                    loginInfoBean.getName(),
                    System.currentTimeMillis());
        }
        return token;
    }

    private static final String DEVICE_ID_PARAMS = "device";
    private static final String USER_ID = "user_id";
    private static final String TOKEN = "token";
    private final String OR_ID_PARAMS = "o_id";

    private RequestParams setDeviceID(RequestParams requestParams, boolean isToken, boolean isUserId) {
        return requestParams;
    }


    private final String TAG = getClass().getSimpleName();


    //登录
    public static final int REQUEST_LOGIN_TYPE = 0x001;

    /**
     * Sends only the fields the bean adds, with no token. The answer goes through codeCallBack,
     * which requstThird, getrequstThird and requestGetHeade also use.
     */
    public void requestLogin(UserLoginRequestBean userLoginRequestBean, final RequestCallBack requestCallBack) {
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.ACCOUNT_LOGIN_URL_TYPE);
        requestParams = userLoginRequestBean.addParamsValue(requestParams, userLoginRequestBean);
        // Must come before requestPost: HttpRequest copies the listener from codeCallBack when it
        // builds its wrapper, so setting it later would send this response to the previous caller.
        codeCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, codeCallBack);
    }

    /**
     * Posts the third-party login type and openid as query-string parameters rather than body
     * fields, and reports through codeCallBack.
     */
    public void requstThird(String type, String openid, final RequestCallBack requestCallBack) {
        String url = "http://203.0.113.11/thirdpartylogin";
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(url);
        requestParams.addQueryStringParameter("type", type);
        requestParams.addQueryStringParameter("openid", openid);
        codeCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, codeCallBack);
    }

    /**
     * The token sent here is the one the caller passes in, added as a query-string parameter, not
     * one computed by setDIDTokenParams.
     */
    public void getrequstThird(String token, final RequestCallBack requestCallBack) {
        String url = "http://203.0.113.11/getaccount";
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(url);
        requestParams.addQueryStringParameter("token", token);
        codeCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, codeCallBack);
    }

    private UtilsCallBack getHeadCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };


    /**
     * Sends the names body field plus the stored-login token, if any. The reply arrives through
     * codeCallBack like the login calls.
     */
    public void requestGetHeade(String names, final RequestCallBack requestCallBack) {
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.ACCOUNT_GET_HEAD_NICKNAME);
        requestParams = setDIDTokenParams(requestParams);
        requestParams.addBodyParameter("names", names);
        codeCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, codeCallBack);
    }

    //登录
    private UtilsCallBack codeCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            // A null result is passed on as null; otherwise its text loses leading and trailing
            // whitespace, so a body of " ok\n" arrives as "ok".
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Errors, cancellations and onFinished reach the listener unchanged; onFinished is the
            // last call a listener gets for a request that was sent.
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    //查询id_rsa

    public void requestGetIdRSA(UserLoginRequestBean userLoginRequestBean, final RequestCallBack requestCallBack) {
        // Posts the bean's fields to the id_rsa lookup address with no token attached.
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.GETIDRSA_USER_URL_TYPE);
        requestParams = userLoginRequestBean.addParamsValue(requestParams, userLoginRequestBean);
        getIDRSACallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, getIDRSACallBack);
    }

    //查询id_rsa
    private UtilsCallBack getIDRSACallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            // Used only by requestGetIdRSA, so id_rsa lookups never share a listener slot with
            // other request kinds; results are trimmed as in codeCallBack.
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };


    //获取用户信息

    public void requestGetAccount(final RequestCallBack requestCallBack) {
        // The signed-in user is identified only by the token, since no other parameter is added.
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.GET_ACCOUNT_USER_URL_TYPE);
        requestParams = setDIDTokenParams(requestParams);
        getAccountCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, getAccountCallBack);
    }


    /**
     * Shared by requestGetAccount and requestCheckAccount. Each response still goes to the
     * listener captured when its own request was sent.
     */
    private UtilsCallBack getAccountCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    /**
     * 查看用户名
     */
    public void requestCheckAccount(String name, final RequestCallBack requestCallBack) {
        // Sends only the name field, with no token, and answers through getAccountCallBack.
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.CHECKAPP_ACCOUNT_USER_URL_TYPE);
        requestParams.addBodyParameter("name", name);
        getAccountCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, getAccountCallBack);
    }

    //校园信息
    public void requestBuildingId(String id, final RequestCallBack requestCallBack) {

        // getRequstParams appends the id straight onto the mapped building address, and the token
        // goes in the body. For example, id "12" makes the target that address followed by 12.
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.BUILDING_ID_URL_TYPE, id);
        requestParams = setDIDTokenParams(requestParams);
        buildingIdCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, buildingIdCallBack);
    }

    /**
     * Posts to a URL the caller supplies in full, still adding the token. It answers through the
     * same buildingIdCallBack as requestBuildingId.
     */
    public void requestBuildingUrl(String url, final RequestCallBack requestCallBack) {
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(url);
        requestParams = setDIDTokenParams(requestParams);
        buildingIdCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, buildingIdCallBack);
    }

    /**
     * Serves requestBuildingId and requestBuildingUrl; successful results are passed on trimmed,
     * and null stays null.
     */
    private UtilsCallBack buildingIdCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };


    /**
     * Used only by requestForgetPasswd; forwards every event to the listener set for that request.
     */
    private UtilsCallBack forgetPasswdCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    public void requestForgetPasswd(ForgetPasswdBean forgetPasswdBean, final RequestCallBack requestCallBack) {

        // Only the fields ForgetPasswdBean adds are sent; no token is attached.
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.FORGET_PASSWD_URL_TYPE);
        requestParams = forgetPasswdBean.addParamsValue(requestParams, forgetPasswdBean);
        forgetPasswdCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, forgetPasswdCallBack);
    }

    //绑定第三方
    private UtilsCallBack bindUserCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            // Bind responses reach only listeners given to requestBindUser, with successful text
            // trimmed like the others.
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    public void requestBindUser(UserBindRequestBean userBindRequestBean, final RequestCallBack requestCallBack) {

        // Bean fields only, with no token.
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.BIND_USER_URL_TYPE);
        requestParams = userBindRequestBean.addParamsValue(requestParams, userBindRequestBean);
        bindUserCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, bindUserCallBack);
    }


    /**
     * Used only by requestGetarticlelist; successful results pass on trimmed, null as null.
     */
    private UtilsCallBack getarticleListCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    public void requestGetarticlelist(String cursor, final RequestCallBack requestCallBack) {

        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.GETARTICLELIST_URL_TYPE);
        requestParams = setDIDTokenParams(requestParams);
        // A null cursor leaves the parameter out entirely, so the request carries at most the
        // token; any non-null cursor is sent as given.
        if (cursor != null) {
            requestParams.addBodyParameter("cursor", cursor);
        }
        getarticleListCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, getarticleListCallBack);
    }

    /**
     * Used only by requestGettbarticlet; forwards each event to the listener captured for that
     * request.
     */
    private UtilsCallBack gettbarticletCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    public void requestGettbarticlet(String urlEnd, String id, final RequestCallBack requestCallBack) {

        // The article is chosen by the id body field on the fixed GETARTICLE address, with the
        // token alongside.
        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.GETARTICLE_URL_TYPE);
        requestParams = setDIDTokenParams(requestParams);
        requestParams.addBodyParameter("id", id);
        gettbarticletCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, gettbarticletCallBack);
    }

    //修改用户头像
    private UtilsCallBack setHeadImgCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            // Used only by requestSetHeadImg; a successful upload reply is passed on trimmed.
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    public void requestSetHeadImg(File file, String bitStr, final RequestCallBack requestCallBack) {

        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.SET_HEADIMG_URL_TYPE);
        requestParams = setDIDTokenParams(requestParams);
        // The File is added as a body parameter, and setMultipart(true) makes xUtils send the body
        // as multipart/form-data. The image therefore goes up as a file part next to the token
        // field.
        requestParams.addBodyParameter("file", file);
        requestParams.setMultipart(true);
        setHeadImgCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, setHeadImgCallBack);
    }


    /**
     * Used only by requestSetShowName; successful results are trimmed and null is passed on as
     * null.
     */
    private UtilsCallBack setShowNameCallBack = new UtilsCallBack() {
        @Override
        public void onSuccess(Object result) {
            getRequestCallBack().onSuccess(result == null ? null : result.toString().trim());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            getRequestCallBack().onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            getRequestCallBack().onCancelled(cex);
        }

        @Override
        public void onFinished() {
            getRequestCallBack().onFinished();
        }
    };

    /**
     * 修改用户姓名
     */
    public void requestSetShowName(String showName, final RequestCallBack requestCallBack) {

        RequestParams requestParams = HttpRequest.getInstance().getRequstParams(UrlConstants.SET_SHOW_NAME_URL_TYPE);
        requestParams = setDIDTokenParams(requestParams);
        // The new name travels in the show_name body field next to the token.
        requestParams.addBodyParameter("show_name", showName);
        setShowNameCallBack.setRequestCallBack(requestCallBack);
        HttpRequest.getInstance().requestPost(
                HttpManagers.REQUEST_TYPE_STRING, requestParams, setShowNameCallBack);
    }
}

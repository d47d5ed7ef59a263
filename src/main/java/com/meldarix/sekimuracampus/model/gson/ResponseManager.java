/*
 * Checks raw server responses and converts them into beans. gainResponseCorrect is the gate: it
 * rejects null or HTML text, parses the status envelope and accepts only errno 0, showing a
 * failure toast for unreadable responses. gainResponseResult then maps a *_TYPE code to a parser
 * that asks GsonResult for the bean behind the matching OBJECT_* code. The gain* string helpers
 * pull single top-level keys through JSONAnalysis.
 */
package com.meldarix.sekimuracampus.model.gson;

import android.content.Context;
import android.widget.Toast;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.model.bean.ReStatusBean;
import com.meldarix.sekimuracampus.model.jsonanalysis.JSONAnalysis;
import com.meldarix.sekimuracampus.utils.CustomToast;

/**
 * Json解析
 */
public class ResponseManager implements ResponseType {

    String[] strArr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    /**
     * 判断json是否为以正确的数据
     * @param result
     * @return 返回是否为正确的数据
     */
    public boolean gainResponseCorrect(Context context, String result, boolean isMessage) {
        // Starts false, so every path except errno 0 returns false.
        boolean isCorrect = false;
        // A null response counts as failure and shows the generic failure toast; context must be
        // non-null here, since its resources are read.
        if (result == null) {
            CustomToast.showToast(context, context.getResources().getString(R.string.
                    response_text_failure), Toast.LENGTH_LONG);
        } else {
            // A response starting with an HTML doctype is rejected with the same toast before any
            // JSON parsing; only these two exact prefixes are checked.
            if (result.startsWith("<!DOCTYPE html") || result.startsWith("<!doctype html")) {
                CustomToast.showToast(context, context.getResources().getString(R.string.
                        response_text_failure), Toast.LENGTH_LONG);
                return isCorrect;
            }
            ResponseManager responseManager = new ResponseManager();
            // Parses the status envelope. reStatusResult turns parse errors into null, and Gson
            // returns null for an empty string, so both cases land in the null branch below.
            ReStatusBean reStatusBean = (ReStatusBean) responseManager.gainResponseResult(
                    ResponseType.STATUS_MESSAGE_TYPE, result);
            // Example: {"errno":0} returns true with no toast, {"errno":-3} returns false
            // silently, and "not json" returns false with the failure toast.
            if (reStatusBean == null) {
                CustomToast.showToast(context, context.getResources().getString(R.string.
                        response_text_failure), Toast.LENGTH_LONG);
            } else if (reStatusBean.getErrno() == 0) {
                if (reStatusBean.getErrno() == 0) {
                    isCorrect = true;
                }
            } else {
                isCorrect = false;
            }
        }
        return isCorrect;
    }

    /**
     * 返回指定的json Key（"data"）
     * @param result
     * @return
     */
    public String gainDataResponse(String result) {
        // These helpers return the value of one top-level key as JSONAnalysis reports it; they do
        // no status check, so callers run gainResponseCorrect first when the status matters.
        return JSONAnalysis.getInstance().getJsonObjectData(result, "data");
    }

    /**
     * 返回指定的json Key（"correct"）
     * @param result
     * @return
     */
    public String gainCorrectResponse(String result) {
        return JSONAnalysis.getInstance().getJsonObjectData(result, "correct");
    }

    /**
     * 返回指定的json Key（"info"）
     * @param result
     * @return
     */
    public String gainInfo(String result) {
        return JSONAnalysis.getInstance().getJsonObjectData(result, "info");
    }

    /**
     * 返回指定的json Key（"or_info"）
     * @param result
     * @return
     */
    public String gainOrInfo(String result) {
        return JSONAnalysis.getInstance().getJsonObjectData(result, "or_info");
    }

    /**
     * 返回指定的json Key（"code"）
     * @param result
     * @return
     */
    public String gainCode(String result) {
        return JSONAnalysis.getInstance().getJsonObjectData(result, "code");
    }

    /**
     * 根据类型返回相应json的对象信息
     * @param type
     * @param result
     * @return
     */
    public Object gainResponseResult(int type, String result) {
        // Dispatches on the *_TYPE codes 7 to 17, and each helper translates its code to the
        // OBJECT_* code that CustomTypeToken understands; for example BUILD_DATA_TYPE, which is
        // 11, reaches OBJECT_BUILD_DATA, which is 1001. An unknown code returns null.
        Object object = null;
        // Case labels must be distinct constants; ResponseType also defines CITY_DATA_TYPE as 11,
        // the same value as BUILD_DATA_TYPE, so only one of them can appear here.
        switch (type) {
            case ResponseType.STATUS_MESSAGE_TYPE:
                object = reStatusResult(result);
                break;
            case ResponseType.LOGIN_INFO_TYPE:
                object = loginInfoResult(result);
                break;
            case ResponseType.GET_ID_RSA_TYPE:
                object = getIDRSAResult(result);
                break;
            case ResponseType.GET_ACCOUNT_DATA_TYPE:
                object = getAccountDataResult(result);
                break;
            case ResponseType.BUILD_DATA_TYPE:
                object = getBuildDataResult(result);
                break;
            case ResponseType.QQ_DATA_TYPE:
                object = objQQDataResult(result);
                break;
            case ResponseType.QQ_USER_INFO_TYPE:
                object = objQQUserInfoResult(result);
                break;
            case ResponseType.NEWS_INFO_TYPE:
                object = objNewsInfoResult(result);
                break;
            case ResponseType.GETTBARTICLET_TYPE:
                object = objGettbarticletResult(result);
                break;
            case ResponseType.HEAD_IMG_TYPE:
                object = objHeadImgResult(result);
                break;
            case ResponseType.SET_SHOW_NAME_TYPE:
                object = objSetShowNameResult(result);
                break;
        }
        return object;
    }

    //对象ReStatusBean
    private Object reStatusResult(String result) {
        ReStatusBean reStatusBean = null;
        try {
            // Any parse exception is dropped and null is returned; gainResponseCorrect relies on
            // this to turn bad JSON into its failure toast.
            reStatusBean = (ReStatusBean) GsonResult.getInstance().getGsonObject(
                    ResponseType.OBJECT_STATUS_MESSAGE, result);
        } catch (Exception e) {
        }
        return reStatusBean;
    }

    //对象LoginInfoBean
    private Object loginInfoResult(String result) {
        // Unlike the status, QQ, news, article, head image and nickname parsers, this one and the
        // next three have no try block, so Gson exceptions on malformed JSON reach the caller of
        // gainResponseResult.
        return GsonResult.getInstance().getGsonObject(ResponseType.
                OBJECT_LOGIN_INFO, result);
    }

    //对象GetIDRSABean
    private Object getIDRSAResult(String result) {
        return GsonResult.getInstance().getGsonObject(ResponseType.
                OBJECT_GET_ID_RSA, result);
    }

    //对象AccountDataBean
    private Object getAccountDataResult(String result) {
        return GsonResult.getInstance().getGsonObject(ResponseType.
                OBJECT_GET_ACCOUNT_DATA, result);
    }

    //对象BuildDataBean
    private Object getBuildDataResult(String result) {
        return GsonResult.getInstance().getGsonObject(ResponseType.
                OBJECT_BUILD_DATA, result);
    }

    //对象QQDataBean
    private Object objQQDataResult(String result) {
        Object object = null;
        try {
            // Exceptions are swallowed, so null means either bad JSON or a JSON null body.
            object = GsonResult.getInstance().getGsonObject(ResponseType.
                    OBJECT_QQ_DATA_TYPE, result);
        } catch (Exception e) {
        }
        return object;
    }

    //对象QQUserInfoBean
    private Object objQQUserInfoResult(String result) {
        Object object = null;
        try {
            object = GsonResult.getInstance().getGsonObject(ResponseType.
                    OBJECT_QQ_USER_INFO_TYPE, result);
        } catch (Exception e) {
        }
        return object;
    }

    //获取NewsInfoBean
    private Object objNewsInfoResult(String result) {
        Object object = null;
        try {
            object = GsonResult.getInstance().getGsonObject(ResponseType.
                    OBJECT_NEWS_INFO_TYPE, result);
        } catch (Exception e) {
        }
        return object;
    }

    //获取帖子详细内容 GettbarticletBean
    private Object objGettbarticletResult(String result) {
        Object object = null;
        try {
            object = GsonResult.getInstance().getGsonObject(ResponseType.
                    OBJECT_GETTBARTICLET_TYPE, result);
        } catch (Exception e) {
        }
        return object;
    }

    //设置头像HeadImgBean
    private Object objHeadImgResult(String result) {
        Object object = null;
        try {
            object = GsonResult.getInstance().getGsonObject(ResponseType.
                    OBJECT_HEAD_IMG_TYPE, result);
        } catch (Exception e) {
        }
        return object;
    }

    //设置昵称SetShowNameBean
    private Object objSetShowNameResult(String result) {
        Object object = null;
        try {
            object = GsonResult.getInstance().getGsonObject(ResponseType.
                    OBJECT_SET_SHOW_NAME, result);
        } catch (Exception e) {
        }
        return object;
    }
}

/*
 * Turns an OBJECT_* code from ResponseType into the reflective Type that Gson needs to build the
 * matching response bean. getTypeToken picks a private factory method for each code, and each
 * factory captures its bean type through an anonymous TypeToken subclass. GsonTool holds a shared
 * instance of this class, and GsonResult consults it on every parse. The class has no state of its
 * own and implements ResponseType only to use its constants.
 */
package com.meldarix.sekimuracampus.model.gson;

import com.google.gson.reflect.TypeToken;
import com.meldarix.sekimuracampus.model.bean.ReStatusBean;
import com.meldarix.sekimuracampus.model.gson.bean.AccountDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.BuildDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.GetIDRSABean;
import com.meldarix.sekimuracampus.model.gson.bean.GettbarticletBean;
import com.meldarix.sekimuracampus.model.gson.bean.HeadImgBean;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.model.gson.bean.NewsInfoBean;
import com.meldarix.sekimuracampus.model.gson.bean.QQDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.QQUserInfoBean;
import com.meldarix.sekimuracampus.model.gson.bean.SetShowNameBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 定制type类（自定义）
 */
public class CustomTypeToken implements ResponseType {

    /**
     * Only the OBJECT_* codes 997 to 1007 are recognised; the smaller *_TYPE codes (7 to 17) that
     * ResponseManager dispatches on fall through. Example: 1001 yields the BuildDataBean type,
     * while 11 yields null.
     */
    public Type getTypeToken(int type) {
        Type typeToken = null;
        switch (type) {
            case OBJECT_STATUS_MESSAGE:
                typeToken = objStatusMessage();
                break;
            case OBJECT_LOGIN_INFO:
                typeToken = objLoginInfo();
                break;
            case OBJECT_GET_ID_RSA:
                typeToken = objGetIDRSA();
                break;
            case OBJECT_GET_ACCOUNT_DATA:
                typeToken = objGetAccountData();
                break;
            case OBJECT_BUILD_DATA:
                typeToken = objBuildData();
                break;
            case OBJECT_QQ_DATA_TYPE:
                typeToken = objQQData();
                break;
            case OBJECT_QQ_USER_INFO_TYPE:
                typeToken = objQQUserInfo();
                break;
            case OBJECT_NEWS_INFO_TYPE:
                typeToken = objNewsInfo();
                break;
            case OBJECT_GETTBARTICLET_TYPE:
                typeToken = objGettbarticlet();
                break;
            case OBJECT_HEAD_IMG_TYPE:
                typeToken = objHeadImg();
                break;
            case OBJECT_SET_SHOW_NAME:
                typeToken = objSetShowName();
                break;
        }
        // A null result here reaches gson.fromJson in GsonResult unchanged, so every new bean
        // needs both a constant and a case.
        return typeToken;
    }

    //List<String>
    private Type listStr() {
        return new TypeToken<List<String>>() {
        }.getType();
    }

    private Type listStrType() {
        return new TypeToken<List<String>>() {
        }.getType();
    }

    //返回状态信息对象
    private Type objStatusMessage() {
        // The trailing {} makes an anonymous subclass, because Gson's TypeToken reads the type
        // argument from that subclass's generic superclass and its constructor is not public.
        return new TypeToken<ReStatusBean>() {
        }.getType();
    }

    //登录对象信息
    private Type objLoginInfo() {
        // For a non-generic bean the resulting Type is simply its Class, so this is equivalent to
        // LoginInfoBean.class.
        return new TypeToken<LoginInfoBean>() {
        }.getType();
    }

    //获取IDRSA（网页注册）对象信息
    private Type objGetIDRSA() {
        return new TypeToken<GetIDRSABean>() {
        }.getType();
    }

    //获取账户信息（网页注册）对象信息
    private Type objGetAccountData() {
        return new TypeToken<AccountDataBean>() {
        }.getType();
    }

    //获取建筑物详细信息 对象信息
    private Type objBuildData() {
        return new TypeToken<BuildDataBean>() {
        }.getType();
    }

    //获取QQ详细信息（QQ注册）对象信息
    private Type objQQData() {
        // Each call allocates a fresh TypeToken; nothing is cached.
        return new TypeToken<QQDataBean>() {
        }.getType();
    }

    //获取QQ用户的详细信息（QQ注册）对象信息
    private Type objQQUserInfo() {
        return new TypeToken<QQUserInfoBean>() {
        }.getType();
    }

    //获取新闻详细信息 对象信息
    private Type objNewsInfo() {
        return new TypeToken<NewsInfoBean>() {
        }.getType();
    }

    //获取帖子详细信息 对象信息
    private Type objGettbarticlet() {
        return new TypeToken<GettbarticletBean>() {
        }.getType();
    }

    //设置头像信息 对象信息
    private Type objHeadImg() {
        return new TypeToken<HeadImgBean>() {
        }.getType();
    }

    //设置昵称信息 对象信息
    private Type objSetShowName() {
        return new TypeToken<SetShowNameBean>() {
        }.getType();
    }
}

package com.meldarix.sekimuracampus.model.gson;

import com.google.gson.Gson;

/**
 * 返回json处理参数（常量）
 */
public interface ResponseType {

    int FLAG_SUCCEED = 1;   // 标识符，表示成功

    int FLAG_FAILURE = 0;   // 标识符，表示失败

    int FLAG_FALLURE_TWO = -1;   // 标识符，表示失败(-1)

    int FLAG_FALLURE_NO_LOGIN = -3;   // 标识符，表示失败(-3)返回未登录错误码

    int CITY_SELECTION_TYPE = 10;  //表示城市选择界面标志符

    int CITY_DATA_TYPE = 11;   //表示城市选择界面标志符

    int BUILD_DATA_TYPE = 11;  //获取建筑物详细信息，获取原生Object

    int TYPE_ONE = 1;  //选择，用于if，int

    int TYPE_TWO = 2;  //选择，用于if，int

    int TYPE_THREE = 3;  //选择，用于if，int

    int TYPE_FOUR = 4;  //选择，用于if，int

    int TYPE_FIVE = 5;  //选择，用于if，int

    int IS_HAVE = 0;  //选择，是否已有，用于if

    Gson gson = new Gson();   //Gson解析，公共对象
    int STATUS_MESSAGE_TYPE = 7; //返回信息，获取原生Object
    int LOGIN_INFO_TYPE = 8; //登录信息，获取原生Object
    int GET_ID_RSA_TYPE = 9; //获取IDRSA，获取原生Object
    int GET_ACCOUNT_DATA_TYPE = 10; //获取账户信息，获取原生Object
    int QQ_DATA_TYPE = 12; //获取QQ账户详细信息，获取原生Object
    int QQ_USER_INFO_TYPE = 13; //获取QQ账户用户信息，获取原生Object
    int NEWS_INFO_TYPE = 14; //获取校园新闻信息，获取原生Object
    int GETTBARTICLET_TYPE = 15; //获取帖子信息，获取原生Object
    int HEAD_IMG_TYPE = 16; //设置头像，获取原生Object
    int SET_SHOW_NAME_TYPE = 17; //设置昵称，获取原生Object




    int OBJECT_STATUS_MESSAGE = 997; //返回信息，获取原生Object
    int OBJECT_LOGIN_INFO = 998; //登录信息，获取原生Object
    int OBJECT_GET_ID_RSA= 999; //获取IDRSA，获取原生Object
    int OBJECT_GET_ACCOUNT_DATA= 1000; //获取账户信息，获取原生Object
    int OBJECT_BUILD_DATA= 1001; //获取建筑物详细信息，获取原生Object
    int OBJECT_QQ_DATA_TYPE= 1002; //获取QQ账户详细信息，获取原生Object
    int OBJECT_QQ_USER_INFO_TYPE= 1003; //获取QQ账户用户信息，获取原生Object
    int OBJECT_NEWS_INFO_TYPE= 1004; //获取校园新闻信息，获取原生Object
    int OBJECT_GETTBARTICLET_TYPE= 1005; //获取帖子信息，获取原生Object
    int OBJECT_HEAD_IMG_TYPE= 1006; //设置头像信息，获取原生Object
    int OBJECT_SET_SHOW_NAME= 1007; //设置昵称信息，获取原生Object
}

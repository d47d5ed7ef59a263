/*
 * Maps integer request codes to server endpoint URLs through getUrl, and also exposes a few web
 * page URLs directly as public constants. Callers pass one of the public *_TYPE codes, or
 * GET_DOMAIN_NAME, GET_DOMAIN_NAME_M or REGISTER_URL_US. Most matching URL strings sit in private
 * constants, so getUrl is the only way to reach them. The public WEB_* page URLs are not in the
 * switch and are read directly. Nothing here changes at runtime, since every value is a
 * compile-time constant.
 */
package com.meldarix.sekimuracampus.model.constants;

/**
 * url常量类
 */
public class UrlConstants {

    /**
     * Codes 17 and 9 both resolve in getUrl, and every code used as a case there must differ from
     * every other, or the switch will not compile.
     */
    public static final int GET_DOMAIN_NAME = 17; //获取域名 entrance
    public static final int GET_DOMAIN_NAME_M = 9; //获取域名 Main

    public static final String WEB_GUIDE_VISITORS_URL = "http://203.0.113.11//web-app/html/module/guide/map_zl.html";
    public static final String WEB_ABOUT_URL = "http://203.0.113.11//web-app/html/module/account/about.html"; //跳转网页 关于我们
    public static final String WEB_BASE_INFO_URL = "http://203.0.113.11//web-app/html/module/account/baseinfo.html";    //修改基本资料
    public static final String WEB_EXTEND_INFO_URL = "http://203.0.113.11//web-app/html/module/account/extendinfo.html";  //修改扩展资料
    public static final String WEB_APPLICATION_URL = "http://203.0.113.11//web-app/html/module/applications/applications.html";   //站内应用

    /**
     * REGISTER_URL_TYPE and ACCOUNT_LOGIN_URL_TYPE select the private URLs declared just below
     * them; their numeric values matter only as switch keys.
     */
    public static final int REGISTER_URL_TYPE = 256; //跳转页面
    private static final String REGISTER_URL = "http://203.0.113.11//web-app/html/module/account/register.html";
    public static final int ACCOUNT_LOGIN_URL_TYPE = 153; //默认选中的账号登录类别
    private static final String ACCOUNT_LOGIN_URL = "http://203.0.113.11/login"; //登录url

    private static final String DOMAIN_NAME = "http://203.0.113.11/";
    private static final String DOMAIN_CEN_NAME = "http://203.0.113.11/";

    public static final int ACCOUNT_GET_HEAD_NICKNAME = 257; //获取头像和昵称 QQ，WX等登录的
    private static final String GETHEADIMGANDSHOWNAME = "http://203.0.113.11/getheadimgandshowname";
    public static final int CHECKAPP_ACCOUNT_USER_URL_TYPE = 258; //检测用户名重复 网页注册的用户名（账号）
    private static final String CHECKAPP_ACCOUNT_USER_URL = "http://203.0.113.11/checkname";
    public static final int GETIDRSA_USER_URL_TYPE = 273; //获取IDRSA 网页注册的用户名（账号）
    private static final String GETIDRSA_USER_URL = "http://203.0.113.11/getidrsa";
    public static final int GET_ACCOUNT_USER_URL_TYPE = 274; //获取账户信息 网页注册的用户名（账号）
    private static final String GET_ACCOUNT_USER_URL = "http://203.0.113.11/getaccount";
    public static final int BUILDING_ID_URL_TYPE = 275; //获取建筑物详细信息
    /**
     * getUrl returns this ending in the query parameter name, so the caller appends the building
     * id itself; for id 42 the final query reads building_id=42.
     */
    private static final String BUILDING_ID_URL = "http://203.0.113.11/guide/detail?building_id=";
    public static final int FORGET_PASSWD_URL_TYPE = 276; //忘记密码
    private static final String FORGET_PASSWD_URL = "http://203.0.113.11/forgetpasswd";
    public static final int BIND_USER_URL_TYPE = 277; //绑定用户账号
    private static final String BIND_USER_URL = "http://203.0.113.11/bindUser";
    public static final int GETARTICLELIST_URL_TYPE = 278; //获取帖子列表
    private static final String GETARTICLELIST_URL = "http://203.0.113.11/getarticlelist";
    public static final int GETARTICLE_URL_TYPE = 279; //获取帖子
    private static final String GETARTICLE_URL = "http://203.0.113.11//getarticle";
    public static final int SET_HEADIMG_URL_TYPE = 280; //设置头像
    private static final String SET_HEADIMG_URL = "http://203.0.113.11//setheadimg";
    public static final int SET_SHOW_NAME_URL_TYPE = 288; //设置昵称
    private static final String SET_SHOW_NAME_URL = "http://203.0.113.11//setshowname";
    /**
     * Unlike its neighbours, this code resolves to a public constant, WEB_EXTEND_US, instead of a
     * private one.
     */
    public static final int REGISTER_URL_US = 289; //美国链接

    /**
     * Looks the code up in a switch with no default branch, so a code it does not list, such as 0
     * or 100, falls through and returns the empty string it started with rather than null or an
     * exception; callers should check for empty. Example: getUrl(279) returns the article URL, and
     * getUrl(288) returns the nickname URL.
     */
    public static final String getUrl(int urlType) {
        String url = "";
        switch (urlType) {
            case REGISTER_URL_TYPE:  //注册
                url = REGISTER_URL;
                break;
            case GET_DOMAIN_NAME:  //域名
                url = DOMAIN_NAME;
                break;
            case GET_DOMAIN_NAME_M:  //域名 Main
                url = DOMAIN_CEN_NAME;
                break;
            case ACCOUNT_LOGIN_URL_TYPE: //登录URl
                url = ACCOUNT_LOGIN_URL;
                break;
            case ACCOUNT_GET_HEAD_NICKNAME: //获取头像和昵称 QQ,WX自己注册的用户名（账号）
                url = GETHEADIMGANDSHOWNAME;
                break;
            case CHECKAPP_ACCOUNT_USER_URL_TYPE:  //检查用户名是否已存在
                url = CHECKAPP_ACCOUNT_USER_URL;
                break;
            case GETIDRSA_USER_URL_TYPE: //获取IDRSA 网页注册的用户名（账号）
                url = GETIDRSA_USER_URL;
                break;
            case GET_ACCOUNT_USER_URL_TYPE: //获取账号信息 网页注册的用户名（账号）
                url = GET_ACCOUNT_USER_URL;
                break;
            case BUILDING_ID_URL_TYPE:  //获取校园建筑物详细信息
                url = BUILDING_ID_URL;
                break;
            case FORGET_PASSWD_URL_TYPE:  //忘记密码
                url = FORGET_PASSWD_URL;
                break;
            case BIND_USER_URL_TYPE:    //绑定用户账号 网页注册的用户名（账号）
                url = BIND_USER_URL;
                break;
            case GETARTICLELIST_URL_TYPE:
                url = GETARTICLELIST_URL;
                break;
            case GETARTICLE_URL_TYPE:
                url = GETARTICLE_URL;
                break;
            case SET_HEADIMG_URL_TYPE:
                url = SET_HEADIMG_URL;
                break;
            case SET_SHOW_NAME_URL_TYPE:
                url = SET_SHOW_NAME_URL;
                break;
            // WEB_EXTEND_US is declared below this method, which is legal because it is a static
            // final compile-time constant whose value is inlined here.
            case REGISTER_URL_US:
                url = WEB_EXTEND_US;
                break;
        }
        return url;
    }

    public static final String WEB_EXTEND_US = "http://203.0.113.11//web-app/html/module/account/about.html"; //跳转网页 美国
}

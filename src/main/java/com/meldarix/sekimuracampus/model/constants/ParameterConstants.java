/*
 * Holds the shared key string for the app account info object parameter.
 */
package com.meldarix.sekimuracampus.model.constants;

/**
 * 传递参数的常量
 */
public class ParameterConstants {

    public static final String APP_USER_INFO_OBJ = "userInfoObj"; //App账户信息的键值
}

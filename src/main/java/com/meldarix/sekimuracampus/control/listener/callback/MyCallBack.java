/*
 * One callback with overloads for no argument, a key string, an id, a type-value pair, two ints or
 * a string array.
 */
package com.meldarix.sekimuracampus.control.listener.callback;

public interface MyCallBack {
    void CallBackParameter();

    void CallBackParameters(String key);

    void CallBackParameters(int id);

    void CallBackParameters(int type, String value);

    void CallBackParameters(int s, int m);

    void CallBackParameters(String[] all);

    void CallBackParametersOne(int date);
}

/*
 * Base class that owns the Gson parser and the type lookup that all subclasses share through
 * static fields.
 */
package com.meldarix.sekimuracampus.model.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 创建Gson、自定义Type抽象类
 */
public abstract class GsonTool implements TypeTokenManager {

    static CustomTypeToken token;
    static Gson gson;

    /**
     * Every construction replaces both static objects, so all instances see the most recently
     * created pair.
     */
    public GsonTool() {
        token = new CustomTypeToken();
        gson = new Gson();
    }

    /**
     * token或gson为空时进行初始化
     */
    void initToken() {
        if (!isToken()) {
            token = new CustomTypeToken();
        }
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 根据类型返回Type
     */
    abstract Type getTypeToken(int type);

    /**
     * 判断token是否不为空
     * @return
     */
    boolean isToken() {
        return token != null;
    }
}

package com.meldarix.sekimuracampus.model.gson;

import java.util.List;

/**
 * CustomTypeToken管理器
 */
public interface TypeTokenManager {

/*--------------------------泛型返回-----------------------*/
    /**
     * 返回Gson解析（对象）
     * @param json
     * @param type
     * @return
     */
    Object getGsonObject(int type, String json);

    /**
     * 返回Gson解析（List）
     * @param json
     * @param type
     * @return
     */
    List getGsonList(int type, String json);
}

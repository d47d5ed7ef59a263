/*
 * Contract for the three-step hash-and-concatenate string builder that CodeHandler implements.
 */
package com.meldarix.sekimuracampus.model.encryption;

/**
 * 提供md5和计算String的方法
 */
public interface CodeManager {

    /**
     * Interface fields are implicitly static final; the local strFinal in CodeHandler shadows this
     * one.
     */
    String strFinal = "REPLACE_WITH_SALT"; //预留字串

    /**
     *  md5加密算法
     */
    String encryptionAlgorithm(String str, String str2, long dest);

    /**
     *  md5加密后拼接字符串
     */
    String md5Encryption(String str, String str2, long dest);

    /**
     *  拼接新的字符串
     */
    String combinationStrEvaluation(String md5Str, String str2, long dest);
}

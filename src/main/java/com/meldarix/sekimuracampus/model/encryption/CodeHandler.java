/*
 * Builds a signed string from an id_rsa value, a username and a timestamp. The three are joined
 * and MD5-hashed through MD5Util, and the timestamp and username are then appended to the hash.
 * Every step runs through the lazily created shared CodeManager instance.
 */
package com.meldarix.sekimuracampus.model.encryption;

import com.meldarix.sekimuracampus.utils.MD5Util;

/**
 * 提供md5和计算String的方法
 */
public class CodeHandler implements CodeManager {

    private final String strKey = "0123456789abcdefghijklmnopqrstuv"; //预留字符串
    public static CodeManager codeManager;

    private CodeHandler() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CodeManager getInstance() {
        if (codeManager == null) {
            codeManager = new CodeHandler();
        }
        return codeManager;
    }

    /**
     * 拼接用户名、时间和id_rsa后进行md5加密，id_rsa为空时返回空字符串
     */
    @Override
    public String encryptionAlgorithm(String id_rsa, String username, long time) {

        String strFinal = "";
        if (id_rsa != null && !id_rsa.equals("")) {
            // The order is username, time, id_rsa. For example, "amy", 1000 and "k" hash
            // "amy1000k", and the final result is that digest followed by "1000amy".
            String strAdd = username + String.valueOf(time) + id_rsa;
            strFinal = CodeHandler.getInstance().md5Encryption(strAdd, username, time);
        }
        return strFinal;
    }

    /**
     *  md5加密后拼接字符串
     * @param str
     * @param username
     * @param dest
     * @return
     */
    @Override
    public String md5Encryption(String str, String username, long dest) {
        String md5Str = MD5Util.GetMD5Code(str);
        return CodeHandler.getInstance().combinationStrEvaluation(md5Str, username, dest);
    }

    /**
     *  拼接新的字符串
     * @param str
     * @param username
     * @param dest
     * @return
     */
    @Override
    public String combinationStrEvaluation(String str, String username, long dest) {
        return str + String.valueOf(dest) + username;
    }
}

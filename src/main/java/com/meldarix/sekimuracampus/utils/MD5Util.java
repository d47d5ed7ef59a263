/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each of the 16 digest bytes as two
 * lowercase hex digits, giving 32 characters, or null if hashing fails.
 */
package com.meldarix.sekimuracampus.utils;

import java.security.MessageDigest;

/**
 * MD5加密，返回32位小写十六进制字符串
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String GetMD5Code(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0x0f after the shift drops the sign bits, so byte -1 gives ff.
                result.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                result.append(HEX_DIGITS[b & 0x0f]);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

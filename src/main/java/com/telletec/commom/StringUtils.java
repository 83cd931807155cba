/*
 * Null-safe string helpers: an emptiness test that treats null as empty, and a conversion of null
 * to an empty string.
 */
package com.telletec.commom;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 转为空串
     */
    public static String getFiltedNullStr(String str) {
        return str == null ? "" : str;
    }
}

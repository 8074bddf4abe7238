/*
 * Turns a null string into the empty string and returns any other string, including "null",
 * unchanged.
 */
package com.branedor.lib.util;

/**
 * 
 * 类<code>StrUtil</code>描述：字符串处理辅助类。
 */
public class StrUtil {
    /**
     * 
     * null转""
     * @param str:字符串
     * @return String
     */
    public static String null2Str(String str) {
        if (str == null) {
            return "";
        }
        else {
            return str;
        }
    }
}

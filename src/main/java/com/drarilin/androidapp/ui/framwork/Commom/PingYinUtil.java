package com.drarilin.androidapp.ui.framwork.Commom;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音
 */
public class PingYinUtil {

    private static Transliterator transliterator;

    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    /**
     * 全拼，如"张三"得到"zhangsan"；非汉字原样保留（字母转小写）
     */
    public static String getPingYin(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            sb.append(spell(src.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * 每个字的拼音首字母，如"张三"得到"zs"；非汉字原样保留（字母转小写）
     */
    public static String converterToFirstSpell(String chines) {
        if (TextUtils.isEmpty(chines)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chines.length(); i++) {
            String s = spell(chines.charAt(i));
            if (s.length() > 0) {
                sb.append(s.charAt(0));
            }
        }
        return sb.toString();
    }

    private static String spell(char c) {
        if (c < 0x80) {
            return String.valueOf(Character.toLowerCase(c));
        }
        return getTransliterator().transliterate(String.valueOf(c)).trim();
    }
}

/*
 * Turns Chinese text into pinyin with pinyin4j. getPingYin appends full syllables and
 * converterToFirstSpell their first letters, both through spell, which uses one shared lowercase,
 * toneless format. Characters spell gives no reading for are appended unchanged.
 */
package com.drarilin.androidapp.ui.framwork.Commom;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（小写、无声调）；非汉字原样保留
 */
public class PingYinUtil {

    /**
     * Shared by every call; configured once in the static block below.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 全拼，如"张三"得到"zhangsan"；null得到空串
     */
    public static String getPingYin(String src) {
        StringBuilder sb = new StringBuilder();
        if (src != null) {
            for (char c : src.toCharArray()) {
                String py = spell(c);
                sb.append(py != null ? py : String.valueOf(c));
            }
        }
        return sb.toString();
    }

    /**
     * 每个汉字拼音的首字母，如"张三"得到"zs"；null得到空串
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder sb = new StringBuilder();
        if (chines != null) {
            for (char c : chines.toCharArray()) {
                String py = spell(c);
                sb.append(py != null ? py.charAt(0) : c);
            }
        }
        return sb.toString();
    }

    /** 汉字的第一个读音，非汉字为null */
    private static String spell(char c) {
        // Characters up to 128, such as ASCII letters, digits and punctuation, skip the lookup and
        // are kept as they are.
        if (c <= 128) {
            return null;
        }
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // A character with several readings yields several entries; only the first is used.
            // Null, empty or blank first results count as no reading.
            return pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0 ? pinyins[0] : null;
        } catch (Exception e) {
            // Any exception from the lookup is treated as no reading, so the character is kept as
            // is.
            return null;
        }
    }
}

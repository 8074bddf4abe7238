/*
 * String utilities for masking card numbers, phone numbers and names, checking digit patterns,
 * inserting spaces, and building an encrypted request payload. getEncryptParam relies on
 * getOrderString to sort the keys, so the MD5 digest it embeds is computed in a fixed order.
 */
package com.bradeno.mfsp.other.help;

import com.bradeno.mfsp.other.util.DESTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

/**
 * <p>
 * 字符串的帮助类
 */
public class StringHelper {

    /**
     * 银行卡加*
     *
     * @param accountno
     * @return
     */
    public static String getMaskCardString(String accountno) {
        // Only strings longer than 15 characters are masked as the first 3, eight stars and the
        // last 4; for example "1234567890123456" gives "123********3456".
        if (accountno.length() > 15)
            accountno = accountno.substring(0, 3) + "********" + accountno.substring(accountno.length() - 4, accountno.length());
        return accountno;
    }

    /**
     * 手机号加码
     *
     * @param mobile
     * @return
     */
    public static String getMaskPhoneNo(String mobile) {
        // Only exactly 11 characters are masked, so "12345678901" gives "123****8901"; other
        // lengths come back unchanged.
        if (mobile.length() == 11)
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
        return mobile;
    }

    /**
     * 姓名加码 （隐藏名字的第一位或前两位）
     *
     * @param name
     * @return
     */
    public static String getMaskName(String name) {
        // Lengths 2 to 4 lose the first character to one star, and 5 or more lose two, so "abcde"
        // gives "**cde". Length 0 or 1 comes back unchanged.
        if (name.length() > 1 && name.length() < 5)
            name = "*" + name.substring(1, name.length());
        else if (name.length() > 4)
            name = "**" + name.substring(2, name.length());
        return name;
    }

    /**
     * 从Map的key中读取字符串并排序
     *
     * @param map
     * @return
     */
    public static List<String> getOrderString(Map<String, String> map) {
        List<String> strArray = new ArrayList<String>();
        for (String str : map.keySet()) {
            strArray.add(str);
        }
        // A null comparator sorts the keys in natural String order.
        Collections.sort(strArray, null);
        return strArray;
    }

    /**
     * 判断是否全部由数字组成
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // The * allows zero digits, so the empty string counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches())
            return true;
        return false;
    }

    /**
     * 是否是顺序数字
     *
     * @param str 123456，987654
     * @return
     */
    public static boolean isOrderNumeric(String str) {
        // Each digit must be followed by its successor, with 9 wrapping to 0, and the final \d
        // closes the run. At least two digits are therefore needed: "7890" matches and "1" does
        // not.
        Pattern pattern = Pattern.compile("(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)|9(?=0))+\\d");
        Matcher isNum = pattern.matcher(str);

        if (!isNum.matches()) {
            // Same check for a descending run, with 0 wrapping to 9; for example "3210" and "109"
            // both match.
            pattern = Pattern.compile("(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)|0(?=9))+\\d");
            isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                return false;
            }
            return true;
        }
        return true;
    }

    public static boolean isOnlyOneChar(String str) {
        // Removes every occurrence of the first character and checks that nothing remains, so
        // "aaa" is true. A non-empty string is required because charAt(0) is read.
        return str.replaceAll(Pattern.quote(str.charAt(0) + ""), "").equals("");

    }

    /**
     * 第一步
     * 获取需要加密的参数
     *
     * @param paramMap 待加密的信息
     * @return
     */
    public static String getEncryptParam(Map<String, String> paramMap, String randomKey) {
        String result = "";
        try {
            List<String> lstdata = getOrderString(paramMap);
            int count = lstdata.size();
            StringBuilder md5string = new StringBuilder();
            JSONObject json = new JSONObject();
            for (String str : lstdata) {
                // Appends "key=value&" for each sorted key; a null value appends the text null.
                md5string.append(str).append("=").append(paramMap.get(str))
                        .append("&");
                json.put(str, paramMap.get(str));
            }
            // The trailing & is dropped before hashing. With an empty map the substring end is -1,
            // which throws, so the method returns the empty string.
            String location = DigestUtils.md5Hex(md5string.toString().substring(0, (md5string.length() - 1)));
            json.put("location", location);
            // The digest sits in the JSON under "location", replacing any parameter with that key,
            // and the JSON text is passed with randomKey to DESTool.encrypt_angelpay.
            return DESTool.encrypt_angelpay(json.toString(), randomKey);
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Inserts a space into a copy of source at each index where filter has a '-'. Positions come
     * straight from filter, so spaces inserted earlier are already counted. With filter
     * "####-####-####" and source "123456789012", spaces go at 4 and then 9, giving "1234 5678
     * 9012".
     */
    public static String getFromatString(String source, String filter) {
        List<Integer> indexs = new ArrayList<Integer>();
        for (int i = 0; i < filter.length(); i++) {
            if (("" + filter.charAt(i)).equals("-"))
                indexs.add(i);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < source.length(); i++) {
            sb.append(source.charAt(i) + "");
        }
        int count = 0;
        for (int i = 0; i < indexs.size(); i++) {
            // Stops at the first position past the end of the buffer. A position equal to the
            // buffer length appends a trailing space, so with the filter above, "1234" becomes
            // "1234 ".
            if (sb.length() >= indexs.get(i) + count) {
                sb.insert(indexs.get(i) + count, " ");
            } else {
                break;
            }
        }
        return sb.toString();
    }
}

package com.drarilin.androidapp.print;

import java.io.UnsupportedEncodingException;

public class util {

    /**
     * 获取真实的字符串的长度，中文占2位
     * @param str
     * @return
     */
    public static int length(String str) {
        // Characters from Greek Alpha up to the fullwidth yen sign count as 2 wide, covering CJK
        // and fullwidth forms; everything else counts as 1. Throws on null.
        String regEx = "[Α-￥]";
        int len = 0;
        String temp;
        for (int i = 0; i < str.length(); i++) {
            temp = str.charAt(i) + "" ;
            if(temp.matches(regEx)){
                len +=2;
            }else{
                len+=1;
            }
        }
        return len;
    }

    /**
     * 格式化前缀，长度不足 maxlen 时在前面补充字符
     *
     * @param maxlen
     * @param str
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String fomatPrintString(int maxlen, String str)
            throws UnsupportedEncodingException {
        if (str == null) {
            str = "";
        } else {
            // Pads with the character "中", one for each two missing width units; since each "中" is 2
            // wide, the result is never wider than maxlen.
            if (length(str) < maxlen) {// 长度不足时在前面补充字符
                StringBuffer sb = new StringBuffer();
                String zoreStr = "中";
                for (int i = 0; i < (maxlen - length(str)) / 2; i++) {
                    sb.append(zoreStr);
                }
                System.out.println(str);
                str = sb.toString().concat(str);
            }
        }

        return str;
    }

}

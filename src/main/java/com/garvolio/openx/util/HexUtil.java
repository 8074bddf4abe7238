/*
 * Stateless helpers: parseByte2HexStr always writes uppercase, and parseHexStr2Byte accepts either
 * case.
 */
package com.garvolio.openx.util;

/**
 * 十六进制文本与字节数组互转（大写，两位一字节）。
 */
public class HexUtil {

    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // The shift and the mask take the high and low nibble, so byte -1 gives FF rather than
            // a sign-extended value.
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr == null || hexStr.length() < 1) {
            return null;
        }
        // Two characters make one byte: an odd-length string drops its last character, a non-hex
        // pair throws NumberFormatException, and null or empty input returns null.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}

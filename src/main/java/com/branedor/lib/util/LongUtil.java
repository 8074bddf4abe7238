/*
 * Unboxes Long or Integer values, turning null into 0.
 */
package com.branedor.lib.util;

public class LongUtil {
    public static long zeroIfNull(Long value) {
        return value == null ? 0 : value;
    }
    public static long zeroIfNullInteger(Integer value) {
        return value == null ? 0 : value;
    }
}

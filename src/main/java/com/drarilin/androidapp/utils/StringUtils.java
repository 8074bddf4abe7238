package com.drarilin.androidapp.utils;

/**
 * 字符串辅助：同 com.branedor.lib.util.StringUtils（本包的调用方经此引用）
 */
public class StringUtils extends com.branedor.lib.util.StringUtils {
}

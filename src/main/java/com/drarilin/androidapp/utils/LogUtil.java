package com.drarilin.androidapp.utils;

/**
 * 日志：同 com.branedor.lib.util.LogUtil（本包的调用方经此引用）
 */
public class LogUtil extends com.branedor.lib.util.LogUtil {
}

package com.drarilin.androidapp.ui.framwork.Commom;

/**
 * 日志工具，与 com.branedor.lib.util.LogUtil 相同（LogD、sendLog）
 */
public class LogUtil extends com.branedor.lib.util.LogUtil {
}

package com.branedor.driver.utils;

/**
 * 运力模块的屏幕适配，沿用 com.branedor.lib.util.AbViewUtil（设计稿720像素宽）
 */
public class AbViewUtil extends com.branedor.lib.util.AbViewUtil {
}

package com.branedor.xline.enums;

/**
 * 检查结果状态
 */
public enum CheckResultStatus {
    Normal,     //正常
    Abnormal    //异常
}

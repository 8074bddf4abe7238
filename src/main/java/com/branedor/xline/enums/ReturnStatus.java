package com.branedor.xline.enums;

/**
 * 返回单状态
 */
public enum ReturnStatus {
    /**
     * ordinal() gives NoReturn 0 and Returned 1.
     */
    NoReturn,           //未返回

    Returned            //已返回

}

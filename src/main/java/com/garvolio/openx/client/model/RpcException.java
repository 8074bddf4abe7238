/*
 * Carries a server error code and message; the one-argument constructor splits a CODE:text string
 * so that callers can branch on getCode.
 */
package com.garvolio.openx.client.model;

/**
 * 远程调用异常：code 为服务端的错误码（如 USER_LOGIN_OTHER_DEVICE），errorMsg 为提示信息。
 * 只给出一段 "CODE:信息" 文本时，冒号前的码被拆出。
 */
public class RpcException extends RuntimeException {

    private static final long serialVersionUID = 2960425373592373716L;

    private final String code;

    private final String errorMsg;

    public RpcException(String msg) {
        this(textOf(msg), codeOf(msg), null);
    }

    public RpcException(String msg, String code) {
        this(msg, code, null);
    }

    public RpcException(String msg, String code, Throwable cause) {
        super(msg, cause);
        this.code = code;
        this.errorMsg = msg;
    }

    private static String codeOf(String msg) {
        int i = msg == null ? -1 : msg.indexOf(':');
        // The prefix must be one or more word characters (ASCII letters, digits or underscore).
        // USER_LOGIN_OTHER_DEVICE:已在其他设备登录 gives that code and the text after the colon, while Not
        // found: x, a Chinese prefix or null falls back to the code RpcException with the whole
        // message.
        return i > 0 && msg.substring(0, i).matches("\\w+") ? msg.substring(0, i) : "RpcException";
    }

    private static String textOf(String msg) {
        int i = msg == null ? -1 : msg.indexOf(':');
        return i > 0 && msg.substring(0, i).matches("\\w+") ? msg.substring(i + 1) : msg;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

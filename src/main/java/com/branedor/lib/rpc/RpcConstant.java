/*
 * Server result codes that RpcActivity.showRpcMsg compares with TextUtils.equals to choose how the
 * UI responds.
 */
package com.branedor.lib.rpc;

public class RpcConstant {
    public static final String CODE_USER_LOGIN_OTHER_DEVICE = "USER_LOGIN_OTHER_DEVICE";
    public static final String CODE_OSS_VERIFY_COMPANY_RESULT = "OSS_VERIFY_COMPANY_RESULT";
    /**
     * Network failures arrive with this code, and showRpcMsg deliberately shows no extra prompt
     * for it.
     */
    public static final String NETWORK_CONNECTION_ISSUE ="RuntimeException";
    public static final String CODE_EXPIRED_COMPANY_USER_WARN = "EXPIRED_COMPANY_USER_WARN";
    public static final String CODE_SYSTEM_MUST_LOGIN = "SYSTEM_MUST_LOGIN";
    public static final String APP_SUBMIT_SUCCESS = "app_submit_success";
    public static final String CODE_CARGOINFO_POST_TOO_MANY = "CARGOINFO_POST_TOO_MANY";

    public static final String CODE_COMMON_TRANSIT_DIALOG = "COMMON_TRANSIT_DIALOG";
}

/*
 * fastjson fills these public fields by name from the reqUrl JSON in HylPayActivity.wxPay.
 */
package com.branedor.app.pay;

import java.io.Serializable;

/**
 * 银联返回的微信支付相关参数
 */
public class PayParamsForWX implements Serializable {

    public String parentId;
    public String noncestr;
    public String appid;
    public String sign;
    public String preparId;
    public String packageValue;
    public String timestamp;

}

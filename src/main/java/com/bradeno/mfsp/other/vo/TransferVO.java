/*
 * Collects the inputs of a transfer: order id, source and target mobile accounts, recipient name,
 * amount, payment pin and page key, bank details, transfer type, SMS options, a remark and a
 * save-card flag. All of these are strings that start empty. toString turns 11 of the 18 fields
 * into a JSON object string, and the account holder name and bank name are first passed through
 * BASE64.encode.
 */
package com.bradeno.mfsp.other.vo;

import com.bradeno.mfsp.other.util.BASE64;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 此类描述的是：转账模型类
 */
public class TransferVO implements Serializable{

    private String orderid = ""; // 订单号

    private String openmobile_from = ""; // 转出账号

    private String openmobile_to = ""; // 转入账号

    private String trans_to_username = ""; // 转入方用户名

    private String transfer_money = ""; // 转账金额

    private String pay_pin = ""; // 支付密码

    private String pagekey = ""; // 加密随机码
    /**
     * cstradecode and cstradetype, like trans_to_username and the SMS, remark and save-card
     * fields, travel only through their accessors and are left out of the JSON that toString
     * builds.
     */
    private String cstradecode = "";

    private String cstradetype = "";
    private String bankno = ""; // 银行编号
    private String bankcard = ""; // 银行账户号
    private String bankcusname = ""; // 银行账户名
    private String bankname = ""; // 银行名称
    private String transtype = ""; // 转账类型

    /**
     * isSendSMS is a String flag rather than a boolean, and smsMobile is kept separate from
     * openmobile_from and openmobile_to.
     */
    private String isSendSMS = ""; // 是否发送短信
    private String smsMobile = ""; // 短信接收手机号
    private String transremark = ""; // 转账留言

    /**
     * A String, not a boolean; nothing here limits its values.
     */
    private String bSaveCard = ""; // 是否保存银行卡

    /**
     * 以JSON串形式输出转账参数，户名和银行名称经BASE64编码
     */
    @Override
    public String toString() {
        // Stays empty if any step below throws, so a failure yields an empty string instead of an
        // exception.
        String s = "";
        try {
            // JSONObject.put declares a checked JSONException, which is one reason the body sits
            // in a try block.
            JSONObject jo = new JSONObject();
            // Keys repeat the field names exactly, and these values are written as stored, without
            // encoding.
            jo.put("orderid", orderid);
            jo.put("openmobile_from", openmobile_from);
            jo.put("openmobile_to", openmobile_to);
            jo.put("transfer_money", transfer_money);
            jo.put("pay_pin", pay_pin);
            jo.put("pagekey", pagekey);
            jo.put("transtype", transtype);
            jo.put("bankno", bankno);
            jo.put("bankcard", bankcard);
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so a name
            // in Chinese is encoded as its UTF-8 bytes. A null bankcusname or bankname throws
            // here, and the whole result falls back to the empty string.
            jo.put("bankcusname", BASE64.encode(bankcusname.getBytes()));
            jo.put("bankname", BASE64.encode(bankname.getBytes()));
            s = jo.toString();
        } catch (Exception e) {
        }
        return s;
    }

    public String getOpenmobile_to() {
        return openmobile_to;
    }

    public void setOpenmobile_to(String openmobile_to) {
        this.openmobile_to = openmobile_to;
    }

    public String getOpenmobile_from() {
        return openmobile_from;
    }

    public void setOpenmobile_from(String openmobile_from) {
        this.openmobile_from = openmobile_from;
    }

    public String getTransfer_money() {
        return transfer_money;
    }

    public void setTransfer_money(String transfer_money) {
        this.transfer_money = transfer_money;
    }

    public String getPagekey() {
        return pagekey;
    }

    public void setPagekey(String pagekey) {
        this.pagekey = pagekey;
    }

    public String getPay_pin() {
        return pay_pin;
    }

    public void setPay_pin(String pay_pin) {
        this.pay_pin = pay_pin;
    }

    public String getCstradecode() {
        return cstradecode;
    }

    public void setCstradecode(String cstradecode) {
        this.cstradecode = cstradecode;
    }

    public String getCstradetype() {
        return cstradetype;
    }

    public void setCstradetype(String cstradetype) {
        this.cstradetype = cstradetype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getBankcusname() {
        return bankcusname;
    }

    public void setBankcusname(String bankcusname) {
        this.bankcusname = bankcusname;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getTrans_to_username() {
        return trans_to_username;
    }

    public void setTrans_to_username(String trans_to_username) {
        this.trans_to_username = trans_to_username;
    }

    public String getIsSendSMS() {
        return isSendSMS;
    }

    public void setIsSendSMS(String isSendSMS) {
        this.isSendSMS = isSendSMS;
    }

    public String getSmsMobile() {
        return smsMobile;
    }

    public void setSmsMobile(String smsMobile) {
        this.smsMobile = smsMobile;
    }

    public String getTransremark() {
        return transremark;
    }

    public void setTransremark(String transremark) {
        this.transremark = transremark;
    }

    public String getbSaveCard() {
        return bSaveCard;
    }

    public void setbSaveCard(String bSaveCard) {
        this.bSaveCard = bSaveCard;
    }

}

/*
 * A selectable bank entry that holds code, name, qinsuanbankcode, remark and ishot as strings, on
 * top of the BaseItemVO fields.
 */
package com.bradeno.mfsp.other.vo;

import java.io.Serializable;

public class BankVo extends BaseItemVO implements Serializable {
    private String bankname;
    private String bankcode;
    private String remark;
    private String qinsuanbankcode;
    private String ishot;

    /**
     * Arguments come in the order code, name, qinsuanbankcode, remark, ishot. The inherited fields
     * keep their defaults, so displaytext stays empty and key stays null.
     */
    public BankVo(String bankcode, String bankname, String qinsuanbankcode, String remark, String ishot) {
        this.bankcode = bankcode;
        this.bankname = bankname;
        this.remark = remark;
        this.ishot = ishot;
        setQinsuanbankcode(qinsuanbankcode);
    }

    public String getBankName() {
        return this.bankname;
    }

    public void setBankName(String bankname) {
        this.bankname = bankname;
    }

    public String getBankCode() {
        return this.bankcode;
    }

    public void setBankCode(String bankcode) {
        this.bankcode = bankcode;
    }

    /**
     * Overrides BaseItemVO's toString, so a list adapter that labels items by toString shows the
     * bank name, not displaytext.
     */
    @Override
    public String toString() {
        return this.bankname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQinsuanbankcode() {
        return qinsuanbankcode;
    }

    public void setQinsuanbankcode(String qinsuanbankcode) {
        this.qinsuanbankcode = qinsuanbankcode;
    }

    public String getIshot() {
        return ishot;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }
}

package com.branedor.xline.model;

/**
 * @description: 对账金额
 */
public class LogisticsCheckTotal extends BaseModel {
    private static final long serialVersionUID = 4429462228072433912L;
    /**
     * 公开应收
     */
    private Long openReceivable;
    /**
     * 受限制应收
     */
    private Long closeReceivable;
    /**
     * 公开应付
     */
    private Long openPayable;
    /**
     * 受限制应付
     */
    private Long closePayable;
    /**
     * 总应收
     */
    private Long allReceivable;
    /**
     * 总应付
     */
    private Long allPayable;

    /**
     * 应收减去应付
     */
    private Long allTotal;

    /**
     * 公开应收减去应付
     */
    private Long openReceivableClosePayable;
    /**
     * 受限制应收减去应付
     */
    private Long closeReceivableClosePayable;

    /**
     * Passing null here switches getAllTotal back to its derived value.
     */
    public void setAllTotal(Long allTotal) {
        this.allTotal = allTotal;
    }

    /**
     * Falls back to allReceivable minus allPayable only while allTotal is null, with each null part
     * counted as 0. So receivable 500 and payable null gives 500, and both null gives 0, never
     * null. Once setAllTotal stores a non-null value, that value is returned as is, even if it
     * disagrees with the parts. Long subtraction can overflow without warning.
     */
    public Long getAllTotal() {
        return null == allTotal ? (null == allReceivable ? 0 : allReceivable)
                - (null == allPayable ? 0 : allPayable) : allTotal;
    }

    public Long getOpenReceivable() {
        return openReceivable;
    }

    public void setOpenReceivable(Long openReceivable) {
        this.openReceivable = openReceivable;
    }

    public Long getCloseReceivable() {
        return closeReceivable;
    }

    public void setCloseReceivable(Long closeReceivable) {
        this.closeReceivable = closeReceivable;
    }

    public Long getOpenPayable() {
        return openPayable;
    }

    public void setOpenPayable(Long openPayable) {
        this.openPayable = openPayable;
    }

    public Long getClosePayable() {
        return closePayable;
    }

    public void setClosePayable(Long closePayable) {
        this.closePayable = closePayable;
    }

    public Long getAllReceivable() {
        return allReceivable;
    }

    public void setAllReceivable(Long allReceivable) {
        this.allReceivable = allReceivable;
    }

    public Long getAllPayable() {
        return allPayable;
    }

    public void setAllPayable(Long allPayable) {
        this.allPayable = allPayable;
    }

    /**
     * Stored as set; not derived from the open fields.
     */
    public Long getOpenReceivableClosePayable() {
        return openReceivableClosePayable;
    }

    public void setOpenReceivableClosePayable(Long openReceivableClosePayable) {
        this.openReceivableClosePayable = openReceivableClosePayable;
    }

    public Long getCloseReceivableClosePayable() {
        return closeReceivableClosePayable;
    }

    public void setCloseReceivableClosePayable(Long closeReceivableClosePayable) {
        this.closeReceivableClosePayable = closeReceivableClosePayable;
    }

}

/*
 * Holds four notification switches, each a boxed Boolean read and written through its own getter
 * and setter.
 */
package com.branedor.xline.model;

public class TicketNotify extends BaseModel {

    private static final long serialVersionUID = 2860943868255454631L;
    /**
     * Being Boolean rather than boolean, each flag can be null as well as true or false, and
     * unboxing a null one in a condition throws NullPointerException, so callers must decide what
     * null means.
     */
    private Boolean deliverNotifyShipper;
    private Boolean deliverNotifyConsignee;
    private Boolean signNotifyShipper;
    private Boolean arriveNotifyConsignee;

    public Boolean getDeliverNotifyShipper() {
        return deliverNotifyShipper;
    }

    public void setDeliverNotifyShipper(Boolean deliverNotifyShipper) {
        this.deliverNotifyShipper = deliverNotifyShipper;
    }

    public Boolean getDeliverNotifyConsignee() {
        return deliverNotifyConsignee;
    }

    public void setDeliverNotifyConsignee(Boolean deliverNotifyConsignee) {
        this.deliverNotifyConsignee = deliverNotifyConsignee;
    }

    public Boolean getSignNotifyShipper() {
        return signNotifyShipper;
    }

    public void setSignNotifyShipper(Boolean signNotifyShipper) {
        this.signNotifyShipper = signNotifyShipper;
    }

    public Boolean getArriveNotifyConsignee() {
        return arriveNotifyConsignee;
    }

    public void setArriveNotifyConsignee(Boolean arriveNotifyConsignee) {
        this.arriveNotifyConsignee = arriveNotifyConsignee;
    }

}

/*
 * Groups six PaginatorWithSum results typed on TruckRequire and Long. There is one for each
 * truck-requirement list: waiting to start, not yet accepted, waiting to load, waiting for
 * dispatch, closed and cancelled. A single object can therefore carry the results for every list
 * at once. The fields start null and are set independently, so any of them may be missing. Nothing
 * here checks that they come from the same query settings.
 */
package com.branedor.xline.model;

/**
 * @description: 各列表总数
 */
public class MyTruckRequireTotal extends BaseModel {
    private static final long serialVersionUID = 1626328842985597886L;

    /**
     * 待开始总数
     */
    private PaginatorWithSum<TruckRequire,Long> waitStartSum;
    /**
     * 待承接
     */
    private PaginatorWithSum<TruckRequire,Long> notAcceptSum;

    /**
     * 待装货
     */
    private PaginatorWithSum<TruckRequire,Long> waitLoadSum;
    /**
     * 待派车
     */
    private PaginatorWithSum<TruckRequire,Long> waitDeliverySum;
    /**
     * 已关闭
     */
    private PaginatorWithSum<TruckRequire,Long> closeSum;
    /**
     * 已取消
     */
    private PaginatorWithSum<TruckRequire,Long> cancelSum;

    /**
     * Although the name ends in Sum, the getter returns the stored paginator reference itself, not
     * just a number. The same holds for the other five getters.
     */
    public PaginatorWithSum<TruckRequire, Long> getWaitStartSum() {
        return waitStartSum;
    }

    public void setWaitStartSum(PaginatorWithSum<TruckRequire, Long> waitStartSum) {
        this.waitStartSum = waitStartSum;
    }

    public PaginatorWithSum<TruckRequire, Long> getNotAcceptSum() {
        return notAcceptSum;
    }

    public void setNotAcceptSum(PaginatorWithSum<TruckRequire, Long> notAcceptSum) {
        this.notAcceptSum = notAcceptSum;
    }

    public PaginatorWithSum<TruckRequire, Long> getWaitLoadSum() {
        return waitLoadSum;
    }

    public void setWaitLoadSum(PaginatorWithSum<TruckRequire, Long> waitLoadSum) {
        this.waitLoadSum = waitLoadSum;
    }

    public PaginatorWithSum<TruckRequire, Long> getWaitDeliverySum() {
        return waitDeliverySum;
    }

    public void setWaitDeliverySum(PaginatorWithSum<TruckRequire, Long> waitDeliverySum) {
        this.waitDeliverySum = waitDeliverySum;
    }

    public PaginatorWithSum<TruckRequire, Long> getCloseSum() {
        return closeSum;
    }

    public void setCloseSum(PaginatorWithSum<TruckRequire, Long> closeSum) {
        this.closeSum = closeSum;
    }

    public PaginatorWithSum<TruckRequire, Long> getCancelSum() {
        return cancelSum;
    }

    /**
     * Like the other setters, this stores the given paginator reference directly. A null argument
     * leaves the cancelled list unset.
     */
    public void setCancelSum(PaginatorWithSum<TruckRequire, Long> cancelSum) {
        this.cancelSum = cancelSum;
    }
}

/*
 * Holds the loading figures for one truck: its id, the starting route id, separate pay amounts for
 * the start, arrival and return legs, and a remark. It is a plain holder: the three amounts are
 * independent nullable Longs, and no total is computed from them.
 */
package com.branedor.xline.model;

/** 
 * UploadTruckLoading
 * 
 * 车辆在站配载
 */
public class UploadTruckLoading extends BaseModel{

    private static final long serialVersionUID = -5351916721768417564L;
    private Long truckId;//车辆Id
    private Long startTruckRouteId;//始发路由的id
    /**
     * Each amount is stored exactly as set, with no unit conversion or sign check in this class.
     */
    private Long startPayAmount;//始发配载费用
    private Long arrivePayAmount;//到达站配载费用
    private Long backPayAmount;//回程配载费用
    private String remark;//备注

    public Long getTruckId() {
        return truckId;
    }

    public void setTruckId(Long truckId) {
        this.truckId = truckId;
    }

    public Long getStartTruckRouteId() {
        return startTruckRouteId;
    }

    public void setStartTruckRouteId(Long startTruckRouteId) {
        this.startTruckRouteId = startTruckRouteId;
    }

    public Long getStartPayAmount() {
        return startPayAmount;
    }

    public void setStartPayAmount(Long startPayAmount) {
        this.startPayAmount = startPayAmount;
    }

    public Long getArrivePayAmount() {
        return arrivePayAmount;
    }

    public void setArrivePayAmount(Long arrivePayAmount) {
        this.arrivePayAmount = arrivePayAmount;
    }

    public Long getBackPayAmount() {
        return backPayAmount;
    }

    public void setBackPayAmount(Long backPayAmount) {
        this.backPayAmount = backPayAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    
}

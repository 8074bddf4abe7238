/*
 * Describes one truck trip: the truck, contract, cargo totals, route, a count of waybills on
 * board, sending and arriving sites, a TruckLoadingStatus, a start route kept both by id and as an
 * object, two waiting-check counts, insurance details with a flag, and a remark. Only
 * currentSitewaitCheckCount and isInsure have initial values (0 and false); every other field is
 * null until set, and no setter checks or derives anything.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.TruckLoadingStatus;

/**
 * 车次
 */
public class TruckLoading extends BaseModel {
    private static final long serialVersionUID = 6297465680770221217L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 车辆
     */
    private MyTruck myTruck;
    /**
     * 出动合同
     */
    private Contract contract;
    /**
     * 货物汇总
     */
    private CargoTotal cargoTotal;

    /**
     * 线路
     */
    private Route route;

    /**
     * 车上运单数量
     */
    private Long total;

    /**
     * 发车网点
     */
    private Site fromSite;
    /**
     * 到达网点
     */
    private Site toSite;

    /**
     * 状态
     */
    private TruckLoadingStatus status;

    /**
     * Kept separate from startTruckRoute; setting the id does not load or change the object, nor
     * the reverse.
     */
    private Long startTruckRouteId;

    private StartTruckRoute startTruckRoute;

    /**
     * Starts at 0, so a new trip reads zero pending checks for the current site, while
     * allWaitCheckCount has no default and reads null until set.
     */
    private Long currentSitewaitCheckCount = 0L;

    private TruckLoadingInsure truckLoadingInsure;

    private Long allWaitCheckCount;
    
    private String remark;
    
    /**
     * 是否连接保险信息
     */
    private Boolean isInsure=false;

    /**
     * The flag is stored independently of truckLoadingInsure; a true flag with a null insurance
     * object, or the reverse, is not prevented here.
     */
    public Boolean getIsInsure() {
		return isInsure;
	}

	public void setIsInsure(Boolean isInsure) {
		this.isInsure = isInsure;
	}

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MyTruck getMyTruck() {
        return myTruck;
    }

    public void setMyTruck(MyTruck myTruck) {
        this.myTruck = myTruck;
    }

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public CargoTotal getCargoTotal() {
        return cargoTotal;
    }

    public void setCargoTotal(CargoTotal cargoTotal) {
        this.cargoTotal = cargoTotal;
    }

    public Route getRoute() {
        return route;
    }


    public void setRoute(Route route) {
        this.route = route;
    }


    public Long getTotal() {
        return total;
    }

    /**
     * A stored count, not computed from any list of waybills; callers set it themselves.
     */
    public void setTotal(Long total) {
        this.total = total;
    }


    public Site getFromSite() {
        return fromSite;
    }

    public void setFromSite(Site fromSite) {
        this.fromSite = fromSite;
    }

    public Site getToSite() {
        return toSite;
    }

    public void setToSite(Site toSite) {
        this.toSite = toSite;
    }

    public TruckLoadingStatus getStatus() {
        return status;
    }

    /**
     * Any TruckLoadingStatus, or null, is accepted; no order of status changes is enforced here.
     */
    public void setStatus(TruckLoadingStatus status) {
        this.status = status;
    }



    public Long getStartTruckRouteId() {
        return startTruckRouteId;
    }

    public void setStartTruckRouteId(Long startTruckRouteId) {
        this.startTruckRouteId = startTruckRouteId;
    }

    public StartTruckRoute getStartTruckRoute() {
        return startTruckRoute;
    }

    public void setStartTruckRoute(StartTruckRoute startTruckRoute) {
        this.startTruckRoute = startTruckRoute;
    }

    public Long getCurrentSitewaitCheckCount() {
        return currentSitewaitCheckCount;
    }

    public void setCurrentSitewaitCheckCount(Long currentSitewaitCheckCount) {
        this.currentSitewaitCheckCount = currentSitewaitCheckCount;
    }

    public TruckLoadingInsure getTruckLoadingInsure() {
        return truckLoadingInsure;
    }

    public void setTruckLoadingInsure(TruckLoadingInsure truckLoadingInsure) {
        this.truckLoadingInsure = truckLoadingInsure;
    }

    public Long getAllWaitCheckCount() {
        return allWaitCheckCount;
    }

    public void setAllWaitCheckCount(Long allWaitCheckCount) {
        this.allWaitCheckCount = allWaitCheckCount;
    }

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}

/*
 * Aggregate view of one cargo order for display. It holds the CargoInfo itself, its change log, a
 * view count, the shipping and receiving companies with their users, and any cancel or return
 * record. The class only holds references, and filling them is up to the caller.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class CargoInfoDetail extends BaseModel {

	private static final long serialVersionUID = -2428097062849285121L;

	private CargoInfo cargoInfo; // 货单

	/**
	 * 货单改变的日志
	 */
	List<CargoInfoLog> logList = new ArrayList<CargoInfoLog>();

	private Long viewCount; // 查看次数

	private LogisticsCompany shippingCompany; // 发货单位

	private LogisticsCompany freightCompany; // 收货单位

	private User shippingUser; // 发货单位封装用户

    /**
     * freightUser is public, unlike its siblings, so it can be read or replaced directly as well
     * as through getFreightUser.
     */
    public User freightUser; // 收货单位封装用户

	/**
	 * Package-private, so other classes in this package can reach it directly; it stays null until
	 * a cancel record is set.
	 */
	CargoCancelInfo cargoCancelInfo; // 退单信息

	public CargoCancelInfo getCargoCancelInfo() {
		return cargoCancelInfo;
	}

	public void setCargoCancelInfo(CargoCancelInfo cargoCancelInfo) {
		this.cargoCancelInfo = cargoCancelInfo;
	}

	public List<CargoInfoLog> getLogList() {
		return logList;
	}

	/**
	 * The field starts as an empty list, but passing null here makes getLogList return null
	 * afterwards.
	 */
	public void setLogList(List<CargoInfoLog> logList) {
		this.logList = logList;
	}

	public User getShippingUser() {
		return shippingUser;
	}

	public void setShippingUser(User shippingUser) {
		this.shippingUser = shippingUser;
	}

	public User getFreightUser() {
		return freightUser;
	}

	public void setFreightUser(User freightUser) {
		this.freightUser = freightUser;
	}

	public LogisticsCompany getShippingCompany() {
		return shippingCompany;
	}

	public void setShippingCompany(LogisticsCompany shippingCompany) {
		this.shippingCompany = shippingCompany;
	}

	public LogisticsCompany getFreightCompany() {
		return freightCompany;
	}

	public void setFreightCompany(LogisticsCompany freightCompany) {
		this.freightCompany = freightCompany;
	}

	public CargoInfo getCargoInfo() {
		return cargoInfo;
	}

	public void setCargoInfo(CargoInfo cargoInfo) {
		this.cargoInfo = cargoInfo;
	}

    public Long getViewCount() {
        return viewCount;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }
}

/*
 * Carries one truck request as a mutable bean on top of BaseModel: identifiers, a String status,
 * pickup and delivery sites and locations, the company and driver it is tied to, a set of
 * timestamps, a group of Long money amounts and the request's log entries. Every method is a plain
 * getter or setter that reads or writes one field, so nothing is validated, derived or kept in
 * step, and no call order is required. Several facts are held twice, as an object and as an id, or
 * as a Date and a preformatted String, and whoever fills the bean must set both forms
 * consistently.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.truck.RequireType;

import java.util.Date;
import java.util.List;

public class TruckRequire extends BaseModel {

	/**
	 * Pins the Java serialization version; changing it makes streams written with the current
	 * value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = -7122157951638993333L;
	private Long id;
	/**
	 * Status is a free-form String; no setter checks it against a fixed set of values, so any
	 * text, including null, is accepted.
	 */
	private String status;
	private Long byUserId;
	private Long companyId;
	/**
	 * Linked company object, kept apart from companyId and logisticsCompanyId; setting one of the
	 * three leaves the others unchanged.
	 */
	private LogisticsCompany logisticsCompany;
	private Date createTime;
	/**
	 * Each Date field here has a String twin (createTimeStr, modifyTimeStr, acceptTimeStr,
	 * deliveryTimeStr, loadStartTimeStr, beginLoadDateStr, endLoadDateStr); the class never
	 * formats or parses between them, so the caller must fill the String if it is to be read.
	 */
	private String createTimeStr;
	private Date modifyTime;
	private String modifyTimeStr;
	private Date acceptTime;
	private String acceptTimeStr;
	private Date deliveryTime;
	private String deliveryTimeStr;
	/**
	 * Site objects for the two route ends; fromSiteId, toSiteId, fromCode, toCode, fromAddress and
	 * toAddress below are stored independently and are never read from these objects.
	 */
	private Site fromSite; 
	private Site toSite;
	/**
	 * loadingTime has no String twin, unlike most other timestamps in this class.
	 */
	private Date loadingTime;
	
	private Date loadStartTime;
	private String loadStartTimeStr;
	private String truckModel;
	private String truckLength;
	/**
	 * Cargo type is stored as a numeric code; the meaning of each value is not defined in this
	 * class.
	 */
	private Long cargoType;
	private Long cargoPrice;
	/**
	 * Starts as Boolean.FALSE rather than null, so a freshly built bean reads as not deleted;
	 * setDeleted(null) can still make getDeleted return null.
	 */
	private Boolean deleted = false;
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list are visible
	 * through getTruckrequirelogList; it is null until set.
	 */
	private List<Truckrequirelog> truckrequirelogList;
	
	private Long truckTrailerVehicleNum;
	
	/**
	 * Location objects sit alongside the Site objects and the longitude/latitude pair; none of
	 * them is derived from another.
	 */
	private Location fromLocation;
	private Location toLocation;

	private Date beginLoadDate;
	private String beginLoadDateStr;
	private Date endLoadDate;
	private String endLoadDateStr;
	private Long truckModelId;
	private Long price;
	private String description;
	private Long fromSiteId;
	private String fromCode;
	private String fromAddress;
	private String toAddress;
	private Long toSiteId;
	private String toCode;
	/**
	 * truckDriverId and truckdriverId (further down) are two distinct fields whose names differ
	 * only in letter case; each has its own getter and setter, so writing one does not change the
	 * other.
	 */
	private Long truckDriverId;
	private String driverPhone;
	/**
	 * Boxed Double coordinates, null until set; no range is checked.
	 */
	private Double longitude;
	private Double latitude;
	private Long driverUserId;
	private Long truckdriverId;
	private Long logisticsCompanyId;
	private Long deliveryUserId;
	/**
	 * Driver object kept separately from the driver id fields and from driverName, driverPhone and
	 * driverPlateNo, none of which is read through this object.
	 */
	private Truckdriver truckdriver;
	private Long truckdriverPrice;
	private Long truckRequireRouteId;
	private TruckRequireRoute truckRequireRoute;
	private String receiveStatus;
	
	/**
	 * Money amounts below are stored exactly as given: totalPrice is not computed from oilPrice,
	 * weight, platformPrice, subsidyPrice or weightPrice, and each may be null when unset.
	 */
	private Long oilPrice; //路途用油金额
	private Long weight; //基础运价金额
	private Long platformPrice; //平台费金额
	private Long subsidyPrice; //补贴金额
	private Long weightPrice; //货物运输费
	private String driverName;
	private String driverPlateNo;
	private Long payPrice; //提现金额
	private Long deposit; //押金金额
	private Long totalPrice; //运输费金额
	private RequireType requireType;
	private Long driverArrivePrice;//到达提现金额
	private Long driverWalletPrice;//到达钱包金额（运输费）
	/**
	 * These two markers are primitive booleans, so they default to false and cannot be null,
	 * unlike the Boolean deleted field; their getters therefore use the is prefix.
	 */
	private boolean companyIsEaluation;//货主是否评论
	private boolean driverIsEaluation;//司机是否评论
	private Date arrivalTime;//到达时间
	private Date arrivalFromTime;//到达装货时间
	/**
	 * Boxed count, null rather than zero when never set.
	 */
	private Long finishOrderNum;//完成订单数
	/**
	 * Two Long flags whose allowed values are not defined in this class; any number, or null, is
	 * accepted.
	 */
	private Long codFlag;
	private Long payFlag;
	
	public RequireType getRequireType() {
		return requireType;
	}

	public void setRequireType(RequireType requireType) {
		this.requireType = requireType;
	}

	public Long getTruckTrailerVehicleNum() {
		return truckTrailerVehicleNum;
	}

	public void setTruckTrailerVehicleNum(Long truckTrailerVehicleNum) {
		this.truckTrailerVehicleNum = truckTrailerVehicleNum;
	}

	public Long getCargoType() {
		return cargoType;
	}

	public void setCargoType(Long cargoType) {
		this.cargoType = cargoType;
	}

	public Long getCargoPrice() {
		return cargoPrice;
	}

	public void setCargoPrice(Long cargoPrice) {
		this.cargoPrice = cargoPrice;
	}

	/**
	 * Returns the same list instance that was set, not a copy, so edits made by the caller change
	 * this bean's state.
	 */
	public List<Truckrequirelog> getTruckrequirelogList() {
		return truckrequirelogList;
	}

	public void setTruckrequirelogList(List<Truckrequirelog> truckrequirelogList) {
		this.truckrequirelogList = truckrequirelogList;
	}

	public TruckRequireRoute getTruckRequireRoute() {
		return truckRequireRoute;
	}

	public void setTruckRequireRoute(TruckRequireRoute truckRequireRoute) {
		this.truckRequireRoute = truckRequireRoute;
	}

	public Date getLoadingTime() {
		return loadingTime;
	}

	public void setLoadingTime(Date loadingTime) {
		this.loadingTime = loadingTime;
	}


	public Location getFromLocation() {
		return fromLocation;
	}

	public void setFromLocation(Location fromLocation) {
		this.fromLocation = fromLocation;
	}

	public Location getToLocation() {
		return toLocation;
	}

	public void setToLocation(Location toLocation) {
		this.toLocation = toLocation;
	}

	public String getBeginLoadDateStr() {
		return beginLoadDateStr;
	}

	public void setBeginLoadDateStr(String beginLoadDateStr) {
		this.beginLoadDateStr = beginLoadDateStr;
	}

	public String getEndLoadDateStr() {
		return endLoadDateStr;
	}

	public void setEndLoadDateStr(String endLoadDateStr) {
		this.endLoadDateStr = endLoadDateStr;
	}

	public String getModifyTimeStr() {
		return modifyTimeStr;
	}

	public void setModifyTimeStr(String modifyTimeStr) {
		this.modifyTimeStr = modifyTimeStr;
	}

	public String getAcceptTimeStr() {
		return acceptTimeStr;
	}

	public void setAcceptTimeStr(String acceptTimeStr) {
		this.acceptTimeStr = acceptTimeStr;
	}

	/**
	 * Reads truckdriverId (lower-case d); getTruckDriverId further down reads the other, separate
	 * field.
	 */
	public Long getTruckdriverId() {
		return truckdriverId;
	}

	public void setTruckdriverId(Long truckdriverId) {
		this.truckdriverId = truckdriverId;
	}

	public Long getLogisticsCompanyId() {
		return logisticsCompanyId;
	}

	public void setLogisticsCompanyId(Long logisticsCompanyId) {
		this.logisticsCompanyId = logisticsCompanyId;
	}

	public Date getLoadStartTime() {
		return loadStartTime;
	}

	public void setLoadStartTime(Date loadStartTime) {
		this.loadStartTime = loadStartTime;
	}

	public Date getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public Long getDeliveryUserId() {
		return deliveryUserId;
	}

	public void setDeliveryUserId(Long deliveryUserId) {
		this.deliveryUserId = deliveryUserId;
	}

	public String getLoadStartTimeStr() {
		return loadStartTimeStr;
	}

	public void setLoadStartTimeStr(String loadStartTimeStr) {
		this.loadStartTimeStr = loadStartTimeStr;
	}

	public String getDeliveryTimeStr() {
		return deliveryTimeStr;
	}

	public void setDeliveryTimeStr(String deliveryTimeStr) {
		this.deliveryTimeStr = deliveryTimeStr;
	}

	public Site getToSite() {
		return toSite;
	}

	public void setToSite(Site toSite) {
		this.toSite = toSite;
	}

	public Site getFromSite() {
		return fromSite;
	}

	public void setFromSite(Site fromSite) {
		this.fromSite = fromSite;
	}

	public LogisticsCompany getLogisticsCompany() {
		return logisticsCompany;
	}

	public void setLogisticsCompany(LogisticsCompany logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getDriverUserId() {
		return driverUserId;
	}

	public void setDriverUserId(Long driverUserId) {
		this.driverUserId = driverUserId;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public Truckdriver getTruckdriver() {
		return truckdriver;
	}

	public void setTruckdriver(Truckdriver truckdriver) {
		this.truckdriver = truckdriver;
	}

	public Long getTruckdriverPrice() {
		return truckdriverPrice;
	}

	public void setTruckdriverPrice(Long truckdriverPrice) {
		this.truckdriverPrice = truckdriverPrice;
	}

	public Long getTruckRequireRouteId() {
		return truckRequireRouteId;
	}

	public void setTruckRequireRouteId(Long truckRequireRouteId) {
		this.truckRequireRouteId = truckRequireRouteId;
	}

	public String getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(String receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public Date getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(Date acceptTime) {
		this.acceptTime = acceptTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public Date getBeginLoadDate() {
		return beginLoadDate;
	}

	public void setBeginLoadDate(Date beginLoadDate) {
		this.beginLoadDate = beginLoadDate;
	}

	public Date getEndLoadDate() {
		return endLoadDate;
	}

	public void setEndLoadDate(Date endLoadDate) {
		this.endLoadDate = endLoadDate;
	}

	public Long getTruckModelId() {
		return truckModelId;
	}

	public void setTruckModelId(Long truckModelId) {
		this.truckModelId = truckModelId;
	}

	public String getTruckModel() {
		return truckModel;
	}

	public void setTruckModel(String truckModel) {
		this.truckModel = truckModel;
	}

	public String getTruckLength() {
		return truckLength;
	}

	public void setTruckLength(String truckLength) {
		this.truckLength = truckLength;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public Long getFromSiteId() {
		return fromSiteId;
	}

	public void setFromSiteId(Long fromSiteId) {
		this.fromSiteId = fromSiteId;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public Long getToSiteId() {
		return toSiteId;
	}

	public void setToSiteId(Long toSiteId) {
		this.toSiteId = toSiteId;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

	/**
	 * Reads truckDriverId (upper-case D), not the truckdriverId field returned by
	 * getTruckdriverId.
	 */
	public Long getTruckDriverId() {
		return truckDriverId;
	}

	public void setTruckDriverId(Long truckDriverId) {
		this.truckDriverId = truckDriverId;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Uses the get prefix because the field is the boxed Boolean type; it returns null only after
	 * setDeleted(null).
	 */
	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Long getByUserId() {
		return byUserId;
	}

	public void setByUserId(Long byUserId) {
		this.byUserId = byUserId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public Date getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(Date arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public Long getOilPrice() {
		return oilPrice;
	}

	public void setOilPrice(Long oilPrice) {
		this.oilPrice = oilPrice;
	}

	/**
	 * Returns the weight field as stored; no unit conversion or check happens here.
	 */
	public Long getWeight() {
		return weight;
	}

	public void setWeight(Long weight) {
		this.weight = weight;
	}

	public Long getPlatformPrice() {
		return platformPrice;
	}

	public void setPlatformPrice(Long platformPrice) {
		this.platformPrice = platformPrice;
	}

	public Long getSubsidyPrice() {
		return subsidyPrice;
	}

	public void setSubsidyPrice(Long subsidyPrice) {
		this.subsidyPrice = subsidyPrice;
	}

	public Long getWeightPrice() {
		return weightPrice;
	}

	public void setWeightPrice(Long weightPrice) {
		this.weightPrice = weightPrice;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverPlateNo() {
		return driverPlateNo;
	}

	public void setDriverPlateNo(String driverPlateNo) {
		this.driverPlateNo = driverPlateNo;
	}

	public Long getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(Long payPrice) {
		this.payPrice = payPrice;
	}

	public Long getDeposit() {
		return deposit;
	}

	public void setDeposit(Long deposit) {
		this.deposit = deposit;
	}

	/**
	 * Returns totalPrice as last set; it is not recalculated from the individual charges.
	 */
	public Long getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Long totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public Long getDriverArrivePrice() {
		return driverArrivePrice;
	}

	public void setDriverArrivePrice(Long driverArrivePrice) {
		this.driverArrivePrice = driverArrivePrice;
	}

	public Long getDriverWalletPrice() {
		return driverWalletPrice;
	}

	public void setDriverWalletPrice(Long driverWalletPrice) {
		this.driverWalletPrice = driverWalletPrice;
	}

	/**
	 * The is-prefixed getter on a primitive boolean gives the bean property the name
	 * companyIsEaluation.
	 */
	public boolean isCompanyIsEaluation() {
		return companyIsEaluation;
	}

	public void setCompanyIsEaluation(boolean companyIsEaluation) {
		this.companyIsEaluation = companyIsEaluation;
	}

	public boolean isDriverIsEaluation() {
		return driverIsEaluation;
	}

	public void setDriverIsEaluation(boolean driverIsEaluation) {
		this.driverIsEaluation = driverIsEaluation;
	}

	public Date getArrivalFromTime() {
		return arrivalFromTime;
	}

	public void setArrivalFromTime(Date arrivalFromTime) {
		this.arrivalFromTime = arrivalFromTime;
	}

	public Long getFinishOrderNum() {
		return finishOrderNum;
	}

	public void setFinishOrderNum(Long finishOrderNum) {
		this.finishOrderNum = finishOrderNum;
	}

	public Long getCodFlag() {
		return codFlag;
	}

	public void setCodFlag(Long codFlag) {
		this.codFlag = codFlag;
	}

	public Long getPayFlag() {
		return payFlag;
	}

	public void setPayFlag(Long payFlag) {
		this.payFlag = payFlag;
	}
	
}

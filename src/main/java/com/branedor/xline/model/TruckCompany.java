/*
 * Describes a carrier contract record: a truck model, an inter-provincial route and a logistics
 * company, each kept both as a Long key and as a loaded object, plus sending and destination
 * sites, free-text addresses, contract start and end as both Date and String, a price, a
 * description and a contract type. All members are plain accessors with no validation or
 * conversion. The key/object pairs and the Date/String pairs are independent fields, so callers
 * fill them and keep them consistent themselves.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.truck.CompanyContractType;

import java.util.Date;

/**
 * 承运商
 */
public class TruckCompany extends BaseModel {

  /**
   * Fixed serialization version; if instances are serialized, changing it breaks reading data
   * written with the old value.
   */
  private static final long serialVersionUID = -3225469578319429803L;

  /**
   * 主键
   */
  private Long id;
  /**
   * 车型外键
   */
  private Long truckModelId;
  /**
   * 车型
   */
  private TruckModel truckModel;
  /**
   * 省际路由外键
   */
  private Long truckRequireRouteId;
  /**
   * 省际路由
   */
  private TruckRequireRoute truckRequireRoute;

  /**
   * 公司外键
   */
  private Long logisticsCompanyId;

  /**
   * 公司
   */
  private LogisticsCompany logisticsCompany;
  /**
   * 发车网点
   */
  private Site fromSite;
  /**
   * 目的网点
   */
  private Site toSite;
  /**
   * 起始地址
   */
  private String fromLocationAddress;
  /**
   * 到达地址
   */
  private String toLocationAddress;
  /**
   * 开始时间
   */
  private Date contractBeginTime;
  /**
   * 开始时间字符串
   */
  private String contractBeginTimeStr;
  /**
   * 结束时间
   */
  private Date contractEndTime;

  /**
   * 价格
   */
  private Long price;

  /**
   * 合同结束时间
   */
  private String contractEndTimeStr;

  /**
   * 创建时间
   */
  private String createTimeStr;

  /**
   * 描述
   */
  private String description;

  /**
   * 合同类型
   */
  private CompanyContractType companyContractType;

  public CompanyContractType getCompanyContractType() {
    return companyContractType;
  }

  public void setCompanyContractType(CompanyContractType companyContractType) {
    this.companyContractType = companyContractType;
  }

  public String getFromLocationAddress() {
    return fromLocationAddress;
  }

  public void setFromLocationAddress(String fromLocationAddress) {
    this.fromLocationAddress = fromLocationAddress;
  }

  public String getToLocationAddress() {
    return toLocationAddress;
  }

  public void setToLocationAddress(String toLocationAddress) {
    this.toLocationAddress = toLocationAddress;
  }

  public Long getTruckModelId() {
    return truckModelId;
  }

  /**
   * Only stores the key; setting it leaves truckModel untouched, and setTruckModel likewise never
   * updates this id.
   */
  public void setTruckModelId(Long truckModelId) {
    this.truckModelId = truckModelId;
  }

  public Long getTruckRequireRouteId() {
    return truckRequireRouteId;
  }

  public void setTruckRequireRouteId(Long truckRequireRouteId) {
    this.truckRequireRouteId = truckRequireRouteId;
  }

  public Long getLogisticsCompanyId() {
    return logisticsCompanyId;
  }

  public void setLogisticsCompanyId(Long logisticsCompanyId) {
    this.logisticsCompanyId = logisticsCompanyId;
  }

  public String getContractBeginTimeStr() {
    return contractBeginTimeStr;
  }

  /**
   * Holds text alongside contractBeginTime; nothing here derives one from the other, so this
   * string stays null even when the Date is set.
   */
  public void setContractBeginTimeStr(String contractBeginTimeStr) {
    this.contractBeginTimeStr = contractBeginTimeStr;
  }

  public String getContractEndTimeStr() {
    return contractEndTimeStr;
  }

  public void setContractEndTimeStr(String contractEndTimeStr) {
    this.contractEndTimeStr = contractEndTimeStr;
  }

  public String getCreateTimeStr() {
    return createTimeStr;
  }

  public void setCreateTimeStr(String createTimeStr) {
    this.createTimeStr = createTimeStr;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Long getId() {
    return id;
  }

  /**
   * Boxed Long with no initial value, so a new instance reports a null id until one is assigned.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public TruckModel getTruckModel() {
    return truckModel;
  }

  public void setTruckModel(TruckModel truckModel) {
    this.truckModel = truckModel;
  }

  public TruckRequireRoute getTruckRequireRoute() {
    return truckRequireRoute;
  }

  public void setTruckRequireRoute(TruckRequireRoute truckRequireRoute) {
    this.truckRequireRoute = truckRequireRoute;
  }

  public Long getPrice() {
    return price;
  }

  /**
   * Boxed Long, so an unset price reads as null, and unboxing it in arithmetic throws
   * NullPointerException.
   */
  public void setPrice(Long price) {
    this.price = price;
  }

  public LogisticsCompany getLogisticsCompany() {
    return logisticsCompany;
  }

  public void setLogisticsCompany(LogisticsCompany logisticsCompany) {
    this.logisticsCompany = logisticsCompany;
  }

  /**
   * Returns the stored Date reference itself; mutating the returned object changes this record's
   * start time.
   */
  public Date getContractBeginTime() {
    return contractBeginTime;
  }

  public void setContractBeginTime(Date contractBeginTime) {
    this.contractBeginTime = contractBeginTime;
  }

  public Date getContractEndTime() {
    return contractEndTime;
  }

  /**
   * There is no check that the end time follows the begin time; any pair of Dates, or null, is
   * accepted.
   */
  public void setContractEndTime(Date contractEndTime) {
    this.contractEndTime = contractEndTime;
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



}

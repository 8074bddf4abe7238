/*
 * An extended vehicle record. It holds the plate number, length, load weight and volume, a
 * TruckType, an ownership PropertyType, the most recent MyDriver, a ShipType, identification,
 * credential and engine numbers, owner name and ID number, purchase date, use type, and the owning
 * site by both id and name. All fields are wrappers or references that start null. Each accessor
 * reads or writes exactly one field, with no validation and no derived value. Several fields
 * (engine number, owner ID number, property type, ship type, use type) also appear under the same
 * names in MyTruckCondition.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PropertyType;
import com.branedor.xline.enums.ShipType;

import java.util.Date;

/**
 * 车辆信息扩展类
 *
 */
public class MyTruck extends BaseModel {
    private static final long serialVersionUID = -8538616069501372746L;

    private Long id;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 车长
     */
    private Float length;

    /**
     * 载重量
     */
    private Float weight;

    /**
     * 车体容积
     */
    private Float cubage;

    /**
     * 货车类型
     */
    private TruckType truckType;

    /**
     * 隶属关系
     */
    private PropertyType propertyType;

    /**
     * 最近的司机
     */
    private MyDriver lastMyDriver;

    /**
     * 运输方式
     */
    private ShipType shipeType;

    /**
     * 车辆识别码
     */
    private String truckIdentificationNumber;

    /**
     * 证件号
     */
    private String credentialsNumber;

    /**
     * 发动机号
     */
    private String engineNumber;

    /**
     * 车辆所有人
     **/
    private String ownerName;

    /**
     * 车所有人身份证号码
     */
    private String ownerIdCardNo;
    /**
     * 购买日期
     */
    private Date buyDate;

    /**
     * 使用性质
     */
    private String truckUseType;

    /**
     * 所属站点ID
     */
    private Long serviceSiteId;

    /**
     * 所属站点名称
     */
    private String serviceSiteName;

    /**
     * The site id and the site name are separate fields with separate setters. Nothing keeps the
     * name in step when the id changes, so callers must set both together.
     */
    public Long getServiceSiteId() {
        return serviceSiteId;
    }

    public void setServiceSiteId(Long serviceSiteId) {
        this.serviceSiteId = serviceSiteId;
    }

    public String getServiceSiteName() {
        return serviceSiteName;
    }

    public void setServiceSiteName(String serviceSiteName) {
        this.serviceSiteName = serviceSiteName;
    }

    public String getTruckUseType() {
        return truckUseType;
    }

    public void setTruckUseType(String truckUseType) {
        this.truckUseType = truckUseType;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * The owner ID number is a free String. No format or length check is made here.
     */
    public String getOwnerIdCardNo() {
        return ownerIdCardNo;
    }

    public void setOwnerIdCardNo(String ownerIdCardNo) {
        this.ownerIdCardNo = ownerIdCardNo;
    }

    /**
     * Returns the stored Date reference itself. A caller who changes that Date also changes this
     * record's purchase date.
     */
    public Date getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(Date buyDate) {
        this.buyDate = buyDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * Length, weight and cubage are Float wrappers with no unit or range check here. Null means
     * the value was never set, not zero.
     */
    public Float getLength() {
        return length;
    }

    public void setLength(Float length) {
        this.length = length;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getCubage() {
        return cubage;
    }

    public void setCubage(Float cubage) {
        this.cubage = cubage;
    }

    public TruckType getTruckType() {
        return truckType;
    }

    public void setTruckType(TruckType truckType) {
        this.truckType = truckType;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Holds one MyDriver reference, not a history. Each call to the setter replaces the previous
     * driver.
     */
    public MyDriver getLastMyDriver() {
        return lastMyDriver;
    }

    public void setLastMyDriver(MyDriver lastMyDriver) {
        this.lastMyDriver = lastMyDriver;
    }

    /**
     * The property is spelled shipeType in the field and in both accessors. MyTruckCondition uses
     * the same spelling, so renaming it in only one class would split the names apart.
     */
    public ShipType getShipeType() {
        return shipeType;
    }

    public void setShipeType(ShipType shipeType) {
        this.shipeType = shipeType;
    }

    public String getTruckIdentificationNumber() {
        return truckIdentificationNumber;
    }

    public void setTruckIdentificationNumber(String truckIdentificationNumber) {
        this.truckIdentificationNumber = truckIdentificationNumber;
    }

    public String getCredentialsNumber() {
        return credentialsNumber;
    }

    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }

}

/*
 * Search criteria for trucks. It holds a free-text keys value plus engine number, owner ID number,
 * PropertyType, ShipType and use type, named as in MyTruck. This class only stores the values. How
 * each one is applied to a query is decided by the code that reads it.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PropertyType;
import com.branedor.xline.enums.ShipType;

/*
 * 我的货车的查询搜索类
 */
public class MyTruckCondition extends BaseModel {

	private static final long serialVersionUID = -4311220007921782150L;

	/**
	 * 发动机号码
	 */
	private String engineNumber;
	/**
	 * 车所有人身份证号码
	 */
	private String ownerIdCardNo;
	/**
	 * 隶属关系
	 */
	private PropertyType propertyType;
	/**
	 * 运输方式
	 */
	private ShipType shipeType;
	/**
	 * 使用性质
	 */
	private String truckUseType;

    /**
     * 搜索关键字
     */
    private String keys;

    /**
     * The keyword is stored exactly as given: it is not trimmed or split, and an empty string and
     * null are both kept as they are.
     */
    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getTruckUseType() {
		return truckUseType;
	}

	public void setTruckUseType(String truckUseType) {
		this.truckUseType = truckUseType;
	}

    /**
     * The PropertyType and ShipType criteria start null. The setters accept null, so clearing a
     * criterion means setting it back to null.
     */
    public PropertyType getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(PropertyType propertyType) {
		this.propertyType = propertyType;
	}

	public ShipType getShipeType() {
		return shipeType;
	}

	public void setShipeType(ShipType shipeType) {
		this.shipeType = shipeType;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getOwnerIdCardNo() {
		return ownerIdCardNo;
	}

	public void setOwnerIdCardNo(String ownerIdCardNo) {
		this.ownerIdCardNo = ownerIdCardNo;
	}

}

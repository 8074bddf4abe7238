/*
 * Models a shipper's order ticket: status and delivery type enums, the ordering user by id and as
 * a ShipperDetail, the receiving company with its user and ticket ids, a linked ticket id and
 * code, a price table, sender and consignee addresses, and a cargo list. All accessors store and
 * return references as given; only cargoList starts non-null, and every other field is null until
 * set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.ShipperTicketStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Definition:货主运单
 */
public class ShipperTicket extends BaseModel {
	
	private static final long serialVersionUID = 8904117363369784750L;
	
	private Long id;
	private Date createTime;
	private Date modifyTime;//修改时间
	private String autoCode;// 货主运单号
	/**
	 * Capital-S field name; getStatus and setStatus are its accessors, and setStatus assigns
	 * without this. because its parameter is lowercase.
	 */
	private ShipperTicketStatus Status; // 货主运单状态
	private DeliveryType deliveryType;//运单类型 零担，整车
	private String remark; //备注
	/**
	 * Set separately from byShipperUser; nothing in this class keeps the two consistent.
	 */
	private Long byUserId; // 下单用户Id
	private ShipperDetail byShipperUser;//下单用户
	/**
	 * receivedUserId, receivedCompany and receivedTicketId are three independent fields; setting
	 * one does not update the others.
	 */
	private Long receivedUserId;//货站 末端货站的 用户ID
	private Company receivedCompany;//末端 货站
	private Long receivedTicketId;//末端 货站 对应的 运单
	private TicketPrice ticketPrice;//对应的价格表
	/**
	 * ticketId and ticketCode are likewise independent of each other.
	 */
	private Long ticketId;// 运单的id
	private String ticketCode;//运单单号
	private String attention; // 城内配送注意事项
	/**
	 * Starts as an empty ArrayList, so getCargoList() can be appended to right away; setCargoList
	 * replaces the list and may set it to null.
	 */
	private List<Cargo> cargoList = new ArrayList<Cargo>();//货物列表
	private ShipperAddress shipperAddress;//发货地址
	private ShipperAddress consigneeAddress;//收货地址
	
	
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getTicketCode() {
		return ticketCode;
	}
	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Returns the live list, not a copy, so callers adding cargo change this ticket.
	 */
	public List<Cargo> getCargoList() {
		return cargoList;
	}
	public void setCargoList(List<Cargo> cargoList) {
		this.cargoList = cargoList;
	}
	public TicketPrice getTicketPrice() {
		return ticketPrice;
	}
	public void setTicketPrice(TicketPrice ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
	public DeliveryType getDeliveryType() {
		return deliveryType;
	}
	public void setDeliveryType(DeliveryType deliveryType) {
		this.deliveryType = deliveryType;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
    /**
     * createTime and modifyTime hold mutable Date objects by reference; a caller that changes a
     * returned Date changes the ticket.
     */
    public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
    public String getAutoCode() {
        return this.autoCode;
    }

    public void setAutoCode(String autoCode) {
        this.autoCode = autoCode;
    }
    public ShipperTicketStatus getStatus() {
        return Status;
    }
    public void setStatus(ShipperTicketStatus status) {
        Status = status;
    }
	public ShipperAddress getShipperAddress() {
		return shipperAddress;
	}
	public void setShipperAddress(ShipperAddress shipperAddress) {
		this.shipperAddress = shipperAddress;
	}
	public ShipperAddress getConsigneeAddress() {
		return consigneeAddress;
	}
	public void setConsigneeAddress(ShipperAddress consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
	public Company getReceivedCompany() {
		return receivedCompany;
	}
	public void setReceivedCompany(Company receivedCompany) {
		this.receivedCompany = receivedCompany;
	}
	public Long getReceivedUserId() {
		return receivedUserId;
	}
	public void setReceivedUserId(Long receivedUserId) {
		this.receivedUserId = receivedUserId;
	}
	public Long getReceivedTicketId() {
		return receivedTicketId;
	}
	public void setReceivedTicketId(Long receivedTicketId) {
		this.receivedTicketId = receivedTicketId;
	}
	public Long getByUserId() {
		return byUserId;
	}
	public void setByUserId(Long byUserId) {
		this.byUserId = byUserId;
	}
	public Long getTicketId() {
		return ticketId;
	}
	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
	public ShipperDetail getByShipperUser() {
		return byShipperUser;
	}
	public void setByShipperUser(ShipperDetail byShipperUser) {
		this.byShipperUser = byShipperUser;
	}

}

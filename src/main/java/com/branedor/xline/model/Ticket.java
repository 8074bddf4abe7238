/*
 * Holds one waybill as a mutable bean: codes, company, sender and receiver contacts, route, site
 * IDs for origin, destination and transfer, the cargo list, status, price, delivery type, payment
 * flags and electronic-fence notification settings. Only two methods compute anything beyond plain
 * accessors. translateDeliverType maps the delivery type to a Chinese display label, and toString
 * summarises the cargo list as names plus a total piece count. Sites are held as IDs, not Site
 * objects, and every reference field except cargoList starts null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.DeliveryType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Ticket extends BaseModel{
	
	/**
	 * Serialization version stamp; changing it makes data serialized with the old value unreadable
	 * by this class.
	 */
	private static final long serialVersionUID = 8904117363369784750L;
	
	private Long id;
	
	/*登入任务号*/
	private String autoCode;
	
	/*运单单号*/
	private String ticketCode;
	
	/*单据配置状态*/
	private String cargoInfoStatus;
	
    /*企业名称*/
	private String companyName;
	
    /*备注*/
	private String remark;
	
	/*出发时间*/	
	private Date startTruckTime;
	
	/*原单号*/
	private String originalTicketCode;
	
	/*纸面单号*/
	private String paperTicketCode;
	
	/*操作人*/
	private User handleUser;
	
	private Boolean isSignReceipt;//是否回单
	
	/*起始网点ID*/
	private Long fromSiteId;
	
	/*目的网点ID*/
	private Long toSiteId;
	
	/*托运人*/
	private Contact shipper;
	
	/*收货人*/
	private Contact consignee;
	
	/*路线*/
	private Route route;
	
	/*货物清单*/
	private List<Cargo> cargoList = new ArrayList<Cargo>();
	
	/*运单状态*/
	private TicketDetailStatus Status;
	
	/*费用*/
	private TicketPrice ticketPrice;
	
	/*配送方式*/
	private DeliveryType deliveryType;
	
	/*是否欠款*/
	private Boolean isDebt;
	
	/*是否允许垫付*/
	private Boolean isPayAdvance;
	
	/*是否允许返点*/
	private Boolean isPayRebate;
	
	/*注意事项*/
	private String attention;
	
	/*创建时间*/
	private Date createTime;
	
	/*配置电子围栏提醒设置*/
	private TicketNotify ticketNotifyConfig;
	
	/*电子围栏提醒设置*/
	private TicketNotify ticketNotifyResult;
	
	/*中转*/
	private Long transferSiteId;

	/**
	 * Boolean wrapper, so this getter and the other is-flag getters return null when the flag was
	 * never set; unboxing that null into a boolean throws NullPointerException.
	 */
	public Boolean getIsDebt() {
		return isDebt;
	}

	public void setIsDebt(Boolean isDebt) {
		this.isDebt = isDebt;
	}

	public Boolean getIsPayAdvance() {
		return isPayAdvance;
	}

	public void setIsPayAdvance(Boolean isPayAdvance) {
		this.isPayAdvance = isPayAdvance;
	}

	public Boolean getIsPayRebate() {
		return isPayRebate;
	}

	public void setIsPayRebate(Boolean isPayRebate) {
		this.isPayRebate = isPayRebate;
	}

	public Long getTransferSiteId() {
		return transferSiteId;
	}

	public void setTransferSiteId(Long transferSiteId) {
		this.transferSiteId = transferSiteId;
	}

	public String getCargoInfoStatus() {
		return cargoInfoStatus;
	}

	public void setCargoInfoStatus(String cargoInfoStatus) {
		this.cargoInfoStatus = cargoInfoStatus;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public Long getFromSiteId() {
		return fromSiteId;
	}

	public void setFromSiteId(Long fromSiteId) {
		this.fromSiteId = fromSiteId;
	}

	public Long getToSiteId() {
		return toSiteId;
	}

	public void setToSiteId(Long toSiteId) {
		this.toSiteId = toSiteId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Contact getShipper() {
		return shipper;
	}

	public void setShipper(Contact shipper) {
		this.shipper = shipper;
	}

	public Contact getConsignee() {
		return consignee;
	}

	public void setConsignee(Contact consignee) {
		this.consignee = consignee;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	/**
	 * Returns the list itself, not a copy, so adding or removing cargo through it changes this
	 * ticket and what toString reports.
	 */
	public List<Cargo> getCargoList() {
		return cargoList;
	}

	/**
	 * Accepts null; toString then returns an empty string instead of a summary.
	 */
	public void setCargoList(List<Cargo> cargoList) {
		this.cargoList = cargoList;
	}

	public TicketDetailStatus getStatus() {
		return Status;
	}

	/**
	 * Writes the field declared with a capital S, Status.
	 */
	public void setStatus(TicketDetailStatus status) {
		Status = status;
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public TicketNotify getTicketNotifyConfig() {
		return ticketNotifyConfig;
	}

	public void setTicketNotifyConfig(TicketNotify ticketNotifyConfig) {
		this.ticketNotifyConfig = ticketNotifyConfig;
	}

	public TicketNotify getTicketNotifyResult() {
		return ticketNotifyResult;
	}

	public void setTicketNotifyResult(TicketNotify ticketNotifyResult) {
		this.ticketNotifyResult = ticketNotifyResult;
	}

	public String getAutoCode() {
		return autoCode;
	}

	public void setAutoCode(String autoCode) {
		this.autoCode = autoCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getStartTruckTime() {
		return startTruckTime;
	}

	public void setStartTruckTime(Date startTruckTime) {
		this.startTruckTime = startTruckTime;
	}

	public String getOriginalTicketCode() {
		return originalTicketCode;
	}

	public void setOriginalTicketCode(String originalTicketCode) {
		this.originalTicketCode = originalTicketCode;
	}

	public String getPaperTicketCode() {
		return paperTicketCode;
	}

	public void setPaperTicketCode(String paperTicketCode) {
		this.paperTicketCode = paperTicketCode;
	}

	public User getHandleUser() {
		return handleUser;
	}

	public void setHandleUser(User handleUser) {
		this.handleUser = handleUser;
	}

	public Boolean getIsSignReceipt() {
		return isSignReceipt;
	}

	public void setIsSignReceipt(Boolean isSignReceipt) {
		this.isSignReceipt = isSignReceipt;
	}
	
	public String translateDeliverType() {
		if (deliveryType == null)
			return "";
		switch (this.getDeliveryType()) {
			case PickUpSelf:
				return "客户自提";
			case ToDoor:
				return "送货上门";
			case Notice:
				return "等通知放货";
			default:
				return "";
		}
	}
	
	@Override
	public String toString() {
		// A null list yields an empty string, while an empty list still yields the count suffix,
		// for example " 共0件" with its leading space.
		if (cargoList == null)
			return "";
		StringBuilder sb = new StringBuilder();
		long count = 0;
		for (Cargo c : cargoList) {
			// Adds a comma only before the second and later names, so there is no leading or
			// trailing separator.
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(c.getName());
			// Sums piece counts across cargo lines; for two lines named A with count 2 and B with
			// count 3 the result is "A,B 共5件".
			count += c.getCount();
		}
		sb.append(String.format(" 共%s件", count));
		return sb.toString();
	}
}

/*
 * Holds the full detail view of one waybill, a wider bean than Ticket. Origin and destination are
 * Site objects rather than IDs. It adds the company ID, original ticket ID, transport, transfer
 * and sign records, logs of sent-back tickets, vouchers, a money check, memos and a notify-deliver
 * flag. It only stores and returns values, with no display helpers such as Ticket's toString or
 * delivery-type label. Both electronic-fence notify objects are created with the bean, whereas
 * every list field, including cargoList, starts null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.model.finance.TicketVoucher;

import java.util.Date;
import java.util.List;

public class TicketDetail extends BaseModel{
	
	/**
	 * Serialization version stamp; changing it breaks reading data written with the old value.
	 */
	private static final long serialVersionUID = -6147773690847902327L;
	
	private Long id;
	
	/*登入任务号*/
	private String autoCode;
	
	/*运单单号*/
	private String ticketCode;
	
	/*单据配置状态*/
	private String cargoInfoStatus;
	
    /*企业ID*/
	private Long companyId;
	
    /*企业名称*/
	private String companyName;
	
    /*备注*/
	private String remark;
	
	/*打回单据*/
	private List<TicketLog> backTicketLogList;
	
	/*纸面单号*/
	private String PaperTicketCode;
	
    /*原单号*/
	private String originalTicketCode;
	
	/*原单ID*/
	private Long originalTicketId;
	
	/*是否垫付*/
	private Boolean isPayAdvance;
	
	/*是否返点*/
	private Boolean isPayRebate;
	
	/**
	 * Like the other Boolean flags here, null until set; unboxing that null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean isDebt;
	
	/*起始网点*/
	private Site fromSite;
	
	/*目的网点*/
	private Site toSite;
	
	/*操作人*/
	private User byUser;
	
	/*托运人*/
	private Contact shipper;
	
	/*收货人*/
	private Contact consignee;
	
	/*货物清单*/
	private List<Cargo> cargoList;
	
	/*运单状态*/
	private TicketDetailStatus Status;
	
	/*费用*/
	private TicketPrice ticketPrice;
	
	/*运输信息*/
	private TicketTransport ticketTransport;
	
	/*转运信息*/
	private TicketTransfer ticketTransfer;
	
	/*签收信息*/
	private TicketSign ticketSign;
	
	/*配送方式*/
	private DeliveryType deliveryType;
	
	/*注意事项*/
	private String attention;
	
	/*创建时间*/
	private Date createTime;
	
	/**
	 * Nullable flag for notify-before-deliver; Ticket has no matching field.
	 */
	private Boolean isNotifyDeliver;
	
	private Boolean isSignReceipt;
	
	/*配置电子围栏提醒设置*/
	private TicketNotify ticketNotifyConfig= new TicketNotify();
	
	/*电子围栏提醒设置*/
	private TicketNotify ticketNotifyResult = new TicketNotify();
	
	private TicketMoneyCheck ticketMoneyCheck;
	
	/**
	 * Vouchers from the finance package tied to this ticket; null, not empty, until set.
	 */
	private List<TicketVoucher> ticketVoucherList;
	
	private User handleUser;
	
	private List<TicketMemo> memoList;
	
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

	public List<TicketVoucher> getTicketVoucherList() {
		return ticketVoucherList;
	}

	public void setTicketVoucherList(List<TicketVoucher> ticketVoucherList) {
		this.ticketVoucherList = ticketVoucherList;
	}

	/**
	 * Returns null, not an empty list, until a list is set, so callers iterating it must check
	 * first.
	 */
	public List<TicketLog> getBackTicketLogList() {
		return backTicketLogList;
	}

	public void setBackTicketLogList(List<TicketLog> backTicketLogList) {
		this.backTicketLogList = backTicketLogList;
	}

	public String getCargoInfoStatus() {
		return cargoInfoStatus;
	}

	public void setCargoInfoStatus(String cargoInfoStatus) {
		this.cargoInfoStatus = cargoInfoStatus;
	}

	public String getAutoCode() {
		return autoCode;
	}

	public void setAutoCode(String autoCode) {
		this.autoCode = autoCode;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * A full Site object, where Ticket keeps only fromSiteId; null until set.
	 */
	public Site getFromSite() {
		return fromSite;
	}

	public void setFromSite(Site fromSite) {
		this.fromSite = fromSite;
	}

	public User getByUser() {
		return byUser;
	}

	public void setByUser(User byUser) {
		this.byUser = byUser;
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

	/**
	 * Unlike Ticket, whose cargoList starts as an empty ArrayList, this returns null until
	 * setCargoList is called.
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

	public TicketTransport getTicketTransport() {
		return ticketTransport;
	}

	public void setTicketTransport(TicketTransport ticketTransport) {
		this.ticketTransport = ticketTransport;
	}

	public TicketTransfer getTicketTransfer() {
		return ticketTransfer;
	}

	public void setTicketTransfer(TicketTransfer ticketTransfer) {
		this.ticketTransfer = ticketTransfer;
	}

	public TicketSign getTicketSign() {
		return ticketSign;
	}

	public void setTicketSign(TicketSign ticketSign) {
		this.ticketSign = ticketSign;
	}

	public TicketDetailStatus getStatus() {
		return Status;
	}

	/**
	 * Writes the field declared as Status with a capital S.
	 */
	public void setStatus(TicketDetailStatus status) {
		Status = status;
	}

	public DeliveryType getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(DeliveryType deliveryType) {
		this.deliveryType = deliveryType;
	}

	/**
	 * Same for the destination: a Site here against toSiteId in Ticket.
	 */
	public Site getToSite() {
		return toSite;
	}

	public void setToSite(Site toSite) {
		this.toSite = toSite;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Boolean getIsNotifyDeliver() {
		return isNotifyDeliver;
	}

	public void setIsNotifyDeliver(Boolean isNotifyDeliver) {
		this.isNotifyDeliver = isNotifyDeliver;
	}

	public Boolean getIsSignReceipt() {
		return isSignReceipt;
	}

	public void setIsSignReceipt(Boolean isSignReceipt) {
		this.isSignReceipt = isSignReceipt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the TicketNotify created with this bean unless it was replaced, so callers can fill
	 * it in place without a null check; passing null to the setter removes that guarantee.
	 */
	public TicketNotify getTicketNotifyConfig() {
		return ticketNotifyConfig;
	}

	public void setTicketNotifyConfig(TicketNotify ticketNotifyConfig) {
		this.ticketNotifyConfig = ticketNotifyConfig;
	}

	/**
	 * Same rule as the config object: non-null from construction until a setter replaces it.
	 */
	public TicketNotify getTicketNotifyResult() {
		return ticketNotifyResult;
	}

	public void setTicketNotifyResult(TicketNotify ticketNotifyResult) {
		this.ticketNotifyResult = ticketNotifyResult;
	}

	public String getOriginalTicketCode() {
		return originalTicketCode;
	}

	public void setOriginalTicketCode(String originalTicketCode) {
		this.originalTicketCode = originalTicketCode;
	}

	/**
	 * Kept separately from originalTicketCode; nothing here keeps the ID and code in step, so set
	 * both together.
	 */
	public Long getOriginalTicketId() {
		return originalTicketId;
	}

	public void setOriginalTicketId(Long originalTicketId) {
		this.originalTicketId = originalTicketId;
	}

	/**
	 * Holds a handling User separate from byUser; the bean does not relate the two.
	 */
	public User getHandleUser() {
		return handleUser;
	}

	public void setHandleUser(User handleUser) {
		this.handleUser = handleUser;
	}

	public TicketMoneyCheck getTicketMoneyCheck() {
		return ticketMoneyCheck;
	}

	public void setTicketMoneyCheck(TicketMoneyCheck ticketMoneyCheck) {
		this.ticketMoneyCheck = ticketMoneyCheck;
	}

	/**
	 * Reads the field declared as PaperTicketCode, with a capital P; Ticket names the same value
	 * paperTicketCode.
	 */
	public String getPaperTicketCode() {
		return PaperTicketCode;
	}

	public void setPaperTicketCode(String paperTicketCode) {
		PaperTicketCode = paperTicketCode;
	}

	/**
	 * Memo list stored and returned by reference, null until set.
	 */
	public List<TicketMemo> getMemoList() {
		return memoList;
	}

	public void setMemoList(List<TicketMemo> memoList) {
		this.memoList = memoList;
	}
}

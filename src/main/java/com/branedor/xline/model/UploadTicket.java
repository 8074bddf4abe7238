/*
 * Carries the data for one freight ticket being uploaded: the two parties, the cargo list,
 * handling and delivery options, payment flags, linked ids, a price block and a notify block. It
 * holds no logic. Every member is a private field with a plain getter and setter that stores or
 * returns the reference as given, so callers share lists and nested objects with it. Object-typed
 * fields start as null, including the Boolean flags, which therefore have three states (null,
 * true, false) rather than two.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.ReceiveCargoType;

import java.util.Date;
import java.util.List;

/**
 * 承运上传货运单用到的类
 */
public class UploadTicket extends BaseModel{
    
    
    /**
     * Used by Java serialization to match stored instances to this class; changing it makes
     * earlier serialized forms fail to read back.
     */
    private static final long serialVersionUID = -7814021957530953966L;


    /** 货运单id*/
    private Long id;
    
    /** 货运单号*/
    private String ticketCode;
    
    /** 货源id*/
    private Long cargoInfoId;
    
    /** 托运人*/
    private Contact shipper;
    
    /** 收货人*/
    private Contact consignee;
    
    /** 货物清单*/
    private List<Cargo> cargoList;
    
    /** 提货交接方式*/
    private ReceiveCargoType receiveCargoType;
    
    /** 送货方式*/
    private DeliveryType deliveryType;
    
    /** 注意事项*/
    private String attention;
    
    /** 货运单备注*/
    private String remark;
    
    /** 提货是否回执*/
    private Boolean isSignReceipt;
    
    /** 是否需要到货通知*/
    private Boolean isNotifyDeliver;
    
    /**
     * This is a wrapper Boolean like the other flags here, so it can be null; unboxing it straight
     * into a boolean, as in if (t.getIsDebt()), throws NullPointerException when it is unset.
     */
    private Boolean isDebt;
    
    /**
     * 承运商id
     */
    private Long transferCompanyId;
    
    /**
     * 代开人
     */
    private Long  byUserId;
    
    /**
     * 原货运单号
     */
    private String originalTicketCode;
    
    /**
     * 原货运单id
     */
    private Long originalTicketId;
    
    /**
     * 出发网点id
     */
    private Long fromSiteId;
    
    /**
     * 到达网点id
     */
    private Long toSiteId;
    
    
    /**
     * Nullable Boolean whose accessors are named getIsPayRebate/setIsPayRebate, so JavaBeans
     * introspection sees the property as "isPayRebate", not "payRebate".
     */
    private Boolean isPayRebate;

    
    /**
     * Same three-state Boolean handling as isPayRebate; null here is distinct from false.
     */
    private Boolean isPayAdvance;
    
    /** 发货方客户ID*/
    private Long customerId;
    
    /** 开单时间*/
    private Date createTime;
    
    /** 通知类型和时间信息*/
    private TicketNotify ticketNotify;
    
    /**
     * Held separately from id and originalTicketId; the class keeps no link between these ids, so
     * setting one never changes another.
     */
    private Long shipperTicketId;
    
    /**
     * Held by reference: getTicketPrice returns the same TicketPrice instance that was set, so
     * changes made through it show up on this ticket.
     */
    private TicketPrice ticketPrice;
    
    /**
     * A separate user id from byUserId; both are plain Long values that may be null.
     */
    private Long handleUserId;
    
    /**
     * 为区别是否直接重复强制创建货运单
     */
    private Boolean isCheckRepeatCreate;
    
    /** 纸质货运单号*/
    private String paperTicketCode;

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the Date reference as given; because java.util.Date is mutable, later changes to that
     * object alter this ticket's createTime.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the wrapper as stored, null included; no default is applied.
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

    public Long getCargoInfoId() {
        return cargoInfoId;
    }

    public void setCargoInfoId(Long cargoInfoId) {
        this.cargoInfoId = cargoInfoId;
    }

    public Long getTransferCompanyId() {
        return transferCompanyId;
    }

    public void setTransferCompanyId(Long transferCompanyId) {
        this.transferCompanyId = transferCompanyId;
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

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public ReceiveCargoType getReceiveCargoType() {
        return receiveCargoType;
    }

    public void setReceiveCargoType(ReceiveCargoType receiveCargoType) {
        this.receiveCargoType = receiveCargoType;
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
     * Returns the stored list itself, not a copy, so adding or removing cargo through it changes
     * this ticket; it is null until setCargoList is called.
     */
    public List<Cargo> getCargoList() {
        return cargoList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here too.
     */
    public void setCargoList(List<Cargo> cargoList) {
        this.cargoList = cargoList;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public TicketPrice getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(TicketPrice ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public Long getByUserId() {
        return byUserId;
    }

    public void setByUserId(Long byUserId) {
        this.byUserId = byUserId;
    }

    public String getOriginalTicketCode() {
        return originalTicketCode;
    }

    public void setOriginalTicketCode(String originalTicketCode) {
        this.originalTicketCode = originalTicketCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOriginalTicketId() {
        return originalTicketId;
    }

    public void setOriginalTicketId(Long originalTicketId) {
        this.originalTicketId = originalTicketId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public TicketNotify getTicketNotify() {
        return ticketNotify;
    }

    public void setTicketNotify(TicketNotify ticketNotify) {
        this.ticketNotify = ticketNotify;
    }

    public Long getShipperTicketId() {
        return shipperTicketId;
    }

    public void setShipperTicketId(Long shipperTicketId) {
        this.shipperTicketId = shipperTicketId;
    }

    public Long getHandleUserId() {
        return handleUserId;
    }

    public void setHandleUserId(Long handleUserId) {
        this.handleUserId = handleUserId;
    }

    /**
     * Returns null when the flag was never set, which lets callers tell "not specified" apart from
     * an explicit false.
     */
    public Boolean getIsCheckRepeatCreate() {
        return isCheckRepeatCreate;
    }

    public void setIsCheckRepeatCreate(Boolean isCheckRepeatCreate) {
        this.isCheckRepeatCreate = isCheckRepeatCreate;
    }

    public String getPaperTicketCode() {
        return paperTicketCode;
    }

    public void setPaperTicketCode(String paperTicketCode) {
        this.paperTicketCode = paperTicketCode;
    }
}

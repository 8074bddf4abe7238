/*
 * Holds one cargo record as a flat set of mutable properties: route codes and names, consignee and
 * pickup contacts, a Cargo list, several freight, deposit and payment amounts as Long, status
 * enums, company and ticket ids, timestamps and a view count. It also references a BluePage and
 * the User in byUser. No method computes or checks anything; each getter returns exactly what its
 * setter stored, so every consistency rule between fields, such as amounts agreeing or times being
 * in order, lives outside this class. All fields are nullable and start null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.CargoInfoStatus;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.ReturnStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CargoInfo extends BaseModel {

	private static final long serialVersionUID = 3253203042226786857L;

	/**
	 * Held by reference; changes made to the BluePage elsewhere show through this object.
	 */
	private BluePage bluePage;

	/**
	 * The User is stored by reference and may be null.
	 */
	private User byUser;

	private String cargoCode;

	/**
	 * Getter returns the stored list, not a copy; a null list and an empty list are kept distinct.
	 */
	private List<Cargo> cargoList;

	/**
	 * closePayableFreight, closeReceivableFreight, openPayableFreight, payableFreight,
	 * receivableFreight and shippingFreight are separate fields; none is derived from another
	 * here, so updating one never adjusts the others.
	 */
	private Long closePayableFreight;

	private Long closeReceivableFreight;

	/**
	 * consignee, consigneePhone, pickupAddress and pickupPhone are free-form strings with no
	 * format check.
	 */
	private String consignee;

	private String consigneePhone;

	/**
	 * createTime, expireTime and postTime are independent Dates stored by reference; nothing
	 * orders them or rejects an expireTime before createTime.
	 */
	private Date createTime;

	private DeliveryType deliveryType;

	/**
	 * Long amount with no range check; a negative or null value is stored as given.
	 */
	private Long expectPricePrice;

	private Date expireTime;

	/**
	 * freightCompanyId and freightCompanyName are set separately, so the name may not match the
	 * id.
	 */
	private Long freightCompanyId;

	private String freightCompanyName;

	/**
	 * Separate from shippingDeposit; the two values are set independently and never summed here.
	 */
	private Long freightDeposit;

	private String fromCode;

	private String fromName;

	private Long id;

	/**
	 * Integer rather than Boolean, so any int value is accepted; unboxing a null Integer throws
	 * NullPointerException.
	 */
	private Integer isAppoint;

	/**
	 * isFollow and isUnion are Boolean wrappers, so null is possible besides true and false.
	 */
	private Boolean isFollow;

	private Boolean isUnion;

	private Long openPayableFreight;

	/**
	 * Plain String, unlike status which uses the CargoInfoStatus enum; the two are not kept in
	 * step here.
	 */
	private String orderStatus;

	/**
	 * Free-form String alongside the PaymentType enum in paymentType; no rule here keeps them
	 * consistent.
	 */
	private String payModeType;

	private Long payableFreight;

	/**
	 * Separate from the freight amounts; no total across them is computed here.
	 */
	private Long paymentForCargo;

	private PaymentType paymentType;

	private String pickupAddress;

	private String pickupPhone;

	private Date postTime;

	/**
	 * Declared as ArrayList, so callers must pass an ArrayList; a plain List from List.of or
	 * Arrays.asList will not compile against setProductImgs.
	 */
	private ArrayList<String> productImgs;

	private Long receivableFreight;

	private String remark;

	/**
	 * Enum reference; null means unset, and a switch on a null enum throws NullPointerException.
	 */
	private ReturnStatus returnStatus;

	/**
	 * shippingCompanyId, shippingSiteId and shippingTicketId are bare ids with no link checked to
	 * shippingCompanyName or shippingTicketCode.
	 */
	private Long shippingCompanyId;

	private String shippingCompanyName;

	private Long shippingDeposit;

	/**
	 * Stored as a String, not a number or Boolean, so its values follow whatever text callers put
	 * in.
	 */
	private String shippingFreeze;

	private Long shippingFreight;

	private Long shippingSiteId;

	private String shippingTicketCode;

	private Long shippingTicketId;

	/**
	 * CargoInfoStatus enum, null until set; it is independent of orderStatus.
	 */
	private CargoInfoStatus status;

	/**
	 * toCode and toName pair with fromCode and fromName; nothing stops origin and destination from
	 * being equal.
	 */
	private String toCode;

	private String toName;

	/**
	 * Free-form String; any text is accepted.
	 */
	private String userType;

	private Long viewCount;

	public BluePage getBluePage() {
		return bluePage;
	}

	public void setBluePage(BluePage bluePage) {
		this.bluePage = bluePage;
	}

	public User getByUser() {
		return byUser;
	}

	public void setByUser(User byUser) {
		this.byUser = byUser;
	}

	public String getCargoCode() {
		return cargoCode;
	}

	public void setCargoCode(String cargoCode) {
		this.cargoCode = cargoCode;
	}

	public List<Cargo> getCargoList() {
		return cargoList;
	}

	public void setCargoList(List<Cargo> cargoList) {
		this.cargoList = cargoList;
	}

	public Long getClosePayableFreight() {
		return closePayableFreight;
	}

	public void setClosePayableFreight(Long closePayableFreight) {
		this.closePayableFreight = closePayableFreight;
	}

	public Long getCloseReceivableFreight() {
		return closeReceivableFreight;
	}

	public void setCloseReceivableFreight(Long closeReceivableFreight) {
		this.closeReceivableFreight = closeReceivableFreight;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public DeliveryType getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(DeliveryType deliveryType) {
		this.deliveryType = deliveryType;
	}

	public Long getExpectPricePrice() {
		return expectPricePrice;
	}

	public void setExpectPricePrice(Long expectPricePrice) {
		this.expectPricePrice = expectPricePrice;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public Long getFreightCompanyId() {
		return freightCompanyId;
	}

	public void setFreightCompanyId(Long freightCompanyId) {
		this.freightCompanyId = freightCompanyId;
	}

	public String getFreightCompanyName() {
		return freightCompanyName;
	}

	public void setFreightCompanyName(String freightCompanyName) {
		this.freightCompanyName = freightCompanyName;
	}

	public Long getFreightDeposit() {
		return freightDeposit;
	}

	public void setFreightDeposit(Long freightDeposit) {
		this.freightDeposit = freightDeposit;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getIsAppoint() {
		return isAppoint;
	}

	public void setIsAppoint(Integer isAppoint) {
		this.isAppoint = isAppoint;
	}

	public Boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(Boolean isFollow) {
		this.isFollow = isFollow;
	}

	public Boolean getIsUnion() {
		return isUnion;
	}

	public void setIsUnion(Boolean isUnion) {
		this.isUnion = isUnion;
	}

	public Long getOpenPayableFreight() {
		return openPayableFreight;
	}

	public void setOpenPayableFreight(Long openPayableFreight) {
		this.openPayableFreight = openPayableFreight;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPayModeType() {
		return payModeType;
	}

	public void setPayModeType(String payModeType) {
		this.payModeType = payModeType;
	}

	public Long getPayableFreight() {
		return payableFreight;
	}

	public void setPayableFreight(Long payableFreight) {
		this.payableFreight = payableFreight;
	}

	public Long getPaymentForCargo() {
		return paymentForCargo;
	}

	public void setPaymentForCargo(Long paymentForCargo) {
		this.paymentForCargo = paymentForCargo;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public String getPickupAddress() {
		return pickupAddress;
	}

	public void setPickupAddress(String pickupAddress) {
		this.pickupAddress = pickupAddress;
	}

	public String getPickupPhone() {
		return pickupPhone;
	}

	public void setPickupPhone(String pickupPhone) {
		this.pickupPhone = pickupPhone;
	}

	public Date getPostTime() {
		return postTime;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	/**
	 * Returns the same ArrayList the setter received, so edits through either reference are
	 * shared.
	 */
	public ArrayList<String> getProductImgs() {
		return productImgs;
	}

	public void setProductImgs(ArrayList<String> productImgs) {
		this.productImgs = productImgs;
	}

	public Long getReceivableFreight() {
		return receivableFreight;
	}

	public void setReceivableFreight(Long receivableFreight) {
		this.receivableFreight = receivableFreight;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ReturnStatus getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(ReturnStatus returnStatus) {
		this.returnStatus = returnStatus;
	}

	public Long getShippingCompanyId() {
		return shippingCompanyId;
	}

	public void setShippingCompanyId(Long shippingCompanyId) {
		this.shippingCompanyId = shippingCompanyId;
	}

	public String getShippingCompanyName() {
		return shippingCompanyName;
	}

	public void setShippingCompanyName(String shippingCompanyName) {
		this.shippingCompanyName = shippingCompanyName;
	}

	public Long getShippingDeposit() {
		return shippingDeposit;
	}

	public void setShippingDeposit(Long shippingDeposit) {
		this.shippingDeposit = shippingDeposit;
	}

	public String getShippingFreeze() {
		return shippingFreeze;
	}

	public void setShippingFreeze(String shippingFreeze) {
		this.shippingFreeze = shippingFreeze;
	}

	public Long getShippingFreight() {
		return shippingFreight;
	}

	public void setShippingFreight(Long shippingFreight) {
		this.shippingFreight = shippingFreight;
	}

	public Long getShippingSiteId() {
		return shippingSiteId;
	}

	public void setShippingSiteId(Long shippingSiteId) {
		this.shippingSiteId = shippingSiteId;
	}

	public String getShippingTicketCode() {
		return shippingTicketCode;
	}

	public void setShippingTicketCode(String shippingTicketCode) {
		this.shippingTicketCode = shippingTicketCode;
	}

	public Long getShippingTicketId() {
		return shippingTicketId;
	}

	public void setShippingTicketId(Long shippingTicketId) {
		this.shippingTicketId = shippingTicketId;
	}

	public CargoInfoStatus getStatus() {
		return status;
	}

	public void setStatus(CargoInfoStatus status) {
		this.status = status;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public Long getViewCount() {
		return viewCount;
	}

	public void setViewCount(Long viewCount) {
		this.viewCount = viewCount;
	}

}

/*
 * String and Integer codes for cargo orders: statuses, payment modes, freeze and accounting kinds,
 * award settings, and Chinese display labels. Comparisons use the exact values, so spelling and
 * letter case matter, and several values differ from their names.
 */
package com.branedor.xline.common;

public class CargoinfoConstant {

	/**
	 * Single-letter cancel-cause codes, "A" and "F".
	 */
	public final static String CancelCauseA= "A";
	public final static String CancelCauseFriend = "F";
	
	public final static String CargoTypeMyRelease = "MyRelease";
	public final static String CargoTypeMyGrab = "MyGrab";
	
	public final static String OrderStatusRelease = "Release";
	public final static String OrderStatusApplyCancel = "ApplyCancel";
	public final static String OrderStatusGrab = "Grab";
	public final static String OrderStatusClose = "Close";
	public final static String OrderStatusCancel = "Cancel";
	
	/**
	 * Chinese display labels for order steps. Some of them, such as the billing, transfer-release
	 * and revoke labels, have no matching English status code above.
	 */
	public final static String OrderStatusReleaseCn = "发布货源";
	public final static String OrderStatusGrabCn = "抢单";
	public final static String OrderStatusBillingCn = "转单开单";
	public final static String OrderStatusCloseCn = "装货收款";
	public final static String OrderStatusCancelCn = "违约取消";
	public final static String OrderStatusApplyCancelCn = "申请友好取消";
	public final static String OrderStatusTransferReleaseCn = "中转发布";
	public final static String OrderStatusRevokeCn = "撤消";
	public final static String OrderStatusUndoFriendCancelCn = "撤消友好取消申请";
	public final static String OrderStatusRefuseFriendCancelCn = "拒绝友好取消";
	public final static String OrderStatusConfirmCargoCancelCn = "友好取消";
	
	/**
	 * Boxed Integer values 0 and 1, not primitive ints.
	 */
	public final static Integer OrderReleaseTypeOpen= 0;
	public final static Integer OrderReleaseTypeAppoint = 1;
	
	public static final String OnLineGripayType="GripayType";
	public static final String  OnLineGripayTypeKeyXline ="Xline";

	public final static String PayModeOnLine = "OnLine";
	public final static String PayModeTypeCash = "Cash";
	public final static String PayModeTypeSite = "Site";
	public final static String PayModeTypeSiteToCash="SiteToCash";
	public final static String PayModeTypeCashToSite="CashToSite";
	public final static String PayModeTypeBankCard="BankCard";
	public final static String PayModeTypeGripayToCash="GripayToCash";
	public final static String PayModeTypeGripayToGripay="GripayToGripay";
	
	/**
	 * DepositAndFee is its own value, not a mix of the two above, so an exact match on "Deposit"
	 * or "Fee" does not match it.
	 */
	public final static String FreezeDeposit = "Deposit";
	public final static String FreezeFee = "Fee";
	public final static String FreezeDepositAndFee = "DepositAndFee";
	public final static String NotFreeze = "NotFreeze";
	
	public final static String CargoFreight = "Freight";
	public final static String CargoShipping = "Shipping";
	public final static String ShippingDeposit = "ShippingDeposit";
	public final static String FreightDeposit = "FreightDeposit";
	public final static String CargoInfoDeposit = "CargoInfoDeposit";
	public final static String CargoOther = "Other";
	/**
	 * Unlike its neighbours, this value starts with a lower-case letter.
	 */
	public final static String CargoOnlineCallbackBeanName = "cargoInfoBase";
	public final static String AccountSubjectCargoCn = "货源";


	public final static String Payable = "Payable";
	public final static String Receivable = "Receivable";
	public final static String PayStatusOpenPayable = "OpenPayable";
	public final static String PayStatusOpenReceivable = "OpenReceivable";
	public final static String PayStatusClosePayable = "ClosePayable";
	public final static String PayStatusCloseReceivable = "CloseReceivable";
	/**
	 * These two names are upper case, and NO_PAYMENT's value is "Nopayment" with a lower-case p.
	 */
	public final static String REMINDER_PAYMENT="ReminderPayment";
	public final static String NO_PAYMENT="Nopayment";
	
	/**
	 * Award setting keys: the first two values repeat their names, while the others drop the
	 * CargoinfoAwardType prefix.
	 */
	public final static String CargoinfoAwardType = "CargoinfoAwardType";
	public final static String CargoinfoAwardBlackList = "CargoinfoAwardBlackList";
	public final static String CargoinfoAwardTypeMinFreightAmount = "MinFreightAmount";
	public final static String CargoinfoAwardTypeGrantAwardUserId = "GrantAwardUserId";
	public final static String CargoinfoAwardTypeShippingAwardAmount = "ShippingAwardAmount";
	public final static String CargoinfoAwardTypeFreightAwardAmount = "FreightAwardAmount";
	public final static String CargoinfoAwardTypeStartTime="StartTime";
	public final static String CargoinfoAwardTypeEndTime="EndTime";
	
	public final static String IS_APPOINT="isAppoint"; 


	public final static String ReturnTicketPay="ReturnTicketPay";
	
	/**
	 * Chinese labels for who collects payment: the platform, the site, or the operator.
	 */
	public final static String ReceiveTypeXline="平台收款";
	public final static String ReceiveTypeSite="网点收款";
	public final static String ReceiveTypeHandler="操作人收款";
	
	/**
	 * Chinese account-subject labels, used alongside AccountSubjectCargoCn above.
	 */
	public final static String AccountSubjectDepositCn = "保证金";
	public final static String AccountSubjectFreightCn = "运费";
	public final static String AccountSubjectAwardCn = "货源奖励";

	
	/**
	 * Chinese labels for expenditure and income.
	 */
	public final static String CargoAccountTypeExpenditure="支出";
	public final static String CargoAccountTypeIncome="收入";


}

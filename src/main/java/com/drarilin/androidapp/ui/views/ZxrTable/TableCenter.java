/*
 * Builds column layouts for the app's data tables and turns one record into one fixed-width table
 * cell. A layout is a list of UserTableColumnStyle entries (header text, field key, position,
 * width in dp). The default builders store their list in shared preferences through setConfig
 * under one common key, so getConfig afterwards returns whichever layout was built last. The cell
 * builders match the style's field key against the string constants here, compute the text inside
 * a try block, and show "--" when nothing was produced. Layouts can also be fetched from or saved
 * to the server through RpcTaskManager, with results delivered to a UICallBack.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.bill.CargoTradeStatiticsActivity;
import com.drarilin.androidapp.ui.main.business.ForcePayListActivity;
import com.drarilin.androidapp.utils.CargoUtil;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoAnalysis;
import com.branedor.xline.model.CargoInfoStatistics;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketFee;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.UserTableColumnStyleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 处理运单，账户流水等中需要的配置信息
 */
public class TableCenter {
	// 运单模版的名字
	public static final String TICKET_NAME = "ticketName";
	/**
	 * Field keys that getTextViewByField matches with equals. They are also written into the
	 * stored JSON by setConfig, so changing a value stops stored layouts from matching their
	 * branch.
	 */
	public static final String TICKET_CREATE_TIME = "createTime";
	public static final String TICKET_CONSIGNEE = "consignee";
	public static final String TICKET_SHIPPER = "shipper";
	public static final String TICKET_MY_FREIGHT = "myFreight";
	public static final String TICKET_TICKET_STATUS = "ticketStatus";
	public static final String TICKET_CARGO_NAME = "cargoName";
	public static final String TICKET_CARGO_QUANTITY = "cargoQuantity";
	public static final String TICKET_TRANSFER_CHARGE = "transferCharge";
	public static final String TICKET_PAY_STATUS = "ticketPayStatus";
	public static final String TICKET_CARGO_PAYMENT_STATUS = "cargoPaymentStatus";
	public static final String TICKET_TRANSFER_CHARGE_STATUS = "transferChargeStatus";
	public static final String TICKET_ADVANCE_PAY_STATUS = "advancePayStatus";
	public static final String TICKET_PAYMENT_FOR_CARGO = "paymentForCargo";
	public static final String TICKET_ADVANCE = "advance";
	public static final String TICKET_SHIPPER_PHONE = "shipperPhone";
	public static final String TICKET_DELIVERY_TYPE = "deliveryType";
	public static final String TICKET_HANDLE_USER = "handleUser";
	public static final String TICKET_SIGN_RECEIPT_STATUS = "signReceiptStatus";
	public static final String TICKET_START_TRUCK_TIME = "startTruckTime";
	public static final String TICKET_FREIGHT = "freight";
	public static final String TICKET_PAY_CARGO = "payCargo";	
	public static final String TICKET_RECEIVE_CARGO = "receiveCargo";	
	public static final String TICKET_BACK_TICKET_STATUS = "backTicketStatus";	
	public static final String TICKET_CONSIGNEE_PHONE = "consigneePhone";
	public static final String TICKET_DELIVERY_CARGO_CHARGE = "deliveryCargoCharge";
	public static final String TICKET_ACTUAL_FREIGHT = "actualFreight";

	

	// 保存配置到本地
	public static void setConfig(List<UserTableColumnStyle> list) {
		// The whole list is serialized as one JSON array and replaces whatever was stored under
		// this key; nothing is merged. Every default builder below also writes here, so building
		// any default overwrites the saved layout.
		String json = JSON.toJSONString(list);
		SharedPreManage.putString("billingHistoryTableConfig", json);
	}
	
	// 设置配置 不设置的话 就去默认的
	public static List<UserTableColumnStyle> getConfig() {
		// A missing or empty stored string counts as having no configuration. TextUtils.isEmpty is
		// true for both null and "".
		String config = SharedPreManage.getString("billingHistoryTableConfig");
		List<UserTableColumnStyle> list = null;
		if (TextUtils.isEmpty(config)) {
			// getDefaultConfig also saves the list it builds, so the next call takes the
			// stored-JSON branch instead. The default list is already built in index order 0 to
			// 26, so it is not sorted here.
			list = getDefaultConfig();
		} else {
			list = JSON.parseArray(config, UserTableColumnStyle.class);
			// Stored entries are returned in ascending colIndex order, whatever order they were
			// saved in. Each table draws its columns in this order.
			Collections.sort(list, new SortByColumnIndex());
		}
		return list;
	}

	/**
	 * Orders column styles by ascending colIndex.
	 */
	public static class SortByColumnIndex implements
			Comparator<UserTableColumnStyle> {

		@Override
		public int compare(UserTableColumnStyle lhs, UserTableColumnStyle rhs) {
			// The subtraction's sign gives the order. For example, indexes 3 and 7 give -4, so 3
			// comes first. Equal indexes give 0, and because Collections.sort is stable those
			// entries keep their stored order.
			return lhs.getColIndex() - rhs.getColIndex();
		}

	}

	// 获取默认配置
	public static List<UserTableColumnStyle> getDefaultConfig() { 

		// Builds the 27 ticket-table columns, with indexes 0 to 26. The number after "styel" in
		// each variable name does not match its index; for example, styel14 has index 8. Only the
		// setColIndex value and the add order matter. Widths are in dp and are converted to pixels
		// when a cell is built.
		List<UserTableColumnStyle> list = new ArrayList<UserTableColumnStyle>();
		UserTableColumnStyle styel0 = new UserTableColumnStyle();
		styel0.setColName("运单号");
		styel0.setColField(TICKET_NAME);
		styel0.setColIndex(0);
		styel0.setAColWidth(110);
		list.add(styel0);
		UserTableColumnStyle styel1 = new UserTableColumnStyle();
		styel1.setColName("日期");
		styel1.setColField(TICKET_CREATE_TIME);
		styel1.setColIndex(1);
		styel1.setAColWidth(75);
		list.add(styel1);
		UserTableColumnStyle styel2 = new UserTableColumnStyle();
		styel2.setColName("收货人");
		styel2.setColIndex(2);
		styel2.setColField(TICKET_CONSIGNEE);
		styel2.setAColWidth(75);
		list.add(styel2);
		UserTableColumnStyle styel3 = new UserTableColumnStyle();
		styel3.setColName("发货人");
		styel3.setColField(TICKET_SHIPPER);
		styel3.setColIndex(3);
		styel3.setAColWidth(75);
		list.add(styel3);
		UserTableColumnStyle styel4 = new UserTableColumnStyle();
		styel4.setColName("我方运费(元)");
		styel4.setColIndex(4);
		styel4.setColField(TICKET_MY_FREIGHT);
		styel4.setAColWidth(80);
		list.add(styel4);

		UserTableColumnStyle styel5 = new UserTableColumnStyle();
		styel5.setColName("运费状态");
		styel5.setColIndex(5);
		styel5.setColField(TICKET_PAY_STATUS);
		styel5.setAColWidth(75);
		list.add(styel5);
		
		UserTableColumnStyle styel6 = new UserTableColumnStyle();
		styel6.setColName("垫付费(元)");
		styel6.setColField(TICKET_ADVANCE);
		styel6.setColIndex(6);
		styel6.setAColWidth(80);
		list.add(styel6);
		
		UserTableColumnStyle styel7 = new UserTableColumnStyle();
		styel7.setColName("垫付费状态");
		styel7.setColField(TICKET_ADVANCE_PAY_STATUS);
		styel7.setColIndex(7);
		styel7.setAColWidth(80);
		list.add(styel7);
		
		UserTableColumnStyle styel14 = new UserTableColumnStyle();
		styel14.setColName("货款(元)");
		styel14.setColField(TICKET_PAYMENT_FOR_CARGO);
		styel14.setColIndex(8);
		styel14.setAColWidth(75);
		list.add(styel14);
		
		UserTableColumnStyle styel8 = new UserTableColumnStyle();
		styel8.setColName("货品");
		styel8.setColIndex(9);
		styel8.setAColWidth(80);
		styel8.setColField(TICKET_CARGO_NAME);
		list.add(styel8);
		
		UserTableColumnStyle styel9 = new UserTableColumnStyle();
		styel9.setColName("数量");
		styel9.setColIndex(10);
		styel9.setColField(TICKET_CARGO_QUANTITY);
		styel9.setAColWidth(70);
		list.add(styel9);
		
		UserTableColumnStyle styel10 = new UserTableColumnStyle();
		styel10.setColName("运单状态");
		styel10.setColIndex(11);
		styel10.setAColWidth(100);
		styel10.setColField(TICKET_TICKET_STATUS);
		list.add(styel10);
		
		UserTableColumnStyle styel11 = new UserTableColumnStyle();
		styel11.setColName("发货人电话");
		styel11.setColIndex(12);
		styel11.setAColWidth(100);
		styel11.setColField(TICKET_SHIPPER_PHONE);
		list.add(styel11);
		
		UserTableColumnStyle styel12 = new UserTableColumnStyle();
		styel12.setColName("提货方式");
		styel12.setColIndex(13);
		styel12.setAColWidth(75);
		styel12.setColField(TICKET_DELIVERY_TYPE);
		list.add(styel12);
		
		UserTableColumnStyle styel13 = new UserTableColumnStyle();
		styel13.setColName("经手人");
		styel13.setColIndex(14);
		styel13.setAColWidth(75);
		styel13.setColField(TICKET_HANDLE_USER);
		list.add(styel13);
		
		UserTableColumnStyle styel15 = new UserTableColumnStyle();
		styel15.setColName("签回单");
		styel15.setColIndex(15);
		styel15.setAColWidth(75);
		styel15.setColField(TICKET_SIGN_RECEIPT_STATUS);
		list.add(styel15);
		
		UserTableColumnStyle styel16 = new UserTableColumnStyle();
		styel16.setColName("发车时间");
		styel16.setColIndex(16);
		styel16.setAColWidth(75);
		styel16.setColField(TICKET_START_TRUCK_TIME);
		list.add(styel16);
		
		UserTableColumnStyle styel17 = new UserTableColumnStyle();
		styel17.setColName("合计运费(元)");
		styel17.setColIndex(17);
		styel17.setAColWidth(80);
		styel17.setColField(TICKET_FREIGHT);
		list.add(styel17);

		UserTableColumnStyle styel18 = new UserTableColumnStyle();
		styel18.setColName("实付货款(元)");
		styel18.setColIndex(18);
		styel18.setAColWidth(80);
		styel18.setColField(TICKET_PAY_CARGO);
		list.add(styel18);
		
		UserTableColumnStyle styel19 = new UserTableColumnStyle();
		styel19.setColName("货款状态");
		styel19.setColIndex(19);
		styel19.setAColWidth(75);
		styel19.setColField(TICKET_CARGO_PAYMENT_STATUS);
		list.add(styel19);
		
		UserTableColumnStyle styel20 = new UserTableColumnStyle();
		styel20.setColName("回单状态");
		styel20.setColIndex(20);
		styel20.setAColWidth(75);
		styel20.setColField(TICKET_BACK_TICKET_STATUS);
		list.add(styel20);
		
		UserTableColumnStyle styel21 = new UserTableColumnStyle();
		styel21.setColName("收货人电话");
		styel21.setColIndex(21);
		styel21.setAColWidth(100);
		styel21.setColField(TICKET_CONSIGNEE_PHONE);
		list.add(styel21);
		
		UserTableColumnStyle styel22 = new UserTableColumnStyle();
		styel22.setColName("实收货款(元)");
		styel22.setColIndex(22);
		styel22.setAColWidth(80);
		styel22.setColField(TICKET_RECEIVE_CARGO);
		list.add(styel22);
		
		UserTableColumnStyle styel23 = new UserTableColumnStyle();
		styel23.setColName("送货费(元)");
		styel23.setColIndex(23);
		styel23.setAColWidth(75);
		styel23.setColField(TICKET_DELIVERY_CARGO_CHARGE);
		list.add(styel23);
		
		UserTableColumnStyle styel24 = new UserTableColumnStyle();
		styel24.setColName("实收运费(元)");
		styel24.setColIndex(24);
		styel24.setAColWidth(80);
		styel24.setColField(TICKET_ACTUAL_FREIGHT);
		list.add(styel24);
		
		UserTableColumnStyle styel25 = new UserTableColumnStyle();
		styel25.setColName("中转费(元)");
		styel25.setColIndex(25);
		styel25.setAColWidth(80);
		styel25.setColField(TICKET_TRANSFER_CHARGE);
		list.add(styel25);
		
		UserTableColumnStyle styel26 = new UserTableColumnStyle();
		styel26.setColName("中转费状态");
		styel26.setColIndex(26);
		styel26.setAColWidth(80);
		styel26.setColField(TICKET_TRANSFER_CHARGE_STATUS);
		list.add(styel26);
		
		
		
		// Saving here means the first getConfig with nothing stored leaves these defaults in
		// preferences.
		setConfig(list);
		return list;
	}

	/**
	 * Restyles an existing badge TextView from the ticket's payment type. Each of six known type
	 * names gets a short label and a matching color. Any other name makes the badge INVISIBLE,
	 * which keeps its space in the row, and returns before the border or text color is touched.
	 * The ticket's price and payment type must be non-null, or the call throws.
	 */
	public static TextView modifyPaymentTextView(Context context, TextView tv,
			Ticket ticket) {
		// The enum's name string is compared with literal names, so a renamed enum constant
		// silently falls into the hidden-badge branch.
		String pay = ticket.getTicketPrice().getPaymentType().getName();
		int color = 0;
		if (pay.equals("PickUpPay")) {
			tv.setText("提付");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_pickup);

		} else if (pay.equals("OrderPay")) {

			tv.setText("现付");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_order);
		} else if (pay.equals("ReturnTicketPay")) {
			tv.setText("回单");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_return_ticket);
		} else if (pay.equals("GoodsMoneyPay")) {
			tv.setText("扣付");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_goods_money);
		} else if (pay.equals("MonthlyPay")) {

			tv.setText("月结");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_monthly);
		} else if (pay.equals("TwicePay")) {

			tv.setText("两笔");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_twice);
		} else {
			tv.setVisibility(View.INVISIBLE);
			return tv;
		}

		((GradientDrawable) tv.getBackground()).setStroke(1, color);
		// Border and text use the same color chosen above. The cast just before this requires the
		// badge's background to be a GradientDrawable, or a ClassCastException is thrown.
		tv.setTextColor(color);

		return tv;
	}

	//流水
	public static TextView getTextViewByField(Context context, Ticket ticket,
			UserTableColumnStyle style) {
		// Creates a new cell for every call: 14sp text, centered, on one line so long values do
		// not wrap and change the row height.
		TextView tempTv = new TextView(context);
		tempTv.setTextSize(14);
		tempTv.setGravity(Gravity.CENTER);
		tempTv.setSingleLine();
		// Starts empty, so a branch that assigns nothing, or one that throws before assigning,
		// ends up showing "--".
		String result="";
		try {
			// Width comes from the style's dp width converted with AbViewUtil.dip2px and cast to
			// int. Height fills the row. Because this sits inside the try block, an exception here
			// leaves the cell without these params.
			LinearLayout.LayoutParams tempLp = new LinearLayout.LayoutParams(
					(int) AbViewUtil.dip2px(context, style.getAColWidth()),
					LayoutParams.MATCH_PARENT);
			// 设置布局params
			tempTv.setLayoutParams(tempLp);
			String colField = style.getColField();
			TicketPrice ticketPrice = ticket.getTicketPrice();
			TicketDetailStatus detailStatus=ticket.getStatus();
			// Branches are chosen by string equality on the field key. A key that matches no
			// branch leaves result empty, and the cell shows "--".
			if (colField.equals(TICKET_CREATE_TIME)) {
				result = TicketUtil.parseTicketMMDD(ticket);
			} else if (colField.equals(TICKET_MY_FREIGHT)) {
				// Unlike the payment-for-cargo branch, this does not check ticketPrice for null. A
				// null price throws a NullPointerException, which the catch below absorbs, and the
				// cell reads "--".
				result = UnitTransformUtil.cent2unit(ticketPrice.getMyFreight(), 2);
				
			} else if (colField.equals(TICKET_PAYMENT_FOR_CARGO)) {
				if (ticketPrice!=null) {
					result= UnitTransformUtil.cent2unit(ticketPrice.getPaymentForCargo(), 2);
				}
			} else if (colField.equals(TICKET_SHIPPER)) {

				result = ticket.getShipper().getName();
			} else if (colField.equals(TICKET_CONSIGNEE)) {

				result = ticket.getConsignee().getName();
			} else if (colField.equals(TICKET_CARGO_NAME)) {

				// Only the first cargo line's name is shown, cut to four characters; a
				// six-character name keeps its first four. An empty cargo list throws, which is
				// caught, and the cell shows "--".
				result = ticket.getCargoList().get(0).getName();
				if (result.length()>4) {
					result=result.substring(0, 4);
				}
				
			} else if (colField.equals(TICKET_CARGO_QUANTITY)) {
				// Adds up the counts of every cargo line. For example, lines with 3 and 5 pieces
				// show "8件". A null count fails on unboxing, is caught, and the cell reads "--".
				Long count = 0L;
				for (Cargo cargo : ticket.getCargoList()) {
					count = count + cargo.getCount();
				}
				result = count + "件";
			}else if (colField.equals(TICKET_PAY_STATUS)) {
				// The status is shown only when a freight amount exists. HaveToPay shows "已收" in
				// green; any other status, including null, shows "未收" in orange. A null freight
				// leaves "--" in the default color.
				if (ticketPrice.getFreight()!=null) {
					if (PaymentStatus.HaveToPay.equals(detailStatus.getTicketPayStatus())) {
						result = "已收";
						tempTv.setTextColor(context.getResources().getColor(R.color.zxr_table_green));
					} else {
						tempTv.setTextColor(context.getResources().getColor(R.color.zxr_table_orange));
						result = "未收";
					}						
				}
				
			}else if (colField.equals(TICKET_ADVANCE_PAY_STATUS)) {
				// A null or zero advance means there is nothing to pay, so the cell stays "--" and
				// keeps its default color.
				if (ticketPrice.getAdvance()!=null&&ticketPrice.getAdvance()!=0) {
					if (PaymentStatus.HaveToPay.equals(detailStatus.getAdvancePayStatus())) {
						result = "已付";
						tempTv.setTextColor(context.getResources().getColor(R.color.zxr_table_green));
					} else {
						tempTv.setTextColor(context.getResources().getColor(R.color.zxr_table_orange));
						result = "未付";
					}				
				}				
			}else if (colField.equals(TICKET_TICKET_STATUS)) {
				result = ticket.getStatus().getTicketStatus().getChineseName();				
			}else if (colField.equals(TICKET_ADVANCE)) {
				// Same null-or-zero rule as the status column above, so these two columns are
				// either both "--" or both filled.
				if (ticketPrice.getAdvance()!=null&&ticketPrice.getAdvance()!=0) {
					result = UnitTransformUtil.cent2unit(ticketPrice.getAdvance(), 2);
				}				
			}else if (colField.equals(TICKET_SHIPPER_PHONE)) {
             result=ticket.getShipper().getPhone();
			}else if (colField.equals(TICKET_DELIVERY_TYPE)) {
				result =ticket.getDeliveryType().getChineseName();
			}else if (colField.equals(TICKET_HANDLE_USER)) {
				result =ticket.getHandleUser().getName();
			}else if (colField.equals(TICKET_SIGN_RECEIPT_STATUS)) {
				// Any outcome other than true, when it does not throw, shows "否".
				if (ticket.getIsSignReceipt()) {
					result = "是";
				}else {
					result = "否";
				}
			}else if (colField.equals(TICKET_START_TRUCK_TIME)) {
				// A ticket that has not started its truck trip has a null time and shows "--".
				if (ticket.getStartTruckTime()!=null) {
					result=DateTimeHelper.getMMDD(ticket.getStartTruckTime());
				}				
			}else if (colField.equals(TICKET_FREIGHT)) {
				
				
				result = UnitTransformUtil.cent2unit(ticketPrice.getFreight(), 2);				
			}else if (colField.equals(TICKET_PAY_CARGO)) {
				result = UnitTransformUtil.cent2unit(ticketPrice.getPayCargo(), 2);				
			}else if (colField.equals(TICKET_RECEIVE_CARGO)) {				
				result = UnitTransformUtil.cent2unit(ticketPrice.getReceiveCargo(), 2);				
			}else if (colField.equals(TICKET_CARGO_PAYMENT_STATUS)) {
				               
				if (ticketPrice!=null) {				
					// This uses the one-argument cent2unit and compares the text result. The cell
					// stays "--" only when that text is exactly "0". Otherwise it joins the
					// receive-status and pay-status Chinese names into one string.
					if (!UnitTransformUtil.cent2unit(ticketPrice.getPaymentForCargo()).equals("0")) {
						result = ticket.getStatus().getReceiveCargoStatus().getChineseName()+ticket.getStatus().getPayCargoStatus().getChineseName();
					}				
				}				
			}else if (colField.equals(TICKET_BACK_TICKET_STATUS)) {
				
				// Every link in the chain is null-checked, so a missing status gives "--" without
				// going through the exception path.
				if (ticket.getStatus()!=null&&ticket.getStatus().getSignReceiptStatus()!=null&&ticket.getStatus().getSignReceiptStatus().getChineseName()!=null) {
					
					result= ticket.getStatus().getSignReceiptStatus().getChineseName();					
				}				
			}else if (colField.equals(TICKET_CONSIGNEE_PHONE)) {				
				result =ticket.getConsignee().getPhone();
			}else if (colField.equals(TICKET_DELIVERY_CARGO_CHARGE)) {
				result = UnitTransformUtil.cent2unit(ticketPrice.getDeliveryCargoCharge(), 2);
			}else if (colField.equals(TICKET_ACTUAL_FREIGHT)) {
				result = UnitTransformUtil.cent2unit(ticketPrice.getActualFreight(), 2);
			}
			

			
		} catch (Exception e) {
			// Failures are printed and then ignored, so one bad field affects only this cell and
			// not the whole table.
			e.printStackTrace();
			
		}

		
		// Turns both null and "" into "--". A null can arrive from getters such as getName or
		// getPhone.
		tempTv.setText(replaceNull(result));
		return tempTv;
	}
	/**
	 * Returns "--" for null or zero-length text and leaves any other text unchanged. A string of
	 * spaces is not empty and is returned as it is.
	 */
	public static String replaceNull(String str){
		if (TextUtils.isEmpty(str)) {
			return "--";
		}else {
			return str;
		}
	}
	
	// 对账单
	public static TextView getTicketFeeTextViewByField(Context context, TicketFee ticket,
			UserTableColumnStyle style) {
		TextView tempTv = new TextView(context);
		tempTv.setTextSize(14);
		tempTv.setGravity(Gravity.CENTER);
		tempTv.setSingleLine();
		String result="";
		
		
		tempTv.setText(replaceNull(result));
		return tempTv;
	}
	
	// 回调
	public interface TableConfigListener {
		String getModelName();

		// 是否需要切换表格
		boolean needSwitch();

		// 切换表格
		void onTableSwitch();

	}

	// 获取表格配置
	public static void getConfigByModelName(RpcTaskManager task,
			String modelName, UICallBack<List<UserTableColumnStyle>> callback) {

		// Asks UserTableColumnStyleService for the current user's column styles for the given
		// model name. The service method is given as a string, so the compiler does not check it
		// against the service.
		RpcInvokeOperation<List<UserTableColumnStyle>> op = new RpcInvokeOperation<>();
		op.setService(UserTableColumnStyleService.class)
				.setMethod("queryUserListByModelName")
				.setParams(UserCache.getUserId(), modelName)
				.setCallback(callback);
		// The operation is added and then executed. The styles reach the caller only through the
		// callback, never as a return value.
		task.addOperation(op).execute();

	}

	/**
	 * Chooses between a create call and an update call by looking only at the first style's id. A
	 * null or 0 id sends saveUserTableColumnStyle; any other id, for example 42, sends
	 * updateUserTableColumnStyle. The list must not be empty, because get(0) runs outside any try
	 * block.
	 */
	public static void saveConfig(RpcTaskManager task,
			List<UserTableColumnStyle> list, UICallBack<Void> callback) {
		String method = "saveUserTableColumnStyle";
		UserTableColumnStyle utls = list.get(0);
		if (utls.getId() != null && utls.getId() != 0) {
			method = "updateUserTableColumnStyle";
		}
		task.addOperation(
				new RpcInvokeOperation<Void>()
						.setCallback(callback)
						.setService(UserTableColumnStyleService.class)
						.setParams(UserCache.getUserId(), list)
						.setMethod(method)).execute();
	}
	
	/**
	 * Builds the seven trade-statistics columns. The company column is widest at 180dp. Like the
	 * other default builders, it saves the list under the shared preference key, replacing the
	 * layout stored there.
	 */
	public static List<UserTableColumnStyle> getDefaultTradeStatisicsStyles() {
          
		List<UserTableColumnStyle> list = new ArrayList<UserTableColumnStyle>();
		UserTableColumnStyle styel0 = new UserTableColumnStyle();
		styel0.setColName("物流公司");
		styel0.setColField(TRANSPORT_COMPANY);
		styel0.setColIndex(0);
		styel0.setAColWidth(180);
		list.add(styel0);
		UserTableColumnStyle styel1 = new UserTableColumnStyle();
		styel1.setColName("发货");
		styel1.setColField(SHIP_STATISTICS);
		styel1.setColIndex(1);
		styel1.setAColWidth(80);
		list.add(styel1);
		UserTableColumnStyle styel2 = new UserTableColumnStyle();
		styel2.setColName("承接");
		styel2.setColIndex(2);
		styel2.setColField(FREIGHT_STATISTICS);
		styel2.setAColWidth(80);
		list.add(styel2);
		UserTableColumnStyle styel3 = new UserTableColumnStyle();
		styel3.setColName("应收(元)");
		styel3.setColField(SHOULD_RECEIVE_STATISTICS);
		styel3.setColIndex(3);
		styel3.setAColWidth(80);
		list.add(styel3);
		UserTableColumnStyle styel4 = new UserTableColumnStyle();
		styel4.setColName("实收(元)");
		styel4.setColIndex(4);
		styel4.setColField(ACTUAL_RECEIVE_STATISTICS);
		styel4.setAColWidth(80);
		list.add(styel4);

		UserTableColumnStyle styel5 = new UserTableColumnStyle();
		styel5.setColName("应付(元)");
		styel5.setColIndex(5);
		styel5.setColField(SHOULD_PAY_STATISTICS);
		styel5.setAColWidth(80);
		list.add(styel5);
		
		UserTableColumnStyle styel6 = new UserTableColumnStyle();
		styel6.setColName("实付(元)");
		styel6.setColField(ACTUAL_PAY_STATISTICS);
		styel6.setColIndex(6);
		styel6.setAColWidth(80);
		list.add(styel6);
		setConfig(list);
		return list;
	}
	
	/**
	 * Field keys for the trade-statistics table, matched by getTextViewByCargoAnalyses.
	 */
	public static final String TRANSPORT_COMPANY="TRANSPORT_COMPANY";
	public static final String SHOULD_RECEIVE_STATISTICS="SHOULD_RECEIVE_STATISTICS";//应收
	public static final String ACTUAL_RECEIVE_STATISTICS="ACTUAL_RECEIVE_STATISTICS";//实收
	public static final String SHOULD_PAY_STATISTICS="SHOULD_PAY_STATISTICS";//应付
	public static final String ACTUAL_PAY_STATISTICS="ACTUAL_PAY_STATISTICS";//实付
	public static final String SHIP_STATISTICS="SHIP_STATISTICS";//发货
	public static final String FREIGHT_STATISTICS="FREIGHT_STATISTICS";//承接
	
	/**
	 * Builds one trade-statistics cell. It uses the same styling, width and "--" fallback as the
	 * ticket cells, but reads values from a CargoInfoAnalysis.
	 */
	public static TextView getTextViewByCargoAnalyses(Context context, CargoInfoAnalysis cargoInfo,
			UserTableColumnStyle style) {
		   
		
		TextView tempTv = new TextView(context);
		tempTv.setTextSize(14);
		
		tempTv.setGravity(Gravity.CENTER);
		tempTv.setSingleLine();
		//给包含预期价格的字段加颜色
		if (style.getColName().contains("(元)")) {
			// The check looks at the header text and not the field key. Any column whose name
			// contains "(元)" turns orange, and a column renamed without it loses the color.
			tempTv.setTextColor(context.getResources().getColor(R.color.zxr_table_orange));			
		}		
		String result = "";
		try {
			LinearLayout.LayoutParams tempLp = new LinearLayout.LayoutParams(
					(int) AbViewUtil.dip2px(context, style.getAColWidth()),
					LayoutParams.MATCH_PARENT);
			// 设置布局params
			tempTv.setLayoutParams(tempLp);
			String colField = style.getColField();
			if (colField.equals(TRANSPORT_COMPANY)) {
				result = cargoInfo.getCompanyName();	
				// The isEmpty check runs first so a null company name skips substring and does not
				// throw. Names longer than six characters are cut to their first six.
				if (!TextUtils.isEmpty(result)&&result.length()>6) {
					result=result.substring(0, 6);
				}				
			} else if (colField.equals(SHOULD_RECEIVE_STATISTICS)) {
				// Each amount column reads its own getter from the analysis. A key that matches no
				// branch leaves result empty, which becomes "--" below.
				result =UnitTransformUtil.cent2unit(cargoInfo.getYinShouPrice(),2);				
			} else if (colField.equals(ACTUAL_RECEIVE_STATISTICS)) {
				result = UnitTransformUtil.cent2unit(cargoInfo.getYiShouPrice(), 2);				
			}else if (colField.equals(SHOULD_PAY_STATISTICS)) {

				result = UnitTransformUtil.cent2unit(cargoInfo.getYinFuPrice(), 2);
			} else if (colField.equals(ACTUAL_PAY_STATISTICS)) {

				result = UnitTransformUtil.cent2unit(cargoInfo.getYiFuPrice(), 2);

			}
		

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Same rule as replaceNull: null or "" becomes "--".
		if (TextUtils.isEmpty(result)) {
			result = "--";
		}				
		tempTv.setText(result);
		return tempTv;
	}

	/**
	 * Builds one cargo-list cell, and some values depend on which activity hosts the table. The
	 * instanceof checks only match when the context passed in is the activity itself, not a
	 * wrapped context.
	 */
	public static TextView getTextViewByCargoField(Context context,
			CargoInfo cargoInfo, UserTableColumnStyle style) {

		CargoInfoStatistics statistics = new CargoInfoStatistics();
		// Stays 0 unless the host is ForcePayListActivity. In that case the amount column matches
		// none of its cases and shows "--".
		int forceType = 0;
		if (context instanceof CargoTradeStatiticsActivity) {
			CargoTradeStatiticsActivity activity = (CargoTradeStatiticsActivity) context;
			statistics = activity.getStatistics();
		} else if (context instanceof ForcePayListActivity) {
			ForcePayListActivity activity = (ForcePayListActivity) context;
			statistics = activity.getStatistics();
			forceType = activity.getForceType();
		}
		TextView tempTv = new TextView(context);
		tempTv.setTextSize(14);

		tempTv.setGravity(Gravity.CENTER);
		tempTv.setSingleLine();
		// 给包含预期价格的字段加颜色
		if (style.getColName().contains("(元)")) {
			tempTv.setTextColor(context.getResources().getColor(
					R.color.zxr_table_orange));
		}
		String result = "";

		try {
			LinearLayout.LayoutParams tempLp = new LinearLayout.LayoutParams(
					(int) AbViewUtil.dip2px(context, style.getAColWidth()),
					LayoutParams.MATCH_PARENT);
			// 设置布局params
			tempTv.setLayoutParams(tempLp);
			String colField = style.getColField();
			// A field key that matches no branch leaves result empty, and the cell shows "--".
			if (colField.equals(CARGO_DATE)) {

				result = CargoUtil.parseTicketMMDD(cargoInfo);

			} else if (colField.equals(CARGO_DATE_HOUR)) {
				result = CargoUtil.parseTicketMMDDHHMM(cargoInfo);

			} else if (colField.equals(CARGO_NAME)) {

				// Only the first cargo line's name is used, cut to four characters. An empty cargo
				// list throws, which is caught, and the cell shows "--".
				result = cargoInfo.getCargoList().get(0).getName();
				if (!TextUtils.isEmpty(result) && result.length() > 4) {
					result = result.substring(0, 4);
				}
			} else if (colField.equals(CARGO_NUMBER)) {
				// Shows only the first cargo line's count. The ticket table instead adds up the
				// counts of all lines.
				result = cargoInfo.getCargoList().get(0).getCount() + "";

			} else if (colField.equals(CARGO_SHIP_COMPANY)) {
				// Company names are cut to six characters. The isEmpty check stops a null name
				// from reaching substring.
				result = cargoInfo.getShippingCompanyName();
				if (!TextUtils.isEmpty(result) && result.length() > 6) {
					result = result.substring(0, 6);
				}
			} else if (colField.equals(CARGO_FREIGHT)) {
				// A null carrier name leaves result as "", so the cell falls back to "--".
				if (cargoInfo.getFreightCompanyName() != null) {
					result = cargoInfo.getFreightCompanyName() + "";
				}
				if (!TextUtils.isEmpty(result) && result.length() > 6) {
					result = result.substring(0, 6);
				}
			} else if (colField.equals(CARGO_RECEIVER)) {
				// Consignee names are cut to five characters, one fewer than company names.
				result = cargoInfo.getConsignee();
				if (!TextUtils.isEmpty(result) && result.length() > 5) {
					result = result.substring(0, 5);
				}
			} else if (colField.equals(CARGO_VALUE)) {
				// forceType 1 or 2 shows the open payable freight. For 3 or 4, pick-up-pay cargo
				// shows the shipping freight and any other payment type shows the expected price.
				// Any other forceType leaves "--". A null payment type throws, which is caught,
				// and the cell reads "--".
				if (forceType == 2 || forceType == 1) {
					result = UnitTransformUtil.cent2unit(cargoInfo.getOpenPayableFreight(), 2);
				} else if (forceType == 3 || forceType == 4) {

					if (cargoInfo.getPaymentType().equals(
							PaymentType.PickUpPay)) {
						result = UnitTransformUtil.cent2unit(
								cargoInfo.getShippingFreight(), 2);
					} else {
						result = UnitTransformUtil.cent2unit(
								cargoInfo.getExpectPricePrice(), 2);
					}
				}
			} else if (colField.equals(CARGO_TRADE_TYPE)) {
				// Maps known pay-mode strings to labels and shows any other value as it is.
				// TextUtils.equals accepts null, so a null mode reaches the else branch and ends
				// up as "--".
				String payModeType = cargoInfo.getPayModeType();
				if (TextUtils.equals("BankCard", payModeType)) {
					result = "掌钱";
				} else if (TextUtils.equals("Cash", payModeType)) {
					result = "现金(个人)";
				} else if (TextUtils.equals("SiteToCash", payModeType)) {
					result = "网点到个人";
				} else if (TextUtils.equals("CashToSite", payModeType)) {
					result = "个人到网点";
				} else if (TextUtils.equals("Site", payModeType)) {
					result = "现金(网点)";
				} else {
					result = cargoInfo.getPayModeType();
				}
			} else if (colField.equals(CARGO_SHOULD_RECEIVE)) {

				result = UnitTransformUtil.cent2unit(
						cargoInfo.getReceivableFreight(), 2);
			} else if (colField.equals(CARGO_ACTUAL_RECEIVE)) {

				result = UnitTransformUtil.cent2unit(
						cargoInfo.getCloseReceivableFreight(), 2);
			} else if (colField.equals(CARGO_SHOULD_PAY)) {

				result = UnitTransformUtil.cent2unit(
						cargoInfo.getPayableFreight(), 2);
			} else if (colField.equals(CARGO_ACTUAL_PAY)) {

				result = UnitTransformUtil.cent2unit(
						cargoInfo.getClosePayableFreight(), 2);
			} else if (colField.equals(CARGO_STATUS)) {

				// Maps the order status string to a label. An empty status and an unknown status
				// both leave result empty, and the cell reads "--".
				String orderStatus = cargoInfo.getOrderStatus();
				Integer isAppoint = cargoInfo.getIsAppoint();
				Long freightCompanyId = cargoInfo.getFreightCompanyId();
				Long companyId = UserCache.getCompanyId();
				if (TextUtils.isEmpty(orderStatus)) {
					result = "";
				} else if (orderStatus.equals("Release")) {

					// A released order counts as waiting for us only when it was appointed and its
					// freight company is the logged-in user's company. For example, an appointed
					// order whose freightCompanyId equals our company id shows "待接单"; any other
					// released order shows "发布中". Because of the && order, companyId is only used
					// when the order is appointed.
					if (CargoinfoConstant.OrderReleaseTypeAppoint
							.equals(isAppoint)  && companyId.equals(freightCompanyId)) {
						result = "待接单";
					} else {
						result = "发布中";
					}

				} else if (orderStatus.equals("Grab")) {

					result = "已接单";
				} else if (orderStatus.equals("Close")) {

					result = "已完成";
				} else if (orderStatus.equals("Cancel")) {

					result = "已取消";
				} else if (orderStatus.equals("ApplyCancel")) {

					result = "申请取消";
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Applied after the try block, so results from failed branches also become "--".
		if (TextUtils.isEmpty(result)) {
			result = "--";
		}
		tempTv.setText(result);
		return tempTv;
	}
	
	
	/**
	 * Field keys for the cargo tables, matched by getTextViewByCargoField.
	 */
	public static final String CARGO_DATE="CARGO_DATE";//日期
	public static final String CARGO_DATE_HOUR="CARGO_DATE_HOUR";//日期-时间
	public static final String CARGO_FREIGHT="CARGO_FREIGHT";//承运公司
	public static final String CARGO_NAME="CARGO_NAME";//货品名
	public static final String CARGO_NUMBER="CARGO_NUMBER";//货品数量
	public static final String CARGO_RECEIVER="CARGO_RECEIVER";//收货人
	public static final String CARGO_SHIP_COMPANY="CARGO_SHIP_COMPANY";//发货公司
	public static final String CARGO_VALUE="CARGO_VALUE";//金额
	public static final String CARGO_TRADE_TYPE="CARGO_TRADE_TYPE";//交易途径
	public static final String CARGO_SHOULD_RECEIVE="CARGO_SHOULD_RECEIVE";//应收
	public static final String CARGO_ACTUAL_RECEIVE="CARGO_ACTUAL_RECEIVE";//实收
	public static final String CARGO_SHOULD_PAY="CARGO_SHOULD_PAY";//应付
	public static final String CARGO_ACTUAL_PAY="CARGO_ACTUAL_PAY";//实付
	public static final String CARGO_STATUS="CARGO_STATUS";//货运列表的状态
	public static final String CARGO_ID="CARGO_ID";//运单号
	
	/**
	 * Builds the seven-column cargo list layout, with indexes 0 to 6, and saves it under the
	 * shared preference key.
	 */
	public static List<UserTableColumnStyle> getDefaultCargoConfig() {
		List<UserTableColumnStyle> list = new ArrayList<UserTableColumnStyle>();
		UserTableColumnStyle styel0 = new UserTableColumnStyle();
		styel0.setColName("运单号");
		styel0.setColField(CARGO_ID);
		styel0.setColIndex(0);
		styel0.setAColWidth(120);
		list.add(styel0);		
		
		
		
		UserTableColumnStyle styel1 = new UserTableColumnStyle();
		styel1.setColName("日期");
		styel1.setColField(CARGO_DATE);
		styel1.setColIndex(1);
		styel1.setAColWidth(75);
		list.add(styel1);
		UserTableColumnStyle styel2 = new UserTableColumnStyle();
		styel2.setColName("货品名");
		styel2.setColIndex(2);
		styel2.setColField(CARGO_NAME);
		styel2.setAColWidth(75);
		list.add(styel2);
		UserTableColumnStyle styel3 = new UserTableColumnStyle();
		styel3.setColName("发货公司");
		styel3.setColField(CARGO_SHIP_COMPANY);
		styel3.setColIndex(3);
		styel3.setAColWidth(100);
		list.add(styel3);
		UserTableColumnStyle styel4 = new UserTableColumnStyle();
		styel4.setColName("收货人");
		styel4.setColIndex(4);
		styel4.setColField(CARGO_RECEIVER);
		styel4.setAColWidth(75);
		list.add(styel4);

		UserTableColumnStyle styel5 = new UserTableColumnStyle();
		styel5.setColName("金额(元)");
		styel5.setColIndex(5);
		styel5.setColField(CARGO_VALUE);
		styel5.setAColWidth(75);
		list.add(styel5);
		
		
		UserTableColumnStyle styel6 = new UserTableColumnStyle();
		styel6.setColName("交易途径");
		styel6.setColField(CARGO_TRADE_TYPE);
		styel6.setColIndex(6);
		styel6.setAColWidth(75);
		list.add(styel6);
		
		
		setConfig(list);
		return list;
	}

	/**
	 * Builds the twelve-column cargo statistics layout. It uses a date with hour and minute, and
	 * adds the carrier, piece count, receivable and payable amounts, and status. Like the other
	 * builders, it overwrites the shared stored layout.
	 */
	public static List<UserTableColumnStyle> getDefaultCargoConfigStatistics() {
		List<UserTableColumnStyle> list = new ArrayList<UserTableColumnStyle>();
		UserTableColumnStyle styel0 = new UserTableColumnStyle();
		styel0.setColName("运单号");
		styel0.setColField(CARGO_ID);
		styel0.setColIndex(0);
		styel0.setAColWidth(120);
		list.add(styel0);

		UserTableColumnStyle styel1 = new UserTableColumnStyle();
		styel1.setColName("日期");
		styel1.setColField(CARGO_DATE_HOUR);
		styel1.setColIndex(1);
		styel1.setAColWidth(80);
		list.add(styel1);

		UserTableColumnStyle styel2 = new UserTableColumnStyle();
		styel2.setColName("发货公司");
		styel2.setColIndex(2);
		styel2.setColField(CARGO_SHIP_COMPANY);
		styel2.setAColWidth(100);
		list.add(styel2);
		UserTableColumnStyle styel3 = new UserTableColumnStyle();
		styel3.setColName("收货人");
		styel3.setColField(CARGO_RECEIVER);
		styel3.setColIndex(3);
		styel3.setAColWidth(75);
		list.add(styel3);
		UserTableColumnStyle styel4 = new UserTableColumnStyle();
		styel4.setColName("承运公司");
		styel4.setColField(CARGO_FREIGHT);
		styel4.setColIndex(4);
		styel4.setAColWidth(100);
		list.add(styel4);
		UserTableColumnStyle styel5 = new UserTableColumnStyle();
		styel5.setColName("货品名");
		styel5.setColField(CARGO_NAME);
		styel5.setColIndex(5);
		styel5.setAColWidth(75);
		list.add(styel5);

		UserTableColumnStyle styel6 = new UserTableColumnStyle();
		styel6.setColName("件数");
		styel6.setColField(CARGO_NUMBER);
		styel6.setColIndex(6);
		styel6.setAColWidth(75);
		list.add(styel6);

		UserTableColumnStyle styel7 = new UserTableColumnStyle();
		styel7.setColName("应收(元)");
		styel7.setColIndex(7);
		styel7.setColField(CARGO_SHOULD_RECEIVE);
		styel7.setAColWidth(75);
		list.add(styel7);

		UserTableColumnStyle styel8 = new UserTableColumnStyle();
		styel8.setColName("实收(元)");
		styel8.setColIndex(8);
		styel8.setColField(CARGO_ACTUAL_RECEIVE);
		styel8.setAColWidth(75);
		list.add(styel8);

		UserTableColumnStyle styel9 = new UserTableColumnStyle();
		styel9.setColName("应付(元)");
		styel9.setColField(CARGO_SHOULD_PAY);
		styel9.setColIndex(9);
		styel9.setAColWidth(75);
		list.add(styel9);

		UserTableColumnStyle styel10 = new UserTableColumnStyle();
		styel10.setColName("实付(元)");
		styel10.setColField(CARGO_ACTUAL_PAY);
		styel10.setColIndex(10);
		styel10.setAColWidth(75);
		list.add(styel10);
		
		UserTableColumnStyle styel11 = new UserTableColumnStyle();
		styel11.setColName("状态");
		styel11.setColField(CARGO_STATUS);
		styel11.setColIndex(11);
		styel11.setAColWidth(75);
		list.add(styel11);
		setConfig(list);
		return list;
	}
	
	/**
	 * Uses the same label and color mapping as modifyPaymentTextView, but reads the payment type
	 * straight from a CargoInfo. A change to one mapping has to be made in both so badges look the
	 * same in both tables. Unknown types are hidden with INVISIBLE, and the badge's background
	 * must be a GradientDrawable.
	 */
	public static TextView cargoPayType(Context context, TextView tv,
			CargoInfo ticket) {
		String pay = ticket.getPaymentType().getName();
		int color = 0;
		if (pay.equals("PickUpPay")) {
			tv.setText("提付");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_pickup);

		} else if (pay.equals("OrderPay")) {

			tv.setText("现付");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_order);
		} else if (pay.equals("ReturnTicketPay")) {
			tv.setText("回单");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_return_ticket);
		} else if (pay.equals("GoodsMoneyPay")) {
			tv.setText("扣付");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_goods_money);
		} else if (pay.equals("MonthlyPay")) {

			tv.setText("月结");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_monthly);
		} else if (pay.equals("TwicePay")) {

			tv.setText("两笔");
			color = context.getResources().getColor(
					R.color.zxr_table_payment_twice);
		} else {
			tv.setVisibility(View.INVISIBLE);
			return tv;
		}

		((GradientDrawable) tv.getBackground()).setStroke(1, color);
		tv.setTextColor(color);

		return tv;
	}
	

	
}

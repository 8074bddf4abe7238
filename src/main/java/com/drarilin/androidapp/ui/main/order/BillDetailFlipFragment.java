/*
 * Shows one waybill's details and lets the user cancel recorded receipts or payments on it.
 * loadData queues several RPC calls for the id in currentId. Their callbacks store the ticket, fee
 * balance, fee settings, cargo-payment figure, change logs and fee-business list in fields. The
 * last callback then draws the back-order progress, the change-log list and the whole view through
 * updateView. updateView runs a fixed chain of update methods over the cached TicketDetail and
 * then passes the data to a child bottom fragment. The views must already be bound (findView) and
 * that child fragment created (initFragment) before any data arrives. A radio group switches
 * between the billing, change-log and back-order panels. Cancelling a voucher row reloads
 * everything through loadData.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.vo.FeeOptInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.print.BlueToothProtablePrinter;
import com.drarilin.androidapp.print.Printer;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.account.AccountVoucherDetailActivity;
import com.drarilin.androidapp.ui.views.FeeView;
import com.drarilin.androidapp.ui.views.PoppViewBillDetailMore;
import com.drarilin.androidapp.ui.views.WithBorderTextView;
import com.drarilin.androidapp.ui.views.autoLayoutWidget.AutoTableLayout;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInterface;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.ImageUtils;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PayCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.BusinessLogInfo;
import com.branedor.xline.model.Businesslog;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketFeeBuss;
import com.branedor.xline.model.TicketLog;
import com.branedor.xline.model.TicketMemo;
import com.branedor.xline.model.TicketMoneyCheck;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.TicketSign;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.model.TicketTransport;
import com.branedor.xline.model.finance.TicketVoucher;
import com.branedor.xline.service.ProfileService;
import com.branedor.xline.service.TicketFeeService;
import com.branedor.xline.service.TicketService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that renders a waybill detail screen and reacts to its own radio group and to taps on
 * the section headers, the label-explain icon and the detail-expand row.
 */
public class BillDetailFlipFragment extends BaseFragment implements OnCheckedChangeListener, OnClickListener {

	/**
	 * Child fragment placed in the bottom container; the RPC callbacks, the cargo-fee label logic
	 * and updateView all call into it, so initFragment must have run before data is loaded.
	 */
	public BillDetailFlipBottomFragment fragment;

	// widget ref
	private ImageView ivOrderPay;
	private ImageView ivLabelDianfu;
	private ImageView ivLabelHuikou;
	private ImageView ivExplainLable;
	private AutoLinearLayout llOrderBackStatus;
	private AutoLinearLayout llOrderModifyStatus;
	private AutoLinearLayout layTicketBillingData;

	private ImageView ivOrderBackStatus;
	private RadioGroup rgProgress;
	private RadioButton rbBackOrder;

	private TextView tvItemFreight;
	private WithBorderTextView tvReceiveable;
	private WithBorderTextView tvActualReceive;
	private WithBorderTextView tvItemHuidan;
	private WithBorderTextView tvItemHuokuankou;
	private WithBorderTextView tvItemYuejie;
	private WithBorderTextView tvPayable;
	private WithBorderTextView tvActualPay;
	private ImageView cbCargoPaymentMore;
	private ImageView cbFreightPaymentMore;

	private AutoLinearLayout llCargoReceive;
	private AutoLinearLayout llCargoPay;
	private AutoLinearLayout llBenefit;
	private AutoLinearLayout llCargoTitle;
	private AutoLinearLayout llFreightTitle;
	private AutoLinearLayout llFreightOne;
	private AutoLinearLayout llFreightTwo;
	private AutoLinearLayout llFreightThree;
	private AutoLinearLayout llFreightFour;
	private WithBorderTextView tvItemCargoValue;
	private TextView tvCreateTicketTime;
	private TextView tvCreateTicketTimeOnly;

	private WithBorderTextView tvItemFromFreight;
	private WithBorderTextView tvItemToFreight;
	private WithBorderTextView tvItemReceiveCargoCharge;
	private WithBorderTextView tvItemDeliveryCargoCharge;
	private WithBorderTextView tvItemMyFreigh;
	private AutoLinearLayout llDetailTitle;
	private WithBorderTextView itemFromFreight;
	private WithBorderTextView itemToFreight;
	private WithBorderTextView itemMyFreigh;
	/**
	 * Balance returned by the queryTicketFeeBalById call. updateTicketBaseData shows it in the
	 * cargo-fee benefit cell, or "--" while it is still null.
	 */
	private Long benefit;

	private AutoLinearLayout llFreightFive;
	private AutoLinearLayout llFreightSix;
	private ImageView detailShowMore;
	private AutoLinearLayout llDetailShowMore;

	private AutoTableLayout tlBillingData;
	private AutoLinearLayout tlStowageData;
	private AutoLinearLayout tlTakeCargoData;
	private AutoLinearLayout tlTransitData;
	private TextView tvEndStation;
	private TextView tvStartStation;
	private TextView tvOrderNumber;
	private TextView tvOrderStatus;
	private TextView tvSenderName;
	private TextView tvSenderPhone;
	private TextView tvReceiver;
	private TextView tvReceiverAddress;
	private TextView tvReceiverPhone;

	private AutoLinearLayout trSenderName;
	private AutoLinearLayout trReceiveName;
	private AutoLinearLayout trReceiveAddress;
	private AutoLinearLayout trTwoPrice;
	private AutoLinearLayout llYuejieHuidan;
	private AutoLinearLayout llHuokuankou;

	private TextView tvCargoInfo;
	private TextView tvPaymentType;
	private TextView tvTakeType;
	private TextView tvIsSignBackTicket;
	private TextView tvRemark;
	private TextView tvAttn;

	// 装车情况
	private ViewGroup layStowage;
	private TextView tvDriver;
	private TextView tvTruckPlatenumber;
	private TextView tvStowageMan;
	private TextView tvStowagePoint;
	private AutoLinearLayout tvSttvStowagePointLine;
	private TextView tvSendTruckTime;
	private TextView tvArriveTime;

	// 中转情况
	private ViewGroup layTransit;
	private TextView tvTransitStation;
	private TextView tvTransitCompany;
	private TextView tvTransitDetail;
	private TextView tvTransitCarriverUnit;
	private TextView tvTransitBillNumber;
	private TextView tvTransitPhone;
	private TextView tvTransitRebate;
	private TextView tvTransitMan;
	private TextView tvTransitDate;
	private TextView tvTransit2SiteAddr;
	private TextView tvTransit2SitePhone;

	// 提货情况
	private ViewGroup layTakeCargo;
	private TextView tvTakeNan;
	private TextView tvTakePhone;
	private TextView tvTakeDate;
	private ImageView imgSigmanIdcard;
	private TextView tvIdCard;

	private TextView tvBillingMan;
	private TextView tvBillingPoint;

	private View ll_parent;

	/**
	 * Fixed pattern with Locale.US, so digits and separators do not change with the device locale;
	 * only the stowage arrival time uses it.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private RadioButton rbTicket;
	private RadioButton rbCargoStatus;

	private String formatCargoNumber;
	private String formatReceivable;
	private ArrayList<TextView> costList = new ArrayList<TextView>();
	private AutoFrameLayout bottom;
	private ImageView ivFreight;
	private ImageView ivTransfer;
	private ImageView ivCargoFee;
	private ImageView ivAdvance;
	private WithBorderTextView tvItemAdvance;
	private WithBorderTextView tvItemInsuranceFee;
	private WithBorderTextView tvItemRebate;
	private TextView tvItemPaymentForCargo;
	private WithBorderTextView tvHandleFee;
	private WithBorderTextView tvCargoFeeBenefit;

	private BlueToothProtablePrinter printerProtable;
	private Printer printer;
	private FeeView feeView;

	private AutoLinearLayout tlFee;
	private List<TicketVoucher> ticketVouchers;

	private WithBorderTextView tvJincangfei;
	private WithBorderTextView tvJiajifei;
	private WithBorderTextView tvZhuangxiefei;
	private WithBorderTextView tvShangloufei;
	private WithBorderTextView tvBaozhuangfei;
	private WithBorderTextView tvShenmingjiazhi;

	/**
	 * The TicketDetail most recently passed to updateView, kept so that re-selecting the billing
	 * tab can redraw the screen without a new request.
	 */
	private TicketDetail ticketData = null;

	private boolean isCityUser = false;

	private List<TicketFeeBuss> ticketFeeBusses = new ArrayList<>();

	private List<BusinessLogInfo> businessLogInfos = new ArrayList<>();

	private List<TicketLog> ticketLogs;

	/**
	 * Cargo-payment figure from queryTicketBussTypeReceiveGoodsMoneyPay; it stays 0 when the
	 * server returns null and is forwarded to the bottom fragment.
	 */
	Long recvGoodsMoneyPay = 0L;

	/**
	 * Fee setting from ProfileService.queryTicketFee; a null result is stored as 0 before it is
	 * handed to the bottom fragment.
	 */
	int isBillReduce = 0;

	/**
	 * Toggle state for the cargo-payment rows; switchCargoInfo applies the current value before
	 * flipping it.
	 */
	private boolean showCargo = true;
	/**
	 * Toggle state for the freight rows; it starts false, so the first tap on the freight title
	 * hides those rows and sets the flag to true.
	 */
	private boolean showFreight = false;


	/**
	 * Latest result of TicketService.queryById. Several update methods read this field directly
	 * rather than their info argument, so it must be set before updateView runs.
	 */
	private TicketDetail ticketDetail;






	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bill_detail_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getCurrentId is called here only for its side effects; currentId must be set through
		// setCurrentId before loadData uses it as the request parameter.
		getCurrentId();
		// Views are bound first because initFragment and every later data callback write into
		// them.
		findView(view);
		initFragment();
	}

	//切换运费信息展示不展示
	private void switchFreightInfo() {
		// Each row takes the visibility of the current flag, and only then is the flag flipped.
		// Trace: with showFreight false, the rows go GONE, the arrow becomes arrow_down and the
		// flag becomes true. The next tap shows the rows with arrow_up and sets the flag back to
		// false.
		trTwoPrice.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llYuejieHuidan.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llHuokuankou.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llFreightOne.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llFreightThree.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llFreightFour.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llFreightTwo.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llFreightFive.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		llFreightSix.setVisibility(showFreight ? View.VISIBLE : View.GONE);
		if (showFreight) {
			cbFreightPaymentMore.setImageResource(R.drawable.arrow_up);
			showFreight = false;
		}
		else {
			cbFreightPaymentMore.setImageResource(R.drawable.arrow_down);
			showFreight = true;
		}
	}
	/**
	 * Flips isShowDetail and sets the matching arrow. It only changes state; onClick then calls
	 * switchDetailInfo to rebuild the voucher rows for the new state.
	 */
	private void changeState() {
		if (isShowDetail) {
			isShowDetail = false;
			detailShowMore.setImageResource(R.drawable.arrow_down);
		}
		else {
			isShowDetail = true;
			detailShowMore.setImageResource(R.drawable.arrow_up);
		}
	}

	//切换货款信息展示不展示
	private void switchCargoInfo() {
		// This uses the same apply-then-flip order as the freight toggle. showCargo starts true,
		// so the first tap sets the three rows VISIBLE with arrow_up and clears the flag; the
		// second tap hides them with arrow_down.
		llCargoReceive.setVisibility(showCargo ? View.VISIBLE : View.GONE);
		llCargoPay.setVisibility(showCargo ? View.VISIBLE : View.GONE);
		llBenefit.setVisibility(showCargo ? View.VISIBLE : View.GONE);
		if (showCargo) {
			showCargo = false;
			cbCargoPaymentMore.setImageResource(R.drawable.arrow_up);
		}
		else {
			showCargo = true;
			cbCargoPaymentMore.setImageResource(R.drawable.arrow_down);
		}

	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Panel switcher for the progress radio group. The billing tab redraws everything from the
		// cached ticketData through updateView. The other two tabs hide the transit, take-cargo,
		// stowage and billing panels and show only their own log list.
		switch (checkedId) {
			case R.id.rbTicket:// 开单
				updateView(ticketData);
				layTicketBillingData.setVisibility(View.VISIBLE);
				llOrderBackStatus.setVisibility(View.GONE);
				llOrderModifyStatus.setVisibility(View.GONE);
				break;
			// Change-log tab: only llOrderModifyStatus stays visible, filled earlier by
			// updateOperatoProgress.
			case R.id.rbCargoStatus:// 改单
				layTransit.setVisibility(View.GONE);
				layTakeCargo.setVisibility(View.GONE);
				layStowage.setVisibility(View.GONE);
				layTicketBillingData.setVisibility(View.GONE);
				llOrderBackStatus.setVisibility(View.GONE);
				llOrderModifyStatus.setVisibility(View.VISIBLE);
				break;
			// Back-order tab: shows the rows that updateBackOrderProgress built. The tab itself is
			// hidden by updateTicketBaseData when the ticket needs no signed receipt.
			case R.id.rbBackOrder:// 回单
				layTransit.setVisibility(View.GONE);
				layTakeCargo.setVisibility(View.GONE);
				layStowage.setVisibility(View.GONE);
				layTicketBillingData.setVisibility(View.GONE);
				llOrderBackStatus.setVisibility(View.VISIBLE);
				llOrderModifyStatus.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Whether the voucher rows in tlFee are drawn; it starts true and is flipped by changeState.
	 */
	boolean isShowDetail = true;

	@Override
	public void onClick(View v) {
		// Dispatches taps from the views that findView registered with this fragment as the
		// listener.
		switch (v.getId()) {
			case R.id.llCargoTitle:
				switchCargoInfo();
				break;
			case R.id.llFreightTitle:
				switchFreightInfo();
				break;
			case R.id.ivExplainLable:
				showLableExplain();
				break;
			// State is flipped first so that switchDetailInfo rebuilds the rows for the new
			// expanded or collapsed state.
			case R.id.llDetailShowMore:
				changeState();
				switchDetailInfo(ticketVouchers);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens a title-less explanation dialog whose confirm text dismisses it.
	 */
	private void showLableExplain() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		View dialogView = View.inflate(mContext, R.layout.dialog_explain_no_title, null);
		TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
		dialog.setView(dialogView);
		final AlertDialog alertDialog = dialog.create();
		tvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		// Tapping outside the dialog also closes it, in addition to the confirm text.
		alertDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Queues six RPC operations for the current user and currentId and runs them as one batch with
	 * a progress indicator that cannot be cancelled. The earlier callbacks only store data in
	 * fields. The queryTicketBussTypeFee callback is the one that draws the screen, and it reads
	 * ticketDetail and businessLogInfos, so drawing depends on those callbacks having already run.
	 */
	public void loadData() {
		// The task manager comes from the activity cast to RpcInterface, so the hosting activity
		// must implement that interface.
		RpcTaskManager taskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
		taskManager.setRpcTaskInterface((RpcInterface) getActivity()).enableProgress(true)
				.setProgressCancelAble(false);

		taskManager.addOperation(new RpcInvokeOperation<TicketDetail>().setService(TicketService.class)
				.setMethod("queryById").setParams(UserCache.getUserId(), currentId)
				.setCallback(new UICallBack<TicketDetail>() {

					@Override
					public void onTaskSucceed(TicketDetail tickDetail) {

						// A null ticket is treated as missing data: the user sees a toast and the
						// hosting activity is closed, and ticketDetail keeps its previous value.
						if (tickDetail != null) {
							ticketDetail = tickDetail;
						} else {
							App.showToast("没有运单数据");
							getActivity().finish();
						}
					}
				}));

		// The returned value goes into benefit and is shown only when the screen is next drawn.
		taskManager.addOperation(new RpcInvokeOperation<Long>().setService(TicketFeeService.class)
				.setMethod("queryTicketFeeBalById").setParams(UserCache.getUserId(), currentId)
				.setCallback(new UICallBack<Long>() {

					@Override
					public void onTaskSucceed(Long result) {
						benefit = result;
					}
				}));
		taskManager.addOperation(new RpcInvokeOperation<Integer>().setService(ProfileService.class)
				.setMethod("queryTicketFee").setParams(UserCache.getUserId()).setCallback(new UICallBack<Integer>() {
					@Override
					public void onTaskSucceed(Integer result) {
						// A null fee setting becomes 0, so the bottom fragment never receives null
						// from this call.
						if (result == null) {
							isBillReduce = 0;
						} else {
							isBillReduce = result;
						}
						fragment.setIsBillReduce(isBillReduce);
					}
				}));
		taskManager.addOperation(new RpcInvokeOperation<Long>().setService(TicketFeeService.class)
				.setMethod("queryTicketBussTypeReceiveGoodsMoneyPay")
				.setParams(UserCache.getUserId(), currentId)
				.setCallback(new UICallBack<Long>() {
					@Override
					public void onTaskSucceed(Long result) {
						// A null result keeps the previous value, which starts at 0, and that
						// value is still forwarded to the bottom fragment.
						if (result !=null) {
							recvGoodsMoneyPay = result;
						}
						fragment.setRecvGoodsMoneyPay(recvGoodsMoneyPay);
					}
				}));
		// A null list leaves businessLogInfos at its previous value, which starts as an empty
		// list, so the change-log panel then shows its "no changes" row.
		taskManager.addOperation(new RpcInvokeOperation<List<BusinessLogInfo>>()
				.setService(TicketService.class).setMethod("queryBusinessLogInfoList")
				.setParams(UserCache.getUserId(), currentId)
				.setCallback(new UICallBack<List<BusinessLogInfo>>() {

					@Override
					public void onTaskSucceed(List<BusinessLogInfo> result) {
						if (result != null) {
							businessLogInfos = result;
						}
					}
				}));

		// This result triggers the first full draw of the screen.
		taskManager.addOperation(new RpcInvokeOperation<List<TicketFeeBuss>>()
				.setService(TicketFeeService.class).setMethod("queryTicketBussTypeFee")
				.setParams(UserCache.getUserId(), currentId).setCallback(new UICallBack<List<TicketFeeBuss>>() {

					@Override
					public void onTaskSucceed(List<TicketFeeBuss> result) {
						// Nothing is drawn unless both the fee list and the ticket are present, so
						// a missing ticket leaves the parent layout hidden.
						if (result != null && ticketDetail != null) {
							ticketFeeBusses = result;
							ticketLogs = ticketDetail.getBackTicketLogList();
							// Selects the billing tab so that the billing panel is the one shown
							// after the draw.
							rbTicket.setChecked(true);
							// 进入的时候更新数据
							if (mContext != null && (mContext instanceof BillDetailFlipActivity)) {
								// The activity's print flag and more-action listener decide
								// whether printing starts as soon as the data arrives.
								boolean isPrint = ((BillDetailFlipActivity) mContext).getIsPrint();
								PoppViewBillDetailMore.ActionListener listener = ((BillDetailFlipActivity) mContext)
										.getMoreActionListener();
								// Both flags are cleared after printing. Because optNow is then
								// false, updateView does not also open the more-options menu.
								if (isPrint && listener != null) {
									listener.onPrint();
									((BillDetailFlipActivity) mContext).setIsPrint(false);
									((BillDetailFlipActivity) mContext).setOptNow(false);
								}
								// Both progress lists are built before updateView, so
								// updateTicketBaseData's later visibility changes to the
								// back-order views take effect last.
								updateBackOrderProgress(ticketLogs);
								updateOperatoProgress(businessLogInfos);
								updateView(ticketDetail);
							}

						}
					}
				}));

		// Starts the queued operations; their results only arrive later through the callbacks
		// above.
		taskManager.execute();

	}

	/**
	 * Exposes the fee-business list from the last load; before any load it is an empty list, not
	 * null.
	 */
	public List<TicketFeeBuss> getTicketFeeBusses() {
		return ticketFeeBusses;
	}



	/**
	 * 获取没有修改记录时的提示行
	 */
	@SuppressWarnings("deprecation")
	private AutoLinearLayout getOrderModifyRowView() {
		// Placeholder row for a ticket with no change logs. It uses the highlighted control_lv
		// background, hides both name fields and puts the message in the time field.
		AutoLinearLayout tr = (AutoLinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_order_progress, null);
		tr.setBackgroundResource(R.drawable.control_lv);
		TextView operateTime = (TextView) tr.findViewById(R.id.tvCreateTicketTime);
		TextView openTicketMan = (TextView) tr.findViewById(R.id.openTicketMan);
		TextView tvBillingMan = (TextView) tr.findViewById(R.id.tvBillingMan);
		openTicketMan.setVisibility(View.GONE);
		tvBillingMan.setVisibility(View.GONE);
		operateTime.setText("没有修改内容！");
		return tr;
	}

	/**
	 * Placeholder row shown when the back-order log list is null or empty, styled the same way as
	 * the no-changes row.
	 */
	private AutoLinearLayout getBackOrderRowViewNotBack() {
		AutoLinearLayout tr = (AutoLinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_order_progress, null);
		tr.setBackgroundResource(R.drawable.control_lv);
		TextView operateTime = (TextView) tr.findViewById(R.id.tvCreateTicketTime);
		TextView openTicketMan = (TextView) tr.findViewById(R.id.openTicketMan);
		TextView tvBillingMan = (TextView) tr.findViewById(R.id.tvBillingMan);
		openTicketMan.setVisibility(View.GONE);
		tvBillingMan.setVisibility(View.GONE);
		operateTime.setText("回单未回！");
		return tr;
	}

	/**
	 * 获取一行记录
	 */
	@SuppressWarnings("deprecation")
	private AutoLinearLayout getBackOrderRowView(int i, TicketLog logInfo) {
		AutoLinearLayout tr = (AutoLinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_order_progress, null);
		// Only the first row gets the highlighted background, which marks the first entry of the
		// list.
		if (i == 0) {
			tr.setBackgroundResource(R.drawable.control_lv);
		}
		TextView operateTime = (TextView) tr.findViewById(R.id.tvCreateTicketTime);
		TextView openTicketMan = (TextView) tr.findViewById(R.id.openTicketMan);
		TextView tvBillingMan = (TextView) tr.findViewById(R.id.tvBillingMan);
		openTicketMan.setVisibility(View.GONE);
		// The time field holds the short action time followed by the log's content, and the second
		// field holds the full content.
		operateTime.setText(DateTimeHelper.getShortTime(logInfo.getActionTime()) + " " + logInfo.getContent());
		tvBillingMan.setText(logInfo.getFullContent());
		return tr;
	}

	/**
	 * 获取有修改记录的行
	 */
	@SuppressWarnings("deprecation")
	private AutoLinearLayout getOrderModifyRowView(int i, BusinessLogInfo businessLogInfo) {
		AutoLinearLayout tr = (AutoLinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_order_progress, null);
		if (i == 0) {
			tr.setBackgroundResource(R.drawable.control_lv);
		}
		TextView operateTime = (TextView) tr.findViewById(R.id.tvCreateTicketTime);
		TextView openTicketMan = (TextView) tr.findViewById(R.id.openTicketMan);
		openTicketMan.setVisibility(View.GONE);
		TextView tvBillingMan = (TextView) tr.findViewById(R.id.tvBillingMan);
		// The header line combines the change time (year to minute) with the name of the user who
		// made the change.
		operateTime.setText(DateTimeHelper.getYMDHM(businessLogInfo.getCreateTime()) + "  "
				+ businessLogInfo.getByUserName());
		List<Businesslog> businesslogs = businessLogInfo.getBusinesslog();
		StringBuffer stringBuffer = new StringBuffer();
		if (businesslogs != null) {
			if (!businesslogs.isEmpty()) {
				// Each field change becomes "name:before->after", with the new value wrapped in a
				// red font tag. Every entry except the last is followed by a <br/>. For two logs A
				// and B the result is "A:1-><font…>2</font><br/>B:x-><font…>y</font>".
				for (int j = 0; j < businesslogs.size(); j++) {
					Businesslog businesslog = businesslogs.get(j);
					if (j == businesslogs.size() - 1) {
						stringBuffer.append(businesslog.getFieldName() + ":" + businesslog.getBeforeEdit()
								+ "-><font color=\"#FF3B30\">" + businesslog.getAfterEdit() + "</font>");
					} else {
						stringBuffer.append(businesslog.getFieldName() + ":" + businesslog.getBeforeEdit()
								+ "-><font color=\"#FF3B30\">" + businesslog.getAfterEdit() + "</font><br/>");
					}
				}
			}
		}

		// The markup is rendered with Html.fromHtml so the red new values and line breaks appear.
		// A null or empty list gives an empty text.
		tvBillingMan.setText(Html.fromHtml(stringBuffer.toString().trim()));
		return tr;
	}

	/**
	 * 更新改单记录
	 * 
	 * @param businessLogInfos
	 */
	private void updateOperatoProgress(List<BusinessLogInfo> businessLogInfos) {
		// Old rows are cleared first so that reloading after a cancellation does not duplicate
		// entries.
		llOrderModifyStatus.removeAllViewsInLayout();
		if (businessLogInfos != null && businessLogInfos.size() > 0) {
			for (int i = 0; i < businessLogInfos.size(); i++) {
				AutoLinearLayout v = getOrderModifyRowView(i, businessLogInfos.get(i));
				llOrderModifyStatus.addView(v);
			}
		} else {
			llOrderModifyStatus.addView(getOrderModifyRowView());
		}
	}

	/**
	 * 更新回单进度
	 * 
	 * @param logInfos
	 */
	private void updateBackOrderProgress(List<TicketLog> logInfos) {
		// With logs present, the back-order icon is shown and one row is added per log in list
		// order. Otherwise the list is replaced by a single "not returned" row.
		if (logInfos != null && logInfos.size() > 0) {
			ivOrderBackStatus.setVisibility(View.VISIBLE);
			llOrderBackStatus.removeAllViewsInLayout();
			for (int i = 0; i < logInfos.size(); i++) {
				AutoLinearLayout v = getBackOrderRowView(i, logInfos.get(i));
				llOrderBackStatus.addView(v);
			}
		} else {
			llOrderBackStatus.removeAllViewsInLayout();
			llOrderBackStatus.addView(getBackOrderRowViewNotBack());
		};
	}

	/**
	 * 更新运单基本信息
	 */
	private void updateTicketBaseData(final TicketDetail info) {
		// Each of the three check labels changes only when its flag is non-null, so a null flag
		// leaves the image as the layout set it.
		if (info.getIsDebt() != null) {
			ivOrderPay.setImageResource(info.getIsDebt() ? R.drawable.icon_check_yes_gray : R.drawable.ico_check_no);
		}
		if (info.getIsPayAdvance() != null) {
			ivLabelDianfu.setImageResource(info.getIsPayAdvance() ? R.drawable.icon_check_yes_gray
					: R.drawable.ico_check_no);
		}
		if (info.getIsPayRebate() != null) {
			ivLabelHuikou.setImageResource(info.getIsPayRebate() ? R.drawable.icon_check_yes_gray
					: R.drawable.ico_check_no);
		}
		// Start and end stations are city names looked up from the location codes of the shipper
		// and the consignee, so both must be present on the ticket.
		tvStartStation.setText(CityDbManager.getInstance().getCityName(info.getShipper().getLocationCode()));
		tvEndStation.setText(CityDbManager.getInstance().getCityName(info.getConsignee().getLocationCode()));
		tvOrderNumber.setText(info.getTicketCode());

		// 运单状态
		String status = "";
		// Maps each known ticket status to its display text; a status not listed here leaves the
		// status text empty.
		if (info.getStatus().getTicketStatus() == TicketStatus.Delete) {
			status = "已作废";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.DestinationInStore) {
			status = "目的站入库";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.Failed) {
			status = "已失败";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.InTransit) {
			status = "运输中";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.Order) {
			status = "已开单";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.Signed) {
			status = "已签收";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.SourceInStore) {
			status = "发货站入库";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.Transfered) {
			status = "已中转";
		} else if (info.getStatus().getTicketStatus() == TicketStatus.Uploaded) {
			status = "已装车";
		}
		tvOrderStatus.setText(status);

		// Builds an HTML block with one line per cargo followed by an orange total count. A null
		// cargo list leaves the text as the layout set it.
		List<Cargo> cargoList = info.getCargoList();
		if (cargoList != null) {
			String cargoDisp = "";
			int cargoNumber = 0;
			for (int i = 0; i < cargoList.size(); i++) {
				Cargo cargo = cargoList.get(i);
				// Each part ends with its own trailing space, except weight, which is followed
				// directly by the volume. A zero volume is treated as absent, so it adds nothing.
				String name = cargo.getName() == null ? "" : cargo.getName() + " ";
				String num = cargo.getCount() == null ? "" : cargo.getCount() + "件 ";
				String packet = cargo.getPackageType() == null || cargo.getPackageType().equals("") ? ""
						: "包装(" + cargo.getPackageType() + ") ";

				String weightStr = UnitTransformUtil.tons2Kg(cargo.getWeight());
				String weight = TextUtils.isEmpty(weightStr) ? "" : weightStr + "kg";
				String volume = cargo.getCuabge() == null || cargo.getCuabge().equals(0F) ? "" : cargo.getCuabge()
						+ "方 ";
				// For example, name "Box", count 3 and package type "wood", with no weight and
				// volume, gives "Box 3件 包装(wood) ".
				String cargoInfo = name + num + packet + weight + volume;
				if (cargoInfo != null && cargoInfo.length() > 0)
					cargoDisp += " <br/>" + cargoInfo;
				cargoNumber += cargo.getCount() == null ? 0 : cargo.getCount();
			}
			// Every cargo line is prefixed with " <br/>", which is six characters, so substring(6)
			// removes only the first prefix. Two cargos X and Y give " <br/>X <br/>Y" and then "X
			// <br/>Y".
			if (cargoDisp.length() > 0)
				cargoDisp = cargoDisp.substring(6);
			// The total adds up the non-null counts. Counts 3 and 2, plus one null count, give
			// "共计5件".
			cargoDisp += "<br/> <font  color=\"#FB8C00\">共计" + cargoNumber + "件</font > ";
			tvCargoInfo.setText(Html.fromHtml(cargoDisp));
		}

		TicketPrice ticketPrice = info.getTicketPrice();
		if (ticketPrice != null) {

			// Each price item is shown with a "¥" prefix after formatting with cent2unit at scale
			// 2, or as "--" when the item is null.
			if (ticketPrice.getFromFreight() != null) {
				tvItemFromFreight.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getFromFreight(), 2));
			} else {
				tvItemFromFreight.setText("--");
			}
			if (ticketPrice.getToFreight() != null) {
				tvItemToFreight.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getToFreight(), 2));
			} else {
				tvItemToFreight.setText("--");
			}
			if (ticketPrice.getMonthlyFreight() != null) {
				tvItemYuejie.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getMonthlyFreight(), 2));
			} else {
				tvItemYuejie.setText("--");
			}
			if (ticketPrice.getGoodsMoneyFreight() != null) {
				tvItemHuokuankou.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getGoodsMoneyFreight(), 2));
			} else {
				tvItemHuokuankou.setText("--");
			}
			if (ticketPrice.getReturnFreight() != null) {
				tvItemHuidan.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getReturnFreight(), 2));
			} else {
				tvItemHuidan.setText("--");
			}

			// An advance that is null or zero shows "--" and hides the advance label. Otherwise
			// the label picks one of three images: fully paid, partly paid, or not paid (for any
			// other or null status).
			if (ticketPrice.getAdvance() != null && ticketPrice.getAdvance() != 0) {
				ivAdvance.setVisibility(View.VISIBLE);
				// The pay status comes from the ticketDetail field rather than from info; the two
				// are the same object when called through loadData.
				PaymentStatus paymentStatus = ticketDetail.getStatus().getAdvancePayStatus();
				if (paymentStatus != null && paymentStatus.equals(PaymentStatus.HaveToPay)) {

					ivAdvance.setImageDrawable(getResources().getDrawable(R.drawable.icon_advance_payed));
					tvItemAdvance.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getAdvance(), 2));
				} else if (paymentStatus != null && paymentStatus.equals(PaymentStatus.PaymentInPart)) {

					ivAdvance.setImageDrawable(getResources().getDrawable(R.drawable.lab_advance_part));
					tvItemAdvance.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getAdvance(), 2));
				} else {

					ivAdvance.setImageDrawable(getResources().getDrawable(R.drawable.icon_advance_not_payed));
					tvItemAdvance.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getAdvance(), 2));
				}
			} else {
				tvItemAdvance.setText("--");
				ivAdvance.setVisibility(View.GONE);
			}
			if (ticketPrice.getInsuranceFee() != null) {
				tvItemInsuranceFee.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getInsuranceFee(), 2));
			} else {
				tvItemInsuranceFee.setText("--");
			}
			if (ticketPrice.getRebate() != null) {
				tvItemRebate.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getRebate(), 2));
			} else {
				tvItemRebate.setText("--");
			}
			// A non-zero cargo payment fills the item, receivable and payable cells. Zero or null
			// shows "¥0.0" and hides the cargo-fee label, which the later cargo-payment block may
			// hide again.
			if (ticketPrice.getPaymentForCargo() != null && ticketPrice.getPaymentForCargo() != 0) {
				tvItemPaymentForCargo.setText("¥"
						+ UnitTransformUtil.cent2unit(ticketPrice.getPaymentForCargo(), 2));
				tvReceiveable.setText("¥"
						+ UnitTransformUtil
								.cent2unit(LongUtil.zeroIfNull(ticketPrice.getPaymentForCargo()), 2));
				tvPayable.setText("¥"
						+ UnitTransformUtil
								.cent2unit(LongUtil.zeroIfNull(ticketPrice.getPaymentForCargo()), 2));
			} else {
				tvItemPaymentForCargo.setText("¥0.0");
				ivCargoFee.setVisibility(View.GONE);
			}

			if (ticketPrice.getDeliveryCargoCharge() != null) {
				tvItemDeliveryCargoCharge.setText("¥"
						+ UnitTransformUtil.cent2unit(ticketPrice.getDeliveryCargoCharge(), 2));
			} else {
				tvItemDeliveryCargoCharge.setText("--");
			}
			if (ticketPrice.getReceiveCargoCharge() != null) {
				tvItemReceiveCargoCharge.setText("¥"
						+ UnitTransformUtil.cent2unit(ticketPrice.getReceiveCargoCharge(), 2));
			} else {
				tvItemReceiveCargoCharge.setText("--");
			}
			if (ticketPrice.getMyFreight() != null) {
				tvItemMyFreigh.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getMyFreight(), 2));
			} else {
				tvItemMyFreigh.setText("--");
			}
			if (ticketPrice.getExpediteFee() != null) {
				tvJiajifei.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getExpediteFee(), 2));
			} else {
				tvJiajifei.setText("--");
			}
			if (ticketPrice.getPackingFee() != null) {
				tvBaozhuangfei.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getPackingFee(), 2));
			} else {
				tvBaozhuangfei.setText("--");
			}
			if (ticketPrice.getStevedoringFee() != null) {
				tvZhuangxiefei.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getStevedoringFee(), 2));
			} else {
				tvZhuangxiefei.setText("--");
			}
			if (ticketPrice.getWarehousingFee() != null) {
				tvJincangfei.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getWarehousingFee(), 2));
			} else {
				tvJincangfei.setText("--");
			}
			if (ticketPrice.getUpstairsFee() != null) {
				tvShangloufei.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getUpstairsFee(), 2));
			} else {
				tvShangloufei.setText("--");
			}

			// The freight label picks among received, part received and not received. With no
			// freight amount it is hidden here, though the transfer logic below may make it
			// visible again.
			TicketDetailStatus tds = info.getStatus();
			if (ticketPrice.getFreight() != null) {
				if (PaymentStatus.HaveToPay.equals(tds.getTicketPayStatus())) {
					ivFreight.setImageDrawable(getResources().getDrawable(R.drawable.icon_freight_received));
				} else if (PaymentStatus.PaymentInPart.equals(tds.getTicketPayStatus())) {
					ivFreight.setImageDrawable(getResources().getDrawable(R.drawable.lab_freight_receipt_part));
				} else {
					ivFreight.setImageDrawable(getResources().getDrawable(R.drawable.icon_freight_not_received));
				}
			} else {
				ivFreight.setVisibility(View.GONE);
			}

			// 处理中转标签是否显示以及中转标签的状态
			TicketTransfer transfer = info.getTicketTransfer();
			// Transfer labels. A transfer with a positive pay charge is checked first, then one
			// with a positive receive charge. Only the fully settled case shows the transfer label
			// image, and the label's visibility is not reset in that case. The freight label is
			// made visible in every branch except a fully received transfer on a non-twice-pay
			// ticket, where it is hidden.
			if (transfer != null) {
				if (transfer.getTransferPayStatus() != null && LongUtil.zeroIfNull(transfer.getPayCharge()) > 0) {
					// 中转付款
					if (transfer.getTransferPayStatus() == PaymentStatus.HaveToPay) {
						ivTransfer.setImageResource(R.drawable.lab_transfer_payed);
						// 应付运费标签显示
						ivFreight.setVisibility(View.VISIBLE);
					} else if (transfer.getTransferPayStatus() == PaymentStatus.PaymentInPart) {
						ivTransfer.setVisibility(View.GONE);
						// 应付运费标签显示
						ivFreight.setVisibility(View.VISIBLE);
					} else {
						ivTransfer.setVisibility(View.GONE);
						// 应付运费标签显示
						ivFreight.setVisibility(View.VISIBLE);
					}
				} else if (transfer.getReceiveCharge() != null
						&& LongUtil.zeroIfNull(transfer.getReceiveCharge()) > 0) {
					// 中转收款
					if (PaymentStatus.HaveToPay.equals(transfer.getReceivePaymentStatus())) {
						ivTransfer.setImageResource(R.drawable.lab_transfer_received);
						// On a fully received transfer, the freight label stays visible only when
						// the payment type is TwicePay.
						if (ticketPrice.getPaymentType().equals(PaymentType.TwicePay)) {
							ivFreight.setVisibility(View.VISIBLE);
						} else {
							ivFreight.setVisibility(View.GONE);
						}
					} else if (transfer.getReceivePaymentStatus() == PaymentStatus.PaymentInPart) {
						ivTransfer.setVisibility(View.GONE);
						// 应付运费标签显示
						ivFreight.setVisibility(View.VISIBLE);
					} else {
						ivTransfer.setVisibility(View.GONE);
						// 应付运费标签显示
						ivFreight.setVisibility(View.VISIBLE);
					}

				} else {
					ivTransfer.setVisibility(View.GONE);
					// 应付运费标签显示
					ivFreight.setVisibility(View.VISIBLE);
				}
			} else {
				ivTransfer.setVisibility(View.GONE);// 不是中转运单时 中转标签不显示
				// 应付运费标签显示
				ivFreight.setVisibility(View.VISIBLE);
			}

			// 货款
			if (ticketPrice.getPaymentForCargo() != null && ticketPrice.getPaymentForCargo() > 0) {
				// The cargo-fee label combines two states, received or not and paid or not, into
				// four images. A status that is not NotReceived counts as received.
				ivCargoFee.setVisibility(View.VISIBLE);
				if (ReceiveCargoStatus.NotReceived.equals(tds.getReceiveCargoStatus())) {
					if (PayCargoStatus.Payed.equals(tds.getPayCargoStatus())) {
						ivCargoFee.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_cargo_notreceive_payed));
					} else {
						ivCargoFee.setImageDrawable(getResources()
								.getDrawable(R.drawable.icon_cargo_notpay_notreceive));
					}
				} else {
					if (PayCargoStatus.Payed.equals(tds.getPayCargoStatus())) {
						ivCargoFee.setImageDrawable(getResources().getDrawable(R.drawable.icon_cargo_payed_received));
					} else {
						ivCargoFee.setImageDrawable(getResources()
								.getDrawable(R.drawable.icon_cargo_receive_notpay));
						// Only the received-but-unpaid case marks the bottom fragment as received.
						fragment.setRecv(true);
					}
				}
			} else {
				ivCargoFee.setVisibility(View.GONE);
			}

			// Actual received and paid cargo amounts are shown without the "¥" prefix used by the
			// other cells.
			if (ticketPrice.getReceiveCargo() != null) {
				tvActualReceive.setText((UnitTransformUtil.cent2unit(ticketPrice.getReceiveCargo(), 2)));
			} else {
				tvActualReceive.setText("--");
			}
			if (ticketPrice.getPayCargo() != null) {
				tvActualPay.setText((UnitTransformUtil.cent2unit(ticketPrice.getPayCargo(), 2)));
			} else {
				tvActualPay.setText("--");
			}
			if (ticketPrice.getCommission() != null) {
				tvHandleFee.setText("¥"
						+ UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticketPrice.getCommission()), 2));
			} else {
				tvHandleFee.setText("--");
			}

		}
		// Declared cargo value falls back to "--" when there is no price object or no value.
		if (ticketPrice != null && ticketPrice.getCargoValue() != null) {
			tvItemCargoValue.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getCargoValue(), 2));
		} else {
			tvItemCargoValue.setText("--");
		}

		// This check runs after the transfer logic, so a freight amount that is null or zero hides
		// the freight label even if a transfer branch just made it visible.
		if (ticketPrice != null && ticketPrice.getFreight() != null && ticketPrice.getFreight() != 0) {
			tvItemFreight.setText("¥" + UnitTransformUtil.cent2unit(ticketPrice.getFreight(), 2));
		} else {
			tvItemFreight.setText("¥0.0");
			ivFreight.setVisibility(View.GONE);

		}

		// The money-check and voucher data are read from the ticketDetail field, so this method
		// relies on loadData having stored the same ticket.
		TicketMoneyCheck ticketMoneyCheck = ticketDetail.getTicketMoneyCheck();

		// 收款
		ticketVouchers = ticketDetail.getTicketVoucherList();
		List<FeeOptInfo> itemList = new ArrayList<FeeOptInfo>();
		if (ticketMoneyCheck != null) {

			if (ticketMoneyCheck.getFromSiteFreightMoneyCheck() != null
					&& ticketMoneyCheck.getFromSiteFreightMoneyCheck().getAmount() != null) {

				FeeOptInfo fromSiteFreight = new FeeOptInfo();
				fromSiteFreight.setSubjectName("现付");
				fromSiteFreight.setFee(ticketDetail.getTicketPrice().getFromFreight());
				fromSiteFreight.setRealFee(ticketMoneyCheck.getFromSiteFreightMoneyCheck().getAmount());
				fromSiteFreight.setHolder(ticketMoneyCheck.getFromSiteFreightMoneyCheck().getHandleUser().getName());
				fromSiteFreight.setOpter(ticketMoneyCheck.getFromSiteFreightMoneyCheck().getByUser().getName());
				fromSiteFreight.setTime(ticketMoneyCheck.getFromSiteFreightMoneyCheck().getActTime());
				itemList.add(fromSiteFreight);
			}
			if (ticketMoneyCheck.getToSiteFreightMoneyCheck() != null
					&& ticketMoneyCheck.getToSiteFreightMoneyCheck().getAmount() != null) {

				FeeOptInfo toSiteFreightMoneyCheck = new FeeOptInfo();
				toSiteFreightMoneyCheck.setSubjectName("提付");
				toSiteFreightMoneyCheck.setFee(ticketDetail.getTicketPrice().getToFreight());
				toSiteFreightMoneyCheck.setRealFee(ticketMoneyCheck.getToSiteFreightMoneyCheck().getAmount());
				toSiteFreightMoneyCheck.setHolder(ticketMoneyCheck.getToSiteFreightMoneyCheck().getHandleUser()
						.getName());
				toSiteFreightMoneyCheck.setOpter(ticketMoneyCheck.getToSiteFreightMoneyCheck().getByUser().getName());
				toSiteFreightMoneyCheck.setTime(ticketMoneyCheck.getToSiteFreightMoneyCheck().getActTime());
				itemList.add(toSiteFreightMoneyCheck);
			}
			if (ticketMoneyCheck.getFreightMoneyCheck() != null
					&& ticketMoneyCheck.getFreightMoneyCheck().getAmount() != null
					&& !info.getTicketPrice().getPaymentType().equals(PaymentType.TwicePay)) {
			}
			if (ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck() != null
					&& ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getAmount() != null) {// 收货款
				FeeOptInfo receivePaymentForCargoOpt = new FeeOptInfo();
				receivePaymentForCargoOpt.setSubjectName("收货款");
				receivePaymentForCargoOpt.setFee(ticketDetail.getTicketPrice().getPaymentForCargo());
				receivePaymentForCargoOpt.setRealFee(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getAmount());
				receivePaymentForCargoOpt.setHolder(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getHandleUser().getName());
				receivePaymentForCargoOpt.setOpter(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getByUser().getName());
				receivePaymentForCargoOpt.setTime(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getActTime());
				itemList.add(receivePaymentForCargoOpt);

				Long benifit = LongUtil.zeroIfNull(ticketPrice.getPaymentForCargo())- LongUtil.zeroIfNull(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getAmount());
				tvCargoFeeBenefit.setText("¥" + UnitTransformUtil.cent2unit(benifit, 2));
			}
			if (ticketMoneyCheck.getPayPaymentForCargoMoneyCheck() != null
					&& ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getAmount() != null) {// 付货款
				FeeOptInfo payPaymentForCargoOpt = new FeeOptInfo();
				payPaymentForCargoOpt.setSubjectName("付货款");
				payPaymentForCargoOpt.setFee(ticketDetail.getTicketPrice().getPaymentForCargo());
				payPaymentForCargoOpt.setRealFee(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getAmount());
				payPaymentForCargoOpt.setHolder(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getHandleUser().getName());
				payPaymentForCargoOpt.setOpter(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getByUser().getName());
				payPaymentForCargoOpt.setTime(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getActTime());
				itemList.add(payPaymentForCargoOpt);
				Long benifit = LongUtil.zeroIfNull(ticketPrice.getPaymentForCargo())- LongUtil.zeroIfNull(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getAmount());
				tvCargoFeeBenefit.setText("¥" + UnitTransformUtil.cent2unit(benifit, 2));
			}

			if (ticketMoneyCheck.getAdvancMoneyCheck() != null
					&& ticketMoneyCheck.getAdvancMoneyCheck().getAmount() != null) {
				FeeOptInfo advancOpt = new FeeOptInfo();
				advancOpt.setSubjectName("垫付费");
				advancOpt.setFee(ticketDetail.getTicketPrice().getAdvance());
				advancOpt.setRealFee(ticketMoneyCheck.getAdvancMoneyCheck().getAmount());
				advancOpt.setHolder(ticketMoneyCheck.getAdvancMoneyCheck().getHandleUser().getName());
				advancOpt.setOpter(ticketMoneyCheck.getAdvancMoneyCheck().getByUser().getName());
				advancOpt.setTime(ticketMoneyCheck.getAdvancMoneyCheck().getActTime());
				itemList.add(advancOpt);
			}
			// 回扣
			{
				String byUserName = ticketDetail.getByUser().getName();
				String s = ticketDetail.getHandleUser() == null ? ticketDetail.getByUser().getName()
						: ticketDetail.getHandleUser().getName();
				FeeOptInfo rebateOpt = new FeeOptInfo();
				rebateOpt.setSubjectName("回扣费");
				rebateOpt.setFee(ticketDetail.getTicketPrice().getRebate());
				rebateOpt.setRealFee(ticketDetail.getTicketPrice().getRebate());
				rebateOpt.setHolder(s);
				rebateOpt.setOpter(byUserName);
				rebateOpt.setTime(ticketMoneyCheck.getFreightActTime());
				itemList.add(rebateOpt);
			}
		}

		// The balance fetched in loadData sets the benefit cell; "--" means that call returned
		// null or has not finished yet.
		if (benefit != null) {
			tvCargoFeeBenefit.setText("¥" + UnitTransformUtil.cent2unit(benefit, 2));
		} else {
			tvCargoFeeBenefit.setText("--");
		}

		// Rebuilds the voucher rows from the list just read, honouring the current expand state.
		switchDetailInfo(ticketVouchers);

		if (ticketPrice != null) {
			PaymentType paymentType = ticketPrice.getPaymentType();
			tvPaymentType.setText(UIUtil.getPaymentType(paymentType));
		}

		DeliveryType deliveryType = info.getDeliveryType();

		String takeStr = "";
		if (deliveryType == DeliveryType.PickUpSelf) {
			takeStr = "自提";
			tvTakeType.setText(takeStr);
		} else if (deliveryType == DeliveryType.ToDoor) {
			takeStr = "送货";
			tvTakeType.setText(takeStr);
		}
		if (info.getIsNotifyDeliver() != null && info.getIsNotifyDeliver()) {
			takeStr = takeStr + "，等通知放货";
			tvTakeType.setText(takeStr);
		}

		// Tickets that need a signed receipt show "是" and a back-order icon chosen by the receipt
		// status name (checked out, received, or not returned). The back-order list is hidden
		// until its tab is picked.
		if (info.getIsSignReceipt() != null && info.getIsSignReceipt()) {
			tvIsSignBackTicket.setText("是");
			llOrderBackStatus.setVisibility(View.GONE);
			SignReceiptStatus signReceiptStatus = info.getStatus().getSignReceiptStatus();
			if (signReceiptStatus != null
					&& TextUtils.equals(SignReceiptStatus.CheckOut.getName(), signReceiptStatus.getName())) {
				ivOrderBackStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_out));
			} else if (signReceiptStatus != null
					&& TextUtils.equals(SignReceiptStatus.Received.getName(), signReceiptStatus.getName())) {
				ivOrderBackStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_order));
			} else {
				ivOrderBackStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_not_back_order));
			}
		} else {
			// Without a signed-receipt requirement, the back-order tab, its list and its icon are
			// all hidden.
			rbBackOrder.setVisibility(View.GONE);
			llOrderBackStatus.setVisibility(View.GONE);
			tvIsSignBackTicket.setText("否");
			ivOrderBackStatus.setVisibility(View.GONE);
		}

		// An empty or null sender name hides the whole sender-name row.
		if (!StrUtil.null2Str(info.getShipper().getName()).equals("")) {
			trSenderName.setVisibility(View.VISIBLE);
			tvSenderName.setText(info.getShipper().getName());
		} else {
			trSenderName.setVisibility(View.GONE);
		}

		// A non-empty phone is underlined and dials through UIUtil.callPhone. The listener reads
		// the number from info when tapped, not when it is bound.
		if (!StrUtil.null2Str(info.getShipper().getPhone()).equals("")) {
			tvSenderPhone.setText(info.getShipper().getPhone());
			tvSenderPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvSenderPhone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtil.callPhone(getContext(), info.getShipper().getPhone());
				}
			});
		}

		if (!StrUtil.null2Str(info.getConsignee().getName()).equals("")) {
			trReceiveName.setVisibility(View.VISIBLE);
			tvReceiver.setText(info.getConsignee().getName());
		} else {
			trReceiveName.setVisibility(View.GONE);
		}

		if (!StrUtil.null2Str(info.getConsignee().getPhone()).equals("")) {
			tvReceiverPhone.setText(info.getConsignee().getPhone());
			tvReceiverPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvReceiverPhone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtil.callPhone(getContext(), info.getConsignee().getPhone());
				}
			});
		}
		// All '|' characters are removed before the emptiness check, so an address made only of
		// separators hides the row. "A|B|C" is displayed as "ABC".
		if (!StrUtil.null2Str(info.getConsignee().getAddress()).replaceAll("\\|", "").equals("")) {
			trReceiveAddress.setVisibility(View.VISIBLE);
			tvReceiverAddress.setText(info.getConsignee().getAddress().replaceAll("\\|", ""));
		} else {
			trReceiveAddress.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one voucher row. It shows the business name (underlined, opens the voucher detail),
	 * the handler, the amount and the month-day of the voucher time, plus a delete action. Deleted
	 * vouchers are greyed out and marked.
	 */
	private AutoLinearLayout getFeeRowView(int bgId, final TicketVoucher optInfo) {
		AutoLinearLayout tr = (AutoLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fee_row, null);
		tr.setBackgroundResource(bgId);
		final WithBorderTextView tvDelete = (WithBorderTextView) tr.findViewById(R.id.tvDelete);
		View deleteLine = tr.findViewById(R.id.deletLine);

		TextView tvSubject = (TextView) tr.findViewById(R.id.tvSubject);
		tvSubject.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvSubject.setText(StrUtil.null2Str(optInfo.getBusinessName()));
		tvSubject.setTextColor(App.getInstance().getResources().getColor(R.color.blue2));

		TextView tvName1 = (TextView) tr.findViewById(R.id.tvName1);
		tvName1.setText(StrUtil.null2Str(optInfo.getHandleUser()));

		TextView tvName2 = (TextView) tr.findViewById(R.id.tvName2);
		tvName2.setText("￥"
				+ UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(optInfo.getCurrentAmount()), 2));
		TextView tvFee = ((TextView) tr.findViewById(R.id.tvFee));

		tvFee.setText(DateTimeHelper.getMD(optInfo.getVoucherTime()));
		int grayColor = getResources().getColor(R.color.gray);
		// For a deleted voucher, the strike line is shown and the texts turn grey, but both tap
		// listeners below are still attached.
		if (optInfo.getDeleted()) {
			deleteLine.setVisibility(View.VISIBLE);
			tvName1.setTextColor(grayColor);
			tvFee.setTextColor(grayColor);
			tvName2.setTextColor(grayColor);
			tvDelete.setText("已删除");
			tvDelete.setTextColor(grayColor);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("类别：" + optInfo.getBusinessName() + "\n");
		sb.append("应收/付："
				+ UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(optInfo.getCurrentAmount()), 2) + "元\n");
		sb.append("实收/付："
				+ UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(optInfo.getCurrentAmount()), 2) + "元\n");
		sb.append("经手人：" + optInfo.getHandleUser() + "\n");
		sb.append("操作人：" + optInfo.getHandleUser() + "\n");
		sb.append("时间：" + DateTimeHelper.getShortTime(optInfo.getVoucherTime()));
		sb.toString();
		// Opens the account-voucher detail screen with the voucher's account id under
		// "accountVoucherId" and records an analytics event.
		tvSubject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent accountDetaile = new Intent(getActivity(), AccountVoucherDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("accountVoucherId", optInfo.getAccountVoucherid());
				accountDetaile.putExtras(bundle);
				startActivity(accountDetaile);
				ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_voucheDetails");
			}
		});

		// A voucher already deleted only gets a short toast; otherwise a confirmation dialog is
		// opened.
		tvDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				tvDelete.getLocationOnScreen(location);
				Log.e("AAAAA", "Locatio X=" + location[0] + ",Y=" + location[1]);
				if (optInfo.getDeleted()) {
					App.showToastShort("已经删除了!");
				} else {
					createCancelDialog(optInfo);
				}
			}
		});
		
		return tr;
	}
	
	/**
	 * Confirmation dialog for deleting a voucher. The same amount text fills both amount fields.
	 * The title, description and the cancel call made on confirm all depend on whether the bill
	 * type string equals BillType.Income.
	 */
	private void createCancelDialog(final TicketVoucher voucher){
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		View dialogView = View.inflate(getContext(), R.layout.cancle_dialog, null);
		TextView tvDescribe = (TextView) dialogView.findViewById(R.id.tvDescribe);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
		WithBorderTextView tvCancle = (WithBorderTextView) dialogView.findViewById(R.id.tvCancle);
		WithBorderTextView tvConfirm = (WithBorderTextView) dialogView.findViewById(R.id.tvConfirm);
		TextView tvAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
		TextView tvAmountConfirm = (TextView) dialogView.findViewById(R.id.tvAmountConfirm);
		String amountNumber = UnitTransformUtil.cent2unit(voucher.getCurrentAmount(), 2);
		tvAmount.setText(amountNumber);
		tvAmountConfirm.setText(amountNumber);
		dialog.setView(dialogView);
		final AlertDialog alertDialog = dialog.create();
		// Bill types are compared as strings against Income; every other value is treated as a
		// payment.
		if(voucher.getBillType().equals(BillType.Income.toString())){
			tvTitle.setText("取消收款");
			tvDescribe.setText("您确认删除该笔收款(金额:");
		}else{
			tvTitle.setText("取消付款");
			tvDescribe.setText("您确认删除该笔付款(金额:");
		}
		tvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// Confirm triggers the matching cancel request and closes the dialog right away, without
		// waiting for the result.
		tvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voucher.getBillType().equals(BillType.Income.toString())) {
					cancelReceive(voucher);
				} else {
					cancelPayment(voucher);
				}
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * 取消收款
	 */
	private void cancelReceive(TicketVoucher voucher){
		// Sends the receipt cancellation for the voucher's relate id; on success the whole screen
		// is reloaded so every section shows the new state.
		ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_cancelAccounts");
		ZxrApiUtil.cancelReceive(getRpcTaskManager().enableProgress(true), voucher.getAccountVoucherRelateId(),
			new UICallBack<Void>() {

				@Override
				public void onTaskSucceed(Void result) {
					// The reload redraws everything, including the voucher rows, before the
					// success toast appears.
					loadData();
					App.showToastShort("删除已收款成功!");
				}
				
		});
		
	}
	
	/**
	 * 取消付款
	 */
	private void cancelPayment(TicketVoucher voucher){
		// Payment counterpart of cancelReceive: it logs the same event, cancels by relate id and
		// reloads on success.
		ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_cancelAccounts");
		ZxrApiUtil.cancelPayment(getRpcTaskManager().enableProgress(true), voucher.getAccountVoucherRelateId(),
				new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						loadData();
						App.showToastShort("删除已付款成功!");
					}
					
			});
	}


	/**
	 * Draws voucher rows under the first two children of tlFee. A null or empty list hides the
	 * section. When collapsed, only the rows are removed and the detail title is hidden.
	 */
	private void switchDetailInfo(List<TicketVoucher> ticketVouchers) {
		if (ticketVouchers != null && ticketVouchers.size() > 0) {
			tlFee.setVisibility(View.VISIBLE);
			// The first two children are kept and everything after them is removed before rows are
			// re-added. For example, 5 children lead to removeViews(2, 3).
			if (tlFee.getChildCount() > 2) {
				tlFee.removeViews(2, tlFee.getChildCount() - 2);
			}
			// Expanded state: one row per voucher in list order.
			if (isShowDetail) {
				llDetailTitle.setVisibility(View.VISIBLE);
				for (int i = 0; i < ticketVouchers.size(); i++) {
					int bgId;
					// Rows alternate backgrounds: even indexes are white and odd indexes use the
					// divider colour.
					if (i % 2 == 0) {
						bgId = R.color.white;
					} else {
						bgId = R.color.frame_divider_color;
					}

					AutoLinearLayout tr = getFeeRowView(bgId, ticketVouchers.get(i));
					tlFee.addView(tr);
				}
			} else {
				llDetailTitle.setVisibility(View.GONE);
			}
		}else{
			tlFee.setVisibility(View.GONE);
			}

	}

	/**
	 * 开单
	 */
	private void updateTicketBillingData(TicketDetail info) {
		// The creation time appears twice, once with a "completed" suffix and once alone. Creator
		// and origin site must be present on the ticket.
		tvCreateTicketTime.setText(DateTimeHelper.getShortTime(info.getCreateTime()) + " 开单完成");
		tvCreateTicketTimeOnly.setText(DateTimeHelper.getShortTime(info.getCreateTime()));
		tvBillingMan.setText(info.getByUser().getName());
		tvBillingPoint.setText(info.getFromSite().getName());

		// A missing handler or handler name shows an empty string.
		if (info.getHandleUser() == null || info.getHandleUser().getName() == null) {
			tvAttn.setText("");
		} else {
			tvAttn.setText(info.getHandleUser().getName());
		}
	}

	/**
	 * 装车情况
	 */
	private void updateStowageData(TicketDetail info) {
		// No transport record hides the stowage panel and returns early, so none of its fields are
		// touched.
		TicketTransport ticketTransport = info.getTicketTransport();

		if (ticketTransport != null) {
			layStowage.setVisibility(View.VISIBLE);
		} else {
			layStowage.setVisibility(View.GONE);
			return;
		}
		tvDriver.setText(ticketTransport.getMyTruck().getLastMyDriver().getName());
		tvTruckPlatenumber.setText(ticketTransport.getMyTruck().getPlateNumber());
		tvStowageMan.setText(ticketTransport.getLoadingUser().getName());
		if (ticketTransport.getLoadSite() != null) {
			tvStowagePoint.setText(ticketTransport.getLoadSite().getName());
		} else {
			// With no load site, the whole load-point line is hidden instead of showing an empty
			// name.
			tvSttvStowagePointLine.setVisibility(View.GONE);
		}

		Date startTime = ticketTransport.getStartTime();
		// A missing start time shows "待发车"; a missing arrival time leaves the arrival field
		// unchanged.
		if (startTime != null) {
			tvSendTruckTime.setText(DateTimeHelper.getShortTime(startTime) + " 发车完成");
		} else {
			tvSendTruckTime.setText("待发车");
		}

		Date endTime = ticketTransport.getArriveTime();
		if (endTime != null) {
			tvArriveTime.setText(dateFormat.format(endTime));
		}
	}

	/**
	 * 中转情况
	 */
	private void updateTicketTransitData(TicketDetail info) {
		// A ticket without a transfer hides the transit panel and returns before any field is
		// written.
		final TicketTransfer ticketTransfer = info.getTicketTransfer();

		if (ticketTransfer != null) {
			layTransit.setVisibility(View.VISIBLE);
		} else {
			layTransit.setVisibility(View.GONE);
			return;
		}
		tvTransitCarriverUnit.setText(ticketTransfer.getToPartner() == null ? "" : ticketTransfer.getToPartner()
				.getName());

		// The detail link is underlined orange. Tapping it opens the transit detail with this
		// transfer's id and closes the current activity.
		tvTransitDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTransitDetail.setTextColor(App.getInstance().getResources().getColor(R.color.orange));
		tvTransitDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), TransitDetailActivity.class);
				intent.putExtra("transferId", ticketTransfer.getId());
				startActivity(intent);
				getActivity().finish();
			}
		});
		tvTransitBillNumber.setText(ticketTransfer.getTransferTicketCode() == null ? "" : ticketTransfer
				.getTransferTicketCode());
		// The phone is resolved once and captured as final, so the dial listener uses the value as
		// it was at bind time, or "" when there is no partner.
		final String phone;
		if (ticketTransfer.getToPartner() == null)
			phone = "";
		else
			phone = ticketTransfer.getToPartner().getContactPhone();
		tvTransitPhone.setText(phone);
		tvTransit2SiteAddr.setText(StrUtil.null2Str(ticketTransfer.getToSiteAddress()));
		final String phone2 = StrUtil.null2Str(ticketTransfer.getToSitePhone());
		tvTransit2SitePhone.setText(phone2);
		StringBuffer stringBuffer = new StringBuffer();
		Long payCharge = ticketTransfer.getPayCharge();
		Long receiveCharge = ticketTransfer.getReceiveCharge();
		// Each charge is added only when present, with a "；" after it. Pay only gives "X元[付]；",
		// both give "X元[付]；Y元[收]；", and neither gives an empty text.
		stringBuffer.append(payCharge == null ? "" : UnitTransformUtil.cent2unit(payCharge, 2) + "元[付]；");
		stringBuffer.append(receiveCharge == null ? "" : UnitTransformUtil.cent2unit(receiveCharge, 2) + "元[收]；");
		tvTransitRebate.setText(stringBuffer.toString().trim());
		tvTransitMan.setText(ticketTransfer.getByUserId() == null ? "" : ticketTransfer.getByUserId().getName());
		tvTransitStation.setText(ticketTransfer.getTransferSite() == null ? "" : ticketTransfer.getTransferSite()
				.getAddress());
		tvTransitCompany.setText(ticketTransfer.getToPartner() == null ? "" : ticketTransfer.getToPartner().getName());
		tvTransitPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTransitPhone.setTextColor(App.getInstance().getResources().getColor(R.color.orange));
		tvTransitPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtil.callPhone(getContext(), phone);
			}
		});
		// The transit date is written only when present.
		Date transitDate = ticketTransfer.getTime();
		if (transitDate != null) {
			tvTransitDate.setText(DateTimeHelper.getShortTime(transitDate) + " 中转完成");
		}
		tvTransit2SitePhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTransit2SitePhone.setTextColor(App.getInstance().getResources().getColor(R.color.orange));
		tvTransit2SitePhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtil.callPhone(getContext(), phone2);
			}
		});
	}

	/**
	 * 提货情况
	 */
	private void updateTakeCargoData(TicketDetail info) {
		// A ticket without a sign record hides the take-cargo panel and returns early.
		final TicketSign ticketSign = info.getTicketSign();
		if (ticketSign != null) {
			layTakeCargo.setVisibility(View.VISIBLE);
		} else {
			layTakeCargo.setVisibility(View.GONE);
			return;
		}

		tvTakeNan.setText(ticketSign.getSignName());
		tvTakePhone.setText(ticketSign.getSignNamePhone());
		tvIdCard.setText(ticketSign.getIdCardNo());

		Date signDate = ticketSign.getSignTime();
		if (signDate != null) {
			tvTakeDate.setText(DateTimeHelper.getShortTime(signDate) + " 提货完成");
		}

		// A non-empty image URL is loaded into the ID image. Tapping it opens the photo viewer
		// with a one-element list under "image_url_list"; otherwise the image is hidden.
		if (!StrUtil.null2Str(ticketSign.getUrl()).equals("")) {
			imgSigmanIdcard.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(ticketSign.getUrl(), imgSigmanIdcard, ImageUtils.getImageOption(1, 0));
			imgSigmanIdcard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> imgs = new ArrayList<String>();
					imgs.add(ticketSign.getUrl());
					startActivity(new Intent(getContext(), PhotoViewPagerActivity.class).putExtra("image_url_list",
							imgs));
				}
			});
		} else {
			imgSigmanIdcard.setVisibility(View.GONE);
		}
	}

	/**
	 * 按运单目前所处的环节给对应的进度区域上色
	 */
	private void setCurrentUIState(TicketDetail info) {
		// Highlights one progress panel by priority: transfer, then sign record, then transport,
		// and the billing panel when none of these exist. Backgrounds are only set here, never
		// cleared, so a panel highlighted earlier keeps its background.
		if (info != null) {
			TicketTransfer ticketTransfer = info.getTicketTransfer();
			// 1. 单据上有中转信息
			if (ticketTransfer != null) {
				tlTransitData.setBackgroundResource(R.drawable.control_lv);
			} else {
				// 2. 单据上无中转信息，有提货信息
				TicketSign ticketSign = info.getTicketSign();
				if (ticketSign != null) {
					tlTakeCargoData.setBackgroundResource(R.drawable.control_lv);
				} else {
					// 3. 单据上无中转信息，无提货信息，有装车信息
					TicketTransport ticketTransport = info.getTicketTransport();
					if (ticketTransport != null) {
						tlStowageData.setBackgroundResource(R.drawable.control_lv);
					} else {
						// 单据上无中转信息，无提货信息，无装车信息，有开单信息
						tlBillingData.setBackgroundResource(R.drawable.control_lv);
					}
				}
			}
		}
	}

	/**
	 * 更新 单据标签
	 */
	private void updateTicketLableData(TicketDetail info) {
		String attention = info.getAttention();
		if (attention != null) {
			if (attention.length() > 0) {
				String[] attentionList = attention.split(",");
				HashMap<String, String> mark = new HashMap<String, String>();
				for (String att : attentionList) {
					mark.put(att, att);
				}

			}
		}

		// The remark text is the main remark followed by one line per added memo. Remark "R" with
		// memos "a" and "b" gives "R\n新增备注(a)\n新增备注(b)".
		StringBuffer sb = new StringBuffer();
		if (info.getRemark() != null && !info.getRemark().equals("")) {
			sb.append(info.getRemark());
		}

		// 拼接新增备注显示
		if (info.getMemoList() != null) {
			for (TicketMemo memo : info.getMemoList()) {
				sb.append("\n新增备注(" + memo.getContent() + ")");
			}
		}

		tvRemark.setText(sb.toString());
	}

	private void updateFeeData(TicketDetail info) {
	}

	/**
	 * 更新 UI 视图状态
	 */
	private void updateView(TicketDetail info) {
		// Caches the ticket for tab switches, then runs every section updater in a fixed order.
		// The sign, transport and transfer sections must be drawn before setCurrentUIState, which
		// highlights one of them.
		ticketData = info;
		updateTicketBaseData(ticketData);
		updateTicketBillingData(ticketData);
		updateTicketTransitData(ticketData);
		updateStowageData(ticketData);
		updateTakeCargoData(ticketData);
		setCurrentUIState(ticketData);
		updateTicketLableData(ticketData);
		updateFeeData(ticketData);
		// Flips the bottom fragment's show flag on every redraw before handing it the ticket and
		// fee list.
		if (fragment.show) {
			fragment.show = false;
		} else {
			fragment.show = true;
		}
		fragment.updateContentNew(ticketData, ticketFeeBusses);
		// When the activity asked for its more-options menu and is not printing, both flags are
		// cleared and the menu opens anchored on btnRight. This happens once per request.
		if (mContext instanceof BillDetailFlipActivity && ((BillDetailFlipActivity) mContext).getOptNow()
				&& !((BillDetailFlipActivity) mContext).getIsPrint()) {
			((BillDetailFlipActivity) mContext).setIsPrint(false);
			((BillDetailFlipActivity) mContext).setOptNow(false);
			((BillDetailFlipActivity) mContext).showMoreOpt(btnRight);
		}
		// The parent layout, hidden in findView, becomes visible only after the first complete
		// draw.
		ll_parent.setVisibility(View.VISIBLE);
	}

	public Long getCurrentId() {
		return currentId;
	}

	public TicketDetail getTicketDetail(){
		return ticketDetail;
	}
	/**
	 * The id must be set before loadData, which sends it as the query parameter.
	 */
	public void setCurrentId(Long currentId) {
		this.currentId = currentId;
	}

	private Long currentId;
	private Button btnRight;

	private void findView(View view) {
		// Binds every view from the inflated layout and registers this fragment as the click or
		// checked-change listener on the explain icon, section titles, detail-expand row and
		// progress radio group.
		ivExplainLable = (ImageView) view.findViewById(R.id.ivExplainLable);
		ivExplainLable.setOnClickListener(this);
		// 标签显示
		ivOrderPay = (ImageView) view.findViewById(R.id.ivOrderPay);
		ivLabelDianfu = (ImageView) view.findViewById(R.id.ivLabelDianfu);
		ivLabelHuikou = (ImageView) view.findViewById(R.id.ivLabelHuikou);
		// 回单
		rbBackOrder = (RadioButton) view.findViewById(R.id.rbBackOrder);
		// 开单
		rbTicket = (RadioButton) view.findViewById(R.id.rbTicket);
		// 改单
		rbCargoStatus = (RadioButton) view.findViewById(R.id.rbCargoStatus);
		bottom = (AutoFrameLayout) view.findViewById(R.id.bottom);
		// 回单进度条
		llOrderBackStatus = (AutoLinearLayout) view.findViewById(R.id.llOrderBackStatus);
		llOrderModifyStatus = (AutoLinearLayout) view.findViewById(R.id.llOrderModifyStatus);
		// The change-log list starts hidden; only the change-log tab makes it visible.
		llOrderModifyStatus.setVisibility(View.GONE);
		layTicketBillingData = (AutoLinearLayout) view.findViewById(R.id.layTicketBillingData);
		// 回单标
		ivOrderBackStatus = (ImageView) view.findViewById(R.id.ivOrderBackStatus);
		// 进度条切换Group
		rgProgress = (RadioGroup) view.findViewById(R.id.rgProgress);
		// 给进度条切换添加监听事件
		rgProgress.setOnCheckedChangeListener(this);
		tvReceiveable = (WithBorderTextView) view.findViewById(R.id.tvReceiveable);
		tvActualReceive = (WithBorderTextView) view.findViewById(R.id.tvActualReceive);
		tvItemHuidan = (WithBorderTextView) view.findViewById(R.id.tvItemHuidan);
		tvItemHuokuankou = (WithBorderTextView) view.findViewById(R.id.tvItemHuokuankou);
		tvItemYuejie = (WithBorderTextView) view.findViewById(R.id.tvItemYuejie);
		tvPayable = (WithBorderTextView) view.findViewById(R.id.tvPayable);
		tvActualPay = (WithBorderTextView) view.findViewById(R.id.tvActualPay);
		cbCargoPaymentMore = (ImageView) view.findViewById(R.id.cbCargoPaymentMore);

		llCargoReceive = (AutoLinearLayout) view.findViewById(R.id.llCargoReceive);
		llCargoPay = (AutoLinearLayout) view.findViewById(R.id.llCargoPay);
		llBenefit = (AutoLinearLayout) view.findViewById(R.id.llBenefit);
		llCargoTitle = (AutoLinearLayout) view.findViewById(R.id.llCargoTitle);
		llFreightTitle = (AutoLinearLayout) view.findViewById(R.id.llFreightTitle);
		llCargoTitle.setOnClickListener(this);
		llFreightTitle.setOnClickListener(this);

		cbFreightPaymentMore = (ImageView) view.findViewById(R.id.cbFreightPaymentMore);
		llFreightOne = (AutoLinearLayout) view.findViewById(R.id.flFreightOne);
		llFreightThree = (AutoLinearLayout) view.findViewById(R.id.llFreightThree);
		llFreightFour = (AutoLinearLayout) view.findViewById(R.id.llFreightFour);
		llFreightTwo = (AutoLinearLayout) view.findViewById(R.id.llFreightTwo);

		tvStartStation = (TextView) view.findViewById(R.id.tvStartStation);
		tvEndStation = (TextView) view.findViewById(R.id.tvEndStation);
		tvOrderNumber = (TextView) view.findViewById(R.id.tvOrderNumber);
		tvOrderStatus = (TextView) view.findViewById(R.id.tvOrderStatus);
		tvCreateTicketTime = (TextView) view.findViewById(R.id.tvCreateTicketTime);
		tvCreateTicketTimeOnly = (TextView) view.findViewById(R.id.tvCreateTicketTimeOnly);

		tvSenderName = (TextView) view.findViewById(R.id.tvSenderName);
		tvSenderPhone = (TextView) view.findViewById(R.id.tvSenderPhone);

		tlFee = (AutoLinearLayout) view.findViewById(R.id.tlFee);

		ivFreight = (ImageView) view.findViewById(R.id.ivFreight);
		ivTransfer = (ImageView) view.findViewById(R.id.ivTransfer);
		ivCargoFee = (ImageView) view.findViewById(R.id.ivCargoFee);
		ivAdvance = (ImageView) view.findViewById(R.id.ivAdvance);
		tvItemFreight = (TextView) view.findViewById(R.id.tvItemFreight);

		tvItemAdvance = (WithBorderTextView) view.findViewById(R.id.tvItemAdvance);
		tvItemInsuranceFee = (WithBorderTextView) view.findViewById(R.id.tvItemInsuranceFee);
		tvItemRebate = (WithBorderTextView) view.findViewById(R.id.tvItemRebate);
		tvHandleFee = (WithBorderTextView) view.findViewById(R.id.tvHandleFee);
		tvCargoFeeBenefit = (WithBorderTextView) view.findViewById(R.id.tvCargoFeeBenefit);
		tvItemCargoValue = (WithBorderTextView) view.findViewById(R.id.tvItemCargoValue);
		tvItemPaymentForCargo = (TextView) view.findViewById(R.id.tvItemPaymentForCargo);

		tvItemFromFreight = (WithBorderTextView) view.findViewById(R.id.tvItemFromFreight);// 现付
		tvItemToFreight = (WithBorderTextView) view.findViewById(R.id.tvItemToFreight);// 提付
		tvItemReceiveCargoCharge = (WithBorderTextView) view.findViewById(R.id.tvItemReceiveCargoCharge);// 接货费
		tvItemDeliveryCargoCharge = (WithBorderTextView) view.findViewById(R.id.tvItemDeliveryCargoCharge);// 送货费
		tvItemMyFreigh = (WithBorderTextView) view.findViewById(R.id.tvItemMyFreigh);// 自有车运费
		llDetailTitle = (AutoLinearLayout) view.findViewById(R.id.llDetailTitle);

		itemFromFreight = (WithBorderTextView) view.findViewById(R.id.itemFromFreight);// 现付
		itemToFreight = (WithBorderTextView) view.findViewById(R.id.itemToFreight);// 提付
		itemMyFreigh = (WithBorderTextView) view.findViewById(R.id.itemMyFreigh);// 自有车运费

		llFreightFive = (AutoLinearLayout) view.findViewById(R.id.llFreightFive);
		llFreightSix = (AutoLinearLayout) view.findViewById(R.id.llFreightSix);

		tvJincangfei = (WithBorderTextView) view.findViewById(R.id.tvJincangfei);// 仓储费
		tvJiajifei = (WithBorderTextView) view.findViewById(R.id.tvJiajifei);// 加急费
		tvZhuangxiefei = (WithBorderTextView) view.findViewById(R.id.tvZhuangxiefei);// 装卸费
		tvShangloufei = (WithBorderTextView) view.findViewById(R.id.tvShangloufei);// 上楼费
		tvBaozhuangfei = (WithBorderTextView) view.findViewById(R.id.tvBaozhuangfei);// 包装费
		tvShenmingjiazhi = (WithBorderTextView) view.findViewById(R.id.tvShenmingjizhi);// 申明价值

		detailShowMore = (ImageView) view.findViewById(R.id.detailShowMore);

		llDetailShowMore = (AutoLinearLayout) view.findViewById(R.id.llDetailShowMore);
		llDetailShowMore.setOnClickListener(this);
		// 开单
		tlBillingData = (AutoTableLayout) view.findViewById(R.id.tlBillingData);
		// 装车
		tlStowageData = (AutoLinearLayout) view.findViewById(R.id.tlStowageData);
		tlTakeCargoData = (AutoLinearLayout) view.findViewById(R.id.tlTakeCargoData);
		// 中转
		tlTransitData = (AutoLinearLayout) view.findViewById(R.id.tlTransitData);

		tvReceiver = (TextView) view.findViewById(R.id.tvReceiver);
		tvReceiverAddress = (TextView) view.findViewById(R.id.tvReceiverAddress);
		tvReceiverPhone = (TextView) view.findViewById(R.id.tvReceiverPhone);

		formatCargoNumber = getResources().getString(R.string.formtext_cargo_number_tag);

		trReceiveAddress = (AutoLinearLayout) view.findViewById(R.id.trReceiveAddress);
		trReceiveName = (AutoLinearLayout) view.findViewById(R.id.trReceiveName);
		trSenderName = (AutoLinearLayout) view.findViewById(R.id.trSenderName);
		trTwoPrice = (AutoLinearLayout) view.findViewById(R.id.trTwoPrice);
		llYuejieHuidan = (AutoLinearLayout) view.findViewById(R.id.llYuejieHuidan);
		llHuokuankou = (AutoLinearLayout) view.findViewById(R.id.llHuokuankou);

		tvCargoInfo = (TextView) view.findViewById(R.id.tvCargoInfo);
		formatReceivable = getResources().getString(R.string.formtext_cost_info_amount);

		tvPaymentType = (TextView) view.findViewById(R.id.tvPaymentType);

		tvTakeType = (TextView) view.findViewById(R.id.tvTakeType);
		tvIsSignBackTicket = (TextView) view.findViewById(R.id.tvIsSignBackTicket);
		tvRemark = (TextView) view.findViewById(R.id.tvRemark);

		tvAttn = (TextView) view.findViewById(R.id.tvAttn);

		// 装车情况
		layStowage = (ViewGroup) view.findViewById(R.id.layStowage);
		tvDriver = (TextView) view.findViewById(R.id.tvDriver);
		tvTruckPlatenumber = (TextView) view.findViewById(R.id.tvTruckPlatenumber);
		tvStowageMan = (TextView) view.findViewById(R.id.tvStowageMan);
		tvStowagePoint = (TextView) view.findViewById(R.id.tvStowagePoint);
		tvSttvStowagePointLine = (AutoLinearLayout) view.findViewById(R.id.tvStowagePointLine);
		tvSendTruckTime = (TextView) view.findViewById(R.id.tvSendTruckTime);
		tvArriveTime = (TextView) view.findViewById(R.id.tvArriveTime);

		// 中转情况
		layTransit = (ViewGroup) view.findViewById(R.id.layTransit);
		tvTransitStation = (TextView) view.findViewById(R.id.tvTransitStation);
		tvTransitCompany = (TextView) view.findViewById(R.id.tvTransitCompany);
		tvTransitDetail = (TextView) view.findViewById(R.id.tvTransitDetail);
		tvTransitCarriverUnit = (TextView) view.findViewById(R.id.tvTransitCarriverUnit);
		tvTransitBillNumber = (TextView) view.findViewById(R.id.tvTransitBillNumber);
		tvTransitPhone = (TextView) view.findViewById(R.id.tvTransitPhone);
		tvTransitRebate = (TextView) view.findViewById(R.id.tvTransitRebate);
		tvTransitMan = (TextView) view.findViewById(R.id.tvTransitMan);
		tvTransitDate = (TextView) view.findViewById(R.id.tvTransitDate);

		tvTransit2SiteAddr = (TextView) view.findViewById(R.id.tvTransit2SiteAddr);
		tvTransit2SitePhone = (TextView) view.findViewById(R.id.tvTransit2SitePhone);

		// 提货情况
		layTakeCargo = (ViewGroup) view.findViewById(R.id.layTakeCargo);
		tvTakeNan = (TextView) view.findViewById(R.id.tvTakeNan);
		tvTakePhone = (TextView) view.findViewById(R.id.tvTakePhone);
		tvTakeDate = (TextView) view.findViewById(R.id.tvTakeDate);
		imgSigmanIdcard = (ImageView) view.findViewById(R.id.imgSigmanIdcard);
		tvIdCard = (TextView) view.findViewById(R.id.tvIdCard);

		tvBillingMan = (TextView) view.findViewById(R.id.tvBillingMan);
		tvBillingPoint = (TextView) view.findViewById(R.id.tvBillingPoint);

		// The whole content stays hidden until updateView has filled it.
		ll_parent = view.findViewById(R.id.ll_parent);
		ll_parent.setVisibility(View.GONE);

		bottom = (AutoFrameLayout) view.findViewById(R.id.bottom);
	}

	/**
	 * Builds the bottom detail fragment and adds it to the bottom container through the child
	 * fragment manager.
	 */
	private void initFragment() {
		fragment = BillDetailFlipBottomFragment_.builder().build();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.bottom, fragment);
		// commit schedules the transaction, but the fragment field is assigned at once, so
		// callbacks can reach it before it is attached.
		ft.commit();
	}

}

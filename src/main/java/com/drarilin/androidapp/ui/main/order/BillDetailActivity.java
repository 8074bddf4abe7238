/*
 * Shows one waybill, loaded by the id in the launching intent, and offers a "more" popup of
 * actions on it: three print paths, transfer, modify, truck loading, delete and adding a remark.
 * loadData posts a QueryById through ExecutService. The shared MyHandler receives each finished
 * service object in a what-10000 message and dispatches on its type. A successful query stores the
 * detail and calls updateView, which fills every section and the bottom fragment. ticketData, set
 * in updateView, is what the action listeners read; the transfer, modify and delete actions check
 * it for null first. Printing needs the company detail in UserCache, and if it is missing the
 * handler fetches it and then re-enters the print action.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.app.SharedPreManage.SharedPreName;
import com.drarilin.androidapp.business.service.TicketService.BatchSettleFreight;
import com.drarilin.androidapp.business.service.TicketService.Delete;
import com.drarilin.androidapp.business.service.TicketService.QueryById;
import com.drarilin.androidapp.business.service.TicketService.Settle;
import com.drarilin.androidapp.business.service.TicketTransferService.SendSmsToBluePage;
import com.drarilin.androidapp.business.vo.FeeOptInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.print.AbstractMatrixPrintModel;
import com.drarilin.androidapp.print.BlueToothLabelPrinter;
import com.drarilin.androidapp.print.BlueToothProtablePrinter;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModel;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModelHasHead_11;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModelNoHead_8;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModel_8_old;
import com.drarilin.androidapp.print.PrintListener;
import com.drarilin.androidapp.print.PrintModel_FuShiTong_8;
import com.drarilin.androidapp.print.PrintModel_YinMei_11;
import com.drarilin.androidapp.print.PrintModel_YinMei_8;
import com.drarilin.androidapp.print.PrintModel_ZhongTong_11;
import com.drarilin.androidapp.print.Printer;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.menu.PrinterIPConfigActivity_;
import com.drarilin.androidapp.ui.main.order.adapters.StowageCarAdapter;
import com.drarilin.androidapp.ui.main.order.stowage.StowageActivity_;
import com.drarilin.androidapp.ui.views.FeeView;
import com.drarilin.androidapp.ui.views.PoppViewBillDetailMore;
import com.drarilin.androidapp.ui.views.layout.ChoiceMoreLayout;
import com.drarilin.androidapp.ui.views.layout.ChoiceMoreLayout.OnChoiceMoreListener;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.LogUtil;
import com.drarilin.androidapp.utils.MyToast;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.DeleteTicketCondition;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketMemo;
import com.branedor.xline.model.TicketMoneyCheck;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.TicketSign;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.model.TicketTransport;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.service.TicketService;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 运单详情
 */
public class BillDetailActivity extends ImageLoaderActivity {

	/**
	 * Intent extra key for the ticket id. onCreate reads it with -1 as the default and closes the
	 * screen when that default comes back.
	 */
	public static final String KEY_COMMODITY_ID = "KEY_COMMODITY_ID";

	/**
	 * Intent extra key. When true, the more-actions popup opens by itself after the first
	 * successful load, unless a direct print was also requested.
	 */
	public static final String KEY_OPT_NOW = "OPT_NOW";

	/**
	 * Intent extra key. When true, onPrint runs as soon as the ticket detail arrives, and the
	 * handler then clears both this flag and optNow.
	 */
	public static final String KEY_PRINT = "IS_PRINT";

	/**
	 * Request code matched near the end of onActivityResult together with result code 5. There the
	 * returned "action" extra is read and logged.
	 */
	public static final int REQUEST_CHARGE = 1002;

	/**
	 * Progress dialog used only by the print flow through showDlg and closeDlg. Those methods
	 * create it lazily and null it on close, both by posting to the UI thread. loadData uses the
	 * base class's own progress dialog instead.
	 */
	private ProgressDialog progressDialog = null;

	// 运单信息
	private TicketDetail ticketDetail;

	// 起运站
	public static final String KEY_START_SITE = "KEY_START_SITE";
	private Site startPoint;
	// 目的站
	public static final String KEY_END_SITE = "KEY_END_SITE";
	private Site endPoint;
	// 运单ID
	private long ticketId;
	/**
	 * Cleared after the first automatic print. Later reloads, such as those after settling,
	 * loading a truck or adding a remark, therefore do not print again.
	 */
	private boolean isPrint = false;

	/**
	 * Network printer created anew on each print thread in doPrint. The listener's onConnected
	 * reads this field back to send the page, so the field must be assigned before connect is
	 * called.
	 */
	private Printer printer;
	/**
	 * Looper of the latest print thread. A new print or onDestroy quits it, which ends a thread
	 * that was left looping to host an error dialog.
	 */
	private Looper printLooper;
	/**
	 * Bluetooth portable printer created at the end of onCreate and released in onDestroy. It is
	 * used only by the portable-print action.
	 */
	private BlueToothProtablePrinter printerProtable;

	private static final String TAG = "BillDetailActivity";
	/**
	 * Message code that the handler turns into a printer-not-found alert. It is distinct from
	 * 10000, the code whose messages carry finished service calls.
	 */
	private static final int WHAT_PRINTER_NOT_FIND = 0x379;

	// 出发路线
	private TextView tvStartStation;
	// 到达路线
	private TextView tvEndStation;
	// 运单号
	private TextView tvOrderNumber;
	// 运单状态
	private TextView tvOrderStatus;
	// 下单时间
	private TextView tvCreateTicketTime;
	// 发货人
	private TextView tvSenderName;
	// 发货地址
	private TextView tvSenderAddress;
	// 发货单位
	private TextView tvSenderCompany;
	// 发货电话
	private TextView tvSenderPhone;

	// 应收运费
	private TextView tvItemFreight;
	// 垫付费
	private TextView tvItemAdvance;
	// 保险费
	private TextView tvItemInsuranceFee;
	// 回扣
	private TextView tvItemRebate;
	// 声明价值
	private TextView tvItemCargoValue;
	// 应收货款
	private TextView tvItemPaymentForCargo;
	// 现付
	private TextView tvItemFromFreight;
	// 提付
	private TextView tvItemToFreight;
	// 应收送货费
	private TextView tvItemReceiveCargoCharge;
	// 应付送货费
	private TextView tvItemDeliveryCargoCharge;
	// 我的收益
	private TextView tvItemMyFreigh;
	// 原纸单号
	private TextView tvOldNumber;
	// 收货人
	private TextView tvReceiver;
	// 收货地址
	private TextView tvReceiverAddress;
	// 收货电话
	private TextView tvReceiverPhone;
	// 收货单位
	private TextView tvReceiverCompany;

	/**
	 * Sender and receiver rows. updateTicketBaseData only ever sets them visible, and only when
	 * the matching text is non-empty; their starting visibility comes from the layout.
	 */
	private TableRow trReceiveAddress;
	private TableRow trReceivePhone;
	private TableRow trReceiveName;
	private TableRow trReceiveCompany;
	private TableRow trSenderAddress;
	private TableRow trSenderCompany;
	private TableRow trSenderName;
	private TableRow trSenderPhone;
	/**
	 * Made visible or hidden according to the company's personal setting that allows a delivery
	 * charge. For payment types other than twice-pay it is also given a fixed background, along
	 * with trLine2.
	 */
	private TableRow trLine1;
	private TableRow trLine2;
	/**
	 * Visible only when the ticket's payment type is TwicePay, and hidden for every other type.
	 */
	private TableRow trTwoPrice;

	// 货物
	private TextView tvCargoInfo;

	// 付款方式
	private TextView tvPaymentType;
	// 提货方式
	private TextView tvTakeType;
	// 是否签回单
	private TextView tvIsSignBackTicket;

	/**
	 * Freight badge. It is shown whenever freight is non-null, and it reads as received only when
	 * the ticket pay status is HaveToPay.
	 */
	private TextView tvYun;
	/**
	 * Goods-payment badge. It is shown only when the payment for cargo is greater than zero.
	 */
	private TextView tvHuoKuan;

	private String formatCargoNumber;
	private String formatReceivable;
	// 备注
	private TextView tvRemark;
	/**
	 * Handling user's name. It is set to an empty string when there is no handle user or that user
	 * has no name.
	 */
	private TextView tvAttn;

	/**
	 * Label checkboxes. updateTicketLableData only ever checks them, matching whole tags from the
	 * comma-separated attention text.
	 */
	private CheckBox cbLabelFragile, cbLabelHandleCare, cbLabelMoistureProof,
			cbLabelAntiPressure, cbLabelOther;
	/**
	 * Container for the label checkboxes. It is hidden when the attention text is null or empty.
	 */
	private LinearLayout ll_lable;

	// 司机
	private TextView tvDriver;
	// 车牌号码
	private TextView tvTruckPlatenumber;
	// 装货员
	private TextView tvStowageMan;
	// 开单员
	private TextView tvBillingMan;
	// 发车时间
	private TextView tvSendTruckTime;
	// 到达时间
	private TextView tvArriveTime;
	// 中转地
	private TextView tvTransitStation;
	// 中转人
	private TextView tvTransitMan;
	// 承运人单位
	private TextView tvTransitCompany;
	// 中转运单详情
	private TextView tvTransitDetail;
	// 承运单位
	private TextView tvTransitCarriverUnit;
	// 中转运单号
	private TextView tvTransitBillNumber;
	// 中转电话
	private TextView tvTransitPhone;
	// 中转回款
	private TextView tvTransitRebate;
	// 中转日期
	private TextView tvTransitDate;
	// 中到站点的地址
	private TextView tvTransit2SiteAddr;
	// 中到站点的电话
	private TextView tvTransit2SitePhone;
	// 提货人
	private TextView tvTakeNan;
	// 提货人电话
	private TextView tvTakePhone;
	// 提货人身份证号
	private TextView tvIdCard;
	// 提货日期
	private TextView tvTakeDate;
	// 中转布局
	private ViewGroup layTransit;

	// 提货布局
	private ViewGroup layTakeCargo;

	// 装车布局
	private ViewGroup layStowage;

	// 提货人身份证照片
	private ImageView imgSigmanIdcard;
	// 更多按钮
	private Button btnRight;

	/**
	 * Consumed once in updateView: the popup opens and the flag is cleared, but only when no
	 * direct print is pending.
	 */
	private boolean optNow = false;// 是否立刻操作
	/**
	 * Full date-time format used only for the arrival time. Locale.US keeps its digits and
	 * separators fixed whatever the device locale.
	 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);

	// 费用列表控件集合
	private ArrayList<TextView> costList = new ArrayList<TextView>();

	/**
	 * tlFee receives one row per money-check entry after its first two children. The other four
	 * tables get the highlight background from setCurrentUIState for whichever stage the ticket
	 * has reached.
	 */
	private TableLayout tlFee, tlBillingData, tlTransitData,
			tlStowageData, tlTakeCargoData;

	/**
	 * Reads the launch extras, builds the views and starts the load. An intent without a ticket id
	 * shows a toast and ends the screen before any view or printer is set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		imageStyle = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_detail_activity_new);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// -1 is the "not supplied" default, so a launch without KEY_COMMODITY_ID takes the error
		// path below.
		ticketId = getIntent().getLongExtra(KEY_COMMODITY_ID, -1);
		if (ticketId == -1) {
			App.showToast("参数错误");
			// The return skips initView and the portable-printer setup. That is why onDestroy has
			// to null-check printerProtable.
			finish();
			return;
		}
		optNow = getIntent().getBooleanExtra(KEY_OPT_NOW, false);
		isPrint = getIntent().getBooleanExtra(KEY_PRINT, false);
		startPoint = (Site) (getIntent()
				.getSerializableExtra(BillDetailActivity.KEY_START_SITE));
		endPoint = (Site) (getIntent()
				.getSerializableExtra(BillDetailActivity.KEY_END_SITE));

		// initView ends by calling loadData, so the network query starts from here.
		initView();
		printerProtable = new BlueToothProtablePrinter(this);
	}

	/**
	 * Releases the Bluetooth printer and ends any print thread still looping. Both can be null:
	 * the printer when onCreate returned early, and the looper when nothing was printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (printerProtable != null) {
			printerProtable.destory();
		}
		// Quitting this looper lets a print thread blocked in Looper.loop return and finish.
		if (printLooper != null) printLooper.quit();
	}

	private FeeView feeView;

	/**
	 * Binds every view, attaches the bottom fragment and then calls loadData. The fragment field
	 * is assigned before the load starts, so updateFeeData has a target when the result arrives.
	 */
	private void initView() {
		setTitle(R.string.titletext_bill_detail);

		// The title bar's right button opens the more-actions popup through rightBtnListener.
		btnRight = (Button) titleBar.addRightText(getString(R.string.btntext_more));
		btnRight.setOnClickListener(rightBtnListener);

		feeView = (FeeView) findViewById(R.id.feeView);

		tvStartStation = (TextView) findViewById(R.id.tvStartStation);
		tvEndStation = (TextView) findViewById(R.id.tvEndStation);

		tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
		tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
		tvCreateTicketTime = (TextView) findViewById(R.id.tvCreateTicketTime);

		tvSenderName = (TextView) findViewById(R.id.tvSenderName);
		tvSenderAddress = (TextView) findViewById(R.id.tvSenderAddress);
		tvSenderCompany = (TextView) findViewById(R.id.tvSenderCompany);
		tvSenderPhone = (TextView) findViewById(R.id.tvSenderPhone);

		tlFee = (TableLayout) findViewById(R.id.tlFee);
		tvYun = (TextView) findViewById(R.id.tvYun);
		tvHuoKuan = (TextView) findViewById(R.id.tvHuoKuan);
		tvItemFreight = (TextView) findViewById(R.id.tvItemFreight);
		tvItemAdvance = (TextView) findViewById(R.id.tvItemAdvance);
		tvItemInsuranceFee = (TextView) findViewById(R.id.tvItemInsuranceFee);
		tvItemRebate = (TextView) findViewById(R.id.tvItemRebate);
		tvItemCargoValue = (TextView) findViewById(R.id.tvItemCargoValue);
		tvItemPaymentForCargo = (TextView) findViewById(R.id.tvItemPaymentForCargo);
		tvItemFromFreight = (TextView) findViewById(R.id.tvItemFromFreight);
		tvItemToFreight = (TextView) findViewById(R.id.tvItemToFreight);
		tvItemReceiveCargoCharge = (TextView) findViewById(R.id.tvItemReceiveCargoCharge);
		tvItemDeliveryCargoCharge = (TextView) findViewById(R.id.tvItemDeliveryCargoCharge);
		tvItemMyFreigh = (TextView) findViewById(R.id.tvItemMyFreigh);

		tlBillingData = (TableLayout) findViewById(R.id.tlBillingData);
		tlStowageData = (TableLayout) findViewById(R.id.tlStowageData);
		tlTakeCargoData = (TableLayout) findViewById(R.id.tlTakeCargoData);
		tlTransitData = (TableLayout) findViewById(R.id.tlTransitData);

		tvOldNumber = (TextView) findViewById(R.id.tvOldNumber);
		tvReceiver = (TextView) findViewById(R.id.tvReceiver);
		tvReceiverAddress = (TextView) findViewById(R.id.tvReceiverAddress);
		tvReceiverPhone = (TextView) findViewById(R.id.tvReceiverPhone);
		tvReceiverCompany = (TextView) findViewById(R.id.tvReceiverCompany);

		formatCargoNumber = getResources().getString(
				R.string.formtext_cargo_number_tag);
		trReceiveAddress = (TableRow) findViewById(R.id.trReceiveAddress);
		trReceivePhone = (TableRow) findViewById(R.id.trReceivePhone);
		trReceiveName = (TableRow) findViewById(R.id.trReceiveName);
		trReceiveCompany = (TableRow) findViewById(R.id.trReceiveCompany);
		trSenderAddress = (TableRow) findViewById(R.id.trSenderAddress);
		trSenderCompany = (TableRow) findViewById(R.id.trSenderCompany);
		trSenderName = (TableRow) findViewById(R.id.trSenderName);
		trSenderPhone = (TableRow) findViewById(R.id.trSenderPhone);
		trLine1 = (TableRow) findViewById(R.id.trLine1);
		trLine2 = (TableRow) findViewById(R.id.trLine2);
		trTwoPrice = (TableRow) findViewById(R.id.trTwoPrice);

		// 货物
		tvCargoInfo = (TextView) findViewById(R.id.tvCargoInfo);
		formatReceivable = getResources().getString(
				R.string.formtext_cost_info_amount);
		// 付款方式
		tvPaymentType = (TextView) findViewById(R.id.tvPaymentType);
		// 提货方式
		tvTakeType = (TextView) findViewById(R.id.tvTakeType);
		// 是否签回单
		tvIsSignBackTicket = (TextView) findViewById(R.id.tvIsSignBackTicket);
		tvRemark = (TextView) findViewById(R.id.tvRemark);
		tvAttn = (TextView) findViewById(R.id.tvAttn);

		layStowage = (ViewGroup) findViewById(R.id.layStowage);
		// 司机
		tvDriver = (TextView) findViewById(R.id.tvDriver);
		// 车牌号码
		tvTruckPlatenumber = (TextView) findViewById(R.id.tvTruckPlatenumber);
		// 装货员
		tvStowageMan = (TextView) findViewById(R.id.tvStowageMan);
		// 发车时间
		tvSendTruckTime = (TextView) findViewById(R.id.tvSendTruckTime);
		// 到达时间
		tvArriveTime = (TextView) findViewById(R.id.tvArriveTime);

		// 中转信息
		layTransit = (ViewGroup) findViewById(R.id.layTransit);
		// 中转地
		tvTransitStation = (TextView) findViewById(R.id.tvTransitStation);
		// 承运人单位
		tvTransitCompany = (TextView) findViewById(R.id.tvTransitCompany);
		// 中转运单详情
		tvTransitDetail = (TextView) findViewById(R.id.tvTransitDetail);
		// 承运单位
		tvTransitCarriverUnit = (TextView) findViewById(R.id.tvTransitCarriverUnit);
		// 中转运单号
		tvTransitBillNumber = (TextView) findViewById(R.id.tvTransitBillNumber);
		// 中转电话
		tvTransitPhone = (TextView) findViewById(R.id.tvTransitPhone);
		// 中转回款
		tvTransitRebate = (TextView) findViewById(R.id.tvTransitRebate);
		// 中转人
		tvTransitMan = (TextView) findViewById(R.id.tvTransitMan);
		// 中转日期
		tvTransitDate = (TextView) findViewById(R.id.tvTransitDate);
		// 中到站点的地址
		tvTransit2SiteAddr = (TextView) findViewById(R.id.tvTransit2SiteAddr);
		// 中到站点的电话
		tvTransit2SitePhone = (TextView) findViewById(R.id.tvTransit2SitePhone);

		layTakeCargo = (ViewGroup) findViewById(R.id.layTakeCargo);
		// 提货人
		tvTakeNan = (TextView) findViewById(R.id.tvTakeNan);
		// 提货人电话
		tvTakePhone = (TextView) findViewById(R.id.tvTakePhone);
		// 提货日期
		tvTakeDate = (TextView) findViewById(R.id.tvTakeDate);

		imgSigmanIdcard = (ImageView) findViewById(R.id.imgSigmanIdcard);

		// 提货人身份证号
		tvIdCard = (TextView) findViewById(R.id.tvIdCard);
		tvBillingMan = (TextView) findViewById(R.id.tvBillingMan);

		ll_lable = (LinearLayout) findViewById(R.id.ll_lable);
		cbLabelFragile = (CheckBox) findViewById(R.id.cbLabelFragile);
		cbLabelHandleCare = (CheckBox) findViewById(R.id.cbLabelHandleCare);
		cbLabelMoistureProof = (CheckBox) findViewById(R.id.cbLabelMoistureProof);
		cbLabelAntiPressure = (CheckBox) findViewById(R.id.cbLabelAntiPressure);
		cbLabelOther = (CheckBox) findViewById(R.id.cbLabelOther);

		// bottom控制
		fragment = BillDetailBottomFragment_.builder().build();
		// The transaction places the bottom fragment in R.id.bottom. commit schedules it rather
		// than running it at once, but the fragment field is already set.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.bottom, fragment);
		ft.commit();

		loadData();
	}

	private BillDetailBottomFragment fragment;

	/**
	 * Appends a label and a value field to the given layout and records the value field in
	 * costList. The value field is an EditText made non-focusable and given no background, so it
	 * displays like plain text but can still show a hint.
	 */
	private void addLayoutData(String tvText, String editHintText,
			LinearLayout lay) {
		int textColor = getResources().getColor(R.color.formtext_color);
		// getDimension returns pixels, and half of that is passed to setTextSize as a size in sp.
		// For example, a 28px dimension gives a text size of 14.
		int textSize = (int) (getResources().getDimension(
				R.dimen.textsize_small) / 2);

		TextView tvLabel = new TextView(this);
		tvLabel.setText(tvText);
		tvLabel.setTextColor(textColor);
		tvLabel.setTextSize(textSize);

		TextView tvCost = new EditText(this);
		tvCost.setFocusable(false);
		tvCost.setBackgroundResource(0);
		tvCost.setTextColor(textColor);
		tvCost.setTextSize(textSize);
		tvCost.setHint(editHintText);

		lay.addView(tvLabel);
		lay.addView(tvCost);
		costList.add(tvCost);

	}

	/**
	 * Builds a horizontal row that fills the parent's width and wraps its content's height.
	 */
	private LinearLayout createHorizonalLayout() {

		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(LinearLayout.HORIZONTAL);
		return lay;
	}

	/**
	 * Zero width with weight 1 makes sibling layouts split the parent's width equally. For
	 * example, three of them each get a third.
	 */
	private LinearLayout createWeightedHorizonalLayout() {

		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lay.setOrientation(LinearLayout.HORIZONTAL);
		return lay;
	}

	/**
	 * Re-queries the ticket and redraws everything. It is called after truck loading, settling,
	 * batch settling and adding a remark. The base class's progress dialog is closed by the
	 * handler when the QueryById result arrives.
	 */
	public void loadData() {
		showProgressDlg("运单详情", "数据加载中...");
		// QueryById reports back to handler, which picks out the finished query by its type in the
		// what-10000 case.
		QueryById queryById = new QueryById(handler, UserCache.getUserId(),
				ticketId);
		ExecutService.execute(queryById);
	}


	/**
	 * Shows the more-actions popup below the title bar's root view. Any exception from showing it
	 * is caught and printed, so a failed show leaves the screen running.
	 */
	private void showMoreOpt(View v) {
		PoppViewBillDetailMore popup = new PoppViewBillDetailMore(BillDetailActivity.this);

		popup.setActionListener(moreActionListener);
		try {
			popup.showAsDropDown(titleBar.getRootView());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 是否从选车弹窗跳转去添加车辆，返回后重新弹出
	private boolean isChoiceMoreCar = false;

	/**
	 * After the user leaves the car dialog through its "more" link to add a truck, coming back
	 * here reloads the truck list and reopens the dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (isChoiceMoreCar) {
			loadingCar();
		}

	}

	/**
	 * Keeps the car-dialog flag if the system recreates this screen while the truck screen is on
	 * top.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("choiceMoreCar", isChoiceMoreCar);
	}

	/**
	 * Restored before onResume runs, so the reopen check in onResume sees the saved value.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isChoiceMoreCar = savedInstanceState.getBoolean("choiceMoreCar", false);
	}

	/**
	 * Fetches the local truck loadings for this ticket through executeOperation. The list callback
	 * opens the car-choice dialog with the result.
	 */
	private void loadingCar() {

		executeOperation(LTruckLoading.getListByTicketId(ticketId,
				new UIListCallBack<LTruckLoading>() {

					@Override
					public void onListResult(List<LTruckLoading> list) {
						loadCarDialog(list);
					}
				}));
	}

	/**
	 * Truck currently selected in the car dialog. The dialog's confirm button reads it, and
	 * loadCarDialog resets it each time the dialog opens.
	 */
	private LTruckLoading lTruckLoading = null;

	/**
	 * Builds the truck-choice dialog from the given list and preselects the first entry.
	 * Confirming loads this ticket onto the selected truck, while "more" leaves for the truck
	 * screen and arranges for the dialog to reopen on return.
	 */
	private void loadCarDialog(List<LTruckLoading> list) {

		// Cleared here, so a later onResume does not reopen the dialog unless "more" sets the flag
		// again.
		isChoiceMoreCar = false;
		
		View view = View.inflate(this, R.layout.ticket_choice_car_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(BillDetailActivity.this).create();
		ChoiceMoreLayout choiceMoreLayout = (ChoiceMoreLayout) view.findViewById(R.id.choiceMoreLayout);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button car = (Button) view.findViewById(R.id.btn_car);
		
		choiceMoreLayout.setTitle("请选择要装车的车辆");
		choiceMoreLayout.setEmptyTextStr("点击'更多'按钮添加车辆");

		final StowageCarAdapter carAdapter = new StowageCarAdapter(this);
		choiceMoreLayout.setChoiceMoreAdapter(carAdapter);

		carAdapter.setDatas(list);
		// The selection lives in a field, so it is cleared here before the new list is shown.
		lTruckLoading = null;
		// A null or empty list leaves nothing selected, so pressing the car button only shows the
		// "please select" toast.
		if (list != null && !list.isEmpty()) {
			lTruckLoading = list.get(0);
			carAdapter.setSelected(0, true);
		}

		choiceMoreLayout.setOnChoiceMoreListener(new OnChoiceMoreListener() {
			@Override
			public void intentMore() {
				dialog.dismiss();
				// The flag is set before the truck screen starts, so onResume on return calls
				// loadingCar and this dialog appears again with the updated list.
				isChoiceMoreCar = true;
				StowageActivity_.intent(BillDetailActivity.this).start();
			}

			@Override
			public void onSelect(Object object) {
				// Ignores selections that are null or not truck loadings, so the previous
				// selection stays.
				if (object == null || !(object instanceof LTruckLoading)) {
					return;
				}
				lTruckLoading = (LTruckLoading) object;
			}
		});

		car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lTruckLoading == null) {
					App.showToast("请选择需要装车的车辆");
					return;
				}

				// Starts the load request before dismissing the dialog; the dialog has no part in
				// the request once it starts.
				truckLoading(lTruckLoading);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The custom view is attached to the already-created dialog before show, and the buttons'
		// listeners close that same dialog instance.
		dialog.setView(view);
		dialog.show();
	}

	/**
	 * Sends a one-element id list holding only this ticket to the truck identified by
	 * truckLoading.id. On success it shows a toast and reloads, so the stowage section is redrawn
	 * from fresh data.
	 */
	private void truckLoading(LTruckLoading truckLoading) {
		List<Long> ticketIDs = new ArrayList<Long>();
		ticketIDs.add(ticketId);

		ZxrApiUtil.loadTruck(this, truckLoading.id, ticketIDs, null,
				new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						App.showToast("装车成功");
						loadData();
					}
				});
	}

	/**
	 * 打印运单
	 */

	private void doPrint() {
		// When UIUtil.isMemberCheck returns true, the print is abandoned before any dialog
		// appears.
		if (UIUtil.isMemberCheck(this)) {
			return;
		}
		// This first showDlg creates the dialog as cancelable. Later showDlg calls only change its
		// title and message, so it stays cancelable for the whole print.
		showDlg("打印", "打印数据准备中...", true);
		// Without the company detail, the handler stores the fetched detail and calls onPrint
		// again. That second pass takes the else branch, because the detail is then present.
		if (!UserCache.hasCompanyDetail()) {
			com.drarilin.androidapp.business.service.LogisticsCompanyService.QueryById queryById = new com.drarilin.androidapp.business.service.LogisticsCompanyService.QueryById(
					handler, UserCache.getUserId(), UserCache.getCompanyId());
			ExecutService.execute(queryById);
		} else {
			// The printer connection runs on its own thread. Looper.prepare lets the listener
			// callbacks, and any Handler made on this thread, work here. The looper is quit once
			// the print is done, unless an error dialog made on this thread still needs it; then
			// the next print or the screen's destroy quits it.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					// A thread from an earlier print that is still looping for its error dialog is
					// ended before this thread takes over the field.
					if (printLooper != null) printLooper.quit();
					printLooper = Looper.myLooper();
					try {

						// 新建打印类
						final AbstractMatrixPrintModel matrixPrintModel_temp = getPrintModel();
						// A one-element array is used because the anonymous listener can capture
						// only final locals, yet it must be able to set the flag.
						final boolean[] failed = new boolean[1];

						// The new Printer is stored in the field, so onConnected can reach it
						// through printer.
						printer = new Printer(new PrintListener() {

							@Override
							public void printFinish() {
							}

							@Override
							public void onPrintIndex(int index, int totle) {
								// index is zero-based, hence the +1. For example, index 0 of totle
								// 3 shows "1/3".
								showDlg("打印", "正在发送第" + (index + 1) + "/"
										+ totle + "页到打印机，请勿切换网络", false);
							}

							@Override
							public void onError(Exception e, String str) {
								failed[0] = true;
								closeDlg();
								// The exact "printer not found" message gets a dialog with a
								// settings button that opens the printer IP configuration. Any
								// other message gets a plain alert with a single button.
								if (str.equals("找不到打印机，请检查网络")) {
									new MyAlertDialog.Builder(
											BillDetailActivity.this)
											.setTitle("打印错误")
											.setMessage(str)
											.setNegativeButton("放弃", null)
											.setPositiveButton(
													"设置",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															PrinterIPConfigActivity_
															.intent(
																	BillDetailActivity.this)
															.start();
														}
													}).show();
								} else {
									new MyAlertDialog.Builder(
											BillDetailActivity.this)
											.setTitle("打印错误").setMessage(str)
											.setNegativeButton("确定", null)
											.show();
								}
							}

							// Called when the printer connects. It sends the prepared model and
							// then closes the progress dialog.
							@Override
							public void onConnected() {
								String printType = App.preferences
										.getPrintType();
								// The two print-type values checked here go through printYinMei.
								// Every other print type goes through print.
								if (printType.equals("yinmei")
										|| printType
										.equals("fushitong")) {
									printer.printYinMei(matrixPrintModel_temp);
								} else {
									printer.print(matrixPrintModel_temp);
								}

								closeDlg();
							}
						});
						// The message changes to "connecting" before connect is called. failed[0]
						// is read right after connect returns, to decide whether the looper can be
						// quit.
						showDlg("打印", "连接打印机...", false);
						printer.connect();
						if (!failed[0]) {
							Looper.myLooper().quit();
						}

					} catch (Exception e) {
						// Any exception from building the model or connecting is logged first. The
						// user then sees an alert containing the exception message.
						LogUtil.sendLog(e);

						e.printStackTrace();
						closeDlg();
						// If building the alert on this thread fails, a toast carries the same
						// message instead.
						try {
							new MyAlertDialog.Builder(BillDetailActivity.this)
									.setTitle("打印错误")
									.setMessage("其他异常" + e.getMessage())
									.setNegativeButton("确定", null).show();
						} catch (Exception e1) {
							App.showToast("打印错误:其他异常" + e.getMessage());
						}
					} finally {
						// Runs on success as well. The print dialog is closed whether or not the
						// print went through.
						closeDlg();
					}

					// If quit was already called above, loop returns at once and the thread ends.
					// Otherwise it keeps serving dialogs created on this thread until printLooper
					// is quit.
					Looper.loop();
				}
			}).start();
		}
	}

	/**
	 * Chooses the print model from two stored preferences, the print type and the order type, and
	 * passes in ticketDetail and, for most models, the company detail. For example, the default
	 * print type with "order_type_11_total" gives a PrintModel_ZhongTong_11 built from the ticket
	 * alone.
	 */
	private AbstractMatrixPrintModel getPrintModel() {
		AbstractMatrixPrintModel matrixPrintModel = null;
		String printOrderType = App.preferences.getPrintOrderType();
		String printType = App.preferences.getPrintType();
		// Under this print type only four order types are matched. Any other order type leaves the
		// result null.
		if (printType.equals("yinmei")) {
			if (printOrderType.equals("order_type_8_new")) {
				matrixPrintModel = new PrintModel_YinMei_8(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						true);
			} else if (printOrderType.equals("order_type_8_no_head")) {
				matrixPrintModel = new PrintModel_YinMei_8(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						false);
			} else if (printOrderType.equals("order_type_hashead_11")) {
				matrixPrintModel = new PrintModel_YinMei_11(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						true);
			} else if (printOrderType.equals("order_type_11")) {
				matrixPrintModel = new PrintModel_YinMei_11(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						false);
			}
		} else if (printType.equals("fushitong")) {
			// For this print type the order type is not consulted at all.
			matrixPrintModel = new PrintModel_FuShiTong_8(
					UserCache.getLogisticsCompanyDetail(), ticketDetail, true);
		} else {
			// In this default branch, an order type that matches none of the listed values falls
			// back to the same model as "order_type_8_new".
			if (printOrderType.equals("order_type_11")) {
				matrixPrintModel = new GongChuangMatrixPrintModel(
						ticketDetail);
			} else if (printOrderType.equals("order_type_11_total")) {
				matrixPrintModel = new PrintModel_ZhongTong_11(ticketDetail);
			} else if (printOrderType.equals("order_type_8_old")) {
				matrixPrintModel = new GongChuangMatrixPrintModel_8_old(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						false);
			} else if (printOrderType.equals("order_type_8")) {
				// 打印旧8格式
				matrixPrintModel = new GongChuangMatrixPrintModel_8_old(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						true);
			} else if (printOrderType.equals("order_type_8_no_head")) {

				matrixPrintModel = new GongChuangMatrixPrintModelNoHead_8(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						false);
			} else if (printOrderType.equals("order_type_8_new")) {
				// 打印8格式
				matrixPrintModel = new GongChuangMatrixPrintModelNoHead_8(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						true);
			} else if (printOrderType.equals("order_type_hashead_11")) {
				// 带商家抬头
				matrixPrintModel = new GongChuangMatrixPrintModelHasHead_11(
						UserCache.getLogisticsCompanyDetail(), ticketDetail);
			} else {
				// 默认
				matrixPrintModel = new GongChuangMatrixPrintModelNoHead_8(
						UserCache.getLogisticsCompanyDetail(), ticketDetail,
						true);
			}

		}
		return  matrixPrintModel;
	}

    /**
     * Posts a SendSmsToBluePage request for this ticket. The handler shows a success dialog or a
     * toast with the failure reason.
     */
    private void share()
    {
        SendSmsToBluePage sendSmsToBluePage = new SendSmsToBluePage(handler,
                UserCache.getUserId(), ticketId);
        ExecutService.execute(sendSmsToBluePage);
    }

    /**
     * Builds a Ticket holding only the codes, price, id, shipper and consignee of ticketData, plus
     * an UploadTicketTransfer carrying the ticket id. It opens OrderTransitInfoActivity with
     * request code 1, and onActivityResult starts whatever intent that screen returns with
     * RESULT_OK.
     */
    private void doConfirm(){
        UploadTicketTransfer ticketTransfer = new UploadTicketTransfer();
        ticketTransfer.setTicketId(ticketId);
        Ticket ticket = new Ticket();
        ticket.setTicketCode(ticketData.getTicketCode());
        ticket.setPaperTicketCode(ticketData.getPaperTicketCode());
        ticket.setTicketPrice(ticketData.getTicketPrice());
        ticket.setId(ticketData.getId());
        ticket.getTicketPrice().setFreight(ticketData.getTicketPrice().getFreight());
        ticket.getTicketPrice().setPaymentForCargo(ticketData.getTicketPrice().getPaymentForCargo());

        ticket.setShipper(ticketData.getShipper());
        ticket.setConsignee(ticketData.getConsignee());

        Intent intent = new Intent(BillDetailActivity.this, OrderTransitInfoActivity.class);
        intent.putExtra("extra_ticket", ticket);
        intent.putExtra("extra_upload_ticket_transfer", ticketTransfer);

        startActivityForResult(intent, 1);
    }

	/**
	 * Loaded ticket, set only in updateView. It is null until the first successful query.
	 */
	private TicketDetail ticketData = null;

	private View.OnClickListener rightBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View btn) {
			showMoreOpt(btn);
		}

	};

	/**
	 * Handlers for each entry in the more-actions popup. Each print entry first records an
	 * analytics event through ZxrUmengEventManager.
	 */
	private PoppViewBillDetailMore.ActionListener moreActionListener = new PoppViewBillDetailMore.ActionListener() {

		@Override
		public void onPrintQR() {
			ZxrUmengEventManager.getInstance().onEvent(BillDetailActivity.this,
					"zxr_Billing_billing_typeLab");
			// Builds a Bluetooth label printer for the loaded ticket and starts it.
			new BlueToothLabelPrinter(BillDetailActivity.this).setTicketDetail(ticketData)
					.start();
		}

		@Override
		public void onPrintProtable() {
			ZxrUmengEventManager.getInstance()
					.onEvent(BillDetailActivity.this, "zxr_Billing_billing_mobileTypeReceipt");
			// The portable printer is created once in onCreate and reused for every portable
			// print.
			printerProtable.tryPrintTicket(ticketData, null);
		}

		@Override
		public void onPrint() {
			ZxrUmengEventManager.getInstance().onEvent(BillDetailActivity.this,
					"zxr_Billing_billing_typeReceipt");
			doPrint();
		}

		@Override
		public void onOrderTransit() {
			ZxrUmengEventManager.getInstance().onEvent(BillDetailActivity.this,
					"zxr_Billing_billing_transfer");
			// 没有工作台
			if (RoleManager.isCurrentRegistration()) {
				// 有工作台, 未设置站点
				if (RoleManager.isCurrentSiteNotSet()) {
					RoleManager.showUserRestrictionsDialog(BillDetailActivity.this);
				} else {
					RoleManager
							.showUserRestrictionDialog2(BillDetailActivity.this);
				}
				return;
			}

			// Transfer needs a loaded ticket, and is refused for tickets that are already signed
			// or already transferred.
			if (ticketData == null) {
				App.showToast("暂无数据，无法操作");
				return;
			}
			if (ticketData.getStatus().getTicketStatus()
					.equals(TicketStatus.Signed)) {
				MyToast.makeText(getBaseContext(), "已签收不能被中转");
				return;
			}
			if (ticketData.getStatus().getTicketStatus()
					.equals(TicketStatus.Transfered)) {
				MyToast.makeText(getBaseContext(), "已中转不能被中转");
				return;
			}

			// BUTTON_POSITIVE publishes the ticket through share. Any other button goes to
			// doConfirm to choose a transfer carrier.
			DialogUtil.showTwoBtnDialog(BillDetailActivity.this, "中转运单投放途径",
					"小专推荐您:若无合适中转专线，您可选'货源公开'给同货路线的专线与您联系；如有，请选'指定专线'！", "指定专线",
					"货源公开", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								share();
							} else {
								doConfirm();
							}
						}
					}).setCancelable(true);
		}

		@Override
		public void onMofifyTicket() {
            if(ticketData != null)
            {
            	// The stored IS_NEW_TICKET preference, true by default, picks the newer modify
            	// screen. false picks CargoBillModifyActivity.
            	boolean isNewTicket = SharedPreManage.getBoolean(getBaseContext(),
            			SharedPreName.IS_NEW_TICKET, true);
            	Intent intent;
            	if (isNewTicket) {
            		intent = new Intent(getBaseContext(), ModifyTicketActivity.class);
            	}else {
					intent = new Intent(getBaseContext(), CargoBillModifyActivity.class);
				}
                intent.putExtra("KEY_TICKET_ID",ticketId);
                intent.putExtra("KEY_TICKET_DATA",ticketData);
                startActivity(intent);
                // This screen closes once the edit screen starts, so the detail is shown again
                // only when it is opened afresh.
                finish();
            }
            else
            {
                App.showToast("没有托运单数据");
            }
		}

		@Override
		public void onLoadingCar() {
			loadingCar();
		}

		@Override
		public void onDeleteTransit() {

			// Does nothing when the ticket or its status has not been loaded.
			if (ticketData == null || ticketData.getStatus() == null) {
				return;
			}
			// Offers a plain revoke only for a ticket still in the source store with no money
			// recorded. For example, SourceInStore with goods payment NotPayed and neither pay
			// status HaveToPay takes the simple confirm path. Any other combination falls to the
			// boss-only path, which requires the consignee's phone.
			boolean isSourceInStore = false;
			boolean isPay = false;

			if (ticketData.getStatus().getTicketStatus() != null
					&& TicketStatus.SourceInStore.equals(ticketData.getStatus()
							.getTicketStatus())) {
				isSourceInStore = true;
			}

			// Goods payment that is mailed, checked out, paid or received counts as money moved.
			// So does a ticket or advance pay status of HaveToPay.
			if (ticketData.getStatus().getPaymentForGoodsStatus() != null
					&& (ticketData.getStatus().getPaymentForGoodsStatus()
							.equals(PaymentForCargoStatus.Mailed)
							|| ticketData.getStatus().getPaymentForGoodsStatus()
									.equals(PaymentForCargoStatus.CheckOut)
							|| ticketData.getStatus().getPaymentForGoodsStatus()
									.equals(PaymentForCargoStatus.Payed) || ticketData
							.getStatus().getPaymentForGoodsStatus()
							.equals(PaymentForCargoStatus.Received))) {
				isPay = true;
			} else if (ticketData.getStatus().getTicketPayStatus() != null
					&& ticketData.getStatus().getTicketPayStatus()
							.equals(PaymentStatus.HaveToPay)) {
				isPay = true;
			} else if (ticketData.getStatus().getAdvancePayStatus() != null
					&& ticketData.getStatus().getAdvancePayStatus()
							.equals(PaymentStatus.HaveToPay)) {
				isPay = true;
			}

			if (!isPay && isSourceInStore) {

				DialogUtil.showTwoBtnDialog(BillDetailActivity.this, null,
						"确定要撤销该运单吗？", "取消", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the positive button sends the Delete service call. Its
								// result comes back through the handler, which returns RESULT_OK
								// with the ticket id.
								if (DialogInterface.BUTTON_POSITIVE == which) {
									Delete delete = new Delete(handler,
											UserCache.getUserId(), ticketId);
									ExecutService.execute(delete);
								}
							}
						});
			} else {
            	// Only users whose role id list contains 1 may delete a ticket that has had money
            	// collected or been loaded. Everyone else gets a toast.
            	if(!UserCache.getUserDetail().getRoleId().contains(1L)){
            		App.showToast("您不是老板，不允许删除已收付款、已装车发车的运单");
    				return;
            	}

				LayoutInflater inflater = getLayoutInflater();
				final View layout = inflater.inflate(R.layout.input_phone_alert,
						(ViewGroup) findViewById(R.id.dialog));
				final EditText etPhone = (EditText) layout
						.findViewById(R.id.etPhone);
				new AlertDialog.Builder(BillDetailActivity.this)
						.setTitle("删除运单")
						.setView(layout)
						.setPositiveButton("确定删除",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The typed text must equal the consignee's phone exactly.
										// Extra spaces, or a consignee with no phone, fail the
										// check and show the retry toast.
										if (etPhone
												.getText()
												.toString()
												.equals(ticketData
														.getConsignee()
														.getPhone())) {
											DeleteTicketCondition condition = new DeleteTicketCondition();
											condition.setTicketId(ticketId);

											// Deletes through the RPC task manager's deleteTicket.
											// On success it shows a toast and finishes without
											// setting a result, unlike the Delete path in the
											// handler.
											getRpcTaskManager()
													.addOperation(
															new RpcInvokeOperation<Void>()
																	.setService(
																			TicketService.class)
																	.setMethod(
																			"deleteTicket")
																	.setParams(
																			UserCache
																					.getUserId(),
																			condition)
																	.setCallback(
																			new UICallBack<Void>() {
																				@Override
																				public void onTaskSucceed(
																						Void result) {
																					App.showToast("操作成功");
																					finish();
																				}
																			}))
													.execute();
										} else {
											App.showToast("电话号码验证不通过，请重试");
										}

									}
								}).setNegativeButton("取消", null).show();
			}

		}

		@Override
		public void onAddRemark() {
			// Opens the remark screen with the ticket id. A RESULT_OK return reloads the detail,
			// so new memos appear in the remark text.
			startActivityForResult(new Intent(BillDetailActivity.this,
					AddTicketRemark.class).putExtra("ID", ticketId),
					AddRemarkCode);
		}
	};

	/**
	 * Request code for the remark screen. It is kept apart from request code 1, used by doConfirm,
	 * and from REQUEST_CHARGE (1002).
	 */
	private static final int AddRemarkCode = 1001;

	/**
	 * Receives the results of the ExecutService operations started here. It is built from a field
	 * initializer while the activity is constructed on the main thread, so messages are handled on
	 * the main looper.
	 */
	private class MyHandler extends Handler {

		WeakReference<BillDetailActivity> mActiReference;

		public MyHandler(BillDetailActivity activity) {
			mActiReference = new WeakReference<BillDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BillDetailActivity act = mActiReference.get();
			// Once the activity has been collected, late results are dropped.
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case WHAT_PRINTER_NOT_FIND:
				new MyAlertDialog.Builder(act).setTitle("提醒")
						.setMessage("找不到打印机,请检查网络后重试")
						.setPositiveButton("确定", null).show();
				break;
			// Every service started here reports with what 10000, and the branch below tells them
			// apart by the type of msg.obj.
			case 10000: {
				if (msg.obj != null) {
					if (msg.obj instanceof QueryById) {
						// The loading dialog is closed before the result is checked, so failures
						// do not leave it showing.
						act.closeProgressDlg();
						QueryById queryById = (QueryById) msg.obj;
						if (queryById.isOperationSuccess()) {
							// A successful query without detail, like a failed query, shows a
							// toast and closes the screen, since nothing can be displayed.
							if (queryById.tickDetail != null) {
								act.ticketDetail = queryById.tickDetail;
								updateView(ticketDetail);
								// updateView has already skipped the popup because isPrint was
								// true. Clearing both flags here means neither the popup nor
								// another print fires on later reloads.
								if (isPrint) {// 直接打印
									moreActionListener.onPrint();
									isPrint = false;
									optNow = false;
								}
							}else{
								App.showToast("没有运单数据");
								finish();
							}
						} else {
							App.showToast(queryById.GetFailReason());
							finish();
						}
					} else if (msg.obj instanceof BatchSettleFreight) {
						BatchSettleFreight batchSettleFreight = (BatchSettleFreight) msg.obj;
						if (batchSettleFreight.isOperationSuccess()) {
							// A successful settle or batch settle reloads the ticket, so the fee
							// badges and money-check rows show the new state.
							loadData();
						} else {
							App.showToast(batchSettleFreight.GetFailReason());
						}
					} else if (msg.obj instanceof Settle) {
						Settle settle = (Settle) msg.obj;
						if (settle.isOperationSuccess()) {
							loadData();
						} else {
							App.showToast(settle.GetFailReason());
						}
					} else if (msg.obj instanceof Delete) {
						Delete delete = (Delete) msg.obj;
						if (delete.isOperationSuccess()) {
							// The caller receives RESULT_OK with the deleted ticket's id before
							// this screen closes.
							Intent intent = new Intent();
							intent.putExtra("ticketId", ticketId);
							setResult(RESULT_OK, intent);
							MyToast.makeText(act, "撤销成功");
							finish();
						} else {
							App.showToast(delete.GetFailReason());
						}
					} else if (msg.obj instanceof com.drarilin.androidapp.business.service.LogisticsCompanyService.QueryById) {
						com.drarilin.androidapp.business.service.LogisticsCompanyService.QueryById queryById = (com.drarilin.androidapp.business.service.LogisticsCompanyService.QueryById) msg.obj;
						if (queryById.isOperationSuccess()) {
							// The company detail is cached first, so the repeated onPrint finds it
							// and goes straight to the print thread.
							UserCache.setLogisticsCompanyDetail(queryById.companyDetail);
							moreActionListener.onPrint();
						} else {
							App.showToast(queryById.GetFailReason());
							// On failure the print dialog opened by doPrint is closed here,
							// because no print thread was started.
							closeDlg();
						}
					}

                    else if (msg.obj instanceof SendSmsToBluePage) {
                        SendSmsToBluePage sendSmsToBluePage = (SendSmsToBluePage) msg.obj;
                        if (sendSmsToBluePage.isOperationSuccess()) {
                            // Success shows a dialog that cannot be cancelled, only closed with
                            // its button. Failure shows the reason in a toast.
                            AlertDialog.Builder builder = new AlertDialog.Builder(act)
                                    .setTitle("分享投放消息")
                                    .setMessage("您的货源信息已成功投放到好专线平台")
                                    .setCancelable(false)
                                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            builder.show();
                        } else {
                            MyToast.makeText(act, sendSmsToBluePage.GetFailReason());
                        }
                    }

				}
			}

				break;
			default:
				break;
			}
		}
	}
	private MyHandler handler = new MyHandler(this);

	/**
	 * Stores the loaded ticket and redraws every section from it, then opens the popup once when
	 * optNow asked for it.
	 */
	private void updateView(TicketDetail info) {
		// Set first, because the action listeners and several redraws read ticketData rather than
		// the argument.
		ticketData = info;
		updateTicketBaseData(ticketData);
		updateTicketBillingData(ticketData);
		updateTicketTransitData(ticketData);
		updateStowageData(ticketData);
		updateTakeCargoData(ticketData);

		setCurrentUIState(ticketData);
		
		updateTicketLableData(info);
		updateFeeData(info);

		if (optNow) {
			if (!isPrint) {
				optNow = false;
				showMoreOpt(btnRight);
			}
		}
	}
	
	/**
	 * Builds one fee row: an underlined subject, the holder, the due fee and the real fee. Both
	 * fees go through UnitTransformUtil.cent2unitNoFormat, with null counted as 0. Tapping the
	 * subject opens a dialog with the full details of that entry.
	 */
	private TableRow getFeeRowView(int bgId, final FeeOptInfo optInfo) {
		TableRow tr = (TableRow) LayoutInflater.from(this).inflate(
				R.layout.fee_row, null);
		tr.setBackgroundResource(bgId);

		TextView tvSubject = (TextView) tr.findViewById(R.id.tvSubject);
		tvSubject.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvSubject.setText(StrUtil.null2Str(optInfo.getSubjectName()));
		tvSubject
				.setTextColor(App.getInstance().getResources()
						.getColor(R.color.orange));

		TextView tvName1 = (TextView) tr.findViewById(R.id.tvName1);
		tvName1.setText(StrUtil.null2Str(optInfo.getHolder()));

		TextView tvName2 = (TextView) tr.findViewById(R.id.tvName2);
		tvName2.setText("￥"
				+ UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(optInfo.getFee())));

		TextView tvFee = (TextView) tr.findViewById(R.id.tvFee);
		tvFee.setText("￥"
				+ UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(optInfo.getRealFee())));

		// The dialog text is built once, when the row is created. A reload builds new rows rather
		// than changing this text.
		StringBuffer sb = new StringBuffer();
		sb.append("类别：" + optInfo.getSubjectName() + "\n");
		sb.append("应收/付："
				+ UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(optInfo.getFee()))
				+ "元\n");
		sb.append("实收/付："
				+ UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(optInfo.getRealFee()))
				+ "元\n");
		sb.append("经手人：" + optInfo.getHolder() + "\n");
		sb.append("操作人：" + optInfo.getOpter() + "\n");
		sb.append("时间：" + DateTimeHelper.getShortTime(optInfo.getTime()));

		final String msg = sb.toString();

		tvSubject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new MyAlertDialog.Builder(BillDetailActivity.this)
						.setTitle(optInfo.getSubjectName()).setMessage(msg)
						.setPositiveButton("知道了", null).show();
			}
		});
		return tr;
	}

	/**
	 * The bottom fragment gets the whole ticket and draws its own fee part.
	 */
	private void updateFeeData(final TicketDetail info) {
		fragment.updateContent(info);
	}

	/*
	 * 更新基本信息
	 */
	private void updateTicketBaseData(final TicketDetail info) {
		// City names come from the shipper's and consignee's location codes through CityDbManager.
		tvStartStation.setText(CityDbManager.getInstance().getCityName(info.getShipper().getLocationCode()));
		tvEndStation.setText(CityDbManager.getInstance().getCityName(info.getConsignee().getLocationCode()));
		tvOrderNumber.setText(info.getTicketCode());
		// A status that is not listed, or null, leaves the status text empty.
		String status = "";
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

		tvOldNumber.setText(info.getPaperTicketCode());

		// 货物信息
		List<Cargo> cargoList = info.getCargoList();
		// Builds an HTML list with one line per cargo, made from its non-empty name, count,
		// package, weight and volume. A total count follows in orange. A null cargo list leaves
		// the previous text in place.
		if (cargoList != null) {

			String cargoDisp = "";

			int cargoNumber = 0;

			for (int i = 0; i < cargoList.size(); i++) {
				Cargo cargo = cargoList.get(i);

				String name = "";
				if (cargo.getName() == null)
					name = "";
				else
					name = cargo.getName() + " ";

				String num = "";
				if (cargo.getCount() == null)
					num = "";
				else
					num = cargo.getCount() + "件 ";

				String packet = "";

				if (cargo.getPackageType() == null
						|| cargo.getPackageType().equals(""))
					packet = "";
				else
					packet = "包装(" + cargo.getPackageType() + ") ";

				String weight = "";
				// A weight or volume of exactly 0 is left out, just like a null one.
				if (cargo.getWeight() == null || cargo.getWeight().equals(0f))
					weight = "";
				else
					weight = cargo.getWeight() + "吨 ";

				String volume = "";
				if (cargo.getCuabge() == null || cargo.getCuabge().equals(0f))
					volume = "";
				else
					volume = cargo.getCuabge() + "方 ";

				String cargoInfo = name + num + packet + weight + volume;
				if (cargoInfo != null && cargoInfo.length() > 0) {
					// Each entry is prefixed with " <br/>", six characters, and the substring(6)
					// below drops the first prefix. For example, cargoes "A 2件 " and "B 1件 "
					// become "A 2件  <br/>B 1件 ", followed by "共计3件".
					cargoDisp += " <br/>" + cargoInfo;
				}

				// A null count adds 0 to the total but still lets that cargo's other parts appear.
				cargoNumber += cargo.getCount() == null ? 0 : cargo.getCount();
			}
			if (cargoDisp.length() > 0)
				cargoDisp = cargoDisp.substring(6);
			cargoDisp += "<br/> <font  color=\"#FB8C00\">共计" + cargoNumber
					+ "件</font > ";

			tvCargoInfo.setText(Html.fromHtml(cargoDisp));
		}

		TicketPrice ticketPrice = info.getTicketPrice();
		if (ticketPrice != null) {
			// Each amount goes through UnitTransformUtil.cent2unit with the suffix "元". A null
			// amount shows as "0元" instead.
			if (ticketPrice.getFromFreight() != null) {
				tvItemFromFreight.setText(UnitTransformUtil.cent2unit(ticketPrice.getFromFreight()) + "元");
			} else {
				tvItemFromFreight.setText("0元");
			}

			if (ticketPrice.getToFreight() != null) {
				tvItemToFreight.setText(UnitTransformUtil.cent2unit(ticketPrice.getToFreight()) + "元");
			} else {
				tvItemToFreight.setText("0元");
			}

			if (ticketPrice.getFreight() != null) {
				tvItemFreight.setText(UnitTransformUtil.cent2unit(ticketPrice.getFreight()) + "元");
			} else {
				tvItemFreight.setText("0元");
			}

			if (ticketPrice.getAdvance() != null) {
				tvItemAdvance.setText(UnitTransformUtil.cent2unit(ticketPrice.getAdvance()) + "元");
			} else {
				tvItemAdvance.setText("0元");
			}
			if (ticketPrice.getInsuranceFee() != null) {
				tvItemInsuranceFee.setText(UnitTransformUtil.cent2unit(ticketPrice.getInsuranceFee()) + "元");
			} else {
				tvItemInsuranceFee.setText("0元");
			}
			if (ticketPrice.getRebate() != null) {
				tvItemRebate.setText(UnitTransformUtil.cent2unit(ticketPrice.getRebate()) + "元");
			} else {
				tvItemRebate.setText("0元");
			}
			if (ticketPrice.getCargoValue() != null) {
				tvItemCargoValue.setText(UnitTransformUtil.cent2unit(ticketPrice.getCargoValue()) + "元");
			} else {
				tvItemCargoValue.setText("0元");
			}
			if (ticketPrice.getPaymentForCargo() != null) {
				tvItemPaymentForCargo.setText(UnitTransformUtil.cent2unit(ticketPrice.getPaymentForCargo()) + "元");
			} else {
				tvItemPaymentForCargo.setText("0元");
			}
			if (ticketPrice.getDeliveryCargoCharge() != null) {
				tvItemDeliveryCargoCharge.setText(UnitTransformUtil.cent2unit(ticketPrice.getDeliveryCargoCharge()) + "元");
			} else {
				tvItemDeliveryCargoCharge.setText("0元");
			}
			if (ticketPrice.getReceiveCargoCharge() != null) {
				tvItemReceiveCargoCharge.setText(UnitTransformUtil.cent2unit(ticketPrice.getReceiveCargoCharge()) + "元");
			} else {
				tvItemReceiveCargoCharge.setText("0元");
			}
			if (ticketPrice.getMyFreight() != null) {
				tvItemMyFreigh.setText(UnitTransformUtil.cent2unit(ticketPrice.getMyFreight()) + "元");
			} else {
				tvItemMyFreigh.setText("0元");
			}

			TicketDetailStatus tds = info.getStatus();
			if (ticketPrice.getFreight() != null ) {
				tvYun.setVisibility(View.VISIBLE);
				if (PaymentStatus.HaveToPay.equals(tds.getTicketPayStatus())) {
					tvYun.setTextAppearance(BillDetailActivity.this,
							R.style.feeStateTrueStyle);
					tvYun.setBackgroundResource(R.drawable.fee_state_bg_true);
					tvYun.setText("运费已收");
				} else {
					tvYun.setTextAppearance(BillDetailActivity.this,
							R.style.feeStateFalseStyle);
					tvYun.setBackgroundResource(R.drawable.fee_state_bg_false);
					tvYun.setText("运费未收");
				}

			} else {
				tvYun.setVisibility(View.GONE);
			}

			// Goods payment status NotPayed shows as not received, and CheckOut shows as paid.
			// Every other value, null included, shows as received.
			if (ticketPrice.getPaymentForCargo() != null
					&& ticketPrice.getPaymentForCargo() > 0) {
				tvHuoKuan.setVisibility(View.VISIBLE);

				if (PaymentForCargoStatus.NotPayed.equals(tds
						.getPaymentForGoodsStatus())) {
					tvHuoKuan.setTextAppearance(BillDetailActivity.this,
							R.style.feeStateFalseStyle);
					tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					tvHuoKuan.setText("货款未收");
				} else if (PaymentForCargoStatus.CheckOut.equals(tds
						.getPaymentForGoodsStatus())) {
					tvHuoKuan.setTextAppearance(BillDetailActivity.this,
							R.style.feeStateTrueStyle);
					tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					tvHuoKuan.setText("货款已付");
				} else {
					tvHuoKuan.setTextAppearance(BillDetailActivity.this,
							R.style.feeStateTrueStyle);
					tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					tvHuoKuan.setText("货款已收");
				}

			} else {
				tvHuoKuan.setVisibility(View.GONE);
			}
			
			// trLine1 is visible only when the company, its personal setting and the
			// allow-delivery-charge flag are all present and the flag is true.
			if (UserCache
					.getLogisticsCompanyDetail()
					.getLogisticCompany() != null
					&& UserCache
							.getLogisticsCompanyDetail()
							.getLogisticCompany()
							.getPersonalSetting() != null
					&& UserCache
							.getLogisticsCompanyDetail()
							.getLogisticCompany()
							.getPersonalSetting()
							.getIsAllowDeliveryCargoCharge()) {
				trLine1.setVisibility(View.VISIBLE);
			}else {
				trLine1.setVisibility(View.GONE);
			}
			
			// For twice-pay the extra price row is shown. For every other type it is hidden, and
			// trLine1 and trLine2 are given fixed backgrounds.
			if (PaymentType.TwicePay.equals(ticketPrice.getPaymentType())) {
				// 打印两个
				trTwoPrice.setVisibility(View.VISIBLE);
			}else {
				// 打印一个
				trTwoPrice.setVisibility(View.GONE);
				trLine1.setBackgroundResource(R.drawable.control_yundan_biao_hui);
				trLine2.setBackgroundResource(R.drawable.control_yundan_biao_bai);
			}
		}
		
		// Collects the money-check entries in a fixed order. The order runs: total freight (not
		// for twice-pay), rebate, advance, goods payment received, goods payment paid,
		// pay-at-origin freight and pay-at-destination freight. Each entry appears only when its
		// check has a non-null amount.
		TicketMoneyCheck ticketMoneyCheck = ticketDetail.getTicketMoneyCheck();
		List<FeeOptInfo> itemList = new ArrayList<FeeOptInfo>();
		if (ticketMoneyCheck != null) {
			if (ticketMoneyCheck.getFreightMoneyCheck() != null
					&& ticketMoneyCheck.getFreightMoneyCheck().getAmount() != null) {
				if (!info.getTicketPrice().getPaymentType().equals(PaymentType.TwicePay)) {// 非双钱运单
					FeeOptInfo freightOpt = new FeeOptInfo();
					freightOpt.setSubjectName("合计运费");
					freightOpt.setFee(ticketDetail.getTicketPrice().getFreight());
					freightOpt.setRealFee(ticketMoneyCheck.getFreightMoneyCheck().getAmount());
					freightOpt.setHolder(ticketMoneyCheck.getFreightMoneyCheck().getHandleUser().getName());
					freightOpt.setOpter(ticketMoneyCheck.getFreightMoneyCheck().getByUser().getName());
					freightOpt.setTime(ticketMoneyCheck.getFreightMoneyCheck().getActTime());
					itemList.add(freightOpt);
				}
			}
			

			// The rebate entry depends on the same freight check, but both its fees are the
			// price's rebate. Its time comes from getFreightActTime.
			if (ticketMoneyCheck.getFreightMoneyCheck() != null
					&& ticketMoneyCheck.getFreightMoneyCheck().getAmount() != null) {
				String byUserName = ticketDetail.getByUser().getName();
				// Without a handle user, the creating user is shown as the holder as well as the
				// operator.
				String holderName = ticketDetail.getHandleUser() == null ? ticketDetail
						.getByUser().getName() : ticketDetail.getHandleUser()
						.getName();

				FeeOptInfo rebateOpt = new FeeOptInfo();
				rebateOpt.setSubjectName("回扣费");
				rebateOpt.setFee(ticketDetail.getTicketPrice().getRebate());
				rebateOpt.setRealFee(ticketDetail.getTicketPrice().getRebate());
				rebateOpt.setHolder(holderName);
				rebateOpt.setOpter(byUserName);
				rebateOpt.setTime(ticketMoneyCheck.getFreightActTime());
				itemList.add(rebateOpt);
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
			if (ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck() != null
					&& ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getAmount() != null) {

				FeeOptInfo receivePaymentForCargoOpt = new FeeOptInfo();
				receivePaymentForCargoOpt.setSubjectName("收货款");
				receivePaymentForCargoOpt.setFee(ticketDetail.getTicketPrice().getPaymentForCargo());
				receivePaymentForCargoOpt.setRealFee(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getAmount());
				receivePaymentForCargoOpt.setHolder(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getHandleUser().getName());
				receivePaymentForCargoOpt.setOpter(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getByUser().getName());
				receivePaymentForCargoOpt.setTime(ticketMoneyCheck.getReceivePaymentForCargoMoneyCheck().getActTime());
				itemList.add(receivePaymentForCargoOpt);

			}

			if (ticketMoneyCheck.getPayPaymentForCargoMoneyCheck() != null
					&& ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getAmount() != null) {

				FeeOptInfo payPaymentForCargoOpt = new FeeOptInfo();
				payPaymentForCargoOpt.setSubjectName("付货款");
				payPaymentForCargoOpt.setFee(ticketDetail.getTicketPrice().getPaymentForCargo());
				payPaymentForCargoOpt.setRealFee(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getAmount());
				payPaymentForCargoOpt.setHolder(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getHandleUser().getName());
				payPaymentForCargoOpt.setOpter(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getByUser().getName());
				payPaymentForCargoOpt.setTime(ticketMoneyCheck.getPayPaymentForCargoMoneyCheck().getActTime());
				itemList.add(payPaymentForCargoOpt);

			}
			if (ticketMoneyCheck.getFromSiteFreightMoneyCheck() != null
					&& ticketMoneyCheck.getFromSiteFreightMoneyCheck()
							.getAmount() != null) {

				FeeOptInfo fromSiteFreight = new FeeOptInfo();
				fromSiteFreight.setSubjectName("现付");
				fromSiteFreight.setFee(ticketDetail.getTicketPrice()
						.getFromFreight());
				fromSiteFreight.setRealFee(ticketMoneyCheck
						.getFromSiteFreightMoneyCheck().getAmount());
				fromSiteFreight.setHolder(ticketMoneyCheck
						.getFromSiteFreightMoneyCheck().getHandleUser()
						.getName());
				fromSiteFreight.setOpter(ticketMoneyCheck
						.getFromSiteFreightMoneyCheck().getByUser().getName());
				fromSiteFreight.setTime(ticketMoneyCheck
						.getFromSiteFreightMoneyCheck().getActTime());
				itemList.add(fromSiteFreight);

			}

			if (ticketMoneyCheck.getToSiteFreightMoneyCheck() != null
					&& ticketMoneyCheck.getToSiteFreightMoneyCheck().getAmount() != null) {

				FeeOptInfo toSiteFreightMoneyCheck = new FeeOptInfo();
				toSiteFreightMoneyCheck.setSubjectName("提付");
				toSiteFreightMoneyCheck.setFee(ticketDetail.getTicketPrice()
						.getToFreight());
				toSiteFreightMoneyCheck.setRealFee(ticketMoneyCheck
						.getToSiteFreightMoneyCheck().getAmount());
				toSiteFreightMoneyCheck.setHolder(ticketMoneyCheck
						.getToSiteFreightMoneyCheck().getHandleUser().getName());
				toSiteFreightMoneyCheck.setOpter(ticketMoneyCheck
						.getToSiteFreightMoneyCheck().getByUser().getName());
				toSiteFreightMoneyCheck.setTime(ticketMoneyCheck.getToSiteFreightMoneyCheck().getActTime());
				itemList.add(toSiteFreightMoneyCheck);

			}

		}
		// Keeps the first two children of tlFee and removes rows left from an earlier load, so
		// reloads do not duplicate entries. Backgrounds alternate by index: 3 items get the first,
		// second and first drawables.
		if (itemList.size() > 0) {
			tlFee.setVisibility(View.VISIBLE);
			if (tlFee.getChildCount() > 2) {
				tlFee.removeViews(2, tlFee.getChildCount() - 2);
			}
			for (int i = 0; i < itemList.size(); i++) {
				int bgId;
				if (i % 2 == 0) {
					bgId = R.drawable.control_yundan_biao_bai;
				} else {
					bgId = R.drawable.control_yundan_biao_hui;
				}
				tlFee.addView(getFeeRowView(bgId, itemList.get(i)));
			}
		}else {
			tlFee.setVisibility(View.GONE);
		}
		
		PaymentType paymentType = ticketPrice.getPaymentType();
		tvPaymentType.setText(UIUtil.getPaymentType(paymentType));

		DeliveryType deliveryType = info.getDeliveryType();
		String takeStr = "";
		// A delivery type other than pick-up or to-door gives an empty text. The
		// notify-before-delivery suffix can still be appended to it.
		if (deliveryType == DeliveryType.PickUpSelf)
			takeStr = "自提";
		else if (deliveryType == DeliveryType.ToDoor)
			takeStr = "送货";

		if (info.getIsNotifyDeliver() != null && info.getIsNotifyDeliver() == true) {
			takeStr += "，等通知发货";
		}

		tvTakeType.setText(takeStr);

		// Only an explicit true shows "是". Null and false both show "否".
		if (info.getIsSignReceipt() != null
				&& info.getIsSignReceipt() == true)
			tvIsSignBackTicket.setText("是");
		else
			tvIsSignBackTicket.setText("否");

		// Each sender and receiver field is shown only when non-empty. The two phone fields are
		// underlined and dial the number when tapped.
		if (!StrUtil.null2Str(info.getShipper().getName()).equals("")) {
			trSenderName.setVisibility(View.VISIBLE);
			tvSenderName.setText(info.getShipper().getName());
		}
		if (!StrUtil.null2Str(info.getShipper().getPhone()).equals("")) {
			trSenderPhone.setVisibility(View.VISIBLE);
			tvSenderPhone.setText(info.getShipper().getPhone());
			tvSenderPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvSenderPhone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UIUtil.callPhone(BillDetailActivity.this, info.getShipper().getPhone());
				}
			});
		}
		if (!StrUtil.null2Str(info.getShipper().getCompanyName()).equals("")) {
			trSenderCompany.setVisibility(View.VISIBLE);
			tvSenderCompany.setText(info.getShipper().getCompanyName());
		}
		if (!StrUtil.null2Str(info.getShipper().getAddress()).equals("")) {
			trSenderAddress.setVisibility(View.VISIBLE);
			tvSenderAddress.setText(info.getShipper().getAddress());
		}

		if (!StrUtil.null2Str(info.getConsignee().getName()).equals("")) {
			trReceiveName.setVisibility(View.VISIBLE);
			tvReceiver.setText(info.getConsignee().getName());
		}
		if (!StrUtil.null2Str(info.getConsignee().getPhone()).equals("")) {
			trReceivePhone.setVisibility(View.VISIBLE);
			tvReceiverPhone.setText(info.getConsignee().getPhone());
			tvReceiverPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvReceiverPhone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UIUtil.callPhone(BillDetailActivity.this, info.getConsignee().getPhone());
				}
			});
		}

		if (!StrUtil.null2Str(info.getConsignee().getCompanyName()).equals("")) {
			trReceiveCompany.setVisibility(View.VISIBLE);
			tvReceiverCompany.setText(info.getConsignee().getCompanyName());
		}
		// Pipe characters are stripped from the consignee address. For example, "A|B|C" shows as
		// "ABC", while an address made only of pipes keeps the row hidden.
		if (!StrUtil.null2Str(info.getConsignee().getAddress()).replaceAll("\\|", "").equals("")) {
			trReceiveAddress.setVisibility(View.VISIBLE);
			tvReceiverAddress.setText(info.getConsignee().getAddress().replaceAll("\\|", ""));
		}
		
	}

	/**
	 * 更新标签信息
	 * 
	 * @param info
	 */
	private void updateTicketLableData(final TicketDetail info) {
		
		// Splits the attention text on commas and checks each of the five boxes whose tag appears
		// exactly. For example, "易碎,防潮" checks fragile and moisture-proof. A tag preceded by a
		// space after the comma does not match.
		String attention = info.getAttention();
		if (attention != null && attention.length() > 0) {
			ll_lable.setVisibility(View.VISIBLE);
			String[] attentionList = attention.split(",");

			HashMap<String, String> mark = new HashMap<String, String>();
			for (String att : attentionList) {
				mark.put(att, att);
			}

			if (mark.containsKey("易碎")) {
				cbLabelFragile.setChecked(true);
			}
			if (mark.containsKey("轻放")) {
				cbLabelHandleCare.setChecked(true);
			}
			if (mark.containsKey("防潮")) {
				cbLabelMoistureProof.setChecked(true);
			}
			if (mark.containsKey("防压")) {
				cbLabelAntiPressure.setChecked(true);
			}
			if (mark.containsKey("其它")) {
				cbLabelOther.setChecked(true);
			}
		} else {
			ll_lable.setVisibility(View.GONE);
		}

		//备注信息
		StringBuffer sb = new StringBuffer();
		// The remark text is the ticket's remark line, if any, followed by one "新增备注(...)" line
		// for each memo in order.
		if (info.getRemark() != null
				&& !info.getRemark().equals("")) {
			sb.append(info.getRemark() + "\n");
		}
		if (info.getMemoList() != null) {

			for (TicketMemo memo : info.getMemoList()) {
				sb.append("新增备注(" + memo.getContent() + ")" + "\n");
			}
		}
		tvRemark.setText(sb.toString());

	}

	/*
	 * 更新开单信息
	 */
	private void updateTicketBillingData(final TicketDetail info) {

		//开单完成
		tvCreateTicketTime.setText(DateTimeHelper.getShortTime(info.getCreateTime()) + " 开单完成");

		// 填单员
		tvBillingMan.setText(info.getByUser().getName());

		//tvAttn 经办人
		if(info.getHandleUser() != null && info.getHandleUser().getName() != null)
			tvAttn.setText(info.getHandleUser().getName());
		else
			tvAttn.setText("");
	}

	/**
	 * 更新中转信息
	 * 
	 * @param info
	 */
	private void updateTicketTransitData(final TicketDetail info) {
		
		// The transfer section is visible only when the ticket has a transfer. Missing transfer
		// site, user or partner fields show as empty text.
		final TicketTransfer ticketTransfer = info.getTicketTransfer();
		if (ticketTransfer != null) {

			layTransit.setVisibility(View.VISIBLE);

			// 中转地点
			tvTransitStation.setText(ticketTransfer.getTransferSite() == null ? ""
							: ticketTransfer.getTransferSite().getAddress());

			// 中转人
			tvTransitMan.setText(ticketTransfer.getByUserId() == null ? "" : ticketTransfer.getByUserId().getName());
			// 中转单位
			tvTransitCompany.setText(ticketTransfer.getToPartner() == null ? ""
							: ticketTransfer.getToPartner().getName());

			// The carrier unit and the transfer company both show the partner's name.
			tvTransitCarriverUnit.setText(ticketTransfer.getToPartner() == null ? ""
							: ticketTransfer.getToPartner().getName());

			tvTransitDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvTransitDetail.setTextColor(App
					.getInstance()
					.getResources()
					.getColor(R.color.orange));
			// Opens the transfer detail screen for this transfer's id.
			tvTransitDetail
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BillDetailActivity.this, TransitDetailActivity.class);
							intent.putExtra("transferId", ticketTransfer.getId());
							startActivity(intent);
						}
					});
			// 中转运单号
			tvTransitBillNumber.setText(ticketTransfer.getTransferTicketCode() == null ? ""
							: ticketTransfer
									.getTransferTicketCode());

			// 联系电话
			String phone = ticketTransfer.getToPartner() == null ? ""
					: ticketTransfer.getToPartner().getContactPhone();
			// The partner's contact phone is underlined and dials when tapped. With no partner it
			// is empty.
			tvTransitPhone.setText(phone);
			tvTransitPhone.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			tvTransitPhone.setTextColor(App
					.getInstance()
					.getResources()
					.getColor(R.color.orange));

			tvTransitPhone
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							UIUtil.callPhone(BillDetailActivity.this,phone);
						}
					});
			
			// 中转回扣
			tvTransitRebate
					.setText(ticketTransfer.getPayCharge() == null ? ""
							: UnitTransformUtil.cent2unit(ticketTransfer.getPayCharge()) + "元[付]；"
							+ (ticketTransfer.getReceiveCharge() == null ? ""
									: UnitTransformUtil.cent2unit(ticketTransfer.getReceiveCharge()) + "元[收]；"));

			// 中转日期
			Date transitDate = ticketTransfer.getTime();
			// A null transfer time leaves the date text as it was.
			if (transitDate != null)
				tvTransitDate.setText(DateTimeHelper.getShortTime(transitDate) + " 中转完成");

			// The destination site's address and phone fall back to empty strings. The phone still
			// gets a dial handler even when it is empty.
			String phone2 = StrUtil.null2Str(ticketTransfer.getToSitePhone());

			tvTransit2SiteAddr.setText(StrUtil.null2Str(ticketTransfer.getToSiteAddress()));

			tvTransit2SitePhone.setText(phone2);
			tvTransit2SitePhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvTransit2SitePhone.setTextColor(App.getInstance().getResources().getColor(R.color.orange));

			tvTransit2SitePhone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UIUtil.callPhone(BillDetailActivity.this, phone2);
				}
			});
		} else {
			layTransit.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新提货信息
	 * 
	 * @param info
	 */
	private void updateTakeCargoData(final TicketDetail info) {

		// The pick-up section is visible only when the ticket has a sign record. It shows the
		// signer's name, phone and ID number, plus the sign time when that is present.
		final TicketSign ticketSign = info.getTicketSign();
		if (ticketSign != null) {
			layTakeCargo.setVisibility(View.VISIBLE);
			tvTakeNan.setText(ticketSign.getSignName());

			tvTakePhone.setText(ticketSign.getSignNamePhone());
			tvIdCard.setText(ticketSign.getIdCardNo());

			Date signDate = ticketSign.getSignTime();
			if (signDate != null)
				tvTakeDate.setText(DateTimeHelper.getShortTime(signDate) + " 提货完成");
			// The ID-card photo appears only when the sign record has a URL. Tapping it opens the
			// photo viewer with a one-item list.
			if (!StrUtil.null2Str(ticketSign.getUrl()).equals("")) {
				imgSigmanIdcard.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(ticketSign.getUrl(), imgSigmanIdcard, options);
				imgSigmanIdcard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> imgs = new ArrayList<String>();
						imgs.add(ticketSign.getUrl());
						startActivity(new Intent(BillDetailActivity.this,PhotoViewPagerActivity.class).putExtra("image_url_list", imgs));
					}
				});
			}else {
				imgSigmanIdcard.setVisibility(View.GONE);
			}
			
		} else {
			layTakeCargo.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新装车信息
	 * 
	 * @param info
	 */
	private void updateStowageData(final TicketDetail info) {

		// The stowage section is visible only when the ticket has a transport record. It shows the
		// driver from the truck's last driver, the plate, the loading user and the departure and
		// arrival times.
		TicketTransport ticketTransport = info.getTicketTransport();
		if (ticketTransport != null) {

			layStowage.setVisibility(View.VISIBLE);

			// 司机
			tvDriver.setText(ticketTransport.getMyTruck().getLastMyDriver().getName());

			// 车牌号码
			tvTruckPlatenumber.setText(ticketTransport.getMyTruck().getPlateNumber());

			// 装货员
			tvStowageMan.setText(ticketTransport.getLoadingUser().getName());

			// 发车时间
			Date startTime = ticketTransport.getStartTime();
			// Without a start time the text reads "待发车", meaning waiting to depart, instead of a
			// completed time.
			if (startTime != null)
				tvSendTruckTime.setText(DateTimeHelper.getShortTime(startTime) + " 发车完成");
			else {
				tvSendTruckTime.setText("待发车");
			}
			// 到达时间
			Date endTime = ticketTransport.getArriveTime();
			// The arrival time uses the full dateFormat rather than getShortTime. A null arrival
			// time leaves the text as it was.
			if (endTime != null)
				tvArriveTime.setText(dateFormat.format(endTime));
		} else {
			layStowage.setVisibility(View.GONE);
		}
	}

	/**
	 * 运单状态改变时，设置UI
	 * 
	 * @param info
	 */
	private void setCurrentUIState(final TicketDetail info) {
		// Highlights only the furthest stage reached, checked in this order: transfer, then sign,
		// then transport, and otherwise billing. For example, a ticket that is both loaded and
		// signed highlights the pick-up table.
		if (info != null) {
			TicketTransfer ticketTransfer = info.getTicketTransfer();
			if (ticketTransfer != null)// 已中转
				tlTransitData.setBackgroundResource(R.drawable.control_lv);
			else {
				TicketSign ticketSign = info.getTicketSign();
				if (ticketSign != null)// 已提货
					tlTakeCargoData.setBackgroundResource(R.drawable.control_lv);
				else {
					TicketTransport ticketTransport = info.getTicketTransport();
					if (ticketTransport != null)// 已装车或发车
						tlStowageData.setBackgroundResource(R.drawable.control_lv);
					else
						// 已开单
						tlBillingData.setBackgroundResource(R.drawable.control_lv);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles the man selector, the transfer screen (request code 1) and the remark screen.
		// The charge result is checked separately below.
		switch (requestCode) {
		case SelectManActivity.SELECT_MAN_TAG:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					ChildUser user = (ChildUser) data
							.getSerializableExtra("select_man_result");
					if (user != null) {
						// The chosen user goes to the bottom fragment, which owns the receiver
						// field.
						fragment.updateReceiveMan(user);
					}
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				// The transfer screen returns an intent, and it is started here as the next
				// screen.
				startActivity(data);
			}
			break;
		case AddRemarkCode:
			if (resultCode == RESULT_OK) {
				loadData();
			}
			break;
		}
		// Reads the "action" extra only for result code 5 from the charge request, and writes it
		// to the log.
		if(requestCode == REQUEST_CHARGE && resultCode == 5) {
			String action = data.getStringExtra("action");
			Log.e(TAG,"转账返回 " +action);
			if(action.equals("成功")) {
				
			}
		}
		// Called last, so the superclass can still pass results on to fragments that started their
		// own requests.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows or updates the print progress dialog. Posting through tvStartStation lets the print
	 * thread call it safely. An existing dialog only gets a new title and message, so cancelable
	 * takes effect only when the dialog is created.
	 */
	private void showDlg(final String title, final String msg,
			final boolean cancelable) {
		tvStartStation.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(BillDetailActivity.this,
							title, msg, true, cancelable);
				} else {
					progressDialog.setTitle(title);
					progressDialog.setMessage(msg);
					progressDialog.show();
				}
			}
		});
	}

	/**
	 * Dismisses the print dialog and drops it, so the next showDlg creates a new one with its own
	 * cancelable flag. Posts run in order, so a closeDlg posted after a showDlg always runs after
	 * it.
	 */
	private void closeDlg() {
		tvStartStation.post(new Runnable() {
			@Override
			public void run() {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		});

	}

}

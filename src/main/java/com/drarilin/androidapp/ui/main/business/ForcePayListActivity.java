/*
 * Shows a selectable table of the user's cargo records, filtered by one of four reminder modes,
 * and runs batch pay or accept operations on the selected rows. The modes are pay due, forced pay,
 * awaiting acceptance and return-ticket settlement. The mode in type sets the search reminder
 * type, the button labels, which totals are summed and which RPC each row gets. It comes from the
 * launching intent and can be switched in a popup. Selection lives in selId, which the table
 * adapter reads, and running totals change as rows are toggled. Confirming runs doPay, a confirm
 * dialog, an optional wallet password prompt, then one request per ticket; counters decide when
 * the batch ends and whether to refresh or show a failure summary.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListTableOnlyActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.CargoTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectCargoTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.ui.view.zxrtable.ZxrTableHSV;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.CargoInfoStatistics;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.CargoInfoService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 待付款货源列表
 */
public class ForcePayListActivity
		extends
		XListTableOnlyActivity<PaginatorWithSum<CargoInfo, CargoInfoStatistics>, CargoInfo>
		implements
		View.OnClickListener,
		ZxrTable.SelectableListener<CargoInfo> {

	/**
	 * Intent extra key for the starting mode; onCreate reads it with default 0, which falls into
	 * the else branches and behaves as pay due.
	 */
	public static final String FORCE_PAY = "FORCE_PAY";

	/**
	 * Intent extra key for the record count shown in the title until the first page loads.
	 */
	public static final String NUMBER_COUNT = "NUMBER_COUNT";

	public static final int REQUEST_CODE = 2000;

	/**
	 * 强制付
	 */
	public static final int FORCE_TYPE = 1;

	/**
	 * 未付款
	 */
	public static final int NOTPAY_TYPE = 2;

	/**
	 * 未接单
	 */
	public static final int NOT_ACCEPT_TYPE = 3;

	/**
	 * 未结算
	 */
	public static final int NOT_FINISH_RETURN = 4;

	/**
	 * Request code used when opening the receiver detail screen for a result.
	 */
	public static final int GRAP_CARGO = 1002;

	/**
	 * Current mode, one of FORCE_TYPE, NOTPAY_TYPE, NOT_ACCEPT_TYPE or NOT_FINISH_RETURN once the
	 * first load or a popup choice has run.
	 */
	private int type;

	/**
	 * Count passed in by the caller, shown in the title before any data arrives.
	 */
	private long orignNum = 0;

	/**
	 * Snapshot of selId taken by doPay so the selected ids can be walked by index.
	 */
	private List<Long> ids;

	/**
	 * Running sum of getOpenPayableFreight over selected rows; the pay and return-settlement
	 * labels show it.
	 */
	private long amount = 0;

	/**
	 * Running pick-up total; the accept-mode button label shows it.
	 */
	private long pickAmount = 0;

	private long cashAmount = 0;

	private long returnAmount = 0;

	/**
	 * Confirmation dialog, created once and reused for every batch.
	 */
	private MyAlertDialog dialog;

	/**
	 * Mode labels from resources, indexed 0 to 2 for pay due, awaiting acceptance and return
	 * settlement, both in initView and in the switch popup.
	 */
	private String[] mOrderStatus; // 切换

	private TextView tvOrderStatus;

	private ListPopupWindow popupWindowTurnover;

	/**
	 * Query parameters; only the reminder type is changed here, and loadListData sends this same
	 * object on every page request.
	 */
	private CargoInfoSearch search;

	private AutoLinearLayout selectAll;

	private ImageView iv_selectAll;

	private Button btn_selectedticket;

	private Button btn_confirm;

	/** 表格 */
	private ZxrTable listTable;

	private List<UserTableColumnStyle> styles;

	/** 表格Adapter */
	private CargoTableAdapter cargoTableAdapter;

	/**
	 * Rows of the latest loaded page, later replaced by the adapter's full data in doPay and in
	 * the first-column click handler.
	 */
	private List<CargoInfo> tickets = null;

	/**
	 * Ids of the selected rows; the table adapter reads this same set through getSelId, so changes
	 * here show in the table after notifyDataSetChanged.
	 */
	private Set<Long> selId = new HashSet<Long>();

	/**
	 * Rows of the batch now running; its size is the number of answers the RPC callbacks wait for.
	 */
	private List<CargoInfo> cargoInfos;

	/**
	 * Successful and failed answers in the current batch; doPay zeroes both before sending.
	 */
	private long succeed = 0;

	private long failde = 0;

	/**
	 * Ids of the rows whose request failed, listed in the summary dialog.
	 */
	private List<Long> fails = new ArrayList<Long>();

	private List<CargoInfo> numbers;

	/**
	 * Totals object from the latest page; it starts empty so getStatistics never returns null
	 * before data arrives.
	 */
	private CargoInfoStatistics statistics;

	/**
	 * Task manager in multi-task mode, so the per-ticket requests of one batch can be in flight
	 * together.
	 */
	private RpcTaskManager taskManager;

	/**
	 * Table adapter bound to this activity's selection set, so selection marks and batch
	 * operations use the same ids.
	 */
	private class TableAdapter
			extends
			SelectCargoTableAdapter {
		public TableAdapter(Context mContext, View headView,
				ZxrTable.SelectableListener<CargoInfo> selectableListener) {
			super(mContext, headView, selectableListener);
		}

		@Override
		public Set<Long> getSelId() {
			return selId;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView, and findView before initView, because initView
		// attaches listeners to those views.
		setContentView(R.layout.activity_force_pay_list);
		Intent intent = getIntent();
		type = intent.getIntExtra(FORCE_PAY, 0);
		orignNum = intent.getLongExtra(NUMBER_COUNT, 0L);
		findView();
		initView();
		// Starts the first load; onRefresh also clears any selection and resets the button labels.
		onRefresh();
	}

	private void initView() {
		ids = new ArrayList<Long>();
		numbers = new ArrayList<CargoInfo>();
		mOrderStatus = getResources().getStringArray(R.array.order_status);
		// The activity is registered as the task interface so requests made through this manager
		// report back to it.
		taskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK);
		taskManager.setRpcTaskInterface(this);
		taskManager.enableProgress(true).enableErrToast(true);
		statistics = new CargoInfoStatistics();

		selectAll.setOnClickListener(this);
		tvOrderStatus.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		styles = TableCenter.getDefaultCargoConfig();
		search = new CargoInfoSearch();
		// Each mode sets the reminder type the server filters by and zeroed labels; an unknown
		// type gets the pay-due setup, the same as NOTPAY_TYPE.
		if (NOTPAY_TYPE == type) { // 顶栏只显示未付款
			getTitleBar().setLeftText("待付款货源列表(" + orignNum + ")");
			search.setReminderType("Nopayment");
			tvOrderStatus.setText(mOrderStatus[0]);
			btn_selectedticket.setText("已选0票");
			btn_confirm.setText("付款(¥0)");
		} else if (type == FORCE_TYPE) { // 顶栏只显示强制付
			getTitleBar().setLeftText("待付款货源列表(" + orignNum + ")");
			search.setReminderType("ReminderPayment");
			tvOrderStatus.setText(mOrderStatus[0]);
			btn_selectedticket.setText("已选0票");
			btn_confirm.setText("付款(¥0)");
		} else if (type == NOT_ACCEPT_TYPE) {
			tvOrderStatus.setText(mOrderStatus[1]);
			search.setReminderType("isAppoint"); // 标记为待接接单
			getTitleBar().setLeftText("待接单货源列表(" + orignNum + ")");
			btn_selectedticket.setText("已选0票");
			btn_confirm.setText("接单(¥0)");
		} else if (type == NOT_FINISH_RETURN) {
			tvOrderStatus.setText(mOrderStatus[2]);
			search.setReminderType("ReturnTicketPay");
			getTitleBar().setLeftText("待结回单货源列表(" + orignNum + ")");
			btn_selectedticket.setText("已选0票");
			btn_confirm.setText("回单付款(¥0)");
		} else {
			getTitleBar().setLeftText("待付款货源列表(" + orignNum + ")");
			search.setReminderType("Nopayment");
			tvOrderStatus.setText(mOrderStatus[0]);
			btn_selectedticket.setText("已选0票");
			btn_confirm.setText("付款(¥0)");
		}

		// The adapter must exist before getConfigAndRefreshData binds it to the table.
		cargoTableAdapter = new TableAdapter(this, listTable.getHeadView(), this);

		/** 初始化表格数据 */
		getConfigAndRefreshData();

	}

	/**
	 * 点击发货方货源，按状态跳转
	 */
	protected void sendCargoClick(CargoInfo cargoInfo, String orderStatus) {
		// Routing by order status: a released record, or a cancelled one with no freight company,
		// opens the cancel screen; every other status opens the grab detail screen.
		if (!"Release".equals(orderStatus)) {
			if ((cargoInfo.getFreightCompanyId() == null)
					&& "Cancel".equals(orderStatus)) {
				SupplyGoodsByReceiverCancle_.intent(ForcePayListActivity.this)
						.cargoInfo(cargoInfo).start();
			} else {
				GrapCargoDetailActivity_.intent(ForcePayListActivity.this).cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId()).start();
			}
		} else {
			SupplyGoodsByReceiverCancle_.intent(ForcePayListActivity.this)
					.cargoInfo(cargoInfo).start();
		}
	}

	/**
	 * 点击承运方货源，按状态跳转
	 */
	protected void receiverCargoClick(CargoInfo cargoInfo, String orderStatus) {
		// Released records open the receiver detail for a result; any other status opens the grab
		// detail screen.
		if (!"Release".equals(orderStatus)) {
			GrapCargoDetailActivity_.intent(ForcePayListActivity.this).cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId()).start();
		} else {
			SupplyGoodsDetailByReceiver_.intent(ForcePayListActivity.this).cargoInfo(cargoInfo).startForResult(GRAP_CARGO);
		}
	}

	/**
	 * 点击其他货源
	 */
	protected void otherCargoClick(CargoInfo cargoInfo, String orderStatus) {
		SupplyGoodsDetailByReceiver_.intent(ForcePayListActivity.this).cargoInfo(cargoInfo).startForResult(GRAP_CARGO);
	}

	/**
	 * 绑定表格适配器并设置点击事件
	 */
	private void getConfigAndRefreshData() {
		// Binds the table with the current tickets and default column styles, then attaches the
		// two click handlers.
		bindAdapter(listTable, cargoTableAdapter, tickets, styles);
		cargoTableAdapter
				.setFirstColumnClickListener(new ZxrTableAdapter.OnFirstColumnClickListener() {

					@Override
					public void onItemClick(int position) {
						// Users in registration state get a restriction dialog instead of the
						// detail screen.
						if (RoleManager.isCurrentRegistration()) {
							RoleManager.showUserRestrictionDialog2 (
									ForcePayListActivity.this);
							return;
						}
						CargoInfo cargoInfo = null;
						// Reads rows from the adapter rather than the last page, so position
						// indexes the same list the table shows.
						tickets = cargoTableAdapter.getDatas();
						if ((null != tickets && tickets.size() > 0))
							cargoInfo = tickets.get(position);

						if (cargoInfo != null) {
							String userType = cargoInfo.getUserType();
							String orderStatus = cargoInfo.getOrderStatus();
							// User type picks the routing: shipper records and freight records
							// have their own rules, and anything else goes to the receiver detail.
							if ("Shipping".equals(userType)) {
								sendCargoClick(cargoInfo, orderStatus);
							} else if ("Freight".equals(userType)) {
								receiverCargoClick(cargoInfo, orderStatus);
							} else {
								otherCargoClick(cargoInfo, orderStatus);
							}
						}
					}
				});

		listTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CargoInfo cargoInfo = (CargoInfo) parent
						.getItemAtPosition(position);

				// Position 0 is skipped and position - 1 is used for the adapter item, so list
				// position 0 is taken as the header row.
				if (position != 0) {
					ZxrTableHSV headHSV = (ZxrTableHSV) listTable
							.getHeadView().findViewById(R.id.hsv_item);

					// Selection toggles only when the header scroll view reports a click, so a
					// horizontal scroll does not toggle a row.
					if (headHSV.isInvokeClick()) {
						// Example: with 5 adapter rows, position 5 passes and selects item 4,
						// while position 6 is ignored.
						if (cargoTableAdapter.getCount() >= position) {
							selectItem(cargoTableAdapter
									.getItem(position - 1));
						}
					}
				}
			}
		});
	}

	@Override
	protected void loadListData(
			long page,
			long size,
			UICallBack<PaginatorWithSum<CargoInfo, CargoInfoStatistics>> callBack) {
		// Every page request sends the shared search object, so the reminder type set at that
		// moment decides which list comes back.
		ZxrApiUtil.queryMyCargoInfoListByStatus(getRpcTaskManager()
				.enableProgress(true), this.getSearch(), page, size, callBack);
	}

	/** 产生搜索参数 */
	private CargoInfoSearch getSearch() {
		return search;
	}

	public CargoInfoStatistics getStatistics() {
		return statistics;
	}

	public int getForceType() {
		return this.type;
	}

	@Override
	protected void onTaskSucceed(
			PaginatorWithSum<CargoInfo, CargoInfoStatistics> data) {
		// size stays 0 when data is null and is used for the title only if there is no adapter.
		long size = 0;
		if (numbers == null)
			numbers = new ArrayList<CargoInfo>();

		if (data != null) {
			size = data.getRecordList().size();
			statistics = data.getTotal();
		}

		// Each branch writes back the same type and reminder type; FORCE_TYPE keeps its own, and a
		// type not in these branches becomes NOTPAY_TYPE with "Nopayment" after the first load.
		if (NOT_ACCEPT_TYPE == type) {
			type = NOT_ACCEPT_TYPE;
			if (this.cargoTableAdapter != null) {
				// When an adapter exists the title shows how many rows the table holds, not the
				// size of the page just received.
				getTitleBar().setLeftText(
						"待接单货源列表(" + this.cargoTableAdapter.getDatas().size()
								+ ")");
			} else {
				getTitleBar().setLeftText("待接单货源列表(" + size + ")");
			}
			search.setReminderType("isAppoint");
		} else if (type == NOT_FINISH_RETURN) {
			type = NOT_FINISH_RETURN;
			if (this.cargoTableAdapter != null) {
				getTitleBar().setLeftText(
						"待结回单货源列表(" + this.cargoTableAdapter.getDatas().size()
								+ ")");
			} else {
				getTitleBar().setLeftText("待结回单货源列表(" + size + ")");
			}
			search.setReminderType("ReturnTicketPay");
		} else {// NOTPAY_TYPE, FORCE_TYPE
			type = type == FORCE_TYPE ? FORCE_TYPE : NOTPAY_TYPE;
			if (this.cargoTableAdapter != null) {
				getTitleBar().setLeftText(
						"待付款货源列表(" + this.cargoTableAdapter.getDatas().size()
								+ ")");
			} else {
				getTitleBar().setLeftText("待付款货源列表(" + size + ")");
			}
			search.setReminderType(type == FORCE_TYPE ? "ReminderPayment" : "Nopayment");
		}
	}

	@Override
	protected void onTaskFailure(String failReason) {
	}

	@Override
	public List<CargoInfo> getList(
			PaginatorWithSum<CargoInfo, CargoInfoStatistics> data) {
		// tickets is swapped to the newest page's records here, which selectItem later searches;
		// doPay takes the table's rows again.
		return null != data ? (tickets = data.getRecordList()) : null;
	}

	private void findView() {
		tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
		selectAll = (AutoLinearLayout) findViewById(R.id.selectAll);
		iv_selectAll = (ImageView) findViewById(R.id.iv_selectAll);
		btn_selectedticket = (Button) findViewById(R.id.btn_selected);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		listTable = (ZxrTable) findViewById(R.id.cargo_force_listTable);

	}

	/**
	 * 弹出支付或接单或回单付款的 dialog
	 */
	private void showOperateDialog(long cash, Long cashAmount, long pick,
			Long pickAmount, long returnTicket, long returnTicketAmount) {
		// The dialog is created once; each call overwrites its message and both button listeners.
		if (dialog == null) {
			dialog = new MyAlertDialog(this);
		}

		String cashAmountUnit = UnitTransformUtil.cent2unit(cashAmount, 2);
		String pickAmountUnit = UnitTransformUtil.cent2unit(pickAmount, 2);
		String returnAmountUnit = UnitTransformUtil.cent2unit(returnTicketAmount, 2);

		// Example: 2 cash, 1 pick-up and 0 return tickets give a total of 3 in the accept message.
		long total = cash + pick + returnTicket;

		dialog.setTitle("确认操作");

		if (type == NOT_ACCEPT_TYPE) {
			// Only the pick-up amount is described as being paid, matching the amount passed on to
			// showPwdDialog.
			dialog.setMessage("本次将接单" + total + "票，其中现付" + cash + "票("
					+ cashAmountUnit + "元)，提付" + pick + "票(" + pickAmountUnit
					+ "元)，回单付" + returnTicket + "票(" + returnAmountUnit
					+ "元),将支付提付费用" + pickAmountUnit + "元，确认操作？");
		} else if (type == NOT_FINISH_RETURN) {
			dialog.setMessage("本次将结算" + returnTicket + "票回单运费，共计"
					+ returnAmountUnit +"元，确认支付？");
		} else {
			dialog.setMessage("本次将批量处理" + cash + "票现付(共" + cashAmountUnit
					+ "元)、" + pick + "票提付(共" + pickAmountUnit
					+ ")元，确认付款？");
		}
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The pickAmount parameter, not the field, is passed on; showPwdDialog uses it to
				// decide whether accept mode needs a password.
				showPwdDialog(pickAmount); // 弹出密码框
			}
		});
		dialog.show();
	}

	/**
	 * 逐票执行接单或付款
	 */
	private void excuteSomeThing(final String md5Pwd) {
		// Each ticket is sent as its own request; callbacks count the answers, so the batch ends
		// when every request sent has answered, in whatever order.
		for (int i = 0; i < cargoInfos.size(); i++) {
			CargoInfo cargoInfo = cargoInfos.get(i);
			if (type == ForcePayListActivity.NOT_ACCEPT_TYPE) { // 接单
				// Accepting sets the pay mode to Cash on each record before it is sent.
				cargoInfo.setPayModeType("Cash");
				doAceeptOperate(cargoInfo, i, md5Pwd);
			} else if (type == ForcePayListActivity.NOT_FINISH_RETURN) { // 回单付款
				// Return settlement forces the payment type on the record so doPayOperate sends it
				// as a return-ticket payment.
				cargoInfo.setPaymentType(PaymentType.ReturnTicketPay);
				doPayOperate(cargoInfo, i, md5Pwd);
			} else {
				doPayOperate(cargoInfo, i, md5Pwd);
			}
		}
	}

	/**
	 * 按需弹出支付密码框后执行
	 */
	private void showPwdDialog(long pickAmount) {
		// Pay-due mode runs without a prompt and passes an empty string. Accept mode prompts only
		// when there is a pick-up amount. Forced pay and return settlement always prompt.
		if (type == NOTPAY_TYPE) {
			excuteSomeThing("");
		} else if (type == NOT_ACCEPT_TYPE) { // 接单需考虑提付
			if (pickAmount > 0) {
				WalletUntil.pwdGuideDialog(this, new PwdCallback() {
					@Override
					public void onSucceed(String md5Pwd) {
						excuteSomeThing(md5Pwd);
					}
				});
			} else {
				excuteSomeThing("");
			}
		} else {
			WalletUntil.pwdGuideDialog(this, new PwdCallback() {
				@Override
				public void onSucceed(String md5Pwd) {
					excuteSomeThing(md5Pwd);
				}
			});
		}
	}

	/**
	 * 执行接单 更新表格 更新按钮显示数字和总价
	 * 
	 */
	private void doAceeptOperate(final CargoInfo cargoInfo, final int position,
			String md5Pwd) {
		// Sends one accept request for this record through the shared task manager; the callbacks
		// update the batch counters.
		ZxrApiUtil.grabCargoNew(taskManager, md5Pwd,
				new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						succeed += 1;
						// Callbacks can arrive in any order, so completion is judged by counting
						// every answer against the requests sent.
						if (succeed + failde == cargoInfos.size()) { // 最后一单
							// The batch shows a toast and refreshes only if every request
							// succeeded; otherwise the summary dialog lists the failed ids.
							if (succeed == cargoInfos.size()) {
								/* 执行成功，更新UI */
								selId.clear();
								btn_selectedticket.setText("已选0票");
								btn_confirm.setText("接单(¥0)");
								App.showToastShort("本次批量接单成功" + succeed
										+ "笔,失败" + failde + "笔.");
								onRefresh();
							} else {
								showHandleFinishMessage();
							}
						}
					}

					@Override
					public void onTaskFailure(String failReason) {
						// The base handler runs first, and with error toasts enabled on the
						// manager it may show the failure reason before the counters update.
						super.onTaskFailure(failReason);
						failde += 1;
						fails.add(cargoInfo.getId());
						if (succeed + failde == cargoInfos.size()) { // 最后一单

							showHandleFinishMessage();

						}
					}
				}, cargoInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOrderStatus:
			showSwitchPopu();
			break;
		case R.id.selectAll: // 全选
			selectAllChange();
			break;
		case R.id.btn_confirm:
			doPay();
			break;
		}

	}

	/**
	 * 切换列表
	 */
	private void showSwitchPopu() {
		// The popup and its adapter are built once on first use and reused afterwards.
		if (popupWindowTurnover == null) {
			popupWindowTurnover = new ListPopupWindow(this);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_list_item_1, mOrderStatus);

			popupWindowTurnover.setAdapter(adapter);
			popupWindowTurnover
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							switch (position) {
							case 0:
								tvOrderStatus.setText("待付款");
								search.setReminderType("Nopayment");
								// Choosing the first entry always sets NOTPAY_TYPE, so a list
								// opened in forced-pay mode switches to the plain pay-due filter.
								type = NOTPAY_TYPE;
								btn_selectedticket.setText("已选0票");
								btn_confirm.setText("付款(¥0)");
								break;
							case 1:
								tvOrderStatus.setText("待接单");
								type = NOT_ACCEPT_TYPE;
								search.setReminderType("isAppoint"); // 标记为待接接单
								btn_selectedticket.setText("已选0票");
								btn_confirm.setText("接单(¥0)");
								break;
							case 2:
								tvOrderStatus.setText("待结回单");
								type = NOT_FINISH_RETURN;
								search.setReminderType("ReturnTicketPay");
								btn_selectedticket.setText("已选0票");
								btn_confirm.setText("回单付款(¥0)");
								break;
							}
							// Refreshes after the mode and reminder type change, so reset clears
							// the old selection and the new list loads with the new filter.
							onRefresh();
							popupWindowTurnover.dismiss();
						}
					});
			popupWindowTurnover.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.left_popmenu));
			popupWindowTurnover.setAnchorView(tvOrderStatus);
			popupWindowTurnover.setWidth(AbViewUtil.scale(this, 200f));
			popupWindowTurnover.setModal(true);
		}
		if (!popupWindowTurnover.isShowing()) {
			popupWindowTurnover.show();
		}
	}

	/**
	 * 批量支付
	 */

	private void doPay() {
		// A batch must hold 1 to 30 selected ids; outside that range only a toast is shown.
		if (selId.size() <= 0) {
			App.showToastShort("请至少选择一项!");
		} else if (selId.size() > 30) {
			App.showToastShort("每次支付票数不能超过30条!");
		} else {
			// Counters, failures and the batch list are reset here, because the callbacks compare
			// succeed + failde against cargoInfos.size().
			ids.clear();
			Iterator<Long> iterator = selId.iterator();
			while (iterator.hasNext())
				ids.add(iterator.next());

			cargoInfos = new ArrayList<CargoInfo>();
			fails.clear();
			succeed = 0;
			failde = 0;
			CargoInfo cargoInfo;
			long cash = 0;
			long pick = 0;
			long returnTicket = 0; // 回单付
			long returnTicketAmount = 0;
			long cashAmount = 0;
			long pickAmount = 0;
			tickets = cargoTableAdapter.getDatas();
			for (int i = 0; i < ids.size(); i++) {
				// Selected ids are matched against every row the table holds; an id that is not
				// in tickets is left out of cargoInfos.
				for (int j = 0; j < tickets.size(); j++) {
					Long ticketId = tickets.get(j).getId();
					if (ticketId == null ? ids.get(i) == null : ticketId.equals(ids.get(i))) {
						cargoInfo = tickets.get(j);
						cargoInfos.add(cargoInfo);
						// Accept mode counts pick-up by shipping freight and cash or return
						// tickets by expected price. Each matched row must have a non-null payment
						// type, since equals is called on it.
						if (type == NOT_ACCEPT_TYPE) { // 待接单列表
							if (cargoInfo.getPaymentType().equals(
									PaymentType.PickUpPay)) {
								pick++;
								pickAmount += LongUtil.zeroIfNull(cargoInfo.getShippingFreight());
							} else if (cargoInfo.getPaymentType().equals(
									PaymentType.OrderPay)) {
								cash++;
								cashAmount += LongUtil.zeroIfNull(cargoInfo.getExpectPricePrice());
							}else if (cargoInfo.getPaymentType().equals(
									PaymentType.ReturnTicketPay)) {
								returnTicket++;
								returnTicketAmount += LongUtil.zeroIfNull(cargoInfo.getExpectPricePrice());
							}
						} else if (type == ForcePayListActivity.NOT_FINISH_RETURN) { // 回单款
							if (cargoInfo.getPaymentType().equals(
									PaymentType.ReturnTicketPay)) {
								returnTicket++;
								returnTicketAmount += LongUtil.zeroIfNull(cargoInfo.getExpectPricePrice());
							}
						} else { // 付款
							if (cargoInfo.getPaymentType().equals(
									PaymentType.PickUpPay)) {
								pick++;
								pickAmount += LongUtil.zeroIfNull(cargoInfo.getOpenPayableFreight());
							} else if (cargoInfo.getPaymentType().equals(
									PaymentType.OrderPay)) {
								cash++;
								cashAmount += LongUtil.zeroIfNull(cargoInfo.getOpenPayableFreight());
							}
						}
					}
				}
			}
			// An empty cargoInfos means no selected id matched a row of the table.
			if (cargoInfos.size() <= 0) {
				App.showToastShort("只支持现金支付!");
			} else {
				showOperateDialog(cash, cashAmount, pick, pickAmount,
						returnTicket, returnTicketAmount);
			}
		}
	}

	/**
	 * 批量支付执行服务
	 */
	private void doPayOperate(final CargoInfo cargoInfo, final int selected,
			String md5Pwd) {
		// Records whose getIsAppoint equals OrderReleaseTypeOpen call truckLoadingPayment with
		// user id, cargo id and password; others call truckLoadingAppointPayment, which also sends
		// the pay mode.
		if (cargoInfo.getIsAppoint() == CargoinfoConstant.OrderReleaseTypeOpen) { // 是否是预约货源
			// Each operation is queued and executed at once, so the requests of one batch run
			// independently.
			taskManager.addOperation(
					new RpcInvokeOperation<>().setService(CargoInfoService.class)
							.setMethod("truckLoadingPayment")
							.setParams(UserCache.getUserId(), cargoInfo.getId(), md5Pwd)
							.setCallback(new UICallBack<Void>() {
								@Override
								public void onTaskSucceed(Void result) {
									succeed += 1;
									if (succeed + failde == cargoInfos.size()) { // 最后一单
										if (succeed == cargoInfos.size()) {
											/* 执行成功，更新UI */
											selId.clear();
											btn_selectedticket.setText("已选0票");
											btn_confirm.setText("付款(¥0)");
											App.showToastShort("本次支付成功" + succeed
													+ "笔,失败" + failde + "笔.");
											onRefresh();
										} else {
											showHandleFinishMessage();
										}
									}
								}

								@Override
								public void onTaskFailure(
										String failReason) {
									super.onTaskFailure(failReason);
									failde += 1;
									fails.add(cargoInfo.getId());
									if (succeed + failde == cargoInfos.size()) { // 最后一单
										showHandleFinishMessage();
									}
								}
							})).execute();
		} else {
			// Uses the same counting rules as the other branch, so a batch can mix both kinds of
			// request and still end on the last answer.
			taskManager.addOperation(
					new RpcInvokeOperation<>().setService(CargoInfoService.class)
							.setMethod("truckLoadingAppointPayment")
							.setParams(UserCache.getUserId(), cargoInfo.getId(),
								cargoInfo.getPayModeType(), md5Pwd)
							.setCallback(new UICallBack<Void>() {
								@Override
								public void onTaskSucceed(Void result) {
									succeed += 1;
									if (succeed + failde == cargoInfos.size()) { // 最后一单
										if (succeed == cargoInfos.size()) {
											/* 执行成功，更新UI */
											selId.clear();
											App.showToastShort("本次支付成功" + succeed
													+ "笔,失败" + failde + "笔.");
											btn_selectedticket.setText("已选0票");
											btn_confirm.setText("付款(¥0)");
											onRefresh();
										} else {
											showHandleFinishMessage();
										}
									}
								}

								@Override
								public void onTaskFailure(String failReason) {
									super.onTaskFailure(failReason);
									failde += 1;
									fails.add(cargoInfo.getId());
									if (succeed + failde == cargoInfos.size()) { // 最后一单
										showHandleFinishMessage();
									}
								}
							})).execute();
		}
	}

	/**
	 * 显示处理完成提示
	 */
	private void showHandleFinishMessage() {
		/* 执行完成，提示信息 */
		StringBuffer sb = new StringBuffer();
		String failId = "";
		// Failed ids are joined with a comma after each one; example: fails 11 and 12 give
		// "11,12,".
		if (fails.size() > 0) {
			for (Long id : fails) {
				failId = failId + id + ",";
			}
			sb.append("本次操作成功" + succeed + "笔,失败" + failde + "笔,失败的货源编号为:"
					+ failId + "失败的请单独操作.");
		} else {
			sb.append("本次操作成功" + succeed + "笔,失败" + failde + "笔.");
		}
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage(sb.toString());
		dialog.setTitle("提示");
		dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Dismissing clears the selection and reloads, so partly processed rows are shown
				// with their new server state.
				selId.clear();
				onRefresh();
				// These labels are set again after onRefresh, which has already reset them through
				// reset.
				btn_selectedticket.setText("已选0票");
				if (type == NOT_ACCEPT_TYPE) {
					btn_confirm.setText("接单(¥0)");
				} else if (type == NOT_FINISH_RETURN) {
					btn_confirm.setText("回单付款(¥0)");
				} else {
					btn_confirm.setText("付款(¥0)");
				}

			}
		});
		dialog.show();
	}

	/**
	 * 选中或取消选中一票
	 */
	private void selectItem(CargoInfo item) {
		// Toggles one row and changes the running totals by its amounts instead of summing all
		// rows again.
		Long itemId = item.getId();
		if (selId.contains(itemId)) {
			selId.remove(itemId);
			// Deselecting subtracts open payable freight from amount, then takes off pick-up,
			// return or cash amounts by payment type and mode.
			amount -= LongUtil.zeroIfNull(item.getOpenPayableFreight());
			if (item.getPaymentType().equals(PaymentType.PickUpPay)) { // 提付
				pickAmount -= LongUtil.zeroIfNull(item.getShippingFreight());
			} else if(type ==  NOT_FINISH_RETURN){ //回单运费
				returnAmount -= LongUtil.zeroIfNull(item.getOpenPayableFreight());
			} else { // 现付
				cashAmount -= LongUtil.zeroIfNull(item.getExpectPricePrice());
			}
		} else {
			selId.add(itemId);
			amount += LongUtil.zeroIfNull(item.getOpenPayableFreight());
			if (item.getPaymentType().equals(PaymentType.PickUpPay)) {
				pickAmount += LongUtil.zeroIfNull(item.getShippingFreight());
			} else if(item.getPaymentType().equals(PaymentType.ReturnTicketPay)) {
				pickAmount += LongUtil.zeroIfNull(item.getShippingFreight());
			} else {
				cashAmount += LongUtil.zeroIfNull(item.getExpectPricePrice());
			}
		}
		// The select-all mark is set only when the selected count equals the rows in tickets;
		// example: 2 rows with both selected sets the tag to true.
		if (selId.size() == tickets.size()) {
			selectAll.setTag(true);
			iv_selectAll.setImageResource(R.drawable.ico_check_yes);
		} else {
			selectAll.setTag(null);
			iv_selectAll.setImageResource(R.drawable.ico_check_no);
		}
		String number = UnitTransformUtil.cent2unit(amount, 2);
		String money = UnitTransformUtil.cent2unit(pickAmount, 2);
		// Accept mode shows the pick-up total; the other modes show amount.
		if (type == NOT_ACCEPT_TYPE) {
			btn_confirm.setText("接单(¥" + money + ")");
		} else if (type == NOT_FINISH_RETURN) {
			btn_confirm.setText("回单付款(¥" + number + ")");
		} else {
			btn_confirm.setText("付款(¥" + number + ")");
		}
		btn_selectedticket.setText("已选" + selId.size() + "票");
		cargoTableAdapter.notifyDataSetChanged();
	}

	/**
	 * 全选改变
	 */
	private void selectAllChange() {
		if (tickets != null && tickets.size() > 0) {
			// A null tag means not everything is selected, so a click selects all; otherwise it
			// clears all.
			if (selectAll.getTag() == null) {
				allSelected(true);
				selectAll.setTag(true);
				iv_selectAll.setImageResource(R.drawable.ico_check_yes);
			} else {
				allSelected(false);
				selectAll.setTag(null);
				iv_selectAll.setImageResource(R.drawable.ico_check_no);
			}
		} else {
			App.showToastShort("没有可选数据!");
		}
	}

	/**
	 * 全选改变按钮
	 */
	private void allSelected(boolean allSelected) {
		// Does nothing when the adapter is empty; otherwise all totals are rebuilt from zero over
		// the adapter's rows.
		int cnt = cargoTableAdapter.getCount();
		if (cnt != 0) {
			amount = 0;
			pickAmount = 0;
			cashAmount = 0;
			returnAmount = 0;
			if (allSelected) {
				for (CargoInfo cargoInfo : cargoTableAdapter.getDatas()) {
					selId.add(cargoInfo.getId());
					amount += LongUtil.zeroIfNull(cargoInfo.getOpenPayableFreight());
					if (cargoInfo.getPaymentType().equals(
							PaymentType.PickUpPay)) {
						pickAmount += LongUtil.zeroIfNull(cargoInfo.getShippingFreight());
					} else if(cargoInfo.getPaymentType().equals(PaymentType.ReturnTicketPay)) {
						// Return-ticket rows add open payable freight to returnAmount, and the
						// return-settlement label shows that total.
						returnAmount += LongUtil.zeroIfNull(cargoInfo.getOpenPayableFreight());
					}else {
						cashAmount += LongUtil.zeroIfNull(cargoInfo.getExpectPricePrice());
					}
				}
			} else {
				selId.clear();
				amount = 0;
				pickAmount = 0;
				cashAmount = 0;
				returnAmount = 0;
			}

			String number = UnitTransformUtil.cent2unit(amount, 2);
			String money = UnitTransformUtil.cent2unit(pickAmount, 2);
			String returnMoney = UnitTransformUtil.cent2unit(returnAmount, 2);
			if (type == NOT_ACCEPT_TYPE) {
				btn_confirm.setText("接单(¥" + money + ")");
			} else if (type == NOT_FINISH_RETURN) {
				btn_confirm.setText("待结回单(¥" + returnMoney + ")");
			} else {
				btn_confirm.setText("付款(¥" + number + ")");
			}
			btn_selectedticket.setText("已选" + selId.size() + "票");
			cargoTableAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean canSelect(CargoInfo cargoInfo) {
		// Every row can be selected in every mode.
		return true;
	}

	@Override
	public boolean selectable() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Selection and totals are cleared before the base refresh starts loading, so stale ids
		// never point into the new list.
		reset();
		super.onRefresh();
	}

	/**
	 * 重置
	 */
	private void reset() {
		selId.clear();
		amount = 0;
		cashAmount = 0;
		pickAmount = 0;
		returnAmount = 0;
		btn_selectedticket.setText("已选0票");
		if (type == NOT_ACCEPT_TYPE) {
			btn_confirm.setText("接单(¥0)");
		} else if (type == NOT_FINISH_RETURN) {
			btn_confirm.setText("回单付款(¥0)");
		} else {
			btn_confirm.setText("付款(¥0)");
		}
		// Clears the held rows, so selectAllChange reports no data until a new page sets tickets.
		if (tickets != null) {
			tickets.clear();
		}
		// Also clears selId and totals through allSelected when the adapter has rows; the tag and
		// icon are reset below even when it has none.
		allSelected(false);
		selectAll.setTag(null);
		iv_selectAll.setImageResource(R.drawable.ico_check_no);
	}

	@Override
	public void onTitleLeftClick(View v) {
		// Returns RESULT_OK with an empty intent on the title back button, the same as the system
		// back key below, so the caller can react the same way to both.
		setResult(RESULT_OK, new Intent());
		super.onTitleLeftClick(v);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
	}

	@Override
	public boolean isDisPlayHelp() {
		// Turns on the help entry, which opens the business help screen through helpOL.
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentBusiness(ForcePayListActivity.this);
	}
}

/*
 * Drives the stowage screen, where a user picks a departure route, chooses one of the truck
 * loadings on that route, and opens the screens that dispatch, load, print, send off, total up or
 * price that truck. At startup the routes are filtered to the current site and the first one is
 * selected. updateCurTruckLoading then fetches the loadings for that route into the choice grid,
 * and displayCurrentTruck writes the selected loading's status into the option rows. Option clicks
 * pass through the running-task guard and btnClickCheckLimit before starting a child screen, and
 * most child results come back through onActivityResult to trigger another fetch. Contract
 * printing runs on a separate thread that keeps its own Looper.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.print.NetwrokPrinter;
import com.drarilin.androidapp.print.PrintListener;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.adapters.ChoiceMoreAdapter;
import com.drarilin.androidapp.ui.main.order.adapters.StowageCarAdapter;
import com.drarilin.androidapp.ui.views.layout.ChoiceMoreLayout;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.LogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.ui.dialog.DatePickerWithHours;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.popup.PopupListView;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Contract;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.TruckLoading;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen for planning and sending off truck loads. Its state is the selected route, the selected
 * loading and a dispatch ID that is still waiting to be used.
 */
@EActivity(R.layout.stowage_activity)
public class StowageActivity extends BaseActivity {
	/**
	 * Each child screen started for a result gets its own request code so onActivityResult can
	 * tell the replies apart; codes without their own case (cargo insurance, truck loading,
	 * loading records) land in the default branch, which reloads on RESULT_OK.
	 */
	private static final int REQ_CARGO_INSURE = 993;
	private static final int REQ_DISPATCH_TRUCK = 991;
	// 装车
	public static final int REQ_TRUCK_LOADING = 992;
	// 发车路线
	private static final int REQ_SET_ROUTE = 990;
	// 打印
	private static final int REQ_STOWAGE_PRINT = 994;
	// 大车运费
	private static final int REQ_MODIFY_DELIVERY = 995;
	// 装运记录
	private static final int REQ_STOWAGE_RECORD = 996;

	@ViewById
	TextView tvCurDate;
	@ViewById
	TextView tvCurStratTruckRoute;
	@ViewById
	ChoiceMoreLayout choiceMoreLayout;

	private OptionItem layTruckDispatch;
	private OptionItem layTruckLoad;
	private OptionItem layTruckSend;
	private OptionItem layStatistics;// 统计
	private OptionItem layHetong;// 运输合同
	private OptionItem layPrint;// 打印
	private OptionItem layTruckFreight;// 大车运费

	private PopupListView popupStartRoutePick;
	private PopupAdapter adapter;

	/**
	 * These are static, so they outlive this screen instance. initStartTruckRouteList rebuilds the
	 * list and resets the current route to its first entry every time it runs.
	 */
	private static List<LStartTruckRoute> startTruckRouteList;
	private static LStartTruckRoute curStartTruckRoute;
	/**
	 * The loading picked in the grid; null means no truck is chosen, which btnClickCheckLimit and
	 * displayCurrentTruck both test for.
	 */
	private LTruckLoading curTruckLoading;
	/**
	 * Holds a copy of the last non-null fetch result and is passed to the loading-record screen; a
	 * null fetch leaves the previous copy in place.
	 */
	private ArrayList<LTruckLoading> truckLoadings;
	/**
	 * Both are written by the print worker thread; printLooper is kept so the next print or
	 * onDestroy can end the previous thread's message loop.
	 */
	private NetwrokPrinter print;
	private Looper printLooper;
	/**
	 * One flag per page, shared between the page-picking dialog, which writes it, and the
	 * printer's onConnected callback, which reads it.
	 */
	private boolean[] choices;
	private DatePickerWithHours datePicker;
	private String[] pages;
	/**
	 * Truck ID returned by the dispatch screen; 0 means nothing is pending, and
	 * updateCurTruckLoading resets it to 0 once it has moved that truck to the top.
	 */
	private Long dispatchId = 0L;// 调度ID

	/**
	 * The order matters here: the popup adapter and the option rows must exist before
	 * initStartTruckRouteList runs, because it fills the adapter and its fetch callback writes
	 * into the rows.
	 */
	@AfterViews
	public void afterViewInject() {
		displayCurDateInfo(null);
		this.getTitleBar().addRightText("核算").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LoadTruckCalculateActivity_.intent(StowageActivity.this).start();
			}
		});

		adapter = new PopupAdapter(this);
		// Picking a route stores it in UserCache and reloads the loadings for it; the old truck
		// selection is kept only if the same truck appears on the new route.
		popupStartRoutePick = new PopupListView(this).setAdapter(adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curStartTruckRoute = adapter.getItem(position);
				UserCache.setCurStartTruckRoute(curStartTruckRoute);
				tvCurStratTruckRoute.setText(curStartTruckRoute.toString());
				updateCurTruckLoading();
			}
		});

		layTruckDispatch = new OptionItem(findViewById(R.id.layTruckDispatch));
		layTruckDispatch.setLeftText("派车");

		layTruckLoad = new OptionItem(findViewById(R.id.layTruckLoad));
		layTruckLoad.setLeftText("装车");

		layPrint = new OptionItem(findViewById(R.id.layPrint));
		layPrint.setLeftText("打印");

		layTruckSend = new OptionItem(findViewById(R.id.layTruckSend));
		layTruckSend.setLeftText("发车");

		layStatistics = new OptionItem(findViewById(R.id.layStatistics));
		layStatistics.setLeftText("统计");

		layHetong = new OptionItem(findViewById(R.id.layHetong));
		layHetong.setLeftText("车辆货物运输合同打印");

		layTruckFreight = new OptionItem(findViewById(R.id.layTruckFreight));
		layTruckFreight.setLeftText("大车运费");

		setRpcTaskMode(1).enableProgress(true);
		initStowageCar();
		initStartTruckRouteList();
	}

	/**
	 * Sets up the grid of truck loadings. Its "more" action opens dispatch for the current route,
	 * and a tap only changes the selection and redraws the rows, without fetching again.
	 */
	private void initStowageCar() {
		StowageCarAdapter adapter = new StowageCarAdapter(this);

		choiceMoreLayout.setEmptyTextStr("未添加车辆，请点击'更多'按钮添加车辆");
		choiceMoreLayout.setChoiceMoreAdapter(adapter);
		choiceMoreLayout.setTitle("请选择要装车的车辆");
		choiceMoreLayout.getGridView().setBackgroundResource(android.R.color.transparent);
		choiceMoreLayout.setOnChoiceMoreListener(new ChoiceMoreLayout.OnChoiceMoreListener() {
			@Override
			public void intentMore() {
				DispatchTruckActivity_.intent(StowageActivity.this).startTruckRoute(curStartTruckRoute).truckLoading(curTruckLoading).startForResult(REQ_DISPATCH_TRUCK);
			}

			@Override
			public void onSelect(Object object) {
				// Items that are not LTruckLoading are ignored, so the previous selection remains.
				if (object != null && object instanceof LTruckLoading) {
					curTruckLoading = (LTruckLoading) object;
					displayCurrentTruck();
				}
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_SET_ROUTE:
			initStartTruckRouteList();
			break;
		case REQ_DISPATCH_TRUCK:
			if (RESULT_OK == resultCode) {
				// A missing ID reads as 0, which updateCurTruckLoading treats as nothing to
				// promote.
				dispatchId = data.getLongExtra("DISPATCHID", 0l);
				updateCurTruckLoading();
			}
			break;
		case REQ_MODIFY_DELIVERY:
			if (RESULT_OK == resultCode) {
				// Only the local copy is patched here, with no reload from the server. It assumes
				// curTruckLoading and its contract are non-null, which the freight button's check
				// on the loading is meant to ensure.
				Contract contract = (Contract) data.getSerializableExtra("CONTRACT");
				if (contract != null) {
					curTruckLoading.remark = contract.getRemark();
					curTruckLoading.contract.setArrivePayAmount(contract.getArrivePayAmount());
					curTruckLoading.contract.setBackPayAmount(contract.getBackPayAmount());
					curTruckLoading.contract.setStartPayAmount(contract.getStartPayAmount());
				}
			}
			break;
		case REQ_STOWAGE_PRINT:
			// On success from the print screen this simulates a tap on the send row, so the send
			// goes through the same guard and limit checks as a real tap.
			if (RESULT_OK == resultCode) {
				// 立即发车
				layTruckSend.getRootView().performClick();
			} else {
				updateCurTruckLoading();
			}
			break;
		default:
			if (RESULT_OK == resultCode) {
				updateCurTruckLoading();
			}
			break;
		}
	}

	@Click({ R.id.layCurStratTruckRoute, R.id.layTruckDispatch, R.id.layTruckLoad, R.id.layTruckSend, R.id.layStatistics, R.id.layHetong, R.id.layTruckFreight, R.id.layPrint,
			R.id.btnLoadingRecords, R.id.btnLoadingComeRecords, R.id.btnStartTruckRouteSet })
	public void onOptionClick(View v) {
		// Blocks every option while an RPC task is running, so no child screen opens against data
		// that is still being refreshed.
		if (getRpcTaskManager().hasTaskRunning()) {
			App.showToast("正在更新，请稍候...");
			return;
		}

		switch (v.getId()) {
		case R.id.layCurStratTruckRoute:
			popupStartRoutePick.showAsDropDown(v);
			break;
		case R.id.layTruckDispatch:
			if (btnClickCheckLimit(true, false, false)) {
				// A loading that has already departed cannot be dispatched again, so the selection
				// is dropped and the dispatch screen opens without it to start a new one.
				if (curTruckLoading != null && curTruckLoading.isStartOff()) {
					curTruckLoading = null;
					layTruckDispatch.cleanRightText();
				}
				DispatchTruckActivity_.intent(this).startTruckRoute(curStartTruckRoute).truckLoading(curTruckLoading).startForResult(REQ_DISPATCH_TRUCK);
			}
			break;
		case R.id.layTruckLoad:
			if (btnClickCheckLimit(true, true, true)) {
				LoadTruckActivity_.intent(this).startTruckRoute(curStartTruckRoute).truckLoading(curTruckLoading).startForResult(REQ_TRUCK_LOADING);
			}
			break;
		case R.id.layPrint:
			if (btnClickCheckLimit(true, true, false)) {
				// isStart is the inverse of isStartOff: true when the truck has not left yet.
				StowagePrintActivity_.intent(this).lStartTruckRoute(curStartTruckRoute).lTruckLoading(curTruckLoading).isStart(curTruckLoading.isStartOff() ? false : true)
						.startForResult(REQ_STOWAGE_PRINT);
			}
			break;
		case R.id.layTruckSend:
			if (btnClickCheckLimit(true, true, true)) {
				// A loading with no waybills on it cannot be sent. The dialog's button goes
				// straight to the load row. Otherwise the insurance accounts are fetched first and
				// passed to the insurance screen, whose result reaches the default branch.
				if (curTruckLoading.total <= 0) {
					DialogUtil.showOneBtnDialog(this, "无法操作", "您还未进行配载装货，请先完成装货操作", "配载装货", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							layTruckLoad.getRootView().performClick();
						}
					});
				} else {
					ZxrApiUtil.queryAccount(getRpcTaskManager(), new UIListCallBack<InsureAccountModel>() {
						@Override
						public void onListResult(List<InsureAccountModel> data) {
							StowageInsureActivity_.intent(StowageActivity.this).insureAccountList((ArrayList<InsureAccountModel>) data).truckLoading(curTruckLoading)
									.startForResult(REQ_CARGO_INSURE);
						}
					});
				}
			}
			break;
		case R.id.layStatistics:
			if (btnClickCheckLimit(true, true, false)) {
				LoadTruckListActivity_.intent(this).lTruckLoading(curTruckLoading).curStartTruckRoute(curStartTruckRoute).start();
			}
			break;
		case R.id.layHetong:
			printContact();
			break;
		case R.id.layTruckFreight:
			// Freight needs only a selected loading; the route is not checked.
			if (btnClickCheckLimit(false, true, false)) {
				InputLoadInfoActivity_.intent(this).truckLoading(curTruckLoading).startTruckRoute(curStartTruckRoute).startForResult(REQ_MODIFY_DELIVERY);
			}
			break;
		case R.id.btnLoadingComeRecords:
			Intent intent = new Intent(StowageActivity.this, LoadingRecordActivity.class);
			intent.putExtra("type", "COME");
			startActivity(intent);
			break;
		case R.id.btnLoadingRecords:
			intent = new Intent(StowageActivity.this, LoadingRecordActivity.class);
			intent.putExtra("intent_truckLoading", truckLoadings);
			startActivityForResult(intent, REQ_STOWAGE_RECORD);
			break;
		case R.id.btnStartTruckRouteSet:
			SetRouteActivity_.intent(this).startForResult(REQ_SET_ROUTE);
			break;
		}
	}

	TruckLoading truckLoading;

	/**
	 * Builds a server-side TruckLoading from the selected local loading and opens statistics type
	 * 2 with a caption such as "发车日期:<today>  <plate>  <driver>    <from>→<to>". It needs
	 * curStartTruckRoute and both of its site ends to be non-null.
	 */
	private void generateSwitchToStatics() {
		if (curTruckLoading == null) {
			App.showToastShort("没有车辆信息");
			return;
		}

		// 生成truckLoading
		{
			truckLoading = new TruckLoading();
			truckLoading.setId(curTruckLoading.id);
			truckLoading.setFromSite(curStartTruckRoute.siteFrom.site);
			truckLoading.setToSite(curStartTruckRoute.siteTo.site);

			MyTruck myTruck = new MyTruck();
			MyDriver myDriver = new MyDriver();
			Contract contract = new Contract();

			contract.setStartTime(DateTimeHelper.getNowTime_Date());
			myDriver.setName(curTruckLoading.truckDriverName);
			myTruck.setLastMyDriver(myDriver);
			myTruck.setPlateNumber(curTruckLoading.truckPlateNo);
			truckLoading.setMyTruck(myTruck);
			truckLoading.setContract(contract);
			truckLoading.setTotal(curTruckLoading.total);
		}

		StringBuilder conditionSb = new StringBuilder();
		String startTimeStr = "";
		{
			// The finally block always appends the date label, even when formatting fails; in that
			// case the date part is empty.
			try {
				Date startTime = truckLoading.getContract().getStartTime();
				startTimeStr = DateTimeHelper.getYMD(startTime);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				conditionSb.append("发车日期:").append(startTimeStr);
			}
		}
		conditionSb.append("  ");
		conditionSb.append(truckLoading.getMyTruck().getPlateNumber()).append("  ").append(truckLoading.getMyTruck().getLastMyDriver().getName()).append("    ")
				.append(truckLoading.getFromSite().getName()).append("→").append(truckLoading.getToSite().getName());
		LoadTruckStatisticsActivity_.intent(this).loading(truckLoading).condition(conditionSb.toString()).statistic_type(2).start();
	}

	/**
	 * Shows a progress dialog, then prints one fixed contract image; the print thread closes the
	 * dialog.
	 */
	private void printContact() {
		UIUtil.showProgressDlg(this, null, "打印数据准备中", false);

		List<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://files.example/static/contract.jpg");

		print(imageUrls);
	}

	/**
	 * Runs on a worker thread that gets its own Looper so that dialogs and toasts can be built off
	 * the main thread. The finally block must call Looper.loop(), otherwise the dialogs shown here
	 * never receive events. Because of that, the thread lives until the next print starts or the
	 * screen is destroyed, which quit its looper.
	 */
	private void print(final List<String> imageUrls) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// Ending the previous print thread's loop here means at most one print thread is
				// still looping after this point.
				if (printLooper != null) printLooper.quit();
				printLooper = Looper.myLooper();
				try {
					List<String> urls = new ArrayList<String>();
					// The early return still goes through finally, so Looper.loop() runs and the
					// error dialog built on this thread can be shown.
					if (imageUrls == null || imageUrls.size() == 0) {
						UIUtil.closeProgressDlg();
						new MyAlertDialog.Builder(StowageActivity.this).setTitle("打印错误").setMessage("无法打印，未获取打印文件..").setNegativeButton("确定", null).show();
						return;
					}

					for (String url : imageUrls) {
						// Each address is replaced by what returnBitMapURl gives back; its
						// MalformedURLException or IOException ends up in the matching catch
						// below.
						urls.add(UIUtil.returnBitMapURl(url));
					}
					// The printer is reached on port 9100 at the cached image-printer IP.
					// onConnected sends only the pages flagged in choices, which holds the
					// dialog's final state by the time connect() is called.
					print = new NetwrokPrinter(PrinterIpCache.getIpAddressForImg(), 9100, new PrintListener() {
						@Override
						public void printFinish() {

						}

						public void onPrintIndex(int index, int total) {
							Log.i("StowagePrintActivity", "正在发送第" + (index + 1) + "页/共" + total + "页到打印机");
							UIUtil.showProgressDlg(StowageActivity.this, "打印", "正在发送第" + (index + 1) + "/" + total + "页到打印机，请勿切换网络", false);
						}

						public void onError(Exception e, String errorMsg) {
							UIUtil.closeProgressDlg();
							new MyAlertDialog.Builder(StowageActivity.this).setTitle("打印错误").setMessage(errorMsg).setNegativeButton("确定", null).show();
						}

						@Override
						public void onConnected() {
							print.printImgs(urls, choices);
							UIUtil.closeProgressDlg();
						}
					});
					// Page labels are 1-based: for 3 images the labels are "第1页", "第2页" and "第3页".
					// Every page starts checked.
					pages = new String[urls.size()];
					for (int i = 0; i < urls.size(); i++) {
						pages[i] = "第" + (i + 1) + "页";
					}
					choices = new boolean[pages.length];
					for (int i = 0; i < choices.length; i++) {
						choices[i] = true;
					}
					// The dialog reads its initial checks from choices, and the listener copies
					// each toggle back so the same array reflects what the user picked.
					new AlertDialog.Builder(StowageActivity.this).setTitle("选择要打印的页码").setMultiChoiceItems(pages, choices, new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							choices[which] = isChecked;
						}
					}).setPositiveButton("打印", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Connects only if at least one page is checked; if all are unchecked,
							// a toast is shown and the dialog closes without printing.
							boolean printTag = false;
							for (boolean b : choices) {
								if (b) {
									printTag = true;
								}
							}
							if (printTag) {
								Log.i("test", "连接打印机开始");
								UIUtil.showProgressDlg(StowageActivity.this, "打印", "连接打印机...", false);
								print.connect();
							} else {
								App.showToast("您未选中任何页码");
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UIUtil.closeProgressDlg();
						}
					}).show();
				} catch (MalformedURLException e) {
					LogUtil.sendLog(e);
					e.printStackTrace();
					new MyAlertDialog.Builder(StowageActivity.this).setTitle("打印错误").setMessage("错误的URL").setNegativeButton("确定", null).show();
				} catch (IOException e) {
					LogUtil.sendLog(e);
					e.printStackTrace();
					new MyAlertDialog.Builder(StowageActivity.this).setTitle("打印错误").setMessage("报表文件下载异常").setNegativeButton("确定", null).show();
				} catch (Exception e) {
					LogUtil.sendLog(e);
					e.printStackTrace();
					new MyAlertDialog.Builder(StowageActivity.this).setTitle("打印错误").setMessage("其他异常" + e.getMessage()).setNegativeButton("确定", null).show();
				} finally {
					// This also runs after the page dialog is shown, so the preparing-progress
					// dialog closes before the user picks pages. Looper.loop() blocks this thread
					// from here on.
					UIUtil.closeProgressDlg();
					Looper.loop();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Ending the print thread's loop lets that thread finish once this screen is gone.
		if (printLooper != null) printLooper.quit();
		super.onDestroy();
	}

	/**
	 * Keeps only routes whose starting site ID equals the user's current site; if the site ID is
	 * not above 0, the list stays empty. An empty list shows a dialog whose positive button opens
	 * route setup, whose result runs this method again, and whose other button closes the screen.
	 */
	private void initStartTruckRouteList() {
		List<LStartTruckRoute> list = UserCache.getStartTruckRoutes();
		startTruckRouteList = new ArrayList<LStartTruckRoute>();

		long curSiteId = UserCache.getSiteId();
		if (list != null && !list.isEmpty() && curSiteId > 0) {
			for (LStartTruckRoute route : list) {
				if (route != null && route.siteFrom != null && route.siteFrom.id == curSiteId) {
					startTruckRouteList.add(route);
				}
			}
		}

		adapter.setData(startTruckRouteList);
		if (startTruckRouteList.isEmpty()) {
			DialogUtil.showTwoBtnDialog(this, "发车线路", "当前网点没有发车路线，请切换网点或者设置发车路线", "返回", "设置发车线路", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (DialogInterface.BUTTON_POSITIVE == which) {
						SetRouteActivity_.intent(StowageActivity.this).startForResult(REQ_SET_ROUTE);
					} else {
						finish();
					}
				}
			});
		} else {
			// Always falls back to the first route, replacing whatever route was selected before.
			curStartTruckRoute = startTruckRouteList.get(0);
			UserCache.setCurStartTruckRoute(curStartTruckRoute);
			tvCurStratTruckRoute.setText(curStartTruckRoute.toString());
			updateCurTruckLoading();
		}
	}

	/**
	 * Asynchronous; nothing happens while no route is selected.
	 */
	private void updateCurTruckLoading() {

		if (curStartTruckRoute != null) {
			executeOperation(LTruckLoading.getListByRoute(curStartTruckRoute.id, new UIListCallBack<LTruckLoading>() {
				@Override
				public void onListResult(List<LTruckLoading> list) {
					if (list != null) {
						truckLoadings = new ArrayList<LTruckLoading>(list);
					}
					ChoiceMoreAdapter choiceMoreAdapter = choiceMoreLayout.getChoiceMoreAdapter();

					if (choiceMoreAdapter != null) {
						if (list != null && !list.isEmpty()) {
							// 置顶选中的车
							if (curTruckLoading != null || StowageActivity.this.dispatchId != 0l) {
								for (int i = 0; i < list.size(); i++) {
									LTruckLoading truckLoading = list.get(i);
									if (truckLoading != null) {

										// A pending dispatchId from the dispatch screen wins over
										// the previous selection and is used only once. Note that
										// the dispatchId branch runs even when curTruckLoading is
										// null.
										if (StowageActivity.this.dispatchId != 0l) {
											if (truckLoading.truckId == StowageActivity.this.dispatchId) {
												Collections.swap(list, 0, i);
												StowageActivity.this.dispatchId = 0l;
												break;
											}
										} else {
											if (truckLoading.truckId == curTruckLoading.truckId) {
												Collections.swap(list, 0, i);
												break;
											}
										}

									}
								}
							}
						} else {
							// An empty or null result clears the selection, so the rows show the
							// not-dispatched text.
							curTruckLoading = null;
						}
						// If the grid has no adapter the list is not shown, but the rows are still
						// redrawn.
						choiceMoreAdapter.setDatas(list);
						if (list != null && !list.isEmpty()) {
							choiceMoreAdapter.setSelected(0, true);
						}
					}
					displayCurrentTruck();
				}
			}));
		}
	}

	/**
	 * Every call clears four rows before appending, because OptionItem only appends. With no
	 * loading selected, only the dispatch and load rows get placeholder text.
	 */
	private void displayCurrentTruck() {
		layTruckDispatch.cleanRightText();
		layTruckLoad.cleanRightText();
		layTruckSend.cleanRightText();
		layStatistics.cleanRightText();

		if (curTruckLoading != null) {
			layTruckDispatch.appendRightText(curTruckLoading.toString());

			layTruckLoad.appendRightText("已配");
			layTruckLoad.appendRightText(curTruckLoading.total + "", R.color.zxr_orange);
			layTruckLoad.appendRightText("单");
			// 统计
			if (curTruckLoading.cargoTotal != null) {
				boolean hastxt = false;
				if (curTruckLoading.cargoTotal.getWeight() != null && curTruckLoading.cargoTotal.getWeight() > 0) {
					layStatistics.appendRightText("共");
					String scaleStr = "";
					try {
						// Weight is shown to 4 decimals, rounding half up; for example, 1.23456
						// becomes "1.2346". If the conversion fails, an empty number is shown
						// between the labels.
						scaleStr = (new BigDecimal((double) curTruckLoading.cargoTotal.getWeight()).setScale(4, BigDecimal.ROUND_HALF_UP)).toString();
					} catch (Exception ignored) {
					}
					layStatistics.appendRightText(scaleStr, R.color.zxr_orange);
					layStatistics.appendRightText("吨");
					hastxt = true;
				}
				if (curTruckLoading.cargoTotal.getCuabge() != null && curTruckLoading.cargoTotal.getCuabge() > 0) {
					// The comma is written only when both weight and volume are present.
					if (hastxt) {
						layStatistics.appendRightText(",");
					}
					layStatistics.appendRightText("共");
					// Volume is rounded to one decimal: 2.345 becomes 23.45 after multiplying by
					// 10, Math.round gives 23, and dividing by 10 gives 2.3.
					layStatistics.appendRightText((Math.round(10.0 * curTruckLoading.cargoTotal.getCuabge()) / 10.0) + "", R.color.zxr_orange);
					layStatistics.appendRightText("立方");
				}
			}

			if (curTruckLoading.isStartOff()) {
				layTruckSend.appendRightText("已发车", R.color.zxr_orange);
			} else {
				layTruckSend.appendRightText("暂未发车");
			}
		} else {
			layTruckDispatch.appendRightText("暂未配车");
			layTruckLoad.appendRightText("暂未配车");
		}
	}

	/**
	 * Builds a label such as "今天 星期三 5号" for a Wednesday the 5th and caches it in the view's tag.
	 * Sunday falls through to the default case.
	 */
	private void displayCurDateInfo(String weather) {
		String dateStr;
		if (tvCurDate.getTag() != null && tvCurDate.getTag() instanceof Calendar) {
			dateStr = (String) tvCurDate.getTag();
		} else {
			dateStr = "今天 星期";
			Calendar cal = Calendar.getInstance();

			switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				dateStr += "一";
				break;
			case Calendar.TUESDAY:
				dateStr += "二";
				break;
			case Calendar.WEDNESDAY:
				dateStr += "三";
				break;
			case Calendar.THURSDAY:
				dateStr += "四";
				break;
			case Calendar.FRIDAY:
				dateStr += "五";
				break;
			case Calendar.SATURDAY:
				dateStr += "六";
				break;
			default:
				dateStr += "天";
			}

			dateStr += " " + cal.get(Calendar.DAY_OF_MONTH) + "号";

			tvCurDate.setTag(dateStr);
		}

		tvCurDate.setText(dateStr);
	}

	/**
	 * Drop-down list of routes. The 10dp padding is converted to pixels once in the constructor,
	 * and recycled TextViews are reused.
	 */
	private class PopupAdapter extends BaseListAdapter<LStartTruckRoute> {
		int padding = 10;

		public PopupAdapter(Context cxt) {
			super(cxt);
			padding = (int) UnitTransformUtil.dip2px(cxt, padding);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(mContext);
				tv.setPadding(padding, padding, padding, padding);
				tv.setGravity(Gravity.CENTER);
				convertView = tv;
			} else {
				tv = (TextView) convertView;
			}
			LStartTruckRoute lineTo = getItem(position);
			tv.setText(lineTo.toString());
			return convertView;
		}
	}

	/**
	 * Wraps one option row that has a left and a right TextView. Right-side text only accumulates,
	 * so callers must call cleanRightText before rewriting it.
	 */
	private class OptionItem extends ViewGroupProxy {
		private final TextView tvLeft;
		private final TextView tvRight;

		public OptionItem(View view) {
			super(view);
			tvLeft = (TextView) findViewById(R.id.tvLeft);
			tvRight = (TextView) findViewById(R.id.tvRight);
		}

		public void setLeftText(CharSequence text) {
			tvLeft.setText(text);
		}

		public void setLeftText(CharSequence text, int colorResId) {
			tvLeft.setTextColor(getResources().getColor(colorResId));
			tvLeft.setText(text);
		}

		public void cleanRightText() {
			tvRight.setText(null);
		}

		public void appendRightText(String text) {
			tvRight.append(text);
		}

		public void appendRightText(String text, int colorResId) {
			// Appends the text with a foreground color span, so it can be mixed with plain text
			// already in the view.
			tvRight.append(SpannableUtil.getForeColorSpan(text, getResources().getColor(colorResId)));
		}

	}

	// 验证按钮点击权限，只提示第一个不满足的条件
	private boolean btnClickCheckLimit(boolean checkBaseTruckLoadingIsNull, boolean checkTruckLoadingIsNull, boolean checkBaseTruckLoadinginStartOff) {
		boolean checkResult = true;
		if (checkBaseTruckLoadingIsNull) {
			if (curStartTruckRoute == null) {
				DialogUtil.createTipDialog(this, "无法操作", "请先选择发车路线");
				return false;
			}
		}

		DialogInterface.OnClickListener truckDispatchClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				layTruckDispatch.getRootView().performClick();
			}
		};

		if (checkTruckLoadingIsNull && curTruckLoading == null) {
			DialogUtil.showOneBtnDialog(this, "无法操作", "您还没有选择车辆，请先进行派车", "派车", truckDispatchClick);
			checkResult = false;
		} else if (checkBaseTruckLoadinginStartOff) {
			if (curTruckLoading != null && curTruckLoading.isStartOff()) {
				DialogUtil.showOneBtnDialog(this, "无法操作", "车辆已经发车，无法继续的操作！", "重新派车", truckDispatchClick);
				checkResult = false;
			}
		}
		return checkResult;
	}

	@Override
	public String helpOLURL() {
		return "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=403158767&idx=3&sn=edefba61aea228086e9af12a610a6e13&scene=0&previewkey=YOUR_PREVIEW_KEY#wechat_redirect";
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}
}

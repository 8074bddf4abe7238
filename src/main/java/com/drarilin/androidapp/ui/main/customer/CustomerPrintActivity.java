/*
 * Shows a customer's statement tickets and lets the user either share a download link for the
 * statement or print its pages to a network printer. onCreate reads the customer id and an
 * optional date range from the intent, and loadData builds one TicketSearchByCustomer from them.
 * That same search object is later sent by the share and print requests, so both act on exactly
 * the listed customer and range. The title-bar button opens a pop menu whose two positions lead to
 * getShareUrl or print. Printing runs on its own thread with a Looper so it can show dialogs, and
 * showDlg and closeDlg post their work to the list view so the progress dialog is changed on the
 * UI thread.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.print.NetwrokPrinter;
import com.drarilin.androidapp.print.PrintListener;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.menu.PrinterIPConfigActivity_;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItem;
import com.drarilin.androidapp.utils.LogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.dialog.ZxrLoadingDialog;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.service.PrintImgService;
import com.branedor.xline.service.TicketService;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class CustomerPrintActivity extends BaseActivity {
	private static final String TAG = "CustomerPrintActivity";
	private ListView listView;
	private List<Ticket> ticketInfos = new ArrayList<Ticket>();
	/**
	 * Rebuilt from every listed ticket each time a row is tapped, so the detail screen can page
	 * through the whole list.
	 */
	private List<Long> ids;

	private NetwrokPrinter print;
	/**
	 * Looper of the latest print thread; it is quit when a new print starts or in onDestroy, which
	 * lets that thread's Looper.loop() return and the thread end.
	 */
	private Looper printLooper;
	private long customerId;
	private long startDate;
	private long endDate;
	/**
	 * One flag per statement page, index i matching pages[i] and the URL at i; it backs the page
	 * dialog and is read by printImgs when the printer connects.
	 */
	private boolean[] choices;
	private String[] pages;
	private TicketSearchByCustomer ticketSearchByCustomer;
	private PopMenu menu;// 弹出菜单

	private DataAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_print_activity);
		//参数输入
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A missing extra reads as -1. Any id that is not positive is rejected below, and
		// onCreate returns right after finish().
		customerId = getIntent().getLongExtra(PRAM_CUSTOMER_ID, -1);
		startDate = getIntent().getLongExtra(PRAM_START_DATE, -1);
		endDate = getIntent().getLongExtra(PRAM_END_DATE, -1);
		if(customerId <= 0){
			App.showToast("参数错误");
			finish();
			return;
		}
		initView();
		loadData();
	}

	/**
	 * 载入数据
	 * */
	private void loadData(){
		showProgressDlg("数据获取中","请耐心等待...");
		ticketSearchByCustomer = new TicketSearchByCustomer();
		ticketSearchByCustomer.setCustomerId(customerId);
		// The range is applied only when both dates were passed; if either is missing the search
		// covers all dates.
		if(startDate != -1 && endDate != -1){
			ticketSearchByCustomer.setStartTime(DateTimeHelper.getDate(startDate));
			ticketSearchByCustomer.setEndTime(DateTimeHelper.getDate(endDate));
		}
		ticketSearchByCustomer.setIsPrintStatement(Boolean.TRUE);
		this.getRpcTaskManager().addOperation(
				new RpcInvokeOperation<Paginator<Ticket>>().setService(TicketService.class).setMethod("searchByCustomer")
						.setParams(UserCache.getUserId(), ticketSearchByCustomer, 1, 1000).setCallback(
								new UICallBack<Paginator<Ticket>>() {
									@Override
									public void onTaskSucceed(Paginator<Ticket> result) {
										closeProgressDlg();
										// A null result leaves the current list and adapter
										// untouched, though the progress dialog is still closed.
										if (result != null) {
											ticketInfos = result.getRecords();
											adapter = new DataAdapter(ticketInfos);
											listView.setAdapter(adapter);
										}
									}
									@Override
									public void onTaskFailure(String failReason) {
										super.onTaskFailure(failReason);
										closeProgressDlg();
									}
								})).execute();
	}

	private void initView(){
		setTitle(getString(R.string.titletext_bill_export));
		listView = (ListView) findViewById(R.id.listView);
		titleBar.addRightText(getString(R.string.btntext_export)).setOnClickListener(printListener);
	}

	/**
	 * 分享
	 * */
	private void getShareUrl(){
		// Sends the search object built in loadData, which onCreate runs before the menu can be
		// opened, so it is set by the time this runs.
		showProgressDlg("获取分享内容","请耐心等待...");
		this.getRpcTaskManager().addOperation(
				new RpcInvokeOperation<String>().setService(PrintImgService.class).setMethod("exportCustomerTicketImageUrl")
						.setParams(UserCache.getUserId(), ticketSearchByCustomer)
						.setCallback(new UICallBack<String>() {
							@Override
							public void onTaskSucceed(String result) {
								closeProgressDlg();
								shareToOther(result);
							}
							@Override
							public void onTaskFailure(String failReason) {
								super.onTaskFailure(failReason);
								closeProgressDlg();
							}
						})).execute();
	}

	/**
	 * 分享指定内容
	 * @param remoteShareUrl
	 */
	private void shareToOther(String remoteShareUrl){
		// A null or empty URL shows an error toast and nothing is shared.
		if(remoteShareUrl == null || remoteShareUrl.equals("")){
			App.showToast("文件导出操作异常");
			return;
		}
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("*/*");
		// Looks up every activity that accepts ACTION_SEND for any type; if none exists the method
		// does nothing and shows no message.
		List<ResolveInfo> reInfo = getPackageManager().queryIntentActivities(it, 0);

		if (!reInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : reInfo) {
				// The first match whose package or activity name contains the QQ package text pins
				// the intent to that package; with no match the chooser lists every sender.
				if (resolveInfo.activityInfo.packageName.toLowerCase().contains("tencent.mobileqq") ||
						resolveInfo.activityInfo.name.toLowerCase().contains("tencent.mobileqq")) {
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setPackage(resolveInfo.activityInfo.packageName);
					break;
				}
			}
			// The type becomes text/plain only after the lookup, since the shared content is the
			// link followed by a label.
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT, "报表导出");
			it.putExtra(Intent.EXTRA_TEXT, remoteShareUrl + " 对账单下载");
			startActivity(Intent.createChooser(it, getTitle()));
		}
	}


	/**
	 * 打印
	 * */
	private void print(){
		// Flow: the server returns image URLs, a worker thread converts each with
		// UIUtil.returnBitMapURl, a printer is set up on the cached IP at port 9100, the user
		// picks pages, and confirming connects; onConnected then sends the chosen pages.
		this.getRpcTaskManager().addOperation(
				new RpcInvokeOperation<List<String>>().setService(PrintImgService.class).
						setParams(UserCache.getUserId(), ticketSearchByCustomer).setMethod("generateCustomerTicketImageUrl").
						setCallback(new UICallBack<List<String>>() {
							@Override
							public void onTaskSucceed(final List<String> result) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										// prepare() must run before this thread shows dialogs;
										// quitting the previous print looper ends the older
										// waiting thread so only one stays alive.
										Looper.prepare();
										if (printLooper != null) printLooper.quit();
										printLooper = Looper.myLooper();
										Log.i(TAG,"子线程开始");
										//开启处理
										MobclickAgent.onEvent(CustomerPrintActivity.this, "Loading_singles_print");
										try {
											List<String> urls = new ArrayList<String>();
											for(String url : result){
												String u = UIUtil.returnBitMapURl(url);
												urls.add(u);
											}

											// With no URLs the method returns early, but finally
											// still closes the dialog and starts the loop.
											if(urls.size() == 0){
												App.showToast("无法打印，未获取打印文件..");
												return;
											}
											Log.i(TAG,"连接打印机开始");
											// The printer is only built here; connect() waits for
											// the page dialog's confirm button, and the callbacks
											// read the print field, which a later print run
											// replaces.
											print = new NetwrokPrinter(PrinterIpCache.getIpAddressForImg(), 9100, new PrintListener() {
												@Override
												public void printFinish() {

												}

												@Override
												public void onPrintIndex(int index, int pages) {
													// index counts from zero, so index 0 of 3 pages
													// reads as page 1/3.
													showDlg("打印", "正在发送第" + (index + 1) + "/" + pages + "页到打印机，请勿切换网络", false);
												}

												@Override
												public void onConnected() {
													// choices is read at connect time, so ticks changed
													// up to the confirm click decide which pages go out.
													print.printImgs(urls,choices);
													Log.i(TAG,"指令发完");
													closeDlg();
												}

												@Override
												public void onError(Exception e, String errorMsg) {
													closeDlg();
													// Only this exact message text gets the extra button
													// that opens the printer IP settings; any other
													// error gets a plain dialog.
													if (errorMsg.equals("找不到打印机，请检查网络")) {
														// 找不到打印机时可放弃或前往打印机设置
														new MyAlertDialog.Builder(CustomerPrintActivity.this).setTitle("打印错误")
																.setMessage(errorMsg).setNegativeButton("放弃", null).setPositiveButton("设置", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																PrinterIPConfigActivity_.intent(CustomerPrintActivity.this).start();
															}
														}).show();
													} else {
														new MyAlertDialog.Builder(CustomerPrintActivity.this).setTitle("打印错误")
																.setMessage(errorMsg).setNegativeButton("确定", null).show();
													}
												}
											});
											// One label per converted URL, numbered from 1, so 3
											// URLs give 3 labels.
											pages = new String[urls.size()];
											for (int i = 0; i < urls.size(); i++) {
												pages[i] = "第" + (i + 1) + "页";
											}

											// Every page starts ticked; the dialog's listener
											// below flips single entries.
											choices = new boolean[pages.length];

											for (int i = 0; i < choices.length; i++) {
												choices[i] = true;
											}
											new AlertDialog.Builder(CustomerPrintActivity.this).setTitle("选择要打印的页码").setMultiChoiceItems(pages, choices, new DialogInterface.OnMultiChoiceClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which, boolean isChecked) {
													choices[which] = isChecked;
												}
											}).setPositiveButton("打印", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {

													// Connecting needs at least one ticked page; with
													// none a toast is shown and the printer is never
													// contacted.
													boolean printTag = false;
													for (boolean b : choices) {
														if (b) {
															printTag = true;
														}
													}
													if (printTag) {
														showDlg("打印", "连接打印机...", false);
														print.connect();
													} else {
														App.showToast("您未选中任何页码");
													}

												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Cancel only closes the loading dialog; this thread
													// keeps looping until the next print or onDestroy
													// quits it.
													closeDlg();
												}
											}).show();
										} catch (MalformedURLException e) {
											LogUtil.sendLog(e);
											e.printStackTrace();
											new MyAlertDialog.Builder(CustomerPrintActivity.this).setTitle("打印错误")
													.setMessage("错误的URL").setNegativeButton("确定", null).show();

										} catch (IOException e) {
											LogUtil.sendLog(e);
											e.printStackTrace();
											new MyAlertDialog.Builder(CustomerPrintActivity.this).setTitle("打印错误")
													.setMessage("报表文件下载异常").setNegativeButton("确定", null).show();
										} catch (Exception e) {
											LogUtil.sendLog(e);
											e.printStackTrace();
											new MyAlertDialog.Builder(CustomerPrintActivity.this).setTitle("打印错误")
													.setMessage("其他异常" + e.getMessage()).setNegativeButton("确定", null).show();
										} finally {
											// Closes the "generating" dialog opened at the end of
											// print(); being posted, it runs on the UI thread.
											closeDlg();
											// Looper.loop() blocks this thread so the dialogs
											// above keep working, until the next print starts or
											// the screen is destroyed, which quit its looper.
											Looper.loop();
										}
									}
								}).start();

							}

							@Override
							public void onTaskFailure(String failReason) {
								super.onTaskFailure(failReason);
								closeDlg();
							}
						})).execute();
		// Runs right after the request is queued; a failed request closes this dialog through
		// closeDlg.
		showDlg("打印","生成对账单,请稍后...",false);
	}


	private View.OnClickListener printListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A new pop menu is made per tap and kept in menu so the item listener can dismiss it.
			menu = new PopMenu(CustomerPrintActivity.this);
			menu.addItems(new String[]{"分享", "打印"});
			menu.setOnItemClickListener(onItemClickListener);
			menu.showAsDropDown(view);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(menu!=null){
				menu.dismiss();
			}
			// Position 0 shares, 1 prints; printing starts only when UIUtil.isMemberCheck returns
			// false.
			switch (position) {
				case 0:
					getShareUrl();
					break;
				case 1:
					if(!UIUtil.isMemberCheck(CustomerPrintActivity.this)){
						print();
					}
					break;
			}
		}
	};

	/**
	 * Wraps the record list from the latest search; a null list shows zero rows.
	 */
	private class DataAdapter extends BaseAdapter {
		private List<Ticket> datas;

		public DataAdapter(List<Ticket> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Ticket item = datas.get(position);
			// A new CommTicketItem is made for every row, but it receives convertView so an old
			// row view can be reused.
			CommTicketItem commTicketItem = new CommTicketItem(CustomerPrintActivity.this);
			View view = commTicketItem.getView(convertView, item);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped position is passed along with all ticket ids, so the detail
					// screen opens at the tapped ticket.
					if (datas != null && !datas.isEmpty()) {
						ids = UIUtil.tickets2Ids(datas);
					}
					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(CustomerPrintActivity.this, ids, position);
					}

				}
			});
			return view;
		}

		/**
		 * Opens the detail screen with just this ticket, at position 0, expecting a result under
		 * request code 1.
		 */
		protected void jumpToBillDetail(Ticket ticket) {
			List<Long> ids = new ArrayList<Long>();
			long id = ticket.getId();
			ids.add(id);
			Intent i = new Intent(CustomerPrintActivity.this, BillDetailFlipActivity.class);
			i.putExtra("click_position", 0);// 存放已点击item的信息
			i.putExtra("click_item_id", ticket.getId());
			i.putExtra("whole_ticket_ids", (Serializable) ids);
			startActivityForResult(i, 1);
		}

		private final class ViewHolder {
			public TextView tvInfo;
			public TextView tvCargoInfo;


		}

	}


	/**
	 * The cancelable flag applies only when the dialog is first created; later calls update title
	 * and message but keep the earlier setting.
	 */
	private void showDlg(final String title , final String msg, final boolean cancelable) {
		listView.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new ZxrLoadingDialog(CustomerPrintActivity.this);
					progressDialog.setTitle(title);
					progressDialog.setMessage(msg);
					progressDialog.setCancelable(cancelable);
					progressDialog.show();
				} else {
					progressDialog.setTitle(title);
					progressDialog.setMessage(msg);
					progressDialog.show();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		if (printLooper != null) printLooper.quit();
		super.onDestroy();
	}

	private void closeDlg() {
		listView.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Nulling the field makes the next showDlg create a new dialog with its own
				// cancelable value.
				progressDialog = null;
			}
		});

	}

	/**
	 * Intent keys: the customer id is required and must be positive, and the two dates are
	 * optional but used only as a pair.
	 */
	public static final String PRAM_CUSTOMER_ID = "customer_id";
	public static final String PRAM_START_DATE = "start_date";
	public static final String PRAM_END_DATE = "end_date";

}

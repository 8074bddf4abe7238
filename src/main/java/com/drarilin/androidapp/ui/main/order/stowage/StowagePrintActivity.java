/*
 * Lists the tickets on one truck loading and lets the user export or print the loading's large
 * summary. checkExtras takes the loading id and the ordered site ids either from the local
 * loading-and-route pair or from a server TruckLoading. The export and print actions both use that
 * shared loadingId and siteIdList. initUI adds those two title-bar actions only when the site list
 * is not empty, then queries the loading totals and feeds its ticket list to DataAdapter. Tapping
 * a row opens bill details over every listed ticket. When isStart is set, a finished print asks
 * the user to confirm dispatch and returns RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.callback.PrintCallback;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItem;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.LogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingTotal;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.service.PrintImgService;
import com.branedor.xline.service.TruckLoadingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 装车清单,直接打印大单
 */
@EActivity(R.layout.zxr_listview)
public class StowagePrintActivity extends BaseActivity {

	/**
	 * Set by the caller when this screen is part of dispatching a truck. It enables the
	 * confirm-dispatch dialog after printing.
	 */
	@Extra
	boolean isStart;

	@ViewById
	ListView listView;

	@Extra
	LStartTruckRoute lStartTruckRoute;
	@Extra
	LTruckLoading lTruckLoading;
	@Extra
	TruckLoading truckLoading;

	private long loadingId;
	private List<Long> ids;
	/**
	 * This list is final and is only cleared and refilled by initSiteIdList, so the export and
	 * print actions always read the latest route.
	 */
	private final List<Long> siteIdList = new ArrayList<Long>();

	private UserProfile userProfile;

	private boolean[] choices;
	private String[] pages;

	private DataAdapter adapter;
	public TruckLoadingTotal result;
	
	/**
	 * The local pair takes priority over truckLoading. loadingId starts at 0, so if neither source
	 * is present, or the id itself is 0, the screen shows a parameter-error toast and finishes.
	 */
	@AfterExtras
	public void checkExtras() {
		if (lTruckLoading != null && lStartTruckRoute != null) {
			this.loadingId = lTruckLoading.id;
			this.initSiteIdList(lStartTruckRoute);
		} else if (truckLoading != null) {
			this.loadingId = truckLoading.getId();
			this.initSiteIdList(LStartTruckRoute.toLocalModel(truckLoading.getStartTruckRoute()));
		}
		
		if (loadingId == 0) {
			App.showToast("参数错误");
			finish();
		}
	}

	/**
	 * Builds the site ids in route order: midway sites first (null entries skipped), then the
	 * destination, then every id in loadTicketSiteIdList. Nothing is removed as duplicate. For
	 * example, midway [A, B], destination C and load sites [D] give [A, B, C, D].
	 */
	private void initSiteIdList(LStartTruckRoute sRoute) {
		siteIdList.clear();
		if (sRoute != null) {
			if (sRoute.sitesMidway != null && !sRoute.sitesMidway.isEmpty()) {
				for (LStartTruckRoute.SiteInfo site : sRoute.sitesMidway) {
					if (site != null) {
						siteIdList.add(Long.valueOf(site.id));
					}
				}
			}
			if (sRoute.siteTo != null) {
				siteIdList.add(Long.valueOf(sRoute.siteTo.id));
			}
			siteIdList.addAll(sRoute.loadTicketSiteIdList);
		}
	}

	/**
	 * The print button runs onPrint only when UIUtil.isMemberCheck returns false for this
	 * activity.
	 */
	private void addPrintBt(){
		final Button btn = (Button) LayoutInflater.from(this).inflate(R.layout.zxr_titlebar_right_btn, titleBar.getRight().getRootView(), false);
		btn.setText("打印");
		titleBar.getRight().addUnknownAction(btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UIUtil.isMemberCheck(StowagePrintActivity.this)) {
					onPrint();
				}
			}
		});
	}
	
	@AfterViews
	public void initUI() {
		// Keeps the screen on for as long as this activity is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The export and print actions need at least one site id, so with an empty route neither
		// is added and only the ticket list is shown.
		if(siteIdList != null && !siteIdList.isEmpty()){
			titleBar.addRightText(getString(R.string.btntext_export)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (!UIUtil.isMemberCheck(StowagePrintActivity.this)) {
						// Export asks PrintImgService for download links. The method name depends
						// on the user's template, and the request carries the user id, the loading
						// id and the site ids.
						getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<List<String>>()
							.setService(PrintImgService.class)
							.setMethod(getBigTicketMethod())
							.setParams(UserCache.getUserId(), loadingId, siteIdList)
							.setCallback(new UICallBack<List<String>>(){
								@Override
								public void onTaskFailure(String key, String error) {
									super.onTaskFailure(key, error);
								}
								@Override
								public void onTaskSucceed(List<String> result) {
									Log.i(StowagePrintActivity.class.getSimpleName(), "装车导出:" + result);
									if(result != null){
										StringBuilder builder = new StringBuilder();
										// Each link becomes one numbered line. For example, ["u1",
										// "u2"] becomes "1、u1\n2、u2\n", which is then sent as
										// plain text through a share chooser.
										for (int i=0; i<result.size(); i++) {
											builder.append(i+1).append("、").append(result.get(i)).append("\n");
										}
										Intent shareInt = new Intent(Intent.ACTION_SEND);
											shareInt.setType("text/plain");
											shareInt.putExtra(Intent.EXTRA_SUBJECT, "大单导出");
											shareInt.putExtra(Intent.EXTRA_TEXT, "大单下载：\n"+builder.toString());
											shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(Intent.createChooser(shareInt, "大单导出"));
									} else {
										App.showToast("获取数据失败");
									}
								}
							})).execute();
					}
				}
			});
			addPrintBt();
		}
		
		// The ticket list is loaded with a null third parameter. The result is kept in the public
		// field result, and a null result leaves the list empty.
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<TruckLoadingTotal>()
						.setService(TruckLoadingService.class)
						.setParams(UserCache.getUserId(), loadingId, null)
						.setMethod("queryTruckLoadingTotal")
						.setCallback(new UICallBack<TruckLoadingTotal>() {
							@Override
							public void onTaskSucceed(TruckLoadingTotal result) {
								StowagePrintActivity.this.result = result;
								if (StowagePrintActivity.this.result != null) {
									List<Ticket> list = StowagePrintActivity.this.result.getTicketList();
									adapter = new DataAdapter(StowagePrintActivity.this, list);
									listView.setAdapter(adapter);
								}
							}
						})).execute();
	}
	
	/**
	 * Picks the export RPC method from the user profile's loading template. Any value other than
	 * the two named templates, including null, falls back to the default method.
	 */
	private String getBigTicketMethod(){
		if("loadding_type_new".equals(this.getUserProfile().getTruckLoadingTemplate())){
			return "genterTruckLoadingXlsUrl2";
		}
		else if("loadding_type_custom".equals(this.getUserProfile().getTruckLoadingTemplate())){
			return "genterCustomerizeTruckLoadingXlsUrl";
		}
		else{
			return "genterTruckLoadingXlsUrl";
		}
	}
	
	/**
	 * Shows each ticket with a CommTicketItem built on every getView call. That item receives
	 * convertView, so view reuse is left to it.
	 */
	private class DataAdapter extends BaseAdapter {

		private Context context;
		private List<Ticket> datas;

		public DataAdapter(Context context, List<Ticket> datas) {
			this.context = context;
			this.datas = datas;

		}

		@Override
		public int getCount() {
			return this.datas != null ? this.datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return this.datas != null ? this.datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Ticket item = this.datas.get(position);
			CommTicketItem commItem = new CommTicketItem(context);
			View view = commItem.getView(convertView, item);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On each tap, the ids are rebuilt from the whole ticket list and stored in
					// the activity's ids field, so the detail screen can page through every ticket
					// starting at the tapped position.
					if (datas != null && !datas.isEmpty()) {
						ids = UIUtil.tickets2Ids(datas);
					}

					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(StowagePrintActivity.this, ids, position);
					}
					
				}
			});
			return view;
		}
	}

	/**
	 * Logs an analytics event, then prints through ZxrApiUtil with the same loading id and site
	 * list as the export.
	 */
	private void onPrint() {
		MobclickAgent.onEvent(this, "hd_peizaiqingdan");
		ZxrApiUtil.printBigTicket(this, this.loadingId, this.siteIdList, new PrintCallback() {
			@Override
			public void printFinish() {
				// printFinish hands its work to a Handler created on the thread that calls it.
				// closeDlg then posts again through listView, so the dialog is dismissed on the UI
				// thread.
				new Handler().post(new Runnable(){
					@Override
					public void run() {
						closeDlg();
						if(isStart){
							DialogUtil.showTwoBtnDialog(StowagePrintActivity.this, "打印结束", "确定发车吗？", "取消", "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the positive button reports RESULT_OK and closes the
									// screen. Any other choice stays on the list.
									if(DialogInterface.BUTTON_POSITIVE == which){
										setResult(RESULT_OK);
										finish();
									}
								}
							});
						}
					}
				});
			}
		});
	}
	
	/**
	 * Opens bill details for a single ticket, passing a one-element id list with position 0 and
	 * request code 1.
	 */
	protected void jumpToBillDetail(Ticket bill) {
		List<Long> ids = new ArrayList<Long>();
		long position = bill.getId();
		int clickPosition = 0;
		ids.add(position);

		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", clickPosition);
		intent.putExtra("click_item_id", bill.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * The profile is read from preferences on first use and then cached for the life of this
	 * activity.
	 */
	private UserProfile getUserProfile() {
		if (userProfile == null) {
			userProfile = App.preferences.getUserProfile();
		}
		return userProfile;
	}

	/**
	 * 关闭对话框
	 * 对话框长时间显示时 activity 可能已销毁，dismiss 会抛出 WindowManager.BadTokenException，
	 * 所以这里需要捕获异常
	 */
	private void closeDlg() {
		// Posting through listView runs the dismiss on the UI thread. Clearing progressDialog
		// afterwards stops a later call from touching the old dialog.
		listView.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.sendLog(e);
				}
			}
		});
	}
}

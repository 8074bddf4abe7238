/*
 * Loads and shows the current user's truck loadings that are waiting for a check. On start it
 * first asks the server for per-date totals of unchecked tickets. If there are any, a multi-select
 * dialog lets the user batch-check by start-truck date. Every way out of that dialog, and the
 * no-totals case, then loads the truck loading list. Tapping a row opens the verification screen
 * for a result, and a RESULT_OK return reloads the list. The list adapter, the dialog, its adapter
 * and colorOrange are fields set up once in afterViewInject and shared by the callbacks and the
 * row binder.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.adapters.DateTotalAdapter;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.service.TicketCheckService;
import com.branedor.xline.service.TruckLoadingService;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：待验车单列表
 */
@EActivity(R.layout.zxr_listview)
public class WaitCheckTruckLoadingListActivity extends BaseActivity
{

	@ViewById
	ListView listView;

	private TruckLoadingAdapter adapter;
	private DateTotalAdapter dialogAdapter;
	private Dialog dialog;

	private int colorOrange;

	@Override
	public String helpOLURL() {
		return "http://mp.weixin.qq.com/s?__biz=MzAwNTEyMjQzNQ==&mid=403158767&idx=2&sn=7cca8a960a38ec93b5fbecc38a1ccedd&scene=0&previewkey=qXPr7GGJ0XeO5z9fg1psQMwqSljwj2bfCUaCyDofEow%3D#wechat_redirect";
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@AfterViews
	public void afterViewInject() {
		// Configures the RPC task manager before any operation below is queued, with a progress
		// display during calls.
		setRpcTaskMode(1).enableProgress(true);
		// Read here, before any row is bound, because ViewHolder.setContent uses it to colour the
		// unchecked-count line.
		colorOrange = getResources().getColor(R.color.zxr_orange);

		adapter = new TruckLoadingAdapter(this);
		listView.setAdapter(adapter);
		UIUtil.setListEmptyView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// Rows with a null item or null id do nothing; onActivityResult ignores the
				// request code 1 and only looks at the result code.
				TruckLoading data = adapter.getItem(position);
				if (data != null && data.getId() != null) 
					ArrivedBillAndVerfiyActivity_.intent(WaitCheckTruckLoadingListActivity.this).truckLoadingId(data.getId()).startForResult(1);
			}
		});


		dialogAdapter = new DateTotalAdapter(this);
		// Built once and reused. Both buttons share onDialogClick. The item listener is null
		// because each row view in DateTotalAdapter handles its own tap to toggle its tick.
		dialog = new AlertDialog.Builder(this)
		.setTitle("选择未验货单批量处理")
		.setAdapter(dialogAdapter, null)
		.setNegativeButton("取消", onDialogClick)
		.setPositiveButton("批量处理", onDialogClick).create();
		// Outside taps are blocked, so the dialog closes only through a button or the back key,
		// and each of those ends in a list load.
		dialog.setCanceledOnTouchOutside(false);
		// The back key cancels without a button press, so the list is loaded here too.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				loadWaitCheckTruckLoadingList();
			}
		});


		// First request: per-date unchecked-ticket totals for the current user. A null or empty
		// result skips the dialog and loads the list at once. Otherwise the list is loaded only
		// after the dialog closes.
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<List<DateTotal>>()
				.setService(TicketCheckService.class)
				.setMethod("queryWaitCheckTicketTotal")
				.setParams(UserCache.getUserId())
				.setCallback(new UIListCallBack<DateTotal>() {
					@Override
					public void onListResult(List<DateTotal> result) {
						if (result == null || result.isEmpty()) {
							loadWaitCheckTruckLoadingList();
						} else {
							dialogAdapter.setData(result);
							dialog.show();
						}
					}
				})
				).execute();
	}

	/**
	 * The positive button with at least one ticked date sends batchCheckByStartTruck and reloads
	 * only if that call succeeds. Cancel, or the positive button with nothing ticked, reloads
	 * immediately. For example, two dates ticked and "批量处理" pressed sends one call carrying both
	 * dates, then reloads.
	 */
	private DialogInterface.OnClickListener onDialogClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			List<Date> startTruckTimeList = dialogAdapter.getSelectedDate();
			if (which == Dialog.BUTTON_POSITIVE && !startTruckTimeList.isEmpty()) 
			{
				getRpcTaskManager().addOperation(
						new RpcInvokeOperation<Void>()
						.setService(TicketCheckService.class)
						.setMethod("batchCheckByStartTruck")
						.setParams(UserCache.getUserId(), startTruckTimeList)
						.setCallback(new UICallBack<Void>() {
							public void onTaskSucceed(Void result) {
								loadWaitCheckTruckLoadingList();
							};
						})
						).execute();
			}
			else
			{
				loadWaitCheckTruckLoadingList();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any request code counts; only RESULT_OK from the verification screen triggers a reload.
		if (resultCode == Activity.RESULT_OK) {
			loadWaitCheckTruckLoadingList();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 
	 * 未验货车单列表
	 */
	private void loadWaitCheckTruckLoadingList() {
		// Replaces the adapter's rows with the server's list for the current user. Every dialog
		// exit, the no-totals case and a successful verification call it.
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<List<TruckLoading>>()
				.setService(TruckLoadingService.class)
				.setMethod("queryWaitCheckTruckLoadingList")
				.setParams(UserCache.getUserId())
				.setCallback(new UIListCallBack<TruckLoading>() {
					public void onListResult(List<TruckLoading> result) {
						adapter.setData(result);
					};
				})
				).execute();
	}


	/**
	 * 
	 * 车辆列表Adapter
	 */
	private class TruckLoadingAdapter extends BaseListAdapter<TruckLoading> {

		public TruckLoadingAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout is inflated only when there is no recycled view. The ViewHolder is
			// cached in the view's tag so the findViewById lookups run once per view.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.listitem_waitcheck_truckloading, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.setContent(getItem(position));
			return convertView;
		}
	}


	/**
	 * 
	 * listitem_waitcheck_truckloading 视图优化
	 */
	private class ViewHolder
	{
		TextView tvLeft,tvRight;

		public ViewHolder(View contentView){
			tvLeft = (TextView) contentView.findViewById(R.id.tvLeft);
			tvRight = (TextView) contentView.findViewById(R.id.tvRight);
		}

		public void setContent(TruckLoading truckloading) {
			// Cleared first because a recycled view still holds the previous row's text.
			tvLeft.setText(null);
			tvRight.setText(null);
			if (truckloading != null) 
			{
				if (truckloading.getMyTruck() != null)
				{
					if (truckloading.getMyTruck().getLastMyDriver() != null) {
						tvLeft.setText(truckloading.getMyTruck().getLastMyDriver().getName());
					}
					// The plate line is appended even without a driver, so the text then starts
					// with a newline.
					tvLeft.append("\n" + truckloading.getMyTruck().getPlateNumber());
				}

				if (truckloading.getContract() != null && truckloading.getContract().getStartTime() != null)  {
					tvRight.setText(""+DateTimeHelper.getShortTime(truckloading.getContract().getStartTime()));
				}
				// Always appended in orange, e.g. a count of 3 adds a second line "3票未验".
				tvRight.append(SpannableUtil.getForeColorSpan("\n" + truckloading.getCurrentSitewaitCheckCount() + "票未验", colorOrange));
			}
		}
	}
}

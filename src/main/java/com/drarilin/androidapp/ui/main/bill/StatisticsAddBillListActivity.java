/*
 * Lists page by page the bills behind one figure of a statistics report, using the condition
 * passed in as an extra and showing its text summary above the list. The list and adapter are
 * handed to the XListViewActivity base class. This class supplies loadListData to fetch a page and
 * getList to take the records out of each Paginator. Each row can expand to reveal modify and
 * delete actions, and the adapter's selectArrays keeps at most one row expanded. A delete goes
 * through a confirm dialog and a remote call, then calls onRefresh to reload the list.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.StatisticalReportCondition;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 统计报表点数字之后 对应的：统计报表页面；
 */
@EActivity(R.layout.activity_statistics_addbill_list)
public class StatisticsAddBillListActivity extends
		XListViewActivity<Paginator<Bill>, Bill> {

	@ViewById
	XListView listView;

	/**
	 * condition is forwarded unchanged with each page request; conditionStr is used only for
	 * display.
	 */
	@Extra
	StatisticalReportCondition condition;
	@Extra
	String conditionStr;
	@ViewById
	TextView tv_condition;

	DataAdapter adapter = null;

	@AfterViews
	void afterInjectViews() {
		tv_condition.setText(conditionStr);
		adapter = new DataAdapter(this);
		// The adapter must exist before initXlistViewParams, and onRefresh runs last so the first
		// request finds both in place.
		initXlistViewParams(listView, adapter);
		onRefresh();
	}

	@Override
	protected void loadListData(long page, long size,
			UICallBack<Paginator<Bill>> callBack) {
		// The base class supplies page and size; the stored condition is sent unchanged with every
		// page.
		ZxrApiUtil.queryBillReportList(getRpcTaskManager(), condition, page,
				size, callBack);
	}

	@Override
	public List<Bill> getList(Paginator<Bill> data) {
		// A null response yields null rather than an empty list.
		return data != null ? data.getRecords() : null;
	}

	/**
	 * Left empty, so success needs no work beyond what the base class does.
	 */
	@Override
	protected void onTaskSucceed(Paginator<Bill> data) {

	}

	@Override
	protected void onTaskFailure(String failReason) {

	}

	private class DataAdapter extends CommAdapter<Bill> {

		/**
		 * Keys are row positions, and true marks the expanded row; SparseBooleanArray returns
		 * false for missing keys, so every other row stays collapsed.
		 */
		private SparseBooleanArray selectArrays = null;

		public DataAdapter(Context context) {
			super(context);
			selectArrays = new SparseBooleanArray();
			// The first row starts expanded.
			selectArrays.put(0, true);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is given; otherwise the holder stored
			// in the tag is reused, so every branch below must set each field.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.note_one_list_item, parent, false);
				holder.tvOtherOut = (TextView) convertView
						.findViewById(R.id.tvOtherOut);

				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				holder.tvUser = (TextView) convertView.findViewById(R.id.tvUser);
				holder.expandable = (ViewGroup) convertView
						.findViewById(R.id.expandable);
				holder.layModify = (ViewGroup) convertView
						.findViewById(R.id.layModify);
				holder.layDelete = (ViewGroup) convertView
						.findViewById(R.id.layDelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Bill bill = mDatas.get(position);
			// The label needs a subject name and a type; any bill type other than Expenditure is
			// labelled as income, and the amount is formatted through UIUtil.cent2unit.
			if (bill != null && bill.getBillSubject().getName() != null
					&& bill.getType() != null) {
				if (bill.getBillSubject().getBillType() == BillType.Expenditure) {
					holder.tvOtherOut.setText(bill.getBillSubject().getName()
							+ "(支出)" + "  "
							+ UIUtil.cent2unit(bill.getAmount()));
				} else {
					holder.tvOtherOut.setText(bill.getBillSubject().getName()
							+ "(收入)" + "  "
							+ UIUtil.cent2unit(bill.getAmount()));
				}
			} else {
				holder.tvOtherOut.setText("没有记录");
			}

			if (bill.getTime() != null) {
				holder.tvDate.setText(DateTimeHelper.getYMDHM(bill.getTime()));
			} else {
				holder.tvDate.setText("没有记录");
			}

			if (bill.getRemark() != null) {
				holder.tvContent.setText(bill.getRemark());
			} else {
				holder.tvContent.setText("没有记录");

			}
			// Without a handling user the text view is cleared.
			if(bill.getByUser()!=null)
			{
				holder.tvUser.setText("经办人："+bill.getByUser().getName());
			}
			else
			{
				holder.tvUser.setText("");
			}
			
			
			// Listeners are set on every bind because a recycled view would otherwise keep the
			// bill captured for its previous row.
			holder.layModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bill != null) {
						Intent intent = new Intent(
								StatisticsAddBillListActivity.this,
								AddBillRecordModifyAct.class);
						intent.putExtra("recordModify", bill);
						startActivity(intent);

					}
				}
			});
			holder.layDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteRecordDialog(bill);

				}
			});

			// Both visibilities must be set, since a recycled view may come from a row that was
			// expanded.
			if (selectArrays.get(position)) {
				holder.expandable.setVisibility(View.VISIBLE);
			} else {
				holder.expandable.setVisibility(View.GONE);
			}

			// Tapping a row clears the previous choice and expands only that row, and
			// notifyDataSetChanged rebinds the visible rows so the old one collapses; tapping the
			// open row again leaves it open.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectArrays.clear();
					selectArrays.put(position, true);
					notifyDataSetChanged();

				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in its tag so the lookups run once per inflated row.
	 */
	private final class ViewHolder {
		TextView tvOtherOut;
		TextView tvUser;
		TextView tvDate;
		TextView tvContent;
		ViewGroup expandable;
		ViewGroup layModify;
		ViewGroup layDelete;
	}

	/**
	 * Shows a custom confirm layout: the confirm button sends the delete request and closes the
	 * dialog at once without waiting for the reply, and the cancel button only closes it.
	 */
	private void deleteRecordDialog(final Bill bill) {
		View view = View.inflate(this, R.layout.dialog_delete_confirm, null);
		Button confirm = (Button) view.findViewById(R.id.btn_pay_confirm);
		Button cancle = (Button) view.findViewById(R.id.btn_cancle_click);
		final AlertDialog deleteConfirmDialog = new AlertDialog.Builder(this)
				.setView(view).show();

		deleteConfirmDialog.setView(view);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long billId = 0;
				if (bill != null) {
					billId = bill.getId();
				}
				// On success the callback shows a toast, reloads through onRefresh and logs an
				// analytics event; failure is passed to the base callback.
				ZxrApiUtil.deleteBill(StatisticsAddBillListActivity.this,
						new UICallBack<Void>() {

							@Override
							public void onTaskSucceed(Void result) {
								App.showToast("删除成功");
								StatisticsAddBillListActivity.this.onRefresh();
								ZxrUmengEventManager
										.getInstance()
										.onEvent(
												StatisticsAddBillListActivity.this,
												"zxr_HandlyRecord_history_delete");
							}

							@Override
							public void onTaskFailure(String failReason) {
								super.onTaskFailure(failReason);
							}
						}, billId);

				// 关掉Dialog
				deleteConfirmDialog.dismiss();

			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteConfirmDialog.dismiss();
			}
		});

	}

}

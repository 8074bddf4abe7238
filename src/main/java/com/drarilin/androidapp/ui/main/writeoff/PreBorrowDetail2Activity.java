/*
 * Shows, page by page, the borrow records returned for the chosen people and date range.
 * checkExtras runs once the intent extras are injected and builds the query condition. initView
 * then binds the adapter to the list and starts its first load, and every page request reads that
 * shared condition. Bad extras show a toast and close the screen.
 */
package com.drarilin.androidapp.ui.main.writeoff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Borrow;
import com.branedor.xline.model.CheckedBorrowCondition;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.service.PersonalMoneyCheckService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 核销记录里的预支款（借款）明细：所选人员在这段时间内已核销的借款，分页列出。
 */
@EActivity(R.layout.include_xlistview)
public class PreBorrowDetail2Activity extends BaseActivity {
	@ViewById
	XListView xlistView;

	@Extra
	ArrayList<ChildUser> selectedPeople;

	@Extra
	Date dateStart;

	@Extra
	Date dateEnd;

	/**
	 * Query sent with every page request; built in checkExtras and not changed afterwards.
	 */
	private CheckedBorrowCondition condition;
	private DataAdapter mAdapter;

	/**
	 * 与 TicketWriteOffList2Activity 同样的检查：没有人员或日期不对就提示并关闭。
	 */
	@AfterExtras
	public void checkExtras() {
		// finish() only schedules closing, so the method keeps running and the condition below is
		// still built even when the extras are invalid.
		if (selectedPeople == null || selectedPeople.isEmpty()) {
			App.showToast("请选择核销人员");
			finish();
		} else if (dateStart == null || dateEnd == null || dateStart.after(dateEnd)) {
			App.showToast("请设置查询日期，且结束日期不能早于开始日期");
			finish();
		}
		condition = new CheckedBorrowCondition();
		condition.setStartTime(dateStart);
		condition.setEndTime(dateEnd);
		// Only non-null user ids are collected; a person with no user or no id is skipped, so the
		// id list can be shorter than selectedPeople, or empty.
		List<Long> checkedUserIdList = new ArrayList<Long>();
		if (selectedPeople != null) {
			for (ChildUser item : selectedPeople) {
				if (item != null && item.getUser() != null && item.getUser().getId() != null) {
					checkedUserIdList.add(item.getUser().getId());
				}
			}
		}
		condition.setCheckedUserIdList(checkedUserIdList);
	}

	@AfterViews
	public void initView() {
		setTitle("预支款");
		// The adapter is created here, after the views are injected, because it must bind to
		// xlistView.
		mAdapter = new DataAdapter(this);
		mAdapter.bindToXListView(xlistView);
		mAdapter.refresh();
	}

	class DataAdapter extends BaseXListAdapter<Borrow> {

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public void loadData(int page, int count) {
			// The progress indicator shows only for page 1, so further pages load without it. The
			// service gets the current user id, the shared condition, and page and count widened
			// to long.
			getRpcTaskManager().enableProgress(1 == page).addOperation(new RpcInvokeOperation<Borrow>()
					.setService(PersonalMoneyCheckService.class)
					.setMethod("queryHistoryBorrowListByCondition")
					.setParams(UserCache.getUserId(), condition, (long) page, (long) count)
					.setCallback(new UIPageCallBack<Borrow>() {
						@Override
						public void onTaskStopped() {
							// Runs when the task ends, so the list's refresh or load indicator
							// stops whether or not results arrived.
							DataAdapter.this.stopRefreshing();
						}

						@Override
						public void onPageResult(long totalCount, List<Borrow> data) {
							// Appends this page's rows together with the total count reported by
							// the service.
							DataAdapter.this.addData(data, totalCount);
						}
					})).execute();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.sms_details_item, parent, false);
			}
			// Rows are labeled by 1-based position, so position 0 shows 借款1. A null amount is
			// shown as zero before unit conversion.
			Borrow item = getItem(position);
			((TextView) convertView.findViewById(R.id.tvDate)).setText("借款" + (position + 1));
			((TextView) convertView.findViewById(R.id.tvSmsNum)).setText("￥"
					+ UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(item.getAmount())));
			return convertView;
		}
	}
}

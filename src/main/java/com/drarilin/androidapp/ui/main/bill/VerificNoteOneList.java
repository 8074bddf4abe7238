/*
 * Shows a paged list of checked bills: expenditure bills when isPayment is set, income bills
 * otherwise, limited by the date range and handling users passed in as AndroidAnnotations extras.
 * After the views are injected, aftterInjectViews builds the row adapter, hands it and the list
 * view to initXlistViewParams, sets the title and then calls onRefresh. loadListData sends a
 * freshly built MoneyCheckedCondition to one of two query calls, chosen by isPayment. getList
 * takes the records out of each returned page, and the inner adapter draws one row per bill.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.MoneyCheckedCondition;
import com.branedor.xline.model.Paginator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.include_xlistview)
public class VerificNoteOneList extends XListViewActivity<Paginator<Bill>, Bill> {
	@ViewById
	XListView xlistView;
	/**
	 * This one flag chooses both the title and which query runs. It defaults to false, which means
	 * income bills.
	 */
	@Extra
	boolean isPayment = false;

	/**
	 * startDate and endDate go into the condition's start and end time as they are, so they stay
	 * null if the caller passes none.
	 */
	@Extra
	Date startDate;
	@Extra
	Date endDate;

	/**
	 * Only each entry's user id is used, and only to build the checked-user filter.
	 */
	@Extra
	ArrayList<ChildUser> handleUserList;// 经办人

	/**
	 * This stays null until aftterInjectViews runs, because the adapter is only built once views
	 * are injected.
	 */
	private NoteOneListAdapter noteOneListAdapter = null;

	@AfterViews
	void aftterInjectViews() {
		noteOneListAdapter = new NoteOneListAdapter(this);
		// The adapter has to exist before this call. onRefresh comes last so the first load starts
		// after the list and title are set up.
		initXlistViewParams(xlistView, noteOneListAdapter);

		// -----------设置标题---------------
		if (isPayment) {
			setTitle("记一笔(支出)");
		} else {
			setTitle("记一笔(收入)");
		}

		onRefresh();
	}

	@Override
	protected void loadListData(long page, long pagesize, UICallBack<Paginator<Bill>> callback) {
		if (isPayment) {
			ZxrApiUtil.queryHistoryCheckExpenditureBillList(this, getCondition(), page, pagesize, callback);
		} else {
			ZxrApiUtil.queryHistoryCheckIncomeBillList(this, getCondition(), page, pagesize, callback);
		}
	}

	@Override
	protected void onTaskSucceed(Paginator<Bill> retValue) {

	}

	@Override
	protected void onTaskFailure(String errmsg) {

	}

	/**
	 * A new condition is built on every page load. For example, two handling users with ids 7 and
	 * 9 give a checked-user list of [7, 9]. A null handleUserList gives an empty list, not null.
	 */
	private MoneyCheckedCondition getCondition() {
		ArrayList<Long> ployeeList = new ArrayList<Long>();
		if (handleUserList != null) {
			Long handUserId;
			for (ChildUser childUser : handleUserList) {
				// Each ChildUser is expected to carry a user, because its id is read here
				// directly.
				handUserId = childUser.getUser().getId();
				ployeeList.add(handUserId);
			}
		}
		MoneyCheckedCondition condition = new MoneyCheckedCondition();
		condition.setCheckedUserIdList(ployeeList);
		condition.setStartTime(startDate);
		condition.setEndTime(endDate);
		return condition;
	}

	@Override
	public List<Bill> getList(Paginator<Bill> retValue) {
		// A null page gives a null record list rather than an empty one.
		return retValue != null ? retValue.getRecords() : null;
	}

	class NoteOneListAdapter extends CommAdapter<Bill> {
		public NoteOneListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their old text, so the handler name is set or cleared for
			// every bill.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.note_one_list_item2, null);
			}
			TextView tvOtherOut = ViewHolder.get(convertView, R.id.tvOtherOut);
			TextView tvDate = ViewHolder.get(convertView, R.id.tvDate);
			// Despite its name, this view is bound to R.id.tvMoney and shows the bill amount.
			TextView tvDateTop = ViewHolder.get(convertView, R.id.tvMoney);
			TextView tvCompanyName = ViewHolder.get(convertView, R.id.tvCompanyName);
			TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
			TextView tvUser = ViewHolder.get(convertView, R.id.tvUser);

			View expandable = ViewHolder.get(convertView, R.id.expandable);
			// The expandable section is hidden on every row of this list.
			expandable.setVisibility(View.GONE);

			Bill bill = getItem(position);
			if (bill != null) {
				tvOtherOut.setText(bill.getBillSubject().getName());
				BillType billType = bill.getType();
				// The suffix is added only for Income and Expenditure, so any other type shows
				// just the subject name.
				if (billType == BillType.Income) {
					tvOtherOut.append("(收入)");
				} else if (billType == BillType.Expenditure) {
					tvOtherOut.append("(支出)");
				}
				Long amount = bill.getAmount();
				// Negative amounts are shown in blue; zero and positive amounts are shown in red.
				if (amount < 0) {
					tvDateTop.setTextColor(getResources().getColor(R.color.blue));
				} else {
					tvDateTop.setTextColor(getResources().getColor(R.color.red));
				}
				tvDateTop.setText(UnitTransformUtil.cent2unit(amount));
				tvDate.setText(DateTimeHelper.getYMDHM(bill.getTime()));
				tvContent.setText(bill.getRemark());
				if (bill.getByUser() != null)
					tvUser.setText("经办人：" + bill.getByUser().getName());
				else
					tvUser.setText("");
			}
			return convertView;
		}

	}

}

/*
 * Lists the bills waiting for a check for one handler user. The isPayment extra chooses between
 * expenditure and income bills, and each row can be expanded to edit or delete its bill. The
 * extras are injected before aftterInjectViews runs, which builds the adapter, binds it to the
 * list and sets the title. Every onResume triggers onRefresh, and loadListData then picks which
 * API search to call from isPayment. A delete that succeeds removes the row locally instead of
 * reloading.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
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
import com.branedor.xline.model.BillWithMyTruck;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.include_xlistview)
public class NoteOneListActivity extends XListViewActivity<List<BillWithMyTruck>, BillWithMyTruck>
{
    /**
     * Chooses both the title and which wait-check search loadListData calls; without the extra the
     * income list is shown.
     */
    @Extra
    boolean isPayment = false;

	/**
	 * Passed unchanged to both searches to choose whose bills are listed.
	 */
	@Extra
	Long handlerUserId;
	
	@ViewById
	XListView xlistView;

	private NoteOneListAdapter noteOneListAdapter = null;

	/**
	 * Runs after views and extras are injected, so isPayment already holds the caller's value when
	 * the title is chosen.
	 */
	@AfterViews
	void aftterInjectViews()
	{
		noteOneListAdapter = new NoteOneListAdapter(this);
		initXlistViewParams(xlistView, noteOneListAdapter);

        if (isPayment)
        {
            setTitle("记一笔(支出)");
        }else {
            setTitle("记一笔(收入)");
        }
	}

    /**
     * Only the handler user id is sent; page and size are not forwarded, and each search returns
     * its result list through one callback.
     */
    @Override
    protected void loadListData(long page, long size, UICallBack<List<BillWithMyTruck>> callBack)
    {
        if (isPayment){
            ZxrApiUtil.searchWaitCheckExpenditureBillList(this, handlerUserId, callBack);
        }else {
            ZxrApiUtil.searchWaitCheckIncomeBillList(this, handlerUserId, callBack);
        }
    }

	@Override
	protected void onTaskSucceed(List<BillWithMyTruck> data)
	{

	}

	@Override
	protected void onTaskFailure(String failReason)
	{

	}

	/**
	 * The search returns a plain list, so it is used directly as the rows.
	 */
	@Override
	public List<BillWithMyTruck> getList(List<BillWithMyTruck> data)
	{
		return data;
	}

    /**
     * Reloads each time the screen comes back to the foreground, so the list is fetched again
     * after returning from a screen opened from a row.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        onRefresh();
    }

    class NoteOneListAdapter extends CommAdapter<BillWithMyTruck>
	{
		/**
		 * Records which row is expanded; SparseBooleanArray reads missing keys as false, so only
		 * keys put here show the panel.
		 */
		private SparseBooleanArray selectArrays = null;
		
		public NoteOneListAdapter(Context context)
		{
			super(context);
			selectArrays = new SparseBooleanArray();
			// Row 0 starts expanded before any tap.
			selectArrays.put(0, true);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Inflates only when no recycled view is supplied; ViewHolder.get then finds the
			// children inside whichever convertView is used.
			if (convertView == null)
			{
				convertView = View.inflate(mContext, R.layout.note_one_list_item2, null);
			}
			final TextView tvOtherOut = ViewHolder.get(convertView, R.id.tvOtherOut);
			TextView tvDate = ViewHolder.get(convertView, R.id.tvDate);
            final TextView tvMoney = ViewHolder.get(convertView, R.id.tvMoney);
			TextView tvCompanyName = ViewHolder.get(convertView, R.id.tvCompanyName);
			TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            TextView tvUser = ViewHolder.get(convertView, R.id.tvUser);
            LinearLayout layModify = ViewHolder.get(convertView, R.id.layModify);
            LinearLayout layDelete = ViewHolder.get(convertView, R.id.layDelete);
            LinearLayout expandable = ViewHolder.get(convertView, R.id.expandable);
			BillWithMyTruck billWithMyTruck = getItem(position);
			if (billWithMyTruck != null){
                final Bill bill = billWithMyTruck.getBill();
                if (bill != null){
                    // Example: a subject named "Fuel" on an Expenditure bill shows "Fuel(支出)"; a
                    // type that is neither Income nor Expenditure appends nothing.
                    tvOtherOut.setText(bill.getBillSubject().getName());
                    BillType billType = bill.getType();
                    if (billType == BillType.Income){
                        tvOtherOut.append("(收入)");
                    }else if(billType == BillType.Expenditure){
                        tvOtherOut.append("(支出)");
                    }
                    Long amount = bill.getAmount();
                    // Negative amounts are drawn blue, zero and positive amounts red.
                    if (amount < 0){
                        tvMoney.setTextColor(getResources().getColor(R.color.blue));
                    }else {
                        tvMoney.setTextColor(getResources().getColor(R.color.red));
                    }
                    // The amount is stored in cents and cent2unit converts it for display.
                    tvMoney.setText(UnitTransformUtil.cent2unit(amount));
                    tvDate.setText(DateTimeHelper.getYMDHM(bill.getTime()));
                    tvContent.setText(bill.getRemark());
                    // When there is no user the text is cleared, so a recycled row does not keep
                    // another bill's handler.
                    if (bill.getByUser() != null)
                        tvUser.setText("经办人："+bill.getByUser().getName());
                    else
                        tvUser.setText("");
                    layModify.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v)
                        {
                            Intent intent =new Intent(mContext, AddBillRecordModifyAct.class);
                            // The bill goes under the "recordModify" key, the same value
                            // NoteOneRecordAct uses as RECODR_MODIFY for the same screen.
                            intent.putExtra("recordModify", bill);
                            mContext.startActivity(intent);
                        }
                    });

                    layDelete.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            new android.app.AlertDialog.Builder(mContext).setTitle("是否删除该记录")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Deletes by bill id on the server; only on success is the
                                    // item at the position captured when this row was bound
                                    // removed from mDatas, and the list is redrawn without a
                                    // reload.
                                    ZxrApiUtil.deleteBill(NoteOneListActivity.this, new UICallBack<Void>(){

                                        @Override
                                        public void onTaskSucceed(Void result)
                                        {
                                            App.showToast("删除成功!");
                                            mDatas.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    }, bill.getId());
                                }
                            }).show();
                        }
                    });

                    // Only the selected position shows the edit/delete panel; every other row
                    // hides it, including recycled views.
                    if (selectArrays.get(position))
                    {
                        expandable.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        expandable.setVisibility(View.GONE);
                    }
                }
            }
            // A tap clears the old selection and selects this row, so at most one row is expanded;
            // tapping the expanded row leaves it expanded.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectArrays.clear();
                    selectArrays.put(position, true);
                    notifyDataSetChanged();
                }
            });

			return convertView;
		}
	}
}

/*
 * Shows a paged list of bills that can be searched, sorted and limited to a date range, with each
 * row expandable to edit or delete its bill. The period bounds, the sort order and the search box
 * text are kept in fields and views. Each change to one of them calls onRefresh, and loadListData
 * reads all of them to build a BillSearch for the paged query. The base class turns each Paginator
 * into rows through getList. Deleting goes through a confirm dialog and reloads the list once the
 * server reports success.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.BillSort;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.BillSearch;
import com.branedor.xline.model.Paginator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteOneRecordAct extends XListViewActivity<Paginator<Bill>, Bill>
{
    /**
     * Intent extra key under which the Bill to edit is handed to AddBillRecordModifyAct.
     */
    public final static String RECODR_MODIFY = "recordModify";

    private ChoiceTimeForButtonLayout timeSelector = null;
    /**
     * Bounds of the searched period; set in initView and replaced together by the period picker.
     */
    private Date startDate;
    private Date endDate;

    private DataAdapter adapter = null;
    private PopMenu popMenu = null;

    private TextView tvSort;

    /**
     * Sort order sent with every query; starts at newest created first and is changed through the
     * pop menu.
     */
    private BillSort billSort = BillSort.CreateTimeDesc;
    private EmojiFilterEditText etSearch;
    private XListView listView;
    /**
     * Passed to enableProgress on each load; it is false only while the delayed search refresh
     * runs.
     */
    private boolean isEnableLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_one_record);
        // initView must run before any load, because loadListData reads etSearch and the dates it
        // sets.
        initView();
        onRefresh();
    }

    /**
     * Reloads with the current filters whenever the screen returns to the foreground, such as
     * after the edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();

    }


    private void initView()
    {
        timeSelector = (ChoiceTimeForButtonLayout) findViewById(R.id.record_note_one_choice_time);
        tvSort = (TextView) findViewById(R.id.tvSearchSort);
        etSearch = (EmojiFilterEditText) findViewById(R.id.inputKeyword);
        listView = (XListView) findViewById(R.id.listView);
        // Example: opened at 10:00, the start becomes 10:00 seven days earlier and the end is now;
        // both are shown on the selector.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7); // 最近7日
        startDate = calendar.getTime();

        calendar = Calendar.getInstance();
        endDate = calendar.getTime();

        timeSelector.setEndDate(endDate);
        timeSelector.setStartTime(startDate);

        // Choosing a period replaces both bounds and reloads with them.
        timeSelector.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener()
        {
            @Override
            public void onPeriodSet(Date from, Date to)
            {
                startDate = from;
                endDate = to;
                onRefresh();
            }
        });
        adapter = new DataAdapter(this);
        initXlistViewParams(listView, adapter);
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each text change schedules its own refresh 1000 ms later and none is cancelled,
                // so three quick keystrokes give three refreshes, each reading the box's text when
                // it runs.
                etSearch.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The flag is restored right after onRefresh returns, so it only hides
                        // progress for a load requested within that call.
                        isEnableLoad = false;
                        onRefresh();
                        isEnableLoad = true;
                    }
                }, 1000);
            }
        });
        // init pop menu
        popMenu = new PopMenu(this);
        popMenu.addItem("金额降序");
        popMenu.addItem("金额升序");
        popMenu.addItem("时间降序");
        popMenu.addItem("时间升序");
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                popMenu.dismiss();
                BillSort sort = null;
                // Positions follow the addItem order above: 0 amount descending, 1 amount
                // ascending, 2 time descending, 3 time ascending.
                switch (position)
                {
                    case 0:
                        sort = BillSort.AmountDesc;
                        break;
                    case 1:
                        sort = BillSort.AmountAsc;
                        break;
                    case 2:
                        sort = BillSort.CreateTimeDesc;
                        break;
                    case 3:
                        sort = BillSort.CreateTimeAsc;
                        break;
                }
                billSort = sort;
                onRefresh();
            }
        });
        tvSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the sort menu anchored below the tapped sort label.
                popMenu.showAsDropDownForBelow(v);
            }
        });
        onRefresh();
	}

	/**
	 * Caches a row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private final class ViewHolder {
		TextView tvOtherOut;
		TextView tvDate;
        TextView tvContent;
        TextView tvUser;
        ViewGroup expandable;
        ViewGroup layModify;
        ViewGroup layDelete;
	}

    @Override
    protected void loadListData(long page, long size, UICallBack<Paginator<Bill>> callBack)
    {
        // Builds the query from the current state: period bounds, sort order and the trimmed
        // keyword, plus the page and size given by the base class.
        BillSearch billSearch = new BillSearch();
        billSearch.setStartTime(startDate);
        billSearch.setEndTime(endDate);
        billSearch.setBillSort(billSort);
        billSearch.setKeyword(etSearch.getText().toString().trim());
        // enableProgress(isEnableLoad) decides whether this request shows a progress indicator.
        ZxrApiUtil.queryBillList(getRpcTaskManager().enableProgress(isEnableLoad), callBack, billSearch, page, size);
    }

    @Override
    protected void onTaskSucceed(Paginator<Bill> data)
    {

    }

    @Override
    protected void onTaskFailure(String failReason)
    {

    }

    @Override
    public List<Bill> getList(Paginator<Bill> data)
    {
        // A null page yields null rather than an empty list.
        return data != null ? data.getRecords() : null;
    }

    // 删除记录
    private void deleteRecordDialog(final Bill bill)
    {
        View view = View.inflate(NoteOneRecordAct.this, R.layout.dialog_delete_confirm, null);
        Button confirm = (Button) view.findViewById(R.id.btn_pay_confirm);
        Button cancle = (Button) view.findViewById(R.id.btn_cancle_click);
        final AlertDialog dialog = new AlertDialog.Builder(NoteOneRecordAct.this).setView(view).show();
        dialog.setView(view);
        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When bill is null the id stays 0 and that value is sent to deleteBill.
                long billId = 0;
                if (bill != null)
                    billId = bill.getId();
                ZxrApiUtil.deleteBill(NoteOneRecordAct.this, new UICallBack<Void>()
                {

                    @Override
                    public void onTaskSucceed(Void result)
                    {
                        App.showToast("删除成功");
                        ZxrUmengEventManager.getInstance().onEvent(NoteOneRecordAct.this,
                            "zxr_HandlyRecord_history_delete");
                        // Reloads the whole list after a delete rather than removing the row
                        // locally.
                        NoteOneRecordAct.this.onRefresh();
                    }

                    @Override
                    public void onTaskFailure(String failReason)
                    {
                        // Failure handling is left entirely to the base callback.
                        super.onTaskFailure(failReason);
                    }
                }, billId);
                // The dialog closes right away; the list reloads once the delete has succeeded.
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    private class DataAdapter extends CommAdapter<Bill>
    {
        /**
         * Records the expanded row; missing keys read as false, and row 0 starts expanded.
         */
        private SparseBooleanArray selectArrays = null;

        public DataAdapter(Context context)
        {
            super(context);
            selectArrays = new SparseBooleanArray();
            selectArrays.put(0, true);
        }

        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row builds its holder once and stores it as the tag; a recycled row takes the
			// holder from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.note_one_list_item, parent,false);
				holder.tvOtherOut = (TextView) convertView.findViewById(R.id.tvOtherOut);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvUser = (TextView) convertView.findViewById(R.id.tvUser);
                holder.expandable = (ViewGroup) convertView.findViewById(R.id.expandable);
                holder.layModify = (ViewGroup) convertView.findViewById(R.id.layModify);
                holder.layDelete = (ViewGroup) convertView.findViewById(R.id.layDelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            final Bill bill = mDatas.get(position);
            // The label needs a bill whose subject has a name and whose type is set, but the 支出/收入
            // suffix follows the subject's bill type. Example: subject "Rent" of type Expenditure
            // gives "Rent(支出)  " followed by the converted amount.
            if (bill != null && bill.getBillSubject().getName() != null && bill.getType() != null)
            {
                if(bill.getBillSubject().getBillType() == BillType.Expenditure){
                    holder.tvOtherOut.setText(bill.getBillSubject().getName() + "(支出)  " + UIUtil.cent2unit(bill.getAmount()));
                }else{
                    holder.tvOtherOut.setText(bill.getBillSubject().getName() + "(收入)  " + UIUtil.cent2unit(bill.getAmount()));

                }
            }else{
                holder.tvOtherOut.setText("没有记录");
            }
            // Null time and remark get the placeholder text, so a recycled row never keeps the
            // previous bill's values.
            if (bill.getTime() != null)
            {
                holder.tvDate.setText(DateTimeHelper.getYMDHM(bill.getTime()));
            }else {
                holder.tvDate.setText("没有记录");
            }

            if (bill.getRemark() != null){
                holder.tvContent.setText(bill.getRemark());
            }else {
                holder.tvContent.setText("没有记录");
            }
            // When there is no user the text is cleared, so a reused row does not keep the previous
            // bill's handler.
            if (bill.getByUser() != null)
                holder.tvUser.setText("经办人："+bill.getByUser().getName());
            else
                holder.tvUser.setText("");
            holder.layModify.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                {
                    // The edit screen opens only for a non-null bill, passed under RECODR_MODIFY.
                    if (bill != null){
                        Intent intent =new Intent(NoteOneRecordAct.this, AddBillRecordModifyAct.class);
                        intent.putExtra(RECODR_MODIFY, bill);
                        startActivity(intent);
                    }
                }
            });

            holder.layDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Deletion always goes through the confirm dialog; nothing is sent until the
                    // user confirms.
                    deleteRecordDialog(bill);
                }
            });


            // Only the selected position shows the edit/delete panel; all other rows hide it.
            if (selectArrays.get(position))
            {
                holder.expandable.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.expandable.setVisibility(View.GONE);
            }
            // A tap clears the old selection and selects this row, so at most one row is expanded
            // at a time.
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

/*
 * Draws a bill list in which at most one row at a time shows its expandable modify/delete section.
 * A private holder is cached in each row's tag. The text fields fall back to placeholder text when
 * data is missing. Tapping a row makes it the only selected one and redraws the list. The modify
 * area opens AddBillRecordModifyAct with that row's bill.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.bill.AddBillRecordModifyAct;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.Bill;

public class DataAdapter extends CommAdapter<Bill> {

	/**
	 * This maps a row position to expanded. The constructor marks position 0, so the first row
	 * starts expanded.
	 */
	private SparseBooleanArray selectArrays = null;

	public DataAdapter(Context context) {
		super(context);
		selectArrays = new SparseBooleanArray();
		selectArrays.put(0, true);
	}

	/**
	 * The holder is created only when a row is first inflated; later calls get it back from the
	 * tag.
	 */
	private final class ViewHolder {
		TextView tvOtherOut;
		TextView tvDate;
		TextView tvContent;
		TextView tvUser;

		ViewGroup expandable;
		ViewGroup layModify;
		ViewGroup layDelete;

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.note_one_list_item, null);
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
		// The name and type check runs even for a null bill because of operator precedence, and
		// the lines below check bill for null before dereferencing it.
		if (bill == null || (bill != null && (bill.getBillSubject().getName()) == null || bill.getType() == null)) {
			holder.tvOtherOut.setText("没有记录");
		} else {
			// The text is the subject name, the type's string form in parentheses, two spaces,
			// then the amount, with 0 used when the amount is null.
			holder.tvOtherOut.setText(bill.getBillSubject().getName() + "(" + bill.getType() + ")" + "  " + LongUtil.zeroIfNull(bill.getAmount()));
		}

		if (bill != null && bill.getTime() != null) {
			holder.tvDate.setText(DateTimeHelper.getYMDHM(bill.getTime()));
		} else {
			holder.tvDate.setText("没有记录");
		}

		if (bill != null && bill.getRemark() != null) {
			holder.tvContent.setText(bill.getRemark());
		} else {
			holder.tvContent.setText("没有记录");
		}

		if (bill != null && bill.getByUser() != null) {
			holder.tvUser.setText("经办人：" + bill.getByUser().getName());
		} else {
			holder.tvUser.setText("");
		}
		// -----------修改单项------------
		holder.layModify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataAdapter.this.mContext, AddBillRecordModifyAct.class);
				intent.putExtra(AddBillRecordModifyAct.RECODR_MODIFY, bill);
				DataAdapter.this.mContext.startActivity(intent);
			}
		});
		// -------------删除单项-------------
		holder.layDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// A position never put in the array reads as false, so its section stays hidden.
		if (selectArrays.get(position)) {
			holder.expandable.setVisibility(View.VISIBLE);
		} else {
			holder.expandable.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing before the put keeps a single row expanded. notifyDataSetChanged
				// redraws every row so the old one collapses. Tapping the already expanded row
				// leaves it expanded.
				selectArrays.clear();
				selectArrays.put(position, true);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

}

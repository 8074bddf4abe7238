/*
 * Backs the batch-check dialog. Each row shows a date with its count of unsigned tickets, and
 * tapping a row toggles a tick stored per position. getSelectedDate gathers the dates of the
 * ticked rows in list order for the batch request.
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.DateTotal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 多选对话框 Adapter
 */
public final class DateTotalAdapter extends BaseListAdapter<DateTotal> {

	/**
	 * Keyed by list position, not by item. Unticking deletes the key rather than storing false.
	 */
	private final SparseBooleanArray selections;

	public DateTotalAdapter(final Context context) 
	{
		super(context);
		selections = new SparseBooleanArray();
	}

	public List<Date> getSelectedDate() 
	{
		final List<Date> arr = new ArrayList<Date>();
		// Walks every position and skips ticked rows whose item or date is null. With positions 0
		// and 2 of three ticked, two dates come back.
		for (int i = 0, cnt = getCount(); i < cnt; i++) 
		{
			if (selections.get(i, false)) 
			{
				final DateTotal data = getItem(i);
				if (data != null && data.getDate() != null)
					arr.add(data.getDate());
			}
		}
		return arr;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) 
	{
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.listitem_selection, parent, false);
		}

		final TextView tv = (TextView) convertView;
		tv.setText(null);

		DateTotal item = data.get(position);

		if (item != null)
		{
			if (item.getDate() != null)
				tv.append(DateTimeHelper.TimeForBirthday(item.getDate()));
			tv.append(" 未签的货 " + item.getTotal() + "票");
		}

		// Set on the row view itself on every bind. It updates the tapped view's icon directly
		// because no notifyDataSetChanged follows.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (selections.get(position, false)) {
					selections.delete(position);
				} else {
					selections.put(position, true);
				}
				((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0, 0, selections.get(position, false) ? R.drawable.ico_check_yes : R.drawable.ico_check_no, 0);
			}
		});

		// Sets the icon from stored state, so a recycled view shows this position's tick, not the
		// last one's.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selections.get(position, false) ? R.drawable.ico_check_yes : R.drawable.ico_check_no, 0);
		return convertView;
	}

}

/*
 * Binds cargo log entries to list rows. Each row shows the entry's creation time, formatted to the
 * minute, and a text built as "[action]description". The row at position 0 gets a highlighted
 * background with orange text, and every other row gets a grey background with grey text. One date
 * formatter and one string builder are held as fields and reused for every row rather than created
 * per call.
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.CargoInfoLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CargoHistoryRecordAdapter extends CommAdapter<CargoInfoLog> {
	
    /**
     * Shared by all rows; the pattern gives year-month-day followed by hour:minute, with no
     * seconds.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    
    /**
     * Reused buffer for the row text; it is emptied before each use, so text from one row never
     * leaks into the next.
     */
    private StringBuilder stringBuilder = new StringBuilder();

	public CargoHistoryRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.cargo_history_record_item, null);
		}
		
		LinearLayout llContent = ViewHolder.get(convertView, R.id.ll_content);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		TextView tvRecordDescribe = ViewHolder.get(convertView, R.id.tv_record_describe);
		
		// Styling is applied on every call, not only after inflation, because a recycled view may
		// still carry the other style from its previous position.
		if (position == 0) {
			llContent.setBackgroundResource(R.drawable.control_lv);
			tvTime.setTextColor(mContext.getResources().getColor(R.color.orange));
			tvRecordDescribe.setTextColor(mContext.getResources().getColor(R.color.orange));
		} else {
		    llContent.setBackgroundResource(R.drawable.control_hui);
			tvTime.setTextColor(mContext.getResources().getColor(R.color.c_919191));
			tvRecordDescribe.setTextColor(mContext.getResources().getColor(R.color.c_919191));
		}
		
		CargoInfoLog cargoInfoLog = getItem(position);
		
		if (cargoInfoLog != null) {
		    stringBuilder.setLength(0);
		    // Example: action "Load" with description "done" produces "[Load]done".
		    stringBuilder.append("[").append(StrUtil.null2Str(cargoInfoLog.getAction())).append("]");
		    stringBuilder.append(StrUtil.null2Str(cargoInfoLog.getDescription()));
		    
		    Date date = cargoInfoLog.getCreateTime();
		    // With no create time the time text is cleared, so a recycled view does not show
		    // an older row's time.
		    if (date != null) {
		        tvTime.setText(format.format(date));
		    } else {
		        tvTime.setText("");
		    }
		    tvRecordDescribe.setText(stringBuilder.toString());
		}
		
		return convertView;
	}

}

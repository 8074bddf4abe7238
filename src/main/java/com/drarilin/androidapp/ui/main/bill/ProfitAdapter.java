/*
 * Lists DateTotal entries, one row each, with the date and the total behind a ￥ prefix. The date
 * format is chosen once per adapter by dateTypeValue. It can be year only, year and month, or, for
 * any other value, the output of DateTimeHelper.getYMD_CN. Rows are recycled through a ViewHolder
 * kept in each view's tag, so findViewById runs only when a view is first inflated.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.DateTotal;

import java.util.Calendar;
import java.util.List;

public class ProfitAdapter extends BaseAdapter {
    private Context context;
    private List<DateTotal> data;
    private LayoutInflater inflater;
    /**
     * Compared against EnumBillProfitDateType values in getView, and fixed at construction, so
     * every row uses the same date format.
     */
    private int dateTypeValue;

    public ProfitAdapter(Context context, List<DateTotal> data, int dateTypeValue) {
        this.context = context;
        this.data = data;
        this.dateTypeValue = dateTypeValue;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor directly, so the row count follows that list's
        // current size.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new view gets its two TextViews cached in a holder stored as the tag, and a recycled
        // view takes that holder back from its tag.
        if (convertView == null) {
          convertView = inflater.inflate(R.layout.bill_profit_listview_item, null);
          holder = new ViewHolder();
          holder.dateTv = (TextView) convertView.findViewById(R.id.bill_profit_item_date_tv);
          holder.currencyTv = (TextView) convertView.findViewById(R.id.bill_profit_item_currency_tv);
          convertView.setTag(holder);
        } else {
          holder = (ViewHolder) convertView.getTag();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(data.get(position).getDate());
    	// Year mode shows only the year number followed by 年.
    	if (dateTypeValue == EnumBillProfitDateType.Year.getValue()) {
            holder.dateTv.setText(cal.get(Calendar.YEAR)+"年");
    	} else if (dateTypeValue == EnumBillProfitDateType.Month.getValue()) {
    	    // Calendar.MONTH counts from zero, hence the +1: a March date yields 2 and shows as
    	    // the year, 年, then 3月.
    	    holder.dateTv.setText(cal.get(Calendar.YEAR)+"年"+(cal.get(Calendar.MONTH)+1)+"月");
    	} else {
    		holder.dateTv.setText(DateTimeHelper.getYMD_CN(data.get(position).getDate()));
    	}
    	
        // The total goes through cent2unit before the ￥ prefix is added.
        holder.currencyTv.setText("￥"+UnitTransformUtil.cent2unit(data.get(position).getTotal()));
        return convertView;
    }

    class ViewHolder {
        TextView dateTv;
        TextView currencyTv;
    }
}

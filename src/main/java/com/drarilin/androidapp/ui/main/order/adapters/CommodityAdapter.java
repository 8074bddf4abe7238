/*
 * Adapts a list of Commodity items into list rows, each with a one-line summary and a checkbox.
 * Ticking a box writes the new state into that item's isSelect flag and then reports the total of
 * selected items to the optional CommoditySelectListener. The adapter keeps the caller's list
 * itself, so selection changes land in the same objects the caller holds.
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.userinfo.Commodity;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

    private Activity context = null;
    private List<Commodity> commoditys = null;
    private CommoditySelectListener listener = null;

    public CommodityAdapter(Activity context, List<Commodity> list, CommoditySelectListener listener) {
        this.context = context;
        this.commoditys = list;
        this.listener = listener;
    }

    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return commoditys != null ? commoditys.size() : 0;
    }

    public Commodity getItem(int position) {
        return commoditys != null ? commoditys.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reads the list without a null check; this relies on the framework only asking for
        // positions below getCount, which is 0 when the list is null.
        final Commodity item = commoditys.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = context.getLayoutInflater().inflate(R.layout.commodity_data_item, null);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);


            // The holder rides on the view's tag so a recycled row can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据
        {
            // Builds e.g. name "Rice", num 3, weight 1.5, volume 2, amount 100 into "Rice 3个
            // 1.5吨/2方 100".
            String text = item.name + " " + item.num + "个 " + item.weight + "吨/" + item.volume + "方 " + item.amount;
            holder.tvInfo.setText(text);
            // A recycled row keeps the previous item's checked state, so the box is cleared first
            // and re-checked only when this item is selected.
            holder.cbSelect.setChecked(false);
            if (item.isSelect)
                holder.cbSelect.setChecked(true);

            final ViewHolder holder1 = holder;
            // The listener is replaced on every bind so a reused row acts on the item it now
            // shows, not the one it showed before.
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled when onClick runs, so isChecked gives the
                    // new state.
                    item.isSelect = holder1.cbSelect.isChecked();
                    if (listener != null) {
                        listener.onSelected(getSelectedCount());
                    }
                }
            });
        }
        return convertView;
    }

    private final class ViewHolder {
        public TextView tvInfo;
        public TextView tvTime;
        public CheckBox cbSelect;
    }

    public interface CommoditySelectListener {
        public void onSelected(int count);
    }

    /**
     * Counts the whole list, not just visible rows; e.g. 2 of 5 items flagged gives 2.
     */
    private int getSelectedCount() {
        int count = 0;
        for (Commodity c : commoditys) {
            if (c.isSelect)
                ++count;
        }
        return count;
    }
}

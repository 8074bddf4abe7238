/*
 * Adds a check mark to each row of the cargo table: getView lets the parent build the row, then
 * shows the checked or unchecked icon depending on whether the subclass's getSelId set holds the
 * row's cargo id. getItemId returns that same id, so the adapter's item ids are cargo ids.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.model.CargoInfo;

import java.util.Set;

public abstract class SelectCargoTableAdapter extends CargoTableAdapter {

    public SelectCargoTableAdapter(Context mContext, View headView, ZxrTable.SelectableListener<CargoInfo> selectableListener) {
        super(mContext, headView, selectableListener);
    }

    @Override
    public long getItemId(int position) {
        // The Long id from CargoInfo is unboxed to the long that getItemId returns.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CargoInfo ticket = getItem(position);
        Long orderId = ticket.getId();
        ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
        // Both branches set an icon because reused row views would otherwise keep the previous
        // row's mark; the row layout must contain iv_check.
        if (getSelId().contains(orderId)) {
            iv_check.setImageResource(R.drawable.ico_check_yes);
        } else {
            iv_check.setImageResource(R.drawable.ico_check_no);
        }

        return view;
    }

    /**
     * Subclasses supply the ids of the selected cargo; getView calls this once for every row it
     * shows.
     */
    public abstract Set<Long> getSelId();
}

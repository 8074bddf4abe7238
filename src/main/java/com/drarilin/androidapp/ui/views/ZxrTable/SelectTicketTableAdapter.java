/*
 * Adds a check mark to each row of the ticket table: getView lets TicketTableAdapter build the
 * row, then shows the checked or unchecked icon depending on whether the subclass's getSelId set
 * holds the ticket's id. getItemId returns that same id, so the adapter's item ids are ticket ids.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.model.Ticket;

import java.util.Set;

public abstract class SelectTicketTableAdapter extends TicketTableAdapter {

    public SelectTicketTableAdapter(Context mContext, View headView, ZxrTable.SelectableListener<Ticket> selectableListener) {
        super(mContext, headView, selectableListener);
    }

    @Override
    public long getItemId(int position) {
        // The Long id from Ticket is unboxed to the long that getItemId returns.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Ticket ticket = getItem(position);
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
     * Subclasses supply the ids of the selected tickets; getView calls this once for every row it
     * shows.
     */
    public abstract Set<Long> getSelId();
}

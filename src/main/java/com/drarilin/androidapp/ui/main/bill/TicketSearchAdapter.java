/*
 * Supplies list rows for tickets, each drawn by a CommTicketItem in BILL mode with the subject id
 * given at construction. The list is kept by reference, so changes the caller makes to it show up
 * after notifyDataSetChanged.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarilin.androidapp.ui.views.layout.CommTicketItem;
import com.branedor.xline.model.Ticket;

import java.util.List;

public class TicketSearchAdapter extends BaseAdapter {

    private Context       context;

    private LayoutInflater inflater;

    private List<Ticket> data;

    private long          billSubjectID;

    public TicketSearchAdapter(Context context, List<Ticket> ticketList, long billSubjectID) {
        super();
        this.context = context;
        this.data = ticketList;
        this.billSubjectID = billSubjectID;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, or this throws.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int postion) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ticket ticket = data.get(position);
        // A new CommTicketItem is built on each call, and convertView is passed to it.
        return new CommTicketItem(context, CommTicketItem.DisplayType.BILL, billSubjectID).getView(convertView, ticket);
    }

}

package com.drarilin.androidapp.ui.views.layout;

import android.content.Context;

import com.branedor.xline.enums.CostType;

/**
 * The ticket row builder of ui.views.ticketItem, under the name its callers in this package use.
 */
public class CommTicketItem extends com.drarilin.androidapp.ui.views.ticketItem.CommTicketItem {

    public CommTicketItem(Context context) {
        super(context);
    }

    public CommTicketItem(Context context, DisplayType type) {
        super(context, type);
    }

    public CommTicketItem(Context context, DisplayType type, long billSubjectId) {
        super(context, type, billSubjectId);
    }

    public CommTicketItem(Context context, DisplayType type, CostType costType) {
        super(context, type, costType);
    }
}

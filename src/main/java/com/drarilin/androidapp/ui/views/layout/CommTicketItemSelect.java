package com.drarilin.androidapp.ui.views.layout;

import android.content.Context;

/**
 * The selectable ticket row builder of ui.views.ticketItem, under the name its callers in this
 * package use.
 */
public class CommTicketItemSelect extends com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect {

    public CommTicketItemSelect(Context context) {
        super(context);
    }

    public CommTicketItemSelect(Context context, DisplayType displayType) {
        super(context, displayType);
    }
}

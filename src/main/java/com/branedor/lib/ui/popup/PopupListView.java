/*
 * Shows a full-width list in a popup window that closes itself when an item is tapped and then
 * forwards the tap to an optional listener. The constructor inflates and wires the list.
 * setAdapter and setOnItemClickListener return the popup, so calls can be chained before it is
 * shown.
 */
package com.branedor.lib.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branedor.lib.R;


public class PopupListView extends PopupWindow {

    private final ListView listView;
    private AdapterView.OnItemClickListener onItemClickListener;

    public PopupListView(Context context) {
        super(context);
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.popup_listview, null);
        listView.setFocusableInTouchMode(false);
        listView.setFocusable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Dismissing comes before the listener, so the popup is already closed when the
                // listener's code runs.
                PopupListView.this.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }

            }
        });

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the transparent background set below, a tap outside the popup or the back key
        // closes it.
        setFocusable(true);

        setAnimationStyle(R.style.AnimTop);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public PopupListView setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        return this;
    }

    public PopupListView setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

}

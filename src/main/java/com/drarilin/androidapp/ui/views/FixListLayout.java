/*
 * Shows every item of a BaseAdapter at once in a vertical layout, with no view recycling, and puts
 * a 2 px divider after each item. All children are rebuilt whenever the adapter reports a change.
 * Item clicks go to an AdapterView.OnItemClickListener with a null parent and the position given
 * as both position and id.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class FixListLayout extends LinearLayout {

    /**
     * Every constructor chains here, so the vertical orientation is always set.
     */
    public FixListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public FixListLayout(Context context) {
        this(context, null);
    }

    public FixListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public static final String TAG = "FixListLayout";

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

    }

    private BaseAdapter mBaseAdapter = null;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterDataSetObserver adapterDataSetObserver;

    public void setAdapter(BaseAdapter mBaseAdapter) {
        // The old observer is removed so a replaced adapter no longer triggers rebuilds of this
        // layout.
        if (this.mBaseAdapter != null && null != adapterDataSetObserver) {
            this.mBaseAdapter.unregisterDataSetObserver(adapterDataSetObserver);
        }
        this.mBaseAdapter = mBaseAdapter;
        adapterDataSetObserver = new AdapterDataSetObserver();
        this.mBaseAdapter.registerDataSetObserver(adapterDataSetObserver);
        resetList();
    }

    private void resetList() {
        if (null != mBaseAdapter) {
            removeAllViews();
            final int totalCount = mBaseAdapter.getCount();
            for (int tempI = 0; tempI < totalCount; tempI++) {
                // No convertView or parent is passed, so the adapter builds each view new.
                final View view = mBaseAdapter.getView(tempI, null, null);
                if (null != view) {
                    // A final copy of the index is kept for the click listener to capture.
                    final int finalTempI = tempI;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onItemClickListener) {
                                // The id argument repeats the position and is not taken from the
                                // adapter's getItemId.
                                onItemClickListener.onItemClick(null, view, finalTempI, finalTempI);
                            }
                        }
                    });
                    addView(view);
                    // A divider follows every item, including the last one.
                    addView(getDivideView());
                }
            }
        }
    }

    private View getDivideView(){
        View view=new View(getContext());
        // The height of 2 is in pixels, at full width.
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,2);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(0xffecf0f1);
        return  view;
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.d(TAG, "onChanged() returned: " );
            resetList();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            Log.d(TAG, "onInvalidated() returned: ");
        }
    }


}

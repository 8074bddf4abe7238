/*
 * Turns the single-choice base adapter into a multi-choice list. Each tap flips only that row's
 * flag in the shared, position-keyed selecteds array. Binding draws the flag as a checked or
 * unchecked drawable. Selected items are read back in list order, and all rows can be set or
 * cleared at once.
 */
package com.drarilin.androidapp.ui.comm.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.drarilin.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MultipleSelectedAdapter<T> extends SingleSelectionAdapter<T> {

    public MultipleSelectedAdapter(Context context) {
        super(context);
    }

    @Override
    protected void saveSelectedState(View view, int position, T data) {
        // Flips only this row and leaves the other flags alone, unlike the parent, which clears
        // all flags first.
        boolean preSelected = selecteds.get(position, false);
        selecteds.put(position, !preSelected);
        if (mSelectedListener != null) {
            mSelectedListener.onSelect(position, data);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void selectedStateSwitch(View view, boolean selected, T data) {
        // An ImageView gets the drawable as its image, and any other view gets it as its
        // background. Subclasses can swap the two drawables by overriding the getters below.
        if (view instanceof ImageView) {
            ImageView img = (ImageView) view;
            if (selected) {
                img.setImageResource(getSelectedResId());
            } else {
                img.setImageResource(getNoSelectedResId());
            }
        } else {
            if (selected) {
                view.setBackgroundResource(getSelectedResId());
            } else {
                view.setBackgroundResource(getNoSelectedResId());
            }
        }
    }

    protected int getSelectedResId() {
        return R.drawable.ico_check_yes;
    }

    protected int getNoSelectedResId() {
        return R.drawable.ico_check_no;
    }

    public List<T> getSelectDatas() {
        List<T> selects = new ArrayList<T>();
        // Walks positions in list order, so the result keeps that order; flags for positions
        // beyond mDatas are never read.
        for (int i = 0; i < mDatas.size(); i++) {
            boolean isSelected = selecteds.get(i, false);
            if (isSelected) {
                selects.add(mDatas.get(i));
            }
        }
        return selects;
    }

    public void selectAllDatas(boolean isAllSelect) {
        if (isAllSelect) {
            for (int i = 0; i < mDatas.size(); i++) {
                selecteds.put(i, true);
            }
        } else {
            // Clearing drops every key, so get falls back to false for each row.
            selecteds.clear();
        }
        notifyDataSetChanged();
    }

}

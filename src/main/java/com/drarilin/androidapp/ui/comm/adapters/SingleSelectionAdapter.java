/*
 * Base for list adapters whose rows carry a choice view with id selected. Selection lives in a
 * SparseBooleanArray keyed by row position. getView sets that view's text, visibility, click
 * handler and look on each bind. A tap goes to saveSelectedState, which here keeps a single flag,
 * tells the listener and refreshes. Subclasses supply the row layout and item text, and can
 * override saveSelectedState and selectedStateSwitch to change the selection rule or how it is
 * drawn.
 */
package com.drarilin.androidapp.ui.comm.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.lib.ui.adapter.CommAdapter;

import java.util.List;

public abstract class SingleSelectionAdapter<T> extends CommAdapter<T> {
    /**
     * Keyed by row position, not by item, so flags stay on their positions when items are
     * appended; setDatas replaces the array.
     */
    protected SparseBooleanArray selecteds = null;
    protected OnSelectedListener<T> mSelectedListener = null;
    protected boolean isShowChoice = true; // 是否显示选择控件默认显示

    public SingleSelectionAdapter(Context context) {
        super(context);
        selecteds = new SparseBooleanArray(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, getLayoutId(), null);
        }
        // A row whose layout lacks the selected view is returned without a click handler or
        // selection look.
        View btnSelected = ViewHolder.get(convertView, R.id.selected);
        final T data = mDatas.get(position);
        if (btnSelected != null) {
            if (btnSelected instanceof TextView) {
                ((TextView) btnSelected).setText(getItemText(data));
            }
            if (!isShowChoice) {
                // Visibility is set on every bind, so a recycled row follows the current flag.
                btnSelected.setVisibility(View.GONE); // 根据是否需要显示进行设置隐藏
            } else {
                btnSelected.setVisibility(View.VISIBLE);
            }

            btnSelected.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveSelectedState(v, position, data);
                }
            });
            // Unset keys read as false, so a fresh array shows every row unselected.
            boolean selected = selecteds.get(position, false);
            selectedStateSwitch(btnSelected, selected, data);
        }
        return convertView;
    }

    public abstract String getItemText(T data);

    public abstract int getLayoutId();

    /**
     * Takes effect on the next bind; it does not refresh the list by itself.
     */
    public void setShowChoice(boolean isShowChoice) {
        this.isShowChoice = isShowChoice;
    }

    protected void selectedStateSwitch(View view, boolean selected, T data) {
        if (selected) {
            view.setBackgroundResource(R.drawable.selection_boxa_fw);
        } else {
            view.setBackgroundResource(R.drawable.selection_box_fw);
        }
    }

    protected void saveSelectedState(View view, int position, T data) {
        // Clearing first keeps at most one flag set. The listener hears of the tap before the list
        // redraws.
        selecteds.clear();
        selecteds.put(position, true);
        if (mSelectedListener != null) {
            mSelectedListener.onSelect(position, data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setDatas(List<T> datas) {
        super.setDatas(datas);
        // Any old selection is dropped, and the size is only a starting capacity.
        selecteds = new SparseBooleanArray(mDatas.size());
    }

    @Override
    public void addDatas(List<T> datas) {
        // Appends without refreshing and without touching the flags, and a null list is ignored,
        // so callers or subclasses must notify.
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    @Override
    public void addData(T data) {
        mDatas.add(data);
    }

    public void setSelected(int position, boolean selected) {
        // Unlike a tap, this keeps the other flags, so two calls with true leave two rows marked.
        selecteds.put(position, selected);
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(OnSelectedListener<T> selectedListener) {
        this.mSelectedListener = selectedListener;
    }

    public interface OnSelectedListener<T> {
        void onSelect(int position, T data);
    }

}

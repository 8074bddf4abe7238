/*
 * Keeps at most five non-null items and appends one trailing null row. Every data change re-runs
 * that trimming and refreshes the list. A tap on an ordinary row follows the parent's single
 * selection. A tap on the trailing row only reports to the listener and refreshes.
 */
package com.drarilin.androidapp.ui.comm.adapters;

import android.content.Context;
import android.view.View;

import com.drarilin.androidapp.R;

import java.util.List;

/**
 * 选择更多，默认列表只显示5条数据
 */
public class ChoiceMoreAdapter<T> extends SingleSelectionAdapter<T> {

    public ChoiceMoreAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemText(T data) {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.transit_company_item;
    }

    @Override
    protected void saveSelectedState(View view, int position, final T data) {
        // The last position is the null row that checkData appends, so tapping it leaves the
        // current selection as it is and passes null to the listener.
        if (position != getCount() - 1) {
            super.saveSelectedState(view, position, data);
        } else {
            if (mSelectedListener != null) {
                mSelectedListener.onSelect(position, data);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void addData(T data) {
        super.addData(data);
        checkData();
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<T> datas) {
        super.addDatas(datas);
        checkData();
        notifyDataSetChanged();
    }

    @Override
    public void setDatas(List<T> datas) {
        super.setDatas(datas);
        checkData();
        notifyDataSetChanged();
    }

    /**
     * @Description 设置数据源时进行处理，如果元素大于5,取前5个
     */
    private void checkData() {
        // Nulls are removed first, including the row appended by the previous call, so repeated
        // adds keep exactly one trailing null. For example, 8 items become the first 5 plus null,
        // which is 6 rows. A null or empty list gets no extra row.
        if (mDatas != null && !mDatas.isEmpty()) {
            for (int i = 0; i < mDatas.size(); i++) {
                T data = mDatas.get(i);
                if (data == null) {
                    mDatas.remove(i);
                    // Stepping back re-checks the index that the next element shifted into after
                    // the removal.
                    i--;
                }
            }
            if (mDatas.size() > 5) {
                mDatas = mDatas.subList(0, 5);
            }
            mDatas.add(null);
        }

    }

    @Override
    public void setSelected(int position, boolean selected) {
        super.setSelected(position, selected);
        if (selected && mSelectedListener != null) {
            try {
                // An out-of-range position makes get throw; the exception is caught and printed,
                // and the flag set by super stays.
                mSelectedListener.onSelect(position, mDatas.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Range condition row: a title and two spinners, start and end, each backed by its own list and
 * labelled through one shared IMethod converter. save() records both spinner positions and load()
 * reselects them, so changes made before a cancel are undone at the next show.
 * getConditionString(), getItemAt() and getPositionAt() read the spinners' current selections, not
 * the saved positions.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;

import java.util.List;

public class ZxrConditionSpinnerItem<T> extends LinearLayout implements IConditionChild {

    private String title;
    List<T> list0;
    List<T> list1;
    IMethod method;
    TextView tv_spinner_name;
    Spinner sp_start, sp_end;
    /**
     * Committed positions of the start and end spinners, set from the constructor defaults and
     * then by save().
     */
    int position0 = 0;
    int position1 = 0;

    public ZxrConditionSpinnerItem(Context context, String title, List<T> list0, int defaultPosition0, List<T> list1, int defaultPosition1, IMethod method) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_zxr_condition_spinneritem, this, true);
        this.title = title;
        this.list0 = list0;

        this.position0 = defaultPosition0;

        this.list1 = list1;

        this.position1 = defaultPosition1;

        this.method = method;
        tv_spinner_name = (TextView) findViewById(R.id.tv_spinner_name);
        sp_start = (Spinner) findViewById(R.id.sp_start);
        sp_end = (Spinner) findViewById(R.id.sp_end);

        // Each spinner gets its own adapter so the two lists can differ; both adapters use this
        // row's converter.
        ConditionSpinnerAdapter<T> adapter0 = new ConditionSpinnerAdapter<T>(context, list0);
        ConditionSpinnerAdapter<T> adapter1 = new ConditionSpinnerAdapter<T>(context, list1);
        sp_start.setAdapter(adapter0);
        sp_end.setAdapter(adapter1);

        tv_spinner_name.setText(title);
        // Shows the defaults at once, matching position0 and position1 so the first load() changes
        // nothing.
        sp_start.setSelection(defaultPosition0);
        sp_end.setSelection(defaultPosition1);

    }

    @Override
    public String getConditionString() {

        StringBuilder sb = new StringBuilder();
        // The title is not included: start "10" and end "20" give "10-20".
        sb
                .append(method.getStringByBean(sp_start.getSelectedItem())).append("-").append(method.getStringByBean(sp_end.getSelectedItem()));

        return sb.toString();
    }

    public T getItemAt(int index) {
        T selectItem;
        // Index 0 means the start spinner, 1 the end spinner; any other index gives null.
        switch (index) {
            case 0:
                selectItem = (T) sp_start.getSelectedItem();
                break;
            case 1:
                selectItem = (T) sp_end.getSelectedItem();
                break;
            default:
                selectItem = null;
                break;
        }
        return selectItem;
    }

    public int getPositionAt(int index) {
        int position;
        // Same indexing as getItemAt; any other index gives -1.
        switch (index) {
            case 0:
                position = sp_start.getSelectedItemPosition();
                break;
            case 1:
                position = sp_end.getSelectedItemPosition();
                break;
            default:
                position = -1;
                break;
        }
        return position;
    }

    @Override
    public void save() {
        position0 = sp_start.getSelectedItemPosition();
        position1 = sp_end.getSelectedItemPosition();
    }

    @Override
    public void load() {
        // Both spinners are reset, so neither keeps an unsaved choice.
        sp_start.setSelection(position0);
        sp_end.setSelection(position1);
    }

    /**
     * BaseAdapter's default dropdown view also comes from getView, so the opened list uses the
     * same rows.
     */
    public class ConditionSpinnerAdapter<T> extends BaseAdapter {
        Context context;
        List<T> dataList;

        public ConditionSpinnerAdapter(Context context, List<T> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public T getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is passed in, then sets the converted label on the
            // platform one-line item's text view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            }
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            tv.setText(method.getStringByBean(dataList.get(i)));
            return view;
        }
    }

    public interface IMethod<T> {
        String getStringByBean(T bean);
    }


}

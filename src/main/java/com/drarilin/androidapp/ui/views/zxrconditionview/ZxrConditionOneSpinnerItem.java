/*
 * Condition row with a title and one spinner whose entries are labelled by an IMethod converter.
 * save() records the spinner's position and load() reselects it, so a choice made before a cancel
 * is undone when the popup shows again; getConditionString(), getSelectItem() and getPosition()
 * read the spinner's current selection rather than the saved position.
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

/**
 * Single-spinner row; position holds the committed index and the spinner shows the one being
 * edited.
 */
public class ZxrConditionOneSpinnerItem<T> extends LinearLayout implements IConditionChild {

    private String title;
    List<T> list;
    IMethod method;
    TextView tv_spinner_name;
    Spinner sp_start;
    int position = 0;

    public ZxrConditionOneSpinnerItem(Context context, String title, List<T> list, int defaultPosition, IMethod method) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_zxr_condition_onespinneritem, this, true);
        this.title = title;
        this.list = list;

        this.position = defaultPosition;

        this.method = method;
        tv_spinner_name = (TextView) findViewById(R.id.tv_spinner_name);
        sp_start = (Spinner) findViewById(R.id.sp_start);

        // The adapter is inner, so its rows use this row's method converter.
        ConditionSpinnerAdapter<T> adapter = new ConditionSpinnerAdapter<T>(context, list);

        sp_start.setAdapter(adapter);

        tv_spinner_name.setText(title);
        // Cancel does not reset the spinner, so load() on the next show brings back position.
        sp_start.setSelection(defaultPosition);

    }

    @Override
    public String getConditionString() {

        StringBuilder sb = new StringBuilder();
        // Example: with labels Any, New, Used and the spinner on 1, the result is "title:New".
        sb
                .append(title).append(":").append(method.getStringByBean(sp_start.getSelectedItem()));

        return sb.toString();
    }


    /**
     * Unchecked cast; the selected object is the list element returned by the adapter's getItem.
     */
    public T getSelectItem() {
        return (T) sp_start.getSelectedItem();
    }

    public int getPosition() {
        return sp_start.getSelectedItemPosition();
    }

    @Override
    public void save() {
        position = sp_start.getSelectedItemPosition();
    }

    @Override
    public void load() {
        sp_start.setSelection(position);
    }

    /**
     * BaseAdapter's default dropdown view calls getView, so rows in the opened list match the
     * closed spinner.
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
            // A null list gives zero entries; getItem still indexes the list directly.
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
            // Reuses the recycled row when given and writes the converted label into the
            // platform's one-line list item text view.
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

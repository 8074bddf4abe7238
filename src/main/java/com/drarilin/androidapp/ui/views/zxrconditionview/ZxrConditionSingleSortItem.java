/*
 * Single-choice condition row: a grid of buttons labelled through an IMethod converter, where a
 * tap marks one index in the adapter's tempPosition. save() commits that index to lastPosition and
 * load() copies lastPosition back into the grid; getConditionString() and getSelectItem() read
 * only the committed index.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

import java.util.List;

public class ZxrConditionSingleSortItem<T> extends LinearLayout implements IConditionChild {
    private GridView gv_sort;
    private ConditionGridAdapter adapter;
    /**
     * Committed index; -1 means none, but the constructor overwrites it with defaultPosition.
     */
    private int lastPosition = -1;
    private String title;

    public interface IMethod<T>{
        String getStringByBean(T bean);
    }

    private IMethod method;
    public ZxrConditionSingleSortItem(Context context, String title, List<T> strList,int defaultPosition, @NonNull IMethod<T> method) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_zxr_condition_sortitem, this,true);
        lastPosition=defaultPosition;
        this.method=method;
        this.title=title;
        TextView tv_name= (TextView) findViewById(R.id.tv_name);
        tv_name.setText(title);
        gv_sort= (GridView) findViewById(R.id.gv_sort);
        adapter=new ConditionGridAdapter(context, strList);
        gv_sort.setAdapter(adapter);
    }




    @Override
    public String getConditionString() {
        StringBuilder sb=new StringBuilder();
        // Example: labels Low, Mid, High with lastPosition 2 give "title:High"; with -1 the
        // converter receives null.
        sb.append(title).append(":").append(method.getStringByBean(adapter.getItem(lastPosition)));
        return sb.toString();
    }

    /**
     * Null when the committed index is -1, since getItem returns null for negative indexes.
     */
    public T getSelectItem(){
        return adapter.getItem(lastPosition);
    }

    public int getLastPosition(){
        return lastPosition;
    }

    @Override
    public void save() {
        lastPosition=adapter.tempPosition;
    }

    @Override
    public void load() {
        // Discards any tap made since the last save, e.g. committed 1, tapped 2, cancelled: the
        // grid returns to 1.
        adapter.tempPosition=lastPosition;
        adapter.notifyDataSetChanged();
    }

    public class ConditionGridAdapter extends BaseAdapter {
        private Context mContext;

        List<T> listBean;

        /**
         * Index being edited; it starts at 0, so before the first load() the grid highlights the
         * first item.
         */
        public int tempPosition;

        public ConditionGridAdapter(Context context, List<T> listbean) {
            this.mContext = context;
            this.listBean = listbean;
        }

        @Override
        public int getCount() {
            return listBean == null ? 0 : listBean.size();
        }

        @Override
        public T getItem(int i) {

            // Null for a missing list or a negative index.
            return listBean == null || i < 0 ? null : listBean.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_zxr_condition_view_griditem, null);
                holder = new ViewHolder();

                holder.btn_main = (Button) view.findViewById(R.id.btn_main);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.btn_main.setText(method.getStringByBean(listBean.get(position)));
            // Rebound on every bind because recycled views can move to another position; tapping
            // the selected button again does nothing, so a tap never clears the choice.
            holder.btn_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tempPosition != position) {
                        tempPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

            // Set on every bind so a recycled button does not keep another position's state.
            holder.btn_main.setSelected(position == tempPosition);

            return view;
        }

        class ViewHolder {
            Button btn_main;
        }
    }


}

/*
 * Multi-choice condition row: a grid of toggle buttons, one per list item, labelled through an
 * IMethod converter. Taps edit the adapter's tempSet of selected indices; save() copies it into
 * lastSet, load() copies lastSet back into the grid, and getConditionString() lists the labels of
 * the committed indices. After the first load the committed and edited sets are separate copies,
 * so a cancelled popup leaves lastSet unchanged.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZxrConditionMultiSortItem<T> extends LinearLayout implements IConditionChild {
    private GridView gv_sort;
    private ConditionGridAdapter adapter;
    /**
     * Committed indices; the constructor replaces this initial set with the caller's defaultSet,
     * which may be null.
     */
    private Set<Integer> lastSet = new HashSet<>();
    private List<T> strList;
    private String title;

    public interface IMethod<T> {
        String getStringByBean(T bean);
    }

    private IMethod method;

    public ZxrConditionMultiSortItem(Context context, String title, List<T> strList, Set defaultSet, IMethod<T> method) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_zxr_condition_sortitem, this, true);
        // The caller's set object itself is held until the first save(), which replaces it with a
        // copy.
        lastSet = defaultSet;
        this.strList = strList;
        this.method = method;

        this.title = title;
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(title);
        gv_sort = (GridView) findViewById(R.id.gv_sort);
        adapter = new ConditionGridAdapter(context, strList);
        gv_sort.setAdapter(adapter);
    }

    @Override
    public String getConditionString() {
        StringBuilder sb = new StringBuilder();
        sb.append(title).append(":");
        // A null or empty committed set is written as "title:null".
        if (lastSet == null || lastSet.size() == 0) {
            sb.append("null");
            return sb.toString();
        }

        // Labels come out in list order, not tap order: labels A, B, C with lastSet {2, 0} give
        // "title:A,C".
        for (int i = 0; i < adapter.getCount(); i++) {
            if (lastSet.contains(i)) {
                sb.append(method.getStringByBean(adapter.getItem(i)));
                sb.append(",");
            }
        }
        // drop the trailing separator
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public void save() {
        // The committed set is a copy, so later taps do not change it until the next save().
        lastSet = new HashSet<>(adapter.tempSet);
    }

    @Override
    public void load() {
        // The grid edits a copy of the committed set from this point on.
        adapter.tempSet = lastSet == null ? new HashSet<Integer>() : new HashSet<>(lastSet);
        adapter.notifyDataSetChanged();
    }

    public class ConditionGridAdapter<T> extends BaseAdapter {
        private Context mContext;

        List<T> listBean;

        /**
         * Indices being edited; empty until load() fills it, so the grid shows nothing selected
         * before the popup first loads.
         */
        public Set<Integer> tempSet;

        public ConditionGridAdapter(Context context, List<T> listbean) {
            this.mContext = context;
            this.listBean = listbean;
            tempSet = new HashSet<>();
        }

        @Override
        public int getCount() {
            return listBean == null ? 0 : listBean.size();
        }

        @Override
        public T getItem(int i) {

            // Null for a missing list or a negative index; an index past the end still reaches
            // List.get.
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
            // The listener is rebound on every call because a recycled view may now show a
            // different position; a tap toggles that index in tempSet and redraws the grid.
            holder.btn_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tempSet.contains(position)) {
                        tempSet.remove(position);
                    } else {
                        tempSet.add(position);
                    }
                    notifyDataSetChanged();
                }
            });

            // Reset on every bind so a recycled button does not keep another position's state.
            holder.btn_main.setSelected(tempSet.contains(position));

            return view;
        }

        class ViewHolder {
            Button btn_main;
        }
    }
}

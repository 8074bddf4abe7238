/*
 * Shows a paged, pull-to-refresh list of supplier companies that match a shared search condition.
 * The user can tick at most one row, and tapping a row opens that company's detail screen. Callers
 * set the destination code with resetCondition and the keyword with search. The adapter copies the
 * code into the condition at each page load, so a new code takes effect only at the next refresh.
 * refreshAdapter clears the tick and reloads from the first page; it runs on every resume and
 * after each search, and getSelectedCompany reads the ticked row back by its position.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.localmodel.LSupplierCompany;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.dedicatedline.SupplierCompanyDetailActivity_;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.SupplierCondition;

import java.util.List;

/**
 * 常用专线
 */
public class CooperateLineFragment extends BaseFragment {

    /**
     * Destination code; while it is null, loadData leaves whatever code the condition already
     * holds.
     */
    protected String toCode;
    /**
     * Shared with subclasses; search and loadData change it in place and it is never replaced.
     */
    protected final SupplierCondition condition = new SupplierCondition();
    private DataAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        setRpcTaskMode(1);
        // Inflated with no parent, so the layout root itself is returned as the fragment's view.
        XListView xListView = (XListView) inflater.inflate(R.layout.carriage_layout, null, false);
        adapter = new DataAdapter(getActivity());
        // Binding connects the list's refresh and paging to loadData below.
        adapter.bindToXListView(xListView);
        return xListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    /**
     * Does nothing until onCreateView has built the adapter, so a search before the view exists
     * loads nothing.
     */
    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.selectedPosition = -1;
            adapter.refresh();
        }
    }

    /**
     * Only stores the code; it reaches the condition at the next load, for example from onResume
     * or search.
     */
    public void resetCondition(String toCode) {
        this.toCode = toCode;
    }

    /**
     * The keyword goes into the shared condition, then the list restarts from page one with the
     * tick cleared.
     */
    public void search(String keyword) {
        condition.setKeyword(keyword);
        refreshAdapter();
    }

    public LSupplierCompany getSelectedCompany() {
        // With no row ticked this asks the adapter for position -1; the result then depends on
        // BaseXListAdapter.getItem.
        return adapter != null ? adapter.getItem(adapter.selectedPosition) : null;
    }

    /**
     * Returns null here; CooperateLineV2_Fragment overrides it to return its ticked entry.
     */
    protected BluePage getSelectedBluePage() {
        return null;
    }

    private class DataAdapter extends BaseXListAdapter<LSupplierCompany> {

        /**
         * -1 means no row chosen. It is a list position, not an id, so refreshAdapter resets it
         * before the data is reloaded.
         */
        private int selectedPosition = -1;

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public void loadData(int pageIndex, int pageSize) {
            // condition is final and never null, so only a null toCode skips the copy.
            if (null != condition && null != toCode) {
                condition.setToCode(toCode);
            }

            // The progress indicator shows only for page 1, so loading later pages while scrolling
            // stays quiet.
            getRpcTaskManager()
                    .enableProgress(pageIndex == 1)
                    .addOperation(LSupplierCompany.getListByCondition(condition, pageIndex, pageSize, new UIPageCallBack<LSupplierCompany>() {
                        @Override
                        public void onTaskStopped() {
                            stopRefreshing();
                        }

                        @Override
                        public void onPageResult(long totalrow, List<LSupplierCompany> results) {
                            // Appends this page along with the server's total row count.
                            addData(results, totalrow);
                        }
                    })).execute();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.line_check_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled views keep the previous row's icon, so the tick is redrawn on every bind.
            holder.setSelection(position == selectedPosition);
            // The listener is replaced on each bind so it captures this row's position, not the
            // position of the row the view last showed.
            holder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the ticked row again changes nothing, so there is no way to untick.
                    // Redrawing clears the tick from the row that had it before.
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

            final LSupplierCompany item = getItem(position);
            if (item != null) {
                holder.setContent(item);

                // A tap outside the tick button opens the detail screen for the company built by
                // toCompany.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SupplierCompanyDetailActivity_.intent(getActivity()).company(item.toCompany()).start();
                    }
                });
            }

            return convertView;
        }
    }

    private class ViewHolder {

        private final TextView tvCompany;
        private final ImageButton btnSelect;

        public ViewHolder(View convertView) {
            tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            btnSelect = (ImageButton) convertView.findViewById(R.id.btnSelect);
        }

        public void setContent(LSupplierCompany item) {
            // Three lines: routes, then name, then contact. setText replaces the old text and the
            // two appends add to it.
            tvCompany.setText(item.routesText);
            tvCompany.append("\n" + item.name);
            tvCompany.append("\n" + item.contactName);
        }

        public void setSelection(boolean isSelected) {
            btnSelect.setImageResource(isSelected ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
        }
    }

}

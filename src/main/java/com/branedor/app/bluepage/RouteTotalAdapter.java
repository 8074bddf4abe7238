/*
 * Abstract list adapter for route totals in which one row at a time can be expanded into a grid of
 * child entries. Tapping a row whose total is at most 1 reports it through onParentItemClick.
 * Tapping any other row marks it expanded and calls onChildDataLoad, which the subclass answers
 * later with setChildData. getView draws the expanded row with an up arrow and a ChildDataAdapter
 * over the cached children, whose clicks go to onChildItemClick. Every other row gets a down arrow
 * and an emptied, hidden grid. Child lists stay cached by row position until reset.
 */
package com.branedor.app.bluepage;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.localmodel.LRouteTotal;
import com.branedor.lib.ui.AbsoluteGridView;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.UnitTransformUtil;

import java.util.List;

public abstract class RouteTotalAdapter extends BaseListAdapter<LRouteTotal> {
    /**
     * Keyed by parent row position, not by item, so the cached lists only line up with rows while
     * data keeps its order; reset clears both together.
     */
    private final SparseArray<List<LRouteTotal>> childData = new SparseArray<List<LRouteTotal>>();

    /**
     * -1 means no row is expanded; getExpandItem passes this value straight to getItem.
     */
    private int expandPosition = -1;

    public RouteTotalAdapter(Context context) {
        super(context);
    }

    /**
     * Also drops the expanded position, so an old position is not reapplied to the new data.
     */
    public void reset() {
        data.clear();
        childData.clear();

        expandPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Expands a row without a tap. Positions at or past getCount are ignored, and the child load
     * is requested even when this row is already expanded.
     */
    public void choiceItem(int position) {
        if (position < getCount()) {
            expandPosition = position;
            LRouteTotal item = getItem(position);
            if (item != null) {
                onChildDataLoad(position, item);
            }
        }
    }

    public void setChildData(int position, List<LRouteTotal> child) {
    	Log.i("RouteTotalAdapter", "setChildData");
        synchronized (childData) {
            childData.put(position, child);
            // The redraw lets the expanded row pick up the list just stored for it.
            notifyDataSetChanged();
        }
    }

    public int getExpandPosition() {
        return expandPosition;
    }

    public LRouteTotal getExpandItem() {
        return getItem(expandPosition);
    }

    public abstract void onParentItemClick(LRouteTotal parent);

    public abstract void onChildDataLoad(int position, LRouteTotal parent);

    public abstract void onChildItemClick(LRouteTotal child);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.zxr_listitem_routetotal, parent, false);
            holder = new ViewHolder();
            holder.tvBase = (TextView) convertView.findViewById(R.id.tvBase);
            holder.tableExpand = (AbsoluteGridView) convertView
                    .findViewById(R.id.tableExpand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LRouteTotal routeTotal = getItem(position);
        if (routeTotal != null) {
            holder.tvBase.setText(routeTotal.toString());
            holder.tvBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with a total of 1 or less have nothing to expand, so they count as a
                    // direct selection. Tapping the row that is already expanded does nothing: it
                    // is neither collapsed nor reloaded.
                    if (routeTotal.total <= 1) {
                        onParentItemClick(routeTotal);
                    } else if (expandPosition != position) {
                        expandPosition = position;
                        onChildDataLoad(position, routeTotal);
                    }
                }
            });

            if (expandPosition == position) {
                holder.tvBase.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.zxr_arrow_up, 0);
                holder.tableExpand.setVisibility(View.VISIBLE);

                // Children may not have arrived yet after onChildDataLoad. Until setChildData
                // stores a non-empty list, the grid is shown but its adapter is not replaced.
                List<LRouteTotal> child = childData.get(position);
                if (child != null && !child.isEmpty()) {
                    // A new child adapter is built on each redraw of the expanded row, and the
                    // listener captures that adapter, so a clicked index maps to the list
                    // currently shown.
                    final ChildDataAdapter adapter = new ChildDataAdapter(
                            mContext);
                    adapter.setData(child);
                    holder.tableExpand.setAdapter(adapter);
                    holder.tableExpand
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int childPosition, long id) {
                                    onChildItemClick(adapter.getItem(childPosition));
                                }
                            });
                }
            } else {
                holder.tvBase.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.zxr_arrow_down, 0);
                // A recycled row view may still hold grid children from an earlier expanded row,
                // so they are removed before the grid is hidden.
                holder.tableExpand.removeAllViews();
                holder.tableExpand.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvBase;
        AbsoluteGridView tableExpand;
    }

    private class ChildDataAdapter extends BaseListAdapter<LRouteTotal> {
        private final int padding;

        public ChildDataAdapter(Context context) {
            super(context);
            // 8 dp is converted to pixels once and used as padding on all four sides of every
            // cell.
            padding = (int) UnitTransformUtil.dip2px(context, 8);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                // Cells are plain TextViews built in code; a recycled cell keeps its styling and
                // only gets new text.
                tv = new TextView(mContext);
                tv.setBackgroundResource(R.drawable.zxr_selector_press_white_orange);
                tv.setPadding(padding, padding, padding, padding);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);
            } else {
                tv = (TextView) convertView;
            }

            LRouteTotal item = getItem(position);
            if (item != null) {
                tv.setText(item.toString());
            }
            return tv;
        }
    }
}

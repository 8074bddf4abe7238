/*
 * Merges a loaded page into the list behind an adapter and updates the XListView: stops its
 * refresh and load-more indicators, enables load-more only while more data remains, and attaches
 * an empty view once.
 */
package com.branedor.lib.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.xlist.XListView;

import java.util.List;

/**
 *  ListView相关的 工具类
 */


public class ListViewUtil {
    public static <T> void addItem(XListView xListView, BaseAdapter adapter, long page,
                                   List<T> userList, List<T> addList, long total) {
        addItem(xListView, adapter, page, userList, addList, total, R.drawable.zxr_listbg_empty2);
    }

    /**
     * Decides whether more pages remain from page size: a page under 30 items counts as the last;
     * an int last argument selects this overload rather than the long total one.
     */
    public static <T> void addItem(XListView xListView, BaseAdapter adapter, long page,
                                   List<T> userList, List<T> addList, int listEmptyBgRes) {
        // A null page changes nothing, not even the refresh indicators.
        if (addList != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // Page 1 is a refresh, so earlier items are dropped first.
            if (page == 1) {
                userList.clear();
            }
            userList.addAll(addList);
            adapter.notifyDataSetChanged();
            if (addList.size() < 30) {
                xListView.setPullLoadEnable(false);
            } else {
                xListView.setPullLoadEnable(true);
            }
            setListEmptyView(xListView);
        }
    }

    public static <T> void addItem(XListView xListView, BaseAdapter adapter, long page,
                                   List<T> userList, List<T> addList, long total, int listEmptyBgRes) {
        if (addList != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            if (page == 1) {
                userList.clear();
            }
            userList.addAll(addList);
            adapter.notifyDataSetChanged();
            // Example: total 45; page 1 brings 30, and since 30 < 45 load-more stays on; page 2
            // brings 15, and since 45 >= 45 it is turned off.
            if (userList.size() >= total) {
                xListView.setPullLoadEnable(false);
            } else {
                xListView.setPullLoadEnable(true);
            }
            setListEmptyView(xListView);
        }
    }


    public static void setListEmptyView(final ListView listView) {
        View emptyView = listView.getEmptyView();
        // The view is created only once; later calls find it set and do nothing, and a list
        // without a parent gets none.
        if (emptyView == null) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            if (parent != null) {
                emptyView = View.inflate(listView.getContext(), R.layout.include_empty_view, null);
                // The view is added to the list's parent and fills it; ListView shows it only
                // while the adapter is empty.
                parent.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listView.setEmptyView(emptyView);
            }
        }
    }


}

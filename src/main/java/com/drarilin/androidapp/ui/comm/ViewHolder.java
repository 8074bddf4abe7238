/*
 * Caches a list row's child views by id in a SparseArray kept as the row view's tag, so each id is
 * found once per row view and reused after that.
 */
package com.drarilin.androidapp.ui.comm;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子控件缓存：子控件按id存在行视图的tag里，复用的行不再findViewById
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // Assumes the row's tag is unset or this cache; any other tag object makes the cast throw
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // An id the row doesn't contain is stored as null, so it is searched again on every
            // call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

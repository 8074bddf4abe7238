/*
 * Feeds a ViewPager from a fixed list of views. In cycle mode it reports Integer.MAX_VALUE pages
 * and maps each position back into the list with a modulo, so paging seems endless; otherwise the
 * page count is the list size.
 */
package com.drarilin.androidapp.ui.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ADPageAdapter extends PagerAdapter {

    private boolean isCycle = false;
    private List<View> list;
    private int pageCount;


    public ADPageAdapter(List<View> list, boolean isCycle) {
        this.list = list;
        // pageCount is fixed at construction, so in cycle mode later changes to the list are not
        // seen, while the non-cycle count reads the list each time.
        pageCount = list.size();
        this.isCycle = isCycle;
    }

    public int getCount() {
        int s = 0;
        if (isCycle) {
            if (list != null && pageCount > 0) {
                s = Integer.MAX_VALUE;
            }
        } else {
            if (list != null) {
                s = list.size();
            }
        }
        return s;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so identity comparison is enough.
        return view == object;
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        if (isCycle) {
            // getCount is 0 for an empty list, so no page reaches this modulo with pageCount 0.
            position %= pageCount;
        }
        container.removeView(list.get(position));
    }


    public Object instantiateItem(ViewGroup container, int position) {
        if (isCycle) {
            // E.g. with 3 views, pager position 7 maps to view 1.
            position %= pageCount;
        }

        View view = list.get(position);
        // A view can have only one parent, and in cycle mode the same view serves many positions,
        // so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }
}

/*
 * Lists the cargo the user follows by reusing PlatformCargoFragment's list, paging and refresh
 * handling, and changes only where the rows come from and how the fragment reports itself.
 * loadListData sends each page request through ZxrApiUtil.searchMyFollowList. updateTitle writes
 * the total count into BusinessFragment's tab 2. isThisFragmentVisible reports visibility only
 * when both the business pager and MainActivity are on item 1. After the base view is built,
 * onViewCreated adds an empty-list hint.
 */
package com.drarilin.androidapp.ui.main.business;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Paginator;

public class MyFocusFragment extends PlatformCargoFragment {
    private static final int TAB_INDEX = 2;
    private static final int FRAGMENT_INDEX = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            //订阅列表无数据时的空视图
            View viewParent = View.inflate(getActivity(), R.layout.list_empty_item, null);
            TextView tv_empty = (TextView) viewParent.findViewById(R.id.tv_empty);
            tv_empty.setText(R.string.subscrbe_empty_hint);
            // The hint is added to the list's own parent so that it is part of the view hierarchy;
            // setEmptyView only switches the list and this view between visible and gone, so a
            // view outside the layout would never be seen.
            ViewGroup viewGroup = (ViewGroup) listView.getParent();
            viewGroup.addView(viewParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setEmptyView(viewParent);
        }
    }

    @Override
    protected void loadListData(long page, long size, UICallBack<Paginator<CargoInfo>> callBack) {
        RpcTaskManager manager = getRpcTaskManager();
        manager.enableProgress(isShowProgress());
        ZxrApiUtil.searchMyFollowList(manager, page, size, callBack);
    }

    @Override
    protected void updateTitle(BusinessFragment businessFragment, long count) {
        // Tab 2 shows the count from the loaded page data, formatted into the focused_cargo
        // string.
        businessFragment.setTabTitle(TAB_INDEX, getString(R.string.focused_cargo, count));
    }

    @Override
    public void setIsSelectCom(boolean isSelectCom) {
        this.isSelectCom = isSelectCom;
    }

    @Override
    protected boolean isThisFragmentVisible() {
        BusinessFragment fragment = (BusinessFragment)getParentFragment();
        MainActivity activity = (MainActivity)fragment.getActivity();
        Log.d("MyFocusFragment", fragment.getCurrentItem() + "");
        // Both conditions must hold: business pager position FRAGMENT_INDEX (1) and MainActivity
        // item 1. For example, pager 1 with activity item 0 gives false. Both parent casts assume
        // this fragment is hosted in BusinessFragment inside MainActivity.
        return (fragment.getCurrentItem() == FRAGMENT_INDEX) && (activity.getCurrentItem() == 1);

    }
}

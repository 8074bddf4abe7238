/*
 * Deprecated tab that lists the cargo the current user has published, reusing
 * PlatformCargoFragment's loading, click routing and title update. It swaps in SendCargoAdapter,
 * fetches pages through searchMyCargoInfoList with the progress indicator off, and writes the
 * total count into tab 3 of the parent BusinessFragment.
 */
package com.drarilin.androidapp.ui.main.business;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.business.adapter.PlatformCargoAdapter;
import com.drarilin.androidapp.ui.main.business.adapter.SendCargoAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Paginator;

/**
 * 我发布的货物
 */
@Deprecated
public class MySendCargoFragment extends PlatformCargoFragment {

    @Override
    protected PlatformCargoAdapter generateCargoAdapter() {
        return new SendCargoAdapter(getActivity());
    }


    @Override
    protected void loadListData(long page, long pageSize, UICallBack<Paginator<CargoInfo>> callback) {
        RpcTaskManager rpcTaskManager = getRpcTaskManager();
        rpcTaskManager.enableProgress(false);
        ZxrApiUtil.searchMyCargoInfoList(rpcTaskManager, page, pageSize, callback);
    }

    /**
     * Replaces the base updateTitle, so the inherited onTaskSucceed puts the count on tab 3
     * instead of tab 0.
     */
    protected void updateTitle(BusinessFragment parent, long totalCount) {
        parent.setTabTitle(3, getString(R.string.send_cargo, totalCount));
    }

}

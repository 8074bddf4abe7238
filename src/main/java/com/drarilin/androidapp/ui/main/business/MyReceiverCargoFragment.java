/*
 * Deprecated tab that lists the cargo the current user has grabbed, reusing
 * PlatformCargoFragment's loading, click routing and title update. It swaps in
 * ReceiverCargoAdapter, fetches pages through searchMyGrabCargoInfoList with the progress
 * indicator off, and writes the total count into tab 2 of the parent BusinessFragment.
 */
package com.drarilin.androidapp.ui.main.business;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.business.adapter.PlatformCargoAdapter;
import com.drarilin.androidapp.ui.main.business.adapter.ReceiverCargoAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Paginator;

/**
 * 我揽到的货物
 */
@Deprecated
public class MyReceiverCargoFragment extends PlatformCargoFragment {

    @Override
    protected PlatformCargoAdapter generateCargoAdapter() {
        return new ReceiverCargoAdapter(getActivity());
    }

    @Override
    protected void loadListData(long page, long pageSize, UICallBack<Paginator<CargoInfo>> callback) {
        RpcTaskManager rpcTaskManager = getRpcTaskManager();
        rpcTaskManager.enableProgress(false);
        ZxrApiUtil.searchMyGrabCargoInfoList(rpcTaskManager, page, pageSize, callback);
    }

    /**
     * Replaces the base updateTitle, so the inherited onTaskSucceed puts the count on tab 2
     * instead of tab 0.
     */
    protected void updateTitle(BusinessFragment parent, long totalCount) {
        parent.setTabTitle(2, getString(R.string.receiver_cargo, totalCount));
    }

}

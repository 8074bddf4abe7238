/*
 * Fetches route totals for one user, target code and location level from the remote blue page
 * service. The constructor keeps the three inputs, and ExecuteTask passes them unchanged to one
 * remote query call, leaving the returned list in the public result field.
 */
package com.drarilin.androidapp.business.service.BluePageService;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.viewdata.BluePageData;
import com.branedor.xline.enums.LocationLevelDefine;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BluePageService;

import java.util.List;

public class Query extends InterfaceBase {

    private long userId;
    private String toCode;
    private LocationLevelDefine level;

    public List<RouteTotal> result;

    // 传递到前端的参数 开始   **********************************
    public BluePageData parentData;
    /**
     * This class never reads or writes these two fields, so they stay null unless the caller
     * assigns them, and then they stay with this object next to the result.
     */
    public BaseAdapter adapter;
    // 传递到前端的参数 结束   **********************************

    public Query(Handler notifyHandler, long userId, String toCode, LocationLevelDefine level) {
        super(notifyHandler);
        this.userId = userId;
        this.toCode = toCode;
        this.level = level;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        BluePageService bluePageService = RemoteInstance.getRemoteServices(BluePageService.class);

        this.result = bluePageService.query(userId,toCode,level);
    }
}

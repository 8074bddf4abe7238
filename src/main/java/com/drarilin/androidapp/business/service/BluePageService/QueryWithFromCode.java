/*
 * Fetches route totals for one user, target code and location level through the remote
 * queryWithFromCode call, which also receives a fixed from code literal. The constructor stores
 * the three inputs. ExecuteTask inserts the literal as the second argument and leaves the returned
 * list in result.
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

public class QueryWithFromCode  extends InterfaceBase {
    private long userId;
    private String toCode;
    private LocationLevelDefine level;

    public List<RouteTotal> result;

    // 传递到前端的参数 开始   **********************************
    public BluePageData parentData;
    /**
     * This class never touches these fields, so both stay null until the caller sets them, and
     * then they stay with this object next to the result.
     */
    public BaseAdapter adapter;
    // 传递到前端的参数 结束   **********************************

    public QueryWithFromCode(Handler notifyHandler, long userId, String toCode, LocationLevelDefine level) {
        super(notifyHandler);
        this.userId = userId;
        this.toCode = toCode;
        this.level = level;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        BluePageService bluePageService = RemoteInstance.getRemoteServices(BluePageService.class);

        this.result = bluePageService.queryWithFromCode(userId,"00275",toCode,level);
    }
}

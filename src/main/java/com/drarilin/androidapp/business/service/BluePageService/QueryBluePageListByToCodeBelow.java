/*
 * Fetches one page of blue pages between a from code and a to code through the service's
 * queryBluePageListByToCodeBelow call, and wraps each record as a BluePageSel. The constructor
 * keeps the five query inputs, and ExecuteTask passes them in the same order to the remote call.
 * It keeps the paginator in bluePageList and derives bluePageSelList from that paginator's
 * records.
 */
package com.drarilin.androidapp.business.service.BluePageService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.BluePageSel;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BluePageService;

import java.util.ArrayList;
import java.util.List;

public class QueryBluePageListByToCodeBelow extends InterfaceBase {
    private long userId;
    private String fromCode;
    private String toCode;

    private long page;
    private long size;

    public Paginator<BluePage> bluePageList;
    public List<BluePageSel> bluePageSelList;

    public QueryBluePageListByToCodeBelow(Handler notifyHandler, long userId,
                                          String fromCode, String toCode, long page, long size) {
        super(notifyHandler);
        this.userId = userId;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.page = page;
        this.size = size;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        BluePageService bluePageService = RemoteInstance
                .getRemoteServices(BluePageService.class);

        this.bluePageList = bluePageService.queryBluePageListByToCodeBelow(
                userId, fromCode, toCode, page, size);

        // The list is rebuilt from scratch on each run, and each wrapper sits at its record's
        // position in getRecords, so the third record becomes element 2.
        bluePageSelList = new ArrayList<>();
        for (BluePage bps : this.bluePageList.getRecords()) {
            bluePageSelList.add(new BluePageSel(bps));
        }
    }
}

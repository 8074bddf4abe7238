/*
 * Loads one page of blue pages for a user and target code from the remote service, and wraps each
 * record for selection use. ExecuteTask keeps the raw paginator in bluePageList, then builds
 * bluePageSelList from its records in the same order. After a run, both public fields describe the
 * same page.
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

public class QueryBluePageList extends InterfaceBase {

    private long user;
    private String toCode;

    private long page;
    private long size;

    public Paginator<BluePage> bluePageList;
    public List<BluePageSel> bluePageSelList;

    public QueryBluePageList(Handler notifyHandler, long user, String toCode,
                             long page, long size) {
        super(notifyHandler);
        this.user = user;
        this.toCode = toCode;
        this.page = page;
        this.size = size;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        BluePageService bluePageService = RemoteInstance
                .getRemoteServices(BluePageService.class);

        this.bluePageList = bluePageService.queryBluePageList(user, toCode,
                page, size);
        // A new list on each run keeps wrappers from an earlier page from mixing into this one.
        bluePageSelList = new ArrayList<>();
        for (BluePage bps : this.bluePageList.getRecords()) {
            bluePageSelList.add(new BluePageSel(bps));
        }
    }
}

/*
 * Fetches one page of blue pages for a user between a from code and a to code through the remote
 * queryBluePageListWhitSreach call, then wraps each returned record as a BluePageSel. The five
 * constructor inputs go to the call unchanged, in the order user, from, to, page, size. After a
 * run, bluePageList holds the raw page and bluePageSelList holds its wrapped records.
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

public class QueryBluePageListWhitSreach extends InterfaceBase {
    private long userId;
    private String fromCode;
    private String toCode;

    private long page;
    private long size;

    public Paginator<BluePage> bluePageList;
    public List<BluePageSel> bluePageSelList;

    public QueryBluePageListWhitSreach(Handler notifyHandler, long userId,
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

        this.bluePageList = bluePageService.queryBluePageListWhitSreach(userId,
                fromCode, toCode, page, size);
        // A fresh list on each run means a second run replaces the wrappers instead of adding to
        // those from the first run.
        bluePageSelList = new ArrayList<>();
        for (BluePage bps : this.bluePageList.getRecords()) {
            bluePageSelList.add(new BluePageSel(bps));
        }
    }
}

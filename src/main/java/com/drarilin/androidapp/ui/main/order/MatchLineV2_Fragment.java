/*
 * Shows the same matching list as MatchLineFragment, but pages come from
 * ZxrApiUtil.queryMatchLogisticsCompany, which takes the company name and the route from the
 * shared condition as separate arguments.
 */
package com.drarilin.androidapp.ui.main.order;

import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.xline.model.BluePage;

import java.util.List;

@SuppressWarnings("unused")
public class MatchLineV2_Fragment extends MatchLineFragment {
    @Override
    protected void search(final String keyword) {
        // Unlike the parent, a keyword search keeps the current route and leaves the marked
        // position as it is.
        condition.setCompanyName(keyword);
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    protected void loadDataImpl(final int page, final int size) {
        // 按地点、公司名称查询
        ZxrApiUtil.queryMatchLogisticsCompany(getRpcTaskManager(), this.condition.getCompanyName(), this.condition.getRoute(), page, size,
                new UIPageCallBack<BluePage>() {

                    @Override
                    public void onPageResult(long total, List<BluePage> datas) {
                        adapter.addData(datas, total);
                    }

                    @Override
                    public void onTaskStopped() {
                        adapter.stopRefreshing();
                    }

                }
        );
    }
}

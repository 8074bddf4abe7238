/*
 * Declares queries over the blue-page viewing records of one company, each limited to a start and
 * end Date. Four methods return one page of a Paginator chosen by pageIndex and pageSize, while
 * countViewMyPage takes the same company and time window but returns only a long total.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.BluePagePasser;
import com.branedor.xline.model.Paginator;

import java.util.Date;

/**
 * queryThisPagePasserViewer alone takes a boxed Long id, so its type admits null.
 */
public interface SnsService {

    // 谁看过我的蓝页
    public Paginator<BluePagePasser> queryViewBluePagePasser(long companyId, Date startTime, Date endTime, long pageIndex,
                                                             long pageSize);

    // 我看过的蓝页(包括各种类型的蓝页)
    public Paginator<BluePagePasser> queryMyPagePasser(long companyId, Date startTime, Date endTime, long pageIndex, long pageSize);

    // 谁看过我的蓝页浏览人
    public Paginator<BluePagePasser> queryThisPagePasserViewer(long companyId, Long bluePagePasserId, Date startTime, Date endTime,
                                                        long pageIndex, long pageSize);


    // 浏览我的蓝页的公司
    public Paginator<BluePage> queryViewMyPage(long companyId, Date startTime, Date endTime, long pageIndex, long pageSize);

    // 我被浏览的总数
    public long countViewMyPage(long companyId, Date startTime, Date endTime);
}

package com.branedor.xline.service;

import com.branedor.xline.enums.OsType;
import com.branedor.xline.model.HtmlUpdateInfo;
import com.branedor.xline.model.RepairBug;

public interface HtmlService {


    /**
     * The annotation sits above the Javadoc, so queryRepairBugUrl, which takes and returns a
     * RepairBug, is the replacement to use.
     */
    @Deprecated
    /**
     * 检测版本更新
     * @param osType
     * @param version
     * @return
     */
    public RepairBug getRepairBugUrl(OsType osType, String version);
    
    /**
     * 检测版本更新 返回JSON
     * @param userId
     * @param repairBug
     * @return
     */
    public RepairBug queryRepairBugUrl(long userId, RepairBug repairBug);

    /**
     * 请求更新信息上的数据
     * @param userId
     * @param version
     * @param appType
     * @return
     */
	HtmlUpdateInfo queryUpdateInfo(long userId, String version, String appType);
}

package com.branedor.xline.service;

import com.branedor.xline.model.StartTruckRoute;
import com.branedor.xline.model.UploadStartTruckRoute;

import java.util.List;

/**
 * 
 * 发车线路相关接口
 *
 */
public interface StartTruckRouteService {
    
    /**
     * 查询发车线路列表
     * @param companyId
     * @return
     */
    public List<StartTruckRoute> queryAllStartTruckRouteList(long companyId);
    
    /**
     * Has no doc comment. Unlike queryAllStartTruckRouteList, it takes only the company id, so the
     * current site is not passed in here by the caller.
     */
    public List<StartTruckRoute> queryCurrentSiteStartTruckRouteList(long companyId);
    
    /**
     * 删除发车线路
     * @param companyId
     * @param id
     */
    public void deleteStartTruckRoute(long companyId, long id);
    
    
    /**
     * 新增发车线路
     * @param companyId
     * @param route
     */
    public long addStartTruckRoute(long companyId, UploadStartTruckRoute route);
    
}

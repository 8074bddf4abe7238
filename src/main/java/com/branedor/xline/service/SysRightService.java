package com.branedor.xline.service;

import com.branedor.xline.model.SysModule;

import java.util.List;

/**
 * 系统权限相关接口
 */
public interface SysRightService {
    /**
     * 查找全部权限列表
     * 
     * @param companyId
     * @return
     */
    public List<SysModule> queryAllModuleList(long companyId);

    /**
     * 根据子用户id查找用户权限列表
     * 
     * @param companyId
     * @param childUserId
     * @return
     */
    public List<SysModule> queryModuleByChildUserId(long companyId, long childUserId);
}

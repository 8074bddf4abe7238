package com.branedor.xline.service;

import com.branedor.xline.model.OssBluePage;
import com.branedor.xline.model.OssRoute;
import com.branedor.xline.model.Site;

import java.util.HashMap;
import java.util.List;

/**
 * 类名: OssBluePageService
 */
public interface OssBluePageService {

	/**
	 * Takes a primitive long id, so a missing id must be handled before the call.
	 */
	public OssBluePage queryBluePageById(long id);
		
	/**
	 * Deletes the blue page with this id.
	 */
	public void deleteBluePage(long id);
		
	/**
	 * Sets the rank of the blue page mainId and records updateUserId as the user who changed it.
	 */
	public void updateRankForBluePage(long mainId, long rank, long updateUserId);
	
	/**
	 * 分页查询蓝页信息
	 * @param keyword
	 * @param isDelete
	 * @param cityCode
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public HashMap<String,Object> queryBluePageForPage(String keyword,String isDelete,String cityCode,int pageNo,int pageSize);
	
	/**
	 * 添加蓝页
	 * @param bluePage
	 * @return
	 */
	public long insertBluePage(OssBluePage bluePage);

	/**
	 * 添加蓝页和蓝页活动的站点，区间，线路信息
	 * @param bluePage
	 * @return
	 */
	public void insertBluePageWithDetail(OssBluePage bluePage);
	
	/**
	 * 修改蓝页
	 * @param bluePage
	 */
	public void updateBluePage(OssBluePage bluePage);

	/**
	 * 修改蓝页和蓝页活动的站点，区间，线路信息
	 * @param bluePage
	 * @return
	 */
	public void updateBluePageWithDetail(OssBluePage bluePage);

	
	/**
	 * 查询蓝页详情中的站点信息
	 * @param bluePageId
	 * @return
	 */
	public List<Site>	querySiteListByBluePageId(long bluePageId);
	
	/** 
	 * 查询蓝页详情中的线路信息
	 * @param bluePageId
	 * @return
	 */
	public List<OssRoute>	queryRouteListByBluePageId(long bluePageId);	
	
	/**
	 * 推广蓝页信息统计
	 * @param referrerCode
	 * @param timeStart
	 * @param timeEnd
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public HashMap<String,Object> queryBluePageStatForPage(String referrerCode,Long timeStart,Long timeEnd,int pageNo,int pageSize);
}

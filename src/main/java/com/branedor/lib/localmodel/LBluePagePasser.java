/*
 * Local model of a record of someone who viewed the current user's page, with two SnsService calls
 * that use the same time window, from exactly one week ago up to now. Each builder reads the user
 * id from UserCache, takes the current time, moves the calendar back one week and puts those
 * values into the call parameters. The converter turns remote BluePagePasser objects into this
 * class for the paged list.
 */
package com.branedor.lib.localmodel;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.xline.model.BluePagePasser;
import com.branedor.xline.service.SnsService;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

@RpcField(name = "com.branedor.xline.model.BluePagePasser")
public class LBluePagePasser implements Serializable {
	/**
	 * Used by queryWeekList to build instances from the remote model, with the annotation names
	 * linking each field to a name in that model.
	 */
	private static final ModelConverter<LBluePagePasser, BluePagePasser> converter = new ModelConverter<LBluePagePasser, BluePagePasser>(
			LBluePagePasser.class, BluePagePasser.class);
	
	@RpcField(name = "bluePage.id")
	public long id;
	@RpcField(name="bluePage.bossName")
	public String bossName;
	@RpcField(name="bluePage.bossPhone")
	public String bossPhone;
	@RpcField(name="bluePage.relatedCompanyId")
	public long companyId;
	@RpcField(name="bluePage.companyName")
	public String companyName;
	@RpcField(name="bluePage.bossAvatarUrl")
	public String bossAvaterUrl;
	public Date actTime;
	
	public static RpcOperation<?> countWeekTotal(UICallBack<Long> callback){
		long userId = UserCache.getUserId();
		Calendar calendar = Calendar.getInstance();	//此时打印它获取的是系统当前时间
		Date now = calendar.getTime();
		// now must be read before this add because add changes the calendar in place. For example,
		// a call at 10:00 on the 15th gives weekBefore at 10:00 on the 8th, seven days earlier.
		calendar.add(Calendar.WEEK_OF_YEAR, -1); //减一周
		Date weekBefore = calendar.getTime();
		return new RpcInvokeOperation<Long>().setService(SnsService.class)
				.setMethod("countViewMyPage")
				.setParams(userId,weekBefore,now).setCallback(callback);
	}
	
	/**
	 * start and size are passed after the time window unchanged, so they keep the meaning the
	 * remote paging expects.
	 */
	public static RpcOperation<?> queryWeekList(long start, long size, UIPageCallBack<LBluePagePasser> callback){
		long userId = UserCache.getUserId();
		Calendar calendar = Calendar.getInstance();	//此时打印它获取的是系统当前时间
		Date now = calendar.getTime();
		calendar.add(Calendar.WEEK_OF_YEAR, -1); //减一周
		Date weekBefore = calendar.getTime();
		
		return new RpcModelOperation<LBluePagePasser>(converter).setService(SnsService.class)
				.setMethod("queryMyPagePasser")
				.setParams(userId,weekBefore,now,start,size).setCallback(callback);
	}
}

package com.branedor.xline.service;

/**
 * Scheduled expiry jobs; each method takes a startId, a record id that a run begins from.
 */
public interface ExpiredService {

	/**
	 * 真实到期提醒 15天以上
	 */
	public void expiredWarn15Days(long startId);

	/**
	 * 真实到期提醒 1天以上(3-1天)
	 */
	public void expiredWarn1Days(long startId);
	
	/**
	 * 真实到期提醒 2天以上(5-2天)
	 */
	public void expiredWarn2Days(long startId);
	
	/**
	 * 真实到期提醒 3天以上(7-3天)
	 */
	public void expiredWarn3Days(long startId);
	
	/**
	 * 真实到期提醒 5天以上(10-5天)
	 */
	public void expiredWarn5Days(long startId);
	
	/**
	 * 初始化商品秒杀
	 */
	public void initShopSeckillCache(long startId);

	/**
	 * 过期取消未支付订单
	 */
	public void expiredShopOrderPay(long startId);
}

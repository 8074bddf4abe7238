package com.branedor.xline.enums;

/**
 * 配载排序
 */
public enum TruckLoadingSort {
	StartTimeDesc,	//发车时间倒序
	StartTimeAsc	//发车时间正序
}

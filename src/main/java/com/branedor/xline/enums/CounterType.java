/*
 * What a like or view count is added to: a blue page or cargo info.
 */
package com.branedor.xline.enums;

/**
 * 添加点赞/浏览次数类型(1-蓝页/2-货源信息)
 * 
 */
public enum CounterType {
	BluePage, CargoInfo
}

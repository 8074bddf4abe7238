/*
 * Who an evaluation targets: a logistics company or a driver.
 */
package com.branedor.xline.enums;

/**
 * 评价对象类型(1-物流公司，2-司机)
 * 
 */
public enum EvaluationTargetType {
	Company, Driver
}

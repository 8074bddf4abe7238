/*
 * Plain record of one fee line: a subject, two Long amounts, holder, opter and a Date, each passed
 * through its accessors unchanged. The Date is stored by reference, so later changes to that
 * object show up here.
 */
package com.drarilin.androidapp.business.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 运单详情中一条费用的收付记录：科目、应收（付）、实收（付）、经手人、操作人、时间
 */
public class FeeOptInfo implements Serializable {

	private static final long serialVersionUID = -2786915043452630418L;

	private String subjectName;
	/**
	 * fee and realFee are boxed, so null means unset; unboxing a null in arithmetic throws
	 * NullPointerException.
	 */
	private Long fee;
	private Long realFee;
	private String holder;
	private String opter;
	private Date time;

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public Long getFee() {
		return fee;
	}

	public void setFee(Long fee) {
		this.fee = fee;
	}

	public Long getRealFee() {
		return realFee;
	}

	public void setRealFee(Long realFee) {
		this.realFee = realFee;
	}

	public String getHolder() {
		return holder;
	}

	public void setHolder(String holder) {
		this.holder = holder;
	}

	public String getOpter() {
		return opter;
	}

	public void setOpter(String opter) {
		this.opter = opter;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}

/*
 * Holds chart data for a customer analysis: a list of date labels for the time axis, a list of
 * cargo totals and one maximum value. Nothing here keeps the two lists the same length or checks
 * maxNum against them.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户贡献分析(运量)。
 * */
public class CustomerAnalysisInfo extends BaseModel {

	private static final long serialVersionUID = -6400027475023556811L;
	
	private Long maxNum;			//每个量查询结果中的最大值
	/**
	 * Both lists start empty rather than null, so a getter returns a usable list before any setter
	 * runs; a setter can still replace either one with null.
	 */
	private List<String> dateList = new ArrayList<String>();	//标准步长时间轴
	private List<Long> cargoTotalList = new ArrayList<Long>();	//单项数据

	public Long getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(Long maxNum) {
		this.maxNum = maxNum;
	}

	public List<String> getDateList() {
		return dateList;
	}

	public void setDateList(List<String> dateList) {
		this.dateList = dateList;
	}

	public List<Long> getCargoTotalList() {
		return cargoTotalList;
	}

	public void setCargoTotalList(List<Long> cargoTotalList) {
		this.cargoTotalList = cargoTotalList;
	}

}

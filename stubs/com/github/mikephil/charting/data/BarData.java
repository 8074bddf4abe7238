// Stand-in for MPAndroidChart's BarData: the x labels and the bar series of a BarChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
	private final List<String> xVals;
	private final List<BarDataSet> dataSets;
	private float valueTextSize = 10f;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<BarDataSet>() : dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<BarDataSet> getDataSets() {
		return dataSets;
	}

	/** In sp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	/**
	 * This starts at 0, so all-negative data gives 0, while MPAndroidChart gives the largest
	 * value.
	 */
	public float getYMax() {
		float max = 0;
		for (BarDataSet s : dataSets)
			for (BarEntry e : s.getYVals())
				max = Math.max(max, e.getVal());
		return max;
	}
}

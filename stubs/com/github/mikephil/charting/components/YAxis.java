// Stand-in for MPAndroidChart's YAxis: the value scale of a chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	private int labelCount = 6;
	private boolean forceLabels;
	private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
	private float spaceTop = 10f;

	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, count);
		forceLabels = force;
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setPosition(YAxisLabelPosition position) {
		this.position = position;
	}

	public YAxisLabelPosition getLabelPosition() {
		return position;
	}

	/** Room kept above the highest bar, in percent of the highest value. */
	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	public float getSpaceTop() {
		return spaceTop;
	}

	public enum YAxisLabelPosition {
		OUTSIDE_CHART, INSIDE_CHART
	}
}

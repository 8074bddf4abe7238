// Stand-in for MPAndroidChart's BarDataSet: a series of bars with its colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
	private final List<BarEntry> entries;
	private final String label;
	private int color = Color.rgb(140, 234, 255);
	private float barSpacePercent = 15f;
	private boolean drawValues = true;

	public BarDataSet(List<BarEntry> entries, String label) {
		this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
		this.label = label;
	}

	public List<BarEntry> getYVals() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** Gap beside each bar, in percent of its slot. */
	public void setBarSpacePercent(float percent) {
		barSpacePercent = percent;
	}

	public float getBarSpace() {
		return barSpacePercent / 100f;
	}

	public void setDrawValues(boolean draw) {
		drawValues = draw;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}
}

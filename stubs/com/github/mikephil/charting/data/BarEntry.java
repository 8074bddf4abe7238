// Stand-in for MPAndroidChart's BarEntry: one bar's value at a position of the x labels.
package com.github.mikephil.charting.data;

public class BarEntry {
	private final float val;
	private final int xIndex;

	public BarEntry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}

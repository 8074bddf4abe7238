// Stand-in for MPAndroidChart's axis settings shared by XAxis and YAxis.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
	boolean enabled = true;
	boolean drawGridLines = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDrawGridLines(boolean draw) {
		drawGridLines = draw;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}
}

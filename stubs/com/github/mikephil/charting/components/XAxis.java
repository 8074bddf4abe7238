// Stand-in for MPAndroidChart's XAxis: where the labels of the bars go.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	private XAxisPosition position = XAxisPosition.TOP;
	private int spaceBetweenLabels = 4;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	/** Labels left out between two shown ones when they would crowd. */
	public void setSpaceBetweenLabels(int space) {
		spaceBetweenLabels = space;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	public enum XAxisPosition {
		TOP, BOTTOM
	}
}

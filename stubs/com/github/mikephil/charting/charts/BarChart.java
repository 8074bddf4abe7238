// Stand-in for MPAndroidChart's BarChart: a plain view drawing the bars of its BarData over a value scale, with the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Unlike MPAndroidChart's BarChart, this one only paints a still picture on a plain View. It takes
 * no touch, so it never scrolls or zooms. It also draws no legend, no grid lines and no right
 * axis, whatever their settings say.
 */
public class BarChart extends View {
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private BarData data;
	private String description = "";
	private String noDataText = "No chart data available.";
	private String noDataTextDescription;
	private boolean drawValueAboveBar = true;
	private boolean drawBarShadow;
	private boolean drawGridBackground = true;
	private boolean pinchZoom;
	private int maxVisibleValueCount = 100;

	public BarChart(Context context) {
		this(context, null);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDrawBarShadow(boolean draw) {
		drawBarShadow = draw;
	}

	public void setDrawValueAboveBar(boolean above) {
		drawValueAboveBar = above;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Values are written on the bars only while no more than this many bars show. */
	public void setMaxVisibleValueCount(int count) {
		maxVisibleValueCount = count;
	}

	/**
	 * This flag is kept but never read in this stub, while in MPAndroidChart it lets a pinch scale
	 * both axes together.
	 */
	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setDrawGridBackground(boolean draw) {
		drawGridBackground = draw;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	public BarData getData() {
		return data;
	}

	public void clear() {
		data = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), text = 11 * density;
		paint.setTextSize(text);
		paint.setTextAlign(Paint.Align.CENTER);
		if (data == null || data.getXVals().isEmpty()) {
			paint.setColor(Color.rgb(247, 189, 51));
			canvas.drawText(noDataText, w / 2, h / 2, paint);
			if (noDataTextDescription != null)
				canvas.drawText(noDataTextDescription, w / 2, h / 2 + text * 1.5f, paint);
			return;
		}
		if (drawGridBackground)
			canvas.drawColor(Color.rgb(240, 240, 240));
		float left = axisLeft.isEnabled() ? 4 * text : text, right = w - text;
		float top = text, bottom = h - 2 * text;
		float max = data.getYMax() * (1 + axisLeft.getSpaceTop() / 100f);
		if (max <= 0)
			max = 1;
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(density);
		canvas.drawLine(left, bottom, right, bottom, paint);
		if (axisLeft.isEnabled()) {
			canvas.drawLine(left, top, left, bottom, paint);
			// The left labels always go outside the axis line, since the YAxis label position is
			// ignored here, unlike MPAndroidChart, which honours INSIDE_CHART.
			paint.setTextAlign(Paint.Align.RIGHT);
			int n = axisLeft.getLabelCount();
			for (int i = 0; i < n; i++) {
				float v = max * i / (n - 1), y = bottom - (bottom - top) * i / (n - 1);
				canvas.drawText(format(v), left - density * 3, y + text / 3, paint);
			}
		}
		List<String> xs = data.getXVals();
		float slot = (right - left) / xs.size();
		paint.setTextAlign(Paint.Align.CENTER);
		int every = xs.size() * 3 * text > right - left ? xAxis.getSpaceBetweenLabels() + 1 : 1;
		for (int i = 0; i < xs.size(); i += every)
			canvas.drawText(xs.get(i), left + slot * (i + 0.5f), xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + text * 1.2f : top, paint);
		int sets = data.getDataSets().size();
		int bars = 0;
		for (BarDataSet s : data.getDataSets())
			bars += s.getYVals().size();
		for (int k = 0; k < sets; k++) {
			BarDataSet set = data.getDataSets().get(k);
			float space = slot * set.getBarSpace(), barW = (slot - space) / sets;
			for (BarEntry e : set.getYVals()) {
				float x0 = left + slot * e.getXIndex() + space / 2 + barW * k;
				float y = bottom - (bottom - top) * e.getVal() / max;
				if (drawBarShadow) {
					paint.setColor(Color.rgb(215, 215, 215));
					canvas.drawRect(x0, top, x0 + barW, bottom, paint);
				}
				paint.setColor(set.getColor());
				canvas.drawRect(x0, y, x0 + barW, bottom, paint);
				if (set.isDrawValuesEnabled() && bars <= maxVisibleValueCount) {
					paint.setColor(Color.DKGRAY);
					paint.setTextSize(data.getValueTextSize() * density);
					canvas.drawText(format(e.getVal()), x0 + barW / 2, drawValueAboveBar ? y - density * 3 : y + text, paint);
					paint.setTextSize(text);
				}
			}
		}
		if (description != null && description.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, right, h - density * 2, paint);
		}
	}

	private static String format(float v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.2f", v);
	}
}

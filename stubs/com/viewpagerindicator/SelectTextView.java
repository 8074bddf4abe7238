// Stand-in for the tab view of the project's ViewPagerIndicator fork: a tab title, underlined while its page shows; a tab with a select listener opens a choice when tapped again.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

public class SelectTextView extends TextView {
	static final int COLOR_SELECTED = Color.rgb(0xFF, 0x6D, 0x00);
	static final int COLOR_NORMAL = Color.rgb(0x33, 0x33, 0x33);
	private final Paint paint = new Paint();
	private final int index;
	TabSelectClickListener selectClickListener;

	public SelectTextView(Context context, int index) {
		super(context);
		this.index = index;
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setTextSize(15);
		setTextColor(COLOR_NORMAL);
		paint.setColor(COLOR_SELECTED);
	}

	/** The position of this tab's page. */
	public int getIndex() {
		return index;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			float h = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(0, getHeight() - h, getWidth(), getHeight(), paint);
		}
	}

	public interface TabSelectClickListener {
		void onSelectClick(SelectTextView selectTextView);
	}
}

/*
 * Vertical letter index beside a contact list. onDraw splits the height into 27 equal bands for #
 * and A to Z, and onTouchEvent maps the touch y to a band. While pressed, the letter shows in the
 * optional text view, and if the list's adapter, unwrapped from any header wrapper, is a
 * SectionIndexer, the list jumps to that letter's section. Lifting or cancelling hides the text
 * view.
 */
package com.drarilin.androidapp.ui.framwork.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 通讯录右侧的字母条：按住某个字母时列表跳到该字母开头的第一项（列表适配器须实现SectionIndexer），
 * 并在setTextView给出的控件上显示该字母
 */
public class SideBar extends View {

	/**
	 * 27 entries; their order fixes which band draws and selects which letter.
	 */
	private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private ListView listView;
	private TextView textView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With height 540 each band is 20 px: y = 250 gives 250 / 540 * 27 = 12.5, truncated to
		// index 12, letter L.
		int idx = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamping keeps drags above or below the view on # or Z instead of indexing outside the
		// array.
		idx = Math.max(0, Math.min(LETTERS.length - 1, idx));
		// Release or cancel only hides the letter; the list keeps where it jumped.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		char letter = LETTERS[idx];
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(letter));
		}
		if (listView != null) {
			ListAdapter adapter = listView.getAdapter();
			int headers = 0;
			if (adapter instanceof HeaderViewListAdapter) {
				headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SectionIndexer) {
				// The letter's char code is passed as the section index, so the adapter's
				// getPositionForSection must accept char codes, 65 for A.
				int position = ((SectionIndexer) adapter).getPositionForSection(letter);
				if (position != -1) {
					// Section positions count only the wrapped adapter's rows, while ListView
					// positions include header rows, so the header count is added.
					listView.setSelection(position + headers);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Float division spreads the letters evenly even when the height is not a multiple of 27.
		float itemHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Each baseline sits a quarter band above its band's bottom: with 20 px bands, # is
			// drawn at y 15 and A at 35.
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
		}
	}
}

/*
 * ListView where a long press starts a drag, but only once a DropListener is set. The pressed row
 * dims and follows the finger; on release the row under the finger is the target passed to drop.
 * dragFrom and dragView hold the drag; while one is active every touch is consumed here instead of
 * reaching ListView, and endDrag restores the row and clears both.
 */
package com.drarilin.androidapp.ui.framwork.customview.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可拖动排序的列表：长按一项开始拖动，松手处的位置即新位置，由DropListener.drop(from, to)交给调用者调整数据
 */
public class DragSortListView extends ListView {

	private DropListener dropListener;
	/**
	 * INVALID_POSITION means no drag is active.
	 */
	private int dragFrom = INVALID_POSITION;
	private View dragView;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a listener the long press is not consumed and no drag starts.
				if (dropListener == null) {
					return false;
				}
				dragFrom = position;
				dragView = view;
				view.setAlpha(0.5f);
				return true;
			}
		});
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (dragView != null) {
					// Shifts the row so its center follows the finger: a row at top 100 and height
					// 60 with y = 200 moves by 200 - 100 - 30 = 70.
					dragView.setTranslationY(ev.getY() - dragView.getTop() - dragView.getHeight() / 2f);
				}
				return true;
			case MotionEvent.ACTION_UP:
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == INVALID_POSITION) {
					// Released outside any row: above the list means the first row, anything else
					// the last.
					to = ev.getY() < 0 ? 0 : getCount() - 1;
				}
				// from is copied first because endDrag resets dragFrom.
				int from = dragFrom;
				endDrag();
				// Dropping back on the starting row calls no listener.
				if (to != from && dropListener != null) {
					dropListener.drop(from, to);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				endDrag();
				return true;
		}
		return true;
	}

	private void endDrag() {
		if (dragView != null) {
			dragView.setAlpha(1f);
			dragView.setTranslationY(0);
		}
		dragView = null;
		dragFrom = INVALID_POSITION;
	}

	public interface DropListener {
		void drop(int from, int to);
	}
}

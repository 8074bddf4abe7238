/*
 * A horizontal scroller that, for each touch gesture, decides whether to handle the drag itself or
 * leave it to its parent, and broadcasts its scroll offset through ScrollViewObserver.
 * onTouchEvent records the raw ACTION_DOWN position and measures distance from it until either
 * axis passes the touch slop. After that it scrolls only if the vertical distance stayed within
 * the slop, and it clears isInvokeClick so callers can tell a drag from a click. Each scroll
 * change is passed to every registered listener with the vertical offset forced to 0.
 */
package com.branedor.lib.ui.view.zxrtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 横向滚动的表格
 *
 */
public class ZxrTableHSV extends HorizontalScrollView {
	/**
	 * Public and created eagerly, so addListener works right after construction.
	 */
	public ScrollViewObserver mScrollViewObserver = new ScrollViewObserver();
	float last_x = 0.0f;//最后更新触摸位置的x坐标
	float last_y = 0.0f;//最后更新触摸位置的y坐标
	private int y_moveSlop;// 每次触摸后，上下滑动的距离
	private int x_moveSlop;// 每次触摸后，左右滑动的距离
	private int mTouchSlop;// 通过ViewConfiguration的getScaledTouchSlop()来获取，判断为滑动的最小距离，主要用于处理左右和上下滑动冲突
	private boolean isInvokeClick = true;// 本组件的点击事件是否应被调用

	public ZxrTableHSV(Context context) {
		super(context);
		initTouchSlop(context);
	}

	public ZxrTableHSV(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	public ZxrTableHSV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop(context);
	}

	private void initTouchSlop(Context context) {
		// The slop comes from the platform and is scaled for screen density.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean isInvokeClick() {
		return isInvokeClick;
	}

	public void setInvokeClick(boolean isInvokeClick) {
		this.isInvokeClick = isInvokeClick;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				isInvokeClick = true;
				y_moveSlop = 0;
				x_moveSlop = 0;
				last_x = ev.getRawX();
				last_y = ev.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// The distances stop updating once either one passes the slop, so the choice made
				// at that moment holds for the rest of the gesture. With a slop of 8, a move of 20
				// across and 3 down scrolls and returns true. A move of 3 across and 12 down
				// returns false without scrolling.
				if(x_moveSlop > mTouchSlop || y_moveSlop > mTouchSlop) {
					// 已判断为滑动：上下移动的距离大于判断为滑动的最小距离时不处理，交给父View
					isInvokeClick = false;
					boolean result = false;
					if(y_moveSlop <= mTouchSlop) {
						super.onTouchEvent(ev);
						result = true;
					}
					return result;
				}else {
					// Both distances are measured from the down point, not from the previous move.
					y_moveSlop = Math.abs((int) (ev.getRawY() - last_y));
					x_moveSlop = Math.abs((int) (ev.getRawX() - last_x));
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// 手指抬起之后要把moveslop变为0
				y_moveSlop = 0;
				x_moveSlop = 0;
				break;
			}
		}
		// Down, up and moves still under the slop go to the normal HorizontalScrollView handling.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (mScrollViewObserver != null) {
			// The vertical offset is replaced by 0 so listeners follow only horizontal scrolling.
			mScrollViewObserver.notifyOnScrollChanged(l, 0, oldl, oldt);
		}
	}

	public void addListener(OnScrollChangedListener l) {
		mScrollViewObserver.addListener(l);
	}

	public void removeListener(OnScrollChangedListener l) {
		mScrollViewObserver.removeListener(l);
	}

	public static class ScrollViewObserver {
		List<OnScrollChangedListener> mList = new ArrayList<OnScrollChangedListener>();

		public void addListener(OnScrollChangedListener l) {
			mList.add(l);
		}

		public void removeListener(OnScrollChangedListener l) {
			mList.remove(l);
		}

		/**
		 * The last notified offsets are kept so notifyScrollByPosition can replay them to the
		 * listeners.
		 */
		private int l = 0;
		private int t = 0;
		private int oldl = 0;
		private int oldt = 0;

		public void notifyScrollByPosition(int position) {
			if (null != mList && 0 != mList.size()) {
				notifyOnScrollChanged(l, t, oldl, oldt);
			}
		}

		public void notifyOnScrollChanged(int l, int t, int oldl, int oldt) {
			this.l = l;
			this.t = t;
			this.oldl = oldl;
			this.oldt = oldt;
			if (null != mList) {
				for (int i = 0; i < mList.size(); i++) {
					// Null entries in the list are skipped rather than called.
					if (null != mList.get(i)) {
						mList.get(i).onScrollChanged(l, t, oldl, oldt);
					}
				}
			}
		}
	}

	public interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}

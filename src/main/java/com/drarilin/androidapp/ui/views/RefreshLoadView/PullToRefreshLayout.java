/*
 * A frame layout that moves its Pullable child down or up as the user drags, with a tip text above
 * or below it. dispatchTouchEvent tracks the drag in pullDownY or pullUpY and in a small state
 * machine. Releasing past refreshDist holds the content at that distance and calls onRefresh or
 * onLoadMore. The caller must then call refreshFinish or loadmoreFinish to return to rest, and
 * update applies the offsets and tip texts after each change.
 */
package com.drarilin.androidapp.ui.views.RefreshLoadView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 下拉刷新/上拉加载更多的布局。内容是第一个实现Pullable的子控件：它在顶端时可下拉，
 * 在底端时可上拉；拉过refreshDist松手即开始刷新或加载，结束时调refreshFinish或loadmoreFinish。
 */
public class PullToRefreshLayout extends FrameLayout {

	/** 刷新/加载结果 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;

	/**
	 * One of the five private states. Moves change the offsets only while the state is INIT or one
	 * of the two release states.
	 */
	private int state = INIT;
	private OnRefreshListener listener;
	private View pullableView;
	private TextView headView;
	private TextView footView;
	private float lastY;
	/**
	 * Positive while pulled down, and pullUpY is negative while pulled up; at most one of them is
	 * non-zero at a time.
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * 60 dp in pixels; also the height of each tip view.
	 */
	private float refreshDist;
	private boolean pulling = false;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		headView = newTipView(Gravity.TOP);
		footView = newTipView(Gravity.BOTTOM);
	}

	private TextView newTipView(int gravity) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.pull_tip_text_ui));
		tv.setVisibility(GONE);
		// The tip views are added in the constructor and are not Pullable, so getPullable skips
		// them.
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist, gravity));
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	private Pullable getPullable() {
		// The first Pullable child is cached. If none is found, the lookup repeats on the next
		// event and touches pass through unchanged.
		if (pullableView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof Pullable) {
					pullableView = getChildAt(i);
					break;
				}
			}
		}
		return (Pullable) pullableView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Pullable pullable = getPullable();
		if (pullable == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Finger movement is halved, so the content moves half as far as the finger: with
				// refreshDist at 120 px, a 240 px downward drag reaches RELEASE_TO_REFRESH.
				float dy = (ev.getY() - lastY) / 2;
				lastY = ev.getY();
				if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
					// A pull down starts only when nothing is pulled up. It continues while
					// pullDownY is positive, so the user can drag back up, and it never goes below
					// zero; pulling up mirrors this with negative values.
					if (pullUpY == 0 && (pullDownY > 0 || (dy > 0 && pullable.canPullDown()))) {
						pullDownY = Math.max(0, pullDownY + dy);
						state = pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT;
						pulling = true;
					} else if (pullDownY == 0 && (pullUpY < 0 || (dy < 0 && pullable.canPullUp()))) {
						pullUpY = Math.min(0, pullUpY + dy);
						state = -pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT;
						pulling = true;
					}
					if (pulling) {
						update();
						// The content must not scroll or click while it is being pulled.
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release past the threshold holds the content at exactly refreshDist while the
				// refresh runs.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					pullDownY = refreshDist;
					update();
					if (listener != null) {
						listener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD) {
					state = LOADING;
					pullUpY = -refreshDist;
					update();
					if (listener != null) {
						listener.onLoadMore(this);
					}
				} else if (state == INIT) {
					pullDownY = 0;
					pullUpY = 0;
					update();
				}
				break;
		}
		super.dispatchTouchEvent(ev);
		// Always reports the event as handled, so the rest of the gesture keeps coming to this
		// layout.
		return true;
	}

	/**
	 * 刷新结束，result为SUCCEED或FAIL
	 */
	public void refreshFinish(int result) {
		finish(result);
	}

	/**
	 * 加载更多结束，result为SUCCEED或FAIL
	 */
	public void loadmoreFinish(int result) {
		finish(result);
	}

	/**
	 * Both finish methods reset the state and offsets in the same way, whichever result is passed.
	 */
	private void finish(int result) {
		state = INIT;
		pullDownY = 0;
		pullUpY = 0;
		update();
	}

	private void update() {
		if (pullableView != null) {
			pullableView.setTranslationY(pullDownY + pullUpY);
		}
		headView.setVisibility(pullDownY > 0 ? VISIBLE : GONE);
		// At rest the head view is shifted a full refreshDist above its top position; at a pull of
		// refreshDist it sits fully in place. The foot view mirrors this at the bottom.
		headView.setTranslationY(pullDownY - refreshDist);
		headView.setText(state == REFRESHING ? R.string.pull_refreshing_ui
				: state == RELEASE_TO_REFRESH ? R.string.pull_release_refresh_ui : R.string.pull_to_refresh_ui);
		footView.setVisibility(pullUpY < 0 ? VISIBLE : GONE);
		footView.setTranslationY(pullUpY + refreshDist);
		footView.setText(state == LOADING ? R.string.pull_loading_ui
				: state == RELEASE_TO_LOAD ? R.string.pull_release_load_ui : R.string.pull_up_load_ui);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}

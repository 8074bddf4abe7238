/*
 * Pull distances live in layout parameters: the header's height and the footer content's bottom
 * margin grow by finger movement divided by OFFSET_RADIO. One Scroller animates whichever of the
 * two scrollBack names back to rest, through computeScroll. On a move, onTouchEvent feeds a drag
 * at the top to the header and one at the bottom to the footer; on lift it starts a refresh or
 * load-more when past its threshold. refreshing and loadingMore block repeat callbacks until
 * stopRefresh or stopLoadMore. The view is its own scroll listener to track totalItemCount and
 * forwards events to the caller's listener.
 */
package com.branedor.lib.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.branedor.lib.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。
 * 下拉超过头部高度后松开调用{@link IXListViewListener#onRefresh()}，刷新完成后调用stopRefresh；
 * 在列表底部上拉超过LOAD_MORE_DISTANCE或点击底部时调用{@link IXListViewListener#onLoadMore()}，
 * 加载完成后调用stopLoadMore。刷新与加载各自进行中时不会重复触发。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部/底部伸出距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过该距离（像素）松开即加载更多 */
	private static final int LOAD_MORE_DISTANCE = 50;
	private static final int SCROLL_DURATION = 400;
	/**
	 * scrollBack tells computeScroll whether the scroller's values are header heights or footer
	 * margins.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;

	/**
	 * Shared by header and footer: normal shows the pull hint, ready means releasing now triggers
	 * the action, loading shows progress.
	 */
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	/**
	 * -1 means no drag baseline; it is reset on lift so the next gesture starts fresh.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;
	private OnScrollListener scrollListener;
	private IXListViewListener listener;

	private LinearLayout headerView;
	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * The natural height of the header content: the distance a pull must exceed, and the height
	 * kept while refreshing.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean refreshing;

	private LinearLayout footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean enablePullLoad;
	private boolean loadingMore;
	private boolean footerAdded;

	/**
	 * Taken from onScroll, which counts the header and footer rows, so totalItemCount - 1 is the
	 * footer's position.
	 */
	private int totalItemCount;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The super setter is needed because this class's override only stores the listener.
		super.setOnScrollListener(this);

		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部：外层高度随下拉变化，内容贴底显示；列表按不定高度测量头部，故放在包裹它的容器里，未下拉时高0
		LinearLayout headerWrapper = new LinearLayout(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, headerWrapper, false);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// Height 0 hides the header until it is pulled; this layout height is what every later
		// pull and animation writes.
		headerWrapper.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerWrapper, null, false);
		// Measured without constraints because the header itself is 0 high; the result becomes the
		// pull threshold.
		headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerContent.getMeasuredHeight();
		setHeaderState(STATE_NORMAL);

		footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部必须在设置适配器之前加入，且只加入一次
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否允许下拉刷新；关闭时收起刷新中的头部 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE keeps the content's space, so the header still opens when pulled but shows
		// nothing.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable && refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			// Only a header animation is stopped; a running footer animation continues.
			if (scrollBack == SCROLL_BACK_HEADER) {
				scroller.forceFinished(true);
			}
			setHeaderVisibleHeight(0);
		}
	}

	/** 是否允许加载更多；不允许时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			// Enabling also clears loadingMore, so a load-more that is still pending no longer
			// blocks the next one.
			loadingMore = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			// The footer row stays in the list with its content gone; a click still reaches
			// startLoadMore, which returns because enablePullLoad is false.
			footerContent.setVisibility(View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** 显示上次刷新时间 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/** 刷新完成：收起头部 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			// With refreshing already cleared, resetHeaderHeight animates the header to 0 rather
			// than to headerHeight.
			resetHeaderHeight();
		}
	}

	/** 加载完成：底部恢复为可点击状态 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 头部显示为刷新中（不回调监听器），由调用者自行加载，完成后调用stopRefresh；未开启下拉刷新时不显示 */
	public void showRefreshing() {
		if (!enablePullRefresh) {
			return;
		}
		refreshing = true;
		setHeaderState(STATE_LOADING);
		setHeaderVisibleHeight(headerHeight);
	}

	/** 加载更多；未开启加载更多或正在加载时不执行 */
	private void startLoadMore() {
		if (!enablePullLoad || loadingMore) {
			return;
		}
		loadingMore = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		headerHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderVisibleHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		// Clamped at 0, so pushing back up past the top cannot make the height negative.
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// Example: a 90 px finger move grows the header by 90 / 1.8 = 50 px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (enablePullRefresh && !refreshing) {
			setHeaderState(getHeaderVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned at its top while the header changes height.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// Nothing to animate when the header is closed, or while refreshing at or below
		// headerHeight, where it stays at its loading height.
		if (height == 0 || (refreshing && height <= headerHeight)) {
			return;
		}
		// Example: refreshing with the header pulled to 150 and headerHeight 60 animates from 150
		// down to 60; otherwise it shrinks to 0.
		int finalHeight = refreshing ? headerHeight : 0;
		scrollBack = SCROLL_BACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int margin = getFooterBottomMargin() + (int) delta;
		if (enablePullLoad && !loadingMore) {
			// Example: a margin of 60 exceeds the 50 px threshold, so the hint shows ready.
			setFooterState(margin > LOAD_MORE_DISTANCE ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int margin = getFooterBottomMargin();
		if (margin > 0) {
			scrollBack = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move that arrives without a preceding down still gets a baseline.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep the delta unaffected by the list moving under the
			// finger.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, a downward move, or any move while the header is open, resizes the
			// header; upward moves with the header closed fall through to the footer check, so a
			// short list showing both ends can use either.
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉或收回头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than down and move ends the drag here.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// The refresh is decided before resetHeaderHeight, so the header animates to
				// headerHeight instead of collapsing to 0.
				if (enablePullRefresh && !refreshing && getHeaderVisibleHeight() > headerHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// Reads the margin before resetFooterHeight starts shrinking it.
				if (enablePullLoad && getFooterBottomMargin() > LOAD_MORE_DISTANCE) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Always passed on so the list still scrolls normally.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLL_BACK_HEADER) {
				// The scroller's y value stands for the header height or the footer margin, not a
				// scroll offset.
				setHeaderVisibleHeight(scroller.getCurrY());
			} else {
				setFooterBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored rather than installed, so the internal listener stays in place and forwards to
		// it.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

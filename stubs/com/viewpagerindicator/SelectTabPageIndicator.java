// Stand-in for the project's ViewPagerIndicator fork SelectTabPageIndicator: a row of tabs, one per page of a ViewPager; a tap switches the page.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class SelectTabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private final LinearLayout tabs;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;
	private final Map<Integer, SelectTextView.TabSelectClickListener> selectClickListeners = new HashMap<Integer, SelectTextView.TabSelectClickListener>();

	private final OnClickListener tabClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectTextView tab = (SelectTextView) v;
			boolean wasSelected = tab.getIndex() == viewPager.getCurrentItem();
			setCurrentItem(tab.getIndex());
			if (wasSelected && tab.selectClickListener != null)
				tab.selectClickListener.onSelectClick(tab);
		}
	};

	public SelectTabPageIndicator(Context context) {
		this(context, null);
	}

	public SelectTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabs = new LinearLayout(context);
		addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view)
			return;
		if (view.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		viewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/** Rebuilds the tabs from the adapter's titles and icons. */
	@Override
	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		IconPagerAdapter icons = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		for (int i = 0; i < adapter.getCount(); i++) {
			SelectTextView tab = new SelectTextView(getContext(), i);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			int icon = icons == null ? 0 : icons.getIconResId(i);
			if (icon != 0)
				tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			tab.selectClickListener = selectClickListeners.get(i);
			tab.setFocusable(true);
			tab.setOnClickListener(tabClick);
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		if (selectedIndex >= adapter.getCount())
			selectedIndex = adapter.getCount() - 1;
		setCurrentItem(Math.max(0, viewPager.getCurrentItem()));
		requestLayout();
	}

	/** Listeners for tabs (by position) that open a choice when tapped while their page shows. */
	public void setTabSelectClickListener(Map<Integer, SelectTextView.TabSelectClickListener> listeners) {
		selectClickListeners.clear();
		if (listeners != null)
			selectClickListeners.putAll(listeners);
		for (int i = 0; i < tabs.getChildCount(); i++)
			((SelectTextView) tabs.getChildAt(i)).selectClickListener = selectClickListeners.get(i);
	}

	public void setTabTitile(int index, CharSequence title) {
		if (index >= 0 && index < tabs.getChildCount())
			((SelectTextView) tabs.getChildAt(index)).setText(title);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		selectedIndex = item;
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabs.getChildCount(); i++)
			tabs.getChildAt(i).setSelected(i == item);
		if (item >= 0 && item < tabs.getChildCount()) {
			final View tab = tabs.getChildAt(item);
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		if (position != selectedIndex)
			setCurrentItem(position);
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}

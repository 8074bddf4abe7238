// Stand-in for ConvenientBanner: a pager of banner pages with dots below, turning to the next page on a timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<T> data = new ArrayList<T>();
	private CBViewHolderCreator<? extends Holder<T>> creator;
	private OnItemClickListener itemClickListener;
	private int[] indicatorIds;
	private long turningTime;
	private boolean turning;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (!turning || data.isEmpty())
				return;
			// After the last page, the timer jumps back to page 0. Swiping stops at either end.
			// ConvenientBanner itself can loop the pager endlessly in both directions.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
			postDelayed(this, turningTime);
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots();
			}
		});
	}

	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
		this.creator = creator;
		this.data.clear();
		if (data != null)
			this.data.addAll(data);
		pager.setAdapter(new Adapter());
		showDots();
		return this;
	}

	/** Drawables of a dot: [0] for the other pages, [1] for the page shown. */
	public ConvenientBanner<T> setPageIndicator(int[] ids) {
		indicatorIds = ids;
		showDots();
		return this;
	}

	public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
		return this;
	}

	/**
	 * Touching the banner does not pause turning here. ConvenientBanner stops turning when a touch
	 * goes down and starts it again when the touch is lifted.
	 */
	public ConvenientBanner<T> startTurning(long turningTime) {
		stopTurning();
		this.turningTime = turningTime;
		turning = true;
		postDelayed(turn, turningTime);
		return this;
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turn);
	}

	private void showDots() {
		dots.removeAllViews();
		if (indicatorIds == null || indicatorIds.length < 2 || data.size() < 2)
			return;
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < data.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, pad, pad, pad);
			dot.setImageResource(indicatorIds[i == pager.getCurrentItem() ? 1 : 0]);
			dots.addView(dot);
		}
	}

	private class Adapter extends PagerAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Holder<T> holder = creator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, data.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(position);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

/*
 * Feeds rows to a table whose first column is fixed and whose other columns sit in a horizontal
 * scroller, keeping every row's scroll offset in step with the header's. setDataList stores the
 * rows and column styles and rebuilds the header: style 0 fills the fixed cell, and each later
 * style adds one TextView to the header's scrolling container. getView inflates rows, caches their
 * views in a TableHolder, and registers each new row scroller as a listener on the header
 * scroller. Subclasses fill the cells in bindData. The header view, dataList and styleList are
 * shared by all these calls.
 */
package com.branedor.lib.ui.view.zxrtable;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.ArrayList;
import java.util.List;

public abstract class ZxrTableAdapter<T> extends BaseAdapter {

	public static final int TEXT_SP_SIZE_12 = 12;
	/**
	 * Header text size; setTextSize(float) reads a plain number as sp.
	 */
	public static final int TEXT_SP_SIZE = 14;

	protected List<T> dataList;
	/**
	 * Index 0 styles the fixed first column; every later index styles one scrolling column.
	 */
	protected List<UserTableColumnStyle> styleList;
	public Context mContext;
	public View headView;
	/**
	 * When null, getView leaves the check icon's visibility as the layout or an earlier bind left
	 * it.
	 */
	protected ZxrTable.SelectableListener selectableListener;
	protected OnFirstColumnClickListener mFirstColumnClickListener;

	public ZxrTableAdapter(Context context, View headView) {
		this.mContext = context;
		this.headView = headView;
	}

	public ZxrTableAdapter(Context context, View headView, ZxrTable.SelectableListener<T> selectableListener) {
		this(context, headView);
		this.selectableListener = selectableListener;
	}

	/**
	 * Replaces both lists and rebuilds the header, but does not call notifyDataSetChanged, so the
	 * caller must refresh the list itself.
	 */
	public void setDataList(List<T> dataList, List<UserTableColumnStyle> styleList) {
		this.dataList = dataList;
		this.styleList = styleList;
		refreshTableHead(styleList);
	}

	/**
	 * styleList must hold at least one entry because get(0) is unguarded. For example, four styles
	 * give the fixed cell plus three scrolling header cells.
	 */
	public void refreshTableHead(List<UserTableColumnStyle> styleList) {

		// 以下的代码为了给表头添加文字样式
		// 第一列的样式
		UserTableColumnStyle style0 = styleList.get(0);
		RelativeLayout rl1 = (RelativeLayout) headView.findViewById(R.id.relativeLayout1);
		TextView tv1 = (TextView) headView.findViewById(R.id.textView1);

		ImageView iv_shadow = (ImageView) headView.findViewById(R.id.iv_shadow);
		iv_shadow.setImageResource(R.drawable.table_head_shadow);

		rl1.setVisibility(View.VISIBLE);
		tv1.setText(style0.getColName());

		tv1.setTextSize(TEXT_SP_SIZE);
		tv1.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
		tv1.setSingleLine();
		ViewGroup.LayoutParams layoutParam = rl1.getLayoutParams();
		layoutParam.width = (int) AbViewUtil.dip2px(mContext, style0.getAColWidth());
		rl1.setLayoutParams(layoutParam);

		LinearLayout container = (LinearLayout) headView.findViewById(R.id.ll_container);
		// Clearing first keeps repeated calls from appending a second set of header columns.
		container.removeAllViews();

		((ZxrTableHSV) headView.findViewById(R.id.hsv_item)).scrollTo(0, 0);

		// The loop starts at 1 because column 0 was already put in the fixed cell above.
		for (int i = 1; i < styleList.size(); i++) {
			UserTableColumnStyle style = styleList.get(i);
			TextView tempTv = new TextView(mContext);
			LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams((int) AbViewUtil.dip2px(mContext, style.getAColWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
			tempTv.setLayoutParams(tvlp);

			tempTv.setTextSize(TEXT_SP_SIZE);
			tempTv.setGravity(Gravity.CENTER);
			tempTv.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
			tempTv.setSingleLine();
			tempTv.setText(style.getColName());
			container.addView(tempTv);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as an empty table.
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ZxrTableHSV headSV = (ZxrTableHSV) headView.findViewById(R.id.hsv_item);
		TableHolder holder = null;
		// Listeners are registered only for newly inflated rows, so a recycled row is never
		// registered twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zxr_table_item, parent, false);
			holder = new TableHolder();

			holder.scrollView = (ZxrTableHSV) convertView.findViewById(R.id.hsv_item);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			holder.txt1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.txt2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.txt3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.txt4 = (TextView) convertView.findViewById(R.id.textView4);

			// Scrolling the header now moves this row to the same horizontal offset.
			headSV.addListener(new OnScrollChangedListenerImpl(holder.scrollView));
			int headX = headSV.getScrollX();
			int itemX = holder.scrollView.getScrollX();
			// A new row starts at offset 0 while the header may already be scrolled, for example
			// to 120px. The pre-draw hook then snaps the row to the header's current offset before
			// every draw. It returns true so that drawing goes ahead.
			if (headX != itemX) {
				final TableHolder holder1 = holder;
				// 解决快速滑动时item滑动偏移量
				holder.scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						holder1.scrollView.scrollTo(headSV.getScrollX(), 0);
						return true;
					}
				});
			}

			convertView.setTag(holder);
		} else {
			holder = (TableHolder) convertView.getTag();
		}
		// Selection off hides the icon with GONE. A row that cannot be selected gets INVISIBLE,
		// which keeps the icon's space so that row's layout does not shift.
		if (selectableListener != null) {
			if (!selectableListener.selectable()) {
				holder.iv_check.setVisibility(View.GONE);
			} else {
				if (selectableListener.canSelect(getDatas().get(position))) {
					holder.iv_check.setVisibility(View.VISIBLE);
				} else {
					holder.iv_check.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Runs after the check icon is set, so subclasses see the final holder state.
		bindData(convertView, holder, position);
		return convertView;
	}

	protected abstract void bindData(View convertView, TableHolder holder, final int position);

	/**
	 * Caches the lookups from zxr_table_item so recycled rows skip findViewById.
	 */
	public class TableHolder {
		public ZxrTableHSV scrollView;
		public LinearLayout container;
		public ImageView iv_check;
		public RelativeLayout rl1;
		public TextView txt1;
		public TextView txt2;
		public TextView txt3;
		public TextView txt4;
	}

	/**
	 * Swaps the row list only; the header and the on-screen rows are not refreshed.
	 */
	public void setDatas(List<T> datas) {
		dataList = datas;
	}

	/**
	 * Appends into the list object already held. That may be the caller's list passed earlier,
	 * since it is stored without copying. A null argument adds nothing.
	 */
	public void addDatas(List<T> datas) {
		if (dataList == null) {
			dataList = new ArrayList<T>();
		}
		if (datas != null) {
			dataList.addAll(datas);
		}
	}

	public List<T> getDatas() {
		return dataList;
	}

	public List<UserTableColumnStyle> getStyleList() {
		return styleList;
	}

	public void setFirstColumnClickListener(OnFirstColumnClickListener listener) {
		this.mFirstColumnClickListener = listener;
	}

	public interface OnFirstColumnClickListener {
		public void onItemClick(int position);
	}

	/**
	 * Forwards each header scroll to one row scroller.
	 */
	class OnScrollChangedListenerImpl implements ZxrTableHSV.OnScrollChangedListener {
		ZxrTableHSV hsv;

		public OnScrollChangedListenerImpl(ZxrTableHSV hsv) {
			this.hsv = hsv;
		}
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// When driven from ZxrTableHSV.onScrollChanged, the second argument is 0, so the row
			// moves only sideways.
			hsv.scrollTo(l, t);
		}
	}
}

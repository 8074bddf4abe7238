/*
 * Builds and fills list rows from CommonItemBean data, reusing a row view passed back in together
 * with the ViewHolder stored in its tag. The class extends View, but getView does the work. Click
 * and long-click listeners given to it are kept in fields and attached to each row getView
 * returns, so they must be set before rows are built. Each of the six text slots either shows its
 * bean text or is hidden while keeping its space, and the arrow follows the bean flag.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.util.StrUtil;

public class CommonItem extends View {
	private static final String TAG = "CommonItem";
	private LayoutInflater inflater;
	private Context context;

	private OnClickListener onClickListener;

	public CommonItem(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Overridden so the listener is not registered on this View itself; it is only stored for rows
	 * built later.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener =onClickListener;
	}
	@Override
	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
	}
	private OnLongClickListener onLongClickListener;
	public View getView(View convertView, CommonItemBean commonItemBean) {
		// Fetched again on every call, from the context given to the constructor.
		inflater = LayoutInflater.from(context);

		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the returned row is not attached to anything here.
			convertView = inflater.inflate(R.layout.common_listview_item,
					null);
			viewHolder.topLeft = (TextView) convertView
					.findViewById(R.id.tvTopLeft);
			viewHolder.topRight = (TextView) convertView
					.findViewById(R.id.tvTopRight);
			viewHolder.middleLeft = (TextView) convertView
					.findViewById(R.id.tvMiddleLeft);
			viewHolder.middleRight = (TextView) convertView
					.findViewById(R.id.tvMiddleRight);
			viewHolder.buttomLeft = (TextView) convertView
					.findViewById(R.id.tvButtomLeft);
			viewHolder.buttomRight = (TextView) convertView
					.findViewById(R.id.tvButtomRight);
			viewHolder.listArrow = (ImageView) convertView
					.findViewById(R.id.ivListArrow);
			// The holder in the tag lets a recycled row skip these lookups. Because of this, any
			// convertView passed in must come from this method, or the cast in the else branch
			// fails.
			convertView.setTag(viewHolder);
		} else {
			// reuse the holder of a recycled view
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// empty texts are hidden but keep their space
		if (!StrUtil.null2Str(commonItemBean.getTopLeft()).equals("")) {
			viewHolder.topLeft.setText(commonItemBean.getTopLeft());
			viewHolder.topLeft.setVisibility(View.VISIBLE);
		} else {
			// The text is cleared, not only hidden, so a recycled row cannot keep showing the
			// previous item's text.
			viewHolder.topLeft.setText("");
			viewHolder.topLeft.setVisibility(View.INVISIBLE);
		}
		if (!StrUtil.null2Str(commonItemBean.getTopRight()).equals("")) {
			viewHolder.topRight.setText(commonItemBean.getTopRight());
			viewHolder.topRight.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topRight.setText("");
			viewHolder.topRight.setVisibility(View.INVISIBLE);
		}
		if (!StrUtil.null2Str(commonItemBean.getMiddleLeft()).equals("")) {
			viewHolder.middleLeft.setText(commonItemBean.getMiddleLeft());
			viewHolder.middleLeft.setVisibility(View.VISIBLE);
		} else {
			viewHolder.middleLeft.setText("");
			viewHolder.middleLeft.setVisibility(View.INVISIBLE);
		}
		if (!StrUtil.null2Str(commonItemBean.getMiddleRight()).equals("")) {
			viewHolder.middleRight.setText(commonItemBean.getMiddleRight());
			viewHolder.middleRight.setVisibility(View.VISIBLE);
		} else {
			viewHolder.middleRight.setText("");
			viewHolder.middleRight.setVisibility(View.INVISIBLE);
		}
		if (!StrUtil.null2Str(commonItemBean.getButtomLeft()).equals("")) {
			viewHolder.buttomLeft.setText(commonItemBean.getButtomLeft());
			viewHolder.buttomLeft.setVisibility(View.VISIBLE);
		} else {
			viewHolder.buttomLeft.setText("");
			viewHolder.buttomLeft.setVisibility(View.INVISIBLE);
		}
		if (!StrUtil.null2Str(commonItemBean.getButtomRight()).equals("")) {
			viewHolder.buttomRight.setText(commonItemBean.getButtomRight());
			viewHolder.buttomRight.setVisibility(View.VISIBLE);
		} else {
			viewHolder.buttomRight.setText("");
			viewHolder.buttomRight.setVisibility(View.INVISIBLE);
		}
		// INVISIBLE, as with the texts, so the row keeps the arrow's space. The bean flag starts
		// true.
		if (commonItemBean.isDisplayListArrow()) {
			viewHolder.listArrow.setVisibility(View.VISIBLE);
		} else {
			viewHolder.listArrow.setVisibility(View.INVISIBLE);
		}
		//监听器控制
		if (onClickListener!=null) {
			// A null listener leaves in place whatever listener the recycled row already had.
			convertView.setOnClickListener(onClickListener);
		}
		if (onLongClickListener!=null) {
			convertView.setOnLongClickListener(onLongClickListener);
		}
		return convertView;
	}

	/**
	 * Caches the seven child views of one row, found once by id when the row is inflated.
	 */
	public static class ViewHolder {
		public TextView topLeft;
		public TextView topRight;
		public TextView middleLeft;
		public TextView middleRight;
		public TextView buttomLeft;
		public TextView buttomRight;
		public ImageView listArrow;
	}

	/**
	 * Row data read by getView. The text fields start null and the arrow flag starts true.
	 */
	public static class CommonItemBean {
		private String topLeft;
		private String topRight;
		private String middleLeft;
		private String middleRight;
		private String buttomLeft;
		private String buttomRight;
		private boolean displayListArrow = true;
		public String getTopLeft() {
			return topLeft;
		}
		public void setTopLeft(String topLeft) {
			this.topLeft = topLeft;
		}
		public String getTopRight() {
			return topRight;
		}
		public void setTopRight(String topRight) {
			this.topRight = topRight;
		}
		public String getMiddleLeft() {
			return middleLeft;
		}
		public void setMiddleLeft(String middleLeft) {
			this.middleLeft = middleLeft;
		}
		public String getMiddleRight() {
			return middleRight;
		}
		public void setMiddleRight(String middleRight) {
			this.middleRight = middleRight;
		}
		public String getButtomLeft() {
			return buttomLeft;
		}
		public void setButtomLeft(String buttomLeft) {
			this.buttomLeft = buttomLeft;
		}
		public String getButtomRight() {
			return buttomRight;
		}
		public void setButtomRight(String buttomRight) {
			this.buttomRight = buttomRight;
		}
		public boolean isDisplayListArrow() {
			return displayListArrow;
		}
		public void setDisplayListArrow(boolean displayListArrow) {
			this.displayListArrow = displayListArrow;
		}
	}

}

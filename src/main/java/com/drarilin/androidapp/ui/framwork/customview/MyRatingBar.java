package com.drarilin.androidapp.ui.framwork.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;

/**
 * This is my bar to show rate.
 */
public class MyRatingBar extends LinearLayout {
	private Context mContext;
	private int num = 5; // 一共显示多少星星
	private int[] mImages = { R.drawable.star0, R.drawable.star1,
			R.drawable.star2 };

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Starts fully filled until a caller sets the real rating.
		this.setRating(num);
	}

	/**
	 * @Title: setRating
	 * @Description: 设置 n星 效果
	 * @param rating
	 *            几颗星
	 */
	public void setRating(float rating) {
		// Negative input is clamped so every star is drawn empty; values above num just give all
		// full stars.
		if (rating < 0) {
			rating = 0;
		}
		// 清空组件
		this.removeAllViews();
		// 千万不要 直接使用rating <= i+1 来做判定，不然 3.5星时会多添加一个灰色的 star3
		int i = 0;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 2;
		lp.rightMargin = 2;
		for (; i < num; i++) {
			ImageView starImg = new ImageView(mContext);
			// Full star when i+1 <= rating; e.g. rating 3.5 gives full stars for i=0..2, since
			// 4-3.5 > 0 stops at i=3.
			if (i + 1 - rating <= 0) {
				// 绘制整星
				starImg.setImageResource(mImages[0]);
			} else {
				// With rating 3.5, i=3 is below rating so it gets the half star; i=4 is empty. A
				// whole rating such as 3 never yields a half star.
				if (i >= rating) {
					// 空星
					starImg.setImageResource(mImages[2]);
				} else {
					// 绘制半星星
					starImg.setImageResource(mImages[1]);
				}
			}
			// 添加组件
			this.addView(starImg, lp);
		}
	}
}

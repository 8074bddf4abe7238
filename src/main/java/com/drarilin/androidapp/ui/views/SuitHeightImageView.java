package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that resizes its height to keep a bitmap's aspect ratio at the current width.
 */
public final class SuitHeightImageView extends ImageView {

	public SuitHeightImageView(Context context) {
		super(context);
	}

	public SuitHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuitHeightImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		float view_width = getWidth();
		// If the width is more than 0, we set the correct height to keep the scale of the image 
		if (view_width > 0 && bm != null && bm.getWidth() > 0) {  
			// For example, a 1080-wide view showing a 540x300 bitmap gives scale 2 and a height of
			// 600.
			float scale = view_width / (float) bm.getWidth();
			int exceptedViewHeight = (int)(bm.getHeight() * scale);
			// The existing params are updated, so the parent type and rules such as margins are
			// kept. Before layout the width is 0 and no resize happens.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = (int) view_width;
			params.height = exceptedViewHeight;
			setLayoutParams(params);	
		}
		super.setImageBitmap(bm);
	}

}

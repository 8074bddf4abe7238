/*
 * Resizes the view when a bitmap is set, so it keeps its current width and takes the height that
 * keeps the bitmap's aspect ratio. Example: a 720 px wide view given a 360 x 240 bitmap gets scale
 * 2 and height 480.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Description:
 * <ul>
 * <li>自动调整图像的高度
 * </ul>
 */
public final class SuitHeightImageView extends ImageView {

    public SuitHeightImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

    }

    public SuitHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SuitHeightImageView(Context context) {
        super(context);

    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        float view_width = this.getWidth();

        // Before layout the width is 0, so the size is left alone and the bitmap is only set; a
        // zero-width bitmap is skipped to avoid dividing by zero.
        if (view_width > 0 && bm != null && bm.getWidth() > 0) {
            float scale = view_width / bm.getWidth();

            // Truncates toward zero, so a fractional height loses up to one pixel.
            int exceptedViewHeight = (int) (bm.getHeight() * scale);

            // Updates the existing parameters, so the parent type and rules such as margins
            // are kept.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = (int) view_width;
            params.height = exceptedViewHeight;

            this.setLayoutParams(params);

        }

        super.setImageBitmap(bm);
    }

}

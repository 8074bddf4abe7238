/*
 * A TextView that draws a one-line rectangular border along its edges before its text. The border
 * color is read from resources on each draw.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 带边框的TextView
 */
public class WithBorderTextView extends TextView {

    /**
     * Inset for the right and bottom lines so they land inside the view's bounds.
     */
    private int sroke_width = 1;
    private Paint paint;

    public WithBorderTextView(Context context) {
        super(context);
        paint = new Paint();
    }

    public WithBorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public WithBorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Read each draw, so a changed color resource is picked up on the next invalidate.
        paint.setColor(getResources().getColor(R.color.text_frame_color));
        canvas.drawLine(0, 0, this.getWidth() - sroke_width, 0, paint);
        canvas.drawLine(0, 0, 0, this.getHeight() - sroke_width, paint);
        // For a 100x40 view the right edge is at x=99 from y 0 to 39; the bottom edge is at y=39.
        canvas.drawLine(this.getWidth() - sroke_width, 0, this.getWidth() - sroke_width, this.getHeight() - sroke_width, paint);
        canvas.drawLine(0, this.getHeight() - sroke_width, this.getWidth() - sroke_width, this.getHeight() - sroke_width, paint);
        // Called after the border so the text is drawn on top of it.
        super.onDraw(canvas);
    }
}

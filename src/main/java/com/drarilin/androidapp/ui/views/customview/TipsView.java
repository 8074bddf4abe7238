/*
 * Draws a guide overlay: a translucent background colour over the whole view, one caller-chosen
 * image at a given position, and the iknow image centred near the bottom. setLocation supplies the
 * image and its position and triggers a redraw; until it is called with a non-zero id only the
 * background shows.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.drarilin.androidapp.R;

/**
 * 引导界面View
 */
public class TipsView extends RelativeLayout{
    private Context context;

    private Paint paint;

    /**
     * Pixel position of the chosen image's top-left corner, x at index 0 and y at index 1.
     */
    private int[] location;

    private int resBitmap;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // resBitmap 0 means no image was set; otherwise location must hold at least two entries.
        if(resBitmap!=0) {
            Bitmap leftBitmap,bottomBitmap;
            int lastshaderlocationX = getWidth();
            int lastshaderlocationY = getHeight();
            leftBitmap = BitmapFactory.decodeResource(context.getResources(), resBitmap);
            bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.iknow);

            canvas.drawBitmap(leftBitmap, location[0], location[1], paint);
            // Centred horizontally, with its top 1.5 image heights above the bottom edge: a view
            // height of 1000 and an image height of 100 place it from 850 to 950, leaving a 50
            // pixel gap below.
            canvas.drawBitmap(bottomBitmap, (lastshaderlocationX - bottomBitmap.getWidth()) / 2, lastshaderlocationY - bottomBitmap.getHeight()*3/2, paint);
        }
    }

    private LayoutInflater layoutInflater;

    /**
     *
     * @param location 图片显示位置
     * @param resBitmap 显示图片id
     */
    public void setLocation(int[] location,int resBitmap) {
        this.location = location;
        this.resBitmap = resBitmap;

        // Requests a redraw so onDraw picks up the new image and position.
        this.invalidate();
    }

    public TipsView(Context context){
        this(context,null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        paint = new Paint();

        setBackgroundColor(context.getResources().getColor(R.color.trans_gray));
    }

}

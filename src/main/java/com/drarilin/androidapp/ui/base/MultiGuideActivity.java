/*
 * Shows a sequence of guide images from the int array extra, advancing one image on each touch
 * release and calling exist() after the last one.
 */
package com.drarilin.androidapp.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * 动态引导页面； 控制多张图片依次显示
 * ；进入此页面的图片资源id数组extra信息固定用
 * MultiGuideActivity.INTENT_GUIDE_IMG_IDS
 * 来取值
 */
public class MultiGuideActivity extends BaseGuideActivity {
    public static final String INTENT_GUIDE_IMG_IDS = "guideImgIds";
    private int[]              imgIds;
    private int                imgIndex             = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgIds = getIntent().getIntArrayExtra(INTENT_GUIDE_IMG_IDS);
        // No image is set here when the extra is missing or empty.
        if (imgIds != null && imgIds.length > 0) {
            imgGuide.setImageResource(imgIds[imgIndex]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (imgIds != null) {
                // With three ids, taps move the index from 0 to 1 to 2 and the next tap calls
                // exist(); an empty array has length - 1 = -1, so the first tap calls exist().
                if (imgIndex < imgIds.length - 1) {
                    imgIndex++;
                    imgGuide.setImageResource(imgIds[imgIndex]);
                } else {
                    exist();
                }
            }
        }
        return false;
    }
}

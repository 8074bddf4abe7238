/*
 * Maps an integer image style to universal-image-loader display options; ImageLoaderActivity and
 * ImageLoaderFragment call build in onCreate. Style 0 gives square images scaled exactly, with a
 * 300 ms fade-in. Every other value is passed as the corner radius of a rounded displayer that
 * uses the launcher icon while loading, for an empty uri and on failure.
 */
package com.drarilin.androidapp.ui.base;

import android.graphics.Bitmap;

import com.drarilin.androidapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options by image style, the same choice framwork.fragment.BaseFragment makes.
 */
class ImageLoaderOptions {

    /**
     * Only 0 selects the square branch; 20 and 90 are just the radii the other branch is given.
     */
    static final int IMAGE_STYLE_ANGLE = 0;
    static final int IMAGE_STYLE_ROUNDED = 20;
    static final int IMAGE_STYLE_CIRCLE = 90;

    static DisplayImageOptions build(int imageStyle) {
        if (imageStyle == IMAGE_STYLE_ANGLE) {
            // Square style resets the view before each load, so a reused view never shows its
            // previous picture, and decodes to RGB_565, which takes two bytes per pixel instead of
            // four.
            return new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
        // Any other style is the corner radius, so 20 gives rounded corners and 90 a circle.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(imageStyle))
                .build();
    }
}

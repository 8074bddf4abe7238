package com.drarilin.androidapp.ui.base;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity that loads pictures from the network: subclasses display with imageLoader and the
 * options built here from imageStyle, which they set before super.onCreate.
 */
public class ImageLoaderActivity extends BaseActivity {

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    /** 图片加载样式：0 方角，20 圆角，其他值为圆角半径（默认90，圆形） */
    protected int imageStyle = ImageLoaderOptions.IMAGE_STYLE_CIRCLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = ImageLoaderOptions.build(imageStyle);
        imageLoader = ImageLoader.getInstance();
    }
}

/*
 * Shows the images named in a list of strings passed in the intent, one ImageView each, inside the
 * layPicture container. onCreate reads the list under KEY_PHOTOS and sets a title carrying the
 * count. It then adds one view per entry and loads each with the inherited imageLoader.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;

import java.util.ArrayList;

/**
 * 查看照片页面
 */
public class ShowPictureActivity extends ImageLoaderActivity {
    public static String KEY_PHOTOS = "KEY_PHOTOS";
    private ArrayList<String> photos;
    private ViewGroup layPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_picture_activity);

        // The extra must be an ArrayList of String. A missing extra leaves photos null, which the
        // title shows as 0 and setPhotos skips.
        photos = (ArrayList<String>) getIntent().getSerializableExtra(KEY_PHOTOS);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.titletext_show_picture,
                photos == null ? 0 : photos.size()));

        layPicture = (ViewGroup) findViewById(R.id.layPicture);

        setPhotos(layPicture);
    }

    private void setPhotos(ViewGroup photoLayout) {
        if (photos == null) {
            return;
        }
        // Views are added in list order, and each is attached to the layout before displayImage is
        // called on it.
        for (String imgFile : photos) {
            ImageView image = new ImageView(this);
            photoLayout.addView(image);
            imageLoader.displayImage(imgFile, image);
        }
    }

    /**
     * Builds a horizontal LinearLayout that fills its parent's width and wraps its height.
     */
    private LinearLayout createHorizonalLayout() { // 创建水平的LinearLayout
        LinearLayout lay = new LinearLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(params);

        lay.setOrientation(LinearLayout.HORIZONTAL);

        return lay;
    }
}

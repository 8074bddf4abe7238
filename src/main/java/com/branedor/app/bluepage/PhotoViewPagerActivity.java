/*
 * Full-screen image browser. onCreate reads a list of image URLs from the launching intent and
 * closes with a toast when the list is missing or empty; otherwise it binds a pager whose adapter
 * builds one zoomable PhotoView per URL. Each page shows a placeholder drawable until ImageLoader
 * replaces it with the loaded image. A page-change listener keeps the "current/total" counter in
 * step with the pager.
 */
package com.branedor.app.bluepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.R;
import com.branedor.lib.ui.view.NoScrollViewPager;
import com.branedor.lib.util.ImageUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPagerActivity extends Activity {
    public static final String EXTAR_IMAGE_URL_LIST = "image_url_list";

    /**
     * Display options shared by every page; the drawable passed here is the same placeholder each
     * view shows before its load starts.
     */
    private final DisplayImageOptions options = ImageUtils.getImageOption(
            0, R.drawable.zxr_default_photo);
    private TextView tvPage;
    private ArrayList<String> imgUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxr_photo_viewpager);

        // Unchecked cast: the extra must have been stored as a serializable ArrayList of strings.
        // Both the adapter and the counter read this list, so it must be non-empty before the
        // pager is set up.
        imgUrlList = (ArrayList<String>) getIntent().getSerializableExtra(EXTAR_IMAGE_URL_LIST);
        if (imgUrlList == null || imgUrlList.isEmpty()) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        tvPage = (TextView) findViewById(R.id.tvPage);
        // The counter starts at "1/N" because the pager opens on page 0; onPageSelected later
        // shows position + 1, so position 2 of 5 gives "3/5".
        tvPage.setText("1/" + imgUrlList.size());

        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new SamplePagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPage.setText((position + 1) + "/" + imgUrlList.size());
            }
        });
    }

    /**
     * Public with a single View parameter, the form an XML onClick attribute needs.
     */
    public void close(View v) {
        finish();
    }

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrlList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new view is built for each instantiated page and destroyItem removes it again, so
            // only the pages the pager keeps alive hold views.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setImageResource(R.drawable.zxr_default_photo);
            ImageLoader.getInstance().displayImage(imgUrlList.get(position), photoView, options);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the added view itself as the page key.
            return view == object;
        }

    }

}

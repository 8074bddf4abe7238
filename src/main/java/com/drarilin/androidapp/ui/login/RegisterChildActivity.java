/*
 * Shows a form for a responsible person's name, ID number and three photos: head portrait, ID card
 * front and ID card back. Tapping an image stores its slot in imgSelectIndex and starts the
 * inherited photo flow. onTakePhotoResult then uses that slot to show the returned file in the
 * matching view and to record the file name. The right title-bar action leads to doFinishVerify.
 */
package com.drarilin.androidapp.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

/**
 * 负责人姓名、身份证号、身份证正反面、头像
 *
 */
@Deprecated
public class RegisterChildActivity extends ImageLoaderActivity {
    /**
     * Maps a photo slot to the file name last returned for it: 0 is the head portrait, 1 the ID
     * front and 2 the ID back. Retaking a slot's photo overwrites its entry.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> imgFileNames = new HashMap<Integer, String>();
    /**
     * onTakePhotoResult reads this to decide where a result goes, so it holds the slot of the
     * image tapped most recently.
     */
    private int imgSelectIndex = 0;

    private EditText editBossName;//负责人姓名
    private EditText editIdcard;

    private ImageView imgHeadIcon;//头像
    private ImageView imgIdcardPositive;//身份证正面
    private ImageView imgIdcardNegative;//身份证反面
    protected DisplayImageOptions optionsHeadIcon;//头像默认显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imageStyle = 0;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_child_activity);

        initView();
    }

    @Override
    public void onTitleRightClick(View v) {//完成注册
        doFinishVerify();
    }

    private void initView() {
        // These options apply only to the head portrait: the launcher icon shows while loading,
        // images are cached in memory and on disk, and corners are rounded with a 20 pixel radius.
        // The ID card views use the inherited options.
        optionsHeadIcon = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        titleBar.addRightText(getString(R.string.btntext_save));

        editBossName = (EditText) findViewById(R.id.editBossName);
        editIdcard = (EditText) findViewById(R.id.editIdcard);

        imgHeadIcon = (ImageView) findViewById(R.id.imgHeadIcon);
        imgHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head portrait passes 1 to takePhoto, and both ID card sides pass 2.
                takePhoto(1);
                imgSelectIndex = 0;
            }
        });

        imgIdcardPositive = (ImageView) findViewById(R.id.imgIdcardPositive);
        imgIdcardPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(2);
                imgSelectIndex = 1;
            }
        });

        imgIdcardNegative = (ImageView) findViewById(R.id.imgIdcardNegative);
        imgIdcardNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(2);
                imgSelectIndex = 2;
            }
        });
    }

    private void doFinishVerify() {
    }

    @Override
    protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
        // Example: after a tap on the ID back image the index is 2, so the file is shown in
        // imgIdcardNegative and stored under key 2.
        switch (imgSelectIndex) {
            case 0:
                imageLoader.displayImage(uploadFileName, imgHeadIcon, optionsHeadIcon);
                break;
            case 1:
                imageLoader.displayImage(uploadFileName, imgIdcardPositive, options);
                break;
            case 2:
                imageLoader.displayImage(uploadFileName, imgIdcardNegative, options);
                break;
        }

        imgFileNames.put(imgSelectIndex, uploadFileName);
    }
}

/*
 * Shows the same kind of form as RegisterChildActivity, with a fourth photo for the driving
 * licence (行驶证) next to the head portrait and both ID card sides. Each image tap records its slot
 * in imgSelectIndex and starts the inherited photo flow. onTakePhotoResult shows the returned file
 * in the view for that slot and records the file name in imgFileNames. The right title-bar action,
 * labelled as finishing authentication, calls doFinishVerify.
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
public class RegisterStep3TruckActivity extends ImageLoaderActivity {
    /**
     * Maps a slot number to the file name last returned for it: 0 is the head portrait, 1 the ID
     * front, 2 the ID back and 3 the licence. A retake overwrites the slot's earlier entry.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> imgFileNames = new HashMap<Integer, String>();
    /**
     * Set by each image tap and read by onTakePhotoResult, so a result goes to the image that was
     * tapped most recently.
     */
    private int imgSelectIndex = 0;

    private EditText editBossName;//负责人姓名
    private EditText editIdcard;

    private ImageView imgHeadIcon;//头像
    private ImageView imgIdcardPositive;//身份证正面
    private ImageView imgIdcardNegative;//身份证反面
    private ImageView imgLicense;//行驶证
    protected DisplayImageOptions optionsHeadIcon;//头像默认显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isStack = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_step3_truck_activity);

        // Here imageStyle is assigned after the base onCreate and the layout have run, while
        // isStack is assigned before them.
        imageStyle = 0;
        initView();
    }

    private void initView() {
        // These are rounded, cached options with a 20 pixel corner radius, used only for the head
        // portrait. The ID card and licence views use the inherited options.
        optionsHeadIcon = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        titleBar.addRightText(getString(R.string.btntext_finish_auth));

        editBossName = (EditText) findViewById(R.id.editBossName);
        editIdcard = (EditText) findViewById(R.id.editIdcard);

        imgHeadIcon = (ImageView) findViewById(R.id.imgHeadIcon);
        imgHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The licence is slot 3. Like both ID card sides it passes 2 to takePhoto; only the head
        // portrait passes 1.
        imgLicense = (ImageView) findViewById(R.id.imgLicense);
        imgLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(2);
                imgSelectIndex = 3;
            }
        });
    }

    @Override
    public void onTitleRightClick(View v) {//完成注册

        doFinishVerify();
    }

    private void doFinishVerify() {
    }

    @Override
    protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
        // Example: a tap on the licence image sets the index to 3, so the result is shown in
        // imgLicense and stored under key 3.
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
            case 3:
                imageLoader.displayImage(uploadFileName, imgLicense, options);
                break;
        }

        imgFileNames.put(imgSelectIndex, uploadFileName);
    }
}

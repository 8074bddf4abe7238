/*
 * A bottom popup offering to take a photo with the camera, pick one from the gallery, or cancel.
 * The Fragment and Activity constructors choose a JPEG output file once, build the popup's
 * content, and wire the buttons. Each button starts an activity for a result, so the image arrives
 * in onActivityResult of the owning Fragment if one was given, else the Activity. The Context-only
 * constructor sets the context but builds no content and no file.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.SDCardUtil;

import java.io.File;

/**
 * 拍照的popupwindow
 */

public class TakePhotoView extends PopupWindow {

    private View mMenuView;

    private Button btn_pick_photo = null;
    private Button btn_take_photo = null;
    private Button btn_cancel = null;
    private Fragment mFragment = null;
    private Activity mActivity;
    Context mContext;
    /**
     * MIME type for the gallery pick, matching any image format.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    public static final int NONE = 0;
    /**
     * Request code for the camera capture; the image is written to savePictrueFile, not returned
     * in the result.
     */
    public static final int PHOTOHRAPH = 101;// 拍照
    /**
     * Request code for the gallery pick.
     */
    public static final int PHOTOZOOM = 102; // 缩放
    public static final int PHOTORESOULT = 103;// 结果
    /**
     * Chosen once in initFile; each capture from this popup writes to the same path unless
     * setSavePictrueFile replaces it first.
     */
    private File savePictrueFile;

    public File getSavePictrueFile() {
        return savePictrueFile;
    }

    public void setSavePictrueFile(File savePictrueFile) {
        this.savePictrueFile = savePictrueFile;
    }

    private void initFile() {
        // Falls back to the app cache directory when the SD card check fails.
        String saveDir = this.mContext.getCacheDir().getAbsolutePath();
        if (SDCardUtil.isSDCardEnable()) {
            // If the SD card is available, this path replaces the cache dir and is created on
            // demand.
            saveDir = SDCardUtil.getSDCardPath("/56Zxr/photo");
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // The name comes from DateTimeHelper.TimeForMsgID with ".jpg" appended.
        String savePictrueFileName = DateTimeHelper.TimeForMsgID() + ".jpg";
        savePictrueFile = new File(saveDir, savePictrueFileName);
    }

    /**
     * fragment
     */
    public TakePhotoView(Fragment fragment) {
        super(fragment.getActivity());
        // Keeping the Fragment routes results to the Fragment's onActivityResult instead of the
        // Activity's.
        this.mFragment = fragment;
        this.mContext = mFragment.getActivity();
        initPhotoView(fragment.getActivity());
    }

    public TakePhotoView(Activity context) {
        super(context);
        this.mContext = context;
        initPhotoView(context);
    }

    /**
     * Creates no content or file; showing this popup before content is set has nothing to display,
     * and getSavePictrueFile returns null.
     */
    public TakePhotoView(Context context) {
        super(context);
        this.mContext = context;
    }

    private void initPhotoView(final Activity context) {
        // Runs first so savePictrueFile exists before the camera button can read it.
        initFile();
        mActivity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 设置SelectPicPopupWindow的View
        mMenuView = inflater.inflate(R.layout.take_photo, null);
        TextView view = (TextView) mMenuView.findViewById(R.id.promptText);

        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        btn_take_photo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // EXTRA_OUTPUT tells the camera app to save the full image to this file.
                Uri uri = Uri.fromFile(savePictrueFile);

                Intent photoIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                // Starting from the Fragment when there is one makes the result come back to that
                // Fragment.
                if (mFragment != null) {
                    mFragment.startActivityForResult(photoIntent, PHOTOHRAPH);
                } else {
                    mActivity.startActivityForResult(photoIntent, PHOTOHRAPH);
                }
            }
        });

        btn_pick_photo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // ACTION_PICK on the external images collection, restricted to image types.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);

                if (mFragment != null) {
                    mFragment.startActivityForResult(intent, PHOTOZOOM);
                } else {
                    mActivity.startActivityForResult(intent, PHOTOZOOM);
                }

            }
        });

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Touches inside mMenuView above the top of pop_layout count as outside the panel;
            // e.g. with pop_layout's top at 600, an ACTION_UP at y=200 dismisses. Returning true
            // consumes every touch.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}

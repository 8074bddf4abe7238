/*
 * Gives fragments a shared image-display setup and a photo flow that ends in an upload. In
 * onCreate, Universal Image Loader options are built from imageStyle, and the photo state saved by
 * onSaveInstanceState is read back. takePhoto opens a TakePhotoView popup and records the target
 * file. onActivityResult then handles the camera, gallery and crop results. With photoType 1 the
 * camera and gallery branches start a crop and wait for the crop result. Otherwise they go
 * straight to uploadImage, which sends the bytes over RPC and reports the returned string through
 * onTakePhotoResult. photoFilePath, photoType and imgUrl carry state between these calls and are
 * also written to ACache, so a recreated fragment can still finish.
 */
package com.drarilin.androidapp.ui.framwork.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.views.TakePhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.EditorUitl;
import com.branedor.lib.util.ImageUtils;
import com.branedor.xline.model.UploadImage;
import com.branedor.xline.service.UploadFileService;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaseFragment extends RpcFragment {

    /**
     * onCreate reads imageStyle values. Only 0 and 20 get their own option sets. Any other value,
     * including IMAGE_STYLE_CIRCLE (90) and IMAGE_STYLE_ANGLE1 (1), is passed as the corner radius
     * of RoundedBitmapDisplayer.
     */
    public static final int IMAGE_STYLE_ANGLE = 0;//方角

    public static final int IMAGE_STYLE_ROUNDED = 20;

    public static final int IMAGE_STYLE_ANGLE1 = 1;
    public static final int IMAGE_STYLE_CIRCLE = 90;//圆形
    /**
     * log() uses this tag. TAG below is used only for the exception log in onActivityResult.
     */
    private static final String Tag = "baseFragment";
    /**
     * Request code sent by startActivityIsRefresh. onActivityResult here has no case for it, so
     * that result only reaches super.
     */
    protected static final int REQUESTCODE_REFRESH = 200;
    protected void log(Object obj) {
        Log.d(Tag, Tag + ":" + obj);
    }

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    /**
     * onCreate reads this before building options. A subclass must therefore set it in a field
     * initializer or constructor, not after super.onCreate.
     */
    protected int imageStyle = IMAGE_STYLE_CIRCLE;//图片加载样式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建DisplayImageOptions对象
        if (imageStyle == IMAGE_STYLE_ANGLE) {
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        } else if (imageStyle == IMAGE_STYLE_ROUNDED) {
            // The builder keeps a single displayer, so the later RoundedBitmapDisplayer(20) takes
            // the place of the fade-in set just before it.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .displayer(new RoundedBitmapDisplayer(20))
                    .build();
        } else {
            // Default path for IMAGE_STYLE_CIRCLE. A radius of 90 rounds corners enough to look
            // circular on small images.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(imageStyle))
                    .build();
        }

        Utils.log("fragment : onCreat");
        if (savedInstanceState != null) {

            Utils.log("fragment : (savedInstanceState!=null)");
            // onSaveInstanceState stores only imgUrl.getPath(), so the value restored here is a
            // path parsed back into a Uri. An empty or missing string leaves imgUrl null.
            if (!TextUtils.isEmpty(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR))) {
                imgUrl = Uri.parse(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR));
            }
            photoFilePath = savedInstanceState.getString(SAVE_BUNDLE_PHOTO_FILE_PATH);
            // Defaults to 3, the same as the field, so a bundle without this key does not turn on
            // the crop step (type 1).
            photoType = savedInstanceState.getInt(SAVE_BUNDLE_PHOTO_TYPE, 3);
        }
        // Must be set before onSaveInstanceState or the camera branch of onActivityResult uses it.
        aCache = App.getInstance().getCache();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Popup from the latest takePhoto call. It is null in a fragment recreated while the camera or
     * gallery was open, which is why each result branch checks it.
     */
    private TakePhotoView takeView;
    private static final String TAG = "BaseFragment";
    /**
     * The same keys serve for both the Bundle and ACache entries.
     */
    private static final String SAVE_BUNDLE_PHOTO_TYPE = "sava.bundle.photo.type";
    private static final String SAVE_BUNDLE_IMGURI_STR = "sava.bundle.imguri.str";
    private static final String SAVE_BUNDLE_PHOTO_FILE_PATH = "sava.bundle.photo.file.path";
    ACache aCache;

    /**
     * Override to receive the string returned by the upload service and the decoded bitmap. It is
     * called only while the fragment is still added.
     */
    protected void onTakePhotoResult(String imgUploadedUrl, Bitmap bitmap) {
    }

    /**
     * Does nothing unless the given view contains R.id.root, which anchors the popup. The popup's
     * save file is recorded right away so the camera result knows where the picture was written.
     */
    public void takePhoto(View view, int photoType) {
        ViewGroup root = (ViewGroup) view.findViewById(R.id.root);
        if (root != null) {
            this.photoType = photoType;
            if (getActivity().getCurrentFocus() != null) {//在选择相片前键盘还存在的话
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            takeView = new TakePhotoView(BaseFragment.this);
            photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
            takeView.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Anchors on the host RpcActivity's content view instead. It returns silently if the fragment
     * is detached or the host is another activity type.
     */
    public void takePhoto(int photoType) {
        if (!isAdded() || !(getActivity() instanceof RpcActivity)) {
            return;
        }

        View v = ((RpcActivity) getActivity()).getContentView();
        if (v != null) {
            EditorUitl.hideInputMehtod(v);
            takeView = new TakePhotoView(BaseFragment.this);
            takeView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
        }

    }

    private String photoFilePath;
    /**
     * 1 means crop before upload. Other values upload the image as it is.
     */
    private int photoType = 3;
    /**
     * Output URI of a started crop. The crop result prefers it over the intent data.
     */
    private Uri imgUrl = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log("baseFragment:  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only RESULT_OK is handled. The branches that return early also skip the super call at
        // the end.
        if (resultCode == RpcActivity.RESULT_OK) {
            switch (requestCode) {
                case TakePhotoView.PHOTOHRAPH:
                    String path;
                    if (takeView != null) {
                        takeView.dismiss();
                    }
                    //拍照以后返回处理
                    if (TextUtils.isEmpty(photoFilePath)) {
                        if (takeView != null) {
                            photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
                        } else {
                            photoFilePath = aCache.getAsString(SAVE_BUNDLE_PHOTO_FILE_PATH);
                            photoType = (int) aCache.getAsObject(SAVE_BUNDLE_PHOTO_TYPE);
                            if (TextUtils.isEmpty(photoFilePath)) {
                                App.showToast("获取图片失败");
                            }
                        }
                    }

                    // Starts the crop, whose result comes back later as PHOTORESOULT. The return
                    // stops this result from also being uploaded.
                    if (photoType == 1) {
                        Uri srcImgUrl = Uri.fromFile(new File(photoFilePath));
                        imgUrl = Uri.parse(ImageUtils.cropImageWithUriByType(BaseFragment.this, photoType, srcImgUrl, TakePhotoView.PHOTORESOULT));
                        return;
                    }
                    path = photoFilePath;
                    if (!TextUtils.isEmpty(photoFilePath)) {
                        uploadImage(path);
                        break;
                    } else {
                        if (takeView != null) {
                            takeView.dismiss();
                        }
                        App.showToast("本地保存图片失败！");
                        break;
                    }

                // The gallery returns a content URI. Its file path is read from the MediaStore
                // DATA column of the first cursor row.
                case TakePhotoView.PHOTOZOOM://选择图片以后
                    if (takeView != null) {
                        takeView.dismiss();
                    }
                    if (null != data) {
                        if (data.getData() != null) {
                            try {
                                Uri originalUri = data.getData();
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getActivity().managedQuery(originalUri, proj, null, null, null);
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                // 最后根据索引值获取图片路径
                                path = cursor.getString(column_index);
                                // takeView can be null here after the fragment was recreated, so
                                // it is checked before dismissing, as in the other branches.
                                if (photoType == 1 && !TextUtils.isEmpty(path)) {
                                    if (takeView != null) {
                                        takeView.dismiss();
                                    }
                                    Uri srcImgUrl = Uri.fromFile(new File(path));
                                    imgUrl = Uri.parse(ImageUtils.cropImageWithUriByType(BaseFragment.this, photoType, srcImgUrl, TakePhotoView.PHOTORESOULT));
                                    return;
                                }
                                uploadImage(path);
                                return;
                            } catch (Exception e) {
                                App.showToast("获取图片失败");
                                Log.e(TAG, e.toString());
                            }
                        }
                    } else {
                        // A null intent means nothing was picked, so the method leaves without
                        // calling super.
                        return;
                    }
                    break;
                case TakePhotoView.PHOTORESOULT://剪裁以后

                    if (takeView != null) {
                        takeView.dismiss();
                    }
                    Utils.log("PHOTORESOULT data:" + data);
                    // imgUrl set when the crop was started wins. The intent's data URI is used
                    // only when none was kept.
                    if (imgUrl == null) {
                        imgUrl = data.getData();
                    }

                    if (null == imgUrl) {
                        App.showToast("获取相片失败");
                    } else {
                        Utils.log("imgUrl:" + imgUrl);
                        // Uploads the URI's path, so this assumes a file URI.
                        uploadImage(imgUrl.getPath());
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Utils.log("fragment : onSaveInstanceState");
        outState.putString(SAVE_BUNDLE_PHOTO_FILE_PATH, photoFilePath);
        if (imgUrl != null) {
            outState.putString(SAVE_BUNDLE_IMGURI_STR, imgUrl.getPath());
        }
        outState.putInt(SAVE_BUNDLE_PHOTO_TYPE, photoType);

        //同时存入缓存，拍照返回时若界面已重建可从缓存恢复
        if (!TextUtils.isEmpty(photoFilePath)) {
            aCache.put(SAVE_BUNDLE_PHOTO_FILE_PATH, photoFilePath);
        }
        // The type is cached only when positive. The camera branch reads it back without a
        // default.
        if (photoType > 0) {
            aCache.put(SAVE_BUNDLE_PHOTO_TYPE, Integer.valueOf(photoType));
        }
    }

    private void uploadImage(String filePath) {
        // Takes the text after the last dot: "/sdcard/p/a.jpg" gives "jpg". With no dot,
        // lastIndexOf returns -1, so the whole path becomes the extension.
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
        final Bitmap imgBitmap = ImageUtils.decodeImageFormLocalFile(getActivity(), filePath);
        if (imgBitmap == null) {
            App.showToast("图片处理错误，请重试");
            return;
        }
        // Assumes the host is an RpcActivity, whose own dialog shows progress while the task
        // manager's progress is turned off below.
        final RpcActivity rpcActivity = (RpcActivity) getActivity();
        rpcActivity.showProgress("图像上传中", "请等待...", true);
        UploadImage uploadImage = new UploadImage();
        uploadImage.setContent(ImageUtils.bitmapToByte(imgBitmap));
        uploadImage.setFileExt(ext);
        // Integer division: 153600 bytes logs as "150k".
        Utils.log("size:" + uploadImage.getContent().length / 1024 + "k");
        final long startTime = System.currentTimeMillis();
        // Calls UploadFileService.upload with the cached user id and the image. Every outcome
        // (success, either failure, stop) hides the activity's progress dialog.
        getRpcTaskManager().enableProgress(false).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<String>().setService(UploadFileService.class)
                        .setMethod("upload").setParams(UserCache.getUserId(), uploadImage)
                        .setCallback(new UICallBack<String>() {

                            @Override
                            public void onTaskSucceed(String result) {
                                rpcActivity.hideProgress();
                                // The dialog is hidden even when detached, but the toast and hook
                                // run only while the fragment is added.
                                if (BaseFragment.this.isAdded()) {
                                    App.showToast("图片上传成功");
                                    Utils.log("result:" + result + "  time:" + (System.currentTimeMillis() - startTime));
                                    BaseFragment.this.onTakePhotoResult(result, imgBitmap);
                                }
                            }

                            @Override
                            public void onTaskFailure(String failReason) {
                                super.onTaskFailure(failReason);
                                rpcActivity.hideProgress();
                            }

                            @Override
                            public void onTaskFailure(String key, String msg) {
                                super.onTaskFailure(key, msg);
                                rpcActivity.hideProgress();
                            }

                            @Override
                            public void onTaskStopped() {
                                super.onTaskStopped();
                                rpcActivity.hideProgress();
                            }
                        })).execute();
    }

    public void startActivityIsRefresh(Intent intent) {
        this.startActivityForResult(intent, REQUESTCODE_REFRESH);
    }
    /**
     * Empty hook for subclasses. Nothing here calls it.
     */
    public void onRefresh() {}

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by all listener instances for the life of
         * the process. The synchronized wrapper lets loads that complete on different threads
         * update it.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}

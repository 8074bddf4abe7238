/*
 * Base fragment that runs RPC operations and drives a take-or-pick-photo-then-upload flow for
 * subclasses. takePhoto shows a TakePhotoView popup and records photoType and the camera output
 * path. The camera, gallery and crop results come back through onActivityResult, which resolves a
 * local file and then either starts a crop (photoType 1) or calls uploadImage. uploadImage sends
 * the bytes to UploadFileService and hands the returned string and bitmap to onTakePhotoResult.
 * photoFilePath, imgUrl and photoType are the shared state, written to the saved-instance Bundle
 * and to aCache so the flow can resume after the fragment is recreated.
 */
package com.drarilin.androidapp.ui.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.chat.utils.UserRuleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.views.TakePhotoView;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.EditorUitl;
import com.branedor.lib.util.ImageUtils;
import com.branedor.xline.model.UploadImage;
import com.branedor.xline.service.UploadFileService;

import java.io.File;

public class BaseFragment extends RpcFragment {

	private static final String TAG = "BaseFragment";
	/**
	 * Each of these three keys names the same value in the saved-instance Bundle and in aCache.
	 */
	private static final String SAVE_BUNDLE_PHOTO_FILE_PATH = "sava.bundle.photo.file.path";
	private static final String SAVE_BUNDLE_IMGURI_STR = "sava.bundle.imguri.str";
	private static final String SAVE_BUNDLE_PHOTO_TYPE = "sava.bundle.photo.type";
	/**
	 * Absolute path of the file the camera writes to; set by takePhoto and read when the
	 * PHOTOHRAPH result arrives.
	 */
	private String photoFilePath;

	private TakePhotoView takeView;
	/**
	 * Output Uri of a started crop, kept so the PHOTORESOULT branch knows which file to upload.
	 */
	private Uri imgUrl = null;
	/**
	 * Chooses what happens once a picture arrives: 1 sends it to the cropper first, any other
	 * value uploads it directly; 3 is also the default when a Bundle lacks the key.
	 */
	private int photoType = 3;
	private boolean isShowProgress = true;
	/**
	 * Assigned only in onViewCreated, so it is null before the view exists; onSaveInstanceState
	 * checks for that.
	 */
	ACache aCache;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The subclass hook runs before aCache is assigned, so overrides cannot use the cache yet.
		initView();
		aCache = App.getInstance().getCache();
	}

	protected void initView() {
	}

	/**
	 * Queues the operation on this fragment's RPC task manager and starts it at once.
	 */
	public void executeOperation(RpcOperation<?> operation) {
		getRpcTaskManager().addOperation(operation).execute();
	}

	/**
	 * Hook that receives the upload result string and the decoded bitmap; it is only called while
	 * the fragment is still added.
	 */
	protected void onTakePhotoResult(String imgUploadedUrl, Bitmap bitmap) {
	}

	public void setIsShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	public boolean isShowProgress() {
		return isShowProgress;
	}
	
	
	   /**
	    * Does nothing unless the given view holds a child with id root, which anchors the popup at
	    * the bottom. The keyboard is hidden first, and photoType plus the camera output path are
	    * stored for onActivityResult.
	    */
	   public void takePhoto(View view, int photoType) {
	        ViewGroup root = (ViewGroup) view.findViewById(R.id.root);
	        if (root != null) {
	            this.photoType = photoType;
	            if (getActivity().getCurrentFocus() != null) {
	                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
	            }
	            takeView = new TakePhotoView(this);
	            photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
	            takeView.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	        }
	    }
	    /**
	     * Variant anchored to the host RpcActivity content view.
	     */
	    public void takePhoto(int photoType) {
	        // Needs the fragment attached to an RpcActivity, because the popup is anchored to that
	        // activity's content view; otherwise nothing happens.
	        if (isAdded() && getActivity() instanceof RpcActivity) {
	            View v = ((RpcActivity) getActivity()).getContentView();
	            if (v != null) {
	                this.photoType = photoType;
	                EditorUitl.hideInputMehtod(v);
	                takeView = new TakePhotoView(this);

	                takeView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	                // Stored so the PHOTOHRAPH branch knows which file the camera wrote.
	                photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
	            }
	        }
	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only OK results are handled; any other result goes straight to super.
	        if (resultCode == Activity.RESULT_OK) {
	            switch (requestCode) {
	                // photo taken with the camera
	                case TakePhotoView.PHOTOHRAPH:
	                    if (takeView != null) {
	                        takeView.dismiss();
	                    }
	                    // An empty path means the fragment was recreated after takePhoto; the path
	                    // is taken from the popup if it still exists, else from the values
	                    // onSaveInstanceState put in aCache.
	                    if (TextUtils.isEmpty(photoFilePath)) {
	                        if (takeView != null) {
	                            photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
	                        } else {

	                            photoFilePath = aCache.getAsString(SAVE_BUNDLE_PHOTO_FILE_PATH);
	                            // A missing cached type leaves the current type in place.
	                            Integer cachedType = (Integer) aCache.getAsObject(SAVE_BUNDLE_PHOTO_TYPE);
	                            if (cachedType != null) {
	                                photoType = cachedType;
	                            }
	                            if (TextUtils.isEmpty(photoFilePath)) {
	                                App.showToast("获取图片失败");
	                                // With no path at all, the switch is left and super still
	                                // receives the result.
	                                break;
	                            }
	                        }
	                    }
	                    // Type 1 hands the photo to the cropper with PHOTORESOULT as request code
	                    // and keeps the returned output Uri in imgUrl for that branch to upload.
	                    if (photoType == 1) {
	                        Uri srcImgUrl = Uri.fromFile(new File(photoFilePath));
	                        imgUrl = Uri.parse(ImageUtils.cropImageWithUriByType(this, photoType, srcImgUrl,
	                                TakePhotoView.PHOTORESOULT));
	                        // Returning here means super.onActivityResult is not called for this
	                        // request.
	                        return;
	                    } else {
	                        if (!TextUtils.isEmpty(photoFilePath)) {
	                            uploadImage(photoFilePath);
	                        } else {
	                            if (takeView != null) {
	                                takeView.dismiss();
	                            }
	                            App.showToast("本地保存图片失败！");
	                        }
	                    }
	                    break;
	                // picture picked from the gallery
	                case TakePhotoView.PHOTOZOOM:
	                    if (takeView != null) {
	                        takeView.dismiss();
	                    }
	                    // A null intent means no picture came back; this return also skips super.
	                    if (data == null) {
	                        return;
	                    }
	                    if (data.getData() != null) {
	                        try {
	                            Uri originalUri = data.getData();
	                            String path = null;
	                            String scheme = originalUri.getScheme();
	                            // A content: Uri is resolved to a file path through the MediaStore
	                            // DATA column of the first row; any other scheme, such as file:,
	                            // is used as its own path.
	                            if (TextUtils.equals(ContentResolver.SCHEME_CONTENT, scheme)) {
	                                String[] proj = { MediaStore.Images.Media.DATA };
	                                Cursor cursor = getActivity().getContentResolver().query(originalUri, proj, null, null, null);
	                                try {
	                                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	                                    cursor.moveToFirst();
	                                    path = cursor.getString(column_index);
	                                } finally {
	                                    // Closed in finally so the cursor is released even when
	                                    // the column lookup throws.
	                                    cursor.close();
	                                }
	                            } else {
	                                path = originalUri.getPath();
	                            }
	                            // takeView can be null here after recreation, as in the other
	                            // branches.
	                            if (photoType == 1 && !TextUtils.isEmpty(path)) {
	                                if (takeView != null) {
	                                    takeView.dismiss();
	                                }
	                                Uri srcImgUrl = Uri.fromFile(new File(path));
	                                imgUrl = Uri.parse(ImageUtils.cropImageWithUriByType(this,
	                                        photoType, srcImgUrl, TakePhotoView.PHOTORESOULT));
	                            } else {
	                                uploadImage(path);
	                            }
	                            return;
	                        } catch (Exception e) {
	                            App.showToast("获取图片失败");
	                            Log.e(TAG, e.toString());
	                        }
	                    }
	                    break;
	                // cropped picture
	                case TakePhotoView.PHOTORESOULT:
	                    if (takeView != null) {
	                        takeView.dismiss();
	                    }

	                    Utils.log("PHOTORESOULT data:" + data);

	                    // The crop output is looked up in order: the field set when the crop
	                    // started, then the Uri in the result intent, then the copy cached by
	                    // onSaveInstanceState.
	                    if (imgUrl == null) {
	                        imgUrl = data != null ? data.getData() : null;
	                        if (imgUrl == null) {
	                            // Last fallback is the cache; nothing cached leaves imgUrl null.
	                            String cachedImgUri = aCache.getAsString(SAVE_BUNDLE_IMGURI_STR);
	                            if (!TextUtils.isEmpty(cachedImgUri)) {
	                                imgUrl = Uri.parse(cachedImgUri);
	                            }
	                        }
	                    }

	                    if (imgUrl != null) {
	                        Utils.log("imgUrl:" + imgUrl);
	                        // Only the Uri's path is uploaded, so imgUrl has to name a local file.
	                        uploadImage(imgUrl.getPath());
	                    } else {
	                        App.showToast("获取相片失败");
	                    }
	                    break;
	            }


	        }
	        super.onActivityResult(requestCode, resultCode, data);
	    }

	          /******************************************************拍照工具BEGIN***********************************************************/
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Restores the photo state on recreation; imgUrl is replaced only when a non-empty
	        // string was saved, and photoType falls back to 3.
	        if (savedInstanceState != null) {
	            if (!TextUtils.isEmpty(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR)) ) {
	                imgUrl = Uri.parse(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR));
	            }
	            photoFilePath = savedInstanceState.getString(SAVE_BUNDLE_PHOTO_FILE_PATH);
	            photoType = savedInstanceState.getInt(SAVE_BUNDLE_PHOTO_TYPE, 3);
	        }
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Repeats the restore from onCreate with the same keys and defaults before the view is
	        // built.
	        if (savedInstanceState != null) {
	            if (!TextUtils.isEmpty(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR)) ) {
	                imgUrl = Uri.parse(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR));
	            }
	            photoFilePath = savedInstanceState.getString(SAVE_BUNDLE_PHOTO_FILE_PATH);
	            photoType = savedInstanceState.getInt(SAVE_BUNDLE_PHOTO_TYPE, 3);
	        }
	        return super.onCreateView(inflater, container, savedInstanceState);
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Only the path of imgUrl is saved; Uri.parse on a path such as /sdcard/crop.jpg gives
	        // a Uri whose getPath is that same string, which is all the crop branch reads.
	        outState.putString(SAVE_BUNDLE_PHOTO_FILE_PATH, photoFilePath);
	        if(imgUrl!=null)
	        outState.putString(SAVE_BUNDLE_IMGURI_STR, imgUrl.getPath());
	        outState.putInt(SAVE_BUNDLE_PHOTO_TYPE, photoType);


	        // The values are mirrored into aCache once it exists: the path only when non-empty,
	        // the type only when positive, and the Uri only when set.
	        if(!TextUtils.isEmpty(photoFilePath)&&aCache!=null){
	            aCache.put(SAVE_BUNDLE_PHOTO_FILE_PATH, photoFilePath);
	        }
	        if(photoType>0&&aCache!=null){
	            aCache.put(SAVE_BUNDLE_PHOTO_TYPE, photoType);
	        }
	        if(imgUrl!=null&&aCache!=null)
	        aCache.put(SAVE_BUNDLE_IMGURI_STR, imgUrl.getPath());
	    }

	          /******************************************************拍照工具END***********************************************************/

	    private void uploadImage(String filePath) {
	        // The extension is the text after the last dot: /a/b/photo.jpg gives jpg, while a path
	        // with no dot gives lastIndexOf -1, so the whole path is used.
	        String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
	        final Bitmap imgBitmap = ImageUtils.decodeImageFormLocalFile(getActivity(), filePath);
	        if (imgBitmap == null) {
	            App.showToast("图片处理错误，请重试");
	        } else {
	            // The host is cast to RpcActivity; its progress dialog is shown here and hidden in
	            // every callback below.
	            final RpcActivity rpcActivity =(RpcActivity) getActivity();
	            rpcActivity.showProgress("图像上传中", "请等待...", true);
	            UploadImage img = new UploadImage();
	            img.setContent(ImageUtils.bitmapToByte(imgBitmap));
	            img.setFileExt(ext);
	            final long startTime = System.currentTimeMillis();

	            // The task manager's own progress is turned off because the activity dialog is
	            // used instead, while error toasts stay on; the call passes the current user id
	            // and the image.
	            getRpcTaskManager().enableProgress(false).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(UploadFileService.class)
	                    .setMethod("upload").setParams(UserCache.getUserId(), img).setCallback(new UICallBack<String>() {

	                @Override
	                public void onTaskSucceed(String result) {
	                    rpcActivity.hideProgress();
	                    // Progress is hidden first in every case, then the result is delivered
	                    // only if the fragment is still attached.
	                    if (isAdded()) {
	                        App.showToast("图片上传成功");
	                        Utils.log("result:" + result + "  time:"
	                                + (System.currentTimeMillis() - startTime));
	                        onTakePhotoResult(result, imgBitmap);
	                    }
	                }

	                // Each failure or stop callback keeps the base behaviour and closes the
	                // progress dialog.
	                @Override
	                public void onTaskFailure(String failReason) {
	                    super.onTaskFailure(failReason);
	                    rpcActivity.hideProgress();
	                }

	                @Override
	                public void onTaskFailure(String key, String param) {
	                    super.onTaskFailure(key, param);
	                    rpcActivity.hideProgress();
	                }

	                @Override
	                public void onTaskStopped() {
	                    super.onTaskStopped();
	                    rpcActivity.hideProgress();
	                }

	            })).execute();
	        }

	    }

	@Override
	public void startActivity(Intent intent) {
		Resources res = getResources();
		
		// Every intent started through this fragment is checked by UserRuleManager first; a
		// refused intent returns without starting anything.
		boolean IsAllow = UserRuleManager.getInstance().IsAllow(getActivity(),
				intent, res);

		if (IsAllow)
			super.startActivity(intent);
	}
	
	  /**
	   * Callback for a host that lets a fragment change a tab's text by index.
	   */
	  public interface OnTabListener {
	        public void updateTabText(int tab, CharSequence text);
	    }
}

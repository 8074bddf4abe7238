/*
 * Base activity that adds shared behaviour on top of the title-bar activity: optional closing on a
 * broadcast, a loading dialog, handling of one server message code, gated activity launches, an
 * online-help link, and a photo pipeline. The photo pipeline starts in takePhoto, which opens a
 * picker view and records the target file and photo type. The camera, gallery and crop results
 * come back through onActivityResult and end in uploadImage. uploadImage sends the image over RPC
 * and hands the server's string result to onTakePhotoResult. photoFilePath, imgUrl and photoType
 * carry this state between those calls and survive recreation through the saved-instance bundle.
 */
package com.drarilin.androidapp.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.app.chat.utils.UserRuleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.views.TakePhotoView;
import com.drarilin.androidapp.utils.ZxrLoginUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.dialog.ZxrLoadingDialog;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.util.EditorUitl;
import com.branedor.lib.util.ImageUtils;
import com.branedor.xline.model.UploadImage;
import com.branedor.xline.service.UploadFileService;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends TitleBarActivity {

    /**
     * Read only in onCreate and onDestroy, so a subclass must set it before onCreate runs, for
     * example in a field initializer, or no receiver is registered.
     */
    public boolean isStack = false;

    private Receiver receiver;

    protected boolean isDestroyed = false;

    /**
     * Lets one "ACTION_CLOSE_STACKS" broadcast finish every live activity that registered it,
     * closing a whole group of screens at once.
     */
    private class Receiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if("ACTION_CLOSE_STACKS".equals(intent.getAction())){
                finish();
            }
        }
    }

    /**
     * Absolute path of the camera output file, set when the picker opens and saved across
     * recreation so the camera result can still find the file.
     */
    private String photoFilePath;
    /**
     * Target of a pending crop; set when a crop is started and read when the crop result arrives.
     */
    Uri imgUrl = null;

    private boolean isShowProgress = true;

    /**
     * Sets the value the parent class reads through isShowProgress; it defaults to true.
     */
    public void setIsShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }

    @Override
    public boolean isShowProgress() {
        return isShowProgress;
    }

    /**
     * Bundle keys for the three pieces of photo state that must outlive activity recreation while
     * the camera or cropper is in front.
     */
    private static final String SAVE_BUNDLE_IMGURI_STR = "sava.bundle.imguri.str";
    private static final String SAVE_BUNDLE_PHOTO_FILE_PATH = "sava.bundle.photo.file.path";
    private static final String SAVE_BUNDLE_PHOTO_TYPE = "sava.bundle.photo.type";

    protected ZxrLoadingDialog progressDialog = null;
    private static final String TAG = "BaseActivity";

    private TakePhotoView takeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo state; photoType falls back to 3 when no value was saved, the same
        // default as the field.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR))) {
                imgUrl = Uri.parse(savedInstanceState.getString(SAVE_BUNDLE_IMGURI_STR));
            }
            photoFilePath = savedInstanceState.getString(SAVE_BUNDLE_PHOTO_FILE_PATH);
            photoType = savedInstanceState.getInt(SAVE_BUNDLE_PHOTO_TYPE, 3);
        }
        if(isStack){
            receiver = new Receiver();
            registerReceiver(receiver,new IntentFilter("ACTION_CLOSE_STACKS"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Exposes the title bar field inherited from TitleBarActivity.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Only the code "OSS_VERIFY_COMPANY_RESULT" is handled here; every other code goes to the
     * parent. For that code, msg is expected to be JSON: approved true shows the remark with a
     * button that leads to logout through onUserVerifyApproved, and approved false shows it with a
     * plain dismiss button. If msg is not JSON, the raw text is shown unless it is empty. The
     * method still returns true when nothing is shown.
     */
    @Override
    public boolean showRpcMsg(String code, String msg) {
        boolean isHandle = true;
        if (TextUtils.equals(code, "OSS_VERIFY_COMPANY_RESULT")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                boolean b = jsonObject.optBoolean("approved");
                if (b) {
                    new MyAlertDialog.Builder(BaseActivity.this).setTitle("消息")
                            .setMessage(jsonObject.optString("remark"))
                            .setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onUserVerifyApproved();
                                }
                            })
                            .show();
                } else {
                    new MyAlertDialog.Builder(BaseActivity.this).setTitle("消息")
                            .setMessage(jsonObject.optString("remark"))
                            .setNegativeButton("知道了", null)
                            .show();
                }
            } else if (!TextUtils.isEmpty(msg)) {
                new MyAlertDialog.Builder(BaseActivity.this).setTitle("消息")
                        .setMessage(msg)
                        .setNegativeButton("知道了", null)
                        .show();
            }
        } else {
            return super.showRpcMsg(code, msg);
        }
        return isHandle;
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onCreate registered, which requires isStack to still be true.
        if(isStack&&receiver!=null){
            unregisterReceiver(receiver);
        }
        // Dismisses the dialog directly before the base teardown, since a posted request would
        // only run after the window is gone.
        closeProgressDlg();
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
        // Set after the parent teardown, so subclasses can check it in callbacks that arrive late.
        isDestroyed = true;
    }

    /**
     * 触发登出操作
     */
    @Override
    public void doUserLogout() {
        ZxrLoginUtil.loginOut(BaseActivity.this);
    }

    /**
     * 公司信息审核通过,需要重新登录
     */
    @Override
    public void onUserVerifyApproved() {
        doUserLogout();
    }

    /**
     * Queues the operation on the shared RPC task manager and starts it right away.
     */
    public void executeOperation(RpcOperation<?> operation) {
        getRpcTaskManager().addOperation(operation).execute();
    }

    /**
     * The first call creates the dialog. Every call sets the message and shows the dialog. The
     * title is replaced only while the dialog is hidden.
     */
    public void showProgressDlg(final String title, final String message) {
        try {
            if (progressDialog == null) {
                Log.d("Test", "showProgressDlg at (" + this.getClass().getSimpleName() + ")");
                progressDialog = new ZxrLoadingDialog(BaseActivity.this);
                progressDialog.setCancelable(true);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.setTitle(title);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the new text to the handler instead of touching the dialog directly, so it can be
     * called from any thread. The text only applies if the dialog is showing when the message is
     * handled.
     */
    public void updateProgressDlg(String title, String message) {
        NoticeMsg msg = new NoticeMsg();
        msg.title = title;
        msg.message = message;
        Message m = handler.obtainMessage();
        m.what = 1;
        m.obj = msg;
        handler.sendMessage(m);
    }

    private class NoticeMsg {
        public String title;
        public String message;
    }

    /**
     * Also posted, so a close requested right after showProgressDlg runs after that show has taken
     * effect.
     */
    public void closeProgressDlg() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Built with the callback-only constructor, so it uses the looper of the thread that creates
     * the activity, normally the main thread. What 1 carries a NoticeMsg text update and what 0
     * dismisses. Returning false lets the default Handler.handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    NoticeMsg m = (NoticeMsg) msg.obj;
                    if (m != null && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setTitle(m.title);
                        progressDialog.setMessage(m.message);
                    }
                    break;
                case 0:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 拍照结果处理
     */
    protected void onTakePhotoResult(final String uploadFileName, final Bitmap img) {
    }

    /**
     * Does nothing when there is no content view to anchor the popup. Otherwise it records the
     * type and hides the keyboard. It reads the save-file path before showing the picker, so the
     * path is known even if the popup or activity is gone when the result returns.
     */
    public void takePhoto(final int type) {
        final View view = getContentView();
        if (view != null) {
            photoType = type;
            if (getCurrentFocus() != null) {
                EditorUitl.hideInputMehtod(getCurrentFocus());
            }
            takeView = new TakePhotoView(BaseActivity.this);
            photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
            takeView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Type passed to takePhoto; 1 sends a picked or captured image through cropping before upload,
     * and any other value uploads it directly.
     */
    private int photoType = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled or failed ones go straight to the parent.
        if (resultCode == RESULT_OK) {
            String filePath = null;
            switch (requestCode) {
                case TakePhotoView.PHOTOHRAPH:
                    if (takeView != null) {
                        takeView.dismiss();
                    }
                    // Prefers the path saved before the camera ran, because after recreation
                    // takeView is null and only the restored photoFilePath is left.
                    if (!TextUtils.isEmpty(photoFilePath)) {
                        filePath = photoFilePath;
                    } else {
                        if (takeView == null) {
                            App.showToast("无法获取图片，请重试");
                            return;
                        }
                        photoFilePath = takeView.getSavePictrueFile().getAbsolutePath();
                        filePath = photoFilePath;
                    }
                    // With type 1, the crop is started and its result returns under PHOTORESOULT
                    // with imgUrl as the target; the early return skips super.onActivityResult for
                    // this step.
                    if (this.photoType == 1) {
                        Uri uri = Uri.fromFile(new File(filePath));
                        imgUrl = Uri.parse(ImageUtils.cropImageWithUriByType(this,this.photoType, uri, TakePhotoView.PHOTORESOULT));
                        return;
                    } else {
                        if (TextUtils.isEmpty(filePath)) {
                            if(takeView != null){
                                takeView.dismiss();
                            }
                            App.showToast("本地保存图片失败！");
                        } else {
                            uploadImage(filePath);
                        }
                    }
                    break;
                case TakePhotoView.PHOTOZOOM:
                    if (takeView != null) {
                        takeView.dismiss();
                    }
                    if (data == null) {
                        return;
                    }
                    // Gallery result: a content URI is resolved to a file path through the
                    // MediaStore DATA column, and any other scheme uses the URI path directly. Any
                    // exception here, including one from starting the upload, ends in the "获取图片失败"
                    // toast and then the parent call.
                    if (data.getData() != null) {
                        try {
                            Uri fileUri = data.getData();
                            String scheme = fileUri.getScheme();
                            if(TextUtils.equals("content",scheme)){
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = this.getContentResolver().query( fileUri, proj, null, null, null);
                                try {
                                    int  column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    cursor.moveToFirst();
                                    filePath = cursor.getString(column_index);
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }else{
                                filePath = fileUri.getPath();
                            }
                            // Crops only when type is 1 and a path was found; in every other case,
                            // including an empty path, the code goes on to uploadImage.
                            if (this.photoType == 1&&!TextUtils.isEmpty(filePath)) {
                                if (takeView != null) {
                                    takeView.dismiss();
                                }
                                Uri uri = Uri.fromFile(new File(filePath));
                                imgUrl = Uri.parse(ImageUtils.cropImageWithUriByType(this,this.photoType, uri, TakePhotoView.PHOTORESOULT));
                            } else {
                                uploadImage(filePath);
                            }
                            return;
                        } catch (Exception e) {
                            App.showToast("获取图片失败");
                            Log.e(TAG, e.toString());
                        }
                    }
                    break;
                case TakePhotoView.PHOTORESOULT: // 处理截取的照片
                    if (takeView != null) {
                        takeView.dismiss();
                    }
                    Utils.log("PHOTORESOULT data:" + data);
                    // Uses the target recorded when the crop started, and falls back to the URI in
                    // the result intent only if none was recorded.
                    if (imgUrl == null) {
                        imgUrl = data.getData();
                    }
                    if (imgUrl != null) {
                        final String fileName = imgUrl.getPath();
                        uploadImage(fileName);
                    } else {
                        App.showToast("获取相片失败");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // imgUrl is stored as its path only, and onCreate parses it back with Uri.parse.
        outState.putString(SAVE_BUNDLE_PHOTO_FILE_PATH, photoFilePath);
        if (imgUrl != null) {
            outState.putString(SAVE_BUNDLE_IMGURI_STR, imgUrl.getPath());
        }
        outState.putInt(SAVE_BUNDLE_PHOTO_TYPE, photoType);
    }

    /**
     * Same upload as the String overload, but decodes from a URI and closes any dialog when
     * decoding fails. The extension is the text after the last dot, so a path ending in
     * "IMG_1.jpg" gives "jpg".
     */
    private void uploadImage(Uri imgUri) {
        String filePath = imgUri.getPath();
        String fileExt = filePath.substring(filePath.lastIndexOf(".") + 1);
        final Bitmap imgBitmap = ImageUtils.decodeImageFormLocalFile(BaseActivity.this, imgUri);
        if (imgBitmap == null) {
            App.showToast("图片处理错误，请重试");
            closeProgressDlg();
        } else {
            showProgressDlg("图像上传中", "请等待...");
            UploadImage uploadImage = new UploadImage();
            uploadImage.setContent(ImageUtils.bitmapToByte(imgBitmap));
            uploadImage.setFileExt(fileExt);
            Log.d(TAG, "userId:" + UserCache.getUserId() + " uploadImage:" + uploadImage.getFileExt() + " " + uploadImage.getContent().length/(1024)+"k");
            // The task manager's own progress display is turned off because this method already
            // shows its dialog, and error toasts are left to the manager. Every callback path
            // closes the dialog.
            getRpcTaskManager().enableProgress(false).enableErrToast(true)
                    .addOperation(
                            new RpcInvokeOperation<String>().setService(UploadFileService.class).setMethod("upload").setParams(UserCache.getUserId(), uploadImage).setCallback(new UICallBack<String>() {
                                @Override
                                public void onTaskSucceed(String result) {
                                    closeProgressDlg();
                                    App.showToast("图片上传成功");
                                    onTakePhotoResult(result, imgBitmap);
                                }

                                @Override
                                public void onTaskFailure(String failReason) {
                                    super.onTaskFailure(failReason);
                                    closeProgressDlg();
                                }

                                @Override
                                public void onTaskFailure(String key, String msg) {
                                    super.onTaskFailure(key, msg);
                                    closeProgressDlg();
                                }

                                @Override
                                public void onTaskStopped() {
                                    super.onTaskStopped();
                                    closeProgressDlg();
                                }
                            })
                    ).execute();
        }
    }

    /**
     * Decodes the file and, if that fails, only shows a toast. Otherwise it shows the loading
     * dialog, sends the bytes and extension with the cached user id to the upload service, and on
     * success passes the server's string and the bitmap to onTakePhotoResult. With no dot in the
     * path, lastIndexOf returns -1, so the whole path becomes the extension.
     */
    protected void uploadImage(String filePath) {
        String fileExt = filePath.substring(filePath.lastIndexOf(".") + 1);
        final Bitmap imgBitmap = ImageUtils.decodeImageFormLocalFile(BaseActivity.this, filePath);
        if (imgBitmap == null) {
            App.showToast("图片处理错误，请重试");
        } else {
            showProgressDlg("图像上传中", "请等待...");
            UploadImage uploadImage = new UploadImage();
            uploadImage.setContent(ImageUtils.bitmapToByte(imgBitmap));
            uploadImage.setFileExt(fileExt);
                // Integer division drops the remainder: a 153600-byte image logs as 150k, and 1500
                // bytes logs as 1k.
                Utils.log( "size:" + uploadImage.getContent().length/(1024)+"k");
            // Start time for the upload duration that is logged on success.
            final long startTime = System.currentTimeMillis();
            getRpcTaskManager().enableProgress(false).enableErrToast(true)
                    .addOperation(
                            new RpcInvokeOperation<String>().setService(UploadFileService.class).setMethod("upload").setParams(UserCache.getUserId(), uploadImage).setCallback(new UICallBack<String>() {
                                @Override
                                public void onTaskSucceed(String result) {
                                    closeProgressDlg();
                                    App.showToast("图片上传成功");
                                    Utils.log( "result:" + result+"  time:"+(System.currentTimeMillis()-startTime));
                                    onTakePhotoResult(result, imgBitmap);
                                }

                                @Override
                                public void onTaskFailure(String failReason) {
                                    super.onTaskFailure(failReason);
                                    closeProgressDlg();
                                }

                                @Override
                                public void onTaskFailure(String key, String msg) {
                                    super.onTaskFailure(key, msg);
                                    closeProgressDlg();
                                }

                                @Override
                                public void onTaskStopped() {
                                    super.onTaskStopped();
                                    closeProgressDlg();
                                }
                            })
                    ).execute();
        }
    }

    /**
     * Converts the EXIF orientation tag to clockwise degrees, for example ORIENTATION_ROTATE_90
     * gives 90. Normal, missing, mirrored or transposed orientations give 0. If the file cannot be
     * read, the IOException is printed and 0 is returned.
     */
    public int readPictureDegree(final String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Every launch from this activity, including the help page, first passes the user-rule check;
     * a disallowed intent is dropped without starting anything here.
     */
    @Override
    public void startActivity(Intent intent) {
        Resources res = getResources();
        if (UserRuleManager.getInstance().IsAllow(BaseActivity.this, intent, res)) {
            super.startActivity(intent);
        }
    }

    /**
     * The result variant goes through the same manager, using its isAllow method, which takes no
     * Resources argument.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (UserRuleManager.getInstance().isAllow(BaseActivity.this, intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void helpOL() {
        String url = helpOLURL();
        if(!TextUtils.isEmpty(url)){
            final String http = "http";
            if(!http.equals(url.substring(0,4))){
                StringBuilder sb = new StringBuilder("http://");
                if(UrlManager.Environment.Debug.equals(UrlManager.getEnvironment()))sb.append("test.");
                else if(UrlManager.Environment.Beta.equals(UrlManager.getEnvironment()))sb.append("demo.");
                sb.append(url);
                url = sb.toString();
            }
            Intent it = new Intent(this,HelpWebViewActivity.class);
            it.putExtra("url", url);
            startActivity(it);
        }else{
            App.showToast("对不起，没有帮到您！可以试试联系在线客服，寻求帮助");
        }
    }

    /**
     * Default of no help page; override it to enable helpOL.
     */
    public String helpOLURL(){return null;}
}

/*
 * Fetches image pop-up hints from the server and shows them over an RpcActivity. downloadAllPopPic
 * requests every message box and passes each picture URL to ImageLoader with no target view.
 * showPopHint requests one page's boxes and, by displayType, shows them all at once or one per
 * touch release. Both display paths keep their window in the static popupWindow, and the sequence
 * path also drives imgPop and imgIndex from its touch handler, so one pop-up is tracked at a time.
 * Closing a pop-up reports the page through recordMsboxInfo, and every server call carries the
 * number from getVersionNo.
 */
package com.branedor.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.OsType;
import com.branedor.xline.model.Managermsgbox;
import com.branedor.xline.model.ManagermsgboxInfo;
import com.branedor.xline.service.ManagerMsgboxService;

import java.util.List;

/**
 * 弹出提示工具类
 */
public class PopHintUtil {

    /**
     * The class lock makes the isDownload check and set atomic, so while one request is in flight
     * further calls return at once. Each of the three callbacks clears the flag again, so a later
     * call can request anew. The request sends the current user id, the Android OS type name and
     * the version number.
     */
    public static synchronized void downloadAllPopPic(Context context) {
    	if(!isDownload){
    		isDownload = true;
    		RpcTaskManager taskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_BLOCK);
    	        taskManager.addOperation(new RpcInvokeOperation<List<Managermsgbox>>()
    	                .setService(ManagerMsgboxService.class)
    	                .setMethod("findAllMsboxInfo")
    	                .setParams(ZxrApp.getInstance().getZxrUserId(), OsType.Android.toString(),getVersionNo(context))
    	                .setCallback(new UICallBack<List<Managermsgbox>>() {
							@Override
							public void onTaskSucceed(List<Managermsgbox> result) {
								// Each URL is loaded with a null listener and no view, so the
								// bitmaps are not shown here; the call only matters for whatever
								// caching these options turn on.
								DisplayImageOptions options = ImageUtils.getImageOption(0, R.drawable.default_image);
								for (Managermsgbox msgBox : result) {
									ImageLoader.getInstance().loadImage(msgBox.getPicUrl(),options,null);
								}
								isDownload = false;
							}
							@Override
							public void onTaskStopped() {
								super.onTaskStopped();
								// A stopped or failed task must also clear the flag; otherwise
								// downloadAllPopPic would skip every later call in this process.
								isDownload = false;
							}
							@Override
							public void onTaskFailure(String message) {
								super.onTaskFailure(message);
								isDownload = false;
							}
    	                	
    	                })).execute();
    	}
    	
    }
    private static final String TAG = "PopHintUtil";
    private static PopupWindow popupWindow;
    private static boolean isDownload = false;
    /**
     * In sequence mode, the count of boxes shown so far, which is also the index of the next box
     * to show.
     */
    private static int imgIndex = 0;
    private static ImageView imgPop = null;
    private static DisplayImageOptions options = ImageUtils.getImageOption(0,R.drawable.icon_no_pic);

    /**
     * Always forgets imgPop, but forgets popupWindow only when it is not showing, so a window
     * still on screen keeps its reference and its touch handler can still act on it.
     */
    private static void clean () {
        imgPop = null;
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow = null;
        }
    }

    /**
     * Requests the boxes for pageClass and dispatches on displayType: 1 shows all boxes at once,
     * and any other non-null value steps through them one by one. A null result or a null
     * displayType shows nothing, and only success is handled.
     */
    public static void showPopHint(final RpcActivity act ,final String pageClass) {
        RpcTaskManager taskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
        ZxrLibApiUtil.findPageMsboxInfo(getVersionNo(act), pageClass, taskManager, new UICallBack<ManagermsgboxInfo>() {
            @Override
            public void onTaskSucceed(ManagermsgboxInfo result) {
                if (result != null) {
                    Integer displayType = result.getDisplayType();
                    if (displayType != null) {
                        if (displayType == 1) {
                        	onceShowPop(act, result);
                        } else {
                        	sequencePopHint(act, result.getManagermsgboxList());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one window as large as the screen and places every box's picture in an
     * AbsoluteLayout. Each image is added at once, but its size and position are set only when its
     * bitmap finishes loading, so until then, or after a failed load, it keeps AbsoluteLayout's
     * default params.
     */
    private static void onceShowPop (final RpcActivity act, final ManagermsgboxInfo result) {

        List<Managermsgbox> boxs = result.getManagermsgboxList();
        if (null == boxs || boxs.isEmpty()) {
            return;
        }
        // Nothing is built for an activity that is already destroyed.
        if (act.isActivityDestroyed()) {
            return;
        }
        View view = View.inflate(act,R.layout.once_pop_hint_layout,null);
        AbsoluteLayout absLayout = (AbsoluteLayout)view.findViewById(R.id.abs_layout);
        for (final Managermsgbox box : boxs) {
            ImageView img = new ImageView(act);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(box.getPicUrl(),img,options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // A full-screen box covers the layout from its top-left corner. Any other box
                    // takes the bitmap's pixel width and height and sits at msgboxX, msgboxY, each
                    // value passed through AbViewUtil.scale.
                    if (box.getFullScreen() == 1) {
                    	AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
                        view.setLayoutParams(param);
                    }else{
                        AbsoluteLayout.LayoutParams param
                                = new AbsoluteLayout.LayoutParams(AbViewUtil.scale(act, w),AbViewUtil.scale(act, h),
                                AbViewUtil.scale(act, box.getMsgboxX()),AbViewUtil.scale(act, box.getMsgboxY()));
                        view.setLayoutParams(param);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            absLayout.addView(img);
        }
        // Focusable and matching the window in both directions, so touches land on the pop-up; the
        // transparent background leaves only the images visible.
        popupWindow= new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The window is shown only while the activity is alive. If the activity was destroyed, the
		// window is built but never shown and no touch handler is installed.
		if(!act.isActivityDestroyed()){
			popupWindow.showAtLocation (act.getWindow().getDecorView(),Gravity.LEFT|Gravity.TOP, 0, 0);
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch release dismisses the whole pop-up, clears the shared state and
					// calls recordMsboxInfo for result's page class on the activity's task manager
					// with enableProgress(false). Every event returns true, so none reach the
					// pop-up's own views.
					if (event.getAction() == MotionEvent.ACTION_UP ) {
						if (null != popupWindow) {
							popupWindow.dismiss();
							clean();
							ZxrLibApiUtil.recordMsboxInfo(act.getRpcTaskManager().enableProgress(false), getVersionNo (act), result.getPageClass(), null);
							return true;
						}
					}
					return true;
				}
			});
		}
    }

    /**
     * Shows the boxes one at a time in one reused window. Example with three boxes: after the
     * first is shown, imgIndex is 1. The next two releases show boxes 1 and 2 and raise it to 2
     * and 3. The third release finds 3 equal to the size, records with the page class of box 2 and
     * dismisses.
     */
    private static void sequencePopHint(final RpcActivity act ,final List<Managermsgbox>  result) {
        if (null == result || result.isEmpty()) {
            return;
        }
        // Nothing is built for an activity that is already destroyed.
        if (act.isActivityDestroyed()) {
            return;
        }
        // Reset because the index is static and may still hold the count from an earlier sequence.
        imgIndex = 0;
        LayoutInflater inflater = LayoutInflater.from(act);
        View view = inflater.inflate(R.layout.pop_hint_layout, null);
        imgPop = (ImageView) view.findViewById(R.id.img_pop);
        Managermsgbox managermsgbox = result.get(imgIndex);
        // The window's size is fixed by the first box: a full-screen box fills the window, and any
        // other box wraps the image view.
        if (managermsgbox.getFullScreen()==1) {
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		}else{
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		}
       
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		if(!act.isActivityDestroyed()){
			 popupWindow.showAtLocation (act.getWindow().getDecorView(), Gravity.NO_GRAVITY,
		                 AbViewUtil.scale(act,managermsgbox.getMsgboxX()), AbViewUtil.scale(act,managermsgbox.getMsgboxY()));
		     ImageLoader.getInstance().displayImage(managermsgbox.getPicUrl(), imgPop, options, new PopImageLoadListener(act,managermsgbox));
		     imgIndex++;
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ) {
                    if (null != popupWindow) {
                        // Past the end, the sequence is over. The record call is made only when
                        // the index equals the size, that is, on the release right after the last
                        // box was shown.
                        if (imgIndex >= result.size() || imgIndex < 0) {
                            if (imgIndex == result.size()) {
                                Managermsgbox lastBox = result.get(imgIndex-1);
                                RpcTaskManager taskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
                                ZxrLibApiUtil.recordMsboxInfo(taskManager,getVersionNo (act), lastBox.getPageClass(), null);
                            }
                            popupWindow.dismiss();
                            clean();
                        }else{
                            Managermsgbox nextBox = result.get(imgIndex);
                            ImageLoader.getInstance().displayImage(result.get(imgIndex).getPicUrl(), imgPop, options, new PopImageLoadListener(act,nextBox));
                            imgIndex++;
                            // The index has already moved on. If the activity is gone, the window
                            // is left as it is and the event is reported as not consumed.
                            if(act.isActivityDestroyed()){
                            	return false;
                            }
                            if (nextBox.getFullScreen()==1) {
                            	popupWindow.update(0,0,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
							}else{
								popupWindow.update(AbViewUtil.scale(act,nextBox.getMsgboxX()),AbViewUtil.scale(act,nextBox.getMsgboxY()),
										LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
							}
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });
		}
        
    }

    /**
     * Reads the version code of the package "com.drarilin.androidapp", not the caller's own
     * package; if it is not installed the result is 1.0.
     */
    public static Double getVersionNo (Context context) {
        int versionCode = 1;

        try {

            PackageInfo packageInfo =  context.getPackageManager().getPackageInfo("com.drarilin.androidapp", 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return (double)versionCode;
    }

    /**
     * Sizes imgPop for one box once its bitmap loads. A full-screen box gets MATCH_PARENT
     * FrameLayout params, and any other box gets the bitmap's width and height passed through
     * AbViewUtil.scale. Position is left to showAtLocation and update in sequencePopHint.
     */
    private static class PopImageLoadListener implements ImageLoadingListener{
    	private Managermsgbox managermsgbox;
    	private RpcActivity rpcActivity;
    	public PopImageLoadListener(RpcActivity rpc,Managermsgbox managermsgbox) {
    		this.managermsgbox = managermsgbox;
    		this.rpcActivity = rpc;
		}
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {

      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          int w = bitmap.getWidth();
          int h = bitmap.getHeight();
          if (managermsgbox.getFullScreen() == 1) {
        	  view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		}else{
			  view.setLayoutParams(new FrameLayout.LayoutParams(AbViewUtil.scale(rpcActivity,w),AbViewUtil.scale(rpcActivity,h)));
		}
        
      }

      @Override
      public void onLoadingCancelled(String s, View view) {

      }
  }
}

/*
 * Makes a supplied view a draggable floating button. The gesture detector moves it with the
 * finger, and on release it snaps to the nearer side edge. After two idle seconds slideRunnable
 * tucks it half off screen. A single tap toggles a popup with help and customer-service entries,
 * and the button is hidden while the popup is open. The static location array keeps the last
 * resting position, so each later instance starts there; y values are in content coordinates,
 * shifted from raw screen y by offsetH.
 */
package com.branedor.lib.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.branedor.lib.R;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 在线客服单位
 *
 */
public class FloatViewUnit {
    /**
     * Delay in milliseconds between the button coming to rest and the half-hide slide starting.
     */
    private static long SLIDE_AWATI = 2000;
    private WindowManager wm = null;
    private PopupWindow pop = null;
    private GestureDetector mGestureDetector = null;
    private Context context;
    /**
     * 0 at start, 2 while onScroll is dragging, -1 once a drag's release has been handled; the
     * touch listener snaps only when it reads 2.
     */
    private int actionState = 0;
    private View floatView;
    /**
     * Screen height minus content area height, i.e. the space above the content view; stays 0
     * until the runnable posted by the constructor has run.
     */
    private int offsetH = 0;
    /**
     * Shared by all instances: x then y of the last position, written by the snap and by the
     * slide.
     */
    public static float[] location = {0, 200};
    private OnFloatFunctionListener onFloatFunctionListener = null;
    private boolean isdisplayhelpOL = false;

    public FloatViewUnit(final Activity context, View floatView) {
        mGestureDetector = new GestureDetector(context, new MyGestureListener());  //设置手势监听
        this.context = context;
        this.floatView = floatView;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();

        // Posted so the content view has been laid out; before layout its drawing rect is empty
        // and offsetH would come out as the whole screen height.
        floatView.post(new Runnable() {
            @Override
            public void run() {
                Display defaultDisplay = context.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
                Point outP = new Point();
                defaultDisplay.getSize(outP);  //获得屏幕实际宽、高

                Rect outRect = new Rect();
                context.getWindow().findViewById(android.R.id.content).getDrawingRect(outRect);
                // Example: a 1920 px display with a 1776 px content area gives offsetH 144.
                offsetH = outP.y - outRect.height();

                floatView.setX(location[0]);
                floatView.setY(location[1]);
                floatView.postDelayed(slideRunnable, SLIDE_AWATI);
            }
        });
    }

    private void initView() {
        floatView.bringToFront();
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The release is checked before the gesture detector runs, because the detector
                // has no callback for the end of a scroll; resetting to -1 stops a later plain
                // release from snapping again.
                if (event.getAction() == MotionEvent.ACTION_UP && actionState == 2) {
                    monveToSlide(event.getRawX(), event.getRawY());
                    actionState = -1;
                }
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Restores the first-run position used by the next instance created.
     */
    public static void initLocation() {
        location[0] = 0;
        location[1] = 200;
    }

    //设置功能选项（帮助、客服）点击后的回调
    public void setOnFloatFunctionListener(OnFloatFunctionListener lis) {
        this.onFloatFunctionListener = lis;
    }

    private float startX;
    private float startY;

    /**
     * Example on a 1080 px wide screen with a 200 px button: a release at raw x 600 lies right of
     * 540, so x becomes 880, while a release at 300 gives 0; y removes offsetH and the finger's
     * offset inside the button and is clamped at 0.
     */
    private void monveToSlide(float x, float y) {
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);//获得屏幕尺寸
        float moveY = Math.max(0, y - offsetH - startY);
        float moveX = x > outMetrics.widthPixels / 2 ? outMetrics.widthPixels - floatView.getWidth() : 0;
        floatView.setX(moveX);
        floatView.setY(moveY);
        location[1] = moveY;
        location[0] = moveX;

        floatView.postDelayed(slideRunnable, SLIDE_AWATI);
    }

    /**
     * Tucks the button by half its width past the edge it rests on. With a 1080 px screen and a
     * 200 px button, x 0 slides to -100. At x 880 the gap 200 is not under 200, so it slides to
     * 980. At 980 the gap is 100, so a repeat run does nothing; x from 1 to 100 counts as the left
     * edge.
     */
    Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            float currentX = floatView.getX();
            int halfWight = AbAppUtil.getDisplayMetrics(context).widthPixels;
            int myWight = floatView.getWidth();
            int move = myWight / 2;
            boolean atRightEdge = halfWight - currentX < myWight;
            float x;
            if (!atRightEdge) {
                x = currentX > 100 ? currentX + move : -move;
                ObjectAnimator.ofFloat(floatView, "x", x).setDuration(500).start();
                location[0] = x;
            }
        }
    };

    /**
     * 设置是否显示帮助按钮
     */
    public void isDisPlayHelpOL(boolean isDisplayhelpOL) {
        this.isdisplayhelpOL = isDisplayhelpOL;
    }

    /**
     * 显示功能选项
     */
    private void funcationDialog() {
        // The popup is built once, so isdisplayhelpOL is read only on the first tap and later
        // changes to it do not affect the help entry.
        if (pop == null) {
            View view = View.inflate(context, R.layout.funcation_layout, null);
            AbViewUtil.scaleContentView((ViewGroup) view);
            LinearLayout mHelp = (LinearLayout) view.findViewById(R.id.help);
            if (!isdisplayhelpOL) {
                mHelp.setVisibility(View.GONE);
            }
            mHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFloatFunctionListener != null) {
                        onFloatFunctionListener.help();
                    }
                    // Dismissing fires the dismiss listener, which shows the button again and
                    // schedules the slide.
                    pop.dismiss();
                }
            });
            LinearLayout llKefu = (LinearLayout) view.findViewById(R.id.llKeFu);
            llKefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        Activity act = (Activity) context;
                        // 获取最"底层"的视图
                        View view = act.getWindow().getDecorView();
                        // 开启绘图缓存
                        view.setDrawingCacheEnabled(true);
                        // 获取绘图缓存中的Bitmap对象
                        Bitmap bitmap = view.getDrawingCache();
                        // The bitmap is the drawing cache of the activity's decor view, an image
                        // of that window as the user clicks.
                        if (onFloatFunctionListener != null) {
                            onFloatFunctionListener.customerService(bitmap);
                        }


                        /**************************************   友盟记录  ***********************/
                        try {
                            // Reports the click through a statistics class looked up by name; if
                            // the class or its onEvent(Context, String) is absent, the exception
                            // is printed and the popup still closes.
                            Class<?> c = Class.forName("com.drarilin.androidapp.statistics.ZxrUmengEventManager");
                            Constructor[] constructors = c.getDeclaredConstructors();
                            AccessibleObject.setAccessible(constructors, true);

                            // The first constructor that is accessible is called with no
                            // arguments, and break ensures one event per click.
                            for (Constructor con : constructors) {
                                if (con.isAccessible()) {
                                    Object classObject = con.newInstance();
                                    Method method = c.getMethod("onEvent", Context.class, String.class);
                                    method.invoke(classObject, context, "zxr_SuspendBtn_online_click");
                                    break;
                                }
                            }

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        /**************************************   友盟记录  ***********************/

                    }
                    pop.dismiss();
                }
            });

            // Width is 600 scaled by AbViewUtil, -2 is WRAP_CONTENT for height, and true makes the
            // popup focusable.
            pop = new PopupWindow(view, AbViewUtil.scale(context, 600), -2, true);
            pop.setBackgroundDrawable(context.getResources().getDrawable(R.color.halfTransparent));
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    floatView.setVisibility(View.VISIBLE);
                    floatView.postDelayed(slideRunnable, SLIDE_AWATI);
                }
            });
        }
        // Toggles the popup: open ones close, otherwise it opens centred over the activity's decor
        // view.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                pop.showAtLocation(act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Hidden while the popup is open; the dismiss listener makes it visible again.
                floatView.setVisibility(View.GONE);
            }
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            funcationDialog();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Marks the gesture as a drag so the release handler snaps the button to an edge.
            actionState = 2;

            // startX and startY are the touch point inside the view from onDown, so the same spot
            // of the button stays under the finger.
            float x = e2.getRawX() - startX;
            floatView.setX(x);

            float y = e2.getRawY() - offsetH - startY;
            // Only y is clamped at 0; x is not, so the button can be dragged partly off either
            // side until release snaps it back.
            if (y > 0) {
                floatView.setY(y);
            } else {
                floatView.setY(0);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Cancels a pending tuck so the button does not slide away while touched.
            floatView.removeCallbacks(slideRunnable);
            startX = e.getX();
            startY = e.getY();
            // Returning true lets the detector go on to report the scroll or tap that follows.
            return true;
        }
    }

    /**
     * Callbacks for the two popup entries; customerService receives the window image taken at
     * click time.
     */
    public interface OnFloatFunctionListener {
        void customerService(Bitmap bitmap);

        void help();
    }
}

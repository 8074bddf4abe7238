/*
 * Defines the contract for a title bar whose left side holds text views and whose right side holds
 * buttons, each item carrying an integer action that identifies it for lookup and click callbacks.
 * Subclasses build their view tree from the parent's Context, and their click handlers all pass
 * through checkClickDuration, which keeps one shared timestamp per bar to drop rapid repeat
 * clicks. Callers register one TitleBarOnClickListener; the back item reports through
 * onTitleBackClick and other items through onTitleBarClick with their action.
 */
package com.drarilin.androidapp.ui.framwork.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * ActionBar抽象类
 *
 */
public abstract class TitleBar {

    /**
     * Type codes for TitleBarFactory.creatTitleBar.
     */
    public static final int TYPE_TITLEBAR_COMMOM = 100;

    /**
     * 寄件人type
     **/
    public static final int TYPE_TITLEBAR_SENDER = 101;

    /**
     * Item kinds passed to a subclass's addView: left text view, right text button, right image
     * button.
     */
    public static final int VIEW_LEFT_TV_BACK = 1000;

    public static final int VIEW_RIGHT_BTN = 1001;

    public static final int VIEW_RIGHT_IMBTN = 1002;

    /**
     * 可能需要人for循环添加多个的需要给它分配一个action
     **/
    public static final int ACTION_BACK_TV = -2;

    /**
     * Items added without an action all share this tag, so a lookup by -1 reaches only the first
     * of them.
     */
    public static final int ACTION_EMPTY = -1;

    /**
     * Milliseconds of the most recent click on any item of this bar, read and overwritten by
     * checkClickDuration.
     */
    private long lastClickTime;


    Context mContext;

    /**
     * mContext must be set before a subclass inflates anything, which is why subclasses call super
     * first.
     */
    public TitleBar(ViewGroup parent) {
        mContext = parent.getContext();
    }


    /**
     * True when more than 1000 ms passed since the previous call; the time is recorded either way,
     * so clicks at 5600 and 6700 ms after one at 5000 give false, then true (6700-5600=1100).
     */
    protected boolean checkClickDuration() {

        // nanoTime divided by 1,000,000 gives a millisecond count unaffected by wall-clock
        // changes.
        long secondClickTime = (System.nanoTime() / 1000000);
        boolean hasDuration = (secondClickTime - lastClickTime) > 1000;
        lastClickTime = secondClickTime;

        return hasDuration;
    }



    /**
     * Base versions return null; subclasses override the ones they support.
     */
    public Button addRightBtn(CharSequence title) {

        return null;
    }

    public TextView addLeftBackTv(CharSequence title) {

        return null;
    }

    public Button addRightBtn(int btnText) {

        return null;
    }

    public ImageButton addRightIMBtn(int imResId, int action) {

        return null;
    }

    /**
     * initActionView in the subclasses reads mContext, so call this only once no more items will
     * be added.
     */
    protected void clear() {
        mContext = null;

    }

    /**
     * 1设置左边标题栏字体，默认设置返回title
     * 2设置左边标题栏可添加多个tv
     */
    public abstract TextView addLeftBackTv(CharSequence content, int acction);

    public abstract TextView getLeftBackTv(int action);

    public abstract TextView setTitle(int textId);

    public abstract TextView setTitle(CharSequence title);

    /**
     * 1设置右边的默认button
     * 2设置右边图标的imagebutton
     * 3设置右边的文字button
     */

    public abstract ImageButton getRightIMBtn(int action);

    public abstract Button addRightBtn(int btnTextId, int action);

    public abstract Button addRightBtn(CharSequence title, int action);

    /**
     * 对应右边的按键功能
     * 可以通过action这个值判断
     */
    public abstract Button getRightBtn(int action);

    /**
     * 对于监听事件，只需第一次设置就好，默认监听都为一样，即标题返回，rightButton，具体的区别有action
     */
    public abstract void setOnClickLisener(TitleBarOnClickListener listener);

    public abstract View getView();


    /**
     * 监听事件
     * 标题栏的返回或者左右按键的增加就可以点击
     */
    public interface TitleBarOnClickListener {
        void onTitleBackClick(View v);

        void onTitleBarClick(View v, int index);

    }
}

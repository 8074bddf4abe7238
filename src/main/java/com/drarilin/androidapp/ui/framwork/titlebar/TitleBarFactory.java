/*
 * Chooses the title bar implementation from a type code: TYPE_TITLEBAR_SENDER gives
 * TitleBarSender, and any other value, including TYPE_TITLEBAR_COMMOM, gives TitleBarCommom.
 */
package com.drarilin.androidapp.ui.framwork.titlebar;

import android.view.ViewGroup;

public class TitleBarFactory {

    public static TitleBar creatTitleBar(ViewGroup rootView, int type) {

        // A null parent yields null, since both bars need its Context.
        if (rootView == null) {
            return null;
        }

        TitleBar titleBar = null;
        switch (type) {
            case TitleBar.TYPE_TITLEBAR_COMMOM:
                //通用标题栏
                titleBar = new TitleBarCommom(rootView);
                break;
            case TitleBar.TYPE_TITLEBAR_SENDER:
                //寄件人心得标题栏 总体左右都一样
                titleBar = new TitleBarSender(rootView);
                break;
            default:
                titleBar = new TitleBarCommom(rootView);
                break;
        }

        return titleBar;
    }
}

/*
 * No-op implementation of every title bar callback, so a subclass overrides only the clicks it
 * handles.
 */
package com.branedor.lib.ui.main;

import android.view.View;

public class MainTitleBarCallBack implements MainTitleBar.MainTitleBarListener {

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onLocationClick() {

    }

    @Override
    public void onPostBtnClick(View v) {

    }

    @Override
    public void onPostBtnClick_2(View v) {

    }
}

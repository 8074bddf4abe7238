/*
 * No-op implementation of every title-bar click callback, so a caller can subclass it and override
 * only the clicks it handles.
 */
package com.drarilin.androidapp.ui.base;

import android.view.View;

public class MainTitleBarCallBack implements MainTitleBar.MainTitleBarListener {

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onPostBtnClick(View view) {
    }

    @Override
    public void onLocationClick() {
    }

    @Override
    public void onPostBtnClick_2(View view) {

    }

    @Override
    public void onPostBtnClick_3(View view) {

    }

}

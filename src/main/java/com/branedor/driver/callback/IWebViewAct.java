/*
 * Contract the host activity fulfils for JsAppObj: supply the next-page Intent, open driver
 * detail, handle the title bar button, expose device info and current location.
 */
package com.branedor.driver.callback;

import android.app.Activity;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.branedor.driver.domain.RightBtn;

public interface IWebViewAct
{
    public Intent getNextIntent();

    public void intentCallDriverDetail(String id);

    public void titleBarRightBtn(RightBtn btn);

    public Activity getActivity();

    public String getDeviceInfo();

    public BDLocation getCurLocation();

}

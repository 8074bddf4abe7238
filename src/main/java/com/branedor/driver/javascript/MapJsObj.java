/*
 * Map page bridge extending JsAppObj with map-specific entry points. Only setLogisticsInfo acts,
 * parsing page JSON into LogisticsInfo and passing it to the IMapView given at construction;
 * buttonHandle, showNavigation and routePlan only log. Base methods still need setIActivity.
 */
package com.branedor.driver.javascript;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.branedor.driver.callback.IMapView;
import com.branedor.driver.domain.LogisticsInfo;
import com.branedor.driver.utils.ZxrLog;

public class MapJsObj extends JsAppObj {
    /**
     * Receiver of parsed logistics info; if it is null, setLogisticsInfo drops the data.
     */
    private IMapView iMapView;

    public MapJsObj(IMapView iMapView ,WebView webView) {
        super(webView);
        this.iMapView = iMapView;
    }

    /**
     * js 按钮事件入口，目前只记录日志
     *
     * @param actionJson
     */
    @JavascriptInterface
    public void buttonHandle(String actionJson) {
        ZxrLog.i(TAG, "buttonHandle:" + actionJson);
    }

    /**
     * Rectangle with a 1-pixel border in borderColor and a fill of bgColor, both ARGB ints.
     */
    private Drawable getBtnBg(int bgColor, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(1, borderColor);
        drawable.setColor(bgColor);
        return drawable;
    }

    /**
     * js 控制是否显示导航按钮的入口，目前只记录日志
     *
     * @param isShow
     */
    @JavascriptInterface
    public void showNavigation(boolean isShow) {
        ZxrLog.i(TAG, "showNavigation");
    }

    @JavascriptInterface
    public void setLogisticsInfo(String json) {
        ZxrLog.i(TAG, "setLogisticsInfo："+json);
        if(!TextUtils.isEmpty(json)){
            // An empty json is skipped before parsing, but any parse result, even null, is passed
            // to the view.
            LogisticsInfo logisticsInfo = JSON.parseObject(json, LogisticsInfo.class);
            if(iMapView!=null)
            {
                iMapView.setLogisticsInfo(logisticsInfo);
            }
        }
    }

    @JavascriptInterface
    public void routePlan(String json) {
        ZxrLog.i(TAG, "routePlan  json :" + json);
    }


}

/*
 * Shows an insurance document page in a WebView for one truck loading. onCreate reads the truck
 * loading id from the intent and, with a valid id, asks InsureService.downloadInsureHTMLContent
 * for the page location, which the callback loads into the view. A missing id shows a toast and
 * leaves the page empty.
 */
package com.drarilin.androidapp.ui.main.insurance;

import android.os.Bundle;
import android.webkit.WebView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.service.InsureService;

public class BrowseInsureActvity extends BaseActivity {
    
    /**
     * 配载单id
     */
    public static final String KEY_TRUCKLOADING_ID = "truckLoadingId";
    private WebView wvHtmlContent;
    private long truckLoadingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_insure_act);
        titleBar.setLeftText("原始电子保单");
        wvHtmlContent = (WebView) findViewById(R.id.wvHtmlContent);
        wvHtmlContent.getSettings().setDefaultTextEncodingName("utf-8");// 设置网页加载的编码

        // -1 is the default for a missing extra, so an absent id and an explicit -1 are both
        // treated as invalid.
        truckLoadingId = getIntent().getLongExtra(KEY_TRUCKLOADING_ID, -1);
        
        if (truckLoadingId == -1) {
            App.showToast("参数错误");
        } else {
            getHtmlContent();
        }
    }

    private void getHtmlContent() {
        // 查询页面信息
        getRpcTaskManager()
                .addOperation(new RpcInvokeOperation<>()
                .setService(InsureService.class)
                .setMethod("downloadInsureHTMLContent")
                .setParams(
                        // 用户id
                        UserCache.getUserId(),
                        // 配载单id
                        truckLoadingId)
                .setCallback(new UICallBack<String>() {
                    @Override
                    public void onTaskSucceed(String result) {
                        if (result != null) {
                            if (result.startsWith("http://") || result.startsWith("https://")) {
                                wvHtmlContent.loadUrl(result);
                            } else {
                                wvHtmlContent.loadUrl("http://" + result);
                            }
                        }
                    }
                })).execute();
    }
}

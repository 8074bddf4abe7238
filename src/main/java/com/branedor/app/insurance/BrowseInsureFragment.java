/*
 * Shows an insurance document in a WebView. It reads a loading id from the fragment arguments when
 * attached, and once the view exists it asks InsureService for the document address and loads it.
 */
package com.branedor.app.insurance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.service.InsureService;

public class BrowseInsureFragment extends ZxrLibFragment {

    public final static String KEY_TRUCKLOADING_ID = "truckLoadingId";
    private WebView wvHtmlContent;
    private long truckLoadingId;

    @Override
    public int getLayoutId() {
        return R.layout.browse_insure_act;
    }

    @Override
    public String getTitle() {
        return getString(R.string.insurance_electron);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            // -1 marks a missing key. When there is no arguments Bundle at all, the field keeps
            // its default of 0, which passes the check in onViewCreated.
            truckLoadingId = args.getLong(KEY_TRUCKLOADING_ID, -1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view == null) return;
        wvHtmlContent = (WebView) findViewById(R.id.wvHtmlContent);
        wvHtmlContent.getSettings().setDefaultTextEncodingName("utf-8");
        // The WebView is looked up and configured before this check, so with a bad id it stays
        // empty after the toast.
        if (truckLoadingId == -1) {
            ZxrApp.showToast("参数错误");
            return;
        }
        getHtmlContent();
    }

    private void getHtmlContent() {
        getRpcTaskManager().addOperation(new RpcInvokeOperation<String>()
                .setService(InsureService.class)
                .setMethod("downloadInsureHTMLContent")
                .setParams(ZxrApp.getInstance().getZxrUserId(), truckLoadingId)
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

/*
 * Shows the shop home page in a WebView and decides where each tapped link goes. Links with a
 * category parameter open native product or purchase screens. Links on the shop's own origin load
 * in place, and all other links go to an outside app. Page script calls back into the activity
 * through jsAppObj to get user credentials as JSON, open the cart or order list, or place a phone
 * call. Each time the screen resumes, it fetches order counts and cart contents over RPC to fill
 * the status tabs and the title-bar cart badge.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LShopCartItem;
import com.drarilin.androidapp.localmodel.LShopCategory;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.OrderTotal;
import com.branedor.xline.service.ShopOrderService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.store_fragment)
public class ShopWebActivity extends BaseActivity implements View.OnClickListener {
    class JSAppObj
    {
        @JavascriptInterface
        public String htmlCallUser()
        {
            Log.e("","htmlCallUser");
            return getJSTokenInfo();
        }
        @JavascriptInterface
        public void refreshCar()
        {
        }
        @JavascriptInterface
        public void toShopCart()
        {
            startActivity(new Intent(getBaseContext(),ShopCartActivity.class));
        }
        @JavascriptInterface
        public void callInsurance(String callPhone){
        	UIUtil.callPhone(ShopWebActivity.this,callPhone);
        }
        /**
         * On true, this opens the order list with the same STATUS value as the first order tab. On
         * false, it only shows a toast and the page stays where it is.
         */
        @JavascriptInterface
        public void toOrderList(boolean isSuccess){
            if (isSuccess) {
                Intent intent = new Intent();
                intent.setClass(ShopWebActivity.this, ShopOrderListActivity.class);
                intent.putExtra("STATUS","no_completed");
                startActivity(intent);
            }
            else {
                App.showToast("抢单失败");
            }
        }
    }
    @ViewById
    WebView wvWeb;
    private TextView tvCarpCount;
    /**
     * Holds the total quantity across all cart items, recomputed from zero by each cart callback
     * in onResume.
     */
    private volatile long cntCartItem;

    private ShopOrderStatusTab orderStatus0;
    private ShopOrderStatusTab orderStatus1;
    private ShopOrderStatusTab orderStatus2;
    /**
     * Runs once the layout is bound. It adds the cart icon to the title bar, labels the three
     * order tabs, then sets up the WebView and starts loading the index page under the current
     * environment's shop domain.
     */
    @AfterViews
    public void afterViewInject(){
        View v = getLayoutInflater().inflate(R.layout.titlebar_right_cart, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopWebActivity.this.startActivity(new Intent(getBaseContext(),ShopCartActivity.class));
            }
        });
        tvCarpCount = (TextView) v.findViewById(R.id.tvCarpCount);
        tvCarpCount.setVisibility(View.INVISIBLE);
        titleBar.getRight().addUnknownAction(v);
        orderStatus0 = new ShopOrderStatusTab(findViewById(R.id.orderStatus0));
        orderStatus1 = new ShopOrderStatusTab(findViewById(R.id.orderStatus1));
        orderStatus2 = new ShopOrderStatusTab(findViewById(R.id.orderStatus2));

        orderStatus0.setStatusText("待付款", R.drawable.ico_shop_status0);
        orderStatus1.setStatusText("待发货", R.drawable.ico_shop_status1);
        orderStatus2.setStatusText("已完成", R.drawable.ico_shop_status2);

        wvWeb = (WebView)findViewById(R.id.wvWeb);
        wvWeb.setHorizontalScrollBarEnabled(true);
        wvWeb.setScrollBarStyle(16777216);
        WebSettings webSettings = wvWeb.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        // Registered before the first loadUrl, so page script of the first page can call jsAppObj.
        wvWeb.addJavascriptInterface(new JSAppObj(), "jsAppObj");
        wvWeb.loadUrl(UrlManager.getEnvironment().getShopDomain()+"/mall/index.html");
        // The dialog stays open until onPageFinished closes it, and shouldOverrideUrlLoading opens
        // it again for each in-shop link.
        UIUtil.showProgressDlg(this, null, "数据加载中", true);
        wvWeb.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                UIUtil.closeProgressDlg();
                super.onPageFinished(view, url);
            }
            // Always returns true, so the WebView never follows a link on its own. Example:
            // ".../list.html?Category=Food" has its query lowercased by urlRequest, so it matches
            // "category" and opens the product list with the name "food".
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(urlRequest(url).containsKey("category")){
                    LShopCategory category = new LShopCategory();
                    try {
                      // The value arrives still percent-encoded because urlRequest does not decode
                      // it. Decoding after lowercasing still works, since URLDecoder accepts hex
                      // digits in either case.
                      category.name   = URLDecoder.decode((String)urlRequest(url).get("category"), "utf-8");
                      if(TextUtils.equals(category.name, "服务短信")){
                          startActivity(new Intent(ShopWebActivity.this,BuySmsActivity.class));
                      }else{
                          Intent i = new Intent(ShopWebActivity.this.getBaseContext(),ProductListWebActivity_.class);
                          i.putExtra("category",category);
                          startActivity(i);
                      }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else if (isShopUrl(url)) {
                    // Loading the URL here, instead of returning false, lets the progress dialog
                    // be shown with each load. Each load still adds a history entry, which the
                    // back handling uses.
                    view.loadUrl(url);
                    UIUtil.showProgressDlg(ShopWebActivity.this, null, "数据加载中", true);
                }else {
                    try {
                        // Any other URL goes to whichever app handles ACTION_VIEW. If no app does,
                        // the exception is caught and the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                App.showToast(message);
                result.cancel();
                return true;
            }
        });
    }
    private static boolean isShopUrl(String url) {
        Uri shop = Uri.parse(UrlManager.getEnvironment().getShopDomain());
        Uri target = Uri.parse(url);
        return shop.getScheme() != null && shop.getScheme().equalsIgnoreCase(target.getScheme())
                && shop.getHost() != null && shop.getHost().equalsIgnoreCase(target.getHost())
                && shop.getPort() == target.getPort();
    }

    private  static String trunCateUrlPage(String strURL)
    {
        String strAllParam=null;
        String[] arrSplit=null;

        strURL=strURL.trim().toLowerCase();

        arrSplit=strURL.split("[?]");
        if(strURL.length()>1)
        {
            if(arrSplit.length>1)
            {
                if(arrSplit[1]!=null)
                {
                    strAllParam=arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * Splits the query on '&' and each pair on '=', keeping values undecoded. A key without '='
     * maps to "", empty segments are skipped, and a later duplicate key overwrites an earlier one.
     * "a=b=c" keeps only "b". Example: "?k=v&flag&&k=w" gives {k:"w", flag:""}. An empty map,
     * never null, is returned when there is no query.
     */
    public static Map urlRequest(String URL)
    {
        Map mapRequest = new HashMap();
        String[] arrSplit=null;
        String strUrlParam=trunCateUrlPage(URL);
        if(strUrlParam==null)
        {
            return mapRequest;
        }
        arrSplit=strUrlParam.split("[&]");
        for(String strSplit:arrSplit)
        {
            String[] arrSplitEqual=null;
            arrSplitEqual= strSplit.split("[=]");

            if(arrSplitEqual.length>1)
            {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }else
            {
                if(!"".equals(arrSplitEqual[0]))
                {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest ;
    }

    /**
     * Runs on every return to this screen, so counts refresh after the user visits the cart or an
     * order list. The two RPCs are queued independently of each other.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Main_shop_entry");
        getRpcTaskManager().addOperation(new RpcInvokeOperation<OrderTotal>()
                .setService(ShopOrderService.class)
                .setMethod("sumOrderByStatus")
                .setParams(UserCache.getUserId())
                .setCallback(new UICallBack<OrderTotal>() {
                    @Override
                    public void onTaskSucceed(OrderTotal result) {
                        // Only the first two tabs receive counts. The third keeps the hidden badge
                        // set by its constructor.
                        if (result != null) {
                            orderStatus0.setCount(result.getNoPayedCount());
                            orderStatus1.setCount(result.getPayedCount());
                        }
                    }
                })).execute();
        getRpcTaskManager().addOperation(LShopCartItem.get(UserCache.getUserId(), new UIListCallBack<LShopCartItem>() {
            @Override
            public void onListResult(List<LShopCartItem> result) {
                // Reset before summing so totals from earlier resumes do not accumulate. A null
                // list leaves 0, which hides the badge.
                cntCartItem = 0;
                if (result != null) {
                    for (LShopCartItem item : result) {
                        if (item != null) {
                            cntCartItem += item.quantity;
                        }
                    }
                }
                if (tvCarpCount != null) {
                    // Example: quantities 60 and 45 sum to 105, which shows "99+". Quantities 3
                    // and 2 show "5".
                    if (cntCartItem > 99) {
                        tvCarpCount.setVisibility(View.VISIBLE);
                        tvCarpCount.setText("99+");
                    } else if (cntCartItem > 0) {
                        tvCarpCount.setVisibility(View.VISIBLE);
                        tvCarpCount.setText("" + cntCartItem);
                    } else {
                        tvCarpCount.setVisibility(View.GONE);
                    }
                }
            }
        })).execute();
    }
    @Override
    @Click({R.id.orderStatus0, R.id.orderStatus1,R.id.orderStatus2})
    public void onClick(View v){
        Intent i = new Intent(ShopWebActivity.this, ShopOrderListActivity.class);
        switch (v.getId()) {
            case R.id.orderStatus0:
                i.putExtra("STATUS", "no_completed");
                break;
            case R.id.orderStatus1:
                i.putExtra("STATUS", "on_route");
                break;
            case R.id.orderStatus2:
                i.putExtra("STATUS", "completed");
                break;
        }
        startActivity(i);
    }

    /**
     * Wraps one tab layout made of a label with an icon and a count badge. Field initializers run
     * after super(view) returns but before the constructor body hides the badge.
     */
    private class ShopOrderStatusTab extends ViewGroupProxy {
        private final TextView tvStatus = (TextView)findViewById(R.id.tvStatus);
        private final TextView tvCnt = (TextView)findViewById(R.id.tvCnt);

        public ShopOrderStatusTab(final View view){
            super(view);
            tvCnt.setVisibility(View.GONE);
        }
        public void setStatusText(String status,int ditew){
            tvStatus.setText(status);
            // The drawable goes in the top position, above the text, at its intrinsic size.
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, ditew, 0, 0);
        }
        /**
         * A null count, or one of 0 or less, makes the badge INVISIBLE so its layout space is
         * kept. Counts above 99 are capped at "99+".
         */
        public void setCount(Long cnt) {
            if(cnt!=null){
                if (cnt > 99)
                {
                    tvCnt.setVisibility(View.VISIBLE);
                    tvCnt.setText("99+");
                }
                else if (cnt > 0)
                {
                    tvCnt.setVisibility(View.VISIBLE);
                    tvCnt.setText(""+cnt);
                }
                else
                {
                    tvCnt.setVisibility(View.INVISIBLE);
                }
            }else {

                tvCnt.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Fails when the user id is not positive or App's token is empty. Otherwise it succeeds with
     * the user id and SafetyCertificationConfig's user token. Gson serializes the result to the
     * string that htmlCallUser returns.
     */
    private String getJSTokenInfo(){
        JsResult jsResult = null;
        if(UserCache.getUserId() <= 0 || "".equals(StrUtil.null2Str(App.getInstance().getToken())))
            jsResult = new JsResult(false,"用户id或token为null",null);
        else
            jsResult = new JsResult(true,"成功",new Data(UserCache.getUserId(),SafetyCertificationConfig.getInstance().getUserToken()));
        return new Gson().toJson(jsResult).toString();
    }
    /**
     * Both the title-bar back arrow and the hardware back key step back through WebView history
     * first. They leave the screen only when there is no earlier page.
     */
    @Override
    public void onTitleLeftClick(View v) {
        if(wvWeb.canGoBack())
            wvWeb.goBack();
        else
            super.onTitleLeftClick(v);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvWeb.canGoBack()) {
            wvWeb.goBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }

}

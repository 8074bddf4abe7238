/*
 * Hosts a web page in a ZxrWebView and bridges it to native features. A JavaScript object named
 * "jsAppObj" lets the page start payment, recharge, contact picking, city selection, password
 * entry, map screens and a loan page. Results that come back through onActivityResult, dialogs or
 * callbacks are returned to the page as a JSON string passed to its sendData function through a
 * javascript: URL. A location client started during setup keeps the latest fix in myLocation,
 * which getCurLocation returns. Back presses go to the page's htmlObj.goBack instead of closing
 * the activity.
 */
package com.drarilin.androidapp.ui.main.yunli;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.html5.domain.PositionInfo;
import com.drarilin.androidapp.html5.js.JSAppObj;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.bill.LineLoanActivity;
import com.drarilin.androidapp.ui.main.wallet.WalletRechargeAct;
import com.branedor.app.lbs.LocationSetActivity;
import com.branedor.app.pay.Pay;
import com.branedor.app.pay.ZxrPay;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.driver.callback.IWebView;
import com.branedor.driver.callback.IWebViewAct;
import com.branedor.driver.domain.DriverRoute;
import com.branedor.driver.domain.Line;
import com.branedor.driver.domain.RightBtn;
import com.branedor.driver.domain.Route;
import com.branedor.driver.domain.ZxrConstant;
import com.branedor.driver.javascript.JsAppObj;
import com.branedor.driver.utils.ZxrLog;
import com.branedor.driver.view.LineDialog;
import com.branedor.driver.view.ZxrWebView;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.xline.enums.PayType;

import java.util.ArrayList;
import java.util.List;

public class ShipperWebViewActivity extends BaseActivity implements IWebViewAct, IWebView {

    private static final String TAG = "ShipperWebViewActivity";
    /**
     * Request codes sent by selectPhone and changeCityMap; onActivityResult matches them to route
     * each result to the page.
     */
    private static final int PICK_CONTACT = 96;
    private static final int CITY_CHANGE = 97;
    /**
     * Title and start URL come from the launching intent. Either may be absent, and then it is not
     * applied.
     */
    String title;
    String url;
    ZxrWebView zxrWebView;
    private FrameLayout fl_network_error;
    /**
     * Started in initLocation and stopped in onDestroy; myLocation holds the newest non-null fix
     * from it.
     */
    private LocationClient mLocationClient;
    private BDLocation myLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yun_li_webview_layout);

        initUI();
    }

    /**
     * The bridge object is registered before loadUrl because a WebView exposes added interfaces
     * only to pages loaded afterwards, so even the first page can call jsAppObj.
     */
    private void initUI() {
        zxrWebView = (ZxrWebView) findViewById(R.id.zxr_to_next_web_view);
        fl_network_error = (FrameLayout) findViewById(R.id.fl_network_error);
        fl_network_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the error overlay and reloading gives the user tap-to-retry after
                // loadError.
                fl_network_error.setVisibility(View.GONE);
                zxrWebView.reload();
            }
        });

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(title))
            setTitle(title);

        MyJsAppObj myJsAppObj = new MyJsAppObj();
        zxrWebView.addJavascriptInterface(myJsAppObj, "jsAppObj");

        if (!TextUtils.isEmpty(url))
            zxrWebView.loadUrl(url);
        zxrWebView.setIWebView(this);
        myJsAppObj.setIActivity(this);

        initLocation();
    }

    /**
     * Requests high-accuracy fixes in bd09ll coordinates, with address and GPS. A scan span of
     * 1000 ms asks for a new fix about once a second while the activity lives.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        int span = 1000;
        option.setScanSpan(span);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Called by the web view when a load fails; the overlay stays visible until it is tapped.
     */
    @Override
    public void loadError() {
        fl_network_error.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Pages opened from this one get another instance of this activity, with the same bridge.
     */
    @Override
    public Intent getNextIntent() {
        return new Intent(this, ShipperWebViewActivity.class);
    }

    @Override
    public String getDeviceInfo() {
        return JSAppObj.getHtmlUserInfo();
    }

    /**
     * The id becomes the orderId extra, which ShipperMapActivity turns into the logistics route
     * URL.
     */
    @Override
    public void intentCallDriverDetail(String id) {
        Intent intent = new Intent(this, ShipperMapActivity.class);
        intent.putExtra("orderId", id);
        startActivity(intent);
    }

    /**
     * The page supplies the button's text and action, and a tap runs btnAction as script in this
     * page. A null button adds nothing.
     */
    @Override
    public void titleBarRightBtn(final RightBtn rightBtn) {
        if (rightBtn != null) {
            getTitleBar().addRightText(rightBtn.btnText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zxrWebView.loadUrl("javascript:" + rightBtn.btnAction);
                }
            });
        }
    }

    /**
     * Null until the first fix arrives.
     */
    @Override
    public BDLocation getCurLocation() {
        return myLocation;
    }

    @Override
    protected void onDestroy() {
        // Stopping the client here ends the one-second fix requests started in initLocation.
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // COMMON_CODE results re-run the page's htmlObj.init whatever the result code is.
        if (requestCode == ZxrConstant.RequestCode.COMMON_CODE) {
            zxrWebView.loadUrl("javascript:htmlObj.init()");
        } else if (requestCode == 5656 && resultCode == RESULT_OK) {
            // A missing payResult defaults to 2, and any value other than 0 counts as failure.
            // Example: payResult 0 gives {"mark":"payer","status":"SUCCESS","Msg":"充值成功"}, which
            // is passed inside single quotes to sendData.
            int payResult = data.getIntExtra("payResult", 2);
            String status;
            String msg;
            if (payResult == 0) {
                status = "SUCCESS";
                msg = "充值成功";
            } else {
                status = "FAIL";
                msg = "充值失败";
            }
            final String returnData = "{" + "\"mark\":\"payer\"," + "\"status\":\"" + status + "\"," + "\"Msg\":\"" + msg + "\"}";
            Log.i(TAG, "onActivityResult: " + returnData);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    zxrWebView.loadUrl("javascript:sendData('" + returnData + "')");
                }
            });
        } else if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            // The picked contact's URI yields its display name and _ID, and that ID then selects
            // the contact's rows in the phone table.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // 获得用户名
            String userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String userNumber = "";
            //查询电话类型的数据操作
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // When a contact has several numbers, each one overwrites the previous, so the last
            // row's number is sent.
            while (phone.moveToNext()) {
                userNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            Log.i(TAG, "onActivityResult: 名称:" + userName + ",电话:" + userNumber);
            // A contact is reported only when it has both a name and a number, e.g.
            // {"mark":"phone","name":"A","tell":"123"}; otherwise the page receives nothing.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userNumber)) {
                String returnData = "{\"mark\":\"phone\",\"name\":\"" + userName + "\",\"tell\":\"" + userNumber + "\"}";
                zxrWebView.loadUrl("javascript:sendData('" + returnData + "')");
            }
        } else if (CITY_CHANGE == requestCode && RESULT_OK == resultCode && data != null) {
            Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city");
            if (city != null) {
                String returnData = "{\"mark\":\"cityMap\",\"city\":\"" + city.name + "\"}";
                zxrWebView.loadUrl("javascript:sendData('" + returnData + "')");
            }
        }
    }

    @Override
    public void onTitleLeftClick(View v) {
        // RESULT_OK is set before the base class handles the title-bar back click.
        setResult(RESULT_OK);
        super.onTitleLeftClick(v);
    }

    @Override
    public void onBackPressed() {
        // The base back handling is not called, so the page's htmlObj.goBack decides what back
        // does.
        zxrWebView.loadUrl("javascript:htmlObj.goBack()");
    }

    class MyLocationListener implements BDLocationListener {
        //接收定位结果
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results are dropped, so getCurLocation keeps returning the last good fix.
            if (location != null) {
                myLocation = location;
            }
        }
    }

    private class MyJsAppObj extends JsAppObj {
        public MyJsAppObj() {
            super(zxrWebView);
        }

        /**
         * 充值
         */
        @JavascriptInterface
        public void recharge() {
            Intent intent = new Intent(ShipperWebViewActivity.this, WalletRechargeAct.class);
            // Launched for a result with request code 1001.
            ShipperWebViewActivity.this.startActivityForResult(intent, 1001);
        }

        /**
         * 发起支付
         *
         * @param json 支付信息json
         */
        @JavascriptInterface
        public void alipayFun(String json) {
            ZxrLog.i("JsAppObj", "alipayFun json:" + json);
            if (TextUtils.isEmpty(json))
                return;

            PayType payType = null;
            Pay pay = JSON.parseObject(json, Pay.class);
            // reqUrl is read from pay.data and kept final so the UI-thread runnable can use it.
            final String reqUrl = pay.data.reqUrl;
            if (pay != null) {
                // The type string picks the method: alipay, unipay and weixin map to ALIPAY,
                // UNIPAY and WEIXIN. Any other type shows a toast and stops before any payment
                // starts.
                if ("alipay".equals(pay.type)) {
                    payType = PayType.ALIPAY;
                } else if ("unipay".equals(pay.type)) {
                    payType = PayType.UNIPAY;
                } else if ("weixin".equals(pay.type)) {
                    payType = PayType.WEIXIN;
                }
                if (payType == null) {
                    App.showToast("暂不支持此支付方式");
                    return;
                }
                final PayType tempType = payType;

                ShipperWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZxrPay.payForYL(ShipperWebViewActivity.this, tempType, reqUrl);
                    }
                });
            }
        }

        @JavascriptInterface
        public void viewLocation(String json, String id) {
            ZxrLog.i("JsAppObj", "viewLocation json:" + json);
            if (TextUtils.isEmpty(json))
                return;

            // The parsed PositionInfo travels as a Serializable extra under POSITION_INFO, where
            // WatchDriverLocationActivity reads it back, with id sent as orderId.
            PositionInfo positionInfo = JSON.parseObject(json, PositionInfo.class);
            Intent intent = new Intent(ShipperWebViewActivity.this, WatchDriverLocationActivity.class);
            intent.putExtra(WatchDriverLocationActivity.POSITION_INFO, positionInfo);
            intent.putExtra("orderId", id);
            ShipperWebViewActivity.this.startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void showDriverRoute(String json, String id) {
            ZxrLog.i("JsAppObj", "showDriverRoute json:" + json + ",id:" + id);
            if (TextUtils.isEmpty(json))
                return;

            // The route list is cast to ArrayList so it can go as a Serializable extra, and
            // String.valueOf turns a null id into "null". The activity comes from iWebViewAct,
            // which initUI sets through setIActivity.
            DriverRoute driverRoute = JSON.parseObject(json, DriverRoute.class);
            if (driverRoute == null || TextUtils.isEmpty(json))
                return;
            Intent intent = new Intent(iWebViewAct.getActivity(), DriverRouteActivity.class);
            intent.putExtra("orderId", String.valueOf(id));
            intent.putExtra("driverRoute", (ArrayList<Route>) driverRoute.getData());
            iWebViewAct.getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void choiceModels(final String mark, String json) {
            ZxrLog.i("JsAppObj", "choiceModels json:" + json);
            if (TextUtils.isEmpty(json))
                return;

            // Shows the parsed lines in a dialog at the bottom of the window. A choice returns the
            // caller's mark with the line's txt and id; e.g. mark m, txt A and id 3 give
            // {"mark":"m","txt":"A","id":3}, with id left unquoted.
            List<Line> lines = JSON.parseArray(json, Line.class);
            if (lines != null) {
                final LineDialog lineDialog = new LineDialog(ShipperWebViewActivity.this, lines);
                lineDialog.setOnLineListener(new LineDialog.OnLineListener() {
                    @Override
                    public void choiceLine(final Line line) {
                        ZxrLog.i("JsAppObj", "btnLine :" + line.txt);
                        final String data = "{\"mark\":\"" + mark + "\",\"txt\":\"" + line.txt + "\",\"id\":" + line.id + "}";
                        ShipperWebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zxrWebView.loadUrl("javascript:sendData('" + data + "')");
                            }
                        });
                    }
                });
                lineDialog.showAtLocation(ShipperWebViewActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }

        @JavascriptInterface
        public void selectPhone(String mark) {
            Log.i("JsAppObj", "selectPhone: " + mark);
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            ShipperWebViewActivity.this.startActivityForResult(intent, PICK_CONTACT);
        }

        @JavascriptInterface
        public void changeCityMap(String mark) {
            Log.i("JsAppObj", "changeCityMap: " + mark);
            ShipperWebViewActivity.this.startActivityForResult(new Intent(ShipperWebViewActivity.this.getActivity(), LocationSetActivity.class), CITY_CHANGE);
        }

        /**
         * 获取支付密码
         */
        @JavascriptInterface
        public void getPassword(final String mark) {
            Log.i("JsAppObj", "getPassword: " + mark);
            WalletUntil.pwdGuideDialog(ShipperWebViewActivity.this, new PwdCallback() {
                @Override
                public void onSucceed(final String md5Pwd) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String returnData = "{" + "\"mark\":\"" + mark + "\"," + "\"password\":\"" + md5Pwd + "\"}";
                            String pwdPost = "javascript:sendData('" + returnData + "')";
                            webView.loadUrl(pwdPost);
                        }
                    });
                }
            });
        }

        /**
         * 跳转到线上预借款
         */
        @JavascriptInterface
        public void gotoLineloan(String title, String url) {
            // Opens LineLoanActivity with the page's url and title as extras.
            Intent intent = new Intent(ShipperWebViewActivity.this, LineLoanActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            ShipperWebViewActivity.this.startActivity(intent);
        }
    }
}

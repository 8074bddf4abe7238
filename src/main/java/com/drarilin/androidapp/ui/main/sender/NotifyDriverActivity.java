/*
 * For the order passed in through the intent, shows a map with a marker for each car whose driver
 * has been notified, a timer of seconds since the screen opened, and a cancel button. onCreate
 * checks the order, sets up the map, starts a one-shot location fix that recenters the map, and
 * starts a one-second handler tick. onStart asks the server for the notified cars' positions and
 * redraws the markers. While resumed, a broadcast receiver listens for the order-refresh action;
 * it opens FollowCaseActivity with the pushed data and closes this screen.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.Commom.LogUtil;
import com.drarilin.androidapp.ui.main.sender.base.SenderTitleBarActivity;
import com.branedor.app.ZxrApp;
import com.branedor.lib.network.citydistribution.CityDistributionApi;
import com.branedor.lib.network.citydistribution.IApiListener;
import com.branedor.lib.network.citydistribution.ResponseResult;
import com.branedor.lib.network.model.CarLocation;
import com.branedor.lib.network.task.TaskManager;

import java.util.ArrayList;

/**
 * 全部派单
 */
public class NotifyDriverActivity extends SenderTitleBarActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set true while a finger drags the map and false on lift, on cancel, or when locating starts;
     * the location callback only logs it.
     */
    boolean isMove = false;

    private LocationClient mLocationClient;
    private GeoCoder mSearch;
    /**
     * Position of the last location fix, written in the location callback.
     */
    com.baidu.mapapi.model.LatLng centerLatLng;
    TextView tv_notyfy_top;
    /**
     * One marker icon shared by every car marker that tagACar adds.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.nearbycar);

    /**
     * Order string taken from EXTRA_INTENT_ORDER and sent with both the notified-driver query and
     * the cancel request.
     */
    String order;
    public static final String EXTRA_INTENT_ORDER = "extra.intent.order";
    /**
     * Seconds shown by the timer, raised by one on each handler tick.
     */
    int time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_driver);
        setTitle("派单完成");
        order = getIntent().getStringExtra(EXTRA_INTENT_ORDER);
        // A missing or empty extra ends the screen, and the return skips the rest of setup, so
        // neither the map nor the timer starts.
        if (TextUtils.isEmpty(order)) {
            Toast.makeText(getApplication(), "订单错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findViewById(R.id.bt_cancel).setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.mapView);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        tv_notyfy_top_time = (TextView) findViewById(R.id.tv_notyfy_top_time);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Opening view at zoom 17 on a fixed point, until the first location fix moves the centre.
        MapStatus ms = new MapStatus.Builder().zoom(17f)
                .target(new com.baidu.mapapi.model.LatLng(28.175133, 113.032353)).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        tv_notyfy_top = (TextView) findViewById(R.id.tv_notyfy_top);
        androidGetLocation();
        findViewById(R.id.iv_my_location).setOnClickListener(this);
        // The touch listener that tracks dragging is attached only once the map has loaded.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMapLoadCallbackListener());
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // First tick one second after creation; each tick schedules the next, so the label counts
        // seconds since onCreate.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the notified cars' markers each time the screen becomes visible again.
        initOverlay(0.0, 0.0, "");
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // Pairs with the registration in onResume, so the refresh broadcast only acts while this
        // screen is in the foreground.
        unRegisterDateTransReceiver();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        registerDateTransReceiver();
        super.onResume();
    }

    private void initSearch() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 地图加载完成监听类
     */
    class BaiduMapLoadCallbackListener implements BaiduMap.OnMapLoadedCallback {
        @Override
        public void onMapLoaded() {
            // isMove follows the gesture: MOVE sets it, UP or CANCEL clears it, and other actions
            // leave it unchanged.
            mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            isMove = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            isMove = false;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            isMove = false;
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds the client on first use, then starts it only if it is not already running. The
     * callback stops the client after one fix, so each call, from onCreate or the my-location
     * button, recenters the map once.
     */
    public void androidGetLocation() {
        if (mLocationClient == null) {
            initLocation();
        }
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
            isMove = false;
            LogUtil.LogD("mLocationClient.isStarted():" + mLocationClient.isStarted());
        }
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        // The client is given the application context, not the activity.
        mLocationClient = new LocationClient(getApplication());
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                LogUtil.LogD("onReceiveLocation  isMove:" + isMove);
                // Stopping on the first result makes each start a single fix; hideProgress also
                // dismisses any progress dialog still showing.
                mLocationClient.stop();
                hideProgress();
                // Any exception while building or applying the map update is swallowed, leaving
                // the map where it was.
                try {
                    centerLatLng = new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(centerLatLng);
                    mBaiduMap.setMapStatus(msu);
                } catch (Exception e) {
                }
            }
        }); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        // Asks for coordinates in bd09ll so the fix can be handed straight to the map's LatLng.
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
    }

    public void clearOverlay() {
        mBaiduMap.clear();
    }

    //获取已通知司机的车辆位置并在地图上标注
    public void initOverlay(double lati, double longti, String startAddress) {
        // Queries, through the multi-task manager, the locations of the cars notified for this
        // order.
        CityDistributionApi.getNotifyDriver(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK), (ZxrApp) getApplication(), order, new IApiListener() {
            @Override
            public void onTaskPreExecute(int what) {
            }

            @Override
            public boolean onSuccess(final ResponseResult obj) {
                // A result that arrives after the activity is destroyed is dropped before any view
                // is touched.
                if (isActivityDestroyed()) {
                    return false;
                }
                // Old markers are cleared before the list is checked, so an empty or missing list
                // leaves a blank map and keeps the old count text.
                clearOverlay();
                final ArrayList<CarLocation> carLocations = (ArrayList<CarLocation>) obj.data;
                if (carLocations == null || carLocations.size() == 0) {
                    return false;
                }
                // The car count fills the string resource; for example, 3 cars passes "3" into the
                // format.
                tv_notyfy_top.setText(String.format(getString(R.string.sender_notify_driver), String.valueOf(carLocations.size())));
                // Markers are drawn in a runnable posted to the view's UI queue. A
                // RuntimeException from any car stops the loop: markers already added stay on the
                // map and the error is logged.
                tv_notyfy_top.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (CarLocation cl : carLocations) {
                                tagACar(cl);
                            }
                        } catch (RuntimeException e) {
                            LogUtil.LogD("tagACar failed:" + e);
                        }
                    }
                });
                return true;
            }

            @Override
            public void onError(ResponseResult obj) {
            }

            @Override
            public void onCancel(int what) {
            }

            @Override
            public void asyncSuccess(ResponseResult obj) {
            }

            @Override
            public void tokenFailure() {
            }
        });
    }

    private void tagACar(CarLocation carLocation) {
        // lat and lng arrive as strings; a null or non-numeric value throws here, and the loop in
        // initOverlay catches it.
        double lat = Double.parseDouble(carLocation.lat);
        double lot = Double.parseDouble(carLocation.lng);
        com.baidu.mapapi.model.LatLng llA = new com.baidu.mapapi.model.LatLng(lat, lot);
        // Each car gets its own draggable marker at z-index 9, all using the shared bdA icon.
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(9).draggable(true);
        mBaiduMap.addOverlay(ooA);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_my_location:
                androidGetLocation();
                break;
            case R.id.bt_cancel:
                // Sends the cancel request. Progress is shown before it runs and is hidden on
                // error, cancel or token failure; on success a toast is shown and the screen
                // finishes.
                CityDistributionApi.postSenderCancelOrder(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK), (ZxrApp) getApplication(), order, new IApiListener() {
                    @Override
                    public void onTaskPreExecute(int what) {
                        showProgress("正在取消订单", "请稍等", true);
                    }

                    @Override
                    public boolean onSuccess(ResponseResult obj) {
                        if (isActivityDestroyed()) {
                            return false;
                        }
                        Toast.makeText(getApplication(), "取消成功", Toast.LENGTH_SHORT).show();
                        finish();
                        return true;
                    }

                    @Override
                    public void onError(ResponseResult obj) {
                        // Shows the server's message from the failed response.
                        Toast.makeText(getApplication(), obj.message, Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }

                    @Override
                    public void onCancel(int what) {
                        hideProgress();
                    }

                    @Override
                    public void asyncSuccess(ResponseResult obj) {
                    }

                    @Override
                    public void tokenFailure() {
                        hideProgress();
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // mMapView is set to null so later code can see that the map is gone.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Removes the pending tick and nulls the handler, so a tick already being handled fails
        // its null check and does not reschedule.
        handler.removeMessages(0);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected int titleBarType() {
        return 101;
    }

    /**
     * Created on first registration and reused on each later resume.
     */
    MyChangerReceiver myChangerReceiver;

    private void unRegisterDateTransReceiver() {
        LogUtil.LogD("unRegisterDateTransReceiver zxr.refresh.order.action");
        // The null check skips unregistering when onResume has never registered the receiver.
        if (myChangerReceiver != null)
            unregisterReceiver(myChangerReceiver);
    }

    private void registerDateTransReceiver() {
        LogUtil.LogD("registerDateTransReceiver zxr.refresh.order.action");
        IntentFilter filter = new IntentFilter();
        filter.addAction("zxr.refresh.order.action");
        // The filter matches only the refresh action; priority 1000 orders this receiver early
        // among receivers of an ordered broadcast.
        filter.setPriority(1000);
        if (myChangerReceiver == null)
            myChangerReceiver = new MyChangerReceiver();
        registerReceiver(myChangerReceiver, filter);
    }

    class MyChangerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Passes the pushed string from "key.push.refresh.order" on as FollowCaseActivity's
            // order data, then closes this screen.
            if ("zxr.refresh.order.action".equals(action)) {
                Intent followCaseIntent = new Intent(context, FollowCaseActivity.class);
                followCaseIntent.putExtra(FollowCaseActivity.ORDER_EXTRA_DATA, intent.getStringExtra("key.push.refresh.order"));
                startActivity(followCaseIntent);
                finish();
            }
        }
    }

    /**
     * Timer label; the handler stops ticking if this is null.
     */
    TextView tv_notyfy_top_time;

    /**
     * Created on the main thread, so each tick runs there and may update the label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.LogD("time:" + time);
            // Both checks must pass to count and reschedule; after onDestroy nulls handler, the
            // chain stops.
            if (tv_notyfy_top_time != null && handler != null) {
                time++;
                tv_notyfy_top_time.setText(secToTime(time));
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Formats seconds as mm:ss under one hour and hh:mm:ss from one hour on, capped above 99
     * hours. For example, 75 gives minute 1 and second 15, so "01:15". 3725 gives minute 62, then
     * hour 1, minute 2 and second 3725 - 3600 - 120 = 5, so "01:02:05". Zero or negative gives
     * "00:00", and 360000 or more gives "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits, so 7 gives "07"; 42 stays "42", and a negative number gets no
     * padding.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}

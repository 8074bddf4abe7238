/*
 * Shows a Baidu map that tracks the driver of one order, named by the intent's order id, with the
 * driver's details in a header. onCreate sets up the views and starts four things: a one-shot
 * device location fix, a driver-detail request, a car-location polling loop and a route-plan
 * request. The route reply feeds RoutePlanSearch, whose driving result comes back to
 * onGetDrivingRouteResult to draw the route and stop markers. initCheck runs the polling loop:
 * each call re-calls itself 30 seconds later. canDisplay gates it: onStop clears the flag and
 * onRestart sets it again and starts a fresh poll.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.Commom.LogUtil;
import com.drarilin.androidapp.ui.framwork.customview.MyRatingBar;
import com.drarilin.androidapp.ui.main.sender.base.SenderTitleBarActivity;
import com.drarilin.androidapp.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.app.ZxrApp;
import com.branedor.lib.network.citydistribution.CityDistributionApi;
import com.branedor.lib.network.citydistribution.IApiListener;
import com.branedor.lib.network.citydistribution.ResponseResult;
import com.branedor.lib.network.model.CarLocation;
import com.branedor.lib.network.model.RouteLocation;
import com.branedor.lib.network.model.SenderOrderDetailOutput;
import com.branedor.lib.network.task.TaskManager;

import java.util.ArrayList;

/**
 * 跟踪轨迹的界面
 * intent：locationByOrder（orderId）
 *
 */
@SuppressLint("NewApi")
public class FollowCaseActivity extends SenderTitleBarActivity implements OnGetRoutePlanResultListener{

    /**
     * Intent extra key for the order id. If the extra is absent, orderId is null and is passed as
     * is to all three server requests.
     */
    public static final String ORDER_EXTRA_DATA = "locationByOrder";

    /**
     * Cleared each time the location client starts. The location listener centers the map and
     * records the fix only while this is false.
     */
    boolean isMove = false;
    private String orderId;

    private CircleImageView mImgHead;//司机头像
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private TextView mTxtName;//司机名
    private MyRatingBar myRatingBar;
    private TextView mTxtAuth;//认证状态
    private TextView mTxtCarNum;//车号
    private TextView mTxtCredit;//身份证
    private TextView mTxtJiashi;//驾驶证
    private TextView mTxtXingshi;//行驶证
    private TextView mTxtYunying;//运营证
    private ImageView mImgLocation;//定位图标
    private ImageView mImgTakePhone;//拨号图标

    private Button mBtnUserCar;
    private Button mBtnManage;

    private Marker mCenterMarker;
    private TextView mTxtCenter;
    private Marker mMarkerA;
    private Marker mMarkerB;
    private Marker mMarkerC;
    private Marker mMarkerD;
    private Marker mMarkerCar;

    private LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private com.baidu.mapapi.map.Marker mMarkerStart;

    // 定位相关
    private LocationClient mLocationClient;
    private ImageLoader mImageLoader;

    private InfoWindow mInfoWindow;
    /**
     * Driver detail from getOrderDriver. It stays null until that request succeeds, which is why
     * the dial button checks it before reading the phone.
     */
    private SenderOrderDetailOutput sodo;
    private Address mAddress = new Address();// 位置信息
    private String address;
    private String notes; // 地址备注
    /**
     * Gate for the car-location loop. While false, a successful reply is dropped without
     * rescheduling, and an error is not retried, so the chain ends.
     */
    private boolean canDisplay=true;

    private GeoCoder mSearch;// 地址转换坐标
    RouteLine route = null;
    DrivingRouteOverlay overlay;
    OverlayManager routeOverlay = null;
    RoutePlanSearch mSearcher = null;

    /**
     * Icon for the intermediate stops that have contact details. It is recycled in onDestroy.
     */
    BitmapDescriptor bdPost = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    // 存放路过地点
    private ArrayList<PlanNode> middles = new ArrayList<PlanNode>();
    /**
     * The subset of intermediate route points whose contact name and phone are both non-empty.
     * Each gets a stop marker once the driving route is drawn.
     */
    private ArrayList<com.baidu.mapapi.model.LatLng> posts = new ArrayList<com.baidu.mapapi.model.LatLng>();

    private com.baidu.mapapi.model.LatLng stNodeL = null;
    private com.baidu.mapapi.model.LatLng enNodeL = null;

    private PlanNode stNode = null;
    private PlanNode enNode = null;

    /**
     * Created during field initialization, on the thread constructing the activity, so the
     * runnables posted from the car-location callback run on that thread's looper. handleMessage
     * is never given work; only post is used.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };

    // 定义图层资源
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.nearbycar);
    /**
     * bdA is the car icon used by tagACar.
     */
    BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.drawable.addr_start);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_followcase);
        setTitle("司机位置");
        // All three server requests below use this id.
        orderId = getIntent().getStringExtra(ORDER_EXTRA_DATA);
        mImageLoader=ImageLoader.getInstance();

        mImgLocation = (ImageView)findViewById(R.id.img_location);
        mImgLocation.setOnClickListener(mClickListener);
        mTxtName = (TextView)findViewById(R.id.txt_name);
        mTxtAuth = (TextView)findViewById(R.id.txt_auth);
        mTxtCarNum = (TextView)findViewById(R.id.txt_carNum);
        mTxtCredit = (TextView)findViewById(R.id.txt_credit);
        mTxtJiashi = (TextView)findViewById(R.id.txt_jiashi);
        mTxtXingshi = (TextView)findViewById(R.id.txt_xingshi);
        mTxtYunying = (TextView)findViewById(R.id.txt_yunying);
        myRatingBar = (MyRatingBar)findViewById(R.id.rating);

        mTxtCredit.setVisibility(View.GONE);
        mTxtJiashi.setVisibility(View.GONE);
        mTxtXingshi.setVisibility(View.GONE);
        mTxtYunying.setVisibility(View.GONE);
        mImgTakePhone = (ImageView)findViewById(R.id.img_takePhone);
        mImgTakePhone.setOnClickListener(mClickListener);
        mImgHead = (CircleImageView) findViewById(R.id.img_head);

        mMapView = (MapView)findViewById(R.id.mapView);

        mMapView.showScaleControl(false);// 地图的比例尺
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Turns on the my-location layer; the location listener later feeds it a position and
        // accuracy radius.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mCurrentMode = LocationMode.NORMAL;
        // 地图初始化
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(17)
                .target(new com.baidu.mapapi.model.LatLng(28.175133, 113.032353)).build();
        // The initial camera is a fixed point at zoom 17. It is replaced when the device fix or a
        // car location arrives.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                LocationMode.NORMAL, true,
                BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_map_location)));

        // Starts an asynchronous fix; the map moves only when onReceiveLocation fires.
        androidGetLocation();

        // 第一步,获取司机信息
        initDriverData();

        // 第三步,获取车辆的位置
        initCheck(0);

        // The searcher and its listener must exist before a route reply reaches planRoute, which
        // calls mSearcher.drivingSearch.
        mSearcher = RoutePlanSearch.newInstance();
        mSearcher.setOnGetRoutePlanResultListener(this);

        // Pans to another fixed point without changing the zoom.
        setLocation();
        // 规划路线
        doRoute();
    }

    private void setLocation(){
        com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(28.175276, 113.032389);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Requests the order's ordered route points. Index 0 becomes the start, the last index becomes
     * the end, and the rest become pass-by nodes. Example with 4 points: [0] is start, [1] and [2]
     * go to middles, [3] is end. With 2 points, middles stays empty, so planRoute searches start
     * to end only. With 1 point, only stNode is set and enNode stays null.
     */
    private void doRoute(){
        CityDistributionApi.postOrderRoutePlan(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK),
                (ZxrApp) getApplication(), orderId, new IApiListener() {
                    @Override
                    public void onTaskPreExecute(int action) {
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public boolean onSuccess(ResponseResult obj) {
                        // The cast sits outside the try. If data is null, routeLocations is null,
                        // and the size() call inside the try throws, which leads to the
                        // parse-error toast.
                        ArrayList<RouteLocation> routeLocations =
                                (ArrayList<RouteLocation>) obj.data;
                        try{
                            for (int i = 0; i < routeLocations.size(); i++) {
                                RouteLocation rl = routeLocations.get(i);
                                String lat = rl.getLat();
                                String lng = rl.getLng();
                                // A non-numeric lat or lng throws NumberFormatException. That is
                                // caught below, shows a toast and returns false, so planRoute is
                                // not reached.
                                Double latValue = Double.parseDouble(lat);
                                Double lngValue = Double.parseDouble(lng);

                                String contactsName = rl.getContactsName();
                                String phone = rl.getPhone();

                                // i==0 is tested first, so a single-point list sets the start and
                                // never the end.
                                if(i==0){
                                    stNodeL = new com.baidu.mapapi.model.LatLng(latValue, lngValue);
                                    stNode = PlanNode.withLocation(stNodeL);//
                                }else if(i==routeLocations.size()-1){
                                    enNodeL = new com.baidu.mapapi.model.LatLng(latValue, lngValue);
                                    enNode = PlanNode.withLocation(enNodeL);//
                                }else{
                                    com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(latValue,
                                            lngValue);
                                    PlanNode planNode = PlanNode.withLocation(ll);
                                    middles.add(planNode);

                                    // Only middle points can get a stop marker. The start and end
                                    // are never added to posts, even when they carry contact
                                    // details.
                                    if(!TextUtils.isEmpty(contactsName) && !TextUtils.isEmpty(phone)){
                                        posts.add(ll);
                                    }
                                }
                            }
                            planRoute(stNode, enNode, middles);
                        }catch (Exception e){
                            e.printStackTrace();
                            toast("数据解析出错");
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onError(ResponseResult obj) {
                        toast("抱歉，获取数据出错");
                    }

                    @Override
                    public void onCancel(int action) {
                    }

                    @Override
                    public void asyncSuccess(ResponseResult obj) {
                    }

                    @Override
                    public void tokenFailure() {
                        toast("身份验证失败");
                    }
                });
    }

    private void toast(String info){
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets route, then issues one driving search. passBy is added only when there are middle
     * nodes; a null or empty list plans start to end directly. The result arrives asynchronously
     * in onGetDrivingRouteResult.
     */
    private void planRoute(PlanNode stNode, PlanNode enNode, ArrayList<PlanNode> middles){
        route = null;
        if (middles == null || middles.isEmpty()) {
            mSearcher.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
                    .to(enNode));
        } else {
            mSearcher.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
                    .passBy(middles).to(enNode));
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // The toast fires for a null result and for every error code, including the
        // ambiguous-address case handled below.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }

        if (result == null) {
            return;
        }

        // For an ambiguous address the method returns without drawing anything.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            result.getSuggestAddrInfo();
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // Takes the first route line, which assumes a successful result holds at least one.
            route = result.getRouteLines().get(0);

            // Removes the previous route overlay so that a repeated result replaces the drawn
            // route instead of stacking on it.
            if (overlay != null) {
                overlay.removeFromMap();
            }

            overlay = new DrivingRouteOverlay(mBaiduMap);

            routeOverlay = overlay;
            // Marker clicks on the map are routed to the route overlay.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            // Stop markers go through addOverlay and are not tracked. Removing the route overlay
            // therefore leaves them on the map.
            for(int i=0;i<posts.size();i++){
                com.baidu.mapapi.model.LatLng post = posts.get(i);
                tagAMiddle(post);
            }
        }

    }

    /**
     * Required by OnGetRoutePlanResultListener. Only driving searches are issued here.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }
    /**
     * Adds a draggable marker with the stop icon at the given point. The returned Marker is not
     * kept, so it can only be removed by clearing the map.
     */
    private void tagAMiddle(com.baidu.mapapi.model.LatLng ll){
        //在某一点上画一个标记
        double lat = ll.latitude;
        double lot = ll.longitude;
        com.baidu.mapapi.model.LatLng llA = new com.baidu.mapapi.model.LatLng(lat, lot);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdPost)
                .draggable(true);
        mBaiduMap.addOverlay(ooA);
    }

    /**
     * 获取司机基本信息
     */
    private void initDriverData() {
        // Fetches the driver details and fills the header. Errors and token failures are ignored,
        // so the header then keeps its layout defaults.
        CityDistributionApi.getOrderDriver(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK),
                (ZxrApp) getApplication(), orderId, new IApiListener() {
            @Override
            public void onTaskPreExecute(int action) {
            }

            @Override
            public boolean onSuccess(ResponseResult obj) {
                // Stored on the activity so that the dial button can read the phone later.
                FollowCaseActivity.this.sodo = (SenderOrderDetailOutput) obj.data;
                if (sodo == null) {
                    return false;
                }else{
                    SenderOrderDetailOutput.SenderInfo senderInfo = sodo.obj;
                    // Reads sodo.obj without a null check, unlike the dial handler.
                    myRatingBar.setRating(senderInfo.driverStarNum);
                    mTxtName.setText(senderInfo.driverName);
                    mTxtCarNum.setText(senderInfo.carNum);
                    mTxtAuth.setText(senderInfo.authSate);
                    if(!TextUtils.isEmpty(senderInfo.headPic)){
                        mImageLoader.displayImage(senderInfo.headPic, mImgHead);
                    }

                    // Each recognised card label reveals its text view, which onCreate hid.
                    // Unknown labels are ignored, and duplicate labels just set VISIBLE again.
                    ArrayList<String> cardList = senderInfo.cardList;
                    for (String s : cardList) {
                        if(s.equals("身份证")){
                            mTxtCredit.setVisibility(View.VISIBLE);
                        }
                        if(s.equals("行驶证")){
                            mTxtXingshi.setVisibility(View.VISIBLE);
                        }
                        if(s.equals("驾驶证")){
                            mTxtJiashi.setVisibility(View.VISIBLE);
                        }
                        if(s.equals("运营证")){
                            mTxtYunying.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
            }

            @Override
            public void onError(ResponseResult obj) {

            }

            @Override
            public void onCancel(int action) {
            }

            @Override
            public void asyncSuccess(ResponseResult obj) {
            }

            @Override
            public void tokenFailure() {

            }
        });
    }

    /**
     * 点击事件
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // One listener serves both the locate icon and the dial icon, switched on view id.
            switch (view.getId()) {
                case R.id.img_location://定位
                    androidGetLocation();
                    break;
                case R.id.img_takePhone:// 拨号
                    // Dials only when the whole chain sodo.obj.s.phone is present and non-empty;
                    // otherwise the tap does nothing. ACTION_CALL places the call directly and
                    // needs Android's CALL_PHONE permission.
                    if (sodo != null && sodo.obj != null && sodo.obj.s != null
                            && !TextUtils.isEmpty(sodo.obj.s.phone)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + sodo.obj.s.phone));
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 安卓模式下 定位（原生）
     */
    public void androidGetLocation() {
        // Creates the client lazily. It starts it only if it is not already running, and the
        // listener stops it after each fix, so each tap yields one new fix.
        if (mLocationClient == null)
            initLocation();
        if(!mLocationClient.isStarted()){
            mLocationClient.start();
            // Re-enables map centering for the coming fix.
            isMove = false;
            LogUtil.LogD("mLocationClient.isStarted():" + mLocationClient.isStarted());
        }
    }


    @Override
    protected void onStop() {
        // Stops the polling chain at its next reply. A request already sleeping or in flight still
        // runs, but its result is dropped.
        canDisplay=false;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set before initCheck(0) so that the first reply of the new chain is not dropped by the
        // gate.
        canDisplay=true;
        initCheck(0);
    }

    public void initLocation() {
        // Built with the application context.
        mLocationClient = new LocationClient(getApplication());
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                LogUtil.LogD("onReceiveLocation " + " isMove:"+isMove);
                // Stopped on the first callback, which makes each start a single fix.
                mLocationClient.stop();
                if(!isMove){
                    try{
                        // Feeds the my-location layer with the fix and its radius as the accuracy
                        // circle.
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        mBaiduMap.setMyLocationData(locData);
                        com.baidu.mapapi.model.LatLng location1 = new com.baidu.mapapi.model.LatLng(location.getLatitude(),
                                location.getLongitude());
                        LogUtil.LogD("onReceiveLocation  location1" +
                                " x:" + location1.latitude +
                                "   y:" + location1.longitude);

                        com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(location.getLatitude(),
                                location.getLongitude());
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                        mBaiduMap.animateMapStatus(u);
                        // Requests the car location at once. That reply reschedules itself like
                        // any other, separately from the chain already running.
                        initCheck(0);
                    }catch(Exception e){
                    }
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates, the Baidu map's own lat/lng system, so the
        // fix can go straight into LatLng and MyLocationData.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
    }


    /**
     * 定位到某个位置
     */
    private void gotoPlace(double lat, double lnt) {
        // Pans to the point without changing the zoom.
        com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(lat, lnt);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }
    /**
     * Removes every overlay from the map, including the route, the stop markers and the car
     * marker.
     */
    public void clearOverlay(View view) {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    /**
     * 循环向服务器发起请求，以获取车辆的经纬度信息(每30秒一次)
     */
    public void initCheck(final long waitTime) {
        // Each call starts a new thread. It sleeps only when waitTime is above zero; an interrupt
        // is printed and the request goes ahead at once.
        new Thread() {
            public void run() {
                if (waitTime > 0) {
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                CityDistributionApi.getCarLocation(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK),
                        (ZxrApp) getApplication(), orderId, new IApiListener() {
                            @Override
                            public void onTaskPreExecute(int action) {
                            }

                            @Override
                            public boolean onSuccess(ResponseResult obj) {
                                Log.i("carlocation", obj.data + "");
                                // After onStop the reply is discarded and no next request is
                                // scheduled, which ends this chain.
                                if (!canDisplay) {
                                    return false;
                                }
                                hideProgress();
                                final CarLocation carLocation = (CarLocation) obj.data;
                                // Map updates are posted through the handler rather than done
                                // directly in this callback.
                                handler.post(new Runnable() {
                                    public void run() {
                                        // Removes the previous car marker so that only the latest
                                        // position is shown.
                                        if (mMarkerCar != null) {
                                            mMarkerCar.remove();
                                        }
                                        tagACar(carLocation);
                                        gotoPlace(
                                                Double.parseDouble(carLocation.lat),
                                                Double.parseDouble(carLocation.lng));
                                    }
                                });
                                // Schedules the next poll. Example: a reply at time t starts a
                                // thread that requests again at about t plus 30 s, plus network
                                // latency.
                                initCheck(30000);
                                return true;
                            }

                            @Override
                            public void onError(ResponseResult obj) {
                                // Errors retry on the same 30-second interval, but only while the
                                // screen is visible.
                                if (canDisplay) {
                                    initCheck(30000);
                                }
                            }

                            @Override
                            public void onCancel(int action) {
                            }

                            @Override
                            public void asyncSuccess(ResponseResult obj) {
                            }

                            @Override
                            public void tokenFailure() {

                            }
                        }

                );
            }

            ;
        }.start();
    }

    /**
     * 地图上标出车
     *
     * @param carLocation 车辆位置
     */
    private void tagACar(CarLocation carLocation) {
        // 放置车的位置
        double lat = Double.parseDouble(carLocation.lat);
        double lot = Double.parseDouble(carLocation.lng);

        com.baidu.mapapi.model.LatLng llA = new com.baidu.mapapi.model.LatLng(lat, lot);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9)
                .draggable(true);
        mMarkerCar = (Marker) mBaiduMap.addOverlay(ooA);
    }

    @Override
    protected void onDestroy() {
        // The client may still be running if no fix has arrived yet.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Releases the map view first, then the icon bitmaps and the route searcher.
        mMapView.onDestroy();
        super.onDestroy();
        bdA.recycle();
        bdPost.recycle();
        mSearcher.destroy();
    }
}

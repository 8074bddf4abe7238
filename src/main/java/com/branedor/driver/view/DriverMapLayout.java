/*
 * Combines a Baidu map, a web view and a locate button in one frame layout that shows a driving
 * route and the device's live position. After inflation it sets up the map (a load flag, and
 * marker taps that reverse-geocode into an info window), starts location updates about once a
 * second, and exposes a JavaScript bridge object to the web page. showDrivingRoute waits on a
 * background thread until the map-loaded callback sets isFinishLoad, then draws start and end
 * markers and a polyline and fits the view. The host must forward onResume, onPause and onDestroy
 * so the MapView lifecycle stays in step.
 */
package com.branedor.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.vi.VDeviceAPI;
import com.branedor.driver.R;
import com.branedor.driver.callback.IMapView;
import com.branedor.driver.callback.IWebViewAct;
import com.branedor.driver.domain.LogisticsInfo;
import com.branedor.driver.domain.Route;
import com.branedor.driver.domain.ZxrConstant;
import com.branedor.driver.javascript.MapJsObj;
import com.branedor.driver.utils.YunLiProperty;
import com.branedor.driver.utils.ZxrLog;

import java.util.ArrayList;
import java.util.List;

public class DriverMapLayout extends FrameLayout implements View.OnClickListener,IMapView{
	public static final String TAG ="DriverMapLayout";
	protected MapView mapView;
	protected ZxrWebView webView;
	private Button btnLocation;
	protected BaiduMap baiduMap;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	/**
	 * Set to true by the map-loaded callback and polled by the route-drawing thread.
	 */
	protected Boolean isFinishLoad= false;
	protected GeoCoder mSearch =null;
	private RoutePlanSearch routePlanSearch =null;
	private BDLocation myLocation;
	private ArrayList<Route> routes;
	private MapJsObj mapJsObj;
	public DriverMapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initUI();
	}

	public DriverMapLayout(Context context) {
		this(context, null);
	}

	public DriverMapLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private void initUI(){
    	View.inflate(getContext(), R.layout.zxr_driver_map_layout, this);
    }
	@Override
	protected void onFinishInflate() {
		// Children are looked up here, after the layout's content exists.
		super.onFinishInflate();
		mapView = (MapView) findViewById(R.id.zxr_mapView);
		webView = (ZxrWebView) findViewById(R.id.zxr_webView);
		btnLocation =(Button)findViewById(R.id.zxr_btn_location);
		btnLocation.setOnClickListener(this);
		int client = YunLiProperty.getInstance().getYunLiClient(this.getContext());
		if(client == ZxrConstant.YunLiClient.LOGISTICS_COMPANY){
			btnLocation.setBackgroundResource(R.drawable.zxr_logitics_loc);
		}else{
			btnLocation.setBackgroundResource(R.drawable.zxr_driver_loc);
		}
		// The order matters: the map must exist before initLocation sets up its location layer,
		// and initWebView creates mapJsObj, which setWebViewActListener uses.
		initBaiduMap();
		initLocation();
		initWebView();
	}
	public boolean isFinishLoad() {
		synchronized (isFinishLoad) {
			return isFinishLoad;
		}
	}
	/**
	 * The list is kept for zoomToRouteSpan even when null. A null list draws nothing, and a single
	 * point is logged but not drawn, because drawing needs at least two points.
	 */
	public void showDrivingRoute(ArrayList<Route> routes){
		this.routes = routes;
		if(routes!=null){
			final List<LatLng> points = new ArrayList<LatLng>();
			for(Route route:routes){
				LatLng latLng = new LatLng(route.getLatitude(), route.getLongitude());
				points.add(latLng);
				ZxrLog.i(TAG, "坐标点:"+latLng.latitude+","+latLng.longitude);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Polls every 100 ms until the map has loaded. If the thread is
						// interrupted, it ends without drawing anything.
						while(!isFinishLoad()){
								Thread.sleep(100);
						};
						if(points.size()>1){
							LatLng startLL = points.get(0);
							LatLng endLL = points.get(points.size()-1);
							//起点覆盖物
		    				baiduMap.addOverlay(new MarkerOptions().position(startLL).icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png")).zIndex(10));
		    				//添加一个分段折线覆盖物
		    				OverlayOptions ooPolyline = new PolylineOptions().width(7).color(Color.argb(178, 0, 78, 255)).points(points);
		    				baiduMap.addOverlay(ooPolyline);
		    				//终点覆盖物
		    				baiduMap.addOverlay(new MarkerOptions().position(endLL).icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png")).zIndex(10));
							//缩放地图到合适的比例尺，让起点和终点能显示在一屏
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							builder.include(startLL);
							builder.include(endLL);
							// The bounds include only the first and last points, so parts of the
							// route outside that box can fall off screen.
							baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
			}).start();
		}
	}
	public void setWebViewActListener(IWebViewAct iWebViewAct){
		// Depends on mapJsObj, which initWebView creates during onFinishInflate.
		mapJsObj.setIActivity(iWebViewAct);
	}
	public void refresh(){
		// Calls htmlObj.init() in the page that is currently loaded.
		webView.loadUrl("javascript:htmlObj.init()");
	}
	protected void initBaiduMap(){
		baiduMap = mapView.getMap();
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				isFinishLoad = true;
			}
		});
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Returning true consumes the tap; the address popup comes later, from the
				// geocoder listener.
				return markerClick(marker);
			}

		});
		initSearch();
	}
	protected boolean markerClick(Marker marker) {
		// The result arrives asynchronously in onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(marker.getPosition()));
		return true;
	}
	//检索地址信息
	private void initSearch(){
		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				ZxrLog.i(TAG, "onGetReverseGeoCodeResult");
				// A failed lookup is only logged, and no popup is shown.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					ZxrLog.i(TAG, "抱歉，不能找到当前所在的位置。");
				}else{
					LatLng ll = result.getLocation();
					ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
					StringBuilder sbAddress =new StringBuilder();
					if(addressComponent != null){
						// The address is built from district, street and number. For example,
						// district "A" with an empty street and number gives "A".
						if(!TextUtils.isEmpty(addressComponent.district)){
							sbAddress.append(addressComponent.district);
						}
						if(!TextUtils.isEmpty(addressComponent.street)){
							sbAddress.append(addressComponent.street);
						}
						if(!TextUtils.isEmpty(addressComponent.streetNumber)){
							sbAddress.append(addressComponent.streetNumber);
						}
						// Only when all three are empty does it fall back to province plus city.
						// If those are empty too, the popup shows empty text. A null address
						// detail shows no popup.
						if(TextUtils.isEmpty(sbAddress)){
							if(!TextUtils.isEmpty(addressComponent.province)){
								sbAddress.append(addressComponent.province);
							}
							if(!TextUtils.isEmpty(addressComponent.city)){
								sbAddress.append(addressComponent.city);
							}
						}
						showMarkerPop(sbAddress.toString(), ll);
					}
					
				}
			}
		};
		mSearch.setOnGetGeoCodeResultListener(listener);
	}
	protected void showMarkerPop(String address,LatLng ll){
		//创建InfoWindow展示的view
		Button button =getMarkerPop(address);
		//创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -20, null);
		//显示InfoWindow
		baiduMap.showInfoWindow(mInfoWindow);
	}
	protected Button getMarkerPop(String describe){
		Button button =new Button(getContext());
		button.setBackgroundResource(R.drawable.zxr_map_pop);
		button.setTextColor(getResources().getColor(R.color.yl_dialog_orange));
		button.setText(describe);
		return button;
	}
	private void initWebView() {
		mapJsObj = new MapJsObj(this,webView);
		// The page reaches the bridge under the name jsAppObj.
		this.webView.addJavascriptInterface(mapJsObj, "jsAppObj");
	}
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	//初始化定位
	private void initLocation(){
		// Uses the application context, so the location client is not tied to the hosting
		// Activity.
		mLocationClient = new LocationClient(getContext().getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll coordinates match what the Baidu map expects, and a 1000 ms scan span asks for an
		// update about once a second.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(false);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
		BitmapDescriptor icMarker =null;
		int client =YunLiProperty.getInstance().getYunLiClient(getContext());
		if(client == ZxrConstant.YunLiClient.LOGISTICS_COMPANY){
			icMarker =BitmapDescriptorFactory.fromResource(R.drawable.zxr_logistics_p);
		}else{
			icMarker =BitmapDescriptorFactory.fromResource(R.drawable.zxr_icon_car);
		}
		baiduMap.setMyLocationEnabled(true);
		// NORMAL mode shows the position without making the map follow it. The icon depends on the
		// stored client type.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icMarker));
		mLocationClient.start();
	}
	class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix hides the locate button and shows a toast; a later valid fix shows the
			// button again.
			if(location == null){
				btnLocation.setVisibility(View.GONE);
				Toast.makeText(getContext(), R.string.zxr_location_fail, Toast.LENGTH_LONG).show();
			}else{
				btnLocation.setVisibility(View.VISIBLE);
				myLocation = location;
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
			}
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.zxr_btn_location){
			zoomToRouteSpan();
		}
	}
	protected void zoomToRouteSpan(){
		// Uses the same two-point rule and the same start-to-end bounds as showDrivingRoute.
		if(routes!=null && routes.size()>1){
			Route startRoute = routes.get(0);
			Route endRoute = routes.get(routes.size()-1);
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(new LatLng(startRoute.getLatitude(), startRoute.getLongitude()));
			builder.include(new LatLng(endRoute.getLatitude(),endRoute.getLongitude()));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
	public void onDestroy(){
		// Stops location updates and the geocoder before destroying the MapView. mapView is then
		// null, so onResume and onPause must not be called after this.
		VDeviceAPI.unsetNetworkChangedCallback();
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		mSearch.destroy();
		mapView.onDestroy();
		mapView = null;
	}
	public void onResume(){
		mapView.onResume();
	}
	public void onPause(){
		mapView.onPause();
	}
	@Override
	public void setLogisticsInfo(LogisticsInfo logisticsInfo) {
		
	}
}

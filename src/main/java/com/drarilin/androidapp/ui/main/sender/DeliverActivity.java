/*
 * Main sender screen: a map that locates the device once, turns the map centre into a pickup
 * address shown in a tappable label, and marks the positions of all cars returned by the server.
 * Location fixes, map drags and the recentre button all end in getReverseGeoFromWeb, which fills
 * mAddress; tapping the label passes that address on to a SenderActivity page. The isMove flag is
 * shared between the map touch listener and the location callback, so a drag keeps a late location
 * fix from moving the map. On start the screen also shows a one-time guide, an advertisement pager
 * at most once per day, and a dialog when the server reports receipts to confirm.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Commom.LogUtil;
import com.drarilin.androidapp.ui.main.sender.base.SenderTitleBarActivity;
import com.drarilin.androidapp.ui.main.wallet.WalletRechargeAct;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.TipsView;
import com.branedor.app.ZxrApp;
import com.branedor.lib.cache.SharePreferenceUtil;
import com.branedor.lib.network.citydistribution.CityDistributionApi;
import com.branedor.lib.network.citydistribution.IApiListener;
import com.branedor.lib.network.citydistribution.ResponseResult;
import com.branedor.lib.network.model.CarLocation;
import com.branedor.lib.network.model.CommonModel;
import com.branedor.lib.network.model.PoiAddress;
import com.branedor.lib.network.task.TaskManager;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DeliverActivity extends SenderTitleBarActivity implements OnClickListener, OnGetGeoCoderResultListener{
	
	/**
	 * Action ids passed to the title bar when the right buttons are added; onTitleBarClick gets
	 * the same id back to tell the menu button (1) from the advertisement button (2).
	 */
	public final static int DELIVERRIGHT = 1;
	public final static int ADVERTISMENT = 2;

	private MapView mMapView;  
	private BaiduMap mBaiduMap;
	
	private PopMenu executeMenu;
	private PopupWindow mSelectWindow;
	private ViewPager viewPager;
	
	/**
	 * True while the user is dragging the map; set by ACTION_MOVE and cleared on release or in
	 * androidGetLocation. The location callback reads it and skips recentring while it is true.
	 */
	boolean isMove = false;
	
	private LinearLayout mLinearYdgl,mLinearZcfh,mLinearAxfh,mLinearCenter;

	private TextView mTxtTraffic,mTxtYzyd,mTxtYj,mTxtHx,mTxtCt,mTxtCenter;
	
	private RelativeLayout mRelaTraffic;
	
	private ImageView mImgLocation;
	private InfoWindow mInfoWindow;
	private LocationClient mLocationClient;
	
	private String address;
	private String notes;
	
	/**
	 * 地址反向编码
	 */
	private GeoCoder mSearch;
	
	/**
	 * Pickup address built from the latest reverse-geocode result plus the cached user name and
	 * phone, and sent as an extra when the centre label is tapped.
	 */
	private Address mAddress = new Address();
	
	/**
	 * Day-level format used as the stored value under TIPSADVER, so the advertisement shows at
	 * most once per calendar day.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	
	//空车图标
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.nearbycar);
	/**
	 * Order matters: popMenu maps list positions 0 to 3 to recharge, address management, help and
	 * the phone call, in this same order.
	 */
	int[] addCarSRes = new int[] {
		R.string.recharge, 
		R.string.formtext_commonly_address, 
		R.string.formtext_help,
		R.string.ticket_dialog_contact_service
	};
	
	/**
	 * Holds int 1 once the guide overlay has been shown; 0 means it has not been shown yet.
	 */
	private final String TIPSKEY = "alreadyTipCommonnvd";
	/**
	 * Holds the day string of the last advertisement display.
	 */
	private final String TIPSADVER = "alreadyTipAdver";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver);
		setTitle("好配送");
		
		getTitleBar().addRightBtn("常用功能", DELIVERRIGHT);
		getTitleBar().addRightIMBtn(R.drawable.reward, ADVERTISMENT);
		// The guide needs the button's on-screen position, which is only known after layout, hence
		// the global layout listener. The listener is not removed, so it runs on every layout
		// pass; TIPSKEY is set to 1 inside showTipImg, so only the first pass adds the overlay.
		ViewTreeObserver vto = getTitleBar().getRightBtn(DELIVERRIGHT).getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (SharePreferenceUtil.getIntValue(TIPSKEY, DeliverActivity.this) == 0) {
					showTipImg();
				}
			}
		});
		
		//提示标签
		mTxtCenter = (TextView) findViewById(R.id.txt_center);
		mLinearCenter = (LinearLayout) findViewById(R.id.linear_center);
		mLinearCenter.setVisibility(View.GONE);
		mLinearCenter.setOnClickListener(this);
		mImgLocation = (ImageView) findViewById(R.id.img_location);
		mImgLocation.setOnClickListener(this);
		
		//地图
		mMapView = (MapView) findViewById(R.id.mapView);
		//隐藏比例尺
		mMapView.showScaleControl(false);
		//隐藏缩放按钮
		mMapView.showZoomControls(false);
		
		mLinearYdgl = (LinearLayout) findViewById(R.id.linear_ydgl);
		mLinearZcfh = (LinearLayout) findViewById(R.id.linear_zcfh);
		mLinearAxfh = (LinearLayout) findViewById(R.id.linear_axfh);
		
		mLinearYdgl.setOnClickListener(this);
		mLinearZcfh.setOnClickListener(this);
		mLinearAxfh.setOnClickListener(this);
		
		mRelaTraffic = (RelativeLayout) findViewById(R.id.rela_traffic);
		mRelaTraffic.setOnClickListener(this);
		mTxtTraffic = (TextView) findViewById(R.id.txt_traffic_switch);
		
		mTxtYzyd = (TextView) findViewById(R.id.txt_yzyd);
		mTxtYj = (TextView) findViewById(R.id.txt_yj);
		mTxtHx = (TextView) findViewById(R.id.txt_hx);
		mTxtCt = (TextView) findViewById(R.id.txt_ct);

		mBaiduMap = mMapView.getMap(); 
		//初始化地图
		mBaiduMap.setMyLocationEnabled(true);  
		// Fixed start camera at zoom 17, used until the first location fix arrives and
		// androidGetLocation's callback animates to the device position.
		MapStatus mapStatus = new MapStatus.Builder().zoom(17).target(new LatLng(28.175133, 113.032353)).build(); 
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		//定位
		androidGetLocation();
		
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				// The touch listener is only attached after the map has loaded. Dragging hides the
				// address label; lifting or cancelling the touch reverse-geocodes the new map
				// centre, which shows the label again.
				mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

					@Override
					public void onTouch(MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_CANCEL:
							reverseGeoCode(mBaiduMap.getMapStatus().target);
							isMove = false;
							break;
						case MotionEvent.ACTION_DOWN:
							break;
						case MotionEvent.ACTION_MOVE:
							isMove = true;
							mLinearCenter.setVisibility(View.GONE);
							break;
						case MotionEvent.ACTION_OUTSIDE:
							break;
						case MotionEvent.ACTION_UP:
							reverseGeoCode(mBaiduMap.getMapStatus().target);
							isMove = false;
							break;
						}				
					}
				});
			}
		});
		
		// Disables the tilt gesture so the map stays top-down.
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		
		//弹框广告
		try {
			// Removes an integer left under the advertisement key, so that the key only holds the
			// day string read below. The try/catch keeps onCreate running if this integer read
			// throws on a string value.
			if (SharePreferenceUtil.getIntValue(TIPSADVER, this) != 0) {
				SharePreferenceUtil.remove(TIPSADVER, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 当天已弹出过广告则不再弹出
		if (!TextUtils.isEmpty(SharePreferenceUtil.getStringValue(TIPSADVER, this)) && SharePreferenceUtil.getStringValue(TIPSADVER, this).equals(formatter.format(System.currentTimeMillis()))) {
			
		} else {
			popupHandler.sendEmptyMessageDelayed(0, 2000);
		}
		
		/**
		 * 获取回单列表
		 */
		CityDistributionApi.getROrder_sign(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK), (ZxrApp)getApplicationContext(),new IApiListener() {

			@Override
			public void onTaskPreExecute(int taskId) {

			}

			@Override
			public boolean onSuccess(ResponseResult obj) {
				
				// An empty or null list needs no dialog; returning true marks the response as
				// handled.
				final ArrayList<CommonModel> results = (ArrayList<CommonModel>) obj.getData();
				
				if(results==null||results.size()==0) return true;
				
				CustomDialog customDialog = new CustomDialog(DeliverActivity.this);
				customDialog.setDialogTitle("提示");
				customDialog.setDialogContent("您有回单需要确认");
				customDialog.setLeftButtonText("确定");
				customDialog.setCancelable(true);
				customDialog.setRightButtonText("取消");
				customDialog.setDialogLeftBtListener(new CustomDialog.DialogLeftBtListener() {
					@Override
					public void onLeftBtOnClick(final CustomDialog dialog, View v) {
						
						// One pending receipt opens its order detail page; the URL comes from API
						// template 73 with the order code filled in by MessageFormat. Two or more
						// open the receipt management list instead.
						if(results.size()==1){
							
							Intent intent = new Intent(DeliverActivity.this, SenderActivity.class);
							intent.putExtra("intent_url", MessageFormat.format(CityDistributionApi.getApiUrls()[73],results.get(0).orderCode));
							intent.putExtra("intent_title", "订单详情");
							DeliverActivity.this.startActivity(intent);
						}else{
							
							Intent intent = new Intent(DeliverActivity.this, SenderActivity.class);
							intent.putExtra("intent_url", SenderActivity.ABOUT_WAIT_OK_ORDER_MANAGER);
							intent.putExtra("intent_title", "回单管理");
							DeliverActivity.this.startActivity(intent);
						}
						
						dialog.dismiss();
					}
				});
				
				customDialog.setDialogRightBtListener(new CustomDialog.DialogRightBtListener() {
					@Override
					public void onRightBtOnClick(CustomDialog dialog, View v) {
						dialog.dismiss();
					}
				});
				customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					
					}
				});
				customDialog.show();
				return true;
			}

			@Override
			public void onError(ResponseResult obj) {
				App.showToast(obj.getMessage());
			}

			@Override
			public void onCancel(int taskId) {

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
	 * 广告弹框
	 */
	private void popAdvertisement() {
		// The popup and its pager are built only on the first call and reused afterwards; later
		// calls only show the existing window again.
		if (this.mSelectWindow == null) {
			WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			int screenHeight = wm.getDefaultDisplay().getHeight();
			
			View contentView = View.inflate(this, R.layout.activity_advertisement, null);
			
			RelativeLayout mRelaAdvertis = (RelativeLayout) contentView.findViewById(R.id.rela_advertis);
			RelativeLayout mRelaInside = (RelativeLayout) contentView.findViewById(R.id.rela_inside);

			ImageView mImgClose = (ImageView) contentView.findViewById(R.id.img_close);
			viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
			
			// The inner panel takes two thirds of each screen dimension. For example, a 1080 by
			// 1920 display gives a 720 by 1280 panel. The centring rule is added to the same
			// params object that the panel already holds.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 2 / 3, screenHeight * 2 / 3);
			mRelaInside.setLayoutParams(layoutParams);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			
			OnClickListener mOnClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The close icon and the dimmed outer area both dismiss the window. Taps
					// inside the inner panel are not routed to this listener.
					switch (v.getId()) {
					default:
						break;
					case R.id.img_close:
					case R.id.rela_advertis:
						if (mSelectWindow != null && mSelectWindow.isShowing()) {
							mSelectWindow.dismiss();
						}
						break;
					}
				}
			};
			
			mImgClose.setOnClickListener(mOnClickListener);
			mRelaAdvertis.setOnClickListener(mOnClickListener);
			
			// Three images, matching the three dot views found below; the dot listeners use fixed
			// page indices 0 to 2.
			imageIds = new int[] { R.drawable.banner_a2, R.drawable.b, R.drawable.c};
			
			ArrayList<ImageView> images = new ArrayList<ImageView>();
			for (int i = 0; i < imageIds.length; i++) { 
				ImageView imageView = new ImageView(this); 
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setBackgroundResource(imageIds[i]);
				// Each page view takes its list index as its id.
				imageView.setId(i);
				images.add(imageView);
			}
			
			final ArrayList<ImageView> dots = new ArrayList<ImageView>();
			ImageView imgOne = (ImageView) contentView.findViewById(R.id.dot_0);
			ImageView imgTwo = (ImageView) contentView.findViewById(R.id.dot_1);
			ImageView imgThree = (ImageView) contentView.findViewById(R.id.dot_2);
			
			imgOne.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(0);
					
				}
			});
			imgTwo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(1);
					
				}
			});
			imgThree.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(2);
					
				}
			});
			
			dots.add(imgOne);
			dots.add(imgTwo);
			dots.add(imgThree);
			
			ViewPagerAdapter adapter = new ViewPagerAdapter(images);
			viewPager.setAdapter(adapter);
			
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				@Override
				public void onPageSelected(int position) {
					// Resets the previously selected dot and highlights the new one. oldPosition
					// starts at 0 and must stay a valid index into dots.
					dots.get(oldPosition).setImageResource(R.drawable.shape_banner_normal);
					dots.get(position).setImageResource(R.drawable.shape_banner_select);
					
					oldPosition = position;
					currentItem = position;
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			// Full-screen window so the outer layout covers the whole screen and can catch the tap
			// that dismisses it. Focusable lets the window take key input, such as back.
			mSelectWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mSelectWindow.setFocusable(true);
			
		}
		
		if (mSelectWindow != null && !mSelectWindow.isShowing()) {
			// Skips showing the window while the activity is finishing, since showing it then can
			// fail. The day is saved only when the popup is really shown.
			if (!isFinishing()) {
				mSelectWindow.showAtLocation((FrameLayout)getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
				SharePreferenceUtil.save(TIPSADVER, formatter.format(System.currentTimeMillis()), this);
			}
		}
	}
	
	private int[] imageIds; 
	
	/**
	 * Pages are the prebuilt ImageViews themselves: instantiateItem adds and returns the view, so
	 * isViewFromObject is a simple identity check, and destroyItem removes the same view from the
	 * pager.
	 */
	private class ViewPagerAdapter extends PagerAdapter{  
		private ArrayList<ImageView> images;
		public ViewPagerAdapter(ArrayList<ImageView> images){
			this.images = images;
		}
		
	    @Override  
	    public int getCount() {  
	        return images.size();
	    }  
	  
	    @Override  
	    public boolean isViewFromObject(View view, Object object) {  
	        return view == object;  
	    }  
	  
	    @Override  
	    public void destroyItem(ViewGroup view, int position, Object object) { 
	    	view.removeView(images.get(position));//删除页卡  
	    }  
	  
	    @Override  
	    public Object instantiateItem(ViewGroup view, int position) {
	    	
	    	ImageView imageView = images.get(position);
	    	view.addView(imageView);
	    	
	
			// Page taps are routed by position: 0 opens wallet recharge with request code 1001, 2
			// opens the system share chooser with an invite text, and 1 does nothing.
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (position == 0) {
						Intent intent = new Intent(DeliverActivity.this,WalletRechargeAct.class);
						
						DeliverActivity.this.startActivityForResult(intent, 1001);
					} else if (position == 2) {
						// 邀请好友：分享文本
						Intent msgIntent = new Intent(Intent.ACTION_SEND);
						msgIntent.setType("text/plain");
						msgIntent.putExtra(Intent.EXTRA_SUBJECT, "邀请好友");
						msgIntent.putExtra(Intent.EXTRA_TEXT,"我在使用好配送，我以后的货物配送用车就用好配送了，推荐你加入好配送接单，产品下载地址：http://www.pgyer.com/LVIq");
						// NEW_TASK lets the chosen share target run in its own task.
						msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						//显示可响应“ACTION_SEND”Intent 的所有组件（程序）
						DeliverActivity.this.startActivity(Intent.createChooser(msgIntent, "邀请好友"));
					}
				}
			});
	    	
			return imageView;
	    }  
	}

	/**
	 * Last selected dot index and current page index, both updated by onPageSelected.
	 */
	private int oldPosition = 0;//记录上一次点的位置  
	private int currentItem = 0; //当前页面
	
	/**
	 * 显示新手引导
	 */
	private void showTipImg() {
		// The overlay is added straight onto the window's decor view, so it sits above the whole
		// layout; a tap on it hides it.
		final TipsView tipsView = new TipsView(this);
		tipsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipsView.setVisibility(View.GONE);
			}
		});
		tipsView.setLocation(getLocation(), R.drawable.commontips);
		((FrameLayout) getWindow().getDecorView()).addView(tipsView);
		// Marks the guide as shown so later layout passes and later launches skip it.
		SharePreferenceUtil.saveInt(TIPSKEY, 1, DeliverActivity.this);
	}
	
	/**
	 * 获取视图位置
	 */
	public int[] getLocation() {
		int[] location = new int[2];
		getTitleBar().getRightBtn(DELIVERRIGHT).getLocationOnScreen(location);
		// The tip bitmap is decoded only to read its width. The x position moves left by a third
		// of that width. For example, a button at x 900 and a 300 px wide bitmap give x 800.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.commontips);
		location[0] = location[0] - bitmap.getWidth()/3;
		return location;
	}
	
	@Override
	public void onTitleBarClick(View v, int action) {
		super.onTitleBarClick(v, action);
		
		if (action == DELIVERRIGHT) {
			popMenu();
		} else if (action == ADVERTISMENT) {
			// The reward button toggles the popup: it closes it if it is open, and otherwise
			// builds or reshows it.
			if (mSelectWindow != null && mSelectWindow.isShowing()) {
				mSelectWindow.dismiss();
			} else {
				popAdvertisement();
			}
		}
	}
	
	private void popMenu() {
		// The menu is built once. Its listener dismisses the menu first, then acts on the item's
		// position, following the order in addCarSRes.
		if(executeMenu == null) {
			executeMenu = new PopMenu(this, true);
			executeMenu.addItems(addCarSRes);
			executeMenu.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					executeMenu.dismiss();
					if(position == 0) {
						Intent intent = new Intent(DeliverActivity.this, WalletRechargeAct.class);
						startActivityForResult(intent, 1001);
					} else if(position == 1) {
						Intent intent = new Intent(DeliverActivity.this, SenderActivity.class);
						intent.putExtra("intent_url", SenderActivity.ADDRESS_MANAGE);
						intent.putExtra("intent_title", "管理常用地址");
						DeliverActivity.this.startActivity(intent);
					} else if (position == 2) {
						Intent intent = new Intent(DeliverActivity.this, SenderActivity.class);
						intent.putExtra("intent_url", SenderActivity.ADDRESS_HELP);
						intent.putExtra("intent_title", "帮助与说明");
						DeliverActivity.this.startActivity(intent);
					} else if (position == 3) {
				
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));  
						startActivity(intent);
						
					}
					
				}
			});
			executeMenu.getPopupWindow().setFocusable(true);
			executeMenu.getPopupWindow().setOutsideTouchable(true);
		}
		// The x offset of screen width minus menu width puts the menu's right edge at the screen's
		// right edge. For example, 1080 - 400 = 680 px.
		executeMenu.getPopupWindow().showAsDropDown(getTitleBar().getView(), getResources().getDisplayMetrics().widthPixels - executeMenu.getWidth(), 0);
	}
	
	@Override
	protected void onPause() {  
        // The map view has to follow the activity's pause and resume calls to stop and restart its
        // rendering.
        mMapView.onPause();  
        super.onPause();  
    }
	
	@Override  
    protected void onResume() {  
        mMapView.onResume();  
        super.onResume();
        
        //检查评分状态
		String evaluateDriver = SharePreferenceUtil.getStringValue("key_evaluate_driver", this);
		if (!TextUtils.isEmpty(evaluateDriver)) {
			Intent intent = new Intent(this, SenderActivity.class);
			intent.putExtra("intent_url", "/user/evaluate/evaluatedriver/" + evaluateDriver + "/page");
			intent.putExtra("intent_title", "评价司机");
			startActivity(intent);
			
			SharePreferenceUtil.save("key_evaluate_driver", "", this);
		}
    }  
    
	/**
	 * 安卓获取定位
	 */
	public void androidGetLocation() {
		// Builds the client on first use. Stopping a running client before start requests a new
		// fix. Clearing isMove lets that fix recentre the map.
		if (mLocationClient == null) {
			initLocation();
		}
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		mLocationClient.start();
		isMove = false;
	}
	
	public void initLocation() {
		mLocationClient = new LocationClient(getApplication()); // 声明LocationClient类
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				LogUtil.LogD("onReceiveLocation  isMove:" + isMove);
				hideProgress();
				// The client is stopped after the first fix, so each androidGetLocation call gives
				// a single location update rather than tracking.
				mLocationClient.stop();
				// If the user started dragging before the fix arrived, the fix is ignored so the
				// map is not pulled away from the user's chosen point.
				if (!isMove) {
					try {
						LatLng location1 = new LatLng(location.getLatitude(), location.getLongitude());
						LogUtil.LogD("onReceiveLocation  location1 x:" + location1.latitude + "   y:" + location1.longitude);
						reverseGeoCode(location1);
						
						LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());  
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);  
						mBaiduMap.animateMapStatus(u);  
						initOverlay(location.getLatitude(), location.getLongitude(),location.getAddrStr());
					} catch (Exception e) {
					}
				}
			}
		});

		LocationClientOption mOption = new LocationClientOption();
		mOption.setLocationMode(LocationMode.Hight_Accuracy);
		mOption.setIsNeedAddress(true);
		// bd09ll coordinates match the map's own coordinate system, so the fix can be placed on
		// the map without conversion.
		mOption.setCoorType("bd09ll");
		mLocationClient.setLocOption(mOption);
	}
    //清除覆盖物
    public void clearOverlay(View view){
    	mBaiduMap.clear();
    }

    
    public void initOverlay(double lati,double longti,String startAddress) {
    	// Removes all overlays first, so each location fix redraws the car markers from scratch
    	// and no duplicates build up.
    	clearOverlay(null);
    	
    	CityDistributionApi.getCarLocationAll(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK), (ZxrApp) getApplication(), new IApiListener() {
			
			@Override
			public void onTaskPreExecute(int action) {
				
			}
			
			@Override
			public boolean onSuccess(ResponseResult obj) {
				
				hideProgress();
				
				final ArrayList<CarLocation> carLocations = (ArrayList<CarLocation>) obj.data;
				// The handler was created with the activity on the main thread, so posting to it
				// adds the markers on the UI thread. Null entries in the list are skipped.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						for (CarLocation carLocation : carLocations) {
							if (carLocation != null) {
								tagACar(carLocation);
							}
						}
					}
				});
				
				return true;
			}
			
			@Override
			public void onError(ResponseResult obj) {
				App.showToast(obj.getMessage());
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
     * 车辆图标位置
     */
    private void tagACar(CarLocation carLocation) {
		if (mBaiduMap != null) {
			//定义Maker坐标点
			double lat = Double.parseDouble(carLocation.lat);
			double lot = Double.parseDouble(carLocation.lng);
			LatLng llA;
			//在地图上标记车辆--空车
			llA = new LatLng(lat, lot);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);
			mBaiduMap.addOverlay(ooA);
		}
	}
    
    public void reverseGeoCode(LatLng l) {
    	// The pickup address comes from the server API, not from the local GeoCoder.
    	getReverseGeoFromWeb(l);
	}
    
    /**
     * 初始化搜索模块
     */
    private void initSearch() {
    	mSearch = GeoCoder.newInstance();
    	mSearch.setOnGetGeoCodeResultListener(this);
    }

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.i("ReverseGeoCodeResult", "ReverseGeoCodeResult is execute and isMove = " + isMove);
	}
	
	public void getReverseGeoFromWeb(LatLng l){
		// Coordinates are sent as decimal strings made by string concatenation.
		CityDistributionApi.getReverseGeo(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK), (ZxrApp) getApplication(), l.latitude + "", l.longitude + "", new IApiListener() {
			
			@Override
			public void onTaskPreExecute(int action) {
				
			}
			
			@Override
			public boolean onSuccess(ResponseResult obj) {
				boolean feedback = false;
				PoiAddress poiAddress = (PoiAddress) obj.data;
				double lat = Double.parseDouble(poiAddress.lat);
				double lng = Double.parseDouble(poiAddress.lng);
				// mBaiduMap is set to null in onDestroy, so a response that arrives after the
				// screen is closed leaves the views and mAddress untouched and returns false.
				if (mBaiduMap != null) {
					// The label text is the sender_start format string with the returned address
					// filled in. Making the label visible is also what enables the tap that
					// publishes mAddress.
					mTxtCenter.setText(String.format(getString(R.string.sender_start), poiAddress.address));
					mLinearCenter.setVisibility(View.VISIBLE);
					mAddress.address = poiAddress.address;
					mAddress.notes = poiAddress.notes;
					mAddress.lat = poiAddress.lat;
					mAddress.lng = poiAddress.lng;
					mAddress.contactsName = UserCache.getUserName();
					mAddress.phone = UserCache.getUserPhone();
					mAddress.title = "发货地";
					feedback = true;
				}
				return feedback;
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
     * UI事件
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.linear_center:
			// Contact fields are refreshed from the user cache right before sending, in case the
			// user data changed after the last reverse geocode.
			mAddress.contactsName = UserCache.getUserName();
			mAddress.phone = UserCache.getUserPhone();
			
			Intent intentPublish = new Intent(this, SenderActivity.class);
			intentPublish.putExtra("response.intent.data", mAddress);
			intentPublish.putExtra("intent_url", CityDistributionApi.getApiBaseUrl()+"/sender/real/car/full");
			intentPublish.putExtra("intent_title", "填写发货信息");
			startActivity(intentPublish);
			break;
		case R.id.img_location:
			androidGetLocation();
			break;
		case R.id.rela_traffic:
			// The label text holds the traffic state. While it reads "开启路况", a tap turns traffic
			// on, and trafficOn then swaps the label to the opposite text.
			trafficOn(mTxtTraffic.getText().toString().equals("开启路况"));
			break;
		case R.id.linear_ydgl:
			Intent intent = new Intent(this, SenderActivity.class);
			intent.putExtra("intent_url", SenderActivity.ORDERMANAGER);
			intent.putExtra("intent_title", "货单管理");
			startActivity(intent);
			break;
		case R.id.linear_zcfh:
			Intent intentZC = new Intent(this, SenderActivity.class);
			intentZC.putExtra("intent_url", SenderActivity.SENDER_INDEX);
			intentZC.putExtra("intent_title", "填写发货信息");
			startActivity(intentZC);
			break;
		case R.id.linear_axfh:
			Intent intentAXF = new Intent(this, SenderActivity.class);
			intentAXF.putExtra("intent_url", SenderActivity.SENDER_PART_INDEX);
			intentAXF.putExtra("intent_title", "填写发货信息");
			startActivity(intentAXF);
			break;
		}
	}
	
	
	
	/**
	 * 开启或关闭路况
	 * @param boo
	 */
	private void trafficOn(boolean boo){
		// Besides the traffic layer, the four legend texts are shown or hidden together, and the
		// button label is set for the next toggle.
		if(mBaiduMap != null){
			mBaiduMap.setTrafficEnabled(boo);
			if (boo) {
				mTxtYzyd.setVisibility(View.VISIBLE);
				mTxtYj.setVisibility(View.VISIBLE);
				mTxtHx.setVisibility(View.VISIBLE);
				mTxtCt.setVisibility(View.VISIBLE);
				mTxtTraffic.setText("关闭路况");
			} else {
				mTxtYzyd.setVisibility(View.GONE);
				mTxtYj.setVisibility(View.GONE);
				mTxtHx.setVisibility(View.GONE);
				mTxtCt.setVisibility(View.GONE);
				mTxtTraffic.setText("开启路况");
			}
		}
	}
	
	@Override  
    protected void onDestroy() {  
        //在 activity 执行 onDestroy() 时执行 mMapView.onDestroy()  
		if (mSelectWindow != null && mSelectWindow.isShowing()) {
			mSelectWindow.dismiss();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mMapView.onDestroy();  
        super.onDestroy();
        // Set to null after the map is destroyed so that late network callbacks, such as
        // getReverseGeoFromWeb's, skip their work. The shared marker bitmap is released last.
        mBaiduMap = null;
        bdA.recycle();
	}
	/**
	 * 删除目录文件
	 */
	private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir!=null && dir.isDirectory()) {
            try {
                for (File child:dir.listFiles()) {
                    //递归删除目录中的子目录下
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            }catch(Exception e) {
            	e.printStackTrace();
            }
        }
        
        return deletedFiles;
    }
	
	/*********************************导航图Handler*************************************/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};	
	
	/**
	 * Message 0 is sent from onCreate with a 2000 ms delay and opens the advertisement popup on
	 * the main thread.
	 */
	private Handler popupHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 弹出广告
				popAdvertisement();
				break;
			}
		}
	};
	
	Handler adverHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				viewPager.setCurrentItem(currentItem);
				currentItem++;
				if (currentItem == imageIds.length) {
					currentItem = 0;
				}
				Log.i("currentItem", "" + currentItem);
				sendEmptyMessageDelayed(0, 2000);
				break;

			default:
				break;
			}
		}
	};
}

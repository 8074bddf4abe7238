/*
 * Lets the user pick an address on a map, fill in notes, contact name and phone, and then return
 * or forward the edited Address. The launching Intent must carry an Address under KEY_INTENT_DATA
 * and may carry a "fromIndex" code; without an Address the screen closes at once. The map center
 * is the chosen point. It starts at the Address coordinates, or at a fixed default while a device
 * location fix is requested. Each finger lift or cancel on the map sends the center to a server
 * reverse-geocode call, which fills the address text and notes and updates mAddress. Contact
 * picking, place search and the common-address web page report back through onActivityResult, and
 * on confirm checkInfo validates the form and copies it into mAddress before fromIndex picks the
 * exit path.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Commom.LogUtil;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.main.sender.base.SenderTitleBarActivity;
import com.branedor.app.ZxrApp;
import com.branedor.lib.network.citydistribution.CityDistributionApi;
import com.branedor.lib.network.citydistribution.IApiListener;
import com.branedor.lib.network.citydistribution.ResponseResult;
import com.branedor.lib.network.model.PoiAddress;
import com.branedor.lib.network.task.TaskManager;
import com.branedor.lib.util.StringPatternUtil;

public class SelectAdrMapActivity extends SenderTitleBarActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    BaiduMap mBaiduMap;
    MapView mMapView;
    /**
     * The Address being edited. It is read and written by onCreate, initDate's callers, the
     * reverse-geocode reply, onActivityResult and checkInfo, and it is what gets returned or
     * forwarded on confirm.
     */
    Address mAddress;
    TextView tv_addr_name;
    TextView tv_addr_conmom;
    RelativeLayout mRelaPhone;
    EditText et_addr_detail, et_addr_contact, et_addr_phone;
    RelativeLayout mRelaSearch;
    Button bt_ok;
    ImageView iv_my_location;
    GeoCoder mSearch;
    LocationClient mLocationClient;
    /**
     * Set by any drag on the map and cleared whenever a location request starts, so a fix that
     * arrives after the user has dragged will not pull the map away from the spot they chose.
     */
    boolean isMove = false;
    String mCity = "长沙市";
    public static final String KEY_INTENT_DATA = "key.intent.data";
    public static final String RESPONSE_DATE = "response.intent.data";
    public static final int REQUEST_CODE_LOCATION = 198;
    public static final int REQUEST_CODE_SEND_DATA = 199;

    public static final int FROMADD = 95;// 从添加常用地址过来的
    public static final int FROMEDITADR = 96;//从编辑常用地址过来的
    public static final int FROMSEARCH = 97;//从地图页面过来的
    public static final int FROMUSERCAR = 98;//从个人中心过来的
    public static final int FROMDELIVERMAP = 99;
    public static final int FROMRETURN = 94;
    /**
     * Static, so the code from the most recent launch is shared by every instance; onCreate
     * overwrites it, and a missing extra gives 0, which matches no FROM* constant.
     */
    public static int fromIndex = 0;
    public static final int REQUEST_CODE_CONTACT = 200;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra(KEY_INTENT_DATA) != null) {

        }
        mAddress = (Address) getIntent().getSerializableExtra(KEY_INTENT_DATA);
        fromIndex = getIntent().getIntExtra("fromIndex", 0);

        // Finishing before setContentView leaves every view field null, which is why onDestroy
        // null-checks mMapView and mLocationClient.
        if (mAddress == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_select_adr);
        // Giving this view a listener makes it clickable, so taps on it are handled here and do
        // nothing else.
        findViewById(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_addr_name = (TextView) findViewById(R.id.tv_addr_name);
        tv_addr_conmom = (TextView) findViewById(R.id.tv_addr_conmom);
        mRelaPhone = (RelativeLayout) findViewById(R.id.rela_phone);
        et_addr_detail = (EditText) findViewById(R.id.et_addr_detail);
        et_addr_contact = (EditText) findViewById(R.id.et_addr_contact);
        et_addr_phone = (EditText) findViewById(R.id.et_addr_phone);
        mRelaSearch = (RelativeLayout) findViewById(R.id.rela_search);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        iv_my_location = (ImageView) findViewById(R.id.iv_my_location);
        bt_ok.setOnClickListener(this);
        tv_addr_name.setOnClickListener(this);
        mRelaPhone.setOnClickListener(this);
        iv_my_location.setOnClickListener(this);
        tv_addr_conmom.setOnClickListener(this);
        mRelaSearch.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        if (fromIndex == FROMEDITADR) {
            setTitle("编辑常用地址");
            bt_ok.setText("确认编辑");
        } else if (fromIndex == FROMADD) {
            setTitle("添加常用地址");
            bt_ok.setText("确认添加");
        } else {
            setTitle(mAddress.title);
            // Only outside the add/edit flows: opens the common-address web page in
            // SenderActivity, and the address picked there comes back under
            // REQUEST_CODE_SEND_DATA.
            getTitleBar().addRightBtn("常用地址").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelectAdrMapActivity.this, SenderActivity.class);
                    String commonAddr =
                            "http://" + CityDistributionApi.host + CityDistributionApi.port + "/user/address/info.html";
                    LogUtil.LogD("commonAddr:" + commonAddr);
                    intent.putExtra("intent_url", commonAddr);
                    intent.putExtra("intent_title", "常用地址");
                    startActivityForResult(intent, REQUEST_CODE_SEND_DATA);
                }
            });
        }

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 设置定位初始化地址
        MapStatus mMapStatus = new MapStatus.Builder().zoom(17).target(new LatLng(28.175133, 113.032353)).build();

        // This default center is applied first, so the map has a position even when the Address
        // has no coordinates and no location fix has arrived yet.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));

        // Stored coordinates are strings, with lng used as x and lat as y, and LatLng takes
        // latitude first, hence (y, x). Both must be non-empty; otherwise a device fix is
        // requested and the default center stays until it arrives.
        if (!TextUtils.isEmpty(mAddress.lat) && !TextUtils.isEmpty(mAddress.lng)) {
            Double x = Double.parseDouble(mAddress.lng);
            Double y = Double.parseDouble(mAddress.lat);
            mMapStatus = new MapStatus.Builder().zoom(17).target(new LatLng(y, x)).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        } else {
            androidGetLocation();
        }
        initDate(mAddress);

        // The touch listener is attached only once the map has loaded, so touches before that
        // start no lookup.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {

                mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

                    @Override
                    public void onTouch(MotionEvent event) {

                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            break;

                        // Any movement marks the map as positioned by the user; see isMove.
                        case MotionEvent.ACTION_MOVE:
                            isMove = true;
                            break;

                        // The map's current center is looked up, not the touch point, because the
                        // center is also what checkInfo saves as lat/lng on confirm.
                        case MotionEvent.ACTION_UP:
                            reverseGeoCode(mBaiduMap.getMapStatus().target);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            reverseGeoCode(mBaiduMap.getMapStatus().target);
                            break;

                        default:

                            break;
                        }
                    }
                });

            }
        });

        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);// 不从俯视角度
        title = mAddress.title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * The location client is stopped before the map view is destroyed; both can be null when
     * onCreate finished early.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Copies an Address into the form. When the title equals the literal checked here and the
     * entry has no coordinates, the contact name and phone come from the logged-in user in
     * UserCache instead of the Address.
     */
    private void initDate(Address address) {
        tv_addr_name.setText(address.address);
        et_addr_detail.setText(address.notes);
        tv_addr_conmom.setSelected(address.save);
        if (TextUtils.equals(address.title, "发货地") && TextUtils.isEmpty(address.lat) && TextUtils.isEmpty(address.lng)) {
            LogUtil.LogD(
                    "initDate  UserCache.getUserName():" + UserCache.getUserName() + "  UserCache.getUserPhone():" + UserCache
                            .getUserPhone());
            et_addr_contact.setText(UserCache.getUserName());
            et_addr_phone.setText(UserCache.getUserPhone());
        } else {
            et_addr_contact.setText(address.contactsName);
            et_addr_phone.setText(address.phone);
        }

    }

    /**
     * 反地理编码，获取指定位置的详细地址
     */
    public void reverseGeoCode(LatLng ll) {
        // The lookup goes through the server API in getReverseGeoFromWeb.
        getReverseGeoFromWeb(ll);
    }

    private void initSearch() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_ok:
            // checkInfo shows its own toast on failure, and the screen stays open with mAddress
            // unchanged.
            if (!checkInfo()) {
                break;
            }
            // The add, edit, search, user-car and return codes hand mAddress back with RESULT_OK.
            // FROMDELIVERMAP instead starts SenderActivity with the address and the full-car
            // sender page URL. Any other code, such as 0, sets no result, but finish() runs after
            // every code.
            switch (fromIndex) {
            case FROMADD:
            case FROMEDITADR:
            case FROMSEARCH:
            case FROMUSERCAR:
            case FROMRETURN:
                Intent intent = new Intent();
                LogUtil.LogD("mAddress:" + mAddress);
                intent.putExtra(RESPONSE_DATE, mAddress);
                setResult(RESULT_OK, intent);
                break;
            case FROMDELIVERMAP:
                Intent senderIntent = new Intent(this, SenderActivity.class);
                senderIntent.putExtra(RESPONSE_DATE, mAddress);
                senderIntent.putExtra("intent_url", CityDistributionApi.getApiBaseUrl() + "/sender/real/car/full");
                senderIntent.putExtra("intent_title", "填写发货信息");
                startActivity(senderIntent);
                break;
            default:
                break;
            }
            finish();
            break;

        case R.id.iv_my_location:
            androidGetLocation();
            break;

        case R.id.rela_search:// 地点搜索
            // Place search is launched tagged with FROMUSERCAR, and the chosen place comes back
            // under REQUEST_CODE_LOCATION.
            Intent intent = new Intent(this, LocationSearchPage.class);
            intent.putExtra("key.intent_title", "发货");
            intent.putExtra("fromIndex", FROMUSERCAR);
            startActivityForResult(intent, REQUEST_CODE_LOCATION);
            break;

        case R.id.tv_addr_conmom:// 常用地址
            // This selected state is the "save as common address" flag, copied to mAddress.save in
            // checkInfo.
            tv_addr_conmom.setSelected(!tv_addr_conmom.isSelected());
            break;

        case R.id.rela_phone:// 选择联系人
            // Opens the system contact picker; the picked contact comes back under
            // REQUEST_CODE_CONTACT.
            Intent contactIntent = new Intent();
            contactIntent.setAction(Intent.ACTION_PICK);
            contactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactIntent, REQUEST_CODE_CONTACT);
            break;

        default:
            break;
        }
    }

    /**
     * Checks notes, then contact (skipped for FROMRETURN), then phone (non-empty and accepted by
     * StringPatternUtil.isMobile), then city, stopping at the first failure with a toast. Only
     * when all of them pass are the form values and the map center written into mAddress.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(et_addr_detail.getText().toString())) {
            App.showToast("请填写备注");
            return false;
        }
        if (TextUtils.isEmpty(et_addr_contact.getText().toString()) && fromIndex != FROMRETURN) {
            App.showToast("请填写联系人");
            return false;
        }
        if (TextUtils.isEmpty(et_addr_phone.getText().toString()) || !StringPatternUtil
                .isMobile(et_addr_phone.getText().toString())) {
            App.showToast("请填写正确的联系人电话");
            return false;
        }

        // 判断城市
        if (!checkCity(mAddress.city)) {
            App.showToast("暂不支持此发货地");
            return false;
        }

        mAddress.address = tv_addr_name.getText().toString();
        mAddress.notes = et_addr_detail.getText().toString();
        mAddress.contactsName = et_addr_contact.getText().toString();
        mAddress.phone = et_addr_phone.getText().toString();
        mAddress.save = tv_addr_conmom.isSelected();
        // lat/lng are taken from the map center at confirm time, not from the last reverse-geocode
        // reply, so a center reached by the search animation is saved as is.
        mAddress.lat = String.valueOf(mBaiduMap.getMapStatus().target.latitude);
        mAddress.lng = String.valueOf(mBaiduMap.getMapStatus().target.longitude);
        return true;
    }

    /**
     * Accepts only the twelve city names listed, matched exactly. The value checked comes from the
     * launch Address, the reverse-geocode reply or the common-address reply.
     */
    public boolean checkCity(String mCity) {
        if (mCity.equals("长沙市") || mCity.equals("株洲市") || mCity.equals("湘潭市") || mCity.equals("益阳市") || mCity.equals("衡阳市") || mCity
                .equals("岳阳市") || mCity.equals("常德市") || mCity.equals("郴州市") || mCity.equals("怀化市") || mCity.equals("永州市") || mCity
                .equals("娄底市") || mCity.equals("邵阳市")) {
            return true;
        }
        return false;
    }

    /**
     * Creates the client on first use and restarts it if it is already running so that a fresh fix
     * is requested. It also clears isMove so that this fix may recenter the map.
     */
    public void androidGetLocation() {// 定位我的位置
        if (mLocationClient == null) {
            initLocation();
        }
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.start();
        isMove = false;
        LogUtil.LogD("mLocationClient.isStarted():" + mLocationClient.isStarted());
    }

    public void initLocation() {
        // The client is built on the application context, and its listener closes over this
        // activity's map and fields.
        mLocationClient = new LocationClient(getApplication());
        mLocationClient.registerLocationListener(new BDLocationListener() {// 实现定位监听
                    @Override
                    public void onReceiveLocation(BDLocation location) {

                        LogUtil.LogD("onReceiveLocation  isMove:" + isMove);
                        // The client is stopped after the first fix, so each androidGetLocation
                        // call yields at most one update.
                        mLocationClient.stop();
                        // A fix is applied only if the map was not dragged after the request; it
                        // is then looked up and becomes the new center.
                        if (!isMove) {
                            try {
                                LatLng location1 = new LatLng(location.getLatitude(), location.getLongitude());
                                LogUtil.LogD("onReceiveLocation  location1 x:" + location1.latitude + "   y:" + location1.longitude);
                                reverseGeoCode(location1);
                                MapStatus mMapStatus = new MapStatus.Builder().zoom(17).target(location1).build();
                                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                }

                );

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        mLocationClient.setLocOption(option);
    }

    /**
     * The three request codes are handled by independent checks, and each one needs RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CONTACT) {
            String phoneNumber = null;
            String contactName = null;
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // The picked contact's row supplies HAS_PHONE_NUMBER and _ID, which are then used to
            // query its phone numbers.
            Cursor cursor = managedQuery(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // 取得联系人ID
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // HAS_PHONE_NUMBER holds "1" when the contact has a number; anything else counts
                // as no number.
                if (hasPhone.equalsIgnoreCase("1")) {
                    hasPhone = "true";
                } else {
                    hasPhone = "false";
                }

                if (Boolean.parseBoolean(hasPhone)) {
                    // The loop keeps overwriting, so if a contact has several numbers, the last
                    // row returned wins for both number and name.
                    Cursor phones = getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                    null, null);
                    while (phones.moveToNext()) {
                        phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    }
                    phones.close();
                }
            }
            LogUtil.LogD("onActivityResult   phoneNumber:" + phoneNumber);
            // Missing values become empty strings, so old text is cleared. Because the name is
            // read from the phone rows, a contact with no number blanks both fields.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "";
            }
            if (TextUtils.isEmpty(contactName)) {
                contactName = "";
            }
            et_addr_contact.setText(contactName);
            et_addr_phone.setText(phoneNumber);
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOCATION) {
            if (data == null) {
                return;
            }

            // The map animates to the chosen place and the text and notes are filled in, but
            // mAddress is not touched here; its coordinates are taken from the map center on
            // confirm.
            Utils.PoiInfo poiInfo = (Utils.PoiInfo) data.getSerializableExtra("response.data.poi");
            if (poiInfo != null) {
                // 聚焦
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(poiInfo.lat, poiInfo.lng));
                mBaiduMap.animateMapStatus(u);
                tv_addr_name.setText(poiInfo.address);
                et_addr_detail.setText(poiInfo.notes);
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEND_DATA) {
            if (data == null) {
                return;
            }

            // The returned entry refills the form through initDate and supplies mAddress.city. Its
            // lat/lng strings must parse as numbers to recenter the map.
            Address returnValue = (Address) data.getSerializableExtra("response.data.value");
            if (returnValue != null) {
                initDate(returnValue);
                mAddress.city = returnValue.city;
                LatLng location = new LatLng(Double.parseDouble(returnValue.lat), Double.parseDouble(returnValue.lng));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(location));
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    public void getReverseGeoFromWeb(final LatLng ll) {
        // The reply updates the address text, notes and mAddress coordinates and city; errors and
        // cancels change nothing on screen.
        CityDistributionApi.getReverseGeo(TaskManager.getInstance(TaskManager.MODE_MULTI_TASK), (ZxrApp) getApplication(), String.valueOf(ll.latitude), String.valueOf(ll.longitude),

                new IApiListener() {

                    @Override
                    public void onTaskPreExecute(int action) {
                    }

                    @Override
                    public void asyncSuccess(ResponseResult obj) {

                    }

                    @Override
                    public boolean onSuccess(ResponseResult obj) {
                        // The reply's data is expected to be a PoiAddress whose lat and lng
                        // strings parse as numbers.
                        PoiAddress poiAddress = (PoiAddress) obj.data;
                        double lat = Double.parseDouble(poiAddress.lat);
                        double lng = Double.parseDouble(poiAddress.lng);
                        LatLng location = new LatLng(lat, lng);
                        // If the map is gone, the reply is dropped and false is returned, leaving
                        // the form and mAddress as they were.
                        if (mBaiduMap == null) {
                            return false;
                        }
                        tv_addr_name.setText(poiAddress.address);
                        et_addr_detail.setText(poiAddress.notes);
                        // mAddress keeps the coordinates as the server returned them, but
                        // checkInfo later replaces them with the map center.
                        mAddress.lat = poiAddress.lat;
                        mAddress.lng = poiAddress.lng;
                        mAddress.city = poiAddress.city;

                        return true;

                    }

                    @Override
                    public void onError(ResponseResult obj) {

                    }

                    @Override
                    public void onCancel(int action) {

                    }

                    @Override
                    public void tokenFailure() {

                    }

                }

        );
    }
}

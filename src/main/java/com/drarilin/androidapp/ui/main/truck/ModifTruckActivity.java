/*
 * A screen for editing an existing truck and its driver. It reads the truck id from the launching
 * intent and puts two form fragments in one container, driver info first and truck info hidden. It
 * then loads the truck by that id. The tab handler swaps the visible form. The save action in the
 * title bar runs only once the loaded truck is present. It validates the driver fields, copies the
 * form values onto the loaded truck and sends it with the ticked routes. On success it returns the
 * updated truck to the caller and closes.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.enums.ShipType;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.MyTruckService;

import java.util.Date;
import java.util.List;

@Deprecated
public class ModifTruckActivity extends BaseActivity {
		
	/**
	 * Intent extra holding the truck id; when absent the id falls back to -1.
	 */
	public static final String KEY_TRUCK_ID = "KEY_TRUCK_ID";

	public static final String KEY_ROUTE_DATA = "KEY_ROUTE_DATA";
	/**
	 * Result extra under which the updated truck is returned with RESULT_OK.
	 */
	public static final String KEY_TRUCK_DATA = "KEY_TRUCK_DATA";

	private Button btnDriverInfo, btnTruckInfo;

	
	public MyTruck truckData;
	public List<Route> routeList; 

	private ModifTruckDriverInfoFragment modifTruckDriverInfoFragment = null;
	private ModifTruckTruckInfoFragment modifTruckTruckInfoFragment = null;

	/**
	 * The fragment currently shown, so switchChildTo knows which one to hide.
	 */
	private Fragment current = null;

	public long id;

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			doModif();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_truck_activity);

		initView();
		// Must follow initView, which reads the id this query sends.
		getTruckDetail();
	}

	private void initView() {
		setTitle(R.string.titletext_modify_truck);
		titleBar.addRightText(getString(R.string.btntext_save))
				.setOnClickListener(listener);

		btnDriverInfo = (Button) findViewById(R.id.btnDriverInfo);
		btnTruckInfo = (Button) findViewById(R.id.btnTruckInfo);

		btnDriverInfo.setBackgroundResource(R.drawable.tab_left_focus);
		btnTruckInfo.setBackgroundResource(R.drawable.tab_middle_transparent);
		btnDriverInfo
				.setTextColor(getResources().getColor(R.color.white));
		btnTruckInfo.setTextColor(getResources().getColor(
				R.color.formtext_color));

		id = getIntent().getLongExtra(KEY_TRUCK_ID, -1);
		if(id == -1){
			App.showToast("参数错误");
			finish();
		}
		
		modifTruckDriverInfoFragment = new ModifTruckDriverInfoFragment();
		modifTruckTruckInfoFragment = new ModifTruckTruckInfoFragment();

		// Both fragments are added in one transaction so each keeps its state while hidden; tab
		// switches only toggle visibility.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.content, modifTruckDriverInfoFragment).show(
				modifTruckDriverInfoFragment);
		t.add(R.id.content, modifTruckTruckInfoFragment).hide(
				modifTruckTruckInfoFragment);
		t.commitAllowingStateLoss();

		current = modifTruckDriverInfoFragment;
	}

	private void switchChildTo(Fragment toFragment) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// Tapping the tab already shown does nothing and the started transaction is not committed.
		if (current != toFragment) {
			t.hide(current).show(toFragment).commit();
			current = toFragment;
		}
	}

	/**
	 * Restyles the two tab buttons by id and then shows the matching form.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDriverInfo:
			btnDriverInfo.setBackgroundResource(R.drawable.tab_left_focus);
			btnTruckInfo
					.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnDriverInfo
					.setTextColor(getResources().getColor(R.color.white));
			btnTruckInfo.setTextColor(getResources().getColor(
					R.color.formtext_color));

			switchChildTo(modifTruckDriverInfoFragment);
			break;

		case R.id.btnTruckInfo:
			btnDriverInfo
					.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnTruckInfo.setBackgroundResource(R.drawable.tab_right_focus);
			btnDriverInfo.setTextColor(getResources().getColor(
					R.color.formtext_color));
			btnTruckInfo
					.setTextColor(getResources().getColor(R.color.white));

			switchChildTo(modifTruckTruckInfoFragment);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the driver from the driver form. Image slots 0, 1 and 2 are the ID-card front, the
	 * ID-card back and the licence. Only the name and phone are checked. Each failure shows a
	 * toast and returns null, which stops saving.
	 */
	private MyDriver createDriverInfo() {
		MyDriver driver = new MyDriver();
				
		// 驾驶证图片
		String drivingLicenseImg = modifTruckDriverInfoFragment.imgFileNames.get(2);
		driver.setTruckLicenseFrontUrl(drivingLicenseImg);
		
		// 身份证背面图片
		String identityCardBackImg = modifTruckDriverInfoFragment.imgFileNames.get(1);
		driver.setIdCardBackUrl(identityCardBackImg);
		
		// 身份证正面图片
		String identityCardFrontImg = modifTruckDriverInfoFragment.imgFileNames.get(0);
		driver.setIdCardFrontUrl(identityCardFrontImg);

		// 身份证号码
		String identityCardNumber = modifTruckDriverInfoFragment.editIdcard.getText().toString();
		driver.setIdCard(identityCardNumber);


		// 姓名
		String name = modifTruckDriverInfoFragment.editDriverName.getText().toString();
		// An exact empty string is rejected, but a name made only of spaces passes.
		if("".equals(name)){
			App.showToast("请输入姓名");
			return null;
		}
		driver.setName(name);

		// 电话号码
		String driverPhone = modifTruckDriverInfoFragment.editCommonlyPhone.getText().toString();
		if("".equals(driverPhone)){
			App.showToast("请输入电话号码");
			return null;
		}
		// A non-empty phone must also pass the mobile-number pattern check.
		if(!StringPatternUtil.isMobile(driverPhone)){
			App.showToast("请输入正确的电话号码");
			return null;
		}
		driver.setPhone(driverPhone);

		//籍贯
		String birthPlace = modifTruckDriverInfoFragment.editNative
				.getText().toString();
		driver.setBirthPlace(birthPlace);
		
		return driver;
	}

	private void doModif() {
		// The ticked routes are collected even if the method then returns because the truck has
		// not loaded.
		List<Route> routes = modifTruckTruckInfoFragment.getRoutes();

		if (truckData == null)
			return;

		//司机信息填写并校验
		MyDriver driver = createDriverInfo();
		if (driver == null)
			return;
		
		// The driver record takes the truck's id.
		driver.setId(truckData.getId());
		
		truckData.setLastMyDriver(driver);
		
		// 容量
		String rangeSize = modifTruckTruckInfoFragment.editWeight.getText()
				.toString();
		// Empty or non-numeric input makes Float.valueOf throw, so the volume falls back to 0;
		// "12.5" is stored as 12.5 and "abc" as 0.
		try{
			truckData.setCubage(Float.valueOf(rangeSize));
		} catch(Exception e){
			truckData.setCubage(Float.valueOf("0"));
		}

		// 吨位
		String tonnage = modifTruckTruckInfoFragment.editTonnage.getText()
				.toString();
		try{
			truckData.setWeight(Float.valueOf(tonnage));
		} catch(Exception e){
			truckData.setWeight(Float.valueOf("0"));
		}

		// 车主名称
		truckData.setOwnerName(modifTruckTruckInfoFragment.editHolderName
				.getText().toString());

		// 车主身份证号
		truckData.setOwnerIdCardNo(modifTruckTruckInfoFragment.editHolderIdCard
				.getText().toString());

		// 首次购买时间
		if(modifTruckTruckInfoFragment.beginDate != null){
			truckData.setBuyDate(modifTruckTruckInfoFragment.beginDate.getTime());

			// A purchase date later than now aborts the save with a toast; no date chosen skips
			// both the assignment and this check.
			if(truckData.getBuyDate().after(new Date())){
				App.showToast("首次购买日期不能超过当前时间");
				return;
			}
			
		}
		
		// 车长
		String vehicleLength = modifTruckTruckInfoFragment.editLength
				.getText().toString();
		// Length must be non-empty, yet text that is not a number is still stored as 0.
		if("".equals(vehicleLength)){
			App.showToast("请选择车长");
			return;
		}
		
		try{
			truckData.setLength(Float.valueOf(vehicleLength));
		}catch(Exception e){
			truckData.setLength(Float.valueOf("0"));
		}
		
		// 车辆归属类型
		truckData.setPropertyType(modifTruckTruckInfoFragment.getTruckObject());

		String truckPlate = modifTruckTruckInfoFragment.editPlate
				.getText().toString();
		
		if("".equals(truckPlate)){
			App.showToast("请输入车牌号码");
			return;
		}
		truckData.setPlateNumber(truckPlate);

		// 车辆类型
		if(modifTruckTruckInfoFragment.truckType != null)
			truckData.setTruckType(modifTruckTruckInfoFragment.truckType);

		// 运输类型
		ShipType shipType = modifTruckTruckInfoFragment.getTransportType();
		truckData.setShipeType(shipType);
		
		MyTruckDetail detail = new MyTruckDetail();
		detail.setMyTruck(truckData);
		// The route list is whatever the truck form has ticked, possibly empty.
		detail.setRouteList(routes);

		RpcInvokeOperation<Void> op =  new RpcInvokeOperation<Void>();
		
		op.setService(MyTruckService.class)
				.setParams(UserCache.getUserId(), detail)
				.setMethod("modifyTruck")
				.setCallback(new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						// The updated truck goes back to the caller, and the activity closes only
						// after the server confirms.
						App.showToast("修改成功");
						Intent intent = new Intent();
						intent.putExtra(KEY_TRUCK_DATA, truckData);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
		
		getRpcTaskManager().addOperation(op).execute();
	}

	/**
	 * 根据id获得卡车详情
	 */
	private void getTruckDetail() {
		RpcInvokeOperation<MyTruckDetail> op =  new RpcInvokeOperation<MyTruckDetail>();
		
		op.setService(MyTruckService.class)
				.setParams(UserCache.getUserId(), id)
				.setMethod("queryById")
				.setCallback(new UICallBack<MyTruckDetail>() {

					@Override
					public void onTaskSucceed(MyTruckDetail result) {
						// A null result leaves truckData null. Saving before a successful load
						// is then ignored in doModif.
						if (result != null) {
							truckData = result.getMyTruck();
							routeList = result.getRouteList();
						}
					}
				})
				;
		
		getRpcTaskManager().addOperation(op).execute();
	}
}

/*
 * Collects a new truck, its owner and its driver from a form, checks them and sends them to
 * MyTruckService.addTruck. doSave validates the fields in order and returns at the first problem
 * with a toast; otherwise it fills truck, driver and myTruckDetail and passes them to addCar. The
 * purchase date comes from a date dialog that writes into the shared now calendar and curentDate.
 * On a non-null result the activity returns RESULT_OK and closes.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.autoLayoutWidget.AutoRadioGroup;
import com.drarilin.androidapp.ui.views.dialog.MyDatePickerDialog;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.enums.ShipType;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.MyTruckService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * ****************************************************
 * 添加车辆  
 * ****************************************************
 */
public class AddCarActivity extends BaseActivity {

	protected MyDatePickerDialog datePickerDialog;
	/**
	 * Set only by the date dialog; while it is null the truck is saved without a purchase date.
	 */
	protected Date curentDate;
	/**车辆类型*/
	protected AutoRadioGroup rgTruckType;
	protected RadioButton rbMainLineTruck,rbUseTruck;
	
	protected EmojiFilterEditText etCarNumber,etCarLength,etCarWeight,etCarVoutage;
	protected EmojiFilterEditText etDriverName,etDriverPhone,etCarOwener,etCarOwenerID;
	protected TextView etBuyDate;
	protected Button btnConfirm;
	
	protected MyTruckDetail myTruckDetail;
	protected MyDriver driver;
	protected MyTruck truck;
	/**
	 * The dialog's starting date, overwritten by each pick.
	 */
	protected Calendar now;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car_activity);
		// Must run before the click listener is attached, because etBuyDate is found here.
		findView();
		etBuyDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog();		
			}
		});
		initView();
		// Must follow initView, since it reads now, which initView creates.
		setCreateDate();
	}
	
	protected void initView(){
		 driver = new MyDriver();
		 myTruckDetail = new MyTruckDetail();
		 now = Calendar.getInstance();
	}
	
	
	/**
	 * 显示日期的选择的对话框
	 */
	private void showDatePickerDialog() {
		// The guard keeps a second tap from calling show on a dialog that is already open.
		if (!datePickerDialog.isShowing()) {
			datePickerDialog.show();
		}
	}
	
	/**
	 * 初始化日期选择框
	 */
	private void setCreateDate() {
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		// The dialog opens on the day now held when it was created, which is today.
		datePickerDialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						now.set(year, monthOfYear, dayOfMonth);
						curentDate = now.getTime();
						etBuyDate.setText(DateTimeHelper.getYMD(now.getTime()));
					}
				}, year, month, day);
	}
	
	/**
	 * 创建司机信息
	 */
	private MyDriver createDriverInfo() {
		return driver;
	}
	
	public void doSave(View view) {
		// The truck is reused across taps, so values set before an earlier rejected attempt remain
		// unless they are overwritten.
		if(truck == null) 
			truck = new MyTruck();
		truck.setOwnerName(etCarOwener.getText().toString());
		String owenerCID = etCarOwenerID.getText().toString().trim();
		// Empty is allowed; otherwise the trimmed text must be exactly 18 characters, so a
		// 15-character number is rejected.
		if(!TextUtils.isEmpty(owenerCID) && owenerCID.length() != 18){
			App.showToastShort("请输入有效身份证号，中国公民身份证号为18位!");
			return;
		}
		truck.setOwnerIdCardNo(owenerCID);
		if(curentDate != null){
			truck.setBuyDate(curentDate);
		}
		String truckPlate = etCarNumber.getText().toString();
		if(TextUtils.isEmpty(truckPlate)){
			App.showToast("请输入车牌号码");
			return;
		}
		truck.setPlateNumber(truckPlate);
		//车辆运输类型
		if(rgTruckType.getCheckedRadioButtonId() == R.id.rbMainLineTruck){//干线车
			truck.setShipeType(ShipType.MainLine);
		}else{//支线车
			truck.setShipeType(ShipType.BranchLine);
		}
		//选填参数
		try {
		// Each optional field is parsed with Float.valueOf, and a bad value stops the save.
		// Setters already called in this block keep their values, so the weight stays set when the
		// length fails.
		String weight = etCarWeight.getText().toString().trim();
		if(!TextUtils.isEmpty(weight))
			truck.setWeight(Float.valueOf(weight));
		String length = etCarLength.getText().toString().trim();
		if(!TextUtils.isEmpty(length))
			truck.setLength(Float.valueOf(length));
		String voutage = etCarVoutage.getText().toString().trim();
		if(!TextUtils.isEmpty(voutage))
			truck.setCubage(Float.valueOf(voutage));
		} catch (NumberFormatException e) {
			App.showToast("请输入正确的数字");
			return;
		}
		
		//跑运输线
		List<Route> routes = new ArrayList<Route>();
		
		//司机信息
		driver.setIdCard("");
		// The driver's ID card is always sent as an empty string; only the name and phone come
		// from the form, and both are required.
		String name = etDriverName.getText().toString();
		if(TextUtils.isEmpty(name)){
			App.showToast("请输入司机姓名");
			return;
		}
		driver.setName(name);
		String driverPhone = etDriverPhone.getText().toString();
		if(TextUtils.isEmpty(driverPhone)){
			App.showToast("请输入司机电话号码");
			return;
		}else if(!StringPatternUtil.isMobile(driverPhone)){
			// Non-empty text must also pass StringPatternUtil.isMobile.
			App.showToast("请输入正确的电话号码");
			return;
		}
		driver.setPhone(driverPhone);
		truck.setLastMyDriver(driver);
		
		myTruckDetail.setMyTruck(truck);
		// The route list is always sent empty.
		myTruckDetail.setRouteList(routes);
		addCar(myTruckDetail);
	}
	
	/**
	 * 添加车信息
	 */
	protected void addCar(MyTruckDetail  myTruck) {
		// The analytics event is recorded before the request, so it counts failed attempts as
		// well.
		MobclickAgent.onEvent(this,"add_vehicle");
		// Shows progress and an error toast around the call.
		getRpcTaskManager()
				.enableProgress(true)
				.enableErrToast(true)
				.addOperation(new RpcInvokeOperation<Long>()
						.setService(MyTruckService.class)
						.setMethod("addTruck")
						.setParams(UserCache.getUserId(),myTruck)
						.setCallback(new UICallBack<Long>() {
							@Override
							public void onTaskSucceed(Long result) {
								// Success needs a non-null returned id; a null id keeps the screen
								// open with a failure toast.
								if(result != null){
									App.showToast("添加成功");
									setResult(RESULT_OK);
									finish();
								}else{
									Toast.makeText(AddCarActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onTaskFailure(String key, String msg) {

								// Shows the message that came with the failure.
								Toast.makeText(AddCarActivity.this, msg, Toast.LENGTH_SHORT).show();

							}
						})
				).execute();
	}
	
	private void findView(){
		// Needs setContentView to have run first, which onCreate does before calling this.
		rgTruckType = (AutoRadioGroup)findViewById(R.id.rgTruckType);
		rbMainLineTruck = (RadioButton)findViewById(R.id.rbMainLineTruck);
		rbUseTruck = (RadioButton)findViewById(R.id.rbUseTruck);
		etCarNumber = (com.branedor.lib.ui.view.EmojiFilterEditText)findViewById(R.id.etCarNumber);
		etCarLength = (com.branedor.lib.ui.view.EmojiFilterEditText)findViewById(R.id.etCarLength);
		etCarWeight = (com.branedor.lib.ui.view.EmojiFilterEditText)findViewById(R.id.etCarWeight);
		etCarVoutage = (com.branedor.lib.ui.view.EmojiFilterEditText)findViewById(R.id.etCarVoutage);
		etDriverName = (com.branedor.lib.ui.view.EmojiFilterEditText)findViewById(R.id.etDriverName);
		etDriverPhone =(com.branedor.lib.ui.view.EmojiFilterEditText) findViewById(R.id.etDriverPhone);
		etCarOwener = (com.branedor.lib.ui.view.EmojiFilterEditText)findViewById(R.id.etCarOwener);
		etCarOwenerID = (com.branedor.lib.ui.view.EmojiFilterEditText)findViewById(R.id.etCarOwenerID);
		etBuyDate = (TextView)findViewById(R.id.etBuyDate);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
	}
}

/*
 * Runs a two-tab form for adding a truck with its driver: both fragments are added once to the
 * same container and tab clicks only hide one and show the other, so typed input survives
 * switching. The save text in the title bar calls doAdd, which reads the fragments' public widgets
 * directly, validates them, and builds a MyDriver, a MyTruck and a MyTruckDetail with the route
 * list. The detail and the cached user id go to MyTruckService.addTruck over RPC. On a non-null
 * result both forms are cleared and the activity finishes with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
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
public class AddTruckActivity extends BaseActivity{

	private Button btnDriverInfo;
	private Button btnTruckInfo;
	/**
	 * Both fragments are created in initView and kept for the activity's life; doAdd reads their
	 * widgets, so their views must be inflated before save is pressed.
	 */
	private AddTruckDriverInfoFragment addTruckDriverInfoFragment = null;
	private AddTruckTruckInfoFragment addTruckTruckInfoFragment = null;
	/**
	 * The fragment now shown; switchChildTo hides it, so it must always be one of the two
	 * fragments added in initView.
	 */
	private Fragment current = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_truck_activity);
		
		initView();
	}

	private void initView() {
		setTitle(R.string.titletext_add_truck);
		// The title bar's right text is the save action; listener forwards its click to doAdd.
		titleBar.addRightText(getString(R.string.btntext_save)).setOnClickListener(listener);

		btnDriverInfo = (Button)findViewById(R.id.btnDriverInfo);
		btnTruckInfo = (Button)findViewById(R.id.btnTruckInfo);
		// The screen starts on the driver tab: the left tab is focused with white text, matching
		// the fragment shown below.
		btnDriverInfo.setBackgroundResource(R.drawable.tab_left_focus);
		btnTruckInfo.setBackgroundResource(R.drawable.tab_middle_transparent);
		btnDriverInfo.setTextColor(getResources().getColor(R.color.white));
		btnTruckInfo.setTextColor(getResources().getColor(R.color.formtext_color));
		
		addTruckDriverInfoFragment = new AddTruckDriverInfoFragment();
		addTruckTruckInfoFragment = new AddTruckTruckInfoFragment();
		
		// One transaction adds both fragments with the truck one hidden; commitAllowingStateLoss
		// does not throw if state was already saved, though the transaction is then lost on
		// restore.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.content, addTruckDriverInfoFragment).show(addTruckDriverInfoFragment);
		t.add(R.id.content, addTruckTruckInfoFragment).hide(addTruckTruckInfoFragment);
		t.commitAllowingStateLoss();
		
		current = addTruckDriverInfoFragment;
	}
	
	private void switchChildTo(Fragment toFragment) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// Clicking the tab that is already shown changes nothing.
		if (current != toFragment) {
			t.hide(current).show(toFragment).commit();
			current = toFragment;
		}
	}
	
	/**
	 * Handles the two tab buttons by view id: both buttons are restyled so only the chosen one
	 * looks focused, then the visible fragment is swapped; any other id is ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnDriverInfo:
			btnDriverInfo.setBackgroundResource(R.drawable.tab_left_focus);
			btnTruckInfo.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnDriverInfo.setTextColor(getResources().getColor(R.color.white));
			btnTruckInfo.setTextColor(getResources().getColor(R.color.formtext_color));
			switchChildTo(addTruckDriverInfoFragment);
			break;
		case R.id.btnTruckInfo:
			btnDriverInfo.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnTruckInfo.setBackgroundResource(R.drawable.tab_right_focus);
			btnDriverInfo.setTextColor(getResources().getColor(R.color.formtext_color));
			btnTruckInfo.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(addTruckTruckInfoFragment);
			break;
		default:
			break;
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doAdd();
		}

	};

    /**
     * Returns null after a toast when the name is empty or the phone is empty or fails
     * StringPatternUtil.isMobile. Photo names come from imgFileNames by slot: 0 ID card front, 1
     * back, 2 driving license; a slot with no photo yields null. ID number and birth place are
     * taken as typed.
     */
    private MyDriver createDriverInfo() {
        MyDriver driver = new MyDriver();

        String drivingLicenseImg = addTruckDriverInfoFragment.imgFileNames.get(2);
        driver.setTruckLicenseFrontUrl(drivingLicenseImg);

        String identityCardBackImg = addTruckDriverInfoFragment.imgFileNames.get(1);
        driver.setIdCardBackUrl(identityCardBackImg);

        String identityCardFrontImg = addTruckDriverInfoFragment.imgFileNames.get(0);
        driver.setIdCardFrontUrl(identityCardFrontImg);

        String identityCardNumber = addTruckDriverInfoFragment.editIdcard.getText().toString();
        driver.setIdCard(identityCardNumber);

        String name = addTruckDriverInfoFragment.editDriverName.getText().toString();
        if ("".equals(name)) {
            driver = null;
            App.showToast("请输入姓名");
        } else {
            driver.setName(name);
            String driverPhone = addTruckDriverInfoFragment.editCommonlyPhone.getText().toString();
            if ("".equals(driverPhone)) {
                driver = null;
                App.showToast("请输入电话号码");
            } else if (!StringPatternUtil.isMobile(driverPhone)) {
                driver = null;
                App.showToast("请输入正确的电话号码");
            } else {
                driver.setPhone(driverPhone);
                String birthPlace = addTruckDriverInfoFragment.editNative.getText().toString();
                driver.setBirthPlace(birthPlace);
            }
        }
        return driver;
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so nothing is sent until
     * driver, numbers and length, purchase date and plate all pass. Routes, property type, truck
     * type and ship type are taken without checks.
     */
    private void doAdd() {
        MyTruck truck = new MyTruck();
        List<Route> routes = addTruckTruckInfoFragment.getRoutes();

        MyDriver driver = createDriverInfo();
        if (driver == null) {
            return;
        }
        truck.setLastMyDriver(driver);

        // Cubage comes from editWeight and weight from editTonnage. Empty fields are skipped, and
        // text that is no number, such as a lone ".", is refused with a toast.
        try {
        String rangeSize = addTruckTruckInfoFragment.editWeight.getText().toString();
        if (!"".equals(rangeSize))
            truck.setCubage(Float.valueOf(rangeSize));

        String tonnage = addTruckTruckInfoFragment.editTonnage.getText().toString();
        if (!"".equals(tonnage))
            truck.setWeight(Float.valueOf(tonnage));
		truck.setOwnerName(addTruckTruckInfoFragment.editHolderName.getText().toString());
        truck.setOwnerIdCardNo(addTruckTruckInfoFragment.editHolderIdCard.getText().toString());

        // Length is the only required number; an empty field stops the save before the date and
        // plate checks.
        String vehicleLength = addTruckTruckInfoFragment.editLength.getText().toString();
        if ("".equals(vehicleLength)) {
            App.showToast("请选择车长");
            return;
        }
        truck.setLength(Float.valueOf(vehicleLength));
        } catch (NumberFormatException e) {
            App.showToast("请输入正确的数字");
            return;
        }

        // A purchase date later than the current moment is refused; a date set to tomorrow, for
        // example, stops the save here.
        if (addTruckTruckInfoFragment.beginDate != null) {
            truck.setBuyDate(addTruckTruckInfoFragment.beginDate.getTime());
            if (truck.getBuyDate().after(new Date())) {
                App.showToast("首次购买日期不能超过当前时间");
                return;
            }
        }

        truck.setPropertyType(addTruckTruckInfoFragment.getTruckObject());

        // The plate is trimmed first, so a plate of only spaces counts as empty.
        String truckPlate = addTruckTruckInfoFragment.editPlate.getText().toString().trim();
        if ("".equals(truckPlate)) {
            App.showToast("请输入车牌号码");
            return;
        }
        truck.setPlateNumber(truckPlate);

        if (addTruckTruckInfoFragment.truckType != null) {
            truck.setTruckType(addTruckTruckInfoFragment.truckType);
        }

        ShipType shipType = addTruckTruckInfoFragment.getTransportType();
        truck.setShipeType(shipType);

        MyTruckDetail truckDetail = new MyTruckDetail();
        truckDetail.setMyTruck(truck);
        truckDetail.setRouteList(routes);

        // The call shows progress and passes the cached user id and the detail to
        // MyTruckService.addTruck, expecting a Long back.
        getRpcTaskManager().enableProgress(true).addOperation(
                new RpcInvokeOperation<Long>().setService(MyTruckService.class)
                        .setParams(UserCache.getUserId(), truckDetail).setMethod("addTruck")
                        .setCallback(new UICallBack<Long>() {
                            @Override
                            public void onTaskSucceed(Long result) {
                                // Only a non-null result counts as success; a null one leaves the
                                // screen open with no message.
                                if (result != null) {
                                    App.showToast("添加成功");
                                    addTruckDriverInfoFragment.clearEditInfo();
                                    addTruckTruckInfoFragment.clearEditInfo();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        })).execute();
    }
}

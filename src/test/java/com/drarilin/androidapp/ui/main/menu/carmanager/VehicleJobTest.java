/*
 * Robolectric tests that drive the vehicle screens reached from the My tab and check each change
 * against the remote truck service. The truck and count helpers work on the server directly: truck
 * seeds a user's trucks, and count reads how many that user has, so each test can compare what the
 * screens did with what was stored. The vehicles and detail helpers move from the main screen to
 * the list, and from a list row to its detail. Each move clicks a view and then opens the intent
 * that click started. Each test registers and signs in its own user, so counts start from that
 * user's trucks alone.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckCondition;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Vehicles (车辆管理) from the My tab: browse, add (with the form's checks), view, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobTest {

	/**
	 * Looked up on every call rather than kept in a field, so each helper reaches the service
	 * through RemoteInstance at the time it runs.
	 */
	private static MyTruckService trucks() {
		return RemoteInstance.getRemoteServices(MyTruckService.class);
	}

	/**
	 * Seeds a truck without the UI: the plate, a driver with a fixed phone, and an empty route
	 * list. It returns the id that addTruck answers, which viewEditAndDeleteVehicle keeps to read
	 * the stored plate back after the edit.
	 */
	private static long truck(UserDetail me, String plate, String driverName) {
		MyDriver driver = new MyDriver();
		driver.setName(driverName);
		driver.setPhone("13912345678");
		MyTruck truck = new MyTruck();
		truck.setPlateNumber(plate);
		truck.setLastMyDriver(driver);
		MyTruckDetail detail = new MyTruckDetail();
		detail.setMyTruck(truck);
		detail.setRouteList(new ArrayList<com.branedor.xline.model.Route>());
		return trucks().addTruck(me.getId(), detail);
	}

	private static long count(UserDetail me) {
		// Asks for page 1 with room for 20 records and an empty condition, so this is the user's
		// truck count only while they have 20 or fewer; the tests here stay at 3 or fewer.
		return trucks().queryTruckByCondition(me.getId(), new MyTruckCondition(), 20L, 1L).getRecords().size();
	}

	/** 车辆管理 as the My tab opens it. */
	private static CarManagerActivity vehicles() throws Exception {
		MainActivity main = MainJobs.mainScreen();
		// This click must come first: the focused fragment is cast to MyFragment right after it.
		click(main.findViewById(R.id.button5));
		click(((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.layTruckManager));
		// The click only records an intent; the list activity is built and started from that
		// intent here.
		return MainJobs.open(MainJobs.nextStarted(main));
	}

	/** The detail the list's drawn row of that plate opens. */
	private static CarDetailAcitivy detail(CarManagerActivity list, String plate) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// The row is found by its drawn plate text, so the list must have drawn it before this
		// helper is called.
		MainJobs.clickRow(rows, MainJobs.drawnRow(rows, plate));
		return MainJobs.open(MainJobs.nextStarted(list));
	}

	@Test
	public void browseAndAddVehicle() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("车十一"));
		truck(me, "粤A12345", "张师傅");
		truck(me, "粤B54321", "李师傅");
		CarManagerActivity list = vehicles();
		final ListView rows = (ListView) list.findViewById(R.id.listView);
		// the rows the list has drawn, with no 暂无数据 left over them
		MainJobs.waitFor(() -> MainJobs.texts(rows).contains("李师傅"));
		assertTrue(MainJobs.texts(rows).toString(), MainJobs.texts(rows).containsAll(java.util.Arrays.asList("张师傅", "李师傅")));
		assertFalse(MainJobs.texts(list.getWindow().getDecorView()).contains("暂无数据"));

		click(WalletJobs.withText(list.getWindow().getDecorView(), "添加"));
		Intent add = MainJobs.nextStarted(list);
		AddCarActivity form = MainJobs.open(add);
		((EditText) form.findViewById(R.id.etCarNumber)).setText("粤C88888");
		// With only a plate filled in, confirm is refused with a toast asking for the driver's
		// name, and the form stays open for the second try.
		click(form.findViewById(R.id.btnConfirm));
		MainJobs.toastIs("请输入司机姓名");
		((EditText) form.findViewById(R.id.etDriverName)).setText("王师傅");
		((EditText) form.findViewById(R.id.etDriverPhone)).setText("13800138000");
		click(form.findViewById(R.id.btnConfirm));
		MainJobs.toastIs("添加成功");
		assertTrue(form.isFinishing());
		// Two seeded trucks plus the one added through the form: 3.
		assertEquals(3, count(me));
	}

	@Test
	public void aLoneDecimalPointIsRefused() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("车十三"));
		CarManagerActivity list = vehicles();
		click(WalletJobs.withText(list.getWindow().getDecorView(), "添加"));
		AddCarActivity form = MainJobs.open(MainJobs.nextStarted(list));
		((EditText) form.findViewById(R.id.etCarNumber)).setText("粤F66666");
		((EditText) form.findViewById(R.id.etCarWeight)).setText(".");
		// A weight of just "." must be refused; the count of 0 shows that nothing reached the
		// server, since this user is new.
		click(form.findViewById(R.id.btnConfirm));
		MainJobs.toastIs("请输入正确的数字");
		assertEquals(0, count(me));
	}

	@Test
	public void viewEditAndDeleteVehicle() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("车十二"));
		truck(me, "粤D11111", "赵师傅");
		// The second truck's id is kept so its stored plate can be read back after the edit.
		long id = truck(me, "粤E22222", "钱师傅");
		CarDetailAcitivy detail = detail(vehicles(), "粤E22222");
		WalletJobs.textIs(detail, R.id.tvPlateNumber, "粤E22222");
		assertEquals("钱师傅", WalletJobs.text(detail, R.id.tvDriverName));

		click(detail.findViewById(R.id.ll_modif_truck));
		ModifyCarActivity modify = MainJobs.open(MainJobs.nextStarted(detail));
		assertEquals("粤E22222", ((EditText) modify.findViewById(R.id.etCarNumber)).getText().toString());
		((EditText) modify.findViewById(R.id.etCarNumber)).setText("粤E33333");
		click(modify.findViewById(R.id.btnConfirm));
		MainJobs.toastIs("修改成功");
		// RESULT_OK is what the modify screen hands back to the detail that started it.
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(modify).getResultCode());
		// The stored plate is checked through the service, not only through the toast.
		assertEquals("粤E33333", trucks().queryById(me.getId(), id).getMyTruck().getPlateNumber());

		// A fresh list and detail are built, so the new plate must come from a new load rather
		// than from the old screen.
		detail = detail(vehicles(), "粤E33333"); // the list opened again
		WalletJobs.textIs(detail, R.id.tvPlateNumber, "粤E33333");
		click(detail.findViewById(R.id.ll_delete_truck));
		WalletJobs.dialogClick("是");
		MainJobs.toastIs("删除成功");
		// Two were seeded and one was deleted, so only 粤D11111 is left: 1.
		assertEquals(1, count(me));
	}
}

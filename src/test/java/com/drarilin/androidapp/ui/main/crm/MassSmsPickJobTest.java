package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 群发: one customer picked in his class (ChoiceCustomerByClassActivity), another among the contacts
 * (ChoiceContactActivity); both are handed to the mass SMS, which counts them against the SMS left and is refused short.
 */
@RunWith(RobolectricTestRunner.class)
public class MassSmsPickJobTest {

	@After
	public void closeDatabase() {
		App.closeDatabase();
	}

	@Test
	public void customersPickedByClassAndByContactAreCounted() throws Exception {
		CustomerSendMassMsgAct mass = massSms("沈甲", "13825550001", "杨乙", "13825550002");

		// 重要客户 (the class added customers get first) -> its two customers, 沈甲 picked
		ChoiceCustomerByClassActivity byClass = importantCustomers(mass);
		assertEquals(2, pick((ListView) byClass.findViewById(R.id.listView), "沈甲"));
		OrderJobs.button(byClass, "确定").performClick();
		FinanceJobs.returnTo(mass, byClass);

		// 指定客户 -> the contacts saved on this phone, 杨乙 picked
		mass.addCustomer(null);
		ChoiceContactActivity contacts = OrderJobs.next(mass, ChoiceContactActivity_.class);
		assertEquals(2, pick((ListView) contacts.findViewById(R.id.listview), "杨乙"));
		OrderJobs.button(contacts, "确定").performClick();
		FinanceJobs.returnTo(mass, contacts);

		OrderJobs.type(mass, R.id.et_msg, "下周一恢复发车");
		mass.sendMsg(null);
		AlertDialog confirm = confirm();
		assertEquals("短信剩余0条，本次将发送2条，确认发送？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("剩余短信不足，请充值。", OrderJobs.toast());
	}

	@Test
	public void aWholeClassTickedCountsItsCustomersOnly() throws Exception {
		CustomerJobs.signIn();
		App.creatDatabase("Logistics_" + UserCache.getUserId() + ".db");
		add("柏丙", "13825550003");
		add("水丁", "13825550004");
		OrderJobs.waybill("窦发货", "章收货", 1000); // two customers of no class
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		OrderJobs.button(list, "群发").performClick();
		CustomerSendMassMsgAct mass = OrderJobs.next(list, CustomerSendMassMsgAct_.class);

		ListView classes = (ListView) mass.findViewById(R.id.myListview);
		MainJobs.drawnRow(classes, "重要客户(2人)").findViewById(R.id.selected).performClick(); // none picked in it
		OrderJobs.type(mass, R.id.et_msg, "中秋放假两天");
		mass.sendMsg(null);
		assertEquals("短信剩余0条，本次将发送2条，确认发送？", shadowOf(confirm()).getMessage().toString());
	}

	@Test
	public void selectAllAgainAfterOneUntickedPicksTheWholeClass() throws Exception {
		CustomerSendMassMsgAct mass = massSms("骆戊", "13825550005", "祁己", "13825550006");

		// 全选, 骆戊 unticked, then 全选 off and on again: both are picked
		ChoiceCustomerByClassActivity byClass = importantCustomers(mass);
		MainJobs.click(byClass.findViewById(R.id.tvSelectedAll));
		assertEquals(2, pick((ListView) byClass.findViewById(R.id.listView), "骆戊"));
		MainJobs.click(byClass.findViewById(R.id.tvSelectedAll));
		MainJobs.click(byClass.findViewById(R.id.tvSelectedAll));
		OrderJobs.button(byClass, "确定").performClick();
		FinanceJobs.returnTo(mass, byClass);

		OrderJobs.type(mass, R.id.et_msg, "国庆照常发车");
		mass.sendMsg(null);
		assertEquals("短信剩余0条，本次将发送2条，确认发送？", shadowOf(confirm()).getMessage().toString());
	}

	@Test
	public void aNameMatchingNoCustomerEmptiesTheClassList() throws Exception {
		CustomerSendMassMsgAct mass = massSms("蒋庚", "13825550007", "韩辛", "13825550008");

		ChoiceCustomerByClassActivity byClass = importantCustomers(mass);
		ListView list = (ListView) byClass.findViewById(R.id.listView);
		assertEquals(2, MainJobs.drawnRows(list).size());

		// a name none of his customers has: the search answers no customer
		((ConditionLayout) byClass.findViewById(R.id.condition)).getKeyWordEdit().setText("欧阳无名");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		OrderJobs.settle();
		assertEquals(0, MainJobs.drawnRows(list).size());
	}

	/** Signs in, adds those two customers, and taps 群发 on the customer list: the mass SMS screen. */
	private static CustomerSendMassMsgAct massSms(String name1, String phone1, String name2, String phone2) throws Exception {
		CustomerJobs.signIn();
		// the user's own database on this phone, opened at sign-in (LaunchActivity) for his contacts
		App.creatDatabase("Logistics_" + UserCache.getUserId() + ".db");
		add(name1, phone1);
		add(name2, phone2);
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		OrderJobs.button(list, "群发").performClick();
		return OrderJobs.next(list, CustomerSendMassMsgAct_.class);
	}

	/** 重要客户 (the class added customers get first, both of them) on the mass SMS screen: its customers. */
	private static ChoiceCustomerByClassActivity importantCustomers(CustomerSendMassMsgAct mass) throws Exception {
		ListView classes = (ListView) mass.findViewById(R.id.myListview);
		MainJobs.clickRow(classes, MainJobs.drawnRow(classes, "重要客户(2人)"));
		return OrderJobs.next(mass, ChoiceCustomerByClassActivity_.class);
	}

	private static AlertDialog confirm() throws Exception {
		OrderJobs.settle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && "群发短信".equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				return (AlertDialog) d;
			}
		}
		throw new AssertionError("no 群发短信 dialog");
	}

	/** 添加客户 from the customer list (saved at the server and among this phone's contacts). */
	private static void add(String name, String phone) throws Exception {
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		OrderJobs.button(list, "添加").performClick();
		AddCustomerActivity add = OrderJobs.next(list, AddCustomerActivity.class);
		OrderJobs.type(add, R.id.et_cus_name, name);
		OrderJobs.type(add, R.id.et_cus_phone_one, phone);
		add.findViewById(R.id.btn_add_cus_save).performClick();
		assertEquals("新增客户成功!", OrderJobs.toast());
	}

	/** Ticks the row of that name in the picker's list; answers the number of rows it drew. */
	private static int pick(ListView list, String name) throws Exception {
		MainJobs.drawnRow(list, name).findViewById(R.id.selected).performClick();
		return MainJobs.drawnRows(list).size();
	}
}

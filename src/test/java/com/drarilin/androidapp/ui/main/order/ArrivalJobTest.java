/*
 * Robolectric tests of a truck's arrival at its destination: 到单验货 check-in, reporting an
 * abnormality on one waybill, and 提货签收 signing, each checked against the remote services. Before
 * each test, OrderJobs signs in, makes two waybills that share 许二, and starts one truck carrying
 * both; first and second keep their ids for status checks. Screens are built directly with
 * Robolectric, and OrderJobs.settle follows every step that loads or opens a dialog. The 到单验货
 * screen first shows a dialog of date totals: batchTheFirstDay checks in from it, while
 * checkScreen leaves it so that the truck list loads.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.TicketAbnormal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketAbnormalService;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 到单验货, 异常上报, 提货签收: the arrived truck's waybills are checked in, one is reported, and they are signed. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalJobTest {

	/**
	 * Ids of the two waybills on the started truck, set again by truckOnTheWay before every test.
	 */
	private long first;
	private long second;

	@Before
	public void truckOnTheWay() {
		OrderJobs.signIn("13710000007");
		first = OrderJobs.waybill("尤一", "许二", 5000);
		second = OrderJobs.waybill("何三", "许二", 6000);
		OrderJobs.startedTruck(first, second);
	}

	private static TicketStatus status(long ticket) {
		// Reads the ticket status from the ticket's status object; the pay status, which sits
		// beside it, is not used.
		return RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getStatus()
				.getTicketStatus();
	}

	/** Ticks the first day in the date totals dialog the screen opened and presses its batch button. */
	private static void batchTheFirstDay() throws Exception {
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = days.getListView();
		// The first drawn day is ticked before the positive button, which the tests expect to move
		// every waybill of that day to DestinationInStore.
		MainJobs.drawnRows(list).get(0).performClick();
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Settling here lets the batch call and its refresh finish before any status is read.
		OrderJobs.settle();
	}

	@Test
	public void trucksStartDayIsCheckedInAtOnce() throws Exception {
		Robolectric.buildActivity(WaitCheckTruckLoadingListActivity_.class).setup().get();
		OrderJobs.settle();
		batchTheFirstDay();
		assertEquals(TicketStatus.DestinationInStore, status(first));
		assertEquals(TicketStatus.DestinationInStore, status(second));
	}

	/** The 到单验货 screen, once its date totals dialog is left. */
	private static WaitCheckTruckLoadingListActivity_ checkScreen() throws Exception {
		WaitCheckTruckLoadingListActivity_ screen = Robolectric.buildActivity(WaitCheckTruckLoadingListActivity_.class).setup().get();
		OrderJobs.settle();
		// The negative button leaves the date dialog without a batch; the second settle then waits
		// for the truck list it lets load.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		OrderJobs.settle();
		return screen;
	}

	/** The texts of the trucks the 到单验货 screen draws. */
	private static String trucksToCheck() throws Exception {
		return OrderJobs.texts(checkScreen().findViewById(R.id.listView)).toString();
	}

	@Test
	public void trucksAreListedWhenTheDaysDialogIsLeftWithBack() throws Exception {
		MainJobs.switchSite(OrderJobs.to.getId());
		WaitCheckTruckLoadingListActivity_ screen = Robolectric.buildActivity(WaitCheckTruckLoadingListActivity_.class).setup().get();
		OrderJobs.settle();
		// Leaving the dialog with back must load the list just as the negative button does.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		OrderJobs.settle();
		String shown = OrderJobs.texts(screen.findViewById(R.id.listView)).toString();
		// 2票未验 counts both waybills on the truck as still unchecked.
		assertTrue(shown, shown.contains("2票未验"));
	}

	@Test
	public void truckShowsItsWaybillsUncheckedAtTheSiteItIsBoundFor() throws Exception {
		// At the site the truck left, no truck lists unchecked waybills. Each call to
		// trucksToCheck builds a new screen.
		assertFalse(trucksToCheck(), trucksToCheck().contains("票未验")); // at the site it left
		MainJobs.switchSite(OrderJobs.to.getId());
		assertTrue(trucksToCheck(), trucksToCheck().contains("2票未验"));
	}

	@Test
	public void abnormalityIsReportedForTheWaybill() throws Exception {
		MainJobs.switchSite(OrderJobs.to.getId()); // where the truck arrives
		WaitCheckTruckLoadingListActivity_ trucks = checkScreen();
		ListView truckRows = (ListView) trucks.findViewById(R.id.listView);
		// The one started truck is the only row, so row 0 opens its waybills.
		MainJobs.clickRow(truckRows, MainJobs.drawnRows(truckRows).get(0));
		ArrivedBillAndVerfiyActivity_ check = OrderJobs.next(trucks, ArrivedBillAndVerfiyActivity_.class);
		// The first waybill's row is found by 运单号: followed by its ticket code, as the row draws
		// it.
		String code = "运单号:" + RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), first).getTicketCode();
		MainJobs.click(MainJobs.drawnRow((XListView) check.findViewById(R.id.listView), code)); // it opens its options
		// The row is looked up again after the click rather than reused; its tvMiddleOpt opens the
		// abnormality report.
		MainJobs.drawnRow((XListView) check.findViewById(R.id.listView), code).findViewById(R.id.tvMiddleOpt).performClick();
		SubmitAbnormalInfoActivity report = OrderJobs.next(check, SubmitAbnormalInfoActivity.class);
		((EditText) report.findViewById(R.id.editDamagedCondition)).setText("外箱破损");
		((EditText) report.findViewById(R.id.editDamagedCargoNumber)).setText("1");
		OrderJobs.right(report).performClick();
		OrderJobs.settle();

		// The report screen finishing shows the submission went through; the stored record is then
		// checked.
		assertTrue(report.isFinishing());
		TicketAbnormal saved = RemoteInstance.getRemoteServices(TicketAbnormalService.class)
				.queryTicketAbnormal(UserCache.getUserId(), 0, first).getRecords().get(0);
		assertEquals("外箱破损", saved.getDamageLevel());
		assertEquals(Long.valueOf(1), saved.getDamageCount());
	}

	@Test
	public void consigneesWaybillsAreSigned() throws Exception {
		Robolectric.buildActivity(WaitCheckTruckLoadingListActivity_.class).setup().get();
		OrderJobs.settle();
		batchTheFirstDay();

		TakeCargoAndSignActivity_ sign = Robolectric.buildActivity(TakeCargoAndSignActivity_.class).setup().get();
		OrderJobs.settle();
		List<View> rows = MainJobs.drawnRows((XListView) sign.findViewById(R.id.listView));
		// Both waybills are ticked; the bound of 2 matches the two waybills made in truckOnTheWay.
		for (int row = 0; row < 2; row++) {
			rows.get(row).findViewById(R.id.imgSelection).performClick();
		}
		OrderJobs.button(sign, "签收").performClick();
		TakeCargoAndSignDetailActivity_ detail = OrderJobs.next(sign, TakeCargoAndSignDetailActivity_.class);
		((EditText) detail.findViewById(R.id.editReceiveMan)).setText("许二");
		((EditText) detail.findViewById(R.id.editReceivePhone)).setText("13900000003");
		OrderJobs.right(detail).performClick();

		assertEquals("签收成功", OrderJobs.toast());
		assertEquals(TicketStatus.Signed, status(first));
		assertEquals(TicketStatus.Signed, status(second));
	}

	/** 短信通知发货人 ticked: the screen stays under the SMS balance notice, and its 继续 closes it with one 签收成功. */
	@Test
	public void signingWithAnSmsClosesOnceTheBalanceNoticeIsAnswered() throws Exception {
		Robolectric.buildActivity(WaitCheckTruckLoadingListActivity_.class).setup().get();
		OrderJobs.settle();
		batchTheFirstDay();

		TakeCargoAndSignActivity_ sign = Robolectric.buildActivity(TakeCargoAndSignActivity_.class).setup().get();
		OrderJobs.settle();
		MainJobs.drawnRows((XListView) sign.findViewById(R.id.listView)).get(0).findViewById(R.id.imgSelection).performClick();
		OrderJobs.button(sign, "签收").performClick();
		TakeCargoAndSignDetailActivity_ detail = OrderJobs.next(sign, TakeCargoAndSignDetailActivity_.class);
		((EditText) detail.findViewById(R.id.editReceiveMan)).setText("许二");
		((EditText) detail.findViewById(R.id.editReceivePhone)).setText("13900000003");
		// Ticks the SMS notice box, which makes signing stop at the balance dialog.
		detail.findViewById(R.id.checkBox).performClick();
		// The toast count is taken before confirming, so the check below can prove exactly one
		// toast followed.
		int toasts = ShadowToast.shownToastCount();
		OrderJobs.right(detail).performClick();
		String notice = detail.getString(R.string.dialogmsg_no_sms_0); // his company bought no SMS

		// The notice dialog appears after an asynchronous answer, so the test waits for it before
		// checking the screen.
		MainJobs.waitFor(() -> WalletJobs.shownDialog(notice) != null);
		assertFalse(detail.isFinishing());
		WalletJobs.dialogClick(detail.getString(R.string.btntext_continue));
		assertTrue(detail.isFinishing());
		// toasts + 1: answering 继续 shows one toast only, and that toast is 签收成功.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the receipt-management screens under Robolectric and checks which waybills count as
 * having a receipt not yet back, and what marking one back does. Each test signs in, makes
 * waybills through OrderJobs.waybill, whose last argument decides whether a receipt is wanted (a
 * false one is left out of the counts below), then walks from the main screen through the manage
 * grid to the count screen and its not-back list. Results are read twice: on screen, as toasts,
 * drawn rows and counts such as "1票", and in the stored status that TicketService returns. codeOf
 * and receiptOf query under UserCache's user, so they only work after a sign-in.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.model.Site;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.print.PrintJobs;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.ManagerFragment;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

/**
 * 回单管理: the receipts not back are counted (a waybill changed on 修改运单 to need one too), exported and printed; one is
 * marked back, in the list (the other row stays) or on its detail; a 发站 and a period picked choose those counted and
 * listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptJobTest {

	/**
	 * The print rule captures what is sent to the printer once a test calls listen(true);
	 * PrintJobs.printAllPages then reports the pages printed.
	 */
	@Rule
	public PrintJobs printer = new PrintJobs();

	@Test
	public void receiptNotBackIsMarkedBack() throws Exception {
		OrderJobs.signIn("13710000011");
		// This waybill wants a receipt from the start; the next one does not until its form is
		// changed.
		long ticket = OrderJobs.waybill("金一", "魏二", 5000, true);
		long changed = OrderJobs.waybill("陶三", "姜四", 6000, false);
		BillDetailFlipActivity detail = OrderJobs.detail(changed);
		// 修改运单 is reached from the detail's more menu; the form opens as the next started
		// activity.
		OrderJobs.more(detail, R.id.tvModify);
		ModifyTicketActivity form = OrderJobs.next(detail, ModifyTicketActivity.class);
		// Choosing the yes radio makes the changed waybill need a receipt, which is why the count
		// below is 2 and not 1.
		form.findViewById(R.id.rbSignYes).performClick();
		form.findViewById(R.id.btn_finishCargo).performClick();
		assertEquals("修改运单成功", OrderJobs.toast());

		// Two receipts are counted: the one made with true and the one just changed.
		ReceiptTicketStateActivity notBack = notBackList(2);
		XListView list = notBack.tab1Fragment.xlistView;
		// The row is found by its drawn code text, so the order of rows does not matter; its check
		// box selects it for the batch action.
		MainJobs.drawnRow(list, "运单号：" + codeOf(ticket)).findViewById(R.id.selected).performClick();
		OrderJobs.button(notBack, "已回").performClick();

		assertEquals("操作成功", OrderJobs.toast());
		// The toast alone is not enough, so the stored receipt status is read back from the
		// service.
		assertEquals(SignReceiptStatus.Received, receiptOf(ticket));
		// the other row is still drawn; the changed waybill's receipt opens as not back
		View other = MainJobs.drawnRow(list, "运单号：" + codeOf(changed));
		assertNotNull(MainJobs.texts(notBack.tab1Fragment.getView()).toString(), other);
		MainJobs.clickRow(list, other);
		// The changed waybill was not marked, so its receipt detail must open with the not-back
		// radio checked.
		assertTrue(((ReceiptDetailActivity) MainJobs.open(MainJobs.nextStarted(notBack))).rb_no_back.isChecked());
	}

	@Test
	public void notBackRowOpensItsReceiptWhichIsSavedBack() throws Exception {
		CustomerJobs.signIn(); // a member company: 打印 is not for unverified accounts
		long ticket = OrderJobs.waybill("金五", "魏六", 5000, true);
		long other = OrderJobs.waybill("陶七", "姜八", 6000, false);

		// Only the waybill made with true is counted; the false one never needs a receipt.
		ReceiptTicketStateActivity notBack = notBackList(1);
		// 导出: a file of the waybills listed, its link shared
		MainJobs.forgetStarted(notBack);
		OrderJobs.button(notBack, notBack.getString(R.string.btntext_export)).performClick();
		Intent shared = MainJobs.nextStarted(notBack);
		// On failure the message shows the latest toast, which tells why nothing was shared.
		assertNotNull(ShadowToast.getTextOfLatestToast(), shared);
		String file;
		// The share is wrapped in a chooser: the inner intent sits under EXTRA_INTENT and its
		// EXTRA_TEXT is the file's URL, which is downloaded whole.
		try (InputStream in = new URL(((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)).openStream()) {
			file = new String(in.readAllBytes(), "UTF-8");
		}
		// The amount 5000 given at creation appears as 50.00, so amounts are kept in hundredths;
		// the waybill without a receipt must not be in the file at all.
		assertTrue(file, file.contains("\n" + codeOf(ticket) + ",金五,魏六,50.00,") && !file.contains("\n" + codeOf(other) + ","));
		// 打印: their pages
		printer.listen(true);
		OrderJobs.button(notBack, notBack.getString(R.string.btntext_print)).performClick();
		// One waybill listed prints as a single page.
		assertEquals(1, PrintJobs.printAllPages());

		// The only drawn row is the receipt wanted above.
		MainJobs.clickRow(notBack.tab1Fragment.xlistView, MainJobs.drawnRows(notBack.tab1Fragment.xlistView).get(0));
		ReceiptDetailActivity detail = MainJobs.open(MainJobs.nextStarted(notBack));
		assertTrue(detail.rb_no_back.isChecked());
		assertEquals(codeOf(ticket), detail.tvOrderNumber.getText().toString());

		// Switching the radio to back and saving stores Received, checked through the service
		// next.
		detail.rb_back.performClick();
		OrderJobs.button(detail, "保存").performClick();
		MainJobs.toastIs("保存成功");
		assertEquals(SignReceiptStatus.Received, receiptOf(ticket));
		// the waybill's detail, its 回单 tab (once all its calls answered): 回单进度 shows it back
		View page = OrderJobs.detail(ticket).curFragment.getView();
		// The detail loads its status lines from several calls, so the test waits until the status
		// layout has children before switching tabs.
		OrderJobs.waitFor(() -> ((android.view.ViewGroup) page.findViewById(R.id.llOrderBackStatus)).getChildCount() > 0);
		page.findViewById(R.id.rbBackOrder).performClick();
		// Some line on the page must end with " 回单已回", showing the detail reads the saved status.
		assertTrue(OrderJobs.texts(page).toString(), OrderJobs.texts(page).stream().anyMatch(t -> t.endsWith(" 回单已回")));
	}

	@Test
	public void backReceiptSavedWithARemarkStaysBack() throws Exception {
		OrderJobs.signIn("13710000011");
		long ticket = OrderJobs.waybill("金三", "魏四", 5000, true);
		// Exactly one receipt not back: the one made just above.
		ReceiptTicketStateActivity list = notBackList(1);
		MainJobs.drawnRow(list.tab1Fragment.xlistView, "运单号：" + codeOf(ticket)).findViewById(R.id.selected).performClick();
		OrderJobs.button(list, "已回").performClick();
		assertEquals("操作成功", OrderJobs.toast());
		// its row on 已回 opens it as back; saved with a remark only, it stays back
		((android.support.v4.view.ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
		MainJobs.clickRow(list.tab2Fragment.xlistView, MainJobs.drawnRow(list.tab2Fragment.xlistView, "运单号：" + codeOf(ticket)));
		ReceiptDetailActivity detail = MainJobs.open(MainJobs.nextStarted(list));
		assertTrue(detail.rb_back.isChecked());
		// Only the remark changes; the back radio stays checked, so saving must keep the status
		// Received.
		detail.et_remark.setText("原件已存");
		OrderJobs.button(detail, "保存").performClick();
		MainJobs.toastIs("保存成功");
		assertEquals(SignReceiptStatus.Received, receiptOf(ticket));
	}

	@Test
	public void fromSiteAndPeriodPickedChooseTheReceipts() throws Exception {
		OrderJobs.signIn("13710000011");
		OrderJobs.waybill("金九", "魏十", 5000, true);
		// OrderJobs.from and to are swapped so the second waybill goes the other way, sent from
		// 北京站.
		Site own = OrderJobs.from; // the other sent from 北京站 to his own site
		OrderJobs.from = OrderJobs.to;
		OrderJobs.to = own;
		long back = OrderJobs.waybill("陶九", "姜十", 6000, true);

		ReceiptManageActivity receipts = receiptManagement();
		Spinner from = (Spinner) receipts.findViewById(R.id.from_to_layout).findViewById(R.id.sp_from);
		// Every entry named 北京站 is selected in turn; with no break, the last match wins.
		for (int i = 0; i < from.getCount(); i++) {
			if ("北京站".equals(((Site) from.getItemAtPosition(i)).getName())) {
				from.setSelection(i);
			}
		}
		// Settling lets the count reload for the site picked before it is read.
		OrderJobs.settle();
		// Only the waybill sent from 北京站 is counted and listed.
		List<View> rows = MainJobs.drawnRows(notBackList(receipts, 1).tab1Fragment.xlistView);
		assertEquals(1, rows.size());
		assertTrue(OrderJobs.texts(rows.get(0)).contains("运单号：" + codeOf(back)));
		// last year's 11-01..11-30: none
		((android.view.ViewGroup) receipts.findViewById(R.id.choice_time)).getChildAt(0).performClick();
		View period = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Last year's November lies wholly before today, so no waybill made in the test can fall
		// inside it.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		((DatePicker) period.findViewById(R.id.datePicker)).updateDate(year, Calendar.NOVEMBER, 1);
		// The same date picker is moved from the start to the end before the second date is set.
		period.findViewById(R.id.layDateTo).performClick();
		((DatePicker) period.findViewById(R.id.datePicker)).updateDate(year, Calendar.NOVEMBER, 30);
		period.findViewById(R.id.btnConfirm).performClick();
		OrderJobs.settle();
		// The count shows "0票" once the period is applied.
		assertTrue(OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).toString(),
				OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).contains("0票"));
	}

	@Test
	public void theDayTheStartIsLeftAtIsPickedAsTheEnd() throws Exception {
		OrderJobs.signIn("13710000011");
		OrderJobs.waybill("金五", "魏六", 5000, true);
		ReceiptManageActivity receipts = receiptManagement();
		// Before any period is picked, the waybill just made is counted.
		assertTrue(OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).contains("1票"));
		// the period starts a week ago (at this time of day); its end set to that day: a one-day period, none made then
		((android.view.ViewGroup) receipts.findViewById(R.id.choice_time)).getChildAt(2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Calendar day = Calendar.getInstance();
		// A week back from now, e.g. the 10th becomes the 3rd, carrying into the previous month
		// when needed.
		day.add(Calendar.DATE, -7);
		((DatePicker) popup.getContentView().findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		popup.getContentView().findViewById(R.id.btnConfirm).performClick();
		OrderJobs.settle();
		// The popup closing shows a period whose end is on its start day is accepted, not refused.
		assertFalse(ShadowToast.getTextOfLatestToast(), popup.isShowing());
		assertTrue(OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).toString(),
				OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).contains("0票"));
	}

	/** 回单管理 (the 管理 tab's grid). */
	private static ReceiptManageActivity receiptManagement() throws Exception {
		// button4 switches to the 管理 tab, whose fragment then has focus and draws the grid.
		MainActivity main = MainJobs.mainScreen();
		MainJobs.click(main.findViewById(R.id.button4));
		// item9 in the grid is 回单管理; its activity is read from the next started intent.
		MainJobs.click(((ManagerFragment) main.getFocusedFragment()).getView().findViewById(R.id.item9));
		return MainJobs.open(MainJobs.nextStarted(main));
	}

	/** 回单管理 counts the receipts not back; its row opens the 未回 list. */
	private static ReceiptTicketStateActivity notBackList(int count) throws Exception {
		return notBackList(receiptManagement(), count);
	}

	private static ReceiptTicketStateActivity notBackList(ReceiptManageActivity receipts, int count) throws Exception {
		// The count text has the form "<count>票", e.g. "2票".
		assertTrue(OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).contains(count + "票"));
		// The rl_out row inside the count layout opens the 未回 list.
		receipts.findViewById(R.id.layout_ticket).findViewById(R.id.rl_out).performClick();
		return OrderJobs.next(receipts, ReceiptTicketStateActivity.class);
	}

	private static String codeOf(long ticket) {
		// The waybill is read fresh from the service each time, so the code reflects what is
		// stored, not what was drawn.
		return RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode();
	}

	private static SignReceiptStatus receiptOf(long ticket) {
		return RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getStatus().getSignReceiptStatus();
	}
}

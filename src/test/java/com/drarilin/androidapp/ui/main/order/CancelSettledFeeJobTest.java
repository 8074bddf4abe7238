/*
 * Robolectric tests that settle a waybill's freight or advance payment, either with the detail's
 * pay button or as a batch in the finance module, then strike it out from the last row of the
 * detail's fee table. Each test then checks through TicketService that the pay status is back to
 * NoPayment. open() keeps the opened detail in a field that voucherRow() reads, so a detail must
 * be opened before any voucher row is looked up. OrderJobs.settle() between taps lets the RPC
 * tasks answer before the next step reads their effect.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.model.finance.AccountVoucherQueryCondition;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.finance.AccountVoucherService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 取消收款/付款: a fee settled on a waybill's detail or in the finance center is struck out on the detail from its voucher row, and is open again. */
@RunWith(RobolectricTestRunner.class)
public class CancelSettledFeeJobTest {

	private BillDetailFlipActivity detail;

	private BillDetailFlipActivity open(long ticket) throws Exception {
		// Assigns and returns in one step so a test can chain a click onto the opened detail.
		return detail = OrderJobs.detail(ticket);
	}

	/** Presses the button of that id in the shown dialog that has it. */
	private static void confirm(int button) {
		// The recorded dialogs may include ones already dismissed, so the isShowing check skips
		// those that still hold the same button id; the first match wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(button) != null) {
				d.findViewById(button).performClick();
				return;
			}
		}
		// Reached when no showing dialog has the id, so a missing dialog fails the test instead of
		// leaving the click undone.
		throw new AssertionError("no dialog with that button");
	}

	private View voucherRow() {
		ViewGroup fees = (ViewGroup) detail.curFragment.getView().findViewById(R.id.tlFee);
		// Asserting visibility first makes a hidden fee table fail here rather than at a confusing
		// child lookup.
		assertEquals(View.VISIBLE, fees.getVisibility());
		// Takes the last child, where the voucher of the latest settlement is expected; on an
		// empty table getChildAt(-1) gives null.
		return fees.getChildAt(fees.getChildCount() - 1);
	}

	@Test
	public void cancelledCollectionOpensTheFreightAgain() throws Exception {
		OrderJobs.signIn("13740000002");
		long ticket = OrderJobs.waybill("褚现", "卫取", 5000);
		open(ticket).curFragment.getView().findViewById(R.id.row1).findViewById(R.id.btnPay).performClick();
		// Lets the dialog's RPC work answer so its confirm button exists when confirm() searches
		// for it.
		OrderJobs.settle();
		confirm(R.id.btnConfirm);
		assertEquals("收款成功！", OrderJobs.toast());
		// The second settle lets the save answer before the status is read back from the service.
		OrderJobs.settle();
		assertEquals(PaymentStatus.HaveToPay, status(ticket).getTicketPayStatus());

		// The waybill was made with freight 5000, which the voucher row shows as ￥50.
		cancelCollection(ticket, "￥50");
	}

	@Test
	public void collectionInTheFinanceCenterIsCancelledOnTheDetail() throws Exception {
		FinanceJobs.signIn("13740000004");
		long ticket = OrderJobs.waybill("韩批", "杨收", 6000);
		Activity list = FinanceJobs.module(R.id.btn_spotPaymentProceeds);
		// Picks every listed waybill and settles them as one batch of ￥60, matching this waybill's
		// freight of 6000.
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 1), "￥60");

		// The detail is opened only after the batch, so its fee table already carries the finance
		// module's voucher.
		open(ticket);
		cancelCollection(ticket, "￥60");
		// Zero income over the first ten vouchers shows the voucher itself was struck out, not
		// just the ticket status.
		assertEquals(0L, (long) RemoteInstance.getRemoteServices(AccountVoucherService.class)
				.queryAccountVoucherList(UserCache.getUserId(), new AccountVoucherQueryCondition(), 1, 10).getTotal().getIncomeAmount());
	}

	@Test
	public void cancelledAdvancePaymentIsOwedAgain() throws Exception {
		OrderJobs.signIn("13740000003");
		// Built here rather than through OrderJobs.waybill, since that helper sets no advance
		// payment.
		UploadTicket t = new UploadTicket();
		t.setFromSiteId(OrderJobs.from.getId());
		t.setToSiteId(OrderJobs.to.getId());
		t.setShipper(new Contact());
		t.getShipper().setName("蒋垫");
		t.setConsignee(new Contact());
		t.getConsignee().setName("沈付");
		t.setDeliveryType(DeliveryType.PickUpSelf);
		TicketPrice price = new TicketPrice();
		price.setFreight(4000L);
		price.setAdvance(1200L);
		price.setPaymentType(PaymentType.OrderPay);
		t.setTicketPrice(price);
		long ticket = RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t).getTicketId();
		// The row6 pay button acts on the 1200 advance, as the advancePayStatus checks below show.
		open(ticket).curFragment.getView().findViewById(R.id.row6).findViewById(R.id.btnPay).performClick();
		OrderJobs.settle();
		confirm(R.id.btnConfirm);
		assertEquals("付款成功！", OrderJobs.toast());
		OrderJobs.settle();
		assertEquals(PaymentStatus.HaveToPay, status(ticket).getAdvancePayStatus());

		voucherRow().findViewById(R.id.tvDelete).performClick();
		// The delete dialog confirms through tvConfirm, unlike the pay dialog's btnConfirm.
		confirm(R.id.tvConfirm);

		// The toast and the status checked here are those of a payment, which is why
		// cancelCollection is not reused.
		assertEquals("删除已付款成功!", OrderJobs.toast());
		assertEquals(PaymentStatus.NoPayment, status(ticket).getAdvancePayStatus());
	}

	/** Cancels the freight collected on the waybill from its voucher row (of that amount) on the detail: open again, the row 已删除. */
	private void cancelCollection(long ticket, String amount) throws Exception {
		View row = voucherRow();
		// Checking the amount ensures the row about to be deleted is this waybill's voucher; the
		// text list is the failure message.
		assertTrue(OrderJobs.texts(row).toString(), OrderJobs.texts(row).contains(amount));
		row.findViewById(R.id.tvDelete).performClick();
		confirm(R.id.tvConfirm);

		assertEquals("删除已收款成功!", OrderJobs.toast());
		assertEquals(PaymentStatus.NoPayment, status(ticket).getTicketPayStatus());
		// The struck-out voucher stays as the last row, now marked 已删除, rather than being removed.
		assertTrue(OrderJobs.texts(voucherRow()).toString(), OrderJobs.texts(voucherRow()).contains("已删除"));
	}

	private static com.branedor.xline.model.TicketDetailStatus status(long ticket) {
		// Reads the saved waybill back from TicketService so the checks see the service's state,
		// not the screen's.
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket);
		return saved.getStatus();
	}
}

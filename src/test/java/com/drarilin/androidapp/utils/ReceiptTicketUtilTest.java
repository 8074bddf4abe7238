/*
 * Signs a user in, opens the receipt clean dialog for two tickets from a login activity, and reads
 * the dialog Robolectric recorded as the latest. It checks the summary text and that the handler
 * spinner starts on the signed-in user. It also checks that confirming closes the dialog and later
 * runs the success callback.
 */
package com.drarilin.androidapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.login.LoginActivity_;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserDetail;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** 回单清账对话框：选中运单的票数和运费合计，经办人默认为当前用户，确定后提交并回调 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTicketUtilTest {

	/**
	 * Set by onCleanSucceed, which can run after the confirm click returns, hence the polling
	 * below.
	 */
	private boolean cleaned;

	private UserDetail me;

	@Before
	public void signIn() {
		me = MainJobs.signIn(MainJobs.registered("我"));
	}

	private static ChildUser child(long id, String name) {
		User user = new User();
		user.setId(id);
		user.setName(name);
		ChildUser child = new ChildUser();
		child.setUser(user);
		return child;
	}

	private static Ticket ticket(long id, long freight) {
		TicketPrice price = new TicketPrice();
		price.setFreight(freight);
		Ticket t = new Ticket();
		t.setId(id);
		t.setTicketPrice(price);
		return t;
	}

	@Test
	public void dialogSumsTheFreightAndConfirmsWithTheCurrentUser() throws Exception {
		LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		// The current user is second in the list, so the expected selection 1 shows the spinner
		// starts on his entry rather than on the first one.
		List<ChildUser> users = Arrays.asList(child(3L, "甲"), child(me.getId(), "我"));
		new ReceiptTicketUtil().showReceiptCleanDialog(activity, Arrays.asList(ticket(1L, 1500L), ticket(2L, 250L)), users,
				new ReceiptTicketUtil.OnReceiptCleanCallback() {
					@Override
					public void onCleanSucceed() {
						cleaned = true;
					}
				});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The freights 1500 + 250 = 1750 are shown as 17.5元, so the text divides the sum by 100.
		assertEquals("共选择2票，运费合计17.5元", ((TextView) dialog.findViewById(R.id.tv_choice_describe)).getText().toString());
		assertEquals(1, ((Spinner) dialog.findViewById(R.id.sp_man)).getSelectedItemPosition());

		dialog.findViewById(R.id.btn_confirm).performClick();
		assertFalse(dialog.isShowing());
		// Waits up to 300 × 20 ms, about six seconds, running the main looper's queued tasks each
		// round so a callback posted back to the main thread can run.
		for (int i = 0; i < 300 && !cleaned; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cleaned);
	}
}

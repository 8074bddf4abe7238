/*
 * Checks the static rules of FinanceCenter and BatchReceiveActivity's method names: which module
 * ids receive or pay, the server methods each batch module loads and settles with, how the site
 * list starts with 全部 and finds the user's site, and the 1 to 200 limit on waybills loaded by id.
 * The ranges are walked as consecutive int ids, so they rely on the module constants staying
 * contiguous.
 */
package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the finance modules rest on: which modules receive or pay, their server methods, sites, limits. */
@RunWith(RobolectricTestRunner.class)
public class FinanceCenterTest {

	@Test
	public void receiveAndPayModulesAreApart() {
		// Every id from MODULE_ORDER_PAY to MODULE_RECEIVE_TRANSFER must receive and never pay.
		for (int m = FinanceCenter.MODULE_ORDER_PAY; m <= FinanceCenter.MODULE_RECEIVE_TRANSFER; m++) {
			assertTrue(FinanceCenter.isReceiveModule(m));
			assertFalse(FinanceCenter.isPayModule(m));
		}
		for (int m = FinanceCenter.MODULE_ADVANCE; m <= FinanceCenter.MODULE_PAY_CARGO_PAYMENT; m++) {
			assertTrue(FinanceCenter.isPayModule(m));
			assertFalse(FinanceCenter.isReceiveModule(m));
		}
		// The batch modules belong to neither kind.
		assertFalse(FinanceCenter.isReceiveModule(FinanceCenter.MODULE_BATCH_RECEIVE));
		assertFalse(FinanceCenter.isPayModule(FinanceCenter.MODULE_BATCH_PAY));
	}

	@Test
	public void eachBatchModuleLoadsAndSettlesItsOwnFee() {
		// Created without Robolectric's lifecycle; the two getters are read directly.
		BatchReceiveActivity batch = new BatchReceiveActivity();
		String[] fees = { "OrderPay", "PickUpPay", "ReturnTicketPay", "MonthlyPay" };
		for (int i = 0; i < fees.length; i++) {
			// Module MODULE_ORDER_PAY + i maps to fee i: for example + 2 gives
			// getPaymentTicketModelByReturnTicketPay and receiveTicketFreightByReturnTicketPay.
			assertEquals("getPaymentTicketModelBy" + fees[i], batch.getLoadMethod(FinanceCenter.MODULE_ORDER_PAY + i));
			assertEquals("receiveTicketFreightBy" + fees[i], batch.getBatchMethod(FinanceCenter.MODULE_ORDER_PAY + i));
		}
		assertEquals("batchCollection", batch.getBatchMethod(FinanceCenter.MODULE_RECEIVE_CARGO_PAYMENT));
		assertEquals("payTicketAdvance", batch.getBatchMethod(FinanceCenter.MODULE_ADVANCE));
		assertEquals("payTicketTransferCharge", batch.getBatchMethod(FinanceCenter.MODULE_TRANSFER));
		assertEquals("batchPayCargo", batch.getBatchMethod(FinanceCenter.MODULE_PAY_CARGO_PAYMENT));
		// The batch module has no load method: null.
		assertNull(batch.getLoadMethod(FinanceCenter.MODULE_BATCH_RECEIVE));
	}

	@Test
	public void allSitesComeFirstAndMySiteIsChosen() {
		// Before sign-in neither made-up site is the user's, so position 0, the added 全部, is
		// chosen.
		List<Site> sites = FinanceCenter.addAllSites(new ArrayList<Site>(Arrays.asList(site(-5L, "广州站"), site(-7L, "北京站"))));
		assertEquals("全部", sites.get(0).getName());
		assertNull(sites.get(0).getId());
		assertEquals(0, FinanceCenter.getMySitePosition(sites));
		Site mine = MainJobs.signIn(MainJobs.registered("财十")).getSite();
		sites = FinanceCenter.addAllSites(new ArrayList<Site>(Arrays.asList(site(-5L, "广州站"), mine)));
		// After sign-in the user's site sits at 2: 全部 at 0, 广州站 at 1.
		assertEquals(2, FinanceCenter.getMySitePosition(sites));
	}

	@Test
	public void ticketsByIdsAreAskedForOneTo200() throws Exception {
		// Collects every answer; both calls below must be refused before any task answers.
		final List<Paginator<Ticket>> answers = new ArrayList<Paginator<Ticket>>();
		UICallBack<Paginator<Ticket>> callBack = new UICallBack<Paginator<Ticket>>() {
			@Override
			public void onTaskSucceed(Paginator<Ticket> result) {
				answers.add(result);
			}
		};
		FinanceCenter.loadTicketsByTicketsId(RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_BLOCK), Collections.<Long> emptyList(), callBack);
		// An empty list is refused with a toast.
		assertEquals("至少选择一条运单", FinanceJobs.toast());
		List<Long> many = new ArrayList<Long>();
		// 201 ids, one over the limit.
		for (long id = 1; id <= 201; id++) {
			many.add(id);
		}
		FinanceCenter.loadTicketsByTicketsId(RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_BLOCK), many, callBack);
		assertEquals("至多选择200条运单", FinanceJobs.toast());
		// Neither refused call reached the callback.
		assertTrue(answers.isEmpty());
	}

	private static Site site(Long id, String name) {
		Site s = new Site();
		s.setId(id);
		s.setName(name);
		return s;
	}
}

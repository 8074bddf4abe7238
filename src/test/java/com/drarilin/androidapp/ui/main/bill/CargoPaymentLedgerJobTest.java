package com.drarilin.androidapp.ui.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.print.PrintJobs;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.finance.PayPaymentForCargoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the cargo-payment ledger (货款管理) — nine cells of cargo payments over the last month; a cell lists its
 * waybills (导出 shares them as a file, 打印 prints their pages), 付货款 opens the payment list.
 */
@RunWith(RobolectricTestRunner.class)
public class CargoPaymentLedgerJobTest {

	@Rule
	public PrintJobs printer = new PrintJobs();

	@Test
	public void showsTheCargoPaymentCells() throws Exception {
		CustomerJobs.signIn(); // a member company: the export and print are not for unverified accounts
		long collected = FinanceJobs.waybill("HK201", PaymentType.OrderPay, 1000, 0, 0, 30000, 0);
		FinanceJobs.waybill("HK202", PaymentType.OrderPay, 1000, 0, 0, 15000, 0);
		FinanceJobs.collectCargo(collected);
		final Activity ledger = Robolectric.buildActivity(PayGoodsManageAct.class).setup().get();
		final GridView cells = (GridView) ledger.findViewById(R.id.customer_cargo_gv);
		FinanceJobs.waitFor(() -> FinanceJobs.texts(cells).contains("450.0"));
		assertEquals("[应收货款, 450.0]", cell(cells, 1));
		assertEquals("[未收货款, 150.0]", cell(cells, 4));
		assertEquals("[已收货款, 300.0]", cell(cells, 7));

		MainJobs.clickRow(cells, FinanceJobs.drawnAt(cells, 4));
		final Activity detail = FinanceJobs.next(ledger);
		final ListView tickets = (ListView) detail.findViewById(R.id.listView);
		// the ticket's row drawn in the list
		FinanceJobs.waitFor(() -> FinanceJobs.texts(tickets).toString().contains("HK202"));
		assertTrue(FinanceJobs.texts(tickets).toString(), FinanceJobs.texts(tickets).toString().contains("HK202"));
		FinanceJobs.click(detail, "导出");
		String file = UnpaidReportJobTest.shared(detail);
		assertTrue(file, file.contains("\nHK202,") && !file.contains("HK201"));
		printer.listen(true);
		FinanceJobs.click(detail, "打印");
		assertEquals(1, PrintJobs.printAllPages());

		ledger.findViewById(R.id.paygoods_pay).performClick();
		assertTrue(FinanceJobs.next(ledger) instanceof PayPaymentForCargoActivity);
	}

	private static String cell(GridView cells, int i) throws Exception {
		return FinanceJobs.texts(FinanceJobs.drawnAt(cells, i)).toString();
	}
}

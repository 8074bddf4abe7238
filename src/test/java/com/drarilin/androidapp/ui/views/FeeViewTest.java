/*
 * Robolectric tests of FeeView, built from a TicketDetail whose money check, price and issuing
 * user setUp fills in. initView adds a title, a column-title row and one row for each positive
 * fee. The price's insurance fee of 500 and rebate of 1000 follow the freight row. The second test
 * checks that with no positive fee there are no children. It also checks that calling initView
 * twice gives the same rows, not a doubled set.
 */
package com.drarilin.androidapp.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketMoneyCheck;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 运单收支明细：只列出大于0的费用，运费带出保价费和回扣；没有费用时整张表不显示 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeeViewTest {
	private FeeView feeView;
	private TicketDetail detail;
	private TicketMoneyCheck check;

	private static User user(String name) {
		User u = new User();
		u.setName(name);
		return u;
	}

	@Before
	public void setUp() {
		// Built with only the application context and no attributes; initView fills it in later.
		feeView = new FeeView(RuntimeEnvironment.getApplication(), null);
		detail = new TicketDetail();
		check = new TicketMoneyCheck();
		detail.setTicketMoneyCheck(check);
		TicketPrice price = new TicketPrice();
		price.setInsuranceFee(500L);
		price.setRebate(1000L);
		detail.setTicketPrice(price);
		detail.setByUser(user("开单员"));
	}

	/**
	 * Reads a cell by id from child row 'row'; rows 0 and 1 are the title and the column titles,
	 * so fee rows start at 2.
	 */
	private String cell(int row, int id) {
		return ((TextView) feeView.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void positiveFeesBecomeRowsUnderTheHeader() {
		check.setFreight(12300L);
		check.setFreightHandleUser(user("经手甲"));
		check.setFreightByUser(user("操作乙"));
		// A zero advance gives no row.
		check.setAdvanc(0L);
		check.setReceivePaymentForCargo(50000L);
		check.setReceivePaymentForCargoHandleUser(user("收款丙"));
		check.setReceivePaymentForCargoByUser(user("操作丁"));
		feeView.initView(RuntimeEnvironment.getApplication(), detail);

		// head, column titles, freight, insurance, rebate, received payment for cargo
		assertEquals(6, feeView.getChildCount());
		assertEquals("收支明细", ((TextView) feeView.getChildAt(0)).getText().toString());
		assertEquals("运费", cell(2, R.id.tvType));
		assertEquals("经手甲", cell(2, R.id.tvHandleUser));
		// 12300 cents divided by 100 show as ￥123.0.
		assertEquals("￥123.0", cell(2, R.id.tvAmount));
		assertEquals("保价费", cell(3, R.id.tvType));
		// The price's 500 cents show as ￥5.0.
		assertEquals("￥5.0", cell(3, R.id.tvAmount));
		// without a handle user both rebate names are the by-user
		assertEquals("回扣费", cell(4, R.id.tvType));
		assertEquals("开单员", cell(4, R.id.tvHandleUser));
		assertEquals("开单员", cell(4, R.id.tvOperator));
		assertEquals("收货款", cell(5, R.id.tvType));
		assertEquals("￥500.0", cell(5, R.id.tvAmount));
	}

	@Test
	public void noPositiveFeeHidesTheTableAndRebuildDoesNotStack() {
		check.setFreight(0L);
		check.setPayPaymentForCargo(null);
		feeView.initView(RuntimeEnvironment.getApplication(), detail);
		// Freight is 0, so the insurance and rebate rows that come with it are absent as well.
		assertEquals(0, feeView.getChildCount());

		check.setAdvanc(2000L);
		check.setAdvanceHandleUser(user("甲"));
		check.setAdvanceByUser(user("乙"));
		feeView.initView(RuntimeEnvironment.getApplication(), detail);
		// The second call must replace the rows, not add to them.
		feeView.initView(RuntimeEnvironment.getApplication(), detail);
		// Title, column titles and the advance row; there are still no insurance or rebate rows,
		// since freight stays 0.
		assertEquals(3, feeView.getChildCount());
		assertEquals("垫付费", cell(2, R.id.tvType));
	}
}

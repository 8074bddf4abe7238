/*
 * Builds waybill print models directly from a fixture ticket and company, without any printer, and
 * checks where each model puts text. A built model exposes getRows(), one cell list per printed
 * row, or null for a row with nothing in it. Each cell carries its content, start column and
 * length. The cell and column helpers find a cell by exact content, and the tests compare start
 * columns per model, per payment type and per option.
 */
package com.drarilin.androidapp.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Each waybill print model puts the ticket's fields in the rows and columns of its printed form. */
@RunWith(RobolectricTestRunner.class)
public class PrintModelLayoutTest {

	/**
	 * The same fixture serves every test, and only the payment type varies.
	 */
	private static TicketDetail ticket(PaymentType paymentType) {
		TicketDetail t = new TicketDetail();
		t.setTicketCode("GZ0001");
		t.setCreateTime(new Date());
		t.setShipper(contact("赵发", "13800000001"));
		t.setConsignee(contact("钱收", "13900000002"));
		Cargo cargo = new Cargo();
		cargo.setName("布料");
		cargo.setCount(3L);
		t.setCargoList(new ArrayList<Cargo>(Arrays.asList(cargo)));
		TicketPrice price = new TicketPrice();
		price.setFreight(5000L);
		price.setFromFreight(5000L);
		// 50300 is the cargo payment that the digit test expects spelled out as 503.00.
		price.setPaymentForCargo(50300L);
		price.setPaymentType(paymentType);
		t.setTicketPrice(price);
		t.setIsNotifyDeliver(false);
		t.setHandleUser(new User());
		return t;
	}

	private static Contact contact(String name, String phone) {
		Contact c = new Contact();
		c.setName(name);
		c.setPhone(phone);
		c.setLocationCode("440100");
		return c;
	}

	/**
	 * One site only, so the models print this site's name and address; the no-head model prints
	 * them as "广州站:白云路8号", without the space.
	 */
	private static LogisticsCompanyDetail company() {
		LogisticsCompanyDetail d = new LogisticsCompanyDetail();
		d.setLogisticCompany(new LogisticsCompany());
		d.getLogisticCompany().setName("顺达物流");
		Site site = new Site();
		site.setName("广州站");
		site.setAddress("白云路 8号");
		d.setSiteList(Arrays.asList(site));
		return d;
	}

	/** The cell of that text in the row, or null. */
	private static CellMetadata cell(AbstractMatrixPrintModel model, int row, String text) {
		// A row with nothing printed is null in the array and yields null here; the first cell
		// whose content equals the text exactly wins.
		List<CellMetadata> cells = model.getRows()[row];
		if (cells != null) {
			for (CellMetadata c : cells) {
				if (text.equals(c.getContent())) {
					return c;
				}
			}
		}
		return null;
	}

	private static int column(AbstractMatrixPrintModel model, int row, String text) {
		CellMetadata c = cell(model, row, text);
		// -1 for a missing cell makes the assertEquals failure show that no cell was found.
		return c == null ? -1 : c.getStartColumnIndex();
	}

	@Test
	public void eachModelPutsPartiesAndCodeInItsOwnCells() {
		// Shipper and consignee share row 8 at columns 33 and 80; the code is on row 7 at 100 and
		// the cargo on row 13 at 4.
		AbstractMatrixPrintModel gc8 = new GongChuangMatrixPrintModel_8(company(), ticket(PaymentType.OrderPay), true).build();
		assertEquals(33, column(gc8, 8, "赵发"));
		assertEquals(80, column(gc8, 8, "钱收"));
		assertEquals(100, column(gc8, 7, "GZ0001"));
		assertEquals(4, column(gc8, 13, "布料"));

		// The no-head model moves the shipper down to row 9 and prints the site line on row 2.
		AbstractMatrixPrintModel noHead = new GongChuangMatrixPrintModelNoHead_8(company(), ticket(PaymentType.OrderPay), true).build();
		assertEquals(33, column(noHead, 9, "赵发"));
		assertEquals(4, column(noHead, 2, "广州站:白云路8号"));

		TicketDetail reprint = ticket(PaymentType.OrderPay);
		reprint.setOriginalTicketCode("OLD9");
		// With an original ticket code set, this model prints that code on row 7 at column 92.
		AbstractMatrixPrintModel yinMei = new PrintModel_YinMei_8_Scale(company(), reprint, false).build();
		assertEquals(26, column(yinMei, 8, "赵发"));
		assertEquals(92, column(yinMei, 7, "OLD9"));
	}

	@Test
	public void companyHeaderOnlyWhenTheModelPrintsIt() {
		AbstractMatrixPrintModel withHead = new GongChuangMatrixPrintModelNoHead_8(company(), ticket(PaymentType.OrderPay), true).build();
		// With the header flag true, row 0 starts with the company name at column 14, and its
		// start command is the model's cmd_scalfont3times bytes.
		CellMetadata name = withHead.getRows()[0].get(0);
		assertEquals(14, name.getStartColumnIndex());
		assertArrayEquals(AbstractMatrixPrintModel.cmd_scalfont3times, name.getStartComand());
		assertEquals(14, column(withHead, 0, "顺达物流"));

		AbstractMatrixPrintModel noHead = new GongChuangMatrixPrintModelNoHead_8(company(), ticket(PaymentType.OrderPay), false).build();
		// With the flag false, header rows 0 and 2 are left null.
		assertNull(noHead.getRows()[0]);
		assertNull(noHead.getRows()[2]);
	}

	@Test
	public void paymentTypeIsMarkedByItsColumn() {
		PaymentType[] types = {PaymentType.OrderPay, PaymentType.PickUpPay, PaymentType.ReturnTicketPay, PaymentType.GoodsMoneyPay, PaymentType.MonthlyPay};
		String[] marks = {"现付", "提付", "回单付", "货款扣", "月结付"};
		// The arrays are parallel: type i must put mark i on row 17 at column i, for example
		// PickUpPay puts "提付" at 84.
		int[] columns = {73, 84, 92, 102, 110};
		for (int i = 0; i < types.length; i++) {
			AbstractMatrixPrintModel model = new GongChuangMatrixPrintModel_8(company(), ticket(types[i]), false).build();
			// The mark is the assertion message, so a failure names the payment type that broke.
			assertEquals(marks[i], columns[i], column(model, 17, marks[i]));
		}
	}

	@Test
	public void waitForNoticePrintsBesideTheExpenseState() {
		TicketDetail t = ticket(PaymentType.PickUpPay);
		t.setDeliveryType(DeliveryType.ToDoor);
		t.setIsNotifyDeliver(true);
		AbstractMatrixPrintModel model = new GongChuangMatrixPrintModelNoHead_8(company(), t, true).build();
		CellMetadata expense = cell(model, 19, "送货");
		assertTrue(column(model, 19, "等通知发货") >= expense.getStartColumnIndex() + expense.getContentLength());
	}

	@Test
	public void cargoPaymentIsSpelledOutDigitByDigit() {
		// 503.00 元: 千 百 十 元 角 分 columns 18..52, a zero digit shows "--" and a zero last digit is left out
		AbstractMatrixPrintModel model = new GongChuangMatrixPrintModel_8(company(), ticket(PaymentType.PickUpPay), false).build();
		List<String> digits = new ArrayList<String>();
		for (CellMetadata c : model.getRows()[17]) {
			// Column 60 separates the spelled-out digits from the payment mark, which starts at
			// column 73 or later; the list keeps the row's cell order.
			if (c.getStartColumnIndex() < 60) {
				digits.add(c.getContent());
			}
		}
		assertEquals(Arrays.asList("--", "--", "伍", "--", "叁"), digits);
	}
}

/*
 * Checks the strings TicketUtil builds for ticket lists and the conversion between Ticket and
 * TicketDetail. A helper fills one ticket with a fixed code, create time, prices, payment type,
 * status, shipper and consignee. Each test changes only the prices, payment type, status or cargo
 * list.
 */
package com.drarilin.androidapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketPrice;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 运单列表中的文字：运费（实收优先）、付款方式、状态、货物行、单号尾号，运单与运单详情的互换 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketUtilTest {

	private static Contact contact(String name) {
		Contact c = new Contact();
		c.setName(name);
		return c;
	}

	private static Cargo cargo(String name, Long count) {
		Cargo c = new Cargo();
		c.setName(name);
		c.setCount(count);
		return c;
	}

	/**
	 * Freight and actual freight are Longs, so null can be passed to test the fallback. The code
	 * and contacts are fixed, so every expected string shares them.
	 */
	private static Ticket ticket(Long freight, Long actualFreight, PaymentType type, TicketStatus status) {
		Ticket t = new Ticket();
		t.setTicketCode("20240001234");
		t.setCreateTime(new Date(0));
		TicketPrice price = new TicketPrice();
		price.setFreight(freight);
		price.setActualFreight(actualFreight);
		price.setPaymentType(type);
		t.setTicketPrice(price);
		TicketDetailStatus s = new TicketDetailStatus();
		s.setTicketStatus(status);
		t.setStatus(s);
		t.setShipper(contact("张三"));
		t.setConsignee(contact("李四"));
		return t;
	}

	@Test
	public void freightLinePrefersActualFreightAndNamesPaymentAndStatus() {
		// Built with DateTimeHelper rather than written out, so the expected text matches whatever
		// default time zone the test runs in.
		String time = DateTimeHelper.getShortTime(new Date(0));
		// Actual freight 1500 wins over freight 1000 and prints as 15.0, the amount divided by
		// 100.
		assertEquals("运单号:20240001234,\t" + time + ",\n运费:15.0元,提付,已签收",
				TicketUtil.parseTicketUp(ticket(1000L, 1500L, PaymentType.PickUpPay, TicketStatus.Signed)));
		// 实收为 0 时用报价运费
		assertEquals("运单号:20240001234,\t" + time + ",\n运费:10.0元,月结,发货站入库",
				TicketUtil.parseTicketUp(ticket(1000L, 0L, PaymentType.MonthlyPay, TicketStatus.SourceInStore)));
		// 两笔付不在列表中，只留下逗号
		assertEquals("运单号:20240001234,\t" + time + ",\n运费:10.0元,,已作废",
				TicketUtil.parseTicketUp(ticket(1000L, null, PaymentType.TwicePay, TicketStatus.Delete)));
		// A ticket with nothing set gives "", not a partial line.
		assertEquals("", TicketUtil.parseTicketUp(new Ticket()));
	}

	@Test
	public void cargoLinesFrameTheFirstWithShipperAndConsignee() {
		Ticket t = ticket(1000L, null, PaymentType.OrderPay, TicketStatus.Order);
		// The middle cargo has neither a name nor a count and adds nothing; the last one has only
		// a count and adds just its count part.
		t.setCargoList(Arrays.asList(cargo("电器", 3L), cargo(null, null), cargo(null, 2L)));
		// The shipper opens and the consignee closes only the first cargo line; later lines stand
		// alone after a newline.
		assertEquals("张三(发),名称,电器,数量,3件,李四(收)\n数量,2件", TicketUtil.parseTicketDown(t));
		assertEquals("名称,电器,数量,3件\n数量,2件", TicketUtil.parseTicketCargo(t.getCargoList()));
		assertEquals(" 电器,3件; 2件", TicketUtil.parseTicketCargo2(t.getCargoList()));
		assertEquals("发货人：张三; 收货人：李四", TicketUtil.parseTicketContactMen(t));
	}

	@Test
	public void ticketCodesKeepTheirLastSixCharacters() {
		// The code has eleven characters, so its last six are 001234; a shorter code is returned
		// whole.
		assertEquals("001234", TicketUtil.parseTicketNumberLast6(ticket(0L, null, null, TicketStatus.Order)));
		assertEquals("12345", TicketUtil.parseNumberLast6("12345"));
		assertEquals("", TicketUtil.parseTicketNumberLast6(null));
	}

	@Test
	public void detailAndTicketConvertBothWays() {
		Ticket t = ticket(1000L, null, PaymentType.OrderPay, TicketStatus.Order);
		t.setId(9L);
		// ticket2TicketDetail keeps the id and the consignee; the reverse direction reads
		// fromSiteId from the detail's fromSite object.
		TicketDetail detail = TicketUtil.ticket2TicketDetail(t);
		assertEquals(Long.valueOf(9L), detail.getId());
		assertEquals("李四", detail.getConsignee().getName());
		Site from = new Site();
		from.setId(3L);
		detail.setFromSite(from);
		Ticket back = TicketUtil.ticketDetail2Ticket(detail);
		assertEquals("20240001234", back.getTicketCode());
		assertEquals(Long.valueOf(3L), back.getFromSiteId());
		assertNull(TicketUtil.ticketDetail2Ticket(null));
	}
}

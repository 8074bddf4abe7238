/*
 * Checks the text CargoUtil builds for a cargo: a code cut from the id and two date formats of the
 * create time, each giving "" for a null cargo.
 */
package com.drarilin.androidapp.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.CargoInfo;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 货源标识取 id 的后 4 位，发布日期按月日显示 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CargoUtilTest {

	@Test
	public void cargoCodeIsTheLastFourDigitsOfTheId() {
		CargoInfo info = new CargoInfo();
		info.setId(1234567L);
		assertEquals("4567", CargoUtil.parseCargoCodeLast4(info));
		info.setId(89L);
		// An id shorter than four digits comes back whole, without padding.
		assertEquals("89", CargoUtil.parseCargoCodeLast4(info));
		assertEquals("", CargoUtil.parseCargoCodeLast4(null));
	}

	@Test
	public void datesComeFromTheCreateTime() {
		CargoInfo info = new CargoInfo();
		Date created = new Date(86400000L * 40);
		info.setCreateTime(created);
		// Comparing against DateTimeHelper output rather than a literal keeps the expectation
		// right whatever the default time zone.
		assertEquals(DateTimeHelper.getMMDD(created), CargoUtil.parseTicketMMDD(info));
		assertEquals(DateTimeHelper.getMDHM(created), CargoUtil.parseTicketMMDDHHMM(info));
		assertEquals("", CargoUtil.parseTicketMMDD(null));
	}
}

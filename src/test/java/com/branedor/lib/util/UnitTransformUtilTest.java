/*
 * Pins down the money and weight conversions. These cover cents to yuan text in several display
 * forms, cents to units of ten thousand yuan, yuan text back to cents, and kilograms to tons.
 * Null, empty and unparsable inputs each get a fixed answer that differs from method to method.
 */
package com.branedor.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 金额（分/元/万元）和重量的换算规则 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitTransformUtilTest {

	@Test
	public void centsShowAsYuanWithOneDecimalRoundedHalfUp() {
		assertEquals("8.0", UnitTransformUtil.cent2unit(800L));
		// 805 cents is 8.05, rounded half up to one decimal: 8.1.
		assertEquals("8.1", UnitTransformUtil.cent2unit(805L));
		// A null amount shows as 0, an empty string or null depending on the method.
		assertEquals("0", UnitTransformUtil.cent2unit(null));
		assertEquals("", UnitTransformUtil.cent2UnitMatchEmpty(null));
		assertNull(UnitTransformUtil.cent2UnitMatchNull(null));
	}

	@Test
	public void wholeYuanDropTheDotAndPrintKeepsTwoDecimals() {
		// A whole amount drops the dot, 800 becoming 8, while 850 keeps 8.5.
		assertEquals("8", UnitTransformUtil.cent2UnitClearDot(800L));
		assertEquals("8.5", UnitTransformUtil.cent2UnitClearDot(850L));
		// Up to two decimals, with a trailing zero dropped: 180 gives 1.8.
		assertEquals("0.08", UnitTransformUtil.cent2unitPrint(8L));
		assertEquals("1.8", UnitTransformUtil.cent2unitPrint(180L));
		// 123456789 cents is 1234567.89 yuan, or 123.456789 in units of ten thousand, kept to five
		// decimals: 123.45679.
		assertEquals("123.45679", UnitTransformUtil.cent2Wan(123456789L));
		assertEquals("100", UnitTransformUtil.cent2Wan(100000000L));
	}

	@Test(expected = ArithmeticException.class)
	public void exactConversionRefusesToRound() {
		// With a second argument of 0, the 8.05 that would need rounding ends in
		// ArithmeticException.
		UnitTransformUtil.cent2unit(805L, 0);
	}

	@Test
	public void yuanInputBecomesCentsTruncatingFractions() {
		assertEquals(123456L, UnitTransformUtil.unit2cent("1234.56"));
		// Fractions of a cent are cut, not rounded: 1.239 gives 123.
		assertEquals(123L, UnitTransformUtil.unit2cent("1.239"));
		assertEquals(0L, UnitTransformUtil.unit2cent(""));
		// An empty string or a bare dot gives 0 here; unit2centNull gives null for the dot but 0
		// for blanks, and unit2centNoZero gives null for blanks.
		assertEquals(0L, UnitTransformUtil.unit2cent("."));
		assertNull(UnitTransformUtil.unit2centNull("."));
		assertNull(UnitTransformUtil.unit2centNoZero("  "));
		assertEquals(Long.valueOf(0L), UnitTransformUtil.unit2centNull("  "));
	}

	@Test
	public void kilogramsAndTons() {
		assertEquals(1.5f, UnitTransformUtil.kg2Tons("1500"), 0.0001f);
		// An empty string gives null, while unparsable text gives 0.
		assertNull(UnitTransformUtil.kg2Tons(""));
		assertEquals(0f, UnitTransformUtil.kg2Tons("abc"), 0f);
		assertEquals("2000.0", UnitTransformUtil.tons2Kg(2f));
		// A zero weight gives an empty string rather than 0.0.
		assertEquals("", UnitTransformUtil.tons2Kg(0f));
	}
}

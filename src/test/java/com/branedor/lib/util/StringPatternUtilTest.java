/*
 * Checks the input validators and text helpers used on form fields. These cover phone and ID card
 * patterns, digit strings, the last part of a joined area code, emoji removal from typed text, and
 * small string and digest utilities. Most accepted inputs are paired with a near miss.
 */
package com.branedor.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;

import com.branedor.lib.ui.view.EmojiFilterEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 输入的校验和整理：电话、证件号、数字、地区码、表情、字符串与摘要 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringPatternUtilTest {

	@Test
	public void phoneNumbers() {
		assertTrue(StringPatternUtil.isMobile("13812345678"));
		// A +86- prefix and a dashed area code are accepted; 12 digits after +86- are not.
		assertTrue(StringPatternUtil.isMobile("+86-13812345678"));
		assertTrue(StringPatternUtil.isMobile("0731-84567890"));
		assertFalse(StringPatternUtil.isMobile("+86-138123456789"));
		assertFalse(StringPatternUtil.isMobile("138-abc"));
		// null is rejected rather than thrown on.
		assertFalse(StringPatternUtil.isMobile(null));
		assertTrue(StringPatternUtil.isMobileNum("13812345678"));
		// An 11-digit number starting with 2 is rejected.
		assertFalse(StringPatternUtil.isMobileNum("23812345678"));
		assertTrue(StringPatternUtil.isMobileNO("15912345678"));
		// isMobileNO also checks the prefix: 159 passes, 154 does not.
		assertFalse(StringPatternUtil.isMobileNO("15412345678"));
	}

	@Test
	public void idCardsNumbersAndAreaCodes() {
		assertTrue(StringPatternUtil.isIDCardNo("43010219900101123X"));
		// Both the 18-character and the 15-digit forms pass, and the check letter must be an
		// uppercase X.
		assertTrue(StringPatternUtil.isIDCardNo("430102900101123"));
		assertFalse(StringPatternUtil.isIDCardNo("43010219900101123x"));
		assertTrue(StringPatternUtil.isNumber("0123"));
		// Only plain digits count: a leading zero is fine, a dot or an empty string is not.
		assertFalse(StringPatternUtil.isNumber("12.3"));
		assertFalse(StringPatternUtil.isNumber(""));
		assertEquals("00275", StringPatternUtil.getLast("00018|00275"));
		// With nothing after the '|' there is no last part, and null comes back.
		assertNull(StringPatternUtil.getLast("|"));
	}

	@Test
	public void emojiIsStrippedFromInput() {
		EmojiFilterEditText.EmojiFilter filter = new EmojiFilterEditText.EmojiFilter(null);
		// Six chars: two, a surrogate pair, one, and a single-char symbol; both the pair and the
		// symbol are removed.
		String input = "货物\uD83D\uDE00名\u2600";
		assertEquals("货物名", filter.filter(input, 0, input.length(), new SpannableStringBuilder(), 0, 0).toString());
		// As Android's InputFilter contract allows, null means the text is taken unchanged.
		assertNull(filter.filter("普通文字", 0, 4, new SpannableStringBuilder(), 0, 0));
	}

	@Test
	public void stringsAndDigests() {
		assertEquals("", StrUtil.null2Str(null));
		// Only a real null becomes empty; the text "null" is kept.
		assertEquals("null", StrUtil.null2Str("null"));
		// Whitespace alone counts as empty.
		assertTrue(StringUtils.isEmpty(" "));
		// Letters, digits and the space all map to full-width forms.
		assertEquals("ＡＢ１　", StringUtils.bj2qj("AB1 "));
		assertEquals("长沙市物流有", StringUtils.getFirstSixChars("长沙市物流有限公司"));
		// A name shorter than six characters comes back whole.
		assertEquals("短名", StringUtils.getFirstSixChars("短名"));
		// The digest is 32 lowercase hex digits.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.generateMD5("123456"));
	}
}

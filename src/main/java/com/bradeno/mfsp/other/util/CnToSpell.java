/*
 * Converts a string to uppercase, toneless Hanyu Pinyin with pinyin4j, one character at a time.
 * Characters without a reading pass through uppercased, and null gives "".
 */
package com.bradeno.mfsp.other.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（大写）；isFirst 为 true 时只取每个字的首字母
 */
public class CnToSpell {

	public static String getSpell(String cn, boolean isFirst) {
		if (cn == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : cn.toCharArray()) {
			String[] spells = null;
			// For a character with several readings, only the first returned reading is used.
			try {
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				spells = null;
			}
			if (spells != null && spells.length > 0) {
				sb.append(isFirst ? spells[0].substring(0, 1) : spells[0]);
			} else {
				// pinyin4j gives null for non-Chinese characters, and a conversion exception also
				// lands here, so "a1" becomes "A1".
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}

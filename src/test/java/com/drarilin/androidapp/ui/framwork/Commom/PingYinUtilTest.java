/*
 * Checks pinyin conversion: Chinese characters become lowercase letters, other characters such as
 * Latin ones stay as they are, and null gives an empty string.
 */
package com.drarilin.androidapp.ui.framwork.Commom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 通讯录按拼音首字母分组、排序所用的转换 */
public class PingYinUtilTest {

	@Test
	public void firstSpellAndFullSpellKeepOtherCharacters() {
		assertEquals("zs", PingYinUtil.converterToFirstSpell("张三"));
		assertEquals("zhangsan", PingYinUtil.getPingYin("张三"));
		assertEquals("Abcwl", PingYinUtil.converterToFirstSpell("Abc物流"));
		assertEquals("", PingYinUtil.converterToFirstSpell(null));
		assertEquals("", PingYinUtil.getPingYin(null));
	}
}

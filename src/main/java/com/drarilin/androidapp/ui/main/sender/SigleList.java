/*
 * Holds one titled block of data: a key, a display title and its list of Pair entries, with a
 * toString for logging.
 */
package com.drarilin.androidapp.ui.main.sender;

import java.util.ArrayList;

public class SigleList {
	/**
	 区块名
	 */
	public String key;
	/**
	 标题
	 */
	public String title;
	public ArrayList<Pair> list;
	@Override
	public String toString() {
		return "SigleList{" +
				"key='" + key + '\'' +
				", title='" + title + '\'' +
				", list=" + list +
				'}';
	}
}

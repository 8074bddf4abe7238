/*
 * Converts a nullable Boolean to a primitive, treating null as false.
 */
package com.branedor.lib.util;

public class BooleanUtil {

	public static boolean null2Boolean(Boolean boo) {
		return boo == null ? false : boo.booleanValue();
	}
}

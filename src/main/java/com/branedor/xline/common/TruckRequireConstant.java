/*
 * Holds a single Chinese account-subject label for truck-capacity trades.
 */
package com.branedor.xline.common;

public class TruckRequireConstant {

	public final static String AccountSubjectTruckCn = "好运力交易"; 


}

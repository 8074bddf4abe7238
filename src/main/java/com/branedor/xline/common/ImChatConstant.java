/*
 * Chat constants: a Maxusers value of 200 and the platform string "xline".
 */
package com.branedor.xline.common;

public class ImChatConstant {

	public final static Integer Maxusers =200;
	public final static String PlatformXline ="xline" ;

}

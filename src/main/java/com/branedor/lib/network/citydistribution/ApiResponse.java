/*
 * Carries one API call's outcome: the action code it answers, a status such as STATUS_OK or one of
 * two local error codes, the parsed result, the charset and a package-private body stream.
 */
package com.branedor.lib.network.citydistribution;

import java.io.InputStream;

public class ApiResponse {
	public static final int STATUS_OK = 200;
	public static final int STATUS_LOGIC_ERROR = 0xFF00;
	public static final int STATUS_TIMEOUT_ERROR = 0xFF01;
	
	public static enum ValueType {
		TYPE_INT, TYPE_TEXT, TYPE_LIST, TYPE_MAP, TYPE_OBJ
	};
	
	public String charset;

	public int action;
	public int status;
	public Object result;

	InputStream content;
	
	public ApiResponse(int action,int status){
		this.action = action;
		this.status = status;
	}



}

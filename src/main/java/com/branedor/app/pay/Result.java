/*
 * Parses the Alipay result string. It splits on ';' and, for resultStatus, result and memo, takes
 * the text between key={ and the last '}'; a field that does not appear stays null.
 */
package com.branedor.app.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果："resultStatus={9000};memo={...};result={...}"
 */
public class Result {

	/** 9000 成功，8000 确认中，其余为失败或取消 */
	public String resultStatus;
	public String result;
	public String memo;

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested before result, since "resultStatus..." also starts with
			// "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		// A malformed part such as "memo=x" gives an empty string instead of throwing.
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return part.substring(prefix.length(), end);
	}
}

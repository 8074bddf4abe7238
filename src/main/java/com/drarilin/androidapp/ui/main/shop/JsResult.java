/*
 * Bundles a success flag, a message and a Data payload, all set once by the constructor.
 */
package com.drarilin.androidapp.ui.main.shop;

/**
 * 返回给商城网页的结果（以 JSON 交给页面脚本）
 */
public class JsResult {

	private boolean success;
	private String msg;
	private Data data;

	public JsResult(boolean success, String msg, Data data) {
		this.success = success;
		this.msg = msg;
		this.data = data;
	}
}

/*
 * Holds a user id and token that only the constructor sets.
 */
package com.drarilin.androidapp.ui.main.shop;

/**
 * 商城网页调用接口所需的用户id和令牌
 */
public class Data {

	private Long userId;
	private String token;

	public Data(Long userId, String token) {
		this.userId = userId;
		this.token = token;
	}
}

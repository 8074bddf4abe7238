/*
 * Wraps SharedPreferencesUtil with typed getters and setters for login accounts, the user profile,
 * printer addresses and templates, an SMS index and a first-launch flag. The bill model key has
 * the current user id appended, so each user keeps a separate value. With no logged-in user the id
 * is 0. The three print getters prefer the value in the stored UserProfile and fall back to a
 * local key when it is empty. Login accounts are kept as one comma-joined string.
 */
package com.drarilin.androidapp.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

import com.alibaba.fastjson.JSON;
import com.branedor.lib.cache.SharedPreferencesUtil;
import com.branedor.xline.model.UserProfile;

/**
 * 工程管理配置
 */
public class AppPreferences extends SharedPreferencesUtil {

	// 上次登录成功的账号
	private static final String LOGIN_ACCOUNTS = "login_accounts";

	// 用户资料
	private static final String USER_PROFILE = "user_profile";

	// 是否第一次进入app
	private static final String IS_FIRST_ACCESS_IN = "first_access_in";

	// 单据模板
	private static final String BILL_MODEL = "bill_model";

	// PrinterIp地址
	private static final String PRINTER_IP_FOR_TICKET = "printer_ip_for_ticket";

	// PrinterIp地址
	private static final String PRINTER_IP_FOR_IMG = "printer_ip_for_img";

	// 短信编号
	private static final String KEY_SMS_INDEX = "sms_index";

	// 打印类型
	private static final String PRINT_TYPE = "print_type";

	// 打印订单类型
	private static final String PRINT_ORDER_TYPE = "print_order_type";

	// 打印装车单类型
	private static final String PRINT_LOADDING_TYPE = "print_loadding_type";

	public AppPreferences(Context context) {
		super(context);
	}

	public String getBillModel() {
		// The key is BILL_MODEL plus the user id, e.g. user 42 reads "bill_model42"; with no user
		// it reads "bill_model0".
		return this.getString(BILL_MODEL + UserCache.getUserId(), "");
	}

	public void setBillModel(String model) {
		this.putString(BILL_MODEL + UserCache.getUserId(), model);
	}

	// 获取上次通过打印机打印注册成功的ip地址
	public String getPrinterIpForTicket() {
		return this.getString(PRINTER_IP_FOR_TICKET, null);
	}

	// 保存上次通过打印机打印注册成功的ip地址
	public void setPrinterIpForTicket(String ip) {
		this.putString(PRINTER_IP_FOR_TICKET, ip);
	}

	// 获取上次通过打印机打印注册成功的ip地址
	public String getPrinterIpForImg() {
		return this.getString(PRINTER_IP_FOR_IMG, null);
	}

	// 保存上次通过打印机打印注册成功的ip地址
	public void setPrinterIpForImg(String ip) {
		this.putString(PRINTER_IP_FOR_IMG, ip);
	}

	/**
	 * 
	 * @Title: getAccoutnsLoginedBefore
	 * @Description: 获取登录成功过的帐号记录
	 * @return String[]
	 * @throws
	 */
	public String[] getAccoutnsLoginedBefore() {
		// Returns null, not an empty array, when no account has been recorded.
		String accounts = this.getString(LOGIN_ACCOUNTS, "");
		String[] accountsArray = null;
		if (!TextUtils.isEmpty(accounts)) {
			accountsArray = accounts.split(",");
		}
		return accountsArray;
	}

	/**
	 * 
	 * @Title: addLoginAccount
	 * @Description: 添加登陆成功过的记录后调用该方法
	 * @return void
	 * @throws
	 */
	public void addLoginAccount(String phone) {
		// Null or empty phones are ignored; an exact match already in the list is not added again,
		// so "a,b" plus "b" stays "a,b".
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		String accounts = this.getString(LOGIN_ACCOUNTS, "");
		if (TextUtils.isEmpty(accounts)) {
			accounts = phone;
		} else {
			// 查找该手机号他之前是否记录过
			if (Arrays.asList(accounts.split(",")).contains(phone)) {
				// 已经保存过
			} else {
				accounts = accounts + "," + phone;
			}
		}
		this.putString(LOGIN_ACCOUNTS, accounts);
	}

	/**
	 * Returns the remaining accounts, or null when the phone is empty, not stored, or was the last
	 * one. For example, "a,b,c" without "b" becomes "a,c" and returns [a, c].
	 */
	public String[] removeAccount(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return null;
		}
		String accounts = this.getString(LOGIN_ACCOUNTS, "");
		if (TextUtils.isEmpty(accounts)) {
			return null;
		}
		// 查找是否已经存在
		if (accounts.contains(phone)) {
			String[] accountsArray = accounts.split(",");
			int len = accountsArray.length;

			for (int i = 0; i < len; i++) {
				// On a match, arraycopy shifts the later entries left by one and len shrinks; for
				// [a,b,c] with i=1 it copies one element, giving [a,c,c] with len 2.
				if (accountsArray[i].equals(phone)) {
					// 引用拷贝

					System.arraycopy(accountsArray, i + 1, accountsArray, i, --len - i);
					// If the removed phone was the only account, the stored list is set to the
					// empty string.
					if (len == 0) {
						this.putString(LOGIN_ACCOUNTS, "");
						return null;
					}

					// Drops the duplicated tail slot; only the first len entries are joined back
					// with commas.
					accountsArray[len] = null;

					StringBuilder sb = new StringBuilder();
					for (int z = 0; z < len; z++) {
						if (z != len - 1) {
							sb.append(accountsArray[z] + ",");
						} else {
							sb.append(accountsArray[z]);
						}
					}
					this.putString(LOGIN_ACCOUNTS, sb.toString());

					return sb.toString().split(",");
				}
			}
		}
		return null;
	}

	public String getPrintType() {
		// The profile's print model wins; the local PRINT_TYPE value is used only when there is no
		// profile or the model is empty.
		String printerType = "";
		UserProfile userProfile = getUserProfile();
		if (userProfile != null) {
			printerType = userProfile.getPrintModel();
			if (TextUtils.isEmpty(printerType)) {
				printerType = this.getString(PRINT_TYPE, "");
			}
		} else {
			printerType = this.getString(PRINT_TYPE, "");
		}
		return printerType;
	}

	public String getPrintOrderType() {
		// Same precedence as getPrintType: the profile's ticket template, then the local
		// PRINT_ORDER_TYPE value.
		String orderType = "";
		UserProfile userProfile = getUserProfile();
		if (userProfile != null) {
			orderType = userProfile.getTicketTemplate();
			if (TextUtils.isEmpty(orderType)) {
				orderType = this.getString(PRINT_ORDER_TYPE, "");
			}
		} else {
			orderType = this.getString(PRINT_ORDER_TYPE, "");
		}
		return orderType;
	}

	public String getPrintLoaddingType() {
		// Same precedence: the profile's truck-loading template, then the local
		// PRINT_LOADDING_TYPE value.
		String loaddingType = "";
		UserProfile userProfile = getUserProfile();
		if (userProfile != null) {
			loaddingType = userProfile.getTruckLoadingTemplate();
			if (TextUtils.isEmpty(loaddingType)) {
				loaddingType = this.getString(PRINT_LOADDING_TYPE, "");
			}
		} else {
			loaddingType = this.getString(PRINT_LOADDING_TYPE, "");
		}
		return loaddingType;
	}

	public UserProfile getUserProfile() {
		// Parses the profile with fastjson on every call and returns null when nothing is stored.
		String userJson = this.getString(USER_PROFILE, "");
		return TextUtils.isEmpty(userJson) ? null : JSON.parseObject(userJson, UserProfile.class);
	}

	/**
	 * The profile is stored under one key shared by all users; an empty string means no profile.
	 */
	public void setUserProfile(UserProfile bean) {
		if (bean == null) {
			this.putString(USER_PROFILE, "");
		}
		String json = JSON.toJSONString(bean);
		this.putString(USER_PROFILE, json);
	}

	// 获取短信编号
	public int getSmsIndex() {
		return this.getInt(KEY_SMS_INDEX, 0);
	}

	// 保存短信编号
	public void setSmsIndex(int idx) {
		this.putInt(KEY_SMS_INDEX, idx);
	}

	// 获取是否第一次登录
	public boolean isFirstAccessIn() {
		// Defaults to true until setAccessInDone writes false.
		return this.getBoolean(IS_FIRST_ACCESS_IN, true);
	}

	// 标记已不是第一次登录
	public void setAccessInDone() {
		this.putBoolean(IS_FIRST_ACCESS_IN, false);
	}

}

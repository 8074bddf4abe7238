/*
 * Holds the app-wide settings and shared mutable state used by the networking code. When the class
 * loads, the server host is read from /properties/bank.properties by setting(), and the endpoint
 * URLs are built from it. The session and client fields (SESSID, KeyMd5, AppVersion, appPath,
 * localinfo) are read, and partly written, by HttpClientHelper on every request.
 */
package com.bradeno.mfsp.other.http;

import com.bradeno.mfsp.other.LocalInfo;

/**
 * @Description: 常量类
 */
public class Constants {

	// 环境变量
	public static final String Envorement = "00";
	// 版本号
	public static final String Version_charge = "2.0.0";
	public static final String Version_transfer = "2.0.0";

	public static final String WB_AAA_ID = "YOUR_WEIBO_APP_ID";// 新浪微博 appID
	public static final String mMode = "00";

	/**
	 * Sent as the reqtype form value by HttpClientHelper.paybank and payReqType; for example,
	 * passing REQTYPE_Transfer_Control sends reqtype "513".
	 */
	public static final int REQTYPE_Change = 400;
	public static final int REQTYPE_Transfer_Control = 513;

	// 是否debug
	public static final boolean isDebug = false;
	// 手机相关信息
	public static final String testImsi = "460000000000001";

	public static final int m_time_waiting_sms = 60;

	public static boolean isListenerSensor = true;
	public static boolean isRegister = false;
	/**
	 * An empty string means no session. HttpClientHelper.pay fills it from the first stored
	 * cookie, and post and pay send it as a JSESSIONID cookie header when it is non-empty.
	 */
	public static String SESSID = "";
	/**
	 * A cached key digest: an empty value or the literal text "null" counts as unset, so the next
	 * request recomputes it from appPath and the localinfo token.
	 */
	public static String KeyMd5 = "";
	/**
	 * Added as the clientversion form value to requests that do not already carry one.
	 */
	public static String AppVersion = "";
	public static String RegOpen = "true";
	// 服务器地址
	public static String ClientURL = setting("bank_host", "mobile.service.example");


	/**
	 * A single shared instance; its token is one of the two inputs to the key MD5 computed in
	 * HttpClientHelper.
	 */
	public static final LocalInfo localinfo = new LocalInfo();

	public static String accountNo = "";
	public static String appPath = "";
	public static String Mercode = "6066";

	public static String gesturePassword = "";
	public static boolean isHaveGP = false;

	// 配置接口
	public static final String BASE_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json";

	/**
	 * Static initializers run in textual order, so ClientURL is already resolved here; these URLs
	 * are fixed at class load, and a later change to ClientURL does not reach them.
	 */
	public static final String GET_UPBANK_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/lastversion!queryBankListOfShiKaKaiHu.action";

	public static final String GET_CSBANK_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/lastversion!queryBankListOfZhuanZhang.action";

	public static final String GET_CHARGEBANK_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/lastversion!queryBankListOfchannel.action";

	public static final String GET_REGBANL_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/pubinfocreate!bankserche.action";

	public static final String SAFE_CENTER_URL = "https://" + ClientURL
			+ "/mfspmobilejson/channalbussiness/applybusorderno.action";

	public static final String LOTTERY_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/caipiaotouzhu.action";

	public static final String PhoneCharge_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/cardaliancetrade.action";

	public static final String SendGift_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/giftsendandreceive.action";

	public static final String GET_CSB_Encryption_URL2 = "https://"
			+ ClientURL + "/mfspmobilejson/json/genkey!serchkey.action";
	// 充值获取短信验证码
	public static final String GET_SMS = "https://" + ClientURL
			+ "/mfspmobilejson/channalbussiness/mercsrecharge!sendcscardmoile.action";

	public static final String CHARGE_Conform = "https://" + ClientURL
			+ "/mfspmobilejson/channalbussiness/mercsrecharge!BankCharge.action";

	public static final String GET_CSB_Encryption_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/genkey!serchkeyonly.action";

	public static final String Register_New_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/registerprepare.action";

	public static final String Signed_New_URL = "https://" + ClientURL
			+ "/mfspmobilejson/channalbussiness/signcontract!sendsms.action";

	public static final String Signed_URL = "https://" + ClientURL
			+ "/mfspmobilejson/channalbussiness/signcontract.action";

	// 通讯录 ： 邀请短信接口
	public static final String INVITE_CONTACT_URL = BASE_URL
			+ "/tongxuninfo!sendinviteinfo.action";

	// 优宝商城地址
	public static String YOUBAO_SHOPPING_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/common.action";
	// 账单明细
	public static String BILL_DETAIL_URL = "https://" + ClientURL
			+ "/mfspmobilejson/json/common.action";

	/**
	 * These two hosts are written out in full and do not depend on ClientURL; the image address is
	 * plain http and ends in a slash, so file names are appended to it.
	 */
	public static final String GET_FINANCIAL_TOTAL_ACCOUNT_URL = "https://stats.service.example/count/total-account.action";
	public static final String GET_STATEMENT_ACCOUNT_LIST_IMAGE_URL = "http://static.service.example/images/myorders/";

	/** 设置文件 /properties/bank.properties 中的值（如银行服务器地址 bank_host），没有时用 def */
	private static String setting(String key, String def) {
		// Reads the resource on every call, which happens once per key during class
		// initialization.
		try {
			java.util.Properties p = new java.util.Properties();
			java.io.InputStream in = Constants.class.getResourceAsStream("/properties/bank.properties");
			// If the resource is missing, the Properties stay empty and getProperty falls back to
			// def; for example, with no bank.properties, bank_host resolves to
			// "mobile.service.example".
			if (in != null) {
				p.load(in);
				in.close();
			}
			return p.getProperty(key, def);
		} catch (java.io.IOException e) {
			// A read failure also yields the default, so class loading never fails because of the
			// settings file.
			return def;
		}
	}
}

/*
 * Plain data holder for one customer's session and device details, kept as strings with a getter
 * and setter per field and no validation. Global.bLogined reads its user id through
 * Constants.localinfo to decide whether a user is logged in.
 */
package com.bradeno.mfsp.other;

public class LocalInfo {

	private String imei;// 手机imei号
	private String token;
	private String identitynumber;// 身份证号码
	private  String cusname; // 客户名
	private  String cusmobile; // 客户手机号码
	private  String cusaddress; // 客户地址
	private  String accountstate; // 账户状态
	private  String loginmethod; // 登录方式
	private  String accoutType; // 用户类型
	/**
	 * Stored and returned exactly as set; this class does no hashing or encoding.
	 */
	private  String password; // 密码
	private  String isvalidatecode; // 是否启用验证码登录
	/**
	 * Global.bLogined treats null, an empty string or the text "null" here as logged out.
	 */
	private String userId;
	private String imsi;
	/**
	 * Kept as a string, so any arithmetic on it needs parsing by the caller.
	 */
	private String balance;
	private String redenvelope;
	private String redenvelopestatus;
	/**
	 * Unlike the other fields, counttype and uionkey start as empty strings rather than null, so
	 * their getters return "" before any set.
	 */
	private String counttype = "";
	private String uionkey = "";
	

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	public String getRedEnvelope() {
		return redenvelope;
	}

	public void setRedEnvelope(String redenvelope) {
		this.redenvelope = redenvelope;
	}

	public String getRedEnvelopeStatus() {
		return redenvelopestatus;
	}

	public void setRedEnvelopeStatus(String redenvelopestatus) {
		this.redenvelopestatus = redenvelopestatus;
	}
	
	public String getCusmobile() {
		return cusmobile;
	}

	public void setCusmobile(String cusmobile) {
		this.cusmobile = cusmobile;
	}

	public String getCusname() {
		return cusname;
	}

	public void setCusname(String cusname) {
		this.cusname = cusname;
	}

	public String getIdentitynumber() {
		return identitynumber;
	}

	public void setIdentitynumber(String identitynumber) {
		this.identitynumber = identitynumber;
	}

	public String getCusaddress() {
		return cusaddress;
	}

	public void setCusaddress(String cusaddress) {
		this.cusaddress = cusaddress;
	}

	public String getAccountstate() {
		return accountstate;
	}

	public void setAccountstate(String accountstate) {
		this.accountstate = accountstate;
	}

	public String getLoginmethod() {
		return loginmethod;
	}

	public void setLoginmethod(String loginmethod) {
		this.loginmethod = loginmethod;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccoutType() {
		return accoutType;
	}

	/**
	 * The setter is spelled setaccoutType with a lowercase a, so callers must use that exact name.
	 */
	public void setaccoutType(String accouttype) {
		this.accoutType = accouttype;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIsvalidatecode() {
		return isvalidatecode;
	}

	public void setIsvalidatecode(String isvalidatecode) {
		this.isvalidatecode = isvalidatecode;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCounttype() {
		return counttype;
	}

	public void setCounttype(String counttype) {
		this.counttype = counttype;
	}

	public String getUionkey() {
		return uionkey;
	}

	public void setUionkey(String uionkey) {
		this.uionkey = uionkey;
	}
	
}

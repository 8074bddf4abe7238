/*
 * Groups the library's shared constants into nested holder classes: paging sizes, client
 * identifier types, bank codes and an intent extra name.
 */
package com.branedor.lib.model;

public class ZxrLibConstant {
	/**
	 * WX_APP_ID is not final and starts out empty, so it is meant to be assigned at runtime.
	 */
	public static class Constant {
		/**
		 * 默认为空
		 */
		public static String WX_APP_ID ="";
		/**
		 * 一页记录数
		 */
		public static final long PAGE_COUNT = 30;
		/**
		 * 一页记录数
		 */
		public static final long PAGE_COUNT_200 = 200;
	}
	/**
	 * The values are the strings "0" to "3", so they are compared as text, not as numbers.
	 */
	public static class ClinetType {
		/**
		 * IMEI
		 */
		public static final String IMEI = "0";
		/**
		 * MAC
		 */
		public static final String MAC = "1";
		/**
		 * UUID
		 */
		public static final String UUID = "2";
		/**
		 * 其它
		 */
		public static final String OTHER = "3";
	}

	/**
	 * 支持的银行编码
	 */
	public static class SupportBank {
		public static final String ZHONGGUO_BANK = "BOC";
		public static final String JIANSHE_BANK = "CCB";
		public static final String XINGYE_BANK = "CIB";
		public static final String PUFA_BANK = "SPDB";
		public static final String HUAXIA_BANK = "HXB";
		public static final String NONGYE_BANK = "ABC";
		public static final String GONGSHANG_BANK = "ICBC";
		public static final String BEIJING_BANK = "BCCB";
		public static final String ZHONGXIN_BANK = "ECITIC";
		public static final String YOUZHENG_BANK = "POST";
		public static final String PINGAN_BANK = "PINGAN";
		public static final String SHANGHAI_BANK = "SHB";
		public static final String GUANGDA_BANK = "CEB";
	}

	/**
	 * USER_ID is not final, so it can be reassigned even though it names an extra key.
	 */
	public static class Extra {
        /**
         * 用户id
         */
        public static String USER_ID = "userId";
    }
}

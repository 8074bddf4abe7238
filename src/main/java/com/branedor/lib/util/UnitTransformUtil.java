/*
 * Converts between kilograms and tons, between dp and pixels at the screen density, and between
 * money as a long count of cents and yuan text. Most cent formatters share one pattern: wrap the
 * value in BigDecimal, divide by 100 at a fixed scale and rounding mode, format it with
 * String.format, and often strip trailing zeros and a bare dot through subZeroAndDot. The wrapper
 * variants differ mainly in what they return for a null amount: "0", null or "".
 */
package com.branedor.lib.util;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

public class UnitTransformUtil {

	
	/**
	 * 千克>>吨
	 * 
	 * @return
	 */
	public static Float kg2Tons(String kg) {

		// Null or empty input yields null. Unparseable text is printed and yields 0, since tons
		// keeps its starting value; "1500" gives 1.5.
		if (TextUtils.isEmpty(kg)) {
			return null;
		}

		float tons = 0;
		try {
			tons = Float.parseFloat(kg) / 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return tons;
	}

	public static String tons2Kg(Float tons) {
		if (tons == null) {
			return "";
		}

		// A zero weight maps to an empty string just as null does, so it shows as a blank field;
		// 1.5f gives "1500.0".
		if (tons == 0.0f) {
			return "";
		}

		return String.valueOf(tons * 1000);
	}

	/**
	 * 根据手机的分辨率dp 的单位 转成为像素px
	 */
	public static float dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The int cast truncates, so the +0.5 makes it round half up for positive values. Example:
		// 10dp at density 1.55 gives 15.5 + 0.5 = 16.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率px(像素) 的单位 转成为dpdp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same half-up trick as dip2px: 48px at density 3.0 gives 16 + 0.5, truncated to
		// 16.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 分>>元
	 *
	 * @param total
	 * @return 分800>>8.0
	 */
	public static String cent2unit(Long total) {
		String format = "%.1f";
		String rtv = null;
		if (total == null) {
			rtv = "0";
		} else {
			BigDecimal rtvBigDecimal = new BigDecimal(total);
			// Scale 1 with HALF_UP keeps one decimal, so 805 cents becomes "8.1" and 800 becomes
			// "8.0".
			rtvBigDecimal = rtvBigDecimal.divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP);
			rtv = String.format(format, rtvBigDecimal.doubleValue());
		}
		return rtv;
	}

	/**
	 * 分>>元
	 *
	 * @param total
	 * @return 分800>>8.0
	 */
	public static String cent2UnitMatchNull(Long total) {
		String rtv = null;
		if (total == null) {
			rtv = null;
		} else {
			rtv = cent2unit(total);
		}
		return rtv;
	}

	/**
	 * 分>>元
	 *
	 * @param total
	 * @return 分800>>8
	 */
	public static String cent2UnitClearDot(Long total) {
		String rtv = null;
		if (total == null) {
			rtv = null;
		} else {
			// Whole-yuan amounts take the zero-decimal path, so 800 gives "8"; 850 goes to
			// cent2unit(Long) and gives "8.5".
			if (total % 100 == 0) {
				// ROUND_UNNECESSARY makes BigDecimal throw ArithmeticException whenever rounding
				// would be needed; the % 100 check above makes this division exact.
				rtv = cent2unit(total, 0);
			} else {
				rtv = cent2unit(total);
			}
		}
		return rtv;
	}

	/**
	 * 分>>元
	 *
	 * @param total
	 * @return 分null>>""
	 */
	public static String cent2UnitMatchEmpty(Long total) {
		String rtv = null;
		if (total == null) {
			rtv = "";
		} else {
			rtv = cent2unit(total);
		}
		return rtv;
	}

	/**
	 * 分>>元
	 * 
	 * @param total
	 * @return
	 */
	public static Double cent2unitDouble(Long total) {
		// The Long is unboxed for the constructor, so total must not be null; 1234 gives 12.3.
		BigDecimal rtvBigDecimal = new BigDecimal(total);
		return rtvBigDecimal.divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String cent2unit(Long total, int lenth) {
		return cent2unit(total, lenth, BigDecimal.ROUND_UNNECESSARY);
	}

	/**
	 * 分>>元 按舍入模式取位，去掉0和.
	 *
	 * @param total  金额
	 * @param lenth 小数点后几位
	 * @param round 舍入模式
	 */
	public static String cent2unit(Long total, int lenth, int round) {
		String format = "%." + lenth + "f";
		String rtv = null;
		if (total == null) {
			rtv = "0";
		} else {
			BigDecimal rtvBigDecimal = new BigDecimal(total);
			rtvBigDecimal = rtvBigDecimal.divide(new BigDecimal(100), lenth, round);

			// 12300 cents with lenth 2 formats as "123.00" and is trimmed to "123"; 12345 stays
			// "123.45".
			rtv = subZeroAndDot(String.format(format, rtvBigDecimal.doubleValue()));
		}
		return rtv;
	}

	/**
	 * 四舍五入 不去掉0和.
	 * 
	 * @param total
	 * @param lenth
	 * @return
	 */
	public static String cent2unitNoSubZeroAndDot(Long total, int lenth) {
		String format = "%." + lenth + "f";
		String rtv = null;
		if (total == null) {
			rtv = "0";
		} else {
			BigDecimal rtvBigDecimal = new BigDecimal(total);
			rtvBigDecimal = rtvBigDecimal.divide(new BigDecimal(100), lenth, BigDecimal.ROUND_HALF_UP);
			rtv = String.format(format, rtvBigDecimal.doubleValue());
		}
		return rtv;
	}

	/**
	 * 分>>元
	 *
	 * @param total
	 * @return
	 */
	public static String cent2unitNoFormat(Long total) {
		String format = "%.1f";
		String rtv = null;
		if (total == null) {
			rtv = "0";
		} else {
			BigDecimal rtvBigDecimal = new BigDecimal(total);
			rtvBigDecimal = rtvBigDecimal.divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP);
			rtv = String.format(format, rtvBigDecimal.doubleValue());
		}
		return rtv;
	}

	/**
	 * 分>>元-四舍五入两位
	 *
	 * @param total
	 * @return 分8>>0.08 分88>>0.88 分180>>1.8 分188>>1.88
	 */
	public static String cent2unitPrint(Long total) {
		String rtv = null;
		if (total == null) {
			rtv = "0";
		} else {
			BigDecimal rtvBigDecimal = new BigDecimal(total);
			rtvBigDecimal = rtvBigDecimal.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
			// %s prints the double's toString, so only the digits the rounding left appear: 188
			// gives "1.88", 180 gives "1.8".
			rtv = subZeroAndDot(String.format("%s", rtvBigDecimal.doubleValue()));
		}
		return rtv;
	}

	/**
	 * 分>>万
	 *
	 * @param total
	 * @return
	 */
	public static String cent2Wan(Long total) {
		String format = "%.5f";
		String rtv = null;
		if (total == null) {
			rtv = "0";
		} else {
			BigDecimal rtvBigDecimal = new BigDecimal(total);
			// One wan is 1,000,000 cents: 1234567 gives 1.23457, and 1000000 formats as "1.00000"
			// and trims to "1".
			rtvBigDecimal = rtvBigDecimal.divide(new BigDecimal(1000000), 5, BigDecimal.ROUND_HALF_UP);
			rtv = subZeroAndDot(String.format(format, rtvBigDecimal.doubleValue()));
		}
		return rtv;
	}

	/**
	 * 元>>分
	 * @param total
	 * @return
	 */
	public static long unit2cent(String total) {
		long rtv = 0;
		// ".".endsWith(total) is true only for "" and ".", so a lone dot is treated as empty and
		// maps to 0.
		if (TextUtils.isEmpty(total) || "".equals(total.trim()) || ".".endsWith(total)) {
			rtv = 0;
		} else {
			BigDecimal rtvBigDecimal = new BigDecimal(total);
			rtvBigDecimal = rtvBigDecimal.multiply(new BigDecimal(100));
			// longValue drops any fraction of a cent, so "1.005" gives 100; text BigDecimal cannot
			// parse throws NumberFormatException.
			rtv = rtvBigDecimal.longValue();
		}
		return rtv;
	}

	/**
	 * 元>>分
	 * @param total
	 * @return
	 */
	public static Long unit2centNull(String total) {
		Long rtv = null;
		// There is no trim check here, so a whitespace-only string reaches unit2cent and comes
		// back as 0, not null.
		if (TextUtils.isEmpty(total) || ".".endsWith(total)) {
			rtv = null;
		} else {
			rtv = unit2cent(total);
		}
		return rtv;
	}

	/**
	 * 元>>分
	 * 
	 * @param total
	 * @return
	 */
	public static Long unit2centNoZero(String total) {
		Long rtv = null;
		if (TextUtils.isEmpty(total) || "".equals(total.trim()) || ".".endsWith(total)) {
			rtv = null;
		} else {
			rtv = unit2cent(total);
		}
		return rtv;
	}

	/**
	 * 当小数点之后有零的时候，将零去掉
	 * @param s
	 * @return
	 */
	private static String subZeroAndDot(String s) {
		if (s.indexOf(".") > 0) { // 当小数点之后有零的时候，将零去除
			// Strings without a dot, such as "800", skip this block. The reluctant quantifier must
			// still reach the end anchor, so every trailing zero goes: "8.50" becomes "8.5", and
			// "8.00" becomes "8." and then "8".
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

}

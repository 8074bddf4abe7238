package backend;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN for the freight-line backend's SMS verify codes (part of the backend stand-in, see Backend).
 *
 * Backend hands it each call first; it answers VerifyCodeService and checks the code of
 * UserService.modifyPasswordByVerifyCode, and leaves the rest (NONE) to Backend's generic verbs:
 * - send(phone, type): makes a new 6-digit code for that phone and purpose and "sends the SMS": the text goes
 *   to the phone's inbox, the JVM-wide system property "backend.sms.PHONE" (read it with {@link #smsTo});
 * - sendVerifyCode(operaterId, phone, vericode): sends the given code (no purpose);
 * - verify(phone, verifyCode, type): true only for the last code sent to that phone for that purpose;
 * - modifyPasswordByVerifyCode(phone, verifyCode, newPassword): fails (VERIFY_CODE_ERROR) unless the code is the
 *   last one sent for UserFindPassword; then Backend sets the new password.
 */
public class VerifyCodes {

	/** Answer of a call that VerifyCodes leaves to Backend. */
	public static final Object NONE = new Object();

	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	/** The last SMS code the stand-in sent to the phone, or null (what the user reads on his phone). */
	public static String smsTo(String phone) {
		return System.getProperty("backend.sms." + phone);
	}

	static synchronized Object invoke(String service, String method, JSONArray args) {
		if (service.endsWith(".VerifyCodeService")) {
			if (method.equals("send")) {
				return send(args.getString(0), args.getString(1), String.format("%06d", random.nextInt(1000000)));
			}
			if (method.equals("sendVerifyCode")) {
				return send(args.getString(1), "", args.getString(2));
			}
			if (method.equals("verify")) {
				return right(args.getString(0), args.getString(1), args.getString(2));
			}
		}
		if (service.endsWith(".UserService") && method.equals("modifyPasswordByVerifyCode")
				&& !right(args.getString(0), args.getString(1), "UserFindPassword")) {
			throw new Backend.Failure("VERIFY_CODE_ERROR", "验证码错误");
		}
		return NONE;
	}

	private static Object send(String phone, String type, String code) {
		codes.put(phone + "|" + type, code);
		System.setProperty("backend.sms." + phone, code);
		return null;
	}

	private static boolean right(String phone, String code, String type) {
		String sent = codes.get(phone + "|" + (type == null ? "" : type));
		return sent != null && sent.equals(code);
	}
}

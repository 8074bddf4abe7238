package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN for the bank's mobile-payment ("mfsp", 掌钱) server that the com.bradeno.mfsp.other screens call (a
 * payment service: can't be had). Start it with {@code bank.Bank.start();}: it listens on 127.0.0.1 at the port of
 * bank_host in /properties/bank.properties, over HTTPS with client certificates, with the key and certificate of
 * the app's assets/client.p12 (the app trusts that certificate as the bank's, the bank the app's).
 * Requests are form posts; answers are JSON with rescode ("00" ok) and resdesc:
 * - the bank lists (lastversion!queryBankListOf...): the banks it serves (BANKS);
 * - registerprepare (mothod sendsms / cusinfocheck) and signcontract!sendsms / signcontract: an SMS code "sent" to the
 *   phone (system property "bank.sms.PHONE"), checked when the customer's data comes (register: the DES-encrypted
 *   pagepara; sign: opens the e-account of that phone, answers its uid);
 * - applybusorderno (a card charge): an order for the UnionPay client (which never pays here);
 * - merchanttransfar (reqtype 513): a merchant order by its pay serial (action query: amount, payee, the payer's
 *   balance; action pay: pays it from the e-account when the balance covers it), merchanttransfar!counttobank: a
 *   transfer from the e-account to a bank card (the balance must cover it). Orders come from {@link #order},
 *   which the freight backend stand-in calls when it prepares a 掌钱 payment. E-accounts start with balance 0:
 *   the only way in is a charge, which the UnionPay stand-in never pays.
 */
public class Bank {

	private static final String[][] BANKS = { { "0103", "中国农业银行" }, { "0104", "中国银行" }, { "0308", "招商银行" },
			{ "0302", "中信银行" }, { "0309", "兴业银行" }, { "0310", "浦发银行" }, { "0307", "平安银行" } };
	private static final String PASSWORD = "YOUR_KEYSTORE_PASSWORD";
	/** The DES key of the register data (the app's string register_key_pro). */
	private static final String REGISTER_KEY = "regkey01";

	private static HttpsServer server;
	private static final Random random = new Random();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			Properties p = new Properties();
			InputStream in = Bank.class.getResourceAsStream("/properties/bank.properties");
			p.load(in);
			in.close();
			String host = p.getProperty("bank_host");
			int port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream key = new FileInputStream("src/main/assets/client.p12");
			keys.load(key, PASSWORD.toCharArray());
			key.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD.toCharArray());
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(null, null);
			trusted.setCertificateEntry("app", keys.getCertificate("bank"));
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl) {
				@Override
				public void configure(HttpsParameters params) {
					params.setNeedClientAuth(true);
				}
			});
			s.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) {
					serve(exchange);
				}
			});
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			server = s;
		} catch (BindException e) {
			// another class loader of this JVM started it already
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The freight backend asks for a 掌钱 pay serial: an order of that amount (cents) to the payee. */
	public static synchronized String order(long amount, String payee, String payerPhone) {
		String serial = "GP" + System.currentTimeMillis() + random.nextInt(1000);
		JSONObject order = new JSONObject();
		put(order, "amount", amount);
		put(order, "payee", payee);
		put(order, "payer", payerPhone);
		orders.put(serial, order);
		return serial;
	}

	/** The last SMS code the stand-in sent to the phone (what the user reads on his phone). */
	public static String smsTo(String phone) {
		return System.getProperty("bank.sms." + phone);
	}

	private static void serve(HttpExchange exchange) {
		String answer;
		try {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : backend.Backend.read(exchange).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").trim(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String path = exchange.getRequestURI().getPath();
			answer = answer(path.substring(path.lastIndexOf('/') + 1), form).toString();
		} catch (Exception e) {
			answer = "{\"rescode\":\"99\",\"resdesc\":\"系统繁忙\"}";
		}
		backend.Backend.reply(exchange, answer);
	}

	private static synchronized JSONObject answer(String action, Map<String, String> form) throws Exception {
		if (action.startsWith("lastversion!queryBankListOf")) {
			JSONArray list = new JSONArray();
			for (String[] b : BANKS) {
				JSONObject bank = new JSONObject();
				bank.put("bankid", b[0]).put("bankname", b[1]).put("qinsuanbankcode", b[0]).put("remark", "").put("ishot", "0");
				list.put(bank);
			}
			return ok("").put(action.endsWith("Ofchannel.action") ? "banklistchannelList" : "banklist", list);
		}
		if (action.equals("registerprepare.action") && "sendsms".equals(form.get("mothod"))) {
			return send(form.get("mobile"));
		}
		if (action.equals("registerprepare.action") && "cusinfocheck".equals(form.get("mothod"))) {
			JSONObject data = new JSONObject(des(form.get("pagepara"), REGISTER_KEY));
			if (!right(data.optString("regmobile"), data.optString("shortmess"))) {
				return fail("01", "短信验证码错误");
			}
			return ok("资料已通过").put("resultorderid", "RG" + System.currentTimeMillis());
		}
		if (action.equals("signcontract!sendsms.action")) {
			return send(form.get("cusmobile"));
		}
		if (action.equals("signcontract.action")) {
			String phone = form.get("cusmobile");
			if (!right(phone, form.get("signmessage"))) {
				return fail("01", "短信验证码错误");
			}
			JSONObject account = accounts.get(phone);
			if (account == null) {
				account = new JSONObject().put("uid", "U" + phone).put("name", form.get("cusname")).put("balance", 0L);
				accounts.put(phone, account);
			}
			return ok("签约成功").put("uid", account.getString("uid"));
		}
		if (action.equals("applybusorderno.action")) {
			return ok("").put("unionpayorderid", "UP" + System.currentTimeMillis());
		}
		if (action.equals("merchanttransfar.action")) {
			JSONObject order = orders.get(form.get("gpserno"));
			if (order == null) {
				return fail("01", "订单不存在");
			}
			JSONObject payer = order.optString("payer").length() > 0 ? accounts.get(order.optString("payer")) : null;
			long balance = payer == null ? 0 : payer.getLong("balance");
			long amount = order.getLong("amount");
			if ("pay".equals(form.get("action"))) {
				if (payer == null) {
					return fail("02", "您还未开通掌钱账户");
				}
				if (balance < amount) {
					return fail("03", "掌钱账户余额不足");
				}
				payer.put("balance", balance - amount);
				return ok("支付成功");
			}
			return ok("").put("openmobile_from", payer == null ? "" : payer.getString("uid")).put("openmobile_to", "MERCHANT")
					.put("trans_to_username", order.optString("payee")).put("transfer_money", amount).put("balance", balance);
		}
		if (action.equals("merchanttransfar!counttobank.action")) {
			JSONObject transfer = new JSONObject(form.get("pageString"));
			JSONObject payer = null;
			for (JSONObject a : accounts.values()) {
				if (a.getString("uid").equals(transfer.optString("openmobile_from"))) {
					payer = a;
				}
			}
			if (payer == null) {
				return fail("02", "您还未开通掌钱账户");
			}
			long amount = Long.parseLong(transfer.optString("transfer_money", "0"));
			if (amount <= 0 || payer.getLong("balance") < amount) {
				return fail("03", "掌钱账户余额不足");
			}
			payer.put("balance", payer.getLong("balance") - amount);
			return ok("转账已受理");
		}
		return fail("98", "不支持的交易");
	}

	private static JSONObject send(String phone) throws Exception {
		if (phone == null || phone.trim().length() != 11) {
			return fail("10", "手机号码不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone.trim(), code);
		System.setProperty("bank.sms." + phone.trim(), code);
		return ok("短信已发送");
	}

	private static boolean right(String phone, String code) {
		return phone != null && code != null && code.equals(codes.get(phone.trim()));
	}

	private static String des(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8"))),
				new IvParameterSpec(new byte[8]));
		return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(text)), "utf-8");
	}

	private static JSONObject ok(String desc) throws Exception {
		return new JSONObject().put("rescode", "00").put("resdesc", desc);
	}

	private static JSONObject fail(String code, String desc) throws Exception {
		return new JSONObject().put("rescode", code).put("resdesc", desc);
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

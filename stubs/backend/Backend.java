package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.beans.Introspector;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the freight-line backend (the real server can't be had).
 *
 * Start it with {@code backend.Backend.start();} (returns the URL). The call is idempotent: it binds
 * 127.0.0.1 at the port of {@code remote_url} in /properties/system.properties once per JVM; a second
 * start (e.g. from another Robolectric class loader) finds the port taken and reuses the server already
 * listening there, so what it holds survives from test class to test class.
 *
 * It speaks the openx JSON protocol of com.garvolio.openx.client.impl.HttpConnectorFactory: a POSTed
 * RpcRequest {clazz, method, args, header, uuid} is answered with
 * {"body":...,"code":"0000","isEncrypt":"0","message":"","userToken":...} (body first, no whitespace),
 * a failure with code "1000" and message "KEY:text". Any service interface is served by reflection
 * (parameter names from -parameters). Each call goes first to Accounts (a user's company, site, role and
 * certification), Finance (waybill fees), Waybill (waybill forms, settings), VerifyCodes (SMS codes), MainDesk
 * (trade board, friends, card claims, user profile), Wallet (cash
 * account, pay password, bank cards, recharge/withdraw, pay types, cash pay, shop cart/orders), CargoDesk (cargo market: publish, grab, withdraw,
 * cancel, followed routes, my orders, transfer inbox), CustomerDesk (customers: list, detail, totals from the
 * waybills, edit, merge, classes, analysis, SMS to one customer) and ChatDesk (chat follows, chat groups, red
 * packets); the rest is
 * answered after the verb the method name starts with:
 * - add/insert/create/save/register/publish/submit/commit/set: stores each model argument under its type,
 *   gives it an id, fills its unset properties from arguments of the same name; returns the id, or the
 *   stored object as the return type; register refuses a phone already stored; a value sent alone
 *   (saveDefaultFreight(companyId, defaultFreight)) is kept for the other arguments and answered by the String query
 *   of its name (queryDefaultFreight(companyId));
 * - upload: keeps the file and answers its address on this server (GET /files/<id>.<ext> serves it);
 * - modify/update/edit: merges a model argument into the stored one with its id (nested models too: a field not
 *   sent stays as stored); without one, sets newX arguments as X on the records the other arguments name, if oldX
 *   matches (modifyPassword);
 * - delete/remove: removes the model argument, or the record that an "id"/"xxxId" argument names, or, given a
 *   password, the records the other arguments name once the password matches (deleteSelfAcount);
 * - login: finds the stored record whose properties match the login's (phone, ...) and that holds a password (a
 *   registered user, or a sub-account's sign-in that MainDesk keeps), checks the password, answers it as the return
 *   type with a fresh userToken, a UserDetail joined by Accounts (yes/no properties not stored answer false);
 * - anything else is a query on the return type's element type: records of that type, filtered on the
 *   arguments (and a condition model's properties) named like its properties ("xxxId" also matches the id
 *   of type Xxx...; userId and companyId also match the user whose call stored the record, and his company), a
 *   record without the property is dropped (no type's records are answered as another's); Lists, pages (records, totalCount, sliced by
 *   pageNo/pageIndex and pageSize), one object, count* numbers, is/check/has booleans (any stored record
 *   matching), a String only where one was kept (else null, which the protocol carries as an empty body).
 *   Nothing is canned: every answer comes from what was sent before.
 */
public class Backend {

	private static String url;

	private static final Map<String, List<JSONObject>> store = new LinkedHashMap<String, List<JSONObject>>();
	private static final AtomicLong ids = new AtomicLong();
	/** The mark of the user whose call (its userId) stored a record. */
	private static final String OWNER = "backendOwner";
	/** Values sent alone (not in a model), by their name and the arguments naming their owner. */
	private static final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public static synchronized String start() {
		if (url == null) {
			url = listen("remote_url", "backend", exchange -> {
				if (exchange.getRequestURI().getPath().startsWith("/files/")) {
					file(exchange);
				} else {
					serve(exchange);
				}
			});
		}
		return url;
	}

	/**
	 * Listens on 127.0.0.1 at the port of that URL of /properties/system.properties, with daemon threads of that name,
	 * and answers the URL. A port already taken is the server an earlier class loader of this JVM started: it is reused.
	 */
	public static String listen(String setting, String name, HttpHandler handler) {
		try {
			Properties p = new Properties();
			InputStream in = Backend.class.getResourceAsStream("/properties/system.properties");
			p.load(in);
			in.close();
			URL u = new URL(p.getProperty(setting).trim());
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", u.getPort()), 0);
				server.createContext("/", handler);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, name);
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread, so that its dispatcher thread is one too and never holds the JVM
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (BindException e) {
				// already listening: started by an earlier class loader of this JVM
			}
			return u.toString();
		} catch (Exception e) {
			throw new IllegalStateException(name + " stand-in can't start", e);
		}
	}

	/** The request's body as text. */
	public static String read(HttpExchange exchange) throws java.io.IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), "UTF-8");
	}

	/** Sends the JSON reply. */
	public static void reply(HttpExchange exchange, String json) {
		try {
			byte[] out = json.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			exchange.close();
		}
	}

	private static void serve(HttpExchange exchange) {
		String reply;
		try {
			JSONObject request = JSON.parseObject(read(exchange));
			String[] token = new String[1];
			Object body;
			synchronized (store) {
				body = invoke(request, token);
			}
			reply = "{\"body\":" + bodyText(body) + ",\"code\":\"0000\",\"isEncrypt\":\"0\",\"message\":\"\""
					+ (token[0] == null ? "" : ",\"userToken\":\"" + token[0] + "\"") + "}";
		} catch (Failure f) {
			reply = failure(f.getMessage());
		} catch (Throwable t) {
			reply = failure("SYSTEMEXCEPTION:" + t);
		}
		reply(exchange, reply);
	}

	/** GET /files/<id>.<ext>: the content of the file uploaded with that id. */
	private static void file(HttpExchange exchange) {
		try {
			byte[] content = null;
			String id = exchange.getRequestURI().getPath().replaceAll(".*/(\\d+)(\\.\\w*)?$", "$1");
			synchronized (store) {
				JSONObject upload = id.matches("\\d+") ? find("UploadImage", Long.valueOf(id)) : null;
				content = upload == null ? null : upload.getBytes("content");
			}
			exchange.sendResponseHeaders(content == null ? 404 : 200, content == null ? -1 : content.length);
			if (content != null) {
				OutputStream os = exchange.getResponseBody();
				os.write(content);
				os.close();
			}
		} catch (Exception e) {
			// the client went away
		}
		exchange.close();
	}

	private static String failure(String keyAndMessage) {
		return "{\"body\":\"\",\"code\":\"1000\",\"isEncrypt\":\"0\",\"message\":" + JSON.toJSONString(keyAndMessage) + "}";
	}

	/** The client cuts the body out as text up to the first ,"code": keep "code" first in every object. */
	private static String bodyText(Object body) {
		if (body == null) {
			return "\"\"";
		}
		return JSON.toJSONString(codeFirst(body));
	}

	private static Object codeFirst(Object o) {
		if (o instanceof Map) {
			JSONObject ordered = new JSONObject(true);
			Map<?, ?> map = (Map<?, ?>) o;
			if (map.containsKey("code")) {
				ordered.put("code", map.get("code"));
			}
			for (Map.Entry<?, ?> e : map.entrySet()) {
				ordered.put(String.valueOf(e.getKey()), codeFirst(e.getValue()));
			}
			return ordered;
		}
		if (o instanceof Collection) {
			JSONArray list = new JSONArray();
			for (Object item : (Collection<?>) o) {
				list.add(codeFirst(item));
			}
			return list;
		}
		return o;
	}

	static class Failure extends RuntimeException {
		Failure(String key, String message) {
			super(key + ":" + message);
		}
	}

	// ---- the service call ----

	static Object invoke(JSONObject request, String[] token) throws Exception {
		Class<?> service = Class.forName(request.getString("clazz"), true, Backend.class.getClassLoader());
		String name = request.getString("method");
		JSONArray args = request.getJSONArray("args");
		Object account = Accounts.invoke(service, name, args, store, ids);
		if (account != Accounts.NONE) {
			return account;
		}
		Object finance = Finance.invoke(service, name, args, store, ids);
		if (finance != Finance.NONE) {
			return finance;
		}
		Object waybill = Waybill.invoke(service, name, args, store, ids);
		if (waybill != Waybill.NONE) {
			return waybill;
		}
		Object verified = VerifyCodes.invoke(request.getString("clazz"), name, args);
		if (verified != VerifyCodes.NONE) {
			return verified;
		}
		Object desk = MainDesk.invoke(service, name, args, store, ids);
		if (desk != MainDesk.NONE) {
			return desk;
		}
		Object wallet = Wallet.invoke(service, name, args, store, ids);
		if (wallet != Wallet.NONE) {
			return wallet;
		}
		Object cargo = CargoDesk.invoke(service, name, args, store, ids);
		if (cargo != CargoDesk.NONE) {
			return cargo;
		}
		Object customer = CustomerDesk.invoke(service, name, args, store, ids);
		if (customer != CustomerDesk.NONE) {
			return customer;
		}
		Object chat = ChatDesk.invoke(service, name, args, store, ids);
		if (chat != ChatDesk.NONE) {
			return chat;
		}
		int count = args == null ? 0 : args.size();
		Method method = null;
		for (Method m : service.getMethods()) {
			if (m.getName().equals(name) && (method == null || m.getParameterTypes().length == count)) {
				method = m;
			}
		}
		if (method == null) {
			throw new Failure("SYSTEMEXCEPTION", "没有此接口 " + name);
		}
		Map<String, Object> scalars = new LinkedHashMap<String, Object>();
		List<Object[]> models = new ArrayList<Object[]>(); // {type name, JSONObject, Class}
		java.lang.reflect.Parameter[] params = method.getParameters();
		for (int i = 0; i < params.length && i < count; i++) {
			Object arg = args.get(i);
			Class<?> element = elementClass(params[i].getParameterizedType());
			if (arg instanceof JSONObject && !simple(element)) {
				models.add(new Object[] { element.getSimpleName(), arg, element });
			} else if (arg instanceof JSONArray && !simple(element)) {
				for (Object item : (JSONArray) arg) {
					if (item instanceof JSONObject) {
						models.add(new Object[] { element.getSimpleName(), item, element });
					}
				}
			} else if (arg != null && !(arg instanceof JSONArray) && !Date.class.isAssignableFrom(params[i].getType())) {
				scalars.put(params[i].getName(), arg);
			}
		}
		String first = params.length > 0 ? params[0].getName() : "";
		Type returns = method.getGenericReturnType();
		String verb = name.replaceAll("[A-Z].*", "");
		if (verb.equals("login")) {
			return login(models, returns, token);
		}
		if (verb.equals("upload") && !models.isEmpty()) {
			// the file is kept and answered by its address on this server
			JSONObject file = (JSONObject) models.get(0)[1];
			file.put("id", ids.incrementAndGet());
			list((String) models.get(0)[0]).add(file);
			return "http://127.0.0.1:" + new URL(url).getPort() + "/files/" + file.get("id")
					+ (file.get("fileExt") == null ? "" : "." + file.get("fileExt"));
		}
		if (verb.matches("add|insert|create|save|register|publish|submit|commit|set")) {
			if (models.isEmpty()) {
				keep(name.substring(verb.length()), scalars);
			}
			return add(verb, models, scalars, returns);
		}
		if (verb.matches("modify|update|edit")) {
			if (models.isEmpty()) {
				modifyValues(scalars);
			}
			for (Object[] model : models) {
				JSONObject stored = find((String) model[0], ((JSONObject) model[1]).get("id"));
				if (stored != null) {
					merge(stored, (JSONObject) model[1]);
				}
			}
			return answerId(models, returns);
		}
		if (verb.matches("delete|remove")) {
			if (scalars.containsKey("password")) {
				Map<String, Object> who = new LinkedHashMap<String, Object>(scalars);
				Object password = who.remove("password");
				for (Object[] r : holders(who, "password", password)) {
					list((String) r[0]).remove(r[1]);
				}
			}
			for (Object[] model : models) {
				list((String) model[0]).remove(find((String) model[0], ((JSONObject) model[1]).get("id")));
			}
			for (Map.Entry<String, Object> e : scalars.entrySet()) {
				if (!e.getKey().equals(first) && e.getKey().matches("id|\\w+Id")) {
					for (String type : store.keySet()) {
						if (idOf(type, e.getKey())) {
							list(type).remove(find(type, e.getValue()));
						}
					}
				}
			}
			return answerId(models, returns);
		}
		return query(name, models, scalars, returns);
	}

	private static Object add(String verb, List<Object[]> models, Map<String, Object> scalars, Type returns) {
		for (Object[] model : models) {
			JSONObject record = (JSONObject) model[1];
			if (verb.equals("register")) {
				for (JSONObject r : list((String) model[0])) {
					if (same(r.get("phone"), record.get("phone"))) {
						throw new Failure("USER_EXISTS", "该手机号已注册");
					}
				}
			}
			Map<String, String> props = properties((Class<?>) model[2]);
			for (Map.Entry<String, Object> e : scalars.entrySet()) {
				String prop = props.get(e.getKey().toLowerCase());
				if (prop != null && unset(record.get(prop))) {
					record.put(prop, e.getValue());
				}
			}
			if (scalars.get("userId") != null && !record.containsKey(OWNER)) {
				record.put(OWNER, scalars.get("userId"));
			}
			JSONObject stored = find((String) model[0], record.get("id"));
			if (stored != null) {
				stored.putAll(record); // saving a stored one again changes it
			} else {
				if (unset(record.get("id"))) {
					record.put("id", ids.incrementAndGet());
				}
				list((String) model[0]).add(record);
				if (verb.equals("register")) {
					Accounts.registered(record, store, ids);
				}
			}
		}
		return answerId(models, returns);
	}

	/** saveDefaultFreight(companyId, defaultFreight): a value sent alone, kept with the arguments that name its owner. */
	private static void keep(String noun, Map<String, Object> scalars) {
		for (Map.Entry<String, Object> e : scalars.entrySet()) {
			if (e.getKey().equalsIgnoreCase(noun)) {
				Map<String, Object> owner = new LinkedHashMap<String, Object>(scalars);
				owner.remove(e.getKey());
				values.put(noun.toLowerCase() + owner, e.getValue());
			}
		}
	}

	/** queryDefaultFreight(companyId): the value kept for those arguments; null where none was sent. */
	private static String kept(String noun, Map<String, Object> scalars) {
		Object value = values.get(noun.toLowerCase() + scalars);
		return value == null ? null : value.toString();
	}

	/** Puts what was sent into the stored record; a nested model is merged the same way, so a field not sent stays as stored. */
	static void merge(JSONObject stored, JSONObject sent) {
		for (Map.Entry<String, Object> e : sent.entrySet()) {
			Object was = stored.get(e.getKey());
			if (was instanceof JSONObject && e.getValue() instanceof JSONObject) {
				merge((JSONObject) was, (JSONObject) e.getValue());
			} else {
				stored.put(e.getKey(), e.getValue());
			}
		}
	}

	/** A number answers the id of the first model; a model type answers that model as the type. */
	private static Object answerId(List<Object[]> models, Type returns) {
		Class<?> raw = rawClass(returns);
		if (models.isEmpty() || raw == void.class || raw == Void.class) {
			return null;
		}
		JSONObject record = (JSONObject) models.get(0)[1];
		if (raw == boolean.class || raw == Boolean.class) {
			return true;
		}
		if (simple(raw)) {
			return Number.class.isAssignableFrom(raw) || raw.isPrimitive() ? record.get("id") : null;
		}
		return as(record, raw);
	}

	/** modifyPassword(userId, oldPassword, newPassword): the records the other arguments name get newX as X, if oldX is X. */
	private static void modifyValues(Map<String, Object> scalars) {
		Map<String, Object> who = new LinkedHashMap<String, Object>();
		Map<String, Object> news = new LinkedHashMap<String, Object>();
		Map<String, Object> olds = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : scalars.entrySet()) {
			String k = e.getKey();
			Map<String, Object> to = k.matches("new[A-Z]\\w*") ? news : k.matches("old[A-Z]\\w*") ? olds : who;
			to.put(to == who ? k : k.substring(3, 4).toLowerCase() + k.substring(4), e.getValue());
		}
		for (Map.Entry<String, Object> n : news.entrySet()) {
			for (Object[] r : holders(who, n.getKey(), olds.get(n.getKey()))) {
				((JSONObject) r[1]).put(n.getKey(), n.getValue());
			}
		}
	}

	/**
	 * The stored records that the arguments name and that hold the property; with an expected value given, one that
	 * differs fails (USER_PASSWORD_ERROR for a password); none fails with USER_NOT_EXIST.
	 */
	private static List<Object[]> holders(Map<String, Object> who, String property, Object expected) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (String type : store.keySet()) {
			for (JSONObject r : list(type)) {
				if (value(r, property) != null && matches(type, r, who, true)) {
					if (expected != null && !same(value(r, property), expected)) {
						throw property.equals("password") ? new Failure("USER_PASSWORD_ERROR", "密码错误")
								: new Failure("VALUE_ERROR", "原值不符");
					}
					found.add(new Object[] { type, r });
				}
			}
		}
		if (found.isEmpty()) {
			throw new Failure("USER_NOT_EXIST", "用户不存在");
		}
		return found;
	}

	private static Object login(List<Object[]> models, Type returns, String[] token) {
		if (models.isEmpty()) {
			throw new Failure("USER_NOT_EXIST", "用户不存在");
		}
		JSONObject login = (JSONObject) models.get(0)[1];
		for (List<JSONObject> records : store.values()) {
			for (JSONObject r : records) {
				boolean match = false;
				boolean mismatch = false;
				for (Map.Entry<String, Object> e : login.entrySet()) {
					if (!e.getKey().toLowerCase().contains("password") && !(e.getValue() instanceof JSON) && value(r, e.getKey()) != null) {
						match = true;
						mismatch |= !same(value(r, e.getKey()), e.getValue());
					}
				}
				if (match && !mismatch && r.get("password") != null) {
					if (!same(r.get("password"), login.get("password"))) {
						throw new Failure("USER_PASSWORD_ERROR", "密码错误");
					}
					token[0] = UUID.randomUUID().toString().replace("-", "");
					Object user = as(r, rawClass(returns));
					if (rawClass(returns).getSimpleName().equals("UserDetail")) {
						Accounts.join((JSONObject) user, r);
					}
					return flagged(user, rawClass(returns));
				}
			}
		}
		throw new Failure("USER_NOT_EXIST", "用户不存在");
	}

	private static Object query(String name, List<Object[]> models, Map<String, Object> scalars, Type returns) {
		Class<?> raw = rawClass(returns);
		if (raw == void.class || raw == Void.class) {
			return null;
		}
		Map<String, Object> filters = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : scalars.entrySet()) {
			if (!unset(e.getValue())) {
				filters.put(e.getKey(), e.getValue());
			}
		}
		for (Object[] model : models) {
			for (Map.Entry<String, Object> e : ((JSONObject) model[1]).entrySet()) {
				if (!(e.getValue() instanceof JSON) && !unset(e.getValue())) {
					filters.put(e.getKey(), e.getValue());
				}
			}
		}
		if (raw == boolean.class || raw == Boolean.class) {
			for (String type : store.keySet()) {
				for (JSONObject r : list(type)) {
					if (matches(type, r, filters, true)) {
						return true;
					}
				}
			}
			return false;
		}
		Class<?> element = elementClass(returns);
		if (simple(element)) {
			if (name.startsWith("count") && Number.class.isAssignableFrom(box(raw))) {
				long n = 0;
				for (String type : store.keySet()) {
					for (JSONObject r : list(type)) {
						n += matches(type, r, filters, true) ? 1 : 0;
					}
				}
				return n;
			}
			return raw == String.class ? kept(name.replaceAll("^[a-z]+", ""), scalars) : null;
		}
		String type = element.getSimpleName();
		Map<String, String> props = properties(element);
		Map<String, Object> own = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : filters.entrySet()) {
			if (props.containsKey(e.getKey().toLowerCase()) || idOf(type, e.getKey())) {
				own.put(e.getKey(), e.getValue());
			}
		}
		List<Object> found = new ArrayList<Object>();
		for (String kind : kinds(type, element)) {
			for (JSONObject r : list(kind)) {
				if (matches(type, r, own, false)) {
					found.add(as(r, element));
				}
			}
		}
		if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
			return found;
		}
		String records = properties(raw).containsKey("records") ? "records" : properties(raw).get("recordlist");
		if (records != null) {
			JSONObject page = new JSONObject(true);
			page.put("totalCount", found.size());
			long no = number(scalars, "pageNo", "pageIndex", "page");
			long size = number(scalars, "pageSize", "size");
			if (size > 0) {
				int from = (int) Math.min(found.size(), (Math.max(no, 1) - 1) * size);
				found = found.subList(from, (int) Math.min(found.size(), from + size));
			}
			page.put(records, found);
			return page;
		}
		return found.isEmpty() ? null : found.get(0);
	}

	// ---- records ----

	static List<JSONObject> list(String type) {
		List<JSONObject> records = store.get(type);
		if (records == null) {
			records = new ArrayList<JSONObject>();
			store.put(type, records);
		}
		return records;
	}

	/**
	 * The type's own records; with none stored, the detail of a record (TicketDetail) answers the records (Ticket), and
	 * a person's view (User, UserDetail: a type with a phone) the registered users. No other type's records are
	 * answered as this type.
	 */
	private static List<String> kinds(String type, Class<?> element) {
		List<String> kinds = new ArrayList<String>();
		if (!list(type).isEmpty()) {
			kinds.add(type);
		} else if (type.endsWith("Detail") && store.containsKey(type.substring(0, type.length() - "Detail".length()))) {
			kinds.add(type.substring(0, type.length() - "Detail".length()));
		} else if (type.startsWith("User") && properties(element).containsKey("phone")) {
			kinds.add("UserRegister");
		}
		return kinds;
	}

	static JSONObject find(String type, Object id) {
		for (JSONObject r : list(type)) {
			if (id != null && same(r.get("id"), id)) {
				return r;
			}
		}
		return null;
	}

	/** "xxxId" names the id of a type whose name starts with Xxx (userId: UserDetail), unless the type has that property. */
	private static boolean idOf(String type, String param) {
		return param.endsWith("Id") && param.length() > 2
				&& type.toLowerCase().startsWith(param.substring(0, param.length() - 2).toLowerCase());
	}

	private static boolean matches(String type, JSONObject r, Map<String, Object> filters, boolean strict) {
		boolean any = false;
		for (Map.Entry<String, Object> e : filters.entrySet()) {
			Object value = value(r, e.getKey());
			if (value == null && idOf(type, e.getKey())) {
				value = r.get("id");
			}
			if (value == null && !strict) {
				value = owned(r, e.getKey());
			}
			if (!unset(value)) {
				any = true;
				if (!same(value, e.getValue())) {
					return false;
				}
			} else if (!strict) {
				return false; // a record without the filtered property is not the one asked for
			}
		}
		return any || !strict;
	}

	/** userId / companyId of a record that lacks them: the user whose call stored it (a desk's xxxOwner mark), his company. */
	private static Object owned(JSONObject r, String name) {
		if (!name.matches("userId|companyId")) {
			return null;
		}
		for (Map.Entry<String, Object> e : r.entrySet()) {
			if (e.getKey().endsWith("Owner") && e.getValue() != null) {
				return name.equals("userId") ? e.getValue() : Accounts.companyOf(e.getValue(), store);
			}
		}
		return null;
	}

	static JSONObject page(List<JSONObject> found, Object pageNo, Object pageSize) {
		JSONObject page = new JSONObject();
		page.put("totalCount", found.size());
		long no = pageNo instanceof Number ? ((Number) pageNo).longValue() : 1;
		long size = pageSize instanceof Number ? ((Number) pageSize).longValue() : 0;
		if (size > 0) {
			int from = (int) Math.min(found.size(), (Math.max(no, 1) - 1) * size);
			found = found.subList(from, (int) Math.min(found.size(), from + size));
		}
		page.put("records", found);
		return page;
	}

	/** The type under which the user with that id is stored. */
	static String user(Object id) {
		for (Map.Entry<String, List<JSONObject>> e : store.entrySet()) {
			for (JSONObject r : e.getValue()) {
				if (r.get("password") != null && same(r.get("id"), id)) {
					return e.getKey();
				}
			}
		}
		return "";
	}


	/** The record's property of that name, whatever its case. */
	private static Object value(JSONObject r, String name) {
		for (Map.Entry<String, Object> e : r.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return null;
	}

	/** null, "", 0 and false stand for a value not given. */
	private static boolean unset(Object v) {
		return v == null || "".equals(v) || Boolean.FALSE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 0;
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && text(a).equals(text(b));
	}

	private static String text(Object o) {
		return o instanceof Number ? new BigDecimal(o.toString()).stripTrailingZeros().toPlainString() : o.toString();
	}

	private static long number(Map<String, Object> scalars, String... names) {
		for (String n : names) {
			if (scalars.get(n) instanceof Number) {
				return ((Number) scalars.get(n)).longValue();
			}
		}
		return 0;
	}

	/** A signed-in user as the server sends him: each yes/no property not stored (isTest, isMember, ...) is false. */
	private static Object flagged(Object user, Class<?> type) {
		if (user instanceof JSONObject) {
			for (Method m : type.getMethods()) {
				String p = m.getName().startsWith("get") && m.getParameterTypes().length == 0 && m.getReturnType() == Boolean.class ? Introspector.decapitalize(m.getName().substring(3)) : null;
				if (p != null && ((JSONObject) user).get(p) == null) {
					((JSONObject) user).put(p, false);
				}
			}
		}
		return user;
	}

	/** The record as the given type: only that type's properties are answered. */
	static Object as(JSONObject record, Class<?> type) {
		if (type == null || type == Object.class || simple(type)) {
			return record;
		}
		return JSON.toJSON(JSON.toJavaObject(record, type));
	}

	// ---- types ----

	private static Class<?> rawClass(Type t) {
		if (t instanceof Class) {
			return (Class<?>) t;
		}
		if (t instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) t).getRawType();
		}
		return Object.class;
	}

	/** The model class a type carries: T of List<T>, Paginator<T>, T[], or the class itself. */
	private static Class<?> elementClass(Type t) {
		if (t instanceof ParameterizedType) {
			Type[] a = ((ParameterizedType) t).getActualTypeArguments();
			return a.length > 0 ? rawClass(a[0]) : Object.class;
		}
		Class<?> c = rawClass(t);
		return c.isArray() ? c.getComponentType() : c;
	}

	private static boolean simple(Class<?> c) {
		return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
				|| c == Character.class || Date.class.isAssignableFrom(c) || c.isEnum() || c == Void.class
				|| c == Object.class;
	}

	private static Class<?> box(Class<?> c) {
		return c == long.class ? Long.class : c == int.class ? Integer.class : c;
	}

	/** The type's property names, by their lower case. */
	private static Map<String, String> properties(Class<?> c) {
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (Method m : c.getMethods()) {
			String n = m.getName();
			if (m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers()) && !n.equals("getClass")
					&& (n.startsWith("get") && n.length() > 3 || n.startsWith("is") && n.length() > 2)) {
				String p = n.substring(n.startsWith("get") ? 3 : 2);
				names.put(p.toLowerCase(), Character.toLowerCase(p.charAt(0)) + p.substring(1));
			}
		}
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (java.lang.reflect.Field f : k.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					names.put(f.getName().toLowerCase(), f.getName());
				}
			}
		}
		return names;
	}
}

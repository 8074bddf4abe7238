package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.same;

/**
 * STAND-IN for the freight-line backend's accounts (part of the backend stand-in, see Backend): what a user sends at
 * registration, certification and company data, joined to him where the app reads it.
 *
 * Backend hands it each call first; it answers these and leaves the rest (NONE) to the desks after it:
 * - registration (UserService.register, stored by Backend) gives the user his profile (UserProfile with his userId),
 *   as the app reads one after login (UserProfileService.queryById, answered by MainDesk), and his company: a
 *   LogisticsCompany whose id is his own user id (the stand-in's companies are their boss's id), with its registrant
 *   (his name and phone), no name yet, not certified (isTest) and no member;
 * - certification and company data (LogisticsCompanyService.verifyCompany / modifyCompany(userId, company)): the
 *   sender's company (made as registration makes it where he has none) keeps the name, boss name, id card number and
 *   introduction sent. The operator certifies it
 *   (OssLogisticsCompanyService.identifyLogisticsCompany merges what he sends, e.g. isTest false) and makes it a
 *   member (upgradeLogisticsCompany); queryLogisticsCompanyById answers it;
 * - routes: the user's routes are those setRouteList(userId, routes) sent (each call replaces them), then those of the
 *   route prices he sent (modifyRoutePrice, kept by CustomerDesk); queryRouteList answers them, queryRoutePriceList
 *   the same routes as RoutePrice, each with the price he sent for it;
 * - queryVerifyDatum(userId): his company, sites (those he inserted) and routes, each step finished once it holds
 *   something; queryById(userId, companyId): that company's LogisticsCompanyDetail (company, boss, sites); a claimed
 *   company card (see MainDesk) answers its company's sites, routes (as RoutePrice) and introduction (card);
 * - the user as the app reads him (login, UserService.queryMyDetail) and the operator finds him
 *   (OssUserService.queryUserDetailByPhone / queryUserDetialById): his company id and name, his role (1, the boss,
 *   for the user who made the company; a sub-account, whose sign-in MainDesk keeps with his boss's company: the roles
 *   of his ChildUser), his site (the one switchWorkSite chose, else the first he inserted; a sub-account's among the
 *   sites of his ChildUser), isTest unless the operator certified his company, isMember once he made it a member;
 *   queryPermissionSiteList answers his sites (the sites to switch to).
 */
public class Accounts {

	/** Answer of a call that Accounts leaves to the others. */
	public static final Object NONE = new Object();

	/** Waybill's mark of the user who inserted a site. */
	private static final String SITE_OWNER = "waybillOwner";

	private static final String ROUTE_OWNER = "companyRouteOwner";

	/** CustomerDesk's mark of the user who sent a route price. */
	private static final String PRICE_OWNER = "customerOwner";

	private static Map<String, List<JSONObject>> store;
	private static AtomicLong ids;

	static synchronized Object invoke(Class<?> service, String name, JSONArray args, Map<String, List<JSONObject>> store,
			AtomicLong ids) {
		Accounts.store = store;
		Accounts.ids = ids;
		String api = service.getSimpleName();
		Object caller = args == null || args.isEmpty() ? null : args.get(0);
		if (api.equals("LogisticsCompanyService")) {
			if (name.matches("verifyCompany|modifyCompany")) {
				company(caller, args.getJSONObject(1));
				return null;
			}
			if (name.equals("queryVerifyDatum")) {
				return datum(caller);
			}
			if (name.equals("queryById")) {
				return detail(args.get(1));
			}
			if (name.equals("setRouteList")) {
				for (Iterator<JSONObject> i = list("Route").iterator(); i.hasNext();) {
					if (same(caller, i.next().get(ROUTE_OWNER))) {
						i.remove();
					}
				}
				for (Object o : args.getJSONArray(1) == null ? new JSONArray() : args.getJSONArray(1)) {
					JSONObject route = (JSONObject) o;
					route.put("id", ids.incrementAndGet());
					route.put(ROUTE_OWNER, caller);
					list("Route").add(route);
				}
				return null;
			}
			if (name.equals("queryRouteList")) {
				return routes(caller);
			}
			if (name.equals("queryRoutePriceList")) {
				return prices(caller);
			}
			if (name.equals("queryPermissionSiteList") && user(caller) != null) {
				return sitesOf(user(caller));
			}
		}
		if (api.equals("UserService") && name.equals("queryMyDetail")) {
			JSONObject user = user(caller);
			return user == null ? null : join(new JSONObject(), user);
		}
		if (api.equals("UserService") && name.equals("switchWorkSite")) {
			JSONObject user = user(caller);
			if (user != null) {
				user.put("workSiteId", args.get(1));
			}
			return null;
		}
		if (api.equals("OssUserService") && name.matches("queryUserDetailByPhone|queryUserDetialById")) {
			for (Map.Entry<String, List<JSONObject>> e : store.entrySet()) {
				for (JSONObject u : e.getKey().startsWith("User") ? e.getValue() : new ArrayList<JSONObject>()) {
					if (u.get("password") != null && same(u.get(name.endsWith("Phone") ? "phone" : "id"), caller)) {
						return join(new JSONObject(), u);
					}
				}
			}
			return null;
		}
		if (api.equals("OssLogisticsCompanyService") && name.matches("identifyLogisticsCompany|upgradeLogisticsCompany")) {
			JSONObject sent = name.startsWith("identify") ? args.getJSONObject(0) : null;
			JSONObject company = find("LogisticsCompany", sent != null ? sent.get("id") : args.get(0));
			if (company == null) {
				throw new Backend.Failure("COMPANY_NOT_EXIST", "物流公司不存在");
			}
			if (sent != null) {
				company.putAll(sent);
			} else {
				company.put("isMember", true);
				company.put("memberEndDate", args.get(1));
			}
			return null;
		}
		if (api.equals("OssLogisticsCompanyService") && name.equals("queryLogisticsCompanyById")) {
			return company(find("LogisticsCompany", args.get(0)));
		}
		return NONE;
	}

	/** Registration stored the user: he gets his profile and his company (no name yet, not certified). */
	static void registered(JSONObject user, Map<String, List<JSONObject>> store, AtomicLong ids) {
		Accounts.store = store;
		JSONObject profile = new JSONObject();
		profile.put("id", ids.incrementAndGet());
		profile.put("userId", user.get("id"));
		list("UserProfile").add(profile);
		madeBy(user);
	}

	/** The signed-in user (his answer as a UserDetail) with his company, role, site and certification. */
	static JSONObject join(JSONObject detail, JSONObject user) {
		for (String p : new String[] { "id", "name", "phone", "avatarUrl", "useruuid" }) {
			if (user.get(p) != null) {
				detail.put(p, user.get(p));
			}
		}
		JSONObject company = find("LogisticsCompany", user.get("companyId"));
		JSONObject child = child(user);
		if (company != null) {
			detail.put("companyId", company.get("id"));
			detail.put("companyName", company.get("name"));
			if (same(company.get("id"), user.get("id"))) {
				JSONArray roles = new JSONArray();
				roles.add(1L);
				detail.put("roleId", roles);
			} else if (child != null) {
				detail.put("roleId", child.get("roleId"));
			}
		}
		List<JSONObject> sites = sitesOf(user);
		JSONObject site = sites.isEmpty() ? null : sites.get(0);
		for (JSONObject s : sites) {
			if (same(s.get("id"), user.get("workSiteId"))) {
				site = s;
			}
		}
		if (site != null) {
			detail.put("site", site);
			detail.put("siteId", site.get("id"));
		}
		detail.put("isTest", company == null || !Boolean.FALSE.equals(company.get("isTest")));
		detail.put("isMember", company != null && Boolean.TRUE.equals(company.get("isMember")));
		return detail;
	}

	/**
	 * The company of a user: the one he made (a registered user, his own id, as the stand-in's companies are) or belongs
	 * to (a sub-account: his boss's), else his own id.
	 */
	static Object companyOf(Object userId, Map<String, List<JSONObject>> store) {
		Accounts.store = store;
		JSONObject user = user(userId);
		return user != null && user.get("companyId") != null ? user.get("companyId") : userId;
	}

	/** verifyCompany / modifyCompany: the sender's company, made by the first of them, keeps what was sent. */
	private static void company(Object userId, JSONObject sent) {
		JSONObject user = user(userId);
		if (user == null) {
			throw new Backend.Failure("USER_NOT_EXIST", "用户不存在");
		}
		JSONObject company = find("LogisticsCompany", user.get("companyId"));
		if (company == null) {
			company = madeBy(user);
		}
		for (Map.Entry<String, Object> e : (sent == null ? new JSONObject() : sent).entrySet()) {
			if (e.getValue() != null && !"".equals(e.getValue()) && !e.getKey().equals("id")) {
				company.put(e.getKey(), e.getValue());
			}
		}
	}

	/** The user's own company, made with him as its registrant, not certified (isTest) and no member. */
	private static JSONObject madeBy(JSONObject user) {
		JSONObject company = new JSONObject();
		company.put("id", user.get("id"));
		company.put("registrant", user.get("name"));
		company.put("registrantPhone", user.get("phone"));
		company.put("isTest", true);
		company.put("isMember", false);
		list("LogisticsCompany").add(company);
		user.put("companyId", company.get("id"));
		return company;
	}

	private static JSONObject datum(Object userId) {
		JSONObject user = user(userId);
		if (user == null) {
			return null;
		}
		JSONObject company = company(find("LogisticsCompany", user.get("companyId")));
		List<JSONObject> sites = sites(userId);
		List<JSONObject> routes = routes(userId);
		JSONObject datum = new JSONObject();
		datum.put("logisticsCompany", company);
		datum.put("siteList", sites);
		datum.put("routeList", routes);
		datum.put("baseInfoIsFinish", company != null && company.get("name") != null);
		datum.put("siteListIsFinish", !sites.isEmpty());
		datum.put("routeListIsFinish", !routes.isEmpty());
		return datum;
	}

	private static JSONObject detail(Object companyId) {
		JSONObject stored = find("LogisticsCompany", companyId);
		if (stored == null) {
			return null;
		}
		JSONObject detail = new JSONObject();
		detail.put("logisticCompany", company(stored));
		detail.put("bossName", stored.get("bossName") != null ? stored.get("bossName") : stored.get("registrant"));
		detail.put("bossPhone", stored.get("registrantPhone"));
		detail.put("idCardNumber", stored.get("idCardNumber"));
		detail.put("introduce", stored.get("introduce"));
		detail.put("siteList", sites(stored.get("id")));
		return detail;
	}

	/** The company as a LogisticsCompany (without what only its detail holds). */
	private static JSONObject company(JSONObject stored) {
		if (stored == null) {
			return null;
		}
		JSONObject company = stored.clone();
		company.remove("bossName");
		company.remove("idCardNumber");
		company.remove("introduce");
		company.remove("memberEndDate");
		return company;
	}

	/** The sites of the user: those he inserted, or a sub-account's, those of his ChildUser. */
	private static List<JSONObject> sitesOf(JSONObject user) {
		JSONObject child = child(user);
		if (child == null) {
			return sites(user.get("id"));
		}
		List<JSONObject> sites = new ArrayList<JSONObject>();
		JSONArray siteIds = child.getJSONArray("siteId");
		for (int i = 0; siteIds != null && i < siteIds.size(); i++) {
			JSONObject s = find("Site", siteIds.get(i));
			if (s != null) {
				s = s.clone();
				s.remove(SITE_OWNER);
				sites.add(s);
			}
		}
		return sites;
	}

	/** The sites the user inserted, in order (a company's, those its boss inserted). */
	static List<JSONObject> sites(Object userId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject site : list("Site")) {
			if (same(userId, site.get(SITE_OWNER))) {
				JSONObject s = site.clone();
				s.remove(SITE_OWNER);
				found.add(s);
			}
		}
		return found;
	}

	/** His routes: those setRouteList sent, then those of the prices modifyRoutePrice sent (kept by CustomerDesk). */
	private static List<JSONObject> routes(Object userId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject price : prices(userId)) {
			found.add(price.getJSONObject("route"));
		}
		return found;
	}

	/**
	 * His routes as RoutePrice: each route setRouteList sent, with the price modifyRoutePrice sent for it, then each price
	 * modifyRoutePrice sent of another route.
	 */
	private static List<JSONObject> prices(Object userId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject route : list("Route")) {
			if (same(userId, route.get(ROUTE_OWNER))) {
				JSONObject r = route.clone();
				r.remove(ROUTE_OWNER);
				JSONObject price = new JSONObject();
				price.put("route", r);
				found.add(price);
			}
		}
		for (JSONObject price : list("RoutePrice")) {
			JSONObject route = price.getJSONObject("route");
			int known = -1;
			for (int i = 0; route != null && i < found.size(); i++) {
				JSONObject f = found.get(i).getJSONObject("route");
				known = same(route.get("fromCode"), f.get("fromCode")) && same(route.get("toCode"), f.get("toCode")) ? i : known;
			}
			if (same(userId, price.get(PRICE_OWNER)) && route != null) {
				JSONObject p = price.clone();
				p.remove(PRICE_OWNER);
				if (known < 0) {
					found.add(p);
				} else {
					p.put("route", found.get(known).get("route"));
					found.set(known, p);
				}
			}
		}
		return found;
	}

	/** The company card of a company (BluePageService.queryById of a claimed card): its sites, routes and introduction. */
	static void card(JSONObject detail, Object companyId, Map<String, List<JSONObject>> store) {
		Accounts.store = store;
		JSONObject company = find("LogisticsCompany", companyId);
		if (company != null) {
			detail.put("siteList", sites(company.get("id")));
			detail.put("routeList", prices(company.get("id")));
			detail.put("introduction", company.get("introduce"));
		}
	}

	/** The ChildUser (kept by MainDesk) of a sub-account, a user whose company is not his own; else none. */
	private static JSONObject child(JSONObject user) {
		for (JSONObject child : same(user.get("companyId"), user.get("id")) ? new ArrayList<JSONObject>() : list("ChildUser")) {
			if (child.getJSONObject("user") != null && same(user.get("id"), child.getJSONObject("user").get("id"))) {
				return child;
			}
		}
		return null;
	}

	/** The registered user of that id (a stored User* record with a phone and a password). */
	private static JSONObject user(Object id) {
		for (Map.Entry<String, List<JSONObject>> e : store.entrySet()) {
			if (e.getKey().startsWith("User")) {
				for (JSONObject u : e.getValue()) {
					if (same(u.get("id"), id) && u.get("phone") != null && u.get("password") != null) {
						return u;
					}
				}
			}
		}
		return null;
	}
}

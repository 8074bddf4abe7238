package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.same;

/**
 * STAND-IN for the freight-line backend's wallet, payment service and shop desk (part of the backend stand-in,
 * see Backend); amounts are in cents.
 *
 * Backend hands it each call first; it answers these and leaves the rest (NONE) to Backend's generic verbs:
 * - AccountService: a user's cash account (balance; frozen: the deposits his cargo orders hold, see CargoDesk), its
 *   pay password (set and changed with the SMS code getSmsCode sends to the user's phone), real-name certification (realnameapply: a complete application
 *   is passed at once, status "2"), bank cards (bindcard sends an SMS code to the card's phone, bindcardOk with
 *   that code binds it, unbindcard), recharge orders (rechargeStep), withdrawals (withdrawcash: pay password,
 *   bound card and balance checked; the balance goes down and a WithdrawStatus "1" (bank processing) is kept),
 *   the history (searchHistoryByCondition, queryHistoryStatisticsByCondition: one row per day, with totals) and
 *   the withdrawal list (selectTicketByUserId);
 * - ShopPayService: the pay types it supports (those of PayType), the banks it can bind (BANKS), a card
 *   recharge (funds, then sendBindPayBalSms / validateBindPayBalSms: the SMS code sent to the card's phone
 *   credits the order's amount), cash payment of a shop order with the pay password (cashAccountPay: the
 *   balance must cover it; ChatDesk pays red packets by the same rules and credits each share to its opener), and
 *   the third-party order data (preparePay, weixinPay): those channels
 *   (WeChat, Alipay, UnionPay stand-ins) never pay, so nothing is credited for them; for pay type 11 (the bank's
 *   e-account, 掌钱) the pay serial is the bank stand-in's (bank.Bank.order);
 * - ShopProductService.queryProduct (products the admin added through OssShopProductService, by category),
 *   ShopCartService (a user's cart, one line per product), ShopOrderService (orders made from products or the
 *   cart, listed by status, counted, deleted; a cash payment marks one PaySucceed);
 * - DictService.queryByType(userId, type): the DictValues the admin stored with that dictTypeName, of no other type
 *   (RechargeStep: key an amount one may recharge, value the bonus credited with it; InviteTemplate: the invite texts;
 *   TradeCategory: the trade categories; ...);
 * - MyTruckService (part menu's vehicles): queryTruckByCondition lists the caller's trucks (keys: plate or driver),
 *   queryById answers the MyTruckDetail of that truck id (Waybill stores both on addTruck), modifyTruck changes
 *   both, deleteTruck drops both;
 * - SiteAccountService (site wallets): siteAccountSetUp(userId, account) sets up the account of the Site its siteId
 *   names (else the first argument's; its boss is the user whose insertSite stored the Site; its money is the cash
 *   account of its accountUserId, a fresh id unless given), and sent again with its siteAccountId changes it (leader,
 *   open); checkSiteAccountUserType answers Boss for the boss of a company that has sites (Accounts.sites: those he
 *   inserted), set up or not, else PresideUser / GrantUser / OrdinaryUser; querySiteAccountForBoss the boss's
 *   accounts, then each of his sites not set up yet as a closed account (its siteId and siteName, isEnable false,
 *   balance 0, no siteAccountId: its settings screen sets it up), queryMySiteInfo those he is boss or leader of; queryAccountHistoryStatistics the account's day rows (a day is audited when all its lines
 *   are); querySiteAccountDetailByCondition its lines (a grantee's: those he handled), auditSiteAccountDetail marks
 *   lines audited, getSiteAccountHandlerUser who handled them; getUserListForGrantUser the sub-users of its site
 *   (UserService.addChildUser); siteAccountGrant / querySiteAccountGrantInfo(ByUserId) / updateSiteAccountGrant /
 *   deleteSiteAccountGrant keep the grants. AccountService.rechargeCash(userId, siteId, amount, siteAccountId) moves
 *   his cash into the site account, rechargeSite makes a recharge order (paid by no stand-in), applySiteWithdraw
 *   (pay password, his bound card, the site balance) takes it out;
 * An SMS code is "sent" like VerifyCodes does it: the text goes to the system property "backend.sms.PHONE".
 */
public class Wallet {

	/** Answer of a call that Wallet leaves to Backend. */
	public static final Object NONE = new Object();

	/** The banks the payment service can bind: code and name. */
	private static final String[][] BANKS = { { "ABC", "中国农业银行" }, { "BOC", "中国银行" }, { "CMB", "招商银行" },
			{ "CITIC", "中信银行" }, { "CIB", "兴业银行" }, { "SPDB", "浦发银行" }, { "PAB", "平安银行" } };

	private static final Random random = new Random();
	private static final Map<String, String> codes = new LinkedHashMap<String, String>();
	private static Map<String, List<JSONObject>> store;
	private static AtomicLong ids;

	static synchronized Object invoke(Class<?> service, String name, JSONArray args, Map<String, List<JSONObject>> store,
			AtomicLong ids) {
		Wallet.store = store;
		Wallet.ids = ids;
		String api = service.getSimpleName();
		Object user = args != null && args.size() > 0 ? args.get(0) : null;
		if (api.equals("AccountService")) {
			return account(name, args, user);
		}
		if (api.equals("ShopPayService")) {
			return pay(name, args, user);
		}
		if (api.equals("ShopOrderService") || api.equals("ShopCartService") || api.equals("ShopProductService") && name.equals("queryProduct")) {
			return shop(api, name, args, user);
		}
		if (api.equals("DictService") && name.equals("queryByType")) {
			List<JSONObject> steps = new ArrayList<JSONObject>();
			for (JSONObject v : list("DictValue")) {
				if (args.getString(1).equals(v.getString("dictTypeName"))) {
					steps.add(v);
				}
			}
			return steps;
		}
		if (api.equals("MyTruckService")) {
			return truck(name, args);
		}
		if (api.equals("SiteAccountService")) {
			return site(name, args, user);
		}
		return NONE;
	}

	// ---- the site (customer) accounts: siteAccountSetUp(userId, account) keeps a SiteAccountForBoss; the boss is the
	// owner of that Site (the user whose insertSite stored it), the money is the cash account of its accountUserId ----

	private static Object site(String name, JSONArray args, Object user) {
		if (name.equals("siteAccountSetUp")) {
			JSONObject sent = args.getJSONObject(1);
			JSONObject stored = siteAccount(sent.get("siteAccountId"));
			if (stored != null) { // the settings of a site account set up before
				sent.remove("balance");
				stored.putAll(sent);
				return null;
			}
			JSONObject site = find("Site", sent.get("siteId") != null ? sent.get("siteId") : args.get(0));
			if (site == null) {
				throw new Backend.Failure("SITE_NOT_EXIST", "网点不存在");
			}
			sent.put("siteId", site.get("id"));
			sent.put("bossUserId", site.get("waybillOwner"));
			if (sent.getString("siteName") == null) {
				sent.put("siteName", site.getString("name"));
			}
			sent.put("siteAccountId", ids.incrementAndGet());
			if (sent.get("accountUserId") == null) {
				sent.put("accountUserId", ids.incrementAndGet()); // the site account's own cash account
			}
			list("SiteAccountForBoss").add(sent);
			return null;
		}
		if (name.equals("checkSiteAccountUserType")) {
			if (!Accounts.sites(user).isEmpty()) { // the boss of a company that has sites, set up as accounts or not
				return "Boss";
			}
			String type = "OrdinaryUser";
			for (JSONObject site : list("SiteAccountForBoss")) {
				if (same(site.get("bossUserId"), user)) {
					return "Boss";
				}
				type = same(site.get("presideUserId"), user) ? "PresideUser" : type;
			}
			return type.equals("OrdinaryUser") && grantOf(user) != null ? "GrantUser" : type;
		}
		if (name.equals("querySiteAccountForBoss") || name.equals("queryMySiteInfo")) {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject site : list("SiteAccountForBoss")) {
				if (same(site.get("bossUserId"), user) || name.equals("queryMySiteInfo") && same(site.get("presideUserId"), user)) {
					site.put("balance", accountOf(site.get("accountUserId")).getLongValue("balance"));
					mine.add(site);
				}
			}
			for (JSONObject site : name.equals("querySiteAccountForBoss") ? Accounts.sites(user) : new ArrayList<JSONObject>()) {
				if (siteAccountOf(site.get("id")) == null) { // not set up yet: a closed account, its settings set it up
					JSONObject closed = new JSONObject();
					closed.put("siteId", site.get("id"));
					closed.put("siteName", site.getString("name"));
					closed.put("isEnable", false);
					closed.put("balance", 0L);
					mine.add(closed);
				}
			}
			return mine;
		}
		if (name.equals("queryAccountHistoryStatistics")) {
			JSONObject period = new JSONObject();
			period.put("startTime", args.get(2));
			period.put("endTime", args.get(3));
			return statistics(history(args.get(1), period), args.getLongValue(4), args.getLongValue(5));
		}
		if (name.equals("querySiteAccountDetailByCondition")) { // (operator, condition, pageNo, pageSize)
			JSONObject condition = args.getJSONObject(1);
			JSONObject grant = grantOf(user);
			if (condition.get("siteAccountUserId") == null && grant != null) { // a grantee: what he handled of his account
				condition.put("siteAccountUserId", siteAccount(grant.get("siteAccountId")).get("accountUserId"));
				condition.put("handlerId", user);
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject h : history(condition.get("siteAccountUserId"), condition)) {
				if (condition.get("handlerId") == null || same(h.get("handlerId"), condition.get("handlerId"))) {
					found.add(h);
				}
			}
			JSONObject result = statistics(found, 0, 0);
			JSONObject page = page(found, "recordList", args.getLongValue(2), args.getLongValue(3));
			page.put("total", result.get("total"));
			return page;
		}
		if (name.equals("auditSiteAccountDetail")) {
			JSONArray audited = args.getJSONArray(1);
			for (JSONObject h : list("WalletHistory")) {
				for (int i = 0; audited != null && h.get("siteAccountDetailId") != null && i < audited.size(); i++) {
					if (same(h.get("siteAccountDetailId"), audited.get(i))) {
						h.put("isCheck", true);
					}
				}
			}
			return null;
		}
		if (name.equals("getSiteAccountHandlerUser")) { // who handled the account's money
			JSONObject site = siteAccount(args.get(1));
			Map<String, JSONObject> handlers = new LinkedHashMap<String, JSONObject>();
			for (JSONObject h : site == null ? new ArrayList<JSONObject>() : history(site.get("accountUserId"), null)) {
				JSONObject u = new JSONObject();
				u.put("id", h.get("handlerId"));
				u.put("name", h.getString("handlerName"));
				handlers.put(String.valueOf(h.get("handlerId")), u);
			}
			return new ArrayList<JSONObject>(handlers.values());
		}
		if (name.equals("getUserListForGrantUser")) { // the sub-users of the account's site (UserService.addChildUser)
			JSONObject account = siteAccount(args.get(1));
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject child : account == null ? new ArrayList<JSONObject>() : list("ChildUser")) {
				JSONArray sites = child.getJSONArray("siteId");
				for (int i = 0; sites != null && child.getJSONObject("user") != null && i < sites.size(); i++) {
					if (same(sites.get(i), account.get("siteId"))) {
						users.add(child.getJSONObject("user"));
						break;
					}
				}
			}
			return users;
		}
		if (name.equals("siteAccountGrant")) {
			JSONObject grant = args.getJSONObject(1);
			if (siteAccount(grant.get("siteAccountId")) == null) {
				throw new Backend.Failure("SITE_ACCOUNT_NOT_EXIST", "网点账户不存在");
			}
			grant.put("siteAccountGrantId", ids.incrementAndGet());
			list("SiteAccountGrant").add(grant);
			return null;
		}
		if (name.equals("querySiteAccountGrantInfo")) {
			List<JSONObject> grants = new ArrayList<JSONObject>();
			for (JSONObject g : list("SiteAccountGrant")) {
				if (same(g.get("siteAccountId"), args.get(1))) {
					grants.add(g);
				}
			}
			return grants;
		}
		if (name.equals("querySiteAccountGrantInfoByUserId")) {
			return grantOf(user);
		}
		if (name.equals("updateSiteAccountGrant") || name.equals("deleteSiteAccountGrant")) {
			boolean update = name.equals("updateSiteAccountGrant");
			Object id = update ? args.getJSONObject(1).get("siteAccountGrantId") : args.get(1);
			for (JSONObject g : new ArrayList<JSONObject>(list("SiteAccountGrant"))) {
				if (same(g.get("siteAccountGrantId"), id)) {
					if (update) {
						g.putAll(args.getJSONObject(1));
					} else {
						list("SiteAccountGrant").remove(g);
					}
					return null;
				}
			}
			throw new Backend.Failure("GRANT_NOT_EXIST", "授权不存在");
		}
		return NONE;
	}

	/** A move of the site account's money, by that operator: its history line waits for the boss's audit. */
	private static void siteMove(JSONObject site, Object operator, long amount, String subject, String description) {
		move(site.get("accountUserId"), accountOf(site.get("accountUserId")), amount, subject, description);
		List<JSONObject> all = list("WalletHistory");
		JSONObject h = all.get(all.size() - 1);
		h.put("siteAccountDetailId", ids.incrementAndGet());
		h.put("handlerId", operator);
		h.put("handlerName", nameOf(operator));
		h.put("isCheck", false);
	}

	private static JSONObject siteAccount(Object siteAccountId) {
		for (JSONObject site : list("SiteAccountForBoss")) {
			if (same(site.get("siteAccountId"), siteAccountId)) {
				return site;
			}
		}
		return null;
	}

	/** The account a site was set up as, or null. */
	private static JSONObject siteAccountOf(Object siteId) {
		for (JSONObject account : list("SiteAccountForBoss")) {
			if (same(account.get("siteId"), siteId)) {
				return account;
			}
		}
		return null;
	}

	private static JSONObject grantOf(Object user) {
		for (JSONObject g : list("SiteAccountGrant")) {
			if (same(g.get("grantUserId"), user)) {
				return g;
			}
		}
		return null;
	}

	// ---- the vehicles (车辆管理): a truck added is a MyTruck of the lists and a MyTruckDetail of the same id ----

	private static Object truck(String name, JSONArray args) {
		if (name.equals("queryTruckByCondition")) {
			// his own trucks (Waybill marks the adder), those whose plate or driver holds the search keys; both callers
			// (ZxrApiUtil, ShowCarFragment) send the page size before the page number
			String keys = args.getJSONObject(1) == null ? null : args.getJSONObject(1).getString("keys");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject t : list("MyTruck")) {
				JSONObject driver = t.getJSONObject("lastMyDriver");
				String text = t.getString("plateNumber") + " " + (driver == null ? "" : driver.getString("name"));
				if (same(t.get("waybillOwner"), args.get(0)) && (keys == null || keys.isEmpty() || text.contains(keys))) {
					found.add(t);
				}
			}
			return page(found, "records", args.getLongValue(3), args.getLongValue(2));
		}
		Object id = name.equals("modifyTruck") ? args.getJSONObject(1).getJSONObject("myTruck").get("id") : args.get(1);
		JSONObject detail = null;
		for (JSONObject d : list("MyTruckDetail")) {
			if (same(d.get("id"), id)) {
				detail = d;
			}
		}
		if (name.equals("queryById")) {
			return detail;
		}
		if (name.equals("modifyTruck") && detail != null) {
			JSONObject truck = args.getJSONObject(1).getJSONObject("myTruck");
			for (JSONObject t : list("MyTruck")) {
				if (same(t.get("id"), id)) {
					t.putAll(truck);
					truck = t;
				}
			}
			detail.putAll(args.getJSONObject(1));
			detail.put("id", id);
			detail.put("myTruck", truck);
			return null;
		}
		if (name.equals("deleteTruck")) {
			for (JSONObject t : new ArrayList<JSONObject>(list("MyTruck"))) {
				if (same(t.get("id"), id)) {
					list("MyTruck").remove(t);
				}
			}
			list("MyTruckDetail").remove(detail);
			return null;
		}
		return NONE;
	}

	// ---- the cash account ----

	private static Object account(String name, JSONArray args, Object user) {
		JSONObject account = accountOf(user);
		if (name.equals("queryByUserId")) {
			JSONObject a = new JSONObject();
			a.put("balance", account.getLongValue("balance"));
			a.put("freezeBalance", CargoDesk.held(store, user));
			a.put("allowWithdrawBalance", account.getLongValue("balance") - a.getLongValue("freezeBalance"));
			return a;
		}
		if (name.equals("isSetPayPassword") || name.equals("hasPayPassword")) {
			return account.getString("payPassword") != null;
		}
		if (name.equals("getSmsCode")) {
			send(phoneOf(user), "PayPassword");
			return true;
		}
		if (name.equals("setPayPassword")) {
			checkCode(phoneOf(user), "PayPassword", args.getString(2));
			account.put("payPassword", args.getString(1));
			return true;
		}
		if (name.equals("modifyPayPassword")) {
			checkCode(phoneOf(user), "PayPassword", args.getString(3));
			checkPassword(account, args.getString(1));
			account.put("payPassword", args.getString(2));
			return true;
		}
		if (name.equals("validatePayPassword")) {
			checkPassword(account, args.getString(1));
			return "true";
		}
		if (name.equals("realnameapply")) {
			JSONObject apply = args.getJSONObject(1);
			JSONObject info = new JSONObject();
			info.put("name", apply.getString("name"));
			info.put("idCardNum", apply.getString("idCardNum"));
			boolean complete = notEmpty(apply.getString("name")) && notEmpty(apply.getString("idCardFontUrl"))
					&& notEmpty(apply.getString("idCardBackUrl")) && apply.getString("idCardNum") != null
					&& apply.getString("idCardNum").length() == 18;
			info.put("perAuthStatus", complete ? "2" : "3");
			account.put("realname", info);
			return null;
		}
		if (name.equals("realnameinfo")) {
			return account.getJSONObject("realname");
		}
		if (name.equals("queryBindcardList")) {
			List<JSONObject> cards = new ArrayList<JSONObject>();
			for (JSONObject card : list("WalletCard")) {
				if (same(card.get("userId"), user) && card.getBooleanValue("bound")) {
					cards.add(card.getJSONObject("info"));
				}
			}
			return cards;
		}
		if (name.equals("bindcard")) {
			JSONObject info = args.getJSONObject(1);
			String id = String.valueOf(ids.incrementAndGet());
			info.put("id", id);
			JSONObject card = new JSONObject();
			card.put("userId", user);
			card.put("info", info);
			list("WalletCard").add(card);
			send(info.getString("bankCardPhone"), "BindCard");
			return id;
		}
		if (name.equals("bindcardOk") || name.equals("unbindcard")) {
			JSONObject card = card(user, args.getString(1));
			if (card == null) {
				throw new Backend.Failure("BANK_CARD_NOT_EXIST", "银行卡不存在");
			}
			if (name.equals("unbindcard")) {
				card.put("bound", false);
				return true;
			}
			checkCode(card.getJSONObject("info").getString("bankCardPhone"), "BindCard", args.getString(2));
			card.put("bound", true);
			return null;
		}
		if (name.equals("rechargeStep")) {
			JSONObject order = new JSONObject();
			order.put("id", ids.incrementAndGet());
			order.put("userId", user);
			order.put("amount", args.getLongValue(2));
			order.put("payType", args.getString(3));
			list("RechargeOrder").add(order);
			return order.get("id");
		}
		if (name.equals("withdrawcash")) {
			JSONObject draw = args.getJSONObject(1);
			checkPassword(account, args.getString(2));
			JSONObject card = card(user, draw.getString("bindBankId"));
			if (card == null || !card.getBooleanValue("bound")) {
				throw new Backend.Failure("BANK_CARD_NOT_EXIST", "请选择已绑定的银行卡");
			}
			long amount = draw.getLongValue("withdrawAmount");
			if (amount <= 0) {
				throw new Backend.Failure("AMOUNT_ERROR", "提现金额必须大于0");
			}
			if (amount > account.getLongValue("balance")) {
				throw new Backend.Failure("BALANCE_NOT_ENOUGH", "余额不足");
			}
			move(user, account, -amount, "提现", "提现到" + card.getJSONObject("info").getString("branchBankName"));
			JSONObject status = new JSONObject();
			status.put("userId", user);
			status.put("amount", amount);
			status.put("amountType", "Withdrawcash");
			status.put("createTime", new Date().getTime());
			status.put("orderStatus", "1");
			status.put("remarks", draw.getString("remarks"));
			list("WalletWithdraw").add(status);
			return String.valueOf(ids.incrementAndGet());
		}
		if (name.equals("selectTicketByUserId")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject s : list("WalletWithdraw")) {
				if (same(s.get("userId"), user) && within(s.getLongValue("createTime"), args.get(1), args.get(2))) {
					found.add(s);
				}
			}
			return page(found, "records", args.getLongValue(3), args.getLongValue(4));
		}
		if (name.equals("searchHistoryByCondition") || name.equals("queryHistoryByCondition")) {
			return page(history(user, args.getJSONObject(1)), "records", args.getLongValue(2), args.getLongValue(3));
		}
		if (name.equals("queryHistoryStatisticsByCondition")) {
			return statistics(history(user, args.getJSONObject(1)), args.getLongValue(2), args.getLongValue(3));
		}
		if (name.equals("rechargeCash")) { // (userId, siteId, amount, customeAccountId): his cash into the site account
			JSONObject site = siteAccount(args.get(3));
			long amount = args.getLongValue(2);
			if (site == null) {
				throw new Backend.Failure("SITE_ACCOUNT_NOT_EXIST", "网点账户不存在");
			}
			if (amount <= 0 || amount > account.getLongValue("balance")) {
				throw new Backend.Failure("BALANCE_NOT_ENOUGH", "余额不足");
			}
			move(user, account, -amount, "支付", "转入网点账户 " + site.getString("siteName"));
			siteMove(site, user, amount, "充值", "个人现金转入");
			return null;
		}
		if (name.equals("rechargeSite")) { // (userId, rechargeUserId: the site account, amount, siteId, payType): an order to pay
			JSONObject site = siteAccount(args.get(1));
			if (site == null) {
				throw new Backend.Failure("SITE_ACCOUNT_NOT_EXIST", "网点账户不存在");
			}
			JSONObject order = new JSONObject();
			order.put("id", ids.incrementAndGet());
			order.put("userId", user);
			order.put("siteAccountId", site.get("siteAccountId"));
			order.put("amount", args.getLongValue(2));
			order.put("payType", args.getString(4));
			list("RechargeOrder").add(order);
			JSONObject result = new JSONObject();
			result.put("orderId", order.get("id"));
			return result;
		}
		if (name.equals("applySiteWithdraw")) { // (userId, siteAccountId, amount, card, payPassword): from the site account
			JSONObject site = siteAccount(args.get(1));
			JSONObject siteCash = site == null ? null : accountOf(site.get("accountUserId"));
			checkPassword(account, args.getString(4));
			JSONObject card = card(user, args.getJSONObject(3) == null ? null : args.getJSONObject(3).getString("id"));
			long amount = args.getLongValue(2);
			if (site == null || card == null || !card.getBooleanValue("bound")) {
				throw new Backend.Failure("BANK_CARD_NOT_EXIST", "请选择已绑定的银行卡");
			}
			if (amount <= 0 || amount > siteCash.getLongValue("balance")) {
				throw new Backend.Failure("BALANCE_NOT_ENOUGH", "余额不足");
			}
			siteMove(site, user, -amount, "提现", "提现到" + card.getJSONObject("info").getString("branchBankName"));
			return null;
		}
		return NONE;
	}

	// ---- the payment service ----

	private static Object pay(String name, JSONArray args, Object user) {
		if (name.equals("queryPayTypeList") || name.equals("searchPayTypeList")) {
			List<JSONObject> types = new ArrayList<JSONObject>();
			for (com.branedor.xline.enums.PayType t : com.branedor.xline.enums.PayType.values()) {
				JSONObject type = new JSONObject();
				type.put("id", (long) t.getIndex());
				type.put("name", t.getName());
				types.add(type);
			}
			return types;
		}
		if (name.equals("queryAllBankList")) {
			List<JSONObject> banks = new ArrayList<JSONObject>();
			for (String[] b : BANKS) {
				JSONObject bank = new JSONObject();
				bank.put("bankCode", b[0]);
				bank.put("bankName", b[1]);
				banks.add(bank);
			}
			return banks;
		}
		if (name.equals("funds")) {
			JSONObject funds = args.getJSONObject(1);
			JSONObject order = find("RechargeOrder", funds.get("orderId"));
			JSONObject card = card(user, funds.getString("bindId"));
			if (order == null || card == null || !card.getBooleanValue("bound")) {
				throw new Backend.Failure("RECHARGE_ERROR", "充值订单或银行卡不存在");
			}
			order.put("orderNo", "R" + order.get("id"));
			order.put("bindId", funds.getString("bindId"));
			send(card.getJSONObject("info").getString("bankCardPhone"), "Recharge");
			JSONObject result = new JSONObject();
			result.put("orderNo", order.getString("orderNo"));
			result.put("smsconfirm", false);
			return result;
		}
		if (name.equals("sendBindPayBalSms") || name.equals("validateBindPayBalSms")) {
			JSONObject order = null;
			for (JSONObject o : list("RechargeOrder")) {
				if (same(o.get("orderNo"), args.get(1)) && same(o.get("userId"), user)) {
					order = o;
				}
			}
			if (order == null) {
				throw new Backend.Failure("RECHARGE_ERROR", "充值订单不存在");
			}
			JSONObject card = card(user, order.getString("bindId"));
			String phone = card.getJSONObject("info").getString("bankCardPhone");
			if (name.equals("sendBindPayBalSms")) {
				send(phone, "Recharge");
				return null;
			}
			checkCode(phone, "Recharge", args.getString(2));
			if (!order.getBooleanValue("paid")) {
				order.put("paid", true);
				move(user, accountOf(user), order.getLongValue("amount"), "充值",
						"银行卡充值 " + card.getJSONObject("info").getString("branchBankName"));
				for (JSONObject step : list("DictValue")) {
					if ("RechargeStep".equals(step.getString("dictTypeName")) && same(step.get("key"), order.get("amount"))
							&& step.getLongValue("value") > 0) {
						move(user, accountOf(user), step.getLongValue("value"), "充值", "充值赠送");
					}
				}
			}
			return null;
		}
		if (name.equals("cashAccountPay")) {
			JSONObject account = accountOf(user);
			JSONObject order = find("ShopOrder", args.get(1));
			if (order == null) {
				throw new Backend.Failure("ORDER_NOT_EXIST", "订单不存在");
			}
			long amount = order.getLongValue("amount");
			checkPayable(account, args.getString(3), amount);
			if (!"PaySucceed".equals(order.getString("status"))) {
				move(user, account, -amount, "支付", "商城订单" + order.get("id"));
				order.put("status", "PaySucceed");
			}
			return String.valueOf(order.get("id"));
		}
		if (name.equals("preparePay") || name.equals("weixinPay")) {
			int at = name.equals("preparePay") ? 1 : 2;
			JSONObject order = find("ShopOrder", args.get(at));
			if (order == null) {
				order = find("RechargeOrder", args.get(at));
			}
			if (order == null) {
				throw new Backend.Failure("ORDER_NOT_EXIST", "订单不存在");
			}
			if (name.equals("weixinPay")) {
				JSONObject wx = new JSONObject();
				wx.put("appid", "wxpay-standin");
				wx.put("partnerid", "standin");
				wx.put("prepayid", "WX" + order.get("id"));
				wx.put("packageValue", "Sign=WXPay");
				wx.put("noncestr", Long.toHexString(random.nextLong()));
				wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				wx.put("sign", Long.toHexString(random.nextLong()));
				return wx;
			}
			JSONObject request = new JSONObject();
			request.put("amount", order.getLongValue("amount"));
			request.put("shopPayTypeId", args.getLongValue(2));
			// pay type 11 is the bank's e-account (掌钱): the bank gives the pay serial
			request.put("thirdTradeNumber", args.getLongValue(2) == 11 ? bank.Bank.order(order.getLongValue("amount"), "好专线", phoneOf(user))
					: "T" + order.get("id"));
			request.put("callBackUrl", "http://127.0.0.1/pay/notify/" + order.get("id"));
			return request;
		}
		return NONE;
	}

	// ---- the shop ----

	private static Object shop(String api, String name, JSONArray args, Object user) {
		if (name.equals("queryProduct")) {
			String category = args.getJSONObject(1) == null ? null : args.getJSONObject(1).getString("category");
			long size = args.getLongValue(2);
			long startId = args.getLongValue(3);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : list("ShopProduct")) {
				String subject = p.getString("subjectName");
				if ((category == null || subject != null && (subject.contains(category) || category.contains(subject)))
						&& p.getLongValue("id") > startId && (size <= 0 || found.size() < size)) {
					found.add(p);
				}
			}
			return found;
		}
		if (api.equals("ShopCartService")) {
			if (name.equals("queryShopCart")) {
				List<JSONObject> cart = new ArrayList<JSONObject>();
				for (JSONObject item : list("WalletCartItem")) {
					if (same(item.get("userId"), user)) {
						cart.add(item);
					}
				}
				return cart;
			}
			JSONObject item = cartItem(user, args.get(1));
			if (name.equals("delete")) {
				list("WalletCartItem").remove(item);
				return null;
			}
			if (item == null) {
				JSONObject product = find("ShopProduct", args.get(1));
				if (product == null) {
					throw new Backend.Failure("PRODUCT_NOT_EXIST", "商品不存在");
				}
				item = new JSONObject();
				item.put("id", product.get("id"));
				item.put("userId", user);
				item.put("quantity", 0L);
				item.put("shopProduct", product);
				list("WalletCartItem").add(item);
			}
			long count = args.getLongValue(2);
			item.put("quantity", name.equals("AddToCart") ? item.getLongValue("quantity") + count : count);
			return item.getLongValue("quantity");
		}
		if (name.equals("create") || name.equals("createByShopCart")) {
			JSONObject upload = args.getJSONObject(1);
			JSONArray items = new JSONArray();
			if (name.equals("create")) {
				items = upload.getJSONArray("orderItems") == null ? items : upload.getJSONArray("orderItems");
			} else {
				for (JSONObject line : new ArrayList<JSONObject>(list("WalletCartItem"))) {
					if (same(line.get("userId"), user)) {
						JSONObject item = new JSONObject();
						item.put("shopProduct", line.getJSONObject("shopProduct"));
						item.put("quantity", line.getLongValue("quantity"));
						items.add(item);
						list("WalletCartItem").remove(line);
					}
				}
			}
			long amount = 0, original = 0;
			for (int i = 0; i < items.size(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject product = item.getJSONObject("shopProduct");
				JSONObject stored = product == null ? null : find("ShopProduct", product.get("id"));
				if (stored != null) {
					item.put("shopProduct", stored);
					product = stored;
				}
				long quantity = Math.max(1, item.getLongValue("quantity"));
				item.put("quantity", quantity);
				item.put("amount", quantity * (product == null ? 0 : product.getLongValue("price")));
				amount += item.getLongValue("amount");
				original += quantity * (product == null ? 0 : product.getLongValue("originalPrice"));
			}
			if (items.isEmpty()) {
				throw new Backend.Failure("ORDER_EMPTY", "订单没有商品");
			}
			JSONObject order = new JSONObject();
			order.put("id", ids.incrementAndGet());
			order.put("buyUserId", user);
			order.put("consignee", upload.getString("consignee"));
			order.put("consigneeAddress", upload.getString("consigneeAddress"));
			order.put("consigneePhone", upload.getString("consigneePhone"));
			order.put("createTime", new Date().getTime());
			order.put("orderItems", items);
			order.put("amount", amount);
			order.put("originalAmount", original);
			order.put("status", "NoPayment");
			list("ShopOrder").add(order);
			return order.get("id");
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : list("ShopOrder")) {
			if (same(o.get("buyUserId"), user)) {
				mine.add(o);
			}
		}
		if (name.equals("queryById")) {
			JSONObject order = find("ShopOrder", args.get(1));
			return order != null && mine.contains(order) ? order : null;
		}
		if (name.equals("delete")) {
			JSONObject order = find("ShopOrder", args.get(1));
			if (order != null && mine.contains(order)) {
				order.put("status", "Canceled");
			}
			return null;
		}
		if (name.equals("sumOrderByStatus")) {
			JSONObject total = new JSONObject();
			String[][] counts = { { "noPayedCount", "NoPayment" }, { "payedCount", "PaySucceed" }, { "tradeSuccessCount", "TradeSucceed" } };
			for (String[] c : counts) {
				long n = 0;
				for (JSONObject o : mine) {
					n += c[1].equals(o.getString("status")) ? 1 : 0;
				}
				total.put(c[0], n);
			}
			return total;
		}
		if (name.equals("queryOrder") || name.equals("queryListByOrderStatus")) {
			List<String> wanted = new ArrayList<String>();
			Object condition = args.get(1);
			JSONArray statuses = condition instanceof JSONObject ? ((JSONObject) condition).getJSONArray("orderStatus") : null;
			if (statuses != null) {
				for (int i = 0; i < statuses.size(); i++) {
					wanted.add(statuses.getString(i));
				}
			} else if (condition != null && !(condition instanceof JSONObject)) {
				wanted.add(String.valueOf(condition));
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = mine.size() - 1; i >= 0; i--) {
				if (wanted.isEmpty() ? !"Canceled".equals(mine.get(i).getString("status")) : wanted.contains(mine.get(i).getString("status"))) {
					found.add(mine.get(i));
				}
			}
			return page(found, "records", args.getLongValue(2), args.getLongValue(3));
		}
		return NONE;
	}

	// ---- helpers ----

	static JSONObject accountOf(Object user) {
		for (JSONObject a : list("WalletAccount")) {
			if (same(a.get("userId"), user)) {
				return a;
			}
		}
		JSONObject a = new JSONObject();
		a.put("userId", user);
		a.put("balance", 0L);
		list("WalletAccount").add(a);
		return a;
	}

	/** Changes the balance and keeps the history line (subject, description, amount, balance after). */
	static void move(Object user, JSONObject account, long amount, String subject, String description) {
		long balance = account.getLongValue("balance") + amount;
		account.put("balance", balance);
		JSONObject h = new JSONObject();
		h.put("userId", user);
		h.put("amount", amount);
		h.put("balance", balance);
		h.put("consumeDate", new Date().getTime());
		h.put("subject", subject);
		h.put("consumeType", amount >= 0 ? "Recharge" : "Consume");
		h.put("description", description);
		list("WalletHistory").add(h);
	}

	/** The user's history in the condition's period and subject, newest first. */
	private static List<JSONObject> history(Object user, JSONObject condition) {
		Object from = condition == null ? null : condition.get("startTime");
		Object to = condition == null ? null : condition.get("endTime");
		String subject = condition == null ? null : condition.getString("accountSubject");
		List<JSONObject> found = new ArrayList<JSONObject>();
		List<JSONObject> all = list("WalletHistory");
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject h = all.get(i);
			if (same(h.get("userId"), user) && within(h.getLongValue("consumeDate"), from, to)
					&& (subject == null || subject.isEmpty() || subject.equals(h.getString("subject")))) {
				found.add(h);
			}
		}
		return found;
	}

	/** One row per day (newest first): spent, received, their sum and the balance at the day's end; with totals. */
	private static JSONObject statistics(List<JSONObject> history, long pageNo, long pageSize) {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		Map<String, JSONObject> days = new LinkedHashMap<String, JSONObject>();
		long in = 0, out = 0;
		for (JSONObject h : history) {
			String key = day.format(new Date(h.getLongValue("consumeDate")));
			JSONObject row = days.get(key);
			if (row == null) {
				row = new JSONObject();
				row.put("consumeDate", h.getLongValue("consumeDate"));
				row.put("balance", h.getLongValue("balance"));
				row.put("income", 0L);
				row.put("expenditure", 0L);
				days.put(key, row);
			}
			row.put("isCheck", !Boolean.FALSE.equals(row.get("isCheck")) && h.getBooleanValue("isCheck"));
			long amount = h.getLongValue("amount");
			row.put(amount >= 0 ? "income" : "expenditure", row.getLongValue(amount >= 0 ? "income" : "expenditure") + Math.abs(amount));
			row.put("total", row.getLongValue("income") - row.getLongValue("expenditure"));
			in += amount >= 0 ? amount : 0;
			out += amount < 0 ? -amount : 0;
		}
		JSONObject result = page(new ArrayList<JSONObject>(days.values()), "recordList", pageNo, pageSize);
		JSONObject total = new JSONObject();
		total.put("incomeTotal", in);
		total.put("expenditureTotal", out);
		total.put("balanceTotal", in - out);
		result.put("total", total);
		return result;
	}

	private static JSONObject page(List<JSONObject> found, String records, long pageNo, long pageSize) {
		JSONObject page = new JSONObject(true);
		page.put("totalCount", found.size());
		if (pageSize > 0) {
			int from = (int) Math.min(found.size(), (Math.max(pageNo, 1) - 1) * pageSize);
			found = found.subList(from, (int) Math.min(found.size(), from + pageSize));
		}
		page.put(records, new ArrayList<JSONObject>(found));
		return page;
	}

	private static JSONObject card(Object user, String bindId) {
		for (JSONObject card : list("WalletCard")) {
			if (same(card.get("userId"), user) && same(card.getJSONObject("info").get("id"), bindId)) {
				return card;
			}
		}
		return null;
	}

	private static JSONObject cartItem(Object user, Object productId) {
		for (JSONObject item : list("WalletCartItem")) {
			if (same(item.get("userId"), user) && same(item.get("id"), productId)) {
				return item;
			}
		}
		return null;
	}

	/** The name of the registered user of that id. */
	private static String nameOf(Object user) {
		for (String type : store.keySet()) {
			if (type.startsWith("User")) {
				for (JSONObject r : list(type)) {
					if (same(r.get("id"), user) && r.getString("name") != null) {
						return r.getString("name");
					}
				}
			}
		}
		return null;
	}

	/** The phone of the registered user of that id. */
	private static String phoneOf(Object user) {
		for (String type : store.keySet()) {
			if (type.startsWith("User")) {
				for (JSONObject r : list(type)) {
					if (same(r.get("id"), user) && r.getString("phone") != null) {
						return r.getString("phone");
					}
				}
			}
		}
		throw new Backend.Failure("USER_NOT_EXIST", "用户不存在");
	}

	private static void send(String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "|" + purpose, code);
		System.setProperty("backend.sms." + phone, code);
	}

	private static void checkCode(String phone, String purpose, String code) {
		String sent = codes.get(phone + "|" + purpose);
		if (sent == null || !sent.equals(code)) {
			throw new Backend.Failure("VERIFY_CODE_ERROR", "验证码错误");
		}
	}

	private static void checkPassword(JSONObject account, String md5) {
		if (account.getString("payPassword") == null) {
			throw new Backend.Failure("PAY_PASSWORD_NOT_SET", "您还未设置支付密码");
		}
		if (!account.getString("payPassword").equals(md5)) {
			throw new Backend.Failure("PAY_PASSWORD_ERROR", "支付密码错误");
		}
	}

	/** A cash payment's rules: the pay password, and a balance that covers the amount. */
	static void checkPayable(JSONObject account, String md5, long amount) {
		checkPassword(account, md5);
		if (amount > account.getLongValue("balance")) {
			throw new Backend.Failure("BALANCE_NOT_ENOUGH", "余额不足");
		}
	}

	/** In the period; the end counts to the end of its day. */
	static boolean within(long time, Object from, Object to) {
		return (!(from instanceof Number) || time >= ((Number) from).longValue())
				&& (!(to instanceof Number) || time < endOfDay(((Number) to).longValue()));
	}

	private static long endOfDay(long time) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	private static boolean notEmpty(String s) {
		return s != null && !s.trim().isEmpty();
	}
}

package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.same;

/**
 * STAND-IN for the freight-line backend's cargo market desk (part of the backend stand-in, see Backend).
 *
 * Backend hands it each call; it answers the cargo market calls whose meaning the generic verbs can't give and leaves
 * the rest (NONE) to them. A user's company is the companyId of his stored user record, else his own id (as the
 * signed-in UserDetail has it). Cargo orders (CargoInfo) are answered as the caller sees them: userType Shipping
 * (his company published it), Freight (his company carries it or it is appointed to it) or Other, isFollow when he
 * follows its route.
 * - CargoInfoService.releaseCargo / post: stores the cargo as his company's, released (orderStatus Release), posted
 *   now, 0 views, with its history (logList).
 *   What it takes of his cash (the deposit, and the freight of a 现付 order paid from the cash account) is checked as
 *   a cash payment of the wallet (Wallet.checkPayable: the pay password's MD5 sent, a balance that covers it beside
 *   what his open orders hold); post sends no password. The freight prepaid (paymentType OrderPay, payModeType Cash;
 *   提付 freight is the consignee's, 回单付 freight is paid on the receipt) is held on the order until it is taken,
 *   then leaves the publisher's cash account for the taker's and counts as paid (closePayableFreight); a breach
 *   cancel of a taken order brings it back.
 *   A waybill published as transit cargo (shippingTicketId) shows the order's status as its cargoInfoStatus.
 * - searchPlatformList: every cargo not withdrawn, newest first (a keyword matches cities, goods, code or consignee),
 *   one appointed to a company only to that company and its publisher; queryCargoInfoList the same by keyword;
 *   searchMyFollowList those of them on the routes he follows;
 *   queryMyCargoInfoListByStatus his company's (published or carried) by the search: cargoType MyRelease / MyGrab,
 *   paymentType, orderStatus, period of the post time (to the end of its last day), reminderType (Nopayment: freight he still owes, isAppoint:
 *   appointed to him and not yet accepted, ReturnTicketPay: return-receipt freight he owes, ReminderPayment: owed and
 *   reminded), payStatus and payStatusForStatistics (Receivable, CloseReceivable, OpenReceivable: carried by his
 *   company, due, paid some, unpaid some; Payable, ClosePayable, OpenPayable: published by it, the same),
 *   freightCompanyId (carried by that company, as below) and shippingCompanyId (published by that company), with the
 *   totals of those orders receivable and payable, each due, paid (closePayableFreight) and unpaid, with their
 *   counts. An order's freight counts there and in the analysis once it is taken (grabbed, or accepted when
 *   appointed: until then an appointed order is not its company's to carry) and not once cancelled. Each row
 *   carries his side of it: receivableFreight and closeReceivableFreight to its carrier, payableFreight and
 *   closePayableFreight to its publisher, 0 to the other side.
 * - exportCargoInfoStatistics: the orders queryMyCargoInfoListByStatus lists for the search, his side of each, written
 *   to a file (date, route, companies, consignee, goods and count, 应收/实收/应付/实付 in yuan, status), answered as its
 *   link.
 * - queryCargoInfoAnalysis(user, from, to): his company's cargo posted in that period and counted (as above), one row
 *   per company on its other side: how many his company published to it and took from it, with the freight due and
 *   paid each way.
 * - searchDetailById: the cargo with its companies, publisher, history and cancel application; another company's
 *   look counts as a view.
 * - grabCargo: a released cargo, not appointed to another company, becomes his company's to carry (Grab), the deposit
 *   he sends (freightDeposit) and a 提付 (PickUpPay) order's 垫付费 (shippingFreight) checked together as a cash
 *   payment (pay password and balance; the balance alone where the app sends no password, as for an appointed order
 *   accepted from its detail), the 垫付费 then paid to the publisher's cash account (a breach cancel of the taken
 *   order brings it back, as the prepaid freight); prepaid freight reaches him,
 *   freight not prepaid is then owed by the publisher. undoRelease withdraws a released one of his (Cancel). applyCargoCancel: a
 *   breach ("A") cancels at once (of a taken order: the canceller's deposit is paid to the other side's cash account,
 *   the other side's released), a friendly one ("F") waits for the other side (ApplyCancel). reminderPay marks the
 *   freight reminded; truckLoadingPayment / truckLoadingAppointPayment pay what he owes.
 * - queryDepositByType(type): the deposit the operator set last for that type (OssDictValueService: a DictValue of
 *   type CargoInfoDeposit, key ShippingDeposit or FreightDeposit, value in cents), else 0. A published
 *   order holds the publisher's deposit (shippingDeposit, shippingFreeze Deposit, or DepositAndFee when prepaid), a
 *   grabbed one the deposit the carrier sent (freightDeposit), while it is open (not cancelled or closed), and a
 *   released one its prepaid freight; queryFrozeCargoInfoList pages those orders of his company, and Wallet's frozen
 *   balance is their sum.
 * - subscibeRoute / queryRouteList / deleteRoute: the routes he follows.
 * - queryReminderTotal: how many he owes (and of them reminded) and how many wait for him to accept.
 * - queryLogisticsCompanyForBusiness: the companies he traded cargo with, as carriers and as shippers, whose name
 *   holds the keyword (the second argument) if one is given.
 * - TicketService.queryReceiverList: waybills transferred (Waybill desk's TicketTransfer) to a carrier that is his
 *   company, and the shipper orders (ShipperTicketService.addShipperTicket) sent to his company, not refused;
 *   ShipperTicketService.refuse rejects one.
 */
public class CargoDesk {

	/** Answer of a call that CargoDesk leaves to Backend. */
	public static final Object NONE = new Object();

	private static Map<String, List<JSONObject>> store;
	private static AtomicLong ids;

	public static synchronized Object invoke(Class<?> service, String name, JSONArray args,
			Map<String, List<JSONObject>> store, AtomicLong ids) {
		CargoDesk.store = store;
		CargoDesk.ids = ids;
		String api = service.getSimpleName();
		Object caller = args == null || args.isEmpty() ? null : args.get(0);
		if (api.equals("CargoInfoService")) {
			return cargo(name, args, caller);
		}
		if (api.equals("TicketService") && name.equals("queryReceiverList")) {
			return inbox(caller);
		}
		if (api.equals("ShipperTicketService") && name.equals("refuse")) {
			JSONObject ticket = find("ShipperTicket", args.get(1));
			if (ticket != null) {
				ticket.put("Status", "Rejected");
			}
			return null;
		}
		return NONE;
	}

	private static Object cargo(String name, JSONArray args, Object caller) {
		Object company = company(caller);
		if (name.matches("releaseCargo|post")) {
			JSONObject cargo = args.getJSONObject(1);
			long freight = number(cargo.get("expectPricePrice"));
			boolean prepaid = "Cash".equals(cargo.get("payModeType")) && "OrderPay".equals(cargo.get("paymentType")); // 现付 alone
			long deposit = deposit("ShippingDeposit");
			if (deposit > 0 || prepaid && freight > 0) { // what it takes of his cash, beside what his open orders hold
				Wallet.checkPayable(Wallet.accountOf(caller), args.size() > 2 ? args.getString(2) : null,
						deposit + (prepaid ? freight : 0) + held(store, caller));
			}
			cargo.put("id", ids.incrementAndGet());
			cargo.put("shippingCompanyId", company);
			cargo.put("shippingCompanyName", companyName(caller));
			cargo.put("byUser", user(caller));
			status(cargo, "Release");
			cargo.put("postTime", System.currentTimeMillis());
			cargo.put("createTime", System.currentTimeMillis());
			cargo.put("viewCount", 0);
			cargo.put("isUnion", false);
			if (cargo.get("isAppoint") == null) {
				cargo.put("isAppoint", 0);
			}
			cargo.put("closePayableFreight", 0);
			cargo.put("openPayableFreight", 0);
			cargo.put("prepaid", prepaid);
			if (deposit > 0) { // the publisher's deposit is held on the order while it is open
				cargo.put("shippingDeposit", deposit);
				cargo.put("shippingFreeze", prepaid ? "DepositAndFee" : "Deposit");
			}
			cargo.put("logList", new JSONArray());
			log(cargo, "发布", "发布货源");
			list("CargoInfo").add(cargo);
			return cargo.get("id");
		}
		if (name.equals("searchPlatformList") || name.equals("queryCargoInfoList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : matching(keyword(args.getJSONObject(1), "keyword"), false)) {
				if (offered(company, c)) {
					found.add(c);
				}
			}
			return page(found, caller, args.get(2), args.get(3));
		}
		if (name.equals("searchMyFollowList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : matching(null, false)) {
				if (follows(caller, c) && offered(company, c)) {
					found.add(c);
				}
			}
			return page(found, caller, args.get(1), args.get(2));
		}
		if (name.equals("queryMyCargoInfoListByStatus")) {
			return mine(caller, args.getJSONObject(1), args.get(2), args.get(3));
		}
		if (name.equals("exportCargoInfoStatistics")) {
			// the orders the statistics list for the search, as he sees them, written to a file: its link
			StringBuilder rows = new StringBuilder("日期,线路,发货公司,收货人,承运公司,货品名,件数,应收(元),实收(元),应付(元),实付(元),状态\n");
			for (Object o : ((JSONObject) page(selected(caller, args.getJSONObject(1)), caller, 1, 0)).getJSONArray("records")) {
				JSONObject c = (JSONObject) o;
				JSONObject goods = c.getJSONArray("cargoList") == null || c.getJSONArray("cargoList").isEmpty() ? new JSONObject()
						: c.getJSONArray("cargoList").getJSONObject(0);
				String status = c.getString("orderStatus");
				rows.append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(number(c.get("postTime")))).append(',')
						.append(c.get("fromName")).append('-').append(c.get("toName")).append(',').append(c.get("shippingCompanyName")).append(',')
						.append(c.get("consignee")).append(',').append(c.get("freightCompanyName") == null ? "" : c.get("freightCompanyName")).append(',')
						.append(goods.get("name") == null ? "" : goods.get("name")).append(',').append(goods.getLongValue("count")).append(',')
						.append(LoadingLists.yuan(number(c.get("receivableFreight")))).append(',')
						.append(LoadingLists.yuan(number(c.get("closeReceivableFreight")))).append(',')
						.append(LoadingLists.yuan(number(c.get("payableFreight")))).append(',')
						.append(LoadingLists.yuan(number(c.get("closePayableFreight")))).append(',')
						.append("Release".equals(status) ? ("Freight".equals(c.get("userType")) ? "待接单" : "发布中") : "Grab".equals(status) ? "已接单"
								: "Close".equals(status) ? "已完成" : "Cancel".equals(status) ? "已取消" : "ApplyCancel".equals(status) ? "申请取消" : "")
						.append('\n');
			}
			return CustomerDesk.Statements.file("cargo-statistics.csv", rows.toString());
		}
		if (name.equals("queryCargoInfoAnalysis")) {
			JSONObject period = new JSONObject();
			period.put("startTime", args.get(1));
			period.put("endTime", args.get(2));
			return analysis(caller, selected(caller, period));
		}
		if (name.equals("searchDetailById") || name.equals("queryDetailById")) {
			JSONObject cargo = cargoOf(args.get(1));
			if (!same(company, cargo.get("shippingCompanyId")) && !same(company, cargo.get("freightCompanyId"))) {
				cargo.put("viewCount", number(cargo.get("viewCount")) + 1);
			}
			JSONObject detail = new JSONObject();
			detail.put("cargoInfo", seenBy(cargo, caller));
			detail.put("viewCount", cargo.get("viewCount"));
			detail.put("shippingCompany", companyRecord(cargo.get("shippingCompanyId"), cargo.get("shippingCompanyName")));
			detail.put("freightCompany", companyRecord(cargo.get("freightCompanyId"), cargo.get("freightCompanyName")));
			detail.put("shippingUser", cargo.get("byUser"));
			detail.put("logList", cargo.get("logList"));
			detail.put("cargoCancelInfo", cargo.get("cargoCancelInfo"));
			return detail;
		}
		if (name.equals("grabCargo")) {
			JSONObject cargo = cargoOf(args.getJSONObject(1).get("id"));
			if (!"Release".equals(cargo.get("orderStatus"))) {
				throw new Backend.Failure("CARGO_GRABBED", "该货源已被承运");
			}
			if (cargo.get("freightCompanyId") != null && !same(company, cargo.get("freightCompanyId"))) {
				throw new Backend.Failure("CARGO_APPOINTED", "该货源已指定其他物流公司");
			}
			if (same(company, cargo.get("shippingCompanyId"))) {
				throw new Backend.Failure("CARGO_OWN", "不能承运自己发布的货源");
			}
			long deposit = number(args.getJSONObject(1).get("freightDeposit"));
			long advance = "PickUpPay".equals(cargo.get("paymentType")) ? number(cargo.get("shippingFreight")) : 0; // 垫付费
			if (deposit + advance > 0) { // what it takes of his cash, beside what his open orders hold
				long needed = deposit + advance + held(store, caller);
				JSONObject account = Wallet.accountOf(caller);
				if (args.getString(2) != null && !args.getString(2).isEmpty()) {
					Wallet.checkPayable(account, args.getString(2), needed);
				} else if (needed > account.getLongValue("balance")) { // the app sent no password: the balance alone
					throw new Backend.Failure("BALANCE_NOT_ENOUGH", "余额不足");
				}
			}
			boolean appointed = number(cargo.get("isAppoint")) == 1;
			cargo.put("freightCompanyId", company);
			cargo.put("freightCompanyName", companyName(caller));
			cargo.put("freightDeposit", args.getJSONObject(1).get("freightDeposit"));
			status(cargo, "Grab");
			cargo.put("taken", true);
			if (advance > 0) {
				pay(cargo, company, cargo.get("shippingCompanyId"), advance, "垫付费");
			}
			if (Boolean.TRUE.equals(cargo.get("prepaid"))) {
				pay(cargo, cargo.get("shippingCompanyId"), company, number(cargo.get("expectPricePrice")), "预付运费");
				cargo.put("closePayableFreight", cargo.get("expectPricePrice"));
			} else {
				cargo.put("openPayableFreight", cargo.get("expectPricePrice"));
			}
			log(cargo, appointed ? "接单" : "抢单", companyName(caller) + (appointed ? "接单" : "抢单"));
			return null;
		}
		if (name.equals("undoRelease")) {
			JSONObject cargo = cargoOf(args.get(1));
			if (!same(company, cargo.get("shippingCompanyId")) || !"Release".equals(cargo.get("orderStatus"))) {
				throw new Backend.Failure("CARGO_UNDO", "该货源已被承运，不能撤销");
			}
			status(cargo, "Cancel");
			log(cargo, "撤销", "撤销发布");
			return null;
		}
		if (name.equals("applyCargoCancel")) {
			JSONObject apply = args.getJSONObject(1);
			JSONObject cargo = cargoOf(apply.get("cargoinfoId"));
			boolean shipper = same(company, cargo.get("shippingCompanyId"));
			JSONObject info = new JSONObject();
			info.put("id", ids.incrementAndGet());
			info.put("cargoinfoId", cargo.get("id"));
			info.put("applyType", shipper ? "Shipping" : "Freight");
			info.put(shipper ? "shippingCauseType" : "freightCauseType", apply.get("causeType"));
			info.put(shipper ? "shippingOtherCause" : "freightOtherCause", apply.get("otherCause"));
			info.put("applyCancelTime", System.currentTimeMillis());
			info.put("applyUserId", caller);
			cargo.put("cargoCancelInfo", info);
			boolean breach = !"F".equals(apply.get("causeType"));
			if (breach && Boolean.TRUE.equals(cargo.get("taken")) && !"Cancel".equals(cargo.get("orderStatus"))) { // what was paid on taking it comes back, as the deposit does
				if (Boolean.TRUE.equals(cargo.get("prepaid"))) {
					pay(cargo, cargo.get("freightCompanyId"), cargo.get("shippingCompanyId"), number(cargo.get("expectPricePrice")), "退回运费");
					cargo.put("closePayableFreight", 0);
				}
				if ("PickUpPay".equals(cargo.get("paymentType")) && number(cargo.get("shippingFreight")) > 0) {
					pay(cargo, cargo.get("shippingCompanyId"), cargo.get("freightCompanyId"), number(cargo.get("shippingFreight")), "退回垫付费");
				}
				Object other = cargo.get(shipper ? "freightCompanyId" : "shippingCompanyId");
				long deposit = number(cargo.get(shipper ? "shippingDeposit" : "freightDeposit"));
				if (deposit > 0) { // his deposit goes to the other side (违约取消时保证金赔付对方); the other side's is released
					Wallet.move(company, Wallet.accountOf(company), -deposit, "保证金", "违约赔付保证金 " + cargo.get("fromName") + "-" + cargo.get("toName"));
					Wallet.move(other, Wallet.accountOf(other), deposit, "保证金", "违约赔付保证金 " + cargo.get("fromName") + "-" + cargo.get("toName"));
				}
			}
			status(cargo, breach ? "Cancel" : "ApplyCancel");
			log(cargo, "取消", (shipper ? "发货方" : "承运方") + "申请取消：" + apply.get("otherCause"));
			return null;
		}
		if (name.equals("reminderPay")) {
			JSONObject cargo = cargoOf(args.get(1));
			cargo.put("reminded", true);
			log(cargo, "催款", "承运方催付运费");
			return null;
		}
		if (name.matches("truckLoadingPayment|truckLoadingAppointPayment")) {
			JSONObject cargo = cargoOf(args.get(1));
			cargo.put("closePayableFreight", number(cargo.get("closePayableFreight")) + number(cargo.get("openPayableFreight")));
			cargo.put("openPayableFreight", 0);
			cargo.put("reminded", false);
			log(cargo, "付款", "发货方支付运费");
			return null;
		}
		if (name.equals("queryDepositByType")) {
			return deposit(args.getString(0));
		}
		if (name.equals("queryFrozeCargoInfoList")) {
			return page(frozen(caller), caller, args.get(1), args.get(2));
		}
		if (name.equals("subscibeRoute")) {
			JSONObject route = args.getJSONObject(1);
			if (findRoute(caller, route) == null) {
				route.put("routeOwner", caller);
				list("Route").add(route);
			}
			return null;
		}
		if (name.equals("queryRouteList")) {
			List<JSONObject> routes = new ArrayList<JSONObject>();
			for (JSONObject r : list("Route")) {
				if (same(caller, r.get("routeOwner"))) {
					routes.add(r);
				}
			}
			return routes;
		}
		if (name.equals("deleteRoute")) {
			list("Route").remove(findRoute(caller, args.getJSONObject(1)));
			return null;
		}
		if (name.equals("queryReminderTotal")) {
			JSONObject total = new JSONObject();
			total.put("sumNopayment", owned(caller, "Nopayment").size());
			total.put("sumReminderPayment", owned(caller, "ReminderPayment").size());
			total.put("sumIsAppoint", owned(caller, "isAppoint").size());
			return total;
		}
		if (name.equals("queryLogisticsCompanyForBusiness")) {
			String keyword = args.getString(1);
			JSONArray freight = new JSONArray();
			JSONArray shipping = new JSONArray();
			for (JSONObject c : list("CargoInfo")) {
				JSONObject carrier = companyRecord(c.get("freightCompanyId"), c.get("freightCompanyName"));
				if (same(company, c.get("shippingCompanyId")) && carrier != null && named(carrier, keyword)) {
					addOnce(freight, carrier);
				}
				JSONObject shipper = companyRecord(c.get("shippingCompanyId"), c.get("shippingCompanyName"));
				if (same(company, c.get("freightCompanyId")) && named(shipper, keyword)) {
					addOnce(shipping, shipper);
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("logisticsCompanyListForFreight", freight);
			answer.put("logisticsCompanyListForShipping", shipping);
			return answer;
		}
		return NONE;
	}

	/** The deposit of that type (ShippingDeposit, FreightDeposit) the operator set last (DictValue of type CargoInfoDeposit), else 0. */
	private static long deposit(String type) {
		long deposit = 0;
		for (JSONObject v : list("DictValue")) {
			if ("CargoInfoDeposit".equals(v.get("dictTypeName")) && same(type, v.get("key")) && v.getString("value").matches("\\d+")) {
				deposit = Long.parseLong(v.getString("value"));
			}
		}
		return deposit;
	}

	/** The open orders (not cancelled or closed) on which his company's deposit is held, newest first: published or grabbed. */
	private static List<JSONObject> frozen(Object caller) {
		Object company = company(caller);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : matching(null, false)) {
			if (!"Close".equals(c.get("orderStatus")) && (same(company, c.get("shippingCompanyId")) && number(c.get("shippingDeposit")) + heldFreight(c) > 0
					|| same(company, c.get("freightCompanyId")) && number(c.get("freightDeposit")) > 0)) {
				found.add(c);
			}
		}
		return found;
	}

	/** The prepaid freight the order holds of its publisher's money: until it is taken. */
	private static long heldFreight(JSONObject cargo) {
		return Boolean.TRUE.equals(cargo.get("prepaid")) && "Release".equals(cargo.get("orderStatus")) ? number(cargo.get("expectPricePrice")) : 0;
	}

	/** Moves that much of the order's money (its prepaid freight, its 垫付费) from one company's cash account to the other's. */
	private static void pay(JSONObject cargo, Object from, Object to, long freight, String description) {
		Wallet.move(from, Wallet.accountOf(from), -freight, "支付", description + " " + cargo.get("fromName") + "-" + cargo.get("toName"));
		Wallet.move(to, Wallet.accountOf(to), freight, "运费", description + " " + cargo.get("fromName") + "-" + cargo.get("toName"));
	}

	/** What his company's deposits and prepaid freight hold of his money (the account's frozen balance). */
	static long held(Map<String, List<JSONObject>> store, Object caller) {
		CargoDesk.store = store;
		long sum = 0;
		for (JSONObject c : frozen(caller)) {
			sum += same(company(caller), c.get("shippingCompanyId")) ? number(c.get("shippingDeposit")) + heldFreight(c) : number(c.get("freightDeposit"));
		}
		return sum;
	}

	/** The pay states (CargoInfoSearch payStatus, payStatusForStatistics) in the order of mine()'s totals. */
	private static final String[] STATES = { "Receivable", "CloseReceivable", "OpenReceivable", "Payable", "ClosePayable", "OpenPayable" };

	/** His company's cargo by the search (CargoInfoSearch), with its totals. */
	private static Object mine(Object caller, JSONObject search, Object pageNo, Object pageSize) {
		Object company = company(caller);
		List<JSONObject> found = selected(caller, search);
		String[] keys = { "yinShou", "yiShou", "weiShou", "yinFu", "yiFu", "weiFu" }; // due, paid, unpaid: to him, by him
		JSONObject total = new JSONObject();
		for (String key : keys) {
			total.put(key + "Price", 0L);
			total.put(key + "Total", 0);
		}
		for (JSONObject c : found) {
			long due = number(c.get("expectPricePrice"));
			long paid = number(c.get("closePayableFreight"));
			long[] amounts = { due, paid, due - paid };
			for (int i = 0; i < keys.length; i++) {
				if (inState(company, c, STATES[i])) {
					total.put(keys[i] + "Price", total.getLongValue(keys[i] + "Price") + amounts[i % 3]);
					total.put(keys[i] + "Total", total.getIntValue(keys[i] + "Total") + 1);
				}
			}
		}
		JSONObject page = (JSONObject) page(found, caller, pageNo, pageSize);
		JSONObject answer = new JSONObject(true);
		answer.put("totalCount", page.get("totalCount"));
		answer.put("recordList", page.get("records"));
		answer.put("total", total);
		return answer;
	}

	/**
	 * The analysis (CargoInfoAnalysis) of his company's cargo, one row per company on the other side of it: what his
	 * company published to it (shippingCount, the freight due yinFuPrice and paid yiFuPrice) and took from it
	 * (freightCount, yinShouPrice, yiShouPrice). Cargo not yet taken (grabbed, or accepted when appointed) has no other
	 * side, and cancelled cargo counts no more.
	 */
	private static JSONArray analysis(Object caller, List<JSONObject> cargo) {
		Object company = company(caller);
		JSONArray rows = new JSONArray();
		for (JSONObject c : cargo) {
			if (!counted(c)) {
				continue;
			}
			boolean shipper = same(company, c.get("shippingCompanyId"));
			JSONObject other = shipper ? companyRecord(c.get("freightCompanyId"), c.get("freightCompanyName"))
					: companyRecord(c.get("shippingCompanyId"), c.get("shippingCompanyName"));
			JSONObject row = null;
			for (Object r : rows) {
				row = same(((JSONObject) r).get("companyId"), other.get("id")) ? (JSONObject) r : row;
			}
			if (row == null) {
				row = new JSONObject();
				row.put("companyId", other.get("id"));
				row.put("companyName", other.get("name"));
				rows.add(row);
			}
			String count = shipper ? "shippingCount" : "freightCount", side = shipper ? "Fu" : "Shou";
			row.put(count, row.getLongValue(count) + 1);
			row.put("yin" + side + "Price", row.getLongValue("yin" + side + "Price") + number(c.get("expectPricePrice")));
			row.put("yi" + side + "Price", row.getLongValue("yi" + side + "Price") + number(c.get("closePayableFreight")));
		}
		return rows;
	}

	/** His company's cargo (published or carried) that the search (CargoInfoSearch) names. */
	private static List<JSONObject> selected(Object caller, JSONObject search) {
		Object company = company(caller);
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (search == null) {
			search = new JSONObject();
		}
		String reminder = search.getString("reminderType");
		for (JSONObject c : reminder != null ? owned(caller, reminder) : matching(keyword(search, "keyWord"), true)) {
			boolean shipper = same(company, c.get("shippingCompanyId"));
			boolean carrier = same(company, c.get("freightCompanyId"));
			if (!shipper && !carrier) {
				continue;
			}
			String type = search.getString("cargoType");
			if ("MyRelease".equals(type) && !shipper || "MyGrab".equals(type) && !carrier
					|| !unsetOr(search.get("paymentType"), c.get("paymentType"))
					|| !unsetOr(search.get("orderStatus"), c.get("orderStatus"))
					|| !inState(company, c, search.getString("payStatus")) || !inState(company, c, search.getString("payStatusForStatistics"))
					|| search.get("freightCompanyId") != null && !carries(search.get("freightCompanyId"), c)
					|| !unsetOr(search.get("shippingCompanyId"), c.get("shippingCompanyId"))
					|| !Wallet.within(number(c.get("postTime")), search.get("startTime"), search.get("endTime"))) {
				continue;
			}
			found.add(c);
		}
		return found;
	}

	/** Whether the order's freight counts (in 我的订单's totals and 分析): taken (grabbed, or accepted when appointed), not cancelled. */
	private static boolean counted(JSONObject cargo) {
		return Boolean.TRUE.equals(cargo.get("taken")) && !"Cancel".equals(cargo.get("orderStatus"));
	}

	/** Whether his company carries the order: it took it (an appointed order not yet accepted is not yet its). */
	private static boolean carries(Object company, JSONObject cargo) {
		return Boolean.TRUE.equals(cargo.get("taken")) && same(company, cargo.get("freightCompanyId"));
	}

	/**
	 * Whether the order is in that pay state (none: any) on his company's side: counted, and carried by it (Receivable,
	 * its freight due to it; CloseReceivable, some of it reached it; OpenReceivable, some not yet) or published by it
	 * (Payable, ClosePayable, OpenPayable: owed, paid, still owed).
	 */
	private static boolean inState(Object company, JSONObject cargo, String state) {
		if (state == null || state.isEmpty()) {
			return true;
		}
		long due = number(cargo.get("expectPricePrice")), paid = number(cargo.get("closePayableFreight"));
		return counted(cargo) && (state.endsWith("Receivable") ? carries(company, cargo) : same(company, cargo.get("shippingCompanyId")))
				&& (!state.startsWith("Close") || paid > 0) && (!state.startsWith("Open") || due > paid);
	}

	/** The cargo of his company waiting for him: to pay (Nopayment, ReminderPayment, ReturnTicketPay) or to accept (isAppoint). */
	private static List<JSONObject> owned(Object caller, String reminder) {
		Object company = company(caller);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : list("CargoInfo")) {
			boolean owes = same(company, c.get("shippingCompanyId")) && number(c.get("openPayableFreight")) > 0;
			boolean take = "isAppoint".equals(reminder) && "Release".equals(c.get("orderStatus"))
					&& number(c.get("isAppoint")) == 1 && same(company, c.get("freightCompanyId"));
			if (take || owes && ("Nopayment".equals(reminder) && !"ReturnTicketPay".equals(c.get("paymentType"))
					|| "ReminderPayment".equals(reminder) && Boolean.TRUE.equals(c.get("reminded"))
					|| "ReturnTicketPay".equals(reminder) && "ReturnTicketPay".equals(c.get("paymentType")))) {
				found.add(c);
			}
		}
		return found;
	}

	/** Cargo (withdrawn ones only if asked), newest first, that the keyword (if any) names. */
	private static List<JSONObject> matching(String keyword, boolean withdrawn) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = list("CargoInfo").size() - 1; i >= 0; i--) {
			JSONObject c = list("CargoInfo").get(i);
			if (!withdrawn && "Cancel".equals(c.get("orderStatus"))) {
				continue;
			}
			if (keyword != null && keyword.length() > 0) {
				String text = c.getString("fromName") + " " + c.getString("toName") + " " + c.getString("cargoCode") + " "
						+ c.getString("consignee") + " " + c.getString("cargoList");
				if (!text.contains(keyword)) {
					continue;
				}
			}
			found.add(c);
		}
		return found;
	}

	/** Whether the market offers that cargo to his company: one appointed to a company only to that company (and its publisher). */
	private static boolean offered(Object company, JSONObject cargo) {
		return number(cargo.get("isAppoint")) != 1 || same(company, cargo.get("freightCompanyId")) || same(company, cargo.get("shippingCompanyId"));
	}

	private static String keyword(JSONObject condition, String key) {
		return condition == null ? null : condition.getString(key);
	}

	private static boolean follows(Object caller, JSONObject cargo) {
		for (JSONObject r : list("Route")) {
			if (same(caller, r.get("routeOwner")) && same(r.get("fromCode"), cargo.get("fromCode"))
					&& same(r.get("toCode"), cargo.get("toCode"))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject findRoute(Object caller, JSONObject route) {
		for (JSONObject r : list("Route")) {
			if (same(caller, r.get("routeOwner")) && same(r.get("fromCode"), route.get("fromCode"))
					&& same(r.get("toCode"), route.get("toCode"))) {
				return r;
			}
		}
		return null;
	}

	/** A page of the cargo as he sees it. */
	private static Object page(List<JSONObject> found, Object caller, Object pageNo, Object pageSize) {
		long no = Math.max(1, number(pageNo));
		long size = number(pageSize) > 0 ? number(pageSize) : found.size();
		JSONArray records = new JSONArray();
		for (int i = (int) ((no - 1) * size); i < found.size() && i < no * size; i++) {
			records.add(seenBy(found.get(i), caller));
		}
		JSONObject page = new JSONObject(true);
		page.put("totalCount", found.size());
		page.put("records", records);
		return page;
	}

	/** The cargo as the caller sees it: his side of it and whether he follows its route. */
	private static JSONObject seenBy(JSONObject cargo, Object caller) {
		Object company = company(caller);
		JSONObject seen = cargo.clone();
		seen.remove("logList");
		seen.remove("cargoCancelInfo");
		seen.put("userType", same(company, cargo.get("shippingCompanyId")) ? "Shipping"
				: same(company, cargo.get("freightCompanyId")) ? "Freight" : "Other");
		seen.put("isFollow", follows(caller, cargo));
		// his side of the freight (我的订单's rows): due once counted, paid as it reached the carrier; the other side 0
		boolean shipper = same(company, cargo.get("shippingCompanyId")), carrier = carries(company, cargo);
		seen.put("receivableFreight", carrier && counted(cargo) ? cargo.get("expectPricePrice") : 0);
		seen.put("closeReceivableFreight", carrier ? cargo.get("closePayableFreight") : 0);
		seen.put("payableFreight", shipper && counted(cargo) ? cargo.get("expectPricePrice") : 0);
		if (!shipper) {
			seen.put("closePayableFreight", 0);
			seen.put("openPayableFreight", 0);
		}
		return seen;
	}

	private static JSONObject cargoOf(Object id) {
		JSONObject cargo = find("CargoInfo", id);
		if (cargo == null) {
			throw new Backend.Failure("CARGO_NOT_EXIST", "货源不存在");
		}
		return cargo;
	}

	/** The order's status, which the waybill it was published from (transit cargo) shows too. */
	private static void status(JSONObject cargo, String status) {
		cargo.put("orderStatus", status);
		JSONObject ticket = find("Ticket", cargo.get("shippingTicketId"));
		if (ticket != null) {
			ticket.put("cargoInfoStatus", status);
		}
	}

	private static void log(JSONObject cargo, String action, String description) {
		JSONObject log = new JSONObject();
		log.put("action", action);
		log.put("description", description);
		log.put("createTime", System.currentTimeMillis());
		cargo.getJSONArray("logList").add(0, log);
	}

	/** Transfers and shipper orders to his company (TransferCargoFragment). */
	private static Object inbox(Object caller) {
		Object company = company(caller);
		JSONArray transfers = new JSONArray();
		for (JSONObject t : list("TicketTransfer")) {
			JSONObject partner = t.getJSONObject("toPartner");
			JSONObject ticket = t.getJSONObject("ticket");
			if (partner == null || ticket == null || !same(company, partner.get("companyId"))) {
				continue;
			}
			JSONObject by = t.getJSONObject("byUserId");
			Object from = by == null ? null : by.get("id");
			JSONObject received = new JSONObject();
			received.put("id", t.get("id"));
			received.put("ticket", ticket);
			received.put("fromCompany", companyRecord(company(from), companyName(from)));
			received.put("Time", t.get("Time"));
			JSONObject price = ticket.getJSONObject("ticketPrice");
			received.put("paymentType", price == null ? null : price.get("paymentType"));
			received.put("receiveCharge", t.get("receiveCharge"));
			received.put("payCharge", t.get("payCharge"));
			transfers.add(received);
		}
		JSONArray orders = new JSONArray();
		for (JSONObject o : list("ShipperTicket")) {
			JSONObject to = o.getJSONObject("receivedCompany");
			if (!"Rejected".equals(o.get("Status")) && (to != null && same(company, to.get("id")) || same(caller, o.get("receivedUserId")))) {
				orders.add(o);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("transferTicketList", transfers);
		answer.put("shipperTicketList", orders);
		return answer;
	}

	// ---- companies and users ----

	/** The stored user record of that id (one with a phone). */
	private static JSONObject user(Object id) {
		for (Map.Entry<String, List<JSONObject>> e : store.entrySet()) {
			if (e.getKey().startsWith("User")) {
				for (JSONObject u : e.getValue()) {
					if (same(u.get("id"), id) && u.get("phone") != null) {
						JSONObject user = new JSONObject();
						user.put("id", u.get("id"));
						user.put("name", u.get("name"));
						user.put("phone", u.get("phone"));
						user.put("companyId", company(id));
						return user;
					}
				}
			}
		}
		return null;
	}

	/** His company, as Accounts knows it (a sub-account: his boss's). */
	private static Object company(Object userId) {
		return Accounts.companyOf(userId, store);
	}

	/** The name of his company: its stored LogisticsCompany, else "<his name>物流". */
	private static String companyName(Object userId) {
		JSONObject stored = find("LogisticsCompany", company(userId));
		if (stored != null && stored.get("name") != null) {
			return stored.getString("name");
		}
		JSONObject user = user(userId);
		return user == null ? null : user.getString("name") + "物流";
	}

	private static JSONObject companyRecord(Object id, Object name) {
		if (id == null) {
			return null;
		}
		JSONObject stored = find("LogisticsCompany", id);
		JSONObject company = stored != null ? stored.clone() : new JSONObject();
		company.put("id", id);
		if (company.get("name") == null) {
			company.put("name", name);
		}
		return company;
	}

	/** Whether the company's name holds the keyword (none: any). */
	private static boolean named(JSONObject company, String keyword) {
		return keyword == null || keyword.isEmpty() || company.getString("name") != null && company.getString("name").contains(keyword);
	}

	private static void addOnce(JSONArray companies, JSONObject company) {
		for (Object c : companies) {
			if (same(((JSONObject) c).get("id"), company.get("id"))) {
				return;
			}
		}
		companies.add(company);
	}

	// ---- records ----

	private static boolean unsetOr(Object wanted, Object value) {
		return wanted == null || "".equals(wanted) || same(wanted, value);
	}

	private static long number(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : 0;
	}
}

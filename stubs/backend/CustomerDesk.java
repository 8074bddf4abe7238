package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.page;
import static backend.Backend.same;

/**
 * STAND-IN for the freight-line backend's customer and route price desk (part of the backend stand-in, see Backend).
 *
 * Backend hands it each CustomerService, BluePageService, RoutePriceService, LogisticsCompanyService, LogisticsCheckService and
 * SupplierCompanyService call; it answers what the generic verbs can't compose and leaves the rest (NONE) to Backend.
 * A record (customer, waybill, carrier, route price, SMS sent, book mark) is seen by every user of its maker's company
 * (Accounts.companyOf, see ours; who made it stays as it is), so below "his" and "the caller's" mean his company's:
 * - a user's customers are those he saved (saveCustomer: his, with a new id) and the shippers and consignees of
 *   his company's waybills (Waybill's Ticket records): each party is joined to the customer its customerId names,
 *   else to his customer of that phone, else becomes his new customer; a merged customer counts for its main one;
 * - a customer's totals (CustomerTotal): waybills, freight and goods payment as shipper and as consignee, by pay
 *   type, and the last trade time;
 * - queryCustomerList / updateAndQueryList: a page of the customers the condition names (type Shipper: he sent,
 *   Consignee: he received; keyword in name, phone or company; class code, or New / Loss: first trade in the last
 *   30 days / none in the last 90), sorted as asked, with their number and the count per class; search: the same
 *   as a Paginator; queryById: CustomerDetail (totals, merged customers, phones, shipping addresses);
 *   queryByCustomerId / queryByCustomerPhone; modify (UploadCustomer); merge / cancelMerge; queryClassification:
 *   the classes a customer can be given; queryCustomerClassificationList: the classes with their counts;
 *   queryAnalysis: the freight of his waybills with the customer per month (cycle M: the last 12 months) or per
 *   year (Y: the last 5 years);
 * - SupplierCompanyService.queryListByCondition: the carriers his company added (each with the routes it was added
 *   and edited with, see carrier), holding the condition's keyword; queryDetailById: one of them with its routes;
 *   deleteSupplierRoute drops one of its routes;
 * - LogisticsCheckService.checkCustomerFreight: a customer's freight in a period (all, collected, open);
 *   checkCustomerPayForCargo: his cargo payments (collected / paid on, by the fee states Finance keeps);
 *   checkSupplierFreight / checkPayForCargoBySupplier: the freight to collect / pay and the cargo payments of the
 *   waybills transferred to a carrier (TicketTransfer), by the transfer's receive / pay state (its waybill's, as
 *   the finance desk settled it);
 * - TicketService.queryByCustomer / searchByCustomer / queryBySupplier: those waybills, filtered as the search
 *   asks (period, number, pay type, cargo payment or transfer state), with their count, freight (a carrier: what
 *   we pay it) and cargo payments; TicketService.search with a supplierId (a carrier's 交易记录): a page of the
 *   waybills transferred to that carrier;
 *   PrintImgService.generateCustomerTicketImageUrl / generateSupplierTicketImageUrl: the statement's pages as images
 *   (see Statements); exportCustomerTicketImageUrl / exportSupplierTicketXls: its waybills (number, shipper, consignee,
 *   freight, cargo payment, in yuan) as a file, answered as its link; a truck loading's list as pages and export
 *   files, and its total: LoadingLists;
 * - route prices: LogisticsCompanyService.modifyRoutePrice keeps a line company's price of each of its routes (by
 *   id, else by route; Accounts lists them with his routes); RoutePriceService.queryByRoute answers the last price kept
 *   for that route (else the route with no price), commitPrice keeps a user's correction for review;
 * - SMS: sendSingleCustomer sends to the phones given, sendBatchMessage to every phone of the customers the batch
 *   names (all of a type, classes, ids; queryBatchNumber counts them and the SMS left); each message counts as used
 *   SMS of the company's account (SmsAcountInfo), refused when too few were bought; each send is recorded
 *   (querySmsConsumeList, newest first);
 * - the phone's customer book (SyncCustomerService, asked by the caller's id): his customers as CustomerInfo, each a
 *   Shipper or Consignee if he was only that on the waybills (queryCustomerInfoLastUpdateTime); as a SyncCustomer, those
 *   of a page (queryPaginationByLastUpdateTime; past the last page none), of the ids asked (queryByCustomerIdList) or
 *   traded with since a time (queryByLastUpdateTime), with their addresses and cargo on the waybills and the
 *   shipper-consignee pairs, each with the number of waybills it was on; cancelSyncCustomer (开单's × on a suggestion)
 *   marks a customer deleted from the caller's book: he, his addresses, cargo and pairs stay out of these answers
 *   until a later saved waybill of the caller names him again (customerId);
 * - blue pages (BluePageService): the lines of the company cards the operator entered, totalled by destination
 *   province / city / county, the cards of a route (also queryMatchBluePageList: of the condition's route, with its
 *   company name), a card's detail (see bluePages).
 */
public class CustomerDesk {

	/** Answer of a call that CustomerDesk leaves to Backend. */
	public static final Object NONE = new Object();

	private static final String OWNER = "customerOwner";
	private static final String MERGED = "mergedInto";
	/** The marks of cancelSyncCustomer: a customer the caller deleted from his phone's book (customerOwner, customerId). */
	private static final String CANCELLED = "SyncCancel";

	/** The classes a customer can be given (code, name), as the customer list names them. */
	private static final String[][] CLASSES = { { "Important", "重要客户" }, { "Main", "主要客户" }, { "General", "普通客户" } };

	private static final String[] PAY = { "PickUpPay", "PayPickUpPay", "OrderPay", "OrderPay", "ReturnTicketPay",
			"ReturnTicketPay", "GoodsMoneyPay", "GoodsMoneyPay", "MonthlyPay", "MonthlyPay" };

	private static final long DAY = 24L * 3600 * 1000;

	/** The ids of the customers' addresses, cargo and trades the phone's customer book was sent, by what they are. */
	private static final Map<String, Long> SYNCED = new LinkedHashMap<String, Long>();

	private static Map<String, List<JSONObject>> store;
	private static AtomicLong ids;

	public static synchronized Object invoke(Class<?> service, String name, JSONArray args,
			Map<String, List<JSONObject>> store, AtomicLong ids) {
		CustomerDesk.store = store;
		CustomerDesk.ids = ids;
		Object caller = args == null || args.isEmpty() ? null : args.get(0);
		Object loading = LoadingLists.invoke(service, name, args);
		if (loading != NONE) {
			return loading;
		}
		if (service.getSimpleName().equals("BluePageService")) {
			return bluePages(name, args);
		}
		if (service.getSimpleName().matches("LogisticsCompanyService|RoutePriceService")) {
			return routePrice(name, args, caller);
		}
		if (service.getSimpleName().equals("SupplierCompanyService") && name.equals("queryListByCondition")) {
			// the carriers (SupplierCompany, made by Waybill's addSupplier) the caller's company added, holding the keyword
			JSONObject cond = args.getJSONObject(1) == null ? new JSONObject() : args.getJSONObject(1);
			String keyword = cond.getString("keyword");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : list("SupplierCompany")) {
				if (ours(c.get("waybillOwner"), caller) && (keyword == null || keyword.isEmpty() || c.toJSONString().contains(keyword))) {
					found.add(carrier(c));
				}
			}
			return page(found, args.get(2), args.get(3));
		}
		if (service.getSimpleName().equals("SupplierCompanyService") && name.matches("queryDetailById|deleteSupplierRoute")) {
			// a carrier of the caller's (LogisticsCompanySupplier: its routes, the first one's stations), or drop one route of it
			for (JSONObject c : list("SupplierCompany")) {
				JSONArray routes = ours(c.get("waybillOwner"), caller) ? carrier(c).getJSONArray("supplierRouteList") : null;
				if (routes != null && name.equals("deleteSupplierRoute") && routes.removeIf(r -> same(((JSONObject) r).get("id"), args.get(1)))) {
					carrier(c);
				} else if (routes != null && name.equals("queryDetailById") && same(c.get("id"), args.get(1))) {
					JSONObject detail = c.clone();
					JSONObject first = routes.isEmpty() ? new JSONObject() : routes.getJSONObject(0);
					detail.put("fromSiteContactName", first.get("fromSiteContractName"));
					detail.put("fromSitePhone", first.get("fromSitePhone"));
					detail.put("toSitePhone", first.get("toSitePhone"));
					return detail;
				}
			}
			return null;
		}
		if (service.getSimpleName().equals("LogisticsCheckService") && name.equals("checkCustomerFreight")) {
			return freightCheck(caller, args.get(1), args.getJSONObject(2));
		}
		if (service.getSimpleName().equals("LogisticsCheckService") && name.equals("checkCustomerPayForCargo")) {
			return check(customerTickets(caller, args.get(1)), args.getJSONObject(2), false);
		}
		if (service.getSimpleName().equals("LogisticsCheckService") && name.matches("checkSupplierFreight|checkPayForCargoBySupplier")) {
			return check(transfers(caller, args.get(1)), args.getJSONObject(2), name.equals("checkSupplierFreight"));
		}
		if (service.getSimpleName().equals("TicketService") && name.equals("search") && args.getJSONObject(1) != null
				&& args.getJSONObject(1).get("supplierId") != null) {
			// a carrier's trade records: the waybills transferred to it (a TicketSearch without supplierId is Backend's)
			List<JSONObject> tickets = new ArrayList<JSONObject>();
			for (JSONObject[] r : transfers(caller, args.getJSONObject(1).get("supplierId"))) {
				tickets.add(r[0]);
			}
			return page(tickets, args.get(2), args.get(3));
		}
		if (service.getSimpleName().matches("TicketService|PrintImgService")
				&& name.matches("(query|search)By(Customer|Supplier)|generate(Customer|Supplier)TicketImageUrl|exportCustomerTicketImageUrl|exportSupplierTicketXls")) {
			JSONObject search = args.getJSONObject(1) == null ? new JSONObject() : args.getJSONObject(1);
			boolean supplier = name.contains("Supplier");
			List<JSONObject[]> rows = select(supplier ? transfers(caller, search.get("supplierId"))
					: customerTickets(caller, search.get("customerId")), search, supplier);
			if (name.startsWith("generate")) {
				return Statements.pages(rows.size());
			}
			List<JSONObject> tickets = new ArrayList<JSONObject>();
			long freight = 0, cargo = 0;
			StringBuilder file = new StringBuilder(supplier ? "运单号,发货人,收货人,应付运费,应收运费,代收货款\n" : "运单号,发货人,收货人,运费,代收货款\n");
			for (JSONObject[] r : rows) {
				JSONObject t = r[0].clone();
				if (supplier) {
					JSONObject price = price(t).clone();
					price.put("payCharge", r[1].get("payCharge"));
					price.put("receiveCharge", r[1].get("receiveCharge"));
					t.put("ticketPrice", price);
				}
				tickets.add(t);
				freight += supplier ? r[1].getLongValue("payCharge") : price(t).getLongValue("freight");
				cargo += cargo(r);
				file.append(t.get("ticketCode")).append(',').append(t.getJSONObject("shipper").get("name")).append(',')
						.append(t.getJSONObject("consignee").get("name")).append(',')
						.append(LoadingLists.yuan(supplier ? r[1].getLongValue("payCharge") : price(t).getLongValue("freight"))).append(',')
						.append(supplier ? LoadingLists.yuan(r[1].getLongValue("receiveCharge")) + "," : "")
						.append(LoadingLists.yuan(cargo(r))).append('\n');
			}
			if (name.startsWith("export")) {
				// the statement's rows written to a file, answered as its link
				return Statements.file("statement-" + search.get(supplier ? "supplierId" : "customerId") + ".csv", file.toString());
			}
			JSONObject page = page(tickets, args.get(2), args.get(3));
			if (name.startsWith("search")) {
				return page;
			}
			JSONObject check = new JSONObject();
			check.put("total", tickets.size());
			check.put("freightAmount", freight);
			check.put("cargoAmount", cargo);
			check.put("ticketList", page.get("records"));
			return check;
		}
		if (service.getSimpleName().equals("SyncCustomerService")) {
			return sync(name, args, caller);
		}
		if (!service.getSimpleName().equals("CustomerService")) {
			return NONE;
		}
		if (name.equals("saveCustomer")) {
			JSONObject c = args.getJSONObject(1).clone();
			c.put("id", ids.incrementAndGet());
			c.put(OWNER, caller);
			list("Customer").add(c);
			return c.get("id");
		}
		Map<Object, JSONObject> totals = totals(caller);
		if (name.equals("queryCustomerList") || name.equals("updateAndQueryList")
				|| name.equals("queryCustomerClassificationList")) {
			JSONObject cond = args.getJSONObject(1) == null ? new JSONObject() : args.getJSONObject(1);
			List<JSONObject> found = select(totals, cond.getString("customerType"), cond.getString("keyword"),
					cond.getString("classificationCode"), cond.getString("liveness"), cond.getString("sort"));
			if (name.equals("queryCustomerClassificationList")) {
				return classes(found);
			}
			JSONObject result = new JSONObject();
			result.put("total", found.size());
			result.put("classificationList", classes(found));
			result.put("customerTotalList", page(found, args.get(2), args.get(3)).get("records"));
			return result;
		}
		if (name.equals("search")) {
			return page(select(totals, null, args.getString(1), null, null, args.getString(3)), args.get(4), args.get(5));
		}
		if (name.equals("queryById")) {
			return detail(totals, args.get(1));
		}
		if (name.equals("queryByCustomerId")) {
			return find("Customer", args.get(1));
		}
		if (name.equals("queryByCustomerPhone")) {
			for (JSONObject c : mine(caller)) {
				if (same(c.get("phone"), args.get(1))) {
					return c;
				}
			}
			return null;
		}
		if (name.equals("modify")) {
			JSONObject form = args.getJSONObject(1);
			JSONObject c = find("Customer", form.get("id"));
			if (c != null) {
				for (String key : new String[] { "name", "companyName", "remark" }) {
					if (form.containsKey(key)) {
						c.put(key, form.get(key));
					}
				}
				if (form.get("masterPhone") != null) {
					c.put("phone", form.get("masterPhone"));
				}
			}
			return null;
		}
		if (name.equals("merge") || name.equals("cancelMerge")) {
			for (Object id : args.getJSONArray(2)) {
				JSONObject c = find("Customer", id);
				if (c != null && !same(id, args.get(1))) {
					if (name.equals("merge")) {
						c.put(MERGED, args.get(1));
					} else if (same(c.get(MERGED), args.get(1))) {
						c.remove(MERGED);
					}
				}
			}
			return null;
		}
		if (name.equals("queryClassification")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (String[] c : CLASSES) {
				JSONObject k = new JSONObject();
				k.put("code", c[0]);
				k.put("name", c[1]);
				found.add(k);
			}
			return found;
		}
		if (name.equals("queryAnalysis")) {
			return analysis(caller, args.get(1), args.getString(2));
		}
		if (name.equals("sendSingleCustomer")) {
			JSONObject sms = args.getJSONObject(1);
			JSONArray phones = sms.getJSONArray("phoneList");
			String content = sms.getString("content") == null ? "" : sms.getString("content");
			long count = (phones == null ? 0 : phones.size()) * Math.max(1, (content.length() + 69) / 70);
			JSONObject account = list("SmsAcountInfo").isEmpty() ? null : list("SmsAcountInfo").get(0);
			long left = account == null ? 0 : account.getLongValue("buySmsCount") - account.getLongValue("usedSmsCount");
			if (count > left) {
				throw new Backend.Failure("SMS_NOT_ENOUGH", "短信余额不足");
			}
			account.put("usedSmsCount", account.getLongValue("usedSmsCount") + count);
			JSONObject c = find("Customer", sms.get("customerId"));
			JSONObject sent = new JSONObject();
			sent.put("id", ids.incrementAndGet());
			sent.put(OWNER, caller);
			sent.put("content", content);
			sent.put("customerName", c == null ? String.valueOf(phones) : c.get("name"));
			sent.put("sendTime", System.currentTimeMillis());
			list("SmsCustomer").add(0, sent);
			return null;
		}
		if (name.equals("queryBatchNumber") || name.equals("sendBatchMessage")) {
			JSONObject sms = args.getJSONObject(1);
			String content = sms.getString("content") == null ? "" : sms.getString("content");
			List<JSONObject> to = recipients(totals, sms);
			long phones = 0;
			for (JSONObject c : to) {
				phones += c.getJSONArray("phoneList") == null ? 1 : 1 + c.getJSONArray("phoneList").size();
			}
			long count = phones * Math.max(1, (content.length() + 69) / 70);
			JSONObject account = list("SmsAcountInfo").isEmpty() ? null : list("SmsAcountInfo").get(0);
			long left = account == null ? 0 : account.getLongValue("buySmsCount") - account.getLongValue("usedSmsCount");
			if (name.equals("queryBatchNumber")) {
				JSONObject total = new JSONObject();
				total.put("batchNumber", count);
				total.put("smsSurplusNumber", left);
				return total;
			}
			if (count > left) {
				throw new Backend.Failure("SMS_NOT_ENOUGH", "短信余额不足");
			}
			account.put("usedSmsCount", account.getLongValue("usedSmsCount") + count);
			for (JSONObject c : to) {
				JSONObject sent = new JSONObject();
				sent.put("id", ids.incrementAndGet());
				sent.put(OWNER, caller);
				sent.put("content", content);
				sent.put("customerName", c.get("name"));
				sent.put("sendTime", System.currentTimeMillis());
				list("SmsCustomer").add(0, sent);
			}
			return null;
		}
		if (name.equals("querySmsConsumeList")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject s : list("SmsCustomer")) {
				if (ours(s.get(OWNER), caller)) {
					found.add(s);
				}
			}
			return page(found, args.get(1), args.get(2));
		}
		return NONE;
	}

	/** A line company's route prices (LogisticsCompanyService) and the price of a route (RoutePriceService). */
	private static Object routePrice(String name, JSONArray args, Object caller) {
		if (name.equals("modifyRoutePrice")) {
			for (Object o : args.getJSONArray(1)) {
				JSONObject price = (JSONObject) o;
				JSONObject stored = price.get("id") == null ? null : find("RoutePrice", price.get("id"));
				for (JSONObject mine : list("RoutePrice")) {
					if (stored == null && ours(mine.get(OWNER), caller) && sameRoute(mine, price)) {
						stored = mine;
					}
				}
				if (stored == null) {
					stored = new JSONObject();
					stored.put("id", ids.incrementAndGet());
					stored.put(OWNER, caller);
					list("RoutePrice").add(stored);
				}
				for (String key : price.keySet()) {
					if (!key.equals("id")) {
						stored.put(key, price.get(key));
					}
				}
			}
			return null;
		}
		if (name.equals("queryByRoute")) {
			JSONObject asked = new JSONObject();
			asked.put("route", args.getJSONObject(1));
			JSONObject found = null;
			for (JSONObject p : list("RoutePrice")) {
				if (sameRoute(p, asked)) {
					found = p;
				}
			}
			return found != null ? found : asked;
		}
		if (name.equals("commitPrice")) {
			// a correction waits for the operator's review: it is kept, the route's price stays
			JSONObject sent = args.getJSONObject(1).clone();
			sent.put(OWNER, caller);
			list("RoutePriceCorrection").add(sent);
			return null;
		}
		return NONE;
	}

	/**
	 * A carrier as added (addSupplier) or edited (modifySupplier) with one route (supplierRoute): that route is kept
	 * among its routes (supplierRouteList; a new one gets an id, one with an id replaces that one), its lines
	 * (routeList) follow them, and its contact and stations are those of its first route.
	 */
	static JSONObject carrier(JSONObject c) {
		JSONArray routes = c.getJSONArray("supplierRouteList") == null ? new JSONArray() : c.getJSONArray("supplierRouteList");
		JSONObject sent = (JSONObject) c.remove("supplierRoute");
		if (sent != null) {
			if (sent.get("id") == null) {
				sent.put("id", ids.incrementAndGet());
			}
			int at = routes.size();
			for (int i = 0; i < routes.size(); i++) {
				at = same(routes.getJSONObject(i).get("id"), sent.get("id")) ? i : at;
			}
			if (at < routes.size()) {
				routes.set(at, sent);
			} else {
				routes.add(sent);
			}
		}
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (int i = 0; i < routes.size(); i++) {
			JSONObject line = new JSONObject();
			line.put("fromCode", routes.getJSONObject(i).get("fromCode"));
			line.put("toCode", routes.getJSONObject(i).get("toCode"));
			lines.add(line);
		}
		JSONObject first = routes.isEmpty() ? new JSONObject() : routes.getJSONObject(0);
		c.put("supplierRouteList", routes);
		c.put("routeList", lines);
		c.put("contactName", first.get("fromSiteContractName"));
		c.put("contactPhone", first.get("fromSitePhone"));
		c.put("fromPhone", first.get("fromSitePhone"));
		c.put("toAddress", first.get("toSiteAddress"));
		c.put("toPhone", first.get("toSitePhone"));
		return c;
	}

	/** A customer's freight in the period: all of it, what was collected (actualFreight) and what is still open. */
	private static JSONObject freightCheck(Object caller, Object customerId, JSONObject period) {
		totals(caller);
		long from = period == null ? 0 : period.getLongValue("fromDate");
		long to = period == null || period.get("toDate") == null ? Long.MAX_VALUE : period.getLongValue("toDate");
		long all = 0, collected = 0;
		for (JSONObject ticket : list("Ticket")) {
			long time = ticket.getLongValue("createTime");
			JSONObject shipper = ticket.getJSONObject("shipper"), consignee = ticket.getJSONObject("consignee");
			if (!ours(ticket.get("waybillOwner"), caller) || time < from || time > to
					|| !(shipper != null && same(shipper.get("customerId"), customerId)
							|| consignee != null && same(consignee.get("customerId"), customerId))) {
				continue;
			}
			JSONObject price = ticket.getJSONObject("ticketPrice") == null ? new JSONObject() : ticket.getJSONObject("ticketPrice");
			all += price.getLongValue("freight");
			collected += price.getLongValue("actualFreight");
		}
		JSONObject check = new JSONObject();
		check.put("allTotal", all);
		check.put("allReceivable", all);
		check.put("closeReceivable", collected);
		check.put("openReceivable", all - collected);
		return check;
	}

	/** The caller's waybills with that customer as shipper or consignee, each as {ticket, null}. */
	private static List<JSONObject[]> customerTickets(Object caller, Object customerId) {
		totals(caller);
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject ticket : list("Ticket")) {
			JSONObject shipper = ticket.getJSONObject("shipper"), consignee = ticket.getJSONObject("consignee");
			if (ours(ticket.get("waybillOwner"), caller) && !deleted(ticket) && (shipper != null && same(shipper.get("customerId"), customerId)
					|| consignee != null && same(consignee.get("customerId"), customerId))) {
				rows.add(new JSONObject[] { ticket, null });
			}
		}
		return rows;
	}

	/** The caller's company's waybills transferred to that carrier (TicketTransfer), each as {ticket, transfer}. */
	private static List<JSONObject[]> transfers(Object caller, Object supplierId) {
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject transfer : list("TicketTransfer")) {
			JSONObject ticket = find("Ticket", transfer.get("ticketId"));
			if (ticket != null && !deleted(ticket) && ours(transfer.get("waybillOwner"), caller) && same(transfer.get("supplierCompanyId"), supplierId)) {
				// its receive / pay state: its waybill's, as the finance desk settled it
				rows.add(new JSONObject[] { ticket, Waybill.states(transfer) });
			}
		}
		return rows;
	}

	/**
	 * LogisticsCheckTotal of the rows in the period: a customer's cargo payments (collected from the consignee:
	 * received; paid on to the shipper: paid, the fee states Finance keeps), or a carrier's freight (receiveCharge
	 * to collect, payCharge to pay) or cargo payments it collects for us, by the transfer's receive / pay state;
	 * allTotal: all the freight (both ways) or cargo payments of the rows.
	 */
	private static JSONObject check(List<JSONObject[]> rows, JSONObject period, boolean freight) {
		long[] s = new long[5];
		for (JSONObject[] r : rows) {
			if (within(r[0], period == null ? null : period.get("fromDate"), period == null ? null : period.get("toDate"))) {
				s[received(r) ? 0 : 1] += freight ? r[1].getLongValue("receiveCharge") : cargo(r);
				s[paid(r) ? 2 : 3] += freight ? r[1].getLongValue("payCharge") : cargo(r);
				s[4] += freight ? r[1].getLongValue("receiveCharge") + r[1].getLongValue("payCharge") : cargo(r);
			}
		}
		JSONObject check = new JSONObject();
		check.put("closeReceivable", s[0]);
		check.put("openReceivable", s[1]);
		check.put("closePayable", s[2]);
		check.put("openPayable", s[3]);
		check.put("allReceivable", s[0] + s[1]);
		check.put("allPayable", s[2] + s[3]);
		check.put("allTotal", s[4]);
		return check;
	}

	/** The rows a TicketSearchByCustomer / TicketSearchBySupplier asks for, sorted as asked. */
	private static List<JSONObject[]> select(List<JSONObject[]> rows, JSONObject search, boolean supplier) {
		List<JSONObject[]> found = new ArrayList<JSONObject[]>();
		String cargo = search.getString("paymentForCargoSearchStatus"), keyword = search.getString("keyword");
		for (JSONObject[] r : rows) {
			JSONObject price = price(r[0]);
			String state = r[0].getJSONObject("status") == null ? null : r[0].getJSONObject("status").getString("ticketPayStatus");
			if (!within(r[0], search.get("startTime"), search.get("endTime"))
					|| keyword != null && !keyword.isEmpty() && !String.valueOf(r[0].get("ticketCode")).contains(keyword)
					|| search.get("paymentType") != null && !search.getString("paymentType").equals(price.getString("paymentType"))
					|| search.get("ticketPayStatus") != null && !search.getString("ticketPayStatus").equals(state == null ? "NoPayment" : state)
					|| cargo != null && (!supplier && cargo(r) == 0 || cargo.equals("OpenReceivable") && received(r)
							|| cargo.equals("CloseReceivable") && !received(r) || cargo.equals("OpenPayable") && paid(r)
							|| cargo.equals("ClosePayable") && !paid(r))
					|| !in(search.getJSONArray("transferReceivePayStatusList"), r[1], "receivePaymentStatus")
					|| !in(search.getJSONArray("transferPayStatusList"), r[1], "transferPayStatus")) {
				continue;
			}
			found.add(r);
		}
		final String sort = search.getString("ticketSort");
		if (sort != null) {
			Collections.sort(found, new Comparator<JSONObject[]>() {
				@Override
				public int compare(JSONObject[] a, JSONObject[] b) {
					String key = sort.startsWith("Id") ? "id" : "createTime";
					int c = Long.compare(a[0].getLongValue(key), b[0].getLongValue(key));
					return sort.endsWith("Asc") ? c : -c;
				}
			});
		}
		return found;
	}

	private static boolean in(JSONArray states, JSONObject transfer, String key) {
		return states == null || transfer != null && states.contains(transfer.getString(key));
	}

	private static long cargo(JSONObject[] r) {
		return r[1] != null && r[1].get("transferPaymentForCargo") != null ? r[1].getLongValue("transferPaymentForCargo")
				: price(r[0]).getLongValue("paymentForCargo");
	}

	private static boolean received(JSONObject[] r) {
		return r[1] != null ? "HaveToPay".equals(r[1].getString("receivePaymentStatus")) : "Received".equals(state(r[0], "receiveCargoStatus"));
	}

	private static boolean paid(JSONObject[] r) {
		return r[1] != null ? "HaveToPay".equals(r[1].getString("transferPayStatus")) : "Payed".equals(state(r[0], "payCargoStatus"));
	}

	private static String state(JSONObject ticket, String key) {
		return ticket.getJSONObject("status") == null ? null : ticket.getJSONObject("status").getString(key);
	}

	private static boolean deleted(JSONObject ticket) {
		return "Delete".equals(state(ticket, "ticketStatus"));
	}

	private static JSONObject price(JSONObject ticket) {
		return ticket.getJSONObject("ticketPrice") == null ? new JSONObject() : ticket.getJSONObject("ticketPrice");
	}

	/** Made in the days from .. to (either open). */
	private static boolean within(JSONObject ticket, Object from, Object to) {
		long time = ticket.getLongValue("createTime");
		return (!(from instanceof Number) || time >= dayStart(((Number) from).longValue()))
				&& (!(to instanceof Number) || time < dayStart(((Number) to).longValue()) + DAY);
	}

	private static long dayStart(long time) {
		return com.branedor.xline.common.DateUtil.getStartTime(new java.util.Date(time)).getTime();
	}

	private static boolean sameRoute(JSONObject a, JSONObject b) {
		JSONObject x = a.getJSONObject("route"), y = b.getJSONObject("route");
		return x != null && y != null && same(x.get("fromCode"), y.get("fromCode")) && same(x.get("toCode"), y.get("toCode"));
	}

	/** The caller's customers that are not merged into another, each with its totals (customer id -> CustomerTotal). */
	private static Map<Object, JSONObject> totals(Object caller) {
		Map<Object, JSONObject> totals = new LinkedHashMap<Object, JSONObject>();
		for (JSONObject c : mine(caller)) {
			if (c.get(MERGED) == null) {
				JSONObject t = new JSONObject();
				t.put("customer", c);
				totals.put(String.valueOf(c.get("id")), t);
			}
		}
		for (JSONObject ticket : list("Ticket")) {
			JSONObject status = ticket.getJSONObject("status");
			if (!ours(ticket.get("waybillOwner"), caller) || status != null && "Delete".equals(status.get("ticketStatus"))) {
				continue;
			}
			for (String side : new String[] { "shipper", "consignee" }) {
				JSONObject party = ticket.getJSONObject(side);
				if (party == null || party.getString("name") == null && party.getString("phone") == null) {
					continue;
				}
				JSONObject c = main(customerOf(caller, party));
				JSONObject t = totals.get(String.valueOf(c.get("id")));
				if (t == null) {
					t = new JSONObject();
					t.put("customer", c);
					totals.put(String.valueOf(c.get("id")), t);
				}
				count(t, side, ticket);
			}
		}
		for (JSONObject t : totals.values()) {
			JSONObject c = t.getJSONObject("customer");
			for (String side : new String[] { "shipper", "consignee" }) {
				add(t, side + "TicketTotal", 0);
				add(t, side + "FreightTotal", 0);
			}
			c.put("ticketCountTotal", t.getLongValue("shipperTicketTotal") + t.getLongValue("consigneeTicketTotal"));
			c.put("ticketMoneyTotal", t.getLongValue("shipperFreightTotal") + t.getLongValue("consigneeFreightTotal"));
		}
		return totals;
	}

	/** The id of the customer a waybill's party is (as totals joins it: the main one of a merged one); none for no party. */
	static Object customerId(Object caller, JSONObject party, Map<String, List<JSONObject>> store, AtomicLong ids) {
		CustomerDesk.store = store;
		CustomerDesk.ids = ids;
		Object id = partyId(caller, party);
		list(CANCELLED).removeIf(m -> ours(m.get(OWNER), caller) && same(m.get("customerId"), id)); // named again: back in his book
		return id;
	}

	private static Object partyId(Object caller, JSONObject party) {
		return party == null || party.getString("name") == null && party.getString("phone") == null ? null
				: main(customerOf(caller, party)).get("id");
	}

	private static boolean cancelled(Object caller, Object customerId) {
		return list(CANCELLED).stream().anyMatch(m -> ours(m.get(OWNER), caller) && same(m.get("customerId"), customerId));
	}

	/** The customer a merged one was merged into, followed to the end (the one its waybills count for). */
	private static JSONObject main(JSONObject c) {
		while (c.get(MERGED) != null && find("Customer", c.get(MERGED)) != null) {
			c = find("Customer", c.get(MERGED));
		}
		return c;
	}

	/** SyncCustomerService: the caller's customers as the phone's customer book keeps them (see the class comment). */
	@SuppressWarnings("unchecked")
	private static Object sync(String name, JSONArray args, Object caller) {
		if (name.equals("cancelSyncCustomer")) {
			JSONObject mark = new JSONObject();
			mark.put(OWNER, caller);
			mark.put("customerId", args.get(1));
			list(CANCELLED).add(mark);
			return null;
		}
		if (!name.matches("queryCustomerInfoLastUpdateTime|queryPaginationByLastUpdateTime|queryByCustomerIdList|queryByLastUpdateTime")) {
			return NONE;
		}
		List<JSONObject> infos = new ArrayList<JSONObject>();
		for (JSONObject t : totals(caller).values()) {
			JSONObject c = t.getJSONObject("customer");
			if (cancelled(caller, c.get("id"))) {
				continue;
			}
			long shipped = t.getLongValue("shipperTicketTotal"), received = t.getLongValue("consigneeTicketTotal");
			JSONObject info = new JSONObject();
			info.put("id", c.get("id"));
			info.put("name", c.get("name"));
			info.put("phone", c.get("phone"));
			info.put("companyName", c.get("companyName"));
			info.put("customerType", shipped > 0 && received == 0 ? "Shipper" : received > 0 && shipped == 0 ? "Consignee" : null);
			info.put("lastCreateTicketTime", t.get("lastTradeTime"));
			if (name.equals("queryByCustomerIdList") ? args.getJSONArray(1) != null && args.getJSONArray(1).stream().anyMatch(id -> same(id, c.get("id")))
					: !name.equals("queryByLastUpdateTime") || t.getLongValue("lastTradeTime") >= args.getLongValue(1)) {
				infos.add(info);
			}
		}
		if (name.equals("queryCustomerInfoLastUpdateTime")) {
			return infos;
		}
		if (name.equals("queryPaginationByLastUpdateTime")) {
			infos = (List<JSONObject>) page(infos, args.get(1), args.get(2)).get("records");
			if (infos.isEmpty()) {
				return null; // past the last page: the phone's loop stops on none
			}
		}
		List<Object> those = new ArrayList<Object>();
		for (JSONObject info : infos) {
			those.add(String.valueOf(info.get("id")));
		}
		// each customer's addresses and cargo, and the shipper-consignee pairs, counted over his waybills
		Map<String, JSONObject> addresses = new LinkedHashMap<String, JSONObject>(), cargos = new LinkedHashMap<String, JSONObject>(),
				trades = new LinkedHashMap<String, JSONObject>();
		for (JSONObject ticket : list("Ticket")) {
			if (!ours(ticket.get("waybillOwner"), caller) || deleted(ticket)) {
				continue;
			}
			Object[] parties = new Object[2];
			for (int i = 0; i < 2; i++) {
				JSONObject party = ticket.getJSONObject(i == 0 ? "shipper" : "consignee");
				parties[i] = partyId(caller, party);
				if (parties[i] == null || !those.contains(String.valueOf(parties[i]))) {
					continue;
				}
				if (party.getString("address") != null && !party.getString("address").isEmpty()) {
					counted(addresses, "address|" + parties[i] + "|" + party.get("address"), parties[i]).put("address", party.get("address"));
				}
				JSONArray goods = ticket.getJSONArray("cargoList");
				for (int g = 0; goods != null && g < goods.size(); g++) {
					JSONObject cargo = goods.getJSONObject(g);
					if (cargo.getString("name") != null && !cargo.getString("name").isEmpty()) {
						JSONObject kept = counted(cargos, "cargo|" + parties[i] + "|" + cargo.get("name") + "|" + cargo.get("packageType"), parties[i]);
						kept.put("name", cargo.get("name"));
						kept.put("packageType", cargo.get("packageType"));
					}
				}
			}
			if (parties[0] != null && parties[1] != null && those.contains(String.valueOf(parties[0])) && !cancelled(caller, parties[1])) {
				counted(trades, "trade|" + parties[0] + "|" + parties[1], parties[0]).put("tradeCustomerId", parties[1]);
			}
		}
		JSONObject sync = new JSONObject();
		sync.put("customerInfoList", infos);
		sync.put("addresseList", new ArrayList<JSONObject>(addresses.values()));
		sync.put("cargoList", new ArrayList<JSONObject>(cargos.values()));
		sync.put("tradeList", new ArrayList<JSONObject>(trades.values()));
		return sync;
	}

	/** The entry of that key (a customer's address, cargo or trade) counted once more; its id stays the same from call to call. */
	private static JSONObject counted(Map<String, JSONObject> found, String key, Object customerId) {
		JSONObject entry = found.get(key);
		if (entry == null) {
			Long id = SYNCED.get(key);
			if (id == null) {
				SYNCED.put(key, id = ids.incrementAndGet());
			}
			entry = new JSONObject();
			entry.put("id", id);
			entry.put("customerId", customerId);
			found.put(key, entry);
		}
		entry.put("count", entry.getLongValue("count") + 1);
		return entry;
	}

	/** The customer a waybill's party names: by its customerId, else by phone, else a new one of the caller's. */
	private static JSONObject customerOf(Object caller, JSONObject party) {
		JSONObject c = party.get("customerId") == null ? null : find("Customer", party.get("customerId"));
		if (c != null) {
			return c;
		}
		for (JSONObject mine : mine(caller)) {
			boolean phone = party.get("phone") != null && (same(mine.get("phone"), party.get("phone"))
					|| mine.getJSONArray("phoneList") != null && mine.getJSONArray("phoneList").contains(party.get("phone")));
			if (phone || party.get("phone") == null && same(mine.get("name"), party.get("name"))) {
				party.put("customerId", mine.get("id"));
				return mine;
			}
		}
		c = new JSONObject();
		c.put("id", ids.incrementAndGet());
		c.put(OWNER, caller);
		c.put("name", party.get("name"));
		c.put("phone", party.get("phone"));
		c.put("companyName", party.get("companyName"));
		list("Customer").add(c);
		party.put("customerId", c.get("id"));
		return c;
	}

	private static void count(JSONObject t, String side, JSONObject ticket) {
		JSONObject price = ticket.getJSONObject("ticketPrice") == null ? new JSONObject() : ticket.getJSONObject("ticketPrice");
		long freight = price.getLongValue("freight");
		add(t, side + "TicketTotal", 1);
		add(t, side + "FreightTotal", freight);
		for (int i = 0; i < PAY.length; i += 2) {
			if (PAY[i].equals(price.getString("paymentType"))) {
				add(t, side + PAY[i + 1] + "TicketTotal", 1);
				add(t, side + PAY[i + 1] + "FreightTotal", freight);
			}
		}
		if (price.getLongValue("receiveCargo") > 0) {
			add(t, side + "PaymentForCargoTicketTotal", 1);
			add(t, side + "PaymentForCargoTotal", price.getLongValue("receiveCargo"));
		}
		long time = ticket.getLongValue("createTime");
		if (time > t.getLongValue("lastTradeTime")) {
			t.put("lastTradeTime", time);
		}
		if (t.get("firstTradeTime") == null || time < t.getLongValue("firstTradeTime")) {
			t.put("firstTradeTime", time);
		}
	}

	private static List<JSONObject> select(Map<Object, JSONObject> totals, String type, String keyword, String code,
			String liveness, final String sort) {
		if ("New".equals(code) || "Loss".equals(code)) {
			liveness = code;
			code = null;
		}
		long now = System.currentTimeMillis();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : totals.values()) {
			JSONObject c = t.getJSONObject("customer");
			if ("Shipper".equals(type) && t.getLongValue("shipperTicketTotal") == 0
					|| "Consignee".equals(type) && t.getLongValue("consigneeTicketTotal") == 0
					|| code != null && !code.equals(c.getString("classification"))
					|| "New".equals(liveness) && (t.get("firstTradeTime") == null || t.getLongValue("firstTradeTime") < now - 30 * DAY)
					|| "Loss".equals(liveness) && (t.get("lastTradeTime") == null || t.getLongValue("lastTradeTime") >= now - 90 * DAY)) {
				continue;
			}
			if (keyword != null && !keyword.isEmpty() && !(String.valueOf(c.get("name")) + c.get("phone") + c.get("companyName")).contains(keyword)) {
				continue;
			}
			JSONObject shown = t.clone();
			shown.remove("firstTradeTime");
			found.add(shown);
		}
		if (sort != null) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					long x = key(a, sort), y = key(b, sort);
					return sort.endsWith("Asc") ? Long.compare(x, y) : Long.compare(y, x);
				}
			});
		}
		return found;
	}

	/** The customers a batch SMS goes to: all (of its type), those of its classes, and those it names. */
	private static List<JSONObject> recipients(Map<Object, JSONObject> totals, JSONObject sms) {
		List<JSONObject> to = new ArrayList<JSONObject>();
		JSONArray classes = sms.getJSONArray("classificationList");
		JSONArray named = sms.getJSONArray("customerIdList");
		for (JSONObject t : select(totals, sms.getString("customerType"), null, null, null, null)) {
			JSONObject c = t.getJSONObject("customer");
			if (Boolean.TRUE.equals(sms.getBoolean("isAll")) || classes != null && classes.contains(c.get("classification"))
					|| named != null && named.stream().anyMatch(id -> same(id, c.get("id")))) {
				to.add(c);
			}
		}
		return to;
	}

	private static long key(JSONObject t, String sort) {
		if (sort.startsWith("TradeTime")) {
			return t.getLongValue("lastTradeTime");
		}
		if (sort.startsWith("TradeAmount")) {
			return t.getLongValue("shipperTicketTotal") + t.getLongValue("consigneeTicketTotal");
		}
		return t.getLongValue("shipperFreightTotal") + t.getLongValue("consigneeFreightTotal");
	}

	private static List<JSONObject> classes(List<JSONObject> found) {
		List<JSONObject> classes = new ArrayList<JSONObject>();
		for (String[] k : CLASSES) {
			long n = 0;
			for (JSONObject t : found) {
				if (k[0].equals(t.getJSONObject("customer").getString("classification"))) {
					n++;
				}
			}
			JSONObject c = new JSONObject();
			c.put("code", k[0]);
			c.put("name", k[1]);
			c.put("total", n);
			classes.add(c);
		}
		return classes;
	}

	private static JSONObject detail(Map<Object, JSONObject> totals, Object id) {
		JSONObject t = totals.get(String.valueOf(id));
		if (t == null) {
			return null;
		}
		t.remove("firstTradeTime");
		JSONObject c = t.getJSONObject("customer");
		JSONObject detail = new JSONObject();
		detail.put("customerTotal", t);
		List<JSONObject> linked = new ArrayList<JSONObject>();
		List<Object> phones = new ArrayList<Object>();
		phones.add(c.get("phone"));
		for (JSONObject other : list("Customer")) {
			if (same(other.get(MERGED), id)) {
				linked.add(other);
				if (!phones.contains(other.get("phone"))) {
					phones.add(other.get("phone"));
				}
			}
		}
		detail.put("linkCustomerList", linked);
		detail.put("phoneList", phones);
		List<JSONObject> addresses = new ArrayList<JSONObject>();
		for (JSONObject ticket : list("Ticket")) {
			JSONObject shipper = ticket.getJSONObject("shipper");
			if (shipper != null && same(shipper.get("customerId"), id) && shipper.get("address") != null) {
				JSONObject a = new JSONObject();
				a.put("locationCode", shipper.get("locationCode"));
				a.put("address", shipper.get("address"));
				addresses.add(a);
			}
		}
		detail.put("shipperAddressList", addresses);
		return detail;
	}

	private static JSONObject analysis(Object caller, Object customerId, String cycle) {
		boolean years = "Y".equals(cycle);
		int steps = years ? 5 : 12;
		Calendar cal = Calendar.getInstance();
		List<String> dates = new ArrayList<String>();
		List<Long> counts = new ArrayList<Long>();
		for (int i = steps - 1; i >= 0; i--) {
			Calendar at = (Calendar) cal.clone();
			at.add(years ? Calendar.YEAR : Calendar.MONTH, -i);
			dates.add(years ? String.valueOf(at.get(Calendar.YEAR)) : at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1));
			counts.add(0L);
		}
		for (JSONObject ticket : list("Ticket")) {
			if (!ours(ticket.get("waybillOwner"), caller)) {
				continue;
			}
			for (String side : new String[] { "shipper", "consignee" }) {
				JSONObject party = ticket.getJSONObject(side);
				if (party != null && same(party.get("customerId"), customerId)) {
					Calendar at = Calendar.getInstance();
					at.setTimeInMillis(ticket.getLongValue("createTime"));
					String key = years ? String.valueOf(at.get(Calendar.YEAR)) : at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1);
					int i = dates.indexOf(key);
					JSONObject price = ticket.getJSONObject("ticketPrice");
					if (i >= 0 && price != null) {
						counts.set(i, counts.get(i) + price.getLongValue("freight"));
					}
				}
			}
		}
		JSONObject info = new JSONObject();
		info.put("maxNum", counts.isEmpty() ? 0 : Collections.max(counts));
		info.put("dateList", dates);
		info.put("cargoTotalList", counts);
		return info;
	}

	private static void add(JSONObject t, String key, long value) {
		t.put(key, t.getLongValue(key) + value);
	}

	/** Whether a record its owner made is the caller's to see: both users of one company (Accounts.companyOf). */
	private static boolean ours(Object owner, Object caller) {
		return same(Accounts.companyOf(owner, store), Accounts.companyOf(caller, store));
	}

	private static List<JSONObject> mine(Object caller) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : list("Customer")) {
			if (ours(c.get(OWNER), caller)) {
				found.add(c);
			}
		}
		return found;
	}

	/**
	 * Blue pages: the company cards the operator entered (OssBluePageService.insertBluePage), each with its lines
	 * (routeList: RoutePrice whose route codes are the city database's full codes, province|city|county).
	 * queryProvinceWithFromCode: the destination provinces of the lines from that city, with their number of cards;
	 * queryWithFromCode: the same for the cities / counties (level) under toCode; queryBluePageListByToCodeBelow /
	 * queryBluePageListWhitSreach: a page of the cards with a line from fromCode to a place under / exactly at toCode;
	 * queryById: a card's BluePageDetail (its lines and introduction); queryBluePageListByKeyword: a page of the cards
	 * whose company, boss, phone or introduction hold the keyword; queryMatchBluePageList: a page of the cards with a
	 * line of the condition's route (from its fromCode, if any, to a place under its toCode, if any) whose company holds
	 * the condition's companyName.
	 */
	private static Object bluePages(String name, JSONArray args) {
		boolean match = name.equals("queryMatchBluePageList");
		JSONObject cond = match ? args.getJSONObject(1) : null;
		String keyword = match ? cond.getString("companyName") : name.equals("queryBluePageListByKeyword") ? args.getString(1) : null;
		List<JSONObject> cards = new ArrayList<JSONObject>();
		for (JSONObject card : list("OssBluePage")) {
			String text = "" + card.get("companyName") + (match ? "" : "|" + card.get("bossName") + '|' + card.get("bossPhone") + '|' + card.get("introduction"));
			if (text.contains(keyword == null ? "" : keyword)) {
				cards.add(card);
			}
		}
		if (name.equals("queryBluePageListByKeyword")) {
			return page(cards, args.get(2), args.get(3));
		}
		if (name.equals("queryById")) {
			JSONObject card = find("OssBluePage", args.get(1));
			if (card == null) {
				return NONE;
			}
			JSONObject detail = new JSONObject();
			detail.put("bluePage", card);
			detail.put("routeList", card.get("routeList"));
			detail.put("introduction", card.get("introduction"));
			detail.put("isCollect", false);
			return detail;
		}
		int depth = name.equals("queryProvinceWithFromCode") ? 0
				: name.equals("queryWithFromCode") ? ("County".equals(String.valueOf(args.get(3))) ? 2 : 1) : -1;
		boolean exact = name.equals("queryBluePageListWhitSreach");
		if (depth < 0 && !exact && !match && !name.equals("queryBluePageListByToCodeBelow")) {
			return NONE;
		}
		String from = match ? cond.getJSONObject("route").getString("fromCode") : args.getString(1);
		String to = depth == 0 ? null : match ? cond.getJSONObject("route").getString("toCode") : args.getString(2);
		Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject card : cards) {
			JSONArray lines = card.getJSONArray("routeList");
			for (int i = 0; lines != null && i < lines.size(); i++) {
				JSONObject route = lines.getJSONObject(i).getJSONObject("route");
				List<String> toCodes = java.util.Arrays.asList(String.valueOf(route.getString("toCode")).split("\\|"));
				if ((from != null && !java.util.Arrays.asList(String.valueOf(route.getString("fromCode")).split("\\|")).contains(from))
						|| (to != null && (exact ? !to.equals(toCodes.get(toCodes.size() - 1)) : !toCodes.contains(to)))) {
					continue;
				}
				if (depth < 0 && !found.contains(card)) {
					found.add(card);
				}
				if (depth >= 0 && toCodes.size() > depth) {
					List<JSONObject> group = groups.get(toCodes.get(depth));
					if (group == null) {
						groups.put(toCodes.get(depth), group = new ArrayList<JSONObject>());
					}
					if (!group.contains(card)) {
						group.add(card);
					}
				}
			}
		}
		if (depth < 0) {
			return page(found, args.get(match ? 2 : 3), args.get(match ? 3 : 4));
		}
		List<JSONObject> totals = new ArrayList<JSONObject>();
		for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
			JSONObject route = new JSONObject();
			route.put("fromCode", from);
			route.put("toCode", group.getKey());
			JSONObject total = new JSONObject();
			total.put("route", route);
			total.put("total", group.getValue().size());
			total.put("level", depth == 0 ? null : args.get(3));
			totals.add(total);
		}
		return totals;
	}

	/**
	 * The server's statement images (PrintImgService.generateCustomerTicketImageUrl): the server renders a
	 * customer's statement as pages to download and print. Stand-in for that renderer and its image host: a plain
	 * white page per ten waybills, a black rule for each, served over HTTP from this machine (127.0.0.1, a free port).
	 */
	static class Statements {
		private static final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
		private static String host;

		static List<String> pages(int rows) {
			List<String> urls = new ArrayList<String>();
			try {
				for (int first = 0; first == 0 || first < rows; first += 10) {
					int n = Math.min(10, rows - first);
					java.awt.image.BufferedImage page = new java.awt.image.BufferedImage(576, 48 + 48 * n, java.awt.image.BufferedImage.TYPE_INT_RGB);
					java.awt.Graphics2D g = page.createGraphics();
					g.setColor(java.awt.Color.WHITE);
					g.fillRect(0, 0, page.getWidth(), page.getHeight());
					g.setColor(java.awt.Color.BLACK);
					for (int i = 0; i < n; i++) {
						g.fillRect(16, 48 + 48 * i, 544, 4);
					}
					g.dispose();
					java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
					javax.imageio.ImageIO.write(page, "png", png);
					String name = "/statement/" + ids.incrementAndGet() + ".png";
					images.put(name, png.toByteArray());
					urls.add(host() + name);
				}
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			return urls;
		}

		/** A file of this text (UTF-8) served beside the pages: its link. */
		static String file(String name, String text) {
			try {
				String path = "/statement/" + ids.incrementAndGet() + "-" + name;
				images.put(path, text.getBytes("UTF-8"));
				return host() + path;
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}

		private static synchronized String host() throws java.io.IOException {
			if (host == null) {
				com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/statement/", exchange -> {
					byte[] image = images.get(exchange.getRequestURI().getPath());
					exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
					if (image != null) {
						exchange.getResponseBody().write(image);
					}
					exchange.close();
				});
				server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "statements");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				host = "http://127.0.0.1:" + server.getAddress().getPort();
			}
			return host;
		}
	}
}

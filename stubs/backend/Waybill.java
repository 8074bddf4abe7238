package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.merge;
import static backend.Backend.page;
import static backend.Backend.same;

/**
 * STAND-IN for the freight-line backend's waybill desk (part of the backend stand-in, see Backend).
 *
 * Backend hands it each call after Finance; it answers the calls whose meaning the generic verbs can't give
 * and leaves the rest (NONE) to them:
 * - an UploadXxx argument of an add/create/save call is the form of an Xxx record: it is stored as Xxx (the type
 *   the queries ask for), its xxxId properties joined to the stored records they name (fromSiteId: fromSite);
 *   a modify call with it merges into that record (a nested model too: what the form does not send stays). A new waybill (Ticket) is in its site's store
 *   (SourceInStore) with the state of each fee of the finance desk open (Finance: NotReceived, NotPayed, NoPayment),
 *   its return receipt, if it must come back signed, not received (NotReceived; so too when a modify turns that on
 *   and the receipt has no state yet),
 *   its amounts not given at 0 but what was collected (actual…: unset until a collection sets it)
 *   (paid one way: that way's part is the freight; a modify keeps the 回单/货款扣/月结
 *   parts, which the form does not send, so with its freight and pay way), gets its
 *   number (its own, else the paper number, else its id), its creator (and handler), his company's name, route (its
 *   shipper's and consignee's places, so too on a modify) and time; a modify that changes what the 修改 form shows
 *   (发货人, 收货人, their phones, 货物名称, 件数, 运费, 付款方式, 代收货款, 回单) keeps a record of those changes (before and
 *   after, as the detail shows them), by the caller, now, that the waybill's 改单记录 answers, newest first
 *   (queryBusinessLogInfoList);
 *   createReturnObject answers its id and the ids of its shipper and consignee as customers (CreateReturnValue, see
 *   CustomerDesk).
 *   A new truck loading is not yet started, with its truck, route and contract (the driver's pay); a modify that
 *   names a truck (modifyTruckLoading) puts that stored truck on it, no truck record changed. A transfer
 *   (TicketTransfer) marks its waybill transferred, with its carrier (the SupplierCompany an UploadSupplier made,
 *   or a truck's driver, below; a carrier as CustomerDesk.carrier derives it) as partner, keeps the site it was
 *   made at (transferSite: where its waybill was in store, at its 发站 or once checked its 到站), and what it pays
 *   the carrier and collects of it (payCharge, receiveCharge, also when modified) as the waybill's, apart, its
 *   transfer charge the one it settles (what it pays, else what it collects);
 *   the transferred ones are listed (TransferedTicket), and the waybills in store that wait for a transfer by
 *   route (RouteTotal; at their 发站, or at their 到站 once checked, as the site totals count them); a route row lists
 *   exactly its route's (a route without destination: those without one). A transfer
 *   (queryById) shows its waybill's transfer fee states and what was settled of its transfer charge
 *   (transferPayReceiveCharge). A waybill the carrier
 *   makes of a transfer (originalTicketId) is that transfer's waybill at the carrier (transferTicketId/Code),
 *   whose print (PrintImgService.queryOtherCompanyPrintTicket) comes with the carrier's company and sites.
 *   The customers (the customer desk's) whose waybills he transferred in a period, with their count and freight
 *   (queryMyTransferCustomerbyDate); the export of those transfers (all, or one customer's; charges in yuan) is a
 *   file, answered as its link (exportTransferListByCustomer).
 * - settings (each company's): what ProfileService.saveXxx stored, queryXxx answers; queryCreateTicketRule gathers
 *   them with the sites his company's users inserted, the fee items chosen (CompanyFreightRuleService) and the fee
 *   dictionary (the fee fields of TicketPrice, DictService.queryByType);
 * - the sites, start truck routes, trucks and carriers (suppliers, as CustomerDesk.carrier derives them: contact,
 *   phones and stations of the route PartnerAdd sent) a user lists are those his company's users made; a route he
 *   deletes (deleteStartTruckRoute, by its id) is gone;
 * - a waybill the boss deletes (TicketService.deleteTicket, by the condition's ticketId) is Delete: no list shows it;
 *   a transfer deleted (deleteTransfer) is gone, its waybill back in store (SourceInStore) waiting for a transfer, and
 *   the call answers its id;
 * - a truck added (MyTruckService.addTruck, a MyTruckDetail) is a MyTruck of the lists and trucks of loadings;
 *   the drivers of the trucks kept (anyone's, one by phone) are the blue pages' drivers
 *   (SupplierCompanyService.queryDriverSupplierList), each a carrier of the truck's id with his name and phone, and a
 *   user whose phone is one of theirs is a driver (TicketTransferService.checkUserIsDriver: "true", else "false");
 * - a company that bought no SMS has an SMS account with none (querySmsAcountInfo);
 * - a waybill's abnormality reports (TicketAbnormalService.queryTicketAbnormal);
 * - waybill lists: by keyword, those his company made by time, in store at the source or destination (and how many each
 *   site holds, SiteTotalService), by number, waiting to be signed, on a truck loading; a remark
 *   (createTicketMemo) joins the waybill's memos; 高级搜索 (complexSearch): his company's waybills of the keyword and of what
 *   else its screen set (sites, payment type, pay state, handler, shipper and consignee customer, cargo payment when
 *   on, create dates), with their total (TicketChargeTotal: each amount summed over all found, 0 where none);
 * - return receipts: the waybills to come back signed, counted and listed by receipt state (not received,
 *   received, checked out), of the period (made then), 发站 / 到站 and handler the screen sets, which the receipt
 *   calls change one by one or in a batch, each change kept as a record
 *   of the receipt (what the call sent: photo, remark; its handler, state and time) that its history answers
 *   (queryBackTicketImageUrl, newest first) and as a line of the waybill's 回单进度 (backTicketLogList); the export
 *   of those the list shows for a search is a file of them (freight in yuan), answered as its link
 *   (exportBackTicketXls), and their pages to print (exportBackTicketImgUrl, see CustomerDesk.Statements);
 * - the column layout of the other waybill tables (loading, stock, ...): that of the waybill table (Finance);
 * - one waybill's fee (its detail's collect or pay button): the finance desk's form and settling of that fee
 *   (Finance) for that waybill alone; each settle of a fee, here or in the finance center, leaves a voucher on
 *   each waybill it settled (its detail's fee rows); cancelling the voucher (AccountVoucherService.cancelReceive /
 *   cancelPayment) strikes it out and undoes what its settle changed on that waybill (the fee is open again, its
 *   part leaves the ledger's voucher; a part of a fee paid in parts (freight, 垫付款, 中转费, 送货费): what was taken
 *   of it loses that part, the fee paid in part while another part stands);
 * - the to-do counts of the Operations tab (CounterService.queryToDo: trucks to check, as below, waybills to sign) and the
 *   number of waybills his company's users made (LogisticsCompanyService.queryTotalById);
 * - the server's time (TruckLoadingService.queryNowDate) is this machine's;
 * - the waybill's way: load onto a truck loading (Uploaded) or off it, start the truck (StartOff, its waybills
 *   InTransit), check on arrival (DestinationInStore, its time kept), sign (Signed), with the date totals of what waits to be
 *   checked or signed, the started loadings by day (records, accounting) and his company's loadings by state (on the road);
 *   the started loadings to check (queryWaitCheckTruckLoadingList) are those with waybills bound for his current site
 *   (the one his sign-in gives), each with how many of those are not yet checked (currentSitewaitCheckCount).
 * - a waybill's detail (TicketService.queryById), for a user of its owner's company (a sub-account: his boss's), carries
 *   ticketTransport while on a truck loading and ticketTransfer once transferred.
 * - a record (site, route, truck, carrier, settings, waybill, transfer, truck loading) is seen by every user of the
 *   company of the user who made it (Accounts.companyOf: a sub-account's is his boss's); who made it stays as it is.
 */
public class Waybill {

	/** Answer of a call that Waybill leaves to Backend. */
	public static final Object NONE = new Object();

	private static final String[][] FEES = { { "freight", "运费" }, { "insuranceFee", "保价费" }, { "cargoValue", "声明价值" },
			{ "advance", "垫付款" }, { "rebate", "回扣" }, { "receiveCargoCharge", "接货费" }, { "deliveryCargoCharge", "送货费" },
			{ "expediteFee", "加急费" }, { "stevedoringFee", "装卸费" }, { "upstairsFee", "上楼费" }, { "packingFee", "包装费" },
			{ "warehousingFee", "仓储费" }, { "myFreight", "自有车运费" }, { "paymentForCargo", "代收货款" },
			{ "transferCharge", "中转费" } };

	/** The fields of the 修改 form that a waybill's 改单记录 shows, with the form's labels. */
	private static final String[][] LOGGED = { { "shipper.name", "发货人" }, { "shipper.phone", "发货人电话" },
			{ "consignee.name", "收货人" }, { "consignee.phone", "收货人电话" }, { "cargoList[0].name", "货物名称" },
			{ "cargoList[0].count", "件数" }, { "ticketPrice.freight", "运费" }, { "ticketPrice.paymentType", "付款方式" },
			{ "ticketPrice.paymentForCargo", "代收货款" }, { "isSignReceipt", "回单" } };

	/** The user who made a record (the caller that made it): a site he inserted, a form he sent. */
	private static final String OWNER = "waybillOwner";

	/** The finance desk's fee of each cost type of a waybill's detail (CostType). */
	private static final Map<String, String> SINGLE = new LinkedHashMap<String, String>();
	static {
		SINGLE.put("FromSiteReceiveFreight", "OrderPay");
		SINGLE.put("ToSiteReceiveFreight", "PickUpPay");
		SINGLE.put("ReturnReceiveFreight", "ReturnTicketPay");
		SINGLE.put("MonthlyReceiveFreight", "MonthlyPay");
	}
	/** The freight part of each one-way payment type (TicketPrice). */
	private static final Map<String, String> PART = new LinkedHashMap<String, String>();
	static {
		PART.put("OrderPay", "fromFreight");
		PART.put("PickUpPay", "toFreight");
		PART.put("ReturnTicketPay", "returnFreight");
		PART.put("GoodsMoneyPay", "goodsMoneyFreight");
		PART.put("MonthlyPay", "monthlyFreight");
	}
	/** The fee the last single form of each waybill was for (its settling names no fee). */
	private static final Map<String, String> singleFee = new LinkedHashMap<String, String>();
	/** What each voucher's settle changed on its waybill (the values before), by the voucher's relate id. */
	private static final Map<String, JSONObject> undo = new LinkedHashMap<String, JSONObject>();

	private static Map<String, List<JSONObject>> store;
	private static AtomicLong ids;
	/** The caller of the call being answered (its first argument, the user): lists show his company's records. */
	private static Object caller;

	public static Object invoke(Class<?> service, String name, JSONArray args, Map<String, List<JSONObject>> store,
			AtomicLong ids) {
		Waybill.store = store;
		Waybill.ids = ids;
		Method method = null;
		int count = args == null ? 0 : args.size();
		for (Method m : service.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == count) {
				method = m;
			}
		}
		if (method == null) {
			return NONE;
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		Parameter[] params = method.getParameters();
		for (int i = 0; i < count; i++) {
			a.put(params[i].getName(), args.get(i));
		}
		caller = count > 0 ? args.get(0) : null;
		String api = service.getSimpleName();
		String verb = name.replaceAll("[A-Z].*", "");

		for (int i = 0; i < count; i++) {
			Class<?> type = element(params[i].getParameterizedType());
			if (type.getSimpleName().startsWith("Upload") && args.get(i) instanceof JSONObject) {
				String kind = type.getSimpleName().substring("Upload".length());
				kind = kind.equals("Supplier") ? "SupplierCompany" : kind;
				Class<?> model = model(kind);
				if (model == null || kind.equals("ShopOrder")) {
					continue;
				}
				if (verb.matches("add|insert|create|save|publish|submit|commit|transfer")) {
					JSONObject record = create(kind, model, (JSONObject) args.get(i), caller);
					return answer(record, method.getReturnType());
				}
				if (verb.matches("modify|update|edit")) {
					JSONObject form = (JSONObject) args.get(i);
					JSONObject record = find(kind, form.get("id"));
					if (record != null) {
						Map<String, String> was = kind.equals("Ticket") ? shown(record) : null;
						// a nested model keeps what the form does not send (财务改单 sends no cargo payment)
						merge(record, form);
						join(record, kind.equals("Ticket") ? model("TicketDetail") : model);
						if (kind.equals("Ticket")) {
							if (Boolean.TRUE.equals(record.getBoolean("isSignReceipt"))) {
								// turned on to come back signed: not received, as a new one (a state it has stays)
								record.getJSONObject("status").putIfAbsent("signReceiptStatus", "NotReceived");
							}
							// the parts the form does not send follow its freight and pay way, as a new one's: that way's the freight, the others 0
							JSONObject price = record.getJSONObject("ticketPrice");
							for (String part : new String[] { "returnFreight", "goodsMoneyFreight", "monthlyFreight" }) {
								price.put(part, part.equals(PART.get(price.getString("paymentType"))) ? price.get("freight") : 0L);
							}
							// its route, as a new one's, from its shipper's and consignee's places
							record.getJSONObject("route").put("fromCode", code(record, "shipper"));
							record.getJSONObject("route").put("toCode", code(record, "consignee"));
							log(record, was);
						}
						if (kind.equals("TicketTransfer")) {
							charge(record);
						}
					}
					// a call that answers a number (modifyTransfer) answers the id of what it modified
					return record != null && method.getReturnType() == long.class ? record.get("id") : null;
				}
				if (verb.equals("delete") && kind.equals("TicketTransfer")) {
					// the transfer is gone and its waybill back in store, waiting for a transfer
					JSONObject form = (JSONObject) args.get(i);
					JSONObject ticket = find("Ticket", form.get("ticketId"));
					if (ticket != null) {
						status(ticket, "SourceInStore");
					}
					list(kind).remove(find(kind, form.get("id")));
					return form.get("id");
				}
			}
		}

		if (api.equals("LogisticsCompanyService") && name.equals("insertSite")) {
			((JSONObject) a.get("site")).put(OWNER, caller);
			return NONE;
		}
		if (api.equals("LogisticsCompanyService") && name.matches("query(\\w*SiteList)") && count == 1) {
			return own("Site");
		}
		if (api.equals("StartTruckRouteService") && name.startsWith("query")) {
			return own("StartTruckRoute");
		}
		if (api.equals("StartTruckRouteService") && name.equals("deleteStartTruckRoute")) {
			JSONObject route = find("StartTruckRoute", a.get("id"));
			if (own("StartTruckRoute").contains(route)) {
				list("StartTruckRoute").remove(route);
			}
			return null;
		}
		if (api.equals("TicketService") && name.equals("deleteTicket")) {
			JSONObject ticket = find("Ticket", ((JSONObject) a.get("deleteTicketCondition")).get("ticketId"));
			if (ticket != null) {
				status(ticket, "Delete");
			}
			return null;
		}
		if (api.equals("SupplierCompanyService") && name.equals("querySupplierList")) {
			return own("SupplierCompany").stream().map(CustomerDesk::carrier).collect(Collectors.toList());
		}
		if (api.equals("SupplierCompanyService") && name.equals("queryDriverSupplierList")) {
			return drivers();
		}
		if (api.equals("TicketTransferService") && name.equals("checkUserIsDriver")) {
			String phone = user(caller, "phone");
			return String.valueOf(drivers().stream().anyMatch(driver -> same(driver.get("contactPhone"), phone)));
		}
		if (api.equals("MyTruckService") && name.equals("queryTruckList")) {
			return own("MyTruck");
		}
		if (api.equals("SmsAcountService") && name.equals("querySmsAcountInfo") && list("SmsAcountInfo").isEmpty()) {
			JSONObject account = new JSONObject();
			account.put("buySmsCount", 0);
			account.put("usedSmsCount", 0);
			return account;
		}
		if (api.equals("MyTruckService") && name.equals("addTruck")) {
			JSONObject detail = ((JSONObject) a.get("myTruckDetail")).clone();
			JSONObject truck = detail.getJSONObject("myTruck") != null ? detail.getJSONObject("myTruck") : new JSONObject();
			truck.put("id", ids.incrementAndGet());
			truck.put(OWNER, caller);
			detail.put("id", truck.get("id"));
			detail.put("myTruck", truck);
			list("MyTruck").add(truck);
			list("MyTruckDetail").add(detail);
			return truck.get("id");
		}
		if (name.matches("getPaymentTicketModel(BySingleTicket|SingleAdvance|SingleTransferCharge|BySingleTransfer)")) {
			// one waybill's fee: the finance desk's form of that fee for the list of this one waybill
			String fee = name.endsWith("Advance") ? "Advance" : name.endsWith("TransferCharge") ? "TransferCharge"
					: name.endsWith("Transfer") ? "ReceiveTransferCharge" : SINGLE.get(String.valueOf(a.get("ticketNo")));
			if (fee == null) {
				return NONE;
			}
			JSONArray one = new JSONArray();
			one.add(a.get("orderId"));
			JSONArray form = new JSONArray();
			form.add(caller);
			form.add(one);
			singleFee.put(String.valueOf(a.get("orderId")), fee);
			return Finance.invoke(service, "getPaymentTicketModelBy" + fee, form, store, ids);
		}
		if (name.matches("receiveFreightBySingleTicket|paySingleAdvance|paySingleTransferCharge|receiveFreightBySingleTransfer")) {
			JSONObject model = (JSONObject) a.get("paymentTicketModel");
			JSONArray list = model == null ? null : model.getJSONArray("ticketList");
			String fee = list == null || list.isEmpty() ? null : singleFee.get(String.valueOf(((JSONObject) list.get(0)).get("id")));
			if (fee == null) {
				return NONE;
			}
			String settle = fee.equals("ReceiveTransferCharge") ? "bathreceiveFreightBySingleTransfer"
					: name.startsWith("pay") ? "payTicket" + fee : "receiveTicketFreightBy" + fee;
			return Finance.invoke(service, settle, args, store, ids);
		}
		if (api.equals("AccountVoucherService") && name.matches("cancelReceive|cancelPayment")) {
			// the voucher of one settle is struck out and the fee it settled is open again
			for (JSONObject t : list("Ticket")) {
				JSONArray vouchers = t.getJSONArray("ticketVoucherList");
				for (Object o : vouchers != null ? vouchers : new JSONArray()) {
					JSONObject v = (JSONObject) o;
					if (same(v.get("accountVoucherRelateId"), args.get(1)) && !v.getBooleanValue("deleted")) {
						boolean inPart = false; // another part of that fee still collected
						for (Object other : vouchers) {
							inPart |= other != v && !((JSONObject) other).getBooleanValue("deleted") && same(((JSONObject) other).get("feeState"), v.get("feeState"));
						}
						for (Map.Entry<String, Object> part : undo.remove(String.valueOf(args.get(1))).entrySet()) {
							JSONObject now = t.getJSONObject(part.getKey());
							for (Map.Entry<String, Object> e : ((JSONObject) part.getValue()).entrySet()) {
								if (e.getKey().matches("actual\\w*(Freight|Advance|Charge)")) { // what was taken of a fee paid in parts: its part taken back off
									long rest = now.getLongValue(e.getKey()) - v.getLongValue("currentAmount");
									now.put(e.getKey(), rest == 0 ? null : rest);
								} else if (part.getKey().equals("status") && e.getKey().equals(v.get("feeState"))) { // paid in part while another part stands
									now.put(e.getKey(), inPart ? "PaymentInPart" : "PaymentInPart".equals(e.getValue()) ? "NoPayment" : e.getValue());
								} else if (e.getValue() == null) {
									now.remove(e.getKey());
								} else {
									now.put(e.getKey(), e.getValue());
								}
							}
						}
						v.put("deleted", true);
						return null;
					}
				}
			}
			throw new Backend.Failure("VOUCHER_NOT_EXIST", "该笔收付款不存在或已删除");
		}
		if (api.equals("UserTableColumnStyleService") && name.equals("queryUserListByModelName") && !"Ticket".equals(a.get("modelName"))) {
			// the other waybill tables (loading, stock, ...) show the waybill columns
			JSONArray ticket = new JSONArray();
			ticket.add(caller);
			ticket.add("Ticket");
			return Finance.invoke(service, name, ticket, store, ids);
		}
		if (api.equals("CounterService") && name.equals("queryToDo")) {
			JSONObject counter = new JSONObject();
			counter.put("check", toCheck().size());
			counter.put("sign", tickets("DestinationInStore", null).size());
			counter.put("accept", 0);
			counter.put("cargoInfo", 0);
			return counter;
		}
		if (api.equals("LogisticsCompanyService") && name.equals("queryTotalById")) {
			JSONObject total = new JSONObject();
			total.put("ticketCount", tickets(null, null).size());
			return total;
		}
		if (api.equals("ProfileService")) {
			JSONObject profile = profile();
			if (name.equals("queryCreateTicketRule")) {
				JSONObject rule = new JSONObject();
				rule.put("requireShipper", profile.get("requireShipper"));
				rule.put("requireConsignee", profile.get("requireConsignee"));
				rule.put("unloadTicketSiteList", own("Site"));
				rule.put("userCompanyFreightRuleList", profile.get("userFreightRules"));
				rule.put("companyCompanyFreightRuleList", profile.get("companyFreightRules"));
				rule.put("userDictValueList", fees());
				return rule;
			}
			if (verb.equals("save")) {
				for (int i = 1; i < count; i++) {
					profile.put(params[i].getName(), args.get(i));
				}
				return null;
			}
			if (verb.equals("query")) {
				String key = name.substring(5);
				Object saved = profile.get(Character.toLowerCase(key.charAt(0)) + key.substring(1));
				// a yes/no setting (0/1) never saved is off
				return saved == null && method.getReturnType() == Integer.class ? Integer.valueOf(0) : saved;
			}
		}
		if (api.equals("CompanyFreightRuleService")) {
			JSONObject profile = profile();
			if (name.equals("updateCompanyFreightRuleList")) {
				profile.put("userFreightRules", a.get("list"));
				return null;
			}
			if (name.equals("updateCompanyFreightRuleListByCompanyId")) {
				profile.put("companyFreightRules", a.get("list"));
				return null;
			}
			Object rules = profile.get(name.endsWith("ByUserId") ? "userFreightRules" : "companyFreightRules");
			return rules != null ? rules : new JSONArray();
		}
		if (api.equals("DictService") && name.equals("queryByType")
				&& String.valueOf(a.get("valueTypeEnum")).endsWith("FreightRuleType")) {
			return fees();
		}

		if (api.equals("TicketService")) {
			if (name.equals("queryByKeyword")) {
				return page(tickets(null, (String) a.get("keyword")), a.get("pageNo"), a.get("pageSize"));
			}
			if (name.equals("queryWaitSignByKeyword")) {
				return page(tickets("DestinationInStore", (String) a.get("keyword")), a.get("pageNo"), a.get("pageSize"));
			}
			if (name.equals("queryByTicketCode")) {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject t : tickets(null, null)) {
					if (a.get("ticketCode") != null && a.get("ticketCode").equals(t.getString("ticketCode"))) {
						found.add(t);
					}
				}
				return found;
			}
			if (name.equals("queryMyCreateTicketListByTimeRange")) {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject t : tickets(null, null)) {
					JSONObject by = t.getJSONObject("byUser");
					if (by != null && ours(by.get("id"))
							&& within(t.getLong("createTime"), a.get("startDate"), a.get("endDate"))) {
						found.add(t);
					}
				}
				return page(found, a.get("pageNo"), a.get("pageSize"));
			}
			if (name.equals("querySourceInStoreTicket") || name.equals("queryDestinationInStoreTicket")) {
				JSONObject condition = (JSONObject) a.get("ticketCondition");
				String keyword = condition == null ? null : condition.getString("keyword");
				Object siteId = condition == null ? null : condition.get("storeSiteId");
				boolean source = name.contains("Source");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject t : tickets(source ? "SourceInStore" : "DestinationInStore", keyword)) {
					if (siteId == null || same(t.get(source ? "fromSiteId" : "toSiteId"), siteId)) {
						found.add(t);
					}
				}
				return page(found, a.get("pageNo"), a.get("pageSize"));
			}
			if (name.equals("queryBusinessLogInfoList")) {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject log : list("BusinessLogInfo")) {
					if (same(log.get("ticketId"), a.get("ticketId"))) {
						found.add(0, log);
					}
				}
				return found;
			}
			if (name.equals("createTicketMemo")) {
				JSONObject ticket = find("Ticket", a.get("ticketId"));
				if (ticket != null) {
					JSONArray memos = ticket.getJSONArray("memoList");
					if (memos == null) {
						memos = new JSONArray();
						ticket.put("memoList", memos);
					}
					JSONObject memo = new JSONObject();
					memo.put("content", a.get("memo"));
					memos.add(memo);
				}
				return null;
			}
		}

		if (api.equals("SiteTotalService") && name.equals("queryStoreTotalForWaitTransfer")) {
			Map<Object, JSONObject> totals = new LinkedHashMap<Object, JSONObject>();
			for (JSONObject t : tickets(null, null)) {
				String at = storeSite(t);
				if (at == null || t.get(at + "Id") == null) {
					continue;
				}
				JSONObject total = totals.get(String.valueOf(t.get(at + "Id")));
				if (total == null) {
					total = new JSONObject();
					total.put("site", t.get(at));
					total.put("total", 0);
					totals.put(String.valueOf(t.get(at + "Id")), total);
				}
				total.put("total", total.getIntValue("total") + 1);
			}
			return new ArrayList<JSONObject>(totals.values());
		}
		if (api.equals("TicketAbnormalService") && name.equals("queryTicketAbnormal")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject r : own("TicketAbnormal")) {
				if (same(r.get("ticketId"), a.get("ticketId"))) {
					found.add(r);
				}
			}
			return page(found, 1, 0);
		}
		if (api.equals("RouteTotalService") && name.equals("queryNeedTransferStoreTotal")) {
			Map<String, JSONObject> totals = new LinkedHashMap<String, JSONObject>();
			for (JSONObject t : needTransfer((JSONObject) a.get("search"), true, null, null)) {
				JSONObject route = t.getJSONObject("route");
				String key = route.getString("fromCode") + ">" + route.getString("toCode");
				if (!totals.containsKey(key)) {
					JSONObject total = new JSONObject();
					total.put("route", route);
					total.put("total", 0);
					totals.put(key, total);
				}
				totals.get(key).put("total", totals.get(key).getIntValue("total") + 1);
			}
			return new ArrayList<JSONObject>(totals.values());
		}
		if (api.equals("TicketService") && name.equals("queryNeedTransferTicketList")) {
			return page(needTransfer((JSONObject) a.get("conditionTemp"), false, (String) a.get("fromSiteName"),
					(String) a.get("toSiteName")), a.get("pageNo"), a.get("pageSize"));
		}
		if (api.equals("TicketTransferService") && name.equals("queryById")) {
			JSONObject transfer = find("TicketTransfer", a.get("transferId"));
			return transfer == null ? null : states(transfer);
		}
		if (api.equals("TicketService") && name.equals("queryById")) {
			// the waybill's detail as Backend answers it, with its truck loading (装车情况) and its transfer (中转情况)
			JSONObject ticket = find("Ticket", a.get("id"));
			if (ticket == null || !same(Accounts.companyOf(ticket.get(OWNER), store), Accounts.companyOf(a.get("companyId"), store))) {
				return NONE;
			}
			JSONObject detail = ticket.clone();
			JSONObject loading = find("TruckLoading", ticket.get("truckLoadingId"));
			if (loading != null) {
				JSONObject transport = new JSONObject();
				transport.put("myTruck", loading.get("myTruck"));
				transport.put("loadingUser", new JSONObject().fluentPut("id", loading.get(OWNER)).fluentPut("name", userName(loading.get(OWNER))));
				transport.put("loadSite", loading.get("fromSite"));
				transport.put("startTime", contract(loading).get("startTime"));
				transport.put("arriveTime", ticket.get("arriveTime"));
				detail.put("ticketTransport", transport);
			}
			for (JSONObject transfer : list("TicketTransfer")) {
				if (same(transfer.get("ticketId"), ticket.get("id"))) {
					JSONObject by = transfer.getJSONObject("byUserId").clone();
					detail.put("ticketTransfer", states(transfer).clone().fluentPut("byUserId", by.fluentPut("name", userName(by.get("id")))));
				}
			}
			return Backend.as(detail, model("TicketDetail"));
		}
		if (api.equals("PrintImgService") && name.equals("queryOtherCompanyPrintTicket")) {
			// the waybill the carrier made of a transfer, with the carrier's company and sites
			JSONObject ticket = find("Ticket", a.get("ticketId"));
			if (ticket == null) {
				return null;
			}
			Object maker = Accounts.companyOf(ticket.get(OWNER), store);
			JSONObject company = find("LogisticsCompany", maker);
			if (company == null) {
				company = new JSONObject();
				company.put("id", maker);
			}
			List<JSONObject> sites = new ArrayList<JSONObject>();
			for (JSONObject site : list("Site")) {
				if (same(Accounts.companyOf(site.get(OWNER), store), maker)) {
					sites.add(site);
				}
			}
			JSONObject detail = new JSONObject();
			detail.put("logisticCompany", company);
			detail.put("siteList", sites);
			JSONObject print = new JSONObject();
			print.put("ticketDetail", ticket);
			print.put("logisticsCompanyDetail", detail);
			return print;
		}
		if (api.equals("TicketTransferService") && name.equals("queryMyTransferCustomerbyDate")) {
			Map<Object, JSONObject> customers = new LinkedHashMap<Object, JSONObject>();
			for (JSONObject transfer : transfers(a.get("startDate"), a.get("endDate"), null)) {
				JSONObject customer = customerOf(transfer);
				String keyword = (String) a.get("keyword");
				if (customer == null || keyword != null && !keyword.isEmpty()
						&& !(customer.getString("name") + customer.getString("phone")).contains(keyword)) {
					continue;
				}
				JSONObject total = customers.get(customer.get("id"));
				if (total == null) {
					total = new JSONObject();
					total.put("id", customer.get("id"));
					total.put("name", customer.get("name"));
					total.put("phone", customer.get("phone"));
					total.put("ticketCountTotal", 0L);
					total.put("ticketMoneyTotal", 0L);
					customers.put(customer.get("id"), total);
				}
				total.put("ticketCountTotal", total.getLongValue("ticketCountTotal") + 1);
				total.put("ticketMoneyTotal", total.getLongValue("ticketMoneyTotal")
						+ transfer.getJSONObject("ticket").getJSONObject("ticketPrice").getLongValue("freight"));
			}
			return page(new ArrayList<JSONObject>(customers.values()), a.get("pageNo"), a.get("pageSize"));
		}
		if (api.equals("PrintImgService") && name.equals("exportTransferListByCustomer")) {
			// the transfers of the period (of the customer, 0: all) written to a file, answered as its link
			StringBuilder rows = new StringBuilder("运单号,发货人,收货人,承运商,中转单号,应付中转费,应收中转费\n");
			Object customerId = a.get("customerId");
			for (JSONObject transfer : transfers(a.get("startDate"), a.get("endDate"),
					customerId == null || same(customerId, 0) ? null : customerId)) {
				JSONObject ticket = transfer.getJSONObject("ticket");
				JSONObject partner = transfer.getJSONObject("toPartner");
				rows.append(ticket.get("ticketCode")).append(',').append(ticket.getJSONObject("shipper").get("name")).append(',')
						.append(ticket.getJSONObject("consignee").get("name")).append(',')
						.append(partner == null ? "" : partner.get("name")).append(',')
						.append(transfer.get("transferTicketCode") == null ? "" : transfer.get("transferTicketCode")).append(',')
						.append(LoadingLists.yuan(transfer.getLongValue("payCharge"))).append(',')
						.append(LoadingLists.yuan(transfer.getLongValue("receiveCharge"))).append('\n');
			}
			return Finance.file("transfer-export-", rows);
		}
		if (api.equals("TicketService") && name.equals("complexSearch")) {
			// 高级搜索: his company's waybills of the keyword and of what else its screen set (false cargo payment: not set)
			JSONObject search = (JSONObject) a.get("ticketSearch");
			String[][] set = { { "createSiteId", "fromSiteId" }, { "toSiteId", "toSiteId" }, { "paymentType", "ticketPrice.paymentType" },
					{ "ticketPayStatus", "status.ticketPayStatus" }, { "handleUserId", "handleUser.id" },
					{ "shipperCustomerId", "shipper.customerId" }, { "consigneeCustomerId", "consignee.customerId" } };
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject t : tickets(null, search.getString("keyword"))) {
				if ((!search.getBooleanValue("isPaymentForCargo") || t.getJSONObject("ticketPrice").getLongValue("paymentForCargo") > 0)
						&& within(t.getLong("createTime"), search.get("createStartTime"), search.get("createEndTime")) && matches(search, t, set)) {
					found.add(t);
				}
			}
			JSONObject page = page(found, a.get("pageNo"), a.get("pageSize"));
			page.put("recordList", page.remove("records")); // a PaginatorWithSum
			// its total (TicketChargeTotal): each amount over all it found, from the ticketPrice field that holds it
			String[][] sum = { { "orderPayFreight", "fromFreight" }, { "pickUpPayFreight", "toFreight" }, { "returnTicketPayFreight", "returnFreight" },
					{ "monthlyPayFreight", "monthlyFreight" }, { "cargoMoneyPayFreight", "goodsMoneyFreight" },
					{ "paymentForCargo", "paymentForCargo" }, { "advance", "advance" }, { "rebate", "rebate" } };
			JSONObject total = new JSONObject();
			for (String[] s : sum) {
				long all = 0;
				for (JSONObject t : found) {
					all += t.getJSONObject("ticketPrice").getLongValue(s[1]);
				}
				total.put(s[0], all);
			}
			page.put("total", total);
			return page;
		}
		if (api.equals("TicketTransferService") && name.startsWith("queryTransferedTicket")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			boolean one = name.equals("queryTransferedTicket");
			for (JSONObject transfer : one ? list("TicketTransfer") : own("TicketTransfer")) {
				// the app asks for one by its waybill's id (ZxrApiUtil.getTransferedTicket), or by the transfer's
				if (one && !same(transfer.get("ticketId"), a.get("transferId")) && !same(transfer.get("id"), a.get("transferId"))) {
					continue;
				}
				states(transfer);
				JSONObject done = new JSONObject();
				done.put("ticket", find("Ticket", transfer.get("ticketId")));
				done.put("supplier", transfer.get("toPartner"));
				done.put("receiveAmount", transfer.get("receiveCharge"));
				done.put("payAmount", transfer.get("payCharge"));
				done.put("transferId", transfer.get("id"));
				done.put("receiveStatus", transfer.get("receivePaymentStatus"));
				done.put("payStatus", transfer.get("transferPayStatus"));
				done.put("transferTime", transfer.get("Time"));
				found.add(done);
			}
			if (one) {
				return found.isEmpty() ? null : found.get(0);
			}
			return page(found, a.get("pageNo"), a.get("pageSize"));
		}
		if (api.equals("BackTicketService")) {
			if (name.matches("(query|search)BackTicketTotal")) {
				JSONObject total = new JSONObject();
				for (String key : new String[] { "all", "notReceived", "received", "checkOut", "notCheckOut" }) {
					total.put(key + "Num", 0L);
					total.put(key + "Amount", 0L);
				}
				// its period and sites (searchBackTicketTotal sends just a period)
				JSONObject search = args.get(1) instanceof JSONObject ? (JSONObject) args.get(1) : new JSONObject();
				search.putIfAbsent("startTime", a.get("searchStartTime"));
				search.putIfAbsent("endTime", a.get("searchEndTime"));
				for (JSONObject t : receipts(search)) {
					String state = receiptOf(t);
					long freight = t.getJSONObject("ticketPrice").getLongValue("freight");
					for (String key : new String[] { "all", state.substring(0, 1).toLowerCase() + state.substring(1),
							"CheckOut".equals(state) ? "checkOut2" : "notCheckOut" }) {
						if (total.containsKey(key + "Num")) {
							total.put(key + "Num", total.getLongValue(key + "Num") + 1);
							total.put(key + "Amount", total.getLongValue(key + "Amount") + freight);
						}
					}
				}
				return total;
			}
			if (name.matches("searchBackTicketList|exportBackTicket(Xls|ImgUrl)")) {
				JSONObject search = (JSONObject) args.get(1);
				List<JSONObject> found = receipts(search == null ? new JSONObject() : search);
				if (name.equals("exportBackTicketImgUrl")) {
					return CustomerDesk.Statements.pages(found.size());
				}
				if (name.equals("exportBackTicketXls")) {
					// the waybills the list shows for this search written to a file, answered as its link
					StringBuilder rows = new StringBuilder("运单号,发货人,收货人,运费,回单状态\n");
					for (JSONObject t : found) {
						rows.append(t.get("ticketCode")).append(',').append(t.getJSONObject("shipper").get("name")).append(',')
								.append(t.getJSONObject("consignee").get("name")).append(',')
								.append(LoadingLists.yuan(t.getJSONObject("ticketPrice").getLongValue("freight"))).append(',')
								.append(com.branedor.xline.enums.SignReceiptStatus.valueOf(receiptOf(t)).getChineseName()).append('\n');
					}
					return CustomerDesk.Statements.file("back-tickets.csv", rows.toString());
				}
				return page(found, a.get("pageNo"), a.get("pageSize"));
			}
			String to = name.contains("NotReceived") ? "NotReceived" : name.contains("Received") ? "Received"
					: name.contains("CheckOut") ? "CheckOut" : name.equals("updateBatchBackTicketStatus") ? String.valueOf(a.get("status")) : null;
			if (to != null) {
				List<Object> chosen = new ArrayList<Object>();
				JSONObject batch = (JSONObject) a.get("batchInfo");
				if (batch != null && batch.getJSONArray("ticketIdList") != null) {
					chosen.addAll(batch.getJSONArray("ticketIdList"));
				}
				JSONObject receipt = (JSONObject) a.get("ticketReceipt");
				if (receipt != null && receipt.getJSONObject("ticket") != null) {
					chosen.add(receipt.getJSONObject("ticket").get("id"));
				}
				for (Object id : chosen) {
					JSONObject ticket = find("Ticket", id);
					if (ticket != null) {
						ticket.getJSONObject("status").put("signReceiptStatus", to);
						// kept as a record of its receipt (what was sent: photo, remark) by its handler, newest first,
						// and as a line of the waybill's 回单进度 (its detail's backTicketLogList)
						JSONObject kept = receipt != null ? receipt.clone() : new JSONObject();
						kept.remove("ticket");
						kept.put("ticketId", id);
						kept.put("signReceiptStatus", to);
						kept.put("createTime", System.currentTimeMillis());
						JSONObject by = new JSONObject();
						by.put("id", caller);
						by.put("name", userName(caller));
						by.put("phone", user(caller, "phone"));
						kept.put("handleUser", by);
						list("TicketReceipt").add(0, kept);
						JSONObject log = new JSONObject();
						log.put("actionTime", kept.get("createTime"));
						log.put("content", "回单" + com.branedor.xline.enums.SignReceiptStatus.valueOf(to).getChineseName());
						String remark = kept.getString("remark");
						log.put("fullContent", by.getString("name") + (remark == null || remark.isEmpty() ? "" : " " + remark));
						if (ticket.getJSONArray("backTicketLogList") == null) {
							ticket.put("backTicketLogList", new JSONArray());
						}
						ticket.getJSONArray("backTicketLogList").add(0, log);
					}
				}
				return null;
			}
			if (name.equals("queryBackTicketImageUrl")) {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject r : list("TicketReceipt")) {
					if (same(r.get("ticketId"), a.get("ticketId"))) {
						found.add(r);
					}
				}
				return found;
			}
		}
		if (api.equals("TruckLoadingService")) {
			if (name.equals("queryNowDate")) {
				return System.currentTimeMillis();
			}
			if (name.equals("load")) {
				// the tickets of ticketList go onto the loading, those of the last list come off it
				JSONObject loading = find("TruckLoading", a.get("truckLoadingId"));
				JSONArray on = (JSONArray) a.get("ticketList");
				JSONArray off = (JSONArray) a.get("message");
				for (Object id : on != null ? on : new JSONArray()) {
					JSONObject ticket = find("Ticket", id);
					if (ticket != null && loading != null) {
						ticket.put("truckLoadingId", loading.get("id"));
						ticket.remove("arriveTime"); // not yet checked off this truck
						status(ticket, "Uploaded");
					}
				}
				for (Object id : off != null ? off : new JSONArray()) {
					JSONObject ticket = find("Ticket", id);
					if (ticket != null) {
						ticket.remove("truckLoadingId");
						status(ticket, "SourceInStore");
					}
				}
				count(loading);
				return null;
			}
			if (name.equals("queryTicketListByCondition") || name.equals("queryTicketListByTruckLoadingId")) {
				JSONObject condition = (JSONObject) a.get("condition");
				Object loadingId = condition != null ? condition.get("truckLoadingId") : a.get("trunkLoadingId");
				String keyword = condition == null ? null : condition.getString("keyword");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject t : tickets(null, keyword)) {
					if (same(t.get("truckLoadingId"), loadingId)) {
						found.add(t);
					}
				}
				return page(found, a.get("pageNo"), a.get("pageSize"));
			}
			if (name.startsWith("queryAvailableTruckLoadingList")) {
				return loadings("NoStartOff");
			}
			if (name.equals("start") || name.equals("startCar")) {
				JSONObject loading = find("TruckLoading", a.get("truckLoadingId"));
				if (loading != null) {
					loading.put("status", "StartOff");
					JSONObject contract = contract(loading);
					contract.put("startTime", a.get("startTruckDate") != null ? a.get("startTruckDate") : System.currentTimeMillis());
					for (JSONObject t : onLoading(loading)) {
						status(t, "InTransit");
						t.put("startTruckTime", contract.get("startTime"));
					}
				}
				return null;
			}
			if (name.equals("queryStartTruckLoadingList")) {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject l : list("TruckLoading")) {
					if (!"NoStartOff".equals(l.getString("status")) && ours(l.get(OWNER))
							&& within(contract(l).getLong("startTime"), a.get("startDate"), a.get("endDate"))) {
						found.add(l);
					}
				}
				return page(found, a.get("pageNo"), a.get("pageSize"));
			}
			if (name.endsWith("TruckLoadingListBySearch")) {
				JSONObject search = (JSONObject) a.get("truckLoadingSearch");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject l : own("TruckLoading")) {
					if (!"NoStartOff".equals(l.getString("status"))
							&& (search.get("status") == null || search.getString("status").equals(l.getString("status")))
							&& within(contract(l).getLong("startTime"), search.get("startTruckTime"), search.get("endTruckTime"))) {
						found.add(l);
					}
				}
				return page(found, a.get("pageNo"), a.get("pageSize"));
			}
			if (name.equals("queryTruckLoadingList")) {
				return loadings(String.valueOf(a.get("status")));
			}
			if (name.equals("queryWaitCheckTruckLoadingList")) {
				return toCheck();
			}
			if (name.equals("modifyDelivery")) {
				JSONObject form = (JSONObject) a.get("contract");
				JSONObject loading = find("TruckLoading", form.get("truckLoadingId"));
				if (loading != null) {
					contract(loading).putAll(form);
				}
				return null;
			}
			if (name.equals("modifyTruckLoading")) {
				// its truck is the stored truck of the id sent, as a new one's (no truck changes); the rest Backend merges
				JSONObject form = (JSONObject) a.get("truckLoading");
				JSONObject loading = find("TruckLoading", form.get("id"));
				JSONObject truck = form.get("myTruck") == null ? null : find("MyTruck", form.getJSONObject("myTruck").get("id"));
				if (loading != null && truck != null) {
					loading.put("myTruck", truck);
					form.remove("myTruck");
				}
				return NONE;
			}
		}

		if (api.equals("TicketCheckService")) {
			if (name.equals("checkNormalTicket")) {
				for (Object id : (JSONArray) a.get("ticketIdList")) {
					JSONObject ticket = find("Ticket", id);
					if (ticket != null) {
						status(ticket, "DestinationInStore");
						ticket.put("arriveTime", System.currentTimeMillis());
					}
				}
				arrived();
				return null;
			}
			if (name.equals("batchCheckByStartTruck")) {
				for (JSONObject t : byStartDay("InTransit", (JSONArray) a.get("startTimeList"))) {
					status(t, "DestinationInStore");
					t.put("arriveTime", System.currentTimeMillis());
				}
				arrived();
				return null;
			}
			if (name.equals("queryWaitCheckTicketTotal")) {
				return dateTotals("InTransit");
			}
		}
		if (api.equals("TicketSignService")) {
			if (name.equals("sign") || name.equals("batchSign")) {
				JSONObject sign = (JSONObject) a.get("ticketSign");
				List<Object> signed = new ArrayList<Object>();
				if (sign.get("ticketId") != null) {
					signed.add(sign.get("ticketId"));
				}
				if (sign.getJSONArray("ticketIdList") != null) {
					signed.addAll(sign.getJSONArray("ticketIdList"));
				}
				for (Object id : signed) {
					JSONObject ticket = find("Ticket", id);
					if (ticket != null) {
						JSONObject copy = sign.clone();
						copy.put("ticketId", ticket.get("id"));
						ticket.put("ticketSign", copy);
						status(ticket, "Signed");
					}
				}
				return name.equals("sign") ? sign.get("ticketId") : null;
			}
			if (name.equals("batchSignByStartTruck")) {
				for (JSONObject t : byStartDay("DestinationInStore", (JSONArray) a.get("startTruckTime"))) {
					status(t, "Signed");
				}
				return null;
			}
			if (name.equals("queryWaitSignTicketTotal")) {
				return dateTotals("DestinationInStore");
			}
		}
		return NONE;
	}

	// ---- records ----

	/** The records of that type a user of the caller's company made (and those of no one). */
	private static List<JSONObject> own(String type) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : list(type)) {
			if (r.get(OWNER) == null || ours(r.get(OWNER))) {
				found.add(r);
			}
		}
		return found;
	}

	/** Whether the user is of the caller's company (Accounts.companyOf: a sub-account is of his boss's). */
	private static boolean ours(Object userId) {
		return same(Accounts.companyOf(userId, store), Accounts.companyOf(caller, store));
	}

	private static Class<?> model(String kind) {
		try {
			return Class.forName("com.branedor.xline.model." + kind, true, Waybill.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static Class<?> element(Type t) {
		if (t instanceof ParameterizedType) {
			Type[] a = ((ParameterizedType) t).getActualTypeArguments();
			return a.length > 0 && a[0] instanceof Class ? (Class<?>) a[0] : Object.class;
		}
		return t instanceof Class ? (Class<?>) t : Object.class;
	}

	/** Stores the form as a record of its kind, joined to what it names, with what that kind gets when made. */
	private static JSONObject create(String kind, Class<?> model, JSONObject form, Object caller) {
		form.put(OWNER, caller);
		JSONObject record = form.clone();
		record.put("id", ids.incrementAndGet());
		join(record, kind.equals("Ticket") ? model("TicketDetail") : model);
		if (kind.equals("Ticket")) {
			String paper = record.getString("paperTicketCode");
			if (Boolean.TRUE.equals(record.getBoolean("isCheckRepeatCreate")) && paper != null && !paper.isEmpty()) {
				for (JSONObject t : list("Ticket")) {
					if (paper.equals(t.getString("paperTicketCode"))) {
						throw new Backend.Failure("EXISTS_SAME_TICKET", "运单号" + paper + "已存在");
					}
				}
			}
			if (record.getString("ticketCode") == null || record.getString("ticketCode").isEmpty()) {
				record.put("ticketCode", paper != null && !paper.isEmpty() ? paper : String.valueOf(record.get("id")));
			}
			if (record.get("createTime") == null) {
				record.put("createTime", System.currentTimeMillis());
			}
			JSONObject price = record.getJSONObject("ticketPrice");
			if (price == null) {
				price = new JSONObject();
				record.put("ticketPrice", price);
			}
			// paid one way, that way's part (the detail's row of it) is the whole freight
			String part = PART.get(price.getString("paymentType"));
			if (part != null && price.get(part) == null) {
				price.put(part, price.get("freight"));
			}
			for (java.lang.reflect.Field f : model("TicketPrice").getDeclaredFields()) {
				// what was collected (actual…) stays unset until a collection sets it
				if (f.getType() == Long.class && !java.lang.reflect.Modifier.isStatic(f.getModifiers()) && price.get(f.getName()) == null
						&& !f.getName().startsWith("actual")) {
					price.put(f.getName(), 0L);
				}
			}
			JSONObject by = new JSONObject();
			by.put("id", caller);
			by.put("name", userName(caller));
			record.put("byUser", by);
			JSONObject company = find("LogisticsCompany", Accounts.companyOf(caller, store));
			if (company != null) {
				record.put("companyName", company.get("name"));
			}
			if (record.get("handleUser") == null) {
				JSONObject handler = new JSONObject();
				handler.put("id", record.get("handleUserId") != null ? record.get("handleUserId") : caller);
				handler.put("name", userName(handler.get("id")));
				record.put("handleUser", handler);
			}
			if (record.get("route") == null) {
				JSONObject route = new JSONObject();
				route.put("fromCode", code(record, "shipper"));
				route.put("toCode", code(record, "consignee"));
				record.put("route", route);
			}
			status(record, "SourceInStore");
			Finance.status(record);
			if (Boolean.TRUE.equals(record.getBoolean("isSignReceipt"))) {
				record.getJSONObject("status").put("signReceiptStatus", "NotReceived");
			}
			for (JSONObject transfer : list("TicketTransfer")) {
				if (same(transfer.get("ticketId"), record.get("originalTicketId"))) {
					transfer.put("transferTicketId", record.get("id"));
					transfer.put("transferTicketCode", record.get("ticketCode"));
				}
			}
		} else if (kind.equals("TruckLoading")) {
			record.put("status", "NoStartOff");
			record.put("myTruck", find("MyTruck", form.get("truckId")));
			JSONObject route = record.getJSONObject("startTruckRoute");
			if (route != null) {
				record.put("fromSite", route.get("fromSite"));
				record.put("toSite", route.get("toSite"));
			}
			JSONObject way = new JSONObject();
			way.put("fromCode", code(record, "fromSite"));
			way.put("toCode", code(record, "toSite"));
			record.put("route", way);
			JSONObject contract = contract(record);
			for (String key : new String[] { "truckId", "startPayAmount", "arrivePayAmount", "backPayAmount", "remark" }) {
				contract.put(key, form.get(key));
			}
			record.put("total", 0);
		} else if (kind.equals("TicketTransfer")) {
			JSONObject ticket = find("Ticket", form.get("ticketId"));
			if (ticket != null) {
				record.put("ticket", ticket.clone());
				if (storeSite(ticket) != null) {
					record.put("transferSite", ticket.getJSONObject(storeSite(ticket)).clone()); // its own copy, so the detail answers it whole
				}
				status(ticket, "Transfered");
			}
			JSONObject supplier = find("SupplierCompany", form.get("supplierId"));
			supplier = supplier != null ? CustomerDesk.carrier(supplier) : driver(find("MyTruck", form.get("supplierId")));
			if (supplier != null) {
				record.put("supplierCompanyId", supplier.get("id"));
				record.put("toPartner", supplier);
			}
			JSONObject by = new JSONObject();
			by.put("id", caller);
			record.put("byUserId", by);
			record.put("Time", form.get("transferTime") != null ? form.get("transferTime") : System.currentTimeMillis());
			record.put("transferPaymentForCargo", form.get("paymentForCargo"));
			record.put("receivePaymentStatus", "NoPayment");
			record.put("transferPayStatus", "NoPayment");
			list(kind).add(record);
			charge(record);
			return record;
		}
		list(kind).add(record);
		return record;
	}

	/** 改单记录: the fields (LOGGED) a modify changed are kept as a BusinessLogInfo of the waybill, by the caller, now. */
	private static void log(JSONObject ticket, Map<String, String> was) {
		JSONArray changes = new JSONArray();
		Map<String, String> now = shown(ticket);
		for (Map.Entry<String, String> e : was.entrySet()) {
			if (!e.getValue().equals(now.get(e.getKey()))) {
				JSONObject change = new JSONObject();
				change.put("fieldName", e.getKey());
				change.put("beforeEdit", e.getValue());
				change.put("afterEdit", now.get(e.getKey()));
				changes.add(change);
			}
		}
		if (!changes.isEmpty()) {
			JSONObject info = new JSONObject();
			info.put("ticketId", ticket.get("id"));
			info.put("byUserName", userName(caller));
			info.put("createTime", System.currentTimeMillis());
			info.put("businesslog", changes);
			list("BusinessLogInfo").add(info);
		}
	}

	/** The LOGGED fields of a waybill by their labels, as its detail shows them (amounts in yuan). */
	private static Map<String, String> shown(JSONObject ticket) {
		Map<String, String> shown = new LinkedHashMap<String, String>();
		for (String[] field : LOGGED) {
			Object v = com.alibaba.fastjson.JSONPath.eval(ticket, "$." + field[0]);
			String text = v == null ? "" : String.valueOf(v);
			if (field[0].equals("isSignReceipt")) {
				text = Boolean.TRUE.equals(v) ? "签单返回" : "不返回";
			} else if (field[0].endsWith("paymentType") && v != null) {
				text = com.branedor.xline.enums.PaymentType.valueOf(text).getChineseName();
			} else if (field[0].matches(".*(freight|paymentForCargo)")) {
				text = LoadingLists.yuan(v == null ? 0 : ((Number) v).longValue());
			}
			shown.put(field[1], text);
		}
		return shown;
	}

	/**
	 * What a transfer pays the carrier (payCharge) and what it collects of it (receiveCharge) are its waybill's, apart
	 * (the fees the finance desk pays and collects); its transfer charge is the one the transfer settles: what it
	 * pays, else what it collects.
	 */
	private static void charge(JSONObject transfer) {
		JSONObject ticket = find("Ticket", transfer.get("ticketId"));
		if (ticket != null) {
			JSONObject price = ticket.getJSONObject("ticketPrice");
			price.put("payCharge", transfer.getLongValue("payCharge"));
			price.put("receiveCharge", transfer.getLongValue("receiveCharge"));
			price.put("transferCharge", price.getLongValue("payCharge") > 0 ? price.get("payCharge") : price.get("receiveCharge"));
		}
	}

	/** The drivers of the kept trucks (anyone's), one by phone, as carriers (see driver). */
	private static List<JSONObject> drivers() {
		Map<String, JSONObject> drivers = new LinkedHashMap<String, JSONObject>();
		for (JSONObject truck : list("MyTruck")) {
			JSONObject driver = driver(truck);
			if (driver != null && !drivers.containsKey(driver.getString("contactPhone"))) {
				drivers.put(driver.getString("contactPhone"), driver);
			}
		}
		return new ArrayList<JSONObject>(drivers.values());
	}

	/** The driver of a truck as a carrier: the truck's id, his name and his phone (a truck keeps no address). */
	private static JSONObject driver(JSONObject truck) {
		JSONObject driver = truck == null ? null : truck.getJSONObject("lastMyDriver");
		if (driver == null || driver.get("phone") == null) {
			return null;
		}
		JSONObject carrier = new JSONObject();
		carrier.put("id", truck.get("id"));
		carrier.put("name", driver.get("name"));
		carrier.put("contactName", driver.get("name"));
		for (String phone : new String[] { "contactPhone", "fromPhone", "toPhone" }) {
			carrier.put(phone, driver.get("phone"));
		}
		return carrier;
	}

	/** The transfer with its waybill as it is now and that waybill's transfer fee states. */
	static JSONObject states(JSONObject transfer) {
		JSONObject ticket = find("Ticket", transfer.get("ticketId"));
		if (ticket != null) {
			JSONObject price = ticket.getJSONObject("ticketPrice").clone(); // what was settled of the transfer charge it names (Finance)
			price.put("transferPayReceiveCharge", price.get(price.getLongValue("payCharge") > 0 ? "actualPayCharge" : "actualReceiveCharge"));
			transfer.put("ticket", ticket.clone().fluentPut("ticketPrice", price));
			JSONObject status = ticket.getJSONObject("status");
			if (status.get("transferPayStatus") != null) {
				transfer.put("transferPayStatus", status.get("transferPayStatus"));
			}
			if (status.get("transferReceiveStatus") != null) {
				transfer.put("receivePaymentStatus", status.get("transferReceiveStatus"));
			}
		}
		return transfer;
	}

	/** The transfers of the caller's company made in the period (of the waybills that customer sent, if given). */
	private static List<JSONObject> transfers(Object from, Object to, Object customerId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject transfer : own("TicketTransfer")) {
			JSONObject customer = customerOf(states(transfer));
			if (within(transfer.getLong("Time"), from, to) && (customerId == null || customer != null && same(customer.get("id"), customerId))) {
				found.add(transfer);
			}
		}
		return found;
	}

	/** The caller's customer (the customer desk's) who sent the transferred waybill. */
	private static JSONObject customerOf(JSONObject transfer) {
		JSONObject shipper = transfer.getJSONObject("ticket") == null ? null : transfer.getJSONObject("ticket").getJSONObject("shipper");
		if (shipper == null || shipper.get("phone") == null) {
			return null;
		}
		JSONArray byPhone = new JSONArray();
		byPhone.add(caller);
		byPhone.add(shipper.get("phone"));
		Object customer = CustomerDesk.invoke(service("CustomerService"), "queryByCustomerPhone", byPhone, store, ids);
		return customer instanceof JSONObject ? (JSONObject) customer : null;
	}

	private static Class<?> service(String name) {
		try {
			return Class.forName("com.branedor.xline.service." + name, true, Waybill.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The voucher of a settle of a waybill's fee (its detail's fee rows, Finance's), and what it changed, to undo on cancel. */
	static void voucher(JSONObject ticket, JSONObject before, JSONObject voucher) {
		JSONObject changed = new JSONObject();
		for (String part : new String[] { "status", "ticketPrice", "settledAt" }) {
			JSONObject was = before.getJSONObject(part) == null ? new JSONObject() : before.getJSONObject(part);
			JSONObject now = ticket.getJSONObject(part) == null ? new JSONObject() : ticket.getJSONObject(part);
			ticket.put(part, now);
			JSONObject old = new JSONObject();
			for (String key : now.keySet()) {
				if (!String.valueOf(now.get(key)).equals(String.valueOf(was.get(key)))) {
					old.put(key, was.get(key));
				}
			}
			changed.put(part, old);
		}
		voucher.put("ticketId", ticket.get("id"));
		voucher.put("voucherTime", System.currentTimeMillis());
		voucher.put("deleted", false);
		JSONArray vouchers = ticket.getJSONArray("ticketVoucherList");
		if (vouchers == null) {
			vouchers = new JSONArray();
			ticket.put("ticketVoucherList", vouchers);
		}
		vouchers.add(voucher);
		undo.put(String.valueOf(voucher.get("accountVoucherRelateId")), changed);
	}

	/** The name of the user of that id (a registered user). */
	private static String userName(Object id) {
		return user(id, "name");
	}

	/** That property of the user of that id (a stored User* record that has it). */
	private static String user(Object id, String property) {
		for (Map.Entry<String, List<JSONObject>> e : store.entrySet()) {
			if (e.getKey().startsWith("User")) {
				for (JSONObject u : e.getValue()) {
					if (same(u.get("id"), id) && u.get(property) != null) {
						return u.getString(property);
					}
				}
			}
		}
		return null;
	}

	/** The started loadings with waybills bound for his current site, with how many of those wait to be checked. */
	private static List<JSONObject> toCheck() {
		Object here = workSite(caller);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject l : loadings("StartOff")) {
			long waiting = 0;
			for (JSONObject t : onLoading(l)) {
				waiting += "InTransit".equals(statusOf(t)) && same(t.get("toSiteId"), here) ? 1 : 0;
			}
			if (waiting > 0) {
				JSONObject bound = l.clone();
				bound.put("currentSitewaitCheckCount", waiting);
				found.add(bound);
			}
		}
		return found;
	}

	/** The site the user works at now, as his sign-in tells him (Accounts). */
	private static Object workSite(Object userId) {
		for (Map.Entry<String, List<JSONObject>> e : store.entrySet()) {
			for (JSONObject u : e.getKey().startsWith("User") ? e.getValue() : new ArrayList<JSONObject>()) {
				if (same(u.get("id"), userId) && u.get("password") != null) {
					return Accounts.join(new JSONObject(), u).get("siteId");
				}
			}
		}
		return null;
	}

	/** Puts beside each xxxId the stored record it names as xxx, where the model has such a property. */
	private static void join(JSONObject record, Class<?> model) {
		for (String key : new ArrayList<String>(record.keySet())) {
			if (!key.endsWith("Id") || key.length() <= 2 || record.get(key) == null) {
				continue;
			}
			String prop = key.substring(0, key.length() - 2);
			Class<?> type = propertyType(model, prop);
			if (type != null) {
				JSONObject named = find(type.getSimpleName(), record.get(key));
				if (named != null) {
					record.put(prop, named);
				}
			}
		}
	}

	private static Class<?> propertyType(Class<?> model, String prop) {
		for (Class<?> k = model; k != null && k != Object.class; k = k.getSuperclass()) {
			for (java.lang.reflect.Field f : k.getDeclaredFields()) {
				if (f.getName().equalsIgnoreCase(prop) && f.getType().getName().startsWith("com.branedor.xline.model.")) {
					return f.getType();
				}
			}
		}
		return null;
	}

	private static Object answer(JSONObject record, Class<?> returns) {
		if (returns == void.class || returns == Void.class) {
			return null;
		}
		if (returns.getSimpleName().equals("CreateReturnValue")) {
			JSONObject value = new JSONObject();
			value.put("ticketId", record.get("id"));
			// its shipper and consignee, the customers the customer desk keeps or makes for them (the form's phone book)
			value.put("shipperCustomerId", CustomerDesk.customerId(caller, record.getJSONObject("shipper"), store, ids));
			value.put("consigneeCustomerId", CustomerDesk.customerId(caller, record.getJSONObject("consignee"), store, ids));
			return value;
		}
		if (returns.isPrimitive() || Number.class.isAssignableFrom(returns)) {
			return record.get("id");
		}
		if (returns == boolean.class || returns == Boolean.class) {
			return true;
		}
		return returns == String.class ? String.valueOf(record.get("id")) : record;
	}

	/** The settings of the caller's company (made by the first of its users to ask). */
	private static JSONObject profile() {
		for (JSONObject profile : list("Profile")) {
			if (ours(profile.get(OWNER))) {
				return profile;
			}
		}
		JSONObject profile = new JSONObject();
		profile.put(OWNER, caller);
		list("Profile").add(profile);
		return profile;
	}

	/** The fee dictionary: the fee fields of TicketPrice a waybill's form fills in, with their names. */
	private static JSONArray fees() {
		JSONArray fees = new JSONArray();
		for (String[] fee : FEES) {
			JSONObject value = new JSONObject();
			value.put("key", fee[0]);
			value.put("value", fee[1]);
			fees.add(value);
		}
		return fees;
	}

	// ---- waybills ----

	private static void status(JSONObject ticket, String ticketStatus) {
		JSONObject status = ticket.getJSONObject("status");
		if (status == null) {
			status = new JSONObject();
			ticket.put("status", status);
		}
		status.put("ticketStatus", ticketStatus);
	}

	private static String statusOf(JSONObject ticket) {
		JSONObject status = ticket.getJSONObject("status");
		return status == null ? null : status.getString("ticketStatus");
	}

	/** The waybills (not deleted) in that state (any, if null) whose number, parties or goods hold the keyword. */
	private static List<JSONObject> tickets(String ticketStatus, String keyword) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : list("Ticket")) {
			String s = statusOf(t);
			if (t.get(OWNER) != null && !ours(t.get(OWNER))) {
				continue;
			}
			if ("Delete".equals(s) || ticketStatus != null && !ticketStatus.equals(s)) {
				continue;
			}
			if (keyword == null || keyword.isEmpty() || JSON.toJSONString(words(t)).contains(keyword)) {
				found.add(t);
			}
		}
		return found;
	}

	private static List<Object> words(JSONObject t) {
		List<Object> words = new ArrayList<Object>();
		words.add(t.get("ticketCode"));
		for (String party : new String[] { "shipper", "consignee" }) {
			JSONObject p = t.getJSONObject(party);
			if (p != null) {
				words.add(p.get("name"));
				words.add(p.get("phone"));
			}
		}
		JSONArray cargos = t.getJSONArray("cargoList");
		if (cargos != null) {
			for (Object c : cargos) {
				words.add(((JSONObject) c).get("name"));
			}
		}
		return words;
	}

	private static boolean within(Long time, Object from, Object to) {
		if (time == null) {
			return from == null && to == null;
		}
		return (from == null || time >= dayStart(((Number) from).longValue()))
				&& (to == null || time < dayStart(((Number) to).longValue()) + 24L * 3600 * 1000);
	}

	private static long dayStart(long time) {
		return com.branedor.xline.common.DateUtil.getStartTime(new java.util.Date(time)).getTime();
	}

	private static String code(JSONObject ticket, String party) {
		JSONObject p = ticket.getJSONObject(party);
		return p == null ? null : p.getString("locationCode");
	}

	/** Where a waybill in store is: at its 发站 (fromSite) until it goes, at its 到站 (toSite) once checked; else null. */
	private static String storeSite(JSONObject t) {
		String s = statusOf(t);
		return "SourceInStore".equals(s) ? "fromSite" : "DestinationInStore".equals(s) ? "toSite" : null;
	}

	/** The waybills in store at the search's site (at 发站, or at 到站 once checked; its keyword, dates) on that route exactly (a null code: none given), or on any (anyRoute). */
	private static List<JSONObject> needTransfer(JSONObject search, boolean anyRoute, String fromCode, String toCode) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		Object siteId = search == null ? null : search.get("storeSiteId");
		for (JSONObject t : tickets(null, search == null ? null : search.getString("keyword"))) {
			JSONObject route = t.getJSONObject("route");
			String at = storeSite(t);
			if (at != null && (siteId == null || same(t.get(at + "Id"), siteId))
					&& (anyRoute || Objects.equals(fromCode, route.getString("fromCode"))
							&& Objects.equals(toCode, route.getString("toCode")))
					&& within(t.getLong("createTime"), search == null ? null : search.get("startTime"),
							search == null ? null : search.get("endTime"))) {
				found.add(t);
			}
		}
		return found;
	}

	private static String receiptOf(JSONObject ticket) {
		String state = ticket.getJSONObject("status").getString("signReceiptStatus");
		return state == null ? "NotReceived" : state;
	}

	/** Whether the waybill holds at each path (second) what the search sets at its own (first); what it does not set, any. */
	private static boolean matches(JSONObject search, JSONObject t, String[][] set) {
		boolean all = true;
		for (String[] s : set) {
			Object wanted = com.alibaba.fastjson.JSONPath.eval(search, "$." + s[0]);
			all &= wanted == null || same(wanted, com.alibaba.fastjson.JSONPath.eval(t, "$." + s[1]));
		}
		return all;
	}

	/**
	 * The waybills that must come back signed (isSignReceipt) of the search: in its receipt state (NotCheckOut: any but
	 * CheckOut), of its keyword, made in its period, from and to its sites (全部: any), of its handler.
	 */
	private static List<JSONObject> receipts(JSONObject search) {
		String state = search.getString("signReceiptStatus");
		String[][] set = { { "fromSite.id", "fromSiteId" }, { "toSite.id", "toSiteId" }, { "handleUserId", "handleUser.id" } };
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : tickets(null, search.getString("keyword"))) {
			if (Boolean.TRUE.equals(t.getBoolean("isSignReceipt")) && (state == null || state.equals(receiptOf(t))
					|| "NotCheckOut".equals(state) && !"CheckOut".equals(receiptOf(t)))
					&& within(t.getLong("createTime"), search.get("startTime"), search.get("endTime")) && matches(search, t, set)) {
				found.add(t);
			}
		}
		return found;
	}

	// ---- truck loadings ----

	private static JSONObject contract(JSONObject loading) {
		JSONObject contract = loading.getJSONObject("contract");
		if (contract == null) {
			contract = new JSONObject();
			contract.put("truckLoadingId", loading.get("id"));
			loading.put("contract", contract);
		}
		return contract;
	}

	private static List<JSONObject> onLoading(JSONObject loading) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : list("Ticket")) {
			if (same(t.get("truckLoadingId"), loading.get("id"))) {
				found.add(t);
			}
		}
		return found;
	}

	private static void count(JSONObject loading) {
		if (loading != null) {
			loading.put("total", onLoading(loading).size());
		}
	}

	private static List<JSONObject> loadings(String status) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject l : list("TruckLoading")) {
			if (status.equals(l.getString("status")) && (l.get(OWNER) == null || ours(l.get(OWNER)))) {
				found.add(l);
			}
		}
		return found;
	}

	/** A started truck loading whose waybills are all checked has arrived. */
	private static void arrived() {
		for (JSONObject l : loadings("StartOff")) {
			boolean waiting = false;
			for (JSONObject t : onLoading(l)) {
				waiting |= "InTransit".equals(statusOf(t));
			}
			if (!waiting) {
				l.put("status", "Arrive");
			}
		}
	}

	/** The waybills in that state whose truck started on one of the days. */
	private static List<JSONObject> byStartDay(String ticketStatus, JSONArray days) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : tickets(ticketStatus, null)) {
			for (Object day : days) {
				Long start = t.getLong("startTruckTime");
				if (start != null && dayStart(start) == dayStart(((Number) day).longValue())) {
					found.add(t);
				}
			}
		}
		return found;
	}

	/** How many waybills in that state each start day of their truck has (DateTotal). */
	private static JSONArray dateTotals(String ticketStatus) {
		Map<Long, Integer> totals = new LinkedHashMap<Long, Integer>();
		for (JSONObject t : tickets(ticketStatus, null)) {
			Long start = t.getLong("startTruckTime");
			long day = dayStart(start != null ? start : t.getLongValue("createTime"));
			totals.put(day, totals.containsKey(day) ? totals.get(day) + 1 : 1);
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<Long, Integer> e : totals.entrySet()) {
			JSONObject total = new JSONObject();
			total.put("date", e.getKey());
			total.put("total", e.getValue());
			list.add(total);
		}
		return list;
	}
}

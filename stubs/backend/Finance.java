package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the freight-line backend's finance desk (part of the backend stand-in, see Backend).
 *
 * Backend hands it each call first; it answers the finance calls of the finance center and leaves the rest
 * (NONE) to Backend's generic verbs. It works on the waybills that were sent before (stored as Ticket,
 * TicketDetail or UploadTicket; one made by a user (byUser) is in the books of every user of his company, a deleted one in none) and keeps each one's fee states
 * in its "status" record:
 * - the lists of what is due (TicketService.searchTickeListByXxx, LogisticsCheckService.queryPayForCargoList):
 *   the waybills that carry that fee, filtered by the search (fee state, keyword, sites, dates; with none the open ones), sorted
 *   (with none newest first, the lists' default) and paged, with the sum of that fee; the transfer charge paid (付中转费)
 *   is what a transfer pays the carrier (ticketPrice.payCharge), the one collected (收中转费) what it collects of it (receiveCharge), each shown in its
 *   list as the row's transferCharge with that side's state alone, its 中转站 filter (transferSite) the waybills
 *   transferred at that site (their TicketTransfer's transferSite; with 全部 all);
 *   the cargo payments' export (searchForExportCargo) writes those waybills to a file (amounts in yuan) and answers
 *   its link, their print (searchForPrintCargo) the pages of them (CustomerDesk.Statements);
 * - the statistics (searchReceivableByXxx / searchPayableByXxx, querySitePayForCargo): counts and sums of the
 *   fee, settled and open (a waybill counted where its list by state lists it; what was taken of an open fee is summed
 *   as collected, its rest as open);
 * - the batch forms (getPaymentTicketModelByXxx): the chosen waybills with what is due on each and in all;
 * - the settling calls (receiveTicketFreightByXxx, payTicketXxx, batchCollection, batchPayCargo, ...): mark the
 *   fee of each waybill of the form settled, so it leaves the open list and moves in the sums; a 付货款 form pays each
 *   waybill as its total counts it (what was collected, else the 代收货款, less goodsMoneyFreight and the commission
 *   sent on its row), a detail's 付货款 (TicketService.payReceive) its one
 *   waybill's cargo payment at the amount sent (paymentForCargo), and its 收货款 with 减免 on
 *   (oneCollection) as batchCollection, at the amount sent as received (货款取消: 0); a form of one waybill of a fee
 *   paid in parts (freight, 垫付款, 中转费 paid or collected, 送货费) takes what was sent as its total (what was typed),
 *   a batch form each waybill's amount as sent, which, less than what is still open of the fee and with no
 *   减免, leaves the fee paid in part (PaymentInPart) and open for the rest (what its next form answers as due); such a
 *   settle adds what it took to what was taken of that fee (actualFromFreight, actualToFreight, actualReturnFreight,
 *   actualMonthlyFreight, actualAdvance: the detail's row of it offers the rest and closes once the whole fee is in;
 *   actualPayCharge, actualReceiveCharge: the transfer lists' rows' transferPayReceiveCharge; actualDeliveryCargoCharge),
 *   a freight fee's also to actualFreight, a 收货款 sets what it took as the
 *   货款 collected (receiveCargo, actualPaymentForCargo: the lists' and 统计 cells' rows draw it as collected); what
 *   a settle with 减免 (derateType) leaves of the fee, and what a 付货款 did not pay of the whole 代收货款, is kept on
 *   the waybill as waived (the detail's paid 付货款 row closes so), answered by
 *   TicketFeeService.queryTicketBussTypeFee (user id, waybill id) as its TicketFeeBuss (bussType: the fee's
 *   BusinessClassification, bal: the amount waived);
 * - each settle leaves a voucher (AccountVoucher: direction, subject, amount, account, handler, audit state) and on
 *   each of its waybills its part as the waybill's fee voucher (ticketVoucherList, see Waybill: its detail's cancel
 *   undoes the settle there, of a fee paid in parts that part alone); the ledger
 *   (AccountVoucherService.queryAccountVoucherList) lists those of the caller's company (a voucher is its settler's company's) by the condition, each with the balance after
 *   it, its amount that of the waybills still settled by it, struck out (deleted) once its settle was cancelled on all
 *   of them, with the totals of income, expenditure and balance; a voucher by its id, and its waybills with what it
 *   settled on each; audit / backAudit
 *   set the audit state, export writes the list to a file (amounts in yuan) and answers its link;
 * - the reports (StatisticalReportService): what is still open of the open fees (a freight fee's rest), and by day
 *   what the settles took (the waybills' own vouchers not cancelled, each on its day); the export of such a list
 *   (queryOpen(Receivable|Payable)TicketListExport, queryCloseBillListExport) writes the days it lists for the search
 *   to a file (amounts in yuan) and answers its link;
 * - a company's settlement accounts: those stored, else its cash account; a user's ticket table columns: those
 *   saved, else the standard ones.
 */
public class Finance {

	/** Answer of a call that Finance leaves to Backend. */
	public static final Object NONE = new Object();

	/** The caller of the finance call being answered (its first argument, the user or company id). */
	private static Object caller;

	private static AtomicLong ids;

	/** What a 减免 settle waived of a fee of a waybill (in settledAt, by the fee's business), gone once the settle is cancelled. */
	private static final String WAIVED = "waived";

	/** Where the vouchers are kept: under a name of their own, so that no generic query of a model type answers them. */
	private static final String VOUCHERS = "SettleVoucher";

	/** A fee: the waybills that carry it, its amount, where its state is kept, its sum field and its subject. */
	private static class Fee {
		final String paymentType, amount, state, settled, open, sum, subject;
		final boolean receive;
		/** its BusinessClassification, its field in CloseBillReport, its name after Open(Receivable|Payable) in StatisticalReportType */
		String business, closeField, report;
		/** a fee paid in parts: its field of what was taken of it (TicketPrice, as the detail's row of a freight pay way or the 垫付款 reads it) */
		String collected;

		Fee(String paymentType, String amount, String state, String settled, String open, String sum, String subject, boolean receive) {
			this.paymentType = paymentType;
			this.amount = amount;
			this.state = state;
			this.settled = settled;
			this.open = open;
			this.sum = sum;
			this.subject = subject;
			this.receive = receive;
		}

		Fee as(String business, String closeField, String report) {
			this.business = business;
			this.closeField = closeField;
			this.report = report;
			return this;
		}

		Fee inParts(String collected) {
			this.collected = collected;
			return this;
		}
	}

	private static Fee freight(String type, String sum, String subject, String collected) {
		return new Fee(type, "freight", "ticketPayStatus", "HaveToPay", "NoPayment", sum, subject, true).inParts(collected);
	}

	private static final Fee ORDER_PAY = freight("OrderPay", "orderPayFreight", "现付运费", "actualFromFreight")
			.as("ReceiveOrderPay", "closeReceivableOrderPay", "OrderPay");
	private static final Fee PICK_UP_PAY = freight("PickUpPay", "pickUpPayFreight", "提付运费", "actualToFreight")
			.as("ReceivePickUpPay", "closeReceivablePickUpPay", "PickUpPay");
	private static final Fee RETURN_TICKET_PAY = freight("ReturnTicketPay", "returnTicketPayFreight", "回单付运费", "actualReturnFreight")
			.as("ReceiveReturnTicketPay", "closeReceivableReturnTicketPay", "ReturnTicketPay");
	private static final Fee MONTHLY_PAY = freight("MonthlyPay", "monthlyPayFreight", "月结运费", "actualMonthlyFreight")
			.as("ReceiveMonthlyPay", "closeReceivableMonthlyPay", "MonthlyPay");
	private static final Fee ADVANCE = new Fee(null, "advance", "advancePayStatus", "HaveToPay", "NoPayment", "advance", "垫付款", false)
			.as("PayAdvance", "closePayableAdvance", "Advance").inParts("actualAdvance");
	private static final Fee TRANSFER_CHARGE = new Fee(null, "payCharge", "transferPayStatus", "HaveToPay", "NoPayment", null, "中转费", false)
			.as("PayTransferCharge", "closePayableTransferCharge", "TransferCharge").inParts("actualPayCharge");
	private static final Fee RECEIVE_TRANSFER_CHARGE = new Fee(null, "receiveCharge", "transferReceiveStatus", "HaveToPay", "NoPayment", null, "收中转费", true)
			.as("ReceiveTransferCharge", "closeReceivableTransferCharge", "TransferCharge").inParts("actualReceiveCharge");
	private static final Fee DELIVERY_CHARGE = new Fee(null, "deliveryCargoCharge", "deliveryPayStatus", "HaveToPay", "NoPayment", null, "送货费", false)
			.as("PayDeliveryCargoCharge", "closePayDeliveryCargoCharge", "DeliveryCargoCharge").inParts("actualDeliveryCargoCharge");
	private static final Fee RECEIVE_CARGO = new Fee(null, "paymentForCargo", "receiveCargoStatus", "Received", "NotReceived", "paymentForCargo", "代收货款", true)
			.as("ReceiveCargoAmount", "closeReceivableCargoInfo", "CargoInfo");
	private static final Fee PAY_CARGO = new Fee(null, "paymentForCargo", "payCargoStatus", "Payed", "NotPayed", "paymentForCargo", "付货款", false)
			.as("PayCargoAmount", "closePayableCargoInfo", "CargoInfo");
	private static final Fee[] FEES = { ORDER_PAY, PICK_UP_PAY, RETURN_TICKET_PAY, MONTHLY_PAY, ADVANCE, TRANSFER_CHARGE,
			RECEIVE_TRANSFER_CHARGE, DELIVERY_CHARGE, RECEIVE_CARGO, PAY_CARGO };
	/** The rows of the open receivable and open payable reports, in the order the report screens read them. */
	private static final Fee[] OPEN_RECEIVABLE = { PICK_UP_PAY, ORDER_PAY, MONTHLY_PAY, RETURN_TICKET_PAY, null, RECEIVE_TRANSFER_CHARGE };
	private static final String[] OPEN_RECEIVABLE_NAMES = { "提付未收", "现付未收", "月结未收", "回单未收", "扣付未收", "中转费未收", "未收合计" };
	private static final Fee[] OPEN_PAYABLE = { ADVANCE, TRANSFER_CHARGE };
	private static final String[] OPEN_PAYABLE_NAMES = { "未付垫付款", "未付中转费", "未付合计" };
	private static final String[] OPEN_RECEIVABLE_FIELDS = { "openReceivablePickUpPay", "openReceivableOrderPay", "openReceivableMonthlyPay",
			"openReceivableReturnTicketPay", "openReceivableGoodsMoneyPay", "openTransferChargeMoneyPay" };
	private static final String[] OPEN_PAYABLE_FIELDS = { "openPayableAdvance", "openPayableTransferCharge" };

	/** The fee a method names after its last "By" (payTicketXxx: after payTicket). */
	private static Fee fee(String name) {
		String of = name.contains("By") ? name.replaceAll(".*By", "") : name.replaceAll("^payTicket", "");
		switch (of) {
		case "OrderPay":
			return ORDER_PAY;
		case "PickUpPay":
			return PICK_UP_PAY;
		case "ReturnTicketPay":
			return RETURN_TICKET_PAY;
		case "MonthlyPay":
			return MONTHLY_PAY;
		case "Advance":
			return ADVANCE;
		case "TransferCharge":
			return TRANSFER_CHARGE;
		case "ReceiveTransferCharge":
			return RECEIVE_TRANSFER_CHARGE;
		case "DeliveryCharge":
			return DELIVERY_CHARGE;
		case "ReceiveForGoods":
			return RECEIVE_CARGO;
		case "PaymentForGoods":
			return PAY_CARGO;
		default:
			return null;
		}
	}

	public static Object invoke(Class<?> service, String name, JSONArray args, Map<String, List<JSONObject>> store, AtomicLong ids) {
		String api = service.getSimpleName();
		Object arg1 = args != null && args.size() > 1 ? args.get(1) : null;
		caller = args != null && args.size() > 0 ? args.get(0) : null;
		Finance.ids = ids;
		if (api.equals("AccountVoucherService")) {
			Object answer = vouchers(store, name, args);
			if (answer != NONE) {
				return answer;
			}
		}
		if (api.equals("TicketService")) {
			if (name.startsWith("searchTickeListBy") && fee(name) != null) {
				Fee fee = fee(name);
				return page(shown(due(store, fee, (JSONObject) arg1), fee), fee, "recordList", args.getLongValue(2), args.getLongValue(3));
			}
			if (name.matches("search(Receivable|Payable)By\\w+") && !name.endsWith("Export")) {
				return statistics(store, fee(name), (JSONObject) arg1);
			}
			if (name.equals("queryTicketByTicketList")) {
				return page(chosen(store, (JSONArray) arg1), null, "records", 1, 0);
			}
			if (name.equals("payReceive")) { // 付货款 of one waybill (its detail): settled as the batch pay's form of that waybill, at the amount sent
				JSONObject sent = (JSONObject) arg1;
				settle(store, PAY_CARGO, new JSONObject().fluentPut("userId", sent.get("handleUserId")).fluentPut("ticketList", new JSONArray().fluentAdd(new JSONObject()
						.fluentPut("id", sent.get("ticketId")).fluentPut("ticketPrice", new JSONObject().fluentPut("currentReceivableAmount", sent.get("paymentForCargo"))))));
				return null;
			}
		}
		if (api.equals("TicketFeeService") && name.equals("queryTicketBussTypeFee")) { // called with the user's id, then the waybill's
			List<JSONObject> waived = new ArrayList<JSONObject>();
			for (JSONObject t : chosen(store, new JSONArray(Collections.<Object> singletonList(arg1)))) {
				JSONObject at = t.getJSONObject("settledAt") == null ? new JSONObject() : t.getJSONObject("settledAt");
				for (Fee fee : FEES) {
					if (at.get(WAIVED + fee.business) != null) {
						waived.add(new JSONObject().fluentPut("bussType", fee.business).fluentPut("bal", at.get(WAIVED + fee.business)));
					}
				}
			}
			return waived;
		}
		if (api.equals("ReceiveTicketService") || api.equals("PayTicketService")) {
			if (name.startsWith("getPaymentTicketModelBy") && arg1 instanceof JSONArray) {
				return form(store, fee(name), (JSONArray) arg1);
			}
			Fee fee = name.equals("bathreceiveFreightBySingleTransfer") ? RECEIVE_TRANSFER_CHARGE
					: name.equals("paymentDeliveryChargeTicket") ? DELIVERY_CHARGE
					: name.matches("receiveTicketFreightBy\\w+|payTicket\\w+") ? fee(name) : null;
			if (fee != null) {
				settle(store, fee, (JSONObject) arg1);
				return null;
			}
		}
		if (api.equals("LogisticsCheckService")) {
			if (name.equals("queryPayForCargoList")) {
				return page(cargo(store, (JSONObject) arg1), RECEIVE_CARGO, "records", args.getLongValue(2), args.getLongValue(3));
			}
			if (name.equals("searchForExportCargo") || name.equals("searchForPrintCargo")) {
				List<JSONObject> found = cargo(store, (JSONObject) arg1);
				if (name.equals("searchForPrintCargo")) {
					return CustomerDesk.Statements.pages(found.size());
				}
				StringBuilder rows = new StringBuilder("运单号,日期,发货人,收货人,代收货款,收款,付款\n");
				for (JSONObject t : found) {
					rows.append(t.get("ticketCode")).append(',').append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(t.getLongValue("createTime")))
							.append(',').append(t.getJSONObject("shipper") == null ? "" : t.getJSONObject("shipper").get("name"))
							.append(',').append(t.getJSONObject("consignee") == null ? "" : t.getJSONObject("consignee").get("name"))
							.append(',').append(LoadingLists.yuan(amount(t, RECEIVE_CARGO))).append(',')
							.append(settled(t, RECEIVE_CARGO) ? "已收" : "未收").append(',').append(settled(t, PAY_CARGO) ? "已付" : "未付").append('\n');
				}
				return file("cargo-export-", rows);
			}
			if (name.equals("querySitePayForCargo")) {
				return cargoTotal(store, (JSONObject) arg1);
			}
			if (name.equals("batchCollection") || name.equals("oneCollection") || name.equals("batchPayCargo")) {
				settle(store, name.equals("batchPayCargo") ? PAY_CARGO : RECEIVE_CARGO, (JSONObject) arg1);
				return null;
			}
		}
		if (api.equals("StatisticalReportService")) {
			Object reports = reports(store, name, args);
			if (reports != NONE) {
				return reports;
			}
		}
		if (api.equals("UserService") && name.equals("querySiteUserIncludeSelf")) {
			return operators(store, args.get(0), args.size() > 1 ? args.get(1) : null);
		}
		if (api.equals("AccountinfoService") && name.equals("queryAccountinfolist")) {
			List<JSONObject> accounts = store.get("AccountinfoMode");
			return accounts != null && !accounts.isEmpty() ? accounts : Collections.singletonList(cash());
		}
		if (api.equals("UserTableColumnStyleService") && name.equals("queryUserListByModelName") && "Ticket".equals(arg1)) {
			List<JSONObject> saved = store.get("UserTableColumnStyle");
			return saved != null && !saved.isEmpty() ? NONE : ticketColumns();
		}
		return NONE;
	}

	// ---- the waybills ----

	private static List<JSONObject> tickets(Map<String, List<JSONObject>> store) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (String type : new String[] { "Ticket", "TicketDetail", "UploadTicket" }) {
			if (store.get(type) != null) {
				for (JSONObject r : store.get(type)) {
					JSONObject by = r.getJSONObject("byUser");
					if (by != null && by.get("id") != null && caller != null
							&& !Backend.same(Accounts.companyOf(by.get("id"), store), Accounts.companyOf(caller, store))
							|| r.getJSONObject("status") != null && "Delete".equals(r.getJSONObject("status").getString("ticketStatus"))) {
						continue;
					}
					status(r);
					if (r.get("createTime") == null) {
						r.put("createTime", System.currentTimeMillis());
					}
					all.add(r);
				}
			}
		}
		return all;
	}

	/** A waybill's fee states, each fee's open until it is settled (a new waybill's from the start, see Waybill). */
	static JSONObject status(JSONObject ticket) {
		JSONObject status = ticket.getJSONObject("status");
		if (status == null) {
			status = new JSONObject();
			ticket.put("status", status);
		}
		for (Fee fee : FEES) {
			if (status.get(fee.state) == null) {
				status.put(fee.state, fee.open);
			}
		}
		return status;
	}

	private static JSONObject price(JSONObject ticket) {
		JSONObject price = ticket.getJSONObject("ticketPrice");
		if (price == null) {
			price = new JSONObject();
			ticket.put("ticketPrice", price);
		}
		return price;
	}

	private static long amount(JSONObject ticket, Fee fee) {
		return price(ticket).getLongValue(fee.amount);
	}

	/** What is still open of the fee: of a fee paid in parts, less what was taken of it. */
	private static long left(JSONObject ticket, Fee fee) {
		return amount(ticket, fee) - (fee.collected == null ? 0 : price(ticket).getLongValue(fee.collected));
	}

	private static boolean carries(JSONObject ticket, Fee fee) {
		return amount(ticket, fee) > 0 && (fee.paymentType == null || fee.paymentType.equals(price(ticket).getString("paymentType")));
	}

	private static boolean settled(JSONObject ticket, Fee fee) {
		return fee.settled.equals(status(ticket).getString(fee.state));
	}

	/** The waybills with this fee that match the search (fee state as PaymentStatus, keyword, sites, dates). */
	private static List<JSONObject> due(Map<String, List<JSONObject>> store, Fee fee, JSONObject search) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String state = search == null ? null : search.getString("paymentStatus");
		for (JSONObject t : tickets(store)) {
			// with no search (a list's first load before its filters are built) the open fees, as its default filter
			// shows; the delivery fees to pay are the open ones (its list has no fee state to choose)
			if (carries(t, fee) && matches(t, search) && (state == null ? search != null && fee != DELIVERY_CHARGE || !settled(t, fee)
					: settled(t, fee) == "HaveToPay".equals(state))) {
				found.add(t);
			}
		}
		sort(found, search == null ? "CreateTimeDesc" : search.getString("ticketSort"), fee); // no search: the lists' default sort
		return found;
	}

	/**
	 * The rows of a transfer fee's list: each waybill with its charge of that side (what it pays the carrier, what it
	 * collects of it) as its transfer charge, and that side's state alone, as the list's rows and total read them.
	 */
	private static List<JSONObject> shown(List<JSONObject> found, Fee fee) {
		if (fee != TRANSFER_CHARGE && fee != RECEIVE_TRANSFER_CHARGE) {
			return found;
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : found) {
			JSONObject row = (JSONObject) JSON.parse(t.toJSONString());
			price(row).put("transferCharge", amount(t, fee));
			price(row).put("transferPayReceiveCharge", price(t).getLongValue(fee.collected)); // what was taken of it (a row paid in part shows the rest)
			row.getJSONObject("status").remove((fee == TRANSFER_CHARGE ? RECEIVE_TRANSFER_CHARGE : TRANSFER_CHARGE).state);
			rows.add(row);
		}
		return rows;
	}

	/** Cargo payments by CargoStatus: open/closed receivable (collected), payable (paid out), or all. */
	private static List<JSONObject> cargo(Map<String, List<JSONObject>> store, JSONObject search) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String cargoStatus = search == null ? null : search.getString("cargoStatus");
		for (JSONObject t : tickets(store)) {
			if (carries(t, RECEIVE_CARGO) && matches(t, search) && inCargoStatus(t, cargoStatus)) {
				found.add(t);
			}
		}
		sort(found, search == null ? null : search.getString("ticketSort"), RECEIVE_CARGO);
		return found;
	}

	private static boolean inCargoStatus(JSONObject t, String cargoStatus) {
		boolean received = settled(t, RECEIVE_CARGO);
		boolean paid = settled(t, PAY_CARGO);
		if (cargoStatus == null) {
			return true;
		}
		switch (cargoStatus) {
		case "OpenReceivable":
			return !received;
		case "CloseReceivable":
			return received;
		case "OpenPayable":
			return !paid;
		case "ClosePayable":
			return paid;
		case "OpenReceivableClosePayable":
			return !received && paid;
		case "CloseReceivableClosePayable":
			return received && paid;
		default:
			return true;
		}
	}

	private static boolean matches(JSONObject t, JSONObject search) {
		if (search == null) {
			return true;
		}
		String keyword = search.getString("keyword");
		if (keyword != null && !keyword.isEmpty() && !JSON.toJSONString(t).contains(keyword)) {
			return false;
		}
		if (!sameSite(search.getJSONObject("fromSite"), t.get("fromSiteId")) || !sameSite(search.getJSONObject("toSite"), t.get("toSiteId"))
				|| !transferredAt(search.getJSONObject("transferSite"), t)) {
			return false;
		}
		Long created = t.getLong("createTime");
		Long start = search.getLong("startTime");
		Long end = search.getLong("endTime");
		if (created != null && start != null && end != null) {
			return created >= day(start) && created < day(end) + 86400000L;
		}
		return true;
	}

	private static boolean sameSite(JSONObject site, Object siteId) {
		return site == null || site.get("id") == null || siteId == null || site.get("id").toString().equals(siteId.toString());
	}

	/** Whether the waybill's transfer (its TicketTransfer) was made at that site; any waybill if none or 全部 (no id). */
	private static boolean transferredAt(JSONObject site, JSONObject t) {
		if (site == null || site.get("id") == null) {
			return true;
		}
		for (JSONObject transfer : Backend.list("TicketTransfer")) {
			JSONObject at = transfer.getJSONObject("transferSite");
			if (Backend.same(transfer.get("ticketId"), t.get("id")) && at != null && Backend.same(at.get("id"), site.get("id"))) {
				return true;
			}
		}
		return false;
	}

	private static void sort(List<JSONObject> found, String ticketSort, final Fee fee) {
		if (ticketSort == null) {
			return;
		}
		final boolean byTime = ticketSort.startsWith("CreateTime");
		final int sign = ticketSort.endsWith("Asc") ? 1 : -1;
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				long x = byTime ? a.getLongValue("createTime") : amount(a, fee);
				long y = byTime ? b.getLongValue("createTime") : amount(b, fee);
				return sign * Long.compare(byTime && x == y ? a.getLongValue("id") : x, byTime && x == y ? b.getLongValue("id") : y);
			}
		});
	}

	private static List<JSONObject> chosen(Map<String, List<JSONObject>> store, JSONArray idList) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : tickets(store)) {
			for (int i = 0; idList != null && i < idList.size(); i++) {
				if (idList.getLong(i) != null && idList.getLong(i).equals(t.getLong("id"))) {
					found.add(t);
				}
			}
		}
		return found;
	}

	// ---- answers ----

	/** A page (pageNo from 1) of the waybills, with the fee's sum over all of them. */
	private static JSONObject page(List<? extends Object> found, Fee fee, String records, long pageNo, long pageSize) {
		JSONObject page = new JSONObject(true);
		page.put("totalCount", found.size());
		if (fee != null && fee.sum != null) {
			long sum = 0;
			for (Object t : found) {
				sum += amount((JSONObject) t, fee);
			}
			JSONObject total = new JSONObject();
			total.put(fee.sum, sum);
			page.put("total", total);
		}
		if (pageSize > 0) {
			int from = (int) Math.min(found.size(), (Math.max(pageNo, 1) - 1) * pageSize);
			found = found.subList(from, (int) Math.min(found.size(), from + pageSize));
		}
		page.put(records, found);
		return page;
	}

	/** BillTicketTotal: number and amount of all, settled and open waybills with this fee. */
	private static JSONObject statistics(Map<String, List<JSONObject>> store, Fee fee, JSONObject search) {
		if (fee == null) {
			return null;
		}
		long[] n = new long[3];
		long[] sum = new long[3];
		JSONObject all = search == null ? new JSONObject() : search.clone();
		all.remove("paymentStatus");
		for (JSONObject t : due(store, fee, all)) {
			int i = settled(t, fee) ? 1 : 2;
			long open = i == 1 ? 0 : left(t, fee); // what was taken of an open fee goes with the collected
			n[0]++;
			n[i]++;
			sum[0] += amount(t, fee);
			sum[1] += amount(t, fee) - open;
			sum[2] += open;
		}
		String side = fee.receive ? "Receivable" : "Payable";
		JSONObject total = new JSONObject();
		String[] kinds = { "all", "close", "open" };
		for (int i = 0; i < 3; i++) {
			total.put(kinds[i] + side + "Number", n[i]);
			total.put(kinds[i] + side + "Amount", sum[i]);
		}
		return total;
	}

	/** LogisticsCheckTotal: cargo payment sums by state. */
	private static JSONObject cargoTotal(Map<String, List<JSONObject>> store, JSONObject search) {
		JSONObject total = new JSONObject();
		for (String state : new String[] { "AllReceivable", "AllPayable", "OpenReceivableClosePayable", "OpenReceivable", "OpenPayable",
				"CloseReceivableClosePayable", "CloseReceivable", "ClosePayable" }) {
			JSONObject s = search == null ? new JSONObject() : search.clone();
			s.put("cargoStatus", state);
			long sum = 0;
			for (JSONObject t : cargo(store, s)) {
				sum += amount(t, RECEIVE_CARGO);
			}
			total.put(Character.toLowerCase(state.charAt(0)) + state.substring(1), sum);
		}
		total.put("allTotal", total.getLongValue("allReceivable"));
		return total;
	}

	/** PaymentTicketModel: the chosen waybills still open for this fee, what is due on each and in all. */
	private static JSONObject form(Map<String, List<JSONObject>> store, Fee fee, JSONArray idList) {
		if (fee == null) {
			return null;
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		long total = 0;
		for (JSONObject t : chosen(store, idList)) {
			if (carries(t, fee) && !settled(t, fee)) {
				JSONObject copy = (JSONObject) JSON.parse(t.toJSONString());
				long due = fee == PAY_CARGO ? payable(t, price(t).getLongValue("commission")) : left(t, fee);
				price(copy).put("openReceivableFreight", due);
				price(copy).put("currentReceivableAmount", due);
				list.add(copy);
				total += due;
			}
		}
		JSONObject model = new JSONObject();
		model.put("ticketList", list);
		model.put("totalAmount", total);
		model.put("accountinfoMode", cash());
		JSONObject subject = new JSONObject();
		subject.put("subjectName", fee.subject);
		model.put("accountsubject", subject);
		model.put("date", System.currentTimeMillis());
		return model;
	}

	/** What a 付货款 pays the shipper: what was collected (else the 代收货款), less the freight taken from it and the commission. */
	private static long payable(JSONObject t, long commission) {
		JSONObject p = price(t);
		return (settled(t, RECEIVE_CARGO) ? p.getLongValue("receiveCargo") : p.getLongValue("paymentForCargo")) - p.getLongValue("goodsMoneyFreight") - commission;
	}

	/** Marks the fee of each waybill of the form settled, with the amount taken (as edited on the form). */
	private static void settle(Map<String, List<JSONObject>> store, Fee fee, JSONObject model) {
		JSONArray list = model == null ? null : model.getJSONArray("ticketList");
		if (list == null) {
			return;
		}
		JSONObject voucher = new JSONObject();
		voucher.put("id", ids.incrementAndGet());
		long total = 0;
		JSONArray settledIds = new JSONArray();
		JSONArray settledAmounts = new JSONArray();
		JSONObject subject = model.getJSONObject("accountsubject");
		String subjectName = subject != null && subject.get("subjectName") != null ? subject.getString("subjectName") : fee.subject;
		boolean derate = model.get("derateType") != null; // 减免: what is not taken is waived
		for (Object o : list) {
			JSONObject sent = (JSONObject) o;
			for (JSONObject t : chosen(store, new JSONArray(Collections.<Object> singletonList(sent.getLong("id"))))) {
				JSONObject before = (JSONObject) JSON.parse(t.toJSONString());
				if (t.getJSONObject("settledAt") == null) {
					t.put("settledAt", new JSONObject());
				}
				// a form of one waybill of a fee paid in parts: what was typed (its total); a 付货款 form's row: as its total
				// counts it (the commission sent); else each waybill's current amount
				Long taken = fee.collected != null && list.size() == 1 ? model.getLong("totalAmount") : fee == PAY_CARGO && price(sent).get("commission") != null
						? payable(t, price(sent).getLongValue("commission")) : price(sent).getLong("currentReceivableAmount");
				long open = left(t, fee);
				long amount = taken != null && (fee != RECEIVE_CARGO || derate) ? taken : open;
				status(t).put(fee.state, fee.collected != null && !derate && amount < open ? "PaymentInPart" : fee.settled);
				if ((derate || fee == PAY_CARGO) && open > amount) { // the rest is waived (of a 付货款: what it did not pay of the whole)
					t.getJSONObject("settledAt").put(WAIVED + fee.business, open - amount);
				}
				if (fee.paymentType != null) {
					price(t).put("actualFreight", price(t).getLongValue("actualFreight") + amount);
					price(t).put("openReceivableFreight", Math.max(open - amount, 0));
				}
				if (fee.collected != null) {
					price(t).put(fee.collected, price(t).getLongValue(fee.collected) + amount);
				} else if (fee == RECEIVE_CARGO) {
					price(t).put("receiveCargo", amount);
					price(t).put("actualPaymentForCargo", amount);
				} else if (fee == PAY_CARGO) {
					price(t).put("payCargo", amount);
				}
				total += amount;
				settledIds.add(t.get("id"));
				settledAmounts.add(amount);
				if (voucher.get("siteId") == null) {
					voucher.put("siteId", t.get("fromSiteId"));
				}
				// the waybill's own voucher of this settle (its detail's fee rows, whose cancel undoes it there)
				JSONObject mine = new JSONObject();
				mine.put("accountVoucherid", voucher.get("id"));
				mine.put("accountVoucherRelateId", ids.incrementAndGet());
				mine.put("businessName", subjectName);
				mine.put("currentAmount", amount);
				mine.put("handleUser", userName(store, model.get("userId") != null ? model.get("userId") : caller));
				mine.put("billType", fee.receive ? "Income" : "Expenditure");
				mine.put("feeState", fee.state);
				Waybill.voucher(t, before, mine);
			}
		}
		if (settledIds.isEmpty()) {
			return;
		}
		// the voucher of this settle (as AccountVoucher), kept for the ledger (AccountVoucherService)
		JSONObject account = model.getJSONObject("accountinfoMode") != null ? model.getJSONObject("accountinfoMode") : cash();
		voucher.put("voucherNo", "PZ" + voucher.get("id"));
		voucher.put("voucherTime", System.currentTimeMillis());
		voucher.put("billType", fee.receive ? "Income" : "Expenditure");
		voucher.put("billTypeCN", fee.receive ? "收入" : "支出");
		voucher.put("businessTypeCN", fee.subject);
		voucher.put("subjectName", subjectName);
		voucher.put("currentAmount", total);
		voucher.put("accountType", account.get("accountType"));
		voucher.put("accountTypeCN", account.get("accountTypeName"));
		voucher.put("handleUserId", caller);
		voucher.put("handleUserName", userName(store, caller));
		voucher.put("status", "NotCheck");
		voucher.put("statusCN", "未审核");
		voucher.put("feeState", fee.state);
		voucher.put("ticketIds", settledIds);
		voucher.put("ticketAmounts", settledAmounts);
		voucher.put("voucherOwner", caller);
		if (store.get(VOUCHERS) == null) {
			store.put(VOUCHERS, new ArrayList<JSONObject>());
		}
		store.get(VOUCHERS).add(voucher);
	}

	// ---- the vouchers ledger (AccountVoucherService) ----

	/**
	 * The vouchers of the caller's company (one for each settle), each with the balance after it (income less expenditure so far) and
	 * struck out (deleted) once its settle was cancelled (its part on each of its waybills cancelled there).
	 */
	private static List<JSONObject> vouchers(Map<String, List<JSONObject>> store) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		long balance = 0;
		for (JSONObject v : store.get(VOUCHERS) == null ? new ArrayList<JSONObject>() : store.get(VOUCHERS)) {
			if (!String.valueOf(Accounts.companyOf(caller, store)).equals(String.valueOf(Accounts.companyOf(v.get("voucherOwner"), store)))) {
				continue;
			}
			boolean marked = false;
			long left = 0;
			for (String type : new String[] { "Ticket", "TicketDetail", "UploadTicket" }) {
				for (JSONObject t : store.get(type) == null ? new ArrayList<JSONObject>() : store.get(type)) {
					int i = indexOf(v.getJSONArray("ticketIds"), t.get("id"));
					if (i >= 0 && live(t, v.get("id"))) {
						marked = true;
						left += v.getJSONArray("ticketAmounts").getLongValue(i);
					}
				}
			}
			v.put("deleted", !marked);
			if (marked) {
				// a waybill's part cancelled on its detail leaves the voucher
				v.put("currentAmount", left);
			}
			balance += marked ? ("Income".equals(v.get("billType")) ? 1 : -1) * v.getLongValue("currentAmount") : 0;
			v.put("currentBalance", balance);
			mine.add(v);
		}
		return mine;
	}

	private static Object vouchers(Map<String, List<JSONObject>> store, String name, JSONArray args) {
		if (name.matches("queryAccountVoucherList|exportAccountVoucherList")) {
			JSONObject c = args.getJSONObject(1) == null ? new JSONObject() : args.getJSONObject(1);
			JSONObject period = new JSONObject();
			period.put("startTime", c.get("startTime"));
			period.put("endTime", c.get("endTime"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			long in = 0, out = 0;
			for (JSONObject v : vouchers(store)) {
				String keyword = c.getString("keyword");
				String text = v.getString("handleUserName") + " " + v.getString("voucherNo") + " " + v.getString("subjectName");
				if (unsetOr(c.get("billType"), v.get("billType")) && unsetOr(c.get("auditStatus"), v.get("status"))
						&& unsetOr(c.get("handleUserId"), v.get("handleUserId")) && unsetOr(c.get("accountType"), v.get("accountType"))
						&& (c.get("siteId") == null || v.get("siteId") == null || unsetOr(c.get("siteId"), v.get("siteId")))
						&& (keyword == null || text.contains(keyword)) && (c.getString("manualVoucherNo") == null
								|| c.getString("manualVoucherNo").isEmpty()) && inDays(v.getLongValue("voucherTime"), period)) {
					found.add(Boolean.FALSE.equals(c.get("isDesc")) ? found.size() : 0, v);
					boolean income = "Income".equals(v.get("billType"));
					in += !v.getBooleanValue("deleted") && income ? v.getLongValue("currentAmount") : 0;
					out += !v.getBooleanValue("deleted") && !income ? v.getLongValue("currentAmount") : 0;
				}
			}
			if (name.startsWith("export")) {
				StringBuilder rows = new StringBuilder("凭证号,日期,方向,业务类型,金额,余额,经办人,类型,科目,审核状态\n");
				for (JSONObject v : found) {
					rows.append(v.get("voucherNo")).append(',').append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(v.getLongValue("voucherTime")))
							.append(',').append(v.get("billTypeCN")).append(',').append(v.get("businessTypeCN")).append(',')
							.append(LoadingLists.yuan(v.getLongValue("currentAmount"))).append(',')
							.append(LoadingLists.yuan(v.getLongValue("currentBalance"))).append(',')
							.append(v.get("handleUserName")).append(',').append(v.get("accountTypeCN")).append(',')
							.append(v.get("subjectName")).append(',').append(v.getBooleanValue("deleted") ? "已删除" : v.get("statusCN")).append('\n');
				}
				return file("voucher-export-", rows);
			}
			JSONObject page = page(found, null, "recordList", args.getLongValue(2), args.getLongValue(3));
			JSONObject total = new JSONObject();
			total.put("incomeAmount", in);
			total.put("expenditureAmount", out);
			total.put("balance", in - out);
			page.put("total", total);
			return page;
		}
		if (name.matches("auditAccountVoucher|backAuditAccountVoucher")) {
			boolean audit = name.equals("auditAccountVoucher");
			for (JSONObject v : vouchers(store)) {
				if (holds(args.getJSONArray(1), v.get("id")) && !v.getBooleanValue("deleted")) {
					v.put("status", audit ? "Checked" : "CancelCheck");
					v.put("statusCN", audit ? "已审核" : "取消审核");
				}
			}
			return null;
		}
		if (name.equals("queryAccountVoucherDetailById")) {
			// the waybills of that voucher, each with what it settled on it
			List<JSONObject> details = new ArrayList<JSONObject>();
			for (JSONObject v : vouchers(store)) {
				for (int i = 0; String.valueOf(v.get("id")).equals(String.valueOf(args.get(1))) && i < v.getJSONArray("ticketIds").size(); i++) {
					List<JSONObject> one = chosen(store, new JSONArray(Collections.<Object> singletonList(v.getJSONArray("ticketIds").get(i))));
					if (one.isEmpty()) {
						continue;
					}
					JSONObject t = one.get(0);
					JSONArray cargo = t.getJSONArray("cargoList");
					JSONObject detail = new JSONObject();
					detail.put("ticketId", t.get("id"));
					detail.put("ticketAutoCode", t.get("ticketCode"));
					detail.put("ticketCreateTime", t.get("createTime"));
					detail.put("consigneeUserName", t.getJSONObject("consignee") == null ? null : t.getJSONObject("consignee").get("name"));
					detail.put("cargoName", cargo == null || cargo.isEmpty() ? null : cargo.getJSONObject(0).get("name"));
					detail.put("cargoCount", cargo == null || cargo.isEmpty() ? null : cargo.getJSONObject(0).get("count"));
					detail.put("freight", price(t).get("freight"));
					detail.put("advance", price(t).get("advance"));
					detail.put("paymentForCargo", price(t).get("paymentForCargo"));
					detail.put("settlementAmount", v.getJSONArray("ticketAmounts").get(i));
					for (Fee fee : FEES) {
						if (fee.state.equals(v.getString("feeState")) && !detail.containsKey("balance")) {
							detail.put("balance", amount(t, fee) - v.getJSONArray("ticketAmounts").getLongValue(i));
						}
					}
					detail.put("deleted", v.get("deleted"));
					details.add(detail);
				}
			}
			return details;
		}
		if (name.equals("queryAccountVoucherById")) {
			for (JSONObject v : vouchers(store)) {
				if (String.valueOf(v.get("id")).equals(String.valueOf(args.get(1)))) {
					return v;
				}
			}
			return null;
		}
		return NONE;
	}

	/** Whether the waybill still holds its part of that voucher (its fee voucher of it not cancelled, see Waybill). */
	private static boolean live(JSONObject t, Object id) {
		for (Object o : t.getJSONArray("ticketVoucherList") == null ? new JSONArray() : t.getJSONArray("ticketVoucherList")) {
			if (String.valueOf(id).equals(String.valueOf(((JSONObject) o).get("accountVoucherid"))) && !((JSONObject) o).getBooleanValue("deleted")) {
				return true;
			}
		}
		return false;
	}

	private static boolean holds(JSONArray list, Object id) {
		return indexOf(list, id) >= 0;
	}

	private static int indexOf(JSONArray list, Object id) {
		for (int i = 0; list != null && i < list.size(); i++) {
			if (String.valueOf(list.get(i)).equals(String.valueOf(id))) {
				return i;
			}
		}
		return -1;
	}

	private static boolean unsetOr(Object wanted, Object value) {
		return wanted == null || "".equals(wanted) || value != null && String.valueOf(wanted).equals(String.valueOf(value));
	}

	/** The name of the user of that id (a registered user). */
	private static String userName(Map<String, List<JSONObject>> store, Object id) {
		for (Map.Entry<String, List<JSONObject>> e : store.entrySet()) {
			for (JSONObject u : e.getKey().startsWith("User") ? e.getValue() : new ArrayList<JSONObject>()) {
				if (String.valueOf(u.get("id")).equals(String.valueOf(id)) && u.get("phone") != null) {
					return u.getString("name");
				}
			}
		}
		return null;
	}

	// ---- the reports (StatisticalReportService) ----

	private static Object reports(Map<String, List<JSONObject>> store, String name, JSONArray args) {
		boolean vouchers = name.equals("queryTicketReporvouchertList");
		JSONObject condition = args.getJSONObject(vouchers ? 3 : 1);
		long pageNo = args.size() > (vouchers ? 4 : 2) ? args.getLongValue(vouchers ? 4 : 2) : 1;
		long pageSize = args.size() > (vouchers ? 5 : 3) ? args.getLongValue(vouchers ? 5 : 3) : 0;
		boolean receivable = name.contains("Receivable");
		Fee[] fees = receivable ? OPEN_RECEIVABLE : OPEN_PAYABLE;
		String[] fields = receivable ? OPEN_RECEIVABLE_FIELDS : OPEN_PAYABLE_FIELDS;
		if (name.matches("queryOpen(Receivable|Payable)TicketList")) {
			return page(openByDay(store, fees, fields, condition), null, "records", pageNo, pageSize);
		}
		if (name.matches("queryOpen(Receivable|Payable)TicketListExport")) {
			return export(openByDay(store, fees, fields, condition), "createTime", receivable ? OPEN_RECEIVABLE_NAMES : OPEN_PAYABLE_NAMES, fields);
		}
		if (name.matches("queryOpen(Receivable|Payable)TicketReport")) {
			String[] names = receivable ? OPEN_RECEIVABLE_NAMES : OPEN_PAYABLE_NAMES;
			List<JSONObject> rows = new ArrayList<JSONObject>();
			long count = 0, total = 0;
			for (int i = 0; i <= fees.length; i++) {
				long n = 0, sum = 0;
				for (JSONObject t : tickets(store)) {
					if (matches(t, condition) && (i < fees.length ? open(t, fees[i]) : openOnAny(t, fees))) {
						n++;
						sum += i < fees.length ? left(t, fees[i]) : openSum(t, fees);
					}
				}
				JSONObject row = new JSONObject();
				row.put("expenseCategory", names[i]);
				row.put("ticketNumber", n);
				row.put("ticketAmount", sum);
				rows.add(row);
			}
			return rows;
		}
		if (name.equals("queryTicketReportList")) {
			String type = condition == null ? "" : condition.getString("statisticalReportType");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject t : tickets(store)) {
				if (matches(t, condition) && openOfType(t, type)) {
					found.add(t);
				}
			}
			return page(found, null, "records", pageNo, pageSize);
		}
		if (name.equals("queryCloseBillList")) {
			return page(closedByDay(store, condition), null, "records", pageNo, pageSize);
		}
		if (name.equals("queryCloseBillListExport")) {
			return export(closedByDay(store, condition), "billTime", new String[] { "收入", "支出", "结余" },
					new String[] { "incomeAmount", "expenditureAmount", "balanceAmount" });
		}
		if (name.equals("queryCloseBillReport")) {
			JSONObject report = new JSONObject();
			long in = 0, out = 0;
			for (Fee fee : FEES) {
				long sum = 0;
				for (JSONObject t : tickets(store)) {
					for (JSONObject v : closed(t, fee, condition)) {
						sum += v.getLongValue("currentAmount");
					}
				}
				report.put(fee.closeField, sum);
				in += fee.receive ? sum : 0;
				out += fee.receive ? 0 : sum;
			}
			report.put("closeReceivableTotal", in);
			report.put("closePayableTotal", out);
			return report;
		}
		if (vouchers) {
			String business = args.getString(2);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject t : tickets(store)) {
				for (Fee fee : FEES) {
					if (fee.business.equals(business) && !closed(t, fee, condition).isEmpty() && !found.contains(t)) {
						found.add(t);
					}
				}
			}
			return page(found, null, "records", pageNo, pageSize);
		}
		return NONE;
	}

	/** A report's rows by day written to a file, each day with its amounts in yuan (a name past the fields: the row's total). */
	private static String export(List<JSONObject> days, String time, String[] names, String[] fields) {
		StringBuilder rows = new StringBuilder("日期," + String.join(",", names) + "\n");
		for (JSONObject day : days) {
			rows.append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getLongValue(time)));
			for (int i = 0; i < names.length; i++) {
				rows.append(',').append(LoadingLists.yuan(day.getLongValue(i < fields.length ? fields[i] : "totalAmount")));
			}
			rows.append('\n');
		}
		return file("report-export-", rows);
	}

	/** A file of these rows (UTF-8): its link. */
	static String file(String prefix, StringBuilder rows) {
		try {
			java.io.File file = java.io.File.createTempFile(prefix, ".csv");
			java.nio.file.Files.write(file.toPath(), rows.toString().getBytes("UTF-8"));
			return file.toURI().toString();
		} catch (java.io.IOException e) {
			throw new Backend.Failure("EXPORT_FAILED", "导出失败");
		}
	}

	private static boolean open(JSONObject t, Fee fee) {
		return fee != null && carries(t, fee) && !settled(t, fee);
	}

	private static boolean openOnAny(JSONObject t, Fee[] fees) {
		for (Fee fee : fees) {
			if (open(t, fee)) {
				return true;
			}
		}
		return false;
	}

	private static long openSum(JSONObject t, Fee[] fees) {
		long sum = 0;
		for (Fee fee : fees) {
			sum += open(t, fee) ? left(t, fee) : 0;
		}
		return sum;
	}

	/** StatisticalReportType OpenReceivableXxx / OpenPayableXxx (Total: any fee of that side). */
	private static boolean openOfType(JSONObject t, String type) {
		if (type == null || !type.startsWith("Open")) {
			return false;
		}
		Fee[] fees = type.startsWith("OpenReceivable") ? OPEN_RECEIVABLE : OPEN_PAYABLE;
		String of = type.replaceAll("^Open(Receivable|Payable)", "");
		for (Fee fee : fees) {
			if (fee != null && open(t, fee) && (of.equals("Total") || fee.report.equals(of))) {
				return true;
			}
		}
		return false;
	}

	/** Rows of open fees by the day the waybills were made (OpenReceivableTicket / OpenPayableTicket). */
	private static List<JSONObject> openByDay(Map<String, List<JSONObject>> store, Fee[] fees, String[] fields, JSONObject condition) {
		Map<Long, JSONObject> days = new java.util.TreeMap<Long, JSONObject>(Collections.<Long> reverseOrder());
		for (JSONObject t : tickets(store)) {
			if (!matches(t, condition) || !openOnAny(t, fees)) {
				continue;
			}
			JSONObject row = row(days, day(t.getLongValue("createTime")), "createTime", fields);
			for (int i = 0; i < fees.length; i++) {
				if (open(t, fees[i])) {
					row.put(fields[i], row.getLongValue(fields[i]) + left(t, fees[i]));
					row.put("totalAmount", row.getLongValue("totalAmount") + left(t, fees[i]));
				}
			}
		}
		return new ArrayList<JSONObject>(days.values());
	}

	/** CloseBill rows: what was received and paid out each day. */
	private static List<JSONObject> closedByDay(Map<String, List<JSONObject>> store, JSONObject condition) {
		Map<Long, JSONObject> days = new java.util.TreeMap<Long, JSONObject>(Collections.<Long> reverseOrder());
		String[] fields = { "incomeAmount", "expenditureAmount", "balanceAmount" };
		for (JSONObject t : tickets(store)) {
			for (Fee fee : FEES) {
				for (JSONObject v : closed(t, fee, condition)) {
					JSONObject row = row(days, day(v.getLongValue("voucherTime")), "billTime", fields);
					String field = fee.receive ? "incomeAmount" : "expenditureAmount";
					row.put(field, row.getLongValue(field) + v.getLongValue("currentAmount"));
					row.put("balanceAmount", row.getLongValue("incomeAmount") - row.getLongValue("expenditureAmount"));
				}
			}
		}
		return new ArrayList<JSONObject>(days.values());
	}

	private static JSONObject row(Map<Long, JSONObject> days, long day, String time, String[] fields) {
		JSONObject row = days.get(day);
		if (row == null) {
			row = new JSONObject();
			row.put(time, day);
			for (String f : fields) {
				row.put(f, 0L);
			}
			row.put("totalAmount", 0L);
			days.put(day, row);
		}
		return row;
	}

	/** The waybill's own vouchers of that fee (what each settle took of it) not cancelled, made in the condition's days, if of its sites. */
	private static List<JSONObject> closed(JSONObject t, Fee fee, JSONObject condition) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (!carries(t, fee) || !matches(t, condition == null ? null : sitesOf(condition))) {
			return found;
		}
		JSONObject when = new JSONObject();
		if (condition != null) {
			when.put("startTime", condition.get("startTime"));
			when.put("endTime", condition.get("endTime"));
		}
		for (Object o : t.getJSONArray("ticketVoucherList") == null ? new JSONArray() : t.getJSONArray("ticketVoucherList")) {
			JSONObject v = (JSONObject) o;
			if (fee.state.equals(v.getString("feeState")) && !v.getBooleanValue("deleted") && inDays(v.getLongValue("voucherTime"), when)) {
				found.add(v);
			}
		}
		return found;
	}

	private static JSONObject sitesOf(JSONObject condition) {
		JSONObject sites = new JSONObject();
		sites.put("fromSite", condition.get("fromSite"));
		sites.put("toSite", condition.get("toSite"));
		return sites;
	}

	private static boolean inDays(long time, JSONObject range) {
		JSONObject t = new JSONObject();
		t.put("createTime", time);
		return matches(t, range);
	}

	private static long day(long time) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * The operators of a site who can handle money: the caller himself, then his sub-users (addChildUser, kept by MainDesk)
	 * of that site; site null means all his sites, as in MainDesk's querySiteUser.
	 */
	private static List<JSONObject> operators(Map<String, List<JSONObject>> store, Object self, Object siteId) {
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (List<JSONObject> records : store.values()) {
			for (JSONObject r : records) {
				if (self != null && self.toString().equals(String.valueOf(r.get("id"))) && r.get("phone") != null && users.isEmpty()) {
					JSONObject user = new JSONObject();
					user.put("id", r.get("id"));
					user.put("name", r.get("name"));
					user.put("phone", r.get("phone"));
					JSONObject me = new JSONObject();
					me.put("user", user);
					users.add(me);
				}
			}
		}
		for (JSONObject child : store.get("ChildUser") == null ? new ArrayList<JSONObject>() : store.get("ChildUser")) {
			JSONArray sites = child.getJSONArray("siteId");
			if (self == null || !self.toString().equals(String.valueOf(child.get("circleOwner")))) {
				continue;
			}
			if (siteId == null) {
				users.add(child);
			}
			for (int i = 0; siteId != null && sites != null && i < sites.size(); i++) {
				if (siteId.toString().equals(String.valueOf(sites.get(i)))) {
					users.add(child);
					break;
				}
			}
		}
		return users;
	}

	/** The company's cash account, which every company has. */
	private static JSONObject cash() {
		JSONObject account = new JSONObject();
		account.put("id", 1L);
		account.put("accountType", "Cash");
		account.put("accountTypeName", "现金");
		return account;
	}

	/** The standard ticket table columns (field, name, width), shown until the user saves his own. */
	private static List<JSONObject> ticketColumns() {
		String[][] columns = { { "ticketName", "运单号", "110" }, { "createTime", "日期", "90" }, { "consignee", "收货人", "80" },
				{ "shipper", "发货人", "80" }, { "freight", "运费", "70" }, { "ticketPayStatus", "运费状态", "80" },
				{ "advance", "垫付款", "70" }, { "paymentForCargo", "代收货款", "80" }, { "cargoName", "货物", "80" },
				{ "ticketStatus", "运单状态", "80" } };
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < columns.length; i++) {
			JSONObject c = new JSONObject();
			c.put("colField", columns[i][0]);
			c.put("colName", columns[i][1]);
			c.put("aColWidth", Integer.valueOf(columns[i][2]));
			c.put("colIndex", i);
			c.put("needShow", true);
			list.add(c);
		}
		return list;
	}
}

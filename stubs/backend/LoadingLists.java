package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.LongStream;

/**
 * STAND-IN for the server's loading-list renderer (part of the backend stand-in, see Backend; CustomerDesk hands it
 * each call first):
 * - PrintImgService.genter[Customerize]TruckLoadingImgUrl[2]: a truck loading's list as pages to print, drawn as
 *   the statements are (CustomerDesk.Statements: a page per ten waybills, served over HTTP on 127.0.0.1);
 * - genter[Customerize]TruckLoadingXlsUrl[2]: the same waybills as export files (CSV), answered as their links: the
 *   loading list (装车单) and, but for the single-table form 2, the handover list (交接单);
 * - TruckLoadingService.queryTruckLoadingTotal: the loading (with its policy once insured, MainDesk's buyInsure) with
 *   its route and waybills;
 * - the columns of the customised loading list (自定义装车单打印): PrintImgService.queryCompanyPrintCellConfig answers
 *   those the company saved (updateCompanyPrintCellConfig, dropped by clearPrintCellConfig), else the loading list's
 *   columns with their default widths; queryA4TemplateMaxWidth the width they take all together. The customised
 *   loading list file (genterCustomerizeTruckLoadingXlsUrl[2]) has the columns chosen (width unset or above 0), in
 *   that order.
 * - the exports of 车辆核算 (TruckLoadingService.searchTruckLoadingTotalExport: the loadings it lists for the search sent,
 *   each with its count of waybills and their freight) and of a loading's waybills on 装车单详情
 *   (searchTicketTotalByTicketIdListExport), and 高级搜索's (PrintImgService.exportTicketXlsUrlByComplexTicketSearch: the
 *   waybills TicketService.complexSearch answers for the search sent), a file of the loading list's columns, answered as
 *   its link; exportTicketImgUrlByComplexTicketSearch those waybills as pages to print. The rows are those the screen's
 *   list call answers (Backend answers it here as it does the app: all its pages); amounts in yuan.
 * - 车辆核算's and 装车单详情's 统计 (TruckLoadingService.searchTotalAmountByTruckLoadingList for the loadings it lists for
 *   the search sent, searchTotalAmountByTicketList for the loading sent): each amount of TruckLoadingTotalAmount summed
 *   over their waybills (the list's, as for the exports), all, settled and open by the waybill's fee state as Finance
 *   keeps it (KINDS), with their totals, the truck's freight and rebate of its contract, the gross profit, and the ids
 *   of the loadings and waybills; a cell's list (queryTypeTicketListByTruckLoadingList / ByTicketList): those of the
 *   waybills of the loadings, or of the waybills, sent that carry that amount (in that state), paged.
 * A loading's waybills are those loaded onto it (Waybill's load) bound for a site of the list the app sends (its
 * route's sites), all of them when it sends none.
 */
class LoadingLists {

	/** The loading list's columns (装车单), in order, and the width each takes by default. */
	private static final String[] COLUMNS = { "运单号", "发货人", "收货人", "货物", "件数", "运费", "付款方式", "到站" };
	private static final long[] WIDTHS = { 30, 20, 20, 20, 10, 15, 15, 20 };

	/**
	 * The kinds of amount 统计 counts, in its rows' order: their name in TruckLoadingTotalAmount (allXxx, closeXxx,
	 * openXxx) and TruckLoadingType, the waybill's amount (of that payment type), its state and settled state as
	 * Finance keeps them, the total they add to (from the sender, payable, to the receiver).
	 */
	private static final String[][] KINDS = {
			{ "ReceivableOrderPay", "freight", "OrderPay", "ticketPayStatus", "HaveToPay", "ReceivableFromTotal" },
			{ "ReceivableReturnTicketPay", "freight", "ReturnTicketPay", "ticketPayStatus", "HaveToPay", "ReceivableFromTotal" },
			{ "ReceivableMonthlyPay", "freight", "MonthlyPay", "ticketPayStatus", "HaveToPay", "ReceivableFromTotal" },
			{ "ReceivableGoodsMoneyPay", "freight", "GoodsMoneyPay", "ticketPayStatus", "HaveToPay", "ReceivableFromTotal" },
			{ "PayableAdvance", "advance", null, "advancePayStatus", "HaveToPay", "PayableFromTotal" },
			{ "PayableCargoInfo", "paymentForCargo", null, "payCargoStatus", "Payed", "PayableFromTotal" },
			{ "ReceivablePickUpPay", "freight", "PickUpPay", "ticketPayStatus", "HaveToPay", "ReceivableToTotal" },
			{ "ReceivableCargoInfo", "paymentForCargo", null, "receiveCargoStatus", "Received", "ReceivableToTotal" } };

	/** The columns each company (the id the app sends) saved for its customised loading list. */
	private static final Map<String, JSONArray> cells = new ConcurrentHashMap<String, JSONArray>();

	static Object invoke(Class<?> service, String name, JSONArray args) {
		if (service.getSimpleName().equals("PrintImgService") && name.matches("\\w+PrintCellConfig|queryA4TemplateMaxWidth")) {
			return cells(name, args);
		}
		if (service.getSimpleName().equals("TruckLoadingService") && name.matches("(searchTotalAmount|queryTypeTicketList)By(TruckLoading|Ticket)List")) {
			return statistics(service, name, args);
		}
		boolean searched = name.endsWith("ByComplexTicketSearch");
		boolean pages = name.matches("genter(Customerize)?TruckLoadingImgUrl2?|exportTicketImgUrlByComplexTicketSearch");
		boolean files = name.matches("genter(Customerize)?TruckLoadingXlsUrl2?|exportTicketXlsUrlByComplexTicketSearch");
		boolean loads = service.getSimpleName().equals("TruckLoadingService");
		boolean total = loads && name.equals("queryTruckLoadingTotal");
		boolean export = loads && name.matches("searchTruckLoadingTotalExport|searchTicketTotalByTicketIdListExport");
		if (!total && !export && !(service.getSimpleName().equals("PrintImgService") && (pages || files))) {
			return CustomerDesk.NONE;
		}
		if (name.equals("searchTruckLoadingTotalExport")) {
			// the loadings 车辆核算 lists for the search sent, each with its waybills (its list's) and their freight
			StringBuilder rows = new StringBuilder("发车日期,车牌号,司机,发站,到站,票数,运费\n");
			for (JSONObject l : listed(service, "searchTruckLoadingListBySearch", args.get(0), args.get(1))) {
				List<JSONObject> loaded = listed(service, "queryTicketListByCondition", args.get(0), new JSONObject().fluentPut("truckLoadingId", l.get("id")));
				JSONObject truck = l.getJSONObject("myTruck");
				rows.append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(l.getJSONObject("contract").getLongValue("startTime"))).append(',')
						.append(truck.get("plateNumber")).append(',').append(truck.getJSONObject("lastMyDriver").get("name")).append(',')
						.append(l.getJSONObject("fromSite").get("name")).append(',').append(l.getJSONObject("toSite").get("name")).append(',')
						.append(loaded.size()).append(',')
						.append(yuan(loaded.stream().mapToLong(t -> t.getJSONObject("ticketPrice").getLongValue("freight")).sum())).append('\n');
			}
			return CustomerDesk.Statements.file("loadings.csv", rows.toString());
		}
		JSONObject loading = searched || export ? null : Backend.find("TruckLoading", args.get(1));
		JSONArray sites = total || searched || export ? null : args.getJSONArray(2);
		// the waybills the screen lists (高级搜索's for its search, a loading's on 装车单详情), else those loaded, below
		List<JSONObject> tickets = searched ? listed(com.branedor.xline.service.TicketService.class, "complexSearch", args.get(0), args.get(1))
				: export ? listed(service, "queryTicketListByCondition", args.get(0), new JSONObject().fluentPut("truckLoadingId", args.get(1)))
				: new ArrayList<JSONObject>();
		for (JSONObject t : Backend.list("Ticket")) {
			if (loading != null && Backend.same(t.get("truckLoadingId"), loading.get("id"))
					&& (sites == null || sites.isEmpty() || sites.stream().anyMatch(s -> Backend.same(s, t.get("toSiteId"))))) {
				tickets.add(t);
			}
		}
		if (total) {
			if (loading == null) {
				return null;
			}
			JSONObject answer = new JSONObject();
			answer.put("truckLoading", loading);
			answer.put("startTruckRoute", Backend.find("StartTruckRoute", loading.get("startTruckRouteId")));
			answer.put("ticketList", tickets);
			return answer;
		}
		if (pages) {
			return CustomerDesk.Statements.pages(tickets.size());
		}
		List<Integer> columns = new ArrayList<Integer>();
		for (Object cell : name.contains("Customerize") ? (JSONArray) cells("queryCompanyPrintCellConfig", args) : defaults()) {
			Long width = ((JSONObject) cell).getLong("columnWidth");
			int column = Arrays.asList(COLUMNS).indexOf(((JSONObject) cell).getString("cellName"));
			if (column >= 0 && (width == null || width > 0)) {
				columns.add(column);
			}
		}
		StringBuilder load = new StringBuilder();
		StringBuilder handover = new StringBuilder("运单号,收货人,收货人电话,件数,代收货款,回单\n");
		for (int i = 0; i < columns.size(); i++) {
			load.append(i == 0 ? "" : ",").append(COLUMNS[columns.get(i)]);
		}
		load.append('\n');
		for (JSONObject t : tickets) {
			JSONObject cargo = t.getJSONArray("cargoList") == null || t.getJSONArray("cargoList").isEmpty() ? new JSONObject()
					: t.getJSONArray("cargoList").getJSONObject(0);
			JSONObject price = t.getJSONObject("ticketPrice") == null ? new JSONObject() : t.getJSONObject("ticketPrice");
			JSONObject to = Backend.find("Site", t.get("toSiteId"));
			String[] row = { text(t.get("ticketCode")), name(t, "shipper"), name(t, "consignee"), text(cargo.get("name")),
					String.valueOf(cargo.getLongValue("count")), yuan(price.getLongValue("freight")), pay(price.getString("paymentType")),
					to == null ? "" : text(to.get("name")) };
			for (int i = 0; i < columns.size(); i++) {
				load.append(i == 0 ? "" : ",").append(row[columns.get(i)]);
			}
			load.append('\n');
			handover.append(t.get("ticketCode")).append(',').append(name(t, "consignee")).append(',')
					.append(t.getJSONObject("consignee") == null ? "" : text(t.getJSONObject("consignee").get("phone"))).append(',')
					.append(cargo.getLongValue("count")).append(',').append(yuan(price.getLongValue("paymentForCargo"))).append(',')
					.append(Boolean.TRUE.equals(t.getBoolean("isSignReceipt")) ? "是" : "否").append('\n');
		}
		if (searched || export) {
			return CustomerDesk.Statements.file("waybills.csv", load.toString());
		}
		List<String> links = new ArrayList<String>();
		links.add(CustomerDesk.Statements.file("loading-" + args.get(1) + ".csv", load.toString()));
		if (!name.endsWith("2")) {
			links.add(CustomerDesk.Statements.file("handover-" + args.get(1) + ".csv", handover.toString()));
		}
		return links;
	}

	/**
	 * 统计 (LoadTruckStatisticsActivity): the amounts of the waybills of the loadings sent (those listed for the search,
	 * or the one), or a page of those sent (of the loadings or by id) that carry the kind of amount asked in that state.
	 */
	private static Object statistics(Class<?> service, String name, JSONArray args) {
		List<Object> loadings = new ArrayList<Object>();
		List<JSONObject> tickets = new ArrayList<JSONObject>();
		if (name.equals("searchTotalAmountByTruckLoadingList")) {
			listed(service, "searchTruckLoadingListBySearch", args.get(0), args.get(1)).forEach(l -> loadings.add(l.get("id")));
		} else if (name.equals("searchTotalAmountByTicketList")) {
			loadings.add(args.get(1));
		} else if (name.endsWith("ByTruckLoadingList")) {
			loadings.addAll(args.getJSONArray(1));
		} else {
			args.getJSONArray(1).stream().map(id -> Backend.find("Ticket", id)).filter(t -> t != null).forEach(tickets::add);
		}
		for (Object l : loadings) {
			tickets.addAll(listed(service, "queryTicketListByCondition", args.get(0), new JSONObject().fluentPut("truckLoadingId", l)));
		}
		if (name.startsWith("queryType")) {
			String type = args.getString(2);
			String[] kind = Arrays.stream(KINDS).filter(k -> type.endsWith(k[0])).findFirst().get();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject t : tickets) {
				if (carries(t, kind) && (type.startsWith("All") || type.startsWith("Close") == settled(t, kind))) {
					found.add(t);
				}
			}
			return Backend.page(found, args.get(3), args.get(4));
		}
		JSONObject answer = new JSONObject();
		for (java.lang.reflect.Field f : com.branedor.xline.model.TruckLoadingTotalAmount.class.getDeclaredFields()) {
			if (f.getType() == Long.class) {
				answer.put(f.getName(), 0L);
			}
		}
		for (JSONObject t : tickets) {
			JSONObject price = t.getJSONObject("ticketPrice") == null ? new JSONObject() : t.getJSONObject("ticketPrice");
			for (String[] kind : KINDS) {
				if (carries(t, kind)) {
					String state = settled(t, kind) ? "close" : "open";
					for (String field : new String[] { "all" + kind[0], state + kind[0], "all" + kind[5], state + kind[5] }) {
						answer.put(field, answer.getLongValue(field) + price.getLongValue(kind[1]));
					}
				}
			}
			answer.put("deliveryCargoChargeAmount", answer.getLongValue("deliveryCargoChargeAmount") + price.getLongValue("deliveryCargoCharge"));
			answer.put("receiveCargoChargeAmount", answer.getLongValue("receiveCargoChargeAmount") + price.getLongValue("receiveCargoCharge"));
		}
		for (Object l : loadings) {
			JSONObject loading = Backend.find("TruckLoading", l);
			JSONObject contract = loading == null || loading.getJSONObject("contract") == null ? new JSONObject() : loading.getJSONObject("contract");
			answer.put("carFreight", answer.getLongValue("carFreight") + contract.getLongValue("startPayAmount") + contract.getLongValue("arrivePayAmount"));
			answer.put("rebateAmount", answer.getLongValue("rebateAmount") + contract.getLongValue("backPayAmount"));
		}
		for (String pay : new String[] { "OrderPay", "PickUpPay", "ReturnTicketPay", "MonthlyPay", "GoodsMoneyPay" }) {
			answer.put(Character.toLowerCase(pay.charAt(0)) + pay.substring(1) + "Amount", answer.get("allReceivable" + pay));
		}
		answer.put("advanceAmount", answer.get("allPayableAdvance"));
		answer.put("carGrossProfit", answer.getLongValue("allReceivableFromTotal") + answer.getLongValue("allReceivablePickUpPay")
				- answer.getLongValue("deliveryCargoChargeAmount") - answer.getLongValue("advanceAmount") - answer.getLongValue("carFreight")
				- answer.getLongValue("receiveCargoChargeAmount") - answer.getLongValue("rebateAmount"));
		answer.put("truckLoadingIdList", loadings);
		answer.put("ticketIdList", tickets.stream().map(t -> t.get("id")).collect(java.util.stream.Collectors.toList()));
		return answer;
	}

	/** The waybill carries that amount (above 0, of its payment type if the kind has one). */
	private static boolean carries(JSONObject ticket, String[] kind) {
		JSONObject price = ticket.getJSONObject("ticketPrice");
		return price != null && price.getLongValue(kind[1]) > 0 && (kind[2] == null || kind[2].equals(price.getString("paymentType")));
	}

	/** Its state, as Finance keeps it on the waybill, is the settled one. */
	private static boolean settled(JSONObject ticket, String[] kind) {
		return kind[4].equals(Finance.status(ticket).getString(kind[3]));
	}

	/** The records the app's list call (all its pages) answers for these arguments, as Backend answers the app. */
	private static List<JSONObject> listed(Class<?> service, String method, Object... args) {
		JSONObject request = new JSONObject();
		request.put("clazz", service.getName());
		request.put("method", method);
		request.put("args", new JSONArray().fluentAddAll(Arrays.asList(args)).fluentAdd(1).fluentAdd(0));
		try {
			JSONObject page = (JSONObject) JSON.toJSON(Backend.invoke(request, new String[1]));
			JSONArray records = page.containsKey("records") ? page.getJSONArray("records") : page.getJSONArray("recordList");
			return records.toJavaList(JSONObject.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** PrintImgService's print cell calls: the company's columns (saved, else the default ones), saving, clearing, the width. */
	private static Object cells(String name, JSONArray args) {
		if (name.equals("queryA4TemplateMaxWidth")) {
			return LongStream.of(WIDTHS).sum();
		}
		String company = String.valueOf(args.get(0));
		if (name.equals("updateCompanyPrintCellConfig")) {
			cells.put(company, args.getJSONArray(1));
		} else if (name.equals("clearPrintCellConfig")) {
			cells.remove(company);
		} else if (name.equals("queryCompanyPrintCellConfig")) {
			return cells.containsKey(company) ? cells.get(company) : defaults();
		}
		return null;
	}

	/** The loading list's columns with their default widths, none of them set. */
	private static JSONArray defaults() {
		JSONArray all = new JSONArray();
		for (int i = 0; i < COLUMNS.length; i++) {
			JSONObject cell = new JSONObject();
			cell.put("columnIndex", i);
			cell.put("cellName", COLUMNS[i]);
			cell.put("defaultWidth", WIDTHS[i]);
			all.add(cell);
		}
		return all;
	}

	private static String name(JSONObject ticket, String party) {
		return ticket.getJSONObject(party) == null ? "" : text(ticket.getJSONObject(party).get("name"));
	}

	private static String text(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static String pay(String type) {
		return type == null ? "" : com.branedor.xline.enums.PaymentType.valueOf(type).getChineseName();
	}

	/** An amount in fen as a user reads it, in yuan (25.00). */
	static String yuan(long cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}
}

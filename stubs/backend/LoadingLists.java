package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the server's loading-list renderer (part of the backend stand-in, see Backend; CustomerDesk hands it
 * each call first):
 * - PrintImgService.genter[Customerize]TruckLoadingImgUrl[2]: a truck loading's list as pages to print, drawn as
 *   the statements are (CustomerDesk.Statements: a page per ten waybills, served over HTTP on 127.0.0.1);
 * - genter[Customerize]TruckLoadingXlsUrl[2]: the same waybills as export files (CSV), answered as their links: the
 *   loading list (装车单) and, but for the single-table form 2, the handover list (交接单);
 * - TruckLoadingService.queryTruckLoadingTotal: the loading with its route and waybills.
 * A loading's waybills are those loaded onto it (Waybill's load) bound for a site of the list the app sends (its
 * route's sites), all of them when it sends none.
 */
class LoadingLists {

	static Object invoke(Class<?> service, String name, JSONArray args) {
		boolean pages = name.matches("genter(Customerize)?TruckLoadingImgUrl2?");
		boolean files = name.matches("genter(Customerize)?TruckLoadingXlsUrl2?");
		boolean total = service.getSimpleName().equals("TruckLoadingService") && name.equals("queryTruckLoadingTotal");
		if (!total && !(service.getSimpleName().equals("PrintImgService") && (pages || files))) {
			return CustomerDesk.NONE;
		}
		JSONObject loading = Backend.find("TruckLoading", args.get(1));
		JSONArray sites = total ? null : args.getJSONArray(2);
		List<JSONObject> tickets = new ArrayList<JSONObject>();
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
		StringBuilder load = new StringBuilder("运单号,发货人,收货人,货物,件数,运费,付款方式,到站\n");
		StringBuilder handover = new StringBuilder("运单号,收货人,收货人电话,件数,代收货款,回单\n");
		for (JSONObject t : tickets) {
			JSONObject cargo = t.getJSONArray("cargoList") == null || t.getJSONArray("cargoList").isEmpty() ? new JSONObject()
					: t.getJSONArray("cargoList").getJSONObject(0);
			JSONObject price = t.getJSONObject("ticketPrice") == null ? new JSONObject() : t.getJSONObject("ticketPrice");
			JSONObject to = Backend.find("Site", t.get("toSiteId"));
			load.append(t.get("ticketCode")).append(',').append(name(t, "shipper")).append(',').append(name(t, "consignee")).append(',')
					.append(text(cargo.get("name"))).append(',').append(cargo.getLongValue("count")).append(',')
					.append(yuan(price.getLongValue("freight"))).append(',').append(pay(price.getString("paymentType"))).append(',')
					.append(to == null ? "" : text(to.get("name"))).append('\n');
			handover.append(t.get("ticketCode")).append(',').append(name(t, "consignee")).append(',')
					.append(t.getJSONObject("consignee") == null ? "" : text(t.getJSONObject("consignee").get("phone"))).append(',')
					.append(cargo.getLongValue("count")).append(',').append(yuan(price.getLongValue("paymentForCargo"))).append(',')
					.append(Boolean.TRUE.equals(t.getBoolean("isSignReceipt")) ? "是" : "否").append('\n');
		}
		List<String> links = new ArrayList<String>();
		links.add(CustomerDesk.Statements.file("loading-" + args.get(1) + ".csv", load.toString()));
		if (!name.endsWith("2")) {
			links.add(CustomerDesk.Statements.file("handover-" + args.get(1) + ".csv", handover.toString()));
		}
		return links;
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

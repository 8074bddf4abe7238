/*
 * Prints a truck-loading list for one TruckLoadingTotal to a network printer. The list has a
 * heading with the company name, route, sites, driver and truck, then a table with one row per
 * ticket plus a totals row, then the driver payments and the printing user. printTruckLoading
 * first fills missing parts of its argument with empty objects through initTruckLoadingTotal. It
 * then writes the header through a printerWriterWrap, builds the table from createPrinterTable and
 * getTickeCargoNames, and closes the writer in a finally block. The writer in printerWriterWrap is
 * static, so the table writes to the same connection through its own wrapper.
 */
package com.drarilin.androidapp.print;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contract;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketTotal;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingTotal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 装车清单打印
 */
public class TruckLoadingPrinter {
    public static void main(String[] args) {

    }

    /**
     * 打印装车清单
     *
     * @param truckLoadingTotal ： 一张装车单；
     * @throws Exception
     */
    public static void printTruckLoading(TruckLoadingTotal truckLoadingTotal) throws Exception {
        // The argument must not be null: initTruckLoadingTotal only fills in nested parts, so a
        // null argument fails at getTruckLoading below.
        initTruckLoadingTotal(truckLoadingTotal);
        // 装车单
        TruckLoading load = truckLoadingTotal.getTruckLoading();
        // 一张装车单中包含的所有票
        List<Ticket> tickets = truckLoadingTotal.getTicketList();
        // 公司信息
        LogisticsCompanyDetail companyinfo = truckLoadingTotal.getCompanyDetail();
        // initTruckLoadingTotal does not fill in getLogisticCompany, so the company detail must
        // already carry a company here.
        String companyName = companyinfo.getLogisticCompany().getName();
        // Creating the wrapper does not connect: the socket is opened by the first write and
        // closed in the finally block below, even when a step throws.
        printerWriterWrap printer = new printerWriterWrap();
        try {
        // String.format right-justifies the company name in 45 characters. It counts characters,
        // not print width. The text is wrapped in the given byte sequences before and after.
        printer.sendcmd(new int[]{0x1c, 0x21, 0x8c}, String.format("%45s", companyName), new int[]{0x1c, 0x21, 0});
        printer.printStr(0, "装车清单");
        printer.newline();
        // The from and to city names come from the route's codes through CityDbManager.
        String from = CityDbManager.getInstance().getCityName(load.getRoute().getFromCode());
        String to = CityDbManager.getInstance().getCityName(load.getRoute().getToCode());
        printer.sendcmd(new int[]{0x1c, 0x21, 0x4c}, String.format("%45s", from + "————" + to), new int[]{0x1c, 0x21, 0});
        printer.newline();
        // At most the first two sites are printed: the first at the start of the line, the second
        // after five spaces. An empty list prints neither.
        if (companyinfo.getSiteList().size() > 0) {
            printer.printStr(0, companyinfo.getSiteList().get(0).getName() + ":"
                    + companyinfo.getSiteList().get(0).getAddress());
        }
        if (companyinfo.getSiteList().size() > 1) {
            printer.printStr(5, companyinfo.getSiteList().get(1).getName() + ":"
                    + companyinfo.getSiteList().get(1).getAddress());
        }
        // initTruckLoadingTotal guarantees a truck and a driver object. A driver without a name
        // prints the label alone, because printStr strips "null" from the text.
        printer.printStr(5, "司机姓名：" + load.getMyTruck().getLastMyDriver().getName());
        String startTime = "";
        // A contract without a start time prints an empty date instead of failing in
        // SimpleDateFormat.
        if (load.getContract().getStartTime() != null) {
            startTime = new SimpleDateFormat("yyyy-MM-dd").format(load.getContract().getStartTime());
        }
        printer.printStr(5, "发车日期： " + startTime);
        printer.newline();
        printer.printStr(0, String.format("电话：%s", companyinfo.getBossPhone()));
        printer.printStr(2, String.format("车牌号码：%s", load.getMyTruck().getPlateNumber()));
        printer.printStr(2, String.format("随车电话：%s", load.getMyTruck().getLastMyDriver().getPhone()));
        printer.newline();
// 表格
        printTable pt = createPrinterTable();
        List<Object[]> rows = new ArrayList<Object[]>();
        // These four amounts are reset for every ticket, and only the one matching the ticket's
        // payment type gets the freight. For example, a PickUpPay ticket with freight 500 shows
        // 500 under 提付 and 0 under 现付, 回付 and 货款扣.
        long orderpay = 0L;
        long PickUpPay = 0L;
        long ReturnTicketPay = 0L;
        long GoodsMoneyPay = 0L;
        int cargCount = 0;
        // Each ticket needs a ticket price, cargo list, create time, shipper and consignee, none
        // of which initTruckLoadingTotal fills in.
        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = tickets.get(i);
            String cargonames = getTickeCargoNames(ticket);
            if (ticket.getTicketPrice().getPaymentType() == PaymentType.OrderPay) {
                orderpay = ticket.getTicketPrice().getFreight();
            } else {
                orderpay = 0L;
            }
            if (ticket.getTicketPrice().getPaymentType() == PaymentType.PickUpPay) {
                PickUpPay = ticket.getTicketPrice().getFreight();
            } else {
                PickUpPay = 0L;
            }
            if (ticket.getTicketPrice().getPaymentType() == PaymentType.ReturnTicketPay) {
                ReturnTicketPay = ticket.getTicketPrice().getFreight();
            } else {
                ReturnTicketPay = 0L;
            }
            if (ticket.getTicketPrice().getPaymentType() == PaymentType.GoodsMoneyPay) {
                GoodsMoneyPay = ticket.getTicketPrice().getFreight();
            } else {
                GoodsMoneyPay = 0L;
            }
            Long Advance = ticket.getTicketPrice().getAdvance();
            // The piece count is the sum of the cargo counts. For cargos of 3 and 7 the row shows
            // 10, and 10 is added to cargCount.
            long count = 0L;
            for (Cargo cargo : ticket.getCargoList()) {
                count += cargo.getCount();
            }
            // The ticket code is the only cell given an explicit empty default. The last entry
            // leaves the 签收人 column blank.
            rows.add(new Object[]{
                    new SimpleDateFormat("MM-dd").format(ticket.getCreateTime()),
                    cargonames,
                    ticket.getTicketCode() == null ? "" : ticket.getTicketCode(),
                    count,
                    ticket.getShipper().getName(),
                    UnitTransformUtil.cent2unitPrint(orderpay),
                    UnitTransformUtil.cent2unitPrint(PickUpPay),
                    UnitTransformUtil.cent2unitPrint(ReturnTicketPay),
                    UnitTransformUtil.cent2unitPrint(Advance),
                    UnitTransformUtil.cent2unitPrint(GoodsMoneyPay),
                    UnitTransformUtil.cent2unitPrint(ticket.getTicketPrice().getPaymentForCargo()),
                    ticket.getConsignee().getName(),
                    ticket.getConsignee().getPhone(),
                    ""
            });
            cargCount += count;
        }
        // In the totals row, the ticket and piece counts are computed here. Every money total is
        // read from TicketTotal rather than summed from the rows above, so the totals match the
        // rows only if TicketTotal does.
        rows.add(new Object[]{
                "合计：",
                "共计" + tickets.size() + "票",
                "",
                cargCount + "件",
                "",
                UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTicketTotal().getOrderPayFreight()),
                UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTicketTotal().getPickUpPayFreight()),
                UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTicketTotal().getReturnTicketPayFreight()),
                UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTicketTotal().getAdvance()),
                UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTicketTotal().getCargoMoneyPayFreight()),
                UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTicketTotal().getPaymentForCargo()),
                "",
                "",
                "",
                ""
        });
        pt.setRows(rows);
        // The table writes through its own wrapper, which shares the static connection opened
        // above, so its lines follow the header on the same stream.
        pt.print();
// 底部
        printer.printStr(5, "备注");
        printer.newline();
        // The driver payment amounts come from the contract, which initTruckLoadingTotal creates
        // empty if it is missing.
        printer.printStr(0, "现付司机：" + UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTruckLoading().getContract().getStartPayAmount()));
        printer.printStr(5, "回付司机：" + UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTruckLoading().getContract().getBackPayAmount()));
        printer.printStr(5, "到付司机：" + UnitTransformUtil.cent2unitPrint(truckLoadingTotal.getTruckLoading().getContract().getArrivePayAmount()));
        printer.printStr(5, "打印人：" + UserCache.getUserName() + "    打印时间 :" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        // The last command sends the same single byte as backPaper before the writer is closed.
        printer.sendcmd(new int[]{0x0c}, null, null);
        } finally {
            // closeWriter flushes, so any text still buffered is sent here. It also clears the
            // static writer, so the next print opens a new connection.
            printer.closeWriter();
        }
    }

    /**
     * Replaces missing nested objects with new empty ones, changing the caller's object in place,
     * and does nothing for a null argument. This covers the company detail, ticket list, ticket
     * total and truck loading, plus its contract, truck, driver and route, and the site and route
     * price lists. As a result the getter chains in printTruckLoading do not hit null on these
     * parts.
     */
    private static void initTruckLoadingTotal(TruckLoadingTotal truckLoadingTotal) {

        if (truckLoadingTotal != null) {
            if (truckLoadingTotal.getCompanyDetail() == null) {
                truckLoadingTotal.setCompanyDetail(new LogisticsCompanyDetail());
            }
            if (truckLoadingTotal.getTicketList() == null) {
                truckLoadingTotal.setTicketList(new ArrayList<Ticket>());
            }
            if (truckLoadingTotal.getTicketTotal() == null) {
                truckLoadingTotal.setTicketTotal(new TicketTotal());
            }
            if (truckLoadingTotal.getTruckLoading() == null) {
                truckLoadingTotal.setTruckLoading(new TruckLoading());
            }
            if (truckLoadingTotal.getCompanyDetail().getRoutePriceList() == null) {
                truckLoadingTotal.getCompanyDetail().setRoutePriceList(new ArrayList<>());
            }
            if (truckLoadingTotal.getCompanyDetail().getSiteList() == null) {
                truckLoadingTotal.getCompanyDetail().setSiteList(new ArrayList<Site>());
            }
            if (truckLoadingTotal.getTruckLoading().getContract() == null) {
                truckLoadingTotal.getTruckLoading().setContract(new Contract());
            }
            if (truckLoadingTotal.getTruckLoading().getMyTruck() == null) {
                truckLoadingTotal.getTruckLoading().setMyTruck(new MyTruck());
            }
            if (truckLoadingTotal.getTruckLoading().getMyTruck().getLastMyDriver() == null) {
                truckLoadingTotal.getTruckLoading().getMyTruck().setLastMyDriver(new MyDriver());
            }
            if (truckLoadingTotal.getTruckLoading().getRoute() == null) {
                truckLoadingTotal.getTruckLoading().setRoute(new Route());
            }
            if (truckLoadingTotal.getTruckLoading().getRoute() == null) {
                truckLoadingTotal.getTruckLoading().setRoute(new Route());
            }
        }
    }

    /**
     * 获取票的货物名称
     *
     * @param ticket
     * @return
     */
    static String getTickeCargoNames(Ticket ticket) {
        // Joins the cargo names with commas and no spaces, so names A and B give "A,B". An empty
        // cargo list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (Cargo c : ticket.getCargoList()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(c.getName());
        }
        return sb.toString();
    }

    /**
     * Builds the 14 columns of the loading table with their print widths, which add up to 87 units
     * before column padding. The column order must match the row arrays built in
     * printTruckLoading.
     */
    static printTable createPrinterTable() {
        printTable pt = new printTable();
        List<printColumn> columns = new ArrayList<printColumn>();
        columns.add(new printColumn("日期", 5));
        columns.add(new printColumn("货物", 10));
        columns.add(new printColumn("货号", 6));
        columns.add(new printColumn("件数", 5));
        columns.add(new printColumn("发货人", 6));
        columns.add(new printColumn("现付", 5));
        columns.add(new printColumn("提付", 5));
        columns.add(new printColumn("回付", 5));
        columns.add(new printColumn("垫付", 5));
        columns.add(new printColumn("货款扣", 6));
        columns.add(new printColumn("货款", 6));
        columns.add(new printColumn("收货人", 6));
        columns.add(new printColumn("收货人电话", 11));
        columns.add(new printColumn("签收人", 6));
        pt.setColumns(columns);
        return pt;
    }

}

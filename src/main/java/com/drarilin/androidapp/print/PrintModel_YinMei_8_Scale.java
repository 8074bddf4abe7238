/*
 * Lays out one shipping ticket as text cells on a grid of rows and columns for a matrix printer.
 * The constructor passes the printer header bytes to the base class and keeps the company details,
 * the ticket and a heading flag. build() reads these and places each cell through the inherited
 * addPrintCell, which takes the row first; the cell's first value is its column. Rows 0 to 5 hold
 * the heading, rows 7 to 10 the parties, rows 12 to 14 the cargo and fees, row 15 amounts in
 * Chinese numerals, and rows 16 and 17 payment and remarks; build() returns this, so it can be
 * chained after construction.
 */
package com.drarilin.androidapp.print;

import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.utils.StringUtils;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;

/**
 * 银湄8x边块
 */
public class PrintModel_YinMei_8_Scale extends AbstractMatrixPrintModel {
    /**
     * 第二行空格
     */
    private static final int[] SECOND_SPACE = { 0x1B, 0x41, 0x0D, 0x1B, 0x57, 0x00 };
    /**
     * Command pair that cells pass as their fourth value, with cmd_normal_font as the fifth, when
     * they should print in this scaled form.
     */
    public static final int[] cmd_scale_font_2 = { 0x1B, 0x57, 0x01 };
    private static final int[] cmd_normal_font = { 0x1B, 0x57, 0x00 };
    /**
     * Header byte sequence handed unchanged to the base class by the constructor.
     */
    private static final byte[] printerheader = { 0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x32, 0x1b, 0x78, 0x31, 0x1c, 0x78, 0x30, 0x1B,
        0x43, 0x18, 0x0d, 0x0d };

    /**
     * Uppercase Chinese numerals indexed by digit value 0 to 9 for the amounts in words on row 15;
     * zero digits print "--" instead, so index 0 is never read.
     */
    String[] digits = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

    /**
     * Company whose name and site list form the heading; it is read only when isPrintHead is true.
     */
    private LogisticsCompanyDetail lcd;
    /**
     * Ticket whose parties, cargo, prices and remarks fill the body; build() dereferences it
     * directly, so it must be set before build() is called.
     */
    private TicketDetail ticketDetail;
    /**
     * When false, rows 0 to 5 stay empty and lcd is never read.
     */
    boolean isPrintHead;

    public PrintModel_YinMei_8_Scale(LogisticsCompanyDetail lcd, TicketDetail ticketDetail, boolean isPrintHead) {
        // Only the header bytes and two numbers go to the base class here; the ticket data is
        // stored and laid out later by build().
        super(printerheader, 18, 0);
        this.ticketDetail = ticketDetail;
        this.isPrintHead = isPrintHead;
        this.lcd = lcd;
    }

    @Override
    public AbstractMatrixPrintModel build() {
        // 设置标题
        if (isPrintHead) {
            // Row 0 gets the company name after bj2qj conversion at column 15 in the scaled
            // command pair, then the fixed title at column 18.
            addPrintCell(0, new CellMetadata(15, StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 0,
                PrintModel_YinMei_8_Scale.cmd_scale_font_2, PrintModel_YinMei_8_Scale.cmd_normal_font));
            addPrintCell(0, new CellMetadata(18, "受理托运凭证单", 7));
        }
        // The && short-circuits, so getSiteList() is called only when the heading is wanted; a
        // null list skips the site rows.
        if (isPrintHead && lcd.getSiteList() != null) {
            String phone_;
            String fax_;
            // Capping at five keeps the sites on rows 1 to 5, clear of row 7 where the date line
            // starts; with eight sites only the first five print.
            int size = lcd.getSiteList().size();
            // 最多打印5个网点
            if (size > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                Site site = lcd.getSiteList().get(i);
                // Site i goes to row i + 1, with its name and address at column 0 and all spaces
                // removed from the address.
                addPrintCell(i + 1, new CellMetadata(0, site.getName() + ":"
                    + site.getAddress().replaceAll(" ", ""), 40));
                // A null phone or fax becomes an empty string, so the concatenation below never
                // prints the word null.
                if (site.getPhone() == null) {
                    phone_ = "";
                }
                else {
                    phone_ = site.getPhone();
                }
                if (site.getFax() == null) {
                    fax_ = "";
                }
                else {
                    fax_ = site.getFax();
                }

                // Phone and fax share one cell at column 59, separated by a tab.
                addPrintCell(i + 1, new CellMetadata(59, "电话：" + phone_ + "\t" + fax_, 40));
            }
        }
        // Creation date on row 7 at column 11, with the scaled command and SECOND_SPACE as the
        // closing sequence instead of cmd_normal_font.
        addPrintCell(7, new CellMetadata(11, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 12,
            PrintModel_YinMei_8_Scale.cmd_scale_font_2, PrintModel_YinMei_8_Scale.SECOND_SPACE));
        if (ticketDetail.getShipper() != null) {

            // The shipper's location code goes through CityDbManager.getLast and is then looked up
            // as a city name; name, phone and address follow down rows 8 to 10 at column 26, and
            // only the phone uses the scaled pair.
            addPrintCell(7, new CellMetadata(46, CityDbManager.getInstance().getCityName(
                CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 8));
            addPrintCell(8, new CellMetadata(26, ticketDetail.getShipper().getName(), 10));
            addPrintCell(9, new CellMetadata(26, ticketDetail.getShipper().getPhone(), 0,
                PrintModel_YinMei_8_Scale.cmd_scale_font_2, PrintModel_YinMei_8_Scale.cmd_normal_font));
            addPrintCell(10, new CellMetadata(26, ticketDetail.getShipper().getAddress(), 10));

        }
        if (ticketDetail.getConsignee() != null) {

            // Mirrors the shipper block at column 71, but the address goes through
            // UIUtil.formatAddress, and the name and address cells get 12 as their third value
            // instead of 10.
            addPrintCell(7, new CellMetadata(71, CityDbManager.getInstance().getCityName(
                CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 8));
            addPrintCell(8, new CellMetadata(71, ticketDetail.getConsignee().getName(), 12));
            addPrintCell(9, new CellMetadata(71, ticketDetail.getConsignee().getPhone(), 0,
                PrintModel_YinMei_8_Scale.cmd_scale_font_2, PrintModel_YinMei_8_Scale.cmd_normal_font));
            addPrintCell(10, new CellMetadata(71, UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()), 12));
        }
        // The original ticket code wins; the current code is used only when StringUtils.isEmpty
        // reports the original as empty.
        String ticketCode = ticketDetail.getOriginalTicketCode();
        if (StringUtils.isEmpty(ticketCode)) {
            ticketCode = ticketDetail.getTicketCode();
        }
        addPrintCell(7, new CellMetadata(92, ticketCode, 8));
        // 填入货物明细
        if (ticketDetail.getCargoList() != null) {
            int size = ticketDetail.getCargoList().size();
            // 水单现在只打印３行
            if (size > 3) {
                size = 3;
            }
            // Cargo uses rows 12 to 14, and the first cargo line shares row 12 with the fee cells,
            // which start at column 46, right of the last cargo column at 36.
            for (int i = 0; i < size; i++) {

                int row = i + 12;
                Cargo cargo = ticketDetail.getCargoList().get(i);
                String cargoName = cargo.getName();
                addPrintCell(row, new CellMetadata(0, toCDB(cargoName), 10));
                long count = cargo.getCount();
                // Counts of four or more digits, such as 1000, print plainly; up to three digits,
                // such as 250, print with the scaled command pair.
                if (String.valueOf(count).length() > 3) {
                    addPrintCell(row, new CellMetadata(10, String.valueOf(count), 8));
                }
                else {
                    addPrintCell(row, new CellMetadata(10, String.valueOf(count), 0,
                        PrintModel_YinMei_8_Scale.cmd_scale_font_2, PrintModel_YinMei_8_Scale.cmd_normal_font));
                }
                // Package type, weight and the getCuabge value fill columns 18, 26 and 36 as
                // String.valueOf text.
                addPrintCell(row, new CellMetadata(18, cargo.getPackageType(), 8));
                addPrintCell(row, new CellMetadata(26, String.valueOf(cargo.getWeight()), 10));
                addPrintCell(row, new CellMetadata(36, String.valueOf(cargo.getCuabge()), 10));
            }
        }
        TicketPrice ticketPrice = ticketDetail.getTicketPrice();
        if (ticketPrice != null) {
            // Total freight from the base class getTotalExpense feeds column 46, the total at
            // column 79 or 80, and the amount in words on row 15.
            Long freightTemp = getTotalExpense(ticketPrice);
            // A null insurance fee or advance counts as zero, so the formatting and the length
            // tests below always get a number.
            Long insuranceFeeTemp = (ticketPrice.getInsuranceFee() == null) ? 0L : ticketPrice.getInsuranceFee();
            Long advance = (ticketPrice.getAdvance() == null) ? 0L : ticketPrice.getAdvance();
            String str;
            // The isAllTicket preference defaults to true; only when it is stored as false does
            // column 46 show getMyFreight (null as 0) instead of the total freight.
            if (!SharedPreManage.getBoolean("isAllTicket", true)) {
                Long MyFreight = (ticketPrice.getMyFreight() == null) ? 0L : ticketPrice.getMyFreight();
                addPrintCell(12, new CellMetadata(46, UnitTransformUtil.cent2unitPrint(MyFreight), 10,
                    PrintModel_YinMei_8_Scale.cmd_scale_font_2, PrintModel_YinMei_8_Scale.cmd_normal_font));
            }
            else {
                addPrintCell(12, new CellMetadata(46, UnitTransformUtil.cent2unitPrint(freightTemp), 10,
                    PrintModel_YinMei_8_Scale.cmd_scale_font_2, PrintModel_YinMei_8_Scale.cmd_normal_font));

            }
            str = UnitTransformUtil.cent2unitPrint(advance);
            // Advance text of at most four characters uses the scaled pair; longer text prints
            // plainly at the same column 59.
            if (str.length() > 4) {
                addPrintCell(12, new CellMetadata(59, str, 10));
            }
            else {
                addPrintCell(12, new CellMetadata(59, str, 0, PrintModel_YinMei_8_Scale.cmd_scale_font_2,
                    PrintModel_YinMei_8_Scale.cmd_normal_font));
            }

            addPrintCell(12, new CellMetadata(71, UnitTransformUtil.cent2unitPrint(insuranceFeeTemp), 8));

            // Total freight longer than four characters prints plainly at column 80; shorter text
            // prints at column 79 with the scaled pair.
            str = UnitTransformUtil.cent2unitPrint(freightTemp);
            if (str.length() > 4) {
                addPrintCell(12, new CellMetadata(80, str, 0));
            }
            else {
                addPrintCell(12, new CellMetadata(79, str, 0, PrintModel_YinMei_8_Scale.cmd_scale_font_2,
                    PrintModel_YinMei_8_Scale.cmd_normal_font));
            }
            // Payment for cargo follows the same rule, at column 90 when long and 89 when short; a
            // null value prints as 0 here.
            Long forCargo = (ticketPrice.getPaymentForCargo() == null) ? 0L : ticketPrice.getPaymentForCargo();
            str = UnitTransformUtil.cent2unitPrint(forCargo);
            if (str.length() > 4) {
                addPrintCell(12, new CellMetadata(90, str, 8));
            }
            else {
                addPrintCell(12, new CellMetadata(89, str, 0, PrintModel_YinMei_8_Scale.cmd_scale_font_2,
                    PrintModel_YinMei_8_Scale.cmd_normal_font));
            }
            addPrintCell(12, new CellMetadata(99, UnitTransformUtil.cent2unitPrint(ticketPrice.getCargoValue()), 8));
            // 大写总金额
            int row = 15;
            {
                // Freight is divided by ten, and its six lowest digits, from hundred-thousands
                // down to units, are spelled out at columns 14 to 44 of row 15. For example,
                // 1234560 gives 123456, shown as 壹 贰 叁 肆 伍 陆. The % 10 drops higher digits, so
                // 12345670 gives 1234567, shown without its leading 1.
                Long totalExpense = freightTemp / 10;
                // 初始化
                int hundredThousand = 0;
                int tenThousand = 0;
                int thousand = 0;
                int hundred = 0;
                int ten = 0;
                int unit = 0;

                if (totalExpense != null) {
                    hundredThousand = (int) ((totalExpense / 100000) % 10);
                    tenThousand = (int) ((totalExpense / 10000) % 10);
                    thousand = (int) ((totalExpense / 1000) % 10);
                    hundred = (int) ((totalExpense / 100) % 10);
                    ten = (int) ((totalExpense / 10) % 10);
                    unit = (int) (totalExpense % 10);
                    // Zero digits print "--"; for example, 50000 becomes 5000 and shows as -- -- 伍
                    // -- --.
                    addPrintCell(row, new CellMetadata(14, hundredThousand == 0 ? "--" : digits[hundredThousand], 6));
                    addPrintCell(row, new CellMetadata(20, tenThousand == 0 ? "--" : digits[tenThousand], 6));
                    addPrintCell(row, new CellMetadata(26, thousand == 0 ? "--" : digits[thousand], 6));
                    addPrintCell(row, new CellMetadata(32, hundred == 0 ? "--" : digits[hundred], 6));
                    addPrintCell(row, new CellMetadata(38, ten == 0 ? "--" : digits[ten], 6));
                    // The units digit prints only when it is non-zero, so a zero unit leaves
                    // column 44 blank rather than showing "--".
                    if (unit != 0) {
                        addPrintCell(row, new CellMetadata(44, unit == 0 ? "--" : digits[unit], 6));
                    }

                }
            }

            {
                // Payment for cargo is spelled the same way at columns 60 to 100 in steps of ten,
                // with the units digit at 104; a null payment skips this block entirely, whereas
                // the fee cell above printed 0.
                if (ticketPrice.getPaymentForCargo() != null) {
                    Long totalExpense = ticketPrice.getPaymentForCargo() / 10;
                    if (null != totalExpense) {
                        // 初始化
                        int hundredThousand = 0;
                        int tenThousand = 0;
                        int thousand = 0;
                        int hundred = 0;
                        int ten = 0;
                        int unit = 0;

                        hundredThousand = (int) ((totalExpense / 100000) % 10);
                        tenThousand = (int) ((totalExpense / 10000) % 10);
                        thousand = (int) ((totalExpense / 1000) % 10);
                        hundred = (int) ((totalExpense / 100) % 10);
                        ten = (int) ((totalExpense / 10) % 10);
                        unit = (int) (totalExpense % 10);
                        addPrintCell(row, new CellMetadata(60, hundredThousand == 0 ? "--" : digits[hundredThousand], 6));
                        addPrintCell(row, new CellMetadata(70, tenThousand == 0 ? "--" : digits[tenThousand], 6));
                        addPrintCell(row, new CellMetadata(80, thousand == 0 ? "--" : digits[thousand], 6));
                        addPrintCell(row, new CellMetadata(90, hundred == 0 ? "--" : digits[hundred], 6));
                        addPrintCell(row, new CellMetadata(100, ten == 0 ? "--" : digits[ten], 6));
                        if (unit != 0) {
                            addPrintCell(row, new CellMetadata(104, unit == 0 ? "--" : digits[unit], 6));
                        }

                    }
                }
            }

        }
        // Row 16 carries the payment type at column 12, the expense state at 60, the
        // notify-delivery note at 66 and the receipt note at 100.
        int row = 16;
        int column = 12;

        // A null ticket price or a null payment type leaves the payment type and fees unprinted.
        PaymentType paymentType = ticketPrice == null ? null : ticketPrice.getPaymentType();
        if (paymentType != null) switch (paymentType) {
            case OrderPay:// 现付
                addPrintCell(row, new CellMetadata(column, "现付", 10));
                break;
            case PickUpPay:// 提付
                addPrintCell(row, new CellMetadata(column, "提付", 10));
                break;
            case ReturnTicketPay:// 回单付
                addPrintCell(row, new CellMetadata(column, "回单付", 10));
                break;
            case GoodsMoneyPay:// 货款扣
                addPrintCell(row, new CellMetadata(column, "货款扣", 10));
                break;
            case MonthlyPay:// 月结付
                addPrintCell(row, new CellMetadata(column, "月结付", 10));
                break;
            case TwicePay:// 两次付
                // Twice-pay text comes from the base class getTwicePay and gets 20 as its third
                // value, where the other types get 10.
                addPrintCell(row, new CellMetadata(column, getTwicePay(ticketPrice), 20));
                break;
            default:
                break;
        }
        column = 60;
        // Printed for every ticket, whatever the payment type and even when ticketPrice is null.
        addPrintCell(row, new CellMetadata(column, getExpenceState(ticketDetail), 10));
        // Needs a non-null true; null or false leaves column 66 empty.
        if (ticketDetail.getIsNotifyDeliver() != null && ticketDetail.getIsNotifyDeliver()) {
            addPrintCell(row, new CellMetadata(66, "等通知发货", 6));
        }
        // A known false still adds an empty cell at column 100; only null skips the cell.
        if (ticketDetail.getIsSignReceipt() != null) {
            String signText = "";
            if (ticketDetail.getIsSignReceipt()) {
                signText = "签回单";
            }
            addPrintCell(row, new CellMetadata(100, signText, 6));
        }
        row++;
        // Receive and delivery charges are appended only when positive, with LongUtil.zeroIfNull
        // treating null as zero; with an empty remark and both charges, the text starts "/接货费(".
        StringBuffer sb = new StringBuffer();
        if (ticketPrice != null && LongUtil.zeroIfNull(ticketPrice.getReceiveCargoCharge()) > 0) {
            sb.append("/接货费(" + UnitTransformUtil.cent2unitPrint(ticketPrice.getReceiveCargoCharge()) + ")");
        }
        if (ticketPrice != null && LongUtil.zeroIfNull(ticketPrice.getDeliveryCargoCharge()) > 0) {
            sb.append("/送货费(" + UnitTransformUtil.cent2unitPrint(ticketPrice.getDeliveryCargoCharge()) + ")");
        }
        String remark = ticketDetail.getRemark() == null ? "" : ticketDetail.getRemark();
        // The remark plus the charge text goes on row 17 at column 12.
        addPrintCell(row, new CellMetadata(12, remark + sb.toString(), 45));
        // Handling user's name at column 60 of row 17, empty when the name is null.
        addPrintCell(row, new CellMetadata(60,
            ticketDetail.getHandleUser().getName() == null ? "" : ticketDetail.getHandleUser().getName(), 15));
        return this;
    }

}

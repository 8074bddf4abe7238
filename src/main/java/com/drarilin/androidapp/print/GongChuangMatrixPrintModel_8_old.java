/*
 * Lays out one consignment receipt for a matrix printer: the constructor stores the company and
 * ticket data and hands a fixed byte header to the superclass, and build() then adds positioned
 * text cells via addPrintCell. The header block, site lines and remark line draw on
 * LogisticsCompanyDetail, while the shipper, consignee, cargo and price cells draw on
 * TicketDetail. The freight cell also depends on the shared-preference flag "isAllTicket". build()
 * returns this, so callers can chain it.
 */
package com.drarilin.androidapp.print;

import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.utils.StringUtils;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;

public class GongChuangMatrixPrintModel_8_old extends AbstractMatrixPrintModel {

    /**
     * Raw bytes passed unchanged to the superclass constructor as this model's printer header.
     */
    private static final byte[] printerheader={27,64,27,116,1,27,50,27,120,49,28,120,48,27,67,24,13,13};

    private TicketDetail ticketDetail;

    //是否打印头
    boolean isPrintHead;

    private LogisticsCompanyDetail lcd;

    /**
     * The ticket must have non-null delivery type and creator (getByUser) when build() runs, and
     * lcd must be non-null when isPrintHead is true, because build() dereferences them without
     * checks.
     */
    public GongChuangMatrixPrintModel_8_old(  LogisticsCompanyDetail lcd, TicketDetail ticketDetail, boolean isPrintHead) {
        // The header bytes, 21 and 0 go straight to AbstractMatrixPrintModel, which decides how
        // they are used.
        super(printerheader, 21, 0);
        this.ticketDetail = ticketDetail;
        this.isPrintHead = isPrintHead;
        this.lcd = lcd;
    }

    @Override
    public AbstractMatrixPrintModel build() {

        if (isPrintHead) {
            //公司名称
            addPrintCell(0, new CellMetadata(14, StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 30, cmd_scalfont3times, cmd_normalfontsize));
            addPrintCell(0, new CellMetadata(10, "受理托运凭证单", 11));
        } else {
            // With the head off, empty cells with the same positions and font commands take the
            // place of the company name and title.
            addPrintCell(0, new CellMetadata(14, "", 30, cmd_scalfont3times, cmd_normalfontsize));
            addPrintCell(0, new CellMetadata(10, "", 11));
        }
        if (!StringUtils.isEmpty(ticketDetail.getOriginalTicketCode())) {
            addPrintCell(0, new CellMetadata(72, "原单号:" + ticketDetail.getOriginalTicketCode(), 20));
        }

        if (isPrintHead) {
            // Prints at most the first four sites, at indexes 2 to 5; with fewer sites, the
            // remaining indexes get no cells.
            for (int i = 0; i < 4; i++) {
                if (lcd.getSiteList() != null && lcd.getSiteList().size() > i) {
                    Site site = lcd.getSiteList().get(i);
                    addPrintCell(i + 2, new CellMetadata(4, site.getName() + ":" + site.getAddress(), 40));

                    String phone;
                    String fax;
                    // A null phone or fax becomes an empty string, since string concatenation
                    // would otherwise print the text "null".
                    if (null == site.getPhone()) {
                        phone = "";
                    } else {
                        phone = site.getPhone();
                    }
                    if (null == site.getFax()) {
                        fax = "";
                    } else {
                        fax = site.getFax();
                    }
                    addPrintCell(i + 2, new CellMetadata(52, "电话：" + phone + "\t" +
                            fax, 40));
                }
            }


        }

        addPrintCell(6, new CellMetadata(20, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 12));


        if (ticketDetail.getShipper() != null) {

            // The city name is looked up from the shipper's location code after
            // CityDbManager.getLast reduces it.
            addPrintCell(6, new CellMetadata(55, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 8));
            addPrintCell(8, new CellMetadata(33, ticketDetail.getShipper().getName(), 10));
            addPrintCell(9, new CellMetadata(33, ticketDetail.getShipper().getPhone(), 10));
            addPrintCell(10, new CellMetadata(33, ticketDetail.getShipper().getAddress(), 10));
        }
        if (ticketDetail.getConsignee() != null) {

            addPrintCell(6, new CellMetadata(82, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 8));
            addPrintCell(8, new CellMetadata(80, ticketDetail.getConsignee().getName(), 12));
            addPrintCell(9, new CellMetadata(80, ticketDetail.getConsignee().getPhone(), 12));
            addPrintCell(10, new CellMetadata(80, UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()), 12));
        }

        addPrintCell(6, new CellMetadata(100, "" + ticketDetail.getTicketCode(), 8));
        // Only the first three cargo entries are printed, at indexes 13 to 15; any further entries
        // are dropped.
        if (ticketDetail.getCargoList() != null) {

            for (int i = 0; i < 3; i++) {
                if (ticketDetail.getCargoList().size() > i) {
                    Cargo cargo = ticketDetail.getCargoList().get(i);
                    addPrintCell(13 + i, new CellMetadata(4, cargo.getName(), 10));
                    addPrintCell(13 + i, new CellMetadata(18, cargo.getCount() + "", 8));
                    addPrintCell(13 + i, new CellMetadata(26, cargo.getPackageType(), 8));
                    addPrintCell(13 + i, new CellMetadata(34, cargo.getWeight() + "", 10));
                    addPrintCell(13 + i, new CellMetadata(44, cargo.getCuabge() + "", 10));
                }

            }
        }


        //运费：非整单模式打印本方运费，否则打印运费
        Long MyFreight;
        if (ticketDetail.getTicketPrice() != null) {

            // The flag defaults to true, so the full freight prints unless "isAllTicket" is stored
            // as false; only then does MyFreight print, with null treated as 0.
            if (!SharedPreManage.getBoolean("isAllTicket", true)) {
                if (ticketDetail.getTicketPrice().getMyFreight() == null) {
                    MyFreight = 0L;
                } else {
                    MyFreight = ticketDetail.getTicketPrice().getMyFreight();
                }
                addPrintCell(13, new CellMetadata(54, UnitTransformUtil.cent2unitPrint(MyFreight), 10));
            }else {
                addPrintCell(13, new CellMetadata(54, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFreight()), 10));
            }

            addPrintCell(13, new CellMetadata(66, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getAdvance()), 10));
            //货款
            addPrintCell(13, new CellMetadata(82, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getPaymentForCargo()), 8));
            addPrintCell(13, new CellMetadata(90, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getCargoValue()), 8));
            //保价费
            addPrintCell(13, new CellMetadata(98, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getInsuranceFee()), 8));

            //运费与保价费合计
            Long freightTemp = ticketDetail.getTicketPrice().getFreight() == null ? 0L : ticketDetail.getTicketPrice().getFreight();
            Long insuranceFeeTemp = ticketDetail.getTicketPrice().getInsuranceFee() == null ? 0L : ticketDetail.getTicketPrice().getInsuranceFee();
            addPrintCell(13, new CellMetadata(110,
                    UnitTransformUtil.cent2unitPrint(Long.valueOf(freightTemp + insuranceFeeTemp)), 8));

            //金额逐位打印大写数字，为零的位打印"--"
            if (ticketDetail.getTicketPrice().getPaymentForCargo() != null) {
                // The amount is divided by 10 before its digits are split. For example, 123450
                // becomes 12345, which prints "--", 壹, 贰, 叁, 肆, 伍. Only six digits are taken, so
                // any higher digit is lost to the % 10.
                Long paymentForCargo = ticketDetail.getTicketPrice().getPaymentForCargo() / 10L;
                if (paymentForCargo != null) {
                    int hundredThousands = (int) (paymentForCargo / 100000L % 10L);
                    int tenThousands = (int) (paymentForCargo / 10000L % 10L);
                    int thousands = (int) (paymentForCargo / 1000L % 10L);
                    int hundreds = (int) (paymentForCargo / 100L % 10L);
                    int tens = (int) (paymentForCargo / 10L % 10L);
                    int ones = (int) (paymentForCargo % 10L);
                    addPrintCell(17, new CellMetadata(18, hundredThousands == 0 ? "--" : chineseDigits[hundredThousands], 6));
                    addPrintCell(17, new CellMetadata(26, tenThousands == 0 ? "--" : chineseDigits[tenThousands], 6));
                    addPrintCell(17, new CellMetadata(34, thousands == 0 ? "--" : chineseDigits[thousands], 6));
                    addPrintCell(17, new CellMetadata(40, hundreds == 0 ? "--" : chineseDigits[hundreds], 6));
                    addPrintCell(17, new CellMetadata(46, tens == 0 ? "--" : chineseDigits[tens], 6));
                    // A zero ones digit prints no cell at all rather than "--".
                    if (ones != 0) {
                        addPrintCell(17, new CellMetadata(52, ones == 0 ? "--" : chineseDigits[ones], 6));
                    }
                }
            }

            // Each part is divided by 10 before adding, so the truncations add up. For example,
            // freight 15 and fee 15 give 1 + 1 = 2, while (15 + 15) / 10 would give 3.
            Long freight = freightTemp / 10L + insuranceFeeTemp / 10L;
            if (freight != null) {
                int hundredThousands = (int) (freight / 100000L % 10L);
                int tenThousands = (int) (freight / 10000L % 10L);
                int thousands = (int) (freight / 1000L % 10L);
                int hundreds = (int) (freight / 100L % 10L);
                int tens = (int) (freight / 10L % 10L);
                int ones = (int) (freight % 10L);
                addPrintCell(18, new CellMetadata(18, hundredThousands == 0 ? "--" : chineseDigits[hundredThousands], 6));
                addPrintCell(18, new CellMetadata(26, tenThousands == 0 ? "--" : chineseDigits[tenThousands], 6));
                addPrintCell(18, new CellMetadata(34, thousands == 0 ? "--" : chineseDigits[thousands], 6));
                addPrintCell(18, new CellMetadata(40, hundreds == 0 ? "--" : chineseDigits[hundreds], 6));
                addPrintCell(18, new CellMetadata(46, tens == 0 ? "--" : chineseDigits[tens], 6));
                if (ones != 0) {
                    addPrintCell(18, new CellMetadata(52, ones == 0 ? "--" : chineseDigits[ones], 6));
                }
            }
        }

        // A missing price block yields a null payment type, so the switch and the TwicePay text
        // are both skipped.
        PaymentType paymentType = ticketDetail.getTicketPrice() == null ? null : ticketDetail.getTicketPrice().getPaymentType();
        // TwicePay has no case here and falls to default; its split amounts are printed in the
        // remark cell instead.
        if (paymentType != null) switch (paymentType) {
            case OrderPay:
                addPrintCell(17, new CellMetadata(66, "现付", 10));
                break;
            case PickUpPay:
                addPrintCell(17, new CellMetadata(74, "提付", 10));
                break;
            case ReturnTicketPay:
                addPrintCell(17, new CellMetadata(83, "回单付", 10));
                break;
            case GoodsMoneyPay:
                addPrintCell(17, new CellMetadata(95, "货款扣", 10));
                break;
            case MonthlyPay:
                addPrintCell(17, new CellMetadata(105, "月结付", 10));
                break;
            default:
                break;
        }
        // getIsSignReceipt is checked for null before it is unboxed, so a missing value prints
        // nothing.
        if (ticketDetail.getIsSignReceipt() != null && ticketDetail.getIsSignReceipt()) {
            addPrintCell(17, new CellMetadata(110, "签回单", 10));
        }


        DeliveryType deliveryType = ticketDetail.getDeliveryType();
        // The delivery type must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (deliveryType) {
            case PickUpSelf:
                addPrintCell(18, new CellMetadata(72, "自提", 10));
                break;
            case ToDoor:
                addPrintCell(18, new CellMetadata(88, "送货", 6));
                break;
            default:
                break;
        }


        if (ticketDetail.getIsNotifyDeliver()) {
            addPrintCell(18, new CellMetadata(106, "等通知发货", 6));
        }
        // Collects the pickup and delivery charges, each prefixed with "/", and only when the
        // amount is above 0 after LongUtil.zeroIfNull.
        StringBuffer sb = new StringBuffer();

        if (ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getReceiveCargoCharge()) > 0) {
            sb.append("/" + "接货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge()) + ")");

        }
        if (ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) > 0) {
            sb.append("/" + "送货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) + ")");
        }
        //备注/两笔付/接货费/送货费


        addPrintCell(19, new CellMetadata(18, (ticketDetail.getRemark() == null ? "" : ticketDetail.getRemark()) + "/"
                + (PaymentType.TwicePay.equals(paymentType) ? "两笔付：现付(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFromFreight()) + ")/"
                + "提付(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getToFreight()) + ")" : "") + sb.toString(), 50));
        // The creator returned by getByUser is read without a null check.
        addPrintCell(19, new CellMetadata(66, ticketDetail.getByUser().getName(), 15));
        // This repeats the shipper name that appears at index 8, printing an empty string when
        // there is no shipper.
        addPrintCell(19, new CellMetadata(89, ticketDetail.getShipper() == null ? "" : ticketDetail.getShipper().getName(), 15));

        return this;
    }

    /**
     * Each array index equals the digit it names, so chineseDigits[d] gives the capital numeral
     * used for the digit d.
     */
    String[] chineseDigits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};


}

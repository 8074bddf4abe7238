/*
 * Lays out one consignment ticket as cells on a row and column grid, handing each value to the
 * AbstractMatrixPrintModel base through addPrintCell(row, CellMetadata) and passing the printer
 * setup bytes to its constructor. The constructor only stores the company detail, the ticket and
 * the head flag. build() then reads them in one top-to-bottom pass: the optional company title and
 * up to five site lines, date and route on row 7, shipper and consignee on rows 9 to 11, up to
 * three cargo rows, prices on row 14, amounts in capital numerals on row 18, payment and flags on
 * row 19, remarks and handler on row 20. build() returns the same instance, so the call can be
 * chained.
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

public class GongChuangMatrixPrintModelNoHead_8 extends AbstractMatrixPrintModel {
    private static final byte[] printerheader = {0x1B, 0x40, 0x1B, 0x74, 0x01, 0x1B, 0x32, 0x1B, 0x78, 0x31, 0x1C, 0x78, 0x30, 0x1B, 0x43, 0x18, 0x0D, 0x0D};
    /**
     * Capital numerals indexed by digit value; build() looks up each decimal digit of an amount
     * here, so only indexes 0 to 9 are used.
     */
    String[] chineseDigits = new String[]{"零","壹","贰","叁","肆","伍","陆","柒","捌","玖"};
    private TicketDetail ticketDetail;
    /**
     * When false, build() skips the company title on row 0 and the site lines on rows 2 to 6.
     */
    boolean isPrintHead;

    private LogisticsCompanyDetail lcd;

    /**
     * Stores the inputs only; nothing is laid out until build() is called, and lcd is read there
     * only when isPrintHead is true.
     */
    public GongChuangMatrixPrintModelNoHead_8(LogisticsCompanyDetail lcd, TicketDetail ticketDetail,
                                              boolean isPrintHead) {
        super(printerheader, 21, 0);
        this.ticketDetail = ticketDetail;
        this.isPrintHead = isPrintHead;
        this.lcd = lcd;
    }

    @Override
    public AbstractMatrixPrintModel build() {
        if (isPrintHead) {
            addPrintCell(0, new CellMetadata(14, StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 30, cmd_scalfont3times, cmd_normalfontsize));
            addPrintCell(0, new CellMetadata(10, "受理托运凭证单", 11));
        }
        // The original ticket code goes on row 1 only when StringUtils.isEmpty says one is
        // present.
        if(!StringUtils.isEmpty(ticketDetail.getOriginalTicketCode()))
            addPrintCell(1, new CellMetadata(90, "原单号:" + ticketDetail.getOriginalTicketCode(), 20));

        if (isPrintHead) {
            // Up to five sites fill rows 2 to 6, one per row; a null or shorter site list leaves
            // the remaining rows without cells. Spaces are removed from each address before it is
            // joined to the site name.
            for (int i = 0; i < 5; i++) {
                if (lcd.getSiteList() != null && lcd.getSiteList().size() > i) {
                    Site site = lcd.getSiteList().get(i);
                    addPrintCell(i + 2, new CellMetadata(4, site.getName()+":"+site.getAddress().replaceAll(" ",""), 40));
                    String phone = "";
                    String fax = "";
                    // A null phone or fax becomes empty so that the concatenation below does not
                    // print the text "null".
                    if (site.getPhone() == null) {
                        phone = "";
                    } else {
                        phone = site.getPhone();
                    }
                    if (site.getFax() == null) {
                        fax = "";
                    } else {
                        fax = site.getFax();
                    }
                    // Phone and fax share one cell at column 52, separated by a tab.
                    addPrintCell(i + 2, new CellMetadata(52, "电话：" + phone + "\t" + fax, 40));
                }
            }
        }

        // Row 7 carries the creation date, the shipper's city (column 55), the consignee's city
        // (column 82) and the ticket code (column 100).
        addPrintCell(7, new CellMetadata(20, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 12));
        // The shipper and consignee blocks are independent; a missing party leaves its half of
        // rows 7 and 9 to 11 blank.
        if (ticketDetail.getShipper() != null) {
            addPrintCell(7, new CellMetadata(55, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 8));
            addPrintCell(9, new CellMetadata(33, ticketDetail.getShipper().getName(), 10));
            addPrintCell(10, new CellMetadata(33, ticketDetail.getShipper().getPhone(), 10));
            addPrintCell(11, new CellMetadata(33, ticketDetail.getShipper().getAddress(), 10));
        }
        if (ticketDetail.getConsignee() != null) {
            addPrintCell(7, new CellMetadata(82, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 8));
            addPrintCell(9, new CellMetadata(80, ticketDetail.getConsignee().getName(), 12));
            addPrintCell(10, new CellMetadata(80, ticketDetail.getConsignee().getPhone(), 12));
            // Only the consignee's address goes through UIUtil.formatAddress; the shipper's
            // address is printed as stored.
            addPrintCell(11, new CellMetadata(80, UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()), 12));
        }
        addPrintCell(7, new CellMetadata(100, ticketDetail.getTicketCode() + "", 8));
        if (ticketDetail.getCargoList() != null) {
            // At most three cargo lines are printed, on rows 14, 15 and 16, and further list items
            // are ignored. The first cargo shares row 14 with the price cells, since its columns
            // end at 54 where the freight cell starts.
            for (int i = 0; i < 3; i++) {
                if (ticketDetail.getCargoList().size() > i) {
                    int row = 0;
                    if (i == 0) {
                        row = 14;
                    } else if (i == 1) {
                        row = 15;
                    } else if (i == 2) {
                        row = 16;
                    }
                    Cargo c = ticketDetail.getCargoList().get(i);
                    addPrintCell(row, new CellMetadata(4, c.getName(), 10));
                    addPrintCell(row, new CellMetadata(18, c.getCount() + "", 8));
                    addPrintCell(row, new CellMetadata(26, c.getPackageType(), 8));
                    addPrintCell(row, new CellMetadata(34, c.getWeight()+"", 10));
                    addPrintCell(row, new CellMetadata(44, c.getCuabge()+"", 10));
                }
            }
        }
        if (ticketDetail.getTicketPrice() != null) {
            Long freightTemp = 0l;
            // The isAllTicket preference, default true, picks the freight figure: when it is off,
            // only getMyFreight is shown, with null as 0; otherwise the full getFreight is shown.
            if (!SharedPreManage.getBoolean("isAllTicket", true)){
                freightTemp = ticketDetail.getTicketPrice().getMyFreight() == null ? 0 : ticketDetail.getTicketPrice().getMyFreight();
                addPrintCell(14, new CellMetadata(54, UnitTransformUtil.cent2unitPrint(freightTemp), 10));
            } else {
                addPrintCell(14, new CellMetadata(54, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFreight()), 10));
            }
            addPrintCell(14, new CellMetadata(66, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getAdvance()), 10));
            Long insuranceFeeTemp = ticketDetail.getTicketPrice().getInsuranceFee() == null ? 0 : ticketDetail.getTicketPrice().getInsuranceFee();
            addPrintCell(14, new CellMetadata(82, UnitTransformUtil.cent2unitPrint(insuranceFeeTemp), 8));
            // freightTemp now holds the total from getTotalExpense, which feeds both the total
            // cell and the capital-numeral line on row 18.
            freightTemp =  getTotalExpense(ticketDetail.getTicketPrice());
            addPrintCell(14, new CellMetadata(90, UnitTransformUtil.cent2unitPrint(freightTemp), 8));
            addPrintCell(14, new CellMetadata(98, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getPaymentForCargo()), 8));
            addPrintCell(14, new CellMetadata(110, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getCargoValue()), 8));

            //大写
            Long tempFreight = freightTemp / 10;

            if(tempFreight != null){
                // The total is divided by 10 and split into six digits. For example, a total of
                // 1234500 gives tempFreight 123450, so qian to fen are 1, 2, 3, 4, 5 and 0; any
                // digits above qian are dropped by the % 10.
                int qian = (int)(tempFreight / 100000 % 10);
                int bai = (int)(tempFreight / 10000 % 10);
                int shi = (int)(tempFreight / 1000 % 10);
                int yuan = (int)(tempFreight / 100 % 10);
                int jiao = (int)(tempFreight / 10 % 10);
                int fen = (int)(tempFreight % 10);

                // A zero digit prints "--" instead of 零.
                addPrintCell(18, new CellMetadata(18, qian == 0 ? "--":chineseDigits[qian], 6));
                addPrintCell(18, new CellMetadata(26, bai == 0 ? "--":chineseDigits[bai], 6));
                addPrintCell(18, new CellMetadata(34, shi == 0 ? "--":chineseDigits[shi], 6));
                addPrintCell(18, new CellMetadata(40, yuan == 0 ? "--":chineseDigits[yuan], 6));
                addPrintCell(18, new CellMetadata(46, jiao == 0 ? "--":chineseDigits[jiao], 6));
                // The last digit is printed only when it is non-zero, so a zero there leaves
                // column 50 blank rather than showing "--".
                if(fen != 0){
                    addPrintCell(18, new CellMetadata(50, fen == 0 ? "--":chineseDigits[fen], 6));
                }
            }
            if(ticketDetail.getTicketPrice().getPaymentForCargo() != null){
                // Same division by 10 and six-digit split as the total, placed on the right half
                // of row 18. For example, 50000 gives tempCargo 5000, so shi is 5, the other
                // digits print "--", and fen is left out.
                Long tempCargo = ticketDetail.getTicketPrice().getPaymentForCargo() / 10;

                if(tempCargo != null){
                    int qian = (int)(tempCargo / 100000 % 10);
                    int bai = (int)(tempCargo / 10000 % 10);
                    int shi = (int)(tempCargo / 1000 % 10);
                    int yuan = (int)(tempCargo / 100 % 10);
                    int jiao = (int)(tempCargo / 10 % 10);
                    int fen = (int)(tempCargo % 10);

                    addPrintCell(18, new CellMetadata(68, qian == 0 ? "--":chineseDigits[qian], 6));
                    addPrintCell(18, new CellMetadata(75, bai == 0 ? "--":chineseDigits[bai], 6));
                    addPrintCell(18, new CellMetadata(85, shi == 0 ? "--":chineseDigits[shi], 6));
                    addPrintCell(18, new CellMetadata(95, yuan == 0 ? "--":chineseDigits[yuan], 6));
                    addPrintCell(18, new CellMetadata(105, jiao == 0 ? "--":chineseDigits[jiao], 6));
                    if(fen != 0){
                        addPrintCell(18, new CellMetadata(115, fen == 0 ? "--":chineseDigits[fen], 6));
                    }
                }
            }
        }

        // A null ticket price means there is no payment type, so row 19 gets no payment label.
        PaymentType paymentType = ticketDetail.getTicketPrice() == null ? null : ticketDetail.getTicketPrice().getPaymentType();
        if (paymentType != null) switch (paymentType) {
            case OrderPay:
                addPrintCell(19,new CellMetadata(18, "现付", 10));
                break;
            case PickUpPay:
                addPrintCell(19,new CellMetadata(18, "提付", 10));
                break;
            case ReturnTicketPay:
                addPrintCell(19,new CellMetadata(18, "回单付", 10));
                break;
            case GoodsMoneyPay:
                addPrintCell(19,new CellMetadata(18, "货款扣", 10));
                break;
            case MonthlyPay:
                addPrintCell(19,new CellMetadata(18, "月结付", 10));
                break;
            // Two-part payment shows both portions in one wider cell of width 20; any type not
            // listed prints nothing.
            case TwicePay:
                addPrintCell(19,new CellMetadata(18, "两笔付："
                        + "现付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFromFreight())+")"
                        + "/"
                        + "提付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getToFreight())+")" , 20));
                break;
            default:
                break;
        }
        // The expense state takes columns 68 to 77 of row 19 and the notify notice follows it at
        // 78, so both can be shown together.
        addPrintCell(19 , new CellMetadata(68 , getExpenceState(ticketDetail) , 10));
        if (ticketDetail.getIsNotifyDeliver())
            addPrintCell(19,new CellMetadata(78, "等通知发货", 6));
        // sort is set here and appended to the remark on row 20 as well, so a signed-receipt
        // ticket shows the marker both at row 19 column 110 and after the remark. When
        // getIsSignReceipt is null, sort stays empty and row 19 gets no cell.
        String sort = "";
        if (ticketDetail.getIsSignReceipt() != null) {
            if (ticketDetail.getIsSignReceipt()) {
                sort = "\t签回单";
            } else {
                sort = "";
            }
            addPrintCell(19,new CellMetadata(110, sort, 6));
        }

        StringBuffer sb = new StringBuffer();

        // Pickup and delivery charges are added only when they are positive, with null counted as
        // 0. Each note starts with "/" so the notes chain after the remark.
        if(ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getReceiveCargoCharge()) > 0){
            sb.append("/接货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge()) + ")");
        }
        if(ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) > 0){
            sb.append("/送货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) + ")");
        }
        // The remark, with null as empty, is followed by the sign marker and then the charge notes
        // in a 45-column cell.
        addPrintCell(20, new CellMetadata(18, (ticketDetail.getRemark() == null ? "" : ticketDetail.getRemark()) + sort + sb.toString(), 45));
        // getHandleUser() is read without a check, so the ticket needs a handle user; only a null
        // name is replaced by an empty string.
        addPrintCell(20, new CellMetadata(66, ticketDetail.getHandleUser().getName()==null?"":ticketDetail.getHandleUser().getName(), 15));
		return this;
	}
}

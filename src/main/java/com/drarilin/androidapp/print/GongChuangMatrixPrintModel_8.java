/*
 * Lays out a consignment ticket as grid cells through addPrintCell, with the same constructor and
 * base-class use as GongChuangMatrixPrintModelNoHead_8 but a different layout. This layout has
 * four site rows, party names and phones on rows 8 and 9, and price cells on row 13. Capital
 * numerals go on row 17 for the cargo payment and on row 18 for the total, and payment type labels
 * are placed by column on row 17. A two-part payment is written into the row 20 remark instead.
 * build() reads the stored inputs in one pass and returns the same instance.
 */
package com.drarilin.androidapp.print;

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

public class GongChuangMatrixPrintModel_8 extends AbstractMatrixPrintModel {
    private static final byte[] printerheader = {0x1B, 0x40, 0x1B, 0x74, 0x01, 0x1B, 0x32, 0x1B, 0x78, 0x31, 0x1C, 0x78, 0x30, 0x1B, 0x43, 0x18, 0x0D, 0x0D};
    private TicketDetail ticketDetail;
    boolean isPrintHead;

    /**
     * Capital numerals indexed by digit value 0 to 9 for the amounts on rows 17 and 18.
     */
    String[] chineseDigits = new String[]{"零","壹","贰","叁","肆","伍","陆","柒","捌","玖"};
    private LogisticsCompanyDetail lcd;

    /**
     * Stores the inputs only; lcd is read in build() only when isPrintHead is true.
     */
    public GongChuangMatrixPrintModel_8(LogisticsCompanyDetail lcd, TicketDetail ticketDetail,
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
        // The original ticket code sits on row 0 at column 72, beside the title, and is printed
        // even when isPrintHead is false.
        if(!StringUtils.isEmpty(ticketDetail.getOriginalTicketCode()))
            addPrintCell(0, new CellMetadata(72, "原单号:" + ticketDetail.getOriginalTicketCode(), 20));

        if (isPrintHead) {
            // Up to four sites fill rows 2 to 5; here the address is printed without removing
            // spaces.
            for (int i = 0; i < 4; i++) {
                if (lcd.getSiteList() != null && lcd.getSiteList().size() > i) {
                    Site site = lcd.getSiteList().get(i);
                    addPrintCell(i + 2, new CellMetadata(4, site.getName()+":"+site.getAddress(), 40));
                    String phone = "";
                    String fax = "";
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
                    addPrintCell(i + 2, new CellMetadata(52, "电话：" + phone + "\t" + fax, 40));
                }
            }
        }
        addPrintCell(7, new CellMetadata(20, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 12));
        if (ticketDetail.getShipper() != null) {
            addPrintCell(7, new CellMetadata(55, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 8));
            // The name goes on row 8, the phone on row 9 and the address on row 11; no cell in
            // this layout uses row 10.
            addPrintCell(8, new CellMetadata(33, ticketDetail.getShipper().getName(), 10));
            addPrintCell(9, new CellMetadata(33, ticketDetail.getShipper().getPhone(), 10));
            addPrintCell(11, new CellMetadata(33, ticketDetail.getShipper().getAddress(), 10));
        }
        if (ticketDetail.getConsignee() != null) {
            addPrintCell(7, new CellMetadata(82, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 8));
            addPrintCell(8, new CellMetadata(80, ticketDetail.getConsignee().getName(), 12));
            addPrintCell(9, new CellMetadata(80, ticketDetail.getConsignee().getPhone(), 12));
            addPrintCell(11, new CellMetadata(80, UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()), 12));
        }
        addPrintCell(7, new CellMetadata(100, ticketDetail.getTicketCode() + "" , 8));
        if (ticketDetail.getCargoList() != null) {
            // Cargo lines go on rows 13, 15 and 16, and row 14 gets no cell. The first cargo
            // shares row 13 with the price cells, which start at column 54.
            for (int i = 0; i < 3; i++) {
                if (ticketDetail.getCargoList().size() > i) {
                    int row = 0;
                    if (i==0) {
                        row = 13;
                    }else if(i ==1){
                        row = 15;
                    } else if(i == 2){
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
            // Freight is always the full getFreight here, with no preference lookup. The cargo
            // payment, cargo value, insurance and total follow at columns 82, 90, 98 and 110.
            addPrintCell(13, new CellMetadata(54, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFreight()), 10));
            addPrintCell(13, new CellMetadata(66, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getAdvance()), 10));
            addPrintCell(13, new CellMetadata(82, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getPaymentForCargo()), 8));
            addPrintCell(13, new CellMetadata(90, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getCargoValue()), 8));
            Long insuranceFeeTemp = ticketDetail.getTicketPrice().getInsuranceFee() == null ? 0 : ticketDetail.getTicketPrice().getInsuranceFee();
            addPrintCell(13, new CellMetadata(98, UnitTransformUtil.cent2unitPrint(insuranceFeeTemp), 8));
            // The total is kept because both the total cell and the row 18 numerals need it.
            Long freightTemp =  getTotalExpense(ticketDetail.getTicketPrice());
            addPrintCell(13, new CellMetadata(110, UnitTransformUtil.cent2unitPrint(freightTemp), 8));

            //大写
            if(ticketDetail.getTicketPrice().getPaymentForCargo() != null){
                // Cargo payment divided by 10 and split into six digits on row 17, with the last
                // digit at column 52 only when it is non-zero. For example, 120000 gives 12000, so
                // bai is 1, shi is 2, and the other digits print "--" or are omitted.
                Long tempCargo = ticketDetail.getTicketPrice().getPaymentForCargo() / 10;

                if(tempCargo != null){
                    int qian = (int)(tempCargo / 100000 % 10);
                    int bai = (int)(tempCargo / 10000 % 10);
                    int shi = (int)(tempCargo / 1000 % 10);
                    int yuan = (int)(tempCargo / 100 % 10);
                    int jiao = (int)(tempCargo / 10 % 10);
                    int fen = (int)(tempCargo % 10);

                    addPrintCell(17, new CellMetadata(18, qian == 0 ? "--":chineseDigits[qian], 6));
                    addPrintCell(17, new CellMetadata(26, bai == 0 ? "--":chineseDigits[bai], 6));
                    addPrintCell(17, new CellMetadata(34, shi == 0 ? "--":chineseDigits[shi], 6));
                    addPrintCell(17, new CellMetadata(40, yuan == 0 ? "--":chineseDigits[yuan], 6));
                    addPrintCell(17, new CellMetadata(46, jiao == 0 ? "--":chineseDigits[jiao], 6));
                    if(fen != 0){
                        addPrintCell(17, new CellMetadata(52, fen == 0 ? "--":chineseDigits[fen], 6));
                    }
                }
            }

            // Same split for the total on row 18. For example, 987650 gives 98765: qian prints
            // "--", and bai to fen print 9, 8, 7, 6 and 5.
            Long tempFreight = freightTemp / 10;

            if(tempFreight != null){
                int qian = (int)(tempFreight / 100000 % 10);
                int bai = (int)(tempFreight / 10000 % 10);
                int shi = (int)(tempFreight / 1000 % 10);
                int yuan = (int)(tempFreight / 100 % 10);
                int jiao = (int)(tempFreight / 10 % 10);
                int fen = (int)(tempFreight % 10);

                addPrintCell(18 , new CellMetadata(18 , qian == 0 ? "--":chineseDigits[qian] , 6));
                addPrintCell(18 , new CellMetadata(26 , bai == 0 ? "--":chineseDigits[bai] , 6));
                addPrintCell(18 , new CellMetadata(34 , shi == 0 ? "--":chineseDigits[shi] , 6));
                addPrintCell(18 , new CellMetadata(40 , yuan == 0 ? "--":chineseDigits[yuan] , 6));
                addPrintCell(18 , new CellMetadata(46 , jiao == 0 ? "--":chineseDigits[jiao] , 6));
                if(fen != 0){
                    addPrintCell(18 , new CellMetadata(52 , fen == 0 ? "--":chineseDigits[fen] , 6));
                }
            }
        }
        PaymentType paymentType = ticketDetail.getTicketPrice() == null ? null : ticketDetail.getTicketPrice().getPaymentType();
        // Each payment type has its own column on row 17, after the cargo numerals that end at
        // column 57. TwicePay and any type not listed place nothing here; TwicePay is described in
        // the row 20 remark instead.
        if (paymentType != null) switch (paymentType) {
            case OrderPay:
                addPrintCell(17 , new CellMetadata(73 , "现付" , 10));
                break;
            case PickUpPay:
                addPrintCell(17 , new CellMetadata(84 , "提付" , 10));
                break;
            case ReturnTicketPay:
                addPrintCell(17 , new CellMetadata(92 , "回单付" , 10));
                break;
            case GoodsMoneyPay:
                addPrintCell(17 , new CellMetadata(102 , "货款扣" , 10));
                break;
            case MonthlyPay:
                addPrintCell(17 , new CellMetadata(110 , "月结付" , 10));
                break;
        }

        // The expense state at column 72 and the notify notice at column 106 share row 18 with the
        // total numerals.
        addPrintCell(18 , new CellMetadata(72 , getExpenceState(ticketDetail) , 10));
        if (ticketDetail.getIsNotifyDeliver())
            addPrintCell(18 , new CellMetadata(106 , "等通知发货" , 6));
        if (ticketDetail.getIsSignReceipt() != null) {
            if (ticketDetail.getIsSignReceipt()){
            }else{
            }
        }

        StringBuffer sb = new StringBuffer();

        // Pickup and delivery charge notes are added only when positive, with null as 0, each
        // prefixed by "/".
        if(ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getReceiveCargoCharge()) > 0){
            sb.append("/接货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge()) + ")");
        }
        if(ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) > 0){
            sb.append("/送货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) + ")");
        }
        // The remark is always followed by "/", then the from/to freight split for TwicePay, then
        // the charge notes. paymentType can equal TwicePay only when getTicketPrice() returned
        // non-null, so the price is set whenever that branch runs.
        addPrintCell(20, new CellMetadata(18, (ticketDetail.getRemark() == null ? "" : ticketDetail.getRemark())  + "/"
                + (PaymentType.TwicePay.equals(paymentType)?
                "两笔付："
                + "现付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFromFreight())+")"
                + "/"
                + "提付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getToFreight())+")":"")
                + sb.toString(), 50));
        // getHandleUser() must be non-null; only a null name becomes empty.
        addPrintCell(20, new CellMetadata(66, ticketDetail.getHandleUser().getName()==null?"":ticketDetail.getHandleUser().getName(), 15));
		return this;
	}
}

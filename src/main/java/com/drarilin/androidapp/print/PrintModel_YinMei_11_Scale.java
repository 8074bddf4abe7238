/*
 * Lays out one consignment ticket as print cells, each placed at a row index and a start column
 * with a width, sometimes with font command arrays attached. The constructor keeps the company and
 * ticket data and hands the fixed printer header bytes to the superclass. build() then fills the
 * rows top to bottom: an optional company header, date and parties, up to three cargo lines, and
 * money columns. It also prints two amounts spelled out in Chinese capital digits, then payment
 * type, flags, remark and handler, and returns this. The protected getters read the ticket price
 * and can be overridden.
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

public class PrintModel_YinMei_11_Scale extends AbstractMatrixPrintModel {
	/** 打印头 **/
	private static final byte[] printerheader = new byte[] {
		27,64,
		27,116,1, 
		27,50,
		27,120,49,
		28,120,48,
		27,67,33,13,
		13 
	};

	// 选择字体大小 2倍
	private static final int[] cmd_scale_font_2 = new int[] {27,87,1};
	private static final int[] cmd_nomal_font = new int[] {27,87,0};
	/**
	 * Set only through the constructor; when false, build skips rows 0 to 5 (company name, title
	 * and site addresses) entirely.
	 */
	private boolean isPrintHead = false;

	/** 中文大写数字 **/
	String str[] = new String[] {
		"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖",};
	
	/**
	 * Read by build and by every protected getter, so it must be non-null before build runs.
	 */
	protected TicketDetail ticketDetail;
	/**
	 * Used only when isPrintHead is true, for the company name and the site list.
	 */
	private LogisticsCompanyDetail lcd;

	public PrintModel_YinMei_11_Scale(LogisticsCompanyDetail lcd, TicketDetail ticketDetail,boolean isPrintHead) {
		super(printerheader, 22, 0);
		this.ticketDetail = ticketDetail;
		this.lcd = lcd;
		this.isPrintHead=isPrintHead;
	}

	@Override
	public AbstractMatrixPrintModel build() {
		// Company name is converted by bj2qj and printed at column 15 with the double-size and
		// normal-size commands passed with the cell.
		if(isPrintHead){
			addPrintCell(0, new CellMetadata(15, StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 30, cmd_scale_font_2, cmd_nomal_font));
			addPrintCell(0, new CellMetadata(18, "受理托运凭证单", 11));
		}
		if(isPrintHead){
			// 打印本部或分部的地址
			for(int i=0;i<5;i++){
				// Prints at most five sites, one per row 1 to 5; a null or shorter site list just
				// leaves the remaining rows empty.
				if (lcd.getSiteList() != null&&lcd.getSiteList().size()>i) {
	                Site site = lcd.getSiteList().get(i);
	                // All spaces are stripped from the address so it packs into the 40-wide cell.
	                addPrintCell(i+1, new CellMetadata(0, site.getName() + ":" + site.getAddress().replaceAll(" ",""),40));
	                String phone = null;
	                if(site.getPhone()==null){
	                	phone = "";
	                }else{
	                	phone = site.getPhone();
	                }
	                String fax = null;
	                if(site.getFax()== null){
	                	fax = "";
	                }else{
	                	fax = site.getFax();
	                }
	                // Null phone or fax becomes an empty string so the concatenation never prints
	                // the text "null".
	                addPrintCell(i+1, new CellMetadata(59, "电话："+ phone +"\t" + fax, 40));
				}
			}
		}
		

		// 打印开单时间
		addPrintCell(7, new CellMetadata(0, "", 0, null, new int[] {27, 65, 15}));
		addPrintCell(8, new CellMetadata(11, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 16,cmd_scale_font_2,new int[] {27,65,17,27,87,0}));
		if(ticketDetail.getShipper()!=null){
			addPrintCell(8, new CellMetadata(46, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 14));
			addPrintCell(9, new CellMetadata(26, ticketDetail.getShipper().getName(), 0));
			addPrintCell(10, new CellMetadata(26, ticketDetail.getShipper().getPhone(), 0,cmd_scale_font_2,cmd_nomal_font));
			addPrintCell(11, new CellMetadata(26, ticketDetail.getShipper().getAddress(), 0));
		}
		if(ticketDetail.getConsignee()!=null){
			addPrintCell(8, new CellMetadata(71, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 14));
			addPrintCell(9, new CellMetadata(71, ticketDetail.getConsignee().getName(), 32));
			addPrintCell(10, new CellMetadata(71, ticketDetail.getConsignee().getPhone(), 32,cmd_scale_font_2,cmd_nomal_font));
			addPrintCell(11, new CellMetadata(71, UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()), 30));
		}
		// Prefers the original ticket code and falls back to the ticket's own code when the
		// original is empty.
		String  ticketCode = ticketDetail.getOriginalTicketCode();
		if (StringUtils.isEmpty(ticketCode)) {
			ticketCode = ticketDetail.getTicketCode();
		}
		addPrintCell(8, new CellMetadata(92, ticketCode, 8));
		// 回到正常状态
		addPrintCell(12, new CellMetadata(0, "", 0, null, new int[] {27,65,16}));
		if(ticketDetail.getCargoList()!=null){
			// Cargo goes on rows 13 to 15, so any cargo beyond the third item is not printed.
			final int cargosize = Math.min(3, ticketDetail.getCargoList().size());//货物最多3行
			for (int i = 0; i < cargosize; i++) {
				Cargo cargo = ticketDetail.getCargoList().get(i);
				addPrintCell(13 + i, new CellMetadata(0, toCDB(cargo.getName()), 10));
				long count = cargo.getCount();
				// Counts of four or more digits print at normal size, so they fit the 8-wide cell.
				// For example, 250 prints double size and 1200 prints normal.
				if (String.valueOf(count).length() > 3) {//如果货物数量大于3位数，则长显
					addPrintCell(13 + i, new CellMetadata(11, String.valueOf(count), 8));
				} else {
					addPrintCell(13 + i, new CellMetadata(11, String.valueOf(count), 8, cmd_scale_font_2,cmd_nomal_font));
				}
				addPrintCell(13 + i, new CellMetadata(18, cargo.getPackageType(),  8));
				// Weight is printed at column 26, sharing a row with the cargo name, count and
				// package type.
				addPrintCell(13 + i, new CellMetadata(26, String.valueOf(cargo.getWeight()), 10));
				addPrintCell(13 + i, new CellMetadata(36, String.valueOf(cargo.getCuabge()), 10));
			}
		}
		int startIndex = 13;
		final TicketPrice ticketPrice = ticketDetail.getTicketPrice();
		// All money columns on row 13 and the spelled-out rows 16 and 17 depend on the ticket
		// price being present.
		if(ticketDetail.getTicketPrice()!=null){
			Long total = getTotalExpense(ticketPrice);
            Long insuranceFeeTemp = getInsuranceFee();
            Long MyFreight = 0L;
            // The flag defaults to true. When it is false, column 46 shows MyFreight, treating
            // null as 0; otherwise it shows the total expense.
            if(!SharedPreManage.getBoolean("isAllTicket", true)){
            	if(ticketDetail.getTicketPrice().getMyFreight()==null){
                	MyFreight = 0L;
    			}else{
    				MyFreight = ticketDetail.getTicketPrice().getMyFreight();
    			}
    			String myFreightStr = UnitTransformUtil.cent2unitPrint(MyFreight);
    			addPrintCell(startIndex, new CellMetadata(46, myFreightStr, 10,cmd_scale_font_2,cmd_nomal_font));
            }else{
            	String totalStr = UnitTransformUtil.cent2unitPrint(total);
    			addPrintCell(startIndex, new CellMetadata(46, totalStr, 10,cmd_scale_font_2,cmd_nomal_font));
            }
			Long advance = 0L;
			if(ticketDetail.getTicketPrice().getAdvance()==null){
				advance = 0L;
			}else{
				advance = ticketDetail.getTicketPrice().getAdvance();
			}
			String advanceStr = UnitTransformUtil.cent2unitPrint(advance);
			// An amount string longer than four characters is printed at normal size; shorter ones
			// are printed double size.
			if (advanceStr.length() > 4) {//如果所付金额大于4，则长显
				addPrintCell(startIndex, new CellMetadata(60, advanceStr, 10));
			} else {
				addPrintCell(startIndex, new CellMetadata(60, advanceStr, 10, cmd_scale_font_2,cmd_nomal_font));
			}
			Long forCargo =0L;
			if(ticketDetail.getTicketPrice().getPaymentForCargo()==null){
				forCargo = 0L;
			}else{
				forCargo = ticketDetail.getTicketPrice().getPaymentForCargo();
			}
			String forCargoStr = UnitTransformUtil.cent2unitPrint(forCargo);
			if (forCargoStr.length() > 4) {//如果所付金额大于4，则长显
				addPrintCell(startIndex, new CellMetadata(70, forCargoStr, 8));
			} else {
				addPrintCell(startIndex, new CellMetadata(70, forCargoStr, 8, cmd_scale_font_2,cmd_nomal_font));
			}
			addPrintCell(startIndex, new CellMetadata(80, UnitTransformUtil.cent2unitPrint(getCargoValue()), 8));
			addPrintCell(startIndex, new CellMetadata(90, UnitTransformUtil.cent2unitPrint(insuranceFeeTemp), 8));
			
			String totalStr = UnitTransformUtil.cent2unitPrint(total);
			if (totalStr.length() > 3) {//如果总金额>3，则长显
				addPrintCell(startIndex, new CellMetadata(97, totalStr, 8));
			} else {
				addPrintCell(startIndex, new CellMetadata(97, totalStr, 8, cmd_scale_font_2,cmd_nomal_font));
			}
			startIndex = 16;

			// Dividing by 10 drops the lowest digit of total, and the six cells read the six
			// lowest digits of the quotient. For example, total 123450 gives 12345, which prints
			// as --, 壹, 贰, 叁, 肆, 伍. Digits above the sixth are not printed.
			Long freight = total/10;
			if (freight != null) {
				int highhundredsDigit = (int)((freight/100000)%10);
				int hundredsDigit = (int)((freight/10000)%10);
				int thousandsDigit = (int)((freight/1000)%10);
				int hundredDigit = (int)((freight/100)%10);
				int tenDigit = (int)((freight/10)%10);
				int digit  = (int)(freight % 10);
				
				addPrintCell(startIndex, new CellMetadata(14, highhundredsDigit == 0 ? "--" : str[highhundredsDigit], 6));
				addPrintCell(startIndex, new CellMetadata(20, hundredsDigit == 0 ? "--" : str[hundredsDigit], 6));
				addPrintCell(startIndex, new CellMetadata(26, thousandsDigit == 0 ? "--" : str[thousandsDigit], 6));
				addPrintCell(startIndex, new CellMetadata(32, hundredDigit == 0 ? "--" : str[hundredDigit], 6));
				addPrintCell(startIndex, new CellMetadata(38, tenDigit == 0 ? "--" : str[tenDigit], 6));
				// A zero last digit leaves column 46 blank instead of printing "--".
				if(digit!=0){
				addPrintCell(startIndex, new CellMetadata(46, digit == 0 ? "--" : str[digit], 6));
				}
			}
			startIndex = 17;
			Long paymentForCargo ;
			if(ticketDetail.getTicketPrice().getPaymentForCargo()!=null){
				// Spells out payment for cargo on row 17 the same way as the total on row 16, and
				// only when that payment is non-null.
				paymentForCargo = ticketDetail.getTicketPrice().getPaymentForCargo()/10;
			if (paymentForCargo != null) {
				int highhundredsDigit = (int)((paymentForCargo/100000)%10);
				int hundredsDigit = (int)((paymentForCargo/10000)%10);
				int thousandsDigit = (int)((paymentForCargo/1000)%10);
				int hundredDigit = (int)((paymentForCargo/100)%10);
				int tenDigit = (int)((paymentForCargo/10)%10);
				int digit  = (int)(paymentForCargo % 10);
				
				addPrintCell(startIndex, new CellMetadata(14, highhundredsDigit == 0 ? "--" : str[highhundredsDigit], 6));
				addPrintCell(startIndex, new CellMetadata(20, hundredsDigit == 0 ? "--" : str[hundredsDigit], 6));
				addPrintCell(startIndex, new CellMetadata(26, thousandsDigit == 0 ? "--" : str[thousandsDigit], 6));
				addPrintCell(startIndex, new CellMetadata(32, hundredDigit == 0 ? "--" : str[hundredDigit], 6));
				addPrintCell(startIndex, new CellMetadata(38, tenDigit == 0 ? "--" : str[tenDigit], 6));
				if(digit!=0){
				addPrintCell(startIndex, new CellMetadata(46, digit == 0 ? "--" : str[digit], 6));
				}
			}
			}
		}
        //付款方式
		startIndex = 17;
		String twicePay = "";
		// getPaymentType is called only when a ticket price exists, since it dereferences the
		// price directly.
		final PaymentType pt = ticketPrice == null ? null : getPaymentType();
		if (pt != null) switch (pt) {
			case OrderPay:
				addPrintCell(startIndex, new CellMetadata(61, "现付", 10));
				break;
			case PickUpPay:
				addPrintCell(startIndex, new CellMetadata(71, "提付", 10));
				break;
			case ReturnTicketPay:
				addPrintCell(startIndex, new CellMetadata(81, "回单付", 10));
				break;
			case GoodsMoneyPay:
				addPrintCell(startIndex, new CellMetadata(90, "货款扣", 10));
				break;
			case MonthlyPay:
				addPrintCell(startIndex, new CellMetadata(99, "月结付", 10));
				break;
			// TwicePay prints no mark here; its text is appended to the remark on row 20 instead.
			case TwicePay:
				twicePay = getTwicePay(ticketPrice);
				break;
			default:
				break;
		}
		startIndex = 19;
		// Row 19 holds the expense state at column 0, then the receipt and notify flags, and later
		// the handler name at column 61.
		addPrintCell(startIndex, new CellMetadata(0, getExpenceState(ticketDetail), 10));
		// 是否签回单
		if (ticketDetail.getIsSignReceipt() != null && ticketDetail.getIsSignReceipt())
			addPrintCell(startIndex, new CellMetadata(15, "签回单", 8));
		// 等通知发货
		if (ticketDetail.getIsNotifyDeliver() != null && ticketDetail.getIsNotifyDeliver())
			addPrintCell(startIndex, new CellMetadata(30, "等通知发货", 16));
		StringBuffer sb = new StringBuffer();
		// The final handle-user cell reads the handle user with no null check, so it must be
		// present by the time build is called.
		if (ticketPrice != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getReceiveCargoCharge()) > 0)
			sb.append("/接货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge()) + ")");
		if (ticketPrice != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) > 0)
			sb.append("/送货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) + ")");
		if (!StringUtils.isEmpty(twicePay))
			sb.append("/" + twicePay);
		// A null remark becomes an empty string, so row 20 can hold only the appended charge text.
		addPrintCell(20, new CellMetadata(2, (ticketDetail.getRemark() == null ? "" : ticketDetail.getRemark()) + sb.toString(), 45));
		// 打印开单人
		addPrintCell(startIndex, new CellMetadata(61, ticketDetail.getHandleUser() .getName() == null ? "" : ticketDetail.getHandleUser().getName(), 16));
		return this;
	}
	
	// 货物价值
	protected Long getCargoValue() {
		// Returns the raw value, which may be null; build passes it straight to cent2unitPrint.
		return this.ticketDetail.getTicketPrice().getCargoValue();
	}
	// 保险费用
	protected Long getInsuranceFee() {
		// A null insurance fee becomes 0 so the formatted column 90 always has a number.
		return this.ticketDetail.getTicketPrice( )
				.getInsuranceFee() == null ? 0L : this.ticketDetail.getTicketPrice().getInsuranceFee();
	}

	// 货款
	protected Long getPaymentFroCargo() {
		// Returns the raw payment for cargo without a null default, unlike getInsuranceFee.
		return this.ticketDetail.getTicketPrice().getPaymentForCargo();
	}

	// 付款类型
	protected PaymentType getPaymentType() {
		// Requires a non-null ticket price; the result may be null, in which case build prints no
		// payment mark.
		return this.ticketDetail.getTicketPrice().getPaymentType();
	}
}

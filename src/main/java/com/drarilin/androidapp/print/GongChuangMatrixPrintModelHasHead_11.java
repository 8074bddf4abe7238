/*
 * Lays out one waybill under a company header on a 30-row matrix page for the
 * AbstractMatrixPrintModel superclass. The company detail and the ticket are stored at
 * construction and read only in build(). build() first prints the company name in enlarged form, a
 * title, and up to five sites with phone and fax on rows 2 to 6. It then adds the ticket's date,
 * cities, parties, ticket code, up to three cargo lines, fees, two amounts in Chinese capital
 * numerals, payment type, flags, remark and handler. All price lookups are made inline from the
 * ticket's price object.
 */
package com.drarilin.androidapp.print;

import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.utils.StringUtils;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;

public class GongChuangMatrixPrintModelHasHead_11 extends AbstractMatrixPrintModel {

	/**
	 * Chinese capital numerals indexed by a digit value from 0 to 9; only nonzero digits are
	 * looked up, because a zero place prints "--".
	 */
	String[] digits = new String[]{
			"零",
			"壹",
			"贰",
			"叁",
			"肆",
			"伍",
			"陆",
			"柒",
			"捌",
			"玖"
			};
	/**
	 * Fixed byte sequence passed unchanged to the superclass constructor and shared by every
	 * instance.
	 */
	private static final byte[] printerheader = new byte[] {
		(byte)0x1B, (byte)0x40, 
		(byte)0x1B, (byte)0x74, (byte)0x01,
		(byte)0x1B, (byte)0x32, 
		(byte)0x1B, (byte)0x78, (byte)0x31, 
		(byte)0x1C, (byte)0x78, (byte)0x30, 
		(byte)0x1B, (byte)0x43, (byte)0x21,
		(byte)0x0D,(byte)0x0D };

	/**
	 * Row count passed to the superclass; build() writes rows 0 to 29.
	 */
	private static final int pageCount=30;
	private TicketDetail ticketDetail;
	/**
	 * Supplies the header name and site list; getLogisticCompany() must be non-null when build()
	 * runs.
	 */
	private LogisticsCompanyDetail lcd;
	public GongChuangMatrixPrintModelHasHead_11(LogisticsCompanyDetail lcd,TicketDetail ticketDetail) {
		super(printerheader, pageCount,0);
		this.ticketDetail = ticketDetail;
		this.lcd = lcd;
	}
	@Override
	public AbstractMatrixPrintModel build() {
		// The name goes through StringUtils.bj2qj before printing. This cell also carries the
		// inherited cmd_scalfont3times and cmd_normalfontsize values as two extra arguments, the
		// only cell in build() that does.
		addPrintCell(0, new CellMetadata(14, StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 30,cmd_scalfont3times,cmd_normalfontsize));
		addPrintCell(0, new CellMetadata(10, "受理托运凭证单", 11));
		// When present, the original ticket code is added here on row 1 and again further down on
		// row 2.
		if(!StringUtils.isEmpty(ticketDetail.getOriginalTicketCode())){
			addPrintCell(1,new CellMetadata(90, "原单号:"+ticketDetail.getOriginalTicketCode(), 20));
		}
		// Up to five sites fill rows 2 to 6, one per row, and a null site list prints none. Each
		// address must be non-null because replaceAll strips its spaces. A null phone or fax
		// becomes empty, and the two are joined by a tab.
		for(int i = 0;i<5;i++){
			if(lcd.getSiteList()!=null && lcd.getSiteList().size()>i){
				Site site = lcd.getSiteList().get(i);
				addPrintCell(2+i,new CellMetadata(4, site.getName()+":"+site.getAddress().replaceAll(" ", ""), 40));
				String phone = site.getPhone()==null?"":site.getPhone();
				String fax = site.getFax()==null?"":site.getFax();
				addPrintCell(2+i, new CellMetadata(52, "电话："+phone+"\t"+fax, 40));
			}
		}
		if(!StringUtils.isEmpty(ticketDetail.getOriginalTicketCode())){
			addPrintCell(2, new CellMetadata(94, "原单号:"+ticketDetail.getOriginalTicketCode(), 25));
		}
		addPrintCell(9, new CellMetadata(18, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 16));
		// A null shipper or consignee skips its whole block; the city comes from
		// CityDbManager.getLast applied to the location code.
		if(ticketDetail.getShipper()!=null){
			addPrintCell(9, new CellMetadata(54, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 14));
			addPrintCell(10, new CellMetadata(34, ticketDetail.getShipper().getName(), 18));
			addPrintCell(12, new CellMetadata(34, ticketDetail.getShipper().getPhone(), 18));
			addPrintCell(14, new CellMetadata(34, ticketDetail.getShipper().getAddress(), 18));
		}
		if(ticketDetail.getConsignee()!=null){
			addPrintCell(9, new CellMetadata(81, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 14));
			addPrintCell(10, new CellMetadata(81, ticketDetail.getConsignee().getName(), 32));
			addPrintCell(12, new CellMetadata(81, ticketDetail.getConsignee().getPhone(), 32));
			addPrintCell(14, new CellMetadata(78, ticketDetail.getConsignee().getAddress(), 30));
		}
		addPrintCell(9, new CellMetadata(100, ""+ticketDetail.getTicketCode(), 16));
		// Everything through the payment-type switch lies inside this check, so a ticket without a
		// cargo list gets no fees, amount rows or payment type.
		if(ticketDetail.getCargoList()!=null){
			// At most three cargo lines print, on rows (i+5)*2+7, which gives 17, 19 and 21. Row
			// 17 is shared with the fee cells, which start at 54.
			for(int i = 0;i<3;i++){
				if(ticketDetail.getCargoList().size()>i){
					Cargo cargo = ticketDetail.getCargoList().get(i);
					addPrintCell((i+5)*2+7, new CellMetadata(4, cargo.getName(), 12));
					addPrintCell((i+5)*2+7, new CellMetadata(18, ""+cargo.getCount(), 6));
					addPrintCell((i+5)*2+7, new CellMetadata(25,cargo.getPackageType(), 6));
					addPrintCell((i+5)*2+7, new CellMetadata(33, ""+cargo.getWeight(), 8));
					addPrintCell((i+5)*2+7, new CellMetadata(44, ""+cargo.getCuabge(), 8));
				}
			}
			// Adds one empty cell to row 23, which gets no other content.
			addPrintCell(23, new CellMetadata(1, "",1));
			
			// 非全部运单时只打印本方运费
			if (!SharedPreManage.getBoolean("isAllTicket", true)) {
				Long costFromCustMy = ticketDetail.getTicketPrice().getMyFreight() == null ?0:ticketDetail.getTicketPrice().getMyFreight();
				addPrintCell(17, new CellMetadata(54, ""+UnitTransformUtil.cent2unitPrint(costFromCustMy), 10));
			} else {
				addPrintCell(17, new CellMetadata(54, ""+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFreight()), 12));
			}
			
			addPrintCell(17, new CellMetadata(68, ""+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getAdvance()), 12));
			addPrintCell(17, new CellMetadata(82, ""+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getPaymentForCargo()), 10));
			addPrintCell(17, new CellMetadata(90, ""+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getCargoValue()), 10));
			// A null insurance fee is replaced by 0 before printing.
			Long insuranceFeeTemp = (ticketDetail.getTicketPrice().getInsuranceFee()==null?0:ticketDetail.getTicketPrice().getInsuranceFee());
			addPrintCell(17, new CellMetadata(98, ""+UnitTransformUtil.cent2unitPrint(insuranceFeeTemp), 10));
			// The total must be non-null, because it is unboxed in the division below.
			Long freightTemp = getTotalExpense(ticketDetail.getTicketPrice());
			addPrintCell(17, new CellMetadata(110, ""+UnitTransformUtil.cent2unitPrint(freightTemp), 10));
			
				// 金额大写：按万、千、百、十、元、角逐位打印
				Long freight = freightTemp/10;
				// Six places come from the total divided by ten. For example, 1234560 gives 123456
				// and prints 壹 贰 叁 肆 伍 陆 on row 22. Higher digits fall away through %10, so
				// 12345670 shows 贰 first.
				if(freight!=null){
					int yi = (int) (freight/100000%10);
					int qian  = (int) (freight/10000%10);
					int bai = (int) (freight/1000%10);
					int shi = (int) (freight/100%10);
					int yuan = (int) (freight/10%10);
					int jiao = (int) (freight%10);
					CellMetadata printCell = new CellMetadata(18, yi==0?"--":digits[yi], 2);
					addPrintCell(22, printCell);
					printCell = new CellMetadata(25, qian==0?"--":digits[qian], 2);
					addPrintCell(22, printCell);
					printCell = new CellMetadata(32, bai==0?"--":digits[bai], 2);
					addPrintCell(22, printCell);
					printCell = new CellMetadata(38, shi==0?"--":digits[shi], 2);
					addPrintCell(22, printCell);
					printCell = new CellMetadata(45, yuan==0?"--":digits[yuan], 2);
					addPrintCell(22, printCell);
					// A zero 角 digit adds no cell at all, while the other places print "--".
					if(jiao!=0){
						printCell = new CellMetadata(50, jiao==0?"--":digits[jiao], 6);
						addPrintCell(22, printCell);
					}
				}
				// The same layout on row 24 for the payment for cargo, which is skipped when null.
				// For example, 50000 gives 5000 and prints --, --, 伍, --, --.
				if(ticketDetail.getTicketPrice().getPaymentForCargo()!=null){
					Long gods = ticketDetail.getTicketPrice().getPaymentForCargo()/10;
					if(gods != null) {
						int y = (int) (gods/100000%10);
						int q  = (int) (gods/10000%10);
						int b = (int) (gods/1000%10);
						int s = (int) (gods/100%10);
						int yu = (int) (gods/10%10);
						int j = (int) (gods%10);
						CellMetadata p = new CellMetadata(18, y==0?"--":digits[y], 2);
						addPrintCell(24, p);
						p = new CellMetadata(25, q==0?"--":digits[q], 2);
						addPrintCell(24, p);
						p = new CellMetadata(32, b==0?"--":digits[b], 2);
						addPrintCell(24, p);
						p = new CellMetadata(38, s==0?"--":digits[s], 2);
						addPrintCell(24, p);
						p = new CellMetadata(45, yu==0?"--":digits[yu], 2);
						addPrintCell(24, p);
						if(j!=0){
							p = new CellMetadata(50, j==0?"--":digits[j], 2);
							addPrintCell(24, p);
						}
					}
				}
				
				// paymentType must be non-null for the switch; TwicePay and other unlisted types
				// add nothing to row 24.
				PaymentType paymentType = ticketDetail.getTicketPrice().getPaymentType();
				switch(paymentType)
				{
				case OrderPay:
					addPrintCell(24, new CellMetadata(66, "现付", 6));
					break;
				case PickUpPay:
					addPrintCell(24, new CellMetadata(79, "提付", 6));
					break;
				case ReturnTicketPay:
					addPrintCell(24, new CellMetadata(88, "回单付", 6));
					break;
				case GoodsMoneyPay:
					addPrintCell(24, new CellMetadata(98, "货款付", 6));
					break;
				case MonthlyPay:
					addPrintCell(24, new CellMetadata(110, "月结付",6));
					break;
				}
			}
			// From here on, rows 27 and 29 are filled whether or not a cargo list exists.
			addPrintCell(27, new CellMetadata(5, getExpenceState(ticketDetail), 10));
			if(ticketDetail.getIsSignReceipt()!=null && ticketDetail.getIsSignReceipt()){
				addPrintCell(27, new CellMetadata(24, "签回单", 8));
			}
			if(ticketDetail.getIsNotifyDeliver()!=null && ticketDetail.getIsNotifyDeliver()){
				addPrintCell(27, new CellMetadata(35, "等通知发货", 16));
			}
			// Read again because the earlier paymentType variable belongs to the cargo-list block
			// and is out of scope here.
			PaymentType paymentType = ticketDetail.getTicketPrice().getPaymentType();
			StringBuffer sb = new StringBuffer();
			
			// Null charges count as zero, and only positive ones are appended, each with a leading
			// "/".
			if(LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getReceiveCargoCharge())>0){
				sb.append("/接货费("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge())+")");
			}
			if(LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getDeliveryCargoCharge())>0){
				sb.append("/送货费("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge())+")");
			}
			
			// The text is the remark (or empty) and "/", then the TwicePay split into two
			// freights, then the charge text.
			addPrintCell(29, new CellMetadata(10, (ticketDetail.getRemark()==null?"":ticketDetail.getRemark())+"/"+(PaymentType.TwicePay.equals(paymentType)?"两笔付：现付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFromFreight())+")/提付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getToFreight())+")":"")+sb.toString(), 50));
			// getHandleUser() must be non-null; only its name is null-guarded.
			addPrintCell(27, new CellMetadata(67, ticketDetail.getHandleUser().getName()==null?"":ticketDetail.getHandleUser().getName(), 16));
		return this;
	}

}

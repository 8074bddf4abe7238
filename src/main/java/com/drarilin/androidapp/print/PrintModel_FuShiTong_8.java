/*
 * Lays out a freight consignment slip for a matrix printer as indexed cells, built from a
 * logistics company record and a ticket. The constructor stores the company, ticket and head flag
 * and passes a fixed command header to the base class. build() then adds cells in a fixed order:
 * an optional company heading with up to four site lines, the billing date, shipper, consignee and
 * ticket code, up to three cargo rows, prices with two amounts spelled out in Chinese capital
 * digits, payment and status flags, and a remark and operator line. It reads the isAllTicket
 * shared preference and looks up city names in the city database, and it returns this.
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

public class PrintModel_FuShiTong_8 extends AbstractMatrixPrintModel {
	/**
	 * Source of every field except the heading and site lines; build() assumes it is non-null.
	 */
	private TicketDetail ticketDetail=null;
	/**
	 * Supplies the company name and site list, and is only read when isPrintHead is true.
	 */
	private LogisticsCompanyDetail lcd;
	private final static byte[] printerheader = new byte[] { 27, 64, 27, 116, 1,
		27, 51, 18,

		27, 120, 49,
		28, 120, 48, 
		27, 67, 20, 0x0d, 0x0d};
	
	private static final int[] SECOND_SPACE = new int[] { 27, 65, 13 };
	
	private static final int[] cmd_scale_font_2 = { 0x1b, 0x57, 1 };
	private static final int[] cmd_nomal_font  = { 0x1b, 0x57, 0 };
	/**
	 * When false, build() adds no company heading and no site lines, so nothing is added under
	 * indices 0 to 4.
	 */
	boolean isPrintHead=true;
	public PrintModel_FuShiTong_8(LogisticsCompanyDetail lcd,TicketDetail detail,boolean isPrintHead) {
		super(printerheader,18,0);
		this.ticketDetail=detail;
		this.isPrintHead=isPrintHead;
		this.lcd=lcd;
	}

	@Override
	public AbstractMatrixPrintModel build() {
		if(isPrintHead){
			// The company name goes in index 0 between the two command arrays, which are passed
			// only for this cell, and the slip title follows it on the same index.
			addPrintCell(0, new CellMetadata(0x0F, StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 0, cmd_scale_font_2,cmd_nomal_font));
			 addPrintCell(0, new CellMetadata(0x12, "受理托运凭证单\t", 7));
		}

		//网点信息
		if(isPrintHead && lcd.getSiteList()!=null){
			// Only the first four sites print, one per index 1 to 4, so a list of six sites prints
			// sites 0 to 3 and drops the rest.
			int size=lcd.getSiteList().size();
			if(size>4)
				size=4;
			for(int i=0;i<size;i++){
				Site site=lcd.getSiteList().get(i);
				// A site with a null address prints only its name.
				String address=site.getAddress()==null?"":site.getAddress();
				// All spaces are stripped from the address so it fits the 40-wide cell after the
				// site name.
				addPrintCell(i+1, new CellMetadata(0x00, site.getName()+":"+address.replaceAll(" ", ""), 40));		
				// Missing phone or fax prints as empty text instead of "null".
				String phone=site.getPhone()==null?"":site.getPhone();
				String fax=site.getFax()==null?"":site.getFax();
				addPrintCell(i+1, new CellMetadata(0x3B, "电话："+phone+"   "+fax+"\t", 40));

			}
		}
		//开单时间
		 addPrintCell(7, new CellMetadata(0x0B, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 12, null,SECOND_SPACE));

		//发货人、收货人
		 if(ticketDetail.getShipper()!=null){
			 // Shipper and consignee share indices 7 to 10 and are told apart by the first
			 // CellMetadata argument (26 or 46 versus 71); each block is skipped entirely when its
			 // party is null.
			 addPrintCell(7, new CellMetadata(46, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 8));
			 addPrintCell(8, new CellMetadata(26, ticketDetail.getShipper().getName(), 10));
			 addPrintCell(9, new CellMetadata(26, ticketDetail.getShipper().getPhone(), 10));
			 addPrintCell(10, new CellMetadata(26, ticketDetail.getShipper().getAddress(), 10));
		 }
		 if(ticketDetail.getConsignee()!=null){
			 addPrintCell(7, new CellMetadata(71, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 8));
			 addPrintCell(8, new CellMetadata(71, ticketDetail.getConsignee().getName(), 12));
			 addPrintCell(9, new CellMetadata(71, ticketDetail.getConsignee().getPhone(), 12));
			 // Only the consignee address passes through UIUtil.formatAddress; the shipper address
			 // prints as stored.
			 addPrintCell(10, new CellMetadata(71, UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()), 12));
		 }
		 // Prefers the original ticket code and falls back to the ticket's own code when that is
		 // empty.
		 String ticketCode=ticketDetail.getOriginalTicketCode();
			if(StringUtils.isEmpty(ticketCode)){
				ticketCode=ticketDetail.getTicketCode();
			}
		 addPrintCell(7, new CellMetadata(92, ticketCode, 8));
		 //货物
		 if(ticketDetail.getCargoList()!=null){
			 // At most three cargo lines print, on indices 12 to 14; they use the low first
			 // arguments (0 to 36), while the price cells also on index 12 start at 46.
			 int size=ticketDetail.getCargoList().size();
			 if(size>3)
				 size=3;
			 int cargoIndex=12;
			 for(int i=0;i<size;i++){
				 Cargo cargo=ticketDetail.getCargoList().get(i);
				 
				 addPrintCell(cargoIndex, new CellMetadata(0, cargo.getName(), 10));
				 addPrintCell(cargoIndex, new CellMetadata(11, String.valueOf(cargo.getCount()), 8));
				 addPrintCell(cargoIndex, new CellMetadata(18, cargo.getPackageType(), 8));
				 addPrintCell(cargoIndex, new CellMetadata(26, String.valueOf(cargo.getWeight()), 10));
				 addPrintCell(cargoIndex, new CellMetadata(36, String.valueOf(cargo.getCuabge()), 10));
				 cargoIndex++;
			 }
		 }
		 
		//费用
		 	TicketPrice ticketPrice=ticketDetail.getTicketPrice();
			if(ticketDetail.getTicketPrice()!=null){
				int priceIndex=12;
				//合计
				Long total_expense=getTotalExpense(ticketPrice);
				//保价
				Long insuranceFeeTemp= (ticketDetail.getTicketPrice().getInsuranceFee()==null ? 0L:ticketDetail.getTicketPrice().getInsuranceFee());

				
				// With the preference off, the first price cell shows the ticket's own freight,
				// with null read as 0; with it on or unset, it shows the total expense.
				if(!SharedPreManage.getBoolean("isAllTicket", true)){
					Long myFreight = (ticketDetail.getTicketPrice().getMyFreight()==null ? 0L:ticketDetail.getTicketPrice().getMyFreight());
					addPrintCell(priceIndex, new CellMetadata(46, UnitTransformUtil.cent2unitPrint(myFreight), 10));
				}else{
					addPrintCell(priceIndex, new CellMetadata(46, UnitTransformUtil.cent2unitPrint(total_expense), 10));
				}

				addPrintCell(priceIndex, new CellMetadata(60, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getAdvance()), 10));
				addPrintCell(priceIndex, new CellMetadata(72, UnitTransformUtil.cent2unitPrint(insuranceFeeTemp), 8));
				addPrintCell(priceIndex, new CellMetadata(82, UnitTransformUtil.cent2unitPrint(total_expense), 8));
				addPrintCell(priceIndex, new CellMetadata(91, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getPaymentForCargo()), 8));
				addPrintCell(priceIndex, new CellMetadata(99, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getCargoValue()), 8));
				
				//=====大写
				int priceBigIndex=15;
				// Worked example: a total of 123450 gives freight 12345, so the digits print as
				// "--", 壹, 贰, 叁, 肆, 伍 at positions 14, 20, 26, 32, 38 and 44.
				Long freight = total_expense/10;//大写金额需要
				int width=0;
				if(freight != null){
					int hundredThousand = (int) ((freight / 100000)%10);//十万
					int tenThousand = (int) ((freight / 10000)%10);//万
					int thousand = (int) ((freight / 1000)%10);//千
					int hundred = (int) ((freight / 100)%10);//百
					int ten = (int) ((freight / 10)%10);//十
					int one = (int) (freight % 10);//个
					width=14;
					// A zero digit prints as "--" instead of 零, so chineseDigits is only indexed
					// with 1 to 9.
					addPrintCell(priceBigIndex, new CellMetadata(width, hundredThousand==0 ? "--" : chineseDigits[hundredThousand], 6));//运费
					width+=6;
					addPrintCell(priceBigIndex, new CellMetadata(width, tenThousand==0 ? "--" : chineseDigits[tenThousand], 6));
					width+=6;
					addPrintCell(priceBigIndex, new CellMetadata(width, thousand==0 ? "--" : chineseDigits[thousand], 6));
					width+=6;
					addPrintCell(priceBigIndex, new CellMetadata(width, hundred==0 ? "--" : chineseDigits[hundred], 6));
					width+=6;
					addPrintCell(priceBigIndex, new CellMetadata(width, ten==0 ? "--" : chineseDigits[ten], 6));
					// The units digit is only added when it is non-zero, so 12340 prints five
					// cells and leaves the last position empty.
					if(one!=0){
						width+=6;
						addPrintCell(priceBigIndex, new CellMetadata(width, one==0 ? "--" : chineseDigits[one], 6));
					}
				}
				//====货款
				if(ticketDetail.getTicketPrice().getPaymentForCargo()!=null){
					// Uses the same digit scheme for the cargo payment, starting at 60 with steps
					// of 10 and a final step of 4, so the digits land at 60, 70, 80, 90, 100 and
					// 104 on the same index 15.
					Long paymentForCargo=ticketDetail.getTicketPrice().getPaymentForCargo()/10;
					if(paymentForCargo!=null){
						int hundredThousand = (int) ((paymentForCargo / 100000)%10);//十万
						int tenThousand = (int) ((paymentForCargo / 10000)%10);//万
						int thousand = (int) ((paymentForCargo / 1000)%10);//千
						int hundred = (int) ((paymentForCargo / 100)%10);//百
						int ten = (int) ((paymentForCargo / 10)%10);//十
						int one = (int) (paymentForCargo % 10);//个
						
						width=60;
						addPrintCell(priceBigIndex, new CellMetadata(width, hundredThousand==0 ? "--" : chineseDigits[hundredThousand], 6));
						width+=10;
						addPrintCell(priceBigIndex, new CellMetadata(width, tenThousand==0 ? "--" : chineseDigits[tenThousand], 6));
						width+=10;
						addPrintCell(priceBigIndex, new CellMetadata(width, thousand==0 ? "--" : chineseDigits[thousand], 6));
						width+=10;
						addPrintCell(priceBigIndex, new CellMetadata(width, hundred==0 ? "--" : chineseDigits[hundred], 6));
						width+=10;
						addPrintCell(priceBigIndex, new CellMetadata(width, ten==0 ? "--" : chineseDigits[ten], 6));
						if(one!=0){
							width+=4;
							addPrintCell(priceBigIndex, new CellMetadata(width, one==0 ? "--" : chineseDigits[one], 6));
						}
					}
				}
			}
			
			// Reused as the first CellMetadata argument for the payment cells on index 16.
			int bottomIndex=12;
			// This runs outside the null check on the ticket price, so a ticket without a price
			// or payment type prints no payment cell.
			PaymentType paymentType=ticketPrice==null?null:ticketPrice.getPaymentType();
			if(paymentType!=null)
			switch (paymentType) {
			case OrderPay:
				addPrintCell(16, new CellMetadata(bottomIndex, "现付", 10));
				break;
			case PickUpPay:
				addPrintCell(16, new CellMetadata(bottomIndex, "提付", 10));
				break;
			case ReturnTicketPay:
				addPrintCell(16, new CellMetadata(bottomIndex, "回单付", 10));
				break;
			case GoodsMoneyPay:
				addPrintCell(16, new CellMetadata(bottomIndex, "货款扣", 10));
				break;
			case MonthlyPay:
				addPrintCell(16, new CellMetadata(bottomIndex, "月结付", 10));
				break;
			case TwicePay:
				// The split payment text comes from getTwicePay and gets a cell of width 20
				// instead of 10.
				addPrintCell(16, new CellMetadata(bottomIndex, getTwicePay(ticketPrice), 20));
				break;
			default:
				break;
			}

			bottomIndex=60;
			// Added whether or not the ticket has a price, taking its text from getExpenceState.
			addPrintCell(16, new CellMetadata(bottomIndex, getExpenceState(ticketDetail), 10));
			
			// Only an explicit true prints the notice; null and false add nothing.
			if(ticketDetail.getIsNotifyDeliver() != null && ticketDetail.getIsNotifyDeliver()){
				addPrintCell(16, new CellMetadata(66, "等通知发货", 6));
			}
			
			// A null flag adds no cell, false adds an empty cell, and true prints 签回单.
			if(ticketDetail.getIsSignReceipt() != null){
				String signText="";
				if(ticketDetail.getIsSignReceipt())
					signText="签回单";
				addPrintCell(16, new CellMetadata(100, signText, 6));
			}
			

		//备注,下单人
			 int bottomRemarkIndex=17;
			 
			StringBuffer remarkBuffer=new StringBuffer();
			// Each extra charge is appended only when it is above zero, and zeroIfNull treats a
			// missing charge as 0.
			if(ticketPrice!=null && LongUtil.zeroIfNull(ticketPrice.getReceiveCargoCharge())>0l)
				remarkBuffer.append("/接货费("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge())+")");
			if(ticketPrice!=null && LongUtil.zeroIfNull(ticketPrice.getDeliveryCargoCharge())>0l)
				remarkBuffer.append("/送货费("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge())+")");
			// A null remark prints as empty; the extra charges are appended
			// with a leading slash.
			addPrintCell(bottomRemarkIndex, new CellMetadata(12, (ticketDetail.getRemark()==null?"":ticketDetail.getRemark())+remarkBuffer.toString(), 45));
			// A null operator name prints as empty text.
			addPrintCell(bottomRemarkIndex, new CellMetadata(60, ticketDetail.getHandleUser().getName()==null ? "":ticketDetail.getHandleUser().getName(), 15));
			
			return this;
	}
	
	/**
	 * Capital Chinese digits indexed by digit value 0 to 9, used to spell out the freight and
	 * cargo-payment amounts.
	 */
	String[] chineseDigits = {"零", "壹", "贰", "叁", "肆","伍", "陆", "柒", "捌", "玖"};
}

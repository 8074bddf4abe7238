/*
 * Lays out one waybill (TicketDetail) as text cells on a 30-row matrix page, which the
 * AbstractMatrixPrintModel superclass renders after the fixed byte header. build() reads the
 * ticket and its price object and passes each field to the inherited addPrintCell as a row number
 * plus a CellMetadata. The fields are the date, the cities, the shipper and consignee, the ticket
 * code, up to three cargo lines, the fees, two amounts spelled digit by digit in Chinese capital
 * numerals, the payment type, flags, the remark and the handler. The protected getters wrap price
 * lookups, and some of them replace null with 0.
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
import com.branedor.xline.model.TicketDetail;

public class GongChuangMatrixPrintModel extends AbstractMatrixPrintModel {

	/**
	 * Chinese capital numerals indexed by a digit value from 0 to 9; build() only looks up nonzero
	 * digits, because a zero place prints "--" instead.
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
	 * Fixed byte sequence handed unchanged to the superclass constructor; it is static, so every
	 * instance shares it.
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
	 * Row count passed to the superclass; the highest row build() writes to is 29.
	 */
	private static final int pageCount=30;
	private TicketDetail ticketDetail;
	/**
	 * Only stores the ticket. Nothing is read until build(), so the ticket and its price object
	 * must be filled in before then.
	 */
	public GongChuangMatrixPrintModel(TicketDetail ticketDetail) {
		super(printerheader, pageCount,0);
		this.ticketDetail = ticketDetail;
	}
	@Override
	public AbstractMatrixPrintModel build() {
		{
			// A ticket with an empty original ticket code gets no cell on row 2.
			if(!StringUtils.isEmpty(ticketDetail.getOriginalTicketCode())){
				addPrintCell(2, new CellMetadata(94, "原单号:"+ticketDetail.getOriginalTicketCode(), 25));
			}
			addPrintCell(9, new CellMetadata(18, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 16));
			// A null shipper skips this whole block, and the consignee block below works the same
			// way. The city name is looked up from CityDbManager.getLast applied to the location
			// code.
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
			// Concatenating with "" turns a null ticket code into the text "null" instead of
			// throwing; the cargo count, weight and getCuabge values behave the same way.
			addPrintCell(9, new CellMetadata(100, ""+ticketDetail.getTicketCode(), 16));
			
			// Everything from here through the payment-type switch sits inside this null check. A
			// ticket without a cargo list therefore also gets no fee row, no amount-in-words rows
			// and no payment type.
			if(ticketDetail.getCargoList()!=null){
				// Only the first three cargo entries print. The row (i+5)*2+7 gives 17, 19 and 21,
				// so the first cargo line shares row 17 with the fee cells, whose first
				// CellMetadata arguments (54 and up) lie past the cargo ones (4 to 44).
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

				// getTotal() must not return null, because the division below unboxes it.
				Long totalExpense = getTotal();
				// 非全部运单时只打印本方运费
				if (!SharedPreManage.getBoolean("isAllTicket", true)) {
					Long costFromCustMy = ticketDetail.getTicketPrice().getMyFreight() == null ?0:ticketDetail.getTicketPrice().getMyFreight();
					addPrintCell(17, new CellMetadata(54, ""+UnitTransformUtil.cent2unitPrint(costFromCustMy), 12));
				} else {
					addPrintCell(17, new CellMetadata(54, ""+UnitTransformUtil.cent2unitPrint(totalExpense), 12));
				}
				// These three amounts go to cent2unitPrint exactly as returned, nulls included;
				// only the insurance fee is mapped from null to 0.
				addPrintCell(17, new CellMetadata(68, ""+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getAdvance()), 12));
				addPrintCell(17, new CellMetadata(82, ""+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getPaymentForCargo()), 10));
				addPrintCell(17, new CellMetadata(90, ""+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getCargoValue()), 10));
				addPrintCell(17, new CellMetadata(98, ""+UnitTransformUtil.cent2unitPrint(getInsuranceFee()), 10));
				addPrintCell(17, new CellMetadata(110, ""+UnitTransformUtil.cent2unitPrint(totalExpense), 10));
				
					// 金额大写：按万、千、百、十、元、角逐位打印
					Long freight = totalExpense/10;
					// Dividing by ten drops the last digit, leaving six places. For example, a
					// total of 1234560 becomes 123456 and prints 壹 贰 叁 肆 伍 陆 across row 22. Higher
					// digits fall away through %10: 12345670 becomes 1234567, and the first cell
					// shows 贰.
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
						// A zero 角 digit leaves this cell out entirely, whereas the other places
						// print "--".
						if(jiao!=0){
							printCell = new CellMetadata(50, jiao==0?"--":digits[jiao], 6);
							addPrintCell(22, printCell);
						}
					}
					// The same layout is used on row 24 for the payment for cargo, skipped when
					// that is null. For example, 50000 becomes 5000 and prints --, --, 伍, --, --
					// with no 角 cell.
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
				
					// The payment type must be non-null for the switch. TwicePay and any other
					// unlisted type add nothing here; TwicePay is spelled out in the row 29 remark
					// instead.
					switch(getPaymentType())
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
				
				// Rows 27 and 29 are filled whether or not a cargo list exists.
				addPrintCell(27, new CellMetadata(5, getExpenceState(ticketDetail), 10));
				if(ticketDetail.getIsSignReceipt()!=null && ticketDetail.getIsSignReceipt()){
					addPrintCell(27, new CellMetadata(24, "签回单", 8));
				}
				if(ticketDetail.getIsNotifyDeliver()!=null && ticketDetail.getIsNotifyDeliver()){
					addPrintCell(27, new CellMetadata(35, "等通知发货", 16));
				}
				PaymentType paymentType = ticketDetail.getTicketPrice().getPaymentType();
				StringBuffer sb = new StringBuffer();
				// zeroIfNull makes a null charge count as zero, and only positive charges are
				// appended, each with a leading "/".
				if(LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getReceiveCargoCharge())>0){
					sb.append("/接货费("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge())+")");
				}
				if(LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getDeliveryCargoCharge())>0){
					sb.append("/送货费("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge())+")");
				}
				
				// The text is the remark (or empty) and "/", then the two-part split for TwicePay,
				// then the charge text.
				addPrintCell(29, new CellMetadata(10, ""+(ticketDetail.getRemark()==null?"":ticketDetail.getRemark())+"/"+(PaymentType.TwicePay.equals(paymentType)?"两笔付：现付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFromFreight())+")/提付("+UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getToFreight())+")":"")+sb.toString(), 50));
				// getHandleUser() must be non-null; only its name is null-guarded.
				addPrintCell(27, new CellMetadata(67, ticketDetail.getHandleUser().getName()==null?"":ticketDetail.getHandleUser().getName(), 16));
		}
		return this;
	}
	protected Long getCargoValue(){
		return ticketDetail.getTicketPrice().getCargoValue();
	}
	protected Long getInsuranceFee(){
		// A null insurance fee becomes 0, so its cell never receives null.
		return ticketDetail.getTicketPrice().getInsuranceFee()==null?0:ticketDetail.getTicketPrice().getInsuranceFee();
	}
	protected Long getPaymentFroCargo(){
		return ticketDetail.getTicketPrice().getPaymentForCargo();
	}
	protected PaymentType getPaymentType(){
		return ticketDetail.getTicketPrice().getPaymentType();
	}
	/**
	 * build() divides this value, so getTotalExpense must not return null here.
	 */
	protected Long getTotal(){
		return getTotalExpense(ticketDetail.getTicketPrice());
	}
	protected Long getFreight(){
		// A null freight becomes 0 through zeroIfNull.
		return LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getFreight());
	}
	

	
}

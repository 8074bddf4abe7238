/*
 * Lays out one consignment ticket for a matrix printer. build() reads the TicketDetail and
 * LogisticsCompanyDetail given to the constructor and queues text cells row by row through
 * addPrintCell, then returns this. Output runs in order: an optional company header, date, parties
 * and ticket code, up to three cargo lines, fee amounts converted from cents, uppercase digit rows
 * for the total and collected payment, payment and delivery labels, and a remark line. The
 * protected getters read the ticket price; freight and insurance default to zero, so getTotal
 * never returns null.
 */
package com.drarilin.androidapp.print;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StringUtils;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;

public class PrintModel_YinMei_11 extends AbstractMatrixPrintModel {

	// 打印机指令集[初始化，默认样式]
	private static final byte[] printerheader = { 0x1B, 0x40, 0x1B, 0x74, 0x01, 0x1B, 0x32, 0x1B, 0x78, 0x31, 0x1C,
			0x78, 0x30, 0x1B, 0x43, 33, 0x0D, 0x0D };

	/**
	 * Passed as the fourth CellMetadata argument for the company-name cell, with cmd_nomal_font as
	 * the fifth.
	 */
	private static final int[] cmd_scale_font_2 = { 0x1b, 0x57, 0x01 };

	private static final int[] cmd_nomal_font = { 0x1b, 0x57, 0x00 };

	/**
	 * When true, build adds the company name, title and up to five site rows before the ticket
	 * body.
	 */
	private boolean isPrintHead = false;

	/**
	 * Indexed by one decimal digit from 0 to 9 to give its uppercase numeral for the amount rows
	 * 16 and 17.
	 */
	String[] str = new String[] { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	protected TicketDetail ticketDetail;

	private LogisticsCompanyDetail lcd;

	/**
	 * 
	 * @param lcd
	 * @param ticketDetailInfo
	 * @param isPrintHead
	 *            控制是否打印头部信息。
	 */
	public PrintModel_YinMei_11(LogisticsCompanyDetail lcd, TicketDetail ticketDetailInfo, boolean isPrintHead) {

		super(printerheader, 22, 0);
		this.ticketDetail = ticketDetailInfo;
		this.lcd = lcd;
		this.isPrintHead = isPrintHead;
	}

	@Override
	public AbstractMatrixPrintModel build() {

		if (isPrintHead) {
			addPrintCell(0, new CellMetadata(15, StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 30,
					cmd_scale_font_2, cmd_nomal_font));
			addPrintCell(0, new CellMetadata(18, "受理托运凭证单", 11));

			// 最多打印前5个网点
			for (int i = 0; i < 5; i++) {
				// Checked on each pass, so a null list or fewer than five sites just leaves the
				// later header rows empty.
				if (lcd.getSiteList() != null && lcd.getSiteList().size() > i) {
					Site site = lcd.getSiteList().get(i);

					// Site i goes to row i+1, with every space stripped from its address.
					addPrintCell(i + 1, new CellMetadata(0, site.getName() + ":" + site.getAddress().replaceAll(" ", ""), 40));

					// A null phone or fax prints as empty text; the two are joined by a tab.
					String phone;
					if (site.getPhone() == null)
						phone = "";
					else
						phone = site.getPhone();
					String fax;
					if (site.getFax() == null)
						fax = "";
					else
						fax = site.getFax();
					addPrintCell(i + 1, new CellMetadata(59, "电话：" + phone + "	" + fax, 40));
				}
			}
		}
		// Rows 7 and 12 get empty cells whose only content is the command array passed as the
		// fifth argument.
		addPrintCell(7, new CellMetadata(0, "", 0, null, new int[] { 0x1b, 0x41, 0x0f }));
		
		// Row 8 carries the date, both cities and the ticket code. Shipper and consignee name,
		// phone and address then fill rows 9 to 11 at columns 26 and 71.
		addPrintCell(8, new CellMetadata(11, DateTimeHelper.getYMD(ticketDetail.getCreateTime()), 16, null, new int[] { 0x1b, 0x41, 0x11 }));
		if (ticketDetail.getShipper() != null) {
			addPrintCell(8, new CellMetadata(46, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())), 14));
			addPrintCell(9, new CellMetadata(26, ticketDetail.getShipper().getName(), 0));
			addPrintCell(10, new CellMetadata(26, ticketDetail.getShipper().getPhone(), 0));
			addPrintCell(11, new CellMetadata(26, ticketDetail.getShipper().getAddress(), 0));
		}

		if (ticketDetail.getConsignee() != null) {

			addPrintCell(8, new CellMetadata(71, CityDbManager.getInstance().getCityName(CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())), 14));
			addPrintCell(9, new CellMetadata(71, ticketDetail.getConsignee().getName(), 32));
			addPrintCell(10, new CellMetadata(71, ticketDetail.getConsignee().getPhone(), 32));
			addPrintCell(11, new CellMetadata(71, UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()), 30));
		}
		
		// The original ticket code is preferred; an empty one falls back to the current ticket
		// code.
		String ticketCode = ticketDetail.getOriginalTicketCode();
		if (StringUtils.isEmpty(ticketCode)) {
			ticketCode = ticketDetail.getTicketCode();
		}
		addPrintCell(8, new CellMetadata(92, ticketCode, 8));

		addPrintCell(12, new CellMetadata(0, "", 0, null, new int[] { 0x1b, 0x41, 0x10 }));

		// 最多打印3条货物
		if (ticketDetail.getCargoList() != null) {
			// At most three cargo lines are printed; with five cargos only the first three fill
			// rows 13, 14 and 15.
			int size = ticketDetail.getCargoList().size() > 3 ? 3 : ticketDetail.getCargoList().size();
			for (int i = 0; i < size; i++) {
				Cargo cargo = ticketDetail.getCargoList().get(i);

				addPrintCell(13 + i, new CellMetadata(0, cargo.getName(), 10));
				addPrintCell(13 + i, new CellMetadata(11, String.valueOf(cargo.getCount()) , 8));
				addPrintCell(13 + i, new CellMetadata(18, cargo.getPackageType() , 8));
				addPrintCell(13 + i, new CellMetadata(26, String.valueOf(cargo.getWeight()), 10));
				addPrintCell(13 + i, new CellMetadata(36, String.valueOf(cargo.getCuabge()) , 10));
			}
		}
		if (ticketDetail.getTicketPrice() != null) {

			Long freightTemp = getFreight();
			Long insuranceFeeTemp = getInsuranceFee();

			// The IS_ALL_TICKET preference defaults to true. When it is false, column 46 shows
			// myFreight (0 if null) instead of the full freight, but the total at column 98 and
			// the uppercase row still use the full freight through getTotal.
			if (!SharedPreManage.getBoolean(App.getInstance(), SharedPreManage.SharedPreName.IS_ALL_TICKET, true)) {

				Long myFreight = ticketDetail.getTicketPrice().getMyFreight() == null ? 0L : ticketDetail.getTicketPrice().getMyFreight();

				addPrintCell(13, new CellMetadata(46, UnitTransformUtil.cent2unitPrint(myFreight), 10));
			} else {
				// 运费
				addPrintCell(13, new CellMetadata(46, UnitTransformUtil.cent2unitPrint(freightTemp), 10));

			}

			// 垫付金
			addPrintCell(13, new CellMetadata(60, UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getAdvance()), 10));
			// 代收货款
			addPrintCell(13, new CellMetadata(70, UnitTransformUtil.cent2unitPrint(getPaymentFroCargo()), 8));
			// 货物价值
			addPrintCell(13, new CellMetadata(80, UnitTransformUtil.cent2unitPrint(getCargoValue()), 8));
			// 保险费
			addPrintCell(13, new CellMetadata(90, UnitTransformUtil.cent2unitPrint(insuranceFeeTemp), 8));
			// 合计
			addPrintCell(13, new CellMetadata(98, UnitTransformUtil.cent2unitPrint(getTotal()), 8));

			// 金额由分换算为角后逐位拆分，按大写数字打印
			Long freight = getTotal() / 10L;

			int tenThousands, thousands, hundreds, tens, ones, tenths;

			if (freight != null) {

				// freight here is the total in jiao. For example, 1234567 cents becomes 123456,
				// giving tenThousands 1, thousands 2, hundreds 3, tens 4, ones 5 and tenths 6,
				// which reads as 12345.6 yuan. Digits above ten thousand yuan are not printed, and
				// a zero in the first five places prints as "--".
				tenThousands = (int) (freight / 100000L % 10L);
				thousands = (int) (freight / 10000L % 10L);
				hundreds = (int) (freight / 1000L % 10L);
				tens = (int) (freight / 100L % 10L);
				ones = (int) (freight / 10L % 10L);
				tenths = (int) (freight % 10L);

				addPrintCell(16, new CellMetadata(14, tenThousands == 0 ? "--" : str[tenThousands], 6));
				addPrintCell(16, new CellMetadata(20, thousands == 0 ? "--" : str[thousands], 6));
				addPrintCell(16, new CellMetadata(26, hundreds == 0 ? "--" : str[hundreds], 6));
				addPrintCell(16, new CellMetadata(32, tens == 0 ? "--" : str[tens], 6));
				addPrintCell(16, new CellMetadata(38, ones == 0 ? "--" : str[ones], 6));

				// The jiao cell is added only when it is non-zero, so whole-yuan amounts leave
				// column 46 blank.
				if (!(tenths == 0))
					addPrintCell(16, new CellMetadata(46, tenths == 0 ? "--" : str[tenths], 6));

			}

			// The collected payment is split the same way onto row 17. Nothing is printed there
			// when it is null.
			if (ticketDetail.getTicketPrice().getPaymentForCargo() != null) {
				freight = ticketDetail.getTicketPrice().getPaymentForCargo() / 10L;

				if (freight != null) {
					// 代收货款
					tenThousands = (int) (freight / 100000L % 10L);
					thousands = (int) (freight / 10000L % 10L);
					hundreds = (int) (freight / 1000L % 10L);
					tens = (int) (freight / 100L % 10L);
					ones = (int) (freight / 10L % 10L);
					tenths = (int) (freight % 10L);

					addPrintCell(17, new CellMetadata(14, tenThousands == 0 ? "--" : str[tenThousands], 6));
					addPrintCell(17, new CellMetadata(20, thousands == 0 ? "--" : str[thousands], 6));
					addPrintCell(17, new CellMetadata(26, hundreds == 0 ? "--" : str[hundreds], 6));
					addPrintCell(17, new CellMetadata(32, tens == 0 ? "--" : str[tens], 6));
					addPrintCell(17, new CellMetadata(38, ones == 0 ? "--" : str[ones], 6));

					if (!(tenths == 0))
						addPrintCell(17, new CellMetadata(46, tenths == 0 ? "--" : str[tenths], 6));

				}
			}
		}

		int row, col;
		row = 17;
		col = 61;
		// The payment type is read only when a ticket price exists. Each label goes on row 17 at
		// its own column, to the right of the digits.
		PaymentType paymentType = ticketDetail.getTicketPrice() == null ? null : getPaymentType();
		String paysub = "";
		if (ticketDetail.getTicketPrice() != null) switch (paymentType) {
		case OrderPay: {
			// 现付
			addPrintCell(row, new CellMetadata(col, "现付", 10));
		}
			break;
		case PickUpPay: {
			// 提付
			addPrintCell(row, new CellMetadata(71, "提付", 10));

		}
			break;
		case ReturnTicketPay: {
			// 回单付
			addPrintCell(row, new CellMetadata(81, "回单付", 10));

		}
			break;
		case GoodsMoneyPay: {
			// 货款扣
			addPrintCell(row, new CellMetadata(90, "货款扣", 10));

		}
			break;
		case MonthlyPay: {
			// 月结付
			addPrintCell(row, new CellMetadata(99, "月结付", 10));

		}
			break;
		// Two-part payment prints no label here; instead it builds a text with both amounts, which
		// is appended to the remark on row 20.
		case TwicePay: {
			paysub = "两笔付：现付("
					+ UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getFromFreight())
					+ ")" + "/" + "提付("
					+ UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getToFreight()) + ")";
		}
			break;

		default: {
		}
			break;

		}

		row = 19;
		col = 0;
		DeliveryType deliveryType = ticketDetail.getDeliveryType();

		// Self pickup and door delivery print a label at row 19, column 0. Any other type prints
		// nothing.
		switch (deliveryType) {
		case PickUpSelf: {
			addPrintCell(row, new CellMetadata(col, "客户自提", 16));
		}
			break;
		case ToDoor: {
			addPrintCell(row, new CellMetadata(col, "送货", 16));
		}
			break;
		default: {
		}
			break;

		}

		// A null flag is treated as false.
		if (ticketDetail.getIsSignReceipt() != null && ticketDetail.getIsSignReceipt()) {
			addPrintCell(row, new CellMetadata(15, "签回单", 8));
		}
		if (ticketDetail.getIsNotifyDeliver() != null && ticketDetail.getIsNotifyDeliver()) {
			addPrintCell(row, new CellMetadata(30, "等通知发货", 16));
		}

		// Collects the optional extras, each prefixed with "/", to follow the remark, e.g.
		// "/接货费(..)/送货费(..)/两笔付：..".
		StringBuffer sb = new StringBuffer();
		// The fees are read only when a ticket price exists, as in the block above.
		if (ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getReceiveCargoCharge()) > 0)
			sb.append("/接货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getReceiveCargoCharge()) + ")");
		if (ticketDetail.getTicketPrice() != null && LongUtil.zeroIfNull(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) > 0)
			sb.append("/送货费(" + UnitTransformUtil.cent2unitPrint(ticketDetail.getTicketPrice().getDeliveryCargoCharge()) + ")");
		if (!StringUtils.isEmpty(paysub))
			sb.append("/").append(paysub);

		String remark = ticketDetail.getRemark() == null ? "" : ticketDetail.getRemark();
		// A null remark counts as empty, so the cell may hold only the extras.
		addPrintCell(20, new CellMetadata(2, remark + sb.toString(), 45));

		// 开单人
		addPrintCell(row, new CellMetadata(61, ticketDetail.getByUser().getName(),16));
		// 发货人
		if (ticketDetail.getShipper() != null)
			addPrintCell(row, new CellMetadata(76, ticketDetail.getShipper().getName(),16));
		// Returns this so the caller can chain the built model.
		return this;
	}

	/**
	 * Sums only freight and insurance, each null counted as 0; advance, collected payment and
	 * cargo value are left out. For example, 5000 + 200 gives 5200 cents.
	 */
	protected Long getTotal() {
		return getFreight() + getInsuranceFee();
	}

	protected Long getFreight() {
		return ticketDetail.getTicketPrice().getFreight() == null ? 0L : ticketDetail.getTicketPrice().getFreight();
	}

	/**
	 * Returned unchanged, so it may be null.
	 */
	protected Long getCargoValue() {
		return ticketDetail.getTicketPrice().getCargoValue();
	}

	protected Long getInsuranceFee() {
		return ticketDetail.getTicketPrice().getInsuranceFee() == null ? 0L : ticketDetail.getTicketPrice().getInsuranceFee();
	}

	/**
	 * Returned unchanged, so it may be null; build also reads the price's paymentForCargo directly
	 * for row 17.
	 */
	protected Long getPaymentFroCargo() {
		return ticketDetail.getTicketPrice().getPaymentForCargo(); // 代收货款
	}

	/**
	 * build calls this only after it has checked that a ticket price exists.
	 */
	protected PaymentType getPaymentType() {
		return ticketDetail.getTicketPrice().getPaymentType(); // 支付形式
	}
}

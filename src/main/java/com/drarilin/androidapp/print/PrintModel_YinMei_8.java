/*
 * Lays out one consignment ticket for a matrix printer as positioned text cells, all added by a
 * single build() call after construction. The constructor hands a fixed command header to the
 * parent and keeps the company detail, ticket and head flag. build() then reads them in page
 * order: the optional company heading and up to five sites, the date, shipper, consignee and
 * ticket code, up to three cargo lines, the fee amounts, two amounts spelled digit by digit in
 * Chinese numerals, payment and delivery flags, and a closing row with the remark, creator and
 * shipper name. Missing optional data mostly yields no cell or an empty text, and build() returns
 * the same instance.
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

public class PrintModel_YinMei_8 extends AbstractMatrixPrintModel {

	/**
	 * Handed to the parent constructor as this model's printer header; being static, one array
	 * serves every instance.
	 */
	private static final byte[] printerheader = { 0x1b, '@', 0x1b, 't', 0x01,

	0x1b, '2', // 默认行间距
			0x1b, 'x', '1', 0x1c, 'x', '0', 0x1b, 'C', 0x18,
			0x0d, 0x0d };

	/**
	 * Given as the last CellMetadata argument of the date cell only.
	 */
	private static final int[] SECOND_SPACE = { 0x1b, 0x41, 0x0d };

	/**
	 * Given together with cmd_nomal_font to the company-name heading cell only.
	 */
	private static final int[] cmd_scale_font_2 = { 0x1b, 0x57, 0x01 };
	private static final int[] cmd_nomal_font = { 0x1b, 0x57, 0x00 };
	/**
	 * Indexed by one decimal digit to spell amounts; build() never reads index 0, because zero
	 * digits print "--" or add no cell instead.
	 */
	String[] chineseDigits = new String[] { "零", "壹", "贰", "叁", "肆", "伍", "陆",
			"柒", "捌", "玖" };

	private TicketDetail ticketDetail;
	boolean isPrintHead;
	private LogisticsCompanyDetail lcd;

	/**
	 * Only stores the inputs; no cells exist until build() runs, and lcd is read there only when
	 * isPrintHead is true.
	 */
	public PrintModel_YinMei_8(LogisticsCompanyDetail lcd,
			TicketDetail ticketDetail, boolean isPrintHead) {
		super(printerheader, 18, 0);
		this.ticketDetail = ticketDetail;
		this.isPrintHead = isPrintHead;
		this.lcd = lcd;

	}

	@Override
	public AbstractMatrixPrintModel build() {
		if (isPrintHead) {
			addPrintCell(0, new CellMetadata(15,
					StringUtils.bj2qj(lcd.getLogisticCompany().getName()), 0,
					cmd_scale_font_2, cmd_nomal_font));
			addPrintCell(0, new CellMetadata(18, "受理托运凭证单", 7));
		}

		// siteList
		if (isPrintHead && lcd.getSiteList() != null) {
			// Caps the printed sites at five, one per group 1 to 5, so a list of eight prints
			// sites 0–4 and skips the rest; getAddress() must be non-null for each printed site.
			int lenth = lcd.getSiteList().size();
			if (lenth > 5)
				lenth = 5;
			for (int i = 0; i < lenth; i++) {
				Site site = lcd.getSiteList().get(i);
				addPrintCell(i + 1, new CellMetadata(0, site.getName() + ":"
						+ site.getAddress().replaceAll(" ", ""), 40));
				// A null phone or fax becomes an empty string, so the concatenation below does not
				// print the text "null".
				String tel = site.getPhone() == null ? "" : site.getPhone();
				String fax = site.getFax() == null ? "" : site.getFax();
				addPrintCell(i + 1, new CellMetadata(59, "电话：" + tel + "\t"
						+ fax, 40));
			}
		}

		// 开单日期
		addPrintCell(7, new CellMetadata(11, DateTimeHelper
				.getYMD(ticketDetail.getCreateTime()), 12, null, SECOND_SPACE));

		// Shipper
		if (ticketDetail.getShipper() != null) {

			// The city name comes from the city database, looked up by the value
			// CityDbManager.getLast derives from the shipper's location code.
			addPrintCell(7, new CellMetadata(
					46,
					CityDbManager.getInstance().getCityName(
							CityDbManager.getLast(ticketDetail.getShipper()
									.getLocationCode())), 8));

			addPrintCell(8, new CellMetadata(26, ticketDetail.getShipper()
					.getName(), 10));

			addPrintCell(
					9,
					new CellMetadata(26,
							ticketDetail.getShipper().getPhone(), 10));

			addPrintCell(10, new CellMetadata(26, ticketDetail.getShipper()
					.getAddress(), 10));
		}

		// Consignee
		if (ticketDetail.getConsignee() != null) {

			addPrintCell(
					7,
					new CellMetadata(
							71,
							CityDbManager.getInstance().getCityName(
									CityDbManager.getLast(ticketDetail
											.getConsignee().getLocationCode())),
							8));
			addPrintCell(8, new CellMetadata(71, ticketDetail.getConsignee()
					.getName(), 12));

			addPrintCell(9, new CellMetadata(71, ticketDetail.getConsignee()
					.getPhone(), 12));

			addPrintCell(
					10,
					new CellMetadata(71, UIUtil.formatAddress(ticketDetail
							.getConsignee().getAddress()), 12));
		}

		// Prefers the original ticket code and falls back to getTicketCode() when it is null or
		// empty.
		String ticketCode = ticketDetail.getOriginalTicketCode();

		if (StringUtils.isEmpty(ticketCode)) {
			ticketCode = ticketDetail.getTicketCode();
		}
		// 运输单号
		addPrintCell(7, new CellMetadata(92, ticketCode, 8));

		// CargoList
		if (ticketDetail.getCargoList() != null) {
			int length = ticketDetail.getCargoList().size();
			// Cargo groups start at 12 and stop after three items, filling 12–14; the first cargo
			// shares group 12 with the fee cells, which start at position 46, past the cargo cells
			// at positions 0–36.
			int index = 12;
			if (length > 3)
				length = 3;
			for (int i = 0; i < length; i++) {
				Cargo cargo = ticketDetail.getCargoList().get(i);
				addPrintCell(index, new CellMetadata(0, cargo.getName(), 10));
				addPrintCell(index, new CellMetadata(11, String.valueOf(cargo
						.getCount()), 8));
				addPrintCell(index, new CellMetadata(18, cargo.getPackageType(), 8));
				addPrintCell(index, new CellMetadata(26, String.valueOf(cargo
						.getWeight()), 10));
				addPrintCell(index, new CellMetadata(36, String.valueOf(cargo
						.getCuabge()), 10));
				index++;
			}

		}
		// Payment
		if (ticketDetail.getTicketPrice() != null) {
			// Freight
			Long freightTemp = ticketDetail.getTicketPrice().getFreight() == null ? 0l
					: ticketDetail.getTicketPrice().getFreight();

			// InsuranceFee
			Long insuranceFeeTemp = ticketDetail.getTicketPrice()
					.getInsuranceFee() == null ? 0l : ticketDetail
					.getTicketPrice().getInsuranceFee();

			// The preference defaults to true, so the full freight is printed unless it is set to
			// false, in which case getMyFreight() is printed instead, with null as zero. The Total
			// cell below sums the full freight either way.
			if (!SharedPreManage.getBoolean(App.getInstance(),
					SharedPreManage.SharedPreName.IS_ALL_TICKET, true)) {

				Long MyFreight = ticketDetail.getTicketPrice().getMyFreight() == null ? 0l
						: ticketDetail.getTicketPrice().getMyFreight();
				addPrintCell(
						12,
						new CellMetadata(46, UnitTransformUtil
								.cent2unitPrint(MyFreight), 10));

			} else {

				addPrintCell(
						12,
						new CellMetadata(46, UnitTransformUtil
								.cent2unitPrint(freightTemp), 10));
			}

			// Advance
			addPrintCell(
					12,
					new CellMetadata(60, UnitTransformUtil
							.cent2unitPrint(ticketDetail.getTicketPrice()
									.getAdvance()), 10));

			// InsuranceFee
			addPrintCell(
					12,
					new CellMetadata(72, UnitTransformUtil
							.cent2unitPrint(insuranceFeeTemp), 8));

			// Total
			addPrintCell(
					12,
					new CellMetadata(82, UnitTransformUtil
							.cent2unitPrint(freightTemp + insuranceFeeTemp), 8));

			// PaymentForCargo
			addPrintCell(
					12,
					new CellMetadata(91, UnitTransformUtil
							.cent2unitPrint(ticketDetail.getTicketPrice()
									.getPaymentForCargo()), 8));

			// CargoValue
			addPrintCell(
					12,
					new CellMetadata(99, UnitTransformUtil
							.cent2unitPrint(ticketDetail.getTicketPrice()
									.getCargoValue()), 8));

			// 大写金额，逐位打印
			Long total = freightTemp / 10 + insuranceFeeTemp / 10;
			if (total != null) {
				// Each digit comes from dividing by a power of ten and taking the remainder mod
				// 10. With freight 123450 and insurance 5000, total = 12345 + 500 = 12845, which
				// prints "--", 壹, 贰, 捌, 肆, 伍 at positions 14 to 44. Each amount is divided by 10
				// before the two are added, and any digit above the sixth is dropped.
				int chuXiaoSum1 = (int) (total / 100000 % 10), chuXiaoSum2 = (int) (total / 10000 % 10), chuXiaoSum3 = (int) (total / 1000 % 10), chuXiaoSum4 = (int) (total / 100 % 10), chuXiaoSum5 = (int) (total / 10 % 10), chuXiaoSum6 = (int) (total % 10);
				addPrintCell(15, new CellMetadata(14,
						chuXiaoSum1 == 0 ? "--" : chineseDigits[chuXiaoSum1], 6));
				addPrintCell(15, new CellMetadata(20,
						chuXiaoSum2 == 0 ? "--" : chineseDigits[chuXiaoSum2], 6));
				addPrintCell(15, new CellMetadata(26,
						chuXiaoSum3 == 0 ? "--" : chineseDigits[chuXiaoSum3], 6));
				addPrintCell(15, new CellMetadata(32,
						chuXiaoSum4 == 0 ? "--" : chineseDigits[chuXiaoSum4], 6));
				addPrintCell(15, new CellMetadata(38,
						chuXiaoSum5 == 0 ? "--" : chineseDigits[chuXiaoSum5], 6));
				// A zero units digit adds no cell, while a zero in any higher place prints "--".
				if (chuXiaoSum6 != 0) {
					addPrintCell(
							15,
							new CellMetadata(44,
									chuXiaoSum6 == 0 ? "--"
											: chineseDigits[chuXiaoSum6], 6));
				}

			}

			// Spells the payment for cargo the same way: it is divided by 10 and its digits are
			// placed at positions 60 to 104. The null check keeps the unboxing from throwing.
			if (ticketDetail.getTicketPrice().getPaymentForCargo() != null) {
				Long cargoPricePayment = ticketDetail.getTicketPrice()
						.getPaymentForCargo() / 10;
				if (cargoPricePayment != null) {
					int chuXiaoSum1 = (int) (cargoPricePayment / 100000 % 10), chuXiaoSum2 = (int) (cargoPricePayment / 10000 % 10), chuXiaoSum3 = (int) (cargoPricePayment / 1000 % 10), chuXiaoSum4 = (int) (cargoPricePayment / 100 % 10), chuXiaoSum5 = (int) (cargoPricePayment / 10 % 10), chuXiaoSum6 = (int) (cargoPricePayment % 10);
					addPrintCell(
							15,
							new CellMetadata(60,
									chuXiaoSum1 == 0 ? "--"
											: chineseDigits[chuXiaoSum1], 6));
					addPrintCell(
							15,
							new CellMetadata(70,
									chuXiaoSum2 == 0 ? "--"
											: chineseDigits[chuXiaoSum2], 6));
					addPrintCell(
							15,
							new CellMetadata(80,
									chuXiaoSum3 == 0 ? "--"
											: chineseDigits[chuXiaoSum3], 6));
					addPrintCell(
							15,
							new CellMetadata(90,
									chuXiaoSum4 == 0 ? "--"
											: chineseDigits[chuXiaoSum4], 6));
					addPrintCell(
							15,
							new CellMetadata(100,
									chuXiaoSum5 == 0 ? "--"
											: chineseDigits[chuXiaoSum5], 6));
					if (chuXiaoSum6 != 0) {
						addPrintCell(
								15,
								new CellMetadata(
										104,
										chuXiaoSum6 == 0 ? "--"
												: chineseDigits[chuXiaoSum6], 6));
					}
				}

			}

		}

		// 付款类型

		PaymentType pt = ticketDetail.getTicketPrice() == null ? null
				: ticketDetail.getTicketPrice().getPaymentType();

		// A ticket without a price, or a price without a payment type, adds no payment-type cell.
		if (pt != null)
		switch (pt) {
		case OrderPay:
			addPrintCell(16, new CellMetadata(12, "现付", 10));
			break;
		case PickUpPay:
			addPrintCell(16, new CellMetadata(12, "提付", 10));
			break;
		case ReturnTicketPay:
			addPrintCell(16, new CellMetadata(12, "回单付", 10));
			break;
		case GoodsMoneyPay:
			addPrintCell(16, new CellMetadata(12, "货款扣", 10));
			break;
		case MonthlyPay:
			addPrintCell(16, new CellMetadata(12, "月结付", 10));
			break;
		case TwicePay:

			// Split payment prints both freight parts in one cell, labelled with the same words as
			// the OrderPay and PickUpPay cases.
			addPrintCell(
					16,
					new CellMetadata(12, "两笔付：现付("
							+ UnitTransformUtil.cent2unitPrint(ticketDetail
									.getTicketPrice().getFromFreight()) + ")/提付("
							+ UnitTransformUtil.cent2unitPrint(ticketDetail
									.getTicketPrice().getToFreight()) + ")", 20));

			break;

		default:
			break;
		}

		// 交货类型

		DeliveryType dt = ticketDetail.getDeliveryType();
		// Only self pick-up and delivery to the door add a cell; any other delivery type adds
		// nothing.
		switch (dt) {
		case PickUpSelf:// 自提
			addPrintCell(16, new CellMetadata(60, "自提", 10));
			break;
		case ToDoor:// 送货
			addPrintCell(16, new CellMetadata(60, "送货", 6));
			break;

		default:
			break;
		}

		// The Boolean is null-checked before unboxing, and only true adds the wait-for-notice
		// cell.
		if (ticketDetail.getIsNotifyDeliver() != null
				&& ticketDetail.getIsNotifyDeliver()) {
			addPrintCell(16, new CellMetadata(66, "等通知发货", 6));
		}
		// A null flag adds no cell, while false adds a cell with empty text at position 100.
		if (ticketDetail.getIsSignReceipt() != null) {
			addPrintCell(16, new CellMetadata(100,
					ticketDetail.getIsSignReceipt() ? "签回单" : "", 6));
		}
		// Collects optional surcharge notes, each starting with "/", which are appended to the
		// remark text; a charge that is null or not above zero is left out.
		StringBuffer sb = new StringBuffer();

		if (ticketDetail.getTicketPrice() != null
				&& LongUtil.zeroIfNull(ticketDetail.getTicketPrice()
				.getReceiveCargoCharge()) > 0) {

			sb.append("/接货费("
					+ UnitTransformUtil.cent2unitPrint(ticketDetail
							.getTicketPrice().getReceiveCargoCharge()) + ")");

		}
		if (ticketDetail.getTicketPrice() != null
				&& LongUtil.zeroIfNull(ticketDetail.getTicketPrice()
				.getDeliveryCargoCharge()) > 0) {

			sb.append("/送货费("
					+ UnitTransformUtil.cent2unitPrint(ticketDetail
							.getTicketPrice().getDeliveryCargoCharge()) + ")");

		}

		// 备注
		addPrintCell(17, new CellMetadata(12, (ticketDetail.getRemark() == null ? ""
				: ticketDetail.getRemark()) + sb.toString(), 45));

		// Unlike the shipper block above, this line is not guarded. A missing byUser throws.
		addPrintCell(17, new CellMetadata(60, ticketDetail.getByUser()
				.getName(), 15));

		// 发货人
		addPrintCell(17, new CellMetadata(81, ticketDetail.getShipper() == null ? ""
				: ticketDetail.getShipper().getName(), 15));

		// Returns this instance so calls can be chained.
		return this;
	}
}

/*
 * Renders a shipping ticket into a Bitmap by inflating one of two printer layouts, filling its
 * TextViews from a TicketDetail and optional company header data, then drawing the laid-out view
 * tree onto a canvas. buildBitMap drives the sequence: initView inflates the layout chosen by
 * isEight and binds the view fields, then loadData copies ticket, cargo, price and payment values
 * into those views. The isEight flag is state shared by initView and loadData, so the views looked
 * up and the views written must stay in step. Totals are also spelled out digit by digit using the
 * chineseDigits table.
 */
package com.drarilin.androidapp.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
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

public class PrintModel_Images_8 extends AbstractMatrixPrintModel {

	private TextView mCompanyName;
	private TextView mCompanyRight;
	private TextView mTime;
	private TextView mStartStation;
	private TextView mEndStation;
	private TextView mWayBill;

	private TextView mSendManName;
	private TextView mSendManPhone;
	private TextView mSendManAdress;
	private TextView mSendManEnd;

	private TextView mTakeManName;
	private TextView mTakeManPhone;
	private TextView mTakeManAdress;
	private TextView mTakeManEnd;

	private TextView mCargoName_1;
	private TextView mCargoPiece_1;
	private TextView mCargoPackage_1;
	private TextView mCargoWeight_1;
	private TextView mCargoVolume_1;

	private TextView mCargoName_2;
	private TextView mCargoPiece_2;
	private TextView mCargoPackage_2;
	private TextView mCargoWeight_2;
	private TextView mCargoVolume_2;

	private TextView mCargoName_3;
	private TextView mCargoPiece_3;
	private TextView mCargoPackage_3;
	private TextView mCargoWeight_3;
	private TextView mCargoVolume_3;

	private TextView mFreight;
	private TextView mPayfor;
	private TextView mHedging;
	private TextView mCount;
	private TextView mCollection;
	private TextView mDeclare;

	private TextView mCountWan;
	private TextView mCountQian;
	private TextView mCountBai;
	private TextView mCountShi;
	private TextView mCountGe;

	private TextView mCollectionWan;
	private TextView mCollectionQian;
	private TextView mCollectionBai;
	private TextView mCollectionShi;
	private TextView mCollectionGe;

	private TextView mAccounts;
	private TextView mAccountsXianFu;
	private TextView mAccountsTiFu;
	private TextView mAccountsHuiDanFu;
	private TextView mAccountsHuoKuanKou;
	private TextView mAccountsYueJieFu;
	private TextView mPickUp;
	private TextView mSign;
	private TextView mReMark;
	private TextView mResponsibleMan;
	private TextView mWaitInfromation;

	private TextView mCompanyAdress_1, mCompanyAdress_2, mCompanyAdress_3,
			mCompanyAdress_4, mCompanyAdress_5;
	private TextView mCompanyPhone_1, mCompanyPhone_2, mCompanyPhone_3,
			mCompanyPhone_4, mCompanyPhone_5;
	/**
	 * Root container of the inflated layout; buildBitMap measures, lays out and draws this view,
	 * so only what sits inside it ends up in the bitmap.
	 */
	private LinearLayout linearLayout;

	/**
	 * When false, the company name and site rows are left as the layout defines them and the
	 * right-hand company label is hidden instead.
	 */
	boolean isPrintHead;
	private TicketDetail ticketDetail;
	/**
	 * Read only when isPrintHead is true, for the company name and up to five site rows.
	 */
	private LogisticsCompanyDetail lcd;
	View printImage;
	/**
	 * Holds the most recent result of buildBitMap; each call replaces it with a new bitmap.
	 */
	private Bitmap myBitmap;
	/**
	 * Index equals the digit value, so a digit d from 1 to 9 maps straight to chineseDigits[d];
	 * index 0 is never used for output because zero digits print as "--".
	 */
	private String[] chineseDigits = new String[] { "零", "壹", "贰", "叁", "肆",
			"伍", "陆", "柒", "捌", "玖" };
	/**
	 * Chooses between the printer_images_8 and printer_images_11 layouts, and between one combined
	 * payment field and one field per payment type.
	 */
	boolean isEight;
	// 付款方式之二类型，备注添加付款方式
	String elevenRemark = "";
	Activity context;

	/**
	 * The Boolean arguments are unboxed into boolean fields, so isHead and isEight must not be
	 * null or the constructor throws a NullPointerException.
	 */
	public PrintModel_Images_8(Activity context, TicketDetail ticketDetail,
			LogisticsCompanyDetail lcd, Boolean isHead, Boolean isEight) {
		super(null, 0, 0);
		this.ticketDetail = ticketDetail;
		this.isPrintHead = isHead;
		this.context = context;
		this.lcd = lcd;
		this.isEight = isEight;
	}

	/**
	 * initView must run before loadData because it assigns every TextView field that loadData
	 * writes to; each call inflates a fresh view tree, so repeated calls do not reuse old views.
	 */
	public Bitmap buildBitMap() {
		initView();
		loadData();
		// UNSPECIFIED in both directions lets the layout report its natural content size, which
		// then becomes the exact bitmap size.
		linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(),
				linearLayout.getMeasuredHeight());

		myBitmap = Bitmap.createBitmap(linearLayout.getMeasuredWidth(),
				linearLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(myBitmap);
		// Shifting by the negative scroll offset puts the visible origin of the layout at the
		// bitmap's top-left corner.
		canvas.translate(-linearLayout.getScrollX(), -linearLayout.getScrollY());
		linearLayout.draw(canvas);

		return myBitmap;

	}

	/**
	 * Fills every bound view from ticketDetail; fields whose source value is null keep their
	 * layout text or get an empty string, depending on the field.
	 */
	private void loadData() {

		if (isPrintHead) {
			mCompanyName.setText(lcd.getLogisticCompany().getName());
			if (null != lcd.getSiteList()) {
				// At most five sites are shown because the layout has five address and phone rows;
				// extra sites are ignored.
				int count = lcd.getSiteList().size();
				if (count > 5) {
					count = 5;
				}
				for (int i = 0; i < count; i++) {
					Site tlc = lcd.getSiteList().get(i);
					// Null phone or fax becomes an empty string so the formatted line shows a
					// blank rather than "null".
					String tel = tlc.getPhone() != null ? tlc.getPhone() : "";
					String fax = tlc.getFax() != null ? tlc.getFax() : "";
					if (0 == i) {
						mCompanyAdress_1
								.setText(tlc.getName() + ":"
										+ tlc.getAddress());
						mCompanyPhone_1
								.setText(String
										.format(
												context.getResources()
														.getString(
																R.string.printer_companyphone),
												tel, fax));
					} else if (1 == i) {
						mCompanyAdress_2
								.setText(tlc.getName() + ":"
										+ tlc.getAddress());
						mCompanyPhone_2
								.setText(String
										.format(
												context.getResources()
														.getString(
																R.string.printer_companyphone),
												tel, fax));
					} else if (2 == i) {
						mCompanyAdress_3
								.setText(tlc.getName() + ":"
										+ tlc.getAddress());
						mCompanyPhone_3
								.setText(String
										.format(
												context.getResources()
														.getString(
																R.string.printer_companyphone),
												tel, fax));
					} else if (3 == i) {
						mCompanyAdress_4
								.setText(tlc.getName() + ":"
										+ tlc.getAddress());
						mCompanyPhone_4
								.setText(String
										.format(
												context.getResources()
														.getString(
																R.string.printer_companyphone),
												tel, fax));
					} else if (4 == i) {
						mCompanyAdress_5
								.setText(tlc.getName() + ":"
										+ tlc.getAddress());
						mCompanyPhone_5
								.setText(String
										.format(
												context.getResources()
														.getString(
																R.string.printer_companyphone),
												tel, fax));
					}
				}
			}

		} else {
			// INVISIBLE hides the label but keeps its space in the layout, so the rest of the
			// ticket does not shift.
			mCompanyRight.setVisibility(View.INVISIBLE);
		}

		if (ticketDetail.getCreateTime() != null) {
			mTime.setText(DateTimeHelper.getYMD(ticketDetail.getCreateTime()));
		}
		// The start and end stations are set only when a location code exists; the code is reduced
		// with CityDbManager.getLast and then resolved to a city name.
		if (ticketDetail.getShipper().getLocationCode() != null) {
			mStartStation.setText(CityDbManager.getInstance().getCityName(
					CityDbManager.getLast(ticketDetail.getShipper().getLocationCode())));
		}

		if (ticketDetail.getConsignee().getLocationCode() != null) {
			mEndStation.setText(CityDbManager.getInstance().getCityName(
					CityDbManager.getLast(ticketDetail.getConsignee().getLocationCode())));
		}

		// The original ticket code takes priority; the current ticket code is printed only when
		// the original one is empty according to StringUtils.isEmpty.
		mWayBill
				.setText(StringUtils.isEmpty(ticketDetail
								.getOriginalTicketCode()) ? ticketDetail
								.getTicketCode() : ticketDetail
								.getOriginalTicketCode());

		mSendManName.setText(ticketDetail.getShipper().getName() == null ? ""
				: ticketDetail.getShipper().getName());

		mSendManPhone
				.setText(ticketDetail.getShipper().getPhone() == null ? ""
						: ticketDetail.getShipper().getPhone());

		mSendManAdress.setText(ticketDetail.getShipper().getAddress() == null ? ""
				: ticketDetail.getShipper().getAddress());

		mTakeManName.setText(ticketDetail.getConsignee().getName() == null ? ""
				: ticketDetail.getConsignee().getName());

		mTakeManPhone
				.setText(ticketDetail.getConsignee().getPhone() == null ? ""
						: ticketDetail.getConsignee().getPhone());
		// Unlike the shipper address, the consignee address goes through UIUtil.formatAddress, and
		// it is skipped entirely when null.
		if (null != ticketDetail.getConsignee().getAddress()) {
			mTakeManAdress.setText(UIUtil.formatAddress(ticketDetail.getConsignee().getAddress()));
		}
		if (ticketDetail.getCargoList() != null) {
			// The layout has three cargo rows, so only the first three cargo entries are printed.
			int count = ticketDetail.getCargoList().size();
			if(count>3){
				count=3;
			}
			for (int i = 0; i < count; i++) {
				Cargo cargo = ticketDetail.getCargoList().get(i);
				String str = cargo.getName();
				// Names longer than five characters are cut and marked, e.g. a seven-character
				// name prints as its first five characters followed by "..".
				if (str.length() > 5) {
					str = str.substring(0, 5) + "..";
				}
				if (0 == i) {
					mCargoName_1.setText(str);
					mCargoPiece_1.setText(cargo.getCount() + "");
					mCargoPackage_1.setText(cargo.getPackageType());
					mCargoWeight_1.setText(cargo.getWeight() == null ? ""
							: cargo.getWeight() + "");
					mCargoVolume_1.setText(cargo.getCuabge() == null ? ""
							: cargo.getCuabge() + "");
				} else if (1 == i) {
					mCargoName_2.setText(str);
					mCargoPiece_2.setText(cargo.getCount() + "");
					mCargoPackage_2.setText(cargo.getPackageType());
					mCargoWeight_2.setText(cargo.getWeight() == null ? ""
							: cargo.getWeight() + "");
					mCargoVolume_2.setText(cargo.getCuabge() == null ? ""
							: cargo.getCuabge() + "");
				} else if (2 == i) {
					mCargoName_3.setText(str);
					mCargoPiece_3.setText(cargo.getCount() + "");
					mCargoPackage_3.setText(cargo.getPackageType());
					mCargoWeight_3.setText(cargo.getWeight() == null ? ""
							: cargo.getWeight() + "");
					mCargoVolume_3.setText(cargo.getCuabge() == null ? ""
							: cargo.getCuabge() + "");
				}
			}
		}
		TicketPrice ticketPrice = ticketDetail.getTicketPrice();
		if (ticketPrice != null) {
			// freightTemp comes from getTotalExpense and feeds the freight field, the total field
			// and the spelled-out total digits below.
			Long freightTemp = getTotalExpense(ticketPrice);
			Long insuranceFeeTemp = (ticketDetail.getTicketPrice()
					.getInsuranceFee() == null ? 0 : ticketDetail
					.getTicketPrice().getInsuranceFee());
			// The "isAllTicket" preference defaults to true; only when it is explicitly false does
			// the freight field show myFreight (null treated as 0) instead of the total expense.
			if (!SharedPreManage.getBoolean("isAllTicket", true)) {
				Long myFreight = (ticketDetail.getTicketPrice().getMyFreight() == null ? 0
						: ticketDetail.getTicketPrice().getMyFreight());
				mFreight.setText(UnitTransformUtil.cent2unit(myFreight));
			} else {
				mFreight.setText(UnitTransformUtil.cent2unit(freightTemp, 2));
			}
			mPayfor.setText(UnitTransformUtil.cent2unit(ticketDetail
					.getTicketPrice().getAdvance()));
			mHedging.setText(UnitTransformUtil.cent2unit(insuranceFeeTemp));
			mCount.setText(UnitTransformUtil.cent2unit(freightTemp));
			mCollection.setText(UnitTransformUtil.cent2unit(ticketDetail
					.getTicketPrice().getPaymentForCargo()));
			mDeclare.setText(UnitTransformUtil.cent2unit(ticketDetail
					.getTicketPrice().getCargoValue()));
			// Dividing by 10 drops the last digit before splitting. Example: freightTemp 123456
			// gives price 12345, so wan 0 prints "--", qian 1, bai 2, shi 3 and ge 4 print as
			// digits, and jiao 5 is computed but not shown.
			Long price = freightTemp / 10;
			if (price != null) {
				// Each place is taken with division then % 10, so any digits above the wan place
				// are dropped, and every zero place, including interior zeros, prints as "--".
				int wan = (int) (price / 100000 % 10), qian = (int) (price / 10000 % 10), bai = (int) (price / 1000 % 10), shi = (int) (price / 100 % 10), ge = (int) (price / 10 % 10), jiao = (int) (price % 10);

				mCountWan
						.setText((wan == 0) ? "--" : chineseDigits[wan + 0]);
				mCountQian
						.setText((qian == 0) ? "--" : chineseDigits[qian + 0]);
				mCountBai
						.setText((bai == 0) ? "--" : chineseDigits[bai + 0]);
				mCountShi
						.setText((shi == 0) ? "--" : chineseDigits[shi + 0]);
				mCountGe
						.setText((ge == 0) ? "--" : chineseDigits[ge + 0]);
			}
		}

		// The collection digits use the same split as the total, but run only when both the price
		// and the paymentForCargo amount are present; without them the digit fields keep their
		// layout text.
		if (ticketPrice != null && ticketPrice.getPaymentForCargo() != null) {
			Long priceCollection = ticketDetail.getTicketPrice()
					.getPaymentForCargo() / 10;
			if (priceCollection != null) {
				int wan = (int) (priceCollection / 100000 % 10), qian = (int) (priceCollection / 10000 % 10), bai = (int) (priceCollection / 1000 % 10), shi = (int) (priceCollection / 100 % 10), ge = (int) (priceCollection / 10 % 10), jiao = (int) (priceCollection % 10);

				mCollectionWan
						.setText((wan == 0) ? "--" : chineseDigits[wan + 0]);
				mCollectionQian
						.setText((qian == 0) ? "--" : chineseDigits[qian + 0]);
				mCollectionBai
						.setText((bai == 0) ? "--" : chineseDigits[bai + 0]);
				mCollectionShi
						.setText((shi == 0) ? "--" : chineseDigits[shi + 0]);
				mCollectionGe
						.setText((ge == 0) ? "--" : chineseDigits[ge + 0]);
			}
		}

		PaymentType paymentType = ticketPrice == null ? null : ticketPrice
				.getPaymentType();
		// The 8 layout has one combined payment field that receives the label text directly,
		// including the TwicePay text from getTwicePay.
		if (paymentType != null && isEight) {
			switch (paymentType) {
			case OrderPay:
				mAccounts.setText("现付"); 
				break;
			case PickUpPay:
				mAccounts.setText("提付");
				break;
			case ReturnTicketPay:
				mAccounts.setText("回单付"); 
				break;
			case GoodsMoneyPay:
				mAccounts.setText("货款扣");
				break;
			case MonthlyPay:
				mAccounts.setText("月结付");
				break;
			case TwicePay:
				mAccounts.setText(getTwicePay(ticketPrice));
				break;
			default:
				break;
			}
		} else if (paymentType != null) {
			switch (paymentType) {
			case OrderPay:
				mAccountsXianFu.setText("现付");
				break;
			case PickUpPay:
				mAccountsTiFu.setText("提付");
				break;
			case ReturnTicketPay:
				mAccountsHuiDanFu.setText("回单付");
				break;
			case GoodsMoneyPay:
				mAccountsHuoKuanKou.setText("货款扣");
				break;
			case MonthlyPay:
				mAccountsYueJieFu.setText("月结付");
				break;
			case TwicePay:
				elevenRemark = getTwicePay(ticketPrice);
				break;
			default:
				break;
			}
		}

		// This happens after the payment switch because elevenRemark, filled there for TwicePay on
		// the 11 layout, is appended to the remark a few lines below.
		mPickUp.setText(getExpenceState(ticketDetail));
		String flagStr = "";
		// Only Boolean.TRUE prints the signed-receipt mark; false and null both leave the field
		// empty.
		if (ticketDetail.getIsSignReceipt() != null) {
			if (ticketDetail.getIsSignReceipt()) {
				flagStr = "签回单";
			} else {
				flagStr = "";
			}
		}
		mSign.setText(flagStr);
		// Each surcharge is appended as a "/name(amount)" segment only when it is above zero, with
		// null counted as zero, so a ticket with no such charges adds nothing after the remark.
		StringBuffer reMark = new StringBuffer();
		if (ticketPrice != null && LongUtil.zeroIfNull(ticketPrice.getReceiveCargoCharge()) > 0)
			reMark.append("/接货费("
					+ UnitTransformUtil.cent2unit(ticketDetail.getTicketPrice()
							.getReceiveCargoCharge()) + ")");
		if (ticketPrice != null && LongUtil.zeroIfNull(ticketPrice.getDeliveryCargoCharge()) > 0)
			reMark.append("/送货费("
					+ UnitTransformUtil.cent2unit(ticketDetail.getTicketPrice()
							.getDeliveryCargoCharge()) + ")");
		// The printed remark is the ticket remark (empty when null), then any surcharge segments,
		// then the TwicePay text if one was set.
		mReMark.setText((ticketDetail.getRemark() == null ? "" : ticketDetail.getRemark()) + reMark.toString()
				+ elevenRemark);
		// mWaitInfromation is bound only for the 11 layout in initView, so it is written only when
		// isEight is false.
		if (!isEight) {
			if ((ticketDetail.getIsNotifyDeliver() != null)
					&& ticketDetail.getIsNotifyDeliver()) {
				mWaitInfromation.setText("等通知发货");
			}
		}
		mResponsibleMan
				.setText(ticketDetail.getHandleUser().getName() == null ? ""
						: ticketDetail.getHandleUser().getName());

	}

	/**
	 * Inflates the layout selected by isEight and binds each TextView field by id; the payment
	 * views differ between the two layouts, so the ids looked up branch on the same flag that
	 * loadData uses.
	 */
	private void initView() {
		LayoutInflater lif = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (isEight) {
			// Inflating with a null parent gives a detached view tree, which buildBitMap measures
			// and draws itself without attaching it to a window.
			printImage = lif.inflate(R.layout.printer_images_8, null);
			linearLayout = (LinearLayout) printImage
					.findViewById(R.id.printer_images_8_linerlayou);
		} else {
			printImage = lif.inflate(R.layout.printer_images_11, null);
			linearLayout = (LinearLayout) printImage
					.findViewById(R.id.printer_images_11_linerlayou);
		}
		mCompanyName = (TextView) printImage.findViewById(R.id.companyname);
		mCompanyRight = (TextView) printImage
				.findViewById(R.id.companynameright);

		mCompanyAdress_1 = (TextView) printImage
				.findViewById(R.id.printer_companyaddress_1);
		mCompanyPhone_1 = (TextView) printImage
				.findViewById(R.id.printer_companyphone_1);

		mCompanyAdress_2 = (TextView) printImage
				.findViewById(R.id.printer_companyaddress_2);
		mCompanyPhone_2 = (TextView) printImage
				.findViewById(R.id.printer_companyphone_2);

		mCompanyAdress_3 = (TextView) printImage
				.findViewById(R.id.printer_companyaddress_3);
		mCompanyPhone_3 = (TextView) printImage
				.findViewById(R.id.printer_companyphone_3);

		mCompanyAdress_4 = (TextView) printImage
				.findViewById(R.id.printer_companyaddress_4);
		mCompanyPhone_4 = (TextView) printImage
				.findViewById(R.id.printer_companyphone_4);

		mCompanyAdress_5 = (TextView) printImage
				.findViewById(R.id.printer_companyaddress_5);
		mCompanyPhone_5 = (TextView) printImage
				.findViewById(R.id.printer_companyphone_5);

		mTime = (TextView) printImage.findViewById(R.id.printer_time);
		mStartStation = (TextView) printImage
				.findViewById(R.id.printer_startstation);
		mEndStation = (TextView) printImage.findViewById(R.id.printer_endstation);
		mWayBill = (TextView) printImage.findViewById(R.id.printer_waybill);
		mSendManName = (TextView) printImage
				.findViewById(R.id.printer_sendman_name);
		mSendManPhone = (TextView) printImage
				.findViewById(R.id.printer_sendman_phone);
		mSendManAdress = (TextView) printImage
				.findViewById(R.id.printer_sendman_adress);

		mTakeManName = (TextView) printImage
				.findViewById(R.id.printer_takeman_name);
		mTakeManPhone = (TextView) printImage
				.findViewById(R.id.printer_takeman_phone);
		mTakeManAdress = (TextView) printImage
				.findViewById(R.id.printer_takeman_address);

		mCargoName_1 = (TextView) printImage
				.findViewById(R.id.printer_cargo_name_1);
		mCargoPiece_1 = (TextView) printImage
				.findViewById(R.id.printer_cargo_piece_1);
		mCargoPackage_1 = (TextView) printImage
				.findViewById(R.id.printer_cargo_package_1);
		mCargoWeight_1 = (TextView) printImage
				.findViewById(R.id.printer_cargo_weight_1);
		mCargoVolume_1 = (TextView) printImage
				.findViewById(R.id.printer_cargo_volume_1);

		mCargoName_2 = (TextView) printImage
				.findViewById(R.id.printer_cargo_name_2);
		mCargoPiece_2 = (TextView) printImage
				.findViewById(R.id.printer_cargo_piece_2);
		mCargoPackage_2 = (TextView) printImage
				.findViewById(R.id.printer_cargo_package_2);
		mCargoWeight_2 = (TextView) printImage
				.findViewById(R.id.printer_cargo_weight_2);
		mCargoVolume_2 = (TextView) printImage
				.findViewById(R.id.printer_cargo_volume_2);

		mCargoName_3 = (TextView) printImage
				.findViewById(R.id.printer_cargo_name_3);
		mCargoPiece_3 = (TextView) printImage
				.findViewById(R.id.printer_cargo_piece_3);
		mCargoPackage_3 = (TextView) printImage
				.findViewById(R.id.printer_cargo_package_3);
		mCargoWeight_3 = (TextView) printImage
				.findViewById(R.id.printer_cargo_weight_3);
		mCargoVolume_3 = (TextView) printImage
				.findViewById(R.id.printer_cargo_volume_3);

		mFreight = (TextView) printImage.findViewById(R.id.printer_freight);
		mPayfor = (TextView) printImage.findViewById(R.id.printer_payfor);
		mHedging = (TextView) printImage.findViewById(R.id.printer_hedging);
		mCount = (TextView) printImage.findViewById(R.id.printer_count);

		mCollection = (TextView) printImage.findViewById(R.id.printer_collection);
		mDeclare = (TextView) printImage.findViewById(R.id.printer_declare);

		mCountWan = (TextView) printImage.findViewById(R.id.printer_count_wan);
		mCountQian = (TextView) printImage
				.findViewById(R.id.printer_count_qian);
		mCountBai = (TextView) printImage.findViewById(R.id.printer_count_bai);
		mCountShi = (TextView) printImage.findViewById(R.id.printer_count_shi);
		mCountGe = (TextView) printImage.findViewById(R.id.printer_count_ge);

		mCollectionWan = (TextView) printImage
				.findViewById(R.id.printer_collection_wan);
		mCollectionQian = (TextView) printImage
				.findViewById(R.id.printer_collection_qian);
		mCollectionBai = (TextView) printImage
				.findViewById(R.id.printer_collection_bai);
		mCollectionShi = (TextView) printImage
				.findViewById(R.id.printer_collection_shi);
		mCollectionGe = (TextView) printImage
				.findViewById(R.id.printer_collection_ge);
		// Only the fields for the chosen layout are assigned here; the other layout's payment
		// fields stay null, so loadData must branch on isEight the same way.
		if (isEight) {
			mAccounts = (TextView) printImage.findViewById(R.id.printer_accounts);
		} else {
			mAccountsXianFu = (TextView) printImage
					.findViewById(R.id.printer_accounts_xianfu);
			mAccountsTiFu = (TextView) printImage
					.findViewById(R.id.printer_accounts_tifu);
			mAccountsHuiDanFu = (TextView) printImage
					.findViewById(R.id.printer_accounts_huidanfu);
			mAccountsHuoKuanKou = (TextView) printImage
					.findViewById(R.id.printer_accounts_huokuankou);
			mAccountsYueJieFu = (TextView) printImage
					.findViewById(R.id.printer_accounts_yuejiefu);
			mWaitInfromation = (TextView) printImage
					.findViewById(R.id.printer_waitinformation);
		}

		mPickUp = (TextView) printImage.findViewById(R.id.printer_pickup);
		mSign = (TextView) printImage.findViewById(R.id.printer_sign);
		mReMark = (TextView) printImage.findViewById(R.id.printer_remark);
		mResponsibleMan = (TextView) printImage
				.findViewById(R.id.printer_responsible);
		mTakeManEnd = (TextView) printImage.findViewById(R.id.printer_takeman_end);
		mSendManEnd = (TextView) printImage.findViewById(R.id.printer_sendman_end);

	}

	@SuppressWarnings("unused")
	private static Bitmap convertViewToBitmap(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		return Bitmap.createBitmap(v.getDrawingCache());
	}

	@Override
	public AbstractMatrixPrintModel build() {
		return null;
	}

}

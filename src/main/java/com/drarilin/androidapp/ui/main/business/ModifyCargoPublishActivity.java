/*
 * Reuses the cargo publishing form to edit an existing cargo. initChildView fills the inherited
 * fields from the modifyCargoInfo extra and uses freightCompany when the cargo was appointed to a
 * carrier. Cargo lines are rebuilt into cargoInfos with weight converted from tons to kg, and
 * money fields are shown through cent2unit with two decimals.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.LogisticsCompany;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_cargo_publish)
public class ModifyCargoPublishActivity extends CargoPublishActivity {

	@Extra
	CargoInfo modifyCargoInfo;

	@Extra
	LogisticsCompany freightCompany;

	@Override
	public void initChildView() {
		// Without the extra there is nothing to fill, so the screen shows a toast and closes.
		if (modifyCargoInfo == null) {
			App.showToast("获取参数失败");
			finish();
			return;
		}
		CargoInfo cargoInfo = modifyCargoInfo;

		ed_ticket_num.getEditText().setText(cargoInfo.getCargoCode());
		// Codes are kept for submission; only the destination's display name is looked up from
		// toCode through CityDbManager.
		receiveCityCode = cargoInfo.getFromCode();
		edit_address_detail.setText(cargoInfo.getPickupAddress());
		editPickupPhone.setText(cargoInfo.getPickupPhone());

		toCityCode = cargoInfo.getToCode();
		editArriveStation.setText(CityDbManager.getInstance().getCityName(cargoInfo.getToCode()));
		// The station chooser is hidden because the destination comes from the existing cargo.
		rgReceiveStation.setVisibility(View.GONE);

		editReceiver.setText(cargoInfo.getConsignee());
		editReceiverPhone.setText(cargoInfo.getConsigneePhone());

		List<Cargo> cargoList = cargoInfo.getCargoList();
		if (null != cargoList) {
			for (Cargo cargo : cargoList) {
				// Each Cargo becomes a MyCargoInfo, with count and cuabge turned into strings.
				// switchCargoPanel runs once per item, and updateCargoView runs once after the
				// loop.
				MyCargoInfo ci = new MyCargoInfo();
				ci.cargoName = cargo.getName();
				ci.cargoNumber = String.valueOf(cargo.getCount());
				ci.packageType = cargo.getPackageType();
				ci.cuabge = String.valueOf(cargo.getCuabge());
				ci.weight = UnitTransformUtil.tons2Kg(cargo.getWeight());
				cargoInfos.add(ci);
				switchCargoPanel();
			}
			updateCargoView();
		}

		Integer isAppoint = cargoInfo.getIsAppoint();
		// The constant is compared with equals on isAppoint, so a null isAppoint falls through to
		// the public option.
		if (CargoinfoConstant.OrderReleaseTypeAppoint.equals(isAppoint)) {
			rb_transit_type_private.setChecked(true);
			// 指定物流
			fillFreightCompanyToUi(freightCompany);
		} else {
			rb_transit_type_public.setChecked(true);
		}

		PaymentType paymentType = cargoInfo.getPaymentType();
		if (paymentType == PaymentType.OrderPay) {
			rbPaymentTypeByCash.setChecked(true);
		} else if (paymentType == PaymentType.ReturnTicketPay) {
			rbPaymentTypeReturn.setChecked(true);
		} else {
			// Any payment type other than OrderPay or ReturnTicketPay, including null, selects the
			// by-take option; only this case fills shippingFreight.
			rbPaymentTypeByTake.setChecked(true);

			Long shipperFreight = cargoInfo.getShippingFreight();
			shippingFreight.setText(UnitTransformUtil.cent2unit(shipperFreight, 2));
		}

		Long freight = cargoInfo.getExpectPricePrice();
		editCargoTransportationCost.setText(UnitTransformUtil.cent2unit(freight, 2));

		Long collectMoney = cargoInfo.getPaymentForCargo();
		editCollectMoney.setText(UnitTransformUtil.cent2unit(collectMoney, 2));

		DeliveryType deliveryType = cargoInfo.getDeliveryType();
		// Delivery types other than these two leave both delivery options as the form set them.
		if (deliveryType == DeliveryType.PickUpSelf) {
			rbTaketypeSelf.setChecked(true);
		} else if (deliveryType == DeliveryType.ToDoor) {
			rbTaketypeSend.setChecked(true);
		}

		String payModeType = cargoInfo.getPayModeType();
		// Only the exact strings "Cash" and "BankCard" select an account option; other values
		// leave both unchanged.
		if("Cash".equals(payModeType)){
			rbCashAccount.setChecked(true);
		} else if("BankCard".equals(payModeType)){
			rbBankAccount.setChecked(true);
		}

		et_comment.setText(cargoInfo.getRemark());
	}

	/**
	 * Replaces the station group's contents with one radio button for the destination city, using
	 * id 0 and toCode as its tag, and styles it with scaled padding, a margin and text size 28.
	 */
	@SuppressWarnings("deprecation")
	private void initOneCity(CargoInfo cargoInfo) {
		int padding = AbViewUtil.scale(this, 10);
		rgReceiveStation.removeAllViews();
		RadioButton cb = new RadioButton(this);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = AbViewUtil.scale(this, 10);
		cb.setLayoutParams(params);
		cb.setText(CityDbManager.getInstance().getCityName(cargoInfo.getToCode()));
		cb.setId(0);
		cb.setTag(cargoInfo.getToCode());
		cb.setPadding(padding, padding, padding, padding);
		cb.setBackgroundResource(R.drawable.radio_button_background);

		ColorStateList csl = getResources().getColorStateList(R.color.color_black_orange);
		cb.setTextColor(csl);
		AbViewUtil.setTextSize(cb, 28);

		rgReceiveStation.addView(cb);
	}

}

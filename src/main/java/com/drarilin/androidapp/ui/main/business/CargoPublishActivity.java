/*
 * Collects a cargo offer and releases it. AndroidAnnotations injects the views and calls initView,
 * which fills defaults from the cached site and phone, wires the radio groups, and runs the
 * subclass hooks. Cargo lines use a draft scheme shared by editDraftCargo, addCargo,
 * updateCargoView and the row delete buttons, all kept in step through cargoInfos and
 * cargoInfoTotal. The title button validates the form in createCargoInfo, asks for the wallet
 * password, and only then calls release. On success, release closes the screen with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectCargoActivity;
import com.drarilin.androidapp.ui.views.layout.EditDescribeLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.Site;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 发布货源：接货地、到货地、收货人、货物（最多3笔）、运费与付款方式，公开发布或指定物流，
 * 输入支付密码后发布（CargoInfoService.releaseCargo）。
 * 子类：ModifyCargoPublishActivity（撤销后重新发布，initChildView 填入原货源），
 * CargoTransitPublishActivity（运单发布为中转货源，initTransitInformation 填入运单）。
 */
@EActivity(R.layout.activity_cargo_publish)
public class CargoPublishActivity extends BaseActivity {

	static final int REQUEST_ARRIVE_CITY = 1001;
	static final int REQUEST_FREIGHT_COMPANY = 1002;
	/** 最多添加的货物笔数 */
	static final int MAX_CARGO = 3;

	@ViewById
	EditDescribeLayout ed_ticket_num;
	@ViewById
	EditText edit_address_detail, editPickupPhone, editArriveStation, editReceiver, editReceiverPhone;
	@ViewById
	RadioGroup rgReceiveStation, rgPaymentType, rgTakeType, rgTransitType;
	@ViewById
	View tr_goods, tr_goods1, my_freight;
	@ViewById
	EditText editCargoName, editCargoNumber, editCargoPack, editCargoWeight, editCargoVolume;
	@ViewById
	Button btnAddCargo;
	@ViewById
	TextView tvCargoTotal, tv_freight_describe, tv_total_money, tvFreightCompany;
	@ViewById
	LinearLayout layGroup3;
	@ViewById
	EditText editCargoTransportationCost, shippingFreight, editCollectMoney, et_comment;
	@ViewById
	RadioButton rbPaymentTypeByTake, rbPaymentTypeByCash, rbPaymentTypeReturn, rbPaymentTypeUnpaid, rbPaymentTypeMonth;
	@ViewById
	RadioButton rbTaketypeSelf, rbTaketypeSend, rbCashAccount, rbBankAccount;
	@ViewById
	RadioButton rb_transit_type_public, rb_transit_type_private;

	/** 接货城市（发货地）编码 */
	String receiveCityCode = "";
	/** 到货城市编码 */
	String toCityCode = "";
	/** 已填的货物；最后一笔可能是正随输入变化的草稿 */
	List<MyCargoInfo> cargoInfos = new ArrayList<MyCargoInfo>();
	/** 已确认的货物笔数，等于 cargoInfos.size() 时没有草稿 */
	private int cargoInfoTotal = 0;
	/** 指定物流时承运的物流公司 */
	private LogisticsCompany freightCompany;

	@AfterViews
	void initView() {
		getTitleBar().addRightText("发布");
		Site site = UserCache.getSite();
		if (site != null) {
			// An empty location code leaves receiveCityCode empty, and createCargoInfo then stops
			// at the set-site-location toast.
			if (!TextUtils.isEmpty(site.getLocationCode())) {
				receiveCityCode = site.getLocationCode();
			}
			edit_address_detail.setText(site.getAddress());
		}
		editPickupPhone.setText(UserCache.getUserPhone());
		// The arrival field cannot be typed into. Tapping it opens the city picker, which is the
		// only place toCityCode is set in this class.
		editArriveStation.setFocusable(false);
		rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 提付时运费分为下家运费和我方运费（垫付）两部分
				boolean pickUpPay = checkedId == R.id.rbPaymentTypeByTake;
				my_freight.setVisibility(pickUpPay ? View.VISIBLE : View.GONE);
				tv_freight_describe.setText(pickUpPay ? "下家运费" : "运费");
			}
		});
		rgTransitType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The company label shows only for appointed release. freightCompany is kept when
				// switching back to public, but createCargoInfo reads it only when appointed is
				// checked.
				tvFreightCompany.setVisibility(checkedId == R.id.rb_transit_type_private ? View.VISIBLE : View.GONE);
			}
		});
		addWatcher();
		initPublishType();
		initTransitInformation();
		initChildView();
	}

	/**
	 * 发布方式，默认公开发布
	 */
	protected void initPublishType() {
		rb_transit_type_public.setChecked(true);
	}

	/**
	 * 中转货源的运单信息，发布新货源时没有
	 */
	protected void initTransitInformation() {
	}

	/**
	 * 子类填入要修改的货源
	 */
	public void initChildView() {
	}

	@Click(R.id.editArriveStation)
	void onArriveStationClick() {
		startActivityForResult(new Intent(this, CityPickActivity.class), REQUEST_ARRIVE_CITY);
	}

	@Click(R.id.tvFreightCompany)
	void onFreightCompanyClick() {
		Intent intent = new Intent(this, SelectCargoActivity.class);
		intent.putExtra(SelectCargoActivity.COMPANY_TYPE, "Freight");
		startActivityForResult(intent, REQUEST_FREIGHT_COMPANY);
	}

	@OnActivityResult(REQUEST_ARRIVE_CITY)
	void onArriveCity(int resultCode, Intent data) {
		// A cancelled pick or a missing city leaves the previous code and name. Otherwise the code
		// and the shown name both come from the same Tbl_cityinfo.
		if (resultCode == RESULT_OK && data != null) {
			Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
			if (city != null) {
				toCityCode = city.code;
				editArriveStation.setText(city.name);
			}
		}
	}

	@OnActivityResult(REQUEST_FREIGHT_COMPANY)
	void onFreightCompany(int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			fillFreightCompanyToUi((LogisticsCompany) data.getSerializableExtra(SelectCargoActivity.RESULT_COMPANY));
		}
	}

	/**
	 * 指定承运的物流公司；列表首项“全部”没有 id，不算选中
	 */
	protected void fillFreightCompanyToUi(LogisticsCompany company) {
		if (company != null && company.getId() == null) {
			company = null;
		}
		// The field and the label are updated together, so the appointed check in createCargoInfo
		// sees the same choice the user sees.
		freightCompany = company;
		tvFreightCompany.setText(company == null ? "选择物流公司" : company.getName());
	}

	// ---- 货物 ----

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each keystroke in any of the five cargo inputs rewrites the draft, so the list below
			// updates as the user types.
			editDraftCargo();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void addWatcher() {
		editCargoName.addTextChangedListener(textWatcher);
		editCargoNumber.addTextChangedListener(textWatcher);
		editCargoPack.addTextChangedListener(textWatcher);
		editCargoWeight.addTextChangedListener(textWatcher);
		editCargoVolume.addTextChangedListener(textWatcher);
	}

	/**
	 * 输入框的内容写入草稿（有名称和件数才算一笔），没有草稿时新加一笔
	 */
	private void editDraftCargo() {
		String name = editCargoName.getText().toString().trim();
		String number = editCargoNumber.getText().toString().trim();
		// Without both a name and a count, nothing changes. Clearing either field leaves the old
		// draft content in place; it does not remove the draft.
		if (name.length() == 0 || number.length() == 0) {
			return;
		}
		// Equal counts mean there is no draft yet. For example, with 3 confirmed lines, a new
		// entry is refused with the toast and nothing is appended.
		if (cargoInfos.size() == cargoInfoTotal) {
			if (cargoInfoTotal >= MAX_CARGO) {
				App.showToast("最多添加" + MAX_CARGO + "条");
				return;
			}
			cargoInfos.add(new MyCargoInfo());
		}
		// The draft is always the last element, because a new one is only ever appended at the
		// end.
		MyCargoInfo draft = cargoInfos.get(cargoInfos.size() - 1);
		draft.cargoName = name;
		draft.cargoNumber = number;
		draft.packageType = editCargoPack.getText().toString().trim();
		draft.weight = editCargoWeight.getText().toString().trim();
		draft.cuabge = editCargoVolume.getText().toString().trim();
		updateCargoView();
	}

	@Click(R.id.btnAddCargo)
	void addCargo() {
		// 草稿确认为一笔，清空输入框再填下一笔
		if (cargoInfos.size() > cargoInfoTotal) {
			// Confirming first, then clearing the inputs, is safe because the watcher fires on the
			// emptied name and editDraftCargo returns early. No new draft is created until the
			// user types again.
			cargoInfoTotal = cargoInfos.size();
			editCargoName.setText("");
			editCargoNumber.setText("");
			editCargoPack.setText("");
			editCargoWeight.setText("");
			editCargoVolume.setText("");
		}
		updateCargoView();
	}

	/**
	 * 有货物时显示货物列表和“再加一笔”，满3笔不能再加
	 */
	protected void switchCargoPanel() {
		layGroup3.setVisibility(cargoInfos.isEmpty() ? View.GONE : View.VISIBLE);
		// The add button hides at MAX_CARGO lines, e.g. 3 lines hide it and 2 show it.
		btnAddCargo.setVisibility(cargoInfos.isEmpty() || cargoInfos.size() >= MAX_CARGO ? View.GONE : View.VISIBLE);
	}

	/**
	 * 按 cargoInfos 重建货物列表，每行：编辑标记、货物说明、删除按钮
	 */
	protected void updateCargoView() {
		// 输入框为空时没有草稿，预先填入的货物（修改、中转）都算已确认
		if (editCargoName.length() == 0 || cargoInfoTotal > cargoInfos.size()) {
			// For example, a subclass that preloads two lines while the inputs are empty moves
			// cargoInfoTotal from 0 to 2, so neither line shows the edit mark.
			cargoInfoTotal = cargoInfos.size();
		}
		// The whole list is rebuilt on each call, so row views and their delete listeners never
		// outlive one change.
		layGroup3.removeAllViews();
		tvCargoTotal.setText("共计" + cargoInfos.size() + "笔");
		for (int i = 0; i < cargoInfos.size(); i++) {
			MyCargoInfo info = cargoInfos.get(i);
			LinearLayout line = new LinearLayout(this);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			ImageView editState = new ImageView(this);
			editState.setImageResource(R.drawable.icon_record_normal);
			// Only a row at or past cargoInfoTotal, meaning the draft, shows the edit mark.
			editState.setVisibility(i >= cargoInfoTotal ? View.VISIBLE : View.INVISIBLE);
			line.addView(editState);

			TextView tvInfo = new TextView(this);
			tvInfo.setText(describe(i, info));
			tvInfo.setTextColor(getResources().getColor(R.color.orange));
			tvInfo.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			line.addView(tvInfo);

			ImageButton btnDel = new ImageButton(this);
			btnDel.setImageResource(R.drawable.btn_style_close_button);
			btnDel.setBackgroundResource(0);
			final int index = i;
			btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting a confirmed line lowers the count, so the draft stays the only
					// unconfirmed row. For example, with a total of 2 and a draft at index 2,
					// deleting index 0 leaves a total of 1 with the draft at index 1. Deleting the
					// draft does not clear the inputs, so the next keystroke recreates it.
					if (index < cargoInfoTotal) {
						cargoInfoTotal--;
					}
					cargoInfos.remove(index);
					updateCargoView();
				}
			});
			line.addView(btnDel);
			// Each row passes through removeListenerIfNeed before it is added, which lets
			// subclasses strip its controls.
			layGroup3.addView(removeListenerIfNeed(line));
		}
		switchCargoPanel();
	}

	/**
	 * 子类可去掉行上的编辑标记和删除按钮（中转货源的货物不能改）
	 */
	protected LinearLayout removeListenerIfNeed(LinearLayout line) {
		return line;
	}

	/**
	 * 如“货1 钢材 10件 木箱 500公斤/2方”
	 */
	private String describe(int i, MyCargoInfo info) {
		StringBuilder sb = new StringBuilder("货").append(i + 1).append(" ").append(info.cargoName).append(" ")
				.append(info.cargoNumber).append("件");
		if (!TextUtils.isEmpty(info.packageType)) {
			sb.append(" ").append(info.packageType);
		}
		// A weight of "0" and a volume of "0.0" or "null" count as absent. For example, weight "0"
		// with volume "2" ends in " 2方" with no slash.
		boolean weight = !TextUtils.isEmpty(info.weight) && !"0".equals(info.weight);
		boolean volume = !TextUtils.isEmpty(info.cuabge) && !"0.0".equals(info.cuabge) && !"null".equals(info.cuabge);
		if (weight || volume) {
			sb.append(" ");
		}
		if (weight) {
			sb.append(info.weight).append("公斤");
		}
		if (weight && volume) {
			sb.append("/");
		}
		if (volume) {
			sb.append(info.cuabge).append("方");
		}
		return sb.toString();
	}

	/**
	 * 货物转为 Cargo：件数须为整数，重量公斤换算为吨，空的重量体积记 0
	 */
	private List<Cargo> createCargoList() {
		List<Cargo> cargoList = new ArrayList<Cargo>();
		for (MyCargoInfo info : cargoInfos) {
			Cargo cargo = new Cargo();
			cargo.setName(info.cargoName);
			// Long.valueOf relies on the digits-only check that createCargoInfo runs before
			// building the list.
			cargo.setCount(Long.valueOf(info.cargoNumber));
			cargo.setPackageType(info.packageType);
			cargo.setUnit("件");
			// Weight text is converted from kilograms by kg2Tons, while volume is parsed as a
			// Float as typed.
			cargo.setWeight(TextUtils.isEmpty(info.weight) ? 0f : UnitTransformUtil.kg2Tons(info.weight));
			cargo.setCuabge(TextUtils.isEmpty(info.cuabge) || "null".equals(info.cuabge) ? 0f : Float.valueOf(info.cuabge));
			cargoList.add(cargo);
		}
		return cargoList;
	}

	// ---- 发布 ----

	/**
	 * 中转货源在此关联原运单
	 */
	protected void selectTransitType(CargoInfo cargoInfo) {
	}

	@Override
	public void onTitleRightClick(View v) {
		// Validation runs before the password dialog, so an incomplete form never asks for the
		// password.
		final CargoInfo cargoInfo = createCargoInfo();
		if (cargoInfo != null) {
			WalletUntil.pwdGuideDialog(this, new PwdCallback() {
				@Override
				public void onSucceed(String md5Pwd) {
					release(cargoInfo, md5Pwd);
				}
			});
		}
	}

	void release(CargoInfo cargoInfo, String md5Pwd) {
		// The password from the dialog goes along with the CargoInfo. On success the caller gets
		// RESULT_OK and this screen closes.
		ZxrApiUtil.releaseCargo(this, md5Pwd, new UICallBack<Long>() {
			@Override
			public void onTaskSucceed(Long result) {
				App.showToast("发布成功");
				setResult(RESULT_OK);
				finish();
			}
		}, cargoInfo);
	}

	/**
	 * 依次检查表单，缺项时提示并返回 null
	 */
	CargoInfo createCargoInfo() {
		// Checks run in order and stop at the first failure, so at most one toast is shown per
		// tap.
		if (TextUtils.isEmpty(receiveCityCode)) {
			App.showToast("请先设置网点所在地");
			return null;
		}
		if (TextUtils.isEmpty(toCityCode)) {
			App.showToast("请选择到货地");
			return null;
		}
		String address = edit_address_detail.getText().toString().trim();
		if (address.length() == 0) {
			App.showToast("请填写接货地址");
			return null;
		}
		String pickupPhone = editPickupPhone.getText().toString().trim();
		// The pickup phone is required and must match the mobile or landline pattern. The receiver
		// phone may be left blank.
		if (!StringPatternUtil.isMobile(pickupPhone) && !StringPatternUtil.isTelephone(pickupPhone)) {
			App.showToast("请填写有效的联系电话");
			return null;
		}
		String receiverPhone = editReceiverPhone.getText().toString().trim();
		if (receiverPhone.length() > 0 && !StringPatternUtil.isMobile(receiverPhone) && !StringPatternUtil.isTelephone(receiverPhone)) {
			App.showToast("请填写有效的收货人电话");
			return null;
		}
		if (cargoInfos.isEmpty()) {
			App.showToast("请填写货品信息");
			return null;
		}
		for (MyCargoInfo info : cargoInfos) {
			// The \d+ pattern rejects blanks, decimals and signs, e.g. "2.5" or "-1".
			if (!info.cargoNumber.matches("\\d+")) {
				App.showToast("货物件数请填写整数");
				return null;
			}
		}
		// The yuan text is converted to cents, and any freight that comes out zero or below is
		// refused.
		long freight = UnitTransformUtil.unit2cent(editCargoTransportationCost.getText().toString());
		if (freight <= 0) {
			App.showToast("请填写运费");
			return null;
		}
		PaymentType paymentType = getPaymentType();
		if (paymentType == null) {
			App.showToast("请选择付款方式");
			return null;
		}
		// With neither delivery option checked, the value is null and the form stops with the
		// pick-delivery toast.
		DeliveryType deliveryType = rbTaketypeSelf.isChecked() ? DeliveryType.PickUpSelf
				: rbTaketypeSend.isChecked() ? DeliveryType.ToDoor : null;
		if (deliveryType == null) {
			App.showToast("请选择提货方式");
			return null;
		}
		boolean appoint = rb_transit_type_private.isChecked();
		if (appoint && freightCompany == null) {
			App.showToast("请选择指定的物流公司");
			return null;
		}

		CargoInfo cargoInfo = new CargoInfo();
		cargoInfo.setCargoCode(ed_ticket_num.getText().trim());
		cargoInfo.setFromCode(receiveCityCode);
		// City names are looked up from the local city database by code, not read from the form.
		cargoInfo.setFromName(CityDbManager.getInstance().getCityName(receiveCityCode));
		cargoInfo.setToCode(toCityCode);
		cargoInfo.setToName(CityDbManager.getInstance().getCityName(toCityCode));
		cargoInfo.setPickupAddress(address);
		cargoInfo.setPickupPhone(pickupPhone);
		cargoInfo.setConsignee(editReceiver.getText().toString().trim());
		cargoInfo.setConsigneePhone(receiverPhone);
		cargoInfo.setCargoList(createCargoList());
		cargoInfo.setExpectPricePrice(freight);
		// Shipping freight is sent only for pickup pay, matching the my_freight row that the
		// payment listener shows only in that case.
		if (paymentType == PaymentType.PickUpPay) {
			cargoInfo.setShippingFreight(UnitTransformUtil.unit2cent(shippingFreight.getText().toString()));
		}
		cargoInfo.setPaymentForCargo(UnitTransformUtil.unit2cent(editCollectMoney.getText().toString()));
		cargoInfo.setPaymentType(paymentType);
		cargoInfo.setDeliveryType(deliveryType);
		// Any state other than the bank account option being checked, including neither being
		// checked, sends "Cash".
		cargoInfo.setPayModeType(rbBankAccount.isChecked() ? "BankCard" : "Cash");
		cargoInfo.setIsAppoint(appoint ? CargoinfoConstant.OrderReleaseTypeAppoint : CargoinfoConstant.OrderReleaseTypeOpen);
		if (appoint) {
			cargoInfo.setFreightCompanyId(freightCompany.getId());
			cargoInfo.setFreightCompanyName(freightCompany.getName());
		}
		cargoInfo.setRemark(et_comment.getText().toString().trim());
		// The built object goes through the subclass hook as the last step before it is returned.
		selectTransitType(cargoInfo);
		return cargoInfo;
	}

	private PaymentType getPaymentType() {
		// An unchecked RadioGroup returns -1, which matches no branch, so the method returns null.
		int checked = rgPaymentType.getCheckedRadioButtonId();
		if (checked == R.id.rbPaymentTypeByCash) {
			return PaymentType.OrderPay;
		} else if (checked == R.id.rbPaymentTypeByTake) {
			return PaymentType.PickUpPay;
		} else if (checked == R.id.rbPaymentTypeReturn) {
			return PaymentType.ReturnTicketPay;
		} else if (checked == R.id.rbPaymentTypeUnpaid) {
			return PaymentType.GoodsMoneyPay;
		} else if (checked == R.id.rbPaymentTypeMonth) {
			return PaymentType.MonthlyPay;
		}
		return null;
	}
}

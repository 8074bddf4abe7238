/*
 * Shows the receiver's detail screen for a transferred cargo ticket that no carrier has taken yet,
 * reusing SupplyGoodsDetailByReceiver and overriding its display hooks. setupView hides the
 * grab-related header and replaces the operate buttons with one "cancel and republish" button.
 * That button, and the overridden grab dialog, both call ZxrApiUtil.undoRelease with the inherited
 * cargoInfo id. After the button's call succeeds, the cargo and the freight company from
 * mCargoInfoDetail are handed to ModifyCargoPublishActivity_ for republishing. The remaining
 * overrides relabel fields: pickup phone and address, the "my cargo" tag, deposit state, and the
 * carrier shown as the freight company's registrant.
 */
package com.drarilin.androidapp.ui.main.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.CargoCancelInfo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoDetail;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.User;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 *
 * @Description: 取消中转未被承运
 *
 */
@EActivity(R.layout.activity_supply_goods_detail_by_receiver)
public class SupplyGoodsByReceiverCancle extends SupplyGoodsDetailByReceiver {

	/**
	 * AndroidAnnotations binds these to the layout views whose ids match the field names.
	 */
	@ViewById TextView tvArrivalAddress,tvReceiveName,tvReceivePone,tv_company_sign;
	@ViewById LinearLayout ll_receiver, ll_arrival;

	@Override
	protected void setupView() {
		// The header is hidden here; showCompanyInfo makes it visible again only for transfer
		// tickets that have a freight company.
		tvExplain.setVisibility(View.GONE);
		llHeader.setVisibility(View.GONE);

		tvExplainCancle.setVisibility(View.VISIBLE);
		tv_grab_phone_hint.setVisibility(View.GONE);
		tv_record.setVisibility(View.VISIBLE);
		ll_receiver.setVisibility(View.VISIBLE);
		ll_arrival.setVisibility(View.VISIBLE);
		// 动态添加的操作按钮
		ll_operate.removeAllViews();
		final View cancelAndPublic = View.inflate(this, R.layout.include_cargo_button_operate, null);
		ll_operate.addView(cancelAndPublic);
		cancelAndPublic.findViewById(R.id.btn_cancel_public).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelAndPublic();
			}
		});
	}

	/**
	 * A null cargoInfo shows an error toast and closes the screen. Otherwise a confirm dialog is
	 * shown, and on confirm undoRelease runs with a progress indicator.
	 */
	private void cancelAndPublic() {
		if (cargoInfo == null) {
			App.showToast("获取参数错误！");
			finish();
		} else {

			// The id is copied into a final local so the anonymous callbacks can use it.
			final long cargoInfoId = cargoInfo.getId();
			MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
			builder.setTitle(R.string.warm_hint)
					.setMessage("该操作将会取消该票发布并退还您已支付的相关费用！")
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ZxrApiUtil.undoRelease(
											getRpcTaskManager().enableProgress(
													true), cargoInfoId,
											new UICallBack<Void>() {

												@Override
												public void onTaskSucceed(
														Void result) {

													// Opens the publish editor prefilled with this cargo
													// and its freight company, so the user can republish
													// it after the undo.
													ModifyCargoPublishActivity_
															.intent(
																	SupplyGoodsByReceiverCancle.this)
															.modifyCargoInfo(
																	cargoInfo)
															.freightCompany(
																	mCargoInfoDetail
																			.getFreightCompany())
															.start();
													// Closes this detail screen so going back from the
													// editor does not return to the cancelled ticket.
													finish();
												}
											});
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
		}

	}

	/**
	 * The deposit argument is not read here. The grab confirm layout is reused as an undo
	 * confirmation, with its info rows hidden and a new title.
	 */
	@Override
	protected void canGrabTicketDialog(Long deposit) {
		if (cargoInfo == null) {
			App.showToast("获取参数错误！");
		} else {
			final long cargoInfoId = cargoInfo.getId();
			View dialoView = View.inflate(this, R.layout.dialog_grab_confirm, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final AlertDialog dialog = builder.setView(dialoView).create();
			// The dialog is shown before dialog.findViewById is called, because views given
			// through setView are only installed into the dialog when it is first shown.
			dialog.show();
			TextView dialogTitle = (TextView) dialoView.findViewById(R.id.dialogTitle);
			dialog.findViewById(R.id.tvInfoSimple).setVisibility(View.GONE);
			dialog.findViewById(R.id.tvInfo).setVisibility(View.GONE);
			dialogTitle.setText("撤销确认");
			Button confirm = (Button) dialoView.findViewById(R.id.btnConfirm);
			Button cancle = (Button) dialoView.findViewById(R.id.btnCancle);
			TextView tvTicketDetail = ((TextView)dialoView.findViewById(R.id.tvTicketDetail));
			// When the deposit is deducted, a string resource supplies the message. Otherwise the
			// message says the prepaid freight returns to the cash account.
			if (isDeductDeposit()) {   // 需要抵扣保证金 提示语改变
				tvTicketDetail.setText(R.string.send_cancel_ticket);
			} else {
				tvTicketDetail.setText("撤销订单后，您已预付的运费将会退回到您的现金账户中");
			}
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Unlike cancelAndPublic, a successful undo here only shows a toast and closes
					// the screen, with no republish step.
					ZxrApiUtil.undoRelease(
							getRpcTaskManager().enableProgress(true),
							cargoInfoId, new UICallBack<Void>() {

								@Override
								public void onTaskSucceed(
										Void result) {
									App.showToast(getString(R.string.send_cancel_succeed));
									finish();
								}
							});
					// The dialog is dismissed as soon as the request starts, without waiting for
					// its result.
					dialog.dismiss();
				}
			});
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

	}
	@Override
	protected void fillCargoInfo(CargoInfoDetail cargoInfoDetail) {
		// The parent's fill runs first, and then the consignee and destination rows shown in
		// setupView are filled.
		super.fillCargoInfo(cargoInfoDetail);
		final CargoInfo cargoInfo = cargoInfoDetail.getCargoInfo();
		//目的地
		tvArrivalAddress.setText(CityDbManager.getInstance().getCityFullName(cargoInfo.getToCode()));
		//收货人信息
		if(!TextUtils.isEmpty(cargoInfo.getConsignee())){
			tvReceiveName.setText(cargoInfo.getConsignee());
		}
		final String consigneePhone = cargoInfo.getConsigneePhone();
		// A non-empty phone becomes tappable and dials it through UIUtil.callPhone, while an empty
		// phone hides the row.
		if(!TextUtils.isEmpty(consigneePhone)){
			tvReceivePone.setText(consigneePhone);
			tvReceivePone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtil.callPhone(SupplyGoodsByReceiverCancle.this, consigneePhone);
				}
			});
		}else{
			tvReceivePone.setVisibility(View.GONE);
		}

	}

	@Override
	protected void showCompanyInfo(LogisticsCompany shippingCompany,
								   User shippingUser) {
		// The passed shippingCompany and shippingUser are ignored. For transfers, the freight
		// company's registrant name, phone and company id go into a new User, which is shown
		// through the parent.
		if (isTransfer()) {
			llHeader.setVisibility(View.VISIBLE);
			tv_company.setVisibility(View.GONE);

			if (mCargoInfoDetail != null) {
				tv_company_sign.setText("(承运公司)");
				LogisticsCompany logisticsCompany = mCargoInfoDetail
						.getFreightCompany();
				// If the detail or its freight company is null, nothing is shown and the header
				// stays hidden.
				if (logisticsCompany != null) {
					User user = new User();
					user.setPhone(logisticsCompany.getRegistrantPhone());
					user.setName(logisticsCompany.getRegistrant());
					user.setCompanyId(logisticsCompany.getId());
					super.showCompanyInfo(mCargoInfoDetail.getFreightCompany(), user);
				}
			}
		}
	}


	@Override
	protected void myCargoDescribe(String orderStatus) { // 中转取消就是我发的货
		// The tag is the same for every order status.
		tv_my_cargo.setVisibility(View.VISIBLE);
		tv_my_cargo.setText("我发的货");
	}

	@Override
	protected String getPickupPhone(){   // 中转取消 接车电话
		return cargoInfo.getPickupPhone();
	}
	@Override
	protected String getAddress(CargoInfo cargoInfo){   // 中转取消 接车地址
		return cargoInfo.getPickupAddress();
	}

	@Override
	protected void advanceFreightState(String orderStatus,CargoCancelInfo cargoCancelInfo){
		// The freight state row is always hidden on this screen.
		tv_freight_state.setVisibility(View.GONE);
	}
	@Override
	protected void depositState(String orderStatus,CargoCancelInfo cargoCancelInfo){    // 保证金状态
		// The deposit row stays visible only when the deposit is deducted. "Release" shows it as
		// prepaid and "Cancel" shows it as returned, and any other status leaves the text
		// unchanged.
		if (!isDeductDeposit()) {
			ll_deposit.setVisibility(View.GONE);
		} else {
			if ("Release".equals(orderStatus)) {
				tv_deposit_state.setText("已预付");
			} else if ("Cancel".equals(orderStatus)) {
				tv_deposit_state.setText("已退回");
			}
		}
	}
}

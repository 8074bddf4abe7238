/*
 * Reuses the cargo publish form to forward an existing ticket as a transit shipment.
 * initTransitInformation reads the ticket extra; without one it closes the screen, otherwise it
 * locks the cargo, payment and pickup fields and fills the form from the ticket, its consignee,
 * its cargo list and its price. For pickup payment with a freight amount, two text watchers keep
 * the shipping freight and the transportation cost adding up to the ticket's freight, sharing
 * watcherLocker so neither re-triggers the other. For other payment types the cost is only capped
 * at that freight. selectTransitType links the published cargo back to the ticket.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketPrice;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_cargo_publish)
public class CargoTransitPublishActivity extends CargoPublishActivity {
	
	/**
	 * Injected by the annotation processor, but initTransitInformation also re-reads it from the
	 * intent under the same key.
	 */
	@Extra
	Ticket ticket;
	// 防止两个运费输入框的监听互相触发
	private boolean watcherLocker = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPublishType() {
		super.initPublishType();
		// Transit publishing starts with the private transit option selected.
		rb_transit_type_private.setChecked(true);
	}
	
	@Override
	protected void initTransitInformation() {
		ticket = (Ticket) getIntent().getSerializableExtra("ticket");
		// Without a ticket there is nothing to forward, so the screen closes after a toast.
		if (ticket == null) {
			App.showToast("中转订单数据出错");
			finish();
		} else {
			lockOtherView();
			injectData();
		}
	}
	
	private void lockOtherView() {
		// These fields are filled from the ticket and are disabled so they cannot be changed.
		UIUtil.setViewEnabled(false, layGroup3, tvCargoTotal, editCargoName, editCargoNumber, btnAddCargo,
				tv_freight_describe,rbPaymentTypeByTake, rbPaymentTypeByCash, rbPaymentTypeReturn, 
				rbPaymentTypeUnpaid, rbPaymentTypeMonth,rbTaketypeSelf,rbTaketypeSend,rgPaymentType,rgTakeType,tv_total_money,
				editCargoPack, editCargoWeight, editCargoVolume, my_freight);
	}
	
	private void injectData() {
		TicketPrice ticketPrice = ticket.getTicketPrice();
		ed_ticket_num.setText(ticket.getTicketCode());
		// The ticket code, like each consignee field below, is only locked when the ticket
		// supplies a value; empty ones stay editable.
		if(!TextUtils.isEmpty(ticket.getTicketCode())) {
			ed_ticket_num.getEditText().setEnabled(false);
		}
		Contact contact = ticket.getConsignee();
		if (contact != null) {
			editReceiver.setText(contact.getName());
			editReceiverPhone.setText(contact.getPhone());
			if(!TextUtils.isEmpty(contact.getName())) {
				editReceiver.setEnabled(false);
			}
			if(!TextUtils.isEmpty(contact.getPhone())) {
				editReceiverPhone.setEnabled(false);
			}
		}
		
		// The sender address is the full city name of the current site's location.
		String locationCode = UserCache.getSite().getLocationCode();
		String location = CityDbManager.getInstance().getCityFullName(locationCode);
		edit_address_detail.setText(location);
		
		Contact consignee = ticket.getConsignee();
		// Without a consignee the arrival station stays editable; with one, the station picker is
		// hidden and toCityCode is taken from the consignee's location.
		if (consignee == null) {
			editArriveStation.setEnabled(true);
		} else {
			editArriveStation.setText(CityDbManager.getInstance().getCityFullName(consignee.getLocationCode()));
			rgReceiveStation.setVisibility(View.GONE);
			toCityCode = consignee.getLocationCode();
		}

		// 只允许增加中转运单的货物，屏蔽其他选项
		tr_goods1.setVisibility(View.GONE);
		tr_goods.setVisibility(View.GONE);
		
		List<Cargo> cargoList = ticket.getCargoList();
		// Each ticket cargo becomes a MyCargoInfo row with its weight converted from tons to
		// kilograms; the volume is copied only when set and non-zero, so a zero volume leaves that
		// field empty.
		for (Cargo cargo : cargoList) {
			MyCargoInfo tempInfo = new MyCargoInfo();
			tempInfo.cargoName = cargo.getName();
			tempInfo.cargoNumber = "" + cargo.getCount();
			tempInfo.packageType = cargo.getPackageType();
			tempInfo.weight = UnitTransformUtil.tons2Kg(cargo.getWeight());
			if(cargo.getCuabge()!=null && cargo.getCuabge().floatValue() != 0.0F){
			tempInfo.cuabge = "" + cargo.getCuabge();
			}
			cargoInfos.add(tempInfo);
		}
		// The rebuilt cargo list is shown, but its group is disabled so the rows cannot be edited.
		super.updateCargoView();
		layGroup3.setVisibility(View.VISIBLE);
		layGroup3.setEnabled(false);

		PaymentType paymentType = ticketPrice.getPaymentType();
		// Pickup payment splits the ticket freight between shippingFreight and
		// editCargoTransportationCost; the balancing watchers are only attached when that freight
		// is non-null and non-zero.
		if (PaymentType.PickUpPay.equals(paymentType)) {
			rbPaymentTypeByTake.setChecked(true);
			final Long freight = ticketPrice.getFreight();
			if (freight != null && freight!=0) {
				shippingFreight.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// setText below fires the other field's watcher and this one's own again;
						// clearing the flag first makes those calls return without acting, so each
						// edit adjusts the pair only once.
						if(watcherLocker){
							watcherLocker = false;
							// Input above the freight is reset to the full freight and the other
							// field is emptied. Otherwise the other field gets the remainder: with
							// a freight of 10000 cents and 3000 cents typed here, the other field
							// shows 7000 cents converted back to units.
							if((UnitTransformUtil.unit2cent(s.toString())) > freight){
								shippingFreight.setText(UnitTransformUtil.cent2unit(freight));
								editCargoTransportationCost.setText("");
								// Puts the cursor after the replacement text.
								shippingFreight.setSelection(shippingFreight.getText().length());
							} else {
								long myFreight = UnitTransformUtil.unit2cent(s.toString());
								editCargoTransportationCost.setText(UnitTransformUtil.cent2unit(freight - myFreight, 2));
							}
							watcherLocker = true;
						}
					}
				});
				
				editCargoTransportationCost.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
						if(watcherLocker){
							watcherLocker = false;
							// Mirror of the watcher above, with the two fields swapped.
							if(UnitTransformUtil.unit2cent(s.toString()) > freight){
								editCargoTransportationCost.setText(UnitTransformUtil.cent2unit(freight));
								shippingFreight.setText("");
								editCargoTransportationCost.setSelection(editCargoTransportationCost.getText().length());
							} else {
								long basicFreight = UnitTransformUtil.unit2cent(s.toString());
								shippingFreight.setText(UnitTransformUtil.cent2unit(freight - basicFreight, 2));
							}
							watcherLocker = true;
						}
					}
				});
			}
			// The total always shows the whole ticket freight, which the two fields split between
			// them.
			tv_total_money.setText(getString(R.string.total_money, String.valueOf(UnitTransformUtil.cent2unit(freight))));
		} else if (PaymentType.ReturnTicketPay.equals(paymentType)) {
			rbPaymentTypeReturn.setChecked(true);
			editCargoTransportationCost.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Return-ticket payment only caps the transportation cost at the ticket's
					// freight; there is no second field to balance.
					if (ticketPrice.getFreight() != null && ticketPrice.getFreight()<UnitTransformUtil.unit2cent(s.toString())) {
						editCargoTransportationCost.setText(UnitTransformUtil.cent2unit(ticketPrice.getFreight()));
						editCargoTransportationCost.setSelection(editCargoTransportationCost.getText().length());
					}
				}
			});
		} else {
			// Any payment type other than pickup or return ticket is shown as cash payment and
			// gets the same cap.
			rbPaymentTypeByCash.setChecked(true);
			editCargoTransportationCost.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (ticketPrice.getFreight() != null && ticketPrice.getFreight()<UnitTransformUtil.unit2cent(s.toString())) {
						editCargoTransportationCost.setText(UnitTransformUtil.cent2unit(ticketPrice.getFreight()));
						editCargoTransportationCost.setSelection(editCargoTransportationCost.getText().length());
					}
				}
			});
		}

		DeliveryType deliveryType = ticket.getDeliveryType();
		// Anything but self pickup, including a missing delivery type, selects delivery.
		if (DeliveryType.PickUpSelf.equals(deliveryType)) {
			rbTaketypeSelf.setChecked(true);
		} else {
			rbTaketypeSend.setChecked(true);
		}
		
		((TextView)findViewById(R.id.tv_payment_for_cargo)).setText("代收货款");
		
		// The collect-on-delivery amount is copied from the ticket price, converted from cents to
		// units.
		editCollectMoney.setText(UnitTransformUtil.cent2unit(ticketPrice.getPaymentForCargo()));

		if (!TextUtils.isEmpty(ticket.getRemark())) {
			et_comment.setText(ticket.getRemark());
		}
	}
	
	/**
	 * Replaces the station choices with a single radio button for the consignee's city, with id 0
	 * and its location code as tag, padded and right-margined by 10 scaled pixels.
	 */
	private void initOneCity(Contact consignee) {		
		int padding = AbViewUtil.scale(this, 10);
		rgReceiveStation.removeAllViews();
		RadioButton rb = new RadioButton(this);
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = AbViewUtil.scale(this, 10);
		rb.setLayoutParams(lp);
		rb.setText(CityDbManager.getInstance().getCityName(consignee.getLocationCode()));
		rb.setId(0);
		rb.setTag(consignee.getLocationCode());
		rb.setPadding(padding, padding, padding, padding);
		rb.setBackgroundResource(R.drawable.radio_button_background);
		ColorStateList csl = getResources().getColorStateList(R.color.color_black_orange);
		rb.setTextColor(csl);
		AbViewUtil.setTextSize(rb, 28f);
			
		rgReceiveStation.addView(rb);		
	}
	
	@Override
	protected LinearLayout removeListenerIfNeed(LinearLayout line) {
		// Index 2 is removed before index 0 so the first removal does not shift the child at index
		// 2; the row must have at least three children. Clearing the click listener leaves the row
		// with no tap action.
		line.removeViewAt(2);
		line.removeViewAt(0);	
		line.setOnClickListener(null);
		return line;
	}
	
	@Override
	protected void selectTransitType(CargoInfo cargoInfo) {
		// The published cargo carries the ticket's id and code only when a ticket is present.
		if(ticket!=null){
			cargoInfo.setShippingTicketId(ticket.getId());
			cargoInfo.setShippingTicketCode(ticket.getTicketCode());
		}
	}
}

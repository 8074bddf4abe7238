/*
 * Shows one shipper ticket, passed in as a Serializable extra, and lets the user call the shipper,
 * go on to place an order, or refuse the ticket. onCreate binds the text views and calls
 * displayShipperTicket. That method fills the route, sender, receiver and notes itself and hands
 * cargo, price, payment and delivery to three helpers. The price and delivery helpers both append
 * to tvPaymentType, so their call order sets the order of those lines.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.ShipperAddress;
import com.branedor.xline.model.ShipperDetail;
import com.branedor.xline.model.ShipperTicket;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.service.ShipperTicketService;

import java.util.List;

/**
 * 订单详情
 */
public final class ShipperTicketDetailActivity extends BaseActivity {
	static final String EXTRA_TICKET_ID = "shipper_ticket_id";
	static final String EXTRA_TICKET = "shipper_ticket";
	private TextView tvRoute;
	private TextView tvSender;
	private TextView tvReceiver;
	private TextView tvCargo;
	private TextView tvPrice;
	private TextView tvPaymentType;
	private TextView tvLabel;

	/**
	 * Set once in onCreate from EXTRA_TICKET; onClick reads it for the phone number and for the
	 * ticket id sent when refusing.
	 */
	private ShipperTicket mShipperTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setTitle("托运详情");
		tvRoute = (TextView) findViewById(R.id.tvRoute);
		tvSender = (TextView) findViewById(R.id.tvSender);
		tvReceiver = (TextView) findViewById(R.id.tvReceiver);
		tvCargo = (TextView) findViewById(R.id.tvCargo);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvPaymentType = (TextView) findViewById(R.id.tvPaymentType);
		tvLabel = (TextView) findViewById(R.id.tvLabel);

		mShipperTicket = (ShipperTicket) getIntent().getSerializableExtra(
				EXTRA_TICKET);

		// With no ticket the screen is closed, so onClick never reads a null mShipperTicket.
		if (mShipperTicket == null) {
			App.showToast("参数错误");
			finish();
		} else {
			displayShipperTicket(mShipperTicket);
		}

	}

	private void displayShipperTicket(ShipperTicket entity) {
		entity.getStatus();// 订单状态
		// 发货城市 -> 收货城市
		tvRoute.setText(null);
		ShipperAddress shipper = entity.getShipperAddress();
		if (shipper != null) {
			String cityName = CityDbManager.getInstance().getCityName(
					(shipper.getLocationCode()));
			tvRoute.setText(cityName);
		}
		Drawable d = getResources().getDrawable(R.drawable.icon_arrow_right);
		tvRoute.append(SpannableUtil.getImageSpan(d));

		ShipperAddress consigneer = entity.getConsigneeAddress();
		if (consigneer != null) {
			String cityName = CityDbManager.getInstance().getCityName(
					(consigneer.getLocationCode()));
			tvRoute.append(cityName);
		}
		// The ticket code goes on its own line below the route, and only when it is present.
		if (entity.getTicketCode() != null) {
			tvRoute.append("\n运单编号：" + entity.getTicketCode());
		}
		if (shipper != null) {
			tvSender.setText("发货人：" + shipper.getName());
			tvSender.append("\n发货电话：" + shipper.getPhone());
			tvSender.append("\n发货公司：" + shipper.getCompanyName());
			// The full city name and the street address are joined with no separator between them.
			tvSender.append("\n发货地址："
					+ CityDbManager.getInstance().getCityFullName(shipper.getLocationCode())
					+ shipper.getAddress());
		}

		if (consigneer != null) {
			tvReceiver.setText("收货人：" + consigneer.getName());
			tvReceiver.append("\n收货电话：" + consigneer.getPhone());
			tvReceiver.append("\n收货公司：" + consigneer.getCompanyName());
			tvReceiver.append("\n收货地址："
					+ CityDbManager.getInstance().getCityFullName(consigneer.getLocationCode())
					+ consigneer.getAddress());
		}

		displayCargoList(entity.getCargoList());
		displayTicketPrice(entity.getTicketPrice());
		displayDeliverType(entity.getDeliveryType());
		// tvLabel is cleared and rebuilt. The creation date ends with a newline and the next line
		// starts with one, so a blank line separates the date from the shipper company block.
		tvLabel.setText(null);
		if (entity.getCreateTime() != null) {
			tvLabel.append("下单日期:"
					+ DateTimeHelper.getYMDHM(entity.getCreateTime()) + "\n");
		}
		ShipperDetail shipperDetail = entity.getByShipperUser();
		if (shipperDetail != null) {
			if (shipperDetail.getBaseInfo() != null) {
				tvLabel.append("\n货主公司:"
						+ StringPatternUtil.replaceNullStr(shipperDetail
								.getBaseInfo().getCompanyName()));
				tvLabel.append("\n联系电话:"
						+ StringPatternUtil.replaceNullStr(shipperDetail
								.getBaseInfo().getPhone()));
			}
		}
		// TextUtils.isEmpty is true for both null and "", so the remark line is added only for a
		// non-empty attention text.
		if (!TextUtils.isEmpty(entity.getAttention())) {
			tvLabel.append("\n备注说明:" + entity.getAttention());
		}
	}

	/**
	 * The first line holds a %1$d placeholder that is filled with the piece total after the loop,
	 * so the total can be shown before the per-item lines are known. Only the placeholder itself
	 * is formatted, so other text in tvCargo may contain %.
	 */
	private void displayCargoList(List<Cargo> list) {
		// Takes the offset where the placeholder will start before appending it, so the later
		// substring calls cut it out exactly even if the view already holds text.
		int placeholderAt = tvCargo.length();
		tvCargo.append(",件数 ：%1$d");
		long total = 0;
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				Cargo item = list.get(i);
				// Items with counts 3 and 4 give a total of 7. Each item line holds its index,
				// name and count, and the unit, tons and cubic parts are added only when they are
				// non-null.
				total += item.getCount();
				tvCargo.append("\n货物" + (i + 1) + ":" + item.getName() + ","
						+ item.getCount());
				if (item.getUnit() != null) {
					tvCargo.append(item.getUnit());
				}
				if (item.getWeight() != null) {
					tvCargo.append("," + item.getWeight() + "吨");
				}
				if (item.getCuabge() != null) {
					tvCargo.append("," + item.getCuabge() + "方");
				}
			}
		}
		// 用总件数填充开头的 %1$d 占位符
		String cargoText = tvCargo.getText().toString();
		// With a null or empty list the total stays 0 and the header reads ",件数 ：0". The pattern
		// here must match the appended one exactly, since its length is used to skip it.
		tvCargo.setText(cargoText.substring(0, placeholderAt) + String.format(",件数 ：%1$d", total)
				+ cargoText.substring(placeholderAt + ",件数 ：%1$d".length()));
	}

	private void displayTicketPrice(TicketPrice price) {
		if (price != null) {
			if (price.getCommission() != null && price.getFreight() != null) {
				// The payable figure is the sum of the two amounts' longValue parts; for example,
				// commission 100 and freight 20 give "应付：120元". None of these three lines appear
				// unless both amounts are set.
				tvPrice.append("，应付："
						+ (price.getCommission().longValue() + price.getFreight().longValue())
						+ "元");
				tvPrice.append("\n代收货款：" + price.getCommission() + "元");
				tvPrice.append("\n托运费：" + price.getFreight() + "元");
			}
			// Payment types other than these five append nothing.
			if (PaymentType.GoodsMoneyPay == price.getPaymentType()) {
				tvPaymentType.append(":扣付");
			} else if (PaymentType.PickUpPay == price.getPaymentType()) {
				tvPaymentType.append(":提付");
			} else if (PaymentType.OrderPay == price.getPaymentType()) {
				tvPaymentType.append(":现付");
			} else if (PaymentType.MonthlyPay == price.getPaymentType()) {
				tvPaymentType.append(":月结");
			} else if (PaymentType.ReturnTicketPay == price.getPaymentType()) {
				tvPaymentType.append(":回单");
			}
		}
	}

	/**
	 * Appends to tvPaymentType after displayTicketPrice has written the payment label, so the
	 * pick-up mode lands on the following line. A null or unlisted type adds nothing.
	 */
	private void displayDeliverType(DeliveryType type) {
		if (type != null) {
			if (DeliveryType.Notice == type) {
				tvPaymentType.append("\n提货方式:等通知放货");
			} else if (DeliveryType.PickUpSelf == type) {
				tvPaymentType.append("\n提货方式:自提");
			} else if (DeliveryType.ToDoor == type) {
				tvPaymentType.append("\n提货方式:送货上门");
			}
		}
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btnCall:// 联系
			if (mShipperTicket.getShipperAddress() != null) {
				UIUtil.callPhone(this, mShipperTicket.getShipperAddress()
						.getPhone());
			}
			break;
		case R.id.btnImmediatelyOrders:// 立即下单
			// Opens the order input screen with no extras and closes this one.
			intent = new Intent(this, InputTicketActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btnRefuseOrders:// 拒绝接单
			// Sends the current user id and this ticket's id to the refuse service. Only on
			// success is a toast shown and the screen closed.
			getRpcTaskManager().addOperation(
					new RpcInvokeOperation<Void>().setService(
							ShipperTicketService.class).setMethod("refuse")
							.setParams(UserCache.getUserId(),
									mShipperTicket.getId())
							.setCallback(new UICallBack<Void>() {
								@Override
								public void onTaskSucceed(Void result) {
									App.showToast("拒绝成功");
									ShipperTicketDetailActivity.this.finish();
								}
							})).execute();
			break;
		}
	}

}

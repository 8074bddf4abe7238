/*
 * Shows one ticket's receipt state and lets the user change it. The ticket extra fills the page
 * with stations, the ticket code, freight and cargo-payment badges, a status label and consignee
 * details, while the receipt history is fetched from the server into a list. A radio group keeps
 * the chosen receipt status in a field. Saving builds a TicketReceipt from that status, the
 * remark, the photo path and the current user, and sends it through one of three update calls
 * picked by the status. A ticket already checked out is shown read-only.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.adapters.ReceiptHistoryRecordAdapter;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.TicketReceipt;
import com.branedor.xline.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.receipt_detail_layout)
public class ReceiptDetailActivity extends BaseActivity {

	@ViewById
	RadioGroup rg_receipt_state;// 回执状态
	@ViewById
	RadioButton rb_no_back;// 未返回
	@ViewById
	RadioButton rb_back;// 已返回
	@ViewById
	RadioButton rb_clean;// 已销
	@ViewById
	ListView lv_record;// 历史记录列表
	@ViewById
	EditText et_remark;// 备注
	@ViewById
	ImageView img_upload;// 上传图片
	@ViewById
	TextView tvStartStation;// 发货站
	@ViewById
	TextView tvEndStation;// 终点站
	@ViewById
	TextView tvOrderNumber;// 订单编号
	@ViewById
	TextView tvTicketDetail;// 运单详情
	@ViewById
	TextView tvYun;// 运费是否已收的标识
	@ViewById
	TextView tvHuoKuan;// 货款是否已收的标识
	@ViewById
	TextView tvTicketState;// 托运单状态
	@ViewById
	TextView tvReceiverMan;// 收货人
	@ViewById
	TextView tvReceivePhone;// 收货人电话
	@ViewById
	TextView	tv_freight; 
	@ViewById
	TextView	tv_cargo_freight;
	
	@Extra
	Ticket receiptTicket;// 当前托运单信息
	private ReceiptHistoryRecordAdapter recordAdapter = null;// 历史记录适配器
	/**
	 * Set by the photo callback. It stays null if no photo was taken and is sent as it stands on
	 * save.
	 */
	private String imgUrl = null;// 图片路径
	/**
	 * fillViews overwrites this default with the ticket's stored status. The radio listener then
	 * updates it, and save reads it to choose the server call.
	 */
	private SignReceiptStatus signReceiptStatus = SignReceiptStatus.NotReceived;// 回执状态


 	/**
 	 * Kept as a field so the checked-out case in fillViews can hide it.
 	 */
 	private Button btnSava;

	@AfterViews
	void afterInjectViews() {
		if (receiptTicket == null) {
			App.showToast("参数错误");
			finish();
		} else {
			// The button must exist before fillViews runs, because the checked-out branch there
			// hides it.
			btnSava = (Button) getTitleBar().addRightText(getString(R.string.save));
			fillViews(receiptTicket);
			loadData();
		}
	}

	/**
	 * 填充运单基本数据到当前页面上
	 * 
	 * @param ticket
	 *            :运单
	 */
	private void fillViews(final Ticket ticket) {
		// 始发站与终点站
		tvStartStation.setText(CityDbManager.getInstance().getCityName(ticket.getShipper().getLocationCode()));
		tvEndStation.setText(CityDbManager.getInstance().getCityName(ticket.getConsignee().getLocationCode()));
		// 订单编号
		tvOrderNumber.setText(ticket.getTicketCode());
		// 运单详情
		tvTicketDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTicketDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (receiptTicket != null) {
					jumpToBillDetail(ticket);
				}
			}
		});
		// 运费与货款的状态
		TicketPrice ticketPrice = ticket.getTicketPrice();
		// fillViews reads the shipper, consignee, price and status without null checks, so the
		// ticket must carry all of them.
		TicketDetailStatus tds = ticket.getStatus();
		// The freight badge shows whenever a freight value exists, even zero. Only HaveToPay
		// counts as collected; every other status shows it as uncollected.
		if (ticketPrice.getFreight() != null) {
			tvYun.setVisibility(View.VISIBLE);
			if (PaymentStatus.HaveToPay.equals(tds.getTicketPayStatus())) {// 已收运费
				tvYun.setTextAppearance(this, R.style.feeStateTrueStyle);
				tvYun.setBackgroundResource(R.drawable.fee_state_bg_true);
				tvYun.setText("运费已收");
			} else {// 未收
				tvYun.setTextAppearance(this, R.style.feeStateFalseStyle);
				tvYun.setBackgroundResource(R.drawable.fee_state_bg_false);
				tvYun.setText("运费未收");
			}
		} else {
			tvYun.setVisibility(View.GONE);
		}
		// The cargo badge needs an amount above zero. NotPayed shows it as uncollected and
		// CheckOut as paid; any other status, including null, shows it as collected.
		if (ticketPrice.getPaymentForCargo() != null && ticketPrice.getPaymentForCargo() > 0) {
			tvHuoKuan.setVisibility(View.VISIBLE);
			if (PaymentForCargoStatus.NotPayed.equals(tds.getPaymentForGoodsStatus())) {// 货款未收
				tvHuoKuan.setTextAppearance(this, R.style.feeStateFalseStyle);
				tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
				tvHuoKuan.setText("货款未收");
			} else if (PaymentForCargoStatus.CheckOut.equals(tds.getPaymentForGoodsStatus())) {//货款已结，
				tvHuoKuan.setTextAppearance(this, R.style.feeStateTrueStyle);
				tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
				tvHuoKuan.setText("货款已付");
			} else {
				tvHuoKuan.setTextAppearance(this, R.style.feeStateTrueStyle);
				tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
				tvHuoKuan.setText("货款已收");
			}
		} else {
			tvHuoKuan.setVisibility(View.GONE);
		}
		// 托运单状态
		String status = "";
		TicketStatus ticketStatus = ticket.getStatus().getTicketStatus();
		if (ticketStatus == TicketStatus.Delete) {
			status = "已作废";
		} else if (ticketStatus == TicketStatus.DestinationInStore) {
			status = "目的站入库";
		} else if (ticketStatus == TicketStatus.Failed) {
			status = "已失败";
		} else if (ticketStatus == TicketStatus.InTransit) {
			status = "运输中";
		} else if (ticketStatus == TicketStatus.Order) {
			status = "已开单";
		} else if (ticketStatus == TicketStatus.Signed) {
			status = "已签收";
		} else if (ticketStatus == TicketStatus.SourceInStore) {
			status = "发货站入库";
		} else if (ticketStatus == TicketStatus.Transfered) {
			status = "已中转";
		} else if (ticketStatus == TicketStatus.Uploaded) {
			status = "已装车";
		}

		tvTicketState.setText(status);
		// 收货人
		final Contact consigneeContact = ticket.getConsignee();
		// A missing name or phone leaves the layout's own text in place. The phone becomes an
		// underlined tap-to-call link only when it is present.
		if (!StrUtil.null2Str(consigneeContact.getName()).equals("")) {
			tvReceiverMan.setText(consigneeContact.getName());
		}
		// 收货人电话
		if (!StrUtil.null2Str(consigneeContact.getPhone()).equals("")) {
			tvReceivePhone.setText(consigneeContact.getPhone());
			tvReceivePhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvReceivePhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtil.callPhone(ReceiptDetailActivity.this, consigneeContact.getPhone());
				}
			});
		}
		//运费
		if(ticketPrice.getFreight() != null){
			// The amounts are converted for display by cent2unit, and a null amount shows as "0元".
			tv_freight.setText(UnitTransformUtil.cent2unit(ticketPrice.getFreight())+"元");
		}else{
			tv_freight.setText("0元");
			
		}
		if(ticketPrice.getPaymentForCargo() != null){
			tv_cargo_freight.setText(UnitTransformUtil.cent2unit(ticketPrice.getPaymentForCargo())+"元");
		}else{
			tv_cargo_freight.setText("0元");
		}
		// 匹配当前运单状态
		SignReceiptStatus receiptStatus = ticket.getStatus().getSignReceiptStatus();
		signReceiptStatus = receiptStatus;
		// Checking a button here runs before the listener is attached, so signReceiptStatus is
		// taken from the ticket's current status until the user changes the selection.
		switch (receiptStatus) {
		case NotReceived: {// 未返回
			rb_no_back.setChecked(true);
		}
			break;
		case Received: {// 已返回
			rb_back.setChecked(true);
		}
			break;
		case CheckOut: {// 已销
			rb_clean.setChecked(true);
			rb_no_back.setEnabled(false);// 禁用
			rb_back.setEnabled(false);
			btnSava.setVisibility(View.GONE);
			findViewById(R.id.ll_1).setVisibility(View.GONE);
			findViewById(R.id.ll_2).setVisibility(View.GONE);
		}
			break;
		}
		// 回执状态
		rg_receipt_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_no_back: {
					signReceiptStatus = SignReceiptStatus.NotReceived;

				}
					break;
				case R.id.rb_back: {
					signReceiptStatus = SignReceiptStatus.Received;
				}
					break;
				case R.id.rb_clean: {
					signReceiptStatus = SignReceiptStatus.CheckOut;
				}
					break;
				}
			}
		});
		// 历史记录
		recordAdapter = new ReceiptHistoryRecordAdapter(this);
		lv_record.setAdapter(recordAdapter);
		// 上传图片
		img_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture comes back through onTakePhotoResult.
				takePhoto(3);// 照相
			}
		});
	}

	/**
	 * 从服务器加载历史数据
	 */
	private void loadData() {
		if (receiptTicket != null) {
			// Only a non-null result replaces the list; otherwise the adapter keeps what it
			// already shows.
			ZxrApiUtil.searchBackTicketActionLog(this, receiptTicket.getId(), new UICallBack<List<TicketReceipt>>() {

				@Override
				public void onTaskSucceed(List<TicketReceipt> result) {
					if (result != null) {
						recordAdapter.setDatas(result);
						recordAdapter.notifyDataSetChanged();
					}

				}
			});
		}
	}

	/**
	 * Opens the detail pager on a one-item id list holding this ticket, at position 0. Request
	 * code 1 is used for the result.
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		ArrayList<Long> ids = new ArrayList<Long>();
		long id = ticket.getId();
		ids.add(id);
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id",ticket.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);

	}

	/**
	 * 拍照回调
	 */
	@Override
	protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
		// The upload file name is kept for save, and the preview changes only when a bitmap came
		// back.
		imgUrl = uploadFileName;
		if (bitmap != null) {
			img_upload.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onTitleRightClick(View v) {
		// Every save sends the trimmed remark and the photo path, even when that path is null.
		if (receiptTicket != null) {
			String remark = et_remark.getText().toString().trim();
			TicketReceipt ticketReceipt = new TicketReceipt();
			ticketReceipt.setImageUrl(imgUrl);
			ticketReceipt.setRemark(remark);
			ticketReceipt.setTicket(receiptTicket);
			ticketReceipt.setSignReceiptStatus(signReceiptStatus);
			User user = new User();
			user.setId(UserCache.getUserId());
			ticketReceipt.setHandleUser(user);
			// 根据状态去调用接口
			if (signReceiptStatus.equals(SignReceiptStatus.Received)) {// 已返回
				ZxrApiUtil.updateBackTicketReceived(this, ticketReceipt, new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						App.showToast("保存成功");
						setResult(RESULT_OK);
						finish();
					}
				});
			} else if (signReceiptStatus.equals(SignReceiptStatus.NotReceived)) {// 未返回
				ZxrApiUtil.updateBackTicketNotReceived(this, ticketReceipt, new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						App.showToast("保存成功");
						setResult(RESULT_OK);
						finish();
					}
				});
			} else {// 已销
				ZxrApiUtil.updateBackTicketCheckOut(this, ticketReceipt, new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						App.showToast("保存成功");
						setResult(RESULT_OK);
						finish();
					}
				});
			}

		}

	}

}

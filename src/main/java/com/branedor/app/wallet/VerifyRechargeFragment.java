/*
 * Second step of a bank-card recharge. It reads the funds request and the server's first response
 * from the arguments, sends an SMS code for that order at once, and confirms with the code the
 * user enters. The order number from ResutFunds is shared by the resend and confirm buttons. On
 * success the screen closes and RechargeDetailFragment is shown with the amount.
 */
package com.branedor.app.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.FundsModel;
import com.branedor.xline.model.ResutFunds;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.ShopPayService;

public class VerifyRechargeFragment extends ZxrLibFragment {
	@Override
	public int getLayoutId() {
		return R.layout.verify_rechare_layout;
	}

	@Override
	public String getTitle() {
		return "短信验证码";
	}
	
	public static final String EXTRA_VERIFY_RECHARGE="VerifyRecharge";//充值对象信息
	public static final String EXTRA_RESUT_FUNDS="ResutFunds";//返回充值后的信息,包括订单号
	private String orderNo;
	private Button btnVerify;
	private TextView tvHint;
	private TimeCount timeForGetAuth;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			final FundsModel fundsModel = (FundsModel) bundle.getSerializable(EXTRA_VERIFY_RECHARGE);
			final ResutFunds resutFunds = (ResutFunds) bundle.getSerializable(EXTRA_RESUT_FUNDS);
			// A missing argument closes the screen with a toast. A null bundle is handled by the
			// final else, which closes the screen without one.
			if(fundsModel == null || resutFunds == null){
				finish();
				ZxrApp.showToast("参数错误");
				return;
			}
			
			final EditText etVerify=(EditText)findViewById(R.id.et_verify);
			tvHint=(TextView)view.findViewById(R.id.tvHint);
			
			UserDetail userDetail = ZxrApp.getInstance().getUserDetail();
			if(userDetail != null ){
				tvHint.setVisibility(View.VISIBLE);
				// The hint appears only when a user detail is cached, and its phone fills the
				// text_verify_recharge string.
				tvHint.setText(getString(R.string.text_verify_recharge, userDetail.getPhone()));
			}
			
			btnVerify=(Button) findViewById(R.id.btn_verify);
			btnVerify.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sendSmsVerify((Button)v, orderNo, fundsModel.getBindId());
				}
			});
			
			Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String vertify = etVerify.getText().toString();
					if(TextUtils.isEmpty(vertify)){
						ZxrApp.showToast("请输入验证码");
					}else if(TextUtils.isEmpty(orderNo)){
						ZxrApp.showToast("验证码错误");
					}else{
						above200Recharge(fundsModel, orderNo, vertify);
					}
				}
			});
			
			loadData(fundsModel, resutFunds);
		}else{
			finish();
		}
	}

	/**
	 * 获取订单号加载数据
	 */
	private void loadData(FundsModel fundsModel, ResutFunds resutFunds){
		orderNo = resutFunds.getOrderNo();
		// The code is sent as soon as the screen opens, which also starts the countdown on the
		// verify button.
		sendSmsVerify(btnVerify, orderNo, fundsModel.getBindId());
	}
	
	//发送短信接口
	private void sendSmsVerify(TextView textView, String orderNo, String bindId){
		//启动60秒倒计时
		if (timeForGetAuth != null) {
			// A running countdown is cancelled first so the previous timer stops writing to the
			// button.
			timeForGetAuth.cancel();
		}
		timeForGetAuth = new TimeCount(60000, 1000, textView, "获取验证码");
		timeForGetAuth.start();
		
		// The countdown starts before the request and the callback is null, so the button stays
		// disabled for 60 seconds whether or not the SMS was sent.
		getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Boolean>().setService(
					ShopPayService.class).setMethod("sendBindPayBalSms").setParams(ZxrApp.getInstance()
							.getZxrUserId(), orderNo, bindId).setCallback(null)).execute();
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling here stops ticks from updating the button after its view is gone.
		if (timeForGetAuth != null) {
			timeForGetAuth.cancel();
			timeForGetAuth = null;
		}
		super.onDestroyView();
	}
	
	private void above200Recharge(final FundsModel fundsModel, String orderNo, String smsCode){
		getRpcTaskManager()
		.enableProgress(true)
		.addOperation(
				new RpcInvokeOperation<Void>()
				.setService(ShopPayService.class)
				.setMethod("validateBindPayBalSms")
				.setParams(ZxrApp.getInstance().getZxrUserId(), orderNo, smsCode, fundsModel.getBindId(),fundsModel.getOrderId())
				.setCallback(new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						finish();
						RechargeDetailFragment fragment=new RechargeDetailFragment();
						// A null amount becomes 0 via LongUtil.zeroIfNull before it is handed to
						// the detail screen.
						fragment.amount=LongUtil.zeroIfNull(fundsModel.getAmout());
						showFragment("rechargeDetailFragment", fragment);
					}
				})).execute();
	}
}

/*
 * Shows the outcome of a submitted withdrawal: the amount and the target card, both read from the
 * fragment arguments under EXTRA_WITHDRAWCASH and EXTRA_Bank, the keys DepositFragment fills. The
 * confirm button just closes the page.
 */
package com.branedor.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.Withdrawcash;

/**
 * 
 * 提现详情页面
 */
public class DepositDetailFragment extends ZxrLibFragment {
	
	public static final String EXTRA_WITHDRAWCASH="Withdrawcash";
	public static final String EXTRA_Bank="bank";

	@Override
	public int getLayoutId() {
		return R.layout.wallet_deposit_detail_fragment;
	}
	
	@Override
	public String getTitle(){
		return "提现详情";
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(view != null){
			TextView tvMoney = (TextView) findViewById(R.id.tv_money);
			TextView tvBank = (TextView) findViewById(R.id.tv_bank);
			Button depositTrue = (Button) findViewById(R.id.deposit_true);
			depositTrue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			Bundle bundle = getArguments();
			if(bundle != null){
				Withdrawcash withdrawcash = (Withdrawcash)bundle.getSerializable(EXTRA_WITHDRAWCASH);
				BindcardInfo bindcardInfo = (BindcardInfo)bundle.getSerializable(EXTRA_Bank);
				// Labels are filled only when both objects are present: the amount goes through
				// cent2unit with two decimals, and the card shows as branch name plus the digits
				// from getLast4BankNo.
				if(withdrawcash != null && bindcardInfo != null){
					tvMoney.setText("￥" + UnitTransformUtil.cent2unit(withdrawcash.getWithdrawAmount(),2));
					tvBank.setText(bindcardInfo.getBranchBankName() + "(尾号" + WalletUntil.getLast4BankNo(bindcardInfo.getBankAccountNo()) + ")");
				}
			}else{
				finish();
			}
		}
	}

	

	

}

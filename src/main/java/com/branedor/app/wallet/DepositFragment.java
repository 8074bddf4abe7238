/*
 * Lets the user withdraw the account balance to a bound bank card. On view creation it fires two
 * queries, one for the bound cards and one for the account, and any failure shows a toast and
 * closes the page. The first card is preselected and the amount field is clamped as the user
 * types. The confirm button validates the amount, asks for a password through
 * WalletUntil.pwdDialog, submits the withdrawal and then opens DepositDetailFragment with what was
 * sent.
 */
package com.branedor.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.callback.IBankChoice;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.Withdrawcash;

import java.util.List;

/**
 * 提现界面
 */
public class DepositFragment extends ZxrLibFragment implements View.OnClickListener {

	private TextView deposit_bankcard; // 提现银行卡
	private EditText mdeposit_money_take; // 提现金额
	private TextView tv_account_money; // 可提现余额显示
	private BindcardInfo mBankAccount = null;
	private View inMyCard;

	/**
	 * Stays null until queryAccountCallback runs; the text watcher skips its checks while it is
	 * null.
	 */
	private Long balance; // 可提现余额
	/**
	 * The list from the card query, passed to clickBank when the card row is tapped.
	 */
	private List<BindcardInfo> bindcardInfos;

	@Override
	public int getLayoutId() {
		return R.layout.wallet_deposit_fragment;
	}
	
	@Override
	public String getTitle(){
		return "账号提现";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
		loadData();
	}

	private void init(View view) {
		deposit_bankcard = (TextView) view.findViewById(R.id.tv_card_number);
		tv_account_money = (TextView) view.findViewById(R.id.tv_account_money);
		mdeposit_money_take = (EditText) view.findViewById(R.id.deposit_money_take);
		mdeposit_money_take.addTextChangedListener(mTextWatcher);
		WalletUntil.verifyInputMoney(mdeposit_money_take);
		TextView tvSupportBank = (TextView) view.findViewById(R.id.tv_support_bank);
		tvSupportBank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
                    @SuppressWarnings("rawtypes")
                    Class cls = Class.forName("com.drarilin.androidapp.ui.base.BaseWebViewActivity");
					Intent intent = new Intent(getActivity(), cls);
					intent.putExtra("url", ZxrApp.getInstance().getH5Domain()+"/statics/yeepay/busit.html");
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		Button deposit_true = (Button) view.findViewById(R.id.deposit_true);
		deposit_true.setOnClickListener(this);
		inMyCard = view.findViewById(R.id.in_my_card);
		inMyCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出选择银行框
				ZxrLibApiUtil.clickBank(getRpcTaskManager(), getActivity(), bindcardInfos, new IBankChoice() {
					@Override
					public void onBankChoice(BindcardInfo bankAccount) {
						mBankAccount = bankAccount;
						setBankDescribe(mBankAccount);
					}

					@Override
					public void toBindBankCard() {
                        showFragment("bindBankCardFragment", new BindBankCardFragment());
					}
		    	});
			}
		});
		TextView tv_all_deposit = (TextView) view.findViewById(R.id.tv_all_deposit);
		tv_all_deposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills in the whole withdrawable balance, which the text watcher then re-checks
				// against the cap.
				mdeposit_money_take.setText(UnitTransformUtil.cent2unit(balance, 2));
			}
		});
	}

	private void loadData() {
		ZxrLibApiUtil.queryBankAccountByUserId(getRpcTaskManager().enableProgress(true), new UICallBack<List<BindcardInfo>>() {
			@Override
			public void onTaskSucceed(List<BindcardInfo> result) {
				try {
					bindcardInfos = result;
					// An empty list is treated like a failed request, since a withdrawal needs a
					// card; otherwise the first card becomes the default and the not-bound hint is
					// hidden.
					if (result != null && !result.isEmpty()) {
						BindcardInfo bankAccount = result.get(0);
						mBankAccount = bankAccount;
						setBankDescribe(bankAccount);
						inMyCard.findViewById(R.id.tv_not_bind).setVisibility(View.INVISIBLE);
					} else {
						loadDataError();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onTaskFailure(String failReason) {
				super.onTaskFailure(failReason);
				loadDataError();
			}
		});

		// Started right after the card query without waiting for it, so the two callbacks can
		// arrive in either order.
		queryAccount();
	}
	
	private void setBankDescribe(BindcardInfo bankAccount) {
		if (bankAccount != null) {
			String str = bankAccount.getBranchBankName() + "("
					+ WalletUntil.getLast4BankNo(bankAccount.getBankAccountNo()) + ")";
			deposit_bankcard.setText(str);
		}
	}

	/**
	 * 回调查询账户余额
	 */
	protected void queryAccount() {
		ZxrLibApiUtil.queryAccountByUserId(
				getRpcTaskManager(),
				new UICallBack<Account>() {
					@Override
					public void onTaskSucceed(Account result) {
						queryAccountCallback(result);
					}
					@Override
					public void onTaskFailure(String failReason) {
						super.onTaskFailure(failReason);
						loadDataError();
					}
				});
	}

	protected void queryAccountCallback(Account account) {
		try {
			if(account != null) {
				Long m = account.getAllowWithdrawBalance();
				// A missing balance becomes 0 and a negative one is raised to 0, e.g. -500 gives
				// 0, so later comparisons never see a negative limit.
				long money = LongUtil.zeroIfNull(m);
				if(money < 0L) money = 0L;
				balance = money;
				tv_account_money.setText(getString(R.string.deposit_money_count_tip, UnitTransformUtil.cent2unit(balance, 2)));
			} else {
				loadDataError();
			}			
		} catch (Exception e) {}		
	}

	protected void loadDataError() {
		ZxrApp.showToast("获取参数错误");
		finish();
	}
		
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			final String str = s.toString();
			// 判断输入金额是否大于可提现余额
			try {
				// Amounts are compared as unit2cent values, so 10000 * 100 is the 10000 yuan cap
				// named in the toast.
				long inputMoney = UnitTransformUtil.unit2cent(str);
				if(balance != null){
					// Each setText re-runs this method; e.g. with balance 50000 and input 20000,
					// the first pass sets 10000, whose value 1000000 is not above the cap but is
					// above 50000, so the second pass sets cent2unit(balance, 2) and moves the
					// cursor to the end.
					if(inputMoney > 10000 * 100){
						ZxrApp.showToast("最高提现金额不能超过10000元");
						mdeposit_money_take.setText(String.valueOf(10000));
					}else if (inputMoney > balance){
						ZxrApp.showToast("输入金额不能大于可提现金额");
						mdeposit_money_take.setText(UnitTransformUtil.cent2unit(balance, 2));
						mdeposit_money_take.setSelection(mdeposit_money_take.getText().length());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.deposit_true) {
			deposit();
		}
	}

	private Long getDepositMoney(){
		String moneyTake = mdeposit_money_take.getText().toString().trim();
		if(TextUtils.isEmpty(moneyTake)){
			return null;
		}
		return UnitTransformUtil.unit2cent(moneyTake);
	}
	
	private void deposit(){
		final Long money = getDepositMoney();
		if (money == null) {
			ZxrApp.showToast("请输入提现金额");
			return;
		}
		// Checks run in order: empty text, then a non-positive value, then anything under 10000,
		// the 100 yuan minimum in unit2cent terms; only then is the password asked for.
		if (money <= 0) {
			ZxrApp.showToast("提现金额必须大于0元");
			return;
		}
		if (money < 10000) {
			ZxrApp.showToast("提现金额必须大于等于100元");
			return;
		}
		depositDialog(money);
	}
	
	private void depositDialog(final Long money){
		WalletUntil.pwdDialog(getActivity(), new PwdCallback() {
			// The password arrives as md5Pwd from WalletUntil's dialog and goes out with whichever
			// card is selected at confirm time.
			public void onSucceed(String md5Pwd) {
				executeWithdraw(money, mBankAccount, md5Pwd);
			}
		});
	}
	
	/** 提现 */
	protected void executeWithdraw(final Long amount, final BindcardInfo bankAccount, String md5Pwd) {
		final Withdrawcash withdrawcash = new Withdrawcash();
		// Built from the card's id, the user id from getUserId_2 and the amount as unit2cent
		// returned it.
		withdrawcash.setBindBankId(bankAccount.getId());
		withdrawcash.setIdentityId(ZxrApp.getInstance().getUserId_2());
		withdrawcash.setWithdrawAmount(amount);
		ZxrLibApiUtil.applyWithdraw(
				getRpcTaskManager().enableProgress(true),
				withdrawcash,
				md5Pwd,
				new UICallBack<String>(){
					@Override
					public void onTaskSucceed(String result) {
                        DepositDetailFragment depositDetailFragment = new DepositDetailFragment();
                        Bundle bundle = new Bundle();
                        // The same withdrawcash and card objects sent in the request become the
                        // detail page's arguments, so it shows exactly what was submitted.
                        bundle.putSerializable(DepositDetailFragment.EXTRA_WITHDRAWCASH, withdrawcash);
                        bundle.putSerializable(DepositDetailFragment.EXTRA_Bank, bankAccount);
                        depositDetailFragment.setArguments(bundle);
						finish();
                        showFragment("depositDetailFragment", depositDetailFragment);
					}
				});
		
	}

}

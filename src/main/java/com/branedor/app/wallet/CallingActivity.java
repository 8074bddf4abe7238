/*
 * Starts the wallet's external screens and routes the charge flow. Each public static method
 * builds an explicit Intent with string extras. It launches that Intent with
 * startActivityForResult on the given activity and reports success, or any caught exception,
 * through StartResult. toChargeMoney queries the user's bound cards and, depending on how many
 * come back, prompts for binding, uses the only card, or shows a choice dialog. The chosen card
 * then flows through realIntentChargeMoney into Chargemoney, with the static choiceBankIndex
 * carrying the choice between the dialog's listeners.
 */
package com.branedor.app.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bradeno.mfsp.other.ChargeMoneyActivity;
import com.bradeno.mfsp.other.RegisterActivity1409_step1;
import com.bradeno.mfsp.other.SignedActivity;
import com.bradeno.mfsp.other.TransfertoBankActivity;
import com.bradeno.mfsp.other.TransfertoGripayActivity;
import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.pay.BindcardInfo;

import java.util.List;

public class CallingActivity {

	/**
	 * The methods below only ever return Result_OK, once startActivityForResult returns without
	 * throwing, or Result_Erro, when an exception was caught while building or launching the
	 * Intent.
	 */
	public enum StartResult {
		Result_OK,
		Result_UnInstall,
		/** 需要升级 */
		Result_NeedUpdate,
		Result_Erro
	}
	
	/**
	 * 启动借款界面
	 * @param parentActivity
	 * @param requestCode
	 * @param telephone 手机号
	 * @param name 姓名
	 * @param cardID 身份证号
	 * @param TJtelephone 推荐人手机号
	 * @return
	 */
	public static StartResult startPay(Activity parentActivity,final int requestCode, String telephone,String name,String cardID, String TJtelephone) {
		StartResult r;
		try {
			// Each extra goes under a fixed string key that the launched screen must read by the
			// same literal name; the result comes back to parentActivity's onActivityResult with
			// requestCode.
			Intent i = new Intent();
			i.setClass(parentActivity, RegisterActivity1409_step1.class);
			i.putExtra("telephone", telephone);
			i.putExtra("name", name);
			i.putExtra("cardID", cardID);
			i.putExtra("TJtelephone", TJtelephone);     
			// An exception here, such as ActivityNotFoundException when the target cannot be
			// resolved, is caught below and turned into Result_Erro instead of propagating.
			parentActivity.startActivityForResult(i, requestCode);
			r = StartResult.Result_OK;
		} catch (Exception ex) {
			r = StartResult.Result_Erro;
		}
		return r;
	}
	
	/**
	 * 注册
	 * @param parentActivity
	 * @param requestCode
	 * @param telephone 手机号
	 * @param name 姓名
	 * @param cardID 身份证号
	 * @param signture 
	 * @param channel 渠道
	 * @return
	 */
	public static StartResult startSigned(Activity parentActivity,final int requestCode, String telephone,String name,String cardID, String signture,String channel) {
		StartResult r;
		try {
			Intent i = new Intent();
			// Same pattern as startPay, but SignedActivity gets signture and channel instead of
			// TJtelephone.
			i.setClass(parentActivity, SignedActivity.class);
			i.putExtra("telephone", telephone);
			i.putExtra("name", name);
			i.putExtra("cardID", cardID);
			i.putExtra("signture", signture);
			i.putExtra("channel", channel);
			parentActivity.startActivityForResult(i, requestCode);
			r = StartResult.Result_OK;
		} catch (Exception ex) {
			r = StartResult.Result_Erro;
		}
		return r;
	}	
	
	/**
	 * 充值界面
	 * @param parentActivity
	 * @param requestCode
	 * @param gpserno 
	 * @param channel 渠道
	 * @return
	 */
	public static StartResult chargeActivity(Activity parentActivity,final int requestCode, String gpserno,String channel) {
		StartResult r;
		try {
			Intent i = new Intent();
			i.setClass(parentActivity, TransfertoGripayActivity.class);
			i.putExtra("gpserno", gpserno);
			i.putExtra("channel", channel);
			parentActivity.startActivityForResult(i, requestCode);
			r = StartResult.Result_OK;
		} catch (Exception ex) {
			r = StartResult.Result_Erro;
		}
		return r;
	}
	
	/**
	 * 转账到银行卡界面
	 * @param parentActivity
	 * @param requestCode
	 * @param uid 用户ID
	 * @param signture 认证手段
	 * @param merchantorderno 
	 * @param channel 渠道
	 * @return
	 */
	public static StartResult bankActivity(Activity parentActivity,final int requestCode, String uid,String signture,String merchantorderno,String channel) {
		StartResult r;
		try {
			Intent i = new Intent();
			// Only the four identity and order values travel to TransfertoBankActivity.
			i.setClass(parentActivity, TransfertoBankActivity.class);
			i.putExtra("uid", uid);
			i.putExtra("signture", signture);
			i.putExtra("merchantorderno", merchantorderno);
			i.putExtra("channel", channel);
			parentActivity.startActivityForResult(i, requestCode);
			r = StartResult.Result_OK;
		} catch (Exception ex) {
			r = StartResult.Result_Erro;
		}
		return r;
	}
	
	/**
	 * 充值界面
	 * @param parentActivity
	 * @param requestCode
	 * @param uid 用户ID
	 * @param signture 认证手段
	 * @param merchantid
	 * @param channel 渠道
	 * @return
	 */
	public static StartResult Chargemoney(Activity parentActivity,final int requestCode, String uid,String signture,String merchantid,String channel,
			String phoneNo,String realName,String bankAccount) {
		StartResult r;
		try {
			Intent i = new Intent();
			// Besides the identity values, the card holder's phone, name and account number are
			// passed, under the lowercase keys phoneno, realname and bankaccount.
			i.setClass(parentActivity, ChargeMoneyActivity.class);
			i.putExtra("uid", uid);
			i.putExtra("signture", signture);
			i.putExtra("merchantid", merchantid);
			i.putExtra("channel", channel);
			i.putExtra("phoneno", phoneNo);
			i.putExtra("realname", realName);
			i.putExtra("bankaccount", bankAccount);
			parentActivity.startActivityForResult(i, requestCode);
			r = StartResult.Result_OK;
		} catch (Exception ex) {
			r = StartResult.Result_Erro;
		}
		return r;
	}
	
	/**
	 * 进入充值界面
	 * 先查询绑定银行卡，如果没有绑定银行卡，提示到绑定银行卡界面；
	 * 如果绑定了多张银行卡，提示选择银行卡进行充值；
	 * 如果只绑定了一张银行卡，则直接跳入第三方充值界面；
	 */
	public static void toChargeMoney(final ZxrLibFragment zxrLibFragment, final String uid) {
		// enableProgress(true) makes this query show progress; only onTaskSucceed is overridden,
		// so failures get UICallBack's default handling.
		RpcTaskManager rpcTaskManager = zxrLibFragment.getRpcTaskManager().enableProgress(true);
		ZxrLibApiUtil.queryBankAccountByUserId(rpcTaskManager, new UICallBack<List<BindcardInfo>>() {
			@Override
			public void onTaskSucceed(List<BindcardInfo> result) {
				// Branches on the number of bound cards: none opens a prompt whose positive button
				// shows BindBankCardFragment, exactly one goes straight to the charge screen, and
				// two or more, e.g. three, open a single-choice list.
				if (result == null || result.isEmpty()) {
					new MyAlertDialog.Builder(zxrLibFragment.getActivity()).setTitle("温馨提示")
							.setMessage("您还未绑定用于提现的银行卡，请前去绑定。")
							.setNegativeButton("取消", null)
							.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									zxrLibFragment.showFragment("bindBankCard", new BindBankCardFragment());
								}
							})
							.show();
				} else if (result.size() == 1) {
					BindcardInfo bankAccount = result.get(0);
					realIntentChargeMoney(zxrLibFragment, uid, bankAccount);
				} else {
					choiceBanksDialog(zxrLibFragment, uid, result);
				}
			}
		});

	}
	
	/**
	 * Holds the row last tapped in the choice dialog; it is static, so it persists between calls
	 * and is read by the confirm listener.
	 */
	private static int choiceBankIndex = 0;
	private static void choiceBanksDialog(final ZxrLibFragment zxrLibFragment, final String uid, final List<BindcardInfo> bankAccounts) {
		if (bankAccounts != null) {
			// Rows show each card's full account number in list order, so index i of datas matches
			// index i of bankAccounts.
			String[] datas = new String[bankAccounts.size()];
			for (int i = 0; i < bankAccounts.size(); i++) {
				datas[i] = bankAccounts.get(i).getBankAccountNo();
			}
			// 与默认选中的第一项保持一致
			choiceBankIndex = 0;
			new AlertDialog.Builder(zxrLibFragment.getActivity())
				.setTitle("请选择充值的银行卡")
			    .setSingleChoiceItems(datas, 0, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	choiceBankIndex = which;
			        }
			    })
			    .setNegativeButton(R.string.cancel, null)
			    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int which) {
			        	// Confirm launches the charge screen only for an index inside the list;
			        	// otherwise the press does nothing.
			        	if (choiceBankIndex >= 0 && choiceBankIndex < bankAccounts.size()) {
			        		BindcardInfo bankAccount = bankAccounts.get(choiceBankIndex);
			        		realIntentChargeMoney(zxrLibFragment, uid, bankAccount);
			        	}
			        }	
			    })
			    .show();
		}
	}
	
	/**
	 * Fills Chargemoney from the chosen card and WalletUntil's signature and merchant id, with
	 * request code 1002 for the host's result handler; a null card only shows a toast.
	 */
	private static void realIntentChargeMoney(final ZxrLibFragment zxrLibFragment, final String uid, BindcardInfo bankAccount) {
		if (bankAccount != null) {
			Chargemoney(zxrLibFragment.getActivity(), 1002, uid, WalletUntil.getSignture(uid), 
					WalletUntil.getMerchantId(), WalletUntil.getMerchantId(), bankAccount.getBankCardPhone(),
					bankAccount.getUserName(), bankAccount.getBankAccountNo());
		} else {
			ZxrApp.showToast("获取银行卡信息失败!");
		}
	}
	
}

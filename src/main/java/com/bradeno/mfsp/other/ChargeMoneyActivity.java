/*
 * Collects a top-up amount and a bank card number, then sends the payment one of two ways
 * depending on the card's prefix. Listed prefixes go to ChargeConformActivity with a
 * BankReqVoForCharge built from the intent's name and phone extras. Other cards need the UnionPay
 * plugin; a worker thread then posts to SAFE_CENTER_URL for a trade number and reports back
 * through mHandler. handleMessage either ends the screen with a failure result or starts
 * UPPayAssistEx.startPay with that number. onActivityResult turns the child screen's or plugin's
 * outcome into result 5 with an "action" of 成功 or 失败.
 */
package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.mfsp.other.help.DialogHelper;
import com.bradeno.mfsp.other.help.KeyStoreHelper;
import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.util.PubUtil;
import com.bradeno.mfsp.other.view.Dialog;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that mHandler, built with this as its callback on the main
 * thread, delivers the worker thread's outcomes to handleMessage on the main thread.
 */
public class ChargeMoneyActivity extends BaseActivity implements Handler.Callback {
	/**
	 * Lets the anonymous listeners and the worker thread reach the activity; onClick casts it back
	 * to ChargeMoneyActivity to call getTradeSerialNo.
	 */
	Activity act = this;
	
	/**
	 * Compared against the int returned by UPPayAssistEx.startPay; PLUGIN_VALID and
	 * PLUGIN_NOT_INSTALLED also encode the outcome of checkUPPluginInstalled.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NEED_UPGRADE = 2;

	private Handler mHandler;
	private EditText et_money;
	private EditText et_cardno;
	private RelativeLayout rl_sp_account;
	private TextView tv_cardno;

	/**
	 * signture, uid, merchantid and channel come from the launching intent and are forwarded
	 * unchanged as request parameters in getTradeSerialNo.
	 */
	private String signture;
	private String uid;
	private String merchantid;
	private String channel;
	/**
	 * phoneno and name are used only in the prefix route, copied into BankReqVoForCharge.
	 */
	private String phoneno;
	private String name;
	/**
	 * Only prefills the card field; the edited text, not this value, is what gets validated and
	 * sent.
	 */
	private String bankaccount;
	/**
	 * Written on the worker thread before a message is sent; case -4 of handleMessage reads it
	 * instead of msg.obj.
	 */
	private String retMsg = "";
	/**
	 * Holds the raw amount text once validation in onClick passes.
	 */
	private String money = "";
	private String recordid = "";
	private String TAG = "upcharge";

	/**
	 * Shown in getTradeSerialNo and dismissed by the worker thread on each path, whether the
	 * request returns or throws.
	 */
	private ProgressDialog pg;
	private boolean bFirsttime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On tablets the activity finishes before any layout or view field is set.
		if (PubUtil.isTablet(this.getApplicationContext())) {
			Toast.makeText(act, "该功能不支持平板.", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setView(MResource.getIdByName(getApplication(), "layout",
					"gripay_chargemoney"));
			SetTitle("掌钱充值");
			setTitleBar(MResource.getIdByName(getApplication(), "drawable",
					"gripay_btn_return"), "", 0, "");
			mHandler = new Handler(this);
			signture = this.getIntent().getStringExtra("signture");
			uid = this.getIntent().getStringExtra("uid");
			merchantid = this.getIntent().getStringExtra("merchantid");
			channel = this.getIntent().getStringExtra("channel");
			phoneno = this.getIntent().getStringExtra("phoneno");
			name = this.getIntent().getStringExtra("realname");
			bankaccount = this.getIntent().getStringExtra("bankaccount");
			et_money = (EditText) findViewById(MResource.getIdByName(
					getApplication(), "id", "et_money"));
			et_cardno = (EditText) findViewById(MResource.getIdByName(
					getApplication(), "id", "et_cardno"));
			et_cardno.setText(bankaccount);
			rl_sp_account = (RelativeLayout) findViewById(MResource.getIdByName(
					getApplication(), "id", "rl_sp_account"));
			TextView tv_support_banks = (TextView) findViewById(MResource
					.getIdByName(getApplication(), "id", "tv_support_banks"));
			tv_support_banks.getPaint().setUnderlineText(true);
			tv_cardno = (TextView) findViewById(MResource.getIdByName(
					getApplication(), "id", "tv_cardno"));
			et_money.setFilters(new InputFilter[] { Global.lengthfilter });
			Button confirmBtn = (Button) findViewById(MResource.getIdByName(
					getApplication(), "id", "confirmBtn"));
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: empty amount, unparsable amount, amount not above zero,
					// then card length. Each failure shows a toast and stops before any
					// navigation.
					if (et_money.getText().length() == 0) {
						Toast.makeText(act, "请输入充值金额", Toast.LENGTH_SHORT)
								.show();
					} else {
						try {
							
						// Parsing only validates: "abc" throws and is caught below, and "0" or
						// "-5" fails the next check. The float itself is discarded.
						float money = Float.parseFloat(et_money.getText().toString());
							if(money <=0){
								Toast.makeText(act, "充值金额必须大于0元", Toast.LENGTH_SHORT).show();
								return;
							}  
						}	catch (Exception e) {
								Toast.makeText(act, "请输入正确的金额", Toast.LENGTH_SHORT).show();
								return;
						}
						money = et_money.getText().toString();
						String getCardno = et_cardno.getText().toString();
						// Any text of 14 or more characters passes, so "12345678901234" is
						// accepted and "6222 0000" is not.
						if (getCardno.length() < 14) {
							Toast.makeText(act, "请输入正确的银行卡号",
									Toast.LENGTH_SHORT).show();
						} else{
					        String cardno = et_cardno.getText().toString();
					        // 以下卡号前缀走银行卡充值页面，其余走银联支付控件
					        if(cardno.startsWith("621446") || cardno.startsWith("622900") || cardno.startsWith("622898") || cardno.startsWith("622806") || cardno.startsWith("628281")
					        		|| cardno.startsWith("628282")|| cardno.startsWith("628283")|| cardno.startsWith("625901")|| cardno.startsWith("622368")){
				        	   	// Uses request code 2, but onActivityResult switches on
				        	   	// resultCode, not on the request code.
				        	   	Intent intent  = new Intent(act,ChargeConformActivity.class);
					        	BankReqVoForCharge bankReqVoForCharge = new BankReqVoForCharge();
				        		bankReqVoForCharge.setAccountName2(name);
				        		bankReqVoForCharge.setPhoneNo(phoneno);
				        		bankReqVoForCharge.setAccountNo2(cardno);
				        		// The amount goes as typed, for example "12.34", not converted to
				        		// fen as in the UnionPay route.
				        		bankReqVoForCharge.setAmount(et_money.getText().toString());
					        	intent.putExtra("bankReqVoForCharge", bankReqVoForCharge);
						        startActivityForResult(intent,2);
					        }else{
					        	((ChargeMoneyActivity) act).getTradeSerialNo(cardno);
					        }
						}
					}
				}
			});

		}
	}

	/**
	 * Returns true only when com.unionpay.uppay is installed with versionCode 53 or higher. An
	 * older install returns false, just like a missing one.
	 */
	private boolean checkUPPluginInstalled() {
		boolean isValid = false;
		try {
			PackageInfo pinfo = act.getPackageManager().getPackageInfo(
					"com.unionpay.uppay",
					PackageManager.GET_CONFIGURATIONS);
			if (pinfo.versionCode >= 53) {
				isValid = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			isValid = false;
		}
		return isValid; 
	}

	/**
	 * Without a valid plugin it starts the UnionPay install flow and returns without contacting
	 * the server. Otherwise the request runs on a new thread so network I/O stays off the main
	 * thread, and every outcome reaches handleMessage through mHandler.
	 */
	private void getTradeSerialNo(final String cardno) {
		final int npd = checkUPPluginInstalled() ? PLUGIN_VALID
				: PLUGIN_NOT_INSTALLED;
		if (npd == 0) {
		} else {
			UPPayAssistEx.installUPPayPlugin(act);
			return;
		}

		// Indeterminate and cancelable. Cancelling only hides the dialog; the thread keeps running
		// and still posts its result.
		pg = ProgressDialog.show(act, "请稍候", "正在加载中......", true, true);
		new Thread() {
			@Override
			public void run() {
			
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("card_no", cardno);
					params.put("changetype", "100");
					// Amount goes in fen as an integer, rounded to the nearest fen: "12.34" gives
					// 1234. The field is read again here on the worker thread, so it may differ
					// from the value checked in onClick.
					params.put("unionpaymoney", String.format("%d", (int) Math.round(Double
							.parseDouble(et_money.getText().toString()) * 100)));
					params.put("orderDescription", "01");
					params.put("signture", signture);
					params.put("uid", uid);
					params.put("merchantid", merchantid);
					params.put("channel", channel);
					
					// Sent with the keystore from KeyStoreHelper. A null or empty reply is handled
					// like a network failure.
					String res = HttpClientHelper.http_post(
							Constants.SAFE_CENTER_URL, params,true,KeyStoreHelper.getKeyStore(act));
					pg.dismiss();
					if (res == null||res.equals("")) {
						retMsg = "网络繁忙，请稍后再试！";
						Message msg = mHandler.obtainMessage();
						msg.obj = retMsg;
						msg.what = -1;
						mHandler.sendMessage(msg);
						return;
					}
					JSONObject jo = new JSONObject(res);
					// An accountstate other than "0" takes precedence over rescode and yields code
					// -4. A reply without accountstate falls through to the rescode check.
					if (jo.has("accountstate")
							&& !jo.getString("accountstate").equals("0")) {
						retMsg = jo.getString("resdesc");
						Message msg = mHandler.obtainMessage();
						msg.obj = retMsg;
						msg.what = -4;
						mHandler.sendMessage(msg);
						return;
					}
					// rescode "00" sends unionpayorderid with code 0, and any other rescode sends
					// resdesc with -1. A missing key throws JSONException, which the catch turns
					// into the generic busy message.
					if (jo.getString("rescode").equals("00")) {
						Message msg = mHandler.obtainMessage();
						msg.obj = jo.getString("unionpayorderid");
						msg.what = 0;
						mHandler.sendMessage(msg);
					} else {
						retMsg = jo.getString("resdesc");
						Message msg = mHandler.obtainMessage();
						msg.obj = jo.getString("resdesc");
						msg.what = -1;
						mHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					pg.dismiss();
					retMsg = "网络繁忙，请稍后再试！";
					Message msg = mHandler.obtainMessage();
					msg.obj = retMsg;
					msg.what = -1;
					mHandler.sendMessage(msg);
					return;
				}
			}
		}.start();
	}

	/**
	 * Codes -1, -2 and -4 all end with "失败"; for -4 the exit dialog is shown and its 确定 closes
	 * the bank screens, this one with them. Exceptions are swallowed and false is always returned.
	 */
	public boolean handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// msg.obj is either the generic busy text or the server's resdesc.
			case -1:
				Toast.makeText(act, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				Intent sendIntent = new Intent();
				sendIntent.putExtra("action", "失败");
				act.setResult(5, sendIntent);
				act.finish();
				break;
			case -2:
				Intent failedIntent = new Intent();
				failedIntent.putExtra("action", "失败");
				act.setResult(5, failedIntent);
				act.finish();
				break;
			// Sets the failure result but does not finish here.
			case -4:
				Intent accountStateIntent = new Intent();
				accountStateIntent.putExtra("action", "失败");
				act.setResult(5, accountStateIntent);
				DialogHelper.createExitSysDialog(act,
						"提示", retMsg);
				break;
			case 0:
				String sTn = msg.obj.toString();
				// The server's trade number goes to startPay. If the plugin is missing or needs an
				// upgrade, a dialog offers to install it; otherwise the plugin's result returns
				// through onActivityResult.
				int ret = UPPayAssistEx.startPay(this, null, null, sTn, "00");
				if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {

					final Dialog dialog = new Dialog(act);
					dialog.setContentView(MResource.getIdByName(
							getApplication(), "layout",
							"gripay_custom_dialog2"), getApplication())
							.setTitle("提示", act)
							.setContext("需要安装银联支付控件，是否安装？", act)
							.setCancelable(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.cancel();
									UPPayAssistEx
											.installUPPayPlugin(ChargeMoneyActivity.this.act);
								}
							}, act)
							.setNegativeButton("取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.cancel();
										}
									}, act).show();
					break;
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// for a plain Handler.
		return false;
	}

	/**
	 * Neither override calls super, so the framework's default saving and restoring of view state,
	 * such as the typed amount, does not take place.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back down event finishes the screen, so repeats from holding the key are
		// ignored. Returning false reports the key as not consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			act.finish();
		}
		return false;
	}

	@Override
	protected void HandleTitleBarEvent(int buttonId) {
		// Button id 0 closes the screen; any other id is ignored.
		switch (buttonId) {
		case 0:
			act.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * resultCode 2 counts as a completed bank-card charge, and RESULT_OK carries the plugin's
	 * pay_result. Any other resultCode, or a pay_result other than success, fail or cancel, sets
	 * no result and leaves the screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    try {
	    	switch (resultCode) {
	    	case 2:
	    		{
	    		//银行卡支付
	    		Intent sendIntent = new Intent();
				sendIntent.putExtra("action", "成功");
				act.setResult(5, sendIntent);
				act.finish();
	    		}
	    		break;
			case RESULT_OK:
				{
					// If data or its pay_result extra is absent, the exception goes to the catch
					// below and no result is set.
					String payResult = data.getExtras().getString("pay_result");
					if (payResult.equalsIgnoreCase("success")) {
						Intent sendIntent = new Intent();
						sendIntent.putExtra("action", "成功");
						act.setResult(5, sendIntent);
						act.finish();
					} else if (payResult.equalsIgnoreCase("fail")) {
						Intent sendIntent = new Intent();
						sendIntent.putExtra("action", "失败");
						act.setResult(5, sendIntent);
						act.finish();
					} else if (payResult.equalsIgnoreCase("cancel")) {
						Intent sendIntent = new Intent();
						sendIntent.putExtra("action", "失败");
						act.setResult(5, sendIntent);
						act.finish();
						
					}
				}
				break;
			}
	    	} catch (Exception e) {
	    		Log.e("charge", e.getMessage());
	    		
	    	}
	}
}

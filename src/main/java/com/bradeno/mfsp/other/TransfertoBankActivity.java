package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.vo.TransferVO;

import cn.dalrelia.DalreLiaEdit;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 从掌钱账户转账到银行卡：户名、卡号、开户银行、金额和交易密码；结果以 resultCode 5 和 "action"（成功/失败）返回
 */
public class TransfertoBankActivity extends BaseActivity implements Handler.Callback {
	private final Activity act = this;
	private Handler handler;
	private EditText etName, etCardNo, etBank, etAmount;
	private DalreLiaEdit etPassword;
	private String uid, signture, merchantorderno, channel;
	private String retMsg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler(this);
		setView(MResource.getIdByName(getApplication(), "layout", "gripay_transfertobank"));
		SetTitle("转账到银行卡");
		setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"), "", 0, "");
		etName = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transferAccountName3"));
		etCardNo = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transferAccountNo3"));
		etBank = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_bankname"));
		etAmount = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transferAmount3"));
		etPassword = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "et_tradepwd"));
		uid = getIntent().getStringExtra("uid");
		signture = getIntent().getStringExtra("signture");
		merchantorderno = getIntent().getStringExtra("merchantorderno");
		channel = getIntent().getStringExtra("channel");
		findViewById(MResource.getIdByName(getApplication(), "id", "btn_transfer_tobank")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						transfer();
					}
				});
	}

	private void transfer() {
		String name = etName.getText().toString().trim();
		String card = etCardNo.getText().toString().trim();
		String bank = etBank.getText().toString().trim();
		String amount = etAmount.getText().toString().trim();
		String tip = name.length() == 0 ? "请输入收款人户名" : card.length() == 0 ? "请输入银行卡号"
				: bank.length() == 0 ? "请输入开户银行" : amount.length() == 0 ? "请输入转账金额"
				: etPassword.getText().toString().trim().length() == 0 ? "请输入交易密码" : null;
		if (tip != null) {
			Toast.makeText(act, tip, Toast.LENGTH_SHORT).show();
			return;
		}
		final TransferVO vo = new TransferVO();
		vo.setOrderid(merchantorderno);
		vo.setOpenmobile_from(uid);
		vo.setBankcard(card);
		vo.setBankcusname(name);
		vo.setBankname(bank);
		vo.setTransfer_money(new BigDecimal(amount).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
		vo.setPay_pin(etPassword.getOutput4());
		new Thread() {
			@Override
			public void run() {
				int what = -1;
				try {
					HashMap<String, String> values = new HashMap<String, String>();
					values.put("uid", uid);
					values.put("signture", signture);
					values.put("channel", channel);
					values.put("pageString", vo.toString());
					JSONObject jo = new JSONObject(HttpClientHelper.paybank(Constants.REQTYPE_Change, values, true, act));
					retMsg = jo.optString("resdesc");
					what = "00".equals(jo.getString("rescode")) ? 0 : -1;
				} catch (Exception e) {
					retMsg = "网络繁忙，请稍后再试！";
				}
				handler.sendEmptyMessage(what);
			}
		}.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(act, "转账申请已提交", Toast.LENGTH_SHORT).show();
			back("成功");
		} else {
			Toast.makeText(act, retMsg, Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	private void back(String action) {
		Intent data = new Intent();
		data.putExtra("action", action);
		setResult(5, data);
		finish();
	}

	@Override
	protected void HandleTitleBarEvent(int buttonId) {
		if (buttonId == 0) {
			back("失败");
		}
	}
}

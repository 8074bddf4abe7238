/*
 * Collects the payee name, card number, bank, amount and trading password, checks them in that
 * order, packs them into a TransferVO and sends it through the base class's paybank path with
 * REQTYPE_Change. uid, signture, merchantorderno and channel come from the launching Intent and
 * are passed on unchanged. Any reply with rescode "00" ends the screen with a success result.
 */
package com.bradeno.mfsp.other;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.vo.TransferVO;

import cn.dalrelia.DalreLiaEdit;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 从掌钱账户转账到银行卡：户名、卡号、开户银行、金额和交易密码；结果以 resultCode 5 和 "action"（成功/失败）返回
 */
public class TransfertoBankActivity extends TransferBaseActivity {
	private EditText etName, etCardNo, etBank, etAmount;
	private DalreLiaEdit etPassword;
	private String uid, signture, merchantorderno, channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView("gripay_transfertobank", "转账到银行卡");
		etName = (EditText) view("et_transferAccountName3");
		etCardNo = (EditText) view("et_transferAccountNo3");
		etBank = (EditText) view("et_bankname");
		etAmount = (EditText) view("et_transferAmount3");
		etPassword = (DalreLiaEdit) view("et_tradepwd");
		uid = getIntent().getStringExtra("uid");
		signture = getIntent().getStringExtra("signture");
		merchantorderno = getIntent().getStringExtra("merchantorderno");
		channel = getIntent().getStringExtra("channel");
		view("btn_transfer_tobank").setOnClickListener(new View.OnClickListener() {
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
		// Picks the prompt for the first empty field; null means all five are filled.
		String tip = name.length() == 0 ? "请输入收款人户名" : card.length() == 0 ? "请输入银行卡号"
				: bank.length() == 0 ? "请输入开户银行" : amount.length() == 0 ? "请输入转账金额"
				: etPassword.getText().toString().trim().length() == 0 ? "请输入交易密码" : null;
		if (tip != null) {
			Toast.makeText(act, tip, Toast.LENGTH_SHORT).show();
			return;
		}
		TransferVO vo = new TransferVO();
		vo.setOrderid(merchantorderno);
		vo.setOpenmobile_from(uid);
		vo.setBankcard(card);
		vo.setBankcusname(name);
		vo.setBankname(bank);
		try {
			// Converts yuan to whole cents and drops extra digits: "12.345" becomes 1234.5 and
			// then 1234. A non-numeric amount throws NumberFormatException and stops before
			// anything is sent.
			vo.setTransfer_money(new BigDecimal(amount).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
		} catch (NumberFormatException e) {
			Toast.makeText(act, "请输入正确的转账金额", Toast.LENGTH_SHORT).show();
			return;
		}
		// The pin sent is getOutput4 of the password field, not its visible text, which is only
		// checked for being non-empty.
		vo.setPay_pin(etPassword.getOutput4());
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("uid", uid);
		values.put("signture", signture);
		values.put("channel", channel);
		// The whole TransferVO travels as one string under pageString, next to the pass-through
		// fields.
		values.put("pageString", vo.toString());
		// payBank true selects paybank; what 0 is non-negative, so a "00" reply reaches onReply.
		request(Constants.REQTYPE_Change, values, true, 0);
	}

	@Override
	protected void onReply(int what, JSONObject jo) {
		// Only replies with rescode "00" arrive here, so no field of jo is read.
		succeed("转账申请已提交");
	}
}

/*
 * Pays a merchant order in two round trips keyed by the gpserno from the Intent. onCreate sends
 * "query" with what 1; its reply builds a TransferVO, fills the read-only fields, and enables the
 * confirm button only when the balance covers the amount. The button then sends "pay" with what 2,
 * carrying that TransferVO plus the pin and remark, and a successful reply finishes the screen.
 */
package com.bradeno.mfsp.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.vo.TransferVO;

import cn.dalrelia.DalreLiaEdit;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用掌钱账户支付商户订单：按支付流水号(gpserno)向银行取订单（收款方、金额、付款账户及余额），
 * 输入交易密码后转账给收款方；结果以 resultCode 5 和 "action"（成功/失败）返回
 */
public class TransfertoGripayActivity extends TransferBaseActivity {
	private EditText etPayee, etPayeeAccount, etAmount, etRemark, etPayer;
	private DalreLiaEdit etPassword;
	private View llNotMoney;
	private Button btnConfirm;
	private String gpserno, channel;
	/**
	 * Null until the query reply arrives; once set, every request carries it as pageString.
	 */
	private TransferVO transfer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView("gripay_transfertogripay", "掌钱支付");
		etPayee = (EditText) view("et_transferAccountName2");
		etPayeeAccount = (EditText) view("et_transferAccountNo2");
		etAmount = (EditText) view("et_transferAmount");
		etRemark = (EditText) view("et_transferremark2");
		etPayer = (EditText) view("et_transfer_payname");
		etPassword = (DalreLiaEdit) view("et_tradepwd");
		llNotMoney = view("ll_to_gripay_not_money");
		btnConfirm = (Button) view("confirmBtn");
		// Stays disabled until the query reply shows enough balance, so pay() cannot run while
		// transfer is still null.
		btnConfirm.setEnabled(false);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		gpserno = getIntent().getStringExtra("gpserno");
		channel = getIntent().getStringExtra("channel");
		request("query", 1);
	}

	private void pay() {
		if (etPassword.getText().toString().trim().length() == 0) {
			Toast.makeText(act, "请输入交易密码", Toast.LENGTH_SHORT).show();
			return;
		}
		transfer.setPay_pin(etPassword.getOutput4());
		// The remark is set only at pay time; the query reply leaves it unset.
		transfer.setTransremark(etRemark.getText().toString().trim());
		request("pay", 2);
	}

	/** 向银行发出查询(query)或支付(pay)，结果交给 onReply */
	private void request(String action, int what) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("action", action);
		values.put("gpserno", gpserno);
		values.put("channel", channel);
		// The first query has no transfer yet, so it goes without pageString.
		if (transfer != null) {
			values.put("pageString", transfer.toString());
		}
		request(Constants.REQTYPE_Transfer_Control, values, false, what);
	}

	@Override
	protected void onReply(int what, JSONObject jo) {
		if (what == 1) {
			transfer = new TransferVO();
			transfer.setOrderid(gpserno);
			transfer.setOpenmobile_from(jo.optString("openmobile_from"));
			transfer.setOpenmobile_to(jo.optString("openmobile_to"));
			transfer.setTrans_to_username(jo.optString("trans_to_username"));
			transfer.setTransfer_money(jo.optString("transfer_money"));
			etPayee.setText(transfer.getTrans_to_username());
			etPayeeAccount.setText(transfer.getOpenmobile_to());
			etPayer.setText(transfer.getOpenmobile_from());
			long amount = jo.optLong("transfer_money");
			// transfer_money is in cents: 12345 shows as "123.45", 5 as "0.05".
			etAmount.setText(String.format("%d.%02d", amount / 100, amount % 100));
			// optLong gives 0 for a missing field, so a missing balance counts as enough only when
			// the amount is also 0.
			boolean enough = jo.optLong("balance") >= amount;
			llNotMoney.setVisibility(enough ? View.GONE : View.VISIBLE);
			btnConfirm.setEnabled(enough);
		} else {
			// what 2, the reply to "pay".
			succeed("支付成功");
		}
	}
}

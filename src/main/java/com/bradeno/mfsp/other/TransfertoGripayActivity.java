package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.vo.TransferVO;

import cn.dalrelia.DalreLiaEdit;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用掌钱账户支付商户订单：按支付流水号(gpserno)向银行取订单（收款方、金额、付款账户及余额），
 * 输入交易密码后转账给收款方；结果以 resultCode 5 和 "action"（成功/失败）返回
 */
public class TransfertoGripayActivity extends BaseActivity implements Handler.Callback {
	private final Activity act = this;
	private Handler handler;
	private EditText etPayee, etPayeeAccount, etAmount, etRemark, etPayer;
	private DalreLiaEdit etPassword;
	private View llNotMoney;
	private Button btnConfirm;
	private String gpserno, channel;
	private TransferVO transfer;
	private String retMsg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler(this);
		setView(MResource.getIdByName(getApplication(), "layout", "gripay_transfertogripay"));
		SetTitle("掌钱支付");
		setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"), "", 0, "");
		etPayee = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transferAccountName2"));
		etPayeeAccount = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transferAccountNo2"));
		etAmount = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transferAmount"));
		etRemark = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transferremark2"));
		etPayer = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_transfer_payname"));
		etPassword = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "et_tradepwd"));
		llNotMoney = findViewById(MResource.getIdByName(getApplication(), "id", "ll_to_gripay_not_money"));
		btnConfirm = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "confirmBtn"));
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
		transfer.setTransremark(etRemark.getText().toString().trim());
		request("pay", 2);
	}

	/** 向银行发出查询(query)或支付(pay)，结果交给 handleMessage */
	private void request(final String action, final int what) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(-1);
				try {
					HashMap<String, String> values = new HashMap<String, String>();
					values.put("action", action);
					values.put("gpserno", gpserno);
					values.put("channel", channel);
					if (transfer != null) {
						values.put("pageString", transfer.toString());
					}
					String res = HttpClientHelper.payReqType(Constants.REQTYPE_Transfer_Control, values, true, act);
					JSONObject jo = new JSONObject(res);
					retMsg = jo.optString("resdesc");
					if ("00".equals(jo.getString("rescode"))) {
						msg = handler.obtainMessage(what, jo);
					}
				} catch (Exception e) {
					retMsg = "网络繁忙，请稍后再试！";
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			JSONObject jo = (JSONObject) msg.obj;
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
			etAmount.setText(String.format("%d.%02d", amount / 100, amount % 100));
			boolean enough = jo.optLong("balance") >= amount;
			llNotMoney.setVisibility(enough ? View.GONE : View.VISIBLE);
			btnConfirm.setEnabled(enough);
		} else if (msg.what == 2) {
			Toast.makeText(act, "支付成功", Toast.LENGTH_SHORT).show();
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

/*
 * Drives a recharge confirmation screen: it shows the card details passed in the launching
 * Intent's "bankReqVoForCharge" extra, fetches key material for the secure password field,
 * requests an SMS verification code, and then submits the recharge. Each of the three network
 * calls runs on its own worker thread, stores its user-facing text in retMsg and posts a code to
 * handler, which shows the matching toast or dialog on the UI thread. Order matters:
 * InitEncryption must deliver message 4 before a usable pin exists, and getSMS must succeed before
 * charge is allowed. The screen finishes with RESULT_OK and a "pay_result" extra of "success",
 * "fail" or "cancel".
 */
package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.dalrelia.DalreLiaEdit;

import com.bradeno.mfsp.other.help.DialogHelper;
import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.util.BASE64;
import com.bradeno.mfsp.other.util.DESTool;
import com.bradeno.mfsp.other.util.PubUtil;
import com.bradeno.mfsp.other.util.SmsContent;
import com.bradeno.mfsp.other.view.Dialog;
import com.bradeno.mfsp.other.view.TimerButton;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChargeConformActivity extends BaseActivity {
    Activity act = this;
    /**
     * Message shown by handler; each worker thread sets it just before posting its code, so the
     * dialog always shows the latest call's text.
     */
    private String retMsg = "";
    /**
     * First part of the key string from InitEncryption; it becomes the cipher key of et_password
     * and is appended to the pin in charge, so it stays empty until message 4 is handled.
     */
    private String encryptRandomNum = "";
    private DalreLiaEdit et_password;// 密码EDIT编辑框
    private ProgressDialog pg;
    private EditText etobj_chargeVoucherNo;
    private EditText etobj_chargeAmount;
    private EditText et_chargeaccount;
    private EditText et_chargeVoucherName;
    private EditText et_shortmsg;
    private TimerButton btn_change;
    /**
     * Set from "csmesssendorderid" whenever a getSMS response carries "rescode", then sent by
     * charge as both "order_id" and "csmesssendorderid".
     */
    private String orderid = "";
    /**
     * Gate for the confirm button: getSMS resets it to false on every non-null reply and sets it
     * true only when rescode is "00".
     */
    private boolean bConfirm = false;
    private ScrollView sv_input;
    /**
     * SMS observer registered in onCreate and unregistered in onDestroy; it is built with
     * et_shortmsg as its target field.
     */
    private SmsContent content;

    static {
        // Loads the native library once, when the class is first initialized and before any
        // instance is created.
        System.loadLibrary("DalreLia");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无Title栏


        // On a tablet the activity finishes at once without a layout or SMS observer, which is why
        // onDestroy null-checks content.
        if (PubUtil.isTablet(getApplicationContext())) {
            Toast.makeText(act, "该功能不支持平板.", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            setView(MResource.getIdByName(getApplication(), "layout", "gripay_chargeconform"));

            SetTitle("掌钱充值");//设置标题
            setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"), "", 0, "");

            etobj_chargeAmount = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_chargeAmount"));
            et_chargeaccount = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_chargeaccount"));
            et_chargeVoucherName = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_chargeVoucherName"));
            etobj_chargeVoucherNo = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_chargeVoucherNo"));
            et_shortmsg = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_shortmsg"));
            // Amount and card number come from the Intent and are read back in charge, so they are
            // made non-focusable.
            etobj_chargeVoucherNo.setFocusable(false);
            etobj_chargeAmount.setFocusable(false);

            content = new SmsContent(act, new Handler(), et_shortmsg);
            // Observes the whole SMS provider tree (notifyForDescendants true), so changes to any
            // message under it reach the observer.
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, content);

            et_password = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "et_tradepwd"));

            // initData runs after all fields are found, since it writes into them.
            initData();

            //确认充值
            btn_change = (TimerButton) findViewById(MResource.getIdByName(getApplication(), "id", "btn_charge_tobank"));
            btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown starts before validation; only charge's own checks call reset
                    // on failure.
                    btn_change.start(3);
                    // Checks run in order and stop at the first failure; bConfirm is checked last,
                    // so the code must have been requested successfully before charge runs.
                    if (et_chargeVoucherName.getText().length() == 0) {
                        Toast.makeText(act, "客户名称不能为空", Toast.LENGTH_SHORT).show();
                    } else if (et_password.getText().toString().equals("")) {
                        Toast.makeText(act, "请输入银行卡密码！", Toast.LENGTH_SHORT).show();
                    } else if (et_shortmsg.getText().toString().equals("")) {
                        Toast.makeText(act, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
                    } else if (!bConfirm) {
                        Toast.makeText(act, "请先获取短信验证码！", Toast.LENGTH_SHORT).show();
                    } else
                        charge(et_shortmsg.getText().toString());
                }
            });

            //获取短信验证码
            final TimerButton btn_sms = (TimerButton) findViewById(MResource.getIdByName(getApplication(), "id", "btn_getsms"));
            btn_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any old code before a new one is requested, so charge cannot reuse a
                    // stale value.
                    et_shortmsg.setText("");
                    btn_sms.start(60);
                    getSMS();
                }
            });
            // Runs after the click listeners are set, so the key fetch and its progress dialog
            // begin as the screen opens.
            this.InitEncryption();
        }
    }

    /**
     * Validates the amount and password, then posts the recharge on a worker thread; any failing
     * check resets btn_change and sends nothing.
     */
    private void charge(final String shortMsg) {

        if (etobj_chargeAmount.getText().toString().trim().equals("")) {
            Toast.makeText(act, "请输入充值金额", Toast.LENGTH_SHORT).show();
            btn_change.reset();
        } else if (Double.parseDouble(etobj_chargeAmount.getText().toString()) < 0.01) {
            Toast.makeText(act, "充值金额必须大于 0 ，请输入正确的充值金额",
                    Toast.LENGTH_SHORT).show();
            btn_change.reset();
        } else if (et_password.getText().toString().equals("")) {
            Toast.makeText(act, "请输入银行卡密码！", Toast.LENGTH_SHORT)
                    .show();
            btn_change.reset();
        } else {
            // The pin is the password field's encrypted output, a "|" and encryptRandomNum; until
            // InitEncryption succeeds the part after "|" is empty.
            final String secretPin = et_password.getOutput4() + "|" + encryptRandomNum;
            if (secretPin == null || secretPin.equals("")) {
                Toast.makeText(act, "请输入交易密码", Toast.LENGTH_SHORT).show();
                btn_change.reset();
            } else {
                pg = ProgressDialog.show(act, "请稍候", "正在处理中......", true, false);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final BankReqVoForCharge bankReqVoForCharge = (BankReqVoForCharge) act.getIntent().getExtras().getSerializable("bankReqVoForCharge");

                            JSONObject jo = new JSONObject();
                            jo.put("cus_openmobile", bankReqVoForCharge.getPhoneNo());
                            jo.put("openSource", "6012");
                            jo.put("service_type", "");
                            // Converts yuan to fen: "12.5" gives 1250.0, whose fraction is cut
                            // below, then PubUtil.lpad pads it to 12 characters with "0".
                            String consumeMoney = (new BigDecimal(bankReqVoForCharge.getAmount())).multiply(new BigDecimal("100")).toString();

                            // BigDecimal keeps the input's scale, so multiplying by 100 can leave
                            // a ".0" that must be removed before padding.
                            if (consumeMoney.contains("."))
                                consumeMoney = consumeMoney.substring(0, consumeMoney.lastIndexOf('.'));

                            consumeMoney = PubUtil.lpad(consumeMoney, 12, "0");
                            jo.put("recharge_money", consumeMoney);
                            jo.put("recharge_cus_regionid", "");
                            jo.put("recharge_type", "00");
                            jo.put("card_no", bankReqVoForCharge.getAccountNo2());
                            // The account name is sent as BASE64 of its bytes in the platform
                            // default charset.
                            jo.put("card_cusname", BASE64.encode(bankReqVoForCharge.getAccountName2().getBytes()));
                            jo.put("pin", secretPin);
                            jo.put("order_id", orderid);
                            act.getString(
                                    MResource.getIdByName(getApplication(),
                                            "string", "trade_key_test"));
                            String pagekey = act.getString(
                                    MResource.getIdByName(getApplication(),
                                            "string", "trade_key_pro"));
                            // Signature field: phone, padded amount, order id and card number
                            // joined with no separators, then encrypted with the trade_key_pro
                            // resource.
                            jo.put("pagekey", DESTool.encrypt_angelpay(bankReqVoForCharge.getPhoneNo() + consumeMoney + orderid + bankReqVoForCharge.getAccountNo2(), pagekey));

                            Map<String, String> postValues = new HashMap<String, String>(
                                    10);

                            // The SMS code and order id go as plain form fields, while the whole
                            // JSON body is encrypted into pageString with the register_key_pro
                            // resource.
                            postValues.put("captcha_code", shortMsg);
                            postValues.put("csmesssendorderid", orderid);
                            act.getString(
                                    MResource.getIdByName(getApplication(),
                                            "string", "register_key_test"));
                            String key = act.getString(
                                    MResource.getIdByName(getApplication(),
                                            "string", "register_key_pro"));
                            postValues.put("pageString",
                                    DESTool.encrypt_angelpay(jo.toString(), key));

                            String request = HttpClientHelper.http_post(
                                    Constants.CHARGE_Conform, postValues, true, null);
                            pg.dismiss();
                            // A null, blank or literal "null" reply counts as a network failure
                            // and ends the screen through message -3.
                            if (request == null
                                    || "".equals(request.trim())
                                    || "null".equals(request.trim())) {
                                retMsg = "网络繁忙！";
                                handler.sendEmptyMessage(-3);
                            } else {
                                JSONObject changeReq = new JSONObject(
                                        request);
                                retMsg = changeReq.getString("resdesc");
                                // "00" ends the screen with "success"; "E0" clears the SMS field
                                // and keeps the screen open for another try; any other code ends
                                // it with "fail".
                                if (changeReq.getString("rescode").equals("00")) {
                                    handler.sendEmptyMessage(0);
                                } else if (changeReq.getString("rescode").equals("E0")) {
                                    handler.sendEmptyMessage(-1);
                                } else {
                                    handler.sendEmptyMessage(-3);
                                }
                            }
                        } catch (Exception e) {
                            pg.dismiss();
                            retMsg = "请重新操作";
                            handler.sendEmptyMessage(-3);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Fetches the password keyboard keys: the reply's "retkey" is decrypted with the
     * control_encrypt_key resource into JSON holding prikey, pubkey and orderid.
     */
    private void InitEncryption() {
        pg = ProgressDialog.show(act, "请稍候", "正在加载中......",
                true, false);
        new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    String request = HttpClientHelper.http_post(
                            Constants.GET_CSB_Encryption_URL, map, true,
                            null);

                    pg.dismiss();
                    if (request == null) {
                        retMsg = "服务器忙，请稍后重试！";
                        handler.sendEmptyMessage(-3);
                    } else {
                        JSONObject retmap = new JSONObject(request);
                        if (retmap.has("retkey")) {
                            String reskey = DESTool
                                    .decrypt_angelpay(
                                            retmap.getString("retkey"),
                                            act.getString(MResource
                                                    .getIdByName(
                                                            getApplication(),
                                                            "string",
                                                            "control_encrypt_key")));
                            JSONObject jo = new JSONObject(reskey);
                            // An empty or literal "null" prikey aborts with message -3 before any
                            // key is passed on.
                            if (jo.getString("prikey").equals("")
                                    || jo.getString("prikey")
                                    .equals("null")) {
                                retMsg = "不给力，请重新来一次！";
                                handler.sendEmptyMessage(-3);
                                return;
                            }
                            Message msg = new Message();
                            msg.what = 4;
                            // The three values are joined with char 255 as separator, and handler
                            // case 4 splits them apart again.
                            msg.obj = jo.getString("prikey") + (char) 255
                                    + jo.getString("pubkey") + (char) 255
                                    + jo.getString("orderid");
                            handler.sendMessage(msg);
                        } else {
                            // A reply without "retkey" uses message -5, the exit dialog, not the
                            // fail-and-finish dialog.
                            retMsg = retmap.getString("resdesc");
                            handler.sendEmptyMessage(-5);
                        }
                    }
                } catch (Exception e) {
                    pg.dismiss();
                    retMsg = "不给力，请重新来一次！";
                    handler.sendEmptyMessage(-3);
                }
            }
        }.start();
    }

    /**
     * Created as a field during construction on the main thread, so its messages are handled on
     * the UI thread and worker threads only post codes to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // -5 exit dialog, -4 toast, -3 fail dialog that finishes the screen, -2 plain
                    // dialog, -1 plain dialog after clearing the SMS field, 0 success dialog that
                    // finishes the screen, 4 keyboard setup.
                    case -5:
                        DialogHelper.createExitSysDialog(act, "提示",retMsg);
                        break;
                    case -4:
                        Toast.makeText(act, retMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        createCommonDialog(act, "提示", retMsg, "fail");
                        break;
                    case -2:
                        DialogHelper.createCommonDialog(act, "提示", retMsg, false);
                        break;
                    case -1:
                        et_shortmsg.setText("");
                        DialogHelper.createCommonDialog(act, "提示", retMsg, false);
                        break;
                    case 0:
                        createCommonDialog(act, "提示", retMsg, "success");
                        break;
                    case 4:
                        // Sets up the password keyboard for exactly six digits with the
                        // DalreLiaEdit chaos layout, then installs the keys from message 4.
                        try {
                            et_password.setMaxLength(6);
                            et_password.useNumberPad(true);
                            et_password.setInputRegex("[0-9]");
                            et_password
                                    .setReorder(DalreLiaEdit.KEY_CHAOS_SWITCH_VIEW);
                            et_password.initDalreLiaKeyBoard();
                            // Split with limit -1 keeps empty parts, so an empty prikey still
                            // leaves the pubkey at index 1.
                            encryptRandomNum = msg.obj.toString().split(
                                    (char) 255 + "", -1)[0];
                            et_password.setCipherKey(encryptRandomNum);
                            et_password.setPublicKey(msg.obj.toString()
                                    .split((char) 255 + "", -1)[1]);
                        } catch (Exception e) {
                            retMsg = "不给力，请重新来一次！";
                            handler.sendEmptyMessage(-3);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Non-cancelable dialog whose OK button returns result as "pay_result" with RESULT_OK and
     * finishes, so each call ends the screen.
     */
    private Dialog createCommonDialog(final Activity act, String title,
                                      String content, final String result) {
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(
                MResource.getIdByName(act.getApplication(), "layout",
                        "gripay_custom_dialog1"), act)
                .setTitle(title, act).setContext(content, act)
                .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent i = new Intent();
                i.putExtra("pay_result", result);
                act.setResult(RESULT_OK, i);
                act.finish();
            }
        }, act).show();
        return dialog;
    }

    /**
     * Requests the SMS code; on any non-null reply bConfirm is cleared before parsing, so only a
     * fresh "00" reply allows charge.
     */
    private void getSMS() {
        pg = ProgressDialog.show(act, "请稍候", "正在发送中......", true, false);
        new Thread() {
            @Override
            public void run() {
                try {
                    BankReqVoForCharge bankReqVoForCharge = (BankReqVoForCharge) act.getIntent().getExtras().getSerializable("bankReqVoForCharge");

                    Map<String, String> map = new HashMap<String, String>();
                    // Uses intValue, so fractions of a fen are cut: "12.5" gives 1250, formatted
                    // as "000000001250".
                    map.put("recharge_money", String.format("%012d", new BigDecimal(bankReqVoForCharge.getAmount()).multiply(new BigDecimal("100")).intValue()));
                    map.put("card_no", bankReqVoForCharge.getAccountNo2());
                    map.put("card_cusname", BASE64.encode(bankReqVoForCharge.getAccountName2().getBytes()));
                    map.put("phoneno", bankReqVoForCharge.getPhoneNo());
                    String request = HttpClientHelper.http_post(
                            Constants.GET_SMS, map, true, null);

                    pg.dismiss();
                    if (request == null) {
                        retMsg = "网络繁忙，请稍后重试！";
                        handler.sendEmptyMessage(-2);

                    } else {
                        bConfirm = false;
                        JSONObject retmap = new JSONObject(request);
                        // A reply with "rescode" always updates orderid, even when the code is not
                        // "00".
                        if (retmap.has("rescode")) {
                            orderid = retmap.getString("csmesssendorderid");
                            if (retmap.getString("rescode").equals("00")) {
                                bConfirm = true;
                                retMsg = "短信验证码已发送，请查收！";
                                handler.sendEmptyMessage(-4);
                            } else {
                                retMsg = retmap.getString("resdesc");
                                handler.sendEmptyMessage(-2);
                            }
                        } else {
                            retMsg = retmap.getString("resdesc");
                            handler.sendEmptyMessage(-5);
                        }
                    }
                } catch (Exception e) {
                    pg.dismiss();
                    retMsg = "网络繁忙，请稍后重试！";
                    handler.sendEmptyMessage(-2);
                }
            }
        }.start();
    }

    /**
     * Without extras the fields stay empty, and the empty customer name then blocks the confirm
     * button.
     */
    private void initData() {
        if (act.getIntent().getExtras() != null) {

            final BankReqVoForCharge bankReqVoForCharge = (BankReqVoForCharge) act.getIntent().getExtras().getSerializable("bankReqVoForCharge");

            etobj_chargeAmount.setText(bankReqVoForCharge.getAmount());

            etobj_chargeVoucherNo.setText(bankReqVoForCharge.getAccountNo2());
            et_chargeVoucherName.setText(bankReqVoForCharge.getAccountName2());
            // Shows the signed-in user's mobile number with the name in full-width brackets, read
            // from the static Constants.localinfo.
            et_chargeaccount.setText(Constants.localinfo.getCusmobile() + "（" + Constants.localinfo.getCusname() + "）");
        }
    }


    @Override
    protected void onDestroy() {
        if (content != null) {
            getContentResolver().unregisterContentObserver(content);
            content = null;
        }
        super.onDestroy();
    }

    /**
     * Button 0 of the title bar cancels: it returns "cancel" with RESULT_OK.
     */
    @Override
    protected void HandleTitleBarEvent(int buttonId) {
        switch (buttonId) {
            case 0:
                Intent i = new Intent();
                i.putExtra("pay_result", "cancel");

                act.setResult(RESULT_OK, i);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a held key cancels; repeats are ignored, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent i = new Intent();
            i.putExtra("pay_result", "cancel");

            act.setResult(RESULT_OK, i);
            this.finish();
        }
        return false;
    }
}

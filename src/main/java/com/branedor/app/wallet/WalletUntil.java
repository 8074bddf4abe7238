/*
 * Utility helpers for the wallet screens. They build a DES-encrypted, Base64 signature from a
 * merchant id, a sign secret and the last six characters of a uid or phone, trim bank card numbers
 * for display, show the payment-password dialog, and map server type and status codes to Chinese
 * labels. pwdGuideDialog first asks the server whether a payment password exists and opens the
 * dialog through pwdDialog only if it does; otherwise it offers a route to SetPayPwdActivity. All
 * methods are static and keep no state between calls.
 */
package com.branedor.app.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.branedor.app.pay.Base64;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.pay.BindcardInfo;

import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WalletUntil {

    /**
     * Encrypts htmlText with DES in CBC mode with PKCS5 padding, using the UTF-8 bytes of key as
     * the DES key and an eight-byte IV that is the same on every call, then Base64-encodes the
     * result. Any exception, such as a key shorter than the eight bytes DESKeySpec requires,
     * leaves s null, so callers get null rather than an error.
     */
    private static String encryptAngelpay(String htmlText, String key) {
        String s = null;
        try {
            byte[] desIV = new byte[8];
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] desKey = key.getBytes("utf-8");
            DESKeySpec desKeySpec = new DESKeySpec(desKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            AlgorithmParameterSpec iv = new IvParameterSpec(desIV);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] cipherText = cipher.doFinal(htmlText.getBytes("utf-8"));
            String base64enc = Base64.encode(cipherText);
            s = new String(base64enc);

            // Line breaks that the Base64 encoder may insert are stripped, so the signature comes
            // out as a single line.
            s = s.replaceAll("[\n\r]", "");

        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 用途:获取 signture 签名，用uid或手机号的后6位生成
     */
    public static String getSignture(String uidOrPhone) {
        // Null and empty input both return an empty signature without encrypting anything.
        if (StrUtil.null2Str(uidOrPhone).equals("")) {
            return "";
        }
        String signture = "";

        String uidEnd;
        try {
            // Input shorter than six characters makes substring throw, which is caught and becomes
            // an empty signature; for "13800138000" the start index is 5 and uidEnd is "138000".
            uidEnd = uidOrPhone.substring(uidOrPhone.length() - 6,
                    uidOrPhone.length());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        Log.e("TAG", "uidOrPhone " + uidOrPhone);
        // The plaintext is three fields joined by "|": merchant id, sign secret and the
        // six-character tail, so any two uids ending in the same six characters produce the same
        // signature.
        String message = getMerchantId() + "|" + "YOUR_SIGN_SECRET" + "|"
                + uidEnd;
        String key = "YOUR_DES_KEY";
        signture = WalletUntil.encryptAngelpay(message, key);

        return signture;
    }

    private static String getTimeStr() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(currentTime);
    }

    /**
     * 用途: 获取UUID
     */
    public static String getUUID() {
        // The prefix plus the 36-character random UUID string gives a 40-character id that differs
        // on each call.
        return "zxr_" + UUID.randomUUID().toString();
    }

    public static String getUID() {
        return "YOUR_UID";
    }

    /**
     * 签名中要用到的商户号
     */
    public static String getMerchantId() {
        return "YOUR_MERCHANT_ID";
    }

    /**
     * 获取银行卡号后4位
     *
     * @param bankNo 银行卡号
     * @return 截取的银行卡号
     */
    public static String getLast4BankNo(String bankNo) {
        String cardNo = bankNo;
        // Null, empty, or numbers of four characters or fewer are returned unchanged; "1234567890"
        // becomes "7890".
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 4) {
            cardNo = cardNo.substring(cardNo.length() - 4);
        }
        return cardNo;
    }

    /**
     * 获取银行卡号前4位
     *
     * @param bankNo 银行卡号
     * @return 截取的银行卡号
     */
    public static String getFront4BankNo(String bankNo) {
        String cardNo = bankNo;
        // Uses the same guard as getLast4BankNo; "1234567890" becomes "1234", while "123" is
        // returned as is.
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 4) {
            cardNo = cardNo.substring(0, 4);
        }
        return cardNo;
    }

    /**
     * 拼装银行卡显示
     *
     * @param bankAccount 绑定的银行卡
     * @return 返回显示
     */
    public static String getBankDescribe(BindcardInfo bankAccount) {
        if (bankAccount != null) {
            // Shows the branch name followed by the last four card digits in parentheses, so a
            // card ending in 7890 appears as "<branch>(7890)".
            return bankAccount.getBranchBankName() + "(" + getLast4BankNo(bankAccount.getBankAccountNo()) + ")";
        } else {
            return "";
        }
    }

    /**
     * 显示密码输入框
     */
    public static void pwdDialog(Activity act, String content,
                                 PwdCallback callback) {
        PwdDialog dialog = new PwdDialog(act, content, callback);
        // The dialog is always built, but it is shown only while the activity is not finishing.
        if (!act.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 默认内容："请输入支付密码"
     */
    public static void pwdDialog(Activity act, PwdCallback callback) {
        pwdDialog(act, "请输入支付密码", callback);
    }

    public static void pwdGuideDialog(final RpcActivity act, final PwdCallback callback) {
        ZxrLibApiUtil.hasPayPassword(act.getRpcTaskManager().enableProgress(true), new UICallBack<Boolean>() {
            @Override
            public void onTaskSucceed(Boolean result) {
                // A null result is treated like false, so the user is offered the set-password
                // screen; callback is not invoked on that path.
                if (result != null && result) {
                    WalletUntil.pwdDialog(act, callback);
                } else {
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
                    builder.setTitle(act.getString(R.string.warm_hint))
                            .setMessage("您还未设置支付密码！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    act.startActivity(new Intent(act, SetPayPwdActivity.class));
                                }
                            }).show();
                }
            }
        });
    }

    public static void verifyInputMoney(final EditText editText) {
        InputFilter[] filters = {new MoneyInputFilter()};
        // setFilters replaces the whole filter array, so any filters already on the EditText,
        // including length limits, are dropped.
        editText.setFilters(filters);
    }

    public static String getOperatorType(String type) {
        if (type == null) {
            return "";
        }
        // Matching is exact and case-sensitive. "Recharge" maps to the recharge label,
        // "Withdrawcash" to the withdrawal label, anything else to the unknown-type label, and
        // null to an empty string.
        return TextUtils.equals("Recharge", type) ? "充值" : TextUtils.equals("Withdrawcash", type) ? "提现" : "未知类型";
    }

    public static String getStatus(String status) {
        if (status == null) {
            return "";
        }
        // Status codes are compared as strings: "-1" means failed, "1" means being processed by
        // the bank and "2" means credited. Any other value gives the unknown-result label, and
        // null gives "".
        return TextUtils.equals("-1", status) ? "失败" : TextUtils.equals("1", status) ? "银行处理中" : TextUtils.equals("2", status) ? "已到账" : "未知结果";
    }
}

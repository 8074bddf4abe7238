/*
 * Runs the password-setup step of user registration. The user enters a login password twice
 * through a custom keyboard and a six-digit trade password twice through DalreLiaEdit secure
 * fields, then submits. On creation, InitEncryption fetches and decrypts key material on a worker
 * thread and hands it to the UI thread through the handler (code 4), which configures both secure
 * fields. register validates the input, then posts encrypted registration parameters on another
 * worker thread. Worker threads report back only by setting retMsg (and UID) and sending a message
 * code; the handler then shows a toast or dialog and finishes with regorderid "-1" on failure, or
 * "0" plus UID on success.
 */
package com.bradeno.mfsp.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrelia.DalreLiaEdit;

import com.bradeno.mfsp.other.help.DialogHelper;
import com.bradeno.mfsp.other.help.KeyStoreHelper;
import com.bradeno.mfsp.other.help.StringHelper;
import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.util.BASE64;
import com.bradeno.mfsp.other.util.DESTool;
import com.bradeno.mfsp.other.util.KeyboardUtil;
import com.bradeno.mfsp.other.view.Dialog;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity1409_step3  extends BaseActivity{

    /**
     * Outer-instance reference so the anonymous listeners, the handler and the worker threads can
     * pass the activity as a Context.
     */
    private RegisterActivity1409_step3 act = RegisterActivity1409_step3.this;
    private EditText et_newpwd;
    private EditText et_newpwdagin;
    private DalreLiaEdit et_tradepwd1;
    private DalreLiaEdit et_tradepwd2;
    private KeyboardUtil keyUtil;
    /**
     * Two tip labels: index 0 shows login-password errors and index 1 shows trade-password errors;
     * showtips addresses them by this index.
     */
    private TextView[] tv_tips;
    private InputMethodManager imm;
    private ProgressDialog pg;
    /**
     * Text for the next handler message. Worker threads assign it before sending a message code,
     * and the handler reads it when it shows the toast or dialog.
     */
    private String retMsg = "";
    /**
     * First field of the key string from InitEncryption. It is set as the cipher key on both
     * secure fields and appended after '|' to the trade-password output in register.
     */
    private String encryptRandomNum="";
    private String orderid="";
    private String regorderid="";
    /**
     * Set to "-1" just before the registration post and replaced by the server's UID on rescode
     * "00". It reaches the caller only through the success dialog's button.
     */
    private String UID = "";
    /**
     * Sent both inside the encrypted pagepara and as a plain outer parameter of the registration
     * request.
     */
    private String channel="4300731112001";

    static {
        // Loads the native DalreLia library when the class is initialised, before any DalreLiaEdit
        // field on this screen is used. If the library cannot be found, class initialisation fails
        // with an UnsatisfiedLinkError.
        System.loadLibrary("DalreLia");
    }

    // 使用Handler分发消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created during field initialisation with the no-argument constructor,
            // so it is bound to the looper of the thread that builds the activity, and every case
            // runs on the UI thread. Any exception inside is swallowed, so a failing case leaves
            // the screen as it is.
            try {
                // Built for every message but used only by case -3.
                Intent sendIntent = new Intent ( RegisterActivity1409_step3.this,RegisterActivity1409_step1.class );
                switch (msg.what) {
                    case -1: // 显示Toast
                        Toast.makeText(act, retMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case -2: // 一般信息对话框
                        DialogHelper.createCommonDialog(act, "用户注册", retMsg, false);
                        break;
                    // Failure exit: shows retMsg, then ends the screen reporting regorderid "-1"
                    // with RESULT_OK. The caller must read the extra, not the result code, to tell
                    // failure from success.
                    case -3:
                        Toast.makeText(getApplicationContext(), retMsg, Toast.LENGTH_LONG).show();
                        sendIntent.putExtra ( "regorderid","-1" );
                        setResult ( RESULT_OK, sendIntent );
                        finish ();
                        break;
                    case -5:
                        DialogHelper.createExitSysDialog(act, "提示", retMsg);
                        break;
                    // Success path from register. The dialog cannot be cancelled, so the only way
                    // on is its button, which returns UID and regorderid "0" with RESULT_OK.
                    case 0:
                        Dialog dialog = new Dialog(act);
                        dialog.setContentView(MResource.getIdByName(getApplication(), "layout", "gripay_custom_dialog1"), RegisterActivity1409_step3.this.getApplication())
                                .setTitle("提示", act)
                                .setContext(retMsg, act)
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent sendIntent = new Intent ( RegisterActivity1409_step3.this,RegisterActivity1409_step1.class );
                                        sendIntent.putExtra ( "UID",UID );
                                        sendIntent.putExtra ( "regorderid","0" );
                                        setResult ( RESULT_OK, sendIntent );
                                        finish ();
                                    }
                                }, act)
                                .show();
                        break;
                    case 1: // 标记已注册并广播刷新
                        // The global flag is set before the broadcast goes out, and stage 1 is the
                        // only extra the broadcast carries; clearButMain runs afterwards.
                        Constants.isRegister = true;
                        Intent mIntent = new Intent("com.bradeno.mfsp.refurbishbroadcast");
                        mIntent.putExtra("stage", 1);
                        sendBroadcast(mIntent);
                        SysApplication.getInstance().clearButMain();
                        break;
                    // Key setup from InitEncryption. msg.obj holds three fields joined by the
                    // character ÿ. For "AÿBÿC", A becomes encryptRandomNum and the cipher key, B
                    // the public key of both fields, and C orderid. split with limit -1 keeps
                    // trailing empty fields, so "AÿBÿ" still yields an empty third field. Fewer
                    // than three fields throws and ends the screen through -3.
                    case 4:
                        try {
                            // Both secure fields receive identical settings: six characters from a
                            // number pad limited to digits, reorder mode KEY_CHAOS_SWITCH_VIEW,
                            // and the same public and cipher keys.
                            et_tradepwd1.setMaxLength(6);
                            et_tradepwd1.useNumberPad(true);
                            et_tradepwd1.setInputRegex("[0-9]");
                            et_tradepwd1.setReorder(DalreLiaEdit.KEY_CHAOS_SWITCH_VIEW);
                            et_tradepwd1.initDalreLiaKeyBoard();
                            encryptRandomNum=msg.obj.toString().split ( "ÿ",-1 )[0];
                            et_tradepwd1.setPublicKey(msg.obj.toString().split ( "ÿ",-1 )[1]);
                            et_tradepwd1.setCipherKey(encryptRandomNum);

                            et_tradepwd2.setMaxLength(6);
                            et_tradepwd2.useNumberPad(true);
                            et_tradepwd2.setInputRegex("[0-9]");
                            et_tradepwd2.setReorder(DalreLiaEdit.KEY_CHAOS_SWITCH_VIEW);
                            et_tradepwd2.initDalreLiaKeyBoard();
                            et_tradepwd2.setPublicKey(msg.obj.toString().split ( "ÿ",-1 )[1]);
                            et_tradepwd2.setCipherKey(encryptRandomNum);
                            orderid=msg.obj.toString().split ( "ÿ",-1 )[2];
                        }catch (Exception e){
                            // Any failure while configuring the fields replaces retMsg and ends
                            // the screen. The -3 message is queued and handled after this one
                            // returns.
                            retMsg = "不给力，请重新来一次！";
                            handler.sendEmptyMessage ( -3 );
                        }
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Finds views by resource name through MResource, wires the validation listeners, and starts
     * key loading last. Key loading must come last because the key handler configures et_tradepwd1
     * and et_tradepwd2, which have to be assigned by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setView(MResource.getIdByName(getApplication(), "layout", "gripay_register_new3"));
        SetTitle("密码设置");
        setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"), "", 0, "");

        et_newpwd = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_newpwd"));
        et_newpwdagin = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_newpwdagin"));
        et_tradepwd1 = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "et_tradepwd1"));
        et_tradepwd2 = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "et_tradepwd2"));

        tv_tips = new TextView[]{(TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_loginpwd_erro")),
                (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_tradepwd_erro"))};

        imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);

        // Switches the login-password fields to the custom keyboard before their validation
        // listeners are added.
        initPwdControl();

        // On losing focus, validates the login password in order: empty, shorter than 6,
        // StringHelper.isOnlyOneChar, StringHelper.isOrderNumeric, then equality with parts of
        // cerno. The first failure shows its tip. The checks after the length test read the
        // field's tag cast to StringBuilder, not its displayed text, so the tag must be a
        // StringBuilder by then or the cast or toString throws.
        et_newpwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (!focused) {
                        if (et_newpwd.getText().toString().trim().length() == 0) {
                            showtips(0, "请输入登录密码");
                        }else if(et_newpwd.getText().length()<6){
                            showtips(0, "登录密码长度至少6位");
                        }else if (et_newpwd.getText().length() >= 6) {
                            if (StringHelper.isOnlyOneChar(((StringBuilder) et_newpwd.getTag()).toString())) {
                                showtips(0, "您的密码过于简单，请重新设置以防风险");
                                return;
                            } else if (StringHelper.isOrderNumeric(((StringBuilder) et_newpwd.getTag()).toString())) {
                                showtips(0, "您的密码过于简单，请重新设置以防风险");
                                return;
                            }else {
                                // cerno must have at least 14 characters, or substring throws. The
                                // password is rejected when it equals characters 6 to 13 (eight
                                // characters) or 8 to 13 (six characters); for example, with cerno
                                // "ABCDEFGHIJKLMNOP" those are "GHIJKLMN" and "IJKLMN".
                                String idno=act.getIntent().getExtras().getString("cerno");
                                if(((StringBuilder) et_newpwd.getTag()).toString().equals(idno.substring(6,14))||((StringBuilder) et_newpwd.getTag()).toString().equals(idno.substring(8,14))) {
                                    showtips(0, "您的密码过于简单，请重新设置以防风险");
                                    return;
                                }
                            }
                            // Reached only when every check passes; the early returns above leave
                            // the warning in place.
                            showtips(0, "");
                        }

                }
            }
        });

        // Repeats the first field's checks so a problem there is reported before the match test.
        // The match itself compares the StringBuilder tags of both fields, not their displayed
        // text.
        et_newpwdagin.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (!focused) {
                    if (et_newpwd.getText().toString().trim().length() == 0) {
                        showtips(0, "请输入登录密码");
                    }else if(et_newpwd.getText().length()<6){
                        showtips(0, "登录密码长度至少6位");
                    } else if(et_newpwd.getText().length()>=6){
                        if (StringHelper.isOnlyOneChar(((StringBuilder) et_newpwd.getTag()).toString())) {
                            showtips(0, "您的密码过于简单，请重新设置以防风险");
                            return;
                        } else if (StringHelper.isOrderNumeric(((StringBuilder) et_newpwd.getTag()).toString())) {
                            showtips(0, "您的密码过于简单，请重新设置以防风险");
                            return;
                        }else {
                            String idno=act.getIntent().getExtras().getString("cerno");
                            if(((StringBuilder) et_newpwd.getTag()).toString().equals(idno.substring(6,14))||((StringBuilder) et_newpwd.getTag()).toString().equals(idno.substring(8,14))) {
                                showtips(0, "您的密码过于简单，请重新设置以防风险");
                                return;
                            }
                        }
                        if (et_newpwdagin.getText().toString().trim().length() == 0) {
                            showtips(0, "请再次输入登录密码");
                        }else if (!((StringBuilder) et_newpwd.getTag()).toString().equals(((StringBuilder) et_newpwdagin.getTag()).toString())) {
                            showtips(0, "两次输入的登录密码不一致");
                        }else{
                            showtips(0, "");
                        }
                    }

                }
            }
        });

        // On losing focus, requires the trade password to be exactly 6 characters long. On gaining
        // focus, hides the custom login keyboard if it is showing, so it does not stay up while
        // the secure field is in use.
        et_tradepwd1.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (!focused) {
                    if (et_tradepwd1.getText().toString().trim().length() == 0) {
                        showtips(1, "请输入交易密码");
                    }else if(et_tradepwd1.getText().length()!=6){
                        showtips(1, "交易密码应为6位数字！");
                    }else{
                        showtips(1, "");
                    }
                } else {
                    if (keyUtil != null) {
                        if (keyUtil.IsShowing()) {
                            keyUtil.hideKeyboard();
                        }
                    }
                }
            }
        });
        // Re-validates the first trade password before checking the second, so a tip about the
        // first field takes priority. The two entries are compared by their getOutput2 values.
        et_tradepwd2.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (!focused) {
                    if (et_tradepwd1.getText().toString().trim().length() == 0) {
                        showtips(1, "请输入交易密码");
                    }else if(et_tradepwd1.getText().length()!=6){
                        showtips(1, "交易密码应为6位数字！");
                    }else if (et_tradepwd2.getText().toString().trim().length() == 0) {
                        showtips(1, "请再次输入交易密码");
                    }else if (!et_tradepwd2.getOutput2().equals(et_tradepwd1.getOutput2())) {
                        showtips(1, "两次输入的交易密码不同，请重新输入！");
                    }else{
                        showtips(1, "");
                    }
                } else {
                    if (keyUtil != null) {
                        if (keyUtil.IsShowing()) {
                            keyUtil.hideKeyboard();
                        }
                    }
                }
            }
        });
        Button confirmBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "confirmBtn"));
        confirmBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                register();
            }
        });
        InitEncryption();
    }

    /**
     * Routes login-password input to the KeyboardUtil keyboard instead of the system input method.
     */
    private void initPwdControl() {
        final EditText[] et_pwds = {et_newpwd, et_newpwdagin};
        for (int i = 0; i < et_pwds.length; i++) {
            try {
                // setShowSoftInputOnFocus is looked up reflectively. If getMethod or invoke
                // throws, the error is printed and the loop moves to the next field, skipping
                // setLongClickable for that field.
                Method method = et_pwds[i].getClass().getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(et_pwds[i], false);
                // Disabling long click removes the long-press text selection menu on these fields.
                et_pwds[i].setLongClickable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        et_newpwd.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the keyboard. The system input method is hidden
                // first, the input type is set to TYPE_NULL while the KeyboardUtil is created and
                // shown, and then the type is restored. Finally the cursor moves to the end of any
                // existing text.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    int inputback = et_newpwd.getInputType();
                    et_newpwd.setInputType(InputType.TYPE_NULL);
                    // A new KeyboardUtil replaces keyUtil on every tap, so keyUtil refers to the
                    // keyboard opened last, which the trade-password listeners and onKeyDown hide.
                    keyUtil = new KeyboardUtil(act, et_newpwd, 1, true);
                    keyUtil.showKeyboard();
                    et_newpwd.setInputType(inputback);
                    if(et_newpwd.getText().length()>0)
                        et_newpwd.setSelection(et_newpwd.getText().length());
                }
                // Returning false lets the EditText handle the touch as well, so it still gains
                // focus and places its cursor.
                return false;
            }
        });
        // Same handling for the confirmation field, sharing the keyUtil field.
        et_newpwdagin.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    int inputback = et_newpwdagin.getInputType();
                    et_newpwdagin.setInputType(InputType.TYPE_NULL);
                    keyUtil = new KeyboardUtil(act, et_newpwdagin, 1, true);
                    keyUtil.showKeyboard();
                    et_newpwdagin.setInputType(inputback);
                    if(et_newpwdagin.getText().length()>0)
                        et_newpwdagin.setSelection(et_newpwdagin.getText().length());
                }
                return false;
            }
        });
        // Hides the login keyboard when a trade-password field gains focus.
        et_tradepwd1.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    if (keyUtil != null) {
                        if (keyUtil.IsShowing()) {
                            keyUtil.hideKeyboard();
                        }
                    }
                }
            }
        });
        et_tradepwd2.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    if (keyUtil != null) {
                        if (keyUtil.IsShowing()) {
                            keyUtil.hideKeyboard();
                        }
                    }
                }
            }
        });

    }

    /**
     * Only the tip at the given index changes; the other keeps its text. Empty text clears the
     * message but leaves the label visible, and an index outside 0 to 1 changes nothing.
     */
    private void showtips(int index, String text) {
        for (int i = 0; i < tv_tips.length; i++) {
            if (i == index) {
                tv_tips[i].setText(text);
                tv_tips[i].setVisibility(TextView.VISIBLE);
            }
        }
    }

    /**
     * The checks form one chain: the first failure shows its tip and nothing is sent. The order is
     * login password (empty, length, simplicity, cerno parts), its confirmation, then trade
     * password (empty, exactly 6, confirmation empty, getOutput2 match). The login rules repeat
     * the focus listeners, so tapping confirm without leaving a field is still checked.
     */
    private void register() {
            if (et_newpwd.getText().toString().trim().length() == 0) {
                showtips(0, "请输入登录密码");
            }else if(et_newpwd.getText().length()<6){
                showtips(0, "登录密码长度至少6位");
            } else if (StringHelper.isOnlyOneChar(((StringBuilder) et_newpwd.getTag()).toString())) {
                showtips(0, "您的密码过于简单，请重新设置以防风险");
                return;
            } else if (StringHelper.isOrderNumeric(((StringBuilder) et_newpwd.getTag()).toString())) {
                showtips(0, "您的密码过于简单，请重新设置以防风险");
                return;
            }else {
                String idno=act.getIntent().getExtras().getString("cerno");
                if (((StringBuilder) et_newpwd.getTag()).toString().equals(idno.substring(6, 14)) || ((StringBuilder) et_newpwd.getTag()).toString().equals(idno.substring(8, 14))) {
                    showtips(0, "您的密码过于简单，请重新设置以防风险");
                    return;
                }
                if (et_newpwdagin.getText().toString().trim().length() == 0) {
                    showtips(0, "请再次输入登录密码");
                } else if (!((StringBuilder) et_newpwd.getTag()).toString().equals(((StringBuilder) et_newpwdagin.getTag()).toString())) {
                    showtips(0, "两次输入的登录密码不一致");
                } else if (et_tradepwd1.getText().toString().trim().length() == 0) {
                    showtips(1, "请输入交易密码");
                }else if(et_tradepwd1.getText().length()!=6){
                    showtips(1, "交易密码应为6位数字！");
                } else if (et_tradepwd2.getText().toString().trim().length() == 0) {
                    showtips(1, "请再次输入交易密码");
                } else if(!et_tradepwd2.getOutput2().equals(et_tradepwd1.getOutput2())){
                    showtips(1, "两次输入的交易密码不同，请重新输入！");
                }else {
                    // The submitted trade credential is getOutput4 of the first field, then '|',
                    // then encryptRandomNum. It travels as pflag, outside the encrypted pagepara.
                    String secretPin = et_tradepwd1.getOutput4()+"|"+encryptRandomNum;
                    if (secretPin == null || secretPin.equals("")) {
                        showtips(1, act.getString(MResource.getIdByName(getApplication(), "string", "input_pwd")));
                    } else {
                        // Dismissed by the worker thread whether the post succeeds, returns
                        // nothing or throws.
                        pg = ProgressDialog.show ( act, "请稍候", "正在处理中......", true, true );
                        // 提交注册请求
                        new Thread() {
                            public void run() {
                                try {
                                    Map<String, String> mapParams = new HashMap<String, String>();
                                    mapParams.put("identitynumber", act.getIntent ().getExtras ().getString ( "cerno" ));
                                    // The customer name is sent as BASE64 of its UTF-8 bytes. A
                                    // missing extra or an encoding failure throws into the catch
                                    // and ends the screen through -3.
                                    mapParams.put("cusname", BASE64.encode(act.getIntent ().getExtras ().getString ( "cusname" ).getBytes("utf-8")));
                                    mapParams.put("agentpersonphone", act.getIntent ().getExtras ().getString ( "agentpersonphone" ));
                                    mapParams.put("machinecode", Constants.localinfo.getImei());
                                    mapParams.put("regmobile", act.getIntent ().getExtras ().getString ( "regmobile" ));
                                    mapParams.put("loginpwd", ((StringBuilder) et_newpwd.getTag()).toString());
                                    mapParams.put("openSource", "6066");
                                    mapParams.put("channel", channel);
                                    Date date=new Date ();
                                    // orderId is the current time in milliseconds, so each attempt
                                    // sends a new value.
                                    mapParams.put("orderId", date.getTime()+"");
                                    mapParams.put("regsecsep", act.getIntent ().getExtras ().getString ( "resultorderid" ));

                                    act.getString(MResource.getIdByName(getApplication(), "string", "register_key_test"));
                                    String encry_key_pro = act.getString(MResource.getIdByName(getApplication(), "string", "register_key_pro"));

                                    // All fields above are encrypted into one pagepara value with
                                    // the register_key_pro resource string. The map is then
                                    // cleared, so none of those fields, including loginpwd, is
                                    // sent in plain form except channel, which is added again.
                                    String pagepara = StringHelper.getEncryptParam(mapParams, encry_key_pro);
                                    mapParams.clear();
                                    mapParams.put("pagepara", pagepara);
                                    mapParams.put("pflag", secretPin);
                                    mapParams.put("mothod", "cusreg");
                                    System.out.println("channel--------"+channel);
                                    mapParams.put("channel", channel);
                                    UID="-1";
                                    // http_post runs synchronously on this worker thread, using
                                    // the keystore from KeyStoreHelper.getKeyStore.
                                    String xmlStr = HttpClientHelper.http_post(Constants.Register_New_URL, mapParams, false, KeyStoreHelper.getKeyStore(act));
                                    pg.dismiss();
                                    // A null or empty reply, any rescode other than "00", and any
                                    // exception all end the screen through -3 with retMsg set.
                                    // When the reply has a rescode, retMsg is the server's
                                    // resdesc.
                                    if (xmlStr == null || xmlStr.equals("")) {
                                        retMsg = "服务器繁忙，请稍后重试！";
                                        handler.sendEmptyMessage(-3);
                                        return;
                                    } else {
                                        JSONObject json = new JSONObject ( xmlStr );
                                        String retcode = json.getString ( "rescode" );
                                        retMsg = json.getString ( "resdesc" );
                                        // On "00" the reply must also contain UID; otherwise
                                        // getString throws and the catch reports failure instead.
                                        if (retcode.equals ( "00" )) {
                                            UID=json.getString ( "UID" );
                                            handler.sendEmptyMessage(0);
                                        }else {
                                            handler.sendEmptyMessage(-3);
                                        }
                                    }
                                } catch (Exception e) {
                                    pg.dismiss();
                                    retMsg = "系统繁忙，请稍后重试！";
                                    handler.sendEmptyMessage(-3);
                                }
                            }
                        }.start();
                    }

                }
            }

    }


    /**
     * Fetches key material for the trade-password fields when the screen opens. The reply must
     * contain retkey, which DESTool.decrypt_angelpay decrypts with the control_encrypt_key
     * resource string into JSON holding prikey, pubkey and orderid. Without retkey, the server's
     * resdesc is shown and the screen closes.
     */
    private void InitEncryption(){
        pg = ProgressDialog.show ( act, "请稍候", "正在加载中......", true, false );
        new Thread(){
            public void run() {
                try{
                    Map<String, String> mapParams = new HashMap<String, String>();
                    // The request carries an empty parameter map.
                    String request = HttpClientHelper.http_post((Constants.GET_CSB_Encryption_URL), mapParams, false, KeyStoreHelper.getKeyStore(act));
                    pg.dismiss();
                    JSONObject retmap=null;
                    // Only null is treated as no reply here; an empty string goes to JSONObject,
                    // throws, and lands in the catch.
                    if(request==null) {
                        retMsg = "网络繁忙，请稍后重试！";
                        handler.sendEmptyMessage(-3);
                    }else{
                        retmap = new JSONObject(request);
                        if (retmap.has("retkey")) {
                            String reskey = DESTool.decrypt_angelpay(retmap.getString("retkey"), act.getString(MResource.getIdByName(getApplication(), "string", "control_encrypt_key")));
                            JSONObject jo=new JSONObject(reskey);
                            // A prikey that is empty or the literal text "null" counts as missing
                            // and ends the screen. pubkey and orderid are not checked here, and a
                            // key absent from the JSON throws into the catch.
                            if(jo.getString("prikey").equals("")||jo.getString("prikey").equals("null")){
                                retMsg = "不给力，请重新来一次！";
                                handler.sendEmptyMessage(-3);
                            }else{
                                Message msg = new Message();
                                msg.what = 4;
                                // Joined with the char ÿ in the order case 4 splits on: prikey,
                                // pubkey, orderid. A ÿ inside any value would shift the fields
                                // that case 4 reads.
                                msg.obj=jo.getString("prikey")+'ÿ'+jo.getString("pubkey")+'ÿ'+jo.getString("orderid");
                                handler.sendMessage(msg);
                            }
                        }else{
                            retMsg = retmap.getString("resdesc");
                            handler.sendEmptyMessage(-3);
                        }
                    }
                }catch(Exception e){
                    pg.dismiss();
                    retMsg = "不给力，请重新来一次！";
                    handler.sendEmptyMessage(-3);
                }
            }
        }.start();
    }

    /**
     * A first Back press (not an auto-repeat) hides the custom keyboard if it is showing,
     * otherwise closes the screen without setting a result. The method returns false for every key
     * and does not call the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyUtil != null && keyUtil.IsShowing()) {
                keyUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Button id 0 closes the screen without setting a result; any other id is ignored.
     */
    protected void HandleTitleBarEvent(int buttonId) {
        switch (buttonId) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Runs the first step of a new-user registration: it shows the phone, name and ID number passed in
 * the launching Intent, takes an optional agent phone and an SMS code, and posts the encrypted
 * details to the register endpoint. Three TextWatchers keep phone numbers in 3-4-4 groups and ID
 * numbers in 6-8-4 groups. They share the two separator-position fields with parsePhoneNumber and
 * getOneInvalidSeparatorIndex, so each watcher sets those fields before calling the helpers.
 * Network calls run on plain threads, store the server text in retMsg and post a code to handler,
 * which updates the views on the main thread. A success code opens step 3 for a result, and
 * onActivityResult relays its regorderid and UID to this screen's caller.
 */
package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.mfsp.other.help.AndroidHelper;
import com.bradeno.mfsp.other.help.KeyStoreHelper;
import com.bradeno.mfsp.other.help.StringHelper;
import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.util.BASE64;
import com.bradeno.mfsp.other.util.KeyboardUtil;
import com.bradeno.mfsp.other.util.PubUtil;
import com.bradeno.mfsp.other.view.Dialog;
import com.bradeno.mfsp.other.view.TimerButton;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity1409_step1 extends BaseActivity {
	private ProgressDialog pg;
	/**
	 * Text handed from worker threads to handler; each thread sets it before posting, and handler
	 * shows it for codes -1, -2 and 4.
	 */
	private String retMsg = "";

	private Button confirmBtn;
	private TimerButton bt_shortmsg;
	private KeyboardUtil keyUtil;

	/**
	 * Used as the Context inside anonymous listeners and threads, where this would mean the inner
	 * object.
	 */
	private RegisterActivity1409_step1 act = this;
	private TextView et_mobileno,et_idno,et_username;
	private EditText et_shortmsg,et_agent_mobileno;
	private CheckBox cb_agreement;

	/**
	 * Filled from Intent extras in onCreate; telephone and cardID decide whether the screen stays
	 * open.
	 */
	private String telephone, name, cardID, TJtelephone;
	private String UID = "";
	/**
	 * Set from the server reply on rescode "00" and forwarded to step 3.
	 */
	private String resultorderid = "";

	/**
	 * Read by parsePhoneNumber and getOneInvalidSeparatorIndex, and overwritten by every watcher
	 * (3/7 for phones, 6/14 for the ID). The second separator sits at SECOND_SEPARATOR_POSITION +
	 * 1, so it is at index 8 for phones and index 15 for IDs.
	 */
	private int FIRST_SEPARATOR_POSITION = 3;
	private int SECOND_SEPARATOR_POSITION = 7;
	private static char SEPARATOR = ' ';
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter;
	/**
	 * Code found by the SMS receiver; handler copies it into et_shortmsg on message 5.
	 */
	private String strContent;
	private TextView[] tv_tips;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setView, since window features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Tablets finish before any setup, so the SMS receiver is never registered and onDestroy
		// finds smsReceiver null.
		if (PubUtil.isTablet(getApplicationContext())) {
			System.out.println("是手机");
			Toast.makeText(act, "该功能不支持平板.", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setView(MResource.getIdByName(getApplication(), "layout", "gripay_register_1409"));
			SetTitle("新用户注册");
			setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"), "", 0, "");

			telephone = getIntent().getStringExtra("telephone");
			name = getIntent().getStringExtra("name");
			cardID = getIntent().getStringExtra("cardID");
			TJtelephone = getIntent().getStringExtra("TJtelephone");
			// Stored in the shared Constants.localinfo; checkUser later sends it as machinecode.
			Constants.localinfo.setImei(AndroidHelper.getLocalIMEI(act));// 获取本机imei

			et_mobileno = (TextView) findViewById(MResource.getIdByName(
					getApplication(), "id", "et_mobileno"));
			et_shortmsg = (EditText) findViewById(MResource.getIdByName(
					getApplication(), "id", "et_shortmsg"));
			et_idno = (TextView) findViewById(MResource
					.getIdByName(getApplication(), "id", "et_idno"));
			et_agent_mobileno = (EditText) findViewById(MResource
					.getIdByName(getApplication(), "id", "et_agent_mobileno"));
			et_username = (TextView) findViewById(MResource.getIdByName(
					getApplication(), "id", "et_username"));
			cb_agreement = (CheckBox) findViewById(MResource.getIdByName(
					getApplication(), "id", "cb_agreement"));
			confirmBtn = (Button) findViewById(MResource.getIdByName(
					getApplication(), "id", "confirmBtn"));

			// Reflection turns off the soft keyboard when et_idno gains focus; any exception, such
			// as a missing method, is printed and the default behaviour stays.
			try {
				Method setShowSoftInputOnFocus = et_idno.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(et_idno, false);
			}catch (Exception e){
				e.printStackTrace();
			}

			// The text is set before the TextWatchers are attached further down, so this value is
			// not reformatted by them.
			if (telephone != null) {
				String mobile = StringHelper
						.getFromatString(telephone, "111-1111-1111");
				et_mobileno.setText(mobile);
			} else {
				Toast.makeText(act, "没有电话号码，请完整用户信息",
						Toast.LENGTH_SHORT).show();
				// finish() only schedules the close; onCreate still runs to the end, wiring
				// listeners and the SMS receiver.
				finish();
			}

			// Only an 18-character ID is prefilled; null or any other length, 15 included, closes
			// the screen.
			if (cardID != null && cardID.length() == 18) {
				String mobileCard = StringHelper.getFromatString(cardID,
						"111111-11111111-1111");
				et_idno.setText(mobileCard);
			} else {
				Toast.makeText(act, "没有身份证号码，请完整用户信息",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			
			et_username.setText(name);
			et_agent_mobileno.setText(TJtelephone);

			et_idno.setOnFocusChangeListener(new OnFocusChangeListener() {

				public void onFocusChange(View v, boolean isFocused) {
					if (!isFocused) {
						if (keyUtil != null && keyUtil.IsShowing()) {
							keyUtil.hideKeyboard();
						}
					}
				}
			});


			// Devices above JELLY_BEAN (API 17 and up) get 2 px of left padding, older ones 35 px.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				cb_agreement.setPadding(2, 0, 0, 0);
			} else {
				cb_agreement.setPadding(35, 0, 0, 0);
			}
			cb_agreement
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Restores black text after checkUser turned it red for an unchecked
							// box; unchecking leaves the colour as it is.
							if (isChecked) {
								cb_agreement
										.setTextColor(Color.parseColor("#000000"));
							}
						}
					});

			TextView tv_agreement = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_agreement"));
			tv_agreement.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {	
					Bundle bundle = new Bundle();
					bundle.putInt("showId", 4);   
					Intent intent = new Intent(act, DonationTreatyActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}});
			
			// 下方提示信息 4项
			tv_tips = new TextView[] {
					(TextView) findViewById(MResource.getIdByName(
							getApplication(), "id", "tv_mobile_erro")),
					(TextView) findViewById(MResource.getIdByName(
							getApplication(), "id", "tv_realname_erro")),
					(TextView) findViewById(MResource.getIdByName(
							getApplication(), "id", "tv_idno_erro")),
					(TextView) findViewById(MResource.getIdByName(
							getApplication(), "id", "tv_agentor_erro")) };
			bt_shortmsg = (TimerButton) findViewById(MResource.getIdByName(
					getApplication(), "id", "bt_shortmsg"));

			// Attached here, after the prefilled setText calls, so only later edits are formatted.
			et_mobileno.addTextChangedListener(phoneTextWatcher);
			et_agent_mobileno.addTextChangedListener(phoneTextWatcher2);
			et_idno.addTextChangedListener(IDTextWatcher);

				et_mobileno.setOnFocusChangeListener(new OnFocusChangeListener() {
					public void onFocusChange(View v, boolean isFocused) {
						if (!isFocused) {
							// Length 13 is an 11-digit number plus the two separators the watcher
							// inserts, as in "138 1234 5678".
							if (et_mobileno.getText().toString().length() == 0) {
								showTips(0, "请输入手机号码");
							} else if (et_mobileno.getText().toString().length() != 13) {
								showTips(0, "请输入正确的手机号码");
							} else if (et_mobileno.getText().toString().length() == 13) {
								showTips(0, "");
							} else {
								showTips(0, "");
							}
						}
					}
				});

				et_agent_mobileno.setOnFocusChangeListener(new OnFocusChangeListener() {
					public void onFocusChange(View v, boolean isFocused) {
						if (!isFocused) {
							// The agent phone is optional: an empty field clears the tip, and a
							// non-empty one must be 13 characters.
							if (et_agent_mobileno.getText().toString().length() == 0) {
								showTips(3, "");
							} else if (et_agent_mobileno.getText().toString().length() != 13) {
								showTips(3, "请输入正确的手机号码");
							} else if (et_agent_mobileno.getText().toString().length() == 13) {
								showTips(3, "");
							} else {
								showTips(3, "");
							}
						}
					}
				});

			et_username.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean isFocused) {
					if (!isFocused) {
						if (et_username.getText().toString().length() == 0) {
							showTips(1, "请输入真实姓名");
						} else {
							showTips(1, "");
						}
					}
				}
			});


			bt_shortmsg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The digit check strips spaces, so "138 1234 5678" counts as 11.
					if (et_mobileno.getText().toString().trim().length() == 0) {
						showTips(0, "请输入手机号码");
					} else if (et_mobileno.getText().toString().replaceAll(" ", "")
							.length() != 11) {
						showTips(0, "请输入正确的手机号码");
					} else {
						// The timer starts before the request is sent; handler resets it only for
						// code -2.
						bt_shortmsg.start(60);
						new Thread() {
							public void run() {
								try {
									Map<String, String> params = new HashMap<String, String>();
									params.put("mothod", "sendsms");
									params.put("mobile", et_mobileno.getText()
											.toString().replaceAll(" ", ""));
									String returnStr = HttpClientHelper.http_post(
											Constants.Register_New_URL, params, false, KeyStoreHelper.getKeyStore(act));
									JSONObject jo = new JSONObject(returnStr);
									retMsg = jo.getString("resdesc");

									// Code "10" shows the server's resdesc in a dialog and resets
									// the timer. Any other code replaces retMsg with the local
									// success string and shows it as a toast. An exception shows
									// the failure string, and the timer keeps running.
									if (jo.getString("rescode").equals("10")) {
										handler.sendEmptyMessage(-2);
									} else {
										retMsg = act.getString(MResource
												.getIdByName(getApplication(),
														"string", "shortmess_send_succ"));
										handler.sendEmptyMessage(-1);
									}

								} catch (Exception e) {
									retMsg = act.getString(MResource
											.getIdByName(getApplication(),
													"string", "shortmess_send_fail"));
									handler.sendEmptyMessage(-1);
								}
							}
						}.start();
					}
				}
			});

			confirmBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					checkUser();
				}
			});

			getSmsCode();
		}
	}

	/**
	 * Formats et_mobileno as 3-4-4 groups, one correction per call.
	 */
	TextWatcher phoneTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable edittext) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable phoneNumberEditable = et_mobileno.getEditableText();
			// Reset on every call because the ID watcher sets the same fields to 6 and 14.
			FIRST_SEPARATOR_POSITION = 3;
			SECOND_SEPARATOR_POSITION = 7;

			// Skips formatting when one character was deleted at a separator index. Backspace over
			// the space in "138 1234" leaves "1381234" with start 3; without this skip, case 2
			// would put the space straight back and it could never be deleted.
			if (before == 1
					&& (start == FIRST_SEPARATOR_POSITION || start == SECOND_SEPARATOR_POSITION + 1)) {
			} else {
				// Each edit to the Editable fires onTextChanged again, so fixes chain. Typing
				// "1381" gives case 2, the space is inserted to make "138 1", and the nested call
				// then gets 0.
				switch (parsePhoneNumber(phoneNumberEditable.toString())) {
				case 1:
					int oneInvalidSeparatorIndex = getOneInvalidSeparatorIndex(phoneNumberEditable
							.toString());
					phoneNumberEditable.delete(oneInvalidSeparatorIndex,
							oneInvalidSeparatorIndex + 1);
					break;
				case 2:
					phoneNumberEditable.insert(FIRST_SEPARATOR_POSITION,
							String.valueOf(SEPARATOR));
					break;
				case 3:
					phoneNumberEditable.insert(
							SECOND_SEPARATOR_POSITION + 1,
							String.valueOf(SEPARATOR));
					break;
				// The 20-character limit comes from parsePhoneNumber and is the same for phones
				// and IDs.
				case 4:
					phoneNumberEditable.delete(
							phoneNumberEditable.length() - 1,
							phoneNumberEditable.length());
					break;
				case -1:
					return;
				case 0:
					break;
				}
			}
		}
	};

	/**
	 * Same formatting as phoneTextWatcher, applied to et_agent_mobileno.
	 */
	TextWatcher phoneTextWatcher2 = new TextWatcher() {

		public void afterTextChanged(Editable edittext) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable phoneNumberEditable = et_agent_mobileno.getEditableText();
			FIRST_SEPARATOR_POSITION = 3;
			SECOND_SEPARATOR_POSITION = 7;

			if (before == 1
					&& (start == FIRST_SEPARATOR_POSITION || start == SECOND_SEPARATOR_POSITION + 1)) {
			} else {
				switch (parsePhoneNumber(phoneNumberEditable.toString())) {
				case 1:
					int oneInvalidSeparatorIndex = getOneInvalidSeparatorIndex(phoneNumberEditable
							.toString());
					phoneNumberEditable.delete(oneInvalidSeparatorIndex,
							oneInvalidSeparatorIndex + 1);
					break;
				case 2:
					phoneNumberEditable.insert(FIRST_SEPARATOR_POSITION,
							String.valueOf(SEPARATOR));
					break;
				case 3:
					phoneNumberEditable.insert(
							SECOND_SEPARATOR_POSITION + 1,
							String.valueOf(SEPARATOR));
					break;
				case 4:
					phoneNumberEditable.delete(
							phoneNumberEditable.length() - 1,
							phoneNumberEditable.length());
					break;
				case -1:
					return;
				case 0:
					break;
				}
			}
		}
	};

	/**
	 * Formats et_idno as 6-8-4 groups and updates its tip after each change.
	 */
	TextWatcher IDTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable edittext) {
			if (edittext.toString().length() == 0) {
				showTips(2, "请输入身份证号码");
			} else if (edittext.toString().length() != 20) {
				showTips(2, "请输入正确的身份证号码");
			} else if (edittext.toString().length() == 20) {
				showTips(2, "");
			} else {
				showTips(2, "");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			Editable phoneNumberEditable = et_idno.getEditableText();
			// ID separators go at index 6 and 15, giving "xxxxxx xxxxxxxx xxxx".
			FIRST_SEPARATOR_POSITION = 6;
			SECOND_SEPARATOR_POSITION = 14;

			if (before == 1
					&& (start == FIRST_SEPARATOR_POSITION || start == SECOND_SEPARATOR_POSITION + 1)) {
			} else {
				switch (parsePhoneNumber(phoneNumberEditable.toString())) {
					case 1:
						int oneInvalidSeparatorIndex = getOneInvalidSeparatorIndex(phoneNumberEditable
								.toString());
						phoneNumberEditable.delete(oneInvalidSeparatorIndex,
								oneInvalidSeparatorIndex + 1);
						break;
					case 2:
						phoneNumberEditable.insert(FIRST_SEPARATOR_POSITION,
								String.valueOf(SEPARATOR));
						break;
					case 3:
						phoneNumberEditable.insert(
								SECOND_SEPARATOR_POSITION + 1,
								String.valueOf(SEPARATOR));
						break;
					case 4:
						phoneNumberEditable.delete(
								phoneNumberEditable.length() - 1,
								phoneNumberEditable.length());
						break;
					case -1:
						return;
					case 0:
						break;
				}
			}
		}
	};

	/**
	 * @param type
	 *            :0,mobile;1,name;2,id_No;3,agent mobile;
	 */
	private void showTips(int type, String tips) {
		// Type -1 targets all four tips. Views are made visible even with empty text, so clearing
		// a tip only blanks it.
		for (int i = 0; i < tv_tips.length; i++) {
			if (i == type || type == -1) {
				tv_tips[i].setText(tips);
				tv_tips[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns the first rule that applies, each mapped to one edit in the watchers: 1 for a stray
	 * space, 2 for a missing first separator, 3 for a missing second separator, 4 for more than 20
	 * characters, 0 when fine and -1 for null. For example, "138 12345" has length 9 and '5' at
	 * index 8, so it returns 3 and becomes "138 1234 5".
	 */
	private int parsePhoneNumber(String phoneNumber) {
		if (phoneNumber != null) {
			if (getOneInvalidSeparatorIndex(phoneNumber) != -1) { // 1, 非分隔位置上有空格
				return 1;
			}
			if (phoneNumber.length() > FIRST_SEPARATOR_POSITION // 2, 第一个分隔位置上不是空格
					&& phoneNumber.charAt(FIRST_SEPARATOR_POSITION) != SEPARATOR) {
				return 2;
			}
			if (phoneNumber.length() > SECOND_SEPARATOR_POSITION + 1
					&& phoneNumber.charAt(SECOND_SEPARATOR_POSITION + 1) != SEPARATOR) {
				return 3;
			}
			if (phoneNumber.length() > 20) {
				return 4;
			}
			return 0;
		}
		return -1;
	}

	/**
	 * Gives the index of the first space that is not at a separator position, or -1. With phone
	 * positions, "13 8" returns 2.
	 */
	private int getOneInvalidSeparatorIndex(String phoneNumber) {
		if (phoneNumber != null) {
			for (int index = 0; index < phoneNumber.length(); index++) {
				if (index != FIRST_SEPARATOR_POSITION
						&& index != SECOND_SEPARATOR_POSITION + 1) {
					if (phoneNumber.charAt(index) == SEPARATOR) {
						return index;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Clears all tips, then checks fields in order; the first failure shows a toast and stops. The
	 * request is sent only when every check passes.
	 */
	private void checkUser() {
		showTips(-1, "");

		if (et_mobileno.getText().toString().trim().length() == 0) {
			Toast.makeText(act, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (et_mobileno.getText().toString().replaceAll(" ", "")
				.length() != 11) {
			Toast.makeText(act, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (et_username.getText().toString().trim().length() == 0) {
			Toast.makeText(act, "请输入用户真实姓名", Toast.LENGTH_SHORT).show();
		} else if (et_idno.getText().toString().trim().length() == 0) {
			Toast.makeText(act, "请输入身份证号码", Toast.LENGTH_SHORT).show();
		} else if ((et_idno.getText().toString().replaceAll(" ", "").length() != 15 && et_idno
				.getText().toString().replaceAll(" ", "").length() != 18)) {
			Toast.makeText(act, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
		} else if ((et_agent_mobileno.getText().length() > 0 && et_agent_mobileno
				.getText().toString().replaceAll(" ", "").length() != 11)) {
			Toast.makeText(act, "请输入正确的推荐人手机号码", Toast.LENGTH_SHORT).show();
		} else if (et_shortmsg.getText().toString().trim().length() == 0) {
			Toast.makeText(act, "请输入短信验证码", Toast.LENGTH_SHORT).show();
		} else if (!cb_agreement.isChecked()) {
			cb_agreement.setTextColor(Color.parseColor("#FF0000"));
			Toast.makeText(act, "请阅读并同意掌钱用户协议", Toast.LENGTH_SHORT).show();
		} else {

			// The worker thread dismisses the dialog on every path.
			pg = ProgressDialog.show(act, "请稍候",
					"正在处理中......", true, true);
			new Thread() {
				public void run() {
					try {

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("identitynumber", et_idno.getText()
								.toString().replaceAll(" ", ""));

						// The trimmed name is Base64-encoded from its bytes in the platform
						// default charset.
						params.put("cusname", BASE64.encode((et_username.getText().toString().trim().getBytes())));
						params.put(
								"agentpersonphone",
								et_agent_mobileno.getText().toString()
										.replaceAll(" ", ""));
						params.put("machinecode", Constants.localinfo.getImei());
						params.put("regmobile", et_mobileno.getText()
								.toString().replaceAll(" ", ""));
						params.put("shortmess", et_shortmsg.getText().toString());

						String key = "";
						key = act
								.getString(MResource.getIdByName(
										getApplication(), "string",
										"register_key_test"));
						// This assignment replaces the previous one, so the register_key_pro
						// resource is the key used.
						key = act
						.getString(MResource.getIdByName(
								getApplication(), "string",
								"register_key_pro"));
						String newParams = StringHelper.getEncryptParam(params,
								key);

						// The map is reused for the outer request, which carries only the
						// encrypted bundle and the method name.
						params.clear();
						params.put("pagepara", newParams);
						params.put("mothod", "cusinfocheck");

						String returnstr = HttpClientHelper.http_post(
								Constants.Register_New_URL, params, false, KeyStoreHelper.getKeyStore(act));

						pg.dismiss();

						// Code "00" stores resultorderid and posts 0, and "04" posts 4. Any other
						// code posts -2 with the server's resdesc. An empty reply or an exception
						// posts -2 with a local message.
						if (returnstr != null && !returnstr.equals("")) {
							JSONObject json = new JSONObject(returnstr);
							String retcode = json.getString("rescode");
							retMsg = json.getString("resdesc");

							if (retcode.equals("00")) {
								resultorderid = json.getString("resultorderid");
								handler.sendEmptyMessage(0);
							} else if (retcode.equals("04")) {
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(-2);
							}

						} else {
							retMsg = "服务器繁忙，请稍后重试！";
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						pg.dismiss();
						retMsg = "系统繁忙，请稍后重试！";
						handler.sendEmptyMessage(-2);
					}
				}
			}.start();
		}
	}

	/**
	 * Created in a field initializer on the main thread, so its messages run there. Every message
	 * first clears the code field, so case 5 refills it afterwards. Exceptions are swallowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				et_shortmsg.setText("");

				switch (msg.what) {
				case 0:
					bt_shortmsg.reset();
					// Passes the space-free ID, the untrimmed and unencoded name, the agent phone,
					// the order id and the phone. Request code 0 routes the result to
					// onActivityResult.
					Intent i = new Intent(act, RegisterActivity1409_step3.class);
					i.putExtra("cerno", et_idno.getText().toString()
							.replaceAll(" ", ""));
					i.putExtra("cusname", et_username.getText().toString());
					i.putExtra("agentpersonphone", et_agent_mobileno.getText()
							.toString().replaceAll(" ", ""));
					i.putExtra("resultorderid", resultorderid);
					i.putExtra("regmobile", et_mobileno.getText().toString()
							.replaceAll(" ", ""));

					startActivityForResult(i, 0);
					break;
				case -1:
					Toast.makeText(act, retMsg, Toast.LENGTH_SHORT).show();
					break;
				case -2:
					bt_shortmsg.reset();

					final Dialog dialog = new Dialog(act);
					dialog.setContentView(
							MResource.getIdByName(getApplication(), "layout",
									"gripay_custom_dialog1"), getApplication())
							.setTitle("提示", act)
							.setContext(retMsg, act)
							.setCancelable(false)
							.setPositiveButton("确定",
									new View.OnClickListener() {
										public void onClick(View v) {
											dialog.cancel();
										}
									}, act).show();

					break;
				case 4:
					// Ends this screen with RESULT_OK, regorderid "04" and UID "-1" without
					// opening step 3.
					final Dialog dialog2 = new Dialog(act);
					dialog2.setContentView(
							MResource.getIdByName(getApplication(), "layout",
									"gripay_custom_dialog1"), getApplication())
							.setTitle("提示", act)
							.setContext(retMsg, act)
							.setCancelable(false)
							.setPositiveButton("确定",
									new View.OnClickListener() {
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.putExtra("regorderid", "04");
											intent.putExtra("UID", "-1");
											setResult(RESULT_OK, intent);
											dialog2.cancel();
											finish();
										}
									}, act).show();
					break;
				case 5:
					et_shortmsg.setText(strContent);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Button id 0 asks for confirmation before finishing; other ids do nothing.
	 */
	protected void HandleTitleBarEvent(int buttonid) {
		switch (buttonid) {
		case 0:
			final Dialog dialog = new Dialog(act);
			dialog.setContentView(
					MResource.getIdByName(getApplication(), "layout",
							"gripay_custom_dialog2"), getApplication())
					.setTitle("提示", act).setContext("确定取消注册？", act)
					.setCancelable(false)
					.setPositiveButton("确定", new View.OnClickListener() {
						public void onClick(View v) {
							dialog.cancel();
							act.finish();
						}
					}, act).setNegativeButton("取消", new View.OnClickListener() {
						public void onClick(View v) {
							dialog.cancel();
						}
					}, act).show();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {
			Intent sendIntent = new Intent();

			String regorderid = data.getStringExtra("regorderid");
			sendIntent.putExtra("regorderid", regorderid);

			// A regorderid of "-1" means failure and sends UID "-1"; otherwise step 3's UID is
			// forwarded.
			if (regorderid.equals("-1")) {
				UID = "-1";
				Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
			} else {
				UID = data.getStringExtra("UID");
				Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
			}

			sendIntent.putExtra("UID", UID);
			setResult(RESULT_OK, sendIntent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is handled: it hides keyUtil if it is showing, else asks for
		// confirmation. Every key returns false, and super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (keyUtil != null && keyUtil.IsShowing()) {
				keyUtil.hideKeyboard();
			} else {
				final Dialog dialog = new Dialog(act);
				dialog.setContentView(
						MResource.getIdByName(getApplication(), "layout",
								"gripay_custom_dialog2"), getApplication())
						.setTitle("提示", act).setContext("确定取消注册？", act)
						.setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							public void onClick(View v) {
								dialog.cancel();
								act.finish();
							}
						}, act)
						.setNegativeButton("取消", new View.OnClickListener() {
							public void onClick(View v) {
								dialog.cancel();
							}
						}, act).show();
			}
		}
		return false;
	}

	public void getSmsCode() {
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE puts this receiver first among ordered receivers for the SMS
		// broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds one byte array per message part. Each part is matched
				// alone, so a later match overwrites strContent.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();

					// 短息的来源
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from     " + from);
					// Messages with an empty sender are ignored.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);

						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(5);
						}
					}
				}
			}
		};
		// 注册广播
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when getSmsCode ran; the tablet path never registers.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

	/**
	 * 匹配短信中独立的6位数字（获取验证码的规则）
	 */
	private String patternCode(String patternContent) {
		// The lookarounds reject digits next to the match, so "code 123456, valid" gives "123456"
		// and "1234567" gives nothing. Only the first match is returned.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}
}

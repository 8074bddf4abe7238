/*
 * Runs a signing screen that shows the phone number, name and ID number passed in the launching
 * intent, requests an SMS verification code for that phone, and posts every field plus the code to
 * the signing URL. Network calls run on background threads: each stores its text in retMsg (and
 * UID) and then posts a what code to handler, whose switch picks a toast, an error dialog, the
 * success dialog or filling in the code. Codes can also arrive through the SMS_RECEIVED receiver
 * set up in getSmsCode or through the SmsContent observer on the SMS provider, and onDestroy
 * unregisters both. The two text watchers share the separator position fields with
 * parsePhoneNumber, so each sets those fields before it parses.
 */
package com.bradeno.mfsp.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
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
import com.bradeno.mfsp.other.util.KeyboardUtil;
import com.bradeno.mfsp.other.util.PubUtil;
import com.bradeno.mfsp.other.util.SmsContent;
import com.bradeno.mfsp.other.view.Dialog;
import com.bradeno.mfsp.other.view.TimerButton;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

//签约
public class SignedActivity extends BaseActivity{

	/**
	 * Held so anonymous listeners and threads can reach the activity, since this inside them
	 * refers to the inner class.
	 */
	private SignedActivity act=this;
	
	private Button confirmBtn;
	
	private EditText et_shortmsg;
	/**
	 * Filled from the intent extras in onCreate and read back, with spaces stripped from the phone
	 * and ID, when the requests are built.
	 */
	private TextView et_mobileno,et_username,et_idno;

	private Handler handler;
	
	private ProgressDialog pg;
	
	private String telephone;
	private String name;
	private String cardID;
	/**
	 * Received from the intent and sent unchanged in the signing request, never shown on screen.
	 */
	private String signture;
	private String channel;

	private TimerButton bt_shortmsg;
	/**
	 * Written by worker threads just before they post to handler, then read by the handler case
	 * that displays it.
	 */
	private String retMsg="";
	private String resultorderid="";
	/**
	 * Reset to "-1" before each signing response is parsed and replaced by the server's uid only
	 * when rescode is "00"; the success dialog returns it in the result intent.
	 */
	private String UID;
	
	private KeyboardUtil keyUtil;
	private CheckBox cb_agreement;	
	
	private BroadcastReceiver smsReceiver;
	private SmsContent content;
	private IntentFilter filter;
	/**
	 * Holds the last six-digit code the SMS receiver extracted; handler case 5 copies it into the
	 * code field.
	 */
	private String strContent;
	
	/**
	 * Indexed 0 for phone, 1 for name and 2 for ID, matching the index argument of showTips.
	 */
	private TextView[] tv_tips;
	
	/**
	 * Mutable positions shared by both watchers: 3/7 puts the phone's spaces at indexes 3 and 8
	 * ("138 1234 5678", 13 chars), and 6/14 puts the ID's at 6 and 15 (18 digits plus 2 spaces, 20
	 * chars).
	 */
	private static char SEPARATOR = ' ';
	private int FIRST_SEPARATOR_POSITION = 3;
	private int SECOND_SEPARATOR_POSITION = 7;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		// On tablets nothing below runs, so no receiver or observer is registered; onDestroy's
		// null checks cover this path.
		if (PubUtil.isTablet(getApplicationContext())) {
			Toast.makeText(act, "该功能不支持平板.", Toast.LENGTH_SHORT).show();
			finish();
		} else {		
			setView(MResource.getIdByName(getApplication(),"layout","gripay_signed"));
			SetTitle("签  约");
			setTitleBar(MResource.getIdByName(getApplication(),"drawable","gripay_btn_return"), "", 0, "");
			
			// Created on the main thread, so handleMessage runs on the UI thread for messages
			// posted by workers: 0 success, -1 toast, -2 error dialog, 5 fill in the code. Every
			// message first clears the code field, so even a toast or error wipes what was typed.
			// Exceptions raised while handling are swallowed.
			handler=new Handler(){
				public void handleMessage(Message msg){
					try {
						et_shortmsg.setText("");
						switch(msg.what){
						case 0:
							// 签约信息保存成功
							final Dialog dialog = new Dialog(act);
							// Not cancelable, so the only exit is OK, which returns RESULT_OK with
							// UID and regorderid "0" and finishes the screen.
							dialog.setContentView(
											MResource.getIdByName(getApplication(), "layout",
													"gripay_custom_dialog1"),
											getApplication())
									.setTitle("提示", act)
									.setContext(retMsg, act)
									.setCancelable(false)
									.setPositiveButton("确定",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent();
													intent.putExtra("UID", UID);
													intent.putExtra("regorderid",
															"0");
													SignedActivity.this
															.setResult(RESULT_OK,
																	intent);
													SignedActivity.this
															.finish();
													dialog.cancel();
												}
											}, act).show();
							break;
						case -1:
							//Toast提示
							Toast.makeText(act, retMsg, Toast.LENGTH_SHORT).show();
							break;
						case-2:
							//所有的错误提示弹窗
							bt_shortmsg.reset();
							final Dialog dialog1 = new Dialog(act);
							dialog1.setContentView(MResource.getIdByName(getApplication(), "layout", "gripay_custom_dialog1"), getApplication()).setTitle("提示",act)
							.setContext(retMsg,act)
							.setCancelable(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog1.cancel();
								}
							},act).show();
							
							break;
						case 5://短信助手
							et_shortmsg.setText(strContent);
							break;
						default:
							
							break;
						}
					}
					catch(Exception e){
					}
				}
			};
			
			//取传入的手机号、姓名、身份证号等信息
			telephone=getIntent().getStringExtra("telephone");
			name=getIntent().getStringExtra("name");
			cardID=getIntent().getStringExtra("cardID");
			signture=getIntent().getStringExtra("signture");
			channel=getIntent().getStringExtra("channel");

			// Registered before the views are found; this works because the receiver reaches the
			// views only through handler, which already exists.
			getSmsCode();
			
			//　取本地IMEI
			Constants.localinfo.setImei(AndroidHelper.getLocalIMEI(act));
			
			et_mobileno=(TextView)findViewById(MResource.getIdByName(getApplication(),"id","et_mobileno"));
			et_shortmsg=(EditText)findViewById(MResource.getIdByName(getApplication(),"id","et_shortmsg"));
			
			et_idno=(TextView)findViewById(MResource.getIdByName(getApplication(),"id","et_idno"));
			et_username = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "et_username"));
			cb_agreement=(CheckBox)findViewById(MResource.getIdByName(getApplication(),"id","cb_agreement"));
			
			confirmBtn=(Button)findViewById(MResource.getIdByName(getApplication(),"id","confirmBtn"));

			// Turns off the system soft keyboard for the ID field by calling
			// setShowSoftInputOnFocus(false) through reflection; if the method is not found, the
			// exception is caught and only logged.
			try {  
				Class<?> cls = et_idno.getClass();  
				Method setShowSoftInputOnFocus;  
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);  
				setShowSoftInputOnFocus.setAccessible(true);  
				setShowSoftInputOnFocus.invoke(et_idno, false);  
			} catch (Exception e) {  
				e.printStackTrace();  
			} 
			
			//对手机号、真实姓名与身份证号回填
			String mobile = StringHelper.getFromatString(telephone, "111-1111-1111");
			// The pattern strings group the digits 3-4-4 and 6-8-4, the same groupings the text
			// watchers below keep.
			String mobileCard = StringHelper.getFromatString(cardID, "111111-11111111-1111");
			
			// The text is set before the watchers are attached below, so this first fill is not
			// reformatted by them.
			et_mobileno.setText(mobile);
			et_username.setText(name);
			et_idno.setText(mobileCard);
			
			if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN){
				cb_agreement.setPadding(2,0,0,0);
			}else{
				cb_agreement.setPadding(35,0,0,0);
			}
			cb_agreement.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					// Only the checked state resets the colour, which clears the red warning set
					// by checkUser; unchecking leaves the colour as it is.
					if(checked){
						cb_agreement.setTextColor(Color.BLACK);
					}	
				}
			});
			
			TextView tv_agreement = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_agreement"));
			tv_agreement.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Bundle bundle = new Bundle();
					bundle.putInt("showId", 4);
					Intent intent = new Intent(act, DonationTreatyActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			//这里就是处理输入框及错误提示这样的
			tv_tips=new TextView[]{
					(TextView)findViewById(MResource.getIdByName(getApplication(),"id","tv_mobile_erro")),
					(TextView)findViewById(MResource.getIdByName(getApplication(),"id","tv_realname_erro")),
					(TextView)findViewById(MResource.getIdByName(getApplication(),"id","tv_idno_erro"))
			};
			
			bt_shortmsg=(TimerButton)findViewById(MResource.getIdByName(getApplication(),"id","bt_shortmsg"));
			
			//对于输入栏的格式化操作
			et_mobileno.addTextChangedListener(phoneTextWatcher);
			et_idno.addTextChangedListener(IDTextWatcher);
			
			et_mobileno.setOnFocusChangeListener(new TextView.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean focused) {
					// Validates when focus leaves: 13 characters means 11 digits plus the two
					// separators the phone watcher inserts.
					if(!focused){
						if(et_mobileno.getText().toString().length() == 0){
							showTips(0, "请输入手机号码");
						}else if(et_mobileno.getText().toString().length()!=13){
							showTips(0, "请输入正确的手机号码");
						}else{
							showTips(0, "");
						}
					}					
				}
			});
			
			et_username.setOnFocusChangeListener(new TextView.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean focused) {
					if(!focused){
						if(et_username.getText().toString().length() == 0){
							showTips(1,"请输入真实姓名");
						}else{
							showTips(1, "");
						}
					}					
				}
			});	
			
			//短信助手
			Handler mHandler = new Handler();
			content = new SmsContent(act, mHandler, et_shortmsg);
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, content);
			
			 bt_shortmsg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks the trimmed text for emptiness and the space-stripped text for
					// exactly 11 digits before any request is sent.
					if(et_mobileno.getText().toString().trim().length()==0) {
						showTips(0,"请输入手机号码");
						
						}
					else if(et_mobileno.getText().toString().replaceAll(" ", "").length()!=11) {
						showTips(0,"请输入正确的手机号码");
						}
					else {
						// The countdown starts before the request thread, so it runs even if the
						// request fails; case -2 resets it.
						bt_shortmsg.start(60);
						new Thread(){
							public void run(){
								try {
									Map<String, String> params=new HashMap<String, String>();
									
									params.put("cusmobile", et_mobileno.getText().toString().replaceAll(" ", ""));
		
									// Posts only the space-stripped phone number.
									String s =HttpClientHelper.http_post(Constants.Signed_New_URL,params,false,KeyStoreHelper.getKeyStore(act));
								
									JSONObject jo=new JSONObject(s);		
									retMsg=jo.getString("resdesc");
									// A rescode of "10" shows the server's resdesc in the error
									// dialog; any other code is reported with the local sent
									// message. A missing key or unparsable body throws into the
									// catch, which reports the send-failed message.
									if(jo.getString("rescode").equals("10")){
										handler.sendEmptyMessage(-2);
									}else{
										retMsg=act.getString(MResource.getIdByName(getApplication(),"string","shortmess_send_succ"));
										handler.sendEmptyMessage(-1);
									}
								} catch (Exception e) {
									retMsg=act.getString(MResource.getIdByName(getApplication(),"string","shortmess_send_fail"));
									handler.sendEmptyMessage(-1);
								}
							}
						}.start();
					}
				}
			});
			
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					checkUser();					
				}
			});
		}
	}
	
	/**
	 * Only the tip whose index matches gets the text and is made visible; the others are left as
	 * they are, and an index outside 0-2, such as -1 from checkUser, changes nothing. An empty
	 * message leaves the view visible but blank.
	 */
	private void showTips(int index, String msg){
		for(int i = 0; i < tv_tips.length; i++){
			if(i == index) {
				tv_tips[i].setText(msg);
				tv_tips[i].setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns a code describing how the number deviates from the separator format:
	 * -1 for null, 1 for a misplaced separator, 2 or 3 for a missing separator at
	 * {@link #FIRST_SEPARATOR_POSITION} or {@link #SECOND_SEPARATOR_POSITION} + 1,
	 * 4 if it is too long, otherwise 0.
	 */
	private int parsePhoneNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return -1;
		}
		// Misplaced separators are handled before missing ones, so a stray space is removed before
		// any is inserted. For example, typing "1381" with positions 3/7 gives a non-space at
		// index 3, returns 2, and the watcher inserts a space to make "138 1".
		if (getOneInvalidSeparatorIndex(phoneNumber) != -1) {
			return 1;
		}
		if (phoneNumber.length() > FIRST_SEPARATOR_POSITION && phoneNumber.charAt(FIRST_SEPARATOR_POSITION) != SEPARATOR) {
			return 2;
		}
		if (phoneNumber.length() > (SECOND_SEPARATOR_POSITION + 1)
				&& phoneNumber.charAt(SECOND_SEPARATOR_POSITION + 1) != SEPARATOR) {
			return 3;
		}
		// Reached only when the separators are already in place, so length is checked last.
		if(phoneNumber.length() > 20){
			return 4;
		}
		return 0;
	}

	/**
	 * Returns the index of the first separator outside the allowed positions, or -1.
	 */
	private int getOneInvalidSeparatorIndex(String phoneNumber) {
		if (phoneNumber == null) {
			return -1;
		}
		for (int i = 0; i < phoneNumber.length(); i++) {
			// With positions 3/7, "13 8" returns 2, because index 2 holds a space and is neither 3
			// nor 8.
			if (i != FIRST_SEPARATOR_POSITION && i != SECOND_SEPARATOR_POSITION + 1 && phoneNumber.charAt(i) == SEPARATOR) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Listens for changes to the phone number and
	 * reformats it if necessary. When the text is programmatically changed from
	 * the onTextChanged method, onTextChanged will be called again.
	 */
	TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable edittext) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Editing the buffer inside this callback fires the watcher again, so each pass fixes
			// one problem and the passes repeat until parsePhoneNumber returns 0.
			Editable phoneNumberEditable = et_mobileno.getEditableText();
			// Reset on every call because IDTextWatcher overwrites these shared fields with its
			// own positions.
			FIRST_SEPARATOR_POSITION = 3;
			SECOND_SEPARATOR_POSITION = 7;        	
            // Skips reformatting when exactly one character was removed at a separator index, so a
            // backspace over a space is not undone at once by reinserting it.
            if (before != 1 || (start != FIRST_SEPARATOR_POSITION && start != SECOND_SEPARATOR_POSITION + 1)) {
                switch (parsePhoneNumber(phoneNumberEditable.toString())) {
                    case 1: {
                    	// the user entered an invalid separator
                        int index = getOneInvalidSeparatorIndex(phoneNumberEditable.toString());
                        phoneNumberEditable.delete(index, index + 1);
                        break;

                    }
                    case 2: {
                        // add a separator
                        phoneNumberEditable.insert(FIRST_SEPARATOR_POSITION, String.valueOf(SEPARATOR));
                        break;
                    }
                    case 3: {
                        // add a separator
                        phoneNumberEditable.insert(SECOND_SEPARATOR_POSITION + 1, String.valueOf(SEPARATOR)); 
                        break;
                    }
                    case 4: {
                        // remove the last character
                        phoneNumberEditable.delete(phoneNumberEditable.length() - 1, phoneNumberEditable.length());
                        break;
                    }
                }
            }
        }

    };
    
    TextWatcher IDTextWatcher = new TextWatcher() {		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable edittext) {
			// Runs after every change to the ID text, including the watcher's own edits; 20
			// characters is the formatted length of an 18-digit number.
			if(edittext.toString().length() == 0){
				showTips(2, "请输入身份证号码");
			}else if(edittext.toString().length() != 20){
				showTips(2, "请输入正确的身份证号码");
			}else if(edittext.toString().length() == 20){
				showTips(2, "");
			}else{
				showTips(2, "");
			}
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable phoneNumberEditable = et_idno.getEditableText();
			// Separators go at indexes 6 and 15, e.g. "110101 19900101 1234".
			FIRST_SEPARATOR_POSITION = 6;
			SECOND_SEPARATOR_POSITION = 14;        	
            if (before != 1 || (start != FIRST_SEPARATOR_POSITION && start != SECOND_SEPARATOR_POSITION + 1)) {
                switch (parsePhoneNumber(phoneNumberEditable.toString())) {
                    case 1: {
                    	// the user entered an invalid separator
                        int index = getOneInvalidSeparatorIndex(phoneNumberEditable.toString());
                        phoneNumberEditable.delete(index, index + 1);
                        break;

                    }
                    case 2: {
                        // add a separator
                        phoneNumberEditable.insert(FIRST_SEPARATOR_POSITION, String.valueOf(SEPARATOR));
                        break;
                    }
                    case 3: {
                        // add a separator
                        phoneNumberEditable.insert(SECOND_SEPARATOR_POSITION + 1, String.valueOf(SEPARATOR)); 
                        break;
                    }
                    case 4: {
                        // remove the last character
                        phoneNumberEditable.delete(phoneNumberEditable.length() - 1, phoneNumberEditable.length());
                        break;
                    }
                }
            }
        }		
	};	
	
	private void checkUser(){
		// Index -1 matches no tip, so this call leaves all tips unchanged.
		showTips(-1, "");
		
		// The checks run in order and the first failure shows a toast and returns, so only one
		// problem is reported per tap.
		if(et_mobileno.getText().toString().trim().length()==0) {
			Toast.makeText(act, "请输入手机号码", Toast.LENGTH_SHORT).show();	
			return;
		}
		
		else if(et_mobileno.getText().toString().replaceAll(" ", "").length()!=11) {
			Toast.makeText(act, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();	
			return;
		}
		
		else if(et_username.getText().toString().trim().length()==0){
			Toast.makeText(act, "请输入用户真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		
		else if(et_idno.getText().toString().trim().length()==0){
			Toast.makeText(act, "请输入身份证号码", Toast.LENGTH_SHORT).show();	
			return;
		}
		
		else if(et_idno.getText().toString().replaceAll(" ", "").length()!=15&& et_idno.getText().toString().replaceAll(" ", "").length()!=18) {
			Toast.makeText(act, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();	
			return;
		}
		
		
		else if(et_shortmsg.getText().toString().trim().length()==0){
			Toast.makeText(act, "请输入短信验证码", Toast.LENGTH_SHORT).show();	
			return;
		}
		
		else if (!cb_agreement.isChecked()) {
			// Stays red until the box is checked, when the checkbox listener sets it back to
			// black.
			cb_agreement.setTextColor(Color.RED);
			Toast.makeText(act, "请阅读并同意掌钱用户协议", Toast.LENGTH_SHORT).show();	
			return;
		}
		
		else {
			//显示加载框
			pg=ProgressDialog.show(act, "请稍候", "正在处理中......", true, true);
			
			
			new Thread(){
				public void run() {
					try{
						HashMap<String, String> params = new HashMap<String, String>();
						
						params.put("signture", signture);
						params.put("identifyno", et_idno.getText().toString().replaceAll(" ", ""));
						// The code and name are sent as typed, without trimming; only the ID and
						// phone have their spaces removed.
						params.put("signmessage", et_shortmsg.getText().toString());
						params.put("cusname", et_username.getText().toString());
						params.put("channel", channel);
						params.put("openSource", "6066");
						
						params.put("cusmobile", et_mobileno.getText().toString().replaceAll(" ", ""));
						String ret = HttpClientHelper.http_post(Constants.Signed_URL, params, false, KeyStoreHelper.getKeyStore(act));
						
						// The progress dialog is dismissed on both the response path and the
						// exception path before any message is posted.
						pg.dismiss();
						UID="-1";
						
						// An empty or null body reports a busy message; a rescode other than "00"
						// shows the server's resdesc; "00" reads uid and posts the success case.
						if (ret==null || ret.equals("")) {
							retMsg="服务器繁忙，请稍后重试！";
							handler.sendEmptyMessage(-2);
						}
						else{
							JSONObject json=new JSONObject(ret);
							String retcode= json.getString("rescode");
							retMsg=json.getString("resdesc");
							
							if (!retcode.equals("00")) {
								handler.sendEmptyMessage(-2);
							}
							else {
								UID = json.getString("uid");
								handler.sendEmptyMessage(0);
							}												
						}
					}
					catch(Exception e){
						pg.dismiss();
						retMsg="系统繁忙，请稍后重试！";
						handler.sendEmptyMessage(-2);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 取消签约
	 */
	protected void HandleTitleBarEvent(int btnID){
		// btnID 0 is the return button set up by setTitleBar in onCreate; confirming finishes
		// without setting a result.
		switch(btnID){
		case 0:
			//返回按钮
			final Dialog dialog = new Dialog(act);
			dialog.setContentView(MResource.getIdByName(getApplication(), "layout", "gripay_custom_dialog2"), getApplication()).setTitle("提示",act)
			.setContext("确定取消签约？",act)
			.setCancelable(false)
			.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					act.finish();
				}
			},act)
			.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			},act).show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Expects data carrying a regorderid extra whenever the result is RESULT_OK. It forwards
		// regorderid, and forces UID to "-1" when regorderid is "-1", otherwise passing on the
		// returned UID.
		if (resultCode==RESULT_OK) {
			Intent sendIntent=new Intent();
			String regorderid=data.getStringExtra("regorderid");
			sendIntent.putExtra("regorderid",regorderid);
			String UID;
			if(regorderid.equals("-1")){
				UID="-1";
			}else{
				UID = data.getStringExtra("UID");
			}
			sendIntent.putExtra("UID",UID);
			setResult(RESULT_OK,sendIntent);			
			finish();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Repeated key events are ignored; the first back press hides keyUtil's keyboard if it is
		// showing, otherwise it asks whether to cancel signing. The method returns false for every
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			if (null != keyUtil && keyUtil.IsShowing()) {
			keyUtil.hideKeyboard();
			}
			else {
				//返回按钮
				final Dialog dialog = new Dialog(act);
				dialog.setContentView(MResource.getIdByName(getApplication(), "layout", "gripay_custom_dialog2"), getApplication()).setTitle("提示",act)
				.setContext("确定取消签约？",act)
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						act.finish();
					}
				},act)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				},act).show();
			}
		}
		return false;
	}
	
	
	public void getSmsCode() {
        
		filter = new IntentFilter();
		// Listens for the SMS_RECEIVED broadcast with the highest priority value, and the receiver
		// lives until onDestroy.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// 设置优先级  
		filter.setPriority(Integer.MAX_VALUE);  
		smsReceiver=new BroadcastReceiver(){
			 @Override
			public void onReceive(Context context, Intent intent) {
				 // The broadcast's "pdus" extra holds one raw PDU byte array per message part;
				 // each part is decoded and scanned separately, so the last code found wins.
				 Object[] objs = (Object[]) intent.getExtras().get("pdus"); 
				 for (Object obj : objs) { 
					 byte[] pdu = (byte[]) obj; 
              
					 SmsMessage sms = SmsMessage.createFromPdu(pdu);   
					 String message = sms.getMessageBody();
					 
					 String from = sms.getOriginatingAddress();
					 
					 Log.d("logo", "from     " + from);
					 // Any non-empty sender is accepted; the code comes only from the six-digit
					 // match in the body.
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
			registerReceiver(smsReceiver, filter);
	}
	
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Both checks are needed because on tablets onCreate finishes before registering
	        // either one.
	        if(smsReceiver != null) {
	            unregisterReceiver(smsReceiver);
	        }
	        if(content != null) {
	            getContentResolver().unregisterContentObserver(content);
	        }
	    }

	    private String patternCode(String patternContent) {
			// Matches exactly six digits with no digit on either side: "code 123456, valid" gives
			// "123456", while "1234567" gives no match. Only the first match is returned, and null
			// comes back for empty input or no match.
			String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
			String s = null;
			if (!TextUtils.isEmpty(patternContent)) {
				 Pattern p = Pattern.compile(patternCoder);
				Matcher  matcher = p.matcher(patternContent);
				if(matcher.find())
					s = matcher.group();
			}
			return s;

}
}

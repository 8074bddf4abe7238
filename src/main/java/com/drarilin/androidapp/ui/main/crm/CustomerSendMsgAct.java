/*
 * Lets the user compose one text message to a single customer and send it to up to two of that
 * customer's mobile numbers. onCreate binds the views, starts the customer query and attaches the
 * length counter. The customer result fills the number rows and creates customerSms, and onResume
 * refreshes the remaining message balance. The send button runs setCustomerSmsInfo, which checks
 * the content, the selected numbers and the balance against smsNum before excuteSend submits the
 * request. mPhone1, mPhone2, smsNum and remainSmsNum are shared state, written by callbacks and
 * listeners and read at send time.
 */
package com.drarilin.androidapp.ui.main.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.shop.BuySmsActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerSingleSms;
import com.branedor.xline.model.SmsAcountInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomerSendMsgAct extends BaseActivity implements
        View.OnClickListener {

	/**
	 * Extras key under which the caller must put the customer id as a Long, since loadCustomer
	 * casts the value to Long.
	 */
	public static final String CUSTOMER_SEND_MSG = "CustomerSendMsgAct";
	/**
	 * Characters per message part: a text's part count is its trimmed length divided by this,
	 * rounded up.
	 */
	public static final int maxNum = 65;
	
	private TextView tvWordNumber, tvRemainMsgNum, tvCusTicNum, tvPhone1,
			tvPhone2;
	private EditText etSendMsg;
	private Button btnBuy, btnSend;
	private CheckBox cbPhone1, cbPhone2;
	private CustomerSingleSms customerSms = null;
	private Long customerId = 0L;
	private Customer customer = null;
	/**
	 * Mobile numbers gathered from the customer that passed the format check; only the first two
	 * are shown and can be selected.
	 */
	List<String> phoneList = null;
	/**
	 * Numbers chosen for the current send, rebuilt on each send attempt and handed to customerSms.
	 */
	List<String> mPhoneList = new ArrayList<String>();
	/**
	 * Currently selected numbers, where null means unchecked or absent; the send reads these
	 * fields, not the checkboxes.
	 */
	String mPhone1 = null;
	String mPhone2 = null;
	/**
	 * Balance from the account query; it stays 0 until the query succeeds, so any non-empty
	 * message is refused before then.
	 */
	long remainSmsNum = 0;
	/**
	 * Parts in the current text, updated on each edit; phoneSize holds the count of numbers
	 * selected at the last send attempt.
	 */
	long smsNum = 0;
	long phoneSize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_send_msg);
		// initView must run before loadCustomer and countWordsNumber, since both use the views it
		// looks up.
		initView();
		getTitleBar().addRightText("发送记录");
		
		loadCustomer();
		countWordsNumber();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Queried here rather than in onCreate so the balance is refreshed when the user returns
		// from the purchase screen.
		getRemainingMsgNum();
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_CustomerList_sendMsg_entry");
	}



	/**
	 * After the base cancellation, also closes this screen.
	 */
	@Override
    protected void cancelAll() {
        super.cancelAll();
        finish();
    }

    /**
	 * 加载客户信息
	 */
	private void loadCustomer() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		customerId = (Long) bundle.get(CUSTOMER_SEND_MSG);
		
		
	// Without an id no query is made and customerSms stays null, so any send attempt is refused.
	if(customerId != null){
		ZxrApiUtil.queryByCustomerId(this, new UICallBack<Customer>() {

				@Override
				public void onTaskSucceed(Customer result) {
					
					if(result != null){
						customer = result;
						
					getCustomerInfo();	
						
					}
				}
				
			}, customerId);
	}
		
	}

	
	/**
	 * Builds phoneList from the main phone and the extra phone list, keeping only entries
	 * StringPatternUtil accepts as mobile numbers, then fills the UI. With two or more numbers,
	 * both rows start checked and the checkboxes toggle mPhone1 and mPhone2. With exactly one, the
	 * checkboxes and second row are hidden and that number is always used. No valid number, or no
	 * customer, shows a toast and closes the screen.
	 */
	private void getCustomerInfo(){
		phoneList = new ArrayList<String>();
		
		if(customer != null) {
		boolean hasPhone = false;
		
		String phone1 = customer.getPhone();
		
		if(TextUtils.isEmpty(phone1)){
			
			hasPhone = false;
			
		} else if(StringPatternUtil.isMobileNum(phone1)){
			
			hasPhone = true;
			
			phoneList.add(phone1);
			
		}
		
		List<String> phones = customer.getPhoneList();
		
		if(phones != null && !phones.isEmpty()){
			
			for (int i = 0; i < phones.size(); i++) {
				
				if(phones.get(i) != null ){
				
					if(StringPatternUtil.isMobileNum(phones.get(i))){
						
						hasPhone = true;
						
						phoneList.add(phones.get(i));
						
					}
				}
			}
		}
		
		// hasPhone is set only when a number is added, so phoneList holds at least one entry
		// inside this branch.
		if(hasPhone){
			
			if(phoneList.size() > 1){
				
				tvPhone1.setText("" + phoneList.get(0));
				tvPhone2.setText("" + phoneList.get(1));
				cbPhone1.setChecked(true);
				mPhone1 = phoneList.get(0);
				cbPhone2.setChecked(true);		
				mPhone2 = phoneList.get(1);
				
				cbPhone1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							mPhone1 = phoneList.get(0);
						} else {
							mPhone1 = null;
						}
					}
				});
				
				cbPhone2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							mPhone2 = phoneList.get(1);
						} else {
							mPhone2 = null;
						}
					}
				});
				
			} else {
				tvPhone1.setText("" + phoneList.get(0));
				mPhone1 = phoneList.get(0);
				cbPhone1.setVisibility(View.GONE);
				tvPhone2.setVisibility(View.GONE);
				cbPhone2.setVisibility(View.GONE);
			}

			// Replaces the id from the intent with the one from the loaded record; this value goes
			// into the request.
			customerId = customer.getId();
		
			if(!TextUtils.isEmpty(customer.getName())){
				
				tvCusTicNum.setText(customer.getName());
				
			}
			
				// Created only once a customer with a number has loaded; the null check in
				// setCustomerSmsInfo blocks sending before that.
				customerSms = new CustomerSingleSms();	
	}  else {
		
        App.showToast("该客户没有存入手机号，无法发送短信。");
		finish();
	}
		
	} else {
		
        App.showToast("获取客户信息失败！");
		finish();	
	}
	}
	
	private void getRemainingMsgNum(){
	
		ZxrApiUtil.querySmsAcountInfo(this, new UICallBack<SmsAcountInfo>() {

			@Override
			public void onTaskSucceed(SmsAcountInfo result) {
				if(result != null){
					
					// Remaining equals bought minus used; for example, 100 bought and 37 used
					// gives 63.
					remainSmsNum = (result.getBuySmsCount() - result.getUsedSmsCount());
					tvRemainMsgNum.setText(remainSmsNum + "条");
				}
				
			}
			
		});
		
		
	}
	
	

    /**
     * 初始化界面
     */
    private void initView() {
		etSendMsg = (EditText) findViewById(R.id.etContent);
		tvWordNumber = (TextView) findViewById(R.id.tv_count_msgword_number);
		tvRemainMsgNum = (TextView) findViewById(R.id.tvRemainingMsg);
		tvCusTicNum = (TextView) findViewById(R.id.tvCustomerTicketNumber);
		tvPhone1 = (TextView) findViewById(R.id.tvPhone1);
		tvPhone2 = (TextView) findViewById(R.id.tvPhone2);
		cbPhone1 = (CheckBox) findViewById(R.id.cbPhone1);
		cbPhone2 = (CheckBox) findViewById(R.id.cbPhone2);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		btnSend = (Button) findViewById(R.id.btnSend);
		
		btnSend.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		
		// Starts the counter at zero characters and zero parts until the first edit.
		tvWordNumber.setText(getString(R.string.msg_count, 0,0));
    }
	
    /**
     * 计算输入框中的字数
     */
    private void countWordsNumber () {
		etSendMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counted on the trimmed text, matching what setCustomerSmsInfo sends.
				String msg = etSendMsg.getText().toString().trim();
				int len = msg.length();
				
				int num = len / maxNum;
				int remainder = len % maxNum;
				
	            // Rounds up: 65 characters give 1 part, 66 give 2, 130 give 2 and 131 give 3,
	            // while empty text gives 0.
	            if (remainder > 0) {
	                num = num + 1;
	            }
	            
	            smsNum = num;
	            
				tvWordNumber.setText(getString(R.string.msg_count, len, num));
				
			}
		});
	}

	@Override
	public void onTitleRightClick(View v) {
		startActivity(new Intent(this, CustomerSendMsgRecAct.class));
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_CustomerList_sendRecord_entry");
	}

	
	/**
	 * 配置客户短信信息
	 */
	private void setCustomerSmsInfo(){
		// Cleared first so numbers from an earlier, refused attempt are not carried over.
		mPhoneList.clear();
		
		String content = etSendMsg.getText().toString().trim();
		
		if(content == null || content.isEmpty()){
			
            App.showToast("请输入短信内容。");
			return;
		} 
		
		if (StringPatternUtil.isMobileNum(mPhone1)) {
			mPhoneList.add(mPhone1);
		}
		
		if (StringPatternUtil.isMobileNum(mPhone2)) {
			mPhoneList.add(mPhone2);
		}
			
		phoneSize = mPhoneList.size();
		
		if(phoneSize == 0 || customerSms == null){
			
            App.showToast("请选择接收短信的手机号。");
			return;
		}
		
		// Cost is parts times numbers, so a 3-part text to 2 numbers needs at least 6 remaining
		// messages.
		if(remainSmsNum < (phoneSize * smsNum)){
			
            App.showToast("您剩余的短信不够，请去商城购买后再发送。");
			return;
		} 
		
		customerSms.setContent(content);
		customerSms.setPhoneList(mPhoneList);
		customerSms.setCustomerId(this.customerId);
		excuteSend();
		
	}
	
	
	/**
	 * This callback handles only success, where it shows a confirmation toast and closes the
	 * screen.
	 */
	private void excuteSend(){
		ZxrApiUtil.sendSingleCustomer(this, new UICallBack<Void>() {

			@Override
			public void onTaskSucceed(Void result) {
               App.showToast("发送成功！");
                finish();
			}
		}, customerSms);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBuy:
				startActivity(new Intent(this,BuySmsActivity.class));
				ZxrUmengEventManager.getInstance().onEvent(this, "zxr_CustomerList_shopBuy_entry");
				break;
	
				case R.id.btnSend:
					setCustomerSmsInfo();
					break;
	
				default:
					break;
		}
	}
}

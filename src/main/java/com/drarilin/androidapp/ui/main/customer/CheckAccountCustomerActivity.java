/*
 * Shows one customer's account check as two tabs over a shared date range: cargo payments first,
 * freight second. onCreate reads the customer id, company id and name from the intent. If either
 * id is the -1 default, it shows a toast and closes; otherwise it builds both fragments and hands
 * them to the base pager. onResumeFragments inflates a period picker below the tabs, and its
 * initial range and every later change go to both fragments through loadData. The title's
 * right-hand text is shown only on the cargo tab and opens CustomerPrintActivity with the picker's
 * range.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;

import java.util.Date;

public class CheckAccountCustomerActivity extends BaseSelectTabActivity
{
   public static final String KEY_CUSTOMER_ID="KEY_CUSTOMER_ID";
   public static final String KEY_CUSTOMER_NAME="KEY_CUSTOMER_NAME";
   public static final String KEY_CUSTOMER_COMPANYID="KEY_CUSTOMER_COMPANYID";
   public long customerCompanyId;
   public long customerId;
   private String customerName; 
   
   private CheckAccountCustomerCargoPayFragment cargoPayFragment;

private CheckAccountCustomerFreightFragment freightFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	   super.onCreate(savedInstanceState);	   
	   // A missing extra yields -1, which the checks below treat as invalid.
	   this.customerId = this.getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
	   this.customerName = this.getIntent().getStringExtra(KEY_CUSTOMER_NAME);
	   this.customerCompanyId = this.getIntent().getLongExtra(KEY_CUSTOMER_COMPANYID, -1);
	   
		if (this.customerId == -1)
		{
			App.showToast("参数错误,客户ID(-1)");
			finish();
			// Returning after finish keeps the fragments from being built for an invalid id.
			return;
		}	
		
		if (this.customerCompanyId == -1)
		{
			App.showToast("参数错误,客户公司ID(-1)");
			finish();
			return;
		}	
		
		if(this.customerName==null){
			this.customerName="";
		}
		
		this.setTitle(customerName);
		titleBar.addRightText(getString(R.string.titletext_bill_export));
		
		// The cargo fragment is queried by company id and the freight fragment by customer id;
		// every loadData call below keeps the same split.
		this.cargoPayFragment=CheckAccountCustomerCargoPayFragment_.builder().customerId(this.customerId).customerCompanyId(this.customerCompanyId).build();		
		this.freightFragment=CheckAccountCustomerFreightFragment_.builder().customerId(this.customerId).build();

		this.initFragmentPagerAdapter(new String[]{"货款","运费"}, null, this.cargoPayFragment,this.freightFragment);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_CustomerDetail_statistics_entry");
	}
	
	@Override
	public void onPageSelected(int position){		
		// Position 0 is the cargo tab, following the tab order passed to initFragmentPagerAdapter.
		if(position == 0){
			this.titleBar.getRight().show();
		}else{
			this.titleBar.getRight().hide();
		}
	}

    private ChoiceTimeForButtonLayout periodSetter;
	@Override
	public void onTitleRightClick(View v){
		// periodSetter stays null until the date stub inflates, so a click before that does
		// nothing.
		if(periodSetter!=null){
			Intent intent=new Intent(this,CustomerPrintActivity.class);
			intent.putExtra("customer_id", customerId);
			intent.putExtra("start_date", periodSetter.getStartDate().getTime());
			intent.putExtra("end_date", periodSetter.getEndDate().getTime());
			this.startActivity(intent);
			return;
		}
	}
	
	@Override
	protected void onResumeFragments(){
		super.onResumeFragments();

		this.inflateViewStubBelowTab(R.layout.zxr_date_set, new ViewStub.OnInflateListener() {
			
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				periodSetter=(ChoiceTimeForButtonLayout) inflated.findViewById(R.id.choice_time);	
				periodSetter.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {					
					@Override
					public void onPeriodSet(Date from, Date to) {
						cargoPayFragment.loadData(from, to, customerCompanyId);	
						freightFragment.loadData(from, to,customerId);			
					}
				});		
				
				// Loading the picker's current range right away fills both tabs without waiting
				// for the user to pick a period.
				Date from=periodSetter.getStartDate();
				Date to=periodSetter.getEndDate();
				cargoPayFragment.loadData(from, to, customerCompanyId);	
				freightFragment.loadData(from, to,customerId);					
			}
		});
	}

}

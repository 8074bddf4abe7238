/*
 * Collects advanced search criteria into one shared ComplexTicketSearch object through a form of
 * tappable fields. Each field opens a dropdown menu, a date dialog or a picker activity, then
 * writes both its label and the matching filter value. Picker activities report back through
 * onActivityResult, keyed by request code. The confirm button fills in defaults and checks the
 * date range. It then either opens OrderSearchActivity with the filter or returns the filter to
 * the caller, depending on the KEY_ISTICKETSEARCH extra. The clear row replaces the filter object
 * and resets every label.
 */
package com.drarilin.androidapp.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;
import com.drarilin.androidapp.ui.comm.SelectCustomerActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;
import com.drarilin.androidapp.ui.main.bill.EnumPaymentStatus;
import com.drarilin.androidapp.ui.main.order.OrderSearchActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.ComplexTicketSearch;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.Site;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 高级搜索
 */
public class HomeHighSearch extends TitleBarActivity implements OnClickListener{

	TextView tv_searchkey,tv_jsfs,tv_skzt,tv_kdwd,tv_ddwd,tv_jsr,tv_shr,tv_fhr,tv_dshk,tv_jssj,tv_kssj;
	TextView tv_searchkey_content,tv_jsfs_content,tv_skzt_content,tv_kdwd_content,tv_ddwd_content,tv_jsr_content,tv_shr_content;
	RelativeLayout rl_clear;
	/**
	 * Extra key under which the finished filter is returned to the caller when the screen is not
	 * in ticket-search mode.
	 */
	public static final String OBJ_SEARCH="OBJ_SEARCH";
	/**
	 * Both customer request codes launch the same picker, so onActivityResult tells the results
	 * apart only by this code. The S code fills the tv_fhr label and the shipper id.
	 */
	public static final int REQUEST_CUSTOMER_S=1001;
	/**
	 * The C code fills the tv_shr label and the consignee id.
	 */
	public static final int REQUEST_CUSTOMER_C=1002;
	/**
	 * The single filter that every picker, toggle and date choice writes into. clearData swaps in
	 * a new instance, and the listeners read this field on each click, so they always write into
	 * the current one.
	 */
	ComplexTicketSearch complexTicketSearch=new ComplexTicketSearch();
	TextView tv_kssj_content,tv_jssj_content,tv_fhr_content;	
	/**
	 * Intent extra read in onCreate. True, which is also the default when the extra is absent,
	 * opens the order search; false hands the filter back as an activity result.
	 */
	public static final String KEY_ISTICKETSEARCH="KEY_ISTICKETSEARCH";
	private boolean isTicketSearch=true;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homehigh_search);
		setTitle("取消");
		getTitleBar().addRightBtn("确定").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// A cargo-payment flag that was never toggled is sent as false, so the submitted
				// filter never holds null there.
				if(null==complexTicketSearch.getIsPaymentForCargo())
					complexTicketSearch.setIsPaymentForCargo(false);

				// An empty keyword is not sent, and a keyword set earlier is removed from the filter.
				if (tv_searchkey_content.getText().length()>0) {
					complexTicketSearch.setKeyword(tv_searchkey_content.getText().toString());
				}else {
					complexTicketSearch.setKeyword(null);
				}
				// The date range passes only when both ends are set or both are unset. With both
				// set, start must not be later than end. Picking the same day for both gives a
				// start at 00:00:00.000 and an end at 23:59:59.999 of that day, which passes.
				if ((complexTicketSearch.getCreateStartTime() != null && complexTicketSearch.getCreateEndTime() == null)
						|| (complexTicketSearch.getCreateStartTime() == null && complexTicketSearch.getCreateEndTime() != null))
				{
					App.showToast("开始时间和结束时间需同时设置");
				}else if (complexTicketSearch.getCreateStartTime() != null && complexTicketSearch.getCreateEndTime() != null
						&& complexTicketSearch.getCreateStartTime().getTime() > complexTicketSearch.getCreateEndTime().getTime())
				{
					App.showToast("开始时间必须早于结束时间");
				}else
				{
					if (isTicketSearch) 
					{
						Intent intent = new Intent(getBaseContext(), OrderSearchActivity.class)
								.putExtra("advsearch", complexTicketSearch);
						startActivity(intent);
					}else
					{
						// The result is set and the activity closes so the caller receives it.
						HomeHighSearch.this.setResult(RESULT_OK,new Intent().putExtra(OBJ_SEARCH, complexTicketSearch));
						HomeHighSearch.this.finish();
					}
				}
			}
		});
		// Read before any click can reach the confirm listener that branches on it.
		isTicketSearch=this.getIntent().getBooleanExtra(KEY_ISTICKETSEARCH, true);
		// The date dialog reuses these three Calendar instances, so they must exist before any
		// date field is tapped.
		cal = Calendar.getInstance();
		startDate=Calendar.getInstance();
		endDate=Calendar.getInstance();
		tv_searchkey=(TextView)findViewById(R.id.tv_searchkey);
		tv_jsfs=(TextView)findViewById(R.id.tv_jsfs);
		tv_skzt=(TextView)findViewById(R.id.tv_skzt);
		tv_kdwd=(TextView)findViewById(R.id.tv_kdwd);
		tv_ddwd=(TextView)findViewById(R.id.tv_ddwd);
		tv_jsr=(TextView)findViewById(R.id.tv_jsr);
		tv_shr=(TextView)findViewById(R.id.tv_shr);
		tv_fhr=(TextView)findViewById(R.id.tv_fhr);
		tv_dshk=(TextView)findViewById(R.id.tv_dshk);
		rl_clear=(RelativeLayout)findViewById(R.id.rl_clear);
		rl_clear.setOnClickListener(this);
		tv_searchkey_content=(TextView)findViewById(R.id.tv_searchkey_content);
		tv_searchkey_content.setOnClickListener(this);
		tv_jsfs_content=(TextView)findViewById(R.id.tv_jsfs_content);
		tv_jsfs_content.setOnClickListener(this);
		tv_skzt_content=(TextView)findViewById(R.id.tv_skzt_content);
		tv_skzt_content.setOnClickListener(this);
		tv_jsr_content=(TextView)findViewById(R.id.tv_jsr_content);
		tv_jsr_content.setOnClickListener(this);
		tv_kdwd_content=(TextView)findViewById(R.id.tv_kdwd_content);
		tv_kdwd_content.setOnClickListener(this);
		tv_ddwd_content=(TextView)findViewById(R.id.tv_ddwd_content);
		tv_ddwd_content.setOnClickListener(this);
		tv_shr_content=(TextView)findViewById(R.id.tv_shr_content);
		tv_shr_content.setOnClickListener(this);
		tv_fhr_content=(TextView)findViewById(R.id.tv_fhr_content);
		tv_fhr_content.setOnClickListener(this);
		tv_kssj_content=(TextView)findViewById(R.id.tv_kssj_content);
		tv_kssj_content.setOnClickListener(this);
		tv_jssj_content=(TextView)findViewById(R.id.tv_jssj_content);
		tv_jssj_content.setOnClickListener(this);
		// tv_dshk works as an on/off toggle rather than a content field; its state is handled in
		// onClick.
		tv_dshk.setOnClickListener(this);	
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_clear:
			clearData();
			break;
		case R.id.tv_kdwd_content:
			selectSite(view);
			break;
		case R.id.tv_ddwd_content:
			selectToSite(view);
			break;
		case R.id.tv_jsr_content:
			selectMan();
			break;
		case R.id.tv_jsfs_content:
			selectPaymentType(view);
			break;
		case R.id.tv_skzt_content:
			selectTicketStatu(view);
			break;
		case R.id.tv_shr_content:
			selectCCustomer();
			break;
		case R.id.tv_fhr_content:
			selectSCustomer();
			break;
		// Both date fields share one dialog, and showDateDialog decides by the view's id whether
		// to set the start or the end.
		case R.id.tv_kssj_content:
			showDateDialog((TextView) view);
			break;
		case R.id.tv_jssj_content:
			showDateDialog((TextView) view);
			break;
		case R.id.tv_dshk:
			// The flag follows the view's selected state. After clearData the view is deselected
			// and the new filter leaves the flag null until confirm sets it to false.
			view.setSelected(!view.isSelected());
			complexTicketSearch.setIsPaymentForCargo(view.isSelected());
			break;

		default:
			break;
		}
	}
	@Override
	public void onTitleBarClick(View v, int action) {
		super.onTitleBarClick(v, action);
		App.showToast("搜索");
	}
	/**
	 * Site names are listed in the same order as the site list, so a tapped menu position indexes
	 * the matching Site. Picking one stores its id as the creation-site filter and shows its name.
	 */
	private void selectSite(View view){
        final PopMenu menu = new PopMenu(this);
        final List<Site> sites = UserCache.getLogisticsCompanyDetail().getSiteList();
        // Without a site list no menu is shown and the filter keeps its current value.
        if(sites == null){
              App.showToast("没有网点可选");
              return;
        }
        String [] siteArr = new String[sites.size()];
        int i = 0;
        for (Site site : sites) {
              siteArr[i] = site.getName();
              i++;
        }
        menu.addItems(siteArr);
        menu.setOnItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            	  complexTicketSearch.setCreateSiteId(sites.get(position).getId());
            	  tv_kdwd_content.setText(sites.get(position).getName());
                  menu.dismiss();
              }
        });
        menu.showAsDropDown(view);
  }
	/**
	 * Same flow as selectSite, but it writes the destination site id and the tv_ddwd label.
	 */
	private void selectToSite(View view){
        final PopMenu menu = new PopMenu(this);
        final List<Site> sites = UserCache.getLogisticsCompanyDetail().getSiteList();
        if(sites == null){
              App.showToast("没有网点可选");
              return;
        }
        String [] siteArr = new String[sites.size()];
        int i = 0;
        for (Site site : sites) {
              siteArr[i] = site.getName();
              i++;
        }
        menu.addItems(siteArr);
        menu.setOnItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            	  complexTicketSearch.setToSiteId(sites.get(position).getId());
            	  tv_ddwd_content.setText(sites.get(position).getName());
                  menu.dismiss();
              }
        });
        menu.showAsDropDown(view);
  }
	private void selectMan(){
		Intent intent = new Intent(this, SelectManActivity.class);
		// 1101 is the request code that onActivityResult matches for the handler pick.
		startActivityForResult(intent, 1101);
	}
	private void selectSCustomer(){
		Intent intent=new Intent(this, SelectCustomerActivity.class);
		startActivityForResult(intent, REQUEST_CUSTOMER_S);
	}
	private void selectCCustomer(){
		Intent intent=new Intent(this, SelectCustomerActivity.class);
		startActivityForResult(intent, REQUEST_CUSTOMER_C);
	}
	/**
	 * A fresh filter object unsets every criterion, including the date range and the cargo flag.
	 * The labels return to the no-limit text and the keyword empties. startDate and endDate keep
	 * their old values, but they are overwritten before they are read again.
	 */
	private void clearData(){
		complexTicketSearch=new ComplexTicketSearch();
		tv_searchkey_content.setText("");
		tv_jsfs_content.setText("不限");
		tv_skzt_content.setText("不限");
		tv_kdwd_content.setText("不限");
		tv_ddwd_content.setText("不限");
		tv_jsr_content.setText("不限");
		tv_shr_content.setText("不限");
		tv_kssj_content.setText("不限");
		tv_jssj_content.setText("不限");
		tv_fhr_content.setText("不限");
		tv_dshk.setSelected(false);
	}

	/**
	 * Only two payment statuses are offered. Labels come from EnumPaymentStatus in list order, so
	 * a tapped position maps straight back to its PaymentStatus.
	 */
	private void selectTicketStatu(View view){
		final	PopMenu menu = new PopMenu(this);
		final  List<PaymentStatus> status = new ArrayList<PaymentStatus>();
		status.add(PaymentStatus.HaveToPay);
		status.add(PaymentStatus.NoPayment);
		String [] statuArr = new String[status.size()];
		int i = 0;
		for (PaymentStatus statu : status) {
			statuArr[i] = EnumPaymentStatus.getStatus(statu).getName();
			i++;
		}
		menu.addItems(statuArr);
		menu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				complexTicketSearch.setTicketPayStatus(status.get(position));
				tv_skzt_content.setText(statuArr[position]);
				menu.dismiss();
			}
		});
		menu.showAsDropDown(view);
	}
	/**
	 * Offers five payment types in a fixed order and labels each with getChineseName. The tapped
	 * position picks the type stored in the filter and its label.
	 */
	private void selectPaymentType(View view){
		final	PopMenu menu = new PopMenu(this);
		final  List<PaymentType> status = new ArrayList<PaymentType>();
		status.add(PaymentType.GoodsMoneyPay);
		status.add(PaymentType.MonthlyPay);
		status.add(PaymentType.OrderPay);
		status.add(PaymentType.PickUpPay);
		status.add(PaymentType.ReturnTicketPay);
		String [] statuArr = new String[status.size()];
		int i = 0;
		for (PaymentType statu : status) {
			statuArr[i] = statu.getChineseName();
			i++;
		}
		menu.addItems(statuArr);
		menu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				complexTicketSearch.setPaymentType(status.get(position));
				tv_jsfs_content.setText(status.get(position).getChineseName());
				menu.dismiss();
			}
		});
		menu.showAsDropDown(view);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each of the three request codes fills one label and one filter id. A cancelled pick,
		// missing data or a null extra leaves the earlier choice in place. super is called for
		// every code.
		if (requestCode == 1101 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// The man picker returns a ChildUser under select_man_result, and its nested user
			// supplies both the shown name and the stored id.
			ChildUser cu = (ChildUser) data
					.getSerializableExtra("select_man_result");
			if (cu != null) {
				tv_jsr_content.setText(cu.getUser().getName());
				complexTicketSearch.setHandleUserId(cu.getUser().getId());
			}
		}
		if (requestCode == REQUEST_CUSTOMER_S && resultCode == Activity.RESULT_OK
				&& data != null) {
			// Both customer requests read the same customer extra; only the request code decides
			// whether the shipper or the consignee is set.
			Customer cu = (Customer) data.getSerializableExtra("customer");
			if (cu != null) {
				tv_fhr_content.setText(cu.getName());
				complexTicketSearch.setShipperCustomerId(cu.getId());
			}
		}
		if (requestCode == REQUEST_CUSTOMER_C && resultCode == Activity.RESULT_OK
				&& data != null) {
			Customer cu = (Customer) data.getSerializableExtra("customer");
			if (cu != null) {
				tv_shr_content.setText(cu.getName());
				complexTicketSearch.setConsigneeCustomerId(cu.getId());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public View dateTimePickerView;     
	public AlertDialog.Builder builder;
	public DatePicker datePicker;
	public Dialog dialog;
	/**
	 * Scratch calendar, used only to seed the picker with the current date.
	 */
	public Calendar cal;
	/**
	 * Hold the last chosen start and end, normalised to the day's bounds before being copied into
	 * the filter.
	 */
	public Calendar startDate,endDate;
    /*
     * 弹出“时间”的选择框
     */
    public void showDateDialog(final TextView view){
        builder = new AlertDialog.Builder(this);                 //构建一个AlertDialog的Builder对象
        //设置"时间 "选择框的视图为date_time_dialog.xml
        dateTimePickerView = View.inflate(this, R.layout.date_time_dialog, null);
        datePicker = (DatePicker)dateTimePickerView.findViewById(R.id.date_picker);   //用于选择日期
        //隐藏时间选择器
        dateTimePickerView.findViewById(R.id.time_picker).setVisibility(View.GONE);
        builder.setView(dateTimePickerView);
        cal.setTimeInMillis(System.currentTimeMillis());
        
        //将日期选择器初始化为当前日期，不设置监听器
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),null); 
        
        builder.setTitle("选择时间");
        
        //为时间选择器弹出框添加"确定"按钮，点击"确定"后显示当前选择器选中的时间，这里是为选择器对话框添加一个消息响应器，
        //实际上就是为“确定”添加一个按钮点击事件处理器
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                StringBuffer sb = new StringBuffer();
                //通过sb来显示选择器中选择的时间
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                if (view.getId()==R.id.tv_kssj_content) {
                	// Start is pinned to the first millisecond of the chosen day, so records
                	// created at any time that day fall inside the range.
                	startDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                	startDate.set(Calendar.MILLISECOND, 0);
                	complexTicketSearch.setCreateStartTime(startDate.getTime());
				}
                if (view.getId()==R.id.tv_jssj_content) {
                	// The end is pinned to the last millisecond of the chosen day, which makes the
                	// range include all of that day.
                	endDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 23, 59, 59);
                	endDate.set(Calendar.MILLISECOND, 999);
                	complexTicketSearch.setCreateEndTime(endDate.getTime());
				}
                // The label shows only the date, while the filter holds the full timestamp set
                // above.
                view.setText(sb.toString());
                dialog.cancel();       //取消显示
            }
        });
        // The dialog field keeps only the most recently built dialog.
        dialog = builder.create();
        dialog.show();       //最终显示时间选择框
    }
	@Override
	public void helpOL() {
		// Opens the help page in a web view, passing its address under the url extra.
		Intent it=new Intent(this, BaseWebViewActivity.class);
		String str="http://help.example/advanced-search";
		it.putExtra("url", str);
		startActivity(it);
	}
	@Override
	public boolean isDisPlayHelp() {
		return true;
	}
}

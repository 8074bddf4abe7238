/*
 * Shows one supplier's tickets as a paged list, with a summary line of ticket count and freight
 * total. onCreate reads the supplier id and name from the intent, looks up the views, sets a
 * seven-day default period, wires the filter widgets and then triggers the first refresh. Each
 * filter (keyword, payment type, period, sort order) stores its choice in a field and calls
 * onRefresh. loadListData builds a TicketSearchBySupplier from those fields, and print and export
 * reuse that same object. onTaskSucceed feeds the summary line from each result.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.TicketReconAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.SupplierCheck;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchBySupplier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplyReconActivity extends
		XListViewActivity<SupplierCheck, Ticket> {
	/**
	 * Intent extra keys: KEY_CUSTOMER carries the supplier's user id as a long, and
	 * KEY_SUPPLIER_NAME carries the text used as the screen title.
	 */
	public static final String KEY_CUSTOMER = "KEY_CUSTOMER";
	public static final String KEY_SUPPLIER_NAME = "KEY_SUPPLIER_NAME";
	XListView listView;
	public Spinner sp_check_count;//结算方式
	public TextView tvOpenDate;//已开票
	public TextView tvSelectedAll;//选择开票
	
	public TextView tv_receipt_total;
	ChoiceTimeForButtonLayout choice_time;
	EditText inputKeywords;
	TextView tv_sort;//排序
	PopMenu popPayType = null;
	PaymentType payType = null;//筛选付款方式
	PopMenu popSort = null;
	TicketSort ticketSort = TicketSort.CreateTimeDesc;
	public Date startDate;
	public Date endDate;
	/**
	 * Holds 0 until getIntentData overwrites it; -1 there means the caller supplied no id.
	 */
	public Long supplierId = 0l; //供应商user_id
	String name = null;	
	CustomerTotal customerTotal = null;
	TicketReconAdapter ticketReconAdapter = null;
	SupplierCheck listDatas = null;
	/**
	 * Rebuilt on every loadListData call and kept so print and export send exactly the filters of
	 * the last query; null before the first load.
	 */
	TicketSearchBySupplier ticketSearchBySupplier = null;

	Button btnPrint;
	Button btnExport;
    /**
     * Only reassigned when the adapter holds tickets, so an empty adapter leaves the ids from the
     * previous tap in place.
     */
    private List<Long> ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_ticket_recon);
		btnPrint = (Button) titleBar.addRightText("打印");
		btnExport = (Button) titleBar.addRightText("导出");
		// The order matters: initUI uses the views found by initView and the dates set by
		// initDate, and onRefresh runs last so the first query sees every filter already set.
		getIntentData();
		initView();
		initDate();
		initUI();
		onRefresh();

	}

	protected void getIntentData() {
		supplierId = getIntent().getLongExtra(KEY_CUSTOMER, -1);
		name = getIntent().getStringExtra(KEY_SUPPLIER_NAME);
		setTitle(name);
		// finish() only schedules closing, so onCreate still runs the remaining setup steps after
		// this.
		if (supplierId == -1 || name == null) {
			App.showToast("获取合作用户ID失败");
			finish();
		}
	}

	/**
	 * Both calendars take the current moment, so the period ends now and starts exactly seven days
	 * earlier at the same time of day.
	 */
	protected void initDate() {
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -7);
		startDate = start.getTime();
		endDate = end.getTime();
	}

    /**
     * Opens the detail screen for a single ticket: a one-element id list, position 0, and request
     * code 1.
     */
    protected void jumpToBillDetail(Ticket ticket) {
        List<Long> ids = new ArrayList<Long>();
        long id = ticket.getId();
        ids.add(id);
        Intent intent = new Intent(this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
    }
	/**
	 * Tapping a row passes every loaded ticket id plus the tapped position, so the detail screen
	 * can flip through the whole list. The list's header row is taken off the tapped position.
	 */
	private void initUI() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

                Ticket ticket = (Ticket) parent.getItemAtPosition(position);
                if (ticket != null) {
                    List<Ticket> datas = ticketReconAdapter.getDatas();
                    if (datas != null && !datas.isEmpty()) {
                        ids = UIUtil.tickets2Ids(datas);
                    }
                    if (ids != null
                            && ids.size() > 0) {
                        // Subtracting the header count turns a list position into an adapter
                        // index; with one header row, tapping list position 3 opens index 2.
                        UIUtil.jump2BillDetail(SupplyReconActivity.this, ids,
                                position - listView.getHeaderViewsCount());
                    }
                }

            }
		});
		// Seeds the period picker with the initDate values; a new period overwrites both fields
		// and reloads.
		choice_time.setStartTime(startDate);
		choice_time.setEndDate(endDate);
		choice_time
				.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {

					@Override
					public void onPeriodSet(Date startDate, Date endDate) {
						// The callback parameters shadow the fields, so the outer instance must be
						// named explicitly.
						SupplyReconActivity.this.startDate = startDate;
						SupplyReconActivity.this.endDate = endDate;
						onRefresh();
					}
				});
		ticketReconAdapter = new TicketReconAdapter(this);
		// Binds the adapter to the list through the base class, so it has to follow the adapter's
		// creation.
		initXlistViewParams(listView, ticketReconAdapter);
		setInputKeywords();
		setSort();
		setPayType();		
		btnPrint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				print();
			}
		});
		btnExport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				export();
			}
		});
	}

	/**
	 * Uses the search built by the most recent loadListData rather than reading the widgets again.
	 */
	protected void export() {
		ZxrApiUtil.exportSupplierTicketXls(this, ticketSearchBySupplier);
	}

	protected void print() {
		ZxrApiUtil.generateSupplierTicketImageUrl(this, ticketSearchBySupplier);
	}

	private void setPayType() {
		List<String> paytypes = new ArrayList<String>();
		paytypes.add("全部");
		paytypes.add("现付");
		paytypes.add("回单");
		paytypes.add("提付");
		paytypes.add("扣付");
		paytypes.add("月结");
		paytypes.add("两笔付");
		// The label order must match the switch below: index 0 is "all" and indexes 1 to 6 map to
		// payment types.
		ArrayAdapter<String> payTypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, paytypes); 
		sp_check_count.setAdapter(payTypeAdapter);
		
		sp_check_count.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				PaymentType payType = null;
				switch (position) {
				case 0:
					// A null payment type is stored as the filter, which represents "all".
					payType = null;
					break;
				case 1:
					payType = PaymentType.OrderPay;
					break;
				case 2:
					payType = PaymentType.ReturnTicketPay;
					break;
				case 3:
					payType = PaymentType.PickUpPay;
					break;
				case 4:
					payType = PaymentType.GoodsMoneyPay;
					break;
				case 5:
					payType = PaymentType.MonthlyPay;
					break;
				case 6:
					payType = PaymentType.TwicePay;
					break;

				default:
					break;
				}
				SupplyReconActivity.this.payType = payType;
				onRefresh();	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void setSort() {
		popSort = new PopMenu(this);
		popSort.addItem("单号降序");
		popSort.addItem("单号升序");
		popSort.addItem("时间降序");
		popSort.addItem("时间升序");

		popSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The positions follow the addItem order above; any other position stores a null
				// sort.
				popSort.dismiss();
				TicketSort ticketSort = null;
				switch (position) {
				case 0:
					ticketSort = TicketSort.IdDesc;
					break;
				case 1:
					ticketSort = TicketSort.IdAsc;
					break;
				case 2:
					ticketSort = TicketSort.CreateTimeDesc;
					break;
				case 3:
					ticketSort = TicketSort.CreateTimeAsc;
					break;
				default:
					ticketSort = null;
					break;
				}
				SupplyReconActivity.this.ticketSort=ticketSort;
				onRefresh();

			}
		});
		tv_sort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popSort.showAsDropDownForBelow(v);
			}
		});
	}

	private void setInputKeywords() {
		inputKeywords.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit posts its own delayed refresh and none is cancelled, so typing three
				// characters quickly triggers three reloads, each reading the text at the moment
				// it runs.
				inputKeywords.postDelayed(new Runnable() {
					@Override
					public void run() {
						onRefresh();
					}
				}, 1000L);

			}
		});
	}

	protected void initView() {
		listView = (XListView) findViewById(R.id.listView);
		choice_time = (ChoiceTimeForButtonLayout) findViewById(R.id.pay_detail_choice_time);
		tv_sort = (TextView) findViewById(R.id.tvSearchSort);
		inputKeywords = (EditText) findViewById(R.id.inputKeyword);
		tvOpenDate = (TextView) findViewById(R.id.tv_open_date);
		tvSelectedAll = (TextView) findViewById(R.id.tvSelectedAll);
		sp_check_count = (Spinner) findViewById(R.id.sp_check_count);
		tv_receipt_total = (TextView) findViewById(R.id.tv_receipt_total);
		
		// Hides the invoice date and select-all labels and shows the payment-type spinner.
		tvOpenDate.setVisibility(View.GONE);
		tvSelectedAll.setVisibility(View.GONE);
		sp_check_count.setVisibility(View.VISIBLE);
	}


	/**
	 * Shows the summary only when the result holds at least one ticket, and hides it otherwise.
	 * The freight amount is passed through cent2unit before display; for example, a total of 12
	 * gives "总计：12 票" followed by the converted amount in 元.
	 */
	private void setCollectionDescribe(SupplierCheck ticketSearch){
		this.listDatas=ticketSearch;
		if(listDatas!=null&&listDatas.getTicketList().size()>0){
			tv_receipt_total.setVisibility(View.VISIBLE);
			String sb = "总计：" + listDatas.getTotal() + " 票" + "      "+"共 "
                    + UnitTransformUtil.cent2unit(listDatas.getFreightAmount()) + " 元";

			tv_receipt_total.setText(sb);
		}else{
			tv_receipt_total.setVisibility(View.GONE); 
		}
	}
	@Override
	protected void loadListData(long pageno, long pagesize,
			UICallBack<SupplierCheck> callBack) {
		ticketSearchBySupplier = new TicketSearchBySupplier();
		// The keyword is read from the edit box on every load, so a blank box sends an empty
		// string.
		ticketSearchBySupplier.setKeyword(inputKeywords.getText().toString());
		ticketSearchBySupplier.setPaymentType(payType);
		ticketSearchBySupplier.setStartTime(startDate);
		ticketSearchBySupplier.setEndTime(endDate);
		ticketSearchBySupplier.setTicketSort(ticketSort);
		ticketSearchBySupplier.setSupplierId(supplierId);
		ZxrApiUtil.queryBySupplier(this, callBack, ticketSearchBySupplier,
				pageno, pagesize);
	}

	@Override
	public List<Ticket> getList(SupplierCheck data) {
		// Supplies the rows for the base list; a null result yields null.
		return data != null ? data.getTicketList() : null;
	}

	@Override
	protected void onTaskSucceed(SupplierCheck data) {
		setCollectionDescribe(data);
	}

	@Override
	protected void onTaskFailure(String failReason) {

	}

}

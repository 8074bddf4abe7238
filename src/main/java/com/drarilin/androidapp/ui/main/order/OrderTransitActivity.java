/*
 * Hosts two tabs, untransferred and transferred tickets, each backed by its own fragment and its
 * own condition object. Both condition objects are scoped to the current user's site. A view stub
 * below the tabs holds a date range selector, a keyword field and a search button; these rewrite
 * needTransferTicketSearch and reload the untransferred fragment. Advanced conditions come back
 * from TransitSearchSet through onActivityResult, which replaces the matching object, stamps the
 * site id on it again and reloads that tab. onPageSelected switches which controls and export
 * button are visible and refreshes the summary text for the chosen tab.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.ui.comm.EnumPayPaymentStatus;
import com.drarilin.androidapp.ui.main.bill.EnumPaymentStatus;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.model.NeedTransferTicketSearch;
import com.branedor.xline.model.TicketTransferCondition;

import java.util.Date;

public class OrderTransitActivity extends BaseSelectTabActivity {

	private static final int REQUEST_TRANSIT_NO = 1001;
	private static final int REQUEST_TRANSIT_YES = 1002;
	private TextView tvSearch;
	private TextView tvSearchSort;
	TextView tvSearchStr;
	private Date startDate, endDate;
	private EditText inputKeyword;
	ChoiceTimeForButtonLayout dateSelect;
	private OrderTransitBillAllFragment orderTransitBillAllFragment;
	private ImageView imgClean;
	private View btnExport;
	LinearLayout flContent;
	/**
	 * Current tab index, 0 for untransferred and 1 for transferred. It is set in onPageSelected
	 * and read by the settings click handler.
	 */
	private int postion = 0;

	private PaymentStatus receiveStatus = null; // 收款状态
	private PaymentStatus payStatus = null; // 付款状态

	// 按当前标签页打开对应的搜索条件设置页
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The current condition object is passed along so the settings page starts from it.
			// Each tab uses its own request code, which onActivityResult matches.
			if (postion == 0) {
				startActivityForResult(new Intent(OrderTransitActivity.this, TransitSearchSet.class)
						.putExtra("TYPE_SEARCH", TransitSearchSet.SearchType.TRANSIT_NO)
						.putExtra("OBJ_SEARCH", needTransferTicketSearch), REQUEST_TRANSIT_NO);
			}
			if (postion == 1) {
				startActivityForResult(new Intent(OrderTransitActivity.this, TransitSearchSet.class)
						.putExtra("TYPE_SEARCH", TransitSearchSet.SearchType.TRANSIT_YES)
						.putExtra("OBJ_SEARCH", ticketTransferCondition), REQUEST_TRANSIT_YES);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 导出按钮
		btnExport = titleBar.addRightText("导出");
		// Export starts hidden and is shown only on the transferred tab.
		btnExport.setVisibility(View.GONE);
		// The condition created at field initialization is replaced. Its range defaults to now for
		// both start and end, and the store site is the cached user site.
		needTransferTicketSearch = new NeedTransferTicketSearch();
		needTransferTicketSearch.setStoreSiteId(UserCache.getSite().getId());
		needTransferTicketSearch.setStartTime(DateTimeHelper.getNowTime_Date());
		needTransferTicketSearch.setEndTime(DateTimeHelper.getNowTime_Date());

		btnExport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 

				Intent intent = new Intent(OrderTransitActivity.this, OrderTransitExportActivity.class);
				Bundle bundle = new Bundle();
				// The record fragment is assigned further down in onCreate, before any click can
				// arrive. If it were null, the export screen would get an empty bundle.
				if (orderTransitBillRecordFragment != null) {
					bundle.putSerializable("start_date_from_front", orderTransitBillRecordFragment.getStartDate());
					bundle.putSerializable("end_date_from_front", orderTransitBillRecordFragment.getEndDate());

				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		orderTransitBillAllFragment = new OrderTransitBillAllFragment();
		// Field initializers run before onCreate, so ticketTransferCondition already exists here
		// even though it is declared lower in the class.
		ticketTransferCondition.setSiteId(UserCache.getSite().getId());
		orderTransitBillRecordFragment = OrderTransitBillRecordListFragment_.builder().build();
		initFragmentPagerAdapter(new String[] { "未中转单", "已中转单" }, new int[] { 0, 0 }, orderTransitBillAllFragment,
				orderTransitBillRecordFragment);

		// These controls exist only after the stub inflates. That is why onPageSelected checks
		// tvSearchStr for null before touching them.
		inflateViewStubBelowTab(R.layout.inflate_order_transit, new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {

				tvSearchStr = (TextView) inflated.findViewById(R.id.tvSearchStr);
				tvSearchStr.setVisibility(View.GONE);

				/**
				 * 时间选择控件
				 */
				dateSelect = (ChoiceTimeForButtonLayout) inflated.findViewById(R.id.time_selected);

				dateSelect.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
					@Override
					public void onPeriodSet(Date from, Date to) {
						startDate = from;
						endDate = to;
						needTransferTicketSearch.setEndTime(endDate);
						needTransferTicketSearch.setStartTime(startDate);
						// Each reload is skipped while the fragment is not attached to the
						// activity.
						if (orderTransitBillAllFragment.isAdded()) {
							orderTransitBillAllFragment.loadData(needTransferTicketSearch);
						}
					}
				});
				flContent = (LinearLayout) inflated.findViewById(R.id.flContent);
				inputKeyword = (EditText) inflated.findViewById(R.id.inputKeyword);
				imgClean = (ImageView) inflated.findViewById(R.id.imgClean);
				imgClean.setVisibility(View.INVISIBLE);
				imgClean.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the text also fires afterTextChanged below, which repeats the
						// keyword reset and reload.
						inputKeyword.setText("");
						if (orderTransitBillAllFragment.isAdded()) {
							needTransferTicketSearch.setKeyword(null);
							orderTransitBillAllFragment.loadData(needTransferTicketSearch);
						}
					}
				});
				inputKeyword.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// An empty field hides the clear icon and drops the stored keyword.
						if (inputKeyword.getText().toString().equals("")) {
							imgClean.setVisibility(View.INVISIBLE);
							needTransferTicketSearch.setKeyword(null);
							if (orderTransitBillAllFragment.isAdded()) {
								orderTransitBillAllFragment.loadData(needTransferTicketSearch);
							}
						} else {
							imgClean.setVisibility(View.VISIBLE);
							// Each keystroke posts its own 1000 ms delayed load, and earlier posts
							// are not cancelled. All of them read the shared condition object when
							// they run. For example, typing "a" then "b" quickly makes both
							// delayed loads search for "ab".
							needTransferTicketSearch.setKeyword(inputKeyword.getText().toString());
							needTransferTicketSearch.setStartTime(dateSelect.getStartDate());
							needTransferTicketSearch.setEndTime(dateSelect.getEndDate());
							if (orderTransitBillAllFragment.isAdded()) {
								// Progress is hidden for the delayed load and turned back on right
								// after it is started.
								orderTransitBillAllFragment.setIsShowProgress(false);
								inputKeyword.postDelayed(new Runnable() {
									@Override
									public void run() {
										orderTransitBillAllFragment.loadData(needTransferTicketSearch);
										orderTransitBillAllFragment.setIsShowProgress(true);
									}
								}, 1000);
							}
						}
					}
				});

				// 搜索按钮
				tvSearch = (TextView) inflated.findViewById(R.id.tvSearch);
				tvSearch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Searching uses the range currently shown in the date selector.
						needTransferTicketSearch.setStartTime(dateSelect.getStartDate());
						needTransferTicketSearch.setEndTime(dateSelect.getEndDate());
						// An empty field stores "" here rather than null. getSearchContent treats
						// both the same through null2Str.
						needTransferTicketSearch.setKeyword(inputKeyword.getText().toString());
						if (orderTransitBillAllFragment.isAdded()) {

							orderTransitBillAllFragment.loadData(needTransferTicketSearch);
						}
						// The summary text is updated even when the fragment is not added.
						tvSearchStr.setText(getSearchContent(needTransferTicketSearch));
					}
				});
				tvSearchSort = (TextView) inflated.findViewById(R.id.tvSearchSort);

			}
		});
	}

	/**
	 * Returns null until the stub has inflated.
	 */
	public ChoiceTimeForButtonLayout getDateSelectLayout() {
		return this.dateSelect;
	}

	@Override
	public void onTitleRightClick(View v) {

	}

	private OrderTransitBillRecordListFragment orderTransitBillRecordFragment;
	NeedTransferTicketSearch needTransferTicketSearch = new NeedTransferTicketSearch();
	TicketTransferCondition ticketTransferCondition = new TicketTransferCondition();

	@Override
	public void onPageSelected(int position) {
		// The position is stored before the null check, so the settings click handler knows the
		// tab even before the stub exists.
		postion = position;
		if (tvSearchStr != null) {
			if (position == 0) { // 未中转单
				tvSearchSort.setVisibility(View.GONE);

				dateSelect.setVisibility(View.VISIBLE);
				tvSearchStr.setText(getSearchContent(needTransferTicketSearch));
				btnExport.setVisibility(View.GONE);
				flContent.setVisibility(View.VISIBLE);
			}
			// The transferred tab hides the date and keyword controls. Its conditions come only
			// from the settings page.
			if (position == 1) {
				// 已中转单
				tvSearchSort.setVisibility(View.GONE);

				dateSelect.setVisibility(View.GONE);
				tvSearchStr.setText(getSearchContent(ticketTransferCondition));
				btnExport.setVisibility(View.VISIBLE);
				flContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns null until the stub has inflated; the same holds for getEndDate.
	 */
	public Date getStartDate() {
		return dateSelect != null ? dateSelect.getStartDate() : null;
	}

	public Date getEndDate() {
		return dateSelect != null ? dateSelect.getEndDate() : null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_TRANSIT_NO:
				if (resultCode == RESULT_OK) {
					// The returned object replaces the old one completely. The site id is set
					// again so the query stays limited to the current site.
					needTransferTicketSearch = (NeedTransferTicketSearch) data
							.getSerializableExtra("OBJ_SEARCH");
					needTransferTicketSearch.setStoreSiteId(UserCache.getSite().getId());
					if (tvSearchStr != null) {
						tvSearchStr.setText(getSearchContent(needTransferTicketSearch));
					}
					orderTransitBillAllFragment.loadData(needTransferTicketSearch);
				}
				break;
			case REQUEST_TRANSIT_YES:
				if (resultCode == RESULT_OK) {
					ticketTransferCondition = (TicketTransferCondition) data.getSerializableExtra("OBJ_SEARCH");
					ticketTransferCondition.setSiteId(UserCache.getSite().getId());
					if (tvSearchStr != null) {
						tvSearchStr.setText(getSearchContent(ticketTransferCondition));
					}
					// The transferred list reloads through the record fragment's own reLoadData.
					orderTransitBillRecordFragment.reLoadData(ticketTransferCondition);
				}
				break;
		}
		// Every request code, matched or not, is also passed on to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取搜索内容
	 */
	private String getSearchContent(Object obj) {
		// Builds "搜索条件:" followed by the set parts. The date range is written as two getYMD values
		// joined by " -> ", then the keyword in quotes, and for transfer conditions the pay and
		// receive status names. For a transfer condition with only a keyword K, the result is
		// "搜索条件:关键字'K' ". Each transfer-condition part ends with a space, but the untransferred
		// keyword part does not.
		StringBuffer sb = new StringBuffer();
		sb.append("搜索条件:");
		String s = null;
		if (obj instanceof NeedTransferTicketSearch) {
			NeedTransferTicketSearch ntts =  (NeedTransferTicketSearch) obj;
			if (ntts.getStartTime() != null && ntts.getEndTime() != null) {
				sb.append(DateTimeHelper.getYMD(ntts.getStartTime()) + " -> " + DateTimeHelper.getYMD(ntts.getEndTime()));
				sb.append(" ");
			}
			// null2Str lets both a null and an empty keyword skip the keyword part.
			if (!StrUtil.null2Str(ntts.getKeyword()).equals("")) {
				sb.append("关键字'" + ntts.getKeyword() + "'");
			}
			s = sb.toString();
		} else if (obj instanceof TicketTransferCondition) {
			TicketTransferCondition ttc =  (TicketTransferCondition) obj;
			if (ttc.getStartTime() != null && ttc.getEndTime() != null) {
				sb.append(DateTimeHelper.getYMD(ttc.getStartTime()) + " -> " + DateTimeHelper.getYMD(ttc.getEndTime()));
				sb.append(" ");
			}
			if (!StrUtil.null2Str(ttc.getKeyword()).equals("")) {
				sb.append("关键字'" + ttc.getKeyword() + "'");
				sb.append(" ");
			}
			if (ttc.getPayStatus() != null) {
				// Pay status is named through EnumPayPaymentStatus, while receive status below
				// uses EnumPaymentStatus.
				sb.append("付款状态:" + EnumPayPaymentStatus.getStatus(ttc.getPayStatus()).getName());
				sb.append(" ");
			}
			if (ttc.getReceiveStatus() != null) {
				sb.append("收款状态:" + EnumPaymentStatus.getStatus(ttc.getReceiveStatus()).getName());
				sb.append(" ");
			}
			s = sb.toString();
		}

		// Returns null for any other argument type. Every caller here passes one of the two
		// condition types.
		return s;

	}

	@Override
	public boolean isDisPlayHelp() {
		return true; // 显示帮助
	}

	@Override
	public String helpOLURL() {
		// Returns the address of the online help page for this screen.
		return "http://help.example/order-transit"; // 帮助文档链接
	}
}

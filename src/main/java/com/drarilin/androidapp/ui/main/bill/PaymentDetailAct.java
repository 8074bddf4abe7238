/*
 * Shows a paged list of tickets for one payment category, filtered by a date range, a keyword, a
 * sort order and a from/to site picker. The category object and the start and end dates arrive as
 * intent extras. Each filter change calls onRefresh. loadListData then builds a fresh
 * LogisticsCheckSearch and queries the server with it. On success the page is kept in listDatas,
 * every row is selected and a total line of ticket count and money is shown. Print and export
 * reuse the last built search, so they follow the filters of the most recent load.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.PaymentsChoiceAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.SiteFromToLayout;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentDetailAct extends
		XListViewActivity<Paginator<Ticket>, Ticket> {

	/**
	 * Passed to enableProgress in loadListData; it is cleared only around the delayed keyword
	 * refresh, so typing does not pop a progress indicator.
	 */
	private boolean isEnableLoad = true;
	PopMenu popSort = null;// 排序
	// 查询条件
	TicketSort ticketSort = TicketSort.CreateTimeDesc;
	private PayManager payManager = null;

	Date startTime, endTime;
	Site fromSite, toSite;
	Paginator<Ticket> selectedTickets = null; // 选中

	Button print, export;
	TextView tv_receipt_total, tv_selected_all;
	XListView listView = null;
	TextView tv_sort; // 排序
	private ImageView imClean;
	EditText inputKeywords;

	ChoiceTimeForButtonLayout choice_time;
	SiteFromToLayout siteFromTo;

	PaymentsChoiceAdapter paymentsChoiceAdapter = null;

	/**
	 * Ids of every row in adapter order, rebuilt on each item click while the adapter has data, so
	 * the detail screen can page through them.
	 */
	private List<Long> ids;

	public static final String PAY_START_TIME = "PAY_START_TIME";
	public static final String PAY_END_TIME = "PAY_END_TIME";

	/**
	 * Last page returned by the query; setCollectionDescribe reads its total count.
	 */
	private Paginator<Ticket> listDatas = null;

	/**
	 * Rebuilt on every load and reused by print and export.
	 */
	LogisticsCheckSearch logisticsCheckSearch;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_detail);

		findView();
		initUI();
		initTitleButton();
		// Order matters: findView fills the view fields that initUI wires up. initUI reads
		// payManager, which initTitleButton (for the title) and loadListData (for cargoStatus)
		// both use.
		onRefresh();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads with the current filters whenever the screen comes back to the foreground after
		// being stopped.
		this.onRefresh();
	}

	/**
	 * Opens the detail screen for this one ticket only: a single-id list, position 0, request code
	 * 1.
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		List<Long> ids = new ArrayList<Long>();
		long id = ticket.getId();
		ids.add(id);
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id",
				ticket.getId());
		intent.putExtra("whole_ticket_ids",
				(Serializable) ids);
		startActivityForResult(intent, 1);
	}

	private void initUI() {
		Intent intent = getIntent();
		// Read under the key "CargoStatus"; later code uses its name, cargoStatus and money fields
		// without a null check.
		payManager = (PayManager) intent.getSerializableExtra("CargoStatus");
		// Only seed the period picker; loadListData reads the dates back from choice_time, so
		// later picker changes take effect.
		startTime = (Date) intent.getExtras().get(PAY_START_TIME);
		endTime = (Date) intent.getExtras().get(PAY_END_TIME);

		choice_time.setStartTime(startTime);
		choice_time.setEndDate(endTime);

		fromSite = new Site();
		toSite = new Site();

		fromSite = siteFromTo.getFromSite();
		toSite = siteFromTo.getToSite();

		siteFromTo
				.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
					@Override
					public void onSelectChange(Object from, Object to) {
						fromSite = (Site) from;
						toSite = (Site) to;
						onRefresh();
					}
				});

		paymentsChoiceAdapter = new PaymentsChoiceAdapter(this);
		// Row checkboxes are hidden, but the adapter still tracks selection, which choiceAll sets.
		paymentsChoiceAdapter.setShowChoice(false);
		paymentsChoiceAdapter.setOnSelectedListener(selectedListener);
		initXlistViewParams(listView, paymentsChoiceAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				Ticket ticket = (Ticket) parent.getItemAtPosition(index);
				if (ticket != null) {
					List<Ticket> list = paymentsChoiceAdapter.getDatas();
					if (list != null && !list.isEmpty()) {
						ids = UIUtil.tickets2Ids(list);
					}
					if (ids != null && ids.size() > 0) {
						// The position is shifted down by one to skip a single row ahead of the
						// data. Tapping position 3 opens the ticket at row 2 of ids.
						UIUtil.jump2BillDetail(PaymentDetailAct.this, ids,
								index - 1);
					}
				}
			}
		});

		imClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputKeywords.setText("");
			}
		});

		inputKeywords.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(inputKeywords.getText().toString().trim())) {
					imClean.setVisibility(View.GONE);
				} else {
					imClean.setVisibility(View.VISIBLE);
				}

				// Every edit posts its own refresh. Three quick keystrokes give three reloads,
				// each about a second after its edit.
				inputKeywords.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 这里的操作不能显示进度条
						isEnableLoad = false;
						PaymentDetailAct.this.onRefresh();
						isEnableLoad = true;
					}
				}, 1000L);
			}
		});

		popSort = new PopMenu(this);
		popSort.addItem("运费降序");
		popSort.addItem("运费升序");
		popSort.addItem("时间降序");
		popSort.addItem("时间升序");
		popSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popSort.dismiss();
				TicketSort sort = null;
				// Positions follow the order the menu items were added above. Any other position
				// leaves sort null.
				switch (position) {
				case 0:
					sort = TicketSort.FreightDesc;
					break;
				case 1:
					sort = TicketSort.FreightAsc;
					break;
				case 2:
					sort = TicketSort.CreateTimeDesc;
					break;
				case 3:
					sort = TicketSort.CreateTimeAsc;
					break;
				default:
					break;
				}

				ticketSort = sort;
				onRefresh();
			}
		});

		tv_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popSort.showAsDropDownForBelow(v);
			}
		});

		tv_selected_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag stores the select-all state: non-null means all are selected, so each
				// tap flips it.
				if (tv_selected_all.getTag() == null) {
					choiceAll(true);
				} else {
					choiceAll(false);
				}
			}
		});

		choice_time
				.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
					@Override
					public void onPeriodSet(Date startDate, Date endDate) {
						PaymentDetailAct.this.onRefresh();
					}
				});
	}

	/**
	 * Called after a single row is toggled. It passes isRefresh false so the select-all icon
	 * follows the rows without pushing a state back onto every row, which would undo the user's
	 * own pick.
	 */
	SingleSelectionAdapter.OnSelectedListener selectedListener = new SingleSelectionAdapter.OnSelectedListener() {
		@Override
		public void onSelect(int position, Object data) {
			int selectedCount = paymentsChoiceAdapter.getSelectDatas().size();
			if (selectedCount == paymentsChoiceAdapter.getCount()) {
				choiceAll(true, false);
			} else {
				choiceAll(false, false);
			}
			setCollectionDescribe();
		}
	};

	private void choiceAll(boolean isAllChoice) {
		choiceAll(isAllChoice, true);
	}

	/**
	 * With isRefresh true the state is pushed to every adapter row; with false only the icon and
	 * tag change.
	 */
	private void choiceAll(boolean isAllChoice, boolean isRefresh) {
		if (isAllChoice) {
			tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ico_check_yes, 0);
			tv_selected_all.setTag(true);
		} else {
			tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ico_check_no, 0);
			tv_selected_all.setTag(null);
		}

		if (isRefresh) {
			paymentsChoiceAdapter.selectAllDatas(isAllChoice);
		}
		setCollectionDescribe();
	}

	/**
	 * The line is hidden when there is no data or manager, the total count is zero, or money is
	 * null or zero. The count is the server's total over all pages, not this page's size. The
	 * money comes from payManager, not from the selected tickets, so the line does not change with
	 * selection.
	 */
	private void setCollectionDescribe() {
		if (listDatas == null || payManager == null
				|| listDatas.getTotalCount() <= 0) {
			tv_receipt_total.setVisibility(View.GONE);
			return;
		}

		if (payManager.money == null || payManager.money.longValue() == 0l) {
			tv_receipt_total.setVisibility(View.GONE);
		} else {
			tv_receipt_total.setVisibility(View.VISIBLE);
			long listCount = listDatas.getTotalCount();// 合计的票数
			StringBuilder sb = new StringBuilder();
			sb.append("总计：");
			sb.append(listCount);
			sb.append(" 票      ");
			sb.append("共");
			sb.append(" ");
			// money is held in cents; cent2unit converts it to the yuan amount shown.
			sb.append(UnitTransformUtil.cent2unit(payManager.money));
			sb.append(" ");
			sb.append("元");
			tv_receipt_total.setText(sb.toString());
		}

	}

	private void initTitleButton() {

		print = (Button) titleBar.addRightText(getString(R.string.btntext_print));
		export = (Button) titleBar.addRightText(getString(R.string.btntext_export));
		// Needs initUI to have set payManager first.
		titleBar.setLeftText(payManager.name);

		print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paymentsPrint();
				ZxrUmengEventManager.getInstance().onEvent(PaymentDetailAct.this, "zxr_GoodsPayment_total_print");
			}
		});

		export.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paymentsExport();
				ZxrUmengEventManager.getInstance().onEvent(PaymentDetailAct.this, "zxr_GoodsPayment_total_export");

			}
		});


	}

	private void paymentsPrint() {
		ZxrApiUtil.searchForPrintCargo(PaymentDetailAct.this,
				logisticsCheckSearch);
	}

	private void paymentsExport() {
		ZxrApiUtil.searchForExportCargo(PaymentDetailAct.this,
				logisticsCheckSearch);
	}

	private void findView() {
		tv_receipt_total = (TextView) findViewById(R.id.tv_receipt_total);
		listView = (XListView) findViewById(R.id.listView);
		choice_time = (ChoiceTimeForButtonLayout) findViewById(R.id.pay_detail_choice_time);
		tv_sort = (TextView) findViewById(R.id.tvSearchSort);
		tv_selected_all = (TextView) findViewById(R.id.tvSelectedAll);
		// The select-all control stays hidden on this screen, although choiceAll still updates it.
		tv_selected_all.setVisibility(View.GONE);
		inputKeywords = (EditText) findViewById(R.id.inputKeyword);
		imClean = (ImageView) findViewById(R.id.imClean);
		siteFromTo = (SiteFromToLayout) findViewById(R.id.siteFromTo);
	}

	@Override
	protected void loadListData(long page, long pageSize,
			UICallBack<Paginator<Ticket>> callBack) {

		// A new search is built for every page request, so each page uses the filter values
		// current at the time of that request.
		logisticsCheckSearch = new LogisticsCheckSearch();
		logisticsCheckSearch.setStartTime(choice_time.getStartDate());
		logisticsCheckSearch.setEndTime(choice_time.getEndDate());
		logisticsCheckSearch.setCargoStatus(payManager.cargoStatus);
		logisticsCheckSearch.setKeyword(inputKeywords.getText().toString());
		logisticsCheckSearch.setTicketSort(ticketSort);

		ZxrApiUtil.queryPayForCargoList(getRpcTaskManager()
				.enableProgress(isEnableLoad), callBack,
				logisticsCheckSearch, page, pageSize);
	}

	@Override
	protected void onTaskSucceed(Paginator<Ticket> data) {
		// Every successful load resets selection to all rows and redraws the total line.
		listDatas = data;
		// 刷新的时候默认处于全选状态
		choiceAll(true);
	}

	@Override
	protected void onTaskFailure(String failReason) {
		// 无操作
	}

	@Override
	public List<Ticket> getList(Paginator<Ticket> data) {
		// A null page gives a null list rather than an empty one.
		return data == null ? null : data.getRecords();
	}


	protected void onResume() {
		super.onResume();
		// Logs an analytics event on every resume, not just the first entry.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_GoodsPayment_total_entry");
	}


}

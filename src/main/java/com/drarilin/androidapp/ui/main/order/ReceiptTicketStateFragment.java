/*
 * Lists the tickets of one sign-receipt status and offers a keyword box, a sort menu, a select-all
 * toggle and a selected-freight total. Loading goes through the host activity: loadListData calls
 * its loadData, which reads getTicketSearch back from this fragment. A refresh runs only once the
 * views are built and the fragment is visible to the user, so the first load waits until the tab
 * is shown. Selection lives in the adapter; the select-all toggle's tag and the total label are
 * kept in step through choiceAll.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.order.adapters.ReceiptTicketStateAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.BackTicketSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.receipt_ticket_state_layout)
public class ReceiptTicketStateFragment extends XListViewFragment<Paginator<Ticket>, Ticket> {
	/**
	 * Request code for the ticket detail screen; an OK result reloads the list if this fragment is
	 * visible.
	 */
	public static final int REQUEST_TICKET_STATE = 20; 
	@ViewById
	EditText inputKeyword;
	@ViewById
	ImageView imClean;
	@ViewById
	TextView tvSearchSort;
	@ViewById
	TextView tvSelectedAll;
	@ViewById
	TextView tv_receipt_total;
	@ViewById
	XListView xlistView;

	/**
	 * Read only in initUI, so setShowChoice has an effect only before the views are built.
	 */
	private boolean isShowChoice = true;
	private PopMenu popupSort = null;
	/**
	 * Default sort; it matches the first sort menu entry.
	 */
	private TicketSort ticketSort = TicketSort.FreightDesc;
	protected ReceiptTicketStateAdapter receiptTicketStateAdapter = null;
	private ReceiptTicketStateActivity receiptTicketStateActivity = null;
	@FragmentArg
	SignReceiptStatus signReceiptStatus;
	private BackTicketSearch backTicketSearch;

	/**
	 * isShow follows the user-visible hint, isInitView marks built views, and isInitLoad records
	 * that a first load has run; onRefresh needs the first two.
	 */
	private boolean isShow = false;
	private boolean isInitView = false;
	private boolean isInitLoad = false;

	@AfterViews
	void initUI() {
		imClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputKeyword.setText("");
			}
		});

		inputKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(inputKeyword.getText().toString().trim())) {
					imClean.setVisibility(View.VISIBLE);
				} else {
					imClean.setVisibility(View.GONE);
				}

				// Every text change posts its own refresh one second later, with no cancelling, so
				// three quick keystrokes schedule three reloads.
				inputKeyword.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 不提交转换菊花图
						if (receiptTicketStateActivity != null) {
							receiptTicketStateActivity.setEnableLoad(false);
						}
						onRefresh();
						if (receiptTicketStateActivity != null) {
							receiptTicketStateActivity.setEnableLoad(true);
						}
					}
				}, 1000);
			}
		});

		initSort();

		tvSelectedAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null tag means the list is not fully selected; choiceAll(true) sets the tag to
				// true.
				if (tvSelectedAll.getTag() == null) {
					choiceAll(true);
				} else {
					choiceAll(false);
				}
			}
		});

		receiptTicketStateAdapter = new ReceiptTicketStateAdapter(getActivity());
		receiptTicketStateAdapter.setOnSelectedListener(new SingleSelectionAdapter.OnSelectedListener<Ticket>() {

			@Override
			public void onSelect(int position, Ticket data) {
				// Keeps the header toggle in step with manual selection without touching the
				// adapter (isRefresh false). With 5 rows, selecting the fifth checks the toggle,
				// and deselecting one gives 4 of 5 and unchecks it.
				int size = receiptTicketStateAdapter.getSelectDatas().size();
				if (size == receiptTicketStateAdapter.getCount()) {
					choiceAll(true, false);
				} else {
					choiceAll(false, false);
				}

			}
		});

		if (!isShowChoice) {
			tvSelectedAll.setVisibility(View.GONE);
			receiptTicketStateAdapter.setShowChoice(false);
		}
		initXlistViewParams(xlistView, receiptTicketStateAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Ticket ticket = (Ticket) parent.getItemAtPosition(position);
				if (ticket != null) {
					ReceiptDetailActivity_.intent(ReceiptTicketStateFragment.this).receiptTicket(ticket).startForResult(REQUEST_TICKET_STATE);
				}
			}
		});
		// The flag is set before onRefresh so that its gate can pass; the load still waits for
		// visibility.
		isInitView = true;
		onRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (REQUEST_TICKET_STATE == requestCode && isVisible()) {
				onRefresh();
			}
		}
	}

	public void setShowChoice(boolean isShowChoice) {
		this.isShowChoice = isShowChoice;
	}

	/**
	 * The first time the tab becomes visible it triggers the initial load; later visibility
	 * changes do not, since the activity's onPageSelected refreshes instead.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isShow = true;
			if (!isInitLoad) {
				onRefresh();
			}
		} else {
			isShow = false;
		}
	}

	@Override
	public void onRefresh() {
		if (isShow && isInitView) {
			super.onRefresh();
			isInitLoad = true;
			choiceAll(false, true);
		}
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		choiceAll(false, false);
	}

	protected void initSort() {
		popupSort = new PopMenu(getActivity());
		popupSort.addItem("运费↓");
		popupSort.addItem("运费↑");
		popupSort.addItem("开单日期↓");
		popupSort.addItem("开单日期↑");
		popupSort.addItem("收货人");
		popupSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupSort.dismiss();
				TicketSort sort = null;
				// Positions follow the addItem order above; any other position leaves sort null,
				// and getTicketSearch then keeps the previous sort.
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
				case 4:
					sort = TicketSort.Consignee;
					break;
				}

				ticketSort = sort;
				onRefresh();
			}
		});

		tvSearchSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupSort.showAsDropDownForBelow(v);
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be ReceiptTicketStateActivity; any other host throws
		// ClassCastException.
		receiptTicketStateActivity = (ReceiptTicketStateActivity) activity;
	}

	public List<Ticket> getChoiceDatas() {
		return receiptTicketStateAdapter.getSelectDatas();
	}

	public List<Ticket> getDatas() {
		return receiptTicketStateAdapter.getDatas();
	}

	/**
	 * Always returns a new list, which is empty when nothing is selected.
	 */
	public List<Long> getChoiceDataId() {
		List<Long> longs = new ArrayList<Long>();
		List<Ticket> tickets = getChoiceDatas();
		for (Ticket ticket : tickets) {
			longs.add(ticket.getId());
		}
		return longs;
	}

	public void choiceAll(boolean isAllChoice) {
		choiceAll(isAllChoice, true);
	}

	/**
	 * With isRefresh false, only the header toggle and the total are updated and the adapter's
	 * selection is left as it is.
	 */
	public void choiceAll(boolean isAllChoice, boolean isRefresh) {
		if (isAllChoice) {
			tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
			tvSelectedAll.setTag(true);
		} else {
			tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
			tvSelectedAll.setTag(null);
		}

		if (isRefresh) {
			receiptTicketStateAdapter.selectAllDatas(isAllChoice);
		}

		setReceiptTotal();
	}

	/**
	 * Sums getFreight of the selected tickets and formats the sum with cent2unit; for example,
	 * 1500 and 2500 give 4000. The label is hidden when the selection is empty.
	 */
	private void setReceiptTotal() {
		List<Ticket> tickets = receiptTicketStateAdapter.getSelectDatas();
		if (!tickets.isEmpty()) {
			Long totalFreight = 0l;
			for (Ticket ticket : tickets) {
				totalFreight = totalFreight + ticket.getTicketPrice().getFreight();
			}
			tv_receipt_total.setVisibility(View.VISIBLE);
			tv_receipt_total.setText(getString(R.string.receipt_total, tickets.size(), UnitTransformUtil.cent2unit(totalFreight)));
		} else {
			tv_receipt_total.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadListData(long page, long size, UICallBack<Paginator<Ticket>> callBack) {
		if (receiptTicketStateActivity != null) {
			receiptTicketStateActivity.loadData(page, size, callBack);
		}
	}

	@Override
	protected void onTaskSucceed(Paginator<Ticket> data) {
		if (receiptTicketStateActivity != null) {
			receiptTicketStateActivity.onTaskSucceed(data);
		}
	}

	@Override
	protected void onTaskFailure(String failReason) {
	}

	@Override
	public List<Ticket> getList(Paginator<Ticket> data) {
		// Null data yields a null list.
		return data != null ? data.getRecords() : null;
	}

	/**
	 * Removes the selected rows, matched by id, from the adapter's list, sets that list back, and
	 * clears the selection.
	 */
	public void removeChoiceDatas() {
		List<Ticket> tickets = getDatas();
		removeTickets(tickets, getChoiceDatas());
		receiptTicketStateAdapter.setDatas(tickets);
		choiceAll(false);
	}

	public void addDatas(List<Ticket> tickets) {
		receiptTicketStateAdapter.addDatas(tickets);
		receiptTicketStateAdapter.notifyDataSetChanged();
	}

	/**
	 * Compares by id, so every row sharing a selected id is removed. The j-- after a removal
	 * rechecks the same index, so the element that shifted into it is not skipped.
	 */
	private void removeTickets(List<Ticket> sourceDatas, List<Ticket> removeDatas) {
		if (sourceDatas == null || removeDatas == null) {
			return;
		}
		for (int i = 0; i < removeDatas.size(); i++) {
			for (int j = 0; j < sourceDatas.size(); j++) {
				if (removeDatas.get(i).getId().equals(sourceDatas.get(j).getId())) {
					sourceDatas.remove(j);
					j--;
				}
			}
		}
	}

	/**
	 * Returns the same object on every call, updated in place; the activity then writes the period
	 * and sites onto it.
	 */
	public BackTicketSearch getTicketSearch() {
		if (backTicketSearch == null) {
			backTicketSearch = new BackTicketSearch();
		}
		backTicketSearch.setKeyword(inputKeyword.getText().toString().trim());
		backTicketSearch.setSignReceiptStatus(signReceiptStatus);

		if (ticketSort != null) {
			backTicketSearch.setTicketSort(ticketSort);
		}

		return backTicketSearch;
	}
}

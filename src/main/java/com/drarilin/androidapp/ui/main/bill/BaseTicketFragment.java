/*
 * A paged bill list for receivables and payables. The host BaseTicketActivity fetches each page in
 * loadListData. It builds its query from the getters here: site pair, payment status, date period,
 * keyword and sort. Each filter control calls onRefresh when it changes. When a page arrives,
 * tickets the host has already chosen are removed from the page, tickets in choiceTickets are
 * marked selected again, and the host's unchosen tab count is updated. Selection lives in the
 * CommTicketAdapter passed to setCommTicketAdapter. initUI hands that adapter to the list, so it
 * must already be set by then.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.SiteFromToLayout;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * @description:应收应付的基类，提供了账单的相关操作
 */
@EFragment(R.layout.base_finance_layout)
public class BaseTicketFragment<T> extends XListViewFragment<T, Ticket> {
	
	@FragmentArg
	boolean isEmpty = false;// 判断有无查询条件的bundle,默认是没有
	@ViewById
    LinearLayout ll_condition_1;
	@ViewById
	XListView listView;
	@ViewById
	ConditionLayout condition_layout;
	@ViewById
	ChoiceTimeForButtonLayout choice_time;
	@ViewById
	Spinner sp_freight_state;
	@ViewById
	Spinner sp_operator;
	@ViewById
	SiteFromToLayout siteFromTo;
	@ViewById
	TextView tv_open_date;
	@ViewById
    TextView tv_receipt_total;
	
	/**
	 * Set only by the site selector listener in loadData, so it is null until that selector first
	 * reports a change.
	 */
	private Site fromSite;
	private Site toSite;
	
	/**
	 * Starts as NoPayment. The spinner sets it to null for its first entry.
	 */
	private PaymentStatus paymentStatus = PaymentStatus.NoPayment;
	
	private CommTicketAdapter ticketChoiceAdapter = null;
	
	/**
	 * Rebuilt from the adapter's whole list on each item click. If that list is empty, the ids
	 * from an earlier click are kept.
	 */
	private List<Long> ids;
	
	/**
	 * Assigned in onAttach only when the activity is a BaseTicketActivity. While it is null,
	 * loading, list mapping and the totals text are skipped.
	 */
	protected BaseTicketActivity baseFinanceActivity = null;
	
	//排序相关
	private TicketSort ticketSort = TicketSort.CreateTimeDesc;
	
    /**
     * Snapshot of the adapter's selected tickets, taken after each selection change. It is matched
     * by id against a newly loaded page to restore the checkmarks.
     */
    private List<Ticket> choiceTickets = null;
    
    /**
     * Stays false until the site selector fires its first change. Until then, freight-state
     * spinner selections do not trigger a refresh, including the one a spinner reports when its
     * adapter is first set.
     */
    private boolean isInitLoad=false;
    
	@AfterViews
	void initUI() {
		//每页取200条
        PAGE_SIZE = 200;
        choiceTickets = new ArrayList<Ticket>();
		// The list is bound to whatever adapter reference ticketChoiceAdapter holds at this
		// moment.
		initXlistViewParams(listView, ticketChoiceAdapter);
		UIUtil.setListEmptyView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Ticket ticket = (Ticket) parent.getItemAtPosition(position);
				if (ticket != null) {
					List<Ticket> list = ticketChoiceAdapter.getDatas();
					if (list != null && !list.isEmpty()) {
						// Passes the ids of every loaded ticket so the detail screen can flip
						// through all of them, starting at the clicked position.
						ids = UIUtil.tickets2Ids(list);
					}
					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(mContext, ids, position);
					}
				}
			}
		});
		condition_layout.setSortStr(App.getInstance().getResources().getStringArray(R.array.sort_1));
		//搜索
		condition_layout
				.setOnConditionLayoutListener(new ConditionLayout.OnConditionLayoutListener() {

					@Override
					public void search(String keyWord) {
                        if (baseFinanceActivity != null) {
                            // The host's init-load flag is cleared only while this refresh runs
                            // and is set again right after it.
                            baseFinanceActivity.setInitLoad(false);
                        }
						onRefresh();
                        if (baseFinanceActivity != null) {
                            baseFinanceActivity.setInitLoad(true);
                        }
					}

					@Override
					public void sortClick(int position) {
						TicketSort sort = null;
						// Positions follow the entries of R.array.sort_1: 0 and 1 sort by freight
						// (descending, ascending), 2 and 3 by creation time.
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
						}
						
						ticketSort = sort;
						onRefresh();
					}
					
					@Override
					public void choice(boolean isChoice) {
						//是空的，就不用继续点击了
						if (isChoice && (ticketChoiceAdapter.getDatas() == null
										|| ticketChoiceAdapter.getDatas().isEmpty())) {
							App.showToast("数据为空，请修改筛选条件。");
							// With nothing to select, the select-all control is reset and the
							// adapter's selection is left untouched.
							condition_layout.setChoice(false, false);
							return;
						}
						choiceAll(isChoice);
					}
					
				});
		// The freight-state spinner is configured before childInitUI and loadData, so subclasses
		// can hide it or replace its setup.
		initFreightState();
		choice_time.initIntervalOfWeek();
		choice_time
				.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {

					@Override
					public void onPeriodSet(Date from, Date to) {
						onRefresh();
					}
				});

		// 用来子类重写覆盖每个界面特殊的ui
		childInitUI();

		// Runs last, so subclass UI changes are in place before the site selector is wired up or
		// any load starts.
		loadData();
	}
	
	protected void jumpToBillDetail(Ticket ticket) {
        // Single-ticket variant: the detail screen gets a list holding only this ticket, at
        // position 0. Request code 1 routes the result back to this fragment.
        List<Long> ids = new ArrayList<Long>();
        long id = ticket.getId();
        ids.add(id);

        Intent intent = new Intent(getActivity(), BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
	}

	protected void loadData() {
	    if (baseFinanceActivity != null && baseFinanceActivity.getBillSubjectId() == 2) {
	        // For bill subject 2, the "from" side is preset to a site with id -1 and the "to" side
	        // to the user's cached site.
	        Site fromSite = new Site();
	        fromSite.setId(-1L);
	        siteFromTo.setFromToSite(fromSite, UserCache.getSite());
        }
	    siteFromTo.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
            @Override
            public void onSelectChange(Object from, Object to) {
                // A side that is not a Site keeps its previous value.
                if (from != null && from instanceof Site) {
                    fromSite = (Site) from;
                }
                if (to != null && to instanceof Site) {
                    toSite = (Site) to;
                }
                    onRefresh();
                // Set after the first refresh, which enables the refreshes triggered by the
                // spinner.
                isInitLoad = true;
                Log.i("BaseTicketFragment", "setOnLayoutChangeListener");
            }
        });
	}
	public Site getFromSite() {
		return fromSite;
	}

	public Site getToSite() {
		return toSite;
	}

	// 用来子类重写覆盖每个界面特殊的ui，父类不需要实现
	protected void childInitUI() {

	}

	/**
	 * 初始化收款状态，这个子类要重写的
	 */
	protected void initFreightState() {
		String[] datas = App.getInstance().getResources().getStringArray(R.array.freightStates2);
		if (baseFinanceActivity != null) {
            long subjectId = baseFinanceActivity.getBillSubjectId();
            // Subjects 8 and 9 use the freightStates array instead of freightStates2. Both arrays
            // are read through the same three positions below.
            if (subjectId == 8L || subjectId == 9L) {
                datas = App.getInstance().getResources().getStringArray(R.array.freightStates);
            }
        }
		
		ArrayAdapter<String> freightStateAdapter = new ArrayAdapter<String>(getActivity(), 
				android.R.layout.simple_list_item_1, datas); 
		sp_freight_state.setAdapter(freightStateAdapter);
		sp_freight_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
                Log.i("BaseTicketFragment", "onItemSelected");
				// Position 0 sets no status (null), 1 NoPayment and 2 HaveToPay. Any other
				// position keeps the current value.
				switch(position) {
				case 0:
					paymentStatus = null;
					break;
				case 1:
					paymentStatus = PaymentStatus.NoPayment;
					break;
				case 2:
					paymentStatus = PaymentStatus.HaveToPay;
					break;
				}
				
				if (isInitLoad) {
				    onRefresh();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	public void setCommTicketAdapter(CommTicketAdapter commTicketAdapter) {
		ticketChoiceAdapter = commTicketAdapter;
        // Registers selectedListener so that each row toggle updates the select-all control and
        // the totals text.
        ticketChoiceAdapter.setOnSelectedListener(selectedListener);
	}

	public CommTicketAdapter getCommTicketAdapter() {
		return ticketChoiceAdapter;
	}
	
	/**
	 * 隐藏搜索bar
	 */
	private void hideSearchLayout() {
        // Leaves only the select-all control, the same reduction BaseTicketNoConditionFragment
        // applies in childInitUI.
        ll_condition_1.setVisibility(View.GONE);
        condition_layout.onlyShowChoiceAll();
        siteFromTo.setVisibility(View.GONE);
	}

	public PaymentStatus getPaymentStatus() {
		return paymentStatus;
	}

	public Date getStartTime() {
		return choice_time.getStartDate();
	}

	public Date getEndTime() {
		return choice_time.getEndDate();
	}
	
	public String getKeyWords() {
		// Returns null both when the layout is missing and for an empty keyword, so "" is never
		// sent as a keyword.
		String keyWords = condition_layout == null ? null : condition_layout.getKeyWord();
		if (TextUtils.isEmpty(keyWords)) {
			keyWords = null;
		}
		return keyWords;
	}

	public TicketSort getTicketSort() {
		return ticketSort;
	}

	
	@Override
	protected void loadListData(long page, long size, UICallBack<T> callBack) {
		// The host performs the request. Without a host the callback is never invoked.
		if (baseFinanceActivity != null) {
			baseFinanceActivity.loadData(page, size, callBack);
		}
	}

	@Override
	protected void onTaskSucceed(T data) {
		if (data != null) {
			List<Ticket> tickets = getList(data);
			
			List<Ticket> choiceList = new ArrayList<Ticket>();
			if (baseFinanceActivity != null) {
				// Tickets already picked in the host are removed from this page in place, so they
				// do not appear twice.
				choiceList = baseFinanceActivity.getChoiceData();
			    removeTickets(tickets, choiceList);
			    setChoosedTicketsShow(tickets, choiceTickets);
			}
			
			if (baseFinanceActivity != null) {
				// Unchosen count is the adapter's total count minus the host's chosen count: a
				// total of 50 with 3 chosen gives 47.
				baseFinanceActivity.updateUnChoiceTab(ticketChoiceAdapter.getListTotalCount().intValue() - choiceList.size());
			}
			if (getUserVisibleHint()) {
			}
		}
		
		setCollectionDescribe();
	}
	
	/**
	 * Compares every saved selection against every row by id and marks each matching row index as
	 * selected.
	 */
	private void setChoosedTicketsShow(List<Ticket> sourceDatas, List<Ticket> choiceTickets) {
        if (sourceDatas == null || choiceTickets == null) {
            return;
        }
        
        for (int i = 0; i < choiceTickets.size(); i++) {
            for (int j = 0; j < sourceDatas.size(); j++) {
                if (choiceTickets.get(i).getId().equals(sourceDatas.get(j).getId())) {
                    ticketChoiceAdapter.setSelected(j, true);
                }
            }
        }
    }

	@Override
	protected void onTaskFailure(String failReason) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Ticket> getList(T data) {
		if (baseFinanceActivity == null) {
			// Without a host there is no way to extract tickets from the response, so null is
			// returned.
			return null;
		}
		return baseFinanceActivity.getList(data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BaseTicketActivity) {
			baseFinanceActivity = (BaseTicketActivity) activity;
		}
	}

	public void setDatas(final List<Ticket> tickets) {
		if (getActivity() != null) {
			// Posted to the UI thread because it may be called from a load callback. It does
			// nothing once the fragment is detached.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ticketChoiceAdapter.setDatas(tickets);
					ticketChoiceAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	public void addDatas(final List<Ticket> tickets) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ticketChoiceAdapter.addDatas(tickets);
					ticketChoiceAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * 获取选中所有数据
	 * @return
	 */
	public List<Ticket> getChoiceDatas() {
		return ticketChoiceAdapter.getSelectDatas();
	}
	
	/**
	 * 获得所有数据
	 * @return
	 */
	public List<Ticket> getDatas() {
		return ticketChoiceAdapter.getDatas();
	}
	
	/**
	 * 删除选中的数据
	 */
	public void removeChoiceDatas() {
		// Drops the selected tickets from the adapter's list by id, resets the data, refreshes the
		// choiceTickets snapshot, then clears every selection.
		List<Ticket> tickets = ticketChoiceAdapter.getDatas();
		removeTickets(tickets, getChoiceDatas());
		ticketChoiceAdapter.setDatas(tickets);
        choiceTickets = ticketChoiceAdapter.getSelectDatas();
        choiceAll(false);
	}
	
	private void removeTickets(List<Ticket> sourceDatas, List<Ticket> removeDatas) {
	    if (sourceDatas == null || removeDatas == null) {
	        return;
	    }
	    
	    for (int i = 0; i < removeDatas.size(); i++) {
            for (int j = 0; j < sourceDatas.size(); j++) {
                if (!removeDatas.get(i).getId().equals(sourceDatas.get(j).getId())) {
                } else {
                    // Stepping j back after a removal re-checks the element that shifted into slot
                    // j. For ids [5,5,7] with 5 removed, both 5s go and 7 stays.
                    sourceDatas.remove(j);
                    j--;
                }
            }
        }
	}
	/**
	 * 全选或单选list
	 * @param isAllChoice
	 */
	public void choiceAll(boolean isAllChoice) {
        // Default form also changes the selection of every row in the adapter.
        choiceAll(isAllChoice, true);
    }
	
	public void choiceAll(boolean isAllChoice, boolean isRefresh) {
        // isRefresh false only syncs the select-all control to state already set row by row,
        // without overwriting each row's selection.
        condition_layout.setChoice(isAllChoice, false);
        if (isRefresh) {
            ticketChoiceAdapter.selectAllDatas(isAllChoice);
        }
        choiceTickets = ticketChoiceAdapter.getSelectDatas();
        setCollectionDescribe();
	}
	
	/**
     * 设置收款描述
     */
    private void setCollectionDescribe() {
        // 选中的数据
        List<Ticket> choiceTickets = ticketChoiceAdapter.getSelectDatas();
        // The total comes from the adapter's list count. The host turns the selected tickets and
        // this total into the summary text.
        long total = ticketChoiceAdapter.getListTotalCount();
        // The summary is shown only while something is selected and hidden otherwise.
        if (!choiceTickets.isEmpty()) {
            tv_receipt_total.setVisibility(View.VISIBLE);
            if (baseFinanceActivity != null) {
                tv_receipt_total.setText(baseFinanceActivity.getBillStatisticsDescribe(choiceTickets, total));
            }
        } else {
            tv_receipt_total.setVisibility(View.GONE);
        }
    }

    SingleSelectionAdapter.OnSelectedListener selectedListener = new SingleSelectionAdapter.OnSelectedListener() {
        @Override
        public void onSelect(int position, Object data) {
            int size = ticketChoiceAdapter.getSelectDatas().size();
            // The select-all control becomes checked only when every row is selected: 5 of 5
            // checks it, 4 of 5 clears it.
            if (size == ticketChoiceAdapter.getCount()) {
                choiceAll(true, false);
            } else {
                choiceAll(false, false);
            }
            setCollectionDescribe();
            choiceTickets = ticketChoiceAdapter.getSelectDatas();
        }
    };

    public void hideByUserSpinner(boolean isShowSpinner) {
		// Passing false hides the operator spinner. Passing true leaves its visibility as it was.
		if (!isShowSpinner) {
			sp_operator.setVisibility(View.GONE);
		}
	}
}

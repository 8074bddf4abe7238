/*
 * A selectable, pull-to-refresh ticket list for a host BaseFinanceActivity, with keyword, sort,
 * operator and time-period filters. Every filter change calls onRefresh. onRefresh resets to page
 * 1 and asks the host to loadData with uiCallBack; onLoadMore asks for the next page. uiCallBack
 * either replaces the list, leaving out tickets the host has already chosen, or appends to it. Row
 * selection drives the select-all checkbox and the summary text from the host's
 * getBillStatisticsDescribe. setCommTicketAdapter must be called before the views are injected,
 * and requests are sent only while attached to a BaseFinanceActivity.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.ChoiceTimeForButtonLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.base_finance_layout)
public class BaseFinanceFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Values of loadState. They decide whether a result replaces or extends the list, and which
     * pull animation is stopped.
     */
    public final static int STATE_REFRESH = 1;
    public final static int STATE_LOAD_MORE = 2;


    @ViewById
    XListView listView;


    /**
     * When true, initUI hides the condition row, the keyword box and the sort button.
     */
    @FragmentArg
    boolean isShowSearchLayout = false;


    /**
     * When false, no operator list and no first page are loaded, and both pull gestures are turned
     * off.
     */
    @FragmentArg
    boolean isLoadData = true;


    /**
     * When false, the operator spinner is removed and a fixed "开单时间" label is shown in its place.
     */
    @FragmentArg
    boolean isShowSpinner = true;


    @ViewById
    EditText inputKeyword;


    @ViewById
    TextView tvSearchSort;


    @ViewById
    View gap_1;

    @ViewById
    LinearLayout ll_condition_1;


    @ViewById
    ChoiceTimeForButtonLayout choice_time;


    /**
     * 全选按钮
     */
    @ViewById
    TextView tvSelectedAll;


    /**
     * 已选运单的统计描述
     */
    @ViewById
    TextView tv_receipt_total;

    /**
     * 时间显示的title
     */
    @ViewById
    TextView tv_open_date;


    /**
     * 操作人选择列表
     */
    @ViewById
    Spinner sp_operator;


    private CommTicketAdapter finaneChoiceAdapter = null;
    private BaseFinanceActivity baseFinanceActivity = null;


    /**
     * Formats the time of the previous refresh for the pull header.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");


    private PopMenu popupSort = null;


    /**
     * Sort sent with every search. It starts as newest-created first.
     */
    private TicketSort ticketSort = TicketSort.CreateTimeDesc;


    private MyArrayAdapter<ChildUser> userAdapter = null;


    /**
     * Operator chosen in the spinner. It is null until the operator list arrives, and then
     * getBillTicketSearch sends no handle-user id.
     */
    private ChildUser choiceUser = null;


    /**
     * Time of the last refresh. The next refresh shows it before replacing it with the current
     * time.
     */
    private long preRefreshTime = 0;


    public int loadState = STATE_REFRESH;


    /**
     * One-based page number. It is reset to 1 by refresh and moved by load-more.
     */
    public int page = 1;


    /**
     * Cleared before each load-more and set by onTaskSucceed. onTaskStopped reads it to decide
     * whether to take the page number back.
     */
    private boolean isLoadMoreSucceed = false;


    @AfterViews
    void initUI() {
        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(finaneChoiceAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ticket ticket = (Ticket) parent.getItemAtPosition(position);
                if (ticket != null) {
                    Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                    intent.putExtra("KEY_COMMODITY_ID", ticket.getId());
                    intent.putExtra("isShowDelete", false);
                    // Opens the ticket detail with deletion hidden. Rows that hold no Ticket are
                    // ignored.
                    startActivityForResult(intent, 1);
                }
            }
        });

        preRefreshTime = System.currentTimeMillis();


        inputKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts its own refresh one second later, and earlier posts are not
                // cancelled. Typing three characters therefore starts three refreshes.
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 1000);
            }
        });


        popupSort = new PopMenu(getActivity());
        // The order of these items must match the switch positions 0 to 3 below.
        popupSort.addItem("运费降序");
        popupSort.addItem("运费升序");
        popupSort.addItem("时间降序");
        popupSort.addItem("时间升序");

        popupSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupSort.dismiss();

                TicketSort sort = null;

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
                // A position outside 0 to 3 leaves the sort null, and that null is then sent in
                // the search.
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


        tvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means "not all selected", so a click toggles between the two states.
                if (tvSelectedAll.getTag() == null) {
                    choiceAll(true);
                } else {
                    choiceAll(false);
                }
            }
        });


        userAdapter = new MyArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);

        userAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {
            @Override
            public String getItemStr(Object o) {
                ChildUser childUser = (ChildUser) o;
                return getUserName(childUser);
            }
        });

        sp_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                choiceUser = (ChildUser) parent.getItemAtPosition(position);
                onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_operator.setAdapter(userAdapter);

        choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date from, Date to) {
                onRefresh();
            }
        });
        hideByUserSpinner(isShowSpinner);

        if (isShowSearchLayout) {
            hideSearchLayout();
        }


        if (isLoadData) {
            // Fetches the operator list first; that step then loads the first page.
            loadParams();
        } else {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
        }

    }


    public void setCommTicketAdapter(CommTicketAdapter commTicketAdapter) {
        this.finaneChoiceAdapter = commTicketAdapter;
        // Every row selection change is routed to selectedListener, which keeps the select-all
        // checkbox and the summary in sync.
        this.finaneChoiceAdapter.setOnSelectedListener(selectedListener);
    }

    private void hideSearchLayout() {
        // The condition row is GONE and frees its space. The other three are INVISIBLE and keep
        // their space in the layout.
        ll_condition_1.setVisibility(View.GONE);
        inputKeyword.setVisibility(View.INVISIBLE);
        tvSearchSort.setVisibility(View.INVISIBLE);
        gap_1.setVisibility(View.INVISIBLE);
    }


    SingleSelectionAdapter.OnSelectedListener selectedListener = new SingleSelectionAdapter.OnSelectedListener() {
        @Override
        public void onSelect(int position, Object data) {
            int selectCount = finaneChoiceAdapter.getSelectDatas().size();

            // Only the checkbox is updated (isRefresh false), so the adapter's own selection is
            // left as the user set it. Three of three selected turns the checkbox on; two of three
            // turns it off.
            if (selectCount == finaneChoiceAdapter.getCount()) {
                choiceAll(true, false);
            } else {
                choiceAll(false, false);
            }
            setCollectionDescribe();
        }
    };


    @Override
    public void onRefresh() {
        // Does nothing when not attached to a BaseFinanceActivity. The page size is fixed at 30.
        if (baseFinanceActivity != null) {
            String refreshTimeStr = format.format(new Date(preRefreshTime));
            listView.setRefreshTime(refreshTimeStr);
            preRefreshTime = System.currentTimeMillis();

            loadState = STATE_REFRESH;
            page = 1;
            baseFinanceActivity.loadData(page, 30, uiCallBack);
        }
    }


    private void loadParams() {
        if (baseFinanceActivity != null) {
            ZxrApiUtil.querySiteUserIncludeSelf(baseFinanceActivity, new UICallBack<List<ChildUser>>() {
                @Override
                public void onTaskSucceed(List<ChildUser> result) {
                    if (result != null) {
                        // A "所有" entry with only a name goes at index 0, before the real
                        // operators.
                        ChildUser childUser = new ChildUser();
                        User user = new User();
                        user.setName("所有");
                        childUser.setUser(user);
                        childUser.setUser(user);
                        userAdapter.add(childUser);
                        userAdapter.addAll(result);
                        // The first real operator sits at spinner index 1 because of the "所有"
                        // entry, so setSelection(1) matches result.get(0). An empty result leaves
                        // choiceUser null.
                        if (!result.isEmpty()) {
                            choiceUser = result.get(0);
                            sp_operator.setSelection(1);
                        }

                        if (baseFinanceActivity != null) {
                            // Loads page 1 directly, with loadState still at its refresh value. A
                            // null operator result skips this load entirely.
                            baseFinanceActivity.loadData(1, 30, uiCallBack);
                        }
                    }
                }
            });
        }
    }


    public BillTicketSearch getBillTicketSearch() {
        BillTicketSearch billTicketSearch = new BillTicketSearch();
        ChildUser user = getUser();
        if (user != null) {
            billTicketSearch.setHandleUserId(user.getUser().getId());
        }
        billTicketSearch.setStartTime(choice_time.getStartDate());
        billTicketSearch.setEndTime(choice_time.getEndDate());
        String keyWords = inputKeyword.getText().toString();
        // An empty keyword is sent as null, so no keyword filter is applied.
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = null;
        }
        billTicketSearch.setKeyword(keyWords);
        billTicketSearch.setTicketSort(ticketSort);
        return billTicketSearch;
    }


    private ChildUser getUser() {
        return choiceUser;
    }


    private String getUserName(ChildUser childUser) {
        String userName = "";
        if (childUser.getUser() != null) {
            userName = childUser.getUser().getName();
        }
        return userName;
    }


    private String getUserName() {
        return getUserName(choiceUser);
    }


    @Override
    public void onLoadMore() {
        if (baseFinanceActivity != null) {
            // The page number goes up before the request and is rolled back if the request
            // fails.
            page++;
            // Cleared so that onTaskStopped can tell whether onTaskSucceed ran for this request.
            isLoadMoreSucceed = false;
            loadState = STATE_LOAD_MORE;
            baseFinanceActivity.loadData(page, 30, uiCallBack);
        }
    }


    public UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> uiCallBack = new UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>>() {

        @Override
        public void onTaskSucceed(PaginatorWithSum<Ticket, TicketChargeTotal> result) {
            isLoadMoreSucceed = true;
            if (result != null) {
                List<Ticket> tickets = result.getRecordList();
                if (loadState == STATE_LOAD_MORE) {
                    finaneChoiceAdapter.addDatas(tickets);
                } else {
                    if (baseFinanceActivity != null) {
                        List<Ticket> choiceList = baseFinanceActivity.getChoiceData();
                        // On refresh, tickets the host has already chosen are removed from the new
                        // page so they do not appear in both lists.
                        removeTickets(tickets, choiceList);
                    }

                    finaneChoiceAdapter.setDatas(tickets);
                    choiceAll(false);
                }
                finaneChoiceAdapter.notifyDataSetChanged();
                // A full page of 30 means there may be more. For example, 30 results turn
                // load-more on and 12 turn it off.
                if (tickets.size() >= 30) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                if (baseFinanceActivity != null) {
                    // Tells the host how many tickets are now in this list.
                    baseFinanceActivity.updateUnChoiceTab(finaneChoiceAdapter.getCount());
                }
            }
        }

        @Override
        public void onTaskStopped() {
            super.onTaskStopped();
            if (loadState == STATE_LOAD_MORE) {
                if (!isLoadMoreSucceed) {
                    // Example: a failed request for page 3 puts page back to 2, so the next pull
                    // asks for 3 again.
                    page--;
                }
                listView.stopLoadMore();
            } else {
                listView.stopRefresh();
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves baseFinanceActivity null. Refresh, load-more and the operator load
        // then do nothing.
        if (activity instanceof BaseFinanceActivity) {
            baseFinanceActivity = (BaseFinanceActivity) activity;
        }
    }


    public void setDatas(final List<Ticket> tickets) {
        if (getActivity() != null) {
            // Runs on the UI thread so it can be called from any thread. It does nothing once the
            // fragment is detached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finaneChoiceAdapter.setDatas(tickets);
                    finaneChoiceAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    public void addDatas(final List<Ticket> tickets) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finaneChoiceAdapter.addDatas(tickets);
                    finaneChoiceAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    public List<Ticket> getChoiceDatas() {
        return finaneChoiceAdapter.getSelectDatas();
    }


    public List<Ticket> getDatas() {
        return finaneChoiceAdapter.getDatas();
    }


    /**
     * 删除已选项
     */
    public void removeChoiceDatas() {
        List<Ticket> tickets = finaneChoiceAdapter.getDatas();
        // Drops every listed ticket whose id matches a selected one, then sets the list again and
        // clears the selection.
        removeTickets(tickets, getChoiceDatas());
        finaneChoiceAdapter.setDatas(tickets);
        choiceAll(false);
    }


    /**
     * 从sourceDatas中删除与removeDatas中ID相同的运单
     */
    private void removeTickets(List<Ticket> sourceDatas, List<Ticket> removeDatas) {
        // A null list on either side makes this a no-op. Otherwise sourceDatas is changed in
        // place.
        if (sourceDatas != null && removeDatas != null) {
            for (int i = 0; i < removeDatas.size(); i++) {
                for (int j = 0; j < sourceDatas.size(); j++) {
                    if (removeDatas.get(i).getId().equals(sourceDatas.get(j).getId())) {
                        sourceDatas.remove(j);
                        // Stepping back re-checks the element that moved into slot j. Source [A,
                        // B, A'] with A' sharing A's id, minus [A], leaves [B].
                        j--;
                    }
                }
            }
        }
    }


    public void choiceAll(boolean isAllChoice) {
        // Also changes the adapter's selection, not just the checkbox.
        choiceAll(isAllChoice, true);
    }

    public void choiceAll(boolean isAllChoice, boolean isRefresh) {
        if (isAllChoice) {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
            // The tag is the state the select-all click handler reads: true means all selected,
            // null means not.
            tvSelectedAll.setTag(true);
        } else {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
            tvSelectedAll.setTag(null);
        }


        // With isRefresh false only the checkbox icon changes; the summary below is refreshed
        // either way.
        if (isRefresh) {
            finaneChoiceAdapter.selectAllDatas(isAllChoice);
        }
        setCollectionDescribe();
    }


    /**
     * 设置已选运单的统计描述
     */
    private void setCollectionDescribe() {
        List<Ticket> choiceTickets = finaneChoiceAdapter.getSelectDatas();
        // The summary is hidden when nothing is selected. Without a host the text is left
        // unchanged but still shown.
        if (!choiceTickets.isEmpty()) {
            tv_receipt_total.setVisibility(View.VISIBLE);
            if (baseFinanceActivity != null) {
                tv_receipt_total.setText(baseFinanceActivity.getBillStatisticsDescribe(choiceTickets));
            }
        } else {
            tv_receipt_total.setVisibility(View.GONE);
        }
    }


    public void hideByUserSpinner(boolean isShowSpinner) {
        // Passing true changes nothing; a hidden spinner is never shown again here.
        if (!isShowSpinner) {
            sp_operator.setVisibility(View.GONE);
            tv_open_date.setVisibility(View.VISIBLE);
            tv_open_date.setText("开单时间");
        }
    }
}

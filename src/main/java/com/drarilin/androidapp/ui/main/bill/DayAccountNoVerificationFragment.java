/*
 * List fragment for unchecked financial vouchers, paged through the XListViewFragment base. The
 * period picker, a keyword box and a sort menu all feed loadListData, which builds a new
 * FinancialVoucherSearch from their current values on every page request and sends it through
 * ZxrApiUtil.queryNotCheck. A change to any of these inputs, and every resume, calls onRefresh, so
 * the list reloads with the current filters. Tapping a row that has no bill id but several notes
 * opens the ticket list for that voucher.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.main.bill.adapter.DayAccountNoVerficationAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.ChoiceTimeForButtonLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.FinancialVoucherSort;
import com.branedor.xline.model.FinancialVoucherInfo;
import com.branedor.xline.model.FinancialVoucherSearch;
import com.branedor.xline.model.Paginator;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：未审核票据页面
 */
@EFragment(R.layout.include_condition_1)
public class DayAccountNoVerificationFragment extends XListViewFragment<Paginator<FinancialVoucherInfo>, FinancialVoucherInfo> {

    @ViewById
    XListView xlistView;

    @ViewById
    EmojiFilterEditText inputKeyword;

    @ViewById
    TextView tvSearchSort;

    @ViewById
    ChoiceTimeForButtonLayout choice_time;

    @ViewById
    TextView tvSelectedAll;

    /**
     * Created once the views are bound and null before that.
     */
    private DayAccountNoVerficationAdapter dayAccountNoVerficationAdapter = null;

    /**
     * Sort sent with each search. It starts at amount descending, the same as the menu's first
     * entry, and only a menu choice replaces it.
     */
    private FinancialVoucherSort financialVoucherSort = FinancialVoucherSort.AmountDesc;

    @AfterViews
    void afterInjectViews() {
        // The select-all control from the shared layout is hidden on this screen.
        tvSelectedAll.setVisibility(View.GONE);
        // Sets the picker's first interval before any load reads its start and end dates; choosing
        // a new period reloads the list.
        choice_time.initIntervalOfWeek();
        choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date fromDate, Date untilDate) {
                onRefresh();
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
                // Each edit posts its own refresh one second later, and earlier posts are not
                // removed. Typing three characters quickly therefore queues three reloads, and
                // each one reads whatever text is in the box when it runs.
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 1000);
            }
        });

        initSort();
        dayAccountNoVerficationAdapter = new DayAccountNoVerficationAdapter(getActivity());
        initXlistViewParams(xlistView, dayAccountNoVerficationAdapter);

        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	FinancialVoucherInfo item = (FinancialVoucherInfo) parent.getItemAtPosition(position);
				if (item != null) {
					// Rows with a bill id take the first branch. Only a row without a bill id
					// whose note count is above one opens the ticket list, keyed by this voucher's
					// id; a row with one note and no bill id does nothing.
					Long billId = item.getBillId();
					if (billId != null) {
						// 普通单据

					} else if (item.getNoteCount() > 1) {
						// 有多个父单据
						NoVerficationTicketsActivity_.intent(getActivity()).financialVoucherId(item.getId()).start();
					}
				}
			}
		});
    }

    /**
     * Reloads every time the fragment returns to the foreground, including right after the views
     * are set up.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Menu positions follow the addItem order, so the switch below has to keep the same order; for
     * example, position 2, the third entry, selects creation time descending.
     */
    protected void initSort() {
        final PopMenu popupSort = new PopMenu(getActivity());
        popupSort.addItem("费用↓");
        popupSort.addItem("费用↑");
        popupSort.addItem("开单时间↓");
        popupSort.addItem("开单时间↑");
        popupSort.addItem("经办人");
        popupSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupSort.dismiss();
                FinancialVoucherSort sort = null;
                switch (position) {
                    case 0:
                        sort = FinancialVoucherSort.AmountDesc;
                        break;
                    case 1:
                        sort = FinancialVoucherSort.AmountAsc;
                        break;
                    case 2:
                        sort = FinancialVoucherSort.CreateTimeDesc;
                        break;
                    case 3:
                        sort = FinancialVoucherSort.CreateTimeAsc;
                        break;
                    case 4:
                        sort = FinancialVoucherSort.HandleUser;
                        break;
                }
                // The chosen sort replaces the field and the list reloads with it.
                financialVoucherSort = sort;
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
    protected void onTaskSucceed(Paginator<FinancialVoucherInfo> data) {
    }

    @Override
    protected void onTaskFailure(String failReason) {

    }

    /**
     * Called by the base class for each page, and index and pageSize pass straight into the query.
     * If the host activity is not an RpcActivity, nothing is requested and the callback is never
     * invoked.
     */
    @Override
    protected void loadListData(long index, long pageSize, UICallBack<Paginator<FinancialVoucherInfo>> callBack) {
        if (getActivity() instanceof RpcActivity) {
        	FinancialVoucherSearch search = new FinancialVoucherSearch();
        	search.setStartTime(choice_time.getStartDate());
        	search.setEndTime(choice_time.getEndDate());
        	search.setKeyword(getKeyword());
        	search.setFinancialVoucherSort(financialVoucherSort);
            ZxrApiUtil.queryNotCheck(((RpcActivity) getActivity()).getRpcTaskManager(), search, index, pageSize, callBack);
        }
    }

    @Override
    public List<FinancialVoucherInfo> getList(Paginator<FinancialVoucherInfo> data) {
        // A null page gives a null list instead of throwing.
        return data == null ? null : data.getRecords();
    }

    /**
     * Trims the box text; empty or whitespace-only input such as "  " becomes null, so the search
     * carries no keyword.
     */
    private String getKeyword() {
        String keyword = inputKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword = null;
        }
        return keyword;
    }
}

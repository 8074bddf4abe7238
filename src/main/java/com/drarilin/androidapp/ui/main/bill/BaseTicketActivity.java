/*
 * Runs a two-tab ticket screen. Tab 0 lists unselected tickets and tab 1 lists selected ones, and
 * one title-bar button moves checked tickets between them. Moved tickets wait in two pending
 * lists, choiceTickets and removeTickets, and join the target fragment only when onPageSelected
 * shows that page, so tab titles and adapter totals add these pending counts to the list sizes.
 * The confirm button, shown only on tab 1, packs the ids of checked selected tickets into a
 * BatchInfo for the subclass's batchOrderPay. Subclasses supply adapters, paging, statistics text
 * and payment, and the getCur methods read the filters of whichever tab is current.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * T is the result type that subclasses fetch in loadData; getList turns one result into tickets.
 */
public abstract class BaseTicketActivity<T> extends BaseSelectTabActivity {
    /**
     * One entry per tab, passed to initFragmentPagerAdapter together with TITLE.
     */
    protected final int ICON[] = {0, 0};
    /**
     * Built in onCreate, where string resources are available, before initFragment hands it to the
     * pager.
     */
    protected String TITLE[] = null;

    protected BaseTicketFragment<T> choiceFragment = null;
    protected BaseTicketFragment<T> noChoiceFragment = null;
    protected Button btnChoice;
    protected Button btnConfirm;
    protected Button btnStatistics;

    /**
     * Tickets taken out of tab 0 that are not yet added to the tab 1 fragment; handlerChoicePage
     * empties it.
     */
    protected List<Ticket> choiceTickets = null;
    private boolean isInitLoad = true;
    /**
     * Tickets taken out of tab 1 that are not yet added back to tab 0; handlerNoChoicePage empties
     * it.
     */
    protected List<Ticket> removeTickets = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TITLE = new String[]{
                getString(R.string.choice_ticket_no, 0),
                getString(R.string.choice_ticket_yes, 0),
        };
        choiceTickets = new ArrayList<Ticket>();
        removeTickets = new ArrayList<Ticket>();
        // The buttons are created before the fragments and pager so that they exist before any
        // page callback changes their text or visibility.
        initTitleButton();
        initFragment();
    }

    public void setInitLoad(boolean isInitLoad) {
        this.isInitLoad = isInitLoad;
    }

    public boolean isInitLoad() {
        return isInitLoad;
    }

    // 统计
    protected void statistics(View v) {
    }

    // 更新未选tab
    public void updateUnChoiceTab(int num) {
        setTabTitle(0, getString(R.string.choice_ticket_no, num));
    }

    // 更新已选tab
    public void updateChoiceTab(int num) {
        setTabTitle(1, getString(R.string.choice_ticket_yes, num));
    }

    // 返回全部已选数据，包括尚未加入已选页面的数据
    public List<Ticket> getChoiceData() {
        // Counts pending tickets as well as shown ones, e.g. 2 pending plus 5 in tab 1 returns 7.
        List<Ticket> tickets = new ArrayList<Ticket>();
        if (choiceTickets != null && !choiceTickets.isEmpty()) {
            tickets.addAll(choiceTickets);
        }
        if (choiceFragment != null) {
            tickets.addAll(choiceFragment.getDatas());
        }
        return tickets;
    }


    // 操作
    // 选择
    protected void btnChoiceOperate() {
        List<Ticket> choiceDatas = noChoiceFragment.getChoiceDatas();
        boolean isAllChoice = false;

        // True when every ticket in tab 0 is checked; the view then jumps to tab 1 after the move.
        if (choiceDatas.size() == noChoiceFragment.getDatas().size()) {
            isAllChoice = true;
        }
        if (choiceDatas != null && choiceDatas.isEmpty()) {
            App.showToast("请选择单据");
        } else {
            // 移除
            Long afterRemoveData = Long.valueOf(noChoiceFragment.getCommTicketAdapter().getDatas().size()) - choiceDatas.size();
            // The total was taken before removal, e.g. 10 rows with 3 checked leaves 7 for the tab
            // 0 title and adapter total.
            noChoiceFragment.removeChoiceDatas();
            choiceTickets.addAll(choiceDatas);
            noChoiceFragment.getCommTicketAdapter().setListTotalCount(afterRemoveData);
            // 添加
            int afterAddData = choiceFragment.getDatas().size() + choiceTickets.size();
            // choiceTickets now holds the new picks plus any earlier ones not yet merged, e.g. 5
            // shown in tab 1 plus 3 pending gives 8.
            choiceFragment.getCommTicketAdapter().setListTotalCount(Long.valueOf(afterAddData));
            // 更新
            updateUnChoiceTab(afterRemoveData.intValue());
            updateChoiceTab(afterAddData);


            // 全部选择则更新到已选UI
            if (isAllChoice) {
                // 进行到已选
                setCurrentItem(1);
            }
            // Tab 1 only shows these tickets once its page is selected.
            App.showToast("添加到已选运单成功");
        }
    }

    // 移除
    protected void btnRemoveOperate() {
        List<Ticket> choiceDatas = choiceFragment.getChoiceDatas();
        boolean isAllChoice = false;
        // True when every ticket in tab 1 is checked; the view then goes back to tab 0.
        if (choiceDatas.size() == choiceFragment.getDatas().size()) {
            isAllChoice = true;
        }
        if (choiceDatas != null && choiceDatas.isEmpty()) {
            App.showToast("请选择单据");
        } else {

            // 移除
            choiceFragment.removeChoiceDatas();
            // Kept pending until tab 0 is shown again, where handlerNoChoicePage adds them back.
            removeTickets.addAll(choiceDatas);

            // 更新UI
            updateUnChoiceTab(noChoiceFragment.getDatas().size() + removeTickets.size());
            updateChoiceTab(choiceFragment.getDatas().size());

            // 全部移除则更新到未选UI
            if (isAllChoice) {
                // 进行到未选
                setCurrentItem(0);
            }
            App.showToast("移除已选运单成功");
        }
    }

    // 支付
    protected void btnConfirmOperate() {
        if (choiceFragment != null) {
            BatchInfo batchInfo = new BatchInfo();
            // Only the checked tickets in tab 1 are paid, not every ticket listed there.
            List<Ticket> tickets = choiceFragment.getChoiceDatas();
            if (!tickets.isEmpty()) {
                List<Long> ticketIDs = new ArrayList<Long>();
                for (Ticket ticket : tickets) {
                    ticketIDs.add(ticket.getId());
                }
                batchInfo.setTicketIdList(ticketIDs);
                batchOrderPay(batchInfo);
            } else {
                confirmOperateErrorHint();
            }
        } else {
            // Reached when tab 1 has not been built; the same hint as for an empty selection is
            // shown.
            confirmOperateErrorHint();

        }
    }

    protected void confirmOperateErrorHint() {
        // Uses the activity title so the hint names the action of the concrete screen.
        App.showToast("请选择需要" + getTitle() + "的订单");
    }


    protected void initFragment() {
        // Tab 1 uses the no-condition fragment variant and tab 0 the plain one; the pager receives
        // them in tab order.
        choiceFragment = BaseTicketNoConditionFragment_.builder().isEmpty(false).build();
        choiceFragment.setCommTicketAdapter(getPage2Adapter());
        noChoiceFragment = BaseTicketFragment_.builder().isEmpty(false).build();
        noChoiceFragment.setCommTicketAdapter(getPage1Adapter());
        initFragmentPagerAdapter(TITLE, ICON, noChoiceFragment, choiceFragment);
    }

    protected void initTitleButton() {
        btnChoice = (Button) titleBar.addRightText(getString(R.string.choice));
        btnChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button chooses on tab 0 and removes on tab 1, matching the text set by
                // the page handlers.
                int item = getCurrentItem();
                if (item == 0 && noChoiceFragment != null) {
                    btnChoiceOperate();
                } else if (item == 1 && choiceFragment != null) {
                    btnRemoveOperate();
                }
            }
        });
        btnStatistics = (Button) titleBar.addRightText(getString(R.string.btntext_stowage_statistics));
        btnStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics(v);
            }
        });
        btnConfirm = (Button) titleBar.addRightText(getString(R.string.confirm_collection));
        // Hidden at start; only handlerChoicePage shows it, so payment is offered on tab 1 alone.
        btnConfirm.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnConfirmOperate();
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is handled as the selected tab.
        if (position == 0) {
            handlerNoChoicePage();
        } else {
            handlerChoicePage();
        }
    }

    // 未选页面处理
    protected void handlerNoChoicePage() {
        // If the fragment is not attached yet, the pending tickets stay buffered for a later visit
        // to this page.
        if (noChoiceFragment != null && noChoiceFragment.isAdded()) {
            // 恢复移除的数据。
            noChoiceFragment.addDatas(removeTickets);
            removeTickets.clear();
        }
        btnChoice.setText(getString(R.string.choice));
        btnConfirm.setVisibility(View.GONE);
        btnStatistics.setVisibility(View.VISIBLE);
    }

    // 已选页面处理
    protected void handlerChoicePage() {
        if (choiceFragment != null && choiceFragment.isAdded()) {
            // 加入新选的数据，有新数据时全选
            choiceFragment.addDatas(choiceTickets);
            if (!choiceTickets.isEmpty()) {
                choiceFragment.choiceAll(true);
            }
            // Cleared after merging so the same tickets are not added twice on the next page
            // change.
            choiceTickets.clear();
        }
        btnChoice.setText(getString(R.string.remove));
        btnConfirm.setVisibility(View.VISIBLE);
        btnStatistics.setVisibility(View.GONE);
    }


    /**
     * Subclass hooks for statistics text, subject id, result unpacking, paging, adapters and
     * payment.
     */
    protected abstract String getBillStatisticsDescribe(List<Ticket> tickets, long total);

    public abstract long getBillSubjectId();

    protected abstract List<Ticket> getList(T data);


    protected abstract void loadData(long pageIndex, long pageSize, UICallBack<T> callBack);

    protected abstract CommTicketAdapter getPage1Adapter();

    protected abstract CommTicketAdapter getPage2Adapter();

    protected abstract void batchOrderPay(BatchInfo batchInfo);

    // 当前开始日期
    protected Date getCurStartDate() {
        BaseTicketFragment commTicketListFragment = getCurFragment();
        return commTicketListFragment != null ? commTicketListFragment.getStartTime() : null;
    }

    // 当前结束日期
    protected Date getCurEndDate() {
        BaseTicketFragment commTicketListFragment = getCurFragment();
        return commTicketListFragment != null ? commTicketListFragment.getEndTime() : null;
    }

    // 当前关键字
    protected String getCurKeywords() {
        BaseTicketFragment commTicketListFragment = getCurFragment();
        return commTicketListFragment != null ? commTicketListFragment.getKeyWords() : null;
    }

    // 当前出发场地
    protected Site getCurFromSite() {
        BaseTicketFragment commTicketListFragment = getCurFragment();
        return commTicketListFragment != null ? commTicketListFragment.getFromSite() : null;
    }

    // 当前到达场地
    protected Site getCurToSite() {
        BaseTicketFragment commTicketListFragment = getCurFragment();
        return commTicketListFragment != null ? commTicketListFragment.getToSite() : null;
    }

    // 当前支付状态
    protected PaymentStatus getCurPaymentState() {
        BaseTicketFragment commTicketListFragment = getCurFragment();
        return commTicketListFragment != null ? commTicketListFragment.getPaymentStatus() : null;
    }

    // 当前运单类型
    protected TicketSort getCurTicketSort() {
        BaseTicketFragment commTicketListFragment = getCurFragment();
        return commTicketListFragment != null ? commTicketListFragment.getTicketSort() : null;
    }

    /**
     * Each getCur method reads its filter from this fragment and returns null when that tab's
     * fragment has not been created.
     */
    protected BaseTicketFragment getCurFragment() {
        return getCurrentItem() == 0 ? noChoiceFragment : choiceFragment;
    }


}

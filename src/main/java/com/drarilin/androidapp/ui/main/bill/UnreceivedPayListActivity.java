/*
 * Shows a paged list of open receivable tickets, filtered by a date period and a from/to site
 * pair, and offers navigation to statistics plus an export. afterViews wires the widgets and sets
 * the default week period, then copies the widget state into the date and site fields. Listeners
 * keep those fields in step and call onRefresh. The base class then calls loadListData, which
 * reads the widgets directly, and hands each page back through getList and onTaskSucceed. The
 * cached fields feed only the statistics screen and the export.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.NoReceiveStaticsAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.SiteFromToLayout;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.OpenReceivableTicket;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.StatisticalReportCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_unreceived_list)

public class UnreceivedPayListActivity extends XListViewActivity<Paginator<OpenReceivableTicket>, OpenReceivableTicket> {

	@ViewById
	ConditionLayout condition_layout;

	@ViewById
	ChoiceTimeForButtonLayout timeLayout;

    @ViewById
    SiteFromToLayout from_to_layout;
	
	@ViewById
	XListView listView;

	/**
	 * Built on the first tap of the title-bar button and reused after that, so its item listener
	 * is attached only once.
	 */
	private PopMenu manageMenu;
	/**
	 * A null site here is passed on as-is to the statistics extras and the export condition.
	 */
	private Site fromSite = null, toSite = null;
	private Date startDate = null, endDate = null;
	private List<OpenReceivableTicket> datas = new ArrayList<OpenReceivableTicket>();
	private NoReceiveStaticsAdapter noReceiveStaticsAdapter = null;
		
	@AfterViews
	public void afterViews(){
		
        //隐藏搜索框
        condition_layout.setVisibility(View.GONE);

		// The adapter must exist before initXlistViewParams binds it to the list, because paging
		// results are delivered into it.
		noReceiveStaticsAdapter = new NoReceiveStaticsAdapter(this);
		initXlistViewParams(listView, noReceiveStaticsAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				
				// Only rows backed by a ticket open statistics; header and footer rows are ignored,
				// whatever the last loaded page held.
				if (!(parent.getItemAtPosition(position) instanceof OpenReceivableTicket)) {
					return;
				}
				//跳转到该单据日期的统计
				Intent intent = new Intent(UnreceivedPayListActivity.this, UnreceivedPayStaticsActivity.class);
				Bundle bundle = new Bundle();
				OpenReceivableTicket ticket = (OpenReceivableTicket) parent.getItemAtPosition(position);
				// Start and end are both set to the ticket's creation time, so the statistics
				// screen covers that one date, not the current period.
				bundle.putSerializable("start_date", ticket.getCreateTime());
				bundle.putSerializable("end_date", ticket.getCreateTime());
				bundle.putSerializable("from_site", fromSite);
				bundle.putSerializable("to_site", toSite);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The week interval must be set before the reads below, which copy whatever period the
		// widget holds at that moment.
		timeLayout.initIntervalOfWeek();
        startDate = getCurStartDate();
        endDate = getCurEndDate();
        fromSite = getCurFromSite();
        toSite = getCurToSite();
		timeLayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			
			@Override
			public void onPeriodSet(Date from, Date to) {
				startDate = from;
				endDate = to;
				// The fields are updated first because onRefresh reloads through loadListData,
				// which reads the widget rather than these fields.
				onRefresh();
			}
		});

        from_to_layout.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
            @Override
            public void onSelectChange(Object from, Object to) {
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_uncollectedAccounts_selectLine");
                // A null or non-Site value leaves the previous site in place, so this listener
                // never clears a selection; the reload still runs.
                if(from!=null&&from instanceof Site){
                    fromSite = (Site)from;
                }
                if(to!=null&&to instanceof  Site){
                    toSite = (Site)to;
                }
                onRefresh();
            }
        });

		initTitleBar();
	}
	
	private void initTitleBar() {
		Button statics = (Button) titleBar.addRightText("管理");
		statics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rightTextClick(v);
			}
		});
	}
	
	private void rightTextClick(View v) {
        // The listener reads the date and site fields when an item is tapped, not when the menu is
        // built, so it always sees the latest selection.
        if (manageMenu == null) {
            manageMenu = new PopMenu(UnreceivedPayListActivity.this);
            manageMenu.addItem("统计");
            manageMenu.addItem("导出");
            manageMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    manageMenu.dismiss();
                    final UnreceivedPayListActivity activity = UnreceivedPayListActivity.this;
                    // A new condition is built on every tap from the cached fields, but only the
                    // export branch uses it.
                    StatisticalReportCondition condition = new StatisticalReportCondition();
                    condition.setEndTime(endDate);
                    condition.setStartTime(startDate);
                    condition.setToSite(toSite);
                    condition.setFromSite(fromSite);
                    // Positions follow the addItem order above: 0 is statistics and 1 is export;
                    // any other position does nothing.
                    switch (position) {
                        case 0:
                            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_uncollectedAccounts_statistics");
                            // 跳转到统计
                            Intent intent = new Intent(UnreceivedPayListActivity.this, UnreceivedPayStaticsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("start_date", startDate);
                            bundle.putSerializable("end_date", endDate);
                            bundle.putSerializable("from_site", fromSite);
                            bundle.putSerializable("to_site", toSite);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 1:
                            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_uncollectedAccounts_export");
                            // 点击导出
                            ZxrApiUtil.queryOpenReceivableTicketListExport(activity,condition);
                            break;
                        default:
                    }
                }
            });
        }
        manageMenu.showAsDropDownForBelow(v);
    }
	
    

	@Override
	protected void loadListData(long page, long size, UICallBack<Paginator<OpenReceivableTicket>> callBack) {
		StatisticalReportCondition condition = new StatisticalReportCondition();
		// Reads the widgets directly, so a reload uses the current selection even if a cached
		// field holds an older value.
		condition.setStartTime(timeLayout.getStartDate());
		condition.setEndTime(timeLayout.getEndDate());
        // A null item casts to null, but any item that is not a Site throws ClassCastException, so
        // the layout must hold only Site values or null.
        condition.setFromSite((Site) from_to_layout.getFromItem());
        condition.setToSite((Site) from_to_layout.getToItem());
		ZxrApiUtil.queryOpenReceivableTicketList(getRpcTaskManager(),condition, page, size, callBack);
		
	}

    /**
     * 获取当前出发地
     */
    private Site getCurFromSite(){
        return (Site) from_to_layout.getFromItem();
    }

    /**
     * 获取当前目的地
     */
    private Site getCurToSite(){
        return (Site) from_to_layout.getToItem();
    }
	
	/**
     * 获取当前开始时间
     */
    private Date getCurStartDate() {
        return timeLayout.getStartDate();
    }
    
    /**
     * 获取当前截止时间
     */
    private Date getCurEndDate() {
        return timeLayout.getEndDate();
    }

	@Override
	protected void onTaskSucceed(Paginator<OpenReceivableTicket> data) {
		// A null page leaves the previous records in datas; otherwise the list is replaced, not
		// appended.
		if(data!=null){
			datas = data.getRecords();
		}
	}
	
	@Override
	protected void onTaskFailure(String failReason) {
	}

	@Override
	public List<OpenReceivableTicket> getList(Paginator<OpenReceivableTicket> data) {
		// Returns null for a null page, so the base class must handle a missing list.
		return data != null ? data.getRecords() : null;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the statistics screen, not just on first
        // entry.
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_uncollectedAccounts_entry");
    }

    @Override
    public boolean isDisPlayHelp() {
        // Returning true turns on the help entry, whose action is helpOL below.
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }
}

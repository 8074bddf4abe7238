/*
 * Shows tickets in two tabs by sign-receipt status (not received and received), under a shared bar
 * for picking a time period and a from/to site. Each tab's fragment loads pages through loadData.
 * That method builds the query from the current tab's own search (keyword, status, sort) plus the
 * dates and sites read from the top bar. Title-bar buttons change the status of the selected
 * tickets in one batch request. On success the selected rows move from one tab's list to the other
 * without reloading. Print and export use the same query as the list.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.SiteFromToLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.model.BackTicketSearch;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;

import java.util.Date;
import java.util.List;

public class ReceiptTicketStateActivity extends BaseSelectTabActivity {
	/**
	 * Intent extra for the tab to open first; only 0 and 1 are applied, and any other value leaves
	 * the pager on its default tab.
	 */
	public static final String EXTRA_PAGE_INDEX = "pageIndex";
	/**
	 * Tab titles; their order matches tab1Fragment and tab2Fragment and page indexes 0 and 1.
	 */
	private static final String[] TITLE = { "未回", "已回" };
	private static final int[] ICON = { 0, 0 };

	protected ChoiceTimeForButtonLayout timeForButtonLayout = null;
	protected SiteFromToLayout siteFromTo;
	/**
	 * Set from the intent and by periodSetListener, but getCurBackTicketSearch reads the dates
	 * from timeForButtonLayout, not from these fields.
	 */
	private Date startTime;
	private Date endTime;
	protected ReceiptTicketStateFragment tab1Fragment;
	protected ReceiptTicketStateFragment tab2Fragment;
	protected Button tab1Operate;
	protected Button tab2Operate;
	private int pageIndex = 0;
	/**
	 * Read by loadData to decide whether a progress indicator is shown; the fragment's delayed
	 * keyword refresh turns it off for that one load.
	 */
	private boolean isEnableLoad = true;
	/**
	 * Lets the site layout's first change callback pass without a refresh.
	 */
	private boolean isFirstListen = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		startTime = (Date) intent.getSerializableExtra("startTime");
		endTime = (Date) intent.getSerializableExtra("endTime");
		pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX, 0);

		initUI();
	}
	
	/**
	 * The calls after addTopLayout dereference timeForButtonLayout and siteFromTo, which are only
	 * assigned in its inflate listener, so the stub must be inflated by then. The fragments must
	 * also exist before setTabAction hands them to the pager.
	 */
	private void initUI() {
		addTopLayout();

		// Status arguments come from overridable methods, so a subclass can show other statuses in
		// the two tabs.
		tab1Fragment = ReceiptTicketStateFragment_.builder().signReceiptStatus(getFragment1Args()).build();
		tab2Fragment = ReceiptTicketStateFragment_.builder().signReceiptStatus(getFragment2Args()).build();

		setTabAction();
		initOperateBtn();

		timeForButtonLayout.setStartTime(startTime);
		timeForButtonLayout.setEndDate(endTime);

		siteFromTo.setFromToSite((Site) getIntent().getSerializableExtra("fromSite"),
				(Site) getIntent().getSerializableExtra("ToSite"));

		if (pageIndex >= 0 && pageIndex <= 1) {
			setCurrentItem(pageIndex);
		}
	}
	
	protected SignReceiptStatus getFragment1Args() {
		return SignReceiptStatus.NotReceived;
	}

	protected SignReceiptStatus getFragment2Args() {
		return SignReceiptStatus.Received;
	}

	public void setEnableLoad(boolean isEnableLoad) {
		this.isEnableLoad = isEnableLoad;
	}
	public boolean isEnableLoad() {
		return isEnableLoad;
	}

	/**
	 * Inflates the period and site bar below the tabs and wires both controls so that a changed
	 * period or site reloads only the visible tab.
	 */
	protected void addTopLayout() {
		inflateViewStubBelowTab(R.layout.include_time_plus_sites, new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				timeForButtonLayout = (ChoiceTimeForButtonLayout) inflated.findViewById(R.id.choice_time);
				timeForButtonLayout.setOnPeriodSetListener(periodSetListener);
				siteFromTo = (SiteFromToLayout) inflated.findViewById(R.id.siteFromTo);
				siteFromTo.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
					@Override
					public void onSelectChange(Object from, Object to) {
						// the first change comes from the initial site setup and is skipped
						if (isFirstListen) {
							isFirstListen = false;
						} else {
							refreshCurFragment();
						}
					}
				});
			}
		});

	}

	/**
	 * Print and export are added first, then one action button per tab; only the first tab's
	 * button starts visible, and onPageSelected swaps them.
	 */
	protected void initOperateBtn() {
		initExportAndPrint();

		tab1Operate = (Button) titleBar.addRightText("已回");
		tab1Operate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected, a hint is shown and no request is sent.
				List<Long> ticketIds = tab1Fragment.getChoiceDataId();
				if (ticketIds == null || ticketIds.isEmpty()) {
					App.showToast(getString(R.string.receipt_operate_hint));
					return;
				}
				if (tab1Fragment != null) {
					BatchInfo batchInfo = new BatchInfo();
					batchInfo.setTicketIdList(ticketIds);
					// Marks the selected tickets as received in one request; the rows are moved
					// locally only after the request succeeds.
					ZxrApiUtil.updateBatchBackTicketStatus(ReceiptTicketStateActivity.this,
							SignReceiptStatus.Received, batchInfo, new UICallBack<Void>() {

								@Override
								public void onTaskSucceed(Void result) {
									ZxrUmengEventManager.getInstance().onEvent(ReceiptTicketStateActivity.this, "zxr_ReceiptMgt_notBack_back");
									fragment1OperateSucceed();
								}
							});
				}

			}
		});

		tab2Operate = (Button) titleBar.addRightText("撤回");
		tab2Operate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Long> ticketIds = tab2Fragment.getChoiceDataId();
				if (ticketIds == null || ticketIds.isEmpty()) {
					App.showToast(getString(R.string.receipt_operate_hint));
					return;
				}

				if (tab2Fragment != null) {
					BatchInfo batchInfo = new BatchInfo();
					batchInfo.setTicketIdList(ticketIds);
					// Reverts the selected received tickets to not received; on success the rows
					// move back to the first tab.
					ZxrApiUtil.updateBatchBackTicketNotReceived(ReceiptTicketStateActivity.this, batchInfo, new UICallBack<Void>() {

						@Override
						public void onTaskSucceed(Void result) {
							ZxrUmengEventManager.getInstance().onEvent(ReceiptTicketStateActivity.this, "zxr_ReceiptMgt_back_cancel");
							fragment2OperateSucceed();
						}
					});
				}
			}
		});

		tab2Operate.setVisibility(View.GONE);
	}

	protected void initExportAndPrint() {
		titleBar.addRightText(getString(R.string.btntext_print)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				print();
			}
		});

		titleBar.addRightText(getString(R.string.btntext_export)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				export();
			}
		});
	}

	/**
	 * Export uses the same search as the visible list, so the file follows the current tab,
	 * keyword, sort, period and sites.
	 */
	protected void export() {
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_ReceiptMgt_settlement_export");
		ZxrApiUtil.exportBackTicketXls(this, getCurBackTicketSearch());
	}

	protected void print() {
		ZxrApiUtil.exportBackTicketImgUrl(ReceiptTicketStateActivity.this, getCurBackTicketSearch());
	}

	public void onTaskSucceed(Paginator<Ticket> data) {
	}

	/**
	 * The selected rows are copied into the other tab before being removed here. removeChoiceDatas
	 * ends with choiceAll(false), which clears the adapter's selection, so the copy would find
	 * nothing afterwards.
	 */
	protected void fragment1OperateSucceed() {
		if (tab2Fragment != null) {
			tab2Fragment.addDatas(tab1Fragment.getChoiceDatas());
		}
		tab1Fragment.removeChoiceDatas();
		App.showToast(getString(R.string.operate_succeed));
	}

	/**
	 * Mirror of fragment1OperateSucceed, moving the selected rows from the second tab back to the
	 * first.
	 */
	protected void fragment2OperateSucceed() {
		if (tab1Fragment != null) {
			tab1Fragment.addDatas(tab2Fragment.getChoiceDatas());
		}
		tab2Fragment.removeChoiceDatas();
		App.showToast(getString(R.string.operate_succeed));
	}
	
	/**
	 * Logs which tab was entered, shows only that tab's action button, and reloads the new tab so
	 * it uses the current period and sites.
	 */
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if(position == 0){
			ZxrUmengEventManager.getInstance().onEvent(this, "zxr_ReceiptMgt_notBack_entry");
			tab1Operate.setVisibility(View.VISIBLE);
			tab2Operate.setVisibility(View.GONE);
		}else{
			ZxrUmengEventManager.getInstance().onEvent(this, "zxr_ReceiptMgt_back_entry");
			tab1Operate.setVisibility(View.GONE);
			tab2Operate.setVisibility(View.VISIBLE);
		}
		
		refreshCurFragment();
	}

	protected void setTabAction() {
		initFragmentPagerAdapter(TITLE, ICON, tab1Fragment, tab2Fragment);
	}

	/**
	 * Called by the fragment's loadListData for every refresh and next page. The query is rebuilt
	 * on each call, so filter changes apply to later pages too.
	 */
	public void loadData(long page, long size, UICallBack<Paginator<Ticket>> callBack) {
		ZxrApiUtil.searchBackTicketList(getRpcTaskManager().enableProgress(isEnableLoad()), getCurBackTicketSearch(), page, size, callBack);
	}

	/**
	 * Reuses the current fragment's search object, which carries its keyword, status and sort, and
	 * overlays the period and sites. For example, on tab index 1 the query carries Received. With
	 * no matching fragment, a new search without keyword or status is used.
	 */
	protected BackTicketSearch getCurBackTicketSearch() {
		BackTicketSearch backTicketSearch = null;
		int index = getCurrentItem();
		if (index == 0 && tab1Fragment != null) {
			backTicketSearch = tab1Fragment.getTicketSearch();
		} else if (index == 1 && tab2Fragment != null) {
			backTicketSearch = tab2Fragment.getTicketSearch();
		}

		if (backTicketSearch == null) {
			backTicketSearch = new BackTicketSearch();
		}
		backTicketSearch.setStartTime(timeForButtonLayout.getStartDate());
		backTicketSearch.setEndTime(timeForButtonLayout.getEndDate());

		// fall back to the sites passed in the intent when none is selected
		Site fromSite = siteFromTo.getFromSite();
		Site toSite = siteFromTo.getToSite();
		// Only the from site is checked: when it is empty, both sites come from the intent, which
		// replaces any to site chosen in the layout.
		if (fromSite == null) {
			fromSite = (Site) getIntent().getSerializableExtra("fromSite");
			toSite = (Site) getIntent().getSerializableExtra("ToSite");
		}
		backTicketSearch.setFromSite(fromSite);
		backTicketSearch.setToSite(toSite);

		return backTicketSearch;
	}

	/**
	 * Only the visible tab reloads; the other tab picks up changes when it is selected, through
	 * onPageSelected.
	 */
	protected void refreshCurFragment() {
		int index = getCurrentItem();
		if (index == 0 && tab1Fragment != null) {
			tab1Fragment.onRefresh();
		} else if (index == 1 && tab2Fragment != null) {
			tab2Fragment.onRefresh();
		}
	}

	/**
	 * Returns null when the current index matches neither tab.
	 */
	protected List<Ticket> getCurFragmentChoiceData() {
		List<Ticket> ticketList = null;
		int index = getCurrentItem();
		if (index == 0 && tab1Fragment != null) {
			ticketList = tab1Fragment.getChoiceDatas();
		} else if (index == 1 && tab2Fragment != null) {
			ticketList = tab2Fragment.getChoiceDatas();
		}
		return ticketList;
	}

	protected void choiceAllCurList() {
		int index = getCurrentItem();
		if (index == 0 && tab1Fragment != null) {
			tab1Fragment.choiceAll(true);
		} else if (index == 1 && tab2Fragment != null) {
			tab2Fragment.choiceAll(true);
		}
	}

	/**
	 * Returns null when no tab matches, unlike the fragment's getChoiceDataId, which returns an
	 * empty list when nothing is selected.
	 */
	protected List<Long> getCurFrgmentChoiceTicketId() {
		int index = getCurrentItem();
		if (index == 0 && tab1Fragment != null) {
			return tab1Fragment.getChoiceDataId();
		} else if (index == 1 && tab2Fragment != null) {
			return tab2Fragment.getChoiceDataId();
		}

		return null;
	}

	/**
	 * Stores the chosen period and reloads the visible tab; the dates in the query are taken from
	 * the layout.
	 */
	PopupPeriodSetWindow.OnPeriodSetListener periodSetListener = new PopupPeriodSetWindow.OnPeriodSetListener() {
		@Override
		public void onPeriodSet(Date startTime, Date endTime) {
			ReceiptTicketStateActivity.this.startTime = startTime;
			ReceiptTicketStateActivity.this.endTime = endTime;
			refreshCurFragment();
		}
	};
}

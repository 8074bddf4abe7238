/*
 * Shows bill statistics for a date range and a site on two pager pages, keeping income and
 * expenditure subject totals in public lists for the child fragments. onCreate sets both dates to
 * now and the site from the user cache, builds the views, then requests the site list and the
 * totals. Each change of page, period, site or bill model calls loadData and then the current
 * fragment's loadData. loadData rebuilds the shared condition and sends two RPCs, one for income
 * and one for expenditure, whose callbacks refill their list and call refreshUI on whichever
 * fragment is current. The bill model stored in preferences decides which of the two service
 * methods both RPCs call.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.Constant;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.PageIndicator;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainBillActivityNew extends BaseActivity {
    MyFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
    /**
     * Refilled only by the loadData callbacks and cleared before each refill and on failure, so a
     * fragment reading these lists after refreshUI sees only the latest response.
     */
    public List<SubjectTotal> expenditureSubjectTotals = new ArrayList<SubjectTotal>();
    public List<SubjectTotal> incomeSubjectTotals = new ArrayList<SubjectTotal>();

    /**
     * Epoch milliseconds; together with endDate it starts at the moment of creation, so the first
     * query covers a single day until the period popup replaces both.
     */
    public Long beginDate;

    private ChildBillFragment_1 childBillFragment_1;
    private ChildBillFragment_3 childBillFragment_3;

    /**
     * Receives every refreshUI and loadData call; it starts as the page-0 fragment and is switched
     * only in onPageSelected.
     */
    private AbsChildBillFragment currFragment;
    public Long endDate;
    /**
     * Replaced with a new object on every loadData call and passed as the query condition to both
     * RPCs.
     */
    public CommonCondition condition;

    /**
     * 站点信息
     */
    public List<Site> mSites;
    private TextView tvStartTime, tvEndTime;
    private PopupPeriodSetWindow periodSetter;

    public Site mSite;
    private TextView tvSiteName;
    private long startTime;
    /**
     * Static, so the popup and the names are shared between instances; the instance that built
     * them clears them when it is destroyed.
     */
    public static PopMenu popup;
    public static String[] siteNames;
    /**
     * Compared by identity in onDestroy: if a later instance has put its own popup in the static
     * field, this instance leaves that popup and the names alone.
     */
    private PopMenu ownPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.main_bill_activity_new);
        // initUI must run after both dates are set, because it formats them into the date labels
        // and seeds the period picker with them.
        beginDate = new Date().getTime();
        endDate = new Date().getTime();
        mSite = UserCache.getSite();
        // initUI creates the fragments and sets currFragment before loadData, whose callbacks call
        // refreshUI on currFragment.
        initUI();
        // The site list and the totals both load asynchronously; until the site list arrives, the
        // site label's click handler returns early whenever siteNames is null or empty.
        loadSiteList();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Only the instance that built the current static popup dismisses it and clears the shared
        // names, so destroying an older instance does not empty a newer one's site menu.
        if (popup != null && popup == ownPopup) {
            popup.dismiss();
            popup = null;
            siteNames = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_BillingStatistics_entry");

    }

    @SuppressLint("NewApi")
    private void initUI() {
        titleBar.setLeftText("账单管理");
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvStartTime.setText(DateTimeHelper.getYMD(new Date(beginDate)));
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start label passes true and the end label passes false to the same popup, so
                // the two taps can be told apart.
                periodSetter.showAsDropDown(v, true);
            }
        });
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvEndTime.setText(DateTimeHelper.getYMD(new Date(endDate)));
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSetter.showAsDropDown(v, false);
            }
        });
        tvSiteName = (TextView) findViewById(R.id.tvSiteName);

        childBillFragment_1 = new ChildBillFragment_1();
        childBillFragment_3 = new ChildBillFragment_3();
        currFragment = childBillFragment_1;

        mAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // A limit of 2 is at least the page count, so neither fragment is torn down when the user
        // swipes between them.
        mPager.setOffscreenPageLimit(2);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave currFragment unchanged, but the event and
                // both reloads below still run.
                switch (position) {
                    case 0:
                        currFragment = childBillFragment_1;
                        ZxrUmengEventManager.getInstance().onEvent(MainBillActivityNew.this, "zxr_AcBill_dimension_byBillingSite");
                        break;
                    case 1:
                        currFragment = childBillFragment_3;
                        ZxrUmengEventManager.getInstance().onEvent(MainBillActivityNew.this, "zxr_AcBill_dimension_byReceivablesSite");
                        break;
                }
                // The totals are reloaded first, then the fragment's own data; both totals
                // callbacks refresh the fragment that was just made current.
                loadData();
                currFragment.loadData();
            }
        });
        initDateView();
        initSiteSelect(mSite, siteOnListener);
        addRecordBill();
    }

    /**
     * Seeds the popup with the current begin and end dates; a picked period stores the new
     * milliseconds, reformats both labels, closes the popup and reloads the totals and the current
     * fragment.
     */
    private void initDateView() {
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(beginDate));
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(endDate));
        periodSetter = new PopupPeriodSetWindow(this, start, end);
        periodSetter.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date from, Date to) {
                beginDate = from.getTime();
                tvStartTime.setText(DateTimeHelper.getYMD(from));
                endDate = to.getTime();
                tvEndTime.setText(DateTimeHelper.getYMD(to));
                periodSetter.dismiss();
                loadData();
                currFragment.loadData();
            }
        });
    }

    private void addRecordBill() {
        Button btn = new Button(this);
        btn.setText(App.getInstance().getString(R.string.btntext_bill_recording));
        btn.setBackgroundResource(0);
        btn.setTextColor(Color.WHITE);
        titleBar.getRight().addUnknownAction(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainBillActivityNew.this, AddBillActivityNew.class));
            }
        });
        final Button switchBtn = new Button(this);
        // An empty or missing preference counts as CreateTicket, so the button starts on the first
        // label; any other stored value, such as ReciverMoney, shows the second.
        boolean isCreateTicket = StrUtil.null2Str(App.preferences.getBillModel()).equals("") ||
                StrUtil.null2Str(App.preferences.getBillModel()).equals(Constant.BillType.CreateTicket.toString());
        switchBtn.setText(isCreateTicket ? "按开单网点 ▼" : "按收款网点 ▼");
        switchBtn.setBackgroundResource(0);
        switchBtn.setTextColor(Color.WHITE);
        titleBar.getRight().addUnknownAction(switchBtn);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A new menu is built on every tap. Position 0 stores CreateTicket and position 1
                // stores ReciverMoney, which loadData reads to pick searchBillView or
                // searchCloseSiteBillView.
                final PopMenu popMenu = new PopMenu(MainBillActivityNew.this);
                final String[] menu = new String[]{"按开单网点", "按收款网点"};
                popMenu.addItems(menu);
                popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        if (position == 0) {
                            App.preferences.setBillModel(Constant.BillType.CreateTicket.toString());
                            ZxrUmengEventManager.getInstance().onEvent(MainBillActivityNew.this, "zxr_Finance_BillingStatistics_byBillingSite");
                        }
                        if (position == 1) {
                            App.preferences.setBillModel(Constant.BillType.ReciverMoney.toString());
                            ZxrUmengEventManager.getInstance().onEvent(MainBillActivityNew.this, "zxr_Finance_BillingStatistics_byReceivablesSite");
                        }
                        // The button reuses the chosen menu text with the arrow added, in the same
                        // form as the labels set at start.
                        switchBtn.setText(menu[position] + " ▼");
                        loadData();
                        currFragment.loadData();
                        popMenu.dismiss();
                    }
                });
                popMenu.showAsDropDown(view);
            }
        });
    }

    /**
     * Returns the two fragments held in the activity's fields instead of creating new ones; ICONS
     * has two entries, so mCount starts at 2.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        public final int[] ICONS = new int[]{R.drawable.feature_point_cur, R.drawable.feature_point_cur};
        private int mCount = ICONS.length;

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past 1 fall back to the first fragment.
            return position == 0 ? childBillFragment_1 : (position == 1 ? childBillFragment_3 : childBillFragment_1);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getIconResId(int index) {
            // The modulo keeps the index inside ICONS even if setCount raises the count above 2.
            return ICONS[index % ICONS.length];
        }

        public void setCount(int count) {
            // Counts outside 1 to 10 are ignored without notice, and the page count stays as it
            // was.
            if (count > 0 && count <= 10) {
                mCount = count;
                notifyDataSetChanged();
            }
        }
    }

    private void loadSiteList() {
        // Fetches the sites the user may see, with error toasts on. A null or empty result returns
        // early, leaving mSites, siteNames and the popup unchanged.
        getRpcTaskManager().enableErrToast(true).addOperation(new RpcInvokeOperation<List<Site>>().setService(LogisticsCompanyService.class)
                .setMethod("queryPermissionSiteList").setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Site>>() {
                    @Override
                    public void onTaskSucceed(List<Site> result) {
                        if (result == null || result.isEmpty())
                            return;

                        // For a user with role id 1 a site with id 0 is appended; loadData treats
                        // any id of 0 or less as no site filter, so picking it queries without a
                        // site id.
                        if (UserCache.hasRoleId(1L)) {
                            Site site = new Site();
                            site.setId(0L);
                            site.setName("全部网点");
                            result.add(site);
                        }

                        mSites = result;
                        siteNames = null;
                        if (mSites != null) {
                            // A single site produces no names, and the fallback below turns that
                            // into an empty array, so the site label then ignores taps.
                            if (mSites.size() > 1) {
                                siteNames = new String[mSites.size()];
                                for (int i = 0; i < mSites.size(); i++) {
                                    siteNames[i] = mSites.get(i).getName();
                                }
                            } else {
                                siteNames = null;
                            }
                        }
                        // Each successful load replaces the static popup and records it as this
                        // instance's own, so onDestroy can clean it up.
                        popup = new PopMenu(MainBillActivityNew.this);
                        ownPopup = popup;
                        if (siteNames == null) {
                            siteNames = new String[0];
                        }
                        popup.addItems(siteNames);
                        popup.setOnItemClickListener(siteItemClickListener);
                    }
                })).execute();
    }

    /**
     * Picks a site, shows its name, closes the popup and reloads; the position indexes mSites
     * directly because siteNames was built from mSites in the same order.
     */
    private AdapterView.OnItemClickListener siteItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mSites == null || position < mSites.size()) {
                mSite = mSites.get(position);
                tvSiteName.setText(mSite.getName());
                popup.dismiss();
                loadData();
                currFragment.loadData();
            }
        }
    };

    /**
     * Builds a fresh condition: a site with an id above 0 filters by that id, while a null site or
     * the id-0 entry sends a null site id. Both requests share this condition and method name and
     * differ only in BillType.
     */
    private void loadData() {
        condition = new CommonCondition();
        if (mSite != null && mSite.getId() > 0L) {
            condition.setSiteId(mSite.getId());
        } else {
            condition.setSiteId(null);
        }
        condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));
        boolean isCreateTicket = StrUtil.null2Str(App.preferences.getBillModel()).equals("") ||
                StrUtil.null2Str(App.preferences.getBillModel()).equals(Constant.BillType.CreateTicket.toString());

        /** 加载收入信息 */
        getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<PaginatorWithTotal<SubjectTotal>>()
                .setService(BillService.class)
                .setMethod(isCreateTicket ? "searchBillView" : "searchCloseSiteBillView")
                .setParams(UserCache.getUserId(), BillType.Income, condition).setCallback(new UICallBack<PaginatorWithTotal<SubjectTotal>>() {
                    @Override
                    public void onGetCache(Object result) {
                        // A cached result goes through the same path as a fresh success.
                        onTaskSucceed((PaginatorWithTotal<SubjectTotal>) result);
                    }

                    @Override
                    public void onTaskFailure(String failReason) {
                        // On failure the list is emptied before the refresh, so the fragment never
                        // shows income totals from an earlier query.
                        incomeSubjectTotals.clear();
                        currFragment.refreshUI();
                        super.onTaskFailure(failReason);
                    }

                    @Override
                    public void onTaskSucceed(PaginatorWithTotal<SubjectTotal> result) {
                        // Clearing first keeps only this response in the list; a null result
                        // leaves the list empty.
                        incomeSubjectTotals.clear();
                        if (result != null)
                            incomeSubjectTotals.addAll(result.getRecords());
                        currFragment.refreshUI();
                    }
                })).execute();

        /** 加载费用信息 */
        getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<PaginatorWithTotal<SubjectTotal>>()
                .setService(BillService.class)
                .setMethod(isCreateTicket ? "searchBillView" : "searchCloseSiteBillView")
                .setParams(UserCache.getUserId(), BillType.Expenditure, condition)
                .setCallback(new UICallBack<PaginatorWithTotal<SubjectTotal>>() {
                    @Override
                    public void onTaskFailure(String failReason) {
                        // The expenditure callbacks mirror the income ones but write
                        // expenditureSubjectTotals.
                        expenditureSubjectTotals.clear();
                        currFragment.refreshUI();
                        super.onTaskFailure(failReason);
                    }

                    @Override
                    public void onGetCache(Object result) {
                        onTaskSucceed((PaginatorWithTotal<SubjectTotal>) result);
                    }

                    @Override
                    public void onTaskSucceed(PaginatorWithTotal<SubjectTotal> result) {
                        expenditureSubjectTotals.clear();
                        if (result != null)
                            expenditureSubjectTotals.addAll(result.getRecords());
                        currFragment.refreshUI();
                    }
                })).execute();
    }

    private View.OnClickListener siteOnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While siteNames is null or empty, meaning no site list yet or only one site, the tap
            // is ignored.
            if (siteNames == null || siteNames.length == 0) {
                return;
            }
            // A popup created here has no items and no item listener; the normal path builds a
            // popup with both in loadSiteList.
            if (popup == null) {
                popup = new PopMenu(MainBillActivityNew.this);
                ownPopup = popup;
            }
            popup.showAsDropDownForBelow(v);
        }
    };

    /**
     * 设置站点信息
     */
    protected void initSiteSelect(Site currentSite, View.OnClickListener onClick) {
        // Picks the label in priority order: the given site's name, then a fixed label for role id
        // 1, then the cached site's name, then a fixed placeholder.
        StringBuffer sb = new StringBuffer();
        if (currentSite != null) {
            sb.append(currentSite.getName());
        } else if (UserCache.hasRoleId(1L)) {
            sb.append("全部网点");
        } else if (UserCache.hasSite()) {
            UserCache.getSite();
            sb.append(UserCache.getSite().getName());
        } else {
            sb.append("当前站点");
        }
        // The click listener is attached only when tvSiteName has been found, which initUI does
        // before calling this method.
        if (sb != null && tvSiteName != null) {
            tvSiteName.setText(sb.toString());
            tvSiteName.setOnClickListener(onClick);
        }
    }


}

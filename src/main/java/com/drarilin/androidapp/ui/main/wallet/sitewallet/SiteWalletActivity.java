/*
 * Shows the wallet for one selected site (网点). On start it asks SiteAccountService for the user's
 * sites and picks one: the site in the launching intent's SiteAccountForBoss extra, or else the
 * first site returned. It then loads that site account's balance and a paged list of daily account
 * history statistics for the period set in the time layout. siteList and selectSiteId are the
 * shared state, and every lookup helper scans siteList for the entry whose id equals selectSiteId.
 * Picking another site, or an OK result from the charge screen, reruns reloadData, while a period
 * change only refreshes the list.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.AccountHistoryStatistics;
import com.branedor.xline.model.AccountHistoryStatisticsTotal;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;
import com.branedor.xline.model.siteaccount.SiteInfo;
import com.branedor.xline.service.siteaccount.SiteAccountService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 网点钱包
 *
 */
public class SiteWalletActivity
        extends
        XListViewActivity<PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal>, AccountHistoryStatistics> {

    private static final String TAG = "SiteWalletActivity";

    /**
     * Request codes that onActivityResult uses to tell the site picker's result from the charge
     * screen's result.
     */
    public static final int REQ_SWITCH_SITE = 100;
    public static final int REQ_CHARGE = 101;
    /**
     * Intent extra key under which a caller may pass a SiteAccountForBoss; its site id preselects
     * the site shown first.
     */
    public static final String SITE_ACCOUNT = "account";

    TextView tv_site_name, tv_balance, tv_freeze_money, tv_charge, tv_auth;
    XListView lv_main;
    TextView tv_hint;
    LinearLayout ll_site;
    // 整体布局
    LinearLayout ll_main;
    ChoiceTimeForButtonLayout timelayout;

    DataAdapter adapter;

    /**
     * Stays null until queryMySiteInfo returns a non-empty list, so the lookup helpers return null
     * or false before the first successful load.
     */
    List<SiteInfo> siteList = null;
    SiteAccountForBoss extraBoss;
    /**
     * Key into siteList. It is set from the intent extra, the first site, or the picker's result,
     * and it must be non-null whenever a helper scans a loaded siteList.
     */
    Long selectSiteId; // 选择的网点ID

    /**
     * Taken from the base class in initData with progress enabled; loadListData queues its page
     * queries on it, so initData must run before any page is requested.
     */
    RpcTaskManager manager;

    /**
     * Binds one AccountHistoryStatistics per row: date, expenditure, income, total, balance and an
     * audited flag.
     */
    public class DataAdapter extends CommAdapter<AccountHistoryStatistics> {
        protected Context mContext = null;

        public DataAdapter(Context context) {
            super(context);
            // Set to the enclosing activity rather than the constructor argument; the only caller
            // passes the activity, so both refer to the same object.
            mContext = SiteWalletActivity.this;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates a row and caches its six views in a ViewHolder only when there is no view
            // to recycle; recycled rows reuse the cached views through the tag.
            if (convertView == null) {
                convertView = View.inflate(SiteWalletActivity.this,
                        R.layout.item_sitewallet_account_history, null);

                holder = new ViewHolder();
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvOutcome = (TextView) convertView.findViewById(R.id.tvOutcome);
                holder.tvIncome = (TextView) convertView.findViewById(R.id.tvIncome);
                holder.tvToday = (TextView) convertView.findViewById(R.id.tvToday);
                holder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
                holder.tvCheck = (TextView) convertView.findViewById(R.id.tvCheck);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Even rows are white and odd rows grey. The colour is set on every bind because a
            // recycled view keeps the background of its previous position.
            if (position % 2 == 0) {
                int color = mContext.getResources().getColor(R.color.zxr_white);
                convertView.setBackgroundColor(color);
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.zxr_table_bg_grey));
            }

            final AccountHistoryStatistics historyStatistics = mDatas.get(position);
            // getIsCheck is a Boolean, and a null value is shown the same as false, as "未审" in
            // red.
            if (historyStatistics.getIsCheck() != null && historyStatistics.getIsCheck()) {
                holder.tvCheck.setText("已审");
                holder.tvCheck.setTextColor(getResources().getColor(R.color.zcommon_txt_green));
                holder.tvCheck.setBackgroundColor(getResources().getColor(
                        R.color.zcommon_bg_green));
            } else {
                holder.tvCheck.setText("未审");
                holder.tvCheck.setTextColor(getResources().getColor(R.color.zcommon_txt_red));
                holder.tvCheck.setBackgroundColor(getResources().getColor(
                        R.color.zcommon_bg_red));
            }
            // The underline marks the date as the clickable part of the row.
            holder.tvDate.getPaint().setUnderlineText(true);
            holder.tvDate.setText(DateTimeHelper.getMMDD(historyStatistics.getConsumeDate()));
            // A new listener is set on every bind and replaces the old one, so a recycled view
            // always opens the detail for its current item's date.
            holder.tvDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToSiteAccountDetail(historyStatistics.getConsumeDate());
                }
            });
            // Amounts pass through cent2unit with two decimal places, like the balance and hint
            // texts elsewhere on this screen.
            holder.tvOutcome.setText(UnitTransformUtil
                    .cent2unit(historyStatistics.getExpenditure(), 2));
            holder.tvIncome.setText(UnitTransformUtil.cent2unit(historyStatistics.getIncome(), 2));
            // getTotal is unboxed for the comparison, so each row needs a non-null total. Zero and
            // positive totals use the normal form colour, and negative totals are green.
            if (historyStatistics.getTotal() >= 0) {
                holder.tvTotal.setTextColor(getResources().getColor(R.color.formtext_color));
            } else {
                holder.tvTotal.setTextColor(getResources().getColor(R.color.green));
            }
            holder.tvTotal.setText(UnitTransformUtil.cent2unit(historyStatistics.getTotal(), 2));
            holder.tvToday.setText(UnitTransformUtil.cent2unit(historyStatistics.getBalance(), 2));

            return convertView;
        }

        @Override
        public void setDatas(List<AccountHistoryStatistics> datas) {
            // A null list is swapped for an empty one, so getCount and getItem never dereference
            // null.
            if (datas == null) {
                datas = new ArrayList<AccountHistoryStatistics>();
            }
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public AccountHistoryStatistics getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id; records carry no id of their own here.
            return position;
        }

        class ViewHolder {
            TextView tvDate;
            TextView tvOutcome;
            TextView tvIncome;
            TextView tvToday;
            TextView tvTotal;
            TextView tvCheck;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_wallet);

        // The views must exist before initData, because its callbacks write the site name and
        // start the list load that uses timelayout and lv_main.
        initView();
        initData();
    }

    private void initView() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        // The "更多" menu has a single entry. Position 0 starts withDraw, and the menu is dismissed
        // after any click.
        getTitleBar().addRightText("更多").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String[] options = {
                        "申请提现"
                };
                final PopMenu popMenu = new PopMenu(SiteWalletActivity.this);
                popMenu.addItems(options);
                popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        if (position == 0) {
                            withDraw();
                        }
                        popMenu.dismiss();
                    }
                });
                popMenu.showAsDropDownForBelow(v);
            }
        });

        // 选择网点
        ll_site = (LinearLayout) findViewById(R.id.ll_site);
        tv_site_name = (TextView) findViewById(R.id.tv_site_name);
        ll_site.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SiteWalletActivity.this, SelectSiteActivity.class);
                // The picker receives the current list; this is null if the site query has not
                // succeeded yet.
                in.putExtra("siteList", (Serializable) siteList);
                startActivityForResult(in, REQ_SWITCH_SITE);
            }
        });

        // 余额信息
        tv_freeze_money = (TextView) findViewById(R.id.tv_freeze_money);
        TextView tv_wallet_detail = (TextView) findViewById(R.id.tv_wallet_detail);
        tv_wallet_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSiteAccountDetail(null);
            }
        });
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_charge = (TextView) findViewById(R.id.tv_charge);
        tv_charge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SiteWalletActivity.this, SiteWalletChargeActivity.class);
                // getSiteInfo returns null when no entry in siteList matches selectSiteId.
                in.putExtra("siteInfo", getSiteInfo());
                startActivityForResult(in, REQ_CHARGE);
            }
        });
        tv_auth = (TextView) findViewById(R.id.tv_auth);

        tv_auth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The authorised list opens only when the selected site's isEnable is true; a null
                // flag counts as closed.
                if (!isSelectSiteOpen()) {
                    App.showToast("网点未开启");
                    return;
                } else {
                    Long siteAccountId = getSiteAccountId();
                    Intent in = new Intent(SiteWalletActivity.this, AuthedListActivity.class);
                    in.putExtra("siteAccountId", siteAccountId);
                    startActivity(in);
                }
            }
        });

        timelayout = (ChoiceTimeForButtonLayout) findViewById(R.id.timelayout);
        // Sets the initial period before any load reads getStartDate and getEndDate from this
        // layout.
        timelayout.initIntervalOfWeek();
        timelayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {

            @Override
            public void onPeriodSet(Date starDate, Date endeDate) {
                // A new period refreshes only the list and its hint; the balance is not queried
                // again.
                onRefresh();
            }
        });

        lv_main = (XListView) findViewById(R.id.lv_main);
        adapter = new DataAdapter(this);
        // Hands the list view and adapter to the base class, which feeds the pages from
        // loadListData into the adapter.
        initXlistViewParams(lv_main, adapter);

        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    private void initData() {
        manager = getRpcTaskManager();
        manager.enableProgress(true);

        // 查询网点列表
        manager.addOperation(
                new RpcInvokeOperation<List<SiteInfo>>()
                        .setCacheSucceed(false)
                        .setService(SiteAccountService.class)
                        .setMethod("queryMySiteInfo")
                        .setParams(UserCache.getUserId())
                        .setCallback(new UICallBack<List<SiteInfo>>() {

                            @Override
                            public void onTaskSucceed(List<SiteInfo> result) {
                                // A null or empty site list closes the screen with a no-permission
                                // toast, so no later step ever runs without sites.
                                if (result == null || result.size() == 0) {
                                    App.showToast("您没有查看权限");
                                    finish();
                                } else {
                                    siteList = result;
                                    // The extra is read only after the sites arrive. Its site id
                                    // takes priority, and the first site is used only when the
                                    // extra is absent or carries a null id.
                                    extraBoss = (SiteAccountForBoss) getIntent()
                                            .getSerializableExtra(SITE_ACCOUNT);
                                    if (extraBoss != null) {
                                        selectSiteId = extraBoss.getSiteId();
                                    }
                                    if (selectSiteId == null) {
                                        selectSiteId = result.get(0).getSiteId();
                                    }
                                    // If no site matches the chosen id, the name label keeps its
                                    // previous text, but selectSiteId still keeps the unmatched
                                    // id.
                                    for (SiteInfo s : result) {
                                        if (selectSiteId.longValue() == s.getSiteId().longValue()) {
                                            tv_site_name.setText(s.getSiteName());
                                            break;
                                        }
                                    }
                                    reloadData();
                                }
                            }
                        })).execute();
    }

    /**
     * Reloads both halves of the screen for the current selectSiteId. It queries the account by
     * the site's account user id, then refreshes the list.
     */
    private void reloadData() {
        // 账户信息
        ZxrApiUtil.queryAccountByUserId(getRpcTaskManager().enableProgress(true),
                getSiteAccountUserId(), new UICallBack<Account>() {

                    @Override
                    public void onTaskSucceed(Account result) {
                        // The texts are cleared first and exceptions from a null result or
                        // missing fields are caught, so a failed field stays empty.
                        tv_balance.setText("");
                        tv_freeze_money.setText("");
                        try {
                            tv_balance.setText(getString(R.string.account_balance,
                                    UnitTransformUtil.cent2unit(result.getBalance(), 2)));

                            tv_freeze_money.setText(getString(R.string.account_freeze,
                                    UnitTransformUtil.cent2unit(result.getFreezeBalance(), 2)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // 刷新列表
        onRefresh();
    }

    /**
     * 跳转到交易流水
     *
     * @param date 点击指定日期时开始和结束日期相同
     */
    private void jumpToSiteAccountDetail(Date date) {
        // A null date sends the whole period from the time layout. A row's date sends that single
        // day as both the start and the end.
        Intent in = new Intent(SiteWalletActivity.this, SiteWalletDetailActivity.class);
        in.putExtra("accountId", getSiteAccountId());
        in.putExtra("accountUserId", getSiteAccountUserId());
        if (date == null) {
            in.putExtra("startDate", timelayout.getStartDate());
            in.putExtra("endDate", timelayout.getEndDate());
        } else {
            in.putExtra("startDate", date);
            in.putExtra("endDate", date);
        }
        startActivity(in);
    }

    @Override
    protected void
    loadListData(
            long page, long size,
            UICallBack<PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal>> callBack) {
        // Parameters go in the order current user id, site account user id, start date, end date,
        // page, size. The callback supplied by the base class receives the page.
        manager.addOperation(
                new RpcInvokeOperation<PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal>>()
                        .setMethod("queryAccountHistoryStatistics")
                        .setParams(
                                UserCache.getUserId(),
                                getSiteAccountUserId(),
                                timelayout.getStartDate(),
                                timelayout.getEndDate(),
                                page,
                                size)
                        .setCallback(callBack)
                        .setService(SiteAccountService.class)).execute();
    }

    /**
     * 获取选中网点的SiteAccountUserId
     */
    private Long getSiteAccountUserId() {
        // Does a linear scan by site id. It returns null when siteList is not loaded or no entry
        // matches.
        Long siteAccountUserId = null;
        if (siteList != null) {
            for (SiteInfo s : siteList) {
                if (selectSiteId.longValue() == s.getSiteId().longValue()) {
                    siteAccountUserId = s.getAccountUserId();
                    break;
                }
            }
        }

        return siteAccountUserId;
    }

    /**
     * 获取选中网点的SiteAccountId
     */
    private Long getSiteAccountId() {
        // Same scan as getSiteAccountUserId, but it returns the site account id, which the detail
        // screen, the authorised list and withdrawal use.
        Long siteAccountId = null;
        if (siteList != null) {
            for (SiteInfo s : siteList) {
                if (selectSiteId.longValue() == s.getSiteId().longValue()) {
                    siteAccountId = s.getSiteAccountId();
                    break;
                }
            }
        }

        return siteAccountId;
    }

    /**
     * Returns the whole matching entry for the charge screen, or null when there is no list or no
     * match.
     */
    private SiteInfo getSiteInfo() {
        if (siteList != null) {
            for (SiteInfo s : siteList) {
                if (selectSiteId.longValue() == s.getSiteId().longValue()) {
                    return s;
                }
            }
        }

        return null;
    }

    private void withDraw() {
        // Opens the withdrawal page; the "deposit" tag and both ids of the selected site are
        // passed as extras.
        Intent intent = new Intent(this, SiteWalletFragmentActivity.class);
        intent.putExtra("extra_tag", "deposit");
        intent.putExtra("extra_siteAccountId",getSiteAccountId());
        intent.putExtra("extra_siteAccountUserId",getSiteAccountUserId());
        startActivity(intent);
    }

    private boolean isSelectSiteOpen() {
        boolean isOpen = false;
        // Unlike the other helpers, this one also checks selectSiteId for null and answers false
        // in that case.
        if (siteList != null && selectSiteId != null) {
            for (SiteInfo s : siteList) {
                if (selectSiteId.longValue() == s.getSiteId().longValue()) {
                    if (s.getIsEnable() != null) {
                        isOpen = s.getIsEnable();
                    }
                    break;
                }
            }
        }

        return isOpen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so data is read only when the called screen
        // reported success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SWITCH_SITE:
                    // The picker must return a SiteInfo under "siteInfo". The label and
                    // selectSiteId are updated before reloadData, because reloadData reads the id.
                    SiteInfo s = (SiteInfo) data.getSerializableExtra("siteInfo");
                    tv_site_name.setText(s.getSiteName());
                    selectSiteId = s.getSiteId();

                    reloadData();
                    break;
                // After a charge the same site is reloaded, so the balance and list show the new
                // figures.
                case REQ_CHARGE:
                    reloadData();
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onTaskSucceed(
            PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal> data) {
        // The main layout is made visible on every successful page, whether or not that page has
        // any records.
        ll_main.setVisibility(View.VISIBLE);
        // 提示信息
        if (data == null || data.getRecordList().size() == 0) {
            tv_hint.setVisibility(View.GONE);
        } else {
            AccountHistoryStatisticsTotal total = data.getTotal();
            if (total != null) {
                // Builds an "expenditure, income, total" summary. Any null total counts as zero
                // through zeroIfNull, so an all-null total reads ¥ followed by the zero amount
                // three times.
                String hint = "支出¥"
                        + UnitTransformUtil.cent2unit(
                                LongUtil.zeroIfNull(total.getExpenditureTotal()), 2)
                        + ",收入¥"
                        + UnitTransformUtil.cent2unit(
                                LongUtil.zeroIfNull(total.getIncomeTotal()), 2)
                        + ",合计¥"
                        + UnitTransformUtil.cent2unit(
                                LongUtil.zeroIfNull(total.getBalanceTotal()), 2);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(hint);
            }
        }
    }

    /**
     * Failures are handled only by whatever the base class does; this screen adds nothing.
     */
    @Override
    protected void onTaskFailure(String failReason) {

    }

    @Override
    public List<AccountHistoryStatistics> getList(
            PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal> data) {
        // Extracts the page's records for the base class; a null page yields null instead of an
        // empty list.
        return data == null ? null : data.getRecordList();
    }
}

/*
 * Shows the signed-in user's grant balance and a paged, date-filtered table of that user's account
 * entries. initData binds the table head and columns, requests querySiteAccountGrantInfoByUserId
 * to fill the balance, then calls onRefresh. The base XListTableOnlyActivity then calls
 * loadListData for each page and passes the result to getList for the rows and to onTaskSucceed
 * for the totals line. Changing the period in timeLayout calls onRefresh again, and each page
 * request builds a new AccountCondition from the current dates. PageTableAdapter draws a fixed
 * first column with a shadow and puts the remaining columns in a horizontal scroll container.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListTableOnlyActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.AccountCondition;
import com.branedor.xline.model.AccountHistory;
import com.branedor.xline.model.AccountHistoryStatisticsTotal;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.model.siteaccount.SiteAccountGrantInfo;
import com.branedor.xline.service.siteaccount.SiteAccountService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements SelectableListener only to turn row selection off: canSelect and selectable both
 * return false.
 */
public class AuthorizedManDetailActivity extends XListTableOnlyActivity<PaginatorWithSum<AccountHistory,AccountHistoryStatisticsTotal>,AccountHistory> implements ZxrTable.SelectableListener<AccountHistory> {

    // 头部
    private TextView tv_balance;
    /**
     * Starts on a one-week interval and is the only source of the query's start and end dates.
     */
    private ChoiceTimeForButtonLayout timeLayout;
    private ZxrTable table;
    private PageTableAdapter tableAdapter;
    private TextView tv_hint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_man_detail);

        initView();
        initData();
    }

    private void initView(){
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        timeLayout = (ChoiceTimeForButtonLayout) findViewById(R.id.timeLayout);
        // The interval must be set before initData runs, because the onRefresh call there reads
        // the dates through getAccountCondition.
        timeLayout.initIntervalOfWeek();
        timeLayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date startDate, Date endDate) {
                onRefresh();
            }
        });
        table = (ZxrTable) findViewById(R.id.table);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    private void initData(){
        //设置表格的头部
        tableAdapter = new PageTableAdapter(this,table.getHeadView(),this);
        // 绑定表头
        bindAdapter(table,tableAdapter, null, getDefaultStyles());
        // 请求授权额度
        getRpcTaskManager().addOperation(new RpcInvokeOperation<SiteAccountGrantInfo>()
        .setMethod("querySiteAccountGrantInfoByUserId")
        .setService(SiteAccountService.class)
        .setParams(UserCache.getUserId())
        .setCallback(new UICallBack<SiteAccountGrantInfo>() {
            @Override
            public void onTaskSucceed(SiteAccountGrantInfo siteAccountGrantInfo) {
                // A null result leaves the balance text as it was laid out.
                if(siteAccountGrantInfo!=null){
                    tv_balance.setText("￥"+UnitTransformUtil.cent2unit(siteAccountGrantInfo.getAmount(),2));
                }
            }
        })).execute();
        // Starts the first table load; it does not depend on the balance result.
        onRefresh();

    }

    /**
     * 初始化站点流水查询条件。
     */
    private AccountCondition getAccountCondition(){
        // Only the time window is set here; the user id is passed separately in loadListData.
        AccountCondition acond = new AccountCondition();
        acond.setStartTime(timeLayout.getStartDate());
        acond.setEndTime(timeLayout.getEndDate());
        return acond;
    }

    /**
     * 初始化表头样式
     */
    private List<UserTableColumnStyle> getDefaultStyles(){
        // 加载默认的样式
        List<UserTableColumnStyle>userTableColumnStyles = new ArrayList<UserTableColumnStyle>(4);
        // The string array must hold at least four names, because the loop below indexes it up to
        // 3.
        String[] colNames = getResources().getStringArray(R.array.head_authorized_account_detail);
        // Widths in dp: 80 for the fixed date column, then 60, 60 and 400 for the three scrolling
        // columns (subject, amount, description).
        int[] colWeight = new int[]{80,60,60,400}; // 列宽(dp)
        for (int i= 0; i < 4; i++) {
            UserTableColumnStyle style = new UserTableColumnStyle();
            style.setColName(colNames[i]);
            style.setAColWidth(colWeight[i]);
            style.setColIndex(i);
            // Field names run from "item0" to "item3", matching the column index.
            style.setColField("item" + i);
            userTableColumnStyles.add(style);
        }
        return userTableColumnStyles;
    }

    @Override
    public boolean canSelect(AccountHistory accountHistory) {
        return false;
    }

    @Override
    public boolean selectable() {
        return false;
    }

    @Override
    protected void loadListData(long pageNum, long itemsPerPage, UICallBack<PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal>> callBack) {
        RpcTaskManager rpcTaskManager = getRpcTaskManager();
        rpcTaskManager.addOperation(new RpcInvokeOperation<PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal>>()
                .setService(SiteAccountService.class).setMethod("querySiteAccountDetailByCondition")
                .setCacheSucceed(false)
                .setParams(UserCache.getUserId(), getAccountCondition(), pageNum, itemsPerPage)
                .setCallback(callBack)).execute();
    }

    @Override
    protected void onTaskSucceed(PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal> data) {
        // The totals line appears only when the page has at least one record; a null paginator or
        // an empty list hides it. total is read without a null check, so a non-empty page must
        // carry totals.
        if (data != null && !(data.getRecordList() == null || data.getRecordList().size() == 0)){
            tv_hint.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            AccountHistoryStatisticsTotal total = data.getTotal();
            sb.append("共计:支出￥").append(UnitTransformUtil.cent2unit(total.getExpenditureTotal(),2)).
                    append(",收入:￥").append(UnitTransformUtil.cent2unit(total.getIncomeTotal(),2));
            tv_hint.setText(sb.toString());
        }else{
            tv_hint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTaskFailure(String failReason) {

    }

    @Override
    public List<AccountHistory> getList(PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal> data) {
        // Null data yields a null list for the base class.
        return data == null ? null : data.getRecordList();
    }

    // 表格设置
    private class PageTableAdapter extends ZxrTableAdapter<AccountHistory> {

        public PageTableAdapter(Context context, View headView, ZxrTable.SelectableListener<AccountHistory> listener) {
            super(context, headView, listener);
        }

        @Override
        public void refreshTableHead(List<UserTableColumnStyle> styleList) {

            // Column 0 is handled outside the loop: it sits in relativeLayout1, outside the scroll
            // view, so it stays put while the other columns scroll.
            UserTableColumnStyle style0 = styleList.get(0);

            RelativeLayout rl1 = (RelativeLayout) headView.findViewById(R.id.relativeLayout1);
            TextView tv1 = (TextView) headView.findViewById(R.id.textView1);
            ImageView iv = (ImageView) headView.findViewById(R.id.iv_shadow);
            iv.setImageResource(R.drawable.table_head_shadow);

            rl1.setVisibility(View.VISIBLE);

            // 第一列： 有阴影，不随着滚动
            tv1.setText(style0.getColName());
            tv1.setTextSize(14);
            tv1.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
            tv1.setSingleLine();
            ViewGroup.LayoutParams lp0 = rl1.getLayoutParams();
            lp0.width = (int) AbViewUtil.dip2px(mContext, style0.getAColWidth());
            rl1.setLayoutParams(lp0);

            //第2列： 随着滚动而滚动
            LinearLayout container = (LinearLayout) headView.findViewById(R.id.ll_container);
            // Old header cells are removed first, so repeated head refreshes do not stack
            // duplicate cells.
            container.removeAllViews();

            //初始化 列头的位置
            View scv = headView.findViewById(R.id.hsv_item);
            // Resets the header's horizontal scroll to the start so it lines up with freshly bound
            // rows.
            scv.scrollTo(0, 0);

            // Starts at 1 because column 0 was drawn above; each later style gets a centered
            // TextView sized from its dp width.
            for (int i = 1; i < styleList.size(); i++) {
                UserTableColumnStyle style = styleList.get(i);
                TextView tempTv = new TextView(mContext);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams((int) AbViewUtil.dip2px(mContext,
                        style.getAColWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
                tempTv.setLayoutParams(tvlp);
                tempTv.setTextSize(14);
                tempTv.setGravity(Gravity.CENTER);
                tempTv.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
                tempTv.setSingleLine();
                tempTv.setText(style.getColName());
                container.addView(tempTv);
            }
        }

        @Override
        protected void bindData(View convertView, TableHolder holder, int position) {
            // Zebra striping: even positions are white and odd ones grey, e.g. rows 0 and 2 white,
            // row 1 grey.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_white));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_grey));
            }
            AccountHistory accountHistory = dataList.get(position);
            if (accountHistory != null) {
                //第一个元素 日期
                UserTableColumnStyle style0 = styleList.get(0);
                RelativeLayout rl1 = holder.rl1;
                ViewGroup.LayoutParams lp0 = rl1.getLayoutParams();
                int columnWidth = style0.getAColWidth();
                // The cell width follows style 0, so the fixed date cell lines up with the header
                // cell sized the same way.
                lp0.width = (int)AbViewUtil.dip2px(mContext, columnWidth);
                rl1.setLayoutParams(lp0);
                //TODO 需要使用哪个日期？
                holder.txt1.setText(DateTimeHelper.getMDHM(accountHistory.getConsumeDate()));
                holder.txt1.setTextSize(14);

                // The scrolling cells are rebuilt on every bind because the view may be recycled
                // from another row.
                holder.container.removeAllViews();
                String[]rows = new String[]{
                        accountHistory.getSubject(),
                        UnitTransformUtil.cent2unit(accountHistory.getAmount(),2),
                        accountHistory.getDescription()
                };

                // Column i shows rows[i-1]: with the four default styles, i=1 shows the subject at
                // 60dp, i=2 the amount at 60dp and i=3 the description at 400dp. When there are
                // more styles than values, the extra cells are added empty so each row keeps the
                // header's column count.
                for (int i =1;i<styleList.size();i++) {
                    TextView tvTemp = new TextView(AuthorizedManDetailActivity.this);
                    if ((i-1)<rows.length){
                        tvTemp.setText(rows[i - 1]);
                    }
                    int pxWidth = (int) AbViewUtil.dip2px(AuthorizedManDetailActivity.this, styleList.get(i).getAColWidth());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            pxWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    tvTemp.setLayoutParams(lp);
                    tvTemp.setGravity(Gravity.CENTER);
                    tvTemp.setSingleLine();
                    holder.container.addView(tvTemp);
                }

            }
        }
    }
}

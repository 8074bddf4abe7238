/*
 * Shows one accounting voucher passed in by the launching Intent: its number, date, amount and
 * type fields fill a header, and its linked waybill rows fill a table. onCreate must run
 * checkExtra before initView and initData, because both dereference mVoucher. initData fetches the
 * detail rows by RPC and hands them, with the column styles from getTableStyle, to
 * PrivateTableAdapter. The adapter draws each row, and a tap on a row's first column calls back
 * into the activity. The activity then opens the bill detail screen for the full list of ticket
 * ids at the tapped position.
 */
package com.drarilin.androidapp.ui.main.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.model.finance.AccountVoucher;
import com.branedor.xline.model.finance.AccountVoucherDetail;
import com.branedor.xline.service.finance.AccountVoucherService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:凭证关联单据合计
 * </p>
 */
public class AccountVoucherTicketListActivity extends BaseActivity {
    /**
     * Intent key under which callers must put a Serializable AccountVoucher; checkExtra reads it
     * back.
     */
    public final static String EXTRA_VOUCHER = "voucher";
    /**
     * Read by initView for the header texts and by initData for the voucher id sent in the query.
     */
    private AccountVoucher mVoucher;
    private TextView tv_voucher, tv_date, tv_money, tv_bill_type, tv_business_type, tv_account_type, tv_handle_user;
    private ZxrTable table;
    private PrivateTableAdapter adapter;
    private List<UserTableColumnStyle> tableStyle = null;
    /**
     * Rebuilt on every first-column tap from the adapter's rows in display order, so index i holds
     * the ticket id shown in row i.
     */
    private List<Long> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkExtra();
        setContentView(R.layout.activity_voucher_ticket_list);
        initView();
        initData();
    }

    /**
     * Pulls the voucher out of the Intent; if it is absent, shows a parameter-error toast and
     * finishes the activity.
     */
    private void checkExtra() {
        mVoucher = (AccountVoucher) getIntent().getSerializableExtra(EXTRA_VOUCHER);
        if (mVoucher == null) {
            App.showToast("参数错误");
            finish();
        }
    }

    /**
     * Opens BillDetailFlipActivity for a single ticket: a one-element id list, click position 0
     * and that ticket id, with request code 1.
     */
    protected void jumpToBillDetail(long ticketId) {
        List<Long> ids = new ArrayList<Long>();
        ids.add(ticketId);
        Intent intent = new Intent(this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticketId);
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
    }

    private void initView() {
        ViewGroup ll_head = (ViewGroup) findViewById(R.id.ll_head);
        AbViewUtil.scaleContentView(ll_head);
        table = (ZxrTable) findViewById(R.id.table);
        // The adapter is built around the table's head view and is installed on the table before
        // the click listener and the data are set.
        adapter = new PrivateTableAdapter(this, table.getHeadView());
        table.setAdapter(adapter);
        adapter.setFirstColumnClickListener(new ZxrTableAdapter.OnFirstColumnClickListener() {

            @Override
            public void onItemClick(int position) {
                // Example: rows with ticket ids 11, 22 and 33 and a tap on position 1 give [11,
                // 22, 33] and position 1, so the detail screen starts on ticket 22.
                ids = new ArrayList<Long>();
                if (!adapter.getDatas().isEmpty()) {
                    for (int i = 0; i < adapter.getDatas().size(); i++) {
                        ids.add(adapter.getDatas().get(i).getTicketId());
                    }
                }
                // With no rows loaded the list stays empty and nothing opens.
                if (ids != null && ids.size() > 0) {
                    UIUtil.jump2BillDetail(AccountVoucherTicketListActivity.this, ids, position);
                }
            }
        });
        // Both pull-to-refresh and load-more are turned off; the rows come only from the single
        // query in initData.
        table.setPullRefreshEnable(false);
        table.setPullLoadEnable(false);
        tv_voucher = (TextView) findViewById(R.id.tv_voucher);
        tv_voucher.setText(mVoucher.getVoucherNo());
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(DateTimeHelper.getYMD(mVoucher.getVoucherTime()));
        tv_money = (TextView) findViewById(R.id.tv_money);
        // The amount goes through UnitTransformUtil.cent2unit with 2 as the precision argument,
        // the same conversion the table applies to its money columns.
        tv_money.setText("￥" + UnitTransformUtil.cent2unit(mVoucher.getCurrentAmount(), 2));
        tv_bill_type = (TextView) findViewById(R.id.tv_bill_type);
        tv_bill_type.setText("方向:" + mVoucher.getBillTypeCN());
        tv_business_type = (TextView) findViewById(R.id.tv_business_type);
        tv_business_type.setText("业务类型:" + mVoucher.getBusinessTypeCN());
        tv_account_type = (TextView) findViewById(R.id.tv_account_type);
        tv_account_type.setText("类别:" + mVoucher.getAccountTypeCN());
        tv_handle_user = (TextView) findViewById(R.id.tv_handle_user);
        tv_handle_user.setText("经手人:" + StrUtil.null2Str(mVoucher.getHandleUserName()));
    }

    /**
     * Runs one RPC call, queryAccountVoucherDetailById, with the current user id and the voucher
     * id, with the progress indicator on.
     */
    private void initData() {
        getRpcTaskManager().enableProgress(true).addOperation(
                new RpcInvokeOperation<List<AccountVoucherDetail>>()//
                        .setMethod("queryAccountVoucherDetailById")
                        .setService(AccountVoucherService.class)//
                        .setParams(UserCache.getUserId(), mVoucher.getId())//
                        .setCallback(new UICallBack<List<AccountVoucherDetail>>() {

                            @Override
                            public void onTaskSucceed(List<AccountVoucherDetail> result) {
                                // A null result leaves the table empty; a non-null list replaces
                                // the adapter data together with the cached column styles.
                                if (result != null) {
                                    adapter.setDataList(result, getTableStyle());
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        })).execute();
    }

    /**
     * Builds the twelve column styles once and caches them in tableStyle. Widths are in dp and are
     * paired with names by index, so the first column gets 100 and the others 80. The loop runs
     * over itemWidth, so itemName must be at least as long. Both arrays must stay in the same
     * order as itemData in bindData.
     */
    private List<UserTableColumnStyle> getTableStyle() {
        if (tableStyle != null) {
            return tableStyle;
        }
        int[] itemWidth = new int[]{100, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80};
        String[] itemName = new String[]{"运单号", "结算金额", "余额", "收货人", "货品名", "件数", "合计运费", "垫付费", "代收货款", "开单日期",
                "反结算人", "反结算时间"};
        tableStyle = new ArrayList<UserTableColumnStyle>();
        for (int i = 0; i < itemWidth.length; i++) {
            UserTableColumnStyle columnStyle = new UserTableColumnStyle();
            columnStyle.setAColWidth(itemWidth[i]);
            columnStyle.setColName(itemName[i]);
            tableStyle.add(columnStyle);
        }
        return tableStyle;
    }

    private class PrivateTableAdapter extends ZxrTableAdapter<AccountVoucherDetail> {

        public PrivateTableAdapter(Context context, View headView) {
            super(context, headView);
        }

        @Override
        protected void bindData(View convertView, TableHolder holder,
                                final int position) {
            // Alternating stripes: even positions are white and odd positions are grey.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_white));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(
                        R.color.zxr_table_bg_grey));
            }
            // If getItem returns null, the row keeps only its background and none of its cells are
            // filled.
            AccountVoucherDetail tempData = getItem(position);
            if (tempData != null) {
                String ticketAutoCode = TicketUtil.parseNumberLast6(tempData.getTicketAutoCode());
                String settlementAmount = UnitTransformUtil.cent2unit(tempData.getSettlementAmount(), 2);
                String unsettlementBalance = UnitTransformUtil.cent2unit(tempData.getBalance(), 2);
                String consignee = tempData.getConsigneeUserName();
                String cargoName = tempData.getCargoName();
                String cargoCount = tempData.getCargoCount() + "";
                String freight = UnitTransformUtil.cent2unit(tempData.getFreight(), 2);
                String advance = UnitTransformUtil.cent2unit(tempData.getAdvance(), 2);
                String paymentForCargo = UnitTransformUtil.cent2unit(tempData.getPaymentForCargo(), 2);
                String createTime = DateTimeHelper.getMMDD(tempData.getTicketCreateTime());
                String backSettlementName = tempData.getBackSettlementUserName();
                String backSettlementDate = DateTimeHelper.getMMDD(tempData.getBackSettlementDate());

                // Cell texts in column order; index j here matches styleList entry j.
                String[] itemData = new String[]{ticketAutoCode, settlementAmount, unsettlementBalance,
                        consignee, cargoName, cargoCount, freight, advance, paymentForCargo, createTime,
                        backSettlementName, backSettlementDate};
                // Column 0 is the fixed holder.rl1 cell; its width is style 0's dp value converted
                // to pixels, for example 100 dp from getTableStyle.
                UserTableColumnStyle style0 = styleList.get(0);
                ViewGroup.LayoutParams lp = holder.rl1.getLayoutParams();
                int t = style0.getAColWidth();
                lp.width = (int) AbViewUtil.dip2px(mContext, t);
                holder.rl1.setLayoutParams(lp);
                // The waybill number is underlined as the tappable cell; its click listener
                // forwards this row's position to mFirstColumnClickListener.
                holder.txt1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.txt1.setTextSize(14);
                holder.txt1.getPaint().setAntiAlias(true);
                holder.txt1.setText(itemData[0]);

                //判断是否被删除
                if (tempData.getDeleted() != null && tempData.getDeleted()) {
                    holder.txt2.setVisibility(View.VISIBLE);
                    holder.txt2.setText("已删除");
                } else {
                    holder.txt2.setVisibility(View.GONE);
                }
                holder.txt1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mFirstColumnClickListener != null) {
                            mFirstColumnClickListener.onItemClick(position);
                        }
                    }
                });
                // Holder views are reused, so the dynamic cells must be cleared first; otherwise a
                // recycled row would pile up old columns.
                holder.container.removeAllViews();
                // Creates one TextView per remaining style, starting at 1 because column 0 is
                // drawn above. styleList must not have more entries than itemData has values.
                for (int j = 1; j < styleList.size(); j++) {
                    UserTableColumnStyle style = styleList.get(j);
                    TextView tempTv = new TextView(mContext);
                    LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
                            (int) AbViewUtil.dip2px(mContext, style.getAColWidth()), ViewGroup.LayoutParams.MATCH_PARENT);
                    tempTv.setLayoutParams(tvlp);
                    tempTv.setTextSize(14);
                    tempTv.setGravity(Gravity.CENTER);
                    tempTv.setSingleLine();
                    String data = itemData[j];
                    // TextUtils.isEmpty also covers null, so missing names or dates show "--".
                    if (TextUtils.isEmpty(data)) {
                        data = "--";
                    }
                    tempTv.setText(data);
                    holder.container.addView(tempTv);
                }
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Sends the voucher bill-list analytics event every time the screen resumes, not only on
        // first open.
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_billList");

    }
}

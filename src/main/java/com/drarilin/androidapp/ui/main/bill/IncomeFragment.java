/*
 * Shows income totals for a chosen date range and site, splitting them into collected and
 * uncollected amounts and listing per-subject totals in a grid. onViewCreated binds the views and
 * reads the range from the fragment arguments. onSelected sets up the title site picker, and
 * onDataLoad calls BillService.searchBillView asynchronously; processResponse then fills the
 * summary texts and the list behind the grid. Each tap handler packs the dates, the site id and
 * the amounts it needs into a Bundle and starts a detail activity. Site choice lives in static
 * fields of BillActivity (currentSite, popup, screenSiteNames, mSiteList), so other screens
 * reading them see the same selection.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.BillActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收入
 */
@Deprecated
public class IncomeFragment extends BillTabFragment {

    private GridView mGridView;
    private TextView incomeSummary;
    private TextView actualIncome;
    private TextView uncollectedIncome;
    private LinearLayout incomeTotalLL;
    /**
     * Collected total from the last response (result.getClose()); null until the first response
     * arrives, in which case onClickListener sends 0.
     */
    private Long acountClose;
    /**
     * Uncollected total from the last response (result.getOpen()), with the same null-until-loaded
     * rule as acountClose.
     */
    private Long acountOpen;
    private ContentGridViewAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter, so processResponse must clear and refill it in
     * place rather than replace it, or the grid would keep showing stale rows.
     */
    private List<SubjectTotal> datas = new ArrayList<SubjectTotal>();
    private String titleName;
    private LinearLayout billActualIncomeLL;
    private TableRow billIncomePayTR;
    private LinearLayout billUncollectedIncomeLL;

    /**
     * Runs when this tab becomes selected, so the title and the site popup are rebuilt each time.
     */
    @Override
    public void onSelected() {
        super.onSelected();
        initTitleSiteSelect(BillActivity.currentSite, titleViewListener);
        //配置数据
        if (BillActivity.screenSiteNames != null && BillActivity.screenSiteNames.length != 0) {
            // A new popup is built on every selection, filled from screenSiteNames and wired to
            // screenSelectListener; when there are no names, titleViewListener returns early and
            // never shows the popup.
            BillActivity.popup = new PopMenu(titleBar.getContext());
            BillActivity.popup.addItems(BillActivity.screenSiteNames);
            BillActivity.popup.setOnItemClickListener(screenSelectListener);
        }
        initTitleRightRecordBtn(accountListener);
    }

    private AdapterView.OnItemClickListener screenSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is used directly as an index into mSiteList, so the popup items
            // and mSiteList are read in the same order; positions past mSiteList's size are
            // ignored.
            if (BillActivity.mSiteList != null && position < BillActivity.mSiteList.size()) {
                BillActivity.currentSite = BillActivity.mSiteList.get(position);
                BillActivity.popup.dismiss();
                titleName = BillActivity.currentSite.getName();
                initTitleSiteSelect(BillActivity.currentSite, titleViewListener);
                // Reloads the totals for the newly chosen site.
                onDataLoad();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bill_categore_income_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleName = getResources().getString(R.string.titletext_bill_branch_name);

        mGridView = (GridView) view.findViewById(R.id.bill_categore_classify);
        incomeSummary = (TextView) view.findViewById(R.id.bill_categore_summary);
        incomeTotalLL = (LinearLayout) view.findViewById(R.id.bill_income_total);
        actualIncome = (TextView) view.findViewById(R.id.bill_actual_income);
        uncollectedIncome = (TextView) view.findViewById(R.id.bill_uncollected_income);
        billIncomePayTR = (TableRow) view.findViewById(R.id.bill_income_pay_tr);
        billIncomePayTR.setVisibility(View.VISIBLE);
        billActualIncomeLL = (LinearLayout) view.findViewById(R.id.bill_actual_income_ll);
        billUncollectedIncomeLL = (LinearLayout) view.findViewById(R.id.bill_uncollected_income_ll);

        // Missing arguments default both ends of the range to the current time.
        beginDate = getArguments().getLong("BEGINDATE", System.currentTimeMillis());
        endDate = getArguments().getLong("ENDDATE", System.currentTimeMillis());
        billActualIncomeLL.setOnClickListener(onClickListener);
        billUncollectedIncomeLL.setOnClickListener(onClickListener);

        incomeTotalLL.setVisibility(View.VISIBLE);
        // The adapter is backed by datas, which is empty until the first response arrives.
        mAdapter = new ContentGridViewAdapter(getActivity(), datas);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(listener);
    }


    @Override
    public void onDataLoad() {
        CommonCondition condition = new CommonCondition();
        // A null or zero site id counts as no site selected and falls through to the role check.
        if (BillActivity.currentSite != null && BillActivity.currentSite.getId() != null && BillActivity.currentSite.getId() != 0l) {
            condition.setSiteId(BillActivity.currentSite.getId());
        } else {// 判断当前角色：拥有角色1则不传站点id；否则，将站点id设置到condition中。
            if (UserCache.hasRoleId(1L)) {
                condition.setSiteId(null);
            } else {
                condition.setSiteId(UserCache.getSiteId());
            }
        }
        // If either end of the range is missing, both are reset to now, giving a range of a single
        // day.
        if (beginDate == null || endDate == null) {
            beginDate = new Date().getTime();
            endDate = new Date().getTime();
        }
        // The millisecond timestamps are turned into Date objects for the condition.
        condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));

        // 异步请求
        executeOperation(new RpcInvokeOperation<PaginatorWithTotal<SubjectTotal>>()
                .setService(BillService.class)// 设置你想要使用的Service
                .setMethod("searchBillView")// 使用它的那个方法
                .setParams(UserCache.getUserId(), BillType.Income, condition)// 参数
                .setCallback(new UICallBack<PaginatorWithTotal<SubjectTotal>>() {// 回调
                    @Override
                    public void onTaskSucceed(PaginatorWithTotal<SubjectTotal> result) {
                        // Success is the only outcome handled here; the views change only when a
                        // result comes back.
                        processResponse(result);
                    }
                }));
    }

    /**
     * Fills three texts, each an amount run through cent2unit, wrapped in a coloured HTML format
     * and rendered with Html.fromHtml. The summary uses close plus open: close 12000 and open 3000
     * show cent2unit(15000), the collected line cent2unit(12000) and the uncollected line
     * cent2unit(3000).
     */
    private void processResponse(PaginatorWithTotal<SubjectTotal> result) {
        if (result != null) {
            Context context = getActivity();
            incomeSummary.setText(Html.fromHtml(TextUtil.format(context,
                    R.string.btntext_bill_categore_income_count, TextUtil.format(
                            context, R.string.htmltext_color_format,
                            UnitTransformUtil.cent2unit(result.getClose() + result.getOpen())))));
            actualIncome.setText(Html.fromHtml(TextUtil.format(context,
                    R.string.btntext_bill_categore_cargo_count, TextUtil.format(
                            context, R.string.htmltext_color_format,
                            UnitTransformUtil.cent2unit(result.getClose())))));
            uncollectedIncome.setText(Html.fromHtml(TextUtil.format(context,
                    R.string.btntext_bill_categore_cargo_count, TextUtil.format(
                            context, R.string.htmltext_color_format,
                            UnitTransformUtil.cent2unit(result.getOpen())))));
            // Kept so the collected and uncollected rows can pass their totals on when tapped.
            acountClose = result.getClose();
            acountOpen = result.getOpen();
            datas.clear();
            // Copies the records into the shared list so that notifyDataSetChanged redraws the
            // grid from the new data.
            for (SubjectTotal subjectTotal : result.getRecords()) {
                datas.add(subjectTotal);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles both the collected and the uncollected row; each passes its payment status and
     * matching total to TicketSearchActivity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("BEGINDATE", beginDate);
            bundle.putLong("ENDDATE", endDate);
            long siteId;
            // With no site chosen, or a site without an id, site_id is sent as 0.
            if (BillActivity.currentSite == null
                    || BillActivity.currentSite.getId() == null) {
                siteId = 0l;
            } else {
                siteId = BillActivity.currentSite.getId().longValue();
            }
            bundle.putLong("site_id", siteId);
            switch (v.getId()) {
                case R.id.bill_actual_income_ll:
                    /**
                     * 进入已收界面
                     */
                    bundle.putString("subject_name", "已收");
                    bundle.putInt("payment_status",
                            EnumPaymentStatus.HaveToPay.getValue());
                    // acountClose is null before any response, so 0 is sent as the total.
                    long total = acountClose == null ? 0l : acountClose
                            .longValue();
                    bundle.putLong("acount_total", total);
                    MobclickAgent.onEvent(getActivity(), "Income_paid_in");
                    break;
                case R.id.bill_uncollected_income_ll:
                    /**
                     * 进入未收界面
                     */
                    bundle.putString("subject_name", "未收");
                    bundle.putInt("payment_status",
                            EnumPaymentStatus.NoPayment.getValue());
                    long open = acountOpen == null ? 0l : acountOpen
                            .longValue();
                    bundle.putLong("acount_total", open);
                    MobclickAgent.onEvent(getActivity(), "Income_did_not_receive");
                    break;
            }
            // Set for both rows after the switch, so TicketSearchActivity always receives
            // acount_type 0 from this listener.
            bundle.putInt("acount_type", 0);
            Intent intent = new Intent(getActivity(),
                    TicketSearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private View.OnClickListener titleViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no site names there is nothing to choose, so the tap does nothing.
            if (BillActivity.screenSiteNames == null || BillActivity.screenSiteNames.length == 0) {
                return;
            }
            // A popup made here has no items or item listener; the popup filled in onSelected is
            // the one normally shown.
            if (BillActivity.popup == null) {
                BillActivity.popup = new PopMenu(getActivity());
            }
            BillActivity.popup.showAsDropDownForBelow(v);
        }
    };

    /**
     * The record button opens AddBillActivity preset to subject 7 and the Income bill type.
     */
    private View.OnClickListener accountListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AddBillActivity.class);
            intent.putExtra("subject_id", 7l);
            intent.putExtra("subject_name", "货款手续费");
            intent.putExtra("bill_type", EnumBillType.Income.getValue());
            startActivity(intent);
        }
    };

    /**
     * id comes from the adapter and is used as the subject id for the tapped cell; position
     * indexes both mAdapter and datas, which hold the same list.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Bundle bundle = new Bundle();
            bundle.putLong("BEGINDATE", beginDate);
            bundle.putLong("ENDDATE", endDate);
            long siteId;
            if (BillActivity.currentSite == null
                    || BillActivity.currentSite.getId() == null) {
                siteId = 0l;
            } else {
                siteId = BillActivity.currentSite.getId().longValue();
            }
            bundle.putLong("site_id", siteId);
            bundle.putLong("subject_id",
                    id);
            bundle.putString(
                    "subject_name",
                    mAdapter.getItem(position).getSubject()
                            .getName());
            // Null totals on a record are sent as 0 so putLong never receives a null.
            long total = LongUtil.zeroIfNull(datas.get(position).getTotal());
            bundle.putLong("acount_total", total);
            long close = LongUtil.zeroIfNull(datas.get(position).getClose());
            bundle.putLong("acount_close", close);
            long open = LongUtil.zeroIfNull(datas.get(position).getOpen());
            bundle.putLong("acount_open", open);
            Intent intent = new Intent();
            // Subjects 7 and 30 go to SearchBillActivity, which also gets bill_acount_total equal
            // to the record's total; subject 26 goes to TicketSearchCastActivity; every other
            // subject goes to TicketSearchActivity with acount_type 0.
            if (id == 7l || id == 30l) {
                bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas
                        .get(position).getTotal()));
                bundle.putLong("site_id", siteId);
                intent.setClass(getActivity(), SearchBillActivity.class);
            } else if (id == 26l) {
                // The keys put here carry the same values already set above, so the bundle for
                // subject 26 matches the generic one, minus acount_type.
                bundle.putLong("site_id", siteId);
                bundle.putLong("subject_id", id);
                bundle.putString("subject_name",
                        mAdapter.getItem(position).getSubject()
                                .getName());
                bundle.putLong("acount_total",
                        LongUtil.zeroIfNull(datas.get(position).getTotal()));
                bundle.putLong("acount_close",
                        LongUtil.zeroIfNull(datas.get(position).getClose()));
                bundle.putLong("acount_open",
                        LongUtil.zeroIfNull(datas.get(position).getOpen()));
                intent = new Intent();
                intent.setClass(getActivity(),
                        TicketSearchCastActivity.class);
            } else {
                bundle.putInt("acount_type", 0);
                intent = new Intent(getActivity(),
                        TicketSearchActivity.class);
            }
            // All three branches end here, so whichever activity was chosen receives the full
            // bundle.
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

}

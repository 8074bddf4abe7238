/*
 * Shows one supplier company passed in as an extra: its head panel, route list, arrival phone and
 * address, and how many tickets it has. The extra fills the screen at once, and then a chain of
 * RPC calls refines it. The supplier detail query replaces the name, routes and arrival data. Its
 * blue page id leads to the blue page query for avatar and role, and that page's related company
 * id leads to the evaluation query. The detail result is kept in companySupplier and handed to the
 * edit screen; a successful edit reruns the detail query and passes RESULT_OK back to this
 * screen's caller.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.main.order.PartnerEditActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.app.bluepage.CompanyInfoPanel;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.LogisticsCompanySupplier;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.model.TransferEvaluation;
import com.branedor.xline.service.BluePageService;
import com.branedor.xline.service.SupplierCompanyService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TransferEvaluationService;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 供货商公司详情
 */
@EActivity(R.layout.supplier_company_detail_activity)
public class SupplierCompanyDetailActivity extends ImageLoaderActivity {
    private final static int REQ_MODIFY = 0x315;

    @Extra
    SupplierCompany company;

    private CompanyInfoPanel companyInfoPanel; // 公司头像信息
    /**
     * Detail record from the last successful queryDetailById call; it is null until that call
     * returns, and it is what the edit screen receives.
     */
    private LogisticsCompanySupplier companySupplier;

    @ViewById
    LinearLayout layTradeNumber;
    @ViewById
    TextView tvArriveAddr, tvArrivePhone, tvTradeNumber;
    @ViewById
    TextView tvLineNumber, tvRouteExpand;

    /**
     * Closes the screen when no company extra was passed; finish() does not stop the rest of
     * creation, so initUI repeats the null check.
     */
    @AfterExtras
    public void checkExtras() {
        if (company == null) {
            App.showToast("参数错误");
            finish();
        }
    }

    @AfterViews
    public void initUI() {
        if (company == null) {
            return;
        }
        titleBar.addRightText("编辑");

        // The panel wraps the layCompanyHead view; role text stays null until the blue page
        // supplies one.
        companyInfoPanel = new CompanyInfoPanel(findViewById(R.id.layCompanyHead));
        companyInfoPanel.setRoleText(null);
        companyInfoPanel.setCompanyName(company.getName());
        companyInfoPanel.setPersonName(company.getContactName());
        // -1 is kept until queryEvaluation finds an average score.
        companyInfoPanel.setEvaluation(-1);
        displayRouteInfo(company.getRouteList());

        tvArrivePhone.setText(company.getToPhone());
        tvArriveAddr.setText(company.getToAddress());

        // Searches this supplier's tickets with page 1 and size 1; only the total count is used,
        // so one row is enough. For example, a total of 12 shows "12票", and a negative total hides
        // the trade-number row.
        TicketSearch ticketSearch = new TicketSearch();
        ticketSearch.setSupplierId(company.getId());
        getRpcTaskManager()
                .addOperation(
                        new RpcInvokeOperation<Long>()
                        .setService(TicketService.class)
                        .setMethod("search")
                        .setParams(UserCache.getUserId(), ticketSearch, 1, 1)
                        .setCallback(new UIPageCallBack<Ticket>(){
                            @Override
                            public void onPageResult(long totalCount, List<Ticket> list) {
                                if(totalCount < 0){
                                    layTradeNumber.setVisibility(View.GONE);
                                } else {
                                    layTradeNumber.setVisibility(View.VISIBLE);
                                    tvTradeNumber.setText(  totalCount + "票" );
                                }
                            }
                        })
                ).execute();

        // true lets the detail result start the blue page lookup that fills avatar and role;
        // reloads after an edit pass false.
        querySupplierCompanyDetail(true);
    }

    /**
     * Opens the edit screen with the loaded detail record; until querySupplierCompanyDetail
     * succeeds, that record is still null.
     */
    @Override
    public void onTitleRightClick(View v) {
        PartnerEditActivity_.intent(this).companySupplier(companySupplier).startForResult(REQ_MODIFY);
    }

    @OnActivityResult(REQ_MODIFY)
    public void onResult(int resultCode) {
        // RESULT_OK is passed on so this screen's caller can see the data changed, and the detail
        // is reloaded without repeating the blue page lookup.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            querySupplierCompanyDetail(false);
        }
    }

    @Click({R.id.btnCall, R.id.layTradeNumber, R.id.layRouteBase, R.id.tvArrivePhone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCall:
                // btnCall dials the from-phone of the extra, while tapping the arrival phone text
                // dials its to-phone.
                UIUtil.callPhone(this, company.getFromPhone());
                break;
            case R.id.tvArrivePhone:
                UIUtil.callPhone(this, company.getToPhone());
                break;
            case R.id.layRouteBase:
                // Tapping the route header toggles the expanded route text between shown and
                // hidden.
                tvRouteExpand.setVisibility(tvRouteExpand.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.layTradeNumber:
                // The company id goes in as customerId, which TradeRecordListActivity uses as the
                // supplier id of its ticket search.
                TradeRecordListActivity_.intent(this).customerId(company.getId()).start();
                break;

            default:
                break;
        }
    }

    private void querySupplierCompanyDetail(boolean loadBluePageWhenConnected) {
        getRpcTaskManager()
                .addOperation(new RpcInvokeOperation<LogisticsCompanySupplier>()
                        .setService(SupplierCompanyService.class)
                        .setMethod("queryDetailById")
                        .setParams(UserCache.getUserId(), company.getId())
                        .setCallback(new UICallBack<LogisticsCompanySupplier>() {

                            @Override
                            public void onTaskSucceed(LogisticsCompanySupplier result) {
                                // Stored even when null, so a null result also replaces what the
                                // edit screen would receive.
                                SupplierCompanyDetailActivity.this.companySupplier = result;

                                if (result != null) {
                                    companyInfoPanel.setCompanyName(result.getName());
                                    displayRouteInfo(company.getRouteList());
                                    displayRouteInfo(result.getRouteList());

                                    // Here the arrival phone comes from getToSitePhone of the
                                    // detail, while initUI used getToPhone of the extra.
                                    tvArrivePhone.setText(result.getToSitePhone());
                                    tvArriveAddr.setText(result.getToAddress());

                                    // Only the first load goes on to the blue page, and only when
                                    // the detail carries a blue page id.
                                    if (loadBluePageWhenConnected && result.getBluePageId() != null) {
                                        queryBluePageInfo(result.getBluePageId());
                                    }
                                }
                            }
                        })).execute();
    }

    /**
     * 通过蓝页ID查询蓝页纪录
     */
    private void queryBluePageInfo(long bluePageId) {
        getRpcTaskManager()
                .addOperation(
                        new RpcInvokeOperation<BluePageDetail>()
                                .setService(BluePageService.class)
                                .setMethod("queryById")
                                .setParams(UserCache.getUserId(), bluePageId)
                                .setCallback(new UICallBack<BluePageDetail>() {
                                    @Override
                                    public void onTaskSucceed(BluePageDetail result) {
                                        // Both the detail and its blue page must exist; the
                                        // related company id then decides whether an evaluation is
                                        // fetched.
                                        if (result != null && result.getBluePage() != null) {
                                            companyInfoPanel.setHeadImage(result.getBluePage().getBossAvatarUrl());
                                            companyInfoPanel.setRoleText(RoleManager.getRoleName(result.getBluePage()));
                                            if (result.getBluePage().getRelatedCompanyId() != null) {
                                                queryEvaluation(result.getBluePage().getRelatedCompanyId());
                                            }
                                        }
                                    }
                                })).execute();
    }

    /**
     * 查询评价数据
     */
    private void queryEvaluation(long companyId) {
        getRpcTaskManager()
                .addOperation(
                        new RpcInvokeOperation<TransferEvaluation>()
                                .setService(TransferEvaluationService.class)
                                .setMethod("queryEvaluationByCompanyId")
                                .setParams(UserCache.getUserId(), companyId)
                                .setCallback(new UICallBack<TransferEvaluation>() {

                                    @Override
                                    public void onTaskSucceed(TransferEvaluation result) {
                                        if (result != null && result.getAverageScore() != null) {
                                            // The average score is passed to the panel as an int.
                                            companyInfoPanel.setEvaluation(result.getAverageScore().intValue());
                                        }
                                    }
                                })).execute();
    }

    /**
     * Rebuilds the route text, one line per non-null route: from-city name, arrow image, to-city
     * name, with codes resolved through CityDbManager. The count is the list size, so null entries
     * are counted but not shown. Two routes give two lines and "2条线路"; an empty or null list hides
     * the text and shows "0条线路".
     */
    private void displayRouteInfo(List<Route> routeList) {
        int routeCnt = 0;
        // Cleared first because every line below is appended.
        tvRouteExpand.setText(null);
        if (routeList == null || routeList.isEmpty()) {
            tvRouteExpand.setVisibility(View.GONE);
        } else {
            routeCnt = routeList.size();
            Drawable d = getResources().getDrawable(R.drawable.zxr_route_arrow);
            for (int i = 0; i < routeCnt; i++) {
                Route r = routeList.get(i);
                if (r != null) {
                    if (i > 0) {
                        tvRouteExpand.append("\n");
                    }
                    tvRouteExpand.append(CityDbManager.getInstance().getCityName(r.getFromCode()) + " ");
                    tvRouteExpand.append(SpannableUtil.getImageSpan(d));
                    tvRouteExpand.append(" " + CityDbManager.getInstance().getCityName(r.getToCode()));
                }
            }
        }

        tvLineNumber.setText(routeCnt + "条线路");
    }
}

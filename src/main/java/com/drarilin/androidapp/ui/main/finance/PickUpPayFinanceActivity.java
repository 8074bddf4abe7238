/*
 * Configures the shared order-pay finance screen for pick-up-pay tickets by returning the remote
 * method names for listing, statistics and export, plus the bill subject id and module constant.
 * The filter popup is built only after the unload-site query succeeds. It has three children: a
 * from-to site pair, a sort choice and a fee-status choice. The remaining overrides report page
 * entry, filtering, list/table switches and table-config saves as Umeng events.
 */
package com.drarilin.androidapp.ui.main.finance;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSpinnerItem;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 到付
 */
public class PickUpPayFinanceActivity extends OrderPayFinanceActivity{
    public static final String TAG = "PickUpPayFinance";

    /**
     * Listing and ticket statistics both use the same remote method name; statistics tables and
     * export each have their own.
     */
    @Override
    public String getLoadMethod() {
        return "searchTickeListByPickUpPay";
    }

    @Override
    public String getStatTicketMethod() {
        return "searchTickeListByPickUpPay";
    }

    @Override
    public String getStatTableMethod() {
        return "searchReceivableByPickUpPay";
    }

    @Override
    public String getExportMethod() {
        return "searchReceivableByPickUpPayExport";
    }

    @Override
    public long getSubjectId() {
        return FinanceCenter.PICKUP_PAY_BILLSUBJECTID;
    }

    @Override
    public int getModule() {
        return FinanceCenter.MODULE_PICKUP_PAY;
    }


    @Override
    protected void createConditionPopup() {
        // condition_popup is assigned only inside the success callback. Until the site query
        // returns, it stays null, and any code reading the popup must allow for that.
        if (this.condition_popup == null) {
            ZxrApiUtil.queryUnloadTicketSiteList(getRpcTaskManager(),new UICallBack<List<Site>>() {
                @Override
                public void onTaskSucceed(List<Site> result) {
                    condition_popup = new ZxrConditionPopup(PickUpPayFinanceActivity.this, new ZxrConditionPopup.IConditionListener() {
                        @Override
                        public void onConfirmClick() {
                            // The filter event is logged before onRefresh, so it is recorded even
                            // if the refresh then fails.
                            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_filter");
                            onRefresh();

                            // The summary line is rewritten after the refresh is started, so it
                            // shows the conditions that were just confirmed.
                            condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                        }
                    });
                    // The entries added by FinanceCenter.addAllSites come first and the queried
                    // sites follow. Any position computed with getMySitePosition therefore indexes
                    // into this combined list.
                    List<Site> sites = new ArrayList<>();  //卸货站点列表
                    FinanceCenter.addAllSites(sites);
                    sites.addAll(result);
                    // The same combined list is passed for both ends of the pair, together with 0
                    // and FinanceCenter.getMySitePosition(sites) as starting positions.
                    ZxrConditionSpinnerItem<Site> site = new ZxrConditionSpinnerItem<>(PickUpPayFinanceActivity.this, "发货站-到货站", sites, 0, sites, FinanceCenter.getMySitePosition(sites), new ZxrConditionSpinnerItem.IMethod<Site>() {
                        @Override
                        public String getStringByBean(Site site) {
                            return site.getName();
                        }
                    });

                    // Option positions in R.array.sort_2 are what a sort item reports as its
                    // selected position, so reordering that array changes what each position
                    // means.
                    String[] sorts = getResources().getStringArray(R.array.sort_2);

                    ZxrConditionSingleSortItem<String> sort = new ZxrConditionSingleSortItem<>(PickUpPayFinanceActivity.this, "排序", Arrays.asList(sorts), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });


                    String[] conditions = getResources().getStringArray(R.array.freightStates2);
                    ZxrConditionSingleSortItem<String> status = new ZxrConditionSingleSortItem<>(PickUpPayFinanceActivity.this, "费用状态", Arrays.asList(conditions), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });


                    // The chain adds site, then sort, then status. Code that fetches children by
                    // index depends on this order.
                    condition_popup
                            .addChild(site)
                            .addChild(sort)
                            .addChild(status);
                    // This fills the summary with the default selections as soon as the popup
                    // exists, before the user has confirmed anything.
                    condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                }
            });
        }

    }


    @Override
    protected void listTableSwitch(boolean isTableShow) {
        // A true argument logs the switch to the table view; a false one logs the switch to the
        // list view.
        if (isTableShow) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_switchToTable");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_switchToList");
        }
    }


    @Override
    protected void pageEntry() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_entry");

    }

    @Override
    protected void configForUmengEvent() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_userDefinedTable_save");


    }

}

/*
 * Lists blue-page entries for one parent route, and lets the user narrow the list to a
 * county-level child route picked from a drop-down popup. After the extras are injected, fromCode
 * and toCode are set from the parent route. onCreate then queries the child routes, and a filled
 * list opens the popup. Selecting a route changes toCode and isExactly, which decide the RPC
 * method and codes used by loadPageData. A shared page callback fills the adapter and shows the
 * filter button only when a page has items. It also fills in a missing total on the synthetic "全部"
 * entry and reloads the freight price banner.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.views.PopupViewRouteSelect;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.bluepage.BluePageXListTemplateActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.localmodel.LRouteTotal;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.LocationLevelDefine;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.service.BluePageService;
import com.branedor.xline.service.RoutePriceService;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class BluePageXListActivity extends BluePageXListTemplateActivity implements PopupViewRouteSelect.OnRouteSelect {

    /**
     * Set to false by the "全部" entry. Set to true by a child whose toCode matches the parent's.
     * Either way, it picks which RPC method loadPageData calls.
     */
    @Extra
    LRouteTotal parentRouteTotal;
    @Extra
    boolean isExactly;

    private String fromCode;
    /**
     * Starts as the parent's toCode and is replaced by the selected route's code.
     * parentRouteTotal.toCode keeps the original for comparisons.
     */
    private String toCode;

    private Button btnFiltrate;
    private PopupViewRouteSelect popupViewRouteSelect;
    /**
     * Null until the county query returns. When non-empty, it backs the popup and the title-button
     * click, and its first element is the target of the total fix-up.
     */
    private List<LRouteTotal> childRouteList;
    /**
     * Computed on every page load and cleared after the first page with a positive total. It
     * ensures the "全部" entry's total is written at most once per qualifying load.
     */
    private boolean resetRouteTotalAll;

    /**
     * Without a parent route the screen closes, and onCreate returns before it reads
     * parentRouteTotal.
     */
    @AfterExtras
    public void afterExtrasInject() {
        if (parentRouteTotal == null) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Copies the parent codes and passes them to the template base class. Doing this
            // before onCreate means the title and queries there can read them.
            fromCode = parentRouteTotal.fromCode;
            toCode = parentRouteTotal.toCode;

            setToCode(toCode);
            setFromCode(fromCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (parentRouteTotal == null) {
            return;
        }

        //	设置title
        setTitle(CityDbManager.getInstance().getCityName(fromCode) + ">" + parentRouteTotal.toCityName);
        // Hidden until the page callback sees a non-empty page, so the filter is not offered over
        // an empty list.
        btnFiltrate = (Button) titleBar.addRightText("区县筛选");
        btnFiltrate.setVisibility(View.GONE);
        adapter.setEmptyBgResId(R.drawable.zxr_listbg_empty);
        adapter.setPageSize(30);

        //	设置弹出式Popup
        popupViewRouteSelect = new PopupViewRouteSelect(this).setOnRouteSelect(this);
        MobclickAgent.onEvent(titleBar.getContext(), "zhuanxiansousuoqueding");

        //	查询弹出式Popup
        getRpcTaskManager().enableProgress(true).addOperation(LRouteTotal.queryBySpecifiedLevel(UserCache.getUserId(),
                fromCode,
                toCode,
                LocationLevelDefine.County,
                new UIListCallBack<LRouteTotal>() {

                    @Override
                    public void onListResult(List<LRouteTotal> list) {
                        childRouteList = list;
                        //	多于一条子路线时,在首位加入"全部"
                        if (childRouteList != null && childRouteList.size() > 1) {
                            // The synthetic entry reuses the parent's total and toCode. Selecting
                            // it therefore restores the unfiltered route. Two children [A, B]
                            // become [全部, A, B], while a single child [A] gets no extra entry.
                            LRouteTotal lRouteTotal = new LRouteTotal();
                            lRouteTotal.toCityName = "全部";
                            lRouteTotal.total = parentRouteTotal.total;
                            lRouteTotal.toCode = parentRouteTotal.toCode;
                            childRouteList.add(0, lRouteTotal);
                        }
                        // Popup data is set even when the list is null or empty. In that case the
                        // popup is just never shown.
                        popupViewRouteSelect.setData(childRouteList);
                        adapter.refresh();
                        // The price banner is also requested at the end of onCreate and after
                        // every page. It can therefore appear more than once.
                        getPriceInfo();
                        if (childRouteList != null && !childRouteList.isEmpty()) {
                            // Any exception from showing the popup is printed and ignored, so the
                            // list screen stays usable.
                            try {
                                popupViewRouteSelect.showAsDropDown(titleBar.getRootView());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })).execute();

        getPriceInfo();
    }

    private void getPriceInfo() {
        // Builds the route from the current fromCode and toCode. After a county is selected, the
        // price therefore reflects that county.
        Route route = new Route();
        route.setFromCode(fromCode);
        route.setToCode(toCode);

        getRpcTaskManager().addOperation(new RpcInvokeOperation<RoutePrice>().setService(RoutePriceService.class)
                .setMethod("queryByRoute").setParams(UserCache.getUserId(), route)
                .setCallback(new UICallBack<RoutePrice>() {

                                 @Override
                                 public void onTaskSucceed(RoutePrice result) {
                                     // The banner appears only if the result has at least one of
                                     // the four prices. Otherwise nothing is shown.
                                     if (result != null && (result.getBreakBulkPrice() != null || result.getHeavyPrice() != null
                                             || result.getLightPrice() != null || result.getHeavyLightPrice() != null)) {
                                         StringBuffer sb = new StringBuffer();
                                         sb.append("运费参考：");
                                         sb.append("起步价[" + UnitTransformUtil.cent2unit(result.getBreakBulkPrice()) + "元/件] ");
                                         sb.append("重货[" + UnitTransformUtil.cent2unit(result.getHeavyPrice()) + "元/吨]\n");
                                         sb.append("泡货[" + UnitTransformUtil.cent2unit(result.getLightPrice()) + "元/立方] ");
                                         sb.append("重泡货[" + UnitTransformUtil.cent2unit(result.getHeavyLightPrice()) + "元/立吨] ");
                                         showAppMsg(sb.toString(), new AppMsg.Style(-1, R.color.alert));
                                     }
                                 }
                             }
                )
        ).execute();

    }

    @Override
    public void onTitleRightClick(View v) {
        MobclickAgent.onEvent(titleBar.getContext(), "shops_select");
        // Tapping the title button before the child list arrives, or when it is empty, does
        // nothing.
        if (childRouteList != null && !childRouteList.isEmpty()) {
            popupViewRouteSelect.showAsDropDown(titleBar.getRootView());
        }
    }

    @Override
    protected void loadPageData(int currentPage, int pageSize) {
        RpcInvokeOperation<Paginator<BluePage>> operation = null;
        // When true, the method named for search is used. When false, the ByToCodeBelow method is
        // used. Both receive the same user, codes and page arguments.
        if (isExactly) {
            operation =
                    new RpcInvokeOperation<Paginator<BluePage>>().setService(BluePageService.class)
                            .setMethod("queryBluePageListWhitSreach")
                            .setParams(UserCache.getUserId(), fromCode, toCode, (long) currentPage, (long) pageSize);
        } else {
            operation =
                    new RpcInvokeOperation<Paginator<BluePage>>().setService(BluePageService.class)
                            .setMethod("queryBluePageListByToCodeBelow")
                            .setParams(UserCache.getUserId(), fromCode, toCode, (long) currentPage, (long) pageSize);
        }
        // True only if the first entry is "全部" with total <= 0 and toCode still equals the
        // parent's. For example, with parent total 0, list [全部(0), A], and no selection made, the
        // flag is true.
        resetRouteTotalAll = childRouteList != null && !childRouteList.isEmpty() && TextUtils.equals(childRouteList.get(0).toCityName, "全部") && childRouteList.get(0).total <= 0
                && TextUtils.equals(toCode, parentRouteTotal.toCode);
        getRpcTaskManager().enableProgress(true).addOperation(operation.setCallback(callback)).execute();
    }

    @Override
    protected void onItemDetailClick(BluePage item) {
        MobclickAgent.onEvent(titleBar.getContext(), "shops_detail");
        // Users in the registration role get a restriction dialog instead of the detail screen.
        if (!RoleManager.isCurrentRegistration()) {
            BluePageDetailActivity_.intent(this).bluePage(item).start();
        } else {
            RoleManager.showUserRestrictionDialog2(this);
        }
    }

    @Override
    public void onRouteSelect(LRouteTotal route) {
        if (route != null) {
            // Choosing "全部" restores the parent's city in the title. It also clears isExactly, so
            // the broader query runs again.
            if (TextUtils.equals(route.toCityName, "全部")) {
                setTitle(CityDbManager.getInstance().getCityName(fromCode) + ">" + parentRouteTotal.toCityName);
                isExactly = false;
            } else {
                setTitle(CityDbManager.getInstance().getCityName(fromCode) + ">" + route.toCityName);
                // A child sharing the parent's toCode is queried exactly. Any other child uses the
                // broader query.
                isExactly = TextUtils.equals(parentRouteTotal.toCode, route.toCode);
            }
            toCode = route.toCode;
            // Refreshes the adapter so the list reflects the new toCode and isExactly.
            adapter.refresh();
        }
    }

    private UIPageCallBack<BluePage> callback = new UIPageCallBack<BluePage>() {

        @Override
        public void onPageResult(long totalCount, List<BluePage> list) {
            adapter.addData(list, totalCount);
            // The fix-up needs a positive total. With total 42, the "全部" entry's total becomes 42,
            // and the flag stops later pages from writing it again.
            if (resetRouteTotalAll && totalCount > 0) {
                childRouteList.get(0).total = totalCount;
                resetRouteTotalAll = false;
            }
            if (list != null && !list.isEmpty()) {
                btnFiltrate.setVisibility(View.VISIBLE);
            } else {
                btnFiltrate.setVisibility(View.GONE);
            }

            getPriceInfo();
        }

        @Override
        public void onTaskStopped() {
            adapter.stopRefreshing();
        }

    };


    @Override
    public void IsAllow(String tel) {
        // This is the same registration-role gate as the detail click, applied before the base
        // class's handling of a phone number.
        if (!RoleManager.isCurrentRegistration()) {
            super.IsAllow(tel);
        } else {
            RoleManager.showUserRestrictionDialog2(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        popupViewRouteSelect = null;
    }
}

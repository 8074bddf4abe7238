/*
 * Search screen that lists the current user's cargo orders matching a keyword passed in by intent,
 * and opens a detail screen for a tapped order. AndroidAnnotations injects the list view and the
 * keyword, then initList copies the keyword into the shared search condition, wires the click
 * listener and adapter, and asks for the first refresh. Each page request from the list base class
 * goes through loadListData with that same condition, and getList pulls the records out of the
 * paginated result. Taps are routed by the order's user type and status to one of three handlers,
 * which subclasses may override.
 */
package com.drarilin.androidapp.ui.main.business;

import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.business.adapter.PlatformCargoAdapter;
import com.drarilin.androidapp.ui.main.business.adapter.SendCargoAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.CargoInfoStatistics;
import com.branedor.xline.model.PaginatorWithSum;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.include_xlistview)
public class MyOrderSearchActivity extends XListViewActivity<PaginatorWithSum<CargoInfo, CargoInfoStatistics>, CargoInfo> implements AdapterView.OnItemClickListener {

    @ViewById
    XListView xlistView;

    /**
     * One condition object is reused for every page request. Only its keyword is set here, in
     * initList, so all pages of a search share the same filter.
     */
    private final CargoInfoSearch condition = new CargoInfoSearch();

    @Extra
    String keyword;

    @AfterViews
    public void initList() {
        // Must come before onRefresh below, because loadListData sends this condition and would
        // otherwise search before the keyword is in place.
        condition.setKeyWord(keyword);
        xlistView.setOnItemClickListener(this);
        initXlistViewParams(xlistView, generateCargoAdapter());
        onRefresh();
    }


    @Override
    protected void loadListData(long page, long pageSize, UICallBack<PaginatorWithSum<CargoInfo, CargoInfoStatistics>> callback) {
        // The progress indicator is switched on for every page load here, while the fragments
        // switch it off or tie it to isShowProgress.
        ZxrApiUtil.queryMyCargoInfoListByStatus(getRpcTaskManager().enableProgress(true), condition, page, pageSize, callback);
    }

    @Override
    protected void onTaskSucceed(PaginatorWithSum<CargoInfo, CargoInfoStatistics> result) {
    }

    @Override
    protected void onTaskFailure(String errorMessage) {
    }

    @Override
    public List<CargoInfo> getList(PaginatorWithSum<CargoInfo, CargoInfoStatistics> data) {
        // A null result gives a null list rather than an empty one.
        return data != null ? data.getRecordList() : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 当前为注册状态的用户不允许点击列表
        if (RoleManager.isCurrentRegistration()) {
            RoleManager.showUserRestrictionDialog2(this);
        } else {
            // The item comes from the adapter through the AdapterView, so a position with no item
            // yields null and the tap is ignored.
            CargoInfo cargoInfo = (CargoInfo) parent.getItemAtPosition(position);
            if (cargoInfo != null) {
                String userType = cargoInfo.getUserType();
                String orderStatus = cargoInfo.getOrderStatus();
                // Example: a Shipping order with status Cancel and no freight company id opens
                // SupplyGoodsByReceiverCancle_, while the same order with a freight company id
                // opens GrapCargoDetailActivity_ with its type and id.
                if ("Shipping".equals(userType)) {
                    sendCargoClick(cargoInfo, orderStatus);
                } else if ("Freight".equals(userType)) {
                    receiverCargoClick(cargoInfo, orderStatus);
                } else {
                    otherCargoClick(cargoInfo, orderStatus);
                }
            }
        }
    }

    /**
     * A null status is neither Release nor Cancel, so it opens GrapCargoDetailActivity_. Here all
     * screens start with start(), so no result comes back to this activity.
     */
    protected void sendCargoClick(CargoInfo cargoInfo, String orderStatus) {
        if (!"Release".equals(orderStatus)) {
            if (cargoInfo.getFreightCompanyId() == null && "Cancel".equals(orderStatus)) {
                SupplyGoodsByReceiverCancle_.intent(this)
                        .cargoInfo(cargoInfo)
                        .start();
            } else {
                GrapCargoDetailActivity_.intent(this)
                        .cargoType(cargoInfo.getUserType())
                        .cargoId(cargoInfo.getId())
                        .start();
            }
        } else {
            SupplyGoodsByReceiverCancle_.intent(this)
                    .cargoInfo(cargoInfo)
                    .start();
        }
    }

    /**
     * Freight orders that are not yet Release open the grab detail screen; Release ones open
     * SupplyGoodsDetailByReceiver_ with the whole CargoInfo.
     */
    protected void receiverCargoClick(CargoInfo cargoInfo, String orderStatus) {
        if (!"Release".equals(orderStatus)) {
            GrapCargoDetailActivity_.intent(this)
                    .cargoType(cargoInfo.getUserType())
                    .cargoId(cargoInfo.getId())
                    .start();
        } else {
            SupplyGoodsDetailByReceiver_.intent(this)
                    .cargoInfo(cargoInfo)
                    .start();
        }
    }

    protected void otherCargoClick(CargoInfo cargoInfo, String orderStatus) {
        SupplyGoodsDetailByReceiver_.intent(this)
                .cargoInfo(cargoInfo)
                .start();
    }

    /**
     * Subclasses can override this to supply a different adapter; the default is SendCargoAdapter.
     */
    protected PlatformCargoAdapter generateCargoAdapter() {
        return new SendCargoAdapter(this);
    }

}

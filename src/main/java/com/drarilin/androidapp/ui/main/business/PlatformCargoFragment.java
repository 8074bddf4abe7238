/*
 * Paged list of platform cargo shown as a tab inside BusinessFragment, which opens a detail screen
 * when an item is tapped. onViewCreated finds the XListView and hands it the adapter from
 * generateCargoAdapter. Each page load from the base class goes through loadListData, and on
 * success the total count is written into the parent's tab title through updateTitle. onResume
 * refreshes only when this tab is visible and isSelectCom is false. Subclasses change the adapter,
 * the query and the tab index by overriding generateCargoAdapter, loadListData and updateTitle,
 * while the click routing is shared.
 */
package com.drarilin.androidapp.ui.main.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.business.adapter.PlatformCargoAdapter;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoCondition;
import com.branedor.xline.model.Paginator;

import java.util.List;

/**
 * 线上货源
 */
public class PlatformCargoFragment extends XListViewFragment<Paginator<CargoInfo>, CargoInfo> implements
        AdapterView.OnItemClickListener {

    public static final String TAG = "PlatformCargoFragment";

    /**
     * Request code passed to startForResult when a Release freight item or an item of another type
     * is opened.
     */
    public final static int GRAP_CARGO = 1002;
    /**
     * Tab slot in the parent BusinessFragment that this class's title update writes to.
     */
    public final static int FRAGMENT_INDEX = 0;

    protected XListView listView = null;
    /**
     * While true, onResume skips its refresh; it is set from outside through setIsSelectCom.
     */
    protected boolean isSelectCom = false;

    @Override
    protected void setPageSize() {
        // Overrides the base page size, so each request asks for 30 records.
        PAGE_SIZE = 30;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xlist_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listView stays null if no view was inflated, so code that uses it has to run after this
        // point.
        if (view != null) {
            listView = (XListView) view.findViewById(R.id.listView);
            listView.setOnItemClickListener(this);
            initXlistViewParams(listView, generateCargoAdapter());
        }
    }

    protected PlatformCargoAdapter generateCargoAdapter() {
        return new PlatformCargoAdapter(getActivity());
    }

    @Override
    protected void loadListData(long page, long pageSize, UICallBack<Paginator<CargoInfo>> callback) {
        RpcTaskManager rpcTaskManager = getRpcTaskManager();
        // Whether a progress indicator shows is decided by the base class's isShowProgress; the
        // two subclasses always pass false instead.
        rpcTaskManager.enableProgress(isShowProgress());
        ZxrApiUtil.searchPlatformList(rpcTaskManager, getCargoInfoCondition(), page, pageSize, callback);
    }


    private CargoInfoCondition getCargoInfoCondition() {
        // A new, empty condition is built for every request, so nothing is carried from one page
        // load to the next.
        return new CargoInfoCondition();
    }

    @Override
    protected void onTaskSucceed(Paginator<CargoInfo> result) {
        // A null result changes neither the empty view nor the tab title.
        if (result != null) {
            UIUtil.setListEmptyView(listView);
            result.getRecords();
            Fragment fragment = getParentFragment();
            // The count goes into a tab title only when the parent is a BusinessFragment; example:
            // a total count of 12 becomes the platform_cargo string formatted with 12 on tab 0.
            if (fragment instanceof BusinessFragment) {
                BusinessFragment parent = (BusinessFragment) fragment;
                updateTitle(parent, result.getTotalCount());
            }
        }
    }

    protected void updateTitle(BusinessFragment parent, long totalCount) {
        parent.setTabTitle(FRAGMENT_INDEX, getString(R.string.platform_cargo, totalCount));
    }

    @Override
    protected void onTaskFailure(String errorMessage) {

    }

    public void setIsSelectCom(boolean isSelectCom) {
        this.isSelectCom = isSelectCom;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 仅当前fragment可见且isSelectCom为false时才刷新
        if (isThisFragmentVisible() && !isSelectCom) {
            onRefresh();
        }
    }

    /**
     * 当前fragment是否可见
     */
    protected boolean isThisFragmentVisible() {
        // Assumes the parent is a BusinessFragment hosted by MainActivity; with any other host
        // these casts throw ClassCastException.
        BusinessFragment parentFragment = (BusinessFragment) getParentFragment();
        MainActivity mainActivity = (MainActivity) parentFragment.getActivity();
        int businessFragmentSelectedTabIndex = parentFragment.getCurrentItem();
        Log.d("PlatformCargoFragment", parentFragment.getCurrentItem() + "");
        // Any tab index of 0 or more counts as selected, so the result mainly depends on
        // MainActivity showing page 1.
        boolean businessFragmentSelected = businessFragmentSelectedTabIndex >= 0;
        boolean mainActivitySelected = mainActivity.getCurrentItem() == 1;
        return businessFragmentSelected && mainActivitySelected;
    }

    @Override
    public List<CargoInfo> getList(Paginator<CargoInfo> data) {
        return data != null ? data.getRecords() : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 当前为注册状态的用户不允许点击列表
        if (RoleManager.isCurrentRegistration()) {
            RoleManager.showUserRestrictionDialog2(getActivity());
        } else {
            CargoInfo cargoInfo = (CargoInfo) parent.getItemAtPosition(position);
            if (cargoInfo != null) {
                String userType = cargoInfo.getUserType();
                String orderStatus = cargoInfo.getOrderStatus();
                // Example: a Freight item with status Release goes to receiverCargoClick and opens
                // SupplyGoodsDetailByReceiver_ for a result; a type other than Shipping or
                // Freight, including null, goes to otherCargoClick.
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

    protected void sendCargoClick(CargoInfo cargoInfo, String orderStatus) {
        if (!"Release".equals(orderStatus)) {
            // A null status is neither Release nor Cancel and so opens GrapCargoDetailActivity_;
            // only a cancelled order with no freight company opens the cancel screen.
            if (cargoInfo.getFreightCompanyId() == null && "Cancel".equals(orderStatus)) {
                SupplyGoodsByReceiverCancle_.intent(getActivity())
                        .cargoInfo(cargoInfo)
                        .start();
            } else {
                GrapCargoDetailActivity_.intent(getActivity())
                        .cargoType(cargoInfo.getUserType())
                        .cargoId(cargoInfo.getId())
                        .start();
            }
        } else {
            SupplyGoodsByReceiverCancle_.intent(getActivity())
                    .cargoInfo(cargoInfo)
                    .start();
        }
    }

    protected void receiverCargoClick(CargoInfo cargoInfo, String orderStatus) {
        if (!"Release".equals(orderStatus)) {
            GrapCargoDetailActivity_.intent(getActivity())
                    .cargoType(cargoInfo.getUserType())
                    .cargoId(cargoInfo.getId())
                    .start();
        } else {
            // Unlike the activity version of this routing, the fragment starts this screen for a
            // result with GRAP_CARGO.
            SupplyGoodsDetailByReceiver_.intent(getActivity())
                    .cargoInfo(cargoInfo)
                    .startForResult(GRAP_CARGO);
        }
    }

    protected void otherCargoClick(CargoInfo cargoInfo, String orderStatus) {
        SupplyGoodsDetailByReceiver_.intent(getActivity())
                .cargoInfo(cargoInfo)
                .startForResult(GRAP_CARGO);
    }

}

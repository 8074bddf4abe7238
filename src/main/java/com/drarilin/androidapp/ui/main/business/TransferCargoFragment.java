/*
 * Backs tab index 3 of BusinessFragment with a single XListView that can show either transfer
 * tickets or shipper tickets. loadTicketAndCargoDatas fetches the receiver list and refills four
 * shared lists, splitting shipper tickets into manufacturer, wholesale and third-party lists by
 * their shipper type. When the request stops, refreshData ends the pull-refresh and notifies
 * whichever adapters exist. updateChildFragmentDatas(index) picks one of the four lists, binds it
 * through a new adapter and writes its size into the parent's tab title. isLoad is true while a
 * request is in flight and is reported through ILoad.
 */
package com.drarilin.androidapp.ui.main.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.ShipperTicketSel;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.business.adapter.ShipperTicketAdapter;
import com.drarilin.androidapp.ui.main.business.adapter.TransitTicketAdapter;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.ReceiveTicket;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.ShipperTicket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferCargoFragment extends BaseFragment implements XListView.IXListViewListener,ILoad{


    /**
     * updateChildFragmentDatas also uses the literal 3 as the tab index when setting titles.
     */
    public static final int TAB_INDEX = 3;
    /**
     * These four list instances are never replaced. Each successful load clears and refills them,
     * and updateChildFragmentDatas hands them to adapters.
     */
    public List<ReceiveTicketTransfer> transferTicketList = new ArrayList<ReceiveTicketTransfer>();
    public List<ShipperTicketSel> manufacturerCargoList = new ArrayList<ShipperTicketSel>();
    public List<ShipperTicketSel> wholesaleCargoList = new ArrayList<ShipperTicketSel>();
    public List<ShipperTicketSel> theThreeGoodsList = new ArrayList<ShipperTicketSel>();
    private XListView listView;
    private Context context;
    private ShipperTicketAdapter sAdapter;
    private TransitTicketAdapter tAdapter;
    @SuppressWarnings("unused")
    private static final String TAG = "RecevingCargoFragment";
    /**
     * Set to true when a load starts, and back to false on success, stop or failure.
     */
    private Boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xlist_layout, null);
        initView(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity is kept for building ShipperTicketAdapter, while
        // setReceiveTicketDatas uses getActivity() instead.
        context = activity;

    }

    /**
     * 初始化布局参数
     *

     */
    void initView(View view) {
        listView = (XListView) view.findViewById(R.id.listView);
    }

    /**
     * 给Adapter设置数据
     *

     */

    public void setReceiveTicketDatas(List<ReceiveTicketTransfer> datas) {
        // A null list is replaced with an empty one, so the adapter always gets data and the empty
        // view can show.
        if (datas == null) {
            datas = new ArrayList<ReceiveTicketTransfer>();

        }
        // A new adapter is created on every call, which replaces whatever adapter the list showed
        // before.
        tAdapter = new TransitTicketAdapter(getActivity(), datas);
        listView.setAdapter(tAdapter);
        listView.setXListViewListener(this);
        // Only pull-to-refresh is enabled, which fits onLoadMore being empty.
        listView.setPullLoadEnable(false);
        UIUtil.setListEmptyView(listView);
    }

    /**
     * 给Adapter设置数据
     *

     */

    public void setShipperTicketDatas(List<ShipperTicketSel> datas) {
        if (datas == null) {
            datas = new ArrayList<ShipperTicketSel>();

        }
        sAdapter = new ShipperTicketAdapter(context, datas);
        listView.setAdapter(sAdapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        UIUtil.setListEmptyView(listView);
    }

    /**
     * 刷新数据
     *

     */

    public void refreshData() {
        // Ends the pull-refresh animation before asking the adapters to redraw.
        listView.stopRefresh();
        if (sAdapter != null) {
            sAdapter.notifyDataSetChanged();
        }

        if (tAdapter != null) {
            tAdapter.notifyDataSetChanged();
        }

    }

    /**
     * @Description: 上拉加载更多

     */
    @Override
    public void onLoadMore() {

    }

    /**
     * @Description: 下拉刷新

     */
    @Override
    public void onRefresh() {
        // The refresh time is stamped when the request starts, not when it completes.
        loadTicketAndCargoDatas();
        if (listView != null)
            listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
    }

    /**
     * 在内层fragment改变数据时,更新外层fragment UI
     *
     * @param index

     */
    public void updateChildFragmentDatas(int index) {
        // Does nothing unless the parent is a BusinessFragment. Indexes 0 to 3 choose the list,
        // and any other index is ignored. For example, index 1 with 5 wholesale tickets sets the
        // title "批发货(5)" and binds wholesaleCargoList.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof BusinessFragment) {
            BusinessFragment bFragment = (BusinessFragment) fragment;
            switch (index) {
                case 0:
                    bFragment.setTabTitle(3, "厂商货(" + manufacturerCargoList.size() + ")");
                    setShipperTicketDatas(manufacturerCargoList);
                    break;
                case 1:
                    bFragment.setTabTitle(3, "批发货(" + wholesaleCargoList.size() + ")");
                    setShipperTicketDatas(wholesaleCargoList);
                    break;
                case 2:
                    bFragment.setTabTitle(3, "3PL货(" + theThreeGoodsList.size() + ")");
                    setShipperTicketDatas(theThreeGoodsList);
                    break;

                case 3:
                    bFragment.setTabTitle(3, "中转货(" + transferTicketList.size() + ")");
                    setReceiveTicketDatas(transferTicketList);
                    break;


            }

        }
    }

    /**
     * 查询承运公司接单列表和接收方主体的接单列表

     */
    public void loadTicketAndCargoDatas() {
        // The flag is raised before the request so isLoad() reports true while it runs. Progress
        // display follows isShowProgress().
        isLoad = true;
        RpcTaskManager taskManager = getRpcTaskManager();
        taskManager.enableProgress(isShowProgress());
        //查询接单列表和货源列表
        ZxrApiUtil.queryReceiverList(taskManager, new UICallBack<ReceiveTicket>() {
            @Override
            public void onTaskSucceed(ReceiveTicket result) {
                isLoad = false;
                if (result != null) {
                    UIUtil.setListEmptyView(listView);
                    // All four lists are cleared before refilling, so repeated loads do not
                    // duplicate entries. A null result leaves them unchanged.
                    transferTicketList.clear();
                    manufacturerCargoList.clear();
                    wholesaleCargoList.clear();
                    theThreeGoodsList.clear();
                    transferTicketList.addAll(result.getTransferTicketList());
                    List<ShipperTicket> tempShipperTicketList = result.getShipperTicketList();
                    // Tickets whose shipper type matches none of the three strings are dropped.
                    // After each add, entry 0 of that list is marked expanded, so only the first
                    // ticket of each category starts expanded.
                    for (ShipperTicket st : tempShipperTicketList) {
                        if ("企业货主".equals(st.getByShipperUser().getShipperType())) {
                            manufacturerCargoList.add(new ShipperTicketSel(st));
                            if (manufacturerCargoList != null && manufacturerCargoList.size() > 0) {
                                manufacturerCargoList.get(0).isExpand = true;
                            }
                        } else if ("批发商货主".equals(st.getByShipperUser().getShipperType())) {
                            wholesaleCargoList.add(new ShipperTicketSel(st));
                            if (wholesaleCargoList != null && wholesaleCargoList.size() > 0) {
                                wholesaleCargoList.get(0).isExpand = true;
                            }
                        } else if ("第三方物流".equals(st.getByShipperUser().getShipperType())) {
                            theThreeGoodsList.add(new ShipperTicketSel(st));
                            if (theThreeGoodsList != null && theThreeGoodsList.size() > 0) {
                                theThreeGoodsList.get(0).isExpand = true;
                            }
                        }
                    }


                }
            }

            // Runs when the task stops. It clears the flag and redraws through refreshData, which
            // also ends the pull-refresh.
            public void onTaskStopped() {
                isLoad = false;
                refreshData();
                super.onTaskStopped();
            }

            @Override
            public void onTaskFailure(String failReason) {
                // The failure reason is passed on to the parent callback's handling after the flag
                // is cleared.
                isLoad = false;
                super.onTaskFailure(failReason);
            }
        });

    }

    @Override
    public boolean isLoad() {
        // Returns whether a load started by loadTicketAndCargoDatas is still in flight.
        synchronized (isLoad) {
            return isLoad;
        }
    }

}

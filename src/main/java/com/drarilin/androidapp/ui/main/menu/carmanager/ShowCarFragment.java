/*
 * Loads one page of trucks filtered by use type and shows them in a list with pull-to-refresh and
 * load-more turned off. The query runs on every onStart and whenever setType changes the type.
 * getMyTruckCondition turns the type into the request's condition. Tapping a row opens
 * CarDetailAcitivy for that truck's id.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.fragment.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckCondition;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.MyTruckService;

import java.util.List;

/**
 * Shows trucks filtered by use type. The loaded records are kept in routeTruckInfo and given to
 * gxcAdapter, which draws them.
 */
public class ShowCarFragment extends BaseFragment {
    XListView listView;
    View rootView;
    List<MyTruck> routeTruckInfo;
    CarAdapter gxcAdapter;
    /**
     * Holds a string resource id; the default, R.string.all, adds no use-type filter.
     */
    int mType = R.string.all;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.include_xlistview, container,
                false);
        listView = (XListView) rootView.findViewById(R.id.xlistView);
        gxcAdapter = new CarAdapter(getActivity());
        // Paging and pull-to-refresh are disabled and no listener is set, so the list only changes
        // through loadRouteTruckList.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(null);
        listView.setAdapter(gxcAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入车辆详情
                MyTruck myTruck = (MyTruck) parent.getItemAtPosition(position);
                if (myTruck != null) {
                    Intent intent = new Intent(getActivity(), CarDetailAcitivy.class);
                    intent.putExtra(CarDetailAcitivy.KEY_TRUCK_ID, myTruck.getId());
                    // Started without a request code, so this list does not react to a delete or
                    // edit directly; it reloads when onStart runs again.
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, including when it starts again after being
        // stopped.
        loadRouteTruckList();
    }

    /**
     * Only a different type triggers a reload; passing the current type again does nothing.
     */
    void setType(int type) {
        if (mType != type) {
            mType = type;
            loadRouteTruckList();
        }
    }

    private void loadRouteTruckList() {
        getRpcTaskManager()
                .enableProgress(true)
                .enableErrToast(true)
                .addOperation(new RpcInvokeOperation<Paginator<MyTruck>>()
                        .setService(MyTruckService.class)
                        .setMethod("queryTruckByCondition")
                        .setParams(UserCache.getUserId(), getMyTruckCondition(), 20, 1)
                        .setCallback(
                                new UICallBack<Paginator<MyTruck>>() {
                                    @Override
                                    public void onTaskSucceed(
                                            Paginator<MyTruck> result) {
                                        log(result);
                                        // A null page or a null records list shows an error toast
                                        // and leaves the adapter's previous data in place.
                                        if (result != null
                                                && result.getRecords() != null) {
                                            routeTruckInfo = result.getRecords();
                                            gxcAdapter.setDatas(routeTruckInfo);
                                        } else {
                                            Toast.makeText(getActivity(), "获取数据异常", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                })).execute();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a fresh condition for each request. For the three use-type resource ids, that
     * resource's text becomes the use type. Any other mType, including all, leaves the use type
     * unset.
     */
    private MyTruckCondition getMyTruckCondition() {

        MyTruckCondition myTruckCondition = new MyTruckCondition();
        switch (mType) {
            case R.string.car_gxc:
            case R.string.car_ddc:
            case R.string.car_cc:
                myTruckCondition.setTruckUseType(getString(mType));
                break;
        }

        return myTruckCondition;
    }
}

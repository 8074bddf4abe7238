/*
 * Lets the user choose one of their trucks and dispatch it on the route passed in as an extra. The
 * activity loads the current user's truck list over RPC into TruckAdapter, which tracks the chosen
 * truck by id rather than by row position. A row tap stores that id. The title action creates a
 * loading sheet for the route and the chosen truck, then returns the truck id to the caller. The
 * add button opens the add-truck screen, and a successful result reloads the list so the new truck
 * appears.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.menu.carmanager.AddCarActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.enums.PropertyType;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.service.MyTruckService;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dispatch_truck_activity)
public class DispatchTruckActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Key of the result extra that carries the dispatched truck's id.
     */
    public static final String EXTRA_DISPATCHID = "DISPATCHID";
    /**
     * Request code for the add-truck screen; only a RESULT_OK reply with this code reloads the
     * list.
     */
    public static final int REQ_ADD_TRUCK = 1;

    @ViewById
    ListView listView;

    @Extra
    LTruckLoading truckLoading;//装车单


    @Extra
    LStartTruckRoute startTruckRoute;
    @ViewById
    TextView tvCurStratTruckRoute;

    protected TruckAdapter adapter;

    @AfterExtras
    public void checkExtras() {
        // finish() does not stop the rest of the activity setup, so initUI checks the route for
        // null again before using it.
        if (startTruckRoute == null) {
            App.showToast("没有发车路线");
            finish();
            return;
        }
        Log.e("checkExtras: ", startTruckRoute.toString() + "----ID:" + startTruckRoute.id);
    }

    @AfterViews
    public void initUI() {
        if (startTruckRoute == null) {
            return;
        }
        titleBar.addRightText("派车");
        tvCurStratTruckRoute.setText(startTruckRoute.toString());
        adapter = new TruckAdapter(this);
        // Preselects the truck of an existing loading sheet. Because the selection is kept as an
        // id, it stays after the list loads or reloads.
        if (truckLoading != null) {
            adapter.selectedId = truckLoading.truckId;
        }
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Shows a progress dialog that cannot be cancelled while the truck list loads or a
        // dispatch is sent.
        setRpcTaskMode(0)
                .enableProgress(true).setProgressCancelAble(false);
        loadData();
    }

    @Click(R.id.btn_add)
    public void onClick(View view) {
        startActivityForResult(new Intent(this, AddCarActivity.class),REQ_ADD_TRUCK);

    }

    @Override
    public void onTitleRightClick(View view) {
        // selectedId starts at 0, and getItemId also gives 0 for a missing item or id, so values
        // of 0 or below mean nothing is selected.
        if (adapter.selectedId <= 0 || adapter.getSelectedItem() == null) {
            App.showToast("请先选择车辆");
            return;
        }
        // Ignores the tap while any RPC task is running, which blocks a second dispatch before the
        // first one returns.
        if (getRpcTaskManager().hasTaskRunning()) {
            return;
        }
        // Every dispatch from this screen is created with zero amounts and an empty remark.
        long backPayAmount = 0,
                arrivePayAmount = 0, startPayAmount = 0;
        String remark = "";
        // getSelectedItem() returns null if the selected truck is no longer in the reloaded list,
        // which the check above turns into the selection prompt.
        RpcOperation<?> op = LTruckLoading.create(startTruckRoute.id, adapter.getSelectedItem().getId(),
                backPayAmount, arrivePayAmount, startPayAmount, remark, new UICallBack<Long>() {

                    @Override
                    public void onTaskSucceed(Long data) {
                        // A null id from the server is treated as a failed creation. The screen
                        // stays open so the user can try again.
                        if (data != null) {
                            // The caller receives the selected truck's id, not the id returned by
                            // the create call.
                            Intent intent = new Intent().putExtra(EXTRA_DISPATCHID, adapter.getSelectedItem().getId());
                            setResult(Activity.RESULT_OK,intent);
                            App.showToast("派车成功");
                            finish();
                        } else {
                            App.showToast("创建装车单失败!");
                        }
                    }
                });
        executeOperation(op);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add-truck screen leaves the list as it is.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_ADD_TRUCK:
                    loadData();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row of truck 42 sets selectedId to 42. Redrawing every row then clears the
        // check mark from the row chosen before.
        adapter.selectedId = adapter.getItemId(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 填充司机及车辆数据
     */
    private void loadData(){
        // Queries the trucks of the logged-in user, with null as the second parameter. The result
        // replaces the adapter data, but the selected id is kept.
        executeOperation(new RpcInvokeOperation<List<MyTruck>>()
                .setService(MyTruckService.class)
                .setMethod("queryTruckList").setParams(UserCache.getUserId(), null).setCallback(new UIListCallBack<MyTruck>(){
                    @Override
                    public void onListResult(List<MyTruck> result) {
                        adapter.setData(result);
                    }
                }));
    }

    /**
     * 填充车辆数据
     */
    public class TruckAdapter extends BaseListAdapter<MyTruck> {

        /**选中车的id*/
        private long selectedId;

        private final int color2ndLine;

        public TruckAdapter(Context context) {
            super(context);
            color2ndLine = context.getResources().getColor(R.color.zxr_orange);
        }

        /**
         * Scans the current data for the selected id and returns the first match. It returns null
         * on an empty list, when nothing is selected, or when no truck has that id.
         */
        public MyTruck getSelectedItem() {
            if (getCount() > 0) {
                for (MyTruck truck : data) {
                    if (truck != null && truck.getId() != null
                            && truck.getId().longValue() == selectedId) {
                        return truck;
                    }
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for a null item or null id, which the rest of the class reads as "no
            // selection".
            return getItem(position) != null && getItem(position).getId() != null ? getItem(position).getId().longValue(): 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated only when there is none to recycle. Its child views are
            // cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.truck_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvUp = (TextView) convertView.findViewById(R.id.tvUp);
                viewHolder.tvDown = (TextView) convertView.findViewById(R.id.tvDown);
                viewHolder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelection);
                viewHolder.tvYunli = (TextView)convertView.findViewById(R.id.btn_yunli);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyTruck item = getItem(position);
            // Recycled views keep the texts of their previous row when item is null, because the
            // texts are only set when an item is present.
            if (item != null) {
                if (item.getLastMyDriver() != null) {
                    viewHolder.tvUp.setText(item.getLastMyDriver().getName());
                } else {
                    // The driver name is cleared when there is no driver, so a recycled row never
                    // shows the previous truck's driver.
                    viewHolder.tvUp.setText("");
                }

                // Builds HTML for the second line: the plate number, then the length in metres in
                // grey with non-breaking spaces, then the truck type text. For example, plate A123
                // and length 9.6 give "A123" followed by a grey "  车长:9.6米  ".
                StringBuffer sb  = new StringBuffer();
                if (item.getPlateNumber() != null) {
                    sb.append(item.getPlateNumber());

                }
                if (item.getLength() != null) {
                    sb.append("<font color=\"#8c8e90\">&nbsp;&nbsp;车长:"+item.getLength()+"米&nbsp;&nbsp;</font>");
                }

                if (item.getTruckType() != null) {
                    sb.append(UIUtil.getTruckType(item.getTruckType()));
                }


                viewHolder.tvDown.setText(Html.fromHtml(sb.toString()));

                //是否接单车
                PropertyType type = item.getPropertyType();
                // The 运力 badge is shown only for the Platform property type. It is hidden when the
                // type is null or any other value.
                if(type != null && PropertyType.Platform == type){
                    viewHolder.tvYunli.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tvYunli.setVisibility(View.GONE);
                }


            }
            // The Long id is unboxed and compared as a number with selectedId. The icon is set
            // even for a null item, so a recycled row never keeps an old check mark.
            if (item != null && item.getId() != null && item.getId() == selectedId) {
                viewHolder.imgSelection.setImageResource(R.drawable.ico_check_yes);
            } else {
                viewHolder.imgSelection.setImageResource(R.drawable.ico_check_no);
            }
            return convertView;
        }

    }

    /**
     * Caches the four child views of a truck row so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {
        TextView tvUp;
        TextView tvDown;
        ImageView imgSelection;
        TextView tvYunli;
    }
}

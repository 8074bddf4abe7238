/*
 * Lists the current user's route prices and opens the price editor for the route the user taps.
 * initUI attaches the adapter and the click listener. onResume calls loadData each time the screen
 * comes to the front, so prices saved in RoutePriceActivity show up on return. loadData calls
 * queryRoutePriceList on the logistics service with the user id and replaces the adapter's list
 * with the result. Each row shows the from and to city names and an icon that marks whether a
 * break-bulk price is set.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加路由价格主页面(选择路由)
 */
@EActivity(R.layout.route_price_list_layout)
public class RoutePriceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static int EDIT_PRICE_CODE = 0X00010001;

    @ViewById
    ListView listview = null;

    private RoutePriceListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initUI() {
        // The adapter starts with an empty list, so the ListView can draw before the first load
        // finishes.
        this.adapter = new RoutePriceListAdapter();
        this.listview.setAdapter(this.adapter);
        this.listview.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's getItem, which is the RoutePrice for that row.
        RoutePrice routePrice = (RoutePrice) parent.getItemAtPosition(position);
        if (routePrice != null) {
            // The route price goes to the editor as an extra. Edits saved there are picked up here
            // by the reload in onResume.
            RoutePriceActivity_.intent(this).routePrice(routePrice).start();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        executeOperation(new RpcInvokeOperation<List<RoutePrice>>()
                .setService(LogisticsCompanyService.class)
                .setMethod("queryRoutePriceList")
                .setParams(UserCache.getUserId())
                .setCallback(new UICallBack<List<RoutePrice>>() {
                    @Override
                    public void onTaskSucceed(List<RoutePrice> result) {
                        // An empty or null result clears the list, so rows from the last load do
                        // not stay on screen.
                        if (result != null && result.size() > 0)
                            adapter.setData(result);
                        else
                            adapter.setData(null);
                    }
                }));
    }

    /**
     * Holds a row's views on the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvFrom, tvTo;
        ImageView imgPriceState;
    }

    private class RoutePriceListAdapter extends BaseAdapter {

        private List<RoutePrice> routePrices = null;
        private Context mContext = null;

        /**
         * Calling setData(null) makes routePrices an empty list, so getCount and getItem never see
         * null.
         */
        public RoutePriceListAdapter() {
            this.mContext = RoutePriceListActivity.this;
            setData(null);
        }

        @Override
        public int getCount() {
            return routePrices.size();
        }

        @Override
        public RoutePrice getItem(int position) {
            return routePrices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(this.mContext, R.layout.route_price_list_item, null);
                viewHolder.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
                viewHolder.tvTo = (TextView) convertView.findViewById(R.id.tv_to);
                viewHolder.imgPriceState = (ImageView) convertView.findViewById(R.id.img_price_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RoutePrice routePrice = this.routePrices.get(position);
            // City codes are turned into display names through the local city database.
            viewHolder.tvFrom.setText(CityDbManager.getInstance().getCityName(routePrice.getRoute().getFromCode()));
            viewHolder.tvTo.setText(CityDbManager.getInstance().getCityName(routePrice.getRoute().getToCode()));
            // Only the break-bulk price is checked. A null value shows the add icon and any other
            // value shows the check icon, even when the other three prices are null.
            if (routePrice.getBreakBulkPrice() == null) {
                viewHolder.imgPriceState.setImageResource(R.drawable.price_add);
            } else {
                viewHolder.imgPriceState.setImageResource(R.drawable.ico_check_yes);
            }
            return convertView;
        }

        /**
         * Keeps the caller's list itself and replaces null with a new empty list.
         * notifyDataSetChanged then redraws the rows.
         */
        public void setData(List<RoutePrice> routePrices) {
            if (routePrices == null)
                this.routePrices = new ArrayList<RoutePrice>();
            else
                this.routePrices = routePrices;
            this.notifyDataSetChanged();
        }
    }
}

/*
 * Lets the user enter four prices for one route that arrives as an intent extra, and sends them to
 * the logistics service. initUI fills a SparseArray keyed 0 to 3 with the route's heavy, light,
 * heavy-light and break-bulk prices, each converted by cent2unit, and hands it to the list
 * adapter. Each row's EditText writes its text back into that same array through a PriceWatcher.
 * save reads the array by the same keys, converts each entry with unit2cent, stores the values on
 * the route price and calls modifyRoutePrice, closing the screen on success.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 添加线路价格界面
 */
@EActivity(R.layout.route_price_layout)
public class RoutePriceActivity extends BaseActivity {

    @ViewById
    ListView listview;
    @ViewById
    TextView tv_from, tv_to;

    /**
     * Comes from the launching screen as an extra. When it is absent, initUI leaves the list empty
     * and never creates the adapter.
     */
    @Extra
    RoutePrice routePrice = null;

    private RoutePriceAdapter routePriceAdapter = null;

    @AfterViews
    void initUI() {
        if (routePrice != null) {
            tv_from.setText(CityDbManager.getInstance().getCityName(routePrice.getRoute().getFromCode()));
            tv_to.setText(CityDbManager.getInstance().getCityName(routePrice.getRoute().getToCode()));
            this.routePriceAdapter = new RoutePriceAdapter();
            this.listview.setAdapter(this.routePriceAdapter);

            //填充显示
            SparseArray<String> prices = new SparseArray<String>(4);
            prices.put(0, UnitTransformUtil.cent2unit(routePrice.getHeavyPrice()));
            prices.put(1, UnitTransformUtil.cent2unit(routePrice.getLightPrice()));
            prices.put(2, UnitTransformUtil.cent2unit(routePrice.getHeavyLightPrice()));
            prices.put(3, UnitTransformUtil.cent2unit(routePrice.getBreakBulkPrice()));
            this.routePriceAdapter.setData(prices);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. A null adapter means no route price was
     * passed, so this check also keeps routePrice from being dereferenced below.
     */
    public void save(View view) {
        if (routePriceAdapter == null) {
            return;
        }
        SparseArray<String> prices = routePriceAdapter.getDatas();
        if (prices == null) {
            return;
        }

        // A key with no entry gives null, which is passed to unit2cent as it is.
        Long heavyPrice = UnitTransformUtil.unit2cent(prices.get(0, null));
        Long lightPrice = UnitTransformUtil.unit2cent(prices.get(1, null));
        Long heavyLightPrice = UnitTransformUtil.unit2cent(prices.get(2, null));
        Long breakBulkPrice = UnitTransformUtil.unit2cent(prices.get(3, null));

        // The extra object itself is changed, so these new values are what get sent.
        routePrice.setHeavyPrice(heavyPrice);
        routePrice.setLightPrice(lightPrice);
        routePrice.setHeavyLightPrice(heavyLightPrice);
        routePrice.setBreakBulkPrice(breakBulkPrice);

        // The service method takes a list, so the single route price is wrapped in a one-element
        // list and sent with the current user's id.
        List<RoutePrice> routePrices = new ArrayList<RoutePrice>();
        routePrices.add(routePrice);
        executeOperation(new RpcInvokeOperation<Void>()
                .setService(LogisticsCompanyService.class)
                .setMethod("modifyRoutePrice")
                .setParams(UserCache.getUserId(), routePrices)
                .setCallback(new UICallBack<Void>() {

                    @Override
                    public void onTaskSucceed(Void result) {
                        // Only success is handled here. Closing the screen returns to the route
                        // list, which reloads in onResume.
                        App.showToast("添加价格成功");
                        finish();
                    }
                }));
    }

    /**
     * Shows one row per entry in routeGoodsName and pairs it with the unit at the same index in
     * routeGoodsUnit. The name array sets the row count, so the unit array must be at least as
     * long.
     */
    private class RoutePriceAdapter extends BaseAdapter {

        private String[] routeGoodsNames = null;
        private String[] routeGoodsUnits = null;

        private SparseArray<String> prices = null;

        public RoutePriceAdapter() {
            routeGoodsNames = getResources().getStringArray(R.array.routeGoodsName);
            routeGoodsUnits = getResources().getStringArray(R.array.routeGoodsUnit);
            prices = new SparseArray<String>(routeGoodsNames.length);
        }

        @Override
        public int getCount() {
            return routeGoodsNames.length;
        }

        @Override
        public Object getItem(int position) {
            return routeGoodsNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each fresh
            // EditText gets its own PriceWatcher.
            convertView = View.inflate(RoutePriceActivity.this, R.layout.route_price_item, null);
            EditText etPrice = (EditText) convertView.findViewById(R.id.et_price);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            tvName.setText(String.valueOf(routeGoodsNames[position]));
            tvUnit.setText(String.valueOf(routeGoodsUnits[position]));
            // A row with no stored price leaves its field empty.
            String price = prices.get(position, null);
            if (price != null)
                etPrice.setText(String.valueOf(price));
            // The watcher is added after setText, so filling in the stored price does not trigger
            // a write-back.
            etPrice.addTextChangedListener(new PriceWatcher(position));
            return convertView;
        }

        /**
         * A null argument becomes an empty array, so prices is never null after construction.
         */
        public void setData(SparseArray<String> prices) {
            if (prices == null)
                this.prices = new SparseArray<String>(0);
            else
                this.prices = prices;
            this.notifyDataSetChanged();
        }

        /**
         * Returns the live array that the watchers write into, so save sees every edit made so
         * far.
         */
        public SparseArray<String> getDatas() {
            return this.prices;
        }

        /**
         * Captures the row position when the row is built and stores each edit under it.
         */
        private class PriceWatcher implements TextWatcher {
            private int mPosition;

            public PriceWatcher(int position) {
                mPosition = position;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // setValueAt works by index, not by key. SparseArray keeps its keys sorted and
                // initUI puts keys 0 to 3, so index n holds key n and row n updates its own price.
                // Each change replaces the whole stored string.
                prices.setValueAt(mPosition, str);
            }
        }
    }
}

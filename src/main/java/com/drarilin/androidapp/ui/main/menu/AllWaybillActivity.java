/*
 * Shows the signed-in user's waybill totals grouped by route and lets the user drill into a route
 * or search orders. After the views are bound, initView wires a search bar that opens
 * OrderSearchActivity and a list whose rows open MyTicketListActivity. It then fires one remote
 * call for the user's per-route totals. The callback sums those totals into the window title and
 * hands the same list to DataAdapter, which renders start city, end city and ticket count per row.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.OrderSearchActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.xline.model.FromToSiteTotal;
import com.branedor.xline.service.SiteTotalService;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.all_waybill_activity)
public class AllWaybillActivity extends BaseActivity {

    @ViewById
    ListView listView;

    @AfterViews
    public void initView() {
        // A search only starts a new screen when the text is non-empty; the text travels as the
        // "keyword" extra.
        SearchBar searchBar = new SearchBar(this);
        searchBar.setHint("运单号/手机号/名字/地名");
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                if (!TextUtils.isEmpty(text)) {
                    startActivity(new Intent(getBaseContext(), OrderSearchActivity.class).putExtra("keyword", text));
                }
            }
        });

        // Declared final so that both the click listener and the RPC callback below use this one
        // adapter instance: the callback fills it and the listener reads from it.
        final DataAdapter adapter = new DataAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getBaseContext(), MyTicketListActivity.class);
                // The row's FromToSiteTotal is passed whole under MyTicketListActivity.KEY_DATA,
                // so the cast only succeeds if that model class is Serializable.
                intent.putExtra(MyTicketListActivity.KEY_DATA, (Serializable) adapter.getItem(position));
                startActivity(intent);
            }
        });
        // One remote call to SiteTotalService.queryRouteTotalOfAllTicket with the current user id;
        // its result drives both the title and the list contents in onListResult.
        setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_BLOCK).enableProgress(true).addOperation(new RpcInvokeOperation<List<FromToSiteTotal>>()
                .setService(SiteTotalService.class)
                .setMethod("queryRouteTotalOfAllTicket")
                .setParams(UserCache.getUserId())
                .setCallback(new UIListCallBack<FromToSiteTotal>() {

                    @Override
                    public void onListResult(List<FromToSiteTotal> data) {
                        if (data == null || data.isEmpty()) {
                            setTitle(getString(R.string.titletext_my_waybill, 0));
                        } else {
                            // Null items and null totals are skipped rather than counted, e.g.
                            // totals 3, null and 5 give a title count of 8; a null or empty result
                            // shows 0.
                            long total = 0;
                            for (FromToSiteTotal item : data) {
                                if (item != null && item.getTotal() != null) total += item.getTotal();
                            }
                            setTitle(getString(R.string.titletext_my_waybill, total));
                        }
                        adapter.setData(data);
                    }

                })).execute();
    }

    private class DataAdapter extends BaseListAdapter<FromToSiteTotal> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id, so ids are not stable across setData calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.online_item, parent, false);
                holder = new ViewHolder();
                holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
                holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
                holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            // Every field is reset first because convertView may be a recycled row still holding
            // another route's text; a missing site or total must not show the previous row's
            // values.
            holder.tvNumber.setText("0票");
            holder.tvStart.setText("");
            holder.tvEnd.setText("");
            FromToSiteTotal entity = getItem(position);
            if (entity != null) {
                // Start and end city are set only when the site exists. Otherwise they stay blank
                // from the reset above.
                if (entity.getFromSite() != null)
                    holder.tvStart.setText(CityDbManager.getInstance().getCityName(entity.getFromSite().getLocationCode()));
                if (entity.getToSite() != null)
                    holder.tvEnd.setText(CityDbManager.getInstance().getCityName(entity.getToSite().getLocationCode()));
                if (entity.getTotal() != null) holder.tvNumber.setText(entity.getTotal() + "票");
            }
            return convertView;
        }

    }

    /**
     * Caches the three row TextViews in the row's tag so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        public TextView tvStart;
        public TextView tvEnd;
        public TextView tvNumber;

    }


}

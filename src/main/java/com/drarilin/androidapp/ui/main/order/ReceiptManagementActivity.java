/*
 * Lists sites with their receipt-ticket totals for the current user and opens
 * ReceiptOperationActivity for the tapped site. AndroidAnnotations inflates the declared layout
 * and injects listView, then calls initList. initList attaches an empty adapter and runs one RPC
 * whose list result goes to the adapter's setData.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.SiteTotal;
import com.branedor.xline.service.SiteTotalService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 点部回执管理：列表
 */
@EActivity(R.layout.zxr_listview)
public class ReceiptManagementActivity extends BaseActivity {

    /**
     * AndroidAnnotations injects this by id before initList runs.
     */
    @ViewById ListView listView;

    /** 加载网点 */
    @AfterViews public void initList() {
        final DataAdapter adapter = new DataAdapter(this);
        listView.setAdapter(adapter);

        // The service method is named by a string and receives the user id plus a null second
        // argument. The adapter is attached first, so the list fills in place when onListResult
        // delivers data.
        setRpcTaskMode(0).enableProgress(true)//
                .addOperation(new RpcInvokeOperation<SiteTotal>().setService(SiteTotalService.class)//
                        .setMethod("queryStoreTotaForBackTicket")//
                        .setParams(UserCache.getUserId(), null)//
                        .setCallback(new UIListCallBack<SiteTotal>() {
                            @Override
                            public void onListResult(List<SiteTotal> list) {
                                adapter.setData(list);
                            }
                        })).execute();
    }

    private class DataAdapter extends BaseListAdapter<SiteTotal> {
        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and tagged with its holder only when convertView is null.
            // Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getInflater().inflate(R.layout.store_item, parent, false);
                holder.tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
                holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final  SiteTotal siteTotal = getItem(position);
            holder.tvPointName.setText(siteTotal.getSite().getName());
            // The total is followed by 票, so a total of 12 reads as 12票.
            holder.tvNumber.setText(siteTotal.getTotal() + "票");
            // The listener is set on every bind, not only when the row is inflated, so a recycled
            // row opens the site it currently shows. The site name and id are sent as extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReceiptManagementActivity.this, ReceiptOperationActivity.class);
                    intent.putExtra("siteName", siteTotal.getSite().getName());
                    intent.putExtra("siteId", siteTotal.getSite().getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tvPointName;
        TextView tvNumber;
    }
}

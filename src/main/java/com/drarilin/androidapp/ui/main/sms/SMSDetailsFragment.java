/*
 * Lists per-day message consumption for the current company. onCreateView builds the list and its
 * adapter, then queues one querySmsConsumeInfoByDay RPC with the user id and a query object
 * carrying only the company id. The callback hands the returned list to the adapter, which draws
 * one row per day with the date and the count.
 */
package com.drarilin.androidapp.ui.main.sms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.SmsConsumeInfo;
import com.branedor.xline.service.SmsAcountService;

import java.util.List;

public class SMSDetailsFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.zxr_listview, container, false);

        final DataAdapter adapter = new DataAdapter(getActivity());
        listView.setAdapter(adapter);
        // Only the company id is set on the query object, so it serves purely as a filter.
        SmsConsumeInfo smsConsumeInfo = new SmsConsumeInfo();
        smsConsumeInfo.setCompanyid(UserCache.getCompanyId());
        getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<SmsConsumeInfo>()
                .setMethod("querySmsConsumeInfoByDay")
                .setService(SmsAcountService.class)
                .setParams(UserCache.getUserId(), smsConsumeInfo)
                .setCallback(new UIListCallBack<SmsConsumeInfo>() {
                    @Override
                    public void onListResult(List<SmsConsumeInfo> result) {
                        adapter.setData(result);
                    }
                })).execute();
        return listView;
    }

    private class DataAdapter extends BaseListAdapter<SmsConsumeInfo> {
        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row builds its holder once and stores it in the view's tag,
            // and a recycled row reads the holder back from there.
            final ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.sms_details_item, parent, false);
                holder = new ViewHolder();
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvSmsNum = (TextView) convertView.findViewById(R.id.tvSmsNum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SmsConsumeInfo item = getItem(position);
            // For a null item the recycled row keeps whatever text it last showed.
            if (item != null) {
                holder.tvDate.setText(DateTimeHelper.TimeForBirthday(item.getStartDay()));
                // Example: a consume count of 12 is shown as "12条".
                holder.tvSmsNum.setText(item.getConsumeCount()+"条");
            }
            return convertView;
        }
    }

    private final class ViewHolder {
        public TextView tvDate;
        public TextView tvSmsNum;
    }
}

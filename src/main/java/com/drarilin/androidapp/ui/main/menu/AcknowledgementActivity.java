/*
 * Shows a thanks screen: a text block and a list of thanked companies with their routes, each
 * fetched by its own service call when the screen opens. Both calls run under a multi-task mode
 * without a progress indicator, and each callback fills its own view when its result arrives. Each
 * list row opens that company's detail page, and the view with id button opens the feedback
 * screen. Opening the screen also clears the global unread-message flag.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.CountManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.service.BluePageService;

import java.util.List;

public class AcknowledgementActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before the layout is set, so the unread flag is off as soon as this screen
        // opens.
        CountManager.HAS_UNREAD_MSG = false;
        setContentView(R.layout.acknowledgement_activity);
        initView();
    }

    private void initView() {
        setTitle("小专鸣谢");
        listView = (ListView) findViewById(R.id.listView);
        // The mode and the disabled progress are set once here and apply to both queries added
        // below.
        setRpcTaskMode(RpcTaskManager.MODE_MULTI_TASK).enableProgress(false);
        getRpcTaskManager().addOperation(new RpcInvokeOperation<>().setService(BluePageService.class).setMethod("queryThankContent")
                .setParams(UserCache.getUserId()).setCallback(new UICallBack<String>() {
                    @Override
                    public void onTaskSucceed(String result) {
                        ((TextView) findViewById(R.id.textView)).setText(result);
                    }
                })).execute();
        getRpcTaskManager().addOperation(new RpcInvokeOperation<>().setService(BluePageService.class).setMethod("queryThanksCompany")
                .setParams(UserCache.getUserId(), Long.MAX_VALUE, 0L).setCallback(new UICallBack<List<BluePageDetail>>() {
                    @Override
                    public void onTaskSucceed(List<BluePageDetail> result) {
                        // A new adapter is set when the company list arrives. A null list gives an
                        // empty list view through getCount.
                        listView.setAdapter(new DataAdapter(result,AcknowledgementActivity.this));
                    }
                })).execute();
    }

    /**
     * Only the view with id button is handled. Clicks from other views fall through to default.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button:
            Intent intent = new Intent(this, FeedbackAct.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private class DataAdapter extends BaseAdapter {
        List<BluePageDetail> datas = null;
        Context context = null;

        public DataAdapter(List<BluePageDetail> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view draws no rows.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only once, and its child views are cached in a ViewHolder tag.
            // Recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.acknowledgement_item, null);
                holder.tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
                holder.tvRight = (TextView) convertView.findViewById(R.id.tvRight);
                holder.button = (Button) convertView.findViewById(R.id.button);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BluePageDetail bluePageDetail = datas.get(position);
            StringBuilder sbBuilder = new StringBuilder();
            // The left text is the company name followed by one "from->to" line per route, with
            // city codes turned into names. For example, a company with two routes gives three
            // lines, each ending in a newline.
            sbBuilder.append(bluePageDetail.getBluePage().getCompanyName() + "\n");
            // A null route list leaves only the name line.
            if (bluePageDetail.getRouteList() != null) {
                for (RoutePrice routePrice : bluePageDetail.getRouteList()) {
                    sbBuilder.append(CityDbManager.getInstance().getCityName(routePrice.getRoute().getFromCode()) + "->"
                            + CityDbManager.getInstance().getCityName(routePrice.getRoute().getToCode()) + "\n");
                }
            }
            holder.tvLeft.setText(sbBuilder.toString());
            holder.tvRight.setText(bluePageDetail.getBluePage().getBossName());
            // The listener is set on every bind because rows are recycled. It must capture the
            // item now at this position.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen through its generated intent builder, passing the
                    // company's blue page.
                    BluePageDetailActivity_.intent(context).bluePage(bluePageDetail.getBluePage()).start();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView tvLeft;
            public TextView tvRight;
            public Button button;
        }
    }
}

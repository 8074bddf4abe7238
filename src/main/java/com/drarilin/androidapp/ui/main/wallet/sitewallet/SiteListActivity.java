/*
 * Lists the boss's site accounts with each one's enable state, balance and leader, fetched from
 * the server through ZxrApiUtil. Data reloads each time the screen starts and again whenever a
 * screen started for a result returns RESULT_OK. Tapping a row's settings area opens
 * SiteSettingActivity. Tapping elsewhere on the row opens settings for a site that is not enabled
 * and SiteWalletActivity for an enabled one. ListAdapter caches each row's views in a ViewHolder
 * kept in the row's tag.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;

import java.util.List;

/**
 * @Description 网点钱包列表
 */
public class SiteListActivity extends BaseActivity {
    private static final String TAG = "SiteListActivity";
    /**
     * Request code for SiteSettingActivity; onActivityResult does not check it, so any RESULT_OK
     * reloads the list.
     */
    public static final int REQ_DEFAULT = 100;

    ListView listview;
    ListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_list);

        initView();

    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listView);
        adapter = new ListAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes balances and states whenever the user
        // comes back to this screen.
        loadData();
    }


    private void loadData() {
        // Only the success callback is handled here; a null result leaves the adapter's previous
        // data in place.
        ZxrApiUtil.querySiteAccountForBoss(getRpcTaskManager().enableProgress(true), new UICallBack<List<SiteAccountForBoss>>() {
            @Override
            public void onTaskSucceed(List<SiteAccountForBoss> result) {
                if (result != null)
                    adapter.setData(result);
            }
        });
    }


    private class ListAdapter extends BaseListAdapter<SiteAccountForBoss> {
        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.item_site_list, null);
                holder = new ViewHolder();
                holder.tv_online = (TextView) convertView.findViewById(R.id.tv_online);
                holder.tv_site_name = (TextView) convertView.findViewById(R.id.tv_site_name);
                holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
                holder.tv_site_leader = (TextView) convertView.findViewById(R.id.tv_site_leader);
                holder.ll_setting = (LinearLayout) convertView.findViewById(R.id.ll_setting);

                // The holder is stored in the tag so recycled rows skip the findViewById lookups
                // in the else branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SiteAccountForBoss item = getItem(position);

            int color;
            // A null isEnable is shown as not enabled, as the click handler below treats it.
            if (item.getIsEnable() != null && item.getIsEnable()) {
                holder.tv_online.setText("已开启");
                color = getContext().getResources().getColor(R.color.zxr_table_orange);
            } else {
                holder.tv_online.setText("未开启");
                color = getContext().getResources().getColor(R.color.zxr_gray);
            }
            //设置背景边框颜色
            if (holder.tv_online.getBackground() != null) {
                // The background must be a GradientDrawable for this cast. It is changed in place
                // to square corners with a 1-pixel stroke in the same color as the text, orange
                // when enabled and gray otherwise.
                GradientDrawable gd = (GradientDrawable) holder.tv_online.getBackground();
                gd.setCornerRadius(0);
                gd.setStroke(1, color);
            }
            holder.tv_online.setTextColor(color);

            // Empty names clear the text a recycled row had before, so a row never shows another
            // site's name.
            if (!TextUtils.isEmpty(item.getSiteName())) {
                holder.tv_site_name.setText(item.getSiteName());
            } else {
                holder.tv_site_name.setText("");
            }

            // The balance is passed with 2 to UnitTransformUtil.cent2unit, and a yuan sign is put
            // in front of the result.
            holder.tv_balance.setText("￥" + UnitTransformUtil.cent2unit(item.getBalance(), 2));

            // Same as the name: an empty leader clears the recycled row's previous text.
            if (!TextUtils.isEmpty(item.getPresideUserName())) {
                holder.tv_site_leader.setText(item.getPresideUserName());
            } else {
                holder.tv_site_leader.setText("");
            }


            // Both listeners are set again on every bind and capture the final item, so a recycled
            // row always acts on the account it now shows.
            holder.ll_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToSiteSetting(item);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled or null-state site has no usable wallet, so the tap goes to
                    // settings, where it can be switched on.
                    if (item.getIsEnable() == null || !item.getIsEnable()) {
                        jumpToSiteSetting(item);
                    } else
                        jumpToSiteWallet(item);
                }
            });
            return convertView;
        }
    }


    private void jumpToSiteSetting(SiteAccountForBoss item) {
        Intent intent = new Intent(this, SiteSettingActivity.class);
        // The settings screen works on the account it reads from the Intent; this list shows any
        // saved change only after loadData runs again.
        intent.putExtra(SiteSettingActivity.SITE_ACCOUNT, item);
        // Started for a result so that a successful save, which returns RESULT_OK, triggers a
        // reload here.
        startActivityForResult(intent, REQ_DEFAULT);
    }

    private void jumpToSiteWallet(SiteAccountForBoss item) {
        Intent intent = new Intent(this, SiteWalletActivity.class);
        // Sent under the literal key "account", which SiteWalletActivity has to read back under
        // the same name.
        intent.putExtra("account", item);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    /**
     * Holds the looked-up row views for reuse between binds of the same convertView.
     */
    private class ViewHolder {
        TextView tv_online, tv_site_name, tv_balance, tv_site_leader;
        LinearLayout ll_setting;
    }

}

/*
 * Lists the people of the site given by the "siteId" extra and returns the tapped ChildUser as the
 * OK result. The query runs once in onCreate through ZxrApiUtil, and rows appear only when its
 * callback sets the adapter's data.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.ChildUser;

import java.util.List;

/**
 * 选择网点负责人：网点("siteId")的人员，点选后以 SiteSettingActivity.SELECT_USER 返回
 */
public class SelectLeaderActivity extends BaseActivity {

    private DataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择负责人");
        setContentView(R.layout.zxr_listview);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new DataAdapter(this);
        listView.setAdapter(adapter);
        // -1 when the extra is missing; that value still goes to the query unchanged.
        long siteId = getIntent().getLongExtra("siteId", -1L);
        ZxrApiUtil.querySiteUserIncludeSelf(getRpcTaskManager(), siteId, new UICallBack<List<ChildUser>>() {
            @Override
            public void onTaskSucceed(List<ChildUser> result) {
                adapter.setData(result);
            }
        });
    }

    class DataAdapter extends BaseListAdapter<ChildUser> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // select_man_act_item is used as a bare TextView, as the cast below requires.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.select_man_act_item, parent, false);
            }
            ChildUser user = getItem(position);
            ((TextView) convertView).setText(user.getUser() == null ? "" : user.getUser().getName());
            // Rebinding replaces the listener, so a reused row always returns the item at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The whole ChildUser is returned, not just its inner User.
                    intent.putExtra(SiteSettingActivity.SELECT_USER, getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }
}

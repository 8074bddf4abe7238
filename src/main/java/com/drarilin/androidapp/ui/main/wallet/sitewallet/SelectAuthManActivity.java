/*
 * Lists the names of users that can be granted access for the site account id given in the intent,
 * and returns the tapped User as the OK result. The request runs once in onCreate through
 * ZxrApiUtil, and the adapter shows nothing until its callback sets the data.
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
import com.branedor.xline.model.User;

import java.util.List;

/**
 * 选择被授权人：网点账户可授权的人员，点选后以 "selectUser" 返回
 */
public class SelectAuthManActivity extends BaseActivity {

    private DataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择被授权人");
        setContentView(R.layout.zxr_listview);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new DataAdapter(this);
        listView.setAdapter(adapter);
        // A missing extra yields -1, which is still sent in the request as is.
        long siteAccountId = getIntent().getLongExtra(AddAuthActivity.EXTRA_SITEACCOUNTID, -1L);
        ZxrApiUtil.getUserListForGrantUser(getRpcTaskManager(), siteAccountId, new UICallBack<List<User>>() {
            @Override
            public void onTaskSucceed(List<User> result) {
                adapter.setData(result);
            }
        });
    }

    class DataAdapter extends BaseListAdapter<User> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.select_man_act_item, parent, false);
            }
            ((TextView) convertView).setText(getItem(position).getName());
            // A new listener is set at each bind, replacing the one from the row's previous
            // position, so a recycled row returns its current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The caller reads the chosen User under the key "selectUser"; the page closes
                    // at once, so one user is returned per visit.
                    intent.putExtra("selectUser", getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }
}

/*
 * Shows a list of site names passed in the launching Intent under SITE_LIST and returns the tapped
 * SiteInfo to the caller under SITE_INFO_RESULT with RESULT_OK. onCreate reads the list and closes
 * at once with a toast when it is absent; otherwise it binds the list to DataAdapter, whose row
 * click listener builds the result Intent and finishes the screen.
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
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.siteaccount.SiteInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 选择网点界面
 */
public class SelectSiteActivity extends BaseActivity {

    /**
     * Intent key under which the caller must supply the Serializable list of SiteInfo to choose
     * from.
     */
    public static final String SITE_LIST = "siteList";

    public static final String SITE_INFO_RESULT = "siteInfo";

    private List<SiteInfo> info = null;

    private ListView listView;

    private DataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxr_listview);
        info = (List<SiteInfo>) getIntent().getSerializableExtra(SITE_LIST);
        // With no list the screen finishes without calling setResult, so the caller gets
        // RESULT_CANCELED and no data.
        if (info == null) {
            App.showToast("没有可以选择的网点");
            finish();
        } else {
            listView = (ListView) findViewById(R.id.listView);
            adapter = new DataAdapter(this);
            adapter.setData(info);
            listView.setAdapter(adapter);
        }
    }

    class DataAdapter extends BaseListAdapter<SiteInfo> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.select_man_act_item, parent, false);
            }
            ((TextView) convertView).setText(getItem(position).getSiteName());
            // The listener is replaced on every bind, so a recycled row returns the item at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The SiteInfo is cast to Serializable for the extra, so it must implement
                    // Serializable at runtime.
                    intent.putExtra(SITE_INFO_RESULT, (Serializable) getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }

}

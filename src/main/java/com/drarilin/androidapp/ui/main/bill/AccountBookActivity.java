/*
 * Shows the site's company accounts in a list view with pull-to-refresh and load-more both turned
 * off. After views are injected, it attaches an adapter and runs one account query, whose callback
 * hands any non-null list to the adapter and redraws. An OK result carrying the adapter's request
 * code runs the same query again. Each resume also logs an analytics entry event.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.AccountBookAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.CompanyAccount;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 账户列表页面
 *
 */

@EActivity(R.layout.load_truck_select_fragment)
public class AccountBookActivity extends BaseActivity {
    @ViewById
    XListView listView;

    private AccountBookAdapter bookAdapter = null;

    @AfterViews
    void AfterInjectViews() {
        // The whole list comes from one unpaged query, so neither pull gesture has anything to
        // load.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // The adapter must exist before loadData runs, since the query callback writes into
        // bookAdapter.
        bookAdapter = new AccountBookAdapter(this);
        listView.setAdapter(bookAdapter);
        loadData();
    }

    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
    }

    private void loadData() {
        ZxrApiUtil.queryAccountListBySiteId(this, new UICallBack<List<CompanyAccount>>() {
            @Override
            public void onTaskSucceed(List<CompanyAccount> result) {
                // A null result leaves the rows already shown in place.
                if (result != null) {
                    bookAdapter.setDatas(result);
                    bookAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with the adapter's REQUEST_CODE reloads the list; any other result
        // keeps the current data.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case AccountBookAdapter.REQUEST_CODE:
                    loadData();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including returns from other screens, not only on first entry.
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_Management_entry");
    }
}

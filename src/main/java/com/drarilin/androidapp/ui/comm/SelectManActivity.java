/*
 * Shows the users of a site, fetched through UserService.querySiteUserIncludeSelf, and returns the
 * one the user taps. The intent's SELECT_ALL flag decides whether the current user's site id is
 * sent with the query. The needAllSite flag adds a leading "全部" entry. Tapping a row finishes the
 * screen with RESULT_OK and that row's ChildUser under SELECT_MAN_RESULT.
 */
package com.drarilin.androidapp.ui.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.User;
import com.branedor.xline.service.UserService;

import java.io.Serializable;
import java.util.List;

/**
 * 选择人员
 */
public class SelectManActivity extends BaseActivity {

    public static final String      SELECT_MAN_RESULT = "select_man_result";
    public static final int         SELECT_MAN_TAG    = 1101;

    /**
     * 是否全网点；传boolean值
     */
    public static final String      EXTRA_NEED_ALL_SITE = "needAllSite";
    
    public static final String      KEY_SELECT_ALL = "SELECT_ALL";
    /**
     * Static, so it holds the flag of the most recently created instance and stays readable by
     * other classes after this screen has closed.
     */
    public static boolean        	SELECT_ALL  = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxr_listview);
        
        // An absent extra means false, so by default the logged-in user's site id is sent.
        SELECT_ALL = getIntent().getBooleanExtra(KEY_SELECT_ALL, false);

        ListView listView = (ListView) findViewById(R.id.listView);
        final DataAdapter adapter = new DataAdapter(this);
        listView.setAdapter(adapter);
        
        final boolean needAllSite = getIntent().getBooleanExtra(EXTRA_NEED_ALL_SITE, false);
        
        setRpcTaskMode(2).enableProgress(true).setProgressMessage("加载人员列表...");
        // When SELECT_ALL is true the second parameter is null instead of a site id.
        this.getRpcTaskManager().addOperation(new RpcInvokeOperation<List<ChildUser>>()
                .setService(UserService.class).setMethod("querySiteUserIncludeSelf")
                .setParams(UserCache.getUserId(),SELECT_ALL? null : App.getInstance().getUserDetail().getSiteId())
                .setCallback(new UIListCallBack<ChildUser>() {
                    @Override
                    public void onListResult(List<ChildUser> result) {
                        // The placeholder ChildUser carries only a User named "全部"; it is inserted
                        // at index 0 so it heads the list, and tapping it returns that placeholder
                        // like any other row.
                        if(needAllSite) {
                            ChildUser childUser = new ChildUser();
                            User user = new User();
                            user.setName("全部");
                            childUser.setUser(user);
                            result.add(0, childUser);
                        }
                        adapter.setData(result);
                    }
                })).execute();
    }

    class DataAdapter extends BaseListAdapter<ChildUser> {
        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.select_man_act_item, parent, false);
            }
            ((TextView) convertView).setText(this.getItem(position).getUser().getName());
            // A fresh listener is set on each bind, so a recycled view returns the ChildUser at
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // ChildUser is cast to Serializable so it can travel in the result intent.
                    intent.putExtra(SELECT_MAN_RESULT, (Serializable)DataAdapter.this.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }
    }

}

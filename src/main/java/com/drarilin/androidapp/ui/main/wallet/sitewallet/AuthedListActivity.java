/*
 * Lists the grants on one site account and lets the user add, edit or delete them. onCreate reads
 * the account id, then initView attaches a ListAdapter, and loadData fetches the grants with
 * querySiteAccountGrantInfo and hands them to the adapter. Add opens AddAuthActivity and edit
 * opens ModifyAuthActivity, each for a result. A RESULT_OK from either screen, or a successful
 * delete, calls loadData again so the list matches the server.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.GrantModuleType;
import com.branedor.xline.model.siteaccount.SiteAccountGrantInfo;

import java.util.List;

public class AuthedListActivity extends BaseActivity {

    Long siteAccountId;
    //添加授权
    Button bt_addAuth;
    //已授权人列表
    ListView lv_main;
    //适配器
    ListAdapter adapter;

    /**
     * Two distinct request codes let onActivityResult tell an added grant from an edited one,
     * though both lead to a reload.
     */
    private static final int REQ_ADD_AUTH = 100;
    private static final int REQ_MODIFY_ITEM = 101;

    public static final String EXTRA_SITEACCOUNT_ID = "siteAccountId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_list);
        // -1 is the default for a missing extra and is treated as a bad parameter.
        siteAccountId = getIntent().getLongExtra(EXTRA_SITEACCOUNT_ID, -1L);
        if (siteAccountId == -1L) {
            // With no id, view setup and loading are both skipped, so the adapter is never
            // created.
            finish();
            App.showToast("参数错误");
        } else {
            initView();
            loadData();
        }
    }

    private void initView() {
        lv_main = (ListView) findViewById(R.id.lv_main);
        adapter = new ListAdapter(this);
        lv_main.setAdapter(adapter);
        bt_addAuth = (Button) findViewById(R.id.bt_addAuth);
        bt_addAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthedListActivity.this, AddAuthActivity.class);
                // The key comes from AddAuthActivity, which reads the id under that same name.
                intent.putExtra(AddAuthActivity.EXTRA_SITEACCOUNTID, siteAccountId);
                startActivityForResult(intent, REQ_ADD_AUTH);
            }
        });
    }

    private void loadData() {
        // The list load runs with enableProgress(true) on the task manager.
        ZxrApiUtil.querySiteAccountGrantInfo(getRpcTaskManager().enableProgress(true), siteAccountId, new UICallBack<List<SiteAccountGrantInfo>>() {
            @Override
            public void onTaskSucceed(List<SiteAccountGrantInfo> siteAccountGrantInfos) {
                adapter.setData(siteAccountGrantInfos);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK with one of the two request codes leaves the list
        // untouched.
        if (RESULT_OK == resultCode && REQ_ADD_AUTH == requestCode) {
            //添加授权人成功
            loadData();
        } else if (RESULT_OK == resultCode && REQ_MODIFY_ITEM == requestCode) {
            //修改成功
            loadData();
        }
    }

    private class ListAdapter extends BaseListAdapter<SiteAccountGrantInfo> {
        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // View-holder pattern: each inflated row looks up its views once and caches them in
            // its tag, and a recycled row reuses them.
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = getInflater().inflate(R.layout.item_account_auth, null);
                holder = new ViewHolder();
                holder.tv_authed_name = (TextView) convertView.findViewById(R.id.tv_authed_name);
                holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
                holder.tv_authed_module = (TextView) convertView.findViewById(R.id.tv_authed_module);
                holder.ll_modify = (LinearLayout) convertView.findViewById(R.id.ll_modify);
                holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SiteAccountGrantInfo item = getItem(i);
            holder.tv_authed_name.setText(item.getGrantUserName());
            // Capped grants show the converted amount in red; uncapped ones show a fixed label in
            // the tab text color. Both branches set the text and the color, so a recycled row
            // never keeps the other style.
            if (item.getIsQuota()) {
                holder.tv_limit.setText(UnitTransformUtil.cent2unit(item.getAmount()));
                holder.tv_limit.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.tv_limit.setText("无限");
                holder.tv_limit.setTextColor(getResources().getColor(R.color.tab_text_color));

            }
            List<GrantModuleType> moduleList = item.getGrantModuleType();
            // If the list is empty or null the module text is cleared, so a recycled row does not keep
            // the previous row's text.
            if (moduleList != null && moduleList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (GrantModuleType grantModuleType : moduleList) {
                    sb.append(grantModuleType.getName()).append(",");
                }
                // Drops the trailing comma: modules A and B build "A,B," and become "A,B". The
                // size check above guarantees there is at least one comma to remove.
                sb.deleteCharAt(sb.length() - 1);
                holder.tv_authed_module.setText(sb.toString());
            } else {
                holder.tv_authed_module.setText("");
            }
            // Listeners are set again on every bind, so a recycled row acts on its current item
            // and not on the one it was first built for.
            holder.ll_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AuthedListActivity.this, ModifyAuthActivity.class);
                    // ModifyAuthActivity reads this back with getSerializableExtra and edits that
                    // object.
                    intent.putExtra(ModifyAuthActivity.EXTRA_SITE_ACCOUNT_GRANT_INFO, item);
                    startActivityForResult(intent, REQ_MODIFY_ITEM);
                }
            });
            holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by the grant's own id, then reloads the list on success.
                    ZxrApiUtil.deleteSiteAccountGrant(getRpcTaskManager(), item.getSiteAccountGrantId(), new UICallBack<Void>() {
                        @Override
                        public void onTaskSucceed(Void aVoid) {
                            App.showToast("删除成功");
                            loadData();
                        }
                    });

                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's views and is stored as that row view's tag.
     */
    private class ViewHolder {
        TextView tv_authed_name;
        TextView tv_limit;
        TextView tv_authed_module;
        LinearLayout ll_modify;
        LinearLayout ll_delete;
    }
}

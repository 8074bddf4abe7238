/*
 * Screen for finding groups to join: it loads a group list filtered by the text in the keyword box
 * and shows it in a list. Typing re-runs the query one second after each edit. Tapping a group
 * opens one of two detail screens, depending on whether the current user is already a member.
 * onCreate must call findView before initView, because initView wires listeners onto the found
 * views, and initView before loadGroup, because the query callback writes into the adapter that
 * initView creates.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.adapter.GroupListAdapter;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请加入群
 */
public class ApplyForGroupActivity extends BaseActivity {
    private EditText keyWords;
    private ListView listView;
    private GroupListAdapter adapter = null;
    /**
     * imGroups is replaced by each query result, and item clicks index into it, so it must stay
     * the same list the adapter shows.
     */
    private List<ImGroup> imGroups = null;
    private ImGroup imGroup = null;
    /**
     * Filter sent with each query; it starts empty, so the first load uses an empty keyword.
     */
    String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_group);
        findView();
        initView();
        loadGroup();
    }

    private void findView() {
        keyWords = (EditText) findViewById(R.id.inputKeyword);
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * An empty or null result clears the list.
     */
    private void loadGroup() {
        ZxrChatUtil.queryGroupList(getRpcTaskManager(), new UICallBack<List<ImGroup>>() {
            @Override
            public void onTaskSucceed(List<ImGroup> result) {
                if (result == null) {
                    result = new ArrayList<ImGroup>();
                }
                imGroups = result;
                adapter.setData(result);
                adapter.notifyDataSetChanged();
            }
        }, keyWord);
    }

    private void initView() {
        imGroup = new ImGroup();
        imGroups = new ArrayList();
        adapter = new GroupListAdapter(this, imGroups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Membership test: the group counts as joined when any member's user id equals the
                // cached current user id; for example, members 5 and 9 with current user 9 go to
                // the joined detail screen.
                imGroup = imGroups.get(position);
                boolean isJoined = false;
                for(ImUser imUser : imGroup.getImUserList()){
                    /*在已加入同城货圈中 去刷新详情状态*/
                    if(imUser.getUserId().longValue() == UserCache.getUserId()){
                        isJoined = true;
                        break;
                    }
                    isJoined = false;
                }
                if(isJoined){
                    // Both branches pass the group as a Serializable extra under the key
                    // group_detail; only the target screen differs.
                    Intent intent = new Intent(ApplyForGroupActivity.this, GroupDetailAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group_detail",imGroup);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{

                    Intent intent = new Intent(ApplyForGroupActivity.this, ChatUserViewGroupDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group_detail",imGroup);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        UIUtil.setListEmptyView(listView);
        keyWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reads the box and schedules its own query one second later; typing
                // three characters quickly schedules three loads, each using whatever keyword is
                // current when it runs.
                keyWord = keyWords.getText().toString();
                keyWords.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGroup();
                    }
                }, 1000);
            }
        });
    }
}

/*
 * Tab listing all users, paged and filtered by a keyword, inside ChatChoiceActivity. Selections
 * are pushed into the host's chosen-user list as they happen. Each loaded page is compared against
 * that list by user name, and matching users are marked as fixed choices in the adapter. Tapping a
 * row fetches the user's blue page and opens its detail screen. onViewCreated finds the views,
 * wires them, then triggers the first load.
 */
package com.drarilin.androidapp.chat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.adapter.CommUserAdapter;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.bill.ChatChoiceActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.service.BluePageService;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部联系人
 */
public class ChatAllContactFragment extends XListViewFragment<List<ImUser>, ImUser> {
    public CommUserAdapter adapter = null;
    /**
     * Collects loaded users whose names match a host choice; handed to the adapter as fixed
     * selections.
     */
    List<ImUser> solidChoice = null;
    /**
     * Keyword sent with each query; null until the first edit.
     */
    String keyWords;
    XListView listView;
    EditText inputKeyword;
    TextView tvSelectedAll;
    /**
     * Passed to enableProgress on each load; the keyword refresh sets it false around its
     * onRefresh call and back to true afterwards.
     */
    private boolean isEnableLoad = true;

    SingleSelectionAdapter.OnSelectedListener selectedListener = new SingleSelectionAdapter.OnSelectedListener() {
        @Override
        public void onSelect(int position, Object data) {

            // Acts only inside ChatChoiceActivity and for an ImUser payload; then every currently
            // selected user, not just the tapped one, is handed to addChoosedUsers, so with two
            // rows selected, each tap passes both again.
            if (mContext instanceof ChatChoiceActivity) {
                ChatChoiceActivity chatChoiceActivity = (ChatChoiceActivity) mContext;
                if(data != null && data instanceof ImUser){
                    for (ImUser imUser : adapter.getSelectDatas()) {
                        chatChoiceActivity.addChoosedUsers(imUser);
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_focuse_choice, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only when a view was inflated; the refresh call starts the first page load
        // after the listeners are in place.
        if (null != view) {
            findView(view);
            initUI();
            onRefresh();
        }
    }

    private void setOnItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ImUser imUser = (ImUser) parent.getItemAtPosition(position);
                if (imUser != null) {
                    // A user without a blue page id gets the same hint as a null row; otherwise
                    // the page is queried with the current user id and that id, and the detail
                    // screen opens only for a non-null result.
                    if (imUser.getBluePageId() == null) {
                        App.showToast(getString(R.string.shop_remove_hint));
                    } else {
                        // 获取蓝页信息
                        getRpcTaskManager().addOperation(new RpcInvokeOperation<BluePageDetail>()
                                        .setService(BluePageService.class)
                                        .setMethod("queryById")
                                        .setParams(UserCache.getUserId(), imUser.getBluePageId())
                                        .setCallback(new UICallBack<BluePageDetail>() {
                                            @Override
                                            public void onTaskSucceed(BluePageDetail result) {
                                                if(result != null){
                                                    BluePageDetailActivity_.intent(mContext).bluePage(result.getBluePage()).start();
                                                }
                                            }
                                        })

                        ).execute();
                    }
                } else {
                    App.showToast(getString(R.string.shop_remove_hint));
                }
            }
        });
    }

    private void findView(View view) {
        listView = (XListView) view.findViewById(R.id.listView);
        inputKeyword = (EditText) view.findViewById(R.id.inputKeyword);
        tvSelectedAll = (TextView) view.findViewById(R.id.tvSelectedAll);
    }

    private void initUI() {
        solidChoice = new ArrayList<ImUser>();
        adapter = new CommUserAdapter(getActivity());
        initXlistViewParams(listView, adapter);
        UIUtil.setListEmptyView(listView);
        adapter.setOnSelectedListener(selectedListener);
        // Select-all is hidden on this tab, though choiceAll still updates its icon and tag.
        tvSelectedAll.setVisibility(View.GONE);
        inputKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWords = inputKeyword.getText().toString();
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is restored right after onRefresh returns, so only a load
                        // started within that call sees false.
                        isEnableLoad = false;
                        onRefresh();
                        isEnableLoad = true;
                    }
                }, 1000);
            }
        });
        setOnItemClick();
    }

    public void choiceAll(boolean isAllChoice) {
        choiceAll(isAllChoice, true);
    }

    /**
     * 全选
     */
    public void choiceAll(boolean isAllChoice, boolean isRefresh) {
        // With isRefresh false, only the icon and tag change; true also selects or clears every
        // adapter row.
        if (isAllChoice) {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
            tvSelectedAll.setTag(true);
        } else {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
            tvSelectedAll.setTag(null);
        }
        if (isRefresh) {
            adapter.selectAllDatas(isAllChoice);
        }
    }


    private List<ImUser> getChoiceImUsers() {
        // Returns null when hosted by any other activity, which makes onTaskSucceed skip the
        // matching.
        List<ImUser> choiceUsers = null;
        if (mContext instanceof ChatChoiceActivity) {
            ChatChoiceActivity chatChoiceActivity = (ChatChoiceActivity) mContext;
            choiceUsers = chatChoiceActivity.getChoosedUsers();
        }
        return choiceUsers;
    }

    @Override
    protected void loadListData(long page, long size, UICallBack<List<ImUser>> callBack) {
        // Sends the keyword and paging to the user query through the task manager, with progress
        // set by isEnableLoad.
        ZxrChatUtil.queryUserList(getRpcTaskManager().enableProgress(isEnableLoad), callBack, keyWords, page, size);
    }

    @Override
    protected void onTaskSucceed(List<ImUser> data) {
        // The nested loop over page rows and chosen users compares names: page [alice, bob] with
        // chosen [bob] adds bob. A row matching several chosen entries is added once per match.
        if (data != null) {
            List<ImUser> choiceUsers = getChoiceImUsers();
            if (choiceUsers != null) {
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < choiceUsers.size(); j++) {
                        if (data.get(i).getUserName().equals(choiceUsers.get(j).getUserName())) {
                            ImUser imUser = data.get(i);
                            solidChoice.add(imUser);
                        }
                    }
                }
            }
            // The adapter is given the fixed choices and redrawn even when nothing matched.
            adapter.setSolidChoice(solidChoice);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onTaskFailure(String failReason) {

    }

    /**
     * The query already yields a list of users, so it passes through unchanged.
     */
    @Override
    public List<ImUser> getList(List<ImUser> data) {
        return data;
    }
}

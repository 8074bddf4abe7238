/*
 * Shows the users returned by ZxrChatUtil.queryLateContactList as a selectable list inside a
 * member-choice screen, with keyword search, a select-all toggle and a tap that opens a row's blue
 * page detail. A load runs on each resume and one second after each keyword edit. Each successful
 * load replaces the rows, then marks as fixed choices the rows whose user name matches a user the
 * host ChatChoiceActivity already holds. Selection flows the other way: single picks and
 * select-all push users to the host through addChoosedUsers, while the select-all label's tag
 * records whether every row is selected. When the host is not a ChatChoiceActivity, no users are
 * pushed and no fixed choices are marked.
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
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.adapter.CommUserAdapter;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.bill.ChatChoiceActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.service.BluePageService;

import java.util.ArrayList;
import java.util.List;

public class ChatContactFragment extends BaseFragment {
    ListView listView;
    EditText inputKeyword;
    TextView tvSelectedAll;

    /**
     * Created in initUI, which runs from onViewCreated before onResume starts the first load;
     * every listener and the load callback dereference it.
     */
    public CommUserAdapter adapter = null;
    /**
     * Search text sent with each query; it stays empty until the user types, so the first load
     * queries with an empty keyword.
     */
    String keyWords = "";

    /**
     * Users already chosen in the host activity when data loads; handed to the adapter on each
     * load and rebuilt from each non-null result.
     */
    List<ImUser> solidChoice = null;

    /**
     * loadData reads this to turn the progress indicator on or off; a load started by typing sets
     * it to false for that one call and then restores it.
     */
    private boolean isEnableLoad = true;

    /**
     * Last non-null load result. Item clicks index into it, and the indexes line up with the
     * adapter rows because both are set from the same list.
     */
    private List<ImUser> imUsers = new ArrayList<>();

    SingleSelectionAdapter.OnSelectedListener selectedListener = new SingleSelectionAdapter.OnSelectedListener() {
        @Override
        public void onSelect(int position, Object data) {
            // Keeps the select-all icon in step with manual picks without reselecting rows: 4 rows
            // with 4 selected shows the checked icon, and 3 of 4 shows the unchecked one. Passing
            // false for isRefresh changes only the icon and the tag.
            int size = adapter.getSelectDatas().size();
            if (size == adapter.getCount()) {
                choiceAll(true, false);
            } else {
                choiceAll(false, false);
            }
            // The tapped row's user is passed to the host on every selection event; data that is
            // not an ImUser is ignored.
            if (mContext instanceof ChatChoiceActivity) {
                ChatChoiceActivity chatChoiceActivity = (ChatChoiceActivity) mContext;
                if (data != null && data instanceof ImUser) {
                    chatChoiceActivity.addChoosedUsers((ImUser) data);
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_choice_member, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView(view);
        initUI();
    }

    private void findView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        inputKeyword = (EditText) view.findViewById(R.id.inputKeyword);
        tvSelectedAll = (TextView) view.findViewById(R.id.tvSelectedAll);
    }

    private void initUI() {
        // A fresh list is created here so that loadData can clear and refill it.
        solidChoice = new ArrayList<>();
        adapter = new CommUserAdapter(getActivity());
        listView.setAdapter(adapter);
        UIUtil.setListEmptyView(listView);

        adapter.setOnSelectedListener(selectedListener);
        // The tag is the select-all flag. A null tag means not every row is selected, so a tap
        // selects everything; any non-null tag means a tap clears the selection. With no rows, the
        // tap only shows a toast.
        tvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                    App.showToast("无数据!");
                } else {
                    if (tvSelectedAll.getTag() == null) {
                        choiceAll(true);
                    } else {
                        choiceAll(false);
                    }
                }
            }
        });
        inputKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit schedules its own load one second later. Every scheduled run reads
                // keyWords when it fires, so several quick edits all query the latest text.
                keyWords = inputKeyword.getText().toString();
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // loadData reads the flag synchronously while it builds the request, so
                        // resetting it right after the call still leaves this load without a
                        // progress indicator.
                        isEnableLoad = false;
                        loadData();
                        isEnableLoad = true;
                    }
                }, 1000);

            }
        });
        setOnItemClick();
    }

    private void setOnItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row without a blue page id only shows a hint. Otherwise the page detail is
                // fetched with the current user's id and opened only if the service returns a
                // non-null result.
                if (imUsers.get(position).getBluePageId() == null) {
                    App.showToast(getString(R.string.shop_remove_hint));
                } else {
                    getRpcTaskManager()
                            .addOperation(new RpcInvokeOperation<BluePageDetail>()
                                    .setService(BluePageService.class)
                                    .setMethod("queryById")
                                    .setParams(UserCache.getUserId(), imUsers.get(position).getBluePageId())
                                    .setCallback(new UICallBack<BluePageDetail>() {
                                        @Override
                                        public void onTaskSucceed(BluePageDetail result) {
                                            if (result != null)
                                                BluePageDetailActivity_.intent(mContext)
                                                        .bluePage(result.getBluePage())
                                                        .start();
                                        }
                                    })).execute();
                }
            }
        });
    }

    /**
     * Toggles select-all and also applies the change to the adapter and the host.
     */
    public void choiceAll(boolean isAllChoice) {
        choiceAll(isAllChoice, true);
    }

    public void choiceAll(boolean isAllChoice, boolean isRefresh) {
        if (isAllChoice) {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
            tvSelectedAll.setTag(true);
        } else {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
            tvSelectedAll.setTag(null);
        }
        // The adapter's selection changes only in this branch. Afterwards every user the adapter
        // reports as selected is added to the host; nothing is removed from the host in this
        // method.
        if (isRefresh) {
            adapter.selectAllDatas(isAllChoice);
            if (mContext instanceof ChatChoiceActivity) {
                ChatChoiceActivity chatChoiceActivity = (ChatChoiceActivity) mContext;
                List<ImUser> imUsers = adapter.getSelectDatas();
                if (imUsers != null) {
                    for (int i = 0; i < imUsers.size(); i++) {
                        chatChoiceActivity.addChoosedUsers(imUsers.get(i));
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load runs on every resume, including the first, so returning to the screen refreshes
        // both the rows and the fixed choices.
        loadData();
    }

    private void loadData() {
        ZxrChatUtil.queryLateContactList(getRpcTaskManager().enableProgress(isEnableLoad), new UICallBack<List<ImUser>>() {
            @Override
            public void onTaskSucceed(List<ImUser> result) {
                // A null result keeps the old rows and fixed choices, but the adapter is still
                // given solidChoice and refreshed below.
                if (result != null) {
                    imUsers = result;
                    adapter.setDatas(result);
                    solidChoice.clear();

                    List<ImUser> choiceUsers = getChoiceImUsers();

                    if (choiceUsers != null) {
                        for (int i = 0; i < result.size(); i++) {
                            for (int j = 0; j < choiceUsers.size(); j++) {
                                // Matching is by user name. For example, results [a, b] against
                                // host picks [b] leave solidChoice as [b]; a result that matches
                                // two host entries is added twice.
                                if (result.get(i).getUserName().equals(choiceUsers.get(j).getUserName())) {
                                    ImUser imUser = result.get(i);
                                    solidChoice.add(imUser);
                                }
                            }
                        }

                    }
                }

                adapter.setSolidChoice(solidChoice);
                adapter.notifyDataSetChanged();
            }
        }, keyWords);
    }

    /**
     * Returns the host's chosen users, or null when the host is not a ChatChoiceActivity; in that
     * case solidChoice stays empty after a load.
     */
    private List<ImUser> getChoiceImUsers() {
        List<ImUser> choiceUsers = null;
        if (mContext instanceof ChatChoiceActivity) {
            ChatChoiceActivity chatChoiceActivity = (ChatChoiceActivity) mContext;
            choiceUsers = chatChoiceActivity.getChoosedUsers();
        }

        return choiceUsers;
    }
}

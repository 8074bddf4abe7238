/*
 * Lists the users returned by ZxrChatUtil.queryImFollowUser as a selectable list in a
 * member-choice screen, with keyword search, a select-all toggle and a tap that opens a row's blue
 * page detail. Each successful load replaces the rows and marks as fixed choices those whose user
 * id matches a user the host ChatChoiceActivity already holds. Single picks and select-all push
 * users to the host through addChoosedUsers, and the select-all label's tag records whether every
 * row is selected. Loads start from onViewCreated, from onResume and one second after each keyword
 * edit.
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

public class ChatFocuseChoiceFragment extends BaseFragment {
    ListView listView;
    EditText inputKeyword;
    TextView tvSelectedAll;
    /**
     * Built in initUI during onViewCreated; the listeners and the load callback all dereference
     * it.
     */
    public CommUserAdapter adapter = null;
    /**
     * Null until the first edit, so any load before the user types passes a null keyword to
     * queryImFollowUser.
     */
    String keyWords;
    /**
     * Rows of the current result that the host has already chosen. It is cleared and refilled on
     * each non-null load, then handed to the adapter.
     */
    List<ImUser> solidChoice = null;

    /**
     * When false, the next loadData call builds its request with the progress indicator off.
     */
    private boolean isEnableLoad = true;
    /**
     * Item clicks read users by position from this list. It is replaced by the same list the
     * adapter receives, so the positions match.
     */
    private List<ImUser> imUsers = new ArrayList<>();

    SingleSelectionAdapter.OnSelectedListener selectedListener = new SingleSelectionAdapter.OnSelectedListener() {
        @Override
        public void onSelect(int position, Object data) {
            // Recomputes the select-all state after a single pick: 5 of 5 rows selected sets the
            // checked icon, and 4 of 5 clears it. Passing false for isRefresh leaves the adapter's
            // selection alone.
            int size = adapter.getSelectDatas().size();
            if (size == adapter.getCount()) {
                choiceAll(true, false);
            } else {
                choiceAll(false, false);
            }
            // The host receives the row's user on every selection callback, as long as the data is
            // an ImUser.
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
        // Because onResume also loads, the first display sends two queries.
        loadData();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void findView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        inputKeyword = (EditText) view.findViewById(R.id.inputKeyword);
        tvSelectedAll = (TextView) view.findViewById(R.id.tvSelectedAll);

    }

    private void initUI() {
        solidChoice = new ArrayList<>();
        adapter = new CommUserAdapter(getActivity());
        listView.setAdapter(adapter);
        UIUtil.setListEmptyView(listView);

        adapter.setOnSelectedListener(selectedListener);
        tvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                    App.showToast("无数据!");
                } else {
                    // A null tag means not everything is selected, so the tap selects all rows;
                    // any other tag makes it clear them. An empty list shows a toast instead.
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
                // Each keystroke queues its own load with a one-second delay. The runnable reads
                // keyWords when it fires, so every queued run uses the newest text.
                keyWords = inputKeyword.getText().toString();
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // enableProgress reads the flag inside loadData before that call returns,
                        // so a typing-triggered reload runs without a progress indicator, and the
                        // flag is true again for later loads.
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
                // Rows without a blue page id show a hint. Others fetch the page detail with the
                // current user id and open it only for a non-null result.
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

    public void choiceAll(boolean isAllChoice) {
        // Selecting or clearing all from the label also applies the change to the adapter and the
        // host.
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
        // Only this branch changes the adapter's selection. Afterwards each user the adapter
        // reports as selected is added to the host; no user is removed from the host here.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadData() {
        ZxrChatUtil.queryImFollowUser(getRpcTaskManager().enableProgress(isEnableLoad), new UICallBack<List<ImUser>>() {
            @Override
            public void onTaskSucceed(List<ImUser> result) {
                // A null result changes nothing, not even the adapter's fixed choices, because
                // setSolidChoice and the refresh sit inside this check.
                if (result != null) {
                    imUsers = result;
                    adapter.setDatas(result);
                    List<ImUser> choiceUsers = getChoiceImUsers();
                    solidChoice.clear();

                    if (choiceUsers != null) {
                        // Example: results [u1, u2, u3] with host picks [u3], matched by id, give
                        // solidChoice [u3]. A result that matches two host entries is added twice.
                        for (int i = 0; i < result.size(); i++) {
                            for (int j = 0; j < choiceUsers.size(); j++) {
                                // Followed users are matched to host picks by user id; solidChoice
                                // is rebuilt from the current result on each load.
                                if (result.get(i).getUserId().equals(choiceUsers.get(j).getUserId())) {
                                    ImUser imUser = result.get(i);
                                    solidChoice.add(imUser);
                                }
                            }
                        }
                    }


                    adapter.setSolidChoice(solidChoice);
                    adapter.notifyDataSetChanged();
                }

            }
        }, keyWords);
    }

    /**
     * Null when the host is not a ChatChoiceActivity, which leaves solidChoice empty after the
     * clear in loadData.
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

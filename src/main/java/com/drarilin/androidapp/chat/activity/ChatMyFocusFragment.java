/*
 * Shows the users returned by ZxrChatUtil.queryImFollowUser with keyword search. Tapping a row
 * opens a single chat with that user, and each row has a control that unfollows its user. Loads
 * run from onCreate, from onResume and one second after each keyword edit, and each non-null
 * result replaces both imUsers and the adapter data. The inner adapter binds rows from the
 * fragment's imUsers. An unfollow sends deleteImFollowUser and, on success, removes that user from
 * imUsers and gives the list back to the adapter.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.utils.UserUtils;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.xline.model.ImUser;

import java.util.List;

public class ChatMyFocusFragment extends BaseFragment {
    ImageView headIcon;
    EditText inputKeyword;
    ListView listView;
    /**
     * Built in initView; both the load callback and a successful unfollow reset its data.
     */
    ChatFocusAdapter adapter = null;
    /**
     * Null until the first successful load; the adapter's rows and clicks read it by position.
     */
    List<ImUser> imUsers = null;
    /**
     * Keyword sent with each query; it is empty before any typing.
     */
    String keyWords = "";
    /**
     * Turned off only around the load triggered by typing, so that load shows no progress
     * indicator.
     */
    private boolean isEnableLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_chat_my_focus, null);
        return view;
    }

    @Override
    protected void initView() {
        inputKeyword = (EditText) findViewById(R.id.inputKeyword);
        headIcon = (ImageView) findViewById(R.id.headIcon);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ChatFocusAdapter(getActivity());
        listView.setAdapter(adapter);
        UIUtil.setListEmptyView(listView);

        inputKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit schedules its own load one second later. Every queued run reads
                // keyWords when it fires, so all of them search the latest text.
                keyWords = inputKeyword.getText().toString();
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                // The row's user name is the chat id handed to ZxrChatActivity.
                intentChat(imUsers.get(position).getUserName());
            }
        });
    }

    /**
     * Starts a chat of type CHATTYPE_SINGLE; the chat id is passed under the "userId" extra.
     */
    private void intentChat(String chatId) {
        Intent intent = new Intent(mContext, ZxrChatActivity.class);
        intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
        intent.putExtra("userId", chatId);
        startActivity(intent);
    }

    /**
     * An inner, non-static class, so it can read the fragment's imUsers and call the fragment's
     * getRpcTaskManager.
     */
    public class ChatFocusAdapter extends CommAdapter<ImUser> {
        /**
         * Shadows the fragment's mContext; it is used to inflate rows and load avatars.
         */
        Context mContext = null;

        public ChatFocusAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The click listener below is set again on every bind, so a
            // recycled row unfollows the user it currently shows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.chat_my_focaus_item, null);
            }

            ImageView headIcon = (ImageView) ViewHolder.get(convertView, R.id.headIcon);
            TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
            TextView cancleFocus = (TextView) ViewHolder.get(convertView, R.id.cancleFocus);

            // Reads the fragment's imUsers, not the adapter's own data (a copy), so the adapter is
            // given the list again whenever it changes.
            final ImUser imUser = imUsers.get(position);

            String userName = imUser.getUserName();
            // The avatar is looked up by user name.
            UserUtils.setUserAvatar(mContext, userName, headIcon);

            // Falls back to the user name when the nickname is empty.
            if (imUser != null && !TextUtils.isEmpty(imUser.getNickName())) {
                name.setText(imUser.getNickName());
            } else {
                name.setText(userName);
            }

            cancleFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow flag is cleared on the object before the request is sent, so it
                    // stays false even if the request fails.
                    imUser.setIsFollow(false);

                    ZxrChatUtil.deleteImFollowUser(getRpcTaskManager().enableErrToast(true)
                            .enableProgress(true), new UICallBack<Void>() {
                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("已取消关注");
                            // Removes the unfollowed user itself, so a reload since the row was
                            // bound cannot remove a different row.
                            imUsers.remove(imUser);
                            adapter.setDatas(imUsers);
                        }
                    }, imUser);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads as soon as the fragment is created, and again in onResume.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        ZxrChatUtil.queryImFollowUser(getRpcTaskManager().enableProgress(isEnableLoad), new UICallBack<List<ImUser>>() {
            @Override
            public void onTaskSucceed(List<ImUser> result) {
                // Null results keep the old rows; an empty result clears the list.
                if (result != null) {
                    imUsers = result;
                    adapter.setDatas(imUsers);
                    adapter.notifyDataSetChanged();
                }

            }
        }, keyWords);
    }
}

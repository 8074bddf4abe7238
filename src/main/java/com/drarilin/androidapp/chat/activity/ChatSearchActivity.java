/*
 * Searches local contacts as the user types and lists the matches. Edits are debounced through a
 * Handler and one reusable SearchRunnable, which queries DemoDBManager with the latest text and
 * feeds the results to a GroupDetailsAdapter. Tapping any user other than the logged-in one opens
 * a single chat and closes the search screen.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.HxApplication;
import com.drarilin.androidapp.chat.db.DemoDBManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.chat.adapter.GroupDetailsAdapter;
import com.branedor.lib.util.AbAppUtil;
import com.branedor.xline.model.ImUser;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.chat_search_layout)
public class ChatSearchActivity extends BaseActivity {

    @ViewById
    ListView lv_search;
    @ViewById
    EditText query;
    @ViewById
    ImageButton search_clear;

    private Handler myHandler = null;

    private SearchRunnable searchRunnable = null;

    private GroupDetailsAdapter groupDetailsAdapter = null;

    /**
     * Runs after view injection, so all three views are non-null here.
     */
    @AfterViews
    void afterInjectViews() {

        myHandler = new Handler();
        searchRunnable = new SearchRunnable();
        groupDetailsAdapter = new GroupDetailsAdapter(this);

        lv_search.setAdapter(groupDetailsAdapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImUser user = (ImUser) parent.getItemAtPosition(position);
                String currentUserName = HxApplication.getInstance().getUserName();
                // Returns without acting when no user is logged in or the tapped row has no user.
                if (TextUtils.isEmpty(currentUserName) || user == null) {
                    Log.i(ChatSearchActivity.class.getSimpleName(), "当前用户为空或者点击用户对象为空");
                    return;
                }
                // Tapping your own entry, compared without regard to case, does nothing; any other
                // user opens a single chat and finishes this activity.
                if (!user.getUserName().equalsIgnoreCase(currentUserName)) {
                    Intent intent = new Intent(ChatSearchActivity.this, ZxrChatActivity.class);
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
                    intent.putExtra("userId", user.getUserName());
                    startActivity(intent);
                    finish();
                }
            }
        });

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Single and double quotes are removed before the query; typing ab'c searches
                    // for abc.
                    String condition = s.toString().replace("\'", "").replace("\"", "");
                    search_clear.setVisibility(View.VISIBLE);
                    searchRunnable.setCondition(condition);
                    // The same runnable is posted every time and reads mCondition only when it
                    // runs, so every queued run searches for the latest text.
                    myHandler.postDelayed(searchRunnable, 1000);
                } else {
                    // Empty text cancels pending searches but leaves the last results in the list.
                    myHandler.removeCallbacks(searchRunnable);
                    search_clear.setVisibility(View.GONE);
                }
            }
        });

        search_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty input, which cancels pending
                // searches and hides this button.
                query.getText().clear();
                AbAppUtil.closeSoftInput(ChatSearchActivity.this);
            }
        });

    }

    class SearchRunnable implements Runnable {
        private String mCondition;

        @Override
        public void run() {
            // Skips the database query when the condition is empty.
            if (!TextUtils.isEmpty(mCondition)) {
                List<ImUser> imUsers = DemoDBManager.getInstance().getContactList(mCondition);
                groupDetailsAdapter.setData(imUsers);
            }
        }

        public void setCondition(String condition) {
            this.mCondition = condition;
        }
    }
}

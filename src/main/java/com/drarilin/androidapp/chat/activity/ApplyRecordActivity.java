/*
 * Shows the stored invitation messages in a list and, on opening, resets the unread count of the
 * new-friends contact entry. All setup happens in findView, called once from onCreate.
 */
package com.drarilin.androidapp.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.easemob.applib.controller.HXSDKHelper;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.Constant;
import com.drarilin.androidapp.chat.DemoHXSDKHelper;
import com.drarilin.androidapp.chat.adapter.ApplyRecordAdapter;
import com.drarilin.androidapp.chat.adapter.ChatListAdapter;
import com.drarilin.androidapp.chat.db.InviteMessgeDao;
import com.drarilin.androidapp.chat.domain.InviteMessage;
import com.drarilin.androidapp.chat.domain.User;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;

import java.util.List;
import java.util.Map;

public class ApplyRecordActivity extends BaseActivity {

    ListView listView;
    ChatListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record);
        findView();
    }

    private void findView(){
        listView = (ListView)findViewById(R.id.listView);
        UIUtil.setListEmptyView(listView);
        // Messages are read once through the DAO when the screen is created; nothing here reloads
        // the list afterwards.
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();

        ApplyRecordAdapter adapter = new ApplyRecordAdapter(this, 1, msgs);
        listView.setAdapter(adapter);

        // 清除新朋友的未读数
        DemoHXSDKHelper demoHXSDKHelper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
         if(demoHXSDKHelper != null){
             Map<String, User> contacts = demoHXSDKHelper.getContactList();
             if (contacts != null) {
                 User user = contacts.get(Constant.NEW_FRIENDS_USERNAME);
                 if (user != null) {
                     user.setUnreadMsgCount(0);
                 }
             }
         }
    }
    /**
     * Public method taking a View, the signature a layout onClick attribute needs; it closes the
     * screen.
     */
    public void back(View view) {
        finish();
    }
}

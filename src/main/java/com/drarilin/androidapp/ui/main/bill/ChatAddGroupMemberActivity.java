/*
 * Reuses the contact picker to add members to an existing group. onCreate swaps in the selection
 * passed by the caller. Confirm then sets the activity result and calls addGroupUserList with the
 * group id from the intent, closing the screen only when that call succeeds.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.activity.MyGroupDetail;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加更多好友
 *
 */

public class ChatAddGroupMemberActivity extends ChatChoiceActivity {
    public static final String INTENT_CHOICE_USERS = "choiceUsers";
    String groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImUser> choiceUsers = (ArrayList<ImUser>)(getIntent().getSerializableExtra(INTENT_CHOICE_USERS));
        // This runs after super.onCreate has already set an empty list, so it replaces that list.
        // When the extra is absent, the selection becomes null and addChoosedUsers later starts a
        // fresh list.
        choosedUsers = choiceUsers;
    }

    @Override
    protected void createGroup() {
        groupId = getIntent().getStringExtra("groupId");
        choosedUsers = getChoosedUsers();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODIFY_GROUP_MEMBER", (Serializable) choosedUsers);
        intent.putExtras(bundle);
        // The result is set before the empty check and before the request, so the caller receives
        // ADD_MEMBER with this selection whenever the screen closes afterwards.
        ChatAddGroupMemberActivity.this.setResult(MyGroupDetail.ADD_MEMBER, intent);
        if (choosedUsers != null && !choosedUsers.isEmpty()) {
            ZxrChatUtil.addGroupUserList(this, new UICallBack<Void>() {
                @Override
                public void onTaskSucceed(Void result) {
                    App.showToast("添加成功！");
                    finish();
                }
            }, groupId, choosedUsers);

        } else {
            // The base class's click flag is not reset on this path, so the next confirm tap takes
            // its other branch and closes the screen.
            App.showToast("没有选择任何人员或者选择的人有重复!");
        }
    }
}

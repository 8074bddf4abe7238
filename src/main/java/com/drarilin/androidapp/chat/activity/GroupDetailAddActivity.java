/*
 * Group detail screen built on MyGroupDetail for a group the user has joined. It hides the modify
 * button and turns the left button into a leave-group action. Leaving a system-created group is
 * refused with a toast. Otherwise a confirmation dialog calls doDelete, which asks the server to
 * remove a list holding only the current user and closes the screen on success.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.DialogInterface;
import android.view.View;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailAddActivity extends MyGroupDetail {

    @Override
    protected void btnLeftClick() {
        btnLeft.setText("退出群聊");
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Groups flagged as system-created count as official and only show a toast; any
                // other group gets the confirmation dialog.
                boolean isOfficial = imGroup.getIsSystemCreate();
                if (isOfficial) {
                    App.showToast("抱歉，不允许退出官方群！");
                } else {
                    buildDialog();
                }
            }
        });
    }

    @Override
    protected void setModifyButtonVisibility() {
        btnModify.setVisibility(View.GONE);
    }

    /**
     * 生成只含当前用户的列表
     */
    private List<ImUser> generateList() {
        // Builds a new one-element list on each call. The user name is the cached phone number,
        // which is the form the server's group member names take, as GroupInfoModifyActivity
        // compares phone to owner name.
        List<ImUser> imUsers = new ArrayList<ImUser>();
        ImUser imUser = new ImUser();
        imUser.setUserId(UserCache.getUserId());
        imUser.setUserName(UserCache.getUserPhone());
        imUsers.add(imUser);
        return imUsers;
    }

    /**
     * 退出群聊弹出dialog
     */
    private void buildDialog() {
        // Only the positive button triggers the removal; the negative button just dismisses.
        MyAlertDialog dialog = new MyAlertDialog(GroupDetailAddActivity.this);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setMessage("您确定要退出" + imGroup.getGroupname() + "吗?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDelete();
            }

        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 调用退出群聊的接口
     */
    private void doDelete() {
        if (generateList() == null || generateList().isEmpty()) {
            return;
        }
        // Sends the group id and the single-user list through the activity's RPC task manager;
        // success closes the screen through the title-bar back handler.
        ZxrChatUtil.delteGroupUserList(getRpcTaskManager(), new UICallBack<Void>() {

            @Override
            public void onTaskSucceed(Void result) {
                //finish当前页面
                GroupDetailAddActivity.this.onTitleLeftClick(null);
            }
        }, imGroup.getGroupid(), generateList());
    }
}

/*
 * Edits a group's name and description. onCreate reads the group from the "group_detail" extra and
 * fills both fields. The fields are enabled only when the cached phone equals the group owner's
 * user name. Saving first renames the group in the chat SDK on a background thread. Only then, on
 * the UI thread, does it update the ImGroup and send it to the server through
 * ZxrChatUtil.modifyGroup. On success it returns the new values in the result intent with code
 * MyGroupDetail.MODIFY and finishes.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImGroup;

public class GroupInfoModifyActivity extends BaseActivity {


    /**
     * Bound to the layout's btnLeft view, which serves as the save button here.
     */
    Button btnSave;
    EditText etGinfo;
    EditText etGname;
    /**
     * Holds the group icon image, not text.
     */
    ImageView tvTitle;
    ImGroup imGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_modify);
        // Same key as ChatUserViewGroupDetailActivity.GROUP_DETAIL; if the extra is absent, the
        // fields stay empty and saving only shows the prompt toast.
        imGroup = (ImGroup) getIntent().getSerializableExtra("group_detail");
        findView();
        initUI();
        setOnClick();

    }

    /**
     * 找到View
     */
    private void findView() {
        btnSave = (Button) findViewById(R.id.btnLeft);
        etGinfo = (EditText) findViewById(R.id.etGInfo);
        etGname = (EditText) findViewById(R.id.etGroupName);
        tvTitle = (ImageView) findViewById(R.id.tvTitle);

    }

    /**
     * 初始化UI
     */
    private void initUI() {
        tvTitle.setImageResource(R.drawable.group_icon);
        if (imGroup != null) {
            etGinfo.setText(imGroup.getDescscription());
            etGname.setText(imGroup.getGroupname());
            String phone = UserCache.getUserPhone();
            // The isEmpty check means a missing phone never matches an owner. Users other than the
            // owner keep whatever enabled state the layout gives.
            if (!TextUtils.isEmpty(phone) && phone.equals(imGroup.getOwnerUserName())) {
                etGinfo.setEnabled(true);
                etGname.setEnabled(true);
                etGname.setBackgroundResource(R.color.white);
                etGname.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * set监听事件
     */
    private void setOnClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input of only spaces counts as empty.
                final String name = etGname.getText().toString().trim();
                final String info = etGinfo.getText().toString().trim();

                // Both fields must be non-empty. For example, a name of "A" with a blank
                // description shows the prompt toast and sends nothing.
                if (!name.equals("") && !info.equals("") && imGroup != null) {
                    // The chat-side rename runs in the background; the server save follows only
                    // once it succeeds, and a failure is shown, so the two stores keep one name.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMGroupManager.getInstance().changeGroupName(imGroup.getGroupid(), name);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        App.showToast("修改失败!");
                                    }
                                });
                                // Returning skips the server save, so a failed SDK rename leaves
                                // the server record unchanged.
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The shared ImGroup is updated before the call because
                                    // modifyGroup sends this object.
                                    imGroup.setGroupname(name);
                                    imGroup.setDescscription(info);
                                    // This call turns on error toasts and a progress display on
                                    // the task manager.
                                    ZxrChatUtil.modifyGroup(getRpcTaskManager().enableErrToast(true).enableProgress(true), new UICallBack<Void>() {

                                        @Override
                                        public void onTaskSucceed(Void result) {
                                            App.showToast("修改成功!");
                                            Intent mIntent = new Intent();
                                            // The new values go back to the caller under these
                                            // extra keys, alongside result code
                                            // MyGroupDetail.MODIFY.
                                            mIntent.putExtra("MODIFY_GROUP_NAME", name);
                                            mIntent.putExtra("MODIFY_GROUP_DES", info);
                                            setResult(MyGroupDetail.MODIFY, mIntent);
                                            finish();
                                        }

                                    }, imGroup);
                                }
                            });
                        }
                    }).start();
                } else {
                    App.showToast("请输入修改内容！");
                }
            }
        });
    }
}

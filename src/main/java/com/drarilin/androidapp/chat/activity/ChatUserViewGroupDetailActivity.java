/*
 * Shows a group's details and lets the viewer apply to join it. onCreate reads the group from the
 * GROUP_DETAIL intent extra, and findView and initUI fill the header and an empty member grid from
 * it. getGroupById then refreshes the group from the server and hands its members to the adapter.
 * The join button sends the request off the main thread and reports back on the UI thread: a toast
 * on failure, or a dialog that closes the screen. initUI must run before getGroupById, because the
 * refresh callback uses the adapter that initUI creates.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.utils.UserUtils;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.List;

public class ChatUserViewGroupDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the serialized ImGroup; GroupInfoModifyActivity
     * reads the same literal "group_detail".
     */
    public static final String GROUP_DETAIL = "group_detail";
    TextView tvTitle;
    TextView tvGInfo;
    TextView tvMemberNum;
    EditText etCheckMsg;
    ImageView ivGroup;
    Button btnLeft;
    GridView gView;
    ImGroup imGroup;
    /**
     * Latest member list from the server reply; the adapter keeps its own copy, trimmed to five
     * entries.
     */
    List<ImUser> imUsers;
    DisplayMemberIconsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_view_group_detail);
        //获取群组详情
        imGroup = (ImGroup) getIntent().getSerializableExtra(GROUP_DETAIL);
        // Without the extra, the title bar keeps its default text.
        if (imGroup != null) {
            titleBar.setLeftText(imGroup.getGroupname());
        }
        findView();
        initUI();
        // Runs last because its callback writes to tvMemberNum, tvGInfo and the adapter, which
        // findView and initUI set up.
        getGroupById();
    }

    /**
     * 获取群组信息
     */
    private void getGroupById() {
        ZxrChatUtil.getGroupById(this, new UICallBack<ImGroup>() {
            @Override
            public void onTaskSucceed(ImGroup result) {
                if (result != null) {
                    // Replacing the intent copy means the join dialog and later calls use the
                    // server's group name and id.
                    imGroup = result;
                    imUsers = imGroup.getImUserList();
                    // The count comes from the server's affiliations count rather than the list
                    // size, so it can exceed the five icons the grid shows.
                    tvMemberNum.setText
                            (getResources().getString(R.string.group_member,
                                    result.getAffiliationsCount()));
                    tvGInfo.setText(imGroup.getDescscription());
                    adapter.setUsers(imUsers);
                }
            }

        }, imGroup.getGroupid());
    }


    /**
     * 找View
     */
    private void findView() {
        gView = (GridView) findViewById(R.id.gview);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvGInfo = (TextView) findViewById(R.id.tvGInfo);
        tvMemberNum = (TextView) findViewById(R.id.tvMemberNum);
        ivGroup = (ImageView) findViewById(R.id.ivGroup);
        etCheckMsg = (EditText) findViewById(R.id.etCheckMsg);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The join request runs off the main thread; the dialog follows once it was sent,
                // and a failure is shown instead.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 申请加入群组
                            EMGroupManager.getInstance().applyJoinToGroup(imGroup.getGroupid(), etCheckMsg.getText().toString());
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    App.showToast("申请失败!");
                                }
                            });
                            // Returning here skips the success dialog, so a failed request shows
                            // only the toast.
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final MyAlertDialog dialog = new MyAlertDialog(ChatUserViewGroupDetailActivity.this);
                                dialog.setTitle("温馨提示");
                                dialog.setMessage("您已申请加入" + imGroup.getGroupname() + "群，请等待群主进行验证");
                                dialog.show();
                                // The button is attached after show(); pressing it finishes this
                                // screen, because the request is already sent and nothing remains
                                // to do here.
                                dialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Starts as an empty list so the field is not null before the server reply arrives.
        imUsers = new ArrayList<ImUser>();
        if (imGroup != null) {
            tvTitle.setText(imGroup.getGroupname());
            tvGInfo.setText(imGroup.getDescscription());
            // Until the server answers, the count is the size of the member list carried in the
            // intent copy.
            tvMemberNum.setText(getString(R.string.group_member,
                    imGroup.getImUserList().size()));
        }
        adapter = new DisplayMemberIconsAdapter();
        ivGroup.setImageResource(R.drawable.group_icon);
        gView.setAdapter(adapter);

    }

    /**
     * 群组成员头像GridView的adapter
     */
    public class DisplayMemberIconsAdapter extends BaseAdapter {
        private List<ImUser> imUsers = new ArrayList<ImUser>();

        /**
         * A null list becomes empty, and more than five members keeps only the first five. For
         * example, eight members fill positions 0 to 4. notifyDataSetChanged then redraws the
         * grid.
         */
        public void setUsers(List<ImUser> imUsers) {
            if (null == imUsers) {
                imUsers = new ArrayList<ImUser>();
            }
            if (imUsers.size() > 5) {
                // subList returns a view backed by the caller's list, not a copy.
                this.imUsers = imUsers.subList(0, 5);
            } else {
                this.imUsers = imUsers;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return imUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when there is no recycled view; reused cells carry their
            // holder as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChatUserViewGroupDetailActivity.this,
                        R.layout.member_list_icon_item, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.icon = (ImageView) convertView.findViewById(R.id.memberIcon);
            holder.owner = (TextView) convertView.findViewById(R.id.owner);
            // 第一个Item处显示"群主"标识
            if (position == 0) {
                holder.owner.setVisibility(View.VISIBLE);
            } else {
                holder.owner.setVisibility(View.GONE);
            }
            // A user with an avatar URL is loaded by user name through UserUtils; otherwise the
            // default avatar is shown.
            if (imUsers.get(position).getAvatarUrl() != null) {
                UserUtils.setUserAvatar(ChatUserViewGroupDetailActivity.this, imUsers.get(position).getUserName(), holder.icon);
            } else {
                holder.icon.setImageResource(R.drawable.icon_touxiang);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView owner;
        }
    }
}

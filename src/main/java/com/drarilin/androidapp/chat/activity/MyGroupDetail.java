/*
 * Shows one chat group's details: name, description, member count, up to five member avatars and a
 * no-disturb switch, with actions to edit the group, add members, open the group chat or disband
 * the group. onCreate reads the group from the intent, binds the views, builds the UI and
 * listeners, then fetches fresh group data. onResume and an ADD_MEMBER result fetch again. Each
 * non-null fetch result replaces the imGroup field that the click handlers read, and
 * DisplayMemberIconsAdapter renders its member list in the grid. Edit results return through
 * onActivityResult and update the labels directly, without a fetch.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.chat.ChatGroupDetailsActivity;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.main.bill.ChatAddGroupMemberActivity;
import com.drarilin.androidapp.ui.views.CircleImageView;
import com.drarilin.androidapp.ui.views.SwitchItemLayout;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyGroupDetail extends ImageLoaderActivity{
    LinearLayout flMore;
    GridView gView;
    TextView tvTitle;
    TextView tvGInfo;
    TextView tvMemberNum;
    SwitchItemLayout swiNoDisturb;
    SwitchItemLayout swiPriority;
    ImageView ivAddMember;
    LinearLayout llDeleteRec;
    EditText etCheckMsg;
    /**
     * Extra key for the serialized ImGroup: it receives the group here and passes it on to
     * GroupInfoModifyActivity.
     */
    public static final String GROUP_DETAIL = "group_detail";
    Button btnLeft;
    Button btnRight;
    Button btnModify;

    /**
     * Boolean extra key. When true, btnRight opens the group chat; when false or absent, it leaves
     * the screen.
     */
    public static final String WHO_AM_I_DO = "WHO_AM_I_DO";
    boolean isAddGroup;

    /**
     * Full member list from the last successful fetch; the grid adapter keeps its own copy, capped
     * at five.
     */
    List<ImUser> imUsers = null;
    DisplayMemberIconsAdapter adapter = null;

    ImageView ivGroup;
    /**
     * Used as request codes when launching the edit and add-member screens, and onActivityResult
     * matches the returned result code against these same values.
     */
    public final static int MODIFY = 1;
    public static final int ADD_MEMBER = 2;
    /**
     * Keys for the edited name and description, read from the edit screen's result intent.
     */
    public static final String MODIFY_GROUP_NAME = "MODIFY_GROUP_NAME";
    public static final String MODIFY_GROUP_DES = "MODIFY_GROUP_DES";
    public static final String MODIFY_GROUP_MEMBER = "MODIFY_GROUP_MEMBER";
    /**
     * Starts as the group passed in the intent and is replaced by each non-null fetch result.
     */
    ImGroup imGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_detail);
        // The GROUP_DETAIL extra must be present, since the group name is read just below and its
        // id drives every fetch.
        imGroup = (ImGroup) getIntent().getSerializableExtra(GROUP_DETAIL);
        isAddGroup = getIntent().getBooleanExtra(WHO_AM_I_DO,false);
        titleBar.setLeftText(imGroup.getGroupname());
        btnModify = (Button) titleBar.addRightText("修改");
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGroupDetail.this,GroupInfoModifyActivity.class);
                Bundle bundle =  new Bundle();
                bundle.putSerializable(GROUP_DETAIL, imGroup);
                intent.putExtras(bundle);
                startActivityForResult(intent, MODIFY);
            }
        });
        // Order matters: views must be found before initUI sets them, and initUI creates the
        // adapter that getGroupById's callback fills, so the fetch is started last.
        findView();
        initUI();
        btnOnClick();
        getGroupById();
    }

    /**
     * The listener is attached only between onStart and onStop, so chat events reach it only while
     * the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EMChatManager.getInstance().registerEventListener(emEventListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(emEventListener);
    }

    EMEventListener emEventListener = new EMEventListener(){

        @Override
        public void onEvent(EMNotifierEvent event) {
        }
    };

    /**
     * Overridable hook; in this class the edit button is always shown.
     */
    protected void setModifyButtonVisibility(){
        btnModify.setVisibility(View.VISIBLE);
    }
    private void initUI() {

        setModifyButtonVisibility();

        imUsers = new ArrayList<>();

        // The adapter starts empty; the grid gets members only when a fetch succeeds.
        adapter = new DisplayMemberIconsAdapter();
        gView.setAdapter(adapter);

        ivGroup.setImageResource(R.drawable.group_icon);
        tvTitle.setText(imGroup.getGroupname());
        tvGInfo.setText(imGroup.getDescscription());
        // The count comes from getAffiliationsCount, not from the member list, so it can exceed
        // the five avatars shown.
        tvMemberNum.setText(getResources().getString(R.string.group_member,imGroup.getAffiliationsCount()));

        //免打扰
        boolean isNoDisturb = SharedPreManage.getBoolean("isNoDisturb",false);
        // The preference key holds no group id, so one stored flag is shared by every group opened
        // in this screen.
        swiNoDisturb.setSwitch(isNoDisturb);

        swiNoDisturb.setOnItemSwitchListener(new SwitchItemLayout.OnItemSwitchListener() {
            @Override
            public void onItemSwitch(boolean isOpen) {
                // The flag is saved before the server call, and a failed block or unblock is only
                // printed, so the stored flag can then differ from the server's state.
                SharedPreManage.putBoolean("isNoDisturb",isOpen);
                if (isOpen){
                    // The EMGroupManager call runs on a new background thread, keeping the main
                    // thread free while it completes.
                    new Thread(new Runnable() { 
                        @Override                       
                        public void run() {                         
                            try {                            
                                EMGroupManager.getInstance().blockGroupMessage(imGroup.getGroupid());                       
                            } catch (EaseMobException e) {                           
                                e.printStackTrace();                        
                            }                   
                        } 
                    }).start();
                }else {
                    new Thread(new Runnable() { 
                        @Override                       
                        public void run() {                         
                            try {                            
                                EMGroupManager.getInstance().unblockGroupMessage(imGroup.getGroupid());                      
                            } catch (EaseMobException e) {                           
                                e.printStackTrace();                        
                            }                   
                        } 
                    }).start();
                }
            }
        });
    }
    /**
     * Binds btnLeft to a confirmation dialog. Only the positive button disbands the group, and
     * after a successful deletion the title bar's left action runs through onTitleLeftClick(null).
     */
    protected void btnLeftClick(){
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   final MyAlertDialog myAlertDialog = new MyAlertDialog(MyGroupDetail.this);
                myAlertDialog.show();
                myAlertDialog.setTitle("温馨提示");
                myAlertDialog.setMessage("您确定要解散" + imGroup.getGroupname() + "吗？");
                myAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The deletion goes through the RPC task manager with a progress
                        // indicator; only onTaskSucceed is handled here.
                        if (imGroup != null){
                            //删除群
                            ZxrChatUtil.deleteGroup(getRpcTaskManager().enableProgress(true), new UICallBack<Void>() {
                                @Override
                                public void onTaskSucceed(Void result) {
                                    MyGroupDetail.this.onTitleLeftClick(null);
                                }
                            }, imGroup);
                        }
                    }
                });
                myAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
        
        
    }
    private void findView() {
        flMore = (LinearLayout) findViewById(R.id.flMore);
        gView = (GridView) findViewById(R.id.gview);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvGInfo = (TextView) findViewById(R.id.tvGInfo);
        tvMemberNum = (TextView) findViewById(R.id.tvMemberNum);
        swiNoDisturb = (SwitchItemLayout) findViewById(R.id.swiNoDisturb);
        swiPriority = (SwitchItemLayout) findViewById(R.id.swiPriority);
        ivAddMember = (ImageView) findViewById(R.id.ivAddMember);
        ivGroup = (ImageView) findViewById(R.id.ivGroup);
        llDeleteRec = (LinearLayout) findViewById(R.id.llDeleteRec);
        etCheckMsg = (EditText) findViewById(R.id.etCheckMsg);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
    }
    /**
     * Wires btnRight, the add-member icon and the member grid, then delegates the disband button
     * to btnLeftClick.
     */
    private void btnOnClick() {
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAddGroup comes from the WHO_AM_I_DO extra, read in onCreate with a default of
                // false.
                if (isAddGroup) {
                    Intent intent = new Intent(MyGroupDetail.this, ZxrChatActivity.class);
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupId", imGroup.getGroupid());
                    // The chat screen receives the current user's phone number as userId.
                    intent.putExtra("userId", UserCache.getUserPhone());
                    startActivity(intent);
                } else {
                    onTitleLeftClick(null);
                }
            }
        });
        ivAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGroupDetail.this, ChatAddGroupMemberActivity.class);
                // The chat group id, as the chat, details and apply screens use it.
                intent.putExtra("groupId", imGroup.getGroupid());
                Bundle bundle = new Bundle();
                // Passes the adapter's list, which holds at most the first five members, not the
                // full imUsers list.
                bundle.putSerializable("choiceUsers",
                        (Serializable) adapter.getImUsers());
                intent.putExtras(bundle);
                startActivityForResult(intent, ADD_MEMBER);
            }
        });

        // Any finger lift inside the grid, on an avatar or on empty space, opens the full member
        // screen. Returning true consumes every touch, so the grid's own item clicks never fire.
        gView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(MyGroupDetail.this,ChatGroupDetailsActivity.class);
                        intent.putExtra("groupId", imGroup.getGroupid());
                        // The same group id is sent under two keys, groupId and groupId_long.
                        intent.putExtra("groupId_long", imGroup.getGroupid());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("group",MyGroupDetail.this.imGroup);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        btnLeftClick();

    }

    /**
     * The branch is chosen by resultCode, not requestCode. A result of MODIFY (1) applies the
     * returned name and description to the labels and title, and data must then be non-null.
     * ADD_MEMBER (2) refetches the group. Any other result, such as RESULT_CANCELED (0), changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == MODIFY){
            String name = data.getStringExtra(MODIFY_GROUP_NAME);
            String des = data.getStringExtra(MODIFY_GROUP_DES);
            tvTitle.setText(name);
            tvGInfo.setText(des);
            titleBar.setLeftText(name);
        }else if (resultCode == ADD_MEMBER){
            getGroupById();
        }
    }

    /**
     * Refetches on every resume, so the screen shows current data on return from another screen.
     * On first launch this runs alongside the fetch already started in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getGroupById();
    }

    /**
     * On a non-null result, replaces imGroup and the member list, updates the count and
     * description, then hands the members to the adapter. The title is not refreshed here, and a
     * null result leaves the screen unchanged.
     */
    private void getGroupById(){
        ZxrChatUtil.getGroupById(this, new UICallBack<ImGroup>() {
            @Override
            public void onTaskSucceed(ImGroup result) {
                if (result != null){
                    imGroup = result;
                    imUsers = imGroup.getImUserList();
                    tvMemberNum.setText(getResources().getString(R.string.group_member,imGroup.getAffiliationsCount()));
                    tvGInfo.setText(imGroup.getDescscription());
                    adapter.setUsers(imUsers);
                }
            }
        }, imGroup.getGroupid());
    }

    /**
     * Grid adapter showing member avatars, with the owner label on the first cell.
     */
    public class DisplayMemberIconsAdapter extends BaseAdapter {
        private DisplayImageOptions options;
        private ArrayList<ImUser> imUsers = new ArrayList<>();
        /**
         * Builds a fresh list with at most the first five users; with eight members, positions 0
         * to 4 are shown. users must not be null. The image options are rebuilt on each call, and
         * notifyDataSetChanged redraws the grid.
         */
        public void setUsers(List<ImUser> users) {

            this.imUsers=new ArrayList<>();
            if(users.size()>5 ){
                this.imUsers.addAll(users.subList(0, 5));
            }else{
                this.imUsers.addAll(users);
            }

            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.icon_touxiang)
                    .showImageForEmptyUri(R.drawable.icon_touxiang)
                    .build();
            notifyDataSetChanged();
        }

        public List<ImUser> getImUsers(){
            return imUsers;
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
           // A cell is inflated only when the grid has none to recycle. The holder is kept in the
           // view's tag, but its child views are still looked up on every call.
           if (convertView == null) {
               holder = new ViewHolder();
               convertView = View.inflate(MyGroupDetail.this, R.layout.member_list_icon_item, null);
               convertView.setTag(holder);
            }else{
               holder = (ViewHolder) convertView.getTag();
            }
            holder.icon = (CircleImageView)convertView.findViewById(R.id.memberIcon);
            holder.owner = (TextView) convertView.findViewById(R.id.owner);
            //第一个成员是群主
            if (position == 0)
                holder.owner.setVisibility(View.VISIBLE);
            else
                holder.owner.setVisibility(View.GONE);

            // Uses the options built in setUsers, so a failed load or an empty URL shows
            // icon_touxiang.
            ImageLoader.getInstance().displayImage(imUsers.get(position).getAvatarUrl(), holder.icon, options);
            // Cells take neither clicks nor focus, which leaves touches to the grid's touch
            // listener.
            convertView.setClickable(false);
            convertView.setFocusable(false); 

            return convertView;
        }

        class ViewHolder {
            CircleImageView icon;
            TextView owner;
        }
    }
}

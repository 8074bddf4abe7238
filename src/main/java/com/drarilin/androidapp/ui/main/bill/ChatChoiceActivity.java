/*
 * Tabbed contact picker with focus, recent and all-contact fragments, sharing one selection list
 * through getChoosedUsers and addChoosedUsers. The confirm button in the title bar calls
 * createGroup, guarded by cliclAble. createGroup adds the current user to the selection and builds
 * the group name from up to three nicknames. It then saves the group and opens its detail screen
 * on success, and undoes the creator addition and the guard when the save fails or returns null.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.activity.ChatAllContactFragment;
import com.drarilin.androidapp.chat.activity.ChatContactFragment;
import com.drarilin.androidapp.chat.activity.ChatFocuseChoiceFragment;
import com.drarilin.androidapp.chat.activity.MyGroupDetail;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatChoiceActivity extends BaseSelectTabActivity {
    Button confirm;
    String[] titles = null;
    /**
     * One icon id per tab; all three are 0.
     */
    private final int ICON[] = { 0, 0, 0 };
    ChatFocuseChoiceFragment chatFocuseChoiceFragment = null;
    ChatAllContactFragment chatAllContactFragment = null;
    ChatContactFragment chatContactFragment = null;
    /**
     * Created in onCreate if still null. Subclasses may replace it after super.onCreate returns.
     */
    List<ImUser> choosedUsers = null;
    /**
     * This flag becomes true on the first confirm tap that sends the group, so a second tap skips
     * createGroup and closes the screen and a request in flight is never sent twice. A tap with
     * nobody chosen, or a save that fails or returns no group, sets it back.
     */
    private boolean cliclAble = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = new String[] { getString(R.string.my_focus),
                getString(R.string.last_contact), getString(R.string.all_contact)};
        if (choosedUsers == null) {
            choosedUsers = new ArrayList<ImUser>();
        }
        initTitleButton();
        // Keeps one page on each side of the visible tab alive.
        viewPager.setOffscreenPageLimit(1);
        initFragment();
    }

    public List<ImUser> getChoosedUsers() {
        
        return choosedUsers;
    }
    /**
     * Users are deduplicated by userId. A null or empty list is replaced by a new one holding just
     * this user.
     */
    public void addChoosedUsers(ImUser user) {
        boolean isAdded=false;
        if (choosedUsers != null && !choosedUsers.isEmpty()) {
            for (ImUser imUser : choosedUsers) {
                if (imUser.getUserId().equals(user.getUserId())) {
                    isAdded=true;
                    break;
                }
            }
            if(!isAdded){
                choosedUsers.add(user);
            }
        } else {
            choosedUsers = new ArrayList<ImUser>();
            choosedUsers.add(user);
        }
    }
    protected void initFragment() {
        chatFocuseChoiceFragment = new ChatFocuseChoiceFragment();
        chatAllContactFragment = new ChatAllContactFragment();
        chatContactFragment = new ChatContactFragment();
        // Argument order (focus, recent, all) matches the order of titles, not the order in which
        // the fragments were constructed.
        initFragmentPagerAdapter(titles, ICON, chatFocuseChoiceFragment,chatContactFragment,chatAllContactFragment);
    }

    private void initTitleButton() {
        confirm = (Button) titleBar.addRightText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cliclAble) {
                    cliclAble = true;
                    createGroup();
                }else{
                    App.showToast("您所选用户已经添加，请查看。");
                    finish();
                }
            }
        });
    }
    
    protected void createGroup() {
        if (choosedUsers != null && !choosedUsers.isEmpty()) {
            final ImUser imUser = new ImUser();
            imUser.setUserName(UserCache.getUserPhone());
            imUser.setUserId(UserCache.getUserId());
            imUser.setNickName(UserCache.getUserName());
            //创建者也在成员内部
            choosedUsers.add(imUser);
            StringBuilder stringBuilder = new StringBuilder();
            String[] members = new String[choosedUsers.size()];
            for (int i = 0; i < choosedUsers.size(); i++) {
                String member = choosedUsers.get(i).getUserName();
                members[i] = member;
                // Only indexes 0..2 give a nickname. Because the creator is last, its nickname
                // appears only when fewer than three others are chosen. Example: A, B, C, D plus
                // the creator build "A、B、C、".
                if(i<3){
                    stringBuilder.append(choosedUsers.get(i).getNickName()).append("、");
                }
            }
            if (stringBuilder.length() > 0) {
                // Cuts the trailing separator, turning "A、B、C、" into "A、B、C".
                stringBuilder.delete(stringBuilder.lastIndexOf("、"), stringBuilder.length());
            }
            ImGroup imGroup = new ImGroup();
            //createuserId
            imGroup.setCreateUserId(UserCache.getUserId());
            imGroup.setImUserList(choosedUsers);
            // Names longer than 16 characters are cut to their first 16.
            if(stringBuilder.length()>16){
                imGroup.setGroupname(stringBuilder.substring(0, 16).toString());
            }else{
                imGroup.setGroupname(stringBuilder.toString());
            }
            // The description embeds today's date in the 年月日 pattern.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            imGroup.setDescscription("本群创建于" + str +",用于从事物流行业人士进行交流与分享" );
            imGroup.setCreateUserId(UserCache.getUserId());
            imGroup.setOwnerUserName(UserCache.getUserPhone());
            // This save shows progress and an error toast, unlike the silent list loads elsewhere.
            ZxrChatUtil.saveGroup(getRpcTaskManager().enableProgress(true).enableErrToast(true), new UICallBack<ImGroup>() {
                @Override
                public void onTaskSucceed(ImGroup result) {
                    if (result != null) {
                        Intent intent = new Intent(ChatChoiceActivity.this, MyGroupDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("group_detail", result);
                        intent.putExtra("WHO_AM_I_DO", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // On success, the screen opens the group detail with the saved group and
                        // WHO_AM_I_DO set to true, then closes; cliclAble stays true.
                        finish();
                    } else {
                        choosedUsers.remove(imUser);
                        cliclAble = false;
                    }
                }

                @Override
                public void onTaskFailure(String failReason) {
                    choosedUsers.remove(imUser);
                    cliclAble = false;
                }
            }, imGroup);
        } else {
            // Resetting the flag here lets the next confirm tap try again instead of closing the
            // screen.
            cliclAble = false;
            App.showToast("请选择群聊组员!");
        }
    }
    
}

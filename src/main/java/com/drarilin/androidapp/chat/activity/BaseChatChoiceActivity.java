/*
 * Base for a three-tab user picker: subclasses supply one adapter per tab, plus the paging load
 * and list extraction that the tab fragments call back into. onCreate builds the tab titles and
 * the chosen-user list before creating the fragments. The title-bar confirm button gathers the
 * selections of all tabs into chosedUsers. getChoiceData is what the fragments read to drop
 * already-chosen users from newly loaded pages.
 */
package com.drarilin.androidapp.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.adapter.CommUserAdapter;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天人员选择
 */
public abstract class BaseChatChoiceActivity<T> extends BaseSelectTabActivity {

    private Button btnConfirm;
    /**
     * Zero for every tab, one entry per tab in the order focus, recent, all.
     */
    private final int[] icons = new int[]{0, 0, 0};
    private String[] titles = null;
    private BaseChatChooseFragment<T> focusFragment = null;
    private BaseChatChooseFragment<T> latelyContactFragment = null;
    private BaseChatChooseFragment<T> allFragment = null;
    /**
     * Snapshot of the selections taken at the last confirm; empty until then.
     */
    private List<ImUser> chosedUsers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = new String[]{getString(R.string.my_focus), getString(R.string.chat_choice_lately_contact), getString(R.string.chat_all)};
        chosedUsers = new ArrayList<>();
        initTitleButton();
        initFragment();
    }

    protected void initTitleButton() {
        btnConfirm = (Button) titleBar.addRightText("确定");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnChoiceOperate();
            }
        });
    }

    protected void initFragment() {
        // Each fragment gets its adapter right after being built, so the adapter is in place
        // before the fragment's AfterViews setup passes it to the list.
        focusFragment = BaseChatChooseFragment_.<T>builder().build();
        focusFragment.setUserChoiceAdapter(getPage1Adapter());
        latelyContactFragment = BaseChatChooseFragment_.<T>builder().build();
        latelyContactFragment.setUserChoiceAdapter(getPage2Adapter());
        allFragment = BaseChatChooseFragment_.<T>builder().build();
        allFragment.setUserChoiceAdapter(getPage3Adapter());
        initFragmentPagerAdapter(titles, icons, focusFragment, latelyContactFragment, allFragment);
    }

    /**
     * Each confirm replaces chosedUsers with the current selections of all three tabs.
     */
    protected void btnChoiceOperate() {
        List<ImUser> focusDatas = focusFragment.getChoiceDatas();
        List<ImUser> latelyDatas = latelyContactFragment.getChoiceDatas();
        List<ImUser> allDatas = allFragment.getChoiceDatas();
        chosedUsers.clear();
        chosedUsers.addAll(focusDatas);
        chosedUsers.addAll(latelyDatas);
        chosedUsers.addAll(allDatas);


        // An empty merge warns the user; otherwise a success toast shows, and a user picked on two
        // tabs now appears twice in chosedUsers.
        if (chosedUsers != null && chosedUsers.isEmpty()) {
            App.showToast("请选择用户!");
        }else{
            App.showToast("添加成功!");
        }
    }

    //返回选择的人员
    public List<ImUser> getChoiceData() {
        // Returns a new list, so callers may change it without touching chosedUsers; for example,
        // after a confirm with users 1 and 2 it returns [1, 2] even if a tab's selection has
        // changed since.
        List<ImUser> imUsers = new ArrayList<>();
        if(chosedUsers != null && !chosedUsers.isEmpty()){
            imUsers.addAll(chosedUsers);
        }else{
            // Before a confirm, the users selected on each of the three tabs.
            if (focusFragment != null) {
                imUsers.addAll(focusFragment.getChoiceDatas());
            }
            if(latelyContactFragment != null){
                imUsers.addAll(latelyContactFragment.getChoiceDatas());
            }
            if(allFragment != null){
                imUsers.addAll(allFragment.getChoiceDatas());
            }
        }
       return imUsers;
    }

    protected abstract CommUserAdapter getPage1Adapter();

    protected abstract CommUserAdapter getPage2Adapter();

    protected abstract CommUserAdapter getPage3Adapter();

    protected abstract void loadData(long page, long size, UICallBack<List<ImUser>> callBack);

    protected abstract List<ImUser> getList(T data);

}

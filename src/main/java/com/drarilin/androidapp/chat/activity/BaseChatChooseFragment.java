/*
 * Tab fragment for the user picker: it shows one adapter's users in a paged list, with a keyword
 * box and a select-all toggle. Loading is delegated to the host BaseChatChoiceActivity, found in
 * onAttach, and each loaded page is filtered against the host's current choices.
 * setUserChoiceAdapter must be called before the views are set up, since initUI hands that adapter
 * to the list and every handler reads it. The tag on tvSelectedAll carries the select-all state:
 * true when checked, null when not.
 */
package com.drarilin.androidapp.chat.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.adapter.CommUserAdapter;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.ImUser;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 聊天人员选择父容器类
 */

@EFragment(R.layout.fragment_base_chat_choose)
public class BaseChatChooseFragment<T> extends XListViewFragment<T, ImUser> {

    @ViewById
    EditText inputKeyword;
    @ViewById
    XListView listView;
    @ViewById
    TextView tvSelectedAll ;
    @ViewById
    TextView tvLastContact;

    CommUserAdapter userChoiceAdapter = null;
    /**
     * Stays null when the host is some other activity; then loading does nothing and getList
     * returns null.
     */
    BaseChatChoiceActivity baseChatChoiceActivity = null;

    @AfterViews
    void initUI(){
        initXlistViewParams(listView, userChoiceAdapter);
        inputKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit schedules a full refresh one second later; the keyword itself is not
                // read here, so filtering depends on what the host's loadData uses.
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 1000);
            }
        });
        tvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded, the toggle only warns; otherwise a null tag means not all
                // rows are selected, so the click selects all, and a set tag clears all.
                if(userChoiceAdapter.getDatas() == null || userChoiceAdapter.getDatas().isEmpty()){
                    App.showToast("请选择要加入群聊的人员！");
                    return;
                }
                if (tvSelectedAll.getTag() == null) {
                    choiceAll(true);
                } else {
                    choiceAll(false);
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof BaseChatChoiceActivity){
            baseChatChoiceActivity = (BaseChatChoiceActivity) activity ;
        }
    }

    public void setUserChoiceAdapter(CommUserAdapter choiceAdapter){
        userChoiceAdapter = choiceAdapter;
        userChoiceAdapter.setOnSelectedListener(selectedListener);
    }

    SingleSelectionAdapter.OnSelectedListener selectedListener = new SingleSelectionAdapter.OnSelectedListener() {
        @Override
        public void onSelect(int position, Object data) {
            // Keeps the toggle icon in step with manual picks without re-selecting rows: for
            // example, with 4 rows, picking the fourth makes size 4 equal getCount and shows the
            // checked icon.
            int size = userChoiceAdapter.getSelectDatas().size();
            if(size == userChoiceAdapter.getCount()){
                choiceAll(true,false);
            }else{
                choiceAll(false, false);
            }
        }
    };

    @Override
    protected void loadListData(long page, long size,UICallBack<T> callBack) {
        if(baseChatChoiceActivity != null ){
            baseChatChoiceActivity.loadData(page,size,callBack);
        }
    }

    @Override
    protected void onTaskSucceed(T data) {
       // Removes users the host already holds as chosen from the page's user list, matching by
       // user id.
       if(data != null){
         List<ImUser> imUsers = getList(data);
           if(baseChatChoiceActivity != null){
               List<ImUser> choiceList =   baseChatChoiceActivity.getChoiceData();
               removeTickets(imUsers, choiceList);
           }
       }
    }

    @Override
    protected void onTaskFailure(String failReason) {

    }

    private void removeTickets(List<ImUser> sourceDatas,List<ImUser> removeDatas ){
        if(sourceDatas == null || removeDatas == null){
            return;
        }
        // Each removal inside the inner loop is followed by j-- so the element that shifts into
        // slot j is still checked: source ids [1, 2, 1] with remove id 1 leave [2]. Null ids match
        // each other.
        for(int i = 0; i<removeDatas.size(); i++){
            for(int j = 0; j<sourceDatas.size(); j++){
                Long removeId = removeDatas.get(i).getUserId();
                Long sourceId = sourceDatas.get(j).getUserId();
                if(removeId == null ? sourceId == null : removeId.equals(sourceId)){
                    sourceDatas.remove(j);
                    j--;
                }
            }
        }
    }

    @Override
    public List<ImUser> getList(T data) {
        return baseChatChoiceActivity != null ?baseChatChoiceActivity.getList(data) : null;
    }

    //选中的列表
    public List<ImUser> getChoiceDatas(){
        return userChoiceAdapter.getSelectDatas();
    }

    //全部列表
    public List<ImUser> getDatas(){
        return userChoiceAdapter.getDatas();
    }
    public void choiceAll(boolean isAllChoice) {
        choiceAll(isAllChoice, true);
    }
    //全选
    public void choiceAll(boolean isAllChoice,boolean isRefresh) {
        // With isRefresh false, only the icon and tag change; true also selects or clears every
        // row in the adapter.
        if (isAllChoice) {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
            tvSelectedAll.setTag(true);
        } else {
            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
            tvSelectedAll.setTag(null);
        }
        if(isRefresh){
            userChoiceAdapter.selectAllDatas(isAllChoice);
        }
    }

}

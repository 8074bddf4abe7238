/*
 * Shows the friend invitations sent to the current user, grouped under the first letter of each
 * inviter's spelled name, with a button on each row to accept the invitation. onCreate takes the
 * list from the intent extra stored under KEY_INTENT_WHO_INVITEME_DATA; only when that extra is
 * absent does it call refresh to fetch the list from the friend service. Both paths store the list
 * in data and hand it to the inner adapter. Tapping the button on an unaccepted row calls
 * agreeInvite, and on success refresh reloads the whole list so the row shows its accepted label.
 */
package com.drarilin.androidapp.ui.home.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Adapter.BaseMyAdapter;
import com.drarilin.androidapp.ui.framwork.Commom.PingYinUtil;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.WhoInviteMe;
import com.branedor.xline.service.FriendService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**通讯录新的朋友界面
 * 每一项显示是由谁邀请的
 */
public class NewContactActivity extends TitleBarActivity {
    
    /**
     * Built in code rather than inflated, and set as the whole content view at the end of
     * onCreate.
     */
    ListView lv;
    MyAdapter myAdapter;
    /**
     * Holds the rows shown; set from the intent extra, or replaced by the records of each
     * successful refresh.
     */
    List<WhoInviteMe> data;
    /**
     * A caller can put a Serializable List of WhoInviteMe under this key so the screen skips the
     * network load.
     */
    public static final String KEY_INTENT_WHO_INVITEME_DATA = "key.intent.whoinviteme";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting intent carries nothing under the key; that case is what triggers
        // refresh below.
        Serializable obj = this.getIntent().getSerializableExtra(KEY_INTENT_WHO_INVITEME_DATA);
        
        lv = new ListView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lv.setLayoutParams( lp);
        myAdapter = new MyAdapter(this);
        lv.setAdapter(myAdapter);
        
        // A non-null extra that is not a List is neither used nor followed by a refresh, so the
        // adapter keeps no data.
        if(obj != null){
            if(obj instanceof List){
                // The cast does not check the element type; each element is only cast to
                // WhoInviteMe when getView reads it.
                data = (List<WhoInviteMe>)obj;
                myAdapter.setData(data);
            }
        }
        else{
            refresh();
        }

        setContentView(lv);
    }
    
    
    /**
     * Asks inviteMeList for the current user's invitations, with a progress indicator and error
     * toasts enabled; the callback gives the result's records to the adapter.
     */
    private void refresh(){
        getRpcTaskManager()
        .enableProgress(true)
        .enableErrToast(true)
        .addOperation(
                new RpcInvokeOperation<>()
                .setService(FriendService.class)
                .setMethod("inviteMeList")
                .setParams(UserCache.getUserId(),null,1,100)
                .setCallback(new UICallBack<Paginator<WhoInviteMe>>() {

                    @Override
                    public void onTaskSucceed(Paginator<WhoInviteMe> result) {
                        Utils.log("NewContactActivity: result:"+result);
                        // A null result keeps the previous list, so the adapter is handed the old
                        // data again rather than being cleared.
                        if(result != null){
                            data = result.getRecords();
                        }
                        Utils.log("NewContactActivity: data:"+data);
                        myAdapter.setData(data);
                    }

                    @Override
                    public void onTaskFailure(String failReason) {
                        super.onTaskFailure(failReason);
                    }

                    @Override
                    public void onTaskFailure(String exceptionMsgKey,
                            String exceptionMsg) {
                        super.onTaskFailure(exceptionMsgKey, exceptionMsg);
                    }

                }))
        .execute();
    }
    

    
    /**
     * Draws one row per invitation; a row shows a letter header only when its letter differs from
     * the row above.
     */
    class MyAdapter extends BaseMyAdapter<WhoInviteMe>{

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WhoInviteMe whoInviteMe  = getData().get(position);
            ViewHolder viewHolder;
            final Date date = whoInviteMe.getAgreeTime();
            // New rows are inflated and their child views looked up once; recycled rows get the
            // cached holder back from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext) 
                        .inflate(R.layout.fragment_new_contact_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
                viewHolder.tvNick = (TextView) convertView.findViewById(R.id.contactitem_nick);
                viewHolder.option = (Button) convertView.findViewById(R.id.option);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 设置分组栏
            String catalog = PingYinUtil.converterToFirstSpell(StrUtil
                    .null2Str(whoInviteMe.getInviteUserName()));
            // Keeps only the first character of the spelled name, so a conversion result of "abc"
            // becomes "a"; a null name becomes an empty catalog.
            if(catalog!=null && catalog.length()>1)
            		catalog = catalog.substring(0,1);

            // The first row always shows its header; an empty catalog shows the unknown-name
            // placeholder instead.
            if (position == 0) {
                viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                viewHolder.tvCatalog.setText(catalog.length()==0? "未知姓名":catalog);
            } else {

                // The previous row's letter is derived the same way; only adjacent rows are
                // compared, so a letter's header shows once only when the rows are sorted by name.
                String lastCatalog = PingYinUtil.converterToFirstSpell(StrUtil
                        .null2Str(getData().get(position - 1).getInviteUserName()));
                if(lastCatalog!=null && lastCatalog.length()>1)
            		lastCatalog = lastCatalog.substring(0,1);
                
                if (catalog.equals(lastCatalog)) {
                    viewHolder.tvCatalog.setVisibility(View.GONE);
                } else {
                    viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                    viewHolder.tvCatalog.setText(catalog.length()==0? "未知姓名":catalog);
                }

            }
            
            // The label follows the agree time: a set time means already accepted, and null means
            // not yet accepted.
            if (date != null) {
                viewHolder.option.setText("已同意");
            } else if(date==null){
                viewHolder.option.setText("同意");
            }
            
            // The item is kept on the button's tag, so the click handler reads the invitation
            // currently bound to this recycled row.
            viewHolder.option.setTag(whoInviteMe);
            viewHolder.option.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    WhoInviteMe whoInviteMe = (WhoInviteMe) v.getTag();
                    final Date time = whoInviteMe.getAgreeTime();
                    // Only invitations without an agree time send agreeInvite; tapping an accepted
                    // row does nothing.
                    if(time==null && time== null){
                        //点击同意，调用接口，刷新数据(重新去服务器请求数据)
                        getRpcTaskManager()
                        .enableProgress(true)
                        .enableErrToast(true)
                        .addOperation(
                                new RpcInvokeOperation<>()
                                .setService(FriendService.class)
                                .setMethod("agreeInvite")
                                .setParams(UserCache.getUserId(),whoInviteMe.getId())
                                .setCallback(new UICallBack() {

                                    // The item is not changed locally; the label only switches
                                    // after refresh returns the server's updated list.
                                    @Override
                                    public void onTaskSucceed(Object result) {
                                        refresh();
                                    }

                                }))
                        .execute();
                    }
                }
            });
            
            viewHolder.tvNick.setText(whoInviteMe.getInviteUserName());
            
            return convertView;
        }
        
        
        /**
         * Cached in the row view's tag so findViewById runs only once per inflated row.
         */
        class ViewHolder {
            TextView tvCatalog;
            /** 昵称 */
            TextView tvNick;
            
            // 同意按钮
            Button option;
        }
        
    }
    
}

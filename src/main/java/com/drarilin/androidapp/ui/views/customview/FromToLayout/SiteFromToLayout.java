/*
 * A from/to picker for sites. It fills both spinners with a site list fetched asynchronously
 * through the hosting activity's RPC task manager, and puts a catch-all entry in front at position
 * 0. Preset sites given to setFromToSite decide the starting selections, and the from side falls
 * back to the cached user site. The presets only count if they are set before the fetch returns.
 * The first selection event is swallowed, so the inherited listener only hears of later changes.
 */
package com.drarilin.androidapp.ui.views.customview.FromToLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.Site;

import java.util.List;

public class SiteFromToLayout extends FromToLayout {
    private MyAdapter fromAdapter;
    private MyAdapter toAdapter;
    /** 首次选中事件不通知监听者 */
    private boolean isInit = false;
    private Site fromSite;
    private Site toSite;
    public SiteFromToLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSiteData();
    }
    public SiteFromToLayout(Context context) {
        this(context,null);
    }

    private void loadSiteData(){
        // Posting delays the request until the view's message queue runs it. The query is only
        // made when the context is an RpcActivity; otherwise the spinners stay empty.
        post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if(getContext() instanceof RpcActivity){
                    RpcActivity rpcActivity = (RpcActivity)context;
                    ZxrApiUtil.queryUnloadTicketSiteList(rpcActivity.getRpcTaskManager(), new UICallBack<List<Site>>() {
                        @Override
                        public void onTaskSucceed(List<Site> result) {
                            setSitesToView(result);
                        }
                    });
                }
            }
        });
    }
    private void setSitesToView(List<Site> result){
        Context context = getContext();
        Site allSite = new Site();
        allSite.setName("全部");
        allSite.setId(null);
        // The catch-all entry has a null id and is inserted into the result list itself, so that
        // list must be modifiable. Both adapters share this same list.
        result.add(0,allSite);
        fromAdapter = new MyAdapter(context,result);
        toAdapter = new MyAdapter(context,result);
        setFromAdapter(fromAdapter);
        setToAdapter(toAdapter);
        // The default from id comes from the cached user site, which must be non-null. A preset
        // fromSite overrides it, and a null id becomes -1. A -1 matches no list entry here, so the
        // selection falls back to position 0, the catch-all entry.
        Long fromSiteId = UserCache.getSite().getId();
        if(fromSite != null){
            fromSiteId = fromSite.getId();
        }
        if(fromSiteId==null){
            fromSiteId = -1l;
        }
        // The linear search keeps the last matching index, and with no match the position stays 0.
        // Example: for the list [all(null), A(5), B(7)] and fromSiteId 7, the position is 2.
        int fromSitePosition = 0;
        for(int i = 0;i<result.size();i++){
            Site site = result.get(i);
            if(fromSiteId.equals(site.getId())){
                fromSitePosition = i;
            }
        }
        setFromSelection(fromSitePosition);
        // The to spinner is only positioned when a preset toSite exists; otherwise it keeps the
        // spinner's default selection.
        if(toSite != null){
            Long toSiteId = toSite.getId();
            if(toSiteId==null){
                toSiteId = -1l;
            }
            int toSitePosition = 0;
            for(int i = 0;i<result.size();i++){
                Site site = result.get(i);
                if(toSiteId.equals(site.getId())){
                    toSitePosition = i;
                }
            }
            setToSelection(toSitePosition);
        }
    }

    /** 设置fromSite 默认所在站点 ,toSite目的站点*/
    public void setFromToSite(Site fromSite,Site toSite){
        this.fromSite = fromSite;
        this.toSite = toSite;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The flag is shared by both spinners, so only one event in total is dropped, not one per
        // spinner.
        if (isInit) {
            super.onItemSelected(parent, view, position, id);
        } else {
            isInit = true;
        }
    }

    /**
     * Both casts expect Site items, which the adapters only hold once setSitesToView has run;
     * before that both getters return null.
     */
    public Site getFromSite(){
        return (Site) super.getFromItem();
    }
    public Site getToSite(){
        return (Site)super.getToItem();
    }
    /**
     * Labels each site with its name in both spinners.
     */
    class MyAdapter extends FromToAdapter<Site>{

        public MyAdapter(Context context, List<Site> dataList) {
            super(context, dataList);
        }

        @Override
        public String getItemNameByBean(Site site) {
            return site.getName();
        }
    }
}

/*
 * Shows a paged list of trade infos in an XListView, either the latest posts or the user's own
 * records. mType and condition are shared state: setType changes them and calls adapter.refresh,
 * and loadData reads both on every page request to choose queryHistory or queryLatest and to
 * filter by category. Each page comes back through callback, which appends it to the adapter and
 * stops the refresh indicator. Tapping a row opens the detail screen with that item and a flag for
 * whether the list is in record mode.
 */
package com.drarilin.androidapp.ui.home.supply;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.fragment.BaseFragment;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.TradeInfo;
import com.branedor.xline.model.TradeInfoCondition;
import com.branedor.xline.service.TradeInfoService;

import java.util.List;

public class SupplyListFragment extends BaseFragment {

    XListView listView;
    DataAdapter adapter;
    View rootView;
    
    /**
     * Starts in the category mode, so the first load uses queryLatest with no category set.
     */
    int mType = SupplyActivity.TYPE_SHOW_DICTVALUE;
    /**
     * Argument 1 is the category, shown in bold orange brackets, followed by argument 2, the
     * content; category "A" and content "B" give "[A]B" with "[A]" styled.
     */
    String hT ="<font color=\"#FB8C00\"><strong>[%1$s]</strong></font>%2$s";
    /**
     * Shared filter sent with every page request; only its category is set here, and null means
     * all categories.
     */
    TradeInfoCondition condition = new TradeInfoCondition();
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.include_xlistview, container, false);
        listView = (XListView) rootView.findViewById(R.id.xlistView);
        adapter = new DataAdapter(getActivity());
        adapter.bindToXListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                // The adapter index is the list position minus one, so list position 1 opens item
                // 0; request code 200 starts the detail screen.
                TradeDetailActivity_.intent(getActivity())
                .tradeInfo(adapter.getItem(position-1))
                .isRecord(mType==SupplyActivity.TYPE_SHOW_RECORD).startForResult(200);
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the first page each time the fragment starts, including on return from the
        // detail screen.
        adapter.refresh();
    };
    
    public void setType(int type){
        // The one-argument form does nothing when the mode is unchanged, so picking the records
        // mode twice does not reload.
        if(mType == type) //相同的类型值就不改变
            return;
        mType = type;
        condition.setCategory(null);//查看所有类别
        adapter.refresh();
    }

    /**
     * The two-argument form always applies and reloads, even when both the type and the category
     * are unchanged.
     */
    public void setType(int type,String category){
        mType = type;
        condition.setCategory(category);
        adapter.refresh();
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
        adapter.refresh();
    }
            
    
    private class ViewHolder{
        ImageView img;
        TextView tvName,tvTime,tvInfo;
        
        public ViewHolder(View convertView){
            img = (ImageView) convertView.findViewById(R.id.img);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
        }
        
        public void setContent(TradeInfo item){
            // Resets to the default image first because the holder belongs to a recycled row and
            // would otherwise keep the old image.
            img.setImageResource(R.drawable.supply_default);
            if(item != null){

                if(item.getImgUrls() != null && !item.getImgUrls().isEmpty()){
                    // Loads only the first non-empty URL; if every URL is empty, the default image
                    // stays.
                    for(String url:item.getImgUrls()){
                        if(TextUtils.isEmpty(url)) //空地址跳过，保留默认图片
                            continue;
                        ImageLoader.getInstance().displayImage(url, img,options);
                        break;//只显示一张图片
                    }
                }
                String name =String.format(hT,item.getCategory(),item.getContent());
                tvName.setText(Html.fromHtml(name));
                // Post time uses a two-digit year, for example "24-03-05 14:30".
                tvTime.setText(DateTimeHelper.getDateString(item.getPostTime(), "yy-MM-dd HH:mm"));
                tvInfo.setText(item.getPosterName());
                // A null view count is shown as 0 views.
                if(item.getViewCount()!= null){
                    tvInfo.append("\n已经有"+item.getViewCount()+"人浏览");
                }
                else{
                    tvInfo.append("\n已经有0人浏览");//默认是0
                }
            }
        }
        
    }
    
    
    /**
     * One callback shared by every page load; the stop hook ends the list's refresh indicator
     * whether or not data arrived.
     */
    private UIPageCallBack<TradeInfo> callback = new UIPageCallBack<TradeInfo>(){

        @Override
        public void onTaskStopped() {
            adapter.stopRefreshing();
        }

        @Override
        public void onPageResult(long totalCount, List<TradeInfo> list) {
            adapter.addData(list, totalCount);
            // The load-finished toast check runs only while the fragment is visible to the user
            // and the page is non-empty.
            if(getUserVisibleHint()&&list!=null && !list.isEmpty()){
                UIUtil.isLoadFinishToast(list.size(), 30L, listView);
            }
        }

    };
    
    private class DataAdapter extends BaseXListAdapter<TradeInfo>{
        
        public DataAdapter(Context context) {
            super(context);
            // Empty or failed URLs fall back to the default drawable, and RGB_565 with
            // power-of-two downsampling keeps each decoded bitmap small in memory.
            options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.supply_default)
            .showImageOnFail(R.drawable.supply_default)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder;
            if(convertView == null){
                convertView = getInflater().inflate(R.layout.trade_info_listitem, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.setContent(getItem(position));
            
            return convertView;
        }
        
        @Override
        public void loadData(int page, int size) {
            // The mode and condition are read when each page is requested, so a setType before
            // refresh changes both the method and the filter; page and size are cast to long for
            // the service parameters.
            getRpcTaskManager().enableProgress(true).enableErrToast(true)
            .addOperation(
                new RpcInvokeOperation<>()
                .setService(TradeInfoService.class)
                .setMethod(mType==SupplyActivity.TYPE_SHOW_RECORD?"queryHistory":"queryLatest")
                .setParams(UserCache.getUserId(),condition,(long) page,(long) size)
                .setCallback(callback)
            ).execute();
        }
    }
}

/*
 * Lets the user pick one default order for ticket lists from four fixed options, shown as a
 * single-choice list. ticketSort holds the choice. setData rebuilds the items, marking the one
 * whose sort equals ticketSort, and the adapter reads that list directly. When the view is
 * created, a query loads the saved choice. Each tap sets the choice, rebuilds and refreshes the
 * list, and saves at once, so this page has no separate save button.
 */
package com.drarilin.androidapp.ui.main.menu.preference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.service.ProfileService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>菜单前段界面设置点击订单时，默认的订单显示方式功能</p>
 */
public class CustomModelSetSortFieldFragment extends BaseFragment {

    private ListView listView;//listView 选择的items
    private List<Item> data;  //数据集
    /**
     * Null before loading or when nothing is saved; equals(null) is false for every option, so
     * then no row is marked.
     */
    private TicketSort ticketSort;
    private DataAdapter adapter;
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.custom_model_setsort_field_fragment, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {

        listView = (ListView) view.findViewById(R.id.listView);
        // Runs before the adapter is attached because getCount reads data.size(), so data must
        // already exist.
        setData();
        adapter = new DataAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The sort is read before setData clears and refills the list; afterwards the same
                // position holds a new Item carrying the updated mark.
                ticketSort = data.get(position).sort;
                setData();
                adapter.notifyDataSetChanged();
                // Saves on every tap, including a tap on the option that is already selected.
                save();

            }
        });

        getConfig();
    }



    private void setData() {

        // The list is cleared and reused, never replaced, once it exists.
        if(data == null)
        {
            data = new ArrayList<Item>();
        }else{
            data.clear();
        }


        // The order of these adds fixes each option's row position, which the tap handler uses.
        data.add(new Item("开单时间倒序",TicketSort.CreateTimeDesc,TicketSort.CreateTimeDesc.equals( ticketSort)));
        data.add(new Item("开单时间升序",TicketSort.CreateTimeAsc,TicketSort.CreateTimeAsc.equals( ticketSort)));
        data.add(new Item("收货人",TicketSort.Consignee,TicketSort.Consignee.equals( ticketSort)));
        data.add(new Item("运单号",TicketSort.TicketCode,TicketSort.TicketCode.equals( ticketSort)));

    }


    /**
     * 排序选项条目
     */
    class Item {
        String name;
        TicketSort sort;
        /**
         * Set only by the constructor; the mark changes only when setData rebuilds the items.
         */
        boolean isSelect;
        public Item(String name,TicketSort sort,boolean isSelect){
            this.name = name;
            this.sort = sort;
            this.isSelect = isSelect;
        }

    }

    private class DataAdapter extends BaseAdapter {
        private Context context;
        public DataAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Row binding and the click handler index data by position instead of using these two
            // methods.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.custom_model_setsort_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tvSortName);
                holder.radioButton = (ImageView) convertView.findViewById(R.id.rbSelect);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Item item = data.get(position);
            holder.textView.setText(item.name);
            // Both branches set an image, so a recycled row never keeps another option's check.
            if(item.isSelect){
                holder.radioButton.setImageResource(R.drawable.check_1);
            }else{
                holder.radioButton.setImageResource(R.drawable.check_0);
            }
            return convertView;
        }

        class ViewHolder {
            TextView textView;
            ImageView radioButton;
        }
    }

    /**
     * 获取配置
     */
    private void getConfig() {

        getRpcTaskManager()
                .enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<String>().setService(ProfileService.class).setMethod("queryTruckLoadingDefaultSort").setParams(UserCache.getUserId()).setCallback(new UICallBack<String>(){

                    @Override
                    public void onTaskSucceed(final String result) {
                        // No sort saved yet (an empty reply) leaves every option unselected;
                        // otherwise the reply must be an exact TicketSort constant name.
                        ticketSort = TextUtils.isEmpty(result) ? null : TicketSort.valueOf(result);

                        // setData runs before the null check, so data is refreshed even when no
                        // adapter is attached yet.
                        setData();

                        if(adapter !=null){
                            adapter.notifyDataSetChanged();

                        }
                    }
                })).execute();


    }


    /**
     * 保存配置
     */
    private void save() {

        getRpcTaskManager()
                .enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<Long>().setService(ProfileService.class).setMethod("saveTruckLoadingDefaultSort").setParams(UserCache.getUserId(),ticketSort).setCallback(new UICallBack<Long>(){

                    @Override
                    public void onTaskSucceed(final Long result) {
                        App.showToast("设置成功");
                    }
                })).execute();


    }

}

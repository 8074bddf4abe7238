/*
 * Lists the write-off tickets of one cost type for the people and period passed in as extras, one
 * page at a time. checkExtras checks the extras and builds the CheckedTicketCondition before
 * initView runs. initView sets the title and binds the adapter, which sends that condition to
 * PersonalMoneyCheckService for each page. Tapping a row opens BillDetailActivity for that row's
 * ticket id.
 */
package com.drarilin.androidapp.ui.main.writeoff;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.ui.views.layout.CommTicketItem;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.model.CheckedTicket;
import com.branedor.xline.model.CheckedTicketCondition;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.service.PersonalMoneyCheckService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.include_xlistview)
public class TicketWriteOffList2Activity extends BaseActivity implements AdapterView.OnItemClickListener 
{
    @ViewById
    XListView xlistView;
    
    @Extra
    CostType costType;
    
    @Extra
    ArrayList<ChildUser> selectedPeople;
    
    @Extra
    Date dateStart;
    
    @Extra
    Date dateEnd;

    /**
     * Adapter and query condition shared by initView, the page loader and the click handler; the
     * condition is built once from the extras.
     */
    private DataAdapter mAdapter;
    
    private CheckedTicketCondition condition;
    
    /**
     * Runs after the extras are injected and before initView, so the condition exists when the
     * first page loads.
     */
    @AfterExtras
    public void checkExtras()
    {
        // The return here keeps the loop below from running over a null selection; the other two
        // branches call finish without returning.
        if(selectedPeople == null || selectedPeople.isEmpty())
        {
            App.showToast("请选择核销人员");
            finish();
            return;
        }
        else if(dateStart == null || dateEnd == null || dateStart.after(dateEnd))
        {
            App.showToast("请设置查询日期，且结束日期不能早于开始日期");
            finish();
        }
        else if(null == costType)
        {
            App.showToast("参数错误");
            finish();
        }
        
        // The condition sets the cost type, the period and the user ids; page and count are passed
        // with each request instead.
        condition = new CheckedTicketCondition();
        condition.setCostType(costType);
        condition.setStartTime(dateStart);
        condition.setEndTime(dateEnd);
        
        List<Long> checkedUserIdList = new ArrayList<Long>();
        for(ChildUser item : selectedPeople)
        {
            if(item != null && item.getUser() != null && item.getUser().getId() != null)
            {
                checkedUserIdList.add(item.getUser().getId());
            }
        }    
        condition.setCheckedUserIdList(checkedUserIdList);
    }
    
    @AfterViews
    public void initView()
    {
        // Only the title depends on the cost type; ReceiveTransfer and PayTransfer get the same
        // title text.
        if(CostType.ReceiveTransfer == costType)
        {
            setTitle("中转费");
        }
        else if(CostType.Advance == costType)
        {
            setTitle("垫付费");            
        }
        else if(CostType.Freight == costType)
        {
            setTitle("运费");            
        }
        else if(CostType.InsuranceFee == costType)
        {
            setTitle("保价费");            
        }
        else if(CostType.PayTransfer == costType)
        {
            setTitle("中转费");
        }
        else if(CostType.Rebate == costType)
        {
            setTitle("回扣");
        }
        else if(CostType.ReceivePaymentForCargo == costType)
        {
            setTitle("货款(收)");            
        }
        else if(CostType.PayPaymentForCargo == costType)
        {
            setTitle("货款(支)");            
        }

        // refresh triggers the first loadData through the adapter once it is bound to the list
        // view.
        mAdapter = new DataAdapter(this);
        mAdapter.bindToXListView(xlistView);
        xlistView.setOnItemClickListener(this);
        mAdapter.refresh();    
    }

    /**
     * Paged adapter over CheckedTicket rows; each page is fetched by loadData and added to the
     * list with the server's total count.
     */
    class DataAdapter extends BaseXListAdapter<CheckedTicket> 
    {
        private Context context;
        private LayoutInflater inflater;
        
        public DataAdapter(Context context) 
        {
            super(context);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
        
        /**
         * Row id is the ticket id, or 0 when the row, its ticket or the id is missing; onItemClick
         * passes this id on as the detail key.
         */
        @Override
        public long getItemId(int position)
        {
            CheckedTicket item = getItem(position);
            return (item == null || item.getTicket() == null || item.getTicket().getId() == null) ? 0 : item.getTicket().getId();
        }
        
        @Override
        public void loadData(int page, int count)
        {
            // The progress indicator shows only for page 1, so loading later pages does not block
            // the screen.
            getRpcTaskManager().enableProgress(1 == page);
            getRpcTaskManager().addOperation(new RpcInvokeOperation<CheckedTicket>()
                    .setService(PersonalMoneyCheckService.class)
                    .setMethod("queryHistoryCheckTicketListByCondition")
                    .setParams(UserCache.getUserId(), condition, (long)page, (long)count)
                    .setCallback(new UIPageCallBack<CheckedTicket>()
                    {
                        @Override
                        public void onTaskStopped()
                        {
                            // Runs however the task ends, so the refresh indicator stops and
                            // progress turns off even after a failure.
                            DataAdapter.this.stopRefreshing();
                            getRpcTaskManager().enableProgress(false);
                        }
                        
                        @Override
                        public void onPageResult(long totalCount, List<CheckedTicket> data)
                        {
                            DataAdapter.this.addData(data, totalCount);
                    }})
            ).execute();
        }
        
        /**
         * Rows with a ticket are drawn by a new CommTicketItem in write-off mode for this cost
         * type, which gets the recycled view too.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(null != getItem(position) && null != getItem(position).getTicket())
            {
                Ticket ticket = getItem(position).getTicket();

                return new CommTicketItem(context, CommTicketItem.DisplayType.WRITE_OFF, costType).getView(convertView, ticket);
            }
            else
            {
                // A row with no ticket returns the recycled view unchanged.
                return convertView;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, BillDetailActivity.class); 
        // The click position is one greater than the adapter index, so list position 1 maps to
        // item 0; a missing ticket sends id 0.
        intent.putExtra("KEY_COMMODITY_ID", mAdapter.getItemId(position - 1));
        startActivity(intent);
    }
}

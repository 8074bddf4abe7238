/*
 * Renders the customer list, one row per CustomerTotal with name, phones, combined freight,
 * combined ticket count and last trade date. Each row also has an action panel, which opens below
 * one row at a time. The expanded positions live in a SparseBooleanArray: row clicks rewrite it
 * before asking the list to rebind, and each bind reads it to show or hide the panel. Taps inside
 * the panel go to ExpandPanelClick, which launches the messaging, reconciliation or detail screen
 * with the row's data and records analytics events.
 */
package com.drarilin.androidapp.ui.main.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.main.crm.CustomerSendMsgAct;
import com.drarilin.androidapp.ui.main.customer.CustomerDetailActivity;
import com.drarilin.androidapp.ui.main.customer.CustomerTicketReconAct;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerTotal;

import java.util.List;

/**
 * 客户列表的适配器
 */
public class CustomerAdapter extends CommAdapter<CustomerTotal> {

    /**
     * Positions whose action panel is visible. The click handler in getView clears it before
     * adding, so at most one row is open after any tap.
     */
    private SparseBooleanArray expandPanels = new SparseBooleanArray();

    public CustomerAdapter(Context context) {
        super(context);
        // Position 0 starts expanded, so the top row shows its actions before the user taps
        // anything.
        expandPanels.put(0, true);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, so every label below must be set or cleared on each
        // bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.customer_list_item, null);
        }
        TextView tvCustomerName = ViewHolder.get(convertView, R.id.tvCustomerName);
        TextView tvTradeAmount = ViewHolder.get(convertView, R.id.tvTradeAmount);
        TextView tvTicketCount = ViewHolder.get(convertView, R.id.tvCompanyName);
        TextView tvLastTradeTime = ViewHolder.get(convertView, R.id.tvLastTradeTime);
        TextView tvInfo = ViewHolder.get(convertView,R.id.tvInfo);

        LinearLayout layPhone = ViewHolder.get(convertView, R.id.ll_phone);
        TextView phone_1 = ViewHolder.get(convertView, R.id.tv_phone_1);
        TextView phone_2 = ViewHolder.get(convertView, R.id.tv_phone_2);

        LinearLayout layDetail = ViewHolder.get(convertView, R.id.layDetail);
        LinearLayout layCheckAccount = ViewHolder.get(convertView, R.id.layCheckAccount);
        LinearLayout layCall = ViewHolder.get(convertView, R.id.layCall);
        LinearLayout expandPanel = (LinearLayout) ViewHolder.get(convertView, R.id.expandPanel);

        TextView tvMessage = (TextView)ViewHolder.get(convertView, R.id.tv_message);
        // The message label and icon are reset on every bind, whatever the item.
        tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_gray, 0, 0, 0);
        tvMessage.setText("短信");

        final CustomerTotal customerTotal = getItem(position);
        if (customerTotal != null) {
            // A fresh listener per bind captures this row's item, so a recycled view never acts on
            // the customer it showed before.
            layDetail.setOnClickListener(new ExpandPanelClick(customerTotal));
            layCheckAccount.setOnClickListener(new ExpandPanelClick(customerTotal));
            layCall.setOnClickListener(new ExpandPanelClick(customerTotal));

            Customer customer = customerTotal.getCustomer();
            if (customer != null) {
                tvCustomerName.setText(customer.getName());
                // phone_2 is cleared when the list has no entry, so a recycled row does not keep
                // an earlier number.
                phone_1.setText(StrUtil.null2Str(customer.getPhone()));

                List<String> list = customer.getPhoneList();
                if (null != list && !list.isEmpty()){
                    phone_2.setText(StrUtil.null2Str(list.get(0)));
                } else {
                    phone_2.setText("");
                }
            }

            // Consignee and shipper freight are summed, with nulls counted as zero, before
            // formatting. For example, 1200 and 300 give 1500, which cent2unit converts before 元
            // is appended.
            Long freightTotal = LongUtil.zeroIfNull(customerTotal.getConsigneeFreightTotal()) + LongUtil.zeroIfNull(customerTotal.getShipperFreightTotal());
            tvTradeAmount.setText(UnitTransformUtil.cent2unit(freightTotal) + "元");

            // Ticket counts are combined the same way, so 2 consignee and 5 shipper tickets show
            // 7票.
            Long ticketCountLong = LongUtil.zeroIfNull(customerTotal.getConsigneeTicketTotal())+LongUtil.zeroIfNull(customerTotal.getShipperTicketTotal());
            tvInfo.setText(ticketCountLong +"票" );

            // When there is no last trade time the label is cleared, so a recycled row does not
            // show stale text.
            if(customerTotal.getLastTradeTime() != null){
                tvLastTradeTime.setText("最后交易日期："
                        + DateTimeHelper.getYMD(customerTotal.getLastTradeTime()));
            } else {
                tvLastTradeTime.setText("");
            }
        }

        // 点击条目展开扩展面板
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing first keeps only the tapped row expanded, and tapping an open row
                // leaves it open. notifyDataSetChanged then rebinds every visible row to apply the
                // change.
                expandPanels.clear();
                expandPanels.put(position, true);
                notifyDataSetChanged();
            }
        });

        // 动态决定是否显示扩展面板
        if (expandPanels.get(position, false)) {
            expandPanel.setVisibility(View.VISIBLE);
        } else {
            expandPanel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 扩展面板的操作：详情、对帐、短信
     */
    private class ExpandPanelClick implements View.OnClickListener {

        /**
         * The item captured when the row was bound. Each click reads its customer.
         */
        private CustomerTotal customerTotal;

        public ExpandPanelClick(CustomerTotal customerTotal) {
            this.customerTotal = customerTotal;
        }

        @Override
        public void onClick(View v) {
            // All panel controls share this listener and are told apart by view id. The Important
            // classification logs an extra VIP event before the usual flow.
            switch (v.getId()) {
                case R.id.layCall:
                        if("Important".equals(customerTotal.getCustomer().getClassification())){
                            ZxrUmengEventManager.getInstance().onEvent(mContext,"zxr_CustomerList_vip_msg");
                        }

                        final Intent intent = new Intent(mContext, CustomerSendMsgAct.class);
                        final Long cus = customerTotal.getCustomer().getId();
                        // The customer id travels under the target activity's simple class name as
                        // the extra key.
                        intent.putExtra(CustomerSendMsgAct.class.getSimpleName(), cus);
                        mContext.startActivity(intent);

                        ZxrUmengEventManager.getInstance()
                                .onEvent(mContext, "zxr_CustomerList_sendMsg_entry");
                    break;
                case R.id.layCheckAccount:
                    if("Important".equals(customerTotal.getCustomer().getClassification())){
                        ZxrUmengEventManager.getInstance().onEvent(mContext,"zxr_CustomerList_vip_reconcile");
                    }
                    Intent reconIntent = new Intent(mContext, CustomerTicketReconAct.class);
                    if (customerTotal != null) {
                        // The whole CustomerTotal is handed over under KEY_CUSTOMER, not just the
                        // customer.
                        reconIntent.putExtra("KEY_CUSTOMER", customerTotal);
                    }
                    mContext.startActivity(reconIntent);
                    ZxrUmengEventManager.getInstance().onEvent(mContext, "zxr_Reconcile_reconcile_entry");
                    break;
                case R.id.layDetail:
                    if("Important".equals(customerTotal.getCustomer().getClassification())){
                        ZxrUmengEventManager.getInstance().onEvent(mContext,"zxr_CustomerList_vip_detail");
                    }
                    Intent detailIntent = new Intent(mContext, CustomerDetailActivity.class);
                    Long customerId = customerTotal.getCustomer().getId();
                    //把用户的客户传过去
                    Customer mCustomer = customerTotal.getCustomer();
                    // Both the full Customer and its id are sent, under separate keys.
                    detailIntent.putExtra("CustomerInfoModifyAct", mCustomer);
                    detailIntent.putExtra("KEY_CUSTOMER_ID", customerId);
                    mContext.startActivity(detailIntent);
                    break;
            }
        }
    }

}

/*
 * Row holder for a list of supplier companies, wrapping a listitem_carriage view through
 * ViewGroupProxy. getInstance reuses a recycled row view or inflates a new one. setContent fills
 * the contact name, company name and phone and wires three actions, while setExpand shows or hides
 * the action area. Each action logs two analytics events before opening its screen: the company
 * detail, the account check for that supplier, or the reconciliation screen.
 */
package com.drarilin.androidapp.ui.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.main.customer.SupplyReconActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.CheckAccountDedicatedlineActivity_;
import com.drarilin.androidapp.ui.main.dedicatedline.SupplierCompanyDetailActivity_;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.xline.model.SupplierCompany;

public class ListItemCarriage extends ViewGroupProxy {
    private final TextView tvBossName;
    private final TextView tvCompanyName;
    private final TextView tvPhone;

    private final View divider;
    private final LinearLayout layExpand;
    private final TextView tvDetail;
    private final TextView tvCheck;
    private final TextView tvCall;


    /**
     * Looks up every child view once, so later binds only set text and listeners.
     */
    public ListItemCarriage(View convertView) {
        super(convertView);

        tvBossName = (TextView) findViewById(R.id.tvBossName);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);

        divider = findViewById(R.id.divider);
        layExpand = (LinearLayout) findViewById(R.id.layExpand);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        tvCheck = (TextView) findViewById(R.id.tvCheck);
        tvCall = (TextView) findViewById(R.id.tvCall);
    }

    /**
     * The divider and the action row are shown or hidden together.
     */
    public void setExpand(boolean isExpand) {
        divider.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        layExpand.setVisibility(isExpand ? View.VISIBLE : View.GONE);
    }

    public void setContent(final SupplierCompany item) {
        // A null item leaves the row as it was last bound, old listeners included.
        if (item != null) {
            tvBossName.setText(item.getContactName());
            tvCompanyName.setText(item.getName());
            tvPhone.setText(item.getFromPhone());

            // 查看详情
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计代码
                    ZxrUmengEventManager.getInstance().onEvent(getContext(), "zxr_Circle_coorperation_detail");
                    MobclickAgent.onEvent(getContext(), "act_item_cyzxlb_xq");

                    // Opens the detail screen with the whole company object.
                    SupplierCompanyDetailActivity_.intent(getContext()).company(item).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                }
            });
            // 对账
            tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计代码
                    ZxrUmengEventManager.getInstance().onEvent(getContext(), "zxr_Circle_coorperation_statistics");
                    MobclickAgent.onEvent(getContext(), "act_item_cyzxlb_dh");

                    // Passes the supplier id and contact name, with the company id fixed at 1L.
                    CheckAccountDedicatedlineActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).supplierId(item.getId())
                            .customerName(item.getContactName()).customerCompanyId(1L).start();
                }
            });
            // 对账单
            tvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计代码
                    ZxrUmengEventManager.getInstance().onEvent(getContext(), "zxr_Circle_coorperation_reconcile");
                    MobclickAgent.onEvent(getContext(), "act_item_cyzxlb_dz");

                    // Started through the proxy's startActivity with the supplier's id and name as
                    // extras; unlike the two actions above, no NEW_TASK flag is set.
                    Intent intent = new Intent(getContext(), SupplyReconActivity.class);
                    intent.putExtra("KEY_CUSTOMER", item.getId());
                    intent.putExtra("KEY_SUPPLIER_NAME", item.getName());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * A non-null convertView is wrapped as it is; otherwise a new row is inflated with
     * attachToRoot false, leaving the parent to attach it.
     */
    public static ListItemCarriage getInstance(View convertView, ViewGroup parent, LayoutInflater inflater) {
       return convertView != null ?
               new ListItemCarriage(convertView)
                : new ListItemCarriage(inflater.inflate(R.layout.listitem_carriage,parent,false));
    }
}

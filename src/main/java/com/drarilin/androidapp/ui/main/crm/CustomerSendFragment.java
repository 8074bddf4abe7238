/*
 * Shipper customer list: before building each query condition it sets customerType to "Shipper",
 * overriding any value given through setCustomerType.
 */
package com.drarilin.androidapp.ui.main.crm;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.CustomerCondition;

import org.androidannotations.annotations.EFragment;

/**
 * 发货人客户列表
 */
@EFragment(R.layout.customer_list_layout)
public class CustomerSendFragment extends CustomerListFragment {
    @Override
    protected CustomerCondition getCustomerCondition() {
        customerType = "Shipper"; // 发货人
        return super.getCustomerCondition();
    }
}

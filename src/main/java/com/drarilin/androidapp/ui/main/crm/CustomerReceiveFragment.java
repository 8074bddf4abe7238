/*
 * Consignee customer list: before building each query condition it sets customerType to
 * "Consignee", overriding any value given through setCustomerType.
 */
package com.drarilin.androidapp.ui.main.crm;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.CustomerCondition;

import org.androidannotations.annotations.EFragment;

/**
 * 收货人客户列表
 */
@EFragment(R.layout.customer_list_layout)
public class CustomerReceiveFragment extends CustomerListFragment {
    @Override
    protected CustomerCondition getCustomerCondition() {
        customerType = "Consignee"; // 收货人
        return super.getCustomerCondition();
    }
}

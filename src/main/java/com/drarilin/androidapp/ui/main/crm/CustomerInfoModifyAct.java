package com.drarilin.androidapp.ui.main.crm;

import android.os.Bundle;

import com.drarilin.androidapp.ui.main.customer.CustomerDetailActivity;
import com.drarilin.androidapp.ui.main.customer.CustomerEditActivity;

/**
 * 修改客户资料: the edit screen CustomerDetailActivity opens ("编辑"). It is the customer edit screen
 * (CustomerEditActivity) reached with the detail screen's extra KEY_CUSTOMER_ID.
 */
public class CustomerInfoModifyAct extends CustomerEditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail screen sends the id as KEY_CUSTOMER_ID; the edit screen reads CUSTOMER_ID.
        if (!getIntent().hasExtra(CUSTOMER_ID)) {
            getIntent().putExtra(CUSTOMER_ID, getIntent().getLongExtra(CustomerDetailActivity.KEY_CUSTOMER_ID, -1));
        }
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows the activity_reconciliation_management layout on creation and adds nothing else to what
 * BaseActivity provides.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class ReconciliationManagementAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconciliation_management);
    }
}

/*
 * Shows customer classifications in a multi-select list, reusing the parent row binding and then
 * replacing the count label with a selected count when one exists. The MyCustomer list given at
 * construction is read during each bind, both by position and by classification code.
 */
package com.drarilin.androidapp.ui.main.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.main.crm.CustomerSendMassMsgAct;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.Classification;
import com.branedor.xline.model.CustomerTotal;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCustomerAdapter extends ChoiceCustomerClassAdapter {

    private ArrayList<CustomerSendMassMsgAct.MyCustomer> myCustomers = new ArrayList<>();

    List<CustomerTotal> customerTotals;

    public ChoiceCustomerAdapter(Context context, ArrayList<CustomerSendMassMsgAct.MyCustomer> data) {
        super(context);
        this.myCustomers = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = super.getView(position, convertView, parent);

        TextView tvName = ViewHolder.get(item, R.id.tv_name);

        Classification classification = getItem(position);

        // Scans every entry for a matching classification code. customerTotals ends as the last
        // match's list and stays unchanged when nothing matches.
        for (int i = 0; i < myCustomers.size(); i++) {
            if (myCustomers.get(i) != null
                    && myCustomers.get(i).classification.getCode().equals(classification.getCode())) {
                customerTotals = myCustomers.get(i).customerTotals;
            }
        }

        // myCustomers is indexed by adapter position, so it must hold an entry at each position.
        // For example, name A with selectedNum 3 shows A(已选3人), while 0 falls back to the
        // classification total.
        if (myCustomers.get(position).selectedNum != 0) {
            tvName.setText(classification.getName() + "(已选"
                    + myCustomers.get(position).selectedNum
                    + "人)");
        } else {
            tvName.setText(classification.getName() + "("
                    + LongUtil.zeroIfNull(classification.getTotal())
                    + "人)");
        }

        return item;
    }

}

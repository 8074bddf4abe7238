/*
 * Binds a multi-select list of customer totals, showing each customer's name in the
 * choice_contact_item row shared with ContactAdapter.
 */
package com.drarilin.androidapp.ui.main.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.MultipleSelectedAdapter;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerTotal;

public class CustomerClassAdapter extends MultipleSelectedAdapter<CustomerTotal> {

    public CustomerClassAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.choice_contact_item;
    }

    @Override
    public String getItemText(CustomerTotal o) {
        // Returns empty text because getView sets the name directly.
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = super.getView(position, convertView, parent);

        TextView tvName = (TextView) ViewHolder.get(item, R.id.tv_name);
        TextView tvClass = (TextView) ViewHolder.get(item, R.id.tv_class);
        // The item itself is dereferenced without a check, so every position must hold a non-null
        // CustomerTotal. Only a null customer inside it skips setting the name.
        Customer customer = getItem(position).getCustomer();
        if (customer != null) {
            tvName.setText(customer.getName());
        }

        return item;
    }

}

/*
 * Binds a multi-select list of stored contact records, writing each contact's name into the
 * choice_contact_item row, which CustomerClassAdapter also uses.
 */
package com.drarilin.androidapp.ui.main.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.MultipleSelectedAdapter;

public class ContactAdapter extends MultipleSelectedAdapter<CustomerInfoDB> {

    public ContactAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.choice_contact_item;
    }

    @Override
    public String getItemText(CustomerInfoDB o) {
        // Returns empty text because the visible name is set in getView.
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = super.getView(position, convertView, parent);

        TextView tvName = (TextView) ViewHolder.get(item, R.id.tv_name);
        TextView tvClass = (TextView) ViewHolder.get(item, R.id.tv_class);
        CustomerInfoDB contactDb = getItem(position);
        // A null record skips binding, so the row keeps whatever name the reused view last showed.
        if (contactDb != null) {
            tvName.setText(contactDb.name);
        }

        return item;
    }
}

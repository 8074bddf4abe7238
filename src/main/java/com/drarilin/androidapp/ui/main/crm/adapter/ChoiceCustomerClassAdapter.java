/*
 * Binds a multi-select list of classifications, showing each name followed by its member total in
 * the choice_customer_class_item row layout.
 */
package com.drarilin.androidapp.ui.main.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.MultipleSelectedAdapter;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.Classification;

public class ChoiceCustomerClassAdapter extends MultipleSelectedAdapter<Classification> {

    public ChoiceCustomerClassAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.choice_customer_class_item;
    }

    @Override
    public String getItemText(Classification o) {
        // The label is built in getView instead, so no item text is supplied here.
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = super.getView(position, convertView, parent);

        TextView tvName = (TextView) ViewHolder.get(item, R.id.tv_name);
        Classification classification = getItem(position);
        // Missing values are normalised by the helpers, so a classification named B with no total
        // shows B(0人). A null item skips this step, and the row keeps the text the reused view
        // already had.
        if (classification != null) {
            tvName.setText(StrUtil.null2Str(classification.getName())
                    + "(" + LongUtil.zeroIfNull(classification.getTotal()) +"人)");
        }

        return item;
    }

}

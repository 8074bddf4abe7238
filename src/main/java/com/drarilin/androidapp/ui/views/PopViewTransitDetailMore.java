/*
 * Changes the bill-detail popup for transit details. After the parent sets up its views, it hides
 * row tr_1 and the transit entry and turns the add-common entry into a "print waybill" entry. A
 * click on that entry runs the parent's handling first and then calls actionListener.onPrint.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class PopViewTransitDetailMore extends PoppViewBillDetailMore {
    public PopViewTransitDetailMore(Context context) {
        super(context);
    }

    @Override
    protected void initViewListener(View v) {
        super.initViewListener(v);
        v.findViewById(R.id.tr_1).setVisibility(View.GONE);
        v.findViewById(R.id.tvTransit).setVisibility(View.GONE);
        TextView tvAdd= (TextView) v.findViewById(R.id.tvAddCommon);
        // Only the top drawable is set; the zeros leave the other sides without a drawable.
        tvAdd.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.icon_gengduo_dayin,0,0);
        tvAdd.setText("打印运单");
    }

    @Override
    public void onClick(View v) {
       super.onClick(v);
        switch (v.getId()){
            // Any other id falls through with only the parent's handling.
            case R.id.tvAddCommon:
                actionListener.onPrint();
                break;
        }
    }


}

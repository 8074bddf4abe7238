/*
 * Lists cargo that the user's own company posted, reusing the platform row and changing only what
 * differs. getView lets the parent bind everything, then shows the consignee line and hides the
 * follow button. The overrides stop the status rewrite, replace the grab labels with publishing
 * states, and show the pickup address unmasked.
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.model.CargoInfo;

/**
 * 我发的货源适配器
 */
public class SendCargoAdapter extends PlatformCargoAdapter {

    public SendCargoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        TextView tvEvaluate = ViewHolder.get(view, R.id.tv_evaluate);
        final TextView tvFocusable = ViewHolder.get(view, R.id.tv_focusable);
        TextView tvReceiverMan = ViewHolder.get(view, R.id.tvReceiver);
        tvReceiverMan.setVisibility(View.VISIBLE);
        tvFocusable.setVisibility(View.GONE);
        final CargoInfo cargoInfo = getItem(position);

        return view;
    }

    /**
     * Left empty so the parent never turns these listings into "Grab" or "Other"; status and user
     * type are shown as received.
     */
    @Override
    protected void transitStateHandled(CargoInfo cargoInfo) {}

    @Override
    protected boolean cargoStateSwitch(String orderStatus, ImageView imgState, TextView ticketState, CargoInfo cargoInfo) {
        // The state dot is hidden; these rows show their status only as colored text.
        imgState.setVisibility(View.INVISIBLE);
        //是否指定
        Integer isAppint = cargoInfo.getIsAppoint();
        Long freightId = cargoInfo.getFreightCompanyId();
        //我司
        Long userComId = UserCache.getCompanyId();
        boolean isGard = false;
        // An appointed listing in "Release" reads 待接单 only to the freight company it was appointed
        // to, and 发布中 to everyone else. Only "Close" returns true, so the parent grays the cities
        // of completed listings, and of "Cancel" ones through its own status check.
        if ("Release".equals(orderStatus)) {
            if(CargoinfoConstant.OrderReleaseTypeAppoint.equals(isAppint)) {
                if(userComId.equals(freightId)) {
                    ticketState.setText("待接单");
                } else {
                    ticketState.setText("发布中");
                }
            } else {
                ticketState.setText("发布中");
            }
            ticketState.setTextColor(mContext.getResources().getColor(R.color.light_blue));
        } else if ("Grab".equals(orderStatus)) {
            ticketState.setText("已接单");
            ticketState.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if ("Cancel".equals(orderStatus)) {
            ticketState.setText("已取消");
            ticketState.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if ("ApplyCancel".equals(orderStatus)) {
            ticketState.setText("申请取消");
            ticketState.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if ("Close".equals(orderStatus)) {
            ticketState.setText("已完成");
            ticketState.setTextColor(mContext.getResources().getColor(R.color.orange));
            isGard = true;
        }
        return isGard;
    }

    @Override
    protected  String getPickupAddress(CargoInfo cargoInfo) {
        String receiverInfo="";
        // Unlike the parent, this does no masking, so "A区12号" shows as "接货地:A区12号".
        return receiverInfo + "接货地:"+cargoInfo.getPickupAddress();
    }
}

/*
 * Binds each truck in the adapter's data to a list row that shows the latest driver's name, the
 * plate number with an optional length label, and a call button. getView inflates
 * truck_trunk_child_item only when no recycled row is offered. It keeps that row's child views in
 * a Holder stored as the row's tag. It then rebinds every field from the truck at that position,
 * so a reused row shows nothing from the previous truck.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;

import java.util.List;

public class CarAdapter extends CommAdapter<MyTruck> {

    public CarAdapter(Context context) {
        super(context);
    }

    public CarAdapter(Context context, List data, List<MyTruck> routeTruckInfo) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.truck_trunk_child_item, parent, false);

            holder.ivPhoneCall = (ImageView) convertView.findViewById(R.id.ivPhoneCall);
            holder.imgHeadIcon =  (ImageView) convertView.findViewById(R.id.imgHeadIcon);
            holder.tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
            holder.tvTruckInfo = (TextView) convertView.findViewById(R.id.tvTruckInfo);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The status text is hidden on every bind, not only at inflation, so new and recycled rows
        // look the same.
        holder.tvStatus.setVisibility(View.GONE);

        final MyTruck myTruck = getItem(position);
        // The truck's latest driver must be non-null, because both the name and the phone are read
        // from it without a check.
        MyDriver driver = myTruck.getLastMyDriver();

        // Builds an HTML string for Html.fromHtml: the plate number, then a grey span only when
        // the length is non-null and above zero. For a length of 12 the span holds two
        // non-breaking spaces, then 车长:12米. A null or 0 length leaves just the plate.
        StringBuffer truckInfoStr = new StringBuffer();
        truckInfoStr.append(myTruck.getPlateNumber());
        if(myTruck.getLength() != null && myTruck.getLength() > 0) {
            truckInfoStr.append("<font color=\"#8c8e90\">&nbsp;&nbsp;车长:"+myTruck.getLength()+"米</font>");
        }

        holder.tvDriverName.setText(driver.getName());
        holder.tvTruckInfo.setText(Html.fromHtml(truckInfoStr.toString().trim()));

        // The phone number is captured on each bind and the listener is replaced each time, so a
        // recycled row calls the driver of the truck it now shows. An empty or null number shows a
        // short toast instead of dialing.
        final String phoneNumber = myTruck.getLastMyDriver().getPhone();
        holder.ivPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneNumber)) {
                    App.showToastShort("没有司机电话号码!");
                    return;
                }

                String[] phones = {phoneNumber};
                UIUtil.callPhone(mContext, phones);
            }
        });

        return convertView;
    }

    /**
     * Per-row cache of child views, kept in the row's tag so findViewById runs once per inflated
     * row.
     */
    private static class Holder {
        public ImageView ivPhoneCall;
        public ImageView imgHeadIcon;
        public TextView tvDriverName;
        public TextView tvTruckInfo;
        public TextView tvStart;
        public TextView tvEnd;
        public TextView tvNumber;
        public TextView tvStatus;
    }
}

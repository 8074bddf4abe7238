/*
 * Variant of PlatformCargoAdapter that disables its transit state handling with an empty override
 * and shows the raw pickup address with a label.
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.branedor.xline.model.CargoInfo;

/**
 * 我揽到的货源适配器：货已被我方承运，接货地址不再遮挡
 */
public class ReceiverCargoAdapter extends PlatformCargoAdapter {

    public ReceiverCargoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void transitStateHandled(CargoInfo cargoInfo) {}

    @Override
    protected String getPickupAddress(CargoInfo cargoInfo) {
        String address = cargoInfo.getPickupAddress();
        // A null or empty address leaves just the label, never the text "null".
        return "接货地:" + (TextUtils.isEmpty(address) ? "" : address);
    }
}

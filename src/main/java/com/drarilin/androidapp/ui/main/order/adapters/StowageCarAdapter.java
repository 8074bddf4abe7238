/*
 * Shows each truck loading by its plate number, and a null item as the "more" string resource.
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.content.Context;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.comm.adapters.ChoiceMoreAdapter;

public class StowageCarAdapter extends ChoiceMoreAdapter<LTruckLoading> {

	public StowageCarAdapter(Context context) {
		super(context);
	}

	@Override
	public String getItemText(LTruckLoading data) {
		return data != null ? data.truckPlateNo : mContext.getString(R.string.more);
	}

}

/*
 * Inflates the truck info layout and gives its list an empty view through UIUtil; no adapter or
 * data is ever attached.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.utils.UIUtil;

/**
 * 事由：找车的发布记录。按货源找车（RequestTruckBySendCargoFragment）不向服务端发布什么，所以记录列表只有"暂无数据"。
 */
public class RequestTruckPublishRecordFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.truck_info_activity, container, false);
		// With no adapter set, the empty view is all the list shows.
		UIUtil.setListEmptyView((ListView) view.findViewById(R.id.listView));
		return view;
	}
}

/*
 * Shows a plain list of transfer tickets through TransitTicketAdapter; the hosting screen pushes
 * rows in through setDatas at any point in the fragment's life.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.business.adapter.TransitTicketAdapter;
import com.branedor.xline.model.ReceiveTicketTransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * 接货接单：中转货列表.
 */
public class TransitCargoFragment extends BaseFragment {

	/**
	 * Same list object the adapter reads, so filling it before onCreateView is enough for the rows
	 * to show later.
	 */
	private final List<ReceiveTicketTransfer> datas = new ArrayList<ReceiveTicketTransfer>();
	private TransitTicketAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.zxr_listview, container, false);
		adapter = new TransitTicketAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
		return listView;
	}

	/**
	 * Swaps the whole content; null means no rows. Without a built view only the list changes,
	 * e.g. a push before the page is first shown is displayed once it is.
	 */
	public void setDatas(List<ReceiveTicketTransfer> list) {
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}

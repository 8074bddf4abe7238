/*
 * Shows a plain list of shipper tickets; the hosting screen pushes rows in through setDatas, which
 * works before or after the view exists.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.ShipperTicketSel;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.order.adapters.ShipperTicketAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 接货接单：第三方物流的货单列表.
 */
public class TheThreeGoodsFragment extends BaseFragment {

	/**
	 * Lives as long as the fragment and is the adapter's own backing list, so data set early is
	 * shown when the view is built.
	 */
	private final List<ShipperTicketSel> datas = new ArrayList<ShipperTicketSel>();
	private ShipperTicketAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.zxr_listview, container, false);
		adapter = new ShipperTicketAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
		return listView;
	}

	/**
	 * Clears and refills the shared list; a null list leaves it empty. Notification is skipped
	 * while no adapter exists, e.g. data pushed before the tab is opened waits in datas.
	 */
	public void setDatas(List<ShipperTicketSel> list) {
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}

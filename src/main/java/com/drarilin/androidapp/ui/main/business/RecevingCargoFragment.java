/*
 * Displays one of two ticket lists in a pull-to-refresh XListView that fills the fragment. The
 * host calls setReceiveTicketDatas or setShipperTicketDatas to install a matching adapter, and
 * later calls refreshData to close the refresh header and redraw. A pull-to-refresh is handed to
 * the parent BusinessFragment's loadTicketAndCargoDatas. Both setters use listView, so they must
 * run after onCreateView.
 */
package com.drarilin.androidapp.ui.main.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.ShipperTicketSel;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.business.adapter.ShipperTicketAdapter;
import com.drarilin.androidapp.ui.main.business.adapter.TransitTicketAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.ReceiveTicketTransfer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecevingCargoFragment extends BaseFragment implements XListView.IXListViewListener {

	
	private final static String TAG = "RecevingCargoFragment";

	private XListView listView;

	private Context context;

	private TransitTicketAdapter tAdapter;
	private ShipperTicketAdapter sAdapter;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.xlist_layout, null);
		initView(viewGroup);
		return viewGroup;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// setShipperTicketDatas builds its adapter with this activity, while setReceiveTicketDatas
		// uses getActivity().
		context = activity;
	}

	void initView(View view) {
		listView = (XListView) view.findViewById(R.id.listView);
	}

	public void setReceiveTicketDatas(List<ReceiveTicketTransfer> tickets){
		// A null list becomes an empty one, so the view shows no rows.
		if (tickets ==null) {
			tickets = new ArrayList<ReceiveTicketTransfer>();
		}
		tAdapter = new TransitTicketAdapter(getActivity(), tickets);
		listView.setAdapter(tAdapter);
		listView.setXListViewListener(RecevingCargoFragment.this);
		// Paging is turned off, so only pull-to-refresh reaches this listener; onLoadMore stays
		// idle.
		listView.setPullLoadEnable(false);
	}
	
	
	public void setShipperTicketDatas(List<ShipperTicketSel> tickets){
		if (tickets ==null) {
			tickets = new ArrayList<ShipperTicketSel>();
		}
		sAdapter = new ShipperTicketAdapter(context, tickets);
		listView.setAdapter(sAdapter);
		listView.setXListViewListener(RecevingCargoFragment.this);
		listView.setPullLoadEnable(false);
	}
	
	
	/**
	 * Closes the refresh header, then redraws whichever of the two adapters has been installed.
	 */
	public void refreshData() {
		listView.stopRefresh();
		if (sAdapter != null) {
			sAdapter.notifyDataSetChanged();
		}
		if (tAdapter != null) {
			tAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		Log.d(TAG, "loadTicketAndCargoDatas");
		((BusinessFragment) getParentFragment()).loadTicketAndCargoDatas();
		if (null != listView) {
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		
	}

}

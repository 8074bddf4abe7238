/*
 * Shows a checkable list of routes, each row giving a from and to address with a CheckBox, and
 * records which rows the user has ticked. setData installs the route list and resets every tick to
 * false. getView binds each row and attaches a listener that writes the box state into choiceItems
 * by position. getChoiceData then walks the list and returns the routes whose positions are
 * marked. Ticks are keyed by position, so they only line up with the list passed to the latest
 * setData.
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.login.RouteWrap;

import java.util.ArrayList;
import java.util.List;

public class ChoiceLineAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * 配送点
	 */
	private List<RouteWrap> mSites = null; 
	/**
	 * 存放已被选中的CheckBox 
	 */
	private SparseBooleanArray choiceItems = null;
	
	public ChoiceLineAdapter(Context context) {
		super();
		this.mContext = context;
		// mSites is still null here, so this call takes the null branch: the adapter starts with
		// an empty list and no ticks, and getCount returns 0 until data arrives.
		setData(mSites);
	}
	@Override
	public int getCount() {
		return mSites.size();
	}

	@Override
	public Object getItem(int position) {
		return mSites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.choice_line_item, null);
			viewHolder.tvFrom  = (TextView) convertView.findViewById(R.id.tv_from);
			viewHolder.tvTo    = (TextView) convertView.findViewById(R.id.tv_to);
			viewHolder.cbChoice= (CheckBox) convertView.findViewById(R.id.cb_line);
			convertView.setTag(viewHolder);  
		}else {
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		// 复用的行也要绑定当前位置
		viewHolder.cbChoice.setOnClickListener(new ChoiceClickLis(position));
		RouteWrap route = mSites.get(position);
		viewHolder.tvFrom.setText(route.getFromAddress());
		viewHolder.tvTo.setText(route.getToAddress());
		// Rows never clicked read the default false. Setting the state on every bind clears a tick
		// that a recycled row carried over from its previous position.
		boolean checked = choiceItems.get(position, false);
		viewHolder.cbChoice.setChecked(checked);
		return convertView;
	}
	
	private class ChoiceClickLis implements View.OnClickListener{
		private int mPosition = 0;
		public ChoiceClickLis(int position) {
			super();
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			choiceItems.put(mPosition, cb.isChecked());
		}
		
	}
	
	private class ViewHolder{
		TextView tvFrom;
		TextView tvTo;
		CheckBox cbChoice;
	}
	
	public void setData(List<RouteWrap> sites) {
		if (sites != null) {
			// The caller's list object itself is kept, so later changes to that list change what
			// the adapter shows and what getChoiceData returns.
			this.mSites = sites;
		}else {
			this.mSites = new ArrayList<RouteWrap>();
		}
		choiceItems = new SparseBooleanArray(mSites.size());
		for (int i = 0; i < mSites.size(); i++) {
			choiceItems.put(i, false);
		}
		notifyDataSetChanged();
	}
	
	public List<RouteWrap> getChoiceData(){
		List<RouteWrap> sites = this.mSites;
		List<RouteWrap> choiceItem = new ArrayList<RouteWrap>();
		for (int i = 0; i < sites.size(); i++) {
			if (choiceItems.get(i, false)) {
				choiceItem.add(sites.get(i));
			}
		}
		return choiceItem;
	}
	
	public List<RouteWrap> getData(){
		return mSites;
	}
	
}

/*
 * A full-width popup that lists sites by name from the given list. Construction stores the list,
 * the listener and the activity. initPopupView then inflates the point-select layout, wires
 * cancel, hides confirm and fills the ListView through an inner adapter. That adapter reads the
 * same list, so list positions and sites match.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that lists sites; tapping one closes the popup and hands that site to the listener.
 */
public class PopupViewPointSelect extends PopupWindow {

	private List<Site> sites;
	private Activity context;
	private View mMenuView;
	private PoppViewPointSelectListener listener;

	public PopupViewPointSelect(Activity context, String title, List<Site> sites,
			PoppViewPointSelectListener listener) {
		super(context);
		this.context = context;
		// A null list becomes an empty one, so the adapter and the click handler never see null.
		this.sites = sites != null ? sites : new ArrayList<Site>();
		this.listener = listener;
		initPopupView(title);
	}

	private void initPopupView(String title) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_view_point_select, null);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// A release above the box closes the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release whose y lies above the top of pop_layout dismisses. With that top at
				// 300, a release at 120 closes the popup and a release at 400 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
					dismiss();
				}
				// Returning true consumes every touch that reaches the root view.
				return true;
			}
		});

		((TextView) mMenuView.findViewById(R.id.tvTitle)).setText(title);

		ListView listView = (ListView) mMenuView.findViewById(R.id.listView);
		listView.setAdapter(new DataAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// The tapped position indexes the same list the adapter shows.
				if (listener != null) {
					listener.onPointSelect(sites.get(position));
				}
			}
		});

		Button btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
		// Cancel is shown and only closes the popup; with confirm hidden, tapping a site is the
		// only way to choose.
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.btnConfirm).setVisibility(View.GONE);
	}

	private class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sites.size();
		}

		@Override
		public Object getItem(int position) {
			return sites.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused when the list passes one back; only the name text is set again.
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(R.layout.point_select_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tvPointAddress)).setText(sites.get(position).getName());
			return convertView;
		}
	}

	public static interface PoppViewPointSelectListener {
		public void onPointSelect(Site site);
	}
}

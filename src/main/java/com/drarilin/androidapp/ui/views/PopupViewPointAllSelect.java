/*
 * Shows a full-width popup listing sites with one checkbox each, lets the user toggle their
 * selection flags, and hands the list back on Confirm. The constructor copies the list and records
 * each item's isSelect in originalSelects before initPopupView inflates the layout and binds
 * DataAdapter, so the snapshot matches the flags the user starts from. Checkbox taps flip isSelect
 * directly on the SiteSel objects. Cancel writes the snapshot back, and Confirm passes the list to
 * the listener.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.SiteSel;

import java.util.ArrayList;
import java.util.List;

public class PopupViewPointAllSelect extends PopupWindow {
	/**
	 * A new ArrayList holding the caller's elements; its positions line up with originalSelects
	 * because nothing adds or removes items later.
	 */
	private List<SiteSel> siteSels = null;
	/**
	 * Each item's isSelect at construction time, index for index with siteSels, used by Cancel to
	 * undo checkbox toggles.
	 */
	private boolean[] originalSelects = null;
	
	/**
	 * Kept so DataAdapter can inflate rows with this Activity's layout inflater.
	 */
	private Activity context;
	private View mMenuView;
	private Button btnCancel;
	private Button btnConfirm;
	private ListView listView;
	private DataAdapter adapter;
	private TextView tvTitle;

	private PoppViewPointSelectAllListener listener = null;
	
	private String title;

	public PopupViewPointAllSelect(Activity context, String title, List<SiteSel> siteSels,
			PoppViewPointSelectAllListener listener) {
		super(context);
		this.siteSels = new ArrayList<SiteSel>();
		this.siteSels.addAll(siteSels);
		// The snapshot is taken before the adapter exists, so no toggle can happen before it.
		this.originalSelects = new boolean[this.siteSels.size()];
		for (int i = 0; i < originalSelects.length; i++) {
			originalSelects[i] = this.siteSels.get(i).isSelect;
		}
		this.listener = listener;
		this.title = title;
		initPopupView(context);
	}

	public PopupViewPointAllSelect(Context context) {
		super(context);
	}

	private void initPopupView(final Activity context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_view_point_select, null);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// mMenuView 添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Top edge of pop_layout within the root view; an ACTION_UP above it, on the
				// dimmed area, dismisses the popup. Returning true consumes every touch that
				// reaches the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		tvTitle = (TextView) mMenuView.findViewById(R.id.tvTitle);
		tvTitle.setText(this.title);

		listView = (ListView) mMenuView.findViewById(R.id.listView);
		adapter = new DataAdapter(siteSels);
		listView.setAdapter(adapter);

		// 取消按钮
		btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
		btnConfirm = (Button) mMenuView.findViewById(R.id.btnConfirm);
		
		btnCancel.setVisibility(View.VISIBLE);
		btnConfirm.setVisibility(View.VISIBLE);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Restores each flag by index, e.g. an item that started false and was then
				// checked goes back to false; this relies on siteSels being as long as
				// originalSelects.
				for (int i = 0; i < originalSelects.length; i++) {
					siteSels.get(i).isSelect = originalSelects[i];
				}
				// 销毁弹出框
				dismiss();
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
				// Dismiss comes first, so the listener runs after the popup is already closing.
				// Cancel never calls the listener, and it puts back the selection flags that the
				// checkboxes changed on the shared SiteSel objects.
				if(listener != null){
					listener.onPointSelect(siteSels);
				}
			}
		});
	}

	private class DataAdapter extends BaseAdapter {
		private List<SiteSel> datas = null;

		public DataAdapter(List<SiteSel> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// A null list shows zero rows.
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = context.getLayoutInflater().inflate(R.layout.point_select_item, parent, false);
				holder.tvPointAddress = (TextView) convertView
						.findViewById(R.id.tvPointAddress);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox);
				holder.checkBox.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			 // Captured for the click listener below, so a tap toggles the item at this row's
			 // current position.
			 final SiteSel siteSel = datas.get(position);

			holder.tvPointAddress.setText(datas.get(position).site.getName());
			holder.checkBox.setChecked(siteSel.isSelect);
			
            // A new listener is set on every bind because rows are recycled; without it a reused
            // row would toggle the SiteSel it showed before.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Flips the flag on the model, then notifyDataSetChanged rebinds the rows so
					// each checkbox shows the current isSelect.
					siteSel.isSelect = !siteSel.isSelect;
					DataAdapter.this.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}

		private final class ViewHolder {
			public TextView tvPointAddress;
			public CheckBox checkBox;
		}

	}
	

	/**
	 * Receives the same list after Confirm, with the user's choices held in isSelect.
	 */
	public static interface PoppViewPointSelectAllListener {
		public void onPointSelect(List<SiteSel> siteSels);
	}
}

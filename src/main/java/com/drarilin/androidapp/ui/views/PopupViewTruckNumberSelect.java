/*
 * Shows a popup for entering a truck number: a grid of tappable keys fills an edit box, and the
 * confirm button hands the text to a listener. Two buttons switch the grid between the
 * ProvinceList keys and the letterList keys by building a new DataAdapter with type 0 or 1. A
 * province key replaces the whole text while a letter or digit key appends to it, so "京A1" becomes
 * "沪" after tapping that key and "沪B" after tapping B. Only the Activity and listener constructor
 * inflates the layout and wires the views.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class PopupViewTruckNumberSelect extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Root of the inflated layout; the touch handler measures its pop_layout child against it.
	 */
	private View mMenuView;
	private EditText editSispText;
	private PoppViewTruckNumberSelectListener listener = null;

	/**
	 * Current key set, 0 for ProvinceList and 1 for letterList; each new DataAdapter receives it.
	 */
	private int type = 0;
	private Activity context;
	private GridView gridView;
	private DataAdapter adapter;

	private String[] ProvinceList = { "京", "津", "沪", "渝", "冀", "晋", "辽", "吉",
			"黑", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "琼", "川",
			"黔", "云", "陕", "甘", "青", "藏", "桂", "蒙", "宁", "新" };

	/**
	 * Arranged six per row when the grid has six columns, giving four letters then two digits per
	 * row, with the last row holding the remaining six letters.
	 */
	private String[] letterList = { "A", "B", "C", "D", "1", "2", "E", "F", "G", "H", "3", "4",
			"I", "J", "K", "L", "5", "6", "M", "N", "O", "P", "7", "8",
			"Q", "R", "S", "T", "9", "0", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Receives the edit box text once, when confirm is pressed.
	 */
	public interface PoppViewTruckNumberSelectListener {
		public abstract void onResult(String text);
	}

	public PopupViewTruckNumberSelect(Activity context,
			PoppViewTruckNumberSelectListener listener) {
		super(context);
		this.listener = listener;
		initPopupView(context);
	}

	/**
	 * Leaves the content unset: no layout is inflated and the listener, grid and edit box stay
	 * null, so only the other constructor yields a usable popup.
	 */
	public PopupViewTruckNumberSelect(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	private void initPopupView(Activity context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_view_truck_number, null);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// ARGB colour with alpha 0xb0 of 0xff, a mostly opaque black, drawn as the popup's
		// background.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of pop_layout closes the popup; returning true for every
				// event keeps the root receiving the gesture until ACTION_UP arrives.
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
		gridView = (GridView) mMenuView.findViewById(R.id.gridView);
		// type is still 0 here, so the grid opens on the ProvinceList keys.
		adapter = new DataAdapter(type);
		gridView.setAdapter(adapter);
		Button btnConfirm = (Button) mMenuView.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		Button btnProvince = (Button) mMenuView.findViewById(R.id.btnProvince);
		btnProvince.setOnClickListener(this);
		Button btnLetter = (Button) mMenuView.findViewById(R.id.btnLetter);
		btnLetter.setOnClickListener(this);
		editSispText = (EditText) mMenuView.findViewById(R.id.editSispText);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnConfirm:
				// The popup closes before the listener runs, and the text is passed as is,
				// possibly empty.
				dismiss();
				if (listener!= null) {
					listener.onResult(editSispText.getText().toString());
				}
			break;
			case R.id.btnProvince:
				// Each switch builds a fresh adapter, since an adapter's key list and type are
				// fixed when it is constructed.
				type = 0;
				adapter = new DataAdapter(type);
				gridView.setAdapter(adapter );
				break;
			case R.id.btnLetter:
				type = 1;
				adapter = new DataAdapter(type);
				gridView.setAdapter(adapter );
				break;
			default:
			break;
		}
	}
	
	/**
	 * GridView适配器
	 */
	private class DataAdapter extends BaseAdapter {
		/**
		 * Copy of one key list, filled once in the constructor: type 0 copies ProvinceList and any
		 * other value copies letterList.
		 */
		private List<String> datas = new ArrayList<String>();
		/**
		 * Shadows the outer type field, so key clicks keep the behaviour of the set this adapter
		 * was built for.
		 */
		private int type;
		public DataAdapter(int type) {
			this.type = type;
			if (type == 0)
				for (String data : ProvinceList) {
					datas.add(data);
				}
			else
				for (String data : letterList) {
					datas.add(data);
				}
		}

		@Override
		public int getCount() {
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
			ViewHolder hoder = null;
			// New cells are inflated once and tagged with their ViewHolder; recycled cells take it
			// back from the tag.
			if (convertView == null) {
				hoder = new ViewHolder();
				convertView = context.getLayoutInflater().inflate(
						R.layout.truck_number_item, null);
				hoder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHolder) convertView.getTag();
			}
			hoder.tvName.setText(datas.get(position));
			// Set on every bind because a recycled cell may now show a different position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 0 keys replace the whole text; all other keys append to it.
					if (type == 0)
						editSispText.setText(datas.get(position));
					else
						editSispText.append(datas.get(position));
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			public TextView tvName;
		}
	}
}

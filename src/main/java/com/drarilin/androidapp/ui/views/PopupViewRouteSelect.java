/*
 * Shows a full-screen popup with a grid of routes and reports the tapped route to an OnRouteSelect
 * callback. The constructor builds the layout and the adapter. setData then fills the adapter and
 * attaches it to the grid, and setOnRouteSelect sets the callback; both return this for chaining.
 * Picking an item dismisses the popup before the callback runs.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.localmodel.LRouteTotal;
import com.branedor.lib.ui.AbsoluteGridView;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.UnitTransformUtil;

import java.util.List;

public class PopupViewRouteSelect extends PopupWindow {
	private final AbsoluteGridView gridView;
	
	private final DataAdapter adapter;
	
	private OnRouteSelect onRouteSelect;
	
	/**
	 * 8dp converted to pixels once in the constructor and used as padding on all four sides of
	 * every grid cell.
	 */
	private final int padding;
	
	public PopupViewRouteSelect(Context context) {
		super(context);
		padding = (int) UnitTransformUtil.dip2px(context, 8);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_view_route_select, null);
        // Taps that reach the root view rather than a grid cell close the popup.
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        adapter = new DataAdapter(context);
        
        gridView = (AbsoluteGridView) view.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				
				if(onRouteSelect != null){
					// The route is read from the adapter by position, so the callback gets the
					// LRouteTotal shown in the tapped cell.
					onRouteSelect.onRouteSelect(adapter.getItem(position));
				}
			}
		});

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
	}
	
	public PopupViewRouteSelect setData(List<LRouteTotal> list){
		adapter.setData(list);
		// The adapter is attached again on each call, which makes the grid rebuild from the new
		// list.
		gridView.setAdapter(adapter);
		return this;
	}
	
	public PopupViewRouteSelect setOnRouteSelect(OnRouteSelect onRouteSelect){
		this.onRouteSelect = onRouteSelect;
		return this;
	}
	
	private class DataAdapter extends BaseListAdapter<LRouteTotal>{

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// New cells are plain TextViews styled in code; recycled ones are reused as they are
			// and only get new text.
			if(convertView == null){
				tv = new TextView(mContext);
				tv.setBackgroundResource(R.drawable.zxr_selector_btn_white);
				tv.setPadding(padding, padding, padding, padding);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(14f);
			}else{
				tv = (TextView) convertView;
			}
			
			LRouteTotal item = getItem(position);
			// An entry whose toCityName is "全部" and whose total is 0 or less is labelled just
			// "全部". Any other item shows its toString, e.g. the same name with a total of 5 uses
			// toString.
			if(item != null && TextUtils.equals(item.toCityName, "全部") && item.total <=0L){
				tv.setText("全部");
			}else if(item != null){
				tv.setText(item.toString());
			}
			return tv;
		}
		
	}
	
	public interface OnRouteSelect{
		public void onRouteSelect(LRouteTotal routeTotal);
	}

}

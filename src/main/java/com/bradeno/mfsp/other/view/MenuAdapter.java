/*
 * Shows a list of MenuItemVO in an Android list, one row per item with its image and name. The
 * layout and the view ids are looked up by resource name through MResource on every call. Because
 * of that, gripay_menuitem, iv_menuimg and tv_menuname must exist in the app's resources.
 */
package com.bradeno.mfsp.other.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeno.mfsp.other.MResource;
import com.bradeno.mfsp.other.vo.MenuItemVO;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter{
	int count = 0;
	
	ArrayList<MenuItemVO> contents;
	Context ctx;
	
	public MenuAdapter(Context ctx,ArrayList<MenuItemVO> mlist) {
		super();
		this.ctx = ctx;
		this.contents = mlist;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemVO vo = contents.get(position);
		LayoutInflater mInflater = LayoutInflater.from(ctx);
		// A recycled row is reused as it is and only its image and text are reset below, so any
		// new field shown in a row must also be set on each call.
		if(convertView == null) {
			convertView = mInflater.inflate(MResource.getIdByName(ctx, "layout", "gripay_menuitem"), null);
		}
		ImageView iv_menuimg = (ImageView) convertView.findViewById(MResource.getIdByName(ctx, "id", "iv_menuimg"));
		iv_menuimg.setBackgroundResource(vo.getImgId());
		TextView tv_menuname = (TextView) convertView.findViewById(MResource.getIdByName(ctx, "id", "tv_menuname"));
		tv_menuname.setText(vo.getMenuname());
		return convertView;
	}
	
	

}

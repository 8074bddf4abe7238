/*
 * Bottom popup that shows payment choices in a grid, each an icon with a name, under a title.
 * Clicking an icon closes the popup and passes the chosen BuyMethon to the listener. The choices
 * are rebuilt into a static list on each construction and on each getDefaultBuyMethon call, and
 * the adapter keeps the list that existed when it was made. A release on the dimmed area above the
 * content closes the popup.
 */
package com.branedor.lib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.lib.R;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

public class PopupViewBuyMethonSelect extends PopupWindow {

	private static final String TAG = PopupViewBuyMethonSelect.class.getSimpleName();
	/**
	 * Callback for a chosen payment; may be null, in which case a click only closes the popup.
	 */
	private PopupViewBuyMethonSelectListener listener = null;
	/**
	 * The activity passed in; the adapter uses its inflater for grid cells.
	 */
	private Activity context;
	/**
	 * 可以使用getContentView直接访问到放在PopupWindow中的布局文件
	 * 先从xml中加载，生成一个view再调用set方法
	 */
	private View mMenuView;
	private GridView listView;
	private TextView tvTitle;
	private DataAdapter adapter;
	private String title;

	public PopupViewBuyMethonSelect(Activity context, String title, PopupViewBuyMethonSelectListener listener) {

		super(context);

		this.listener = listener;
		this.title = title;

		// Must run before initPopupView, which gives the static list to the adapter; in the other
		// order the first popup would get a null list and show an empty grid.
		initMethon();
		initPopupView(context);
	}

	/**
	 * 支付方式
	 */
	public enum BuyMethonEnum {
		pay, cup, weixin, cash
	}

	/**
	 * Replaced with a new list on every initMethon call; an open popup's adapter keeps its own
	 * reference, so later rebuilds do not change its grid.
	 */
	private static List<BuyMethon> datas;
	private static void initMethon() {
		datas = new ArrayList<BuyMethon>();
		datas.add(new BuyMethon(ZxrApp.getInstance().getResources().getDrawable(R.drawable.alipay_icon), "支付宝", BuyMethonEnum.pay));
		datas.add(new BuyMethon(ZxrApp.getInstance().getResources().getDrawable(R.drawable.unionpay_icon), "银联", BuyMethonEnum.cup));
	}

	/**
	 * Rebuilds the list, then returns its first entry, the pay method with the Alipay icon.
	 */
	public static BuyMethon getDefaultBuyMethon() {
		initMethon();
		return datas.get(0);
	}

	private void initPopupView(Activity context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_view_buy_methon_select, null);

		//设置SelectPopupWindow的View
		this.setContentView(mMenuView);
		//设置SelectPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置SelectPopupWindow弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		//设置SelectPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the touch Y in mMenuView coordinates with the top of pop_layout. If
				// pop_layout starts at 600, a release at 200 closes the popup and one at 700 does
				// not. Returning true consumes every touch event on mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				return true;
			}
		});

		tvTitle = (TextView)mMenuView.findViewById(R.id.tvTitle);
		tvTitle.setText(title);

		listView = (GridView)mMenuView.findViewById(R.id.gvList);
		adapter = new DataAdapter(datas);
		listView.setAdapter(adapter);
	}

	@Getter
	@Setter
	@NoArgsConstructor
	public static class BuyMethon {
		private Long id;
		private BuyMethonEnum methon;
		private Drawable ivIcon;
		private String name;

		public BuyMethon(Drawable ivIcon, String name, BuyMethonEnum methon) {
			this.ivIcon = ivIcon;
			this.name = name;
			this.methon = methon;
		}
	}

	private class DataAdapter extends BaseAdapter{
		private List<BuyMethon> datas = null;
		public DataAdapter(List<BuyMethon> datas){
			super();
			this.datas = datas;
		}
		@Override
		public int getCount() {
			// A null list is treated as empty, so the grid shows nothing instead of failing.
			return datas != null ? datas.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across list changes.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = context.getLayoutInflater();
				convertView = inflater.inflate(R.layout.pomenu_item_2, parent, false);
				holder.tvMethon = (TextView) convertView.findViewById(R.id.tvName);
				holder.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
				
				convertView.setTag(holder);
			} else {
				// Recycled cells reuse their holder, so findViewById runs once per inflated cell.
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvMethon.setText(datas.get(position).getName());
			holder.ivIcon.setImageDrawable(datas.get(position).getIvIcon());
			
			// Only the icon takes clicks, not the whole cell. The listener is set again on every
			// bind, so a recycled cell reports its current position. The popup is dismissed before
			// the callback runs.
			holder.ivIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dismiss();
					
					if(listener != null){
						listener.onSelect(datas.get(position));
    				}
				}
			});
			
			
			return convertView;
		}

		private final class ViewHolder {
			public TextView tvMethon;
			public ImageView ivIcon;
		}
	}

	public interface PopupViewBuyMethonSelectListener{
		public void onSelect(BuyMethon buyMethon);
	}
}

/*
 * Shows a logistics company's profile: header, photo count, business routes, route prices and
 * branch sites. onCreateView inflates the layout, and initView wires every view and click handler,
 * then calls loadData. The RPC callback in loadData passes each non-null LogisticsCompanyDetail to
 * updateView. updateView hands the data to updatePoints, updateRoutes and createRoutePriceItem,
 * and rebuilds the shared photoList and contactPhone lists that the photo panel and call button
 * read later. The open or closed state of the two route panels is kept in view visibility, while
 * each site's state is kept on its PointInfo inside PointAdapter.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.viewdata.PointInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.ImageLoaderFragment;
import com.drarilin.androidapp.ui.main.dedicatedline.TradeRecordListActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoFragment extends ImageLoaderFragment {

	public static final String KEY_LOGISTICS_ID = "KEY_LOGISTICS_ID"; // 物流公司ID
	public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID"; // 绿通客服ID
	public static final String KEY_IS_PARTNER = "KEY_IS_PARTNER"; // 代理商关系判定

	/**
	 * Rebuilt on each updateView call: site phones come first in site order, then the boss phone.
	 * For example, two sites with phones A and B plus boss phone C give [A, B, C].
	 */
	private List<String> contactPhone = new ArrayList<String>();//所有需要联系的电话

	private ImageView imgHeadIcon;//头像

	private TextView tvCompanyName;//公司名称

	private ViewGroup layBusinessLines;//业务线路面板

	private ViewGroup layRoutePrice;//业务线路信息面板
	private ViewGroup layRoutePriceExpandpanel;//业务线路展开面板

	private TextView tvPhotoNumber;//图片个数

	private TextView tvLineNumber;//线路个数

	private TextView tvName;//负责人姓名

	private ImageView star0, star1, star2, star3, star4;

	private TextView tvIntroduction;//自我介绍

	private TextView tvArrivalRate;//到货率

	private TextView tvReturnRate;//回单率

	private TextView tvEvaluation;//申请意向

	private TextView tvTradeNumber;//交易量

	private ViewGroup layTradePanel;//交易量面板

	private Button btnFreeChat;//免费通话按钮

	private boolean isPartner = false;//是否代理关系

	/**
	 * Read by the trade panel click and formatted into tvTradeNumber once in initView; with its
	 * starting value 0, tapping the panel opens nothing.
	 */
	private long totalCount = 0;//总交易量

	private String formatTradeNumber;//交易量格式字符串

	/**
	 * Set from the route count in updateRoutes; while it is 0, the business-line arrow ignores
	 * clicks.
	 */
	private int lineNumber = 0;//线路个数

	private PointAdapter adapter;

	private ListView listView;

	/**
	 * Refilled by updateView and handed whole to the photo viewer under the extra image_url_list.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();

	private long logisticsId;

	private long customerId;

	//物流公司详细信息
	private LogisticsCompanyDetail info = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageStyle=20;
		super.onCreate(savedInstanceState);
		// With a null parent, the layout_ attributes on the root of the XML are not applied when
		// inflating.
		ViewGroup root=(ViewGroup)inflater.inflate(R.layout.logistics_info_fragment, null);
		initView(root);
		return root;
	}

	@SuppressWarnings("deprecation")
	private void initView(View view) {
		tvTradeNumber = (TextView) view.findViewById(R.id.tvTradeNumber);
		formatTradeNumber = getResources().getString(R.string.formtext_ticket_number);
		// Fills the formtext_ticket_number pattern; at this point totalCount is still 0.
		tvTradeNumber.setText(String.format(formatTradeNumber, totalCount));
		btnFreeChat = (Button) view.findViewById(R.id.btnFreeChat);
		btnFreeChat.setOnClickListener(onClickListener);
		// Hidden from the start even though its click handler is attached just above.
		btnFreeChat.setVisibility(View.GONE);
		layTradePanel = (ViewGroup) view.findViewById(R.id.layTradePanel);
		layTradePanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the trade record screen only for a positive count, passing customerId to
				// it.
				if (totalCount > 0) {
					TradeRecordListActivity_.intent(getActivity()).customerId(customerId).start();
				}
			}
		});
		ViewGroup layShowPicture = (ViewGroup) view.findViewById(R.id.layShowPicture);
		layShowPicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the viewer only when updateView has put at least one URL into photoList.
				if (photoList.size() > 0) {
					startActivity(
							new Intent(getActivity(), PhotoViewPagerActivity.class).putExtra("image_url_list", photoList));
				}
			}
		});
		layBusinessLines = (ViewGroup) view.findViewById(R.id.layBusinessLines);
		final ImageButton btnBusinessLine = (ImageButton) view.findViewById(R.id.btnBusinessLine);
		btnBusinessLine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A company with no routes keeps the panel as it is; an open panel shows the right
				// arrow and a closed one the down arrow.
				if (lineNumber != 0) {
					if (layBusinessLines.getVisibility() == View.GONE) {
						layBusinessLines.setVisibility(View.VISIBLE);
						btnBusinessLine
								.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_right));
					} else {
						layBusinessLines.setVisibility(View.GONE);
						btnBusinessLine.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_down));
					}
				}
			}
		});
		tvLineNumber = (TextView) view.findViewById(R.id.tvLineNumber);
		final ImageButton btnRoutePrice = (ImageButton) view.findViewById(R.id.btnRoutePrice);

		// Shared by the whole price row and its arrow, so tapping either toggles the price panel;
		// this toggle does not check the route count.
		OnClickListener routePriceClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layRoutePriceExpandpanel.getVisibility() == View.GONE) {
					layRoutePriceExpandpanel.setVisibility(View.VISIBLE);
					btnRoutePrice.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_right));
				} else {
					layRoutePriceExpandpanel.setVisibility(View.GONE);
					btnRoutePrice.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_down));
				}
			}
		};
		layRoutePrice = (ViewGroup) view.findViewById(R.id.layRoutePrice);
		layRoutePriceExpandpanel = (ViewGroup) view.findViewById(R.id.layRoutePriceExpandpanel);
		layRoutePrice.setOnClickListener(routePriceClickListener);
		btnRoutePrice.setOnClickListener(routePriceClickListener);
		String lineFormat = getResources().getString(R.string.formtext_show_route);
		// Shows a count of 0 until updateRoutes replaces the text with the loaded count.
		tvLineNumber.setText(String.format(lineFormat, lineNumber));

		imgHeadIcon = (ImageView) view.findViewById(R.id.imgHeadIcon);
		tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
		tvName = (TextView) view.findViewById(R.id.tvName);

		star0 = (ImageView) view.findViewById(R.id.star0);
		star1 = (ImageView) view.findViewById(R.id.star1);
		star2 = (ImageView) view.findViewById(R.id.star2);
		star3 = (ImageView) view.findViewById(R.id.star3);
		star4 = (ImageView) view.findViewById(R.id.star4);

		tvArrivalRate = (TextView) view.findViewById(R.id.tvArrivalRate);
		tvReturnRate = (TextView) view.findViewById(R.id.tvReturnRate);
		tvEvaluation = (TextView) view.findViewById(R.id.tvEvaluation);

		tvPhotoNumber = (TextView) view.findViewById(R.id.tvPhotoNumber);
		tvIntroduction = (TextView) view.findViewById(R.id.tvIntroduction);

		listView = (ListView) view.findViewById(R.id.listView);
		// The site list stays hidden until updatePoints receives at least one site.
		listView.setVisibility(View.GONE);
		// Called last, so every view field is already assigned when the RPC callback, which may
		// fire from cache, reaches updateView.
		loadData();
	}

	/**
	 * Reloads from the service; MyAuthenticateInfoActivity calls this from onResume when this tab
	 * is the current one.
	 */
	public void refreshData() {
		loadData();
	}


	/**
	 * Called on every successful load, including a cached result followed by the fresh result.
	 * contactPhone is cleared first, so each call rebuilds the phone list. getLogisticCompany is
	 * not null-checked here.
	 */
	private void updateView(LogisticsCompanyDetail info) {
		String headIconUrl = info.getAvatarUrl();
		// A null or empty avatar URL falls back to the default head icon instead of loading an
		// image.
		if (headIconUrl != null && headIconUrl.length() > 0) {
			imageLoader.displayImage(headIconUrl, imgHeadIcon);
		} else {
			imgHeadIcon.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.icon_touxiang));
		}
		tvCompanyName.setText(info.getLogisticCompany().getName());
		tvName.setText(info.getBossName());
		if (photoList == null) {
			photoList = new ArrayList<String>();
		}
		// Cleared before refilling, so a cached result followed by a fresh one does not list the
		// photos twice.
		photoList.clear();
		if (info.getImageUrlList() != null)
			photoList.addAll(info.getImageUrlList());
		String format = App.getInstance().getResources().getString(R.string.formtext_photo_number);
		tvPhotoNumber.setText(String.format(format, photoList.size()));
		contactPhone.clear();
		List<Site> sites = info.getSiteList();
		if (sites != null && sites.size() > 0) {
			List<PointInfo> points = new ArrayList<PointInfo>();
			// Each site is wrapped in a new PointInfo, and only sites with a non-null phone add to
			// contactPhone.
			for (Site site : sites) {
				PointInfo point = new PointInfo();
				point.site = site;
				points.add(point);
				if(site.getPhone() !=null ){
					contactPhone.add(site.getPhone());
				}
			}
			updatePoints(points);
		}
		updateRoutes(info.getRoutePriceList());
		// The boss phone is appended after all site phones, so it is the last entry.
		if(info.getBossPhone()!=null){
			contactPhone.add(info.getBossPhone());
		}
		tvIntroduction.setText(info.getIntroduce());
		
		// Cleared first because updateView can run twice per load (cache, then fresh result),
		// which would otherwise stack duplicate price rows.
		layRoutePriceExpandpanel.removeAllViews();
		if (info.getRoutePriceList() != null) {
			for(RoutePrice routePrice:info.getRoutePriceList()){
				createRoutePriceItem( routePrice);
			}
		}
	}
	
	/**
	 * Builds one row for the price panel. The left text joins the from and to city names with an
	 * arrow. The right text lists the start price and the three per-unit prices, each passed
	 * through UnitTransformUtil.cent2unit. Any Exception or Error while inflating or looking up
	 * city names is printed and only this row is left out, so updateView goes on to the next
	 * route.
	 */
	private void createRoutePriceItem( RoutePrice routePrice){
		StringBuilder routePriceStr = new StringBuilder();
		routePriceStr.append("起步价" +UnitTransformUtil.cent2unit(routePrice.getBreakBulkPrice()) +"元 ");
		routePriceStr.append("重泡货"+ UnitTransformUtil.cent2unit(routePrice.getHeavyLightPrice()) +"元/kg ");
		routePriceStr.append("重货"+ UnitTransformUtil.cent2unit(routePrice.getHeavyPrice()) +"元/kg ");
		routePriceStr.append("泡货"+ UnitTransformUtil.cent2unit(routePrice.getLightPrice()) +"元/m³ ");
 
		
		try{
			LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_route_price, null);
			TextView tvLeft = (TextView)linearLayout.findViewById(R.id.tvLeft);
			TextView tvRight = (TextView)linearLayout.findViewById(R.id.tvRight);

			String startName = CityDbManager.getInstance().getCityName(routePrice.getRoute().getFromCode());
			String endName = CityDbManager.getInstance().getCityName(routePrice.getRoute().getToCode());
			tvLeft.setText(startName+"->"+endName);
			tvRight.setText(routePriceStr);
			layRoutePriceExpandpanel.addView(linearLayout);
		}catch(Exception e){ e.printStackTrace();}catch(Error er){er.printStackTrace();}
		
	}

	/**
	 * Builds a row of start name, orange arrow and end name. Both labels have width 0 and weight
	 * 1, so they split the space left after the arrow evenly; the start label is right-aligned so
	 * both names sit next to the arrow.
	 */
	private View createLinePanel(String start, String end) {
		LinearLayout.LayoutParams lpStart = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams lpEnd = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpEnd.setMargins(App.PX(10), 0, 0, 0);
		lpIcon.setMargins(App.PX(10), 0, App.PX(10), 0);

		LinearLayout layLine = createHorizonalLayout();
		TextView tvStart = new TextView(getActivity());
		tvStart.setText(start);
		tvStart.setGravity(Gravity.RIGHT);
		tvStart.setTextColor(getResources().getColor(R.color.formtext_color));
		tvStart.setTextSize(16);
		tvStart.setLayoutParams(lpStart);
		ImageView icon = new ImageView(getActivity());
		icon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_orange_right));
		icon.setLayoutParams(lpIcon);
		TextView tvEnd = new TextView(getActivity());
		tvEnd.setText(end);
		tvEnd.setTextColor(getResources().getColor(R.color.formtext_color));
		tvEnd.setTextSize(16);
		tvEnd.setLayoutParams(lpEnd);
		layLine.addView(tvStart);
		layLine.addView(icon);
		layLine.addView(tvEnd);
		return layLine;
	}

	/**
	 * Full-width, wrap-height horizontal container used as the row for createLinePanel.
	 */
	private LinearLayout createHorizonalLayout() {
		LinearLayout lay = new LinearLayout(getActivity());
		lay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lay.setOrientation(LinearLayout.HORIZONTAL);
		return lay;
	}

	/**
	 * Makes a new adapter on each call, so site expand states do not carry over between loads; a
	 * null or empty list hides the view.
	 */
	private void updatePoints(List<PointInfo> points) {
		if (points != null && points.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			adapter = new PointAdapter(points);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the count label and lineNumber from the list size, then rebuilds layBusinessLines with
	 * one createLinePanel row per route. For example, 3 routes give a label with 3, lineNumber 3
	 * and three rows. removeAllViews keeps repeated loads from stacking rows, and an exception
	 * inside the loop is printed and stops the remaining rows from being added.
	 */
	private void updateRoutes(List<RoutePrice> lines) {
		try {
			String lineFormat = App.getInstance().getResources().getString(R.string.formtext_show_route);
			tvLineNumber.setText(String.format(lineFormat, lines.size()));
			lineNumber = lines.size();
			layBusinessLines.removeAllViews();
			if (lines != null && lines.size() > 0) {
				for (RoutePrice line : lines) {
					String startName = CityDbManager.getInstance().getCityName(line.getRoute().getFromCode());
					String endName = CityDbManager.getInstance().getCityName(line.getRoute().getToCode());
					View lay = createLinePanel(startName, endName);
					layBusinessLines.addView(lay);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Only btnFreeChat is routed here; any other id falls through to default.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnFreeChat :
					// Passes every phone gathered in the latest updateView call.
					UIUtil.callPhone(getActivity(), contactPhone);
					break;
				default :
					break;
			}
		}
	};


	/**
	 * Queries LogisticsCompanyService.queryById with the user and company ids from UserCache, with
	 * error toasts on and no progress indicator. onGetCache forwards a cached result to
	 * onTaskSucceed, so the screen can render twice per load. A null result shows a toast and
	 * leaves the current views as they were.
	 */
	private void loadData() {
		//加载物流公司详细信息
		this.getRpcTaskManager()
				.enableErrToast(true)
				.enableProgress(false)
				.addOperation(
						new RpcInvokeOperation<LogisticsCompanyDetail>()
								.setService(LogisticsCompanyService.class)
								.setMethod("queryById")
								.setParams(
										UserCache.getUserId(),
										UserCache.getCompanyId())
								.setCallback(
										new UICallBack<LogisticsCompanyDetail>() {

											public void onGetCache(Object result) {
												onTaskSucceed((LogisticsCompanyDetail) result);
											}

											@Override
											public void onTaskSucceed(
													LogisticsCompanyDetail result) {
												if (result != null) {
													info = result;
													updateView(info);
												} else {
													App.showToast("物流公司详细信息数据为空");
												}

											}

										})).execute();
	}

	/**
	 * Caches one site row's child views on the row's tag, so recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		public TextView pointName;

		public TextView pointDetail;

		public TextView tvContactName;

		public TextView tvContactPhone;

		public ImageButton btnPoint;

		public ViewGroup layPointExpand;
	}

	/**
	 * Binds the PointInfo list to point_detail_item rows; each item's own isExpand flag decides
	 * whether its detail panel is shown.
	 */
	private class PointAdapter extends BaseAdapter {

		private List<PointInfo> datas;

		public PointAdapter(List<PointInfo> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public PointInfo getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.point_detail_item, parent, false);

				holder.pointName = (TextView) convertView.findViewById(R.id.pointName);
				holder.pointDetail = (TextView) convertView.findViewById(R.id.pointDetail);

				holder.btnPoint = (ImageButton) convertView.findViewById(R.id.btnPoint);
				holder.layPointExpand = (ViewGroup) convertView.findViewById(R.id.layPointExpand);

				holder.tvContactName = (TextView) convertView.findViewById(R.id.tvContactName);
				holder.tvContactPhone = (TextView) convertView.findViewById(R.id.tvContactPhone);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is rebound on each call because a recycled row may have shown a
			// different site.
			final PointInfo item = datas.get(position);
			holder.pointName.setText(CityDbManager.getInstance().getCityName(item.site.getLocationCode()));
			holder.pointDetail.setText(item.site.getAddress());
			holder.tvContactName.setText("网点: " + item.site.getName());
			holder.tvContactPhone.setText("联系人电话: " + item.site.getPhone());
			// Expansion is read from the item, not from the row, so a recycled row does not keep
			// another site's open state.
			if (item.isExpand) {
				holder.layPointExpand.setVisibility(View.VISIBLE);
				holder.btnPoint.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_right));
			} else {
				holder.layPointExpand.setVisibility(View.GONE);
				holder.btnPoint.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_down));
			}
			// A new listener is set on each bind so the click toggles the item now shown in this
			// row; notifyDataSetChanged then redraws the list with the flipped flag.
			holder.btnPoint.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.isExpand = !item.isExpand;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

}

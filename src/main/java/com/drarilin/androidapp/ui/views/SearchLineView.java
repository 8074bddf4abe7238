/*
 * Shows a bottom popup where the user picks a start and an end city and then runs a route search.
 * Tapping a city row opens CityPickActivity for a result and records in type which row asked; the
 * picked city is then passed to setSelection, which fills that row and its code. Search either
 * hands both codes to a CallBack or, when none is set, opens the route list with an LRouteTotal
 * built from them. City picks go through the Fragment while it is added, and through the Activity
 * otherwise.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageXListActivity_;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.localmodel.LRouteTotal;

public class SearchLineView extends PopupWindow  {
	private View mMenuView;
	private TextView tvStartStation;
	private TextView tvEndStation;
	
	public final static int NONE = 0;
	/**
	 * 选择图片Intent Type
	 */
	public final static String IMAGE_UNSPECIFIED = "image/*";

	private Activity mActivity;
	private Fragment mFragment = null;
	/**
	 * Starts at -1 until a row is tapped, then 0 for the start row and 1 for the end row;
	 * setSelection ignores any other value.
	 */
	private int type = -1;
	
	private CallBack callBack = null;
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	/**
	 * One request code serves both rows; only type tells the two results apart.
	 */
	public static final int REQ_CITY_SELECTION = 9898;

	public SearchLineView(Activity activity) {
		super(activity);
		mActivity = activity;
		initPopupView( activity);
		
	}
	public SearchLineView(Fragment fragment) {
		// The popup is built on the fragment's Activity, so the fragment needs one at
		// construction.
		super(fragment.getActivity());
		mFragment = fragment;
		initPopupView( fragment.getActivity());
	}
	private void initPopupView( Context context) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.search_line_view, null);
		tvStartStation = (TextView) mMenuView.findViewById(R.id.tvStartStation);
		tvEndStation = (TextView) mMenuView.findViewById(R.id.tvEndStation);
		mMenuView.findViewById(R.id.btnSearch).setOnClickListener(onClick);
		mMenuView.findViewById(R.id.btnCancel).setOnClickListener(onClick);
		mMenuView.findViewById(R.id.layStart).setOnClickListener(onClick);
		mMenuView.findViewById(R.id.layEnd).setOnClickListener(onClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}
	/**
	 * City codes set by setSelection. They stay set after dismiss, so a later search reuses them.
	 */
	private String codeStart;
	private String codeEnd;
	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layStart:
				if (mFragment != null && mFragment.isAdded()) {
					mFragment.startActivityForResult(new Intent(mFragment.getActivity(),CityPickActivity.class), REQ_CITY_SELECTION);
				}
				else if(mActivity != null){
					mActivity.startActivityForResult(new Intent(mActivity, CityPickActivity.class), REQ_CITY_SELECTION);
				}
				type = 0;
				break;
			case R.id.layEnd:
				if (mFragment != null && mFragment.isAdded()) {
					mFragment.startActivityForResult(new Intent(mFragment.getActivity(), CityPickActivity.class), REQ_CITY_SELECTION);
				}
				else if(mActivity != null){
					mActivity.startActivityForResult(new Intent(mActivity, CityPickActivity.class), REQ_CITY_SELECTION);
				}
				type = 1;
				break;
			case R.id.btnCancel:
				SearchLineView.this.dismiss();
				break;
			case R.id.btnSearch:
				// The popup closes before the checks, so a missing city shows its toast after the
				// popup is already gone.
				SearchLineView.this.dismiss();
				if (codeStart == null) {
					App.showToast("请输入出发站");
					return;
				}
				if(codeEnd == null){
					App.showToast("请输入到达站");
					return;
				}
				if(callBack == null){
					// The event uses the popup view's context, which is set by both constructors.
					MobclickAgent.onEvent(mMenuView.getContext(), "special_line_serch");
					LRouteTotal routeTotal = new LRouteTotal();
					routeTotal.fromCode = codeStart;
					routeTotal.toCode = codeEnd;
					// The end city's name is looked up from its code and put on the route passed
					// to the list screen.
					routeTotal.toCityName = CityDbManager.getInstance().getCityName(codeEnd);
					if (mFragment != null && mFragment.isAdded()) 
						BluePageXListActivity_.intent(mFragment.getActivity()).parentRouteTotal(routeTotal).start();
					else if(mActivity != null){
						BluePageXListActivity_.intent(mActivity).parentRouteTotal(routeTotal).start();
					}
				}else{
					callBack.onCallBack(codeStart, codeEnd);
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	public void setSelection(Tbl_cityinfo city) {
		if(type == 0){
			// Segments of fullName separated by '|' are shown with spaces, e.g. "A|B" becomes "A
			// B".
			tvStartStation.setText(city.fullName.replaceAll("\\|", " "));
			codeStart = city.code;
		}else if(type == 1){
			tvEndStation.setText(city.fullName.replaceAll("\\|", " "));
			codeEnd = city.code;
		}
	}
	
	public interface CallBack {
		public void onCallBack(String codeStart,String codeEnd);
	}
}

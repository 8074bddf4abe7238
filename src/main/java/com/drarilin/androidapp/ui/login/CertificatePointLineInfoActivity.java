/*
 * Checks the shop's certification state through ShopCertificateUtil and then chooses what to show.
 * If sites are incomplete, only a hint toast appears. If routes are incomplete, the site list is
 * fetched, every route from a start site to each other site is offered in a dialog, and the chosen
 * routes are saved with modifyRoutePrice. If both are complete, the route fragment is added with
 * the VerifyDatum in its arguments. A null VerifyDatum does nothing.
 */
package com.drarilin.androidapp.ui.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.business.adapter.ChoiceLineAdapter;
import com.drarilin.androidapp.utils.ShopCertificateUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.VerifyDatum;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

public class CertificatePointLineInfoActivity extends BaseActivity {

	private VerifyDatum mVerifyDatum = null;
	public static final String VERIFY_DATUM = "VerifyDatum";

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		/**
		 * 检验是否需要显示网点/线路界面
		 */
		ShopCertificateUtil.shopCertificate(CertificatePointLineInfoActivity.this, new UICallBack<VerifyDatum>() {

			@Override
			public void onTaskSucceed(VerifyDatum verifyDatum) {
				if (null != verifyDatum) {
					mVerifyDatum = verifyDatum;
					if (!verifyDatum.isSiteListIsFinish()) {
						App.showToast(getString(R.string.cetificate_site_hint));
					} else {
						if (!verifyDatum.isRouteListIsFinish()) {
							getPointInfo();
						} else {
							showRouteFragment(verifyDatum);
						}
					}
				}
			}
		});

	}

	private void showRouteFragment(VerifyDatum verifyDatum) {
		FragmentManager fm = getSupportFragmentManager();
		RegisterInputPointInfoRouteFragment registerInputPointInfoRouteFragment = new RegisterInputPointInfoRouteFragment();
		FragmentTransaction ft = fm.beginTransaction();
		if (null != verifyDatum) {
			Bundle bundle = new Bundle();
			// The fragment receives the certification data under the VERIFY_DATUM key.
			bundle.putSerializable(VERIFY_DATUM, verifyDatum);
			registerInputPointInfoRouteFragment.setArguments(bundle);
		}
		ft.add(R.id.layNotice, registerInputPointInfoRouteFragment, "pointLineInfo");
		ft.commitAllowingStateLoss();
	}

	private void getPointInfo() {
		getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new PointInfoOperation()).execute();

	}

	/**
	 * This operation is also its own callback, so a successful site query opens the route choice
	 * dialog directly.
	 */
	private class PointInfoOperation extends RpcInvokeOperation<List<Site>> {

		public PointInfoOperation() {
			super();
			this.setService(LogisticsCompanyService.class);
			this.setMethod("querySiteList");
			this.setParams(UserCache.getUserId());
		}

		@Override
		public void onTaskSucceed(List<Site> result) {
			super.onTaskSucceed(result);

			choiceLineDialog(result);
		}
	}

	private void choiceLineDialog(List<Site> sites) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(CertificatePointLineInfoActivity.this, R.layout.choice_line_dialog, null);
		ListView lvLine = (ListView) view.findViewById(R.id.lv_line);
		ViewGroup viewGroup = (ViewGroup) lvLine.getParent();
		View emptyView = View.inflate(CertificatePointLineInfoActivity.this, R.layout.list_empty_item, null);
		TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
		tv.setText("您没有设置发车网点!");
		// The empty view is added beside the list in its parent, so setEmptyView can show it when
		// no routes exist.
		viewGroup.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		lvLine.setEmptyView(emptyView);
		ChoiceLineAdapter choiceLineAdapter = new ChoiceLineAdapter(CertificatePointLineInfoActivity.this);
		lvLine.setAdapter(choiceLineAdapter);
		choiceLineAdapter.setData(genarateRoute(sites));
		// With more than five routes, the list height is capped to five rows plus four dividers
		// and the rest scrolls. For example, rows of 80 px and a 2 px divider give 5*80 + 4*2 =
		// 408 px. If measuring fails, 600 px is used.
		if (genarateRoute(sites) != null && genarateRoute(sites).size() > 5) {
			try {
				ListAdapter listAdapter = lvLine.getAdapter();
				if (listAdapter == null) {
					return;
				}
				int totalHeight = 0;
				for (int i = 0, len = 5; i < len; i++) {
					View listViewItem = listAdapter.getView(i, null, lvLine);
					listViewItem.measure(0, 0);
					totalHeight += listViewItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = lvLine.getLayoutParams();
				params.height = totalHeight + (lvLine.getDividerHeight() * (4));
				lvLine.setLayoutParams(params);
			} catch (Exception e) {
				ViewGroup.LayoutParams params = lvLine.getLayoutParams();
				params.height = 600;
				lvLine.setLayoutParams(params);
			}

		}
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new DialogClickLis(alertDialog, choiceLineAdapter));
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new DialogClickLis(alertDialog, choiceLineAdapter));
		// The dialog cannot be dismissed by back or an outside touch, so one of the two buttons
		// must end it.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setView(view);
		alertDialog.show();
	}

	/**
	 * Builds one candidate route from each site whose start flag is TRUE to every other site; a
	 * null or false flag adds none. With n sites and k start sites this gives k*(n-1) routes. For
	 * example, for sites A (start), B and C it gives A→B and A→C. Null or empty input returns an
	 * empty list.
	 */
	static List<RouteWrap> genarateRoute(List<Site> sites) {

		List<RouteWrap> routes = new ArrayList<RouteWrap>();
		if (sites == null || sites.isEmpty()) {
			return routes;
		}
		for (int i = 0; i < sites.size(); i++) {
			for (int j = 0; j < sites.size(); j++) {
				if (i == j) {
					continue;
				}
				if (Boolean.TRUE.equals(sites.get(i).getIsStartTruckSite())) {
					RouteWrap route = new RouteWrap();
					Site fromSite = sites.get(i);
					Site toSite = sites.get(j);
					route.setFromAddress(CityDbManager.getInstance().getCityName(fromSite.getLocationCode()));
					route.setFromCode(fromSite.getLocationCode());
					route.setToAddress(CityDbManager.getInstance().getCityName(toSite.getLocationCode()));
					route.setToCode(toSite.getLocationCode());
					routes.add(route);
				}
			}
		}

		return routes;
	}

	private class DialogClickLis implements View.OnClickListener {
		private AlertDialog mAlertDialog = null;
		private ChoiceLineAdapter mChoiceLineAdapter = null;

		public DialogClickLis(AlertDialog alertDialog, ChoiceLineAdapter choiceLineAdapter) {
			mAlertDialog = alertDialog;
			mChoiceLineAdapter = choiceLineAdapter;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				this.mAlertDialog.cancel();
				CertificatePointLineInfoActivity.this.finish();
				break;
			case R.id.btn_confirm:
				// RouteWrap entries are added as Route, so the chosen items are sent as plain
				// routes.
				List<RouteWrap> routeWraps = this.mChoiceLineAdapter.getChoiceData();
				List<Route> routes = new ArrayList<Route>();
				if (routeWraps != null && !routeWraps.isEmpty()) {
					for (int i = 0; i < routeWraps.size(); i++) {
						routes.add(routeWraps.get(i));
					}
				}
				// Confirming with nothing chosen just closes the activity without sending a
				// request.
				if (routes.isEmpty()) {
					CertificatePointLineInfoActivity.this.finish();
					break;
				}
				comfirmLine(routes, new IResponse() {

					@Override
					public void onResponse(boolean isSucceed) {
						// On failure the dialog stays open so the user can retry or cancel.
						if (isSucceed) {
							CertificatePointLineInfoActivity.this.finish();
							mAlertDialog.cancel();
						}
					}
				});
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Wraps each route in a RoutePrice with only its route set. After the request it reports
	 * success or failure through response, which may be null.
	 */
	public void comfirmLine(List<Route> routes, final IResponse response) {
		List<RoutePrice> routePrices = new ArrayList<RoutePrice>();
		for (int i = 0; i < routes.size(); i++) {
			RoutePrice routePrice = new RoutePrice();
			routePrice.setRoute(routes.get(i));
			routePrices.add(routePrice);
		}
		getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<>().setService(LogisticsCompanyService.class)
				.setMethod("modifyRoutePrice").setParams(UserCache.getUserId(), routePrices).setCallback(new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						App.showToast("设置线路成功");
						if (response != null) {
							response.onResponse(true);
						}
					}

					@Override
					public void onTaskFailure(String failReason) {
						super.onTaskFailure(failReason);
						App.showToast("设置线路失败");
						if (response != null) {
							response.onResponse(false);
						}
					}

				})).execute();
	}

	public interface IResponse {
		public void onResponse(boolean isSucceed);
	}

}

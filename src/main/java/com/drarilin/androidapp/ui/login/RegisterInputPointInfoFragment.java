/*
 * Site step of registration, also used on its own. It lists the user's sites from querySiteList,
 * takes the city from LocationUtil's set city and the phone from the cache, and onSave posts a new
 * site through insertSite. In RegisterInputPointInfoActivity the host provides a next button and
 * gets gotoNext after a save; in any other BaseActivity this fragment adds its own save button and
 * finishes the activity after saving.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LocationUtil;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.List;

/**
 * 填写网点(1/3)：列出已有网点，新增一个网点（所在城市取当前设置的城市）
 */
public class RegisterInputPointInfoFragment extends BaseFragment {

	private TextView tvSites, tvLocation;
	private EditText editSiteName, editSiteAddress, editSitePhone;
	private CheckBox cbStartTruckSite;
	/**
	 * Captured when the view is created; the saved site's location code comes from it, or is null
	 * if no city was set.
	 */
	private Tbl_cityinfo city;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_input_pointinfo_fragment, container, false);
		tvSites = (TextView) view.findViewById(R.id.tvSites);
		tvLocation = (TextView) view.findViewById(R.id.tvLocation);
		editSiteName = (EditText) view.findViewById(R.id.editSiteName);
		editSiteAddress = (EditText) view.findViewById(R.id.editSiteAddress);
		editSitePhone = (EditText) view.findViewById(R.id.editSitePhone);
		cbStartTruckSite = (CheckBox) view.findViewById(R.id.cbStartTruckSite);
		city = LocationUtil.getInstance().getCitySetted();
		tvLocation.setText(city == null ? "" : city.name);
		// Phone starts as the cached user phone; name and phone are the two fields onSave
		// requires.
		editSitePhone.setText(UserCache.getUserPhone());
		// 单独使用（网点认证页面）时，由本页面在标题栏放保存按钮
		if (!(getActivity() instanceof RegisterInputPointInfoActivity) && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).getTitleBar().addRightText(getString(R.string.btntext_save))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSave();
						}
					});
		}
		// The site list reloads each time the view is created.
		loadSites();
		return view;
	}

	/**
	 * onHiddenChanged fires only on show and hide, so on resume a visible page runs the same title
	 * refresh itself.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			onHiddenChanged(false);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getActivity() instanceof RegisterInputPointInfoActivity) {
			RegisterInputPointInfoActivity host = (RegisterInputPointInfoActivity) getActivity();
			host.updateTitle();
			// This step's right button reads next, not save.
			host.updateTitleRightBtn(getString(R.string.btntext_next), true);
		}
	}

	private void loadSites() {
		getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<List<Site>>().setService(LogisticsCompanyService.class)
				.setMethod("querySiteList").setCacheSucceed(false).setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Site>>() {
					@Override
					public void onTaskSucceed(List<Site> sites) {
						StringBuilder text = new StringBuilder();
						if (sites != null) {
							for (Site site : sites) {
								// Each site becomes one line of city name, two spaces and site
								// name; trim then drops the final newline.
								text.append(CityDbManager.getInstance().getCityName(site.getLocationCode())).append("  ")
										.append(site.getName()).append('\n');
							}
						}
						// A null or empty list shows the empty placeholder string instead of a
						// blank view.
						tvSites.setText(text.length() == 0 ? getString(R.string.login_empty) : text.toString().trim());
					}
				})).execute();
	}

	/**
	 * 保存网点；当前用户还没有网点时以它为当前网点。保存后进入下一步
	 */
	public void onSave() {
		String name = editSiteName.getText().toString().trim();
		String phone = editSitePhone.getText().toString().trim();
		// Name is checked before phone, so only the first missing field is reported.
		if (TextUtils.isEmpty(name)) {
			App.showToast("请输入网点名称");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			App.showToast("请输入网点电话");
			return;
		}
		// final so the success callback can store the id the server returns.
		final Site site = new Site();
		site.setName(name);
		site.setPhone(phone);
		site.setAddress(editSiteAddress.getText().toString().trim());
		site.setLocationCode(city == null ? null : city.code);
		site.setIsStartTruckSite(cbStartTruckSite.isChecked());
		getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Long>()
				.setService(LogisticsCompanyService.class).setMethod("insertSite").setParams(UserCache.getUserId(), site)
				.setCallback(new UICallBack<Long>() {
					@Override
					public void onTaskSucceed(Long id) {
						site.setId(id);
						// Any cached site id of 0 or below counts as no current site, so this new
						// site becomes it.
						if (UserCache.getSiteId() <= 0) {
							UserCache.setSite(site);
						}
						App.showToast("网点保存成功");
						// Name and address are cleared for another entry, while phone and the
						// start-site box keep their values.
						editSiteName.setText(null);
						editSiteAddress.setText(null);
						// Reloads the list so the new site appears.
						loadSites();
						// In the registration host a save moves to the next step; used alone, it
						// closes the activity if the fragment is still attached.
						if (getActivity() instanceof RegisterInputPointInfoActivity) {
							((RegisterInputPointInfoActivity) getActivity()).gotoNext();
						} else if (getActivity() != null) {
							getActivity().finish();
						}
					}
				})).execute();
	}
}

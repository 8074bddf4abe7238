/*
 * Fills in a truck's owner, plate, purchase date and service site, either blank or from setData
 * for editing. The site list is fetched by an RPC on each onStart, and its result rebuilds both
 * the site array and the name array used by the popup menu. Picking a date stores it in beginDate
 * and shows it formatted, while picking a site stores its name and id in fields.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.fragment.BaseFragment;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.TruckNumberCrl;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.Calendar;
import java.util.List;

/**
 * 添加和编辑车辆基础信息
 */
public class AddAndModifyCarInfoFragment extends BaseFragment implements View.OnClickListener {

	View rootView;
	TextView tv_gmrq;
	TextView tv_fwwd;
	EditText et_clss;
	public Calendar beginDate;
	/**
	 * Month and day are zero-padded; the month passed in is getMonth() + 1 because DatePicker
	 * months start at zero, so month index 2 is shown as 03.
	 */
	final String DATE_FORMAT = "%d年%02d月%02d日";
	TruckNumberCrl truckNumberCrl;
	//服务网点
	PopMenu siteMenus;
	List<Site> sites;
	String[] sitesNames;
	String siteName; //所选择的站点
	/**
	 * -1 means no site has been chosen; setData also maps a null site id to -1.
	 */
	long siteId = -1; // 所选择的站点id


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The views are kept in fields, so setData only works after this has run.
		rootView = inflater.inflate(R.layout.fragment_add_car_info, container, false);
		rootView.findViewById(R.id.ll_clpz).setOnClickListener(this);
		rootView.findViewById(R.id.ll_gmrq).setOnClickListener(this);
		tv_fwwd = (TextView) rootView.findViewById(R.id.tv_fwwd);
		tv_fwwd.setOnClickListener(this);
		et_clss = (EditText) rootView.findViewById(R.id.et_clss);
		tv_gmrq = (TextView) rootView.findViewById(R.id.tv_gmrq);
		truckNumberCrl = new TruckNumberCrl(getActivity());
		truckNumberCrl.initView(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the site list is fetched again each time the fragment starts.
		getSites();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_fwwd://车辆服务网点
				// Null unless the latest site query returned a non-empty list, so the menu cannot
				// open then.
				if(sitesNames == null){
					App.showToast("获取数据异常");
					return;
				}
				showSite(tv_fwwd, sitesNames);
				break;
			case R.id.ll_gmrq:
				// Each opening starts the picker on the stored date, or on today when none is stored.
				final Calendar start = beginDate != null ? beginDate : Calendar.getInstance();
				final Calendar cal = Calendar.getInstance();
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				final View datePickerView = View.inflate(getActivity(), R.layout.date_dialog, null);
				final DatePicker datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);
				builder.setView(datePickerView);
				cal.setTimeInMillis(System.currentTimeMillis());
				datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start
						.get(Calendar.DAY_OF_MONTH), null);
				builder.setTitle("请选择日期");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final StringBuffer sb = new StringBuffer();
						sb.append(String.format(DATE_FORMAT, datePicker.getYear(), datePicker.getMonth() + 1, datePicker
								.getDayOfMonth()));
						// beginDate is created lazily and then changed in place, so the next
						// opening of the picker starts on this choice.
						if (beginDate == null) {
							beginDate = Calendar.getInstance();
						}
						beginDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						tv_gmrq.setText(sb.toString());
						dialog.cancel();
					}
				});
				builder.create().show();
				break;
		}
	}

	/**
	 * 设置数据
	 */
	public void setData(MyTruck truck) {
		// A null truck leaves the form unchanged; a stored purchase date also becomes the picker's
		// starting date.
		if (truck != null) {
			et_clss.setText(truck.getOwnerName());
			if (truck.getBuyDate() != null) {
				tv_gmrq.setText(DateTimeHelper.getYMD(truck.getBuyDate()));
				if (beginDate == null) {
					beginDate = Calendar.getInstance();
				}
				beginDate.setTime(truck.getBuyDate());
			}

			truckNumberCrl.setText(truck.getPlateNumber() + "");
			siteName = truck.getServiceSiteName();
			siteId = truck.getServiceSiteId() == null ? -1 : truck.getServiceSiteId();
			if (!TextUtils.isEmpty(siteName)) {
				tv_fwwd.setText(siteName);
			}
		}
	}



	private void showSite(final View view, final String[] sitesNames) {
		// The menu is built from the names at that time and is rebuilt after each site query,
		// so a tap indexes sites by position in the current list.
		if (siteMenus == null) {
			siteMenus = new PopMenu(getActivity());
			siteMenus.addItems(sitesNames);
			siteMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					// position indexes sites directly, which lines up because this menu was built
					// from the names of the same result.
					Site mSite = sites.get(position);
					siteName = mSite.getName();
					siteId = mSite.getId();
					tv_fwwd.setText(mSite.getName());
					siteMenus.dismiss();
				}
			});
			siteMenus.getPopupWindow().setFocusable(true);
			siteMenus.getPopupWindow().setOutsideTouchable(true);
		}
		// The x offset is the screen width minus the menu width, measured from the anchor's left
		// edge.
		siteMenus.getPopupWindow().showAsDropDown(view, getResources().getDisplayMetrics().widthPixels - siteMenus.getWidth(), 0);
	}


	private void getSites() {
		getRpcTaskManager().addOperation(new RpcInvokeOperation<List<Site>>()
				.setService(LogisticsCompanyService.class)
				.setMethod("querySiteList")
				.setParams(UserCache.getUserId())
				.setCallback(new UICallBack<List<Site>>() {
					@Override
					public void onTaskSucceed(List<Site> result) {
						// Any open menu is closed and dropped, so the next tap builds one from the
						// new names.
						sites = result;
						if (siteMenus != null) {
							siteMenus.dismiss();
							siteMenus = null;
						}
						// A null or empty result sets sitesNames to null, which onClick reports as
						// a data error instead of opening the menu.
						if (sites != null && sites.size() > 0) {
							sitesNames = new String[sites.size()];
							for (int i = 0; i < sites.size(); i++) {
								sitesNames[i] = sites.get(i).getName();
							}
						} else {
							sitesNames = null;
						}
					}
				})
		).execute();
	}
}

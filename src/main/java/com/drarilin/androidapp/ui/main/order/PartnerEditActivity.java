/*
 * Edits one logistics supplier passed in as an extra, together with its routes. On start, the
 * supplier's name and its first route fill the form, and every route becomes a row in a table.
 * Tapping a row reloads the form from that route. Its delete icon, after a confirmation, calls the
 * remote deleteSupplierRoute and then drops the route locally and rebuilds the table. The city
 * fields open a city picker and keep the chosen city code in the view's tag, while the visible
 * text is only the name. Saving validates the form and sends the name plus one route to
 * modifySupplier.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.LogisticsCompanySupplier;
import com.branedor.xline.model.SupplierRoute;
import com.branedor.xline.model.UploadSupplier;
import com.branedor.xline.service.SupplierCompanyService;

import java.util.Iterator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.add_partner_activity)
public class PartnerEditActivity extends BaseActivity {

	@ViewById
	EditText editCompanyName, editSendCity, editPhone, editContactName, editArriveCity, editArriveAddress, editArriveStationPhone;
	@ViewById
	TableLayout tlContent;

	@Extra
	LogisticsCompanySupplier companySupplier;

	/**
	 * Route last loaded into the form. Its id is sent on save so the server updates that route;
	 * while it is null, the saved route carries no id.
	 */
	private SupplierRoute selectSupplierRoute;

	@AfterViews
	public void afterViewInject() {
		// Without the extra nothing can be shown, so the screen closes at once.
		if (companySupplier == null) {
			App.showToast("参数错误");
			finish();
		} else {

			setRpcTaskMode(0).enableProgress(true);

			titleBar.addRightText("保存");

			editCompanyName.setText(companySupplier.getName());
			// Only the first route prefills the form; the others are reached through the table
			// rows.
			if (companySupplier.getSupplierRouteList() != null && !companySupplier.getSupplierRouteList().isEmpty()) {
				SupplierRoute route = companySupplier.getSupplierRouteList().get(0);
				if (route != null) {
					setRouteData(route);
				}
			}

			updateLineView();
		}

	}
	/**
	 * Rebuilds the table from scratch so it mirrors the supplier's current route list. A null list
	 * hides the table, while an empty list leaves it visible with no rows.
	 */
	private void updateLineView(){
		tlContent.removeAllViews();
		if (companySupplier.getSupplierRouteList() != null) {
			tlContent.setVisibility(View.VISIBLE);
			for(SupplierRoute sr : companySupplier.getSupplierRouteList()){
				tlContent.addView(getLineRowView(sr));
			}
		} else {
			tlContent.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onTitleRightClick(View v) {
		// The checks run in order and stop at the first failure, showing one message: company
		// name, send city, arrive city, then a non-empty mobile number. The contact name and
		// arrive station phone are not checked.
		String contactPhone = editPhone.getText().toString().trim();
		String toSitePhone = editArriveStationPhone.getText().toString().trim();
		if (TextUtils.isEmpty(editCompanyName.getText().toString())) {
			App.showToast("承运单位不能为空");
		} else if (TextUtils.isEmpty(editSendCity.getText().toString())) {
			App.showToast("出发城市不能为空");
		} else if (TextUtils.isEmpty(editArriveCity.getText().toString())) {
			App.showToast("到达城市不能为空");
		} else if (TextUtils.isEmpty(contactPhone) || !StringPatternUtil.isMobile(contactPhone)) {
			App.showToast("请输入有效的联系电话");
		} else {
			UploadSupplier info = new UploadSupplier();
			info.setId(companySupplier.getId());
			info.setName(editCompanyName.getText().toString());
			SupplierRoute supplierRoute = new SupplierRoute();
			if (selectSupplierRoute != null) {
				supplierRoute.setId(selectSupplierRoute.getId());
			}
			supplierRoute.setFromSiteContractName(editContactName.getText().toString());
			// City codes come from the tags set by setRouteData or onActivityResult. If no city
			// was loaded or picked for a field, its tag is null and that code is left unset.
			if (editSendCity.getTag() != null) {
				supplierRoute.setFromCode(editSendCity.getTag() + "");
			}
			supplierRoute.setFromSitePhone(contactPhone);

			if (editArriveCity.getTag() != null) {
				supplierRoute.setToCode(editArriveCity.getTag() + "");
			}
			supplierRoute.setToSiteAddress(editArriveAddress.getText().toString());
			supplierRoute.setToSitePhone(toSitePhone);
			info.setSupplierRoute(supplierRoute);
			// Only success is handled here: it logs an analytics event, sets RESULT_OK and closes
			// the screen.
			getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Long>().setService(SupplierCompanyService.class).setMethod("modifySupplier").setParams(UserCache.getUserId(), info)
					.setCallback(new UICallBack<Long>() {
						@Override
						public void onTaskSucceed(Long result) {
							MobclickAgent.onEvent(getBaseContext(), "click3");
							setResult(RESULT_OK);
							finish();
						}
					})).execute();

		}
	}

	/**
	 * Both city fields open the same picker, and the request code tells onActivityResult which
	 * field to fill.
	 */
	@Click({ R.id.editSendCity, R.id.editArriveCity })
	public void onCityPickClick(View v) {
		Intent i = new Intent(this, CityPickActivity.class);
		switch (v.getId()) {
		case R.id.editSendCity:
			startActivityForResult(i, REQ_SEND_CITY_SELECT);
			break;
		case R.id.editArriveCity:
			startActivityForResult(i, REQ_ARRIVE_CITY_SELECT);
			break;
		}
	}

	private final static int REQ_ARRIVE_CITY_SELECT = 0x02;
	private final static int REQ_SEND_CITY_SELECT = 0x03;

	/**
	 * Copies a route into the form and remembers it for save. The codes go into the tags so that
	 * save can send them. The visible city text is the full name from the city database with each
	 * "|" replaced: by a space for the send city and by nothing for the arrive city.
	 */
	private void setRouteData(SupplierRoute supplierRoute) {
		if (supplierRoute != null) {
			selectSupplierRoute = supplierRoute;
			editSendCity.setTag(supplierRoute.getFromCode());
			editSendCity.setText(CityDbManager.getInstance().getCityFullName(supplierRoute.getFromCode()).replaceAll("\\|", " "));
			editPhone.setText(StrUtil.null2Str(supplierRoute.getFromSitePhone()));
			editContactName.setText(supplierRoute.getFromSiteContractName());
			editArriveAddress.setText(supplierRoute.getToSiteAddress());
			editArriveStationPhone.setText(supplierRoute.getToSitePhone());
			editArriveCity.setText(CityDbManager.getInstance().getCityFullName(supplierRoute.getToCode()).replaceAll("\\|", ""));
			editArriveCity.setTag(supplierRoute.getToCode());
		}
	}

	/**
	 * Builds one row showing "from -> to" using short city names. The route is captured by both
	 * listeners, so a tap loads this route into the form and the delete icon targets this route's
	 * id.
	 */
	private TableRow getLineRowView(final SupplierRoute supplierRoute) {
		TableRow tr = (TableRow) LayoutInflater.from(this).inflate(R.layout.line_row, null);
		TextView tvLine = (TextView) tr.findViewById(R.id.tvLine);
		ImageView ivDelete = (ImageView) tr.findViewById(R.id.ivDelete);

		StringBuffer sb = new StringBuffer();
		String from = CityDbManager.getInstance().getCityName(supplierRoute.getFromCode());
		String to = CityDbManager.getInstance().getCityName(supplierRoute.getToCode());

		sb.append(from + " -> " + to);

		tvLine.setText(sb.toString());

		tvLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRouteData(supplierRoute);
			}
		});

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server is called only after the user confirms. The local list changes only
				// after that remote call succeeds.
				new MyAlertDialog.Builder(PartnerEditActivity.this).setTitle("注意").setMessage("您确定要删除该数据？", Gravity.CENTER).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(SupplierCompanyService.class)
								.setMethod("deleteSupplierRoute").setParams(UserCache.getUserId(), supplierRoute.getId()).setCallback(new UICallBack<Void>() {
									@Override
									public void onTaskSucceed(Void result) {
										removeItem(supplierRoute);
									}
								})).execute();

					}
				}).setNegativeButton("取消", null).show();

			}
		});

		return tr;
	}
	
	/**
	 * Removes the first route whose id equals the deleted one, comparing ids rather than object
	 * identity, then redraws the table. Removing through the list while iterating is followed at
	 * once by break, so the iterator is never advanced again.
	 */
	private void removeItem(SupplierRoute supplierRoute){
		if(companySupplier.getSupplierRouteList() == null){
			updateLineView();
			return;
		}
		Iterator<SupplierRoute> routeIterator = companySupplier.getSupplierRouteList().iterator();
		while (routeIterator.hasNext()) {
			SupplierRoute sr = routeIterator.next();
			if(sr.getId().equals(supplierRoute.getId())){
				companySupplier.getSupplierRouteList().remove(sr);
				break;
			}
		}
		updateLineView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker result carries a serialized city under "city_selected". Its code goes into the
		// matching field's tag, which save later reads, and a missing city changes nothing.
		if ((requestCode == REQ_SEND_CITY_SELECT || requestCode == REQ_ARRIVE_CITY_SELECT) && resultCode == RESULT_OK && data != null) {
			Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
			if (city != null)
				switch (requestCode) {
				case REQ_ARRIVE_CITY_SELECT:
					editArriveCity.setText(city.fullName.replaceAll("\\|", ""));
					editArriveCity.setTag(city.code);
					break;
				case REQ_SEND_CITY_SELECT:
					editSendCity.setText(city.fullName.replaceAll("\\|", ""));
					editSendCity.setTag(city.code);
					break;
				}
		}

		// An OK result for request code 1 is passed unchanged to this screen's caller, and then
		// the screen closes.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Binds one supplier company row in a list: contact name, company name and phone, plus an
 * expandable row of three actions. getInstance either wraps a recycled row view or inflates a
 * fresh one, and the constructor looks up every child each time it wraps. setContent attaches
 * click handlers that capture the bound company, log analytics events and open the detail,
 * account-check or reconciliation screens. setExpand shows or hides the divider and the action row
 * together.
 */
package com.branedor.lib.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.main.customer.SupplyReconActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.CheckAccountDedicatedlineActivity_;
import com.drarilin.androidapp.ui.main.dedicatedline.SupplierCompanyDetailActivity_;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.xline.model.SupplierCompany;

public class ListItemCarriage extends ViewGroupProxy{

	private final TextView tvBossName;
	private final TextView tvCompanyName;
	private final TextView tvPhone;

	private final View divider;
	private final LinearLayout layExpand;
	private final TextView tvDetail;
	private final TextView tvCheck;
	private final TextView tvCall;

	/**
	 * Inflates with attachToRoot false so the parent only supplies layout params; the list adds
	 * the row itself.
	 */
	public static ListItemCarriage getInstance(View view, ViewGroup parent, LayoutInflater inflater) {
		return view != null ? new ListItemCarriage(view) :
				new ListItemCarriage(inflater.inflate(R.layout.listitem_carriage, parent, false));
	}

	public ListItemCarriage(View view) {
		super(view);

		tvBossName = (TextView) findViewById(R.id.tvBossName);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);

		divider = findViewById(R.id.divider);
		layExpand = (LinearLayout) findViewById(R.id.layExpand);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		tvCheck = (TextView) findViewById(R.id.tvCheck);
		tvCall = (TextView) findViewById(R.id.tvCall);
	}

	/**
	 * Divider and action row always share one visibility, and both are GONE when collapsed so they
	 * take no space.
	 */
	public void setExpand(boolean expand){
		divider.setVisibility(expand?View.VISIBLE:View.GONE);
		layExpand.setVisibility(expand ? View.VISIBLE:View.GONE);
	}

	/**
	 * A null item changes nothing, so the row keeps whatever text and handlers it had before.
	 */
	public void setContent(final SupplierCompany item) {

		if(item!=null) {

			tvBossName.setText(item.getContactName());
			tvCompanyName.setText(item.getName());
			tvPhone.setText(item.getFromPhone());

			tvDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟
					ZxrUmengEventManager.getInstance().onEvent(getContext(), "zxr_Circle_coorperation_detail");
					MobclickAgent.onEvent(getContext(), "act_item_cyzxlb_xq");
					// NEW_TASK lets the start work when the context is not an Activity.
					SupplierCompanyDetailActivity_.intent(getContext()).company(item).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
				}
			});

			tvCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟
					ZxrUmengEventManager.getInstance().onEvent(getContext(), "zxr_Circle_coorperation_statistics");
					MobclickAgent.onEvent(getContext(), "act_item_cyzxlb_dh");
					// The company id is passed as supplierId and the contact name as customerName,
					// while customerCompanyId is always 1.
					CheckAccountDedicatedlineActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.supplierId(item.getId()).customerName(item.getContactName()).customerCompanyId(1L).start();
				}
			});

			// Unlike the other two actions, this builds a plain Intent with no NEW_TASK flag and
			// starts it through the proxy's startActivity. The extras carry the company id and
			// name.
			tvCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟
					ZxrUmengEventManager.getInstance().onEvent(getContext(), "zxr_Circle_coorperation_reconcile");
					MobclickAgent.onEvent(getContext(), "act_item_cyzxlb_dz");
					Intent intent = new Intent(getContext(), SupplyReconActivity.class);
					intent.putExtra("KEY_CUSTOMER", item.getId());
					intent.putExtra("KEY_SUPPLIER_NAME",item.getName());
					startActivity(intent);
				}
			});
		}
	}
}

/*
 * Lets the user pick one carrier company for a ticket transfer and then passes the choice on to
 * OrderTransitInfoActivity. checkExtra checks the two extras and takes the consignee's location
 * code. onCreate builds the title button and the list, then loads suppliers through DataAdapter.
 * The adapter holds the single selected row. onTitleRightClick copies that company's contact,
 * address and phone into uploadTicketTransfer and opens the transit-info screen. onActivityResult
 * passes an OK result from that screen back to this screen's caller.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.SupplierCondition;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UploadTicketTransfer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class TransferSpecifiedActivity extends BaseActivity {
	//==============================================================================
	// UI fields
	//==============================================================================
	@Extra protected Ticket ticket;
	@Extra protected UploadTicketTransfer uploadTicketTransfer;

	/**
	 * Final, so it is never null.
	 */
	protected final SupplierCondition condition = new SupplierCondition();
	protected String toCode;
	private XListView listView;
	private DataAdapter adapter;


	@AfterExtras
	public void checkExtra() {
		// Both extras are needed later: uploadTicketTransfer is filled on confirm, and the
		// consignee's location code becomes toCode.
		if (uploadTicketTransfer == null) {
			App.showToast("参数错误");
			this.finish();
		} else if (ticket == null || ticket.getConsignee() == null ||
				TextUtils.isEmpty(ticket.getConsignee().getLocationCode())) {
			App.showToast("参数错误");
			this.finish();
		} else {
			this.toCode = ticket.getConsignee().getLocationCode();
		}



	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_transfer_specified);
		titleBar.addRightText("下一步");
		findView();
		this.initView();

		// The list loads once here, and again from onResume through refreshAdapter.
		this.adapter.refresh();
	}

	private void findView() {
		this.listView = (XListView) this.findViewById(R.id.xlistView);

	}

	private void initView() {
		this.adapter = new DataAdapter(this);
		this.adapter.bindToXListView(this.listView);
	}

	@Override
	public void onTitleRightClick(View view) {
		SupplierCompany supplierCompany = null;
		if (adapter != null) {
			// selectedPosition starts at -1 until a row is picked, so the null check below covers
			// confirming with no row chosen.
			supplierCompany = adapter.getItem(adapter.selectedPosition);
		}
		if (supplierCompany == null) {
			App.showToast("请先选择承运专线");
		} else {
			// The chosen supplier's id and destination contact details are written into the shared
			// uploadTicketTransfer, which is then handed to the next screen.
			uploadTicketTransfer.setSupplierId(supplierCompany.getId());
			uploadTicketTransfer.setToSiteContactName(supplierCompany.getContactName());
			uploadTicketTransfer.setToSiteAddress(supplierCompany.getToAddress());
			uploadTicketTransfer.setToSitePhone(supplierCompany.getToPhone());


			// The supplier's routes are converted into transit lines for display. Request code 1
			// is the one onActivityResult checks.
			OrderTransitInfoActivity.intentForResult(this, supplierCompany.getName(),
					supplierCompany.getFromPhone(), ticket, uploadTicketTransfer,
					true, OrderTransitInfoActivity.supplierRoutes2TransitLineObjects(supplierCompany.getSupplierRouteList()), 1);
			finish();
		}

	}

	//==============================================================================
	// Data Adapter
	//==============================================================================
	private class DataAdapter extends BaseXListAdapter<SupplierCompany> {

		/**
		 * Index of the one checked row, or -1 when none is checked; it is shared by all rows so
		 * only one can be checked.
		 */
		private int selectedPosition = -1;

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public void loadData(int page, int size) {

			// condition is final and always set, so this only depends on toCode having been taken
			// in checkExtra.
			if (TransferSpecifiedActivity.this.condition != null && TransferSpecifiedActivity.this.toCode != null) {
				condition.setToCode(toCode);
			}

			// The page and size arguments are not passed on; the query gets only the activity and
			// callback.
			ZxrApiUtil.queryDriverSupplierList(TransferSpecifiedActivity.this, new UICallBack<List<SupplierCompany>>() {
				@Override
				public void onTaskStopped() {
					// Success or not, the list's refresh indicator stops when the query ends.
					adapter.stopRefreshing();
				}

				@Override
				public void onTaskSucceed(List<SupplierCompany> result) {
					if (result != null) {
						// The query takes no page and answers every driver at once, so there is
						// never more to load. With fewer than 30 results pull-refresh is turned off
						// as well.
						if (result.size() < 30) {
							adapter.addData(result);
							listView.setPullLoadEnable(false);
							listView.setPullRefreshEnable(false);
						} else {
							adapter.addData(result);
							listView.setPullLoadEnable(false);
							listView.setPullRefreshEnable(true);

						}
					}
				}
			});
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.line_check_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so the check icon and click listener are set again on every bind
			// for the row's current position.
			holder.setSelection(position == selectedPosition);
			holder.btnSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position != selectedPosition) {
						selectedPosition = position;
						// Redraws every visible row, so the previously checked row shows the
						// unchecked icon.
						notifyDataSetChanged();
					}
				}
			});

			SupplierCompany orderData = getItem(position);

			if (orderData != null) {
				holder.setContent(orderData);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}

			return convertView;
		}
	}

	private class ViewHolder {
		private final TextView tvCompany;
		private final ImageButton btnSelect;

		public ViewHolder(View view) {
			this.tvCompany = (TextView) view.findViewById(R.id.tvCompany);
			this.btnSelect = (ImageButton) view.findViewById(R.id.btnSelect);
		}

		public void setContent(SupplierCompany item) {

			// Clearing first stops a recycled row keeping its old text. Each append starts with a
			// newline, so the text begins with a blank line, then shows the name and the contact.
			this.tvCompany.setText("");
			this.tvCompany.append("\n" + item.getName());
			this.tvCompany.append("\n" + item.getContactName());
		}

		public void setSelection(boolean selected) {
			this.btnSelect.setImageResource(selected ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
		}
	}

	/**
	 * Turns sites into transit lines. If fromSitePhone is null or empty, every site is skipped and
	 * the list is empty. Otherwise sites without an address are skipped.
	 */
	protected List<OrderTransitInfoActivity.TransitLineObject> site2TransitLineObjects(String fromSitePhone, List<Site> siteList) {
		List<OrderTransitInfoActivity.TransitLineObject> result = new ArrayList<OrderTransitInfoActivity.TransitLineObject>();
		if (siteList != null) {
			for (Site sr : siteList) {
				if (StrUtil.null2Str(fromSitePhone).equals("") || StrUtil.null2Str(sr.getAddress()).equals("")) continue;
				OrderTransitInfoActivity.TransitLineObject tlo = new OrderTransitInfoActivity.TransitLineObject();
				tlo.code = StrUtil.null2Str(sr.getLocationCode());
				tlo.address = StrUtil.null2Str(sr.getAddress());
				// The phone is the first of phone, phone2 and phone3 that is not null. An empty
				// phone still wins: with phone "" and phone2 "123", the result is "".
				if (sr.getPhone() != null) {
					tlo.phone = StrUtil.null2Str(sr.getPhone());
				} else if (sr.getPhone2() != null) {
					tlo.phone = StrUtil.null2Str(sr.getPhone2());
				} else {
					tlo.phone = StrUtil.null2Str(sr.getPhone3());
				}
				tlo.sendPhone = StrUtil.null2Str(fromSitePhone);
				tlo.id = sr.getId();
				result.add(tlo);
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAdapter();
	}

	protected void refreshAdapter(){
		adapter.refresh();
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from the transit-info screen, opened with request code 1, is forwarded
		// unchanged to this screen's caller before it closes.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}



}

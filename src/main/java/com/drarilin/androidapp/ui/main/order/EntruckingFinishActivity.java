/*
 * Lists the tickets of one truck loading, whose id comes from the "truckLoadingId" extra (0 when
 * absent). onCreate runs a single QueryTicketListByTruckLoadingId on ExecutService for page 1 with
 * page size Integer.MAX_VALUE, so all tickets arrive in one response. The handler gets the command
 * back with what 10000 and, on success, builds a new DataAdapter over its ticketSelList. Each row
 * shows cargo lines and freight, and the title bar's right text opens
 * StowageTruckListActivity_delete.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.service.TruckLoadingServie.QueryTicketListByTruckLoadingId;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.xline.model.Cargo;

import java.util.List;

/**
 * 装车完成，待送车
 */
public class EntruckingFinishActivity extends BaseActivity {
	private ListView listView;
	private DataAdapter adapter;
	private List<TicketSel> datas;
	private long truckLoadingId;//装车ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entrucking_finish_activity);
		truckLoadingId = getIntent().getLongExtra("truckLoadingId", 0L);
		initView();
		
		// A page size of Integer.MAX_VALUE requests every ticket in one page, so this screen has
		// no paging.
		QueryTicketListByTruckLoadingId cmd = new QueryTicketListByTruckLoadingId(handler, UserCache.getUserId(), truckLoadingId, 1L, Integer.MAX_VALUE);
		ExecutService.execute(cmd);
	}

	private void initView() {
		setTitle(getString(R.string.titletext_entrucking_order));
		titleBar.addRightText(getString(R.string.btntext_send_truck_and_bill)).setOnClickListener(rightListener);
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * Messages other than 10000 return false, so they fall through to the Handler's own handling.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean result = true;
			switch (msg.what) {
				case 10000:
					// A failed or unexpected result leaves the list as it was, with no message to
					// the user.
					if (msg.obj != null && msg.obj instanceof QueryTicketListByTruckLoadingId) {
						QueryTicketListByTruckLoadingId cmd = (QueryTicketListByTruckLoadingId) msg.obj;
						if (cmd.isOperationSuccess()) {
							// Each successful response installs a new adapter over the returned
							// list instead of updating the old one.
							datas = cmd.ticketSelList;
							adapter = new DataAdapter(datas);
							listView.setAdapter(adapter);
						}
					}
					break;
					
				default:
					result = false;
					break;
			}
			return result;
		}
	});

	//送车
	private View.OnClickListener rightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The next screen is opened with no extras, not even truckLoadingId.
			startActivity(new Intent(EntruckingFinishActivity.this, StowageTruckListActivity_delete.class));
		}
	};

	private class DataAdapter extends BaseAdapter {
		private List<TicketSel> datas;

		public DataAdapter(List<TicketSel> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, so a null ticketSelList shows an empty list.
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.stowage_order_item, null);
				holder.tvInfoUp = (TextView) convertView.findViewById(R.id.tvInfoUp);
				holder.tvInfoDown = (TextView) convertView.findViewById(R.id.tvInfoDown);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows have their text cleared when the cargo list or price is null.
			TicketSel ticketSel = datas.get(position);
			//货物
			if(ticketSel.ticket.getCargoList() != null) {
				// Builds one line per cargo in the form shipper(发),name,count+unit,consignee(收).
				// For example, 5 units of "箱" with shipper A and consignee B gives
				// "A(发),布,5箱,B(收)".
				StringBuilder cargoInfo = new StringBuilder();
				for (Cargo cargo : ticketSel.ticket.getCargoList()) {
					cargoInfo.append(ticketSel.ticket.getShipper().getName() + "(发)" + ",");
					cargoInfo.append(cargo.getName() + ",");
					cargoInfo.append(cargo.getCount() + cargo.getUnit() + ",");
					cargoInfo.append(ticketSel.ticket.getConsignee().getName() + "(收)");
					// The line break is decided by equals against the last cargo, not by index, so
					// every cargo except the last is followed by a newline.
					if (!cargo.equals(ticketSel.ticket.getCargoList().get(ticketSel.ticket.getCargoList().size() - 1)))
						cargoInfo.append("\n");
				}
				holder.tvInfoUp.setText(cargoInfo);
			} else {
				holder.tvInfoUp.setText("");
			}

			//运费
			if(ticketSel.ticket.getTicketPrice()!=null){
				// Freight is shown as-is, and the payment type code is mapped to text by
				// UIUtil.getPaymentType.
				String freight = String.valueOf(ticketSel.ticket.getTicketPrice().getFreight());
				String payMentType = UIUtil.getPaymentType(ticketSel.ticket.getTicketPrice().getPaymentType());
				holder.tvInfoDown.setText("运费(" + freight + "元)," + payMentType);
			} else {
				holder.tvInfoDown.setText("");
			}

			return convertView;
		}

		private final class ViewHolder {
			public TextView tvInfoUp;
			public TextView tvInfoDown;
			public CheckBox checkBox;
		}
	}

}

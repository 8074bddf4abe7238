/*
 * Shows the account's sent text message records as a paged list and opens a detail dialog for a
 * tapped record. The XListViewActivity base drives loading: it calls loadListData with a page and
 * size, and getList pulls the records out of each Paginator page for the adapter. onCreate must
 * run initView, which registers the list view and adapter with the base, before onRefresh triggers
 * the first load.
 */
package com.drarilin.androidapp.ui.main.crm;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.SmsCustomer;

import java.util.Date;
import java.util.List;

public class CustomerSendMsgRecAct extends XListViewActivity<Paginator<SmsCustomer>, SmsCustomer> {

	private XListView listView;
	private MessageAdapter msgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_send_msg_rec);
		initView();
		onRefresh();
	}

	@Override
	protected void loadListData(long page, long size, UICallBack<Paginator<SmsCustomer>> callBack) {
		ZxrApiUtil.querySmsConsumeList(this, callBack, page, size);
	}
	
	@Override
	protected void onTaskSucceed(Paginator<SmsCustomer> datas) {

	}

	@Override
	protected void onTaskFailure(String errMsg) {

	}

	@Override
	public List<SmsCustomer> getList(Paginator<SmsCustomer> t) {
		// A null page yields a null list rather than an empty one.
		return t != null ? t.getRecords() : null;
	}

	/**
	 * Caches one row's text views in the row's tag so recycled rows skip the view lookups.
	 */
	private class ViewHolder{
		TextView tvReceiver, tvDate, tvContent;
	}

	private class MessageAdapter extends CommAdapter<SmsCustomer>{

		public MessageAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.customer_msg_record_list_item, parent, false);
				holder.tvReceiver = (TextView) convertView.findViewById(R.id.tvCustomerName);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvMsgSendTime);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			SmsCustomer smsCustomer = mDatas.get(position);
			if(smsCustomer != null){
				if(smsCustomer.getCustomerName() != null){
					holder.tvReceiver.setText(smsCustomer.getCustomerName());
				}else{
					holder.tvReceiver.setText("没有记录!");
				}

				if(smsCustomer.getSendTime() != null){
					Date date = smsCustomer.getSendTime();
					holder.tvDate.setText(DateTimeHelper.getYMDhms(date));
				}else{
					holder.tvDate.setText("没有记录!");
				}

				if(smsCustomer.getContent() != null){
					holder.tvContent.setText(smsCustomer.getContent());
				}else{
					holder.tvContent.setText("没有记录!");
				}
			}

			return convertView;
		}

	}

	/**
	 * 短信详情对话框
	 */
	private void recDialog(SmsCustomer smsCustomer) {
		View view = View.inflate(this, R.layout.dialog_mass_msg, null);
		TextView tvReceiver = (TextView) view.findViewById(R.id.tvReceiver);
		TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
		Button btnClose = (Button) view.findViewById(R.id.btnClose);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
		dialog.setView(view);
		tvReceiver.setText(smsCustomer.getCustomerName());
		Date date = smsCustomer.getSendTime();
		tvDate.setText(DateTimeHelper.getYMDhms(date));
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void initView() {
		msgAdapter = new MessageAdapter(this);
		listView = (XListView) findViewById(R.id.listView);
		listView.setAdapter(msgAdapter);
		// Hands the list view and adapter to the base so that its paging loads fill this adapter.
		initXlistViewParams(listView, msgAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up through the list view, and a null item opens no dialog.
				if(parent.getItemAtPosition(position) != null){
					SmsCustomer smsCustomer = (SmsCustomer) parent.getItemAtPosition(position);
					recDialog(smsCustomer);
				}

			}
		});
	}
}

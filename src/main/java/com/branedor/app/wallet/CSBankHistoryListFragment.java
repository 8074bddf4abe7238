/*
 * Lists the user's payment bills for a date range, starting with the week before now. The two date
 * labels open one shared period popup; choosing a period stores beginDate and endDate, updates
 * both labels and refreshes. onRefresh and onLoadMore both set page to 1 and call loadData, which
 * fetches every bill in the range through GripayService.queryBill. It hands the rows to
 * ListViewUtil.addItem along with the shared datas list that the adapter renders.
 */
package com.branedor.app.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.ListViewUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.GripayBill;
import com.branedor.xline.service.GripayService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 掌钱账单列表界面
 */
public class CSBankHistoryListFragment extends ZxrLibFragment implements XListView.IXListViewListener{

	private DataAdapter dataAdapter;// 列表适配器
	/**
	 * Static, so one list is shared by every instance of this fragment; the adapter keeps a
	 * reference to this same list and shows whatever addItem leaves in it.
	 */
	private static List<GripayBill> datas = new ArrayList<GripayBill>();// 存放原始数据
	/**
	 * Page passed to ListViewUtil.addItem; set only by onRefresh and onLoadMore, always to 1.
	 */
	private int page;
	/**
	 * Rows of the latest response, replaced on each success.
	 */
	private ArrayList<GripayBill> tempDatas;
	private XListView xListView;

	@Override
	public String getTitle() {
		return getString(R.string.blank_statement);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.csbank_history_list_act;
	}
	
	/**
	 * Range bounds in epoch milliseconds, sent to queryBill as Date objects.
	 */
	public Long beginDate;
	public Long endDate;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Default range runs from the date DateTimeHelper.getLastWeekDate gives for the current
		// time up to now; both are set before initUI, which reads them for the labels and popup.
		beginDate = DateTimeHelper.getLastWeekDate(new Date().getTime()).getTime();
		endDate = new Date().getTime();
		initUI();
		onRefresh();
	}

	private PopupPeriodSetWindow periodSetter;

	private TextView tvStartTime;
	
	private TextView tvEndTime;
	
	private void initDateView() {
		// Calendars seed the popup with the current range.
		Calendar calendarStar = Calendar.getInstance();
		calendarStar.setTime(new Date(beginDate));
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTime(new Date(endDate));
		
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvStartTime.setText(DateTimeHelper.getYMD(new Date(beginDate)));
		tvStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// periodSetter is assigned later in this method, but clicks can only arrive after
				// it returns, so it is set by then; true marks the start label, false the end
				// label.
				periodSetter.showAsDropDown(v, true);
			}
		});
		
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvEndTime.setText(DateTimeHelper.getYMD(new Date(endDate)));
		tvEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				periodSetter.showAsDropDown(v, false);
			}
		});
		
		periodSetter = new PopupPeriodSetWindow(getActivity(),calendarStar,calendarEnd);

		// Both bounds are replaced together and the list reloads from page 1.
		periodSetter.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date from, Date to) {
				beginDate = from.getTime();
				tvStartTime.setText(DateTimeHelper.getYMD(from));
				endDate = to.getTime();
				tvEndTime.setText(DateTimeHelper.getYMD(to));
				periodSetter.dismiss();
				onRefresh();
			}
		});
	}
	
	private void initUI(){
		initDateView();
		xListView = (XListView) findViewById(R.id.listView);
		// The adapter wraps the static datas list itself.
		dataAdapter = new DataAdapter(getActivity(), datas);
		xListView.setAdapter(dataAdapter);
		// Pull-to-refresh and load-more call back into onRefresh and onLoadMore.
		xListView.setXListViewListener(this);
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		// Sends the user id and the current range; every call fetches the whole range.
		RpcTaskManager rtm = getRpcTaskManager()
				.enableErrToast(true)
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<List<GripayBill>>()
								.setService(GripayService.class)
								.setMethod("queryBill")
								.setParams(
										ZxrApp.getInstance()
												.getZxrUserId(),
												new Date(beginDate),
												new Date(endDate))
								.setCallback(
										new UICallBack<List<GripayBill>>() {
											@Override
											public void onTaskSucceed(
													List<GripayBill> result) {
												// A null response becomes an empty list, so addItem
												// always gets a list; the drawable is passed along
												// for the empty case.
												tempDatas = new ArrayList<GripayBill>();
												if (result != null) {
													tempDatas.addAll(result);
												}
												ListViewUtil.addItem(
														xListView,
														dataAdapter,
														page, datas,
														tempDatas,
														R.drawable.zxr_listbg_empty2);
											}

										}));
		rtm.execute();
	}
	
	/**
	 * 列表适配器
	 */
	private class DataAdapter extends BaseAdapter{
		private Context context;
		private List<GripayBill> datas;
		
		public DataAdapter(Context context, List<GripayBill> datas){
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return datas != null ? datas.size() : 0;
		}

		@Override
		public GripayBill getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused through the tag holding their ViewHolder.
			final ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.wallet_info_list_item, null);
				holder.tvTopLeft = (TextView) convertView.findViewById(R.id.tvTopLeft);
				holder.tvTopRight = (TextView) convertView.findViewById(R.id.tvTopRight);
				holder.tvButtomLeft = (TextView) convertView.findViewById(R.id.tvButtomLeft);
				holder.tvButtomRight = (TextView) convertView.findViewById(R.id.tvButtomRight);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			GripayBill gb = datas.get(position);
			// BillType.Income gets the incoming label; any other type gets the outgoing one.
			holder.tvTopLeft.setText((gb.getBillType().equals(BillType.Income) ? "转入" : "转出"));
			holder.tvTopLeft.getPaint().setFakeBoldText(true);
			
			// Amount is in cents, formatted with two decimals and a currency suffix.
			holder.tvTopRight.setText(UnitTransformUtil.cent2unitNoSubZeroAndDot(gb.getAmount(), 2)+"元");
			holder.tvTopRight.getPaint().setFakeBoldText(true);
			{
				// Amounts below zero, as LongUtil.zeroIfNull returns them, are red; zero and
				// positive ones are green. Example: -1500 is red, 0 is green.
				if(LongUtil.zeroIfNull(gb.getAmount()) < 0)
					holder.tvTopRight.setTextColor(ZxrApp.getInstance().getResources().getColor(R.color.red));
				else
					holder.tvTopRight.setTextColor(ZxrApp.getInstance().getResources().getColor(R.color.green));
			}
			
			holder.tvButtomLeft.setText(DateTimeHelper.getYMDHM(gb.getTradeDate()));
			// Description passes through StrUtil.null2Str before display.
			holder.tvButtomRight.setText(StrUtil.null2Str(gb.getDescription()));
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			return convertView;
		}

		private final class ViewHolder{
			public TextView tvTopLeft;
			public TextView tvTopRight;
			public TextView tvButtomLeft;
			public TextView tvButtomRight;
		}
		
	}

	@Override
	public void onRefresh() {
		// Page numbers start at 1; onLoadMore also stays on page 1, as the whole range is fetched.
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		page = 1;
		loadData();
	}
}

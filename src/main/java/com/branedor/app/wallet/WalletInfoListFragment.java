/*
 * Shows a paged history of account records, filtered by a date range and a use-type spinner, in a
 * pull-to-refresh list. Changing the period, changing the spinner or pulling to refresh calls
 * onRefresh, which resets to page 1. Loading more asks for the next page. Both go through
 * loadData, which builds an AccountCondition from the current widgets and sends the results to
 * ListViewUtil.addItem together with the shared list. DataAdapter renders rows from that same
 * list, colouring each amount by its consume type.
 */
package com.branedor.app.wallet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.ListViewUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.enums.AccountConsumeType;
import com.branedor.xline.model.AccountCondition;
import com.branedor.xline.model.AccountHistory;
import com.branedor.xline.model.Paginator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletInfoListFragment extends ZxrLibFragment implements XListView.IXListViewListener , AdapterView.OnItemClickListener {

	private XListView xListView;
	private DataAdapter dataAdapter;
	private ChoiceTimeForButtonLayout time_button_layout;
	/**
	 * Page number of the last successful load; loadData changes it only when a request succeeds.
	 */
	private int page;
	private ArrayList<AccountHistory> tempDatas;
	/**
	 * Static, so every instance of this fragment shares one record list and it outlives the
	 * fragment's view.
	 */
	private static List<AccountHistory> datas = new ArrayList<AccountHistory>();
	private Spinner sp_useType;
	private Date startDate;
	private Date endDate;
	
	/**
	 * Read only in initUI, so it must be called before the view is created to take effect.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.wallet_info_list_activity;
	}
	@Override
	public String getTitle() {
		return getString(R.string.account_detail);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI();
	}

	private void initUI() {
		View view = getView();
		if(view != null){
			xListView = (XListView) view.findViewById(R.id.listView);
			
			dataAdapter = new DataAdapter(getActivity(), datas);
			xListView.setAdapter(dataAdapter);
			xListView.setXListViewListener(this);
			xListView.setOnItemClickListener(this);
			
			time_button_layout = (ChoiceTimeForButtonLayout) view.findViewById(R.id.time_button_layout);			
			// Both dates are needed for a custom range; if either is missing, the layout falls
			// back to its one-week interval.
			if(startDate == null || endDate == null){
				time_button_layout.initIntervalOfWeek();
			} else {
				time_button_layout.setStartTime(startDate);
				time_button_layout.setEndDate(endDate);
			}
			// Any new period restarts the list from page 1 with the new range.
			time_button_layout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
				@Override
				public void onPeriodSet(Date from, Date to) {
					onRefresh();
				}
			});
			
			sp_useType = (Spinner) view.findViewById(R.id.sp_useType);
			sp_useType.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.use_types)));
			// Each selection reloads page 1, so the spinner filter always applies to the whole
			// list.
			sp_useType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View selectedView,int position, long id) {
					onRefresh();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
	}
	
	private AccountCondition getCondition(){
		AccountCondition condition = new AccountCondition();
		// Any position other than 0 sends the spinner's label text itself as the account subject.
		int selectedItemPosition = sp_useType.getSelectedItemPosition();
		String useType = (String) sp_useType.getSelectedItem();
		// the first entry means no filter on the subject
		if(selectedItemPosition == 0){
			useType = null;
		}
		Date startTime = time_button_layout.getStartDate();
		Date endTime = time_button_layout.getEndDate();
		condition.setAccountSubject(useType);
		condition.setStartTime(startTime);
		condition.setEndTime(endTime);
		return condition;
	}
	
	private void loadData() {
		// Copied into a final local because onLoadMore puts page back right after this call, so
		// the callback must record which page it asked for.
		final int requestPage = page;
		// Asks for requestPage with 30L as the size argument, using the current filter at the
		// moment of the call.
		ZxrLibApiUtil.searchHistoryByCondition(getRpcTaskManager().enableProgress(true),getCondition(), requestPage, 30L, new UICallBack<Paginator<AccountHistory>>() {
			@Override
			public void onTaskSucceed(Paginator<AccountHistory> result) {
				// A null result leaves page and the shown list unchanged, so a failed request can
				// be repeated with the same page.
				tempDatas = new ArrayList<AccountHistory>();
				if(result != null){
					page = requestPage;
					tempDatas.addAll(result.getRecords());
					ListViewUtil.addItem(xListView, dataAdapter, page, datas, tempDatas, result.getTotalCount());
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AccountHistory item = (AccountHistory) parent.getItemAtPosition(position);
		if(item != null){
			String sunbect = item.getSubject();
			if("保证金".equals(sunbect)){
				
			}else if("运费".equals(sunbect)){
				
			}else if("货源".equals(sunbect)){
				
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The bump only feeds the request. For example, with page 3 loaded, page becomes 4,
		// loadData captures 4 and page drops back to 3. Page reaches 4 only when the callback
		// succeeds, so a failed load retries page 4.
		page ++;
		loadData();
		page --;
	}
	
	private class DataAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The same list object as the shared static list, so rows reflect whatever loadData adds
		 * to it.
		 */
		private List<AccountHistory> datas;

		public DataAdapter(Context context, List<AccountHistory> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public AccountHistory getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.wallet_info_list_item, null);
				holder.tvTopLeft = (TextView) convertView.findViewById(R.id.tvTopLeft);
				holder.tvTopRight = (TextView) convertView.findViewById(R.id.tvTopRight);
				holder.tvButtomLeft = (TextView) convertView.findViewById(R.id.tvButtomLeft);
				holder.tvButtomRight = (TextView) convertView.findViewById(R.id.tvButtomRight);
				// Saved on first inflation so a recycled row can get back its original colour
				// after showing red or green.
				holder.defaultTopRightColors = holder.tvTopRight.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AccountHistory ah = datas.get(position);
			holder.tvTopLeft.setText(DateTimeHelper.getYMDHM(ah.getConsumeDate()));
			AccountConsumeType consumeType = ah.getConsumeType();
			if(consumeType!=null){
				holder.tvButtomLeft.setText(StrUtil.null2Str(ah.getConsumeType().getChineseName()));
				// incoming amounts are shown in red, outgoing ones in green
				if(AccountConsumeType.Recharge == consumeType || AccountConsumeType.UnFroze == consumeType || AccountConsumeType.Award == consumeType ){
					holder.tvTopRight.setTextColor(ZxrApp.getInstance().getResources().getColor(R.color.red));
				}else{
					holder.tvTopRight.setTextColor(ZxrApp.getInstance().getResources().getColor(R.color.green));
				}
			}else{
				// Recycled views keep the old text and colour, so both are reset when a record has
				// no consume type.
				holder.tvButtomLeft.setText("");
				holder.tvTopRight.setTextColor(holder.defaultTopRightColors);
			}
			// The amount goes through cent2unit with 2 as the second argument and is shown with a
			// 元 suffix, in bold.
			holder.tvTopRight.setText(UnitTransformUtil.cent2unit(ah.getAmount(),2)+"元");
			holder.tvTopRight.getPaint().setFakeBoldText(true);
			holder.tvButtomRight.setText(StrUtil.null2Str(ah.getDescription()));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			public TextView tvButtomLeft;
			public TextView tvTopLeft;
			public TextView tvTopRight;
			public TextView tvButtomRight;
			public ColorStateList defaultTopRightColors;
			
		}
	}
}

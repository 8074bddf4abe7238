/*
 * Lets the user choose which freight items make up the total freight, and saves the choice for the
 * company. onCreate builds the list adapter, then loadData queues two queries on one manager. The
 * first loads the CompanyFreightRuleType dictionary items into the list. The second turns the
 * company's saved rules into marks on matching items, redraws the formula text and reveals the
 * confirm button. Row taps toggle a position-keyed flag and redraw the formula, and confirm turns
 * the chosen items back into rules, sends them, and closes the screen on success.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.config.CompanyFreightRule;
import com.branedor.xline.service.DictService;
import com.branedor.xline.service.config.CompanyFreightRuleService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 合计运费设置
 */
public class TotalExpenseSetActivity extends BaseActivity {
	private TotalExpenseAdapter totalExpenseAdapter = null;
	private TextView tvTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_expense_set_layout);
		// initUI must run first, because both query callbacks use the adapter and tvTotal.
		initUI();
		loadData();
	}

	private void loadData() {
		RpcTaskManager rpcTaskManager = RpcTaskManager
				.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
		rpcTaskManager.setRpcTaskInterface(this);
		rpcTaskManager.enableProgress(true);
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<DictValue>>()
				.setService(DictService.class).setCacheSucceed(false)
				.setMethod("queryByType")
				.setParams(UserCache.getUserId(), DictValueType.CompanyFreightRuleType)
				.setCallback(new UICallBack<List<DictValue>>() {

					@Override
					public void onTaskSucceed(List<DictValue> result) {
						// A null list leaves the adapter's data as it is.
						if (null != result) {
							totalExpenseAdapter.setData(result);// 设置所有合计运费项
						}

					}
				}));

		rpcTaskManager
				.addOperation(new RpcInvokeOperation<List<CompanyFreightRule>>()
						.setService(CompanyFreightRuleService.class)
						.setCacheSucceed(false)
						.setMethod("queryCompanyFreightRuleListByCompanyId")
						.setParams(UserCache.getUserId(),
								UserCache.getCompanyId())
						.setCallback(
								new UICallBack<List<CompanyFreightRule>>() {

									@Override
									public void onTaskSucceed(
											List<CompanyFreightRule> result) {
										if (result != null) {
											// Each rule becomes a DictValue with fieldCode as key
											// and fieldName as value, so setChoiceItems can match
											// it to dictionary items by key.
											List<DictValue> choideDictValues = new ArrayList<DictValue>(result.size());
											for(CompanyFreightRule cfr:result){
												DictValue dictValue = new DictValue();
												dictValue.setKey(cfr.getFieldCode());
												dictValue.setValue(cfr.getFieldName());
												choideDictValues.add(dictValue);
											}
											// Matching runs against the adapter's current data, so
											// only items already set by the dictionary query can
											// be marked; that query is queued first.
											totalExpenseAdapter.setChoiceItems(choideDictValues);// 设置选中项
											showDescribe();
											findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);//没有设置合计运费项前不能点击确定
										}

									}
								})).execute();
	}

	private void initUI() {
		ListView lv = (ListView) findViewById(R.id.lv);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		totalExpenseAdapter = new TotalExpenseAdapter(this);
		lv.setAdapter(totalExpenseAdapter);
	}

	/**
	 * Builds text such as "合计运费=A+B+C" in list order. With no choices the text is cleared.
	 */
	private void showDescribe() {
		List<DictValue> cacheDictValues = totalExpenseAdapter.getChoiceItems();
		if (cacheDictValues != null && !cacheDictValues.isEmpty()) {// 打印合计信息

			StringBuilder tvTotalText = new StringBuilder();
			tvTotalText.append("合计运费=");

			for (int i = 0, size = cacheDictValues.size(); i < size; i++) {
				DictValue dictValue = cacheDictValues.get(i);
				tvTotalText.append(dictValue.getValue());
				if (i != size - 1) {
					tvTotalText.append("+");
				}
			}
			tvTotal.setText(tvTotalText.toString());
		} else {
			tvTotal.setText("");
		}
	}

	/**
	 * 保存选中的合计运费项
	 * @param v
	 */
	public void confirm(View v) {
		List<DictValue> cacheDictValues = totalExpenseAdapter.getChoiceItems();
		// With nothing chosen no request is sent and the screen stays open.
		if (cacheDictValues != null && !cacheDictValues.isEmpty()) {
			List<CompanyFreightRule> companyFreightRules = new ArrayList<CompanyFreightRule>(cacheDictValues.size());
			CompanyFreightRule companyFreightRule;
			for(DictValue dictValue: cacheDictValues){
				companyFreightRule = new CompanyFreightRule();
				// Reverses the mapping in loadData: key goes back to fieldCode and value to
				// fieldName.
				companyFreightRule.setFieldCode(dictValue.getKey());
				companyFreightRule.setFieldName(dictValue.getValue());
				companyFreightRules.add(companyFreightRule);
			}
			getRpcTaskManager()
					.enableProgress(true)
					.addOperation(
							new RpcInvokeOperation<>()
									.setService(CompanyFreightRuleService.class)
									.setCacheSucceed(false)
									.setMethod(
											"updateCompanyFreightRuleListByCompanyId")
									.setParams(UserCache.getUserId(),
											UserCache.getCompanyId(),
											companyFreightRules)
									.setCallback(new UICallBack<Void>() {

										@Override
										public void onTaskSucceed(Void result) {
											App.showToast("保存成功");
											// The screen closes only after the server confirms the
											// save.
											finish();
										}
									})).execute();

		} else {
			App.showToast("没有选择任何费用项，不予保存!");
		}

	}

	private class TotalExpenseAdapter extends BaseListAdapter<DictValue> {
		/**
		 * Chosen flags are keyed by list position, not by item, so they describe the rows of the
		 * data currently in the adapter.
		 */
		private SparseBooleanArray choices = null;

		public TotalExpenseAdapter(Context context) {
			super(context);
			choices = new SparseBooleanArray();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused; a new one is inflated only when no convertView is given.
			if (null == convertView) {
				convertView = View.inflate(getContext(),
						R.layout.print_order_select_item, null);
			}
			final TextView tvName = ViewHolder.get(convertView, R.id.tv);
			DictValue item = getItem(position);
			if (null != item) {
				tvName.setText(item.getValue());
			}
			// A new listener is set on every bind, so a tap toggles the position this row shows
			// now; it captures position and tvName.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChoice = !choices.get(position);
					choices.put(position, isChoice);
					tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							isChoice ? R.drawable.check_insure_yes
									: R.drawable.check_insure_no, 0);
					showDescribe();
				}

			});
			// The mark is redrawn from choices on every bind, so a reused row does not keep the
			// previous row's mark.
			boolean isChoice = choices.get(position, false);
			tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					isChoice ? R.drawable.check_insure_yes
							: R.drawable.check_insure_no, 0);

			return convertView;
		}

		public List<DictValue> getChoiceItems() {
			List<DictValue> list = new ArrayList<DictValue>();
			// Positions are walked in list order, so the chosen items and the formula follow list
			// order, not tap order. For items A, B, C, tapping C and then A gives A then C.
			for (int i = 0; i < getCount(); i++) {
				boolean isCheck = choices.get(i, false);
				if (isCheck) {
					list.add(getItem(i));
				}
			}
			return list;
		}

		public void setChoiceItems(List<DictValue> dictValues) {
			if (dictValues != null && !dictValues.isEmpty()) {
				// Each rule is compared with every item by key, and every match is marked. Earlier
				// marks are never cleared, and a null or empty list leaves choices and the view
				// unchanged.
				for(int i=0; i<dictValues.size(); i++){
					for(int j=0; j<data.size(); j++){
						if(dictValues.get(i).getKey().equals(data.get(j).getKey())){
							choices.put(j, true);
						}	
					}
				}
				notifyDataSetChanged();
			}

		}
	}

}

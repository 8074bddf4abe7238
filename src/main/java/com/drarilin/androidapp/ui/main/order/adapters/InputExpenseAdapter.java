/*
 * Lists one amount-entry row per company freight rule, labelled with the rule's field name. Typed
 * amounts are converted to cents and kept in hashMap under the rule's field code. Because of that,
 * a row rebuilt after scrolling shows the amount entered earlier. Each getView inflates a new row
 * and attaches a fresh watcher.
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.config.CompanyFreightRule;

import java.util.HashMap;
import java.util.List;

/**
 * 快速开单:费用录入
 */
public class InputExpenseAdapter extends BaseAdapter{
	
	private static final String TAG = InputExpenseAdapter.class.getSimpleName();

	private Context context;
	private List<CompanyFreightRule> companyFreightRules = null;
	/**
	 * Field code to amount in cents. The entry is removed when its field is emptied.
	 */
	private HashMap<String, Long> hashMap = new HashMap<>();

	public InputExpenseAdapter(Context context) {
		this.context = context;
	}
	
    public void setData(List<CompanyFreightRule> companyFreightRules) {
    	this.companyFreightRules = companyFreightRules;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return companyFreightRules != null ? companyFreightRules.size() : 0;
	}

	@Override
	public CompanyFreightRule getItem(int position) {
		return companyFreightRules != null ? companyFreightRules.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call makes a new EditText and watchers never pile up on
		// a reused field.
		View view = View.inflate(context, R.layout.input_expense_item, null);
		TextView tvExpense = (TextView) view.findViewById(R.id.tv_expense);
		final EditText etExpense = (EditText) view.findViewById(R.id.et_expense);

		CompanyFreightRule companyFreightRule = getItem(position);
		if (companyFreightRule != null) {
			final String fieldCode = companyFreightRule.getFieldCode();
			tvExpense.setText(companyFreightRule.getFieldName());
			etExpense.setTag(fieldCode);
			etExpense.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// An empty field returns early and drops the last amount from the map.
					if (TextUtils.isEmpty(s.toString())) {
						hashMap.remove(fieldCode);
						return;
					}
					// The typed text is converted to cents with unit2cent and overwrites any
					// earlier amount for this field code.
					Long money = UnitTransformUtil.unit2cent(s.toString());
					hashMap.put(fieldCode, money);
				}
			});

			// Restores a stored amount into the new field. The watcher is already attached, so
			// this setText runs afterTextChanged and stores the converted value again.
			Long money = hashMap.get(fieldCode);
			if (money != null) {
				etExpense.setText(UnitTransformUtil.cent2unit(money,2));
			}
		}
		return view;
	}

}

/*
 * Shows BluePage entries as single-select rows: each row lists the company name, the boss name and
 * the boss phone, and a check icon marks the selected row.
 */
package com.drarilin.androidapp.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.branedor.xline.model.BluePage;

public class ClaimCompanyAdapter extends SingleSelectionAdapter<BluePage> {

	public ClaimCompanyAdapter(Context context) {
		super(context);
	}

	@Override
	public String getItemText(BluePage data) {
		return "";
	}

	@Override
	public int getLayoutId() {
		return R.layout.claim_company_item;
	}

	/**
	 * Only an ImageView reacts to the selection flag: the check-yes icon marks the selected row
	 * and check-no marks any other row. Any other kind of view passed in is left unchanged.
	 */
	@Override
	protected void selectedStateSwitch(View view, boolean selected,
			BluePage data) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (selected) {
				imageView.setImageResource(R.drawable.ico_check_yes);
			} else {
				imageView.setImageResource(R.drawable.ico_check_no);
			}
		}
	}

	/**
	 * The superclass supplies the row view, and the three text fields are then filled from the
	 * item at this position. A null item leaves the text fields as they are.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView tvCompany = ViewHolder.get(view, R.id.tv_company);
		TextView tvName = ViewHolder.get(view, R.id.tv_name);
		TextView tvPhone = ViewHolder.get(view, R.id.tv_phone);
		
		BluePage bluePage = getItem(position);
		if(bluePage != null){
			tvCompany.setText(bluePage.getCompanyName());
			tvName.setText(bluePage.getBossName());
			// The phone number is passed as the format argument of the phone_1 string resource
			// instead of being shown raw.
			tvPhone.setText(mContext.getString(R.string.phone_1, bluePage.getBossPhone()));
		}

		return view;
	}
}

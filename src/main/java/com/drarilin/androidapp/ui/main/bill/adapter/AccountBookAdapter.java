/*
 * Renders each CompanyAccount as an account-book row showing its name, its balance and the balance
 * awaiting check. Each row has a settings control that opens the account editor. Rows reuse the
 * convertView when one is passed and find their child views through ViewHolder.get.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.CommAdapter;
import com.drarilin.androidapp.ui.main.bill.ModifyAccountActivity_;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.CompanyAccount;

/**
 * 账本适配器
 *
 */
public class AccountBookAdapter extends CommAdapter<CompanyAccount> {
	public AccountBookAdapter(Context context) {
		super(context);
	}

    /**
     * This request code is passed to startForResult when the editor is opened, so the result can
     * be matched when it returns.
     */
    public static final int REQUEST_CODE = 1;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.account_book_item, null);
		TextView tvAccountName = ViewHolder.get(convertView, R.id.tv_account_name);
		TextView tvSetting     = ViewHolder.get(convertView, R.id.tv_setting);
        TextView tvAccountHeixiao = ViewHolder.get(convertView, R.id.account_book_heixiao);
        TextView tvAccountRemain = ViewHolder.get(convertView, R.id.account_book_remain);
        TextView view = ViewHolder.get(convertView, R.id.account_book_advance);


		final CompanyAccount companyAccount = getItem(position);
		// A null item leaves the row's texts untouched, so a reused row keeps whatever values it
		// last showed.
		if (companyAccount != null) {
            tvAccountName.setText(companyAccount.getName());
            tvAccountRemain.setText(UnitTransformUtil.cent2unit(companyAccount.getBalance()));
            tvAccountHeixiao.setText(UnitTransformUtil.cent2unit(companyAccount.getWaitCheckBalance()));

		}

		// The listener is set again on every bind and captures the account at this position, so a
		// recycled row opens the account it currently shows. The analytics event is recorded after
		// the editor is started.
		tvSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				 ModifyAccountActivity_.intent(mContext)
                        .companyAccount(companyAccount)
						 .startForResult(REQUEST_CODE);
                ZxrUmengEventManager.getInstance().onEvent(mContext, "zxr_Finance_Management_setting");
			}
		});

		return convertView;
	}

}

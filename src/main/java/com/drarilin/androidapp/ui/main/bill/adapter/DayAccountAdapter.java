/*
 * Draws one row per daily account history entry. Each row shows the subject name with a type
 * suffix, a coloured signed amount, the creation time, summary, handling user, note count and an
 * optional balance. Text views come from the shared ViewHolder helper, and every field is
 * rewritten on each call.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.CompanyAccountHistory;
import com.branedor.xline.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日结声明的适配器
 */
public class DayAccountAdapter extends CommAdapter<CompanyAccountHistory> {

	/**
	 * One formatter is created in the constructor and reused for every row. It gives minute
	 * precision with a fixed Chinese locale.
	 */
	private SimpleDateFormat dateFormat = null;

	public DayAccountAdapter(Context context) {
		super(context);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.day_account_item, null);
		}
		TextView tv_bill_type = ViewHolder.get(convertView, R.id.tv_bill_type);// 记帐类别
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time); // 时间
		TextView tv_num = ViewHolder.get(convertView, R.id.tv_num); // 笔数
		TextView tv_now_money = ViewHolder.get(convertView, R.id.tv_now_money); // 当前结余

		TextView tv_summary = ViewHolder.get(convertView, R.id.tv_summary); // 摘要
		TextView tv_man = ViewHolder.get(convertView, R.id.tv_man); // 经办人
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money); // 记帐金额

		CompanyAccountHistory account = getItem(position);
		if (account != null) {
			BillSubject billSubject = account.getBillSubject();
			// money starts empty, so a row with no subject, or with a type other than income or
			// expenditure, shows a blank amount.
			String money = "";
			if (billSubject != null) {
				String paymentName = billSubject.getName();
				tv_bill_type.setText(StrUtil.null2Str(paymentName));
				BillType billType = billSubject.getBillType();
				switch (billType) {
				case Income: // 收入
					tv_bill_type.append("收入");
					tv_money.setTextColor(mContext.getResources().getColor(R.color.red));
					// Income is read from getIncome, shown in red with no sign. Expenditure is
					// read from getExpenditure, shown in blue with a leading minus.
					money = UnitTransformUtil.cent2unit(account.getIncome()) + "元";
					break;
				case Expenditure: // 支出
					tv_bill_type.append("支出");
					tv_money.setTextColor(mContext.getResources().getColor(R.color.blue));
					money = "-" + UnitTransformUtil.cent2unit(account.getExpenditure()) + "元";
					break;

				default:
					break;
				}
			}

			// This is set outside the subject check, so the amount view is overwritten on every
			// row.
			tv_money.setText(money);

			// 创建时间
			Date createTime = account.getCreateTime();
			if (createTime != null) {
				// Time, handling user and balance are cleared when absent, so recycled rows do not
				// keep the old values; the balance view is hidden when there is no balance.
				tv_time.setText(dateFormat.format(createTime));
			} else {
				tv_time.setText("");
			}

			// 摘要
			tv_summary.setText("摘要:" + StrUtil.null2Str(account.getDescription()));

			// 经办人
			User user = account.getHandleUser();
			if (user != null) {
				tv_man.setText("经办人:" + user.getName());
			} else {
				tv_man.setText("");
			}

			// 笔数
			tv_num.setText("笔数：" + LongUtil.zeroIfNull(account.getNoteCount()));

			// 当前结余
			Long balance = account.getBalance();
			if (balance != null) {
				tv_now_money.setVisibility(View.VISIBLE);
				tv_now_money.setText("当前结余：" + UnitTransformUtil.cent2unit(balance));
			} else {
				tv_now_money.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

}

/*
 * Binds each financial voucher to a day_account_item row. The row shows the bill subject name with
 * an income or expense tag, a signed amount colored by that type, the creation time, the remark,
 * the handling user and the note count. getView reuses the passed convertView when there is one
 * and otherwise inflates a new row. It then finds each TextView through ViewHolder.get and fills
 * the fields only when the item at that position is non-null.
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
import com.branedor.xline.model.FinancialVoucherInfo;
import com.branedor.xline.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能:日结管理（未核查）
 */
public class DayAccountNoVerficationAdapter extends CommAdapter<FinancialVoucherInfo> {

    /**
     * One formatter is built in the constructor and shared by every row. Its pattern gives minute
     * precision with no seconds, using the China locale.
     */
    private SimpleDateFormat dateFormat = null;

    public DayAccountNoVerficationAdapter(Context context) {
        super(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.day_account_item, null);
        }

        TextView tv_bill_type = ViewHolder.get(convertView, R.id.tv_bill_type);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_num = ViewHolder.get(convertView, R.id.tv_num);
        TextView tvNowMoney = ViewHolder.get(convertView, R.id.tv_now_money);
        TextView tv_summary = ViewHolder.get(convertView, R.id.tv_summary);
        TextView tv_man = ViewHolder.get(convertView, R.id.tv_man);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);

        FinancialVoucherInfo fvi = getItem(position);

        if (fvi != null) {

            // Starts empty, so a voucher with no bill subject, or with a type other than Income or
            // Expenditure, shows a blank amount instead of text left over from a recycled row.
            String money = "";
            String paymentName;
            BillSubject bs = fvi.getBillSubject();
            if (bs != null) {
                paymentName = bs.getName();
                tv_bill_type.setText(StrUtil.null2Str(paymentName));

                BillType bt = bs.getBillType();

                // Income appends the income tag, colors the amount red and shows it unsigned.
                // Expenditure appends the expense tag, colors it blue and puts a minus sign before
                // the same cent2unit figure, so equal stored amounts read as credit or debit. Any
                // other type keeps only the subject name and the empty amount.
                switch (bt) {
                    case Income:
                        tv_bill_type.append("(收入)");
                        tv_money.setTextColor(mContext.getResources().getColor(R.color.red));
                        money = UnitTransformUtil.cent2unit(fvi.getAmount()) + "元";
                        break;
                    case Expenditure:
                        tv_bill_type.append("(支出)");
                        tv_money.setTextColor(mContext.getResources().getColor(R.color.blue));
                        money = "-" + UnitTransformUtil.cent2unit(fvi.getAmount()) + "元";
                        break;
                    default:
                        break;
                }
            }

            tv_money.setText(money);
            // 时间
            Date d = fvi.getCreateTime();
            // Without a create time the time field is cleared so a recycled row's time does not
            // show.
            if (d != null) {
                tv_time.setText(dateFormat.format(d));
            } else {
                tv_time.setText("");
            }

            // 摘要
            tv_summary.setText("摘要:" + StrUtil.null2Str(fvi.getRemark()));
            // 经办人
            User u = fvi.getHandleUser();

            // Without a handling user the handler field is cleared as well.
            if (u != null) {
                tv_man.setText("经办人:" + u.getName());
            } else {
                tv_man.setText("");
            }
            // 笔数
            tv_num.setText("笔数：" + LongUtil.zeroIfNull(fvi.getNoteCount()));
        }

        return convertView;
    }
}

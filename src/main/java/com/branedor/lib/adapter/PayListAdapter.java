/*
 * Backs a list of payment methods and marks the row whose PayType is the current selection.
 * Tapping a row notifies every registered IPaySelect, stores that type as the selection, saves its
 * index to SharedPreferences and redraws the list so the marks move.
 */
package com.branedor.lib.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.app.pay.BuyMethon;
import com.branedor.lib.R;
import com.branedor.lib.callback.IPaySelect;
import com.branedor.xline.enums.PayType;

import java.util.ArrayList;

public class PayListAdapter extends BaseAdapter {
	private ArrayList<BuyMethon> chargeTypes;
	private Context context;
	/**
	 * Created on first registration; listeners are only added, never removed, and duplicates are
	 * kept.
	 */
	private ArrayList<IPaySelect> iPaySelects = null;
	private PayType selectPayType;

	public PayListAdapter(Context context, ArrayList<BuyMethon> chargeTypes,
						  PayType selectPayType) {
		this.chargeTypes = chargeTypes;
		this.context = context;
		this.selectPayType = selectPayType;
	}

	public PayListAdapter(Context context) {
		this(context, null, null);
	}

	public void setOnPaySelect(IPaySelect iPaySelect) {
		if (iPaySelects == null)
			iPaySelects = new ArrayList<IPaySelect>();
		iPaySelects.add(iPaySelect);
	}

	public ArrayList<BuyMethon> getChargeTypes() {
		return chargeTypes;
	}

	/**
	 * Replaces the list without refreshing it; rows change at the next notifyDataSetChanged.
	 */
	public void setChargeTypes(ArrayList<BuyMethon> chargeTypes) {
		this.chargeTypes = chargeTypes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return chargeTypes != null ? chargeTypes.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return chargeTypes.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		// View lookups are inflated and cached only for new rows; recycled rows reuse their
		// ViewHolder from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.payment_dialog_item, null);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.ivPayIcon);
			viewHolder.textView = (TextView) view.findViewById(R.id.tvPayMethon);
			viewHolder.radioButton = (ImageView) view.findViewById(R.id.rbSelect);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final BuyMethon bm = chargeTypes.get(i);
		viewHolder.imageView.setImageDrawable(bm.getIvIcon());
		viewHolder.textView.setText(bm.getPayType().getChineseName());
		// Identity comparison; with a null selection, as the one-argument constructor leaves it,
		// no row is marked.
		if (bm.getPayType() == selectPayType) {
			viewHolder.radioButton.setImageResource(R.drawable.control_xuanze);
		} else {
			viewHolder.radioButton.setImageResource(R.drawable.control_weixuanze);
		}
		// A new click listener is set on each bind, so a recycled row acts on its current item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Listeners run before the selection changes, so getSelectPayType called inside
				// onSelect still returns the previous type.
				if (iPaySelects != null && !iPaySelects.isEmpty()) {
					for (int i = 0; i < iPaySelects.size(); i++) {
						if (iPaySelects.get(i) != null) {
							iPaySelects.get(i).onSelect(bm);
						}
					}
				}
				// 保存最近的支付选择
				PayType payType = bm.getPayType();
				setSelectPayType(payType);
				SharedPreferences pre = context.getSharedPreferences("zxrConfig",
						Context.MODE_PRIVATE);
				// commit writes synchronously on the UI thread, before the list redraws.
				pre.edit().putLong("payType", payType.getIndex()).commit();

				notifyDataSetChanged();
			}
		});
		return view;
	}

	public void setSelectPayType(PayType selectPayType) {
		this.selectPayType = selectPayType;
	}

	public PayType getSelectPayType() {
		return selectPayType;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView radioButton;
	}
}

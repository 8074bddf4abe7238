/*
 * Turns each InsureModel in a list owned by the caller into a CommonItem row showing premium,
 * action date, policy number and insured amount. The adapter keeps the caller's list reference, so
 * getCount and getView read whatever the owning activity has added by the time they run.
 * changeSelectStatus tracks one highlighted row view separately from the data.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.CommonItem;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.InsureModel;

import java.util.List;

/**
 * 搜索结果适配器
 */
public class SearchInsureAdapter extends BaseAdapter {

	private Context context;
	private List<InsureModel> data;
	private LayoutInflater inflater;
	/**
	 * mLastPosition and mLastView are written only by changeSelectStatus and let it clear the
	 * previous highlight.
	 */
	private int mLastPosition;// 记录上次选中的位置
	private View mLastView;// 上次选中的View

	/**
	 * 默认构造请注意传递对象的lsit实例的引用
	 * 
	 * @param context
	 */
	public SearchInsureAdapter(Context context, List<InsureModel> data) {
		this.context = context;
		// Kept as the given reference, so the caller's later additions are visible on the next
		// getCount and getView.
		this.data = data;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return this.data.size();
	}

	public Object getItem(int position) {
		// Positions outside the list yield null instead of throwing.
		return position >= 0 && position < this.data.size() ? this.data
				.get(position) : null;
	}

	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell records apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化View
		CommonItem.CommonItemBean item = new CommonItem.CommonItemBean();
		item.setTopLeft(createTopLeft(data.get(position)));
		item.setTopRight(DateTimeHelper.TimeForBirthday(data.get(position)
				.getActionDate()));
		item.setMiddleLeft(createMiddleLeftContent(data.get(position)));
		item.setButtomLeft(createButtomLeftContent(data.get(position)));		
		CommonItem commonItem = new CommonItem(context);
		convertView = commonItem.getView(convertView, item);
		return convertView;
	}

	/**
	 * 投保还是理赔 后的保险金额
	 * 
	 * @param insureModel
	 * @return
	 */
	private String createButtomLeftContent(InsureModel insureModel) {
		StringBuffer sbBuffer = new StringBuffer();
			// A null insured amount is shown as 0; the value goes through cent2unit before the 元
			// suffix is added.
			sbBuffer.append("保额："
					+ UnitTransformUtil.cent2unit(Long.valueOf(LongUtil
							.zeroIfNull(insureModel.getInsuredAmount())))+"元");
		return sbBuffer.toString();
	}

	private String createTopLeft(InsureModel insureModel) {
		StringBuffer sbBuffer = new StringBuffer();
			// Uses the same null-to-zero handling and cent conversion as the insured amount,
			// applied to the premium.
			sbBuffer.append("保费："
					+ UnitTransformUtil.cent2unit(Long.valueOf(LongUtil
							.zeroIfNull(insureModel.getPremium())))+"元");
		return sbBuffer.toString();
	}

	private String createMiddleRight(BillWithMyTruck bill) {
		StringBuffer sbBuffer = new StringBuffer();
		// Falls back to the all-sites label when the bill has no site.
		if (bill.getBill().getSite() != null) {
			sbBuffer.append(bill.getBill().getSite().getName());
		} else {
			sbBuffer.append("全部网点");
		}
		return sbBuffer.toString();
	}

	private String createMiddleLeftContent(InsureModel insureModel) {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("保单号："+insureModel.getPolicyNoLong());

		return sbBuffer.toString();
	}

	/**
	 * 每条记录的配置
	 * 
	 */
	class ViewHolder {
		/**
		 * 日期
		 */
		TextView dateTv;
		/**
		 * 总额 有正负的差异
		 */
		TextView currencyTv;

	}

	/**
	 * 改变选中的背景颜色
	 * 
	 * @param view
	 * @param position
	 */
	public void changeSelectStatus(View view, int position) {
		// The old view gets the normal background back only when a different position is chosen;
		// choosing the same position again just reapplies the highlight.
		if (mLastView != null && mLastPosition != position) {
			mLastView.setBackgroundColor(context.getResources().getColor(
					R.color.background));
		}
		mLastPosition = position;
		mLastView = view;
		view.setBackgroundColor(context.getResources().getColor(
				R.color.blue_focus));
	}

}

/*
 * Turns each bill in a list held by reference into a CommonItem row with five text slots: amount,
 * subject-specific person or plate, date, site and remark. Because the list is not copied, changes
 * its owner makes to it show up here. The create… helpers each build one slot from the bill, and
 * getView puts them together. changeSelectStatus keeps the last highlighted row and its position
 * so it can reset that row's colour when another row is chosen.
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
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.BillWithMyTruck;

import java.util.List;

public class SearchBillAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<BillWithMyTruck> data;
	/**
	 * Position of the row highlighted last by changeSelectStatus.
	 */
	private int mLastPosition;
	private View mLastView;
	
	public SearchBillAdapter(Context context, List<BillWithMyTruck> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, such as header or footer rows, return null instead of throwing;
		// callers null-check the result.
		if (position >= 0 && position < data.size()) {
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new bean and CommonItem for every row, passing convertView on to
		// CommonItem.getView.
		CommonItem.CommonItemBean bean=new CommonItem.CommonItemBean();
		bean.setTopLeft(createTopLeft(data.get(position)));
		bean.setTopRight(createTopRight(data.get(position)));
		bean.setMiddleLeft(createMiddleLeftContent(data.get(position)));
		bean.setMiddleRight(createMiddleRight(data.get(position)));
		bean.setButtomLeft(createButtomLeftContent(data.get(position)));
		CommonItem commonItem=new CommonItem(context);
		return commonItem.getView(convertView, bean);
	}
	private String createButtomLeftContent(BillWithMyTruck bill) {
		StringBuffer sbBuffer=new StringBuffer();
		// A null remark leaves the bottom slot empty; a remark is prefixed with a space and a
		// label.
		if(bill.getBill().getRemark()!=null){
			sbBuffer.append(" 备注："+bill.getBill().getRemark());
		}
		return sbBuffer.toString();
	}
	private String createTopRight(BillWithMyTruck bill) {
		StringBuffer sbBuffer=new StringBuffer();
		// A null subject id counts as 0, and any id without a case, 0 included, leaves the slot
		// empty. User-based ids (12, 30, 31, 33, 34) show the user's name under a role label, and
		// truck-based ids (14, 15, 27) show the plate only when both the truck and its plate are
		// non-null.
		switch ((int)LongUtil.zeroIfNull(bill.getBill().getBillSubject().getId())) {
		case 12:
			if(bill.getUser()!=null)
			{
				sbBuffer.append("员工姓名："+bill.getUser().getName());
			}
			break;
		case 15:
			if(bill.getMyTruck()!=null&&bill.getMyTruck().getPlateNumber()!=null)
			{
				sbBuffer.append("车牌："+bill.getMyTruck().getPlateNumber());
			}
			break;
		case 27:
			if(bill.getMyTruck()!=null&&bill.getMyTruck().getPlateNumber()!=null)
			{
				sbBuffer.append("车牌："+bill.getMyTruck().getPlateNumber());
			}
			break;
		case 31:
			if(bill.getUser()!=null)
			{
				sbBuffer.append("收款人："+bill.getUser().getName());
			}
			break;
		case 30:
			if(bill.getUser()!=null)
			{
				sbBuffer.append("付款人："+bill.getUser().getName());
			}
			break;
		case 14:
			if(bill.getMyTruck()!=null&&bill.getMyTruck().getPlateNumber()!=null)
			{
				sbBuffer.append("车牌："+bill.getMyTruck().getPlateNumber());
			}
			break;
		case 33:
			if(bill.getUser()!=null)
			{
				sbBuffer.append("接货人："+bill.getUser().getName());
			}
			break;
		case 34:
			if(bill.getUser()!=null)
			{
				sbBuffer.append("送货人："+bill.getUser().getName());
			}
			break;
		}
		return sbBuffer.toString();
	}
	private String createTopLeft(BillWithMyTruck bill) {
		StringBuffer sbBuffer=new StringBuffer();
		// A null amount counts as 0 before cent2unit formats it, followed by the currency unit.
		sbBuffer.append("金额："+UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(bill.getBill().getAmount()))+"元");
		return sbBuffer.toString();
	}
	private String createMiddleRight(BillWithMyTruck bill) {
		StringBuffer sbBuffer=new StringBuffer();
		// A bill with no site shows the label for all sites.
		if (bill.getBill().getSite() != null) {
			sbBuffer.append(bill.getBill().getSite().getName());
		} else {
			sbBuffer.append("全部网点");
		}
		return sbBuffer.toString();
	}

	private String createMiddleLeftContent(BillWithMyTruck bill) {
		StringBuffer sbBuffer=new StringBuffer();
		// Only BillType.Income is labelled as an income date; every other type, null included, is
		// labelled as an expense date.
		if (bill.getBill().getType() == BillType.Income) {
			sbBuffer.append("进账日期："+DateTimeHelper.TimeForBirthday(bill.getBill().getTime()));
		} else {
			sbBuffer.append("支出日期："+DateTimeHelper.TimeForBirthday(bill.getBill().getTime()));
		}
		return sbBuffer.toString();
	}
	
	private String getContent(BillWithMyTruck bill) {
		StringBuffer sbBuffer=new StringBuffer();
		if (bill.getBill().getRemark() != null) {
			sbBuffer.append(bill.getBill().getRemark() + "\n");
		}
		if (bill.getMyTruck() != null) {
			sbBuffer.append("车辆：" + bill.getMyTruck().getPlateNumber() + "\n");
		}
		if (bill.getBill().getShareFromTime() != null && bill.getBill().getShareToTime() != null) {
			sbBuffer.append("" + DateTimeHelper.TimeForBirthday(bill.getBill().getShareFromTime()));
			sbBuffer.append(" -> ");
			sbBuffer.append("" + DateTimeHelper.TimeForBirthday(bill.getBill().getShareToTime()));		
			sbBuffer.append("\n");
		}
		if (bill.getBill().getSite() != null) {
			sbBuffer.append("网点：" + bill.getBill().getSite().getName() + "\n");
		} else {
			sbBuffer.append("网点：全部网点\n");
		}
		if (bill.getBill().getType() == BillType.Income) {
			sbBuffer.append("进账日期：" + DateTimeHelper.TimeForBirthday(bill.getBill().getTime()));
		} else {
			sbBuffer.append("支出日期：" + DateTimeHelper.TimeForBirthday(bill.getBill().getTime()));
		}
		return sbBuffer.toString();
	}
	
	public void changeSelectStatus(View view, int position) {
		// The old row is reset only when the position changes, so tapping the same row again keeps
		// its highlight.
		if (mLastView != null && mLastPosition != position) {
			mLastView.setBackgroundColor(context.getResources().getColor(R.color.background));
		}
		mLastPosition = position;
		mLastView = view;
		view.setBackgroundColor(context.getResources().getColor(R.color.blue_focus));
	}
	
	class ViewHolder {
		TextView dateTv;
		TextView currencyTv;
	}

}

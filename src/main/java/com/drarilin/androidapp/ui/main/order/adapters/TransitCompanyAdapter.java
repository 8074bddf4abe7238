/*
 * A single-selection list of supplier companies that keeps at most five real entries plus a
 * trailing "更多..." placeholder with company id MORE_BTN_ID. Each data setter calls checkData and
 * then refreshes the list. checkData removes any old placeholder, trims the list to five and
 * appends a new placeholder. Tapping the last row only reports the tap to the listener, without
 * saving selection state.
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.content.Context;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.branedor.xline.model.SupplierCompany;

import java.util.List;

public class TransitCompanyAdapter extends SingleSelectionAdapter<SupplierCompany>{
	
	private static final long MORE_BTN_ID = -10086;

	public TransitCompanyAdapter(Context context) {
		super(context);
	}

	@Override
	public String getItemText(SupplierCompany data) {
		return data == null ? "" : data.getName();
	}

	@Override
	public int getLayoutId() {
		return R.layout.transit_company_item;
	}

	@Override
	protected void saveSelectedState(View view, int position, SupplierCompany data) {
		// The last position holds the placeholder, so it reports the tap to the listener and
		// refreshes without storing a selection.
		if(position!=getCount()-1){
			super.saveSelectedState(view, position, data);
		}else{
			if(mSelectedListener!=null){
				mSelectedListener.onSelect(position, data);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void addData(SupplierCompany data) {
		super.addData(data);
		checkData();
		notifyDataSetChanged();
	}
	
	@Override
	public void addDatas(List<SupplierCompany> data) {
		super.addDatas(data);
		checkData();
		notifyDataSetChanged();
	}
	
	@Override
	public void setDatas(List<SupplierCompany> datas) {
		super.setDatas(datas);
		checkData();
		notifyDataSetChanged();
	}

	// 去掉已有的更多按钮，最多保留5条，最后一条为更多按钮
	private void checkData(){
		// An empty or null list gets no placeholder.
		if(mDatas!=null&&!mDatas.isEmpty()){
			// 赋值过程中判断是否包含 更多 按钮，如果包含则清除这个按钮
			for(int i=0;i<mDatas.size();i++){
				Long companyId = mDatas.get(i).getCompanyId();
				if(companyId!=null&&companyId==MORE_BTN_ID){
					mDatas.remove(i);
					// Steps back so the element that shifted into slot i is checked too.
					i--;
				}
			}
			if(mDatas.size()>5){
				// For example, eight companies keep the first five, and the placeholder below
				// makes six rows. subList is a view backed by the original list, so the add writes
				// through to it.
				mDatas = mDatas.subList(0, 5);
			}
			
			// 添加更多按钮
			mDatas.add(getMoreBtnData());
		}
	}
	
	@Override
	public void setSelected(int position, boolean selected) {
		super.setSelected(position, selected);
		// Selecting a row also notifies the listener. Any exception from the lookup or the
		// listener is printed and not rethrown.
		if(selected&&mSelectedListener!=null){
			try {
				mSelectedListener.onSelect(position,mDatas.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 更多按钮
	 */
	private SupplierCompany getMoreBtnData() {
		SupplierCompany transitCompany = new SupplierCompany();
		transitCompany.setCompanyId(MORE_BTN_ID);
		transitCompany.setName("更多...");
		return transitCompany;
	}

}

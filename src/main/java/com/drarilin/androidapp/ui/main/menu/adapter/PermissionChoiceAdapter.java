/*
 * Shows modules as expandable groups and their rights as checkable children, and records which
 * rows the user has checked. The check state lives in a nested sparse map keyed by group position
 * and then child position. getChildView reads and writes that map on every bind, while setSelects
 * fills it from a list of rights matched by id. getSelects turns it back into new module objects
 * that hold only the checked rights. setDatas replaces the list that all these positions refer to.
 */
package com.drarilin.androidapp.ui.main.menu.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.xline.model.SysModule;
import com.branedor.xline.model.SysRight;

import java.util.ArrayList;
import java.util.List;

public class PermissionChoiceAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Check state keyed by group position, then child position; a missing group or child reads as
	 * unchecked. Positions are stored rather than ids, so each entry refers to whatever list is
	 * current.
	 */
	private SparseArray<SparseBooleanArray> selected = null;
	private List<SysModule> sysModules = null;
	protected Context mContext = null;
	
	public PermissionChoiceAdapter(Context context){
		this.mContext = context;
		this.selected = new SparseArray<SparseBooleanArray>();
		this.sysModules = new ArrayList<SysModule>();
	}

	@Override
	public int getGroupCount() {
		return sysModules == null ? 0 : sysModules.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SysModule sysModule = getGroup(groupPosition);
		if(sysModule == null || sysModule.getSysRightList() == null){
			return 0;
		}
		return sysModule.getSysRightList().size();
	}

	@Override
	public SysModule getGroup(int groupPosition) {
		// sysModules is never null here, because the constructor and setDatas always set a list,
		// so an out-of-range position throws from List.get rather than returning null.
		return sysModules != null ? sysModules.get(groupPosition) : null;
	}

	@Override
	public SysRight getChild(int groupPosition, int childPosition) {
		if(getGroup(groupPosition) != null){
			List<SysRight> sysRights = getGroup(groupPosition).getSysRightList();
			if(sysRights != null){
				return sysRights.get(childPosition);
			}
			else{
				return null;
			}
		}
		else{
			return null;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.permission_choice_group_item, null);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.c_eaeef3));
		}
		TextView tvDescribe = ViewHolder.get(convertView, R.id.tv_describe);
		SysModule sysModule = getGroup(groupPosition);
		if(sysModule != null){
			tvDescribe.setText(sysModule.getModuleName());
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.permission_item, null);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.c_fbfcfd));
		}
		final ImageView imgSelected = ViewHolder.get(convertView, R.id.selected);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		SysRight sysRight = getChild(groupPosition, childPosition);
		if(sysRight != null){
			tvName.setText(sysRight.getRightName());
		}
		// A new listener is attached on every bind because a recycled row may now show another
		// position; the final captured positions tie the click to this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectState(imgSelected, !isSelected(groupPosition, childPosition),groupPosition,childPosition);
			}
		});
		// Re-applies the stored state to the recycled row's icon, and this also writes that value
		// back into selected.
		setSelectState(imgSelected, isSelected(groupPosition, childPosition),groupPosition,childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	 /**
	  * Updates the icon only when one is given, then records the state, creating the group's array
	  * on first use; setSelects passes null to change only the data.
	  */
	 protected void setSelectState(ImageView imgSelected,boolean isSelected,int groupPosition,int childPosition){
		 Log.i(PermissionChoiceAdapter.class.getSimpleName(),"setSelectState :" + isSelected);
		 if(imgSelected != null){
			 imgSelected.setImageResource(isSelected ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
		 }
		 SparseBooleanArray isSelecteds = selected.get(groupPosition);
		 if(isSelecteds == null){
			 isSelecteds = new SparseBooleanArray();
			 selected.put(groupPosition,isSelecteds);
		 }
		 isSelecteds.put(childPosition,isSelected);
	}
	
	/**
	 * Even a read creates an empty array for the group, so selected gains keys for groups that
	 * were only displayed.
	 */
	protected boolean isSelected(int groupPosition,int childPosition){
		Log.i(PermissionChoiceAdapter.class.getSimpleName(),"isSelected");
		SparseBooleanArray isSelecteds = selected.get(groupPosition);
		if(isSelecteds == null){
			isSelecteds = new SparseBooleanArray();
			selected.put(groupPosition,isSelecteds);
		}
		return isSelecteds.get(childPosition,false);
	}

	public void setDatas(List<SysModule> sysModules) {
		// A null list becomes empty so the counts drop to zero; selected is not cleared, so
		// earlier positions stay marked against the new list.
		this.sysModules = sysModules == null ? new ArrayList<SysModule>() : sysModules;
		this.notifyDataSetChanged();
	}

	/**
	 * Compares ids with equals across every module, so an id found in two modules checks both
	 * rows. Call it after setDatas, since the positions come from the current sysModules.
	 */
	public void setSelects(List<SysRight> selectRights) {
		if(selectRights == null || selectRights.isEmpty()){
			return;
		}
		for(int i = 0; i < selectRights.size(); i++){
			for(int j = 0; j < sysModules.size(); j++){
				List<SysRight> sysRights = sysModules.get(j).getSysRightList();
				// A module with a null right list is treated as empty, as in getChildrenCount.
				for(int k =0; sysRights != null && k < sysRights.size(); k++){
					if(selectRights.get(i).getId().equals(sysRights.get(k).getId())){
						setSelectState(null,true,j,k);
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * For each true entry at group i, child k, getModule finds or creates the result copy of
	 * module i and appends right k. For example, selected {0: {1: true, 2: false}} yields one
	 * module holding only right 1. Positions beyond the current lists are skipped.
	 */
	public List<SysModule> getSelects(){
		List<SysModule> selectModule = new ArrayList<SysModule>();
		try{
			// walk the stored keys, group and child positions need not be contiguous
			for(int index = 0; index < selected.size(); index++){
				int i = selected.keyAt(index);
				SparseBooleanArray isSelects = selected.valueAt(index);
				if(isSelects == null){
					continue;
				}
				SysModule sysModule = null;
				for(int j = 0; j < isSelects.size(); j++){
					int k = isSelects.keyAt(j);
					boolean isSelect = isSelects.valueAt(j);
					if(isSelect && i < sysModules.size()){
						sysModule = getModule(selectModule,sysModules.get(i));
						List<SysRight> sysRights = sysModule.getSysRightList();
						if(k < sysModules.get(i).getSysRightList().size()){
							sysRights.add(sysModules.get(i).getSysRightList().get(k));
						}
					}
				}
			}
		}
		catch(Exception e){
			
		}
		return selectModule;
	}

	/**
	 * Finds a module in the result by id equality, or appends a copy with the same id and name and
	 * an empty right list, so each module appears once however many of its rights are checked.
	 */
	private SysModule getModule(List<SysModule> sysModules,SysModule sysModule){
		SysModule newModule = null;
		boolean isExits = false;
		for(int i = 0 ; i < sysModules.size(); i++){
			newModule = sysModules.get(i);
			if(newModule.getId().equals(sysModule.getId())){
				isExits = true;
				break;
			}
		}
		if(!isExits){
			newModule = new SysModule();
			newModule.setId(sysModule.getId());
			newModule.setModuleName(sysModule.getModuleName());
			newModule.setSysRightList(new ArrayList<SysRight>());
			sysModules.add(newModule);
		}
		return newModule;
	}

	public List<SysModule> getDatas() {
		// Returns the list last passed to setDatas itself, not a copy.
		return sysModules;
	}
}

/*
 * Lets the user pick several people from their site, including themselves, and hands the picks
 * back as an activity result. The selection starts from the selectedPeople extra, and the site
 * user list is loaded by one RPC call in initList after the views are bound. Each row tap toggles
 * a person in selectedPeople by matching user ids. A row shows a check icon when its id is in
 * selectedPeople. The confirm text on the title bar returns the list under RESULT_KEY_SELECTION
 * when it is not empty, then closes the screen.
 */
package com.drarilin.androidapp.ui.main.writeoff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.zxr_listview)
public class TicketWriteOffPersonPickActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Result extra key for the ArrayList<ChildUser> returned with RESULT_OK.
	 */
	static final String RESULT_KEY_SELECTION = "selection";
	
	/**
	 * Row padding in pixels, set from 10dp in initList before the adapter builds any row.
	 */
	private int itemPadding;
	@ViewById
	ListView listView;
	
	/**
	 * People preselected by the caller; may be null, in which case the list is created on the
	 * first pick.
	 */
	@Extra
	ArrayList<ChildUser> selectedPeople;
	
	private ChildUserAdapter adapter;
	
	@AfterViews 
	public void initList(){
		titleBar.addRightText("确认");
		itemPadding = (int) UnitTransformUtil.dip2px(this, 10);
		adapter = new ChildUserAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setRpcTaskMode(0).enableProgress(true);
		getRpcTaskManager().addOperation(new RpcInvokeOperation<List<ChildUser>>()
				.setService(UserService.class)
				.setMethod("querySiteUserIncludeSelf")
				.setParams(UserCache.getUserId(), UserCache.getSiteId())
				.setCallback(new UIListCallBack<ChildUser>() {
                    
					@Override
					public void onListResult(List<ChildUser> list) {
						// The list stays empty until the RPC returns, and this result replaces the
						// adapter data.
						adapter.setData(list);
					}
				})).execute();
		
	}
	
	@Override
	public void onTitleRightClick(View v) {
		// With nothing selected, the screen closes without setting a result, so the caller
		// receives RESULT_CANCELED.
		if(selectedPeople !=null && !selectedPeople.isEmpty()){
			//确定按钮监听
			setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_SELECTION, selectedPeople));
		}	
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// id comes from ChildUserAdapter.getItemId: the user id, or 0 when it is missing.
		if(isItemSelected(id)){
			//已选择点击去除
			if(selectedPeople !=null && !selectedPeople.isEmpty()){
				ChildUser item = null;
				for( ChildUser user : selectedPeople){
					// Entries with no user or no id count as id 0, the same fallback getItemId
					// uses, so such entries match one another.
					if(user !=null && (user.getUser() ==null || user.getUser().getId()==null ? 0 : user.getUser().getId().longValue()) == id){
						item = user;
						break;
					}
				}
				selectedPeople.remove(item);
			}
		}else{
			//增加点击项
			if(selectedPeople ==null){
				selectedPeople = new ArrayList<ChildUser>();
			}
			// Stores the adapter's row object; later lookups match it only by user id.
			selectedPeople.add(adapter.getItem(position));
		}
		// Redraws the rows so their check icons follow the new selection.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Linear scan of selectedPeople; getView calls it for every row it draws.
	 */
	private boolean isItemSelected(long itemId){
		if(selectedPeople !=null && !selectedPeople.isEmpty()){
			for( ChildUser user : selectedPeople){
				if(user !=null && (user.getUser() ==null || user.getUser().getId()==null ? 0 : user.getUser().getId().longValue()) == itemId){
					return true;
				}
			}
		}
		return false;
	}
	
	private class ChildUserAdapter extends BaseListAdapter<ChildUser>{
		
		public ChildUserAdapter(Context context) {
			super(context);
		}

		@Override
		public long getItemId(int position) {
			ChildUser item = getItem(position);
			if(item !=null && item.getUser() !=null && item.getUser().getId()!=null){
				return item.getUser().getId();
			}
			// Every user without an id maps to 0, so all such rows share one selection state.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			// Only fresh rows get their background, padding and gravity; recycled TextViews keep
			// these, and only the icon and text below are updated.
			if(convertView == null){
				tv = new TextView(mContext);
				tv.setBackgroundResource(R.drawable.zxr_selector_panel);
				tv.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zxr_arrow_right, 0);
			}else{
				tv = (TextView) convertView;
			}
			if(isItemSelected(getItemId(position))){
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
			}else{
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
			}
			ChildUser item = getItem(position);
			// The name is shown when a user exists. Otherwise the text is cleared so a recycled
			// TextView does not keep the previous row's name.
			if(item !=null && item.getUser() !=null){
				tv.setText(item.getUser().getName());
			}else{
				tv.setText("");
			}
			return tv;
		}
	}

}

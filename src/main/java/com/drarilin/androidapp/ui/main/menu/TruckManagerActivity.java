/*
 * Lists the current user's trucks and opens screens to add a truck or view one. initView binds the
 * shared routeTruckInfo list to a DataAdapter and calls loadRouteTruckList, which submits a
 * QueryTruckList to ExecutService. On success the handler callback replaces the list contents and
 * tells the adapter to redraw; on failure it shows the failure reason. The title-bar add button
 * and a tap on a row both start another activity for a result, and a RESULT_OK coming back
 * triggers a fresh query.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.MyTruckService.QueryTruckList;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.main.truck.AddTruckActivity;
import com.drarilin.androidapp.ui.main.truck.TruckDetailActivity;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;

import java.util.ArrayList;
import java.util.List;

/**
 *  车辆管理
 */
@Deprecated
public class TruckManagerActivity extends ImageLoaderActivity{

 	private ListView listView ; 
 	private DataAdapter adapter;
	/**
	 * The single backing list for the ListView: the adapter keeps this same reference, so it has
	 * to be changed in place (clear and add) and not reassigned, or the adapter would go on
	 * showing the old list.
	 */
	private List<MyTruck> routeTruckInfo = new ArrayList<MyTruck>();
	private int count = 0 ;

	/**
	 * Used both for adding a truck and for opening a truck's detail, so onActivityResult treats
	 * the two alike.
	 */
	private  static final int REQ_ADD_TRUCK = 1; //添加/查看车辆的请求码
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imageStyle = 20;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_manager_activity);
		initView();
	}

	private void initView() {
		setTitle(R.string.titletext_truck_manager);
		String txt = getString(R.string.btntext_add);
		titleBar.addRightText(txt).setOnClickListener(rightBtnListener);

		listView = (ListView) findViewById(R.id.expandListView);
		adapter = new DataAdapter(this,routeTruckInfo);
		listView.setAdapter(adapter);
		loadRouteTruckList();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any request code as long as the result is RESULT_OK; the adapter check skips
		// the reload if initView has not run yet.
		if(resultCode == RESULT_OK ){
			if(adapter != null){
				loadRouteTruckList(); 
			}
		} 
		super.onActivityResult(requestCode, resultCode, data); 
	}

	//点击添加按钮,添加车辆
	private View.OnClickListener rightBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {			
			Intent intent = new Intent(TruckManagerActivity.this, AddTruckActivity.class);
			startActivityForResult(intent, REQ_ADD_TRUCK);
		}
	};
	
	//接口调用-----------------------------------------
   	private void loadRouteTruckList() {
		QueryTruckList query = new QueryTruckList(handler, UserCache.getUserId(),null);
		ExecutService.execute(query);
	}
   	//接口调用---------------------------------------------	

   	//页面处理-----------------------------
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean flag=false;
			switch (msg.what) {
			case 10000:
				Object request = msg.obj;
				if(null != request && request instanceof QueryTruckList){
					QueryTruckList query = (QueryTruckList)request;
					if(query.isOperationSuccess()){
						// Clearing first makes each reply replace the list instead of adding to
						// it, so a successful reply with a null truckList leaves the list empty; a
						// failed reply leaves the old rows in place.
						routeTruckInfo.clear();
						if(query.truckList != null){
							for(MyTruck route : query.truckList){
								routeTruckInfo.add(route);
							}
						}

						adapter.notifyDataSetChanged();

					}else App.showToast(query.GetFailReason());
					}
				// Marks every what-10000 message as handled, even when obj is not a
				// QueryTruckList.
				flag= true;

				break;
			default:
				break;
			}
			return flag;
		}

	});
    
	/**
	 * Adapter over the activity's truck list; it holds the same List object passed to its
	 * constructor, so getCount reflects the handler's changes once notifyDataSetChanged is called.
	 */
	class DataAdapter extends BaseAdapter {
		private List<MyTruck> routeTruckInfo = new ArrayList<MyTruck>();
	    LayoutInflater inflater; 
		public DataAdapter(Context context,List<MyTruck> routeTruckList0) { 
	        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.routeTruckInfo = routeTruckList0;
		}

		@Override
		public int getCount() {
			return routeTruckInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null; 
					 
			// A row view is inflated only when no recycled view is offered; the Holder stored as
			// its tag lets recycled rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new Holder(); 
				convertView = inflater.inflate(R.layout.truck_trunk_child_item, parent, false); //子布局，不是主布局
				holder.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
				holder.tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
				holder.tvTruckInfo = (TextView) convertView.findViewById(R.id.tvTruckInfo);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Set on every bind so that recycled rows also keep the status hidden.
			holder.tvStatus.setVisibility(View.GONE);
			final MyTruck myTruck = routeTruckInfo.get(position);
			MyDriver driver = myTruck.getLastMyDriver();
			
			   // The first non-null part of the truck type, checked in the order axis, board,
			   // fence, special, trailer, wheel, picks a one-character label, and the label stays
			   // empty if none is set; for example, axis null and board set gives 板.
			   String typeStr = "";
 			   if(myTruck.getTruckType().getAxis()!=null) typeStr="轴";
 			   else if(myTruck.getTruckType().getBoard()!=null) typeStr="板";
 			   else if(myTruck.getTruckType().getFence()!=null) typeStr="栏";
 			   else if(myTruck.getTruckType().getSpecial()!=null) typeStr="特";
 			   else if(myTruck.getTruckType().getTrailer()!=null) typeStr="挂";
 			   else if(myTruck.getTruckType().getWheel()!=null) typeStr="轮";  

			// getLastMyDriver() may return null, so a truck with no driver shows an empty
			// driver name.
			holder.tvDriverName.setText(driver != null ? driver.getName() : "");
			// Builds text such as "ABC123 9.6米 板" from plate, length and type label, with the
			// length concatenated as returned.
			holder.tvTruckInfo.setText(myTruck.getPlateNumber() + " "+     myTruck.getLength() + "米 " + typeStr);
			// The listener is replaced on every bind and captures this position's truck, so a
			// recycled row opens the truck it now shows; the detail screen uses the same request
			// code, so its RESULT_OK also reloads the list.
			convertView.setOnClickListener(new View.OnClickListener() {
				
 				@Override
				public void onClick(View v) {
 						Intent intent= new Intent(TruckManagerActivity.this,TruckDetailActivity.class);
						intent.putExtra(TruckDetailActivity.KEY_TRUCK_ID, myTruck.getId());
						startActivityForResult(intent, REQ_ADD_TRUCK);   
 				}
			});
			
			return convertView;
		}
	
	}
	
	/**
	 * Child views of one row, kept as the row view's tag.
	 */
	private static class Holder {
		public ImageView imgHeadIcon; //头像
		public  TextView tvDriverName; //司机姓名
		public  TextView tvTruckInfo; //车牌、车长与车型
		public  TextView tvStatus; //状态
		public TextView tvStart; //线路始末 
		public TextView tvEnd; //线路始末  
		public TextView tvNumber;
	}

}

/*
 * Lets the user choose a city in one of three ways: by tapping a location fix, by searching city
 * names by prefix, or by browsing an expandable list of provinces and their cities. onCreate wires
 * the listeners and starts location. The first location callback stops the client, resolves a
 * city, shows it and starts a background task. That task builds the adapter with the located
 * province first, and onPostExecute installs it and closes the progress dialog. Every selection
 * path ends in setResultCity, which records the city, returns it in the result Intent and finishes
 * the activity.
 */
package com.branedor.app.lbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.db.orm.ORMDao;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.lib.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationSetActivity extends TitleBarActivity {
    public static final String RESULT_CITY = "city";
	private final ORMDao<Tbl_cityinfo> cityDao = CityDbManager.getCityInfoORM();
	private LocationClient mLocationClient;
	private TextView tvCurCity,stickHeader;
	private ExpandableListView expandableListView;
	private ExpandAdapter adapter;
	private Dialog searchDialog;
	private Tbl_cityinfo locationCity;
	private ProgressDialog progressDialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("取消");
        setContentView(R.layout.zxr_activity_location_set);
        
        new SearchBar(this).setOnSearchListener(new SearchBar.OnSearchListener() {
			@Override
			public void onSearch(String text) {
                if (!TextUtils.isEmpty(text)) {
                	// 转义单引号，避免拼接出错误的查询语句
                	String escaped = text.replace("'", "''");
                	// The search matches only level-2 rows whose name starts with the typed text.
                	// Doubling quotes keeps the literal intact: typing a'b produces name LIKE
                	// 'a''b%'.
                	onSearchResult(cityDao.query("name LIKE '" + escaped + "%' AND levelId='2'", null, null, null, null));
                }
			}
		});
		tvCurCity = (TextView) findViewById(R.id.btnCurCity);
		stickHeader = (TextView) findViewById(R.id.stickHeader);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The adapter stays null until CityDataPrepareTask finishes, so a click before
				// then yields no province. Municipality groups never receive a child list, so
				// tapping one selects the province row itself.
				Tbl_cityinfo province = adapter != null ? adapter.getGroup(groupPosition) : null;
				if (CityDbManager.getInstance().isMunicipalities(province)) {
					setResultCity(province);	
				} else if(parent.isGroupExpanded(groupPosition)){
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition);
				}				
		        // Returning true consumes the click, so the list's own expand toggle does not also
		        // run after the manual collapse or expand above.
		        return true;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (adapter != null)
					setResultCity(adapter.getChild(groupPosition, childPosition));
		        return true;
			}
		});
		
		expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {  
		    @Override  
		    public void onScrollStateChanged(AbsListView view, int scrollState) {  
		        switch(scrollState){  
		        case SCROLL_STATE_IDLE:  
		            break;  
		        case SCROLL_STATE_TOUCH_SCROLL:  
		            break;  
		        case SCROLL_STATE_FLING:  
		            break;  
		        }  
		    }  
		  
		    @Override  
		    public void onScroll(AbsListView view, int firstVisibleItem,  
		            int visibleItemCount, int totalItemCount) {  
		    	//first:当前能看见的第一个列表项ID（从0开始） 
		    	//visibile:当前能看见的列表项个数（小半个也算） 
		    	//total:列表项共数  
		    	int groupIdx = caculateScrollUpGroupIdx(firstVisibleItem);
		    	// Shows the floating header only while the top row is a child of an expanded
		    	// group. When a group header itself is at the top, the index is -1 and the header
		    	// is hidden.
		    	if (adapter != null 
		    			&& groupIdx>=0
		    			&& groupIdx < adapter.getGroupCount()
		    			&& expandableListView.isGroupExpanded(groupIdx)) {
		    		stickHeader.setText(adapter.getGroup(groupIdx).name);
		    		stickHeader.setVisibility(View.VISIBLE);
		    	} else {
		    		stickHeader.setVisibility(View.GONE);
		    	}
		    }
		});
		tvCurCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locationCity != null) {
					setResultCity(locationCity);	
				} 
			}
		});
		// The progress dialog below stays up until the first location result arrives and the list
		// task has finished. Both dialog flags are true, so the user can cancel it by pressing
		// back.
		startLocation();
		
		progressDialog = ProgressDialog.show(this, null, "正在加载城市数据，请稍候...", true,true); 
    }
    
    @Override
    protected void onDestroy() {
    	// mLocationClient is assigned in onCreate through startLocation, so it is set by the time
    	// the activity is destroyed.
    	mLocationClient.stop();
    	super.onDestroy();
    }
    
    private void startLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setIgnoreKillProcess(false);
		// A one-second scan interval would keep requesting fixes, but MyLocationListener stops the
		// client on its first callback.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();// 调用此方法开始定位
	}
    
    private void setResultCity(Tbl_cityinfo city) {
    	if (city != null) {
    		LocationUtil.getInstance().setCitySelected(city);
        	// The extra key is the same literal as RESULT_CITY, which callers read from the result
        	// Intent.
        	setResult(RESULT_OK, new Intent().putExtra("city", city));
        	finish();    		
    	}
    }
    
    /**
     * Walks the flattened list to find which group owns the row at firstVisibleItem. Each group
     * header takes one row, and an expanded group also takes its children. For example, with group
     * 0 expanded with 3 children, the rows are header0=0, children 1..3 and header1=4. An input of
     * 2 returns 0, while 4 or 0 hits a header and returns -1.
     */
    private int caculateScrollUpGroupIdx(int firstVisibleItem) {
    	if (adapter != null) {
	    	int idxSum = -1;
	    	int groupCount = adapter.getGroupCount();
	    	for (int idx=0; idx<groupCount; idx++) {
	    		if (firstVisibleItem <= ++idxSum) {
	    			break;
	    		}
	    		if (expandableListView.isGroupExpanded(idx)) {
	    			idxSum += adapter.getChildrenCount(idx);
	    			if (idxSum >= firstVisibleItem) {
	    				return idx;
	    			}	    			
	    		}
	    	}
    	}
    	return -1;
    }
    private void onSearchResult(final List<Tbl_cityinfo> searchResult){
    	// A search made while a result dialog is still showing is ignored, so result dialogs never
    	// stack.
    	if (searchDialog == null || !searchDialog.isShowing()) {
            if (searchResult.isEmpty()) {
                Toast.makeText(getBaseContext(), "没有找到目的地", Toast.LENGTH_SHORT).show();
            } else {
            	String[] items = new String[searchResult.size()];
            	for (int i = 0; i < items.length; i++) {
					items[i] = searchResult.get(i).fullName;
				}
            	// The list items are fullName values, and which indexes the same searchResult
            	// list, so the chosen row maps straight back to its record.
            	searchDialog = new AlertDialog.Builder(this).setTitle(null).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResultCity(searchResult.get(which));
					}
				}).show();
            }
    	}
    }
    
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	// Stops after the first fix, so the list is built only once per activity.
        	mLocationClient.stop();
        	Tbl_cityinfo city = null;
    		// The province lookup is the fallback. A city lookup that succeeds replaces it, and
    		// one that fails keeps the province.
    		if (location != null && !TextUtils.isEmpty(location.getProvince())) {
                // The province is looked up first; when the city is also present and found, its
                // lookup replaces it.
                city =  CityDbManager.getInstance().getCity(location.getProvince());   //返回省级
                if (!TextUtils.isEmpty(location.getCity())){
                	Tbl_cityinfo found =  CityDbManager.getInstance().getCity(location.getCity()); // 返回市级
                	city = found != null ? found : city;
                }
            }
    		// No location, an empty province or a failed lookup leads to the default city, so the
    		// rest of the method always has a non-null city.
    		if (city == null) {
    			city = LocationUtil.getInstance().createDefaultCity();
    		}
    		
			ZxrApp.getInstance().getCache().put("city_located", city); // 缓存定位额城市数据
			
			tvCurCity.setVisibility(View.VISIBLE); //显示定位到的城市
			// The button label is resolved from the city's level-2 code rather than its own name,
			// so a province result shows whatever getCityName returns for that code.
			tvCurCity.setText(CityDbManager.getInstance().getCityName(city.CodeLevel2));
			//prepare city list
		    new CityDataPrepareTask().execute(city);
		    // Until this assignment the current-city button does nothing, because its click
		    // handler checks locationCity.
		    locationCity = city;
        }
    }
    
    private class CityDataPrepareTask extends AsyncTask<Tbl_cityinfo, Void, ExpandAdapter> {
		@Override
		protected ExpandAdapter doInBackground(Tbl_cityinfo... params) {
			ExpandAdapter adapter = new ExpandAdapter();
			List<Tbl_cityinfo> provinceList = cityDao.query("levelId='1'", null, null, null, null);
			// Moves the province whose code matches the located city's CodeLevel1 to index 0, so
			// onPostExecute's expansion of group 0 shows that province. When no province matches,
			// the original query order is kept.
			if (params[0] != null) { //查找定位城市所在的省份
				Tbl_cityinfo curProvince = null;
				for (Tbl_cityinfo province : provinceList) {
					if (province != null && TextUtils.equals(province.code, params[0].CodeLevel1)) {
						curProvince = province;
						break;
					}
				}
				if (curProvince != null) {
					provinceList.remove(curProvince);
					provinceList.add(0, curProvince); //定位所在省份排在第一位
				}
			}
			adapter.setProvinceData(provinceList);
			List<Tbl_cityinfo> allCities = cityDao.query("levelId='2'", null, null, null, null);
			final int cnt = provinceList.size();
			for (int x=0; x<cnt; x++) {
				Tbl_cityinfo province = provinceList.get(x);
				// Municipalities get no entry in cityData, so getChildrenCount reports 0 for them
				// and their group click selects them directly.
				if (!CityDbManager.getInstance().isMunicipalities(province)) {
					List<Tbl_cityinfo> cityiesInProvince = new ArrayList<Tbl_cityinfo>();
					// y advances only when nothing is removed, because removal shifts the next
					// city into slot y. Each city joins at most one province, and later provinces
					// scan a shorter list.
					for (int y=0; y<allCities.size();) {
						Tbl_cityinfo city = allCities.get(y);
						if (TextUtils.equals(province.code, city.upCode)) {
							allCities.remove(city);
							cityiesInProvince.add(city);
						} else {
							y++;
						}
					}
					// x is the province's position in provinceList after the reordering, which is
					// the same list the adapter uses for group positions.
					adapter.addCityData(x, cityiesInProvince);
				}
			}
			return adapter;
		}
		
		@Override
		protected void onPostExecute(ExpandAdapter adapter) {
			if (adapter != null && LocationSetActivity.this != null && !LocationSetActivity.this.isFinishing()) {
				expandableListView.setAdapter(adapter);
				// Only group 0 is left expanded, so the province moved first by doInBackground is
				// open and every other group is collapsed.
				for (int i=0; i<adapter.getGroupCount(); i++) {
					if (i > 0) {
                        expandableListView.collapseGroup(i); //定位之后只展开定位到城市所在省份
					} else {
                        expandableListView.expandGroup(0);
					}
				}
				// The adapter field is published only after it is attached, and the click and
				// scroll listeners depend on it being non-null.
				LocationSetActivity.this.adapter = adapter;
			}
			// The dialog is dismissed even when the activity is finishing and the adapter was not
			// installed.
			progressDialog.dismiss();
		}
	}
    private class ExpandAdapter extends BaseExpandableListAdapter {
    	
    	private List<Tbl_cityinfo> provinceData;
    	/**
    	 * Keyed by group position. A missing key means the group has no children, and getChild
    	 * returns null for it.
    	 */
    	private SparseArray<List<Tbl_cityinfo>> cityData;
    	public ExpandAdapter() {
    		cityData = new SparseArray<List<Tbl_cityinfo>>();
		}
    	public void setProvinceData(List<Tbl_cityinfo> provinces) {
    		this.provinceData = provinces;
    	}
    	public void addCityData(int idx, List<Tbl_cityinfo> cities) {
    		cityData.put(idx, cities);
    	}
    	@Override
		public int getGroupCount() {
			return provinceData != null ? provinceData.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<Tbl_cityinfo> cities = cityData.get(groupPosition);
			return cities != null ? cities.size() : 0;
		}

		@Override
		public Tbl_cityinfo getGroup(int groupPosition) {
			return (provinceData != null && provinceData.size() > groupPosition) ? provinceData.get(groupPosition) : null;
		}

		@Override
		public Tbl_cityinfo getChild(int groupPosition, int childPosition) {
			List<Tbl_cityinfo> cities = cityData.get(groupPosition);
			return (cities != null && cities.size() > childPosition) ? cities.get(childPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.zxr_listitem_location_header, parent, false);
			}
			((TextView)convertView).setText(getGroup(groupPosition).name);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.zxr_listitem_location, parent, false);
			}
			((TextView)convertView).setText(getChild(groupPosition, childPosition).name);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}

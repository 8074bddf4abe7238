/*
 * Screen for picking an administrative area one level at a time. Four tabs stand for levels 1 to
 * 4; each tab change makes CityPickAdapter load the children of the current selection at that
 * level and highlight the matching entry. Tapping a grid item records it as selectedCity and moves
 * to the next tab, or only highlights it on the last tab. The confirm button checks the selection
 * against the minimum level given in the intent before returning it as RESULT_CITY. A
 * common-locations grid, filled by a remote query, and a search screen opened for a result offer
 * shortcuts to the same result.
 */
package com.branedor.app.citypick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.AbsoluteGridView;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.ui.view.IOSTabBar;
import com.branedor.xline.model.LocationFrequency;
import com.branedor.xline.service.CustomerService;

import java.util.List;

public class CityPickActivity extends TitleBarActivity {
	/**
	 * Request code for CitySearchActivity; onActivityResult handles only results that carry it.
	 */
	public static final int REQUEST_CODE_SEARCH = 17;
	
    public static final String EXTRA_LEVEL_ID = "level_id";
    public static final String EXTRA_COMMON_QUERY = "common_query";
    public static final String EXTRA_COMMON_PHONE = "common_phone";
    public static final String EXTRA_SEARCH_DATA = "searchData";

    public static final String RESULT_CITY = "city_selected";

    private CityPickAdapter adapter;
    private GridView gridView;
    /**
     * Minimum level the caller accepts, taken from EXTRA_LEVEL_ID with a default of 2.
     */
    private int exceptedLevelId;

    private Tbl_cityinfo selectedCity;
    private TextView tvCityPickResult;
    private IOSTabBar headBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxr_activity_city_pick);

        setTitle("选择城市");
        titleBar.addRightText("确认");

        if (getIntent().getBooleanExtra(EXTRA_COMMON_QUERY, false)) {
            // The section is shown before the query runs; the callback hides it again when no
            // records come back.
            findViewById(R.id.layCommonLocation).setVisibility(View.VISIBLE);
            queryCommonLocation(getIntent().getStringExtra(EXTRA_COMMON_PHONE),
                    (AbsoluteGridView) findViewById(R.id.gridView2));
        }

        headBar = (IOSTabBar) findViewById(R.id.headBar);
        headBar.setTabs("省份", "城市", "区县", "乡/镇");
        headBar.setOnTabChangedListener(onAreaLevelChange);

        adapter = new CityPickAdapter(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(onItemClick);
        gridView.setAdapter(adapter);

        tvCityPickResult = (TextView) findViewById(R.id.tvCityPickResult);
        exceptedLevelId = getIntent().getIntExtra(EXTRA_LEVEL_ID, 2);
        
        // This comes after the adapter, grid and result view are set up, because the tab-change
        // listener set above uses all three.
        headBar.setTabSelection(0);
        
        LinearLayout llSearch = (LinearLayout) findViewById(R.id.layoutSearch);
        llSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CityPickActivity.this, CitySearchActivity.class);
				CityPickActivity.this.startActivityForResult(intent, REQUEST_CODE_SEARCH);
			}
		});
    }

    @Override
    public void onTitleRightClick(View rightView) {
        if (selectedCity == null) {
            Toast.makeText(getBaseContext(), "你还没有选择城市", Toast.LENGTH_SHORT).show();
        } else {
            // levelId must be numeric text. With the default minimum of 2, a level-1 province
            // fails because 2 > 1 and gets the city-level message, while a level-3 district
            // passes.
            int selectedLevel = Integer.parseInt(selectedCity.levelId);
            // For the default minimum of 2, a selection whose name ends with the fixed city suffix
            // is accepted at any level.
            if (exceptedLevelId == 2 && selectedCity.name.endsWith("市")) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_CITY, selectedCity);
                setResult(RESULT_OK, intent);
                finish();
            } else if (exceptedLevelId > selectedLevel) {
                String msg;
                // The message is chosen from the required level; any value above 3 gets a generic
                // request for a more detailed address.
                switch (exceptedLevelId) {
                    case 1:
                        msg = "请至少选择到省份级别";
                        break;

                    case 2:
                        msg = "请至少选择到城市级别";
                        break;

                    case 3:
                        msg = "请至少选择到区县级别";
                        break;

                    default:
                        msg = "请选择更详细的地址";
                        break;
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra(RESULT_CITY, selectedCity);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private IOSTabBar.OnTabChangedListener onAreaLevelChange = new IOSTabBar.OnTabChangedListener() {
        @Override
        public void onTabChanged(int newTabSelection) {
            // Tab indices start at 0 and levels at 1, so tab 2 loads level 3. With no selection,
            // levels above 1 are not queried and the previous list stays.
            adapter.queryCityData(selectedCity, newTabSelection + 1);
            adapter.setSelection(selectedCity, newTabSelection + 1);
            // An empty list means the current parent has no children at this level, so a toast
            // specific to the tab asks the user to pick again one level up.
            if (adapter.getCount() <= 0) {
                switch (newTabSelection) {
                    case 0:
                        Toast.makeText(getBaseContext(), "没有找到任何省", Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        Toast.makeText(getBaseContext(), "没有找到任何城市，请重新选择省", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(getBaseContext(), "没有找到任何区县，请重新选择城市", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(getBaseContext(), "没有找到任何乡镇，请重新选择区县", Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
            	// Scrolls to the entry whose code matches the selection at this level, or to the
            	// first row when none matches.
            	int position = adapter.getSelectedPosition();
            	gridView.setSelection(position);
            }
            
            updateResultDisplay();
        }
    };

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            selectedCity = adapter.getItem(position);
            // Tab index 3 is the deepest level, so the item is only highlighted there. Earlier
            // tabs advance, and the tab change reloads the grid under the new selection.
            if (headBar.getTabSelection() >= 3) {
                adapter.setSelection(selectedCity, headBar.getTabSelection() + 1);
                updateResultDisplay();
            } else {
                headBar.setTabSelection(headBar.getTabSelection() + 1);
            }
        }
    };

    private void updateResultDisplay() {
        // The prompt is set first so that a null selection leaves it in place.
        tvCityPickResult.setText("请选择城市");
        if (selectedCity != null) {
            tvCityPickResult.setText("已选择：" + selectedCity.fullName);
        }
    }

    /**
     * The click handler returns an item directly, without the level check that the confirm button
     * applies.
     */
    private void queryCommonLocation(String phone, final AbsoluteGridView grid) {
        final CityCommonAdapter adapterCommon = new CityCommonAdapter(this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tbl_cityinfo item = adapterCommon.getItem(position);
                if (item != null) {
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_CITY, item));
                    finish();
                }
            }
        });

        // Asks the customer service for frequency records of the current user id and the given
        // phone. Only a non-empty result fills and attaches the adapter.
        setRpcTaskMode(0).enableProgress(true).addOperation(
                new RpcInvokeOperation<List<LocationFrequency>>()
                        .setService(CustomerService.class)
                        .setMethod("queryLocationFrequencyListByPhone")
                        .setParams(ZxrApp.getInstance().getZxrUserId(), phone)
                        .setCallback(new UIListCallBack<LocationFrequency>() {
                            @Override
                            public void onListResult(List<LocationFrequency> result) {
                                if (result != null && result.size() > 0) {
                                    findViewById(R.id.layCommonLocation).setVisibility(View.VISIBLE);
                                    adapterCommon.setCommonLocation(result);
                                    grid.setAdapter(adapterCommon);
                                } else {
                                    findViewById(R.id.layCommonLocation).setVisibility(View.GONE);
                                }
                            }
                        })).execute();
    }

    @Override
    public void doUserLogout() {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {
			if(data == null) return;
			// A city returned from search goes through onTitleRightClick, so it faces the same
			// level check and may be refused with a toast. A null result shows the prompt and
			// restarts at the first tab.
			selectedCity = (Tbl_cityinfo)data.getSerializableExtra(EXTRA_SEARCH_DATA);
			if(selectedCity != null){
				this.onTitleRightClick(null);
			}else{
				updateResultDisplay();
				headBar.setTabSelection(0);
			}
		}
	}
}

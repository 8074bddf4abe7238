/*
 * Lets the user find a city by typing the start of its name, looks up matching rows in the local
 * city table, lists their full names, and returns the tapped row to the caller as an activity
 * result. Input goes from the SearchBar listener through a delayed query into onSearchResult. That
 * method stores the rows in searchData and refreshes the list. onItemClick then reads searchData
 * by position, so the list and searchData must stay in the same order.
 */
package com.branedor.app.citypick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.db.orm.ORMDao;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.lib.util.EditorUitl;

import java.util.ArrayList;
import java.util.List;

public class CitySearchActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
	
	private final ORMDao<Tbl_cityinfo> cityDao = CityDbManager.getCityInfoORM();
    private SearchBar searchBar;
    private ListView lvSearch;
    private List<Tbl_cityinfo> searchData;
    private ArrayAdapter<String> searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.city_search_layout);
        
        setTitle("选择城市");
        
        lvSearch = (ListView) findViewById(R.id.lv_search);
        lvSearch.setOnItemClickListener(this);
        searchBar = new SearchBar(this);
        searchBar.expandInput();
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(final String keyword) {
                // Empty keywords are ignored. Each non-empty keyword schedules its own query on
                // the UI thread one second later, and queries already scheduled are not removed,
                // so rapid typing runs one query per keyword. The LIKE pattern matches names that
                // begin with the keyword: "Sh" matches any name starting with "Sh".
                if (!TextUtils.isEmpty(keyword)) {

                        lvSearch.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // quotes are doubled so the keyword stays inside the SQL string literal
                                onSearchResult(cityDao.query("name LIKE '" + keyword.replace("'", "''") + "%'", null, null, null, null));
                            }
                        }, 1000);

                }
            }
        });
    }

    private void onSearchResult(List<Tbl_cityinfo> searchResult) {
        // searchData is replaced even when the result is null or empty, while the adapter keeps
        // its old rows. Taps on those stale rows then fail the guard in onItemClick.
        searchData = searchResult;

        if (searchResult != null && !searchResult.isEmpty()) {
            List<String> searchAddrList = new ArrayList<String>();
            for (int i = 0; i < searchResult.size(); i++)
                searchAddrList.add(searchResult.get(i).fullName);

            // The adapter is built on the first non-empty result and reused after that.
            if (searchAdapter == null) {
                searchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, searchAddrList);
                lvSearch.setAdapter(searchAdapter);
            } else {
                searchAdapter.clear();
                searchAdapter.addAll(searchAddrList);
            }
        } else {
            Toast.makeText(getBaseContext(), "没有找到目的地", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (searchData != null && !searchData.isEmpty() && position < searchData.size()) {
            EditorUitl.hideInputMehtod(searchBar.getInputKeyword());
            Tbl_cityinfo searchInfo = searchData.get(position);
            Intent dataIntent = new Intent();
            dataIntent.putExtra("searchData", searchInfo);
            setResult(RESULT_OK,dataIntent);
            finish();
        }
    }

}

/*
 * Lets the user type a keyword and pick a place. Every edit of the text box triggers a lookup
 * through CityDistributionApi.getPoiResult, whose result replaces the contents of pois, the list
 * that backs a two-line ArrayAdapter. Tapping a row turns that PoiAddress into a Utils.PoiInfo,
 * sets it as the OK result and closes the page. pois is the one list shared by the adapter, the
 * search callbacks and the click handler, so a tapped position always refers to the rows currently
 * shown.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.main.sender.base.SenderTitleBarActivity;
import com.branedor.app.ZxrApp;
import com.branedor.lib.network.citydistribution.CityDistributionApi;
import com.branedor.lib.network.citydistribution.IApiListener;
import com.branedor.lib.network.citydistribution.ResponseResult;
import com.branedor.lib.network.model.PoiAddress;
import com.branedor.lib.network.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：按输入的关键字查同城配送服务的地点建议（getPoiResult），选中的地点以 response.data.poi
 * （Utils.PoiInfo）返回。标题为 key.intent_title 加“地址”。
 */
public class LocationSearchPage extends SenderTitleBarActivity {

	/**
	 * Backing list of the adapter; it is only cleared and refilled, never replaced, so the adapter
	 * keeps seeing the same object.
	 */
	private final List<PoiAddress> pois = new ArrayList<PoiAddress>();
	private ArrayAdapter<PoiAddress> adapter;
	private EditText editKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_search);
		String title = getIntent().getStringExtra("key.intent_title");
		// A missing title extra still yields a title, just the suffix alone.
		setTitle((title == null ? "" : title) + "地址");

		editKeyword = (EditText) findViewById(R.id.edit_keyword);
		ListView listView = (ListView) findViewById(R.id.listView);
		// text1 is passed so the base adapter can build the two-line row; getView then overwrites
		// text1 with the address and fills text2 with the notes instead of the item's toString().
		adapter = new ArrayAdapter<PoiAddress>(this, android.R.layout.simple_list_item_2, android.R.id.text1, pois) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				PoiAddress poi = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(poi.address);
				((TextView) view.findViewById(android.R.id.text2)).setText(poi.notes);
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(pois.get(position));
			}
		});
		editKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Searches on every change, after trimming spaces, so "  abc " and "abc" query the
				// same keyword.
				search(s.toString().trim());
			}
		});
	}

	private void search(String keyword) {
		// An empty keyword clears the list at once without any request, e.g. deleting the last
		// character empties the suggestions.
		if (TextUtils.isEmpty(keyword)) {
			pois.clear();
			adapter.notifyDataSetChanged();
			return;
		}
		// The task manager is taken in single-task mode; the keyword and the other fixed arguments
		// are passed through as given.
		CityDistributionApi.getPoiResult(TaskManager.getInstance(TaskManager.MODE_SINGLE_TASK), (ZxrApp) getApplication(), keyword,
				"", "20", "1", new IApiListener.SimpleApiListener<ArrayList<PoiAddress>>() {
					@Override
					protected boolean onHandleSucessFragment(ResponseResult<ArrayList<PoiAddress>> body) {
						// The whole list is replaced, so results of an earlier keyword never mix
						// with newer ones; a response without data leaves it empty.
						pois.clear();
						if (body.data != null) {
							pois.addAll(body.data);
						}
						adapter.notifyDataSetChanged();
						return true;
					}

					@Override
					protected boolean onHandleError(ResponseResult error) {
						// On error only a toast is shown; the rows from the last successful search
						// stay in the list.
						App.showToast(error.getMessage());
						return true;
					}
				});
	}

	/**
	 * 选中的地点交回打开本页的页面
	 */
	void choose(PoiAddress poi) {
		Utils.PoiInfo info = new Utils.PoiInfo();
		// Coordinates arrive as strings; empty ones become 0, others must parse as decimal
		// numbers, e.g. "31.23" becomes 31.23.
		info.lat = TextUtils.isEmpty(poi.lat) ? 0 : Double.parseDouble(poi.lat);
		info.lng = TextUtils.isEmpty(poi.lng) ? 0 : Double.parseDouble(poi.lng);
		info.address = poi.address;
		info.notes = poi.notes;
		// The page closes right after setting the result, so each visit returns at most one place.
		setResult(RESULT_OK, new Intent().putExtra("response.data.poi", info));
		finish();
	}
}

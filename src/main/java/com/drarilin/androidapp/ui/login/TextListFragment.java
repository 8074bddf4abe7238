/*
 * Base for read-only lists of text rows. onCreateView sets up an ArrayAdapter and then calls the
 * subclass's load(), which fetches data asynchronously and passes the finished rows to show().
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.db.city.CityDbManager;

import java.util.List;

/**
 * 只读的资料列表（发车线路、车辆、发布记录、线路、拉送网点）：创建后由子类 load() 查询，结果一行一条用 show() 显示
 */
abstract class TextListFragment extends BaseFragment {

	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_list_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setEmptyView(view.findViewById(R.id.tv_empty));
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.login_list_item);
		listView.setAdapter(adapter);
		// load runs after the adapter is set, because show writes to that adapter.
		load();
		return view;
	}

	protected abstract void load();

	/**
	 * Replaces every row; an empty list makes the tv_empty view appear.
	 */
	protected void show(List<String> rows) {
		adapter.clear();
		adapter.addAll(rows);
	}

	protected static String city(String code) {
		// Looks up the city name for a city code in the local city database.
		return CityDbManager.getInstance().getCityName(code);
	}
}

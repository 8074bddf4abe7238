/*
 * Provides the company-name tab: a text field with a button that clears it, and a getter that
 * CircleSearchActivity reads when searching.
 */
package com.drarilin.androidapp.ui.main.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;

/** 搜索专线——按物流名称 **/
public class SearchByCompanyFragment extends BaseFragment {

	private EditText etKeyword;
	private Button btDelete;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_by_company, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		etKeyword = (EditText) view.findViewById(R.id.etKeyword);
		btDelete = (Button) view.findViewById(R.id.btDelete);
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etKeyword.setText("");
			}
		});
	}

	/**
	 * Returns an empty string until onViewCreated has bound the field, so a search made before the
	 * view exists is treated as empty input.
	 */
	public String getKeyword() {
		return etKeyword != null ? etKeyword.getText().toString() : "";
	}

}

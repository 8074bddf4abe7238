/*
 * Accounting subject settings screen: onCreate inflates subject_layout through setScaleContentView
 * and then calls initUI, whose body is empty.
 */
package com.drarilin.androidapp.ui.main.account;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
* <p>Title: 会计科目设置</p>
*/
public class SubjectSetActivity extends BaseActivity {

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScaleContentView(R.layout.subject_layout);
		initUI();
	}
	
	private void initUI(){
		
	}
	
}

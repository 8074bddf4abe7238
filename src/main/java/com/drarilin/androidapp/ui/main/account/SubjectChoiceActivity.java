/*
 * Screen for choosing an accounting subject; it only inflates subject_choice_layout through
 * setScaleContentView and adds nothing else.
 */
package com.drarilin.androidapp.ui.main.account;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
* <p>Title: 会计科目设置</p>
*/
public class SubjectChoiceActivity extends BaseActivity {

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScaleContentView(R.layout.subject_choice_layout);
	}
}

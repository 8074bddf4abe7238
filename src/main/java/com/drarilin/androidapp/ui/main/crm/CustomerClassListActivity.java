package com.drarilin.androidapp.ui.main.crm;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.xline.model.Classification;

/**
 * The customers of one class (重要客户, 新增客户, ...), opened from a class row of CustomerListFragment with the
 * Classification as extra "classFication": the customer list without its class rows, filtered by that code.
 */
public class CustomerClassListActivity extends BaseActivity {

	public static final String EXTRA_CLASSIFICATION = "classFication";

	private CustomerListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Classification classification = (Classification) getIntent().getSerializableExtra(EXTRA_CLASSIFICATION);
		if (classification == null) {
			finish();
			return;
		}
		setTitle(classification.getName());
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.fragment_content);
		setContentView(content);
		fragment = CustomerListFragment_.builder().isShowClassLayout(false).build();
		fragment.classificationCode = classification.getCode();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (fragment != null && fragment.getView() != null) {
			fragment.onRefresh();
		}
	}
}

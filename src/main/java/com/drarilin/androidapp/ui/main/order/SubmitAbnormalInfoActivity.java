/*
 * Collects details of an abnormal situation for one ticket across two tabbed fragments and submits
 * them. Both fragments are added to one container at start with the image fragment hidden, and the
 * tabs swap visibility while current tracks the one shown. The title bar's submit text lets each
 * fragment fill the shared UploadTicketAbnormal and adds the ticket and user ids. It then sends
 * the object through TicketAbnormalService.createAbnormal and closes the screen on success.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.UploadTicketAbnormal;
import com.branedor.xline.service.TicketAbnormalService;

public class SubmitAbnormalInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private final int child_count = 2;
	private View table_texts[];
	private InputAbnormalInfoFragment inputAbnormalInfoFragment;
	private InputAbnormalImageFragment inputAbnormalImageFragment;
	private BaseFragment current = null;
	public UploadTicketAbnormal ticketAbnormal = new UploadTicketAbnormal();
	private long ticketId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subimt_abnormal_info_activity);
		// getLongExtra yields 0 when the launching Intent carries no ticketId.
		ticketId = this.getIntent().getLongExtra("ticketId", 0);
		initView();
	}

	private void initView() {
		setTitle(R.string.titletext_submit_abnormal_info);
		titleBar.addRightText(getString(R.string.btntext_submit)).setOnClickListener(rightListener);
		// The first child_count children of the table layout become the tabs, in order: index 0
		// for the text info and index 1 for the images.
		table_texts = new Button[child_count];
		LinearLayout table = (LinearLayout) findViewById(R.id.table);
		for (int i = 0; i < child_count; i++) {
			table_texts[i] = table.getChildAt(i);
			table_texts[i].setOnClickListener(this);
		}
		inputAbnormalInfoFragment = new InputAbnormalInfoFragment();
		inputAbnormalImageFragment = new InputAbnormalImageFragment();
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.content, inputAbnormalInfoFragment).show(
				inputAbnormalInfoFragment);
		t.add(R.id.content, inputAbnormalImageFragment).hide(
				inputAbnormalImageFragment);
		t.commitAllowingStateLoss();
		current = inputAbnormalInfoFragment;
		UIUtil.clickTable(table_texts, table_texts[0]);
	}

	@Override
	public void onClick(View view) {
		UIUtil.clickTable(table_texts, view);
		if (view == table_texts[0]) {
			switchChildTo(inputAbnormalInfoFragment);
		} else if (view == table_texts[1]) {
			switchChildTo(inputAbnormalImageFragment);
		}
	}

	private void switchChildTo(BaseFragment toFragment) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// Selecting the tab that is already shown commits nothing.
		if (current != toFragment) {
			t.hide(current).show(toFragment).commit();
			current = toFragment;
		}
	}

	/**
	 * Created as a field initializer, so it already exists when initView attaches it during
	 * onCreate.
	 */
	private View.OnClickListener rightListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each builder receives the object the previous step returned, and its result replaces
			// the field. The info is filled before the images, and the ids are set last.
			ticketAbnormal = inputAbnormalInfoFragment.buildDate(ticketAbnormal);
			ticketAbnormal = inputAbnormalImageFragment.buildImages(ticketAbnormal);
			ticketAbnormal.setTicketId(ticketId);
			ticketAbnormal.setByUserId(UserCache.getUserId());
			getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<Long>()
									.setService(TicketAbnormalService.class)
									.setMethod("createAbnormal")
									.setParams(UserCache.getUserId(),
											ticketAbnormal)
									.setCallback(new UICallBack<Long>() {
										@Override
										public void onTaskSucceed(Long result) {
											SubmitAbnormalInfoActivity.this.finish();
										}
									})).execute();
		}
	};
}

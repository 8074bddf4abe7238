/*
 * Shows the site's total of loans awaiting write-off and lets the user register a new loan. Both
 * requests run through ExecutService and answer on one Handler, which tells them apart by the type
 * of msg.obj; a successful AddBorrow calls loadData again, so the total refreshes. The borrower
 * picked in SelectManActivity is kept in a field and seeds every dialog opened afterwards.
 */
package com.drarilin.androidapp.ui.main.writeoff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.PersonalMoneyCheckService.AddBorrow;
import com.drarilin.androidapp.business.service.PersonalMoneyCheckService.QueryWaitCheckBorrowList;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.views.dialog.PreBorrowDialog;
import com.branedor.xline.model.ChildUser;

/**
 * 核销下的借款：本网点待核销的借款合计，和登记一笔借款（借款人、金额，PreBorrowDialog）。
 */
public class PreBorrowActivity extends BaseActivity {

	private TextView tvBorrowTotal;
	private PreBorrowDialog preBorrowDialog;
	/**
	 * 借款人：对话框里点"选择"后从 SelectManActivity 带回（请求码 1101）。
	 */
	private ChildUser borrower;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can update
	 * views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof QueryWaitCheckBorrowList) {
				QueryWaitCheckBorrowList query = (QueryWaitCheckBorrowList) msg.obj;
				// Only the total query closes the progress dialog, since loadData is what opens
				// it.
				closeProgressDlg();
				if (query.isOperationSuccess()) {
					// 合计已经是元
					tvBorrowTotal.setText("￥" + query.amount);
				} else {
					App.showToast(query.GetFailReason());
				}
			} else if (msg.obj instanceof AddBorrow) {
				AddBorrow addBorrow = (AddBorrow) msg.obj;
				// Registration opens no progress dialog of its own; on success loadData opens one
				// for the refreshed total.
				if (addBorrow.isOperationSuccess()) {
					App.showToast("借款登记成功");
					loadData();
				} else {
					App.showToast(addBorrow.GetFailReason());
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_borrow_activity);
		setTitle(getString(R.string.write_off_btn_right));
		tvBorrowTotal = (TextView) findViewById(R.id.tvBorrowTotal);
		// Shows the formatted zero until the first query answers.
		tvBorrowTotal.setText(String.format(getString(R.string.write_off_value), 0));
		findViewById(R.id.btnPreBorrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, seeded with the borrower picked so far, and
				// kept in preBorrowDialog so a later pick can update its name.
				preBorrowDialog = new PreBorrowDialog(PreBorrowActivity.this, new PreBorrowDialog.PreBorrowDialogListener() {
					@Override
					public void onPreBorrow(Long amount) {
						// Checks run in order, so a missing borrower is reported before a bad
						// amount, e.g. amount 0 with no borrower shows only the borrower prompt.
						if (borrower == null || borrower.getUser() == null) {
							App.showToast("请选择借款人");
						} else if (amount == null || amount <= 0) {
							App.showToast("请输入借款金额");
						} else {
							// Sends the current user, the borrower's inner user id and the amount
							// unchanged from the dialog.
							ExecutService.execute(new AddBorrow(handler, UserCache.getUserId(), borrower.getUser().getId(), amount));
						}
					}
				}, borrower);
				preBorrowDialog.show();
			}
		});
		loadData();
	}

	private void loadData() {
		showProgressDlg(getString(R.string.write_off_btn_right), "数据加载中...");
		ExecutService.execute(new QueryWaitCheckBorrowList(handler, UserCache.getUserId(), null, UserCache.getSiteId()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from SelectManActivity carrying a ChildUser with a User replaces the
		// borrower; anything else keeps the earlier choice.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == RESULT_OK && data != null) {
			ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
			if (user != null && user.getUser() != null) {
				borrower = user;
				if (preBorrowDialog != null) {
					preBorrowDialog.setName(user.getUser().getName());
				}
			}
		}
		// The base class still sees every result once this handling is done.
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Creates or edits an account book through an AndroidAnnotations activity. After the views are
 * injected, a spinner is filled with the current site's users from an async query, and the
 * selected user is tracked in choiceUser. save validates the manager, name and balance, writes
 * them into companyAccount and sends it with modifyAccountInfo. On success, operateSucceed returns
 * RESULT_OK and closes the screen.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.ui.views.layout.EditDescribeLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.CompanyAccount;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 新建/编辑账本界面
 */
@EActivity(R.layout.new_account_book)
public class NewAccountBookActivity extends BaseActivity {
	@ViewById
	EditDescribeLayout ed_account_name;
	@ViewById
	EditDescribeLayout ed_account_balance;
	@ViewById
	Spinner sp_account_manage;
	
	@Extra
	CompanyAccount companyAccount = null;
	
	// View End-----------------------------------
	protected MyArrayAdapter<ChildUser> userAdapter = null;
	/**
	 * Updated only by the spinner's selection listener. It stays null until an item is selected,
	 * which makes save refuse to proceed.
	 */
	private ChildUser choiceUser = null;
	@AfterViews
	void afterInjectViews() {
		// The adapter is created and attached before loadParams, so the async user list has
		// somewhere to go.
		userAdapter = new MyArrayAdapter<ChildUser>(this, android.R.layout.simple_list_item_1);
		userAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr(){
			@Override
			public String getItemStr(Object item) {
				ChildUser cur = (ChildUser)item;
				return getUserName(cur);
			}});
		sp_account_manage.setAdapter(userAdapter);
		sp_account_manage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				choiceUser = (ChildUser) parent.getItemAtPosition(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
		loadParams();
	}
	private String getUserName(ChildUser cur) {
		// A ChildUser without a user is shown as an empty string, not skipped.
		return (cur.getUser() != null) ? cur.getUser().getName() : "";
	}
	private void loadParams() {
		ZxrApiUtil.queryCurrentSiteUserList(this, new UICallBack<List<ChildUser>>() {
			@Override
			public void onTaskSucceed(List<ChildUser> result) {
				if (result != null) {
					// addAll appends, so each call of loadParams adds the returned users again. A
					// null result adds nothing.
					userAdapter.addAll(result);
					fillUserData(result);
				}
			}});
	}
	protected void fillUserData(List<ChildUser> result) {
		if (!result.isEmpty()) {
			// Selects the first user without animation; an empty list leaves no selection.
			sp_account_manage.setSelection(0, false);
		}
	}
	
	public void save(View v) {
		String name = ed_account_name.getText();
		String balanceStr = ed_account_balance.getText();
		// Checks run in order (manager, then name, then balance), and only the first failure is
		// reported.
		if (this.choiceUser == null || this.choiceUser.getUser() == null) {
			App.showToast("请选择账本管理员");
		} else if (TextUtils.isEmpty(name)) {
			App.showToast("请输入账本名称");
		} else if (TextUtils.isEmpty(balanceStr)) {
			App.showToast("请输入账本初始金额");
		} else {
			if (companyAccount == null) {
				companyAccount = new CompanyAccount();
			}
			companyAccount.setName(name);
			// The balance text is converted to cents before being stored.
			companyAccount.setBalance(UnitTransformUtil.unit2cent(balanceStr));
			companyAccount.setDutyUserId(choiceUser.getUser().getId());
			ZxrApiUtil.modifyAccountInfo(this, companyAccount, new UICallBack<Void>() {
				@Override
				public void onTaskSucceed(Void result) {
					operateSucceed();
				}});
		}
	}
	
	protected void operateSucceed() {
		// RESULT_OK tells the launching screen the account changed before this one finishes.
		setResult(RESULT_OK);
		App.showToast(getString(R.string.update_account_succeed));
		this.finish();
	}
}

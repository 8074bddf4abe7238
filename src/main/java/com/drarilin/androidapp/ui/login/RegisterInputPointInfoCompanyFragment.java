/*
 * Company step of the registration flow. The form is prefilled from UserCache, and onSave checks
 * the name, sends it with the introduction to LogisticsCompanyService.modifyCompany, and on
 * success writes the name back into the cached user. Inside RegisterInputPointInfoActivity the
 * host's title and right button follow this page and a save moves to the next step; in any other
 * host a save finishes the activity. setSaving switches the button between saving and save around
 * the request.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.UploadLogisticsCompany;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.LogisticsCompanyService;

/**
 * 填写公司(3/3)：公司名称和简介
 */
public class RegisterInputPointInfoCompanyFragment extends BaseFragment {

	private EditText editCompanyName, editIntroduce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_input_pointinfo_company_fragment, container, false);
		editCompanyName = (EditText) view.findViewById(R.id.editCompanyName);
		editIntroduce = (EditText) view.findViewById(R.id.editIntroduce);
		editCompanyName.setText(UserCache.getCompanyName());
		LogisticsCompanyDetail detail = UserCache.getLogisticsCompanyDetail();
		// Without a cached company detail the introduction field stays empty.
		if (detail != null) {
			editIntroduce.setText(detail.getIntroduce());
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires when the host shows or hides this fragment; only when it becomes
		// visible in the multi-step host are the title and a save button set.
		if (!hidden && getActivity() instanceof RegisterInputPointInfoActivity) {
			RegisterInputPointInfoActivity host = (RegisterInputPointInfoActivity) getActivity();
			host.updateTitle();
			host.updateTitleRightBtn(getString(R.string.btntext_save), true);
		}
	}

	public void onSave() {
		// final because the success callback writes this name into the cached user.
		final String name = editCompanyName.getText().toString().trim();
		// Whitespace-only input counts as empty after trim.
		if (TextUtils.isEmpty(name)) {
			App.showToast("请输入公司名称");
			return;
		}
		UploadLogisticsCompany company = new UploadLogisticsCompany();
		company.setName(name);
		company.setIntroduce(editIntroduce.getText().toString().trim());
		// The button switches to saving before the request starts and back to save in both the
		// success and failure callbacks.
		setSaving(true);
		getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>()
				.setService(LogisticsCompanyService.class).setMethod("modifyCompany").setParams(UserCache.getUserId(), company)
				.setCallback(new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						// Needs a cached user detail, as its company name is set without a null
						// check, and the changed object is stored back.
						UserDetail user = UserCache.getUserDetail();
						user.setCompanyName(name);
						UserCache.setUserDetail(user);
						App.showToast("公司资料保存成功");
						setSaving(false);
						// If the fragment was detached while the request ran, getActivity is null
						// and neither branch runs.
						if (getActivity() instanceof RegisterInputPointInfoActivity) {
							((RegisterInputPointInfoActivity) getActivity()).gotoNext();
						} else if (getActivity() != null) {
							getActivity().finish();
						}
					}

					@Override
					public void onTaskFailure(String key, String msg) {
						// super runs first, then the button returns to save so another attempt is
						// possible.
						super.onTaskFailure(key, msg);
						setSaving(false);
					}
				})).execute();
	}

	/**
	 * 保存中标题栏按钮不可再点
	 */
	private void setSaving(boolean saving) {
		String text = getString(saving ? R.string.login_saving : R.string.btntext_save);
		// Only these two hosts have a title button to update; in any other host nothing changes.
		if (getActivity() instanceof RegisterInputPointInfoActivity) {
			((RegisterInputPointInfoActivity) getActivity()).updateTitleRightBtn(text, !saving);
		} else if (getActivity() instanceof RegisterInputPointInfoCompanyAct) {
			((RegisterInputPointInfoCompanyAct) getActivity()).updateTitleRightBtn(text, !saving);
		}
	}
}

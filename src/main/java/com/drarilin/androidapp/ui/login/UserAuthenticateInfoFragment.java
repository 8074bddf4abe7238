/*
 * Shows the certification details: boss name, ID card, company name, phone and avatar. It draws
 * from the cached company detail first, then queries queryById and stores a non-null result in
 * both companyDetail and UserCache before drawing again. Names and phone from UserCache are
 * defaults that non-empty fields of the detail override.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.ImageLoaderFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.service.LogisticsCompanyService;

/**
 * 认证资料：负责人、身份证号、公司名称、联系电话
 */
public class UserAuthenticateInfoFragment extends ImageLoaderFragment {

	/**
	 * 最近一次取到的公司资料，修改认证资料时带给修改页面
	 */
	public LogisticsCompanyDetail companyDetail;

	private ImageView imgHeadIcon;
	private TextView tvBossName, tvIdcard, tvCompanyName, tvPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_authenticate_info_fragment, container, false);
		imgHeadIcon = (ImageView) view.findViewById(R.id.imgHeadIcon);
		tvBossName = (TextView) view.findViewById(R.id.tvBossName);
		tvIdcard = (TextView) view.findViewById(R.id.tvIdcard);
		tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
		tvPhone = (TextView) view.findViewById(R.id.tvPhone);
		// The cached detail lets the page show something before the network answers.
		companyDetail = UserCache.getLogisticsCompanyDetail();
		updateView();
		refreshData();
		return view;
	}

	public void refreshData() {
		getRpcTaskManager().enableProgress(false).enableErrToast(true).addOperation(new RpcInvokeOperation<LogisticsCompanyDetail>()
				.setService(LogisticsCompanyService.class).setMethod("queryById").setCacheSucceed(false)
				.setParams(UserCache.getUserId(), UserCache.getCompanyId()).setCallback(new UICallBack<LogisticsCompanyDetail>() {
					@Override
					public void onTaskSucceed(LogisticsCompanyDetail result) {
						// A null answer keeps the previous detail, but the views are still
						// redrawn.
						if (result != null) {
							companyDetail = result;
							UserCache.setLogisticsCompanyDetail(result);
						}
						updateView();
					}
				})).execute();
	}

	private void updateView() {
		// refreshData is public and its callback may arrive when the views do not exist, so
		// drawing stops while tvBossName is null.
		if (tvBossName == null) {
			return;
		}
		String bossName = UserCache.getUserName();
		String companyName = UserCache.getCompanyName();
		String phone = UserCache.getUserPhone();
		String idCard = null;
		if (companyDetail != null) {
			if (!TextUtils.isEmpty(companyDetail.getBossName())) {
				bossName = companyDetail.getBossName();
			}
			if (!TextUtils.isEmpty(companyDetail.getBossPhone())) {
				phone = companyDetail.getBossPhone();
			}
			if (companyDetail.getLogisticCompany() != null) {
				companyName = companyDetail.getLogisticCompany().getName();
			}
			// The ID card comes only from the detail; without a detail it shows as empty.
			idCard = companyDetail.getIdCardNumber();
			// The avatar is loaded only for a non-empty URL; otherwise the image view is left as
			// it is.
			if (!TextUtils.isEmpty(companyDetail.getAvatarUrl())) {
				imageLoader.displayImage(companyDetail.getAvatarUrl(), imgHeadIcon);
			}
		}
		tvBossName.setText(StrUtil.null2Str(bossName));
		tvIdcard.setText(StrUtil.null2Str(idCard));
		tvCompanyName.setText(StrUtil.null2Str(companyName));
		tvPhone.setText(StrUtil.null2Str(phone));
	}
}

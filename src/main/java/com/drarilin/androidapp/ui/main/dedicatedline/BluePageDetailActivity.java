/*
 * Shows a company page using CompanyDetailFragment, filled first from the BluePage extra and then
 * from server calls. initUI adds the share button and places the fragment, then checks whether
 * this page can be claimed and adds a claim button only if it can. onResumeFragments draws the
 * header immediately and, until the detail has loaded, requests three things: the detail, the
 * company's average score and the first ten evaluations. The collect and cancel-collect listeners
 * swap in each other after each success. Both the bottom bar and the collect button are hidden
 * when the page belongs to the user's own company.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.callback.ClaimCallback;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.menu.BrowseRecordActivity;
import com.drarilin.androidapp.ui.main.menu.BrowseRecordActivity_;
import com.drarilin.androidapp.utils.ClaimUnit;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.drarilin.androidapp.utils.ZxrMiniSiteShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.bluepage.CompanyDetailFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.TransferEvaluation;
import com.branedor.xline.model.TransferEvaluationDetailForList;
import com.branedor.xline.service.BluePageService;
import com.branedor.xline.service.TransferEvaluationService;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_bluepage_detail)
public class BluePageDetailActivity extends BaseActivity {

	/**
	 * Injected by AndroidAnnotations; checkExtras closes the screen when it is missing.
	 */
	@Extra
	BluePage bluePage;
	LinearLayout llButtom;
	/**
	 * A single instance is created with the activity, so every display call reaches the fragment
	 * that initUI placed into R.id.content.
	 */
	private final CompanyDetailFragment fragment = new CompanyDetailFragment();
	
	/**
	 * Null until queryById returns a non-null result. This guards share, and it makes
	 * onResumeFragments request the data again on each resume until the detail arrives.
	 */
	private BluePageDetail detail;

	/**
	 * Ensures the evaluation list is added to the fragment only once, even if the page callback
	 * fires again.
	 */
	private boolean evaluationsAdded;

	@AfterExtras
	public void checkExtras() {
		if (bluePage == null) {
			App.showToast("参数错误");
			finish();
		}
	}

	@AfterViews
	public void initUI() {
		titleBar.addRightText(getString(R.string.btntext_shire)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		llButtom = (LinearLayout) findViewById(R.id.llButtom);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content, fragment);
		// Commits even after the activity state has been saved, instead of throwing.
		ft.commitAllowingStateLoss();
		claim();
	}

	private void claim() {
		// The claim check runs without a progress dialog or error toast; a claim button appears
		// only when the server returns at least one matching page.
		ZxrApiUtil.queryMatchBluePageByClaim(getRpcTaskManager().enableProgress(false).enableErrToast(false),
				new UICallBack<List<BluePage>>() {
					@Override
					public void onTaskSucceed(List<BluePage> result) {
						if (result != null && !result.isEmpty()) {
							final View claimView = titleBar.addRightText(getString(R.string.i_claim));
							claimView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ClaimUnit.showClaimDialog(BluePageDetailActivity.this,
											bluePage.getId(), new ClaimCallback() {
												@Override
												public void claimSucceed() {
													// A successful claim hides the button, reports
													// RESULT_OK to the caller and closes this screen.
													claimView.setVisibility(View.GONE);
													setResult(RESULT_OK);
													finish();
												}
											});
								}
							});
						}
					}
				});
	}

	private void share() {
		// Does nothing until the detail has loaded, because the share content is built from it
		// after the server returns an id.
		if (detail != null) {
			ZxrApiUtil.shareBluePage(this, UserCache.getUserId(), bluePage.getId(),
					new UICallBack<Long>() {
						@Override
						public void onTaskSucceed(Long buyId) {
							ZxrMiniSiteShareUtil requestUtil = new ZxrMiniSiteShareUtil(BluePageDetailActivity.this);
							requestUtil.shareBluePage(buyId, detail);
						}
					});
		}
	}

    public void showButtonView(boolean isDisplay){

        // llButtom is assigned in initUI, so this check covers any call made before the views
        // exist.
        if(llButtom != null){

            if(isDisplay) {

                llButtom.setVisibility(View.VISIBLE);

            }else{
                llButtom.setVisibility(View.GONE);
            }
        }
    }
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (detail == null) {
			long ticketCnt = 0;
			// A null ticket count shows as 0; for example, a count of 5 gives "<boss name> (5票)".
			if (bluePage.getTicketCount() != null) {
				ticketCnt = bluePage.getTicketCount();
			}
			fragment.displayCompanyInfo(bluePage.getCompanyName(), bluePage.getBossName() + " (" + ticketCnt + "票)", bluePage.getBossAvatarUrl(), null);
			fragment.displayRoleText(RoleManager.getRoleName(bluePage));
			fragment.displayTradeCnt(-1L, null);

            // Viewing your own company's page hides the bottom bar with the modify and call
            // buttons.
            if(UserCache.getCompanyId().equals(bluePage.getRelatedCompanyId())){
                showButtonView(false);
            }else {
                showButtonView(true);
            }

			getRpcTaskManager().addOperation(new RpcInvokeOperation<BluePageDetail>().setService(BluePageService.class)
					.setMethod("queryById").setParams(UserCache.getUserId(), bluePage.getId())
					.setCallback(new UICallBack<BluePageDetail>() {
						@Override
						public void onTaskSucceed(BluePageDetail result) {
							detail = result;
							if (result != null) {
								fragment.displayCompanyIntroduction(result.getIntroduction());
								fragment.displayRoutePriceList(result.getRouteList());
								fragment.displaySiteList(result.getSiteList());
								fragment.displayPhotos(result.getCompanyImgList());
								// Without a view counter, the insure count is shown as null and no
								// browse count link is set up.
								if(detail.getViewCounter()!=null){
									fragment.displayInsureCount(detail.getViewCounter().getBuyInsureCount());
									fragment.displayAllBrowseCount(detail.getViewCounter().getAllViewCount().longValue(), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 谁看过我
											BrowseRecordActivity_.intent(BluePageDetailActivity.this).bluePageId(bluePage.getId())
													.type(BrowseRecordActivity.Type.who_see_this).start();
										}
									});
								}else{
									fragment.displayInsureCount(null);
								}
                                // On your own page no collect button is offered; otherwise the
                                // label and listener follow getIsCollect.
                                if(UserCache.getCompanyId().equals(bluePage.getRelatedCompanyId())){
                                    fragment.displayCollect(null);
                                }
								else {
									// 是否收藏
									if (detail.getIsCollect()) {
										fragment.displayCollect("已收藏", cancleCollectOnClickListener);
									} else {
										fragment.displayCollect("收藏", collectOnClickListener);
									}
								}
							}
						}
					})).execute();
			if (bluePage.getRelatedCompanyId() != null) {
				// 平均分
				getRpcTaskManager().addOperation(new RpcInvokeOperation<TransferEvaluation>()
						.setService(TransferEvaluationService.class)
						.setMethod("queryEvaluationByCompanyId")
						.setParams(UserCache.getUserId(), bluePage.getRelatedCompanyId())
						.setCallback(new UICallBack<TransferEvaluation>() {
							@Override
							public void onTaskSucceed(TransferEvaluation result) {
								if (result != null && result.getAverageScore() != null) {
									fragment.displayEvaluationAverageScore(result.getAverageScore().intValue());
								}
							}
						})).execute();
				// 评论
				getRpcTaskManager()
						.addOperation(
								new RpcInvokeOperation<TransferEvaluationDetailForList>()
										.setService(TransferEvaluationService.class)
										.setMethod("queryTransferEvaluationDetailPage")
										.setParams(UserCache.getUserId(), bluePage.getRelatedCompanyId(), 1, 10)
										.setCallback(new UIPageCallBack<TransferEvaluationDetailForList>() {
											@Override
											public void onPageResult(long totalCount,
													List<TransferEvaluationDetailForList> result) {
												if (!evaluationsAdded) {
													evaluationsAdded = true;
													fragment.addEvaluationItems(totalCount, result);
												}
											}
										})).execute();
			} else {
				// With no related company, -1 is passed as the score and no evaluations are
				// requested.
				fragment.displayEvaluationAverageScore(-1);
			}
		}
	}

	@Click({ R.id.btnModify, R.id.btnCallPhone })
	public void onBottomActionClick(View v) {
		// btnModify logs an analytics event and opens the modify screen with the page id;
		// btnCallPhone dials the boss's phone number.
		if (v.getId() == R.id.btnModify) {
			MobclickAgent.onEvent(titleBar.getContext(), "shops_error");
			Intent intent = new Intent(BluePageDetailActivity.this, DedicatedLineDetailModifyActivity.class);
			intent.putExtra("bluePageId", bluePage.getId());
			startActivity(intent);
		} else {
			UIUtil.callPhone(this, bluePage.getBossPhone());
		}
	}

	/**
	 * The two listeners refer to each other only inside onClick, so both fields are already
	 * initialized by the time either one runs.
	 */
	private View.OnClickListener cancleCollectOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unlike the claim check, this request turns the progress dialog and error toasts on.
			getRpcTaskManager().enableErrToast(true).enableProgress(true)
					.addOperation(new RpcInvokeOperation<Void>().setService(BluePageService.class)
							.setMethod("cancelCollectBluePage")
							.setParams(UserCache.getUserId(), bluePage.getId())
							.setCallback(new UICallBack<Void>() {
								@Override
								public void onTaskSucceed(Void result) {
									fragment.displayCollect("收藏", collectOnClickListener);
									new MyAlertDialog.Builder(BluePageDetailActivity.this).setTitle("提示")
											.setMessage("已取消", Gravity.CENTER).setPositiveButton("知道了", null).show();
								}
							})).execute();
		}
	};

	private View.OnClickListener collectOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getRpcTaskManager().enableErrToast(true).enableProgress(true)
					.addOperation(new RpcInvokeOperation<Void>().setService(BluePageService.class)
							.setMethod("collectBluePage").setParams(UserCache.getUserId(), bluePage.getId())
							.setCallback(new UICallBack<Void>() {
								@Override
								public void onTaskSucceed(Void result) {
									fragment.displayCollect("已收藏", cancleCollectOnClickListener);
									new MyAlertDialog.Builder(BluePageDetailActivity.this).setTitle("提示")
											.setMessage("收藏成功", Gravity.CENTER).setPositiveButton("知道了", null).show();
								}
							})).execute();
		}
	};
}

/*
 * Lets the user score and comment on the carrier that took a ticket transfer, or view an
 * evaluation already made. checkExtras runs first and closes the screen when the transfer or its
 * supplier company is missing. initUI then asks TransferEvaluationService for the evaluation
 * detail, and its callback stores it in detail before calling updateEvaluateStatus. That method
 * fills the company header and switches the screen between an editable form and a read-only view,
 * depending on isEvaluation. onTitleRightClick validates the form and submits the evaluation, then
 * returns the transfer id to the caller with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.app.bluepage.CompanyInfoPanel;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.TicketTransferEvaluationType;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.model.TransferEvaluationDetail;
import com.branedor.xline.service.TransferEvaluationService;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.transfer_evaluate_activity)
public class TransferEvaluateActivity extends BaseActivity {
	//==============================================================================
	// UI fields
	//==============================================================================

	@Extra
	TicketTransfer ticketTransfer;

	@ViewById
	TextView tvEvaluteHint;

	@ViewById
	RatingBar rbEvaluate;

	@ViewById
	EditText inputContent;

	@ViewById
	TextView tvContent;

	@ViewById
	LinearLayout divider;

	private CompanyInfoPanel layCompanyHead;
	//==============================================================================
	// Processing
	//==============================================================================
	private TransferEvaluationDetail detail;

	//==============================================================================
	// Initialization
	//==============================================================================

	@AfterExtras
	public void checkExtras() {

		// A transfer with no supplier company (null or 0) has not been accepted yet, so there is
		// no carrier to evaluate and the screen closes.
		if (ticketTransfer == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			this.finish();
		} else if (ticketTransfer.getSupplierCompanyId() == null
				|| ticketTransfer.getSupplierCompanyId() == 0) {
			Toast.makeText(this, "此单还未被对方接单，无法做出评价", Toast.LENGTH_SHORT).show();
			this.finish();
		} else if (ticketTransfer.isEvaluation()) {
			// An already evaluated transfer does not close the screen; it stays open so
			// updateEvaluateStatus can show the earlier evaluation read-only.
			Toast.makeText(this, "此单已经被您评价过了", Toast.LENGTH_SHORT).show();
		}

	}

	@AfterViews
	public void initUI() {
		// 评论的公司的头像
		layCompanyHead = new CompanyInfoPanel(
				findViewById(R.id.layCompanyHead));

		// The query answers for the current user, this transfer and its supplier company, so one
		// call supplies both the header data and any existing score and content.
		setRpcTaskMode(0).enableProgress(true);
		executeOperation(new RpcInvokeOperation<TransferEvaluationDetail>()
			.setService(TransferEvaluationService.class)
			.setMethod("queryEvaluationDetailByTransferId")
			.setParams(UserCache.getUserId(), ticketTransfer.getId(), ticketTransfer.getSupplierCompanyId())
			.setCallback(new UICallBack<TransferEvaluationDetail>() {
				@Override
				public void onTaskSucceed(TransferEvaluationDetail result) {
					// Stored before updateEvaluateStatus runs, because that method reads the field
					// rather than taking a parameter.
					detail = result;
					updateEvaluateStatus();
				}
			}));


	}


	//==============================================================================
	// Event Handlers
	//==============================================================================

	@Override
	public void onTitleRightClick( View view ) {
		// Submitting is ignored for an evaluated transfer; in that mode the title button is also
		// removed.
		if (!ticketTransfer.isEvaluation()) {
			if (rbEvaluate.getRating() <= 0) {
				App.showToast("您还没有评分呢");
			} else if (!TextUtils.isEmpty(inputContent.getText().toString()) && inputContent.getText().toString().length() > 100) {
				App.showToast("请限制输入内容在100字之内");
			} else {

				TransferEvaluationDetail entity = new TransferEvaluationDetail();
				entity.setUserId(UserCache.getUserId());
				entity.setTransferId(ticketTransfer.getId());
				entity.setCarrierCompanyId(ticketTransfer.getSupplierCompanyId());
				// Stars are sent as a 0..100 score, so a rating of 3.5 is sent as 70. The reverse
				// step in updateEvaluateStatus turns it back into stars.
				entity.setScore((int)(rbEvaluate.getRating() * 20));
				entity.setContent(inputContent.getText().toString());
				entity.setTicketTransferEvaluationType(TicketTransferEvaluationType.Score);

				executeOperation(new RpcInvokeOperation<Void>()
						.setService(TransferEvaluationService.class)
						.setMethod("insertEvaluationDetail")
						.setParams(UserCache.getUserId(), entity)
						.setCallback(new UICallBack<Void>() {
							@Override
							public void onTaskSucceed(Void result) {
								App.showToast("您的评价已经成功提交");
								// The caller receives the transfer id so it can tell which
								// transfer was evaluated.
								setResult(RESULT_OK, new Intent().putExtra("ticketTransferId", ticketTransfer.getId()));
								finish();
							}
						}));
			}
		}
	}

	private void updateEvaluateStatus() {
		if (detail != null) {
			LogisticsCompany company = detail.getLogisticCompany();
			// The role text is set even when company is null; only the name, avatar and registrant
			// fields need a company.
			layCompanyHead.setRoleText(RoleManager.getRoleName(company));
			if (company != null) {
				layCompanyHead.setCompanyName(company.getName());
				layCompanyHead.setHeadImage(company.getAvatarUrl());
				layCompanyHead.setPersonName(company.getRegistrant());
			}

			if (detail.getTransferEvaluation() != null && detail.getTransferEvaluation().getAverageScore() != null) {
				layCompanyHead.setEvaluation(detail.getTransferEvaluation().getAverageScore().intValue());
			}

			// 给评价星星模块赋值
			if (detail.getScore() != null) {
				// The stored score is clamped to 0..100 and then divided by 20 as a float, so 70
				// gives 3.5.
				int score = Math.max(0, Math.min(detail.getScore().intValue(), 100));
				// setRating takes stars rather than raw progress units, so half stars are kept.
				rbEvaluate.setRating(score / 20f);
			}

		}

		// The mode depends only on the transfer's isEvaluation flag. The detail just supplies the
		// company name in the hint and, when the transfer is evaluated, the stored content.
		if (!ticketTransfer.isEvaluation()) {
			titleBar.addRightText("提交");
			tvEvaluteHint.setText("我来评价");
			if (detail != null && detail.getLogisticCompany() != null) {
				tvEvaluteHint.append(":" + detail.getLogisticCompany().getName());
			}
			rbEvaluate.setIsIndicator(false);
			inputContent.setVisibility(View.VISIBLE);
			// In edit mode, the input field replaces both the divider and the read-only content
			// view. The evaluated branch reverses all three.
			divider.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
		} else {
			titleBar.getRight().removeAllAction();
			tvEvaluteHint.setText("我的点评");
			rbEvaluate.setIsIndicator(true);
			inputContent.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.VISIBLE);
			if (detail != null) {
				tvContent.setText(detail.getContent());
			}
		}

	}
}

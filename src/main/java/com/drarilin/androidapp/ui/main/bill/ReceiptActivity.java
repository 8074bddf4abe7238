/*
 * Lists tickets filtered by date range, keyword, sort and the OpenReceivable cargo status, and
 * confirms collection for the selected ones. It fills in the base-class hooks: loadData builds the
 * query for queryPayForCargoList, getList unwraps the page, both pages use PaymentsReceiptAdapter,
 * and the summary line totals payment for cargo. Confirming turns each chosen ticket into a
 * PayCargoInfo, sends the batch through modifyBatchReceiveCargo and closes the screen on success.
 * Resuming the screen and the choose and remove buttons each log an analytics event.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;
import android.util.Log;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.PaymentsReceiptAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CargoStatus;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PayCargoInfo;
import com.branedor.xline.model.Ticket;

import java.util.ArrayList;
import java.util.List;

public class ReceiptActivity extends BaseTicketActivity<Paginator<Ticket>> {

	LogisticsCheckSearch logisticsCheckSearch = null;
	/**
	 * Sent as the cargo status filter in every query built by loadData.
	 */
	CargoStatus cargoStatus = CargoStatus.OpenReceivable;// 默认回单状态由于未收款



	@Override
	protected void initFragment() {
		// Assigned before super.initFragment(), so the flag is already set when the base setup
		// runs.
		isShowSpinner = false;
		super.initFragment();
	}

	/**
	 * 界面初始化
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleButton() {
		super.initTitleButton();
		btnConfirm.setText(getString(R.string.confirm_collection));
	}

	@Override
	protected void btnConfirmOperate() {
		// Each selected ticket becomes one PayCargoInfo with the ticket id, the cached user id as
		// handler, the commission as fee income and the pay-cargo amount. A missing fragment or an
		// empty selection shows the error hint and sends nothing.
		List<PayCargoInfo> cargoInfos = new ArrayList<PayCargoInfo>();
		if (choiceFragment != null) {
			List<Ticket> tickets = choiceFragment.getChoiceDatas();
			if (!tickets.isEmpty()) {
				PayCargoInfo payCargoInfo;
				for (Ticket ticket : tickets) {
					payCargoInfo = new PayCargoInfo();

					payCargoInfo.setTicketId(ticket.getId());
					payCargoInfo.setHandleUserId(UserCache.getUserId());
					payCargoInfo.setFeeIncome(ticket.getTicketPrice()
							.getCommission());
					payCargoInfo.setPayCargo(ticket.getTicketPrice()
							.getPayCargo());
					cargoInfos.add(payCargoInfo);
				}

				batchOrderPay(cargoInfos);
			} else {
				confirmOperateErrorHint();
			}

		} else {
			confirmOperateErrorHint();
		}
	}

	/**
	 * 确认收款
	 */
	private void batchOrderPay(List<PayCargoInfo> cargoInfos) {
		// On success it logs the confirm event, shows a toast and finishes the activity.
		ZxrApiUtil.modifyBatchReceiveCargo(this, cargoInfos, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void aVoid) {
                ZxrUmengEventManager.getInstance().onEvent(ReceiptActivity.this,"zxr_GoodsPayment_receivePayment_confirm");
                App.showToast("收款成功");
                finish();
            }
        });
	}

	/**
	 * This screen confirms through the list overload above, so this BatchInfo form does nothing
	 * here.
	 */
	@Override
	protected void batchOrderPay(BatchInfo batchInfo) {

	}

	@Override
	protected void loadData(long page, long size,
							UICallBack<Paginator<Ticket>> uiCallBack) {

		// A new search is built on each call from the current start and end dates, keyword and
		// sort, so each page request uses the filters in force at that moment. The search is also
		// kept in the field.
		logisticsCheckSearch = new LogisticsCheckSearch();
		logisticsCheckSearch.setStartTime(getCurStartData()); // 开始时间
		logisticsCheckSearch.setEndTime(getCurEndData());// 结束时间
		logisticsCheckSearch.setCargoStatus(cargoStatus); // 货款状态
		logisticsCheckSearch.setKeyword(getCurKeywords()); // 关键字
		logisticsCheckSearch.setTicketSort((getCurTicketSort())); // 是用户，还是公司排序
		Log.i("AAA", getCurStartData() + "结束" + getCurEndData());

		ZxrApiUtil.queryPayForCargoList(this, uiCallBack, logisticsCheckSearch, page, size);
	}

	@Override
	protected List<Ticket> getList(Paginator<Ticket> data) {
		// A null page yields null, not an empty list.
		return data != null ? data.getRecords() : null;
	}

	@Override
	protected CommTicketAdapter getPage1Adapter() {
		return new PaymentsReceiptAdapter(this);
	};

	@Override
	protected CommTicketAdapter getPage2Adapter() {
		return new PaymentsReceiptAdapter(this);
	};

	@Override
	protected String getBillStatisticsDescribe(List<Ticket> tickets) {
		// Despite its name, freight sums getPaymentForCargo. For example, tickets of 1500 and 2500
		// give 4000, which is passed to cent2unit, with a count of 2. Null or empty input gives a
		// count of 0 and an amount of 0.
		long freight = 0;
		int size = 0;

		if (tickets != null && !tickets.isEmpty()) {

			for (Ticket ticket : tickets) {
				freight += ticket.getTicketPrice().getPaymentForCargo();
			}
			size = tickets.size();
		}

		return "总计："+"已选 " + size+ " 票，" + "货款：" + UnitTransformUtil.cent2unit(freight)+ "元";
	}
	
	@Override
	protected long getBillSubjectId() {
		return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, not only on first entry.
		ZxrUmengEventManager.getInstance().onEvent(this,"zxr_GoodsPayment_GoodsPayment_receive");
	}

	@Override
	protected void btnChoiceOperate() {
		// The base action runs first and the selection event is logged after it; the remove
		// override below keeps the same order.
		super.btnChoiceOperate();
		ZxrUmengEventManager.getInstance().onEvent(this,"zxr_GoodsPayment_receivePayment_selected");
	}

	@Override
	protected void btnRemoveOperate() {
		super.btnRemoveOperate();
		ZxrUmengEventManager.getInstance().onEvent(this,"zxr_GoodsPayment_receivePayment_remove");
	}
}

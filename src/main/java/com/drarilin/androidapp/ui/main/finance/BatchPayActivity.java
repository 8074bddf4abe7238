/*
 * Batch payment screen built on the receive screen, using the payment service instead. load
 * fetches a PaymentTicketModel for ticketIdList, and batch submits getModel() through the batch
 * method for the current module. A successful payment logs an event, shows a toast, returns
 * RESULT_OK and closes the screen.
 */
package com.drarilin.androidapp.ui.main.finance;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.finance.PaymentTicketModel;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.finance.PayTicketService;

import java.util.ArrayList;
import java.util.List;

public class BatchPayActivity extends BatchReceiveActivity {

	@Override
	protected List<UserTableColumnStyle> initTableStyle() {
		// Ten columns, each 80 wide, indexed 0 to 9 in name order; the loop indexes itemWidth by
		// the length of itemName, so both arrays must stay the same length.
		int[] itemWidth = { 80, 80, 80, 80, 80, 80, 80,80,80,80 };
		String[] itemName = {"运单号", "未付金额", "本次付款", "开单日期", "货品", "件数", "收货人", "收货人电话", "经手人","运单状态" };
		List<UserTableColumnStyle> result = new ArrayList<UserTableColumnStyle>();
		UserTableColumnStyle style;
		for (int i = 0; i < itemName.length; i++) {
			style = new UserTableColumnStyle();
			style.setColIndex(i);
			style.setAColWidth(itemWidth[i]);
			style.setColName(itemName[i]);
			style.setNeedShow(true);
			result.add(style);
		}
		return result;
	}

	@Override
	protected void load() {
		// Caching is off, so each call fetches fresh amounts, and the result goes to
		// afterLoadCallBack.
		getRpcTaskManager()
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<PaymentTicketModel>()
						.setService(PayTicketService.class)
						.setMethod(getLoadMethod(module))
						.setCacheSucceed(false)
						.setParams(UserCache.getUserId(),ticketIdList)
						.setCallback(afterLoadCallBack))
				.execute();
	}

	@Override
	protected void batch() {
		getRpcTaskManager().enableProgress(true).addOperation(
				new RpcInvokeOperation<Void>().setService(PayTicketService.class).setMethod(getBatchMethod(module))
				.setCacheSucceed(false).setParams(UserCache.getUserId(), getModel())
				.setCallback(new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void data) {
						// Only the success path sets RESULT_OK; a caller that used REQ_BATCH
						// reloads its list on it.
						ZxrUmengEventManager.getInstance().financeReceiptEvent(module, 2);
						App.showToast("付款成功");
						setResult(RESULT_OK);
						finish();
					}
				})).execute();
	}
}

/*
 * Lets the user look up tickets by number and routes them to the finance edit screens. The IME
 * search action and searchTicket both trim the typed number, reject it when empty, and otherwise
 * call loadData. loadData asks TicketService.queryByTicketCode for every ticket matching the
 * number for the cached user. Several matches open FinanceModifyTicketListActivity with the
 * tickets and their converted details. A single match triggers a second queryById call, whose
 * result opens FinaceModifyTicketActivity.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceSearchActivity extends BaseActivity{
	
	/**
	 * Bound in findView from R.id.edit_ticke_num; initView must run after findView or the listener
	 * lands on null.
	 */
	EmojiFilterEditText etNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_search);
		findView();	
		initView();
	}


	private void initView() {
		etNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handle = false;
				// Only the search action is handled; any other action returns false, so the
				// default editor behaviour still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// hide keyboard
					InputMethodManager inputMgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before validation, so it closes even when the
					// empty-number toast follows.
					if (inputMgr.isActive()) {
						inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String tNumber = etNumber.getText().toString().trim();
					if (TextUtils.isEmpty(tNumber)) {
						App.showToastShort("请输入运单号!");
					} else {
						loadData(tNumber);
					}
					// Returning true consumes the search action, whether or not a query was sent.
					handle = true;
				}
				return handle;
			}
		});
	}
	
	private void loadData(String number){
		// Both RPC stages turn on the error toast and progress indicator, so failures are reported
		// by the task manager rather than in these callbacks.
		getRpcTaskManager().enableErrToast(true).enableProgress(true)
				.addOperation(new RpcInvokeOperation<List<Ticket>>().setService(TicketService.class)
						.setMethod("queryByTicketCode").setParams(UserCache.getUserId(), number)
						.setCallback(new UICallBack<List<Ticket>>() {
							@Override
							public void onTaskSucceed(List<Ticket> tickets) {
								// A null or empty result falls through to the "no ticket data"
								// toast; only non-empty lists reach either navigation branch.
								if (null != tickets && !tickets.isEmpty()) {
									List<TicketDetail> ticketDetails = new ArrayList<TicketDetail>();
									for (int i = 0; i < tickets.size(); i++) {
										TicketDetail ticketDetail = TicketUtil.ticket2TicketDetail(tickets.get(i));
										ticketDetails.add(ticketDetail);
									}
									// With two or more matches the user picks from a list; exactly
									// one match skips the list and goes straight to the
									// single-ticket editor.
									if(tickets.size() > 1){
										Intent intent = new Intent(FinanceSearchActivity.this,FinanceModifyTicketListActivity.class);
										Bundle bundle = new Bundle();
										// Both casts need the runtime lists to implement
										// Serializable; the two lists are index-aligned, since
										// detail i comes from ticket i.
										bundle.putSerializable("finance_modify_search_icket_code", (Serializable) tickets);
										bundle.putSerializable("finance_modify_search_icket_code_detai", (Serializable) ticketDetails);
										intent.putExtras(bundle);
										startActivity(intent);
									}else {
										// The single ticket is reloaded by id, so the editor
										// receives full details rather than the summary from the
										// code query.
										getRpcTaskManager().enableProgress(true).enableErrToast(true)
										.addOperation(new RpcInvokeOperation<TicketDetail>().setService(TicketService.class).setMethod("queryById")
												.setParams(UserCache.getUserId(), tickets.get(0).getId())
												.setCallback(new UICallBack<TicketDetail>() {
													@Override
													public void onTaskSucceed(TicketDetail tickDetail) {
														if (tickDetail != null) {
															Intent intent = new Intent(getBaseContext(), FinaceModifyTicketActivity.class);
															intent.putExtra("KEY_TICKET_ID", tickDetail.getId());
															intent.putExtra("KEY_TICKET_DATA", tickDetail);
															startActivity(intent);
														} else {
															App.showToastShort("查不到该单详情!");
														}
													}

												}))
										.execute();
									}
								} else {
									App.showToast("没有运单数据!");
								}
							}
						}))
				.execute();
	}
	
	public void searchTicket(View v){
		String tNumber = etNumber.getText().toString().trim();
		if (TextUtils.isEmpty(tNumber)) {
			App.showToastShort("请输入运单号!");
		} else {
			loadData(tNumber);
		}
	}
	
	private void findView(){
		etNumber=(EmojiFilterEditText)findViewById(R.id.edit_ticke_num);
	}
}

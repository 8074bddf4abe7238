/*
 * Shows and edits per-account order settings: the ticket style, which is kept only in local
 * preferences, plus several settings saved on the server. The server settings are the
 * default-freight key ("freight" or "myFreight"), the ticket-fee and ticket-code flags (0 or 1),
 * and whether the shipper and consignee must be entered. init sets up the style icons and the
 * two-option radio control, then loadData queues the server queries on one RpcTaskManager and
 * starts them with a single execute(). Query callbacks pick which icon of each open/close pair is
 * visible and copy the value into SharedPreManage. Clicks in switchTicket send a save, and the
 * icons change only in the save's success callback.
 */
package com.drarilin.androidapp.ui.main.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.SwichRadiosButton;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.Role;
import com.branedor.xline.service.ProfileService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 运单设置
 */
@EActivity(R.layout.ticket_setting_layout)
public class TicketSetting extends BaseActivity {
	/**
	 * RADIOBUTTON_STATE_* are positions of the shipper/consignee radio (1 is the default option, 2
	 * the custom one). TICKET_* are the requirement values used with the server: 0 means not
	 * required, 1 means required. The radio listener saves RADIOBUTTON_STATE_2 for both parties,
	 * which equals TICKET_DEFAULT.
	 */
	public static final int RADIOBUTTON_NUM = 2, RADIOBUTTON_STATE_1 = 1,
			RADIOBUTTON_STATE_2 = 2 , TICKET_DEFAULT = 2,TICKET_NO_INPUT = 0 , TICKET_INPUT = 1;
	/**
	 * The fee row, the duplicate row and viewReduce are shown only when the first role returned
	 * has id 1.
	 */
	@ViewById
	RelativeLayout rl_reduce , rlTduplicate;
	/**
	 * Holds the shipper and consignee checkboxes; loadData shows it only when the custom option
	 * applies.
	 */
	@ViewById
	LinearLayout tAndsL;
	@ViewById
	ImageView ivDumpOpen , ivDumpClose;

	@ViewById
	CheckBox sendSetting, takeSetting;
	@ViewById
	ImageView iv_reduce_open , iv_reduce_close ;
	@ViewById
	TextView viewReduce;
	@ViewById
	ImageView iv_switch_new_ticket, iv_switch_old_ticket, iv_ticket_open,
			iv_ticket_close;
	@ViewById
	SwichRadiosButton takeAndsendManSetting;
	/**
	 * Requirement values from the consignee and shipper queries; each is null until its callback
	 * runs, or if the server returns null.
	 */
	Integer takeNum, sendNum;

	@AfterViews
	void init() {
		// Local-only setting that defaults to the new style when nothing is stored; no server
		// value backs it.
		boolean isNewTicket = SharedPreManage.getBoolean("isNewTicket", true);
		if (isNewTicket) {
			iv_switch_new_ticket.setVisibility(View.VISIBLE);
			iv_switch_old_ticket.setVisibility(View.INVISIBLE);
		} else {
			iv_switch_new_ticket.setVisibility(View.INVISIBLE);
			iv_switch_old_ticket.setVisibility(View.VISIBLE);
		}
		takeAndsendManSetting.setRadioName("开单收货人发货人输入设置");
		takeAndsendManSetting.setRadioButtonNum(RADIOBUTTON_NUM);
		takeAndsendManSetting.setRadioOptionName(new String[] { "  默认 ",
				"自定义" });
		loadData();
	}

	private void loadData() {
		// Every query below, including those added by getReduceStatus and getDumpStatus, is queued
		// on this one manager and started by the execute() call at the end.
		RpcTaskManager taskManager = RpcTaskManager
				.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
		taskManager.setRpcTaskInterface(this);
		taskManager.enableProgress(true).enableErrToast(true);
		taskManager.addOperation(new RpcInvokeOperation<String>()
				.setService(ProfileService.class)
				.setMethod("queryDefaultFreight")
				.setParams(UserCache.getUserId())
				.setCallback(new UICallBack<String>() {
					@Override
					public void onTaskSucceed(String result) {
						// An empty result and "freight" both show the open icon and store true.
						// Any other string, such as the "myFreight" that setAllTicket saves, shows
						// the close icon and stores false.
						if (TextUtils.isEmpty(result)) {
							iv_ticket_open.setVisibility(View.VISIBLE);
							iv_ticket_close.setVisibility(View.INVISIBLE);
							SharedPreManage.putBoolean("isAllTicket", true);
						} else {
							if (result.equals("freight")) {
								iv_ticket_open.setVisibility(View.VISIBLE);
								iv_ticket_close.setVisibility(View.INVISIBLE);
								SharedPreManage
										.putBoolean("isAllTicket", true);
							} else {
								iv_ticket_close.setVisibility(View.VISIBLE);
								iv_ticket_open.setVisibility(View.INVISIBLE);
								SharedPreManage.putBoolean("isAllTicket", false);
							}
						}
					}
				}));
		ZxrLibApiUtil.queryAllRole(taskManager, new UICallBack<List<Role>>() {

			@Override
			public void onTaskSucceed(List<Role> result) {
				boolean isBoss = false;
				// Only the first role is checked. A first entry with id 1 shows the rows; a null
				// list, an empty list, a null first entry or any other id hides them.
				if (result != null && !result.isEmpty() && result.get(0) != null && Long.valueOf(1L).equals(result.get(0).getId())) {
					isBoss = true;
				}
				if(isBoss){
					rl_reduce.setVisibility(View.VISIBLE);
					rlTduplicate.setVisibility(View.VISIBLE);
					viewReduce.setVisibility(View.VISIBLE);
				}else{
					rlTduplicate.setVisibility(View.GONE);
					rl_reduce.setVisibility(View.GONE);
					viewReduce.setVisibility(View.GONE);
				}
			}
		});
		// Both helpers only add operations to this manager; their queries run with the others at
		// execute().
		getReduceStatus(taskManager);
		getDumpStatus(taskManager);
		taskManager.addOperation(new RpcInvokeOperation<Integer>()
				.setService(ProfileService.class)
				.setMethod("queryRequireConsignee")
				.setParams(UserCache.getUserId())
				.setCallback(new UICallBack<Integer>() {
					@Override
					public void onTaskSucceed(Integer result) {
						// Kept for the shipper callback below, which needs both values before it
						// can build the radio.
						takeNum = result;
					}
				}));
		taskManager.addOperation(new RpcInvokeOperation<Integer>()
				.setService(ProfileService.class)
				.setMethod("queryRequireShipper")
				.setParams(UserCache.getUserId())
				.setCallback(new UICallBack<Integer>() {
					@Override
					public void onTaskSucceed(Integer result) {
						sendNum = result;
						// Reads the takeNum set by the consignee query, which is queued just
						// before this one. If either value is still null, the radio is never built
						// and the failure toast shows instead.
						if (sendNum != null && takeNum != null) {

							// The default option is chosen when either party is 2 or both are 0.
							// Example: take 1 and send 0 give the custom option with only the
							// consignee box checked; take 2 and send 1 give the default option and
							// leave tAndsL as it is.
							if (RADIOBUTTON_STATE_2 == sendNum
									|| RADIOBUTTON_STATE_2 == takeNum
									|| (takeNum == TICKET_NO_INPUT && sendNum == TICKET_NO_INPUT)) {
								takeAndsendManSetting
										.setRadioSatae(RADIOBUTTON_STATE_1);
							} else {
								takeAndsendManSetting
										.setRadioSatae(RADIOBUTTON_STATE_2);
								sendSetting.setChecked(sendNum == TICKET_INPUT);
								takeSetting.setChecked(takeNum == TICKET_INPUT);
								tAndsL.setVisibility(View.VISIBLE);
							}
							takeAndsendManSetting.CreateView();
							takeAndsendManSetting
									.setOnClickRadioListener(new SwichRadiosButton.OnClickRadioListener() {

										@Override
										public void onClickItemRadioListener(
												int state) {
											// Choosing default saves 2 for both parties. Choosing
											// custom saves 1 for both, so custom always starts
											// with both parties required and both boxes checked.
											if (RADIOBUTTON_STATE_1 == state) {
												ZxrApiUtil
														.saveRequireShipperAndConsignee(
																TicketSetting.this,
																RADIOBUTTON_STATE_2,
																RADIOBUTTON_STATE_2,
																new UICallBack<Void>() {

																	@Override
																	public void onTaskSucceed(
																			Void result) {
																		// The panel and the toast change only after the
																		// server confirms the save.
																		tAndsL.setVisibility(View.GONE);
																		Toast.makeText(
																				getApplication(),
																				"设置成功！",
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																});

											} else {
												ZxrApiUtil
														.saveRequireShipperAndConsignee(
																TicketSetting.this,
																RADIOBUTTON_STATE_1,
																RADIOBUTTON_STATE_1,
																new UICallBack<Void>() {

																	@Override
																	public void onTaskSucceed(
																			Void result) {
																		sendSetting
																				.setChecked(true);
																		takeSetting
																				.setChecked(true);
																		tAndsL.setVisibility(View.VISIBLE);
																		Toast.makeText(
																				getApplication(),
																				"设置成功！",
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																});
											}
										}
									});
						} else {
							Toast.makeText(TicketSetting.this, "收货人和发货人设置信息获取失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}));
		taskManager.execute();
	}

	private void getDumpStatus(RpcTaskManager taskManager) {
		// A null result leaves the icons and the stored flag untouched. A result of 1 shows the
		// open icon and stores 1; any other number shows the close icon and stores 0.
		ZxrApiUtil.queryTicketCode(taskManager,new UICallBack<Integer>() {
			
			@Override
			public void onTaskSucceed(Integer result) {
				if(result != null){
					if(result == 1){
						ivDumpOpen.setVisibility(View.VISIBLE);
						ivDumpClose.setVisibility(View.INVISIBLE);
						SharedPreManage.putInt("is_ticket_code_dumplicate", 1);
					}else{
						ivDumpClose.setVisibility(View.VISIBLE);
						ivDumpOpen.setVisibility(View.INVISIBLE);
						SharedPreManage.putInt("is_ticket_code_dumplicate", 0);
					}
				}
			}
		});
	}


	/**
	 * 获取开单费用加减状态
	 * @param taskManager
	 */
	public void getReduceStatus(RpcTaskManager taskManager){
		ZxrApiUtil.queryTicketFee(taskManager, new UICallBack<Integer>() {

			@Override
			public void onTaskSucceed(Integer result) {
				// A null result counts as closed, like any value other than 1.
				if(result != null && result == 1){
					iv_reduce_open.setVisibility(View.VISIBLE);
					iv_reduce_close.setVisibility(View.INVISIBLE);
					SharedPreManage.putInt("isTicketFee", 1);
				}else{
					iv_reduce_close.setVisibility(View.VISIBLE);
					iv_reduce_open.setVisibility(View.INVISIBLE);
					SharedPreManage.putInt("isTicketFee", 0);
				}
			}
		});
	}
	
	@Click({ R.id.iv_switch_new_ticket, R.id.iv_switch_old_ticket,
			R.id.iv_ticket_open, R.id.iv_ticket_close, R.id.iv_reduce_open , R.id.iv_reduce_close , R.id.ivDumpOpen , R.id.ivDumpClose,
			R.id.sendSetting , R.id.takeSetting })
	public void switchTicket(View view) {
		switch (view.getId()) {
		case R.id.iv_switch_new_ticket:
			// Style clicks only swap the icons and store isNewTicket; nothing is sent to the
			// server. This branch decides by whether the new icon is visible: a visible new icon
			// is hidden, the old one is shown, and false is stored.
			if (iv_switch_new_ticket.getVisibility() == View.VISIBLE) {
				iv_switch_new_ticket.setVisibility(View.GONE);
				iv_switch_old_ticket.setVisibility(View.VISIBLE);
				SharedPreManage.putBoolean("isNewTicket", false);
			} else {
				iv_switch_new_ticket.setVisibility(View.VISIBLE);
				iv_switch_old_ticket.setVisibility(View.GONE);
				SharedPreManage.putBoolean("isNewTicket", true);
			}
			break;
		case R.id.iv_switch_old_ticket:
			// This branch decides by whether the old icon is GONE. init uses INVISIBLE, not GONE,
			// so a click here with the old icon visible takes the else branch and switches to the
			// new style.
			if (iv_switch_old_ticket.getVisibility() == View.GONE) {
				iv_switch_new_ticket.setVisibility(View.GONE);
				iv_switch_old_ticket.setVisibility(View.VISIBLE);
				SharedPreManage.putBoolean("isNewTicket", false);
			} else {
				iv_switch_new_ticket.setVisibility(View.VISIBLE);
				iv_switch_old_ticket.setVisibility(View.GONE);
				SharedPreManage.putBoolean("isNewTicket", true);
			}
			break;
		// Clicking an open icon saves the off value (false or 0) and clicking a close icon saves
		// the on value (true or 1). The icons swap only in the save callbacks.
		case R.id.iv_ticket_open:
			setAllTicket(false);
			break;
		case R.id.iv_ticket_close:
			setAllTicket(true);
			break;
		case R.id.iv_reduce_open:
			setTicketFee(0);
			break;
		case R.id.iv_reduce_close:
			setTicketFee(1);
			break;
		case R.id.ivDumpOpen:
			setTcodeDump(0);
			break;
		case R.id.ivDumpClose:
			setTcodeDump(1);
			break;
		// The checkbox has already toggled when this runs, so isChecked() is the state the user
		// wants. Unchecking the last required party is refused and the box is checked again.
		case R.id.sendSetting://发货人
			if((!sendSetting.isChecked())){
				if(takeSetting.isChecked()){
					saveTAndK(TICKET_NO_INPUT, TICKET_INPUT, true);
				}else{
					sendSetting.setChecked(true);
					Toast.makeText(this, "发货人和收货人不能同时为空,此操作不被保存", Toast.LENGTH_SHORT).show();
				}
			}else{
				// Checking the shipper box keeps the consignee's current state; for example, with
				// the consignee box unchecked this sends (1, 0).
				saveTAndK(TICKET_INPUT, takeSetting.isChecked() ? TICKET_INPUT : TICKET_NO_INPUT, true);
			}
			break;
		case R.id.takeSetting://收货人
			if((!takeSetting.isChecked())){
				if(sendSetting.isChecked()){
					saveTAndK(TICKET_INPUT, TICKET_NO_INPUT, false);
				}else{
					takeSetting.setChecked(true);
					Toast.makeText(this, "发货人和收货人不能同时为空,此操作不被保存", Toast.LENGTH_SHORT).show();
				}
			}else{
				saveTAndK(sendSetting.isChecked() ? TICKET_INPUT : TICKET_NO_INPUT, TICKET_INPUT, false);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 保存收货人发货人
	 * @param i 发货人是否必填
	 * @param j 收货人是否必填
	 * @param sendAndtake 为true时回写发货人选项，否则回写收货人选项
	 */
	private void saveTAndK(int i, int j, final boolean sendAndtake) {
		// Only the success callback touches the checkboxes, and it rewrites just the box chosen by
		// sendAndtake from the value that was sent. The panel and the radio control stay as they
		// are.
		ZxrApiUtil.saveRequireShipperAndConsignee(this, i,j, new UICallBack<Void>() {

			@Override
			public void onTaskSucceed(Void result) {
				if(sendAndtake){
					sendSetting.setChecked(i == TICKET_INPUT);
				}else{
					takeSetting.setChecked(j == TICKET_INPUT);
				}
				Toast.makeText(TicketSetting.this, "设置成功", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 设置全部运单
	 */
	private void setAllTicket(final boolean isAllTicket) {
		// true maps to "freight" and false to "myFreight", which are the strings loadData reads
		// back from queryDefaultFreight.
		String strKey = "freight";
		if (!isAllTicket) {
			strKey = "myFreight";
		}
		ZxrApiUtil.saveDefaultFreight(TicketSetting.this, strKey,
				new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						// The icons swap by their current visibility, not by isAllTicket, while
						// the stored flag takes the argument.
						if (iv_ticket_open.getVisibility() == View.VISIBLE) {
							iv_ticket_open.setVisibility(View.GONE);
							iv_ticket_close.setVisibility(View.VISIBLE);
						} else {
							iv_ticket_open.setVisibility(View.VISIBLE);
							iv_ticket_close.setVisibility(View.GONE);
						}
						SharedPreManage.putBoolean("isAllTicket", isAllTicket);
						App.showToast("设置成功");

					}
				});
	}
	/**
	 * 设置开单费用加减
	 */
	private void setTicketFee(final int isTicketFee) {
		ZxrApiUtil.saveTicketFee(this, isTicketFee, new UICallBack<Void>() {

			@Override
			public void onTaskSucceed(Void result) {
				// The stored flag follows the new visibility. If the open icon was showing it is
				// hidden and 0 is stored, otherwise 1 is stored; this matches the value the click
				// sent.
				if (iv_reduce_open.getVisibility() == View.VISIBLE) {
					iv_reduce_open.setVisibility(View.GONE);
					iv_reduce_close.setVisibility(View.VISIBLE);
					SharedPreManage.putInt("isTicketFee", 0);
				} else {
					iv_reduce_open.setVisibility(View.VISIBLE);
					iv_reduce_close.setVisibility(View.GONE);
					SharedPreManage.putInt("isTicketFee", 1);
				}
				App.showToast("设置成功");
			}
		});
	}
	
	//设置运单号是否可重复
	private void setTcodeDump(final Integer isTrue){
		ZxrApiUtil.saveTicketCode(this, isTrue, new UICallBack<Void>() {
			
			@Override
			public void onTaskSucceed(Void result) {
				// Same swap as in setTicketFee: the new visibility decides the stored 0 or 1.
				if(ivDumpOpen.getVisibility() == View.VISIBLE){
					ivDumpOpen.setVisibility(View.GONE);
					ivDumpClose.setVisibility(View.VISIBLE);
					SharedPreManage.putInt("is_ticket_code_dumplicate", 0);
				}else{
					ivDumpOpen.setVisibility(View.VISIBLE);
					ivDumpClose.setVisibility(View.GONE);
					SharedPreManage.putInt("is_ticket_code_dumplicate", 1);
				}
				App.showToast("设置成功");
			}
		});
	}

}

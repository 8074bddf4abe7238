/*
 * Shows the details of one transit (transfer) order and lets the user print it, edit it, delete
 * it, or settle its transfer fee. onCreate reads transferId, and loadData then queries the
 * transfer and a fee-reduction flag; updateView fills the screen and wires one pay-or-receive
 * button. The fee button fetches a PaymentTicketModel and opens a ReceiptDialog, whose callbacks
 * fill that model from receChildUser, settleType and the voucher number before submitting it.
 * onActivityResult pushes the chosen person or settle type back into the open dialog. Printing
 * fetches the partner's print data, asks for a template and prints on a background thread with its
 * own Looper.
 */
package com.drarilin.androidapp.ui.main.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.print.AbstractMatrixPrintModel;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModelHasHead_11;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModelNoHead_8;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModel_8_old;
import com.drarilin.androidapp.print.PrintListener;
import com.drarilin.androidapp.print.Printer;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.menu.PrinterIPConfigActivity_;
import com.drarilin.androidapp.ui.main.order.myEnum.DialogType;
import com.drarilin.androidapp.ui.main.wallet.walletUtils.SelectSettleTypeActivity;
import com.drarilin.androidapp.ui.views.PopViewTransitDetailMore;
import com.drarilin.androidapp.ui.views.PoppViewBillDetailMore;
import com.drarilin.androidapp.ui.views.dialog.OnlinePayTransitFeeDialog;
import com.drarilin.androidapp.ui.views.dialog.ReceiptDialog;
import com.drarilin.androidapp.utils.LogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.dialog.ZxrLoadingDialog;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.enums.DerateType;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.finance.AccountInfoType;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Company;
import com.branedor.xline.model.CostTypeTicketCharge;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketCharge;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrintDetail;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.model.TransferedTicket;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.model.User;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.model.finance.PaymentTicketModel;
import com.branedor.xline.service.PrintImgService;
import com.branedor.xline.service.ProfileService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TicketTransferService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 中转详情
 */
public class TransitDetailActivity extends BaseActivity {
	private final static String TAG = "TransitDetailActivity";
	/**
	 * Checked only in onActivityResult, together with result code 5 and an "action" string extra.
	 */
	private static final int REQUEST_CHARGE = 1001;
	/**
	 * Read from the "transferId" extra; 0 is the default, so a missing extra closes the screen in
	 * onCreate.
	 */
	private long transferId;// 中转单Id
	private TextView tvCarrierMan;// 承运商名称
	private TextView tvCarrierPhone;// 承运商电话
	private TextView tvTransitCargoNumber;// 中转单号
	private TextView tvTransit2SitePhone;// 对方送货电话
	private TextView tvTransit2SiteAddr;// 对方送货地址
	private TextView tvTransitAmount;// 中转手续费
	private TextView tvCargoAmount;// 中转货款
	private TextView tvTransitDate;// 中转时间
	private TextView tvReceiveCharge;// 应收手续费
	private TextView tvPayCharge;// 应付手续费
	private TextView tvReceiveChargeCount; // 应收手续费(合计)
	private TextView tvByuser;// 收款人----已收款/已付款
	private TextView tvHandlerUser;// 经手的人----已收款/已付款
	private TextView tvTicketId;
	private LinearLayout ll_freight; // 运费模块
	private TextView tvThroughFreight; // 运费
	private TextView tvCollectionFreight; // 代收费
	private Button btnReceivables;// 手续费 收款 OR 付款

	/**
	 * Starts as the logged-in user and is replaced when SelectManActivity returns someone; its
	 * user id goes into every payment or receipt model submitted from here.
	 */
	private ChildUser receChildUser; // 收款人
	/**
	 * Handed to the dialogs as their starting value; the number that is submitted is the one each
	 * dialog passes back in its callback.
	 */
	private String manualVoucherNo;
	/**
	 * Cash by default, then overwritten by the account mode of each fetched PaymentTicketModel and
	 * by the settle-type picker; it is copied into the model on submit.
	 */
	private AccountinfoMode settleType;
	/**
	 * Holds whichever pay or receive dialog was built last; onActivityResult and updateSettleType
	 * write the person and settle type into it.
	 */
	private ReceiptDialog collectionAndSelectManDialog;
	/**
	 * Replaced on every print; its own listener's onConnected sends the template through it.
	 */
	private Printer printer;
	/**
	 * Looper of the most recent print thread, kept so the next print or onDestroy can quit it and
	 * let that thread end.
	 */
	private Looper printLooper;
	private TicketDetail detail; // 票据详情
	private TextView formtextByuser;
	private TextView formtextHandlerUser;
	private OnlinePayTransitFeeDialog onlinePayTransitFeeDialog;
	/**
	 * Set by the ticket lookup in updateView and forwarded to the edit screen; it is still null if
	 * that lookup has not returned.
	 */
	private TransferedTicket transferedTicket = null;
	/**
	 * Reduction flag from queryTicketFee, 0 when the server returns null; only the receive dialog
	 * is given it.
	 */
	int isBillReduce = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transit_detail_activity);
		transferId = getIntent().getLongExtra("transferId", 0);
		// Zero is both the missing-extra default and an invalid id, so the screen shows an error
		// toast and closes without loading anything.
		if (transferId == 0) {
			App.showToast("参数错误");// 没有中转单id 直接报错
			finish();
		} else {
			// The current user's id and name are put in as the default collector, so a payment can
			// be submitted without opening the person picker.
			receChildUser = new ChildUser(); // 收款人
			User user = new User();
			user.setId(UserCache.getUserId());
			user.setName(UserCache.getUserName());
			receChildUser.setUser(user);
			initView();
			MobclickAgent.onEvent(this, "click27");
		}
	}

	private void initView() {
		settleType = new AccountinfoMode();
		// The type and the type name are both set to the Cash name.
		settleType.setAccountType(AccountInfoType.Cash.getName()); // 结算方式默认为现金
		settleType.setAccountTypeName(AccountInfoType.Cash.getName());
		setTitle(R.string.titletext_transit_detail);
		Button btnRight = (Button) titleBar.addRightText(getString(R.string.btntext_more));
		btnRight.setOnClickListener(rightBtnListener);
		tvCarrierMan = (TextView) findViewById(R.id.tvCarrierMan);// 承运商名称
		tvCarrierPhone = (TextView) findViewById(R.id.tvCarrierPhone);
		tvTransitCargoNumber = (TextView) findViewById(R.id.tvTransitCargoNumber);
		tvTransit2SitePhone = (TextView) findViewById(R.id.tvTransit2SitePhone);
		tvTransit2SiteAddr = (TextView) findViewById(R.id.tvTransit2SiteAddr);
		tvTransitAmount = (TextView) findViewById(R.id.tvTransitAmount);
		tvCargoAmount = (TextView) findViewById(R.id.tvCargoAmount);
		tvTransitDate = (TextView) findViewById(R.id.tvTransitDate);
		tvReceiveCharge = (TextView) findViewById(R.id.tvReceiveCharge);
		tvPayCharge = (TextView) findViewById(R.id.tvPayCharge);
		tvReceiveChargeCount = (TextView) findViewById(R.id.tvReceiveChargeCount);
		btnReceivables = (Button) findViewById(R.id.btnReceivables); // 收款或者付款
		formtextByuser = (TextView) findViewById(R.id.formtextByuser); // 收款人或者付款人
		tvByuser = (TextView) findViewById(R.id.tvByuser); // 收款人或者付款人
		formtextHandlerUser = (TextView) findViewById(R.id.formtextHandlerUser);
		tvHandlerUser = (TextView) findViewById(R.id.tvHandlerUser); // 经手的人
		// Stays disabled until updateView decides from the loaded charges whether this is a pay or
		// a receive button.
		btnReceivables.setEnabled(false);
		tvTicketId = (TextView) findViewById(R.id.tvTicketId); // 跳转到原托运单
		tvThroughFreight = (TextView) findViewById(R.id.tvThroughFreight); // 托运运费
		tvCollectionFreight = (TextView) findViewById(R.id.tvCollectionFreight); // 托运代收费
		ll_freight = (LinearLayout) findViewById(R.id.ll_freight);
		// Runs last, after every view is found, because the RPC callbacks write into these fields.
		loadData();
	}

	/**
	 * Opens the "more" popup below the title bar; an exception from showing it is only printed and
	 * the screen stays as it is.
	 */
	private View.OnClickListener rightBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PopViewTransitDetailMore popup = new PopViewTransitDetailMore(TransitDetailActivity.this);
			popup.setActionListener(moreActionListener);
			try {
				popup.showAsDropDown(titleBar.getRootView());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Of these menu actions, only print, modify and delete do anything; the other callbacks are
	 * empty.
	 */
	private PoppViewBillDetailMore.ActionListener moreActionListener = new PoppViewBillDetailMore.ActionListener() {

		@Override
		public void onPrint() {
			print();
		}

		@Override
		public void onPrintQR() {

		}

		@Override
		public void onPrintProtable() {

		}

		@Override
		public void onLoadingCar() {

		}

		@Override
		public void onOrderTransit() {

		}

		@Override
		public void onAddRemark() {

		}

		@Override
		public void onMofifyTicket() {
			modifyTransit();
		}

		@Override
		public void onDeleteTransit() {
			deleteTransit();
		}

	};

	/**
	 * Set by the queryById callback in loadData and may be null; modify and print do nothing while
	 * it is null.
	 */
	private TicketTransfer ticketTransfer;

	/** 修改中转 */
	private void modifyTransit() {
		// Copies the partner's id and contact name into an UploadTicketTransfer and sends it to
		// the edit screen together with the ticket, the partner's phone and name, transferId and
		// transferedTicket. This screen is then finished, so going back from the edit screen does
		// not return here.
		if (ticketTransfer != null) {
			Ticket ticket = ticketTransfer.getTicket();
			// Only ticketTransfer is null-checked, so the partner must be present for the calls
			// below.
			Company company = ticketTransfer.getToPartner();
			UploadTicketTransfer uploadTicketTransfer = new UploadTicketTransfer();
			uploadTicketTransfer.setSupplierId(company.getId());
			uploadTicketTransfer.setToSiteContactName(company.getContactName());
			Intent intent = new Intent(this, ModifyOrderTransitInfoActivity.class);
			intent.putExtra("extra_ticket", ticket);
			intent.putExtra("extra_upload_ticket_transfer", uploadTicketTransfer);
			intent.putExtra("extra_carrier_phone", company.getContactPhone());
			intent.putExtra("extra_carrier_man", company.getName());
			intent.putExtra("extra_is_choice_carrier", true);
			intent.putExtra("extra_transit_info", transferId);// 传进去一个中转单id
			intent.putExtra("extra_transfer_ticket", transferedTicket);
			startActivity(intent);
			finish();
		}
	}

	/** 删除中转单 */
	private void deleteTransit() {
		// The ticket id and transfer id are filled in only when both the transfer and its ticket
		// were loaded. deleteTransfer is called with the current user id.
		TicketTransfer info = ticketTransfer;
		UploadTicketTransfer transfer = new UploadTicketTransfer();
		if (info != null) {
			Ticket ticket = info.getTicket();
			if (ticket != null) {
				transfer.setTicketId(ticket.getId());
				transfer.setId(transferId);
			}
		}
		getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(
						new RpcInvokeOperation<Long>().setService(TicketTransferService.class)
								.setMethod("deleteTransfer").setParams(UserCache.getUserId(), transfer)
								.setCallback(new UICallBack<Long>() {
									@Override
									public void onTaskSucceed(Long result) {
										ZxrApp.showToast("删除中转单成功");
										// RESULT_OK tells the calling screen that the transfer was
										// removed, so it can refresh its list.
										setResult(Activity.RESULT_OK);
										finish();
									}

									@Override
									public void onTaskFailure(String failReason) {
										// The super call lets the shared error-toast handling run
										// before the specific failure toast.
										super.onTaskFailure(failReason);
										ZxrApp.showToast("删除中转单失败");
									}
								})).execute();
	}

	/** 打印中转单 */
	@SuppressLint("NewApi")
	private void print() {

		if (ticketTransfer != null) {
			// A null transferTicketId means the partner has not accepted the order, so there is no
			// partner ticket to print; only a notice is shown.
			if (ticketTransfer.getTransferTicketId() == null)// 对方未接单
			{
				new MyAlertDialog.Builder(this).setTitle("提示").setMessage("对方未接单，不能打印")
						.setPositiveButton("知道了", null).show();
			} else {
				getRpcTaskManager()
						.enableErrToast(true)
						.enableProgress(true)
						.addOperation(
								new RpcInvokeOperation<TicketPrintDetail>()
										.setService(PrintImgService.class)
										.setMethod("queryOtherCompanyPrintTicket")
										.setParams(UserCache.getUserId(),
												ticketTransfer.getTransferTicketId())
										.setCallback(new UICallBack<TicketPrintDetail>() {
											@Override
											public void onTaskSucceed(final TicketPrintDetail result) {
												if (result == null) {
													App.showToast("获取数据为空");
													return;
												}
												// The item position becomes the template index: 0
												// opens the new 8-hole model, 1 the old 8-hole model
												// and 2 the 11-hole model, as mapped in print(int,
												// ...).
												AlertDialog.Builder builder = new AlertDialog.Builder(
														TransitDetailActivity.this, R.style.MyDialogStyle)
														.setTitle("选择打印模板").setItems(
																new String[] { "8孔打印公司抬头(新)",
																		"8孔打印公司抬头(旧)", "11孔打印公司抬头" },
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			final DialogInterface dialog,
																			final int which) {
																		TicketDetail td = result
																				.getTicketDetail();
																		LogisticsCompanyDetail lcd = result
																				.getLogisticsCompanyDetail();
																		print(which, td, lcd);
																	}
																});
												builder.show();
											}
										})).execute();
			}
		}
	}

	/**
	 * 
	 * @param index
	 *            打印方式
	 * @param td
	 *            票据信息详情
	 * @param lcd
	 *            公司详情
	 */
	private void print(final int index, final TicketDetail td, final LogisticsCompanyDetail lcd) {
		// Each print gets a new thread that prepares a Looper and ends in Looper.loop(). The
		// thread therefore lives until that Looper is quit.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The print job runs on its own thread, so it needs a Looper here for the error
				// dialogs shown on it. The looper is quit once the print is done, unless an error
				// dialog made on this thread still needs it; then the next print or the screen's
				// destroy quits it.
				Looper.prepare();
				// Ends the previous print thread if an error dialog had kept its Looper running.
				if (printLooper != null) printLooper.quit();
				printLooper = Looper.myLooper();
				try {
					AbstractMatrixPrintModel matrixPrintModel = null;
					// Any index other than 0, 1 or 2 leaves the model null.
					if (index == 1) {
						matrixPrintModel = new GongChuangMatrixPrintModel_8_old(lcd, td, false);
					} else if (index == 0)// 8孔
					{
						matrixPrintModel = new GongChuangMatrixPrintModelNoHead_8(lcd, td, true);
					} else if (index == 2) {
						matrixPrintModel = new GongChuangMatrixPrintModelHasHead_11(lcd, td);
					}

					final AbstractMatrixPrintModel matrixPrintModel_temp = matrixPrintModel;
					// A one-element array lets the anonymous listener set the flag. The check
					// after connect() only sees errors reported before connect() returns.
					final boolean[] failed = new boolean[1];
					printer = new Printer(new PrintListener() {
						@Override
						public void onPrintIndex(final int index, final int total) {
							// The page index is zero-based, so the first of three pages reads
							// "1/3".
							showDlg("打印", "正在发送第" + (index + 1) + "/" + total + "页到打印机，请勿切换网络", false);
						}

						@Override
						public void printFinish() {
						}

						@Override
						public void onError(final Exception e, final String errorMsg) {
							// Marking the failure keeps this thread's Looper running after
							// connect(), so the error dialog built on this thread still has one.
							failed[0] = true;
							closeDlg();
							// The message must match exactly; only the "printer not found" error
							// offers a button that opens the printer IP settings screen.
							if (errorMsg.equals("找不到打印机，请检查网络")) {
								new MyAlertDialog.Builder(TransitDetailActivity.this)
										.setTitle("打印错误")
										.setMessage(errorMsg)
										.setNegativeButton("放弃", null)
										.setPositiveButton("设置",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														PrinterIPConfigActivity_.intent(
																TransitDetailActivity.this)
																.start();
													}
												}).show();
							} else {
								new MyAlertDialog.Builder(TransitDetailActivity.this)
										.setTitle("打印错误").setMessage(errorMsg)
										.setNegativeButton("确定", null).show();
							}
						}

						@Override
						public void onConnected() {
							// The chosen template is sent once the connection is up, and the
							// progress dialog is closed after the send call returns.
							printer.print(matrixPrintModel_temp);
							closeDlg();
						}
					});
					// The progress dialog appears before connecting, and onPrintIndex updates it
					// for each page.
					showDlg("打印", "连接打印机...", false);
					printer.connect();
					// With no error, quitting before loop() makes loop() return at once, and the
					// thread ends.
					if (!failed[0]) {
						Looper.myLooper().quit();
					}
				} catch (Exception e) {
					LogUtil.sendLog(e);
					e.printStackTrace();
					closeDlg();
					try {
						new MyAlertDialog.Builder(TransitDetailActivity.this).setTitle("打印错误")
								.setMessage("其他异常" + e.getMessage()).setNegativeButton("确定", null)
								.show();
					} catch (Exception e1) {
						App.showToast("打印错误:其他异常" + e.getMessage());
					}
				}
				Looper.loop();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Quits any print thread still looping so it does not outlive the screen.
		if (printLooper != null) printLooper.quit();
		super.onDestroy();
	}

	/** 加载初始数据 */
	private void loadData() {
		// Both queries share one manager so they run as a batch with a non-cancelable progress
		// dialog. updateView is called from the first callback once it has returned a non-null
		// transfer.
		RpcTaskManager rpcTaskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
		rpcTaskManager.enableProgress(true).setProgressCancelAble(false);
		// 查询中转单基本信息
		rpcTaskManager.addOperation(new RpcInvokeOperation<TicketTransfer>()
				.setService(TicketTransferService.class).setMethod("queryById")
				.setParams(UserCache.getUserId(), transferId)
				.setCallback(new UICallBack<TicketTransfer>() {

					@Override
					public void onTaskSucceed(TicketTransfer result) {
						// Stored even when null, so a failed lookup leaves modify and print doing
						// nothing.
						ticketTransfer = result;
						if (result != null) {
							updateView(result);
						}
					}

				}));
		// 是否需要减免手续费
		rpcTaskManager.addOperation(new RpcInvokeOperation<Integer>()
				.setService(ProfileService.class)
				.setMethod("queryTicketFee")
				.setParams(ZxrApp.getInstance().getZxrUserId())
				.setCallback(new UICallBack<Integer>() {
					@Override
					public void onTaskSucceed(Integer result) {
						// A null result counts as "no reduction", so the receive dialog always
						// gets a number.
						if (result == null) {
							isBillReduce = 0;
						} else {
							isBillReduce = result;
						}
					}

				}));
		rpcTaskManager.execute();
	}

	/**
	 * 跳转到原托运单
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		// BillDetailFlipActivity gets a one-element id list with position 0, so it opens on
		// exactly this ticket. Request code 1 has no special handling in onActivityResult.
		List<Long> ids = new ArrayList<Long>();
		long id = ticket.getId();
		ids.add(id);
		Intent intent = new Intent(TransitDetailActivity.this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);
	}

	/** 更新View的数据 */
	private void updateView(final TicketTransfer info) {
		// Sets up the shared manager for progress and error toasts, then starts the ticket lookup.
		// The rest of this method fills views straight from info without waiting, so the ticket
		// link, the freight fields and detail appear only when the lookup returns.
		getRpcTaskManager().enableProgress(true).enableErrToast(true);
		ZxrApiUtil.getTransferedTicket(this, info.getTicketId(),
				new UICallBack<TransferedTicket>() {

					@Override
					public void onTaskSucceed(TransferedTicket result) {
						if (result != null) {
							transferedTicket = result;
							final Ticket ticketInfo = result.getTicket();
							if (ticketInfo != null) {
								// detail holds only the ticket price and is passed to the payment
								// dialogs; it stays null until this callback returns a ticket.
								detail = new TicketDetail();
								detail.setTicketPrice(ticketInfo.getTicketPrice());
								String htmlText = "原托运单:<font color='#0000ff' ><u>"
										+ ticketInfo.getTicketCode() + "</u></font>";
								tvTicketId.setText(Html.fromHtml(htmlText));
								if (ticketInfo.getTicketPrice() != null) {
									tvThroughFreight.setText(UnitTransformUtil.cent2unit(ticketInfo
											.getTicketPrice().getFreight()));// 托运运费
									tvCollectionFreight.setText(UnitTransformUtil.cent2unit(ticketInfo
											.getTicketPrice().getPaymentForCargo()));// 托运代收费
								}
								tvTicketId.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										jumpToBillDetail(ticketInfo);
									}
								});
							}
						}
					}

				});
		tvCarrierMan.setText(info.getToPartner().getName());
		tvCarrierPhone.setText(info.getToPartner().getContactPhone());
		tvTransitCargoNumber.setText(info.getTransferTicketCode());
		// Needs the ticket and its price to be present. A null charge counts as zero: a transfer
		// charge of 1500 with 500 already received gives 1000. That result is the amount handed to
		// both the pay dialog and the receive dialog.
		final Long needReceive = LongUtil.zeroIfNull(info.getTicket().getTicketPrice()
				.getTransferCharge())
				- LongUtil.zeroIfNull(info.getTicket().getTicketPrice().getTransferPayReceiveCharge());
		if (info.getPayCharge() != null) {
			tvTransitAmount.setText(UnitTransformUtil.cent2unit(info.getPayCharge(), 2) + "元");
			tvPayCharge.setText(UnitTransformUtil.cent2unit(info.getPayCharge(), 2));
		}
		if (info.getReceiveCharge() != null) {
			tvReceiveCharge.setText(UnitTransformUtil.cent2unit(info.getReceiveCharge(), 2) + "元");
			tvReceiveChargeCount.setText(UnitTransformUtil.cent2unit(info.getReceiveCharge(), 2));
		}
		tvCargoAmount.setText(UnitTransformUtil.cent2unit(info.getTransferPaymentForCargo(), 2) + "元");
		final PaymentStatus receiveStatus = info.getReceivePaymentStatus(); // 應收狀態
		final PaymentStatus payStatus = info.getTransferPayStatus(); // 应付状态
		// The two blocks write the same fields, so when both sides are HaveToPay the second write
		// repeats the first. Until one side is fully settled, these views keep their layout text.
		if (receiveStatus != null && receiveStatus.equals(PaymentStatus.HaveToPay)) {
			tvByuser.setText(info.getByUserId().getName());
			tvHandlerUser.setText(info.getHandleUser());
		}
		if (payStatus != null && payStatus.equals(PaymentStatus.HaveToPay)) {
			tvByuser.setText(info.getByUserId().getName());
			tvHandlerUser.setText(info.getHandleUser());
		}
		tvTransitDate.setText(UIUtil.format(info.getTime()));// 中转日期
		tvTransit2SiteAddr.setText(StrUtil.null2Str(info.getToSiteAddress()));
		tvTransit2SitePhone.setText(StrUtil.null2Str(info.getToSitePhone()));
		// The pay side wins: a positive payCharge makes this a pay button even if receiveCharge is
		// positive too. A receive button appears only when payCharge is null or at most 0. With
		// neither charge, the button is hidden. HaveToPay disables the button, while PaymentInPart
		// and any other status both enable it.
		if (info.getPayCharge() != null && info.getPayCharge() > 0) {
			if (info.getTransferPayStatus() == PaymentStatus.HaveToPay) {
				btnReceivables.setText("已付款");
				btnReceivables.setEnabled(false);
			} else if (info.getTransferPayStatus() == PaymentStatus.PaymentInPart) {
				btnReceivables.setEnabled(true);
				btnReceivables.setText("付款");
			} else {
				btnReceivables.setEnabled(true);
				btnReceivables.setText("付款");
			}
			btnReceivables.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ZxrUmengEventManager.getInstance().onEvent(TransitDetailActivity.this,
							"zxr_Transfer_detail_payTransferFee");
					// Each click fetches a fresh model for the single transfer charge, and its
					// account mode replaces settleType. A null result opens nothing.
					ZxrApiUtil
							.getPaymentTicketModelSingleTransferCharge(getRpcTaskManager()
									.enableProgress(true), info.getTicketId(),
									new UICallBack<PaymentTicketModel>() {
										@Override
										public void onTaskSucceed(PaymentTicketModel result) {
											if (result != null) {
												PaymentTicketModel paymentTicketModel = result;
												settleType = paymentTicketModel.getAccountinfoMode();
												// detail is still null if the ticket lookup started
												// in updateView has not returned yet.
												showDialog(info, detail, paymentTicketModel, needReceive);
											}
										}

									});
				}
			});

		} else if (info.getReceiveCharge() != null && info.getReceiveCharge() > 0) {
			if (info.getReceivePaymentStatus() == PaymentStatus.HaveToPay) {
				btnReceivables.setText("已收款");
				btnReceivables.setEnabled(false);
			} else if (info.getReceivePaymentStatus() == PaymentStatus.PaymentInPart) {
				btnReceivables.setText("收款");
				btnReceivables.setEnabled(true);
			} else {
				btnReceivables.setText("收款");
				btnReceivables.setEnabled(true);
			}
			btnReceivables.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZxrUmengEventManager.getInstance().onEvent(TransitDetailActivity.this,
							"zxr_Transfer_detail_receiveTransferFee");
					// Mirrors the pay path, but uses the receive-side model query and the receive
					// dialog.
					ZxrApiUtil.getPaymentTicketModelBySingleTransfer(getRpcTaskManager()
							.enableProgress(true), info.getTicketId(),
							new UICallBack<PaymentTicketModel>() {
								@Override
								public void onTaskSucceed(PaymentTicketModel result) {
									if (result != null) {
										PaymentTicketModel paymentTicketModel = result;
										settleType = paymentTicketModel.getAccountinfoMode();
										showDialogReceive(info, detail, paymentTicketModel, needReceive);
									}
								}
							});
				}
			});
		} else {
			btnReceivables.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the model with receChildUser's id, the dialog's voucher number, settleType and the
	 * amount the dialog returned, then submits the single transfer payment. On success it sets
	 * RESULT_OK, shows a toast, reloads and closes the screen.
	 */
	private void doPayment(final PaymentTicketModel mode, final String manualVoucherNo,
			final Long value) {
		mode.setUserId(receChildUser.getUser().getId());
		mode.setManualVoucherNo(manualVoucherNo);
		mode.setAccountinfoMode(settleType);
		mode.setTotalAmount(value);
		ZxrApiUtil.paySingleTransferCharge(getRpcTaskManager().enableProgress(true), mode,
				new UICallBack<Void>() {// 全部成功回调

					@Override
					public void onTaskSucceed(Void result) {
						setResult(Activity.RESULT_OK);
						App.showToastShort("付款成功!");
						loadData();
						finish();
					}
				});
	}

	/**
	 * Unlike doReceive, the total amount is taken from recvFee rather than from value; the
	 * reduction reason and derate type are added as well.
	 */
	private void doReceiveNew(final PaymentTicketModel mode, final String manualVoucherNo,
			final Long value, Long recvFee, String reason, DerateType derateType) {
		mode.setUserId(receChildUser.getUser().getId());
		mode.setManualVoucherNo(manualVoucherNo);
		mode.setAccountinfoMode(settleType);
		mode.setTotalAmount(recvFee);
		mode.setReson(reason);
		mode.setDerateType(derateType);
		ZxrApiUtil.receiveFreightBySingleTransfer(getRpcTaskManager().enableProgress(true), mode,
				new UICallBack<Void>() {// 全部成功回调

					@Override
					public void onTaskSucceed(Void result) {
						setResult(Activity.RESULT_OK);
						App.showToastShort("收款成功!");
						loadData();
						finish();
					}
				});
	}

	/**
	 * Same steps as doPayment, but the model goes through receiveFreightBySingleTransfer.
	 */
	private void doReceive(final PaymentTicketModel mode, final String manualVoucherNo,
			final Long value) {
		mode.setUserId(receChildUser.getUser().getId());
		mode.setManualVoucherNo(manualVoucherNo);
		mode.setAccountinfoMode(settleType);
		mode.setTotalAmount(value);
		ZxrApiUtil.receiveFreightBySingleTransfer(getRpcTaskManager().enableProgress(true), mode,
				new UICallBack<Void>() {

					@Override
					public void onTaskSucceed(Void result) {
						setResult(Activity.RESULT_OK);
						App.showToastShort("收款成功!");
						loadData();
						finish();
					}
				});
	}

	/** 弹出显示 收款人dialog */
	private void showDialogReceive(final TicketTransfer info, TicketDetail detail,
			final PaymentTicketModel mode, final Long needReceive) {
		// This receive dialog is built with the transfer info and TYPE_INCOME. Both onPay and
		// onPayNew submit a receipt, while the cargo-fee callbacks do nothing here. The reduction
		// flag is set after construction and before show.
		collectionAndSelectManDialog = new ReceiptDialog(info, this, needReceive, receChildUser,
				settleType, manualVoucherNo, mode, DialogType.TYPE_INCOME, detail,
				new ReceiptDialog.ReceiptDialogListener() {
					@Override
					public void onPay(Long valueModified,Long reduceFee, String manualVoucherNo) {
						doReceive(mode, manualVoucherNo, valueModified);
					}

					@Override
					public void onPayNew(Long valueModified,Long reduceFee, String manualVoucherNo, Long recvFee,
							String reason, DerateType derateType) {
						doReceiveNew(mode, manualVoucherNo, valueModified, recvFee, reason, derateType);
					}

					@Override
					public void onPayCargoFee(ChildUser childUser, Long handlFee,Long reducFee) {
					}

					@Override
					public void onPayCargoFeeNew(ChildUser childUser,
							Long handlFee, Long reducFee, Long recvFee,
							String reason, DerateType derateType) {

					}
				});
		collectionAndSelectManDialog.setIsBillReduce(isBillReduce);
		collectionAndSelectManDialog.show();

	}

	/** 弹出显示 付款人dialog */
	private void showDialog(TicketTransfer info, TicketDetail detail, final PaymentTicketModel mode,
			final Long needPay) {
		// The pay dialog is built without the transfer info and with TYPE_PAY; only onPay submits.
		// The fee is made editable after the dialog is shown.
		collectionAndSelectManDialog = new ReceiptDialog(this, needPay, receChildUser, settleType,
				manualVoucherNo, mode, DialogType.TYPE_PAY, detail, new ReceiptDialog.ReceiptDialogListener() {
					@Override
					public void onPay(Long valueModified,Long reduceFee, String manualVoucherNo) {
						doPayment(mode, manualVoucherNo, valueModified);
					}

					@Override
					public void onPayCargoFee(ChildUser childUser, Long handlFee,Long reduceFee) {

					}

					@Override
					public void onPayNew(Long totalFee, Long reduceFee,
										 String manualVoucherNo, Long recvFee, String reason,
										 DerateType derateType) {

					}

					@Override
					public void onPayCargoFeeNew(ChildUser childUser,
							Long handlFee, Long reducFee, Long recvFee,
							String reason, DerateType derateType) {

					}

				});
		collectionAndSelectManDialog.show();
		collectionAndSelectManDialog.setEditableFee();
	}

	/** 收款人dialog ---更新收款方式 */
	public void updateSettleType(AccountinfoMode type) {
		// The type is stored even when it is null, but it reaches the open dialog only when it
		// carries an account type.
		this.settleType = type;
		if (type != null && type.getAccountType() != null) {
			if (collectionAndSelectManDialog != null) {
				collectionAndSelectManDialog.setSettleType(type);
			}
		}
	}

	/** 选人的回调 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen person replaces receChildUser and is shown in the dialog. The picker is
		// expected to have been opened from that dialog, which is used without a null check.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == RESULT_OK) {
			if (data != null) {
				ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
				if (user != null) {
					collectionAndSelectManDialog.setName(user);
					receChildUser = user;
				}
			}
		}

		if (requestCode == SelectSettleTypeActivity.SELECT_SETTLE_TYPE && resultCode == RESULT_OK) {
			if (data != null) {
				AccountinfoMode modeType = (AccountinfoMode) data
						.getSerializableExtra("TYPE_MODE");
				updateSettleType(modeType);
			}
		}
		// 手续费转账返回
		if (requestCode == REQUEST_CHARGE && resultCode == 5) {
			String action = data.getStringExtra("action");// 成功 取消
			Log.e(TAG, "转账返回 " + action);
			if (action.equals("成功")) // 如果转账成功，关闭页面
			{
				finish();
			}
		}
		// The base class still sees every result, after the cases above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @param typeIncome
	 *            ---type 为付款=====实付手续费 为 收款=====实收手续费
	 * @param info
	 *            中转单信息
	 */
	private void doReceiveAbles(DialogType typeIncome, final TicketTransfer info) {
		// Requires a collector or handler. It sends one CostTypeTicketCharge for the full pay or
		// receive charge, with that person as handler, to actualPayTransfer or
		// actualReceiveTransfer. On success it marks the button as done and reloads. The two
		// branches differ only in cost type, amount and service method.
		if (receChildUser == null || receChildUser.getUser() == null) // 没有设置收款人
		{
			App.showToast("必须设置收款人");
			return;
		}
		List<CostTypeTicketCharge> costTypeTicketCharges = new ArrayList<CostTypeTicketCharge>();
		CostTypeTicketCharge costTypeTicketCharge = new CostTypeTicketCharge();
		TicketCharge ticketCharge = new TicketCharge();
		switch (typeIncome) {
			case TYPE_PAY: {
				costTypeTicketCharge.setCostType(CostType.PayTransfer); // 中转付款
				ticketCharge.setTicketId(info.getTicketId());
				ticketCharge.setAmount(info.getPayCharge()); // 设置付水手续费金额
				ticketCharge.setHandleUserId(receChildUser.getUser().getId()); // 经手人
				costTypeTicketCharge.setTicketCharge(ticketCharge);
				costTypeTicketCharges.add(costTypeTicketCharge);
				this.executeOperation(new RpcInvokeOperation<Void>()
						.setService(TicketService.class).setMethod("actualPayTransfer")
						.setParams(UserCache.getUserId(), costTypeTicketCharges)
						.setCallback(new UICallBack<Void>() {
							@Override
							public void onTaskSucceed(Void result) {
								btnReceivables.setEnabled(false);
								btnReceivables.setText("已付款");
								loadData();
							}

						}));
				break;
			}
			case TYPE_INCOME: {
				costTypeTicketCharge.setCostType(CostType.ReceiveTransfer); // 中转收款
				ticketCharge.setTicketId(info.getTicketId());
				ticketCharge.setAmount(info.getReceiveCharge()); // 设置收水手续费金额
				ticketCharge.setHandleUserId(receChildUser.getUser().getId()); // 经手人
				costTypeTicketCharge.setTicketCharge(ticketCharge);
				costTypeTicketCharges.add(costTypeTicketCharge);
				this.executeOperation(new RpcInvokeOperation<Void>()
						.setService(TicketService.class).setMethod("actualReceiveTransfer")
						.setParams(UserCache.getUserId(), costTypeTicketCharges)
						.setCallback(new UICallBack<Void>() {
							@Override
							public void onTaskSucceed(Void result) {
								btnReceivables.setEnabled(false);
								btnReceivables.setText("已收款");
								loadData();

							}
						}));
				break;
			}
			// Any other DialogType sends nothing.
			default:
				break;
		}

	}

	/**
	 * Reuses the base class's progressDialog when one exists and only updates its text. The
	 * cancelable flag takes effect only when a new dialog is created.
	 */
	private void showDlg(final String title, final String msg, final boolean cancelable) {
		// Posted to the UI thread, so the dialog shows while the print thread waits on connect.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TransitDetailActivity.this.progressDialog == null) {
					progressDialog = new ZxrLoadingDialog(TransitDetailActivity.this);
					progressDialog.setTitle(title);
					progressDialog.setMessage(msg);
					progressDialog.setCancelable(cancelable);
					progressDialog.show();
				} else {
					progressDialog.setTitle(title);
					progressDialog.setMessage(msg);
					progressDialog.show();
				}
			}
		});
	}

	/**
	 * Both methods post to the main Looper in order, so a close posted after the page-progress
	 * updates runs after them. The field is cleared so the next showDlg builds a fresh dialog.
	 */
	private void closeDlg() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		});
	}
}

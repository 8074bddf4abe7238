/*
 * Bottom panel of a take-cargo-and-sign detail view: it totals freight still due and cargo payment
 * still uncollected across the given tickets, shows both remainders and lets the user collect
 * them. With more than one eligible ticket, a button opens a batch activity, and its result hides
 * the row. With one ticket, a chain runs: getFeeReduceInfo fetches the fee flags and deductions,
 * receiptDialog fetches a payment model, showDialog opens ReceiptDialog, and its callbacks fill
 * that model in doSettle and submit it through actualSettle. Success callbacks add the paid amount
 * to the actual totals and re-evaluate the row with setMoneyCheck. The fields paymentTicketModel,
 * settleType, receChildUser, isBillReduce and recvGoodsMoneyPay are written along this chain and
 * read later in it.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.finance.BatchReceiveActivity;
import com.drarilin.androidapp.ui.main.finance.BatchReceiveCargoPaymentActivity;
import com.drarilin.androidapp.ui.main.order.myEnum.DialogType;
import com.drarilin.androidapp.ui.views.dialog.ReceiptDialog;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.RpcInterface;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.enums.DerateType;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.enums.finance.BusinessClassification;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketFeeBuss;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.User;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.model.finance.PaymentTicketModel;
import com.branedor.xline.service.ProfileService;
import com.branedor.xline.service.TicketFeeService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.take_cargo_and_sign_detail_fragment_bottom)
public class TakeCargoAndSignDetailBottomFragment extends BaseFragment {
	/**
	 * Type codes carried from the button handlers through to doSettle; the settle path tests the
	 * literal 2, so any other value is handled as freight.
	 */
	public static final int RECEIPT_FREIGHT = 1;
	public static final int RECEIPT_PAYMENT_FOR_CARGO = 2;
	@ViewById
	Button btn_freight;
	@ViewById
	Button btn_paymentForCargo;
	@ViewById
	TextView inputPayment1, inputPayment2;
	@ViewById
	AutoLinearLayout llRow1, llRow2;
	/**
	 * Iterated without a null check in initUI and ticketDetailOf, so the argument must be
	 * supplied.
	 */
	@FragmentArg
	ArrayList<TicketFirstLetter> ticketFirstLetters;
	List<TicketFeeBuss> ticketFeeBusses;
	/**
	 * Ids of tickets whose cargo payment is not yet marked Received; more than one entry sends the
	 * button to the batch activity.
	 */
	List<Long> paymentForCargoList = new ArrayList<Long>();
	/**
	 * Ids of tickets with a freight amount whose to-site pay status is not HaveToPay.
	 */
	List<Long> freightTicketIdList = new ArrayList<Long>();
	long freight = 0;// 总运费
	/**
	 * Already-received freight of the tickets in freightTicketIdList; receiveFreight advances it
	 * after a successful collection.
	 */
	long actualFreight = 0;
	long paymentForCargo = 0;// 总到付金
	long actualPaymentForCargo = 0;

	/**
	 * Runs after the annotated views are injected, so the buttons and rows used here are non-null.
	 */
	@AfterViews
	public void initUI() {
		/** 默认收款人是当前登录人 */
		receChildUser = new ChildUser();
		// The receiver is filled from the user cache so that doSettle's receiver check passes
		// without anyone being picked.
		User user = new User();
		user.setId(UserCache.getUserId());
		user.setName(UserCache.getUserName());
		receChildUser.setUser(user);
		for (TicketFirstLetter tfl : ticketFirstLetters) {
			Ticket ticket = tfl.ticket;
			TicketPrice ticketPrice = ticket.getTicketPrice();// 价格信息
			// This is overwritten on every pass, so after the loop it holds only the last ticket's
			// id and price. The single-ticket paths below build the detail of the collected ticket.
			ticketDetail = new TicketDetail();
			ticketDetail.setTicketPrice(ticketPrice);
			ticketDetail.setId(ticket.getId());
			if (ticketPrice != null) {
				Long toFreight = ticketPrice.getToFreight(); // 应收运费
				Long actualToFreight = LongUtil.zeroIfNull(ticketPrice.getActualToFreight()); // 实收运费
				TicketDetailStatus status = ticket.getStatus();
				// A missing actual amount counts as 0: a due of 10000 with no actual amount adds
				// 10000 to freight and 0 to actualFreight, leaving 10000 to collect.
				if (toFreight != null && !PaymentStatus.HaveToPay.equals(status.getToSitePayStatus())) {
					freightTicketIdList.add(ticket.getId());
					actualFreight += actualToFreight;
					freight += toFreight;
				}
				// This local shadows the field of the same name, which is why the running total
				// below is written as this.paymentForCargo.
				Long paymentForCargo = ticketPrice.getPaymentForCargo(); // 应收提付金
				Long reveiveCargo = LongUtil.zeroIfNull(ticketPrice.getReceiveCargo());// 实收提付金
				if (paymentForCargo != null && !ReceiveCargoStatus.Received.equals(status.getReceiveCargoStatus())) { // 货款尚未收取
					this.paymentForCargo += paymentForCargo;
					actualPaymentForCargo += reveiveCargo;
					paymentForCargoList.add(ticket.getId());
				}
			}
		}
		inputPayment1.setText(UnitTransformUtil.cent2unit(freight - actualFreight));
		inputPayment2.setText(UnitTransformUtil.cent2unit(paymentForCargo - actualPaymentForCargo));

		/** 金额校验 **/
		setMoneyCheck(freight, actualFreight, llRow1, inputPayment1);
		
		// Overwrites the texts set just above and shows each row only while its total exceeds what
		// was already received.
		setMoneyCheck(paymentForCargo, actualPaymentForCargo, llRow2, inputPayment2);
		updateFeeSummary();
		btn_freight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// More than one ticket goes to batch collection, exactly one to the single-ticket
				// chain, and none does nothing.
				if (freightTicketIdList.size()>1) {
					/** 运费-批量收款 **/
					Intent intent = new Intent(mContext,BatchReceiveActivity.class);
					intent.putExtra("ticketIdList", (Serializable) freightTicketIdList);
					intent.putExtra("module", 102);
					startActivityForResult(intent, REQ_BATCH);
				}else if(freightTicketIdList.size()>0){
					// The whole freight remainder is passed, which with one eligible ticket equals
					// that ticket's remainder.
					getFeeReduceInfo(freightTicketIdList.get(0), RECEIPT_FREIGHT, freight - actualFreight, ticketDetailOf(freightTicketIdList.get(0)));
				}
			}
		});
		btn_paymentForCargo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (paymentForCargoList.size()>1) {//批量收款
					Intent intent = new Intent(mContext,BatchReceiveCargoPaymentActivity.class);
					intent.putExtra("ticketIdList", (Serializable) paymentForCargoList);
					intent.putExtra("module", 105);
					startActivityForResult(intent, REQ_BATCH);
				} else {//单个收款
					getFeeReduceInfo(paymentForCargoList.get(0), RECEIPT_PAYMENT_FOR_CARGO, paymentForCargo - actualPaymentForCargo, ticketDetailOf(paymentForCargoList.get(0)));
				}
			}
		});
	}

	/** Builds the detail of the ticket with the given id from the given tickets. */
	private TicketDetail ticketDetailOf(Long ticketId) {
		// Returns an empty detail with no id when nothing matches; if ids repeat, the last match
		// wins.
		TicketDetail detail = new TicketDetail();
		for (TicketFirstLetter tfl : ticketFirstLetters) {
			if (ticketId.equals(tfl.ticket.getId())) {
				detail.setTicketPrice(tfl.ticket.getTicketPrice());
				detail.setId(tfl.ticket.getId());
			}
		}
		return detail;
	}

	/**
	 * Kept so that updateReceiveMan and updateSettleType can update a dialog that is already open.
	 */
	private ReceiptDialog collectionAndSelectManDialog;
	private ChildUser receChildUser; // 收款人

	private TextView tvReceiveMan;
	/**
	 * Built by receiptDialog's callback and then changed in doSettle and doSettleNew before
	 * submission, so doSettle relies on receiptDialog having run first.
	 */
	private PaymentTicketModel paymentTicketModel;
	private PaymentTicketModel paymentForGoods;
	private PaymentTicketModel freightMode;

	/** 弹出收款对话框 */
	private void showDialog(final int type, long value, DialogType dialogType, PaymentTicketModel paymentTicketModel, TicketDetail ticketDetail) {
		// Of the four listener methods, only onPay and onPayNew settle; the two cargo-fee
		// callbacks do nothing.
		collectionAndSelectManDialog = new ReceiptDialog(getActivity(), value, receChildUser, settleType, new String(""), paymentTicketModel, dialogType, ticketDetail, new ReceiptDialog.ReceiptDialogListener() {
			/** 回调点击收款方法 **/
			@Override
			public void onPay(Long value, Long reduce, String settlementNumber) {
				doSettle(type, value, settlementNumber, reduce, "");
			}
			
			@Override
			public void onPayCargoFee(ChildUser requiredOperator, Long handlFee, Long currReceivableAmount) {
			}

			@Override
			public void onPayNew(Long value, Long reduce, String settlementNumber,Long handlFee,String reason,DerateType derateType) {
				doSettleNew(type, value, settlementNumber,handlFee, reason,derateType, reduce);
			}

			@Override
			public void onPayCargoFeeNew(ChildUser requiredOperator,
					Long handlFee, Long currReceivableAmount,Long penaltyFee,String penaltyFeeReason,DerateType derateType) {
				
			}
		});
		// These flags come from getFeeReduceInfo's callbacks and must be set before show.
		collectionAndSelectManDialog.setIsBillReduce(isBillReduce);
		collectionAndSelectManDialog.setRecvGoodsMoneyPay(recvGoodsMoneyPay);
		collectionAndSelectManDialog.show();
	}
	
	/**
	 * One request code serves both batch activities; the TAKE_AND_SIGN extra in the result tells
	 * which row to hide.
	 */
	private int REQ_BATCH = 100;

	private void doSettleNew(int type, Long value, String number,Long handlFee,String reason,DerateType derateType, Long reduce) {
		// Derate type and reason go on the model, and the handling fee becomes the current
		// receivable amount of the first ticket's price; the reason is then passed on, and a
		// non-empty reason changes how receiveFreight updates the totals.
		paymentTicketModel.setDerateType(derateType);
		paymentTicketModel.setReson(reason);
		List<Ticket> ticketList = paymentTicketModel.getTicketList();
		Ticket ticket = ticketList.get(0);
		TicketPrice ticketPrice = ticket.getTicketPrice();
		ticketPrice.setCurrentReceivableAmount(handlFee);
		doSettle(type, value, number, reduce, reason);
	}

	/** 收款方法 **/
	private void doSettle(int type, Long value, String number, Long reduce, String reason) {
		// Stops before any field of the model is written if no receiver with a user is set.
		if (receChildUser == null || receChildUser.getUser() == null) {
			App.showToast("必须设置付款人");
			return;
		}
		paymentTicketModel.setManualVoucherNo(number);
		paymentTicketModel.setTotalAmount(value);
		paymentTicketModel.setUserId(receChildUser.getUser().getId());
		paymentTicketModel.setAccountinfoMode(settleType);
		// Cost type follows the type code: 2 means cargo payment, anything else to-site freight.
		if (type == 2) {
			paymentTicketModel.setCostType(CostType.ReceivePaymentForCargo.toString().trim());
		} else {
			paymentTicketModel.setCostType(CostType.ToSiteReceiveFreight.toString().trim());
		}
		actualSettle(type, reduce, reason);
	}

	/** 请求网络,确认收款* */
	private void actualSettle(int type, Long reduce, String reason) {
		if (type == 2) {
			// 收货款
			ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_receiveAccounts");
			// When the fee flag is 1, the single-ticket oneCollection call is used; otherwise
			// batchCollection is used.
			if (isBillReduce()) {
				receivePayPaymentForCargoNew(paymentTicketModel, type, reduce);
			} else {
				receivePayPaymentForCargo(paymentTicketModel, type, reduce);
			}
		} else {
			// 收运费
			ZxrUmengEventManager.getInstance().onEvent("zxr_Bill_details_receiveAccounts");
			/** 收款 **/
			receiveFreight(paymentTicketModel, type, reduce, reason);

		}
	}

	/** 收款 **/
	private void receiveFreight(final PaymentTicketModel mode, final int type, final Long reduce, final String reason) {

		// Unlike the cargo calls, this one runs without a progress indicator.
		ZxrApiUtil.receiveFreightBySingleTicket(getRpcTaskManager().enableProgress(false), mode, new UICallBack<Void>() {

			@Override
			public void onTaskSucceed(Void data) {
				App.showToast("收款成功！");
				// Without a reason, the paid amount is compared and added to actualFreight: with
				// freight 12000, actualFreight 2000 and 10000 paid, the row shows 0, is hidden,
				// and actualFreight becomes 12000. With a reason, the reduction is added to the
				// compared amount and actualFreight is left unchanged.
				if (TextUtils.isEmpty(reason)) {
					setMoneyCheck(freight - actualFreight, mode.getTotalAmount(), llRow1, inputPayment1);
					actualFreight = actualFreight + mode.getTotalAmount();
				} else {
					setMoneyCheck(freight - actualFreight, mode.getTotalAmount() + reduce, llRow1, inputPayment1);
				}

			}

		});
	}

	/** 接口:批量收提付金 **/
	private void receivePayPaymentForCargo(final PaymentTicketModel mode, final int type, final Long reduce) {
		ZxrApiUtil.batchCollection(getRpcTaskManager().enableProgress(true), mode, new UICallBack<Void>() {

			@Override
			public void onTaskSucceed(Void data) {
				App.showToastShort("收货款成功!");
				// The reduction counts as received: with a total of 5000, nothing received yet,
				// 4800 paid and 200 reduced, the row shows 0 and hides, and the actual total
				// becomes 5000.
				setMoneyCheck(paymentForCargo - actualPaymentForCargo, mode.getTotalAmount() + reduce, llRow2, inputPayment2);
				actualPaymentForCargo = actualPaymentForCargo + mode.getTotalAmount() + reduce;
			}
		});
	}

	/** 接口:收款（提付金）：单个收款 **/
	private void receivePayPaymentForCargoNew(final PaymentTicketModel mode, final int type, final Long reduce) {
		ZxrApiUtil.oneCollection(getRpcTaskManager().enableProgress(true), mode, new UICallBack<Void>() {

			@Override
			public void onTaskSucceed(Void data) {
				// A GoodsCancel derate is reported as a cancellation, not as a collection.
				if(mode.getDerateType()!=null&&mode.getDerateType()==DerateType.GoodsCancel){
					App.showToastShort("货款取消成功！");
				}else{
					App.showToastShort("收货款成功!");
				}
				setMoneyCheck(paymentForCargo - actualPaymentForCargo, mode.getTotalAmount() + reduce, llRow2, inputPayment2);
				actualPaymentForCargo = actualPaymentForCargo + mode.getTotalAmount() + reduce;
			}
		});
	}

	private TicketDetail ticketDetail;

	private void receiptDialog(final int type, final long value, final TicketDetail ticketDetail) {
		// The cargo model is requested for the whole cargo list, while the freight model is built
		// only for the first freight ticket with the freight cost type; a null model opens no
		// dialog.
		if (type == 2) {
			// 构建统一收款请求数据
			ZxrApiUtil.getPaymentTicketModelByReceiveForGoods(getRpcTaskManager().enableProgress(true), paymentForCargoList, new UICallBack<PaymentTicketModel>() {

				@Override
				public void onTaskSucceed(PaymentTicketModel data) {
					if (data != null) {
						paymentTicketModel = data;
						// The account mode from the fetched model becomes the settle type shown in
						// the dialog and written by doSettle.
						settleType = data.getAccountinfoMode();
						showDialog(type, value, DialogType.TYPE_INCOME_CARGO, paymentTicketModel, ticketDetail);
					}
				}
			});

		} else {
			ZxrApiUtil.getPaymentTicketModelBySingleTicket(getRpcTaskManager().enableProgress(true), UserCache.getUserId(), freightTicketIdList.get(0),
					CostType.ToSiteReceiveFreight.toString().trim(), new UICallBack<PaymentTicketModel>() {
						@Override
						public void onTaskSucceed(PaymentTicketModel data) {
							if (data != null) {
								paymentTicketModel = data;
								settleType = data.getAccountinfoMode();
								showDialog(type, value, DialogType.TYPE_INCOME, paymentTicketModel, ticketDetail);
							}
						}
					});

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen user replaces the current receiver
		// and is shown in the open receipt dialog.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == Activity.RESULT_OK && data != null) {
			// updateReceiveMan already stores the user, and the second assignment repeats it.
			ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
			if (user != null) {
				updateReceiveMan(user);
				receChildUser = user;
			}
		}
		if (requestCode == REQ_BATCH && resultCode == Activity.RESULT_OK) {
			/**批量回调**/
			int intExtra = data.getIntExtra(TAKE_AND_SIGN,0);
			if (intExtra == FREIGHT_RECEIVE) {
				llRow1.setVisibility(View.GONE);
			}else{
				llRow2.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The user is stored even when null, but it is pushed into the dialog only when a dialog
	 * exists and the user has a User.
	 */
	public void updateReceiveMan(ChildUser user) {
		receChildUser = user;
		if (user != null && user.getUser() != null && collectionAndSelectManDialog != null) {
			collectionAndSelectManDialog.setName(user);
		}
	}

	private AccountinfoMode settleType;

	/**
	 * Same pattern as updateReceiveMan: the type is always stored and reaches an open dialog only
	 * when it has an account type.
	 */
	public void updateSettleType(AccountinfoMode type) {
		settleType = type;
		if (type != null && type.getAccountType() != null && collectionAndSelectManDialog != null) {
			collectionAndSelectManDialog.setSettleType(type);
		}

	}
	
	/** 运单是否扣手续费 **/
	int isBillReduce;
	/** 代收货款手续费 **/
	Long recvGoodsMoneyPay = 0l;
	public static final String TAKE_AND_SIGN = "TAKE_AND_SIGN";
	public static final int FREIGHT_RECEIVE = 2113;
	public static final int PAYMENT_FOR_CARGO_RECEIVE = 2114;
	boolean isRecv = false;
	public void setIsBillReduce(int isBillReduce) {
		this.isBillReduce = isBillReduce;
	}

	/**
	 * The fee flag is 1 when a fee is generated and 0 otherwise, so only the value 1 counts as
	 * true.
	 */
	public boolean isBillReduce() {
		return isBillReduce == 1;
	}
	
	 /** 调用网络查询,平台对客户该运单是否扣费 **/
	  private void getFeeReduceInfo(final Long ticketId,final int type, final Long value,final TicketDetail ticketDetail) {
			// Three queued calls share one non-cancelable progress indicator; the first two fill
			// the flags that showDialog later reads, and the third computes the amount and opens
			// the dialog.
			RpcTaskManager rpcTaskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
			// The hosting context is cast to RpcInterface, so the fragment must sit in an activity
			// that implements it.
			rpcTaskManager.setRpcTaskInterface((RpcInterface) mContext);
			rpcTaskManager.enableProgress(true).setProgressCancelAble(false);
			
			// 取是否生成手续费的参数 0:不生成  1:生成
			rpcTaskManager.addOperation(new RpcInvokeOperation<Integer>()
					.setService(ProfileService.class)
					.setMethod("queryTicketFee")
					.setParams(ZxrApp.getInstance().getZxrUserId())
					.setCallback(new UICallBack<Integer>() {
						@Override
						public void onTaskSucceed(Integer result) {
							// A null result is taken as 0, meaning no fee.
							if (result == null) {
								isBillReduce = 0;
							}else{
								isBillReduce =result;
							}
							setIsBillReduce(isBillReduce);
						}
					}));
			
			// 代收货款手续费
			rpcTaskManager.addOperation(new RpcInvokeOperation<Long>()
				.setService(TicketFeeService.class)
				.setMethod("queryTicketBussTypeReceiveGoodsMoneyPay")
				.setParams(ZxrApp.getInstance().getZxrUserId(),ticketId)
				.setCallback(new UICallBack<Long>() {
					@Override
					public void onTaskSucceed(Long result) {
						// A null result keeps the previous fee, which starts at 0.
						if (result != null) {
							recvGoodsMoneyPay = result;
						}
						setRecvGoodsMoneyPay(recvGoodsMoneyPay);
					}
				}));
			
			
			// 按业务类型查询运单费用
			rpcTaskManager.addOperation(new RpcInvokeOperation<List<TicketFeeBuss>>()
			.setService(TicketFeeService.class)
			.setMethod("queryTicketBussTypeFee")
			.setParams(UserCache.getUserId(),ticketId)
			.setCallback(new UICallBack<List<TicketFeeBuss>>() {
				@Override
				public void onTaskSucceed(List<TicketFeeBuss> result) {
					if (result != null) {
						ticketFeeBusses = result;
						finalyValue = value;
						for (TicketFeeBuss ticketFeeBuss : ticketFeeBusses) {
							String bussType = ticketFeeBuss.getBussType();
							Long bal = ticketFeeBuss.getBal();
							if (type == 2) {
								// 代收货款
								if (BusinessClassification.ReceiveCargoAmount.getName().equals(bussType)) { 
									// Each matching entry recomputes from the original value
									// rather than subtracting again, so the last match decides: a
									// value of 50000 with a balance of 2000 gives 48000.
									finalyValue = value - LongUtil.zeroIfNull(bal);
								}
							}else{
								// Freight uses the pick-up-pay balance, while cargo uses the
								// receive-cargo-amount balance.
								if (BusinessClassification.ReceivePickUpPay.getName().equals(bussType)) { 
									finalyValue = value - LongUtil.zeroIfNull(bal);
								}
							}
						}
						// Opens the dialog only when the fee list arrived non-null; otherwise the
						// chain stops here.
						receiptDialog(type, finalyValue,ticketDetail);
					}
				}
			}));
			// Nothing is sent until execute is called, after all three operations have been added.
			rpcTaskManager.execute();
		}

	  /**
	   * The amount offered in the dialog after the business-type balance is deducted.
	   */
	  private long finalyValue;

	  /** 设置是否已收 **/
	  public void setRecv(boolean isRecv) {
		this.isRecv = isRecv;
	  }

	/** 设置代收货款手续费 **/
	public void setRecvGoodsMoneyPay(Long recvGoodsMoneyPay) {
		this.recvGoodsMoneyPay = recvGoodsMoneyPay;
	}
	
	private void updateFeeSummary() {
		// Buttons follow the due totals, not the remainders, so a ticket that is fully paid still
		// leaves its button enabled.
		btn_freight.setEnabled(freight > 0);
		btn_paymentForCargo.setEnabled(paymentForCargo > 0);
	}

	/**
	 * The row shows original minus actual and stays visible only while that difference is
	 * positive; a zero or negative remainder hides it.
	 */
	private void setMoneyCheck(Long original, Long actual, AutoLinearLayout llRow2, TextView inputPayment2) {
		inputPayment2.setText(UnitTransformUtil.cent2unit(original - actual));
		if (original > actual) {
			llRow2.setVisibility(View.VISIBLE);
		}
		else {
			llRow2.setVisibility(View.GONE);
		}
	}
}

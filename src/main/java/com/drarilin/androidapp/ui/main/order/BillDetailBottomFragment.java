/*
 * Shows a ticket's fee rows in a bottom panel and lets the operator collect, pay, settle or
 * correct each fee through server calls. initTable wraps six table rows in PaymentItemView
 * proxies, each tied to a cost type and a dialog type, and builds one shared amount-edit dialog.
 * updateContent then fills the rows from the ticket's price and money checks and hides rows
 * according to the current site's role on the ticket. A row's button starts a payment while the
 * row is editable, and opens the edit dialog once a check is shown. Each successful settle, pay or
 * modify asks the hosting BillDetailActivity to reload its data; receChildUser and ticketId are
 * the shared state every server call reads.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.views.dialog.CollectionAndSelectManDialog;
import com.drarilin.androidapp.ui.views.dialog.CollectionAndSelectManDialog.DialogListener;
import com.drarilin.androidapp.ui.views.dialog.CollectionAndSelectManDialog.DialogType;
import com.drarilin.androidapp.ui.views.dialog.OnlinePayTransitFeeDialog;
import com.branedor.app.wallet.CallingActivity;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.EditorUitl;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.CostTypeTicketCharge;
import com.branedor.xline.model.MoneyCheck;
import com.branedor.xline.model.ReciverAccount;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.TicketCharge;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketMoneyCheck;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.TicketSubject;
import com.branedor.xline.model.User;
import com.branedor.xline.service.ShopPayService;
import com.branedor.xline.service.TicketOnlinePayService;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fee_panel)
public class BillDetailBottomFragment extends BaseFragment {

	private static final String TAG = BillDetailBottomFragment.class.getSimpleName() ;
	
	/**
	 * Rows are matched to view ids by field name, and each row is wrapped by the PaymentItemView
	 * with the same number.
	 */
	@ViewById TableRow row1;
	@ViewById TableRow row2;
	@ViewById TableRow row3;
	@ViewById TableRow row4;
	@ViewById TableRow row5;
	@ViewById TableRow row6;
    
	/**
	 * Per initTable: item1 is freight plus insurance, item2 receive payment for cargo, item3 pay
	 * payment for cargo, item4 advance, item5 from-site freight and item6 to-site freight.
	 */
	private PaymentItemView item1;
	private PaymentItemView item2;
	private PaymentItemView item3;
	private PaymentItemView item4;
	private PaymentItemView item5;
	private PaymentItemView item6;
	
    /**
     * Handler sent with settle, pay and modify calls; it starts as the logged-in user and is
     * replaced by the ticket's handle user, by updateReceiveMan, or by the person picked in the
     * collection dialog.
     */
    private ChildUser receChildUser;
    /**
     * Set only in updateContent, so the server calls depend on updateContent having run first;
     * before that it stays 0.
     */
    private long ticketId;
    
    private EditText feeModifyInput;
    private Dialog feeModifyDialog;
    
    /**
     * Holds a dp value until initTable overwrites it with the same size in pixels.
     */
    private int feeModifyPadding = 10;
    
	@AfterViews
    public void initTable() {
	
		item1 = new PaymentItemView(row1)
				.setType(CollectionAndSelectManDialog.DialogType.TYPE_INCOME,CostType.Freight);
		
		item2 = new PaymentItemView(row2)
				.setType(CollectionAndSelectManDialog.DialogType.TYPE_INCOME,CostType.ReceivePaymentForCargo);
		
	    item3 = new PaymentItemView(row3)
				.setType(CollectionAndSelectManDialog.DialogType.TYPE_PAY_CARGO,CostType.PayPaymentForCargo);
		
		item4 = new PaymentItemView(row4)
				.setType(CollectionAndSelectManDialog.DialogType.TYPE_PAY,CostType.Advance);
	
		item5 = new PaymentItemView(row5)
				.setType(CollectionAndSelectManDialog.DialogType.TYPE_INCOME,CostType.FromSiteReceiveFreight);
		
		item6 = new PaymentItemView(row6)
				.setType(CollectionAndSelectManDialog.DialogType.TYPE_INCOME,CostType.ToSiteReceiveFreight);
	
		receChildUser = new ChildUser();
		User user = new User();
		user.setId(UserCache.getUserId());
		user.setName(UserCache.getUserName());
		receChildUser.setUser(user);
		
		// Converted once here; every later use of feeModifyPadding is in pixels.
		feeModifyPadding = (int)UnitTransformUtil.dip2px(getActivity(), feeModifyPadding);
		
		feeModifyInput = new EmojiFilterEditText(getActivity());
		// Decimal input lets the operator type an amount such as 12.50, which unit2cent turns into
		// the cent value the server calls take.
		feeModifyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		feeModifyInput.setPadding(feeModifyPadding, feeModifyPadding, feeModifyPadding, feeModifyPadding);
		// One dialog serves all rows; the row being edited travels in feeModifyInput's tag, set by
		// PaymentItemView.onClick before the dialog shows.
		feeModifyDialog = new MyAlertDialog.Builder(getActivity())
		.setTitle("运单金额修改")
		.setView(feeModifyInput)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Empty input is ignored here, and doModify also drops values of zero or less.
				if (!TextUtils.isEmpty(feeModifyInput.getText().toString())) {
					doModify((PaymentItemView)feeModifyInput.getTag(), UnitTransformUtil.unit2cent(feeModifyInput.getText().toString().trim()));
				}
			}
		}).setCancelAble(true).create();
		
		setRpcTaskMode(0).enableProgress(true);
	
	}
	
	/**
	 * The value is stored even when null, so a later settle or pay shows the "must set payer"
	 * toast; the open dialog's name is only updated for a non-null user.
	 */
	public void updateReceiveMan(ChildUser childUser){
		this.receChildUser = childUser;
		if(receChildUser==null || receChildUser.getUser() == null) {
			return;
		}
		if(collectionAndSelectManDialog!=null) {
			collectionAndSelectManDialog.setName(childUser);
		}
	}
	
	/**
	 * Only ever hides; a row becomes visible again only through show(), called by
	 * setTicketPriceValue or the status block in updateContent.
	 */
	private void setViewHidden(PaymentItemView view) {
		if(view.getRootView().getVisibility()==TableRow.VISIBLE) {
			view.getRootView().setVisibility(TableRow.GONE);
		}
	}
	
	/**
	 * Example: at the from site with TwicePay, item1, item2 and item6 end hidden; at the to site
	 * item3, item4 and item5 are always hidden; at any other site every row is hidden. Requires a
	 * from site and a cached site.
	 */
	private void setHidden(TicketDetail ticketDetail) {
		
		// Null when the ticket has no price, so none of the payment-type branches match.
		PaymentType pt = ticketDetail.getTicketPrice() != null ? ticketDetail.getTicketPrice().getPaymentType() : null;
		//on out site
		if(ticketDetail.getFromSite().getId().equals(UserCache.getSite().getId())) {
			if(PaymentType.TwicePay.equals(pt)) {
				setViewHidden(item1);
			}
			else {
				setViewHidden(item5);
				setViewHidden(item6);
			}
			if(PaymentType.PickUpPay.equals(pt)) {
				setViewHidden(item1);
			}
			setViewHidden(item2);
			setViewHidden(item6);
		}
		//on in site
		else if(ticketDetail.getToSite().getId().equals(UserCache.getSite().getId())) {
			if(PaymentType.TwicePay.equals(pt)) {
				setViewHidden(item1);
			}
			else {
				setViewHidden(item5);
				setViewHidden(item6);
			}
			if(PaymentType.OrderPay.equals(pt)) {
				setViewHidden(item1);
			}
			setViewHidden(item3);
			setViewHidden(item4);
			setViewHidden(item5);
		}
		//on transit site
		else {
			setViewHidden(item1);
			setViewHidden(item2);
			setViewHidden(item3);
			setViewHidden(item4);
			setViewHidden(item5);
			setViewHidden(item6);
		}
	}
	
    /**
     * Order matters: prices first set each row's visibility and price tag, then status decides
     * item1, then money checks compare against those tags, and setHidden runs last so its hides
     * override the earlier show() calls.
     */
    public void updateContent(TicketDetail ticketDetail) {
    	
    	if(ticketDetail.getHandleUser()!=null) {
    		receChildUser = new ChildUser();
    		receChildUser.setUser(ticketDetail.getHandleUser());
    	}
    	
    	ticketId = ticketDetail.getId();
    	TicketPrice tp = ticketDetail.getTicketPrice();
    	
    	// item1 shows freight plus insurance; for example freight 1000 and insurance 200 give 1200
    	// cents, and either part alone is shown when the other is null.
    	if(tp!=null) {
    		if(tp.getFreight()!=null && tp.getInsuranceFee()!=null)
    			item1.setTicketPriceValue(tp.getFreight()+tp.getInsuranceFee());
    		else if(tp.getFreight()!=null)
    			item1.setTicketPriceValue(tp.getFreight());
    		else if(tp.getInsuranceFee()!=null)
    			item1.setTicketPriceValue(tp.getInsuranceFee());
    		
    		item2.setTicketPriceValue(tp.getPaymentForCargo());
    		// item3 prefers the amount actually paid for cargo and falls back to the agreed
    		// payment for cargo.
    		if(tp.getActualPaymentForCargo()!=null)
    			item3.setTicketPriceValue(tp.getActualPaymentForCargo());
    		else
    			item3.setTicketPriceValue(tp.getPaymentForCargo());
    		
    		item4.setTicketPriceValue(tp.getAdvance());
    		item5.setTicketPriceValue(tp.getFromFreight());
    		item6.setTicketPriceValue(tp.getToFreight());
    	}
    	
    	// No pay status hides item1 even when it has a price; NoPayment leaves it editable; any
    	// other status shows it read-only.
    	if(ticketDetail.getStatus()!=null) {
    		if(ticketDetail.getStatus().getTicketPayStatus()==null) {
    			item1.hide();
    		}
    		else {
    			if(PaymentStatus.NoPayment.equals(ticketDetail.getStatus().getTicketPayStatus())) {
    				item1.show();
    				item1.setEditAble(true);
    			}
    			else {
    				item1.show();
    				item1.setEditAble(false);
    			}
    		}
    	}
    	
    	TicketMoneyCheck tmc = ticketDetail.getTicketMoneyCheck();
    	if(tmc!=null) {
    		// The freight check is compared against item1's combined price, so insurance is added
    		// back: a check of 1000 plus insurance 200 gives 1200, which matches a 1200 price tag
    		// and is shown without a struck price.
    		if(tmc.getFreightMoneyCheck()!=null && tmc.getFreightMoneyCheck().getAmount()!=null){
    			// A ticket with a money check but no price object uses the freight check alone.
    			if(tp!=null && tp.getInsuranceFee()!=null)
            		item1.setCheckedMoney(tmc.getFreightMoneyCheck().getAmount()+tp.getInsuranceFee());
            	else 
            		item1.setMoneyCheck(tmc.getFreightMoneyCheck());
    		}
    		item2.setMoneyCheck(tmc.getReceivePaymentForCargoMoneyCheck());
    		item3.setMoneyCheck(tmc.getPayPaymentForCargoMoneyCheck());
    		item4.setMoneyCheck(tmc.getAdvancMoneyCheck());
    		item5.setMoneyCheck(tmc.getFromSiteFreightMoneyCheck());
    		item6.setMoneyCheck(tmc.getToSiteFreightMoneyCheck());
    	}
    	
    	setHidden(ticketDetail);
    }

	/**
	 * Wraps one TableRow; editable decides whether the row's button starts a payment or opens the
	 * edit dialog.
	 */
	private class PaymentItemView extends ViewGroupProxy implements View.OnClickListener {
		
		/**
		 * Field initializers run after the ViewGroupProxy constructor has received the row, so
		 * these lookups see that row's children.
		 */
		final TextView tvHint = (TextView) findViewById(R.id.tvHint);
		final TextView tvFee = (TextView) findViewById(R.id.tvFee);
		final EditText etFee = (EditText) findViewById(R.id.etFee);
		final Button btnPay = (Button) findViewById(R.id.btnPay);
		
		boolean editable;
		CostType costType;
		DialogType dialogType;

		public PaymentItemView(View rootView) {
			super(rootView);
			btnPay.setOnClickListener(this);
			// Rows start hidden until a positive price or a pay status shows them.
			hide();
		}

		/**
		 * Sets the plain label; the check methods call it first so each update replaces the "(已…)"
		 * suffix instead of appending a second one.
		 */
		private void setHintTextByCostType() {
			if (CostType.Freight.equals(costType)) {
				tvHint.setText("运费/保价费");
			} else if (CostType.ReceivePaymentForCargo.equals(costType)) {
				tvHint.setText("代收货款");
			} else if (CostType.PayPaymentForCargo.equals(costType)) {
				tvHint.setText("代付货款");
			} else if (CostType.Advance.equals(costType)) {
				tvHint.setText("垫付费");
			} else if (CostType.FromSiteReceiveFreight.equals(costType)) {
				tvHint.setText("现付");
			} else if (CostType.ToSiteReceiveFreight.equals(costType)) {
				tvHint.setText("提付");
			}
		}
		
		public PaymentItemView setType(DialogType dialogType,CostType costType){
			
			this.dialogType = dialogType;
			this.costType=costType;
			// Income rows read "收款" and every other dialog type reads "付款".
			btnPay.setText(DialogType.TYPE_INCOME.equals(dialogType)? "收款" : "付款");
			setHintTextByCostType();
			return this;
		}
		
		/**
		 * Swaps between the edit field and the read-only text; onClick reads the flag to pick its
		 * action.
		 */
		private void setEditAble(boolean editAble) {
			
			if (editAble) {
				tvFee.setVisibility(View.GONE);
				etFee.setVisibility(View.VISIBLE);
			} else {
				tvFee.setVisibility(View.VISIBLE);
				etFee.setVisibility(View.GONE);
			}
			editable = editAble;
		}
		
		/**
		 * A null price hides the row without touching its text or tag; zero or less hides it but
		 * still records the price tag; a positive price, for example 1200, shows an editable row
		 * with cent2unit(1200) prefixed by "￥".
		 */
		public void setTicketPriceValue(Long ticketPriceValue) {
			
			if (ticketPriceValue == null) {
				hide();
			} else if (ticketPriceValue <= 0) {
				hide();
				tvFee.setText("￥" + UnitTransformUtil.cent2unit(ticketPriceValue));
				etFee.setText(UnitTransformUtil.cent2unit(ticketPriceValue));
				etFee.setTag(ticketPriceValue);
			} else {
				show();
				setEditAble(true);
				tvFee.setText("￥" + UnitTransformUtil.cent2unit(ticketPriceValue));
				etFee.setText(UnitTransformUtil.cent2unit(ticketPriceValue));
				etFee.setTag(ticketPriceValue);
			}
		}

		/**
		 * Marks the row as settled and shows the checked amount. When the price tag differs, for
		 * example price 1200 and check 1000, the price is struck through above the 1000 line. The
		 * checked amount is stored in tvFee's tag, which onClick uses to prefill the edit dialog.
		 */
		public void setMoneyCheck(MoneyCheck moneyCheck) {
			if(moneyCheck==null || moneyCheck.getAmount()==null){
				return;
			}
    		setEditAble(false);
    		setHintTextByCostType();
    		StringBuffer sb=new StringBuffer();
    		sb.append("(已");
    		sb.append(DialogType.TYPE_INCOME.equals(dialogType)? "收款)":"付款)");
			// Suffix is drawn in blue after the plain label.
			tvHint.append(SpannableUtil.getForeColorSpan(sb.toString(),Color.BLUE));
			btnPay.setText("修改");
			// Cleared first because the mismatch branch builds the text by appending.
			tvFee.setText(null);
    		// The tag is set by setTicketPriceValue with a non-null price; if no price was set for
    		// this row, only the checked amount is shown.
    		Long originalTicketPrice = (Long)etFee.getTag();
    		if(originalTicketPrice == null || originalTicketPrice == moneyCheck.getAmount().longValue()){
    			tvFee.setText("￥"+UnitTransformUtil.cent2unit(moneyCheck.getAmount()));
    			tvFee.setTag(moneyCheck.getAmount());
    		}else{
    			tvFee.append(SpannableUtil.getStrikeSpan("￥"+UnitTransformUtil.cent2unit(Long.valueOf(originalTicketPrice))));
    			tvFee.append("\n");
    			tvFee.append("￥"+UnitTransformUtil.cent2unit(moneyCheck.getAmount()));
    			tvFee.setTag(moneyCheck.getAmount());
    		}
		}
		
		//for item1 sum freightMoney and insuranceFee
		public void setCheckedMoney(long sum){
			// Same display as setMoneyCheck, but compares the given sum against the price tag from
			// setTicketPriceValue.
			setEditAble(false);
			setHintTextByCostType();
    		StringBuffer sb=new StringBuffer();
    		sb.append("(已");
    		sb.append(DialogType.TYPE_INCOME.equals(dialogType)? "收款)":"付款)");
			tvHint.append(SpannableUtil.getForeColorSpan(sb.toString(),Color.BLUE));
			btnPay.setText("修改");
			tvFee.setText(null);
    		Long originalTicketPrice = (Long)etFee.getTag();
    		if(originalTicketPrice == sum){
    			tvFee.setText("￥"+UnitTransformUtil.cent2unit(sum));
    			tvFee.setTag(sum);
    		}else{
    			tvFee.append(SpannableUtil.getStrikeSpan("￥"+UnitTransformUtil.cent2unit(originalTicketPrice)));
    			tvFee.append("\n");
    			tvFee.append("￥"+UnitTransformUtil.cent2unit(sum));
    			tvFee.setTag(sum);
    		}
		}

		@Override
		public void onClick(View v) {
			if (editable) {
				if (costType.equals(CostType.Advance) || costType.equals(CostType.PayPaymentForCargo)) {
					doQueryReciverAccount(PaymentItemView.this, etFee.getText().toString().trim(), dialogType, costType.equals(CostType.Advance) ? TicketSubject.Advance : TicketSubject.PaymentForCargo);
				} else {
					openCollectionAndSelectManDialog(PaymentItemView.this, etFee.getText().toString().trim(), dialogType);
				}
			} else if (tvFee.getTag() != null) {
				long fee = (Long) tvFee.getTag();
				// tvFee's tag is set only by the check methods, which also append "(", so the
				// title is the plain label followed by "金额修改".
				feeModifyDialog.setTitle(tvHint.getText().subSequence(0, tvHint.getText().toString().indexOf("("))+"金额修改");
				feeModifyDialog.show();
				// The positive button reads this tag to know which row's cost type to modify.
				feeModifyInput.setTag(PaymentItemView.this);
				feeModifyInput.setText(UnitTransformUtil.cent2unit(fee));
				EditorUitl.focusInputMethodToEditText(feeModifyInput);
			}
		}
	}

	/**
	 * Kept so updateReceiveMan can update the name in the most recently opened collection dialog.
	 */
	private OnlinePayTransitFeeDialog onlinePayTransitFeeDialog;
	private CollectionAndSelectManDialog collectionAndSelectManDialog;

	/**
	 * A returned account offers a choice between online payment and the offline collection dialog;
	 * a null account goes straight to the collection dialog.
	 */
	private void doQueryReciverAccount(final PaymentItemView piv, final String amount, final DialogType dialogType,final TicketSubject ticketSubject) {
		RpcInvokeOperation<ReciverAccount> o = new RpcInvokeOperation<ReciverAccount>();
		o.setService(TicketOnlinePayService.class).setMethod("queryReciverAccount")
				.setParams(UserCache.getUserId(), ticketId, UnitTransformUtil.unit2cent(amount), ticketSubject)
				.setCallback(new UICallBack<ReciverAccount>() {
					@Override
					public void onTaskSucceed(ReciverAccount reciverAccount) {
						if (reciverAccount != null) {
							onlinePayTransitFeeDialog = new OnlinePayTransitFeeDialog(getActivity(), UnitTransformUtil
									.unit2cent(amount), OnlinePayTransitFeeDialog.DialogType.TYPE_PAY, reciverAccount,
									new OnlinePayTransitFeeDialog.DialogListener() {

										@Override
										public void onlinePay() {
											doOnlinePay(UnitTransformUtil.unit2cent(amount), ticketSubject);
										}

										@Override
										public void unlinePay() {
											openCollectionAndSelectManDialog(piv, amount, dialogType);
										}
									});
							onlinePayTransitFeeDialog.show();
						} else {
							openCollectionAndSelectManDialog(piv, amount, dialogType);
						}
					}
				});
		getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(o).execute();
	}

	/**
	 * A new dialog is built on each call with the amount in cents and the current handler; its pay
	 * action settles the row and its cargo-fee action calls doPayCargoFee.
	 */
	private void openCollectionAndSelectManDialog(final PaymentItemView piv,
			final String amount, final DialogType dialogType) {

		collectionAndSelectManDialog = new CollectionAndSelectManDialog(getActivity(),
				UnitTransformUtil.unit2cent(amount), receChildUser, dialogType,
				new DialogListener() {
					@Override
					public void onPay() {
						doSettle(piv);
					}

					@Override
					public void onPayCargoFee(ChildUser receChildUser,
							Long handlFee) {
						doPayCargoFee(piv, receChildUser, handlFee);
					}
				});
		collectionAndSelectManDialog.show();
	}
	
	/**
	 * The chosen person is stored before validation, so it replaces receChildUser even when it is
	 * null. The amount sent is read again from the row's edit field, and the dialog's handling fee
	 * is passed along unchanged.
	 */
	private void doPayCargoFee(final PaymentItemView piv,
			ChildUser receChildUser, long handlFee) {
		this.receChildUser = receChildUser;
		if (receChildUser == null || receChildUser.getUser() == null) {
			App.showToast("必须设置付款人");
			return;
		}
		RpcInvokeOperation<Void> oPayCargoFee = new RpcInvokeOperation<Void>();
		oPayCargoFee
				.setService(TicketService.class)
				.setMethod("payPaymentForCargoReceiveFee")
				.setParams(
						UserCache.getUserId(),
						this.receChildUser.getUser().getId(),
						ticketId,
						UnitTransformUtil.unit2cent(piv.etFee.getText().toString().trim()),
						handlFee).setCallback(new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						// The row turns read-only so its button no longer starts a payment while
						// the activity reloads.
						piv.setEditAble(false);
						((BillDetailActivity) getActivity()).loadData();
					}
				});
		this.getRpcTaskManager().addOperation(oPayCargoFee).execute();
	}

	/**
	 * Sends a single charge for the row's cost type, with the typed amount in cents, the ticket
	 * and the handler.
	 */
	private void doSettle(final PaymentItemView piv) {
		if (receChildUser == null || receChildUser.getUser() == null) {
			App.showToast("必须设置付款人");
			return;
		}
		TicketCharge tc = new TicketCharge();

		tc.setAmount(UnitTransformUtil.unit2cent(piv.etFee.getText().toString().trim()));
		tc.setTicketId(ticketId);
		tc.setHandleUserId(receChildUser.getUser().getId());
		CostTypeTicketCharge ctt = new CostTypeTicketCharge();
		ctt.setCostType(piv.costType);
		ctt.setTicketCharge(tc);
		List<CostTypeTicketCharge> ctts = new ArrayList<CostTypeTicketCharge>();
		ctts.add(ctt);

		RpcInvokeOperation<Void> oUpdateStatus = new RpcInvokeOperation<Void>();
		oUpdateStatus.setService(TicketService.class).setMethod("actualSettle")
				.setParams(UserCache.getUserId(), ctts).setCallback(new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						piv.setEditAble(false);
						((BillDetailActivity) getActivity()).loadData();
					}
				});
		this.getRpcTaskManager().addOperation(oUpdateStatus).execute();
	}
	
	/**
	 * Ignores a missing row or a non-positive value, then sends the new cents value under the
	 * row's cost type.
	 */
	private void doModify(final PaymentItemView piv, final long modifyValue){
		if (piv == null || modifyValue <= 0) {
			return;
		}
		if (receChildUser == null || receChildUser.getUser() == null) {
			App.showToast("必须设置付款人");
			return;
		}
		RpcInvokeOperation<Void> oUpdateStatus = new RpcInvokeOperation<Void>();
		oUpdateStatus.setService(TicketService.class).setMethod("modifyCostData")
				.setParams(UserCache.getUserId(), ticketId, piv.costType, modifyValue).setCallback(new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						App.showToast("运单金额修改成功");
						((BillDetailActivity) getActivity()).loadData();
					}
				});
		this.getRpcTaskManager().addOperation(oUpdateStatus).execute();
	}
	
	/**
	 * Online payment takes two calls: prepareOnlinePay returns an order id, then getOrderNum turns
	 * it into a pay request for the wallet.
	 */
	private void doOnlinePay(final long amount, final TicketSubject ticketSubject) {
		RpcInvokeOperation<Long> o = new RpcInvokeOperation<Long>();
		o.setService(TicketOnlinePayService.class).setMethod("prepareOnlinePay")
				.setParams(UserCache.getUserId(), ticketId, amount, ticketSubject).setCallback(new UICallBack<Long>() {
					@Override
					public void onTaskSucceed(Long orderId) {
						// A null order id stops the flow with an alert instead of opening the
						// wallet.
						if (orderId != null) {
							getOrderNum(orderId);
						} else {
							new MyAlertDialog.Builder(getActivity()).setTitle("提示").setMessage("获取订单号，请重试").setPositiveButton("知道了",
									null).show();
						}
					}
				});
		getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(o).execute();
	}
	
	private void getOrderNum(Long orderId) {
		RpcInvokeOperation<ShopPayRequest> o = new RpcInvokeOperation<ShopPayRequest>();
		o.setService(ShopPayService.class).setMethod("preparePay").setParams(UserCache.getUserId(), orderId, 11L)
				.setCallback(new UICallBack<ShopPayRequest>() {
					@Override
					public void onTaskSucceed(ShopPayRequest shopPayRequest) {
						if (shopPayRequest == null) {
							new MyAlertDialog.Builder(getActivity()).setTitle("提示").setMessage("获取流水号失败，请重试").setPositiveButton("知道了",
									null).show();
						} else {
							Log.e(TAG, "流水号：" + shopPayRequest.getThirdTradeNumber());
							// The wallet's charge screen receives the trade number and merchant id
							// from the pay request.
							CallingActivity.chargeActivity(getActivity(), 1002, shopPayRequest.getThirdTradeNumber(), WalletUntil.getMerchantId());
						}
					}
				});
		getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(o).execute();
	}
	
}

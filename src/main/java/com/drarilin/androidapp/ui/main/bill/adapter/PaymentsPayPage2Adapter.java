/*
 * Shows the goods-payment ticket rows by reusing the common ticket row from CommTicketAdapter and
 * adding an editable commission button to each row. getView lets the parent build the row and then
 * binds the button. Tapping the button opens a dialog prefilled with the current commission. A
 * confirmed amount below the cargo payment is written into the ticket's TicketPrice, and the list
 * is redrawn so the button shows the new value.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketPrice;

/**
 *	收货列表（支付到付款）
 */
public class PaymentsPayPage2Adapter extends CommTicketAdapter{

	public PaymentsPayPage2Adapter(Context context) {
		super(context);
	}
	
	/**
	 * 设置佣金
	 * @param convertView
	 * @param ticket
	 */
    protected void setCommision(View convertView, final Ticket ticket) {
    	  Button btnCommission = ViewHolder.get(convertView, R.id.btnPayCharge);
  		 // The listener captures this row's ticket, so it is set again on every bind and follows
  		 // recycled rows.
  		 btnCommission.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				commissionDialog(ticket);
  			}
  		});
    	  btnCommission.setText("¥"+UnitTransformUtil.cent2unit(ticket.getTicketPrice().getCommission()));
	}
    /**
     * Holds the most recently opened commission dialog; each open replaces it, and confirm
     * dismisses whichever dialog it holds.
     */
    private AlertDialog dialog = null;
    /**
     * 手续费弹出框
	 * @param ticket 
     */
    private void commissionDialog(final Ticket ticket) {
		final View dialogView = View.inflate(mContext, R.layout.pay_for_goods_dialog, null);
		final EditText inputCommision = (EditText) dialogView.findViewById(R.id.ed_account_commision);
		Button confirm = (Button) dialogView.findViewById(R.id.btn_confirm_payCommision);
		final TicketPrice ticketPrice = ticket.getTicketPrice();
		final Long commission = ticketPrice.getCommission();
		final Long payForCargo = ticketPrice.getPaymentForCargo();// 缓存中货款金额
		// The field is prefilled with the stored cent value converted to the display unit, since
		// confirm parses the input as a unit amount via unit2cent.
		inputCommision.setText(String.valueOf(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(commission))));
		dialog = new AlertDialog.Builder(this.mContext)
			  .setView(dialogView)
			  .show();
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String string = inputCommision.getText().toString().trim();
				Long comm = UnitTransformUtil.unit2cent(string);
				// The commission must be strictly below the cargo payment, so an equal amount is
				// rejected too; a missing cargo payment counts as zero.
				if (LongUtil.zeroIfNull(payForCargo)>comm) {//	手续费金额小于货款金额价才合法
					// Example: a cargo payment of 10000 cents and an input of "50" give 5000
					// cents, which passes the check and is stored on the ticket's TicketPrice.
					ticketPrice.setCommission(comm);
					// Redrawing the list runs getView again, which rewrites the button text from
					// the updated commission.
					PaymentsPayPage2Adapter.this.notifyDataSetChanged();
					dialog.dismiss();
					ZxrUmengEventManager.getInstance().onEvent(mContext,"zxr_GoodsPayment_payPayment_poundage");
				}else{
					App.showToast("您输入的手续费金额大于货款金额，请重新输入!");
				}
			}
		});
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		if(convertView!=null){
			// A row whose ticket entry is null keeps the parent's layout, with no commission
			// binding.
			Ticket item = mDatas.get(position);
			if (item!=null) {
				 setCommision(convertView, item);
			}
		}
		return convertView;
	}
	 
	@Override
	protected void setTicketFreight(TextView tvSecondTopLeft, Ticket ticket) {
		// Replaces the parent's freight text with an HTML string built by TicketUtil and rendered
		// with Html.fromHtml.
		tvSecondTopLeft.setText(Html.fromHtml(TicketUtil.parseTicketPayforActualAndShouldPay(ticket)));
	}

	@Override
	public int getLayoutId() {
		// This layout must contain the btnPayCharge button that setCommision looks up.
		return R.layout.ticket_list_choice_item_pay2;
	}
}

/*
 * Shows a list of tickets as selectable cargo rows, each drawn by a CommTicketItemSelect, with one
 * row selected at a time. mLastPosition and mLastView remember the selected row: tapping a row
 * hides the previous row's option menu, shows its own, and stores the ticket id on the hosting
 * TicketSearchPayment4CargoActivity. Each row's detail button opens the bill detail screen over
 * every listed ticket id, and its call button dials the consignee's phone. The search status
 * passed in decides whether rows show the select icon.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TicketSearchPayment4CargoAdapter extends BaseAdapter{
	private Context context;
	private List<Ticket> data;
	private LayoutInflater inflater;
	/**
	 * Index of the selected row, or -1 when none is selected; getView draws a row as selected only
	 * when its position equals this value.
	 */
	private int mLastPosition=-1;
	/**
	 * The view of the last tapped row, kept so the next tap on another row can hide its menu and
	 * clear its select icon.
	 */
	private View mLastView;
	private int searchStatus;
	private int pos;
	/**
	 * Rebuilt from the full data list on every detail tap, so it always lists ids in list order.
	 */
	private List<Long> ids;  
	
	/**
	 * The list is stored as given rather than copied, so getCount and getView see any change the
	 * caller makes to it. The status is compared with EnumCargoBillPayType values in getView.
	 */
	public TicketSearchPayment4CargoAdapter(Context c, int status, List<Ticket> data){
		context = c;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.searchStatus = status;
	}
	
	/**
	 * Makes the next bind draw no row as selected. mLastView is not changed here.
	 */
	public void resetPosition(){
    	mLastPosition = -1;
    }

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int postion) {
		// Returns the ticket's own id rather than the position.
		return data.get(postion).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {  
		Ticket item = data.get(position);
		// A new helper is made on each bind and builds the row from convertView. The third
		// argument draws the row as selected when it is the remembered position.
		final CommTicketItemSelect ctis = new CommTicketItemSelect(context, CommTicketItemSelect.DisplayType.CARGO);
		View itemView = ctis.getView(convertView, item, mLastPosition==position);
		TextView tvDetail = ctis.getLeftOptView(itemView);
		// The Long id tag is what detailClick reads to find the ticket.
		tvDetail.setTag(item.getId());
		// pos is shared across all rows and ends up holding the last position bound, not the row
		// whose detail button was tapped; detailClick finds the row from the id tag instead.
		pos = position;
		tvDetail.setOnClickListener(detailClick);
		ctis.getMiddleOptView(itemView).setVisibility(View.GONE);
		TextView tvCall = ctis.getRightOptView(itemView);
		// The consignee's phone tag is read back by callClick. The consignee must be non-null
		// here.
		tvCall.setTag(item.getConsignee().getPhone());
		// The select icon is shown for the Unreceived and Unpaid statuses and hidden for every
		// other status.
		if(searchStatus == EnumCargoBillPayType.Unreceived.getValue()){
			ctis.getImgSelectView(itemView).setVisibility(View.VISIBLE);
		}else if(searchStatus == EnumCargoBillPayType.Unpaid.getValue()){
			ctis.getImgSelectView(itemView).setVisibility(View.VISIBLE);
		}else{
			ctis.getImgSelectView(itemView).setVisibility(View.GONE);
		}
		tvCall.setOnClickListener(callClick);
		
		// The listener captures this row's position, item and helper. Tapping the selected row
		// again skips the hide step and just shows its menu again.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLastView != null){
					if(mLastPosition!=position){
                        ctis.hideOptMenu(mLastView);
                    	ctis.setImgSelection(mLastView, false);
                    }
				}
				// The context is cast to TicketSearchPayment4CargoActivity just below, so the
				// adapter must be built with that activity as its context; the selected ticket's
				// id is written to its ticketId field.
				mLastPosition = position;
				mLastView = v;
				((TicketSearchPayment4CargoActivity)context).ticketId = item.getId();
				ctis.showOptMenu(v);                
                ctis.setImgSelection(v, true);
			}
		});
		return itemView;
	}
	
	private String createButtomRightContent(Ticket ticketInfo){
        StringBuffer sb = new StringBuffer();
        sb.append(EnumPaymentType.getTypeName(ticketInfo.getTicketPrice().getPaymentType()));
        return sb.toString();
    }
	
    private String createButtomLeftContent(Ticket ticketInfo){
        final StringBuilder sb = new StringBuilder();
        if(ticketInfo.getShipper() !=null)
        {
            if(ticketInfo.getShipper().getName() !=null)
            {
                sb.append(ticketInfo.getShipper().getName()+"(发)");
            }
        }
        if(ticketInfo.getConsignee() !=null)
        {
            if(ticketInfo.getConsignee().getName() !=null)
            {
                sb.append(ticketInfo.getConsignee().getName()+"(收)");
            }
        }

        if(ticketInfo.getCargoList()!=null&&ticketInfo.getCargoList().size()>0)
        {
        	final Cargo cargo = ticketInfo.getCargoList().get(0);
            final String goodsName = cargo.getName();
                sb.append(","+goodsName);
                if(cargo.getCount() !=null)sb.append(","+cargo.getCount()+cargo.getUnit());
                if(cargo.getWeight()!=null&&!cargo.getWeight().equals(0f))sb.append(","+cargo.getWeight()+"吨");
                if(cargo.getCuabge()!=null&&!cargo.getCuabge().equals(0f))sb.append(","+cargo.getCuabge()+"方");
        }

        return sb.toString();
    }
    
    private String createMiddleLeftContent(Ticket ticketInfo){
        final StringBuffer sb = new StringBuffer();

        if(ticketInfo.getTicketPrice().getFreight()!=null&&ticketInfo.getTicketPrice().getFreight()>0)//运费
        {
            String cent2unit = UnitTransformUtil.cent2unit(ticketInfo.getTicketPrice().getFreight());
            if(ticketInfo.getTicketPrice().getActualFreight() != null){
                sb.append("运费" + "[<font color=\"#33ae1e\">"+UnitTransformUtil.cent2unit(ticketInfo.getTicketPrice().getActualFreight())+"元</font>]");
            }else{
            	 sb.append("运费" +"[<font color=\"#fb8d03\">"+ cent2unit + "元</font>]");  
            }
        }
        if(ticketInfo.getTicketPrice().getPaymentForCargo()!=null && ticketInfo.getTicketPrice().getPaymentForCargo() >0)//货款
        {
            String paymentForCargo = UnitTransformUtil.cent2unit(ticketInfo.getTicketPrice().getPaymentForCargo());
            if(ticketInfo.getTicketPrice().getActualPaymentForCargo() != null){
                sb.append("货款"+"[<font color=\"#33ae1e\">"+UnitTransformUtil.cent2unit(ticketInfo.getTicketPrice().getActualPaymentForCargo())+"元</font>]");
            }else{
            	sb.append("货款"+"[<font color=\"#fb8d03\">"+paymentForCargo+"元</font>]");
            }
        }
        return sb.toString();
    }
    
    private View.OnClickListener detailClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
            // The tag set in getView is a Long ticket id. It is unboxed here, and the jump below
            // opens ids at the index of this id.
            long id = (Long) v.getTag();
            // When data is null or empty, ids keeps whatever it held before and the jump below
            // runs only if that is non-empty.
            if(data!=null&&!data.isEmpty()){
            	ids = UIUtil.tickets2Ids(data);
            }
            if(ids!=null&&ids.size()>0){
            	// Example: listed ids [7, 9, 12] and a tap on the row tagged 9 give indexOf 1, so
            	// the detail screen opens on the second ticket with all three available.
            	UIUtil.jump2BillDetail(context, ids, ids.indexOf(id));
            }
		}
	};

    /**
     * Opens BillDetailFlipActivity for one ticket only, using a one-element id list and click
     * position 0. The ArrayList satisfies the Serializable cast.
     */
    protected void jumpToBillDetail(long id){
        List<Long> ids = new ArrayList<Long>();
        ids.add(Long.valueOf(id));
        Intent intent = new Intent(context,BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", id);
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        context.startActivity(intent);
    }
    
    private String generateContact(Ticket ticket){
    	StringBuilder sb = new StringBuilder();
    	sb.append(ticket.getShipper().getName()+"(发),");//发货人
    	if (ticket.getCargoList() != null && ticket.getCargoList().size() > 0) {
    		sb.append(ticket.getCargoList().get(0).getName() + ",");//货物
    		sb.append(ticket.getCargoList().get(0).getCount()+ticket.getCargoList().get(0).getUnit() + ",");//数量
    	}
    	sb.append(ticket.getConsignee().getName()+"(收)");//收货人
    	sb.append("," +DateTimeHelper.getShortTime(ticket.getCreateTime()));//打单时间
    	return sb.toString();
    }
    
    private String generateBillInfo(Ticket ticket){
    	String no = context.getResources().getString(R.string.formtext_waybill_number)+"("+ticket.getTicketCode()+")";
    	String yun = "运费(" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight()) +"),";
    	String huoKuan = "货款("+UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPaymentForCargo())+"),";
    	String zhiFu = EnumPaymentType.getTypeName(ticket.getTicketPrice().getPaymentType());
    	return no+yun+huoKuan+zhiFu;
    }
    
    
    /**
     * A null or empty phone tag shows a toast instead of dialing. Otherwise ACTION_CALL dials the
     * tel: URI directly, which Android permits only when the app holds the CALL_PHONE permission.
     */
    private View.OnClickListener callClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String num = (String) v.getTag();
			if(TextUtils.isEmpty(num)){
				Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
			}else{
				Intent phoneIntent = new Intent("android.intent.action.CALL", 
						Uri.parse("tel:" + num));
				context.startActivity(phoneIntent);
			}
		}
	};
    
	class ViewHolder{
		public TextView topLeft;
		public TextView topRight;
		public TextView middleLeft;
		public TextView middleRight;
		public TextView buttomLeft;
		public TextView buttomRight;
		public TextView tvDianFu;
		public TableRow trState;
		TextView detail;
    	TextView call;
		LinearLayout operateLL;
		ImageView selectIv;
		TextView contact;
		TextView billInfo;
		TextView status;
	}

}

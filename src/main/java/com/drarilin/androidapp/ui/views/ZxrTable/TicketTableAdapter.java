/*
 * Draws a ticket table whose columns come from a list of column styles. refreshTableHead sorts the
 * given styles by column index and builds the header. The first style always fills a fixed-width
 * left cell, and each later style marked to show adds a text cell to a horizontal container.
 * bindData fills each row the same way from the inherited dataList and styleList. Cells line up
 * with the header only when styleList is in the same order as the sorted header list.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.Collections;
import java.util.List;

public class TicketTableAdapter extends ZxrTableAdapter<Ticket>
{
	public TicketTableAdapter(Context mContext, View mHeadView) 
	{
		super(mContext, mHeadView);
	}

	public TicketTableAdapter(Context mContext, View mHeadView, ZxrTable.SelectableListener<Ticket> mSelectableListener) 
	{
		super(mContext, mHeadView, mSelectableListener);
	}

	@Override
	public void refreshTableHead(List<UserTableColumnStyle> styleList)
	{
		// The sort reorders the caller's list in place. get(0) then needs a non-empty list, or it
		// throws IndexOutOfBoundsException.
		Collections.sort(styleList, new TableCenter.SortByColumnIndex());
		final UserTableColumnStyle style0=styleList.get(0);
		RelativeLayout rl1=(RelativeLayout)headView.findViewById(R.id.relativeLayout1);
		rl1.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_dark_grey));
		TextView tv1=(TextView)headView.findViewById(R.id.textView1);
		ImageView iv_shadow=(ImageView)(headView.findViewById(R.id.iv_shadow));
		iv_shadow.setImageResource(R.drawable.table_head_shadow);
		rl1.setVisibility(View.VISIBLE);
		tv1.setText(style0.getColName());
		tv1.setTextSize(14);
		tv1.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
		tv1.setSingleLine();
		ViewGroup.LayoutParams lp=rl1.getLayoutParams();
		// Column widths are stored in dp and turned into pixels by AbViewUtil.dip2px before they
		// are applied.
		lp.width=(int) AbViewUtil.dip2px(mContext, style0.getAColWidth());
		rl1.setLayoutParams(lp);
		LinearLayout container=(LinearLayout)headView.findViewById(R.id.ll_container);
		
		container.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_dark_grey));
		// The container is cleared first so that each refresh rebuilds the header cells instead of
		// adding to the old ones.
		container.removeAllViews();
		//重置滚动位置
		headView.findViewById(R.id.hsv_item).scrollTo(0,0);
		// The loop starts at 1 because index 0 is the fixed left cell. Styles whose needShow is
		// false are skipped, so hidden columns take no width.
		for (int i = 1; i < styleList.size(); i++)
		{
			UserTableColumnStyle style=styleList.get(i);
			if(style.getNeedShow())
			{
				TextView tempTv=new TextView(mContext);
				LinearLayout.LayoutParams tvlp=new LinearLayout.LayoutParams((int) AbViewUtil.dip2px(mContext, style.getAColWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
				tempTv.setLayoutParams(tvlp);
				tempTv.setTextSize(14);
				tempTv.setGravity(Gravity.CENTER);
				tempTv.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
				tempTv.setSingleLine();
				tempTv.setText(style.getColName());
				container.addView(tempTv);
			}
		}
	}
	
	@Override
	protected void bindData(View convertView,TableHolder holder,final int position) 
	{
		final Ticket ticket=dataList.get(position);
		// Rows are striped: row 0 is white, row 1 is grey, row 2 is white again. The background is
		// set on every bind because convertView may be a recycled row.
		if(position%2==0)
		{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_white));
		}
		else
		{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_grey));
		}
		// This reads the inherited styleList, not the list passed to refreshTableHead. It must be
		// non-empty.
		UserTableColumnStyle style0=styleList.get(0);
		holder.rl1.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp=holder.rl1.getLayoutParams();
		int columnWidth=style0.getAColWidth();
		lp.width=(int) AbViewUtil.dip2px(mContext, columnWidth);
		holder.rl1.setLayoutParams(lp);
		// setPaintFlags replaces every flag with underline alone, which also clears anti-aliasing.
		// Two lines below, anti-aliasing is turned back on.
		holder.txt1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.txt1.setTextSize(14);
		holder.txt1.getPaint().setAntiAlias(true);
		holder.txt1.setText(TicketUtil.parseTicketNumberLast6(ticket));
		holder.txt2.setVisibility(View.VISIBLE);
		TableCenter.modifyPaymentTextView(mContext, holder.txt2, ticket);
		// A new listener is made on each bind and replaces the one on the recycled view. It
		// captures the final position, and the click is forwarded only when
		// mFirstColumnClickListener is set.
		holder.txt1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(mFirstColumnClickListener!=null)
				{
					mFirstColumnClickListener.onItemClick(position);
				}
			}
		});

		// The recycled row's cells are removed so that cells from a previous ticket do not remain.
		holder.container.removeAllViews();
		for (int i = 1; i < styleList.size(); i++)
		{
			UserTableColumnStyle style=styleList.get(i);
			if(style.getNeedShow())
			{
				TextView tempTv=TableCenter.getTextViewByField(mContext, ticket, style);
				holder.container.addView(tempTv);
			}
			
		}
	}

}

/*
 * Binds CargoInfoAnalysis rows into a table with three fixed cells per row, a company name plus
 * two underlined counts, followed by a horizontally scrolling strip. refreshTableHead sorts the
 * column style list, gives the fixed header cells hard-coded titles and builds the scrolling
 * header cells, while bindData fills each row. Both skip style indices 1 and 2 and begin the strip
 * at index 3, which keeps header and row cells aligned. Each fixed cell forwards clicks, with the
 * row position, to its own listener: the first-column one from the base adapter, the other two set
 * through the two setters here. A null listener means that cell's clicks are ignored.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.utils.StringUtils;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.CargoInfoAnalysis;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.Collections;
import java.util.List;

/**
 * 托运表格adapter
 */
public class CargoThreeColumnClickAdapter extends ZxrTableAdapter<CargoInfoAnalysis> {

    /**
     * Receives clicks on the first count cell (txt3); stays null until
     * setSecondColumnClickListener is called.
     */
    protected OnSecondColumnClickListener mSecondColumnClickListener;
    /**
     * Receives clicks on the second count cell (txt4); stays null until
     * setThirdColumnClickListener is called.
     */
    protected  OnThirdColumnClickListener mThirdColumnClickListener;


    public CargoThreeColumnClickAdapter(Context context, View headView) {
        super(context, headView);
    }

    /**
     * Same as the two-argument form, but also passes the SelectableListener on to ZxrTableAdapter.
     */
    public CargoThreeColumnClickAdapter(Context context, View headView, ZxrTable.SelectableListener<CargoInfoAnalysis> selectableListener) {
        super(context, headView, selectableListener);

    }

    /**
     * 刷新表头
     */
    @Override
    public void refreshTableHead(List<UserTableColumnStyle> styleList) {
        // Sorts the caller's list in place; it must hold at least one style, because index 0 is
        // read next for the frozen column's width.
        Collections.sort(styleList, new TableCenter.SortByColumnIndex());
        UserTableColumnStyle style0 = styleList.get(0);

        // 第1格
        RelativeLayout rl1 = (RelativeLayout) headView.findViewById(R.id.relativeLayout1);
        TextView tv1 = (TextView) headView.findViewById(R.id.textView1);
        ImageView iv_shadow = (ImageView) headView.findViewById(R.id.iv_shadow);
        iv_shadow.setImageResource(R.drawable.table_head_shadow);

        rl1.setVisibility(View.VISIBLE);
        // All three fixed header titles are constants; only the first cell's width comes from
        // style0, and the other two keep the widths their layout gives them.
        tv1.setText("物流公司");
        tv1.setTextSize(14);
        tv1.setTextColor(mContext.getResources().getColor(
                R.color.zcommon_text_level3));
        tv1.setSingleLine();


        // textView3 and textView4 are made visible here as the titles over the two count cells
        // that bindData fills.
        TextView tvSecond = (TextView) headView.findViewById(R.id.textView3);
        tvSecond.setVisibility(View.VISIBLE);
        tvSecond.setText("发布(票)");
        tvSecond.setTextSize(14);
        tvSecond.setTextColor(mContext.getResources().getColor(
                R.color.zcommon_text_level3));
        tvSecond.setSingleLine();

        TextView tvThird = (TextView) headView.findViewById(R.id.textView4);
        tvThird.setVisibility(View.VISIBLE);
        tvThird.setText("承接(票)");
        tvThird.setTextSize(14);
        tvThird.setTextColor(mContext.getResources().getColor(
                R.color.zcommon_text_level3));
        tvThird.setSingleLine();


        ViewGroup.LayoutParams lp = rl1.getLayoutParams();
        int columnWidth = style0.getAColWidth();
        // Width in the style passes through AbViewUtil.dip2px, and the int cast drops any
        // fraction.
        lp.width = (int) AbViewUtil.dip2px(mContext, columnWidth);
        rl1.setLayoutParams(lp);

        // 第2格
        LinearLayout container = (LinearLayout) headView.findViewById(R.id.ll_container);
        // Cleared before rebuilding, so repeated refreshes do not stack duplicate header cells.
        container.removeAllViews();
        // 回滚到起点
        View hsv = headView.findViewById(R.id.hsv_item);
        // Resets the header's horizontal scroller to its left edge for the new column set.
        hsv.scrollTo(0, 0);
        // Starts at 3, so indices 1 and 2 never get a scrolling header cell; with six styles only
        // indices 3 to 5 are considered, and those whose getNeedShow is false are dropped.
        for (int i = 3; i < styleList.size(); i++) {
            UserTableColumnStyle style = styleList.get(i);
            if (style.getNeedShow()) {
                // 2.2中间的item
                TextView tempTv = new TextView(mContext);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
                        (int) AbViewUtil.dip2px(mContext,
                                style.getAColWidth()),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                tempTv.setLayoutParams(tvlp);
                tempTv.setTextSize(14);
                tempTv.setGravity(Gravity.CENTER);
                tempTv.setTextColor(mContext.getResources().getColor(
                        R.color.zcommon_text_level3));
                tempTv.setSingleLine();
                tempTv.setText(style.getColName());
                container.addView(tempTv);
            }
        }
    }



    /**
     * 表格内数据绑定
     */
    @Override
    protected void bindData(View convertView,
                            ZxrTableAdapter<CargoInfoAnalysis>.TableHolder holder, final int position) {

        final CargoInfoAnalysis ticket = dataList.get(position);

        // 奇偶行颜色
        if (position % 2 == 0) {
            // Even rows are white and odd rows grey; both branches set a colour because row views
            // are reused.
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.zxr_white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.zxr_table_bg_grey));
        }

        // 固定的第1格
        UserTableColumnStyle style0 = styleList.get(0);
        // rl1
        holder.rl1.setVisibility(View.VISIBLE);
        // Same width conversion as the header's first cell, so the frozen column lines up.
        ViewGroup.LayoutParams lp = holder.rl1.getLayoutParams();
        int columnWidth = style0.getAColWidth();
        lp.width = (int) AbViewUtil.dip2px(mContext, columnWidth);
        holder.rl1.setLayoutParams(lp);
        // txt1
        holder.txt1.setTextSize(12);

        // getFirstSixChars shortens the company name; TextUtils.isEmpty is true for both null and
        // "", and in either case the placeholder "默认公司" is shown.
        String comName = StringUtils.getFirstSixChars(ticket.getCompanyName());
        if(TextUtils.isEmpty(comName)){
            comName = "默认公司";
        }
        holder.txt1.setText(comName);


        // txt3
        holder.txt3.setVisibility(View.VISIBLE);
        // Setting only the underline flag clears the other paint flags, so anti-aliasing is
        // switched back on through the paint right after.
        holder.txt3.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG   );
        holder.txt3.setTextSize(14);
        holder.txt3.getPaint().setAntiAlias(true);
        // The count goes through LongUtil.zeroIfNull, and concatenating it with an empty string
        // turns it into the cell text.
        holder.txt3.setText(LongUtil.zeroIfNull(ticket.getShippingCount()) + "");


        // txt4
        holder.txt4.setVisibility(View.VISIBLE);
        holder.txt4.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG   );
        holder.txt4.setTextSize(14);
        holder.txt4.getPaint().setAntiAlias(true);
        // Same treatment for the second count, taken from getFreightCount.
        holder.txt4.setText(LongUtil.zeroIfNull(ticket.getFreightCount()) + "");

        // 分行后往往是第1格的点击事件
        holder.txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Each bind attaches a fresh listener that captures this row's position; it
                // forwards only when a first-column listener has been set.
                if(mFirstColumnClickListener != null){
                    mFirstColumnClickListener.onItemClick(position);
                }
            }
        });
        // 分行后往往是第2格的点击事件
        holder.txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // The first count cell reports to onClumnTwoClick with the bound position, if a
                // listener is set.
                if(mSecondColumnClickListener != null){
                    mSecondColumnClickListener.onClumnTwoClick(position);
                }
            }
        });

        // 分行后往往是第3格的点击事件
        holder.txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // The second count cell reports to onClumnThreeClick with the bound position, if a
                // listener is set.
                if(mThirdColumnClickListener != null){
                    mThirdColumnClickListener.onClumnThreeClick(position);
                }
            }
        });


        // 拖动的item
        holder.container.removeAllViews();

        // Matches the header's start index 3 and needShow filter;
        // TableCenter.getTextViewByCargoAnalyses builds each cell from this row and its style,
        // after the container was cleared of the reused row's old cells.
        for (int i = 3; i < styleList.size(); i++) {
            UserTableColumnStyle style = styleList.get(i);
            if (style.getNeedShow()) {
                // 2.2中间的item
                TextView tempTv = TableCenter.getTextViewByCargoAnalyses(mContext, ticket, style);
                holder.container.addView(tempTv);
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null stops reports from the first count cell.
     */
    public void setSecondColumnClickListener(OnSecondColumnClickListener secondColumnClickListener){
        mSecondColumnClickListener = secondColumnClickListener;
    }


    /**
     * Replaces any earlier listener; passing null stops reports from the second count cell.
     */
    public void setThirdColumnClickListener(OnThirdColumnClickListener thirdColumnClickListener) {
        mThirdColumnClickListener = thirdColumnClickListener;
    }


    /**
     * Callback for clicks on the first count cell; it receives the adapter position of the row.
     */
    public interface OnSecondColumnClickListener {
        public void onClumnTwoClick(int position);
    }

    /**
     * Callback for clicks on the second count cell; it receives the adapter position of the row.
     */
    public interface OnThirdColumnClickListener {
        public void onClumnThreeClick(int position);
    }
}

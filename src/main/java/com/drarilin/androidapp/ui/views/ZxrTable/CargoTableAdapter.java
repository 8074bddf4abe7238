/*
 * Binds CargoInfo rows into a two-part table: a frozen first column showing the cargo id with a
 * pay-type line under it, and a horizontally scrolling strip of further columns. refreshTableHead
 * sorts the column style list and rebuilds the header, while bindData fills each row from the
 * adapter's styleList. Header cells and row cells line up only because both walk the styles from
 * index 1 and skip entries whose getNeedShow is false. Clicks on the id cell go to the
 * first-column listener held by the base adapter.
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
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.Collections;
import java.util.List;

/**
 * 托运表格adapter
 */
public class CargoTableAdapter extends ZxrTableAdapter<CargoInfo> {

    public CargoTableAdapter(Context context, View headView) {
        super(context, headView);
    }

    /**
     * Same as the two-argument form, but also passes the SelectableListener on to ZxrTableAdapter.
     */
    public CargoTableAdapter(Context context, View headView, ZxrTable.SelectableListener<CargoInfo> selectableListener) {
        super(context, headView, selectableListener);

    }

    /**
     * 刷新表头
     */
    @Override
    public void refreshTableHead(List<UserTableColumnStyle> styleList) {
        // Collections.sort reorders the passed list in place, so the caller's list is reordered
        // too; after sorting, index 0 supplies the frozen column's width.
        Collections.sort(styleList, new TableCenter.SortByColumnIndex());
        // The list must hold at least one style; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        UserTableColumnStyle style0 = styleList.get(0);

        // 第1格
        RelativeLayout rl1 = (RelativeLayout) headView.findViewById(R.id.relativeLayout1);
        TextView tv1 = (TextView) headView.findViewById(R.id.textView1);
        ImageView iv_shadow = (ImageView) headView.findViewById(R.id.iv_shadow);
        iv_shadow.setImageResource(R.drawable.table_head_shadow);

        rl1.setVisibility(View.VISIBLE);
        // The first header cell always shows this fixed title; only its width comes from style0.
        tv1.setText("货源编号");
        tv1.setTextSize(14);
        tv1.setTextColor(mContext.getResources().getColor(
                R.color.zcommon_text_level3));
        tv1.setSingleLine();
        ViewGroup.LayoutParams lp = rl1.getLayoutParams();
        int columnWidth = style0.getAColWidth();
        // The style's width goes through AbViewUtil.dip2px, and the int cast drops the fraction,
        // e.g. 120.6 becomes 120.
        lp.width = (int) AbViewUtil.dip2px(mContext, columnWidth);
        rl1.setLayoutParams(lp);

        // 第2格
        LinearLayout container = (LinearLayout) headView.findViewById(R.id.ll_container);
        // Clearing first keeps repeated refreshes from adding a second set of header cells.
        container.removeAllViews();
        // 回滚到起点
        View hsv = headView.findViewById(R.id.hsv_item);
        // Sends the header's horizontal scroller back to its left edge, since the set of columns
        // may have changed.
        hsv.scrollTo(0, 0);
        // Starts at 1 because index 0 is the frozen column; with needShow true, false, true, true
        // at indices 1 to 4, three header cells are added.
        for (int i = 1; i < styleList.size(); i++) {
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
                            ZxrTableAdapter.TableHolder holder, final int position) {

        final CargoInfo ticket = dataList.get(position);

        // 奇偶行颜色
        if (position % 2 == 0) {
            // Even positions are white and odd ones grey, e.g. rows 0, 1, 2 get white, grey,
            // white; both branches set a colour so a reused view never keeps the previous row's
            // shade.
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
        // Uses the same style0 width conversion as the header, so the frozen cell sits under its
        // header cell.
        ViewGroup.LayoutParams lp = holder.rl1.getLayoutParams();
        int columnWidth = style0.getAColWidth();
        lp.width = (int) AbViewUtil.dip2px(mContext, columnWidth);
        holder.rl1.setLayoutParams(lp);
        // txt1
        holder.txt1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG   );
        holder.txt1.setTextSize(14);
        holder.txt1.getPaint().setAntiAlias(true);
        // Concatenating with an empty string turns the Long id into text; a null id would show as
        // "null".
        holder.txt1.setText(ticket.getId() + "");
        // txt2
        holder.txt2.setVisibility(View.VISIBLE);
        // TableCenter.cargoPayType writes the second line of the first cell from this cargo.
        TableCenter.cargoPayType(mContext, holder.txt2, ticket);
        // 分行后往往是第1格的点击事件
        holder.txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // A new listener is attached on every bind and captures this row's position; with
                // no first-column listener set, the click does nothing.
                if(mFirstColumnClickListener != null){
                    mFirstColumnClickListener.onItemClick(position);
                }
            }
        });

        // 拖动的item
        holder.container.removeAllViews();

        // The container was cleared above because a reused row still holds the previous row's
        // cells; the start index 1 and the needShow filter match refreshTableHead, so the n-th
        // scrolling cell sits under the n-th header cell.
        for (int i = 1; i < styleList.size(); i++) {
            UserTableColumnStyle style = styleList.get(i);
            if (style.getNeedShow()) {
                // 2.2中间的item
                TextView tempTv = TableCenter.getTextViewByCargoField(mContext, ticket, style);
                holder.container.addView(tempTv);
            }
        }

    }

}

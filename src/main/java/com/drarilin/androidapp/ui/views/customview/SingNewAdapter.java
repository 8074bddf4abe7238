/*
 * Supplies one cell view per position from a list of strings, and builds every cell in code.
 * Calling getItem also records that position as the highlighted one and asks for a redraw. getItem
 * therefore acts as the selection setter, and getView reads the state it leaves behind.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

import java.util.List;

/**
 * 网格适配器：每一项是一个包含TextView的LinearLayout，
 * 最近一次通过getItem取到的项以高亮色显示为选中状态
 */

public class SingNewAdapter extends BaseAdapter {
    private Context context;

    private List<String> myList;

    private Paint text_paint;

    /**
     * Every cell's TextView gets this same fixed id, so a cell's text can be found by id within
     * that cell.
     */
    private int id = 111;

    /**
     * -1 means no cell is highlighted, since no position is negative.
     */
    private int lastPosition = -1;
    public SingNewAdapter(Context context, List<String> myList) {
        super();
        this.context = context;
        this.myList = myList;
    }

    public Paint getTextPaint() {
        return text_paint;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public String getItem(int position) {
        // Every call moves the highlight and asks for a full redraw, whoever the caller is.
        lastPosition = position;
        notifyDataSetChanged();
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * 生成一项的View，只有选中的项改变背景色和文字颜色
     */
    private LinearLayout makeView(int position) {

        // Size and margins are raw pixel values, and they are applied to the TextView inside the
        // cell, not to the cell itself.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
        params.setMargins(1, 1, 1, 1);

        LinearLayout li = new LinearLayout(context);
        li.setOrientation(LinearLayout.VERTICAL);
        li.setGravity(Gravity.CENTER);
        // The normal look comes from drawable resources, including a state-based text color list.
        // The highlighted cell below replaces both with fixed colors.
        li.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.car_no_custom_gridbg));

        TextView t = new TextView(context);
        t.setTextColor(context.getResources().getColorStateList(R.drawable.car_no_custom_text));
        t.setText(myList.get(position));
        t.setId(id);
        t.setGravity(Gravity.CENTER);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setSingleLine(true);

        li.addView(t, params);
        if(lastPosition==position){
            li.setBackgroundColor(0xFF82B4E9);
            t.setTextColor(0xFFFFFFFF);
        }
        return li;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position);
    }
}

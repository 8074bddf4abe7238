/*
 * A full-width "more" popup for a bill detail screen with eight text actions. Construction
 * inflates the layout, sets a translucent dark background and calls initViewListener. That method
 * makes this popup the click handler of each action view, and onClick then maps the clicked view
 * id to one ActionListener method.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarilin.androidapp.R;

/**
 * 运单详情"更多"弹窗：打印、标签打印、便携打印、装车、中转、备注、修改、删除中转，点击交给ActionListener
 */
public class PoppViewBillDetailMore extends PopupWindow implements View.OnClickListener {

    /**
     * Protected so subclasses can read it. It may be null, in which case clicks only close the
     * popup.
     */
    protected ActionListener actionListener;

    public PoppViewBillDetailMore(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popp_view_bill_detail_more, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        initViewListener(v);
    }

    /**
     * 给各项设置点击；子类可在此隐藏或改写某些项
     */
    protected void initViewListener(View v) {
        int[] ids = {R.id.tvPrint, R.id.tvPrintQR, R.id.tvPrintProtable, R.id.tvLoadingCar,
                R.id.tvTransit, R.id.tvAddCommon, R.id.tvModify, R.id.tvDeleteTransit};
        for (int id : ids) {
            // Every id must exist in the inflated layout, since a null from findViewById would
            // throw here.
            v.findViewById(id).setOnClickListener(this);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the action runs, whether or not a listener is set.
        dismiss();
        if (actionListener == null) {
            return;
        }
        // Ids outside the eight cases fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tvPrint:
                actionListener.onPrint();
                break;
            case R.id.tvPrintQR:
                actionListener.onPrintQR();
                break;
            case R.id.tvPrintProtable:
                actionListener.onPrintProtable();
                break;
            case R.id.tvLoadingCar:
                actionListener.onLoadingCar();
                break;
            case R.id.tvTransit:
                actionListener.onOrderTransit();
                break;
            case R.id.tvAddCommon:
                actionListener.onAddRemark();
                break;
            case R.id.tvModify:
                actionListener.onMofifyTicket();
                break;
            case R.id.tvDeleteTransit:
                actionListener.onDeleteTransit();
                break;
        }
    }

    public interface ActionListener {
        void onPrint();

        void onPrintQR();

        void onPrintProtable();

        void onLoadingCar();

        void onOrderTransit();

        void onAddRemark();

        void onMofifyTicket();

        void onDeleteTransit();
    }
}

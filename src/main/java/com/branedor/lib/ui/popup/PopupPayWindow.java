/*
 * Shows a full-screen payment confirmation popup over a darkened backdrop, with setters for the
 * title, amount, balance and confirm label. Taps reach onClick, which reports them to the listener
 * given at construction. A backdrop tap reports onDismiss and a cancel tap reports onCancel, and
 * both then close the popup. A confirm tap only reports onOkClick with the popup itself and leaves
 * closing it to the listener.
 */
package com.branedor.lib.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.wheel.AbstractWheelTextAdapter;

public class PopupPayWindow extends PopupWindow implements View.OnClickListener {
    TextView tv_title;
    TextView tv_money;
    TextView tv_my_money;

    Button bt_cancel;
    Button bt_ok;

    View view_d;
    View rl_my_money;

    PopupPayOnClickListener popupPayOnClickListener;

    public PopupPayWindow(Context context, PopupPayOnClickListener popupPayOnClickListener) {
        super(context);
        this.popupPayOnClickListener = popupPayOnClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 0xA0000000 is ARGB black at alpha 0xA0, about 63 percent opaque, which darkens the
        // screen behind the content.
        setBackgroundDrawable(new ColorDrawable(0xA0000000));
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_my_money = (TextView) view.findViewById(R.id.tv_my_money);
        rl_my_money = view.findViewById(R.id.rl_my_money);
        view.findViewById(R.id.root).setOnClickListener(this);
        view_d = view.findViewById(R.id.view_d);
        bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        // Giving the content area a listener makes it clickable, so taps inside it stop there and
        // match no branch of onClick instead of reaching the root and dismissing.
        view.findViewById(R.id.content).setOnClickListener(this);

        bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
    }

    public void setTv_title(String head) {
        tv_title.setText(head);
    }

    public void setBt_ok(String cancel) {
        bt_ok.setText(cancel);
    }

    public void setTv_money(String money) {
        tv_money.setText(money);
    }

    public void setTv_my_money(String my_money) {
        tv_my_money.setText(my_money);
    }

    /**
     * Hiding the balance row also hides view_d, while showing it leaves view_d as it is.
     */
    public void setRl_my_moneyShow(boolean isShow) {
        rl_my_money.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            view_d.setVisibility(View.GONE);
        }
    }

    public interface PopupPayOnClickListener {

        /**
         * Receives the popup so the listener can close it after handling the confirm.
         */
        void onOkClick(PopupPayWindow popupWindow, View view);

        void onDismiss();

        void onCancel();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root) {
            if (popupPayOnClickListener != null) {
                popupPayOnClickListener.onDismiss();
            }
            dismiss();
        } else if (id == R.id.bt_cancel) {
            if (popupPayOnClickListener != null) {
                popupPayOnClickListener.onCancel();
            }
            dismiss();
        } else if (id == R.id.bt_ok) {
            if (popupPayOnClickListener != null) {
                popupPayOnClickListener.onOkClick(this, v);
            }
        }

    }

    private class MyAdapter extends AbstractWheelTextAdapter {

        String[] strs;

        protected MyAdapter(Context context, String[] strs) {
            super(context, R.layout.pop_time_item, 0);
            this.strs = strs;

            setItemTextResource(R.id.tv);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count comes from the array length, so the index in getItemText runs from 0 to
            // length minus one.
            return strs.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return strs[index];
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}

/*
 * Full-screen popup that stacks condition rows, each of which must implement IConditionChild, in a
 * vertical container. Showing the popup calls load() on every row so it displays committed values;
 * confirm calls save() on every row, notifies the listener, then dismisses, while cancel and the
 * outside area dismiss without saving. getConditionStr() joins each row's summary, loading the
 * rows once first if the popup has never been shown.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.AbViewUtil;

public class ZxrConditionPopup extends PopupWindow {


    int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    IConditionListener listener;
    private LinearLayout ll_container;
    /**
     * True until the first loadCurrent(); lets getConditionStr() give rows their first load() even
     * when the popup was never shown.
     */
    public boolean isFirstLoad=true;

    public ZxrConditionPopup(Context context, IConditionListener listener) {
        super(context);
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.view_zxr_condition, null);
        AbViewUtil.scaleContentView((ViewGroup) view);
        setContentView(view);
        setWidth(MATCH_PARENT);
        setHeight(MATCH_PARENT);
        setOutsideTouchable(true);
        // A ColorDrawable with no color gives a transparent background.
        setBackgroundDrawable(new ColorDrawable());
        initView(view);
    }

    private void initView(View view) {
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving comes before the callback so the listener reads committed values.
                saveCurrent();
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns this for chaining; the child must implement IConditionChild or the casts in the
     * loops below fail.
     */
    public ZxrConditionPopup addChild(View child) {
        ll_container.addView(child);
        return this;
    }

    public Object getChildAt(int index) {
        return ll_container.getChildAt(index);
    }

    public String getConditionStr() {
        if (isFirstLoad)
            loadCurrent();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            IConditionChild item = (IConditionChild) ll_container.getChildAt(i);
            // Each summary is followed by a space, so two rows give e.g. "Brand:X 10-20 " with a
            // trailing space.
            sb.append(item.getConditionString()).append(" ");
        }
        return sb.toString();
    }

    protected void saveCurrent() {
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            IConditionChild item = (IConditionChild) ll_container.getChildAt(i);
            item.save();
        }
    }

    private void loadCurrent() {
        isFirstLoad=false;
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            IConditionChild item = (IConditionChild) ll_container.getChildAt(i);
            item.load();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Loads after the popup is shown, so every open starts from the committed values.
        loadCurrent();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        loadCurrent();
    }

    public interface IConditionListener {
        void onConfirmClick();
    }
}

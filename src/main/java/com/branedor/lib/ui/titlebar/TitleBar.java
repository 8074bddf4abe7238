/*
 * Wraps a title bar view with a left and a right action row, and routes taps on the bar itself, on
 * the left actions and on the right actions to three methods of one listener. All three paths
 * share one debounce timer, so a tap that comes within the wait period of any earlier tap is
 * dropped. Helper methods add an action to a row and return the view just added, so callers can
 * set its text or icon. The search action hides every other action while its input is open.
 */
package com.branedor.lib.ui.titlebar;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.ViewGroupProxy;


public final class TitleBar extends ViewGroupProxy {

    public static final int ACTION_HIDDEN = -1;
    /**
     * A child whose tag cannot be read as an Integer is compared as this code.
     */
    public static final int ACTION_UNKNOWN = 99;
    public static final int ACTION_LEFT_BACK = 11;
    public static final int ACTION_LEFT_TOGGLE = 12;
    public final static int ACTION_RIGHT_ICON = 33;
    public static final int ACTION_RIGHT_BTN = 31;
    protected static final int ACTION_SEARCH = 32;

    private final ActionContainer actionLeft;
    private final ActionContainer actionRight;

    private OnTitleBarClickListener listener;

    public interface OnTitleBarClickListener {
        void onTitleLeftClick(View v);

        void onTitleRightClick(View v);

        void onTitleClick(View v);
    }

    private long lastClickTime;

    /**
     * Minimum gap in milliseconds between accepted taps. With the default wait the first tap
     * passes, because lastClickTime starts at 0.
     */
    private long awaitClick = 500;


    public TitleBar(View v) {
        super(v);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkClickDuration() && listener != null) {
                    listener.onTitleClick(v);
                }

            }
        });
        actionLeft = new ActionContainer(findViewById(R.id.layTitleLeft));
        actionLeft.setActionItemClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkClickDuration() && listener != null) {
                    listener.onTitleLeftClick(v);
                }
            }
        });
        actionRight = new ActionContainer(findViewById(R.id.layTitleRight));
        actionRight.setActionItemClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkClickDuration() && listener != null) {
                    listener.onTitleRightClick(v);
                }
            }
        });
    }

    public void setAwaitClick(long millis) {
        this.awaitClick = millis;
    }

    private boolean checkClickDuration() {
        long now = System.currentTimeMillis();
        long period = now - lastClickTime;
        // lastClickTime moves on rejected taps too, so with a 500 ms wait, taps at 1000, 1300 and
        // 1700 ms accept only the first, since each gap is measured from the tap just before it.
        lastClickTime = now;
        return period > awaitClick;
    }

    public TitleBar setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionContainer getLeft() {
        return actionLeft;
    }

    public View setLeftAction(int action) {
        // Clearing first keeps exactly one left action.
        actionLeft.removeAllAction();
        actionLeft.addAction(action);
        return actionLeft.getActionView(action);
    }

    public void setLeftText(CharSequence title) {
        // Null or empty text clears the label.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        View action = actionLeft.getActionView(TitleBar.ACTION_LEFT_BACK);
        if (action != null) {
            // The back action's inflated view must be a TextView for this cast.
            TextView tvTitle = (TextView) action;
            tvTitle.setText(title);
        }
    }

    public ActionContainer getRight() {
        return actionRight;
    }

    public View addRightAction(int action) {
        actionRight.addAction(action);
        return actionRight.getActionView(action);
    }

    public View addRightText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            TextView tvText = null;
            // getActionView scans from the end, so after this add it returns the new button rather
            // than an earlier one with the same code.
            actionRight.addAction(ACTION_RIGHT_BTN);
            tvText = (TextView) actionRight.getActionView(ACTION_RIGHT_BTN);
            if (tvText != null) {
                tvText.setText(text);
            }
            return tvText;
        } else {
            return null;
        }
    }

    public View addRightIcon(int resource) {
        actionRight.addAction(ACTION_RIGHT_ICON);
        ImageButton ibtnSetting = (ImageButton) actionRight.getActionView(ACTION_RIGHT_ICON);
        if (ibtnSetting != null) {
            ibtnSetting.setImageResource(resource);
        }
        return ibtnSetting;
    }

    public void addSearchAction(CharSequence hint, ActionSearch.ActionSearchListener listener) {
        actionRight.addAction(ACTION_SEARCH);
        // getSearchAction reads the wrapper that addAction has just stored, so this call must
        // follow the add.
        final ActionSearch search = actionRight.getSearchAction();
        search.setInputHint(hint);
        search.setActionSearchListener(listener);
        search.setHiddenChange(new ActionSearch.OnSearchInputHiddenChangeListener() {

            @Override
            public void onSearchInputHiddenChange(boolean hidden) {
                if (hidden) {
                    // Closing the input restores both rows; opening it hides the left row and
                    // every right action except search.
                    actionLeft.show();
                    actionRight.showAllActions();
                } else {
                    actionLeft.hide();
                    actionRight.hideAllActionExceptSearch();
                }

            }
        });
    }
    public ActionSearch getSearchBar(){
       return actionRight.getSearchAction();
    }
}

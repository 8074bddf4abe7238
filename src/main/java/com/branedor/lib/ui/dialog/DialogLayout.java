/*
 * Wraps an inflated dialog view through ViewGroupProxy, giving access to its title, message,
 * content frame, three buttons and their dividers. Setters fill these views. A button is shown
 * only when its text is non-empty, and enableButton recomputes both dividers after every button
 * change from the current visibility of all three buttons. Button setters come in two families.
 * The Dialog ones dismiss the dialog and then call a DialogInterface.OnClickListener with the
 * matching BUTTON_ constant. The FakeDialogActivity ones call disappear() and then a
 * View.OnClickListener with the button.
 */
package com.branedor.lib.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.ViewGroupProxy;

/**
 * 对话框样式的Layout.
 */
public final class DialogLayout extends ViewGroupProxy {

    /**
     * Java runs field initializers after super(view) returns, so these lookups happen once the
     * wrapped view is in place.
     */
    private final TextView title = (TextView) findViewById(R.id.title);
    private final View dividerTitle = findViewById(R.id.dividerTitle);
    private final TextView message = (TextView) findViewById(R.id.message);
    private final FrameLayout content = (FrameLayout) findViewById(R.id.content);
    private final Button negativeButton = (Button) findViewById(R.id.negativeButton);
    private final View dividerBtn = findViewById(R.id.dividerBtn);
    private final Button positiveButton = (Button) findViewById(R.id.positiveButton);
    private final View dividerBtnNeutral = findViewById(R.id.dividerBtn_0);
    private final Button neutralButton = (Button) findViewById(R.id.neutralButton);

    /**
     * Package-private, so only classes in this package, such as MyAlertDialog and
     * FakeDialogActivity, create it.
     */
    DialogLayout(View view) {
        super(view);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
        // TextUtils.isEmpty is also true for null, so a null title hides both the title and its
        // divider.
        if (TextUtils.isEmpty(text)) {
            title.setVisibility(View.GONE);
            dividerTitle.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            dividerTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(int resId) {
        setTitle(getResources().getText(resId));
    }

    /**
     * Unlike the title, the message keeps its visibility whatever text it is given.
     */
    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setMessage(int resId) {
        setMessage(getResources().getText(resId));
    }

    public void setMessage(CharSequence text, int gravity) {
        message.setText(text);
        message.setGravity(gravity);
    }

    public void setMessage(int resId, int gravity) {
        setMessage(getResources().getText(resId));
        message.setGravity(gravity);
    }

    /**
     * Inflating against content with attachToRoot false gives the view the frame's layout params
     * without adding it; addView then attaches it. Removing all views first keeps a single child.
     */
    public void setContentView(int layoutId) {
        content.removeAllViews();
        content.addView(getLayoutInflater().inflate(layoutId, content, false));
    }

    public void setContentView(View v) {
        content.removeAllViews();
        content.addView(v);
    }

    public void setContentView(View v, ViewGroup.LayoutParams params) {
        content.removeAllViews();
        content.addView(v, params);
    }

    /**
     * The listener is installed only when the button is shown. The dialog is dismissed before the
     * callback runs, and the callback receives BUTTON_NEGATIVE.
     */
    protected void setNegativeButton(final Dialog dialog, CharSequence text, final DialogInterface.OnClickListener onClick) {
        if (enableButton(negativeButton, text)) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onClick != null) {
                        onClick.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                }
            });
        }
    }

    protected void setPositiveButton(final Dialog dialog, CharSequence text, final DialogInterface.OnClickListener onClick) {
        if (enableButton(positiveButton, text)) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onClick != null) {
                        onClick.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                }
            });
        }
    }

    protected void setNeutralButton(final Dialog dialog, CharSequence text, final DialogInterface.OnClickListener onClick) {
        if (enableButton(neutralButton, text)) {
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onClick != null) {
                        onClick.onClick(dialog, Dialog.BUTTON_NEUTRAL);
                    }
                }
            });
        }
    }

    /**
     * disappear() finishes the activity with its animation before the listener runs, and the
     * listener receives the button view rather than a dialog.
     */
    public void setNegativeButton(final FakeDialogActivity activity, CharSequence text, final View.OnClickListener listener) {
        if (enableButton(negativeButton, text)) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.disappear();
                    if (null != listener) {
                        listener.onClick(negativeButton);
                    }
                }
            });
        }
    }

    public void setNegativeButton(final FakeDialogActivity activity,
    int textResId, final View.OnClickListener listener) {
        setNegativeButton(activity, getResources().getText(textResId), listener);
    }

    public void setPositiveButton(final FakeDialogActivity activity, CharSequence text, final View.OnClickListener listener) {
        if (enableButton(positiveButton, text)) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.disappear();
                    if (null != listener) {
                        listener.onClick(positiveButton);
                    }
                }
            });
        }
    }

    public void setPositiveButton(final FakeDialogActivity activity,
    int textResId, final View.OnClickListener listener) {
        setPositiveButton(activity, getResources().getText(textResId), listener);
    }

    /**
     * Returns whether the button is now shown. A button never passed to a setter keeps the
     * visibility the layout gives it.
     */
    private boolean enableButton(Button btn, CharSequence text) {
        boolean isEnable = false;
        if (!TextUtils.isEmpty(text)) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(text);
            isEnable = true;
        } else {
            btn.setVisibility(View.GONE);
        }
        // The divider between negative and positive appears only when both are visible.
        if (negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE) {
            dividerBtn.setVisibility(View.VISIBLE);
        } else {
            dividerBtn.setVisibility(View.GONE);
        }
        // The neutral divider shows when neutral and negative are both visible, or when only
        // neutral and positive are. Example: setting only neutral and positive leaves dividerBtn
        // GONE and dividerBtnNeutral VISIBLE.
        if (neutralButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
            dividerBtnNeutral.setVisibility(View.VISIBLE);
        } else if (neutralButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() != View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE && dividerBtn.getVisibility() != View.VISIBLE) {
            dividerBtnNeutral.setVisibility(View.VISIBLE);
        } else {
            dividerBtnNeutral.setVisibility(View.GONE);
        }
        return isEnable;
    }
}

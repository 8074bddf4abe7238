package com.branedor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.lib.R;

/**
 * 标准样式的Dialog.
 */
public class MyAlertDialog extends Dialog {
    /**
     * Holds the title, message, content and buttons; it becomes the window content only in show().
     */
    private DialogLayout dialogLayout;

    /**
     * Construct a dialog with the ZxrDialog theme.
     *
     * @param context the context within which to find the dialog theme
     */
    public MyAlertDialog(final Context context) {
        // Every instance uses the ZxrDialog style.
        super(context, R.style.ZxrDialog);
        initView(context);
    }

    /**
     * Construct a dialog with the ZxrDialog theme that can be set to be cancelable or not. Also
     * optionally listen for cancel events ({@link android.content.DialogInterface.OnCancelListener}).
     *
     * @param context        the context
     * @param cancelable     {@code true} if this dialog can be cancelled, {@code false} otherwise
     * @param cancelListener the {@link android.content.DialogInterface.OnCancelListener} to set, or
     *                       {@code null} if no listening is required
     */
    protected MyAlertDialog(final Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.ZxrDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's own layout params are not applied here.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogLayout = new DialogLayout(inflater.inflate(R.layout.zxr_dialog, null));
    }

    /**
     * Titles and content go to dialogLayout, not the window, so they can be set before show().
     */
    @Override
    public void setTitle(CharSequence title) {
        dialogLayout.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        dialogLayout.setTitle(getContext().getText(titleId));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces only the inner content frame; the title, message and buttons stay.
        dialogLayout.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        dialogLayout.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        dialogLayout.setContentView(view, params);
    }

    @Override
    public void show() {
        // The layout becomes the window content only here, after all setters have run, so every
        // setting made before show() is already in place.
        super.setContentView(dialogLayout.getRootView());
        super.show();
    }

    /***
     * set the content of Message
     *
     * @param msg the message text
     */
    public void setMessage(CharSequence msg) {
        dialogLayout.setMessage(msg);
    }

    public void setMessage(int msgId) {
        dialogLayout.setMessage(getContext().getText(msgId));
    }

    public void setMessage(int msgId, int gravity) {
        dialogLayout.setMessage(getContext().getText(msgId), gravity);
    }

    public void setMessage(CharSequence msg, int gravity) {
        dialogLayout.setMessage(msg, gravity);
    }

    /**
     * set the negative button text.
     *
     * @param text {@link CharSequence} text for the negative button
     */
    public void setNegativeButton(CharSequence text, final OnClickListener onClick) {
        // Passes this dialog so that a click dismisses it before the listener runs. Null or empty
        // text hides the button.
        dialogLayout.setNegativeButton(this, text, onClick);
    }

    public void setNegativeButton(int resId, final OnClickListener onClick) {
        dialogLayout.setNegativeButton(this, getContext().getText(resId), onClick);
    }

    /**
     * set the positive button text.
     *
     * @param text {@link CharSequence} text for the positive button
     */
    public void setPositiveButton(CharSequence text, final OnClickListener onClick) {
        dialogLayout.setPositiveButton(this, text, onClick);
    }

    public void setPositiveButton(int resId, final OnClickListener onClick) {
        dialogLayout.setPositiveButton(this, getContext().getText(resId), onClick);
    }

    public void setNeutralButton(CharSequence text, final OnClickListener onClick) {
        dialogLayout.setNeutralButton(this, text, onClick);
    }

    public void setNeutralButton(int resId, final OnClickListener onClick) {
        dialogLayout.setNeutralButton(this, getContext().getText(resId), onClick);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go to dialogLayout rather than the window, whose content is set only in show().
        return dialogLayout.findViewById(id);
    }

    /**
     * A builder class to create standard {@link MyAlertDialog} cover for the
     * {@link android.app.AlertDialog.Builder} ,which allows you
     * to set the Title of dialog,buttons, and the content of dialog to build and
     * create the actually dialog.
     */
    public static class Builder {
        /**
         * Only stores values. Each create() or show() builds a new dialog from them.
         */
        private Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Messages are left-aligned unless a gravity is given.
         */
        private int gravity = Gravity.LEFT;
        private CharSequence positiveBtnTxt;
        private CharSequence negativeBtnTxt;
        private CharSequence neutralBtnTxt;
        private DialogInterface.OnClickListener positiveBtnClickListener;
        private DialogInterface.OnClickListener negativeBtnClickListener;
        private DialogInterface.OnClickListener neutralBtnClickListener;
        private View contentView;
        /**
         * Defaults to false, so built dialogs ignore back presses and outside taps unless
         * setCancelAble(true) is called.
         */
        private boolean cancelAble;

        /**
         * Constructor using a context for this builder and the {@link MyAlertDialog} it creates.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the message displayed in the {@link MyAlertDialog}.
         *
         * @param message The message text
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resource texts are resolved immediately from the builder's context.
            this.message = context.getText(message);
            return this;
        }

        public Builder setMessage(CharSequence message, int gravity) {
            this.message = message;
            this.gravity = gravity;
            return this;
        }

        public Builder setMessage(int message, int gravity) {
            this.message = context.getText(message);
            this.gravity = gravity;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Set the title displayed in the {@link MyAlertDialog}.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Set the title displayed in the {@link MyAlertDialog}.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the contentView is not
         * added to the Dialog...
         *
         * @param v The view to add to the Dialog
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setView(View v) {
            contentView = v;
            return this;
        }

        /**
         * Set the Positive button resource and it's listener
         *
         * @param positiveButtonText     The resource id of the text to display in the positive
         *                               button
         * @param listener               The {@link android.content.DialogInterface.OnClickListener} to use for the
         *                               positive button
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveBtnTxt = context.getText(positiveButtonText);
            this.positiveBtnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveBtnTxt = positiveButtonText;
            this.positiveBtnClickListener = listener;
            return this;
        }

        /**
         * Set the Negative button resource and it's listener
         *
         * @param negativeButtonText     The resource id of the text to display in the negative
         *                               button
         * @param listener               The {@link android.content.DialogInterface.OnClickListener} to use for the
         *                               negative button
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeBtnTxt = context.getText(negativeButtonText);
            this.negativeBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeBtnTxt = negativeButtonText;
            this.negativeBtnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(int neutralButtonText, DialogInterface.OnClickListener listener) {
            this.neutralBtnTxt = context.getText(neutralButtonText);
            this.neutralBtnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence neutralButtonText, DialogInterface.OnClickListener listener) {
            this.neutralBtnTxt = neutralButtonText;
            this.neutralBtnClickListener = listener;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        /**
         * Create the standardDialog with the arguments supplied to this builder. It does not
         * {@link MyAlertDialog#show()}.
         */
        public MyAlertDialog create() {
            return createCustomDialog();
        }

        /**
         * Creates a {@link MyAlertDialog} with the arguments supplied to this builder and
         * {@link MyAlertDialog#show()}'s the dialog.
         */
        public MyAlertDialog show() {
            MyAlertDialog standardDialog = createCustomDialog();
            // Exceptions from show() are printed and swallowed; the dialog is returned either way,
            // possibly not showing.
            try {
                standardDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return standardDialog;
        }

        /**
         * Create a {@link MyAlertDialog} with the arguments supplied to this builder. Doesn't
         * {@link MyAlertDialog#show()} the dialog.
         */
        private MyAlertDialog createCustomDialog() {
            MyAlertDialog customDialog = new MyAlertDialog(context);
            // A null title hides the title. A non-empty message wins, and contentView is then
            // never added.
            customDialog.setTitle(title);
            if (!TextUtils.isEmpty(message)) {
                customDialog.setMessage(message, gravity);
            } else if (contentView != null) {
                customDialog.setContentView(contentView);
            }
            // All three buttons are always set. Any button without text is hidden, and the
            // dividers settle after the last call.
            customDialog.setPositiveButton(positiveBtnTxt, positiveBtnClickListener);
            customDialog.setNegativeButton(negativeBtnTxt, negativeBtnClickListener);
            customDialog.setNeutralButton(neutralBtnTxt, neutralBtnClickListener);
            customDialog.setCancelable(cancelAble);
            return customDialog;
        }

    }

}

/*
 * Two-button dialog with a title and a content line, built from the custom_dialog layout in
 * MyDialogStyle. Every setter returns the dialog, so calls can be chained. Text setters ignore
 * null or empty strings and keep the layout's text, and listener setters ignore null and keep any
 * earlier click handler. A Buidler gathers the same values as plain fields, and setModel applies
 * all of them in one pass. The hide methods remove a button or the title together with its
 * divider.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 自定义的Dialog类，对所用到的元素进行了封装
 */
public class CustomDialog extends Dialog {

    /**
     * A plain bag of public fields with no build step: fill the fields, then hand the object to
     * setModel.
     */
    public static class Buidler {
        public String dialogTitle;
        public String dialogContent;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogRightBtListener dialogRightBtListener;
        public DialogLeftBtListener dialogLeftBtListener;
        public String dialogLeftBtn;
        public String dialogRightBtn;
    }

    private TextView dialogTitle;
    private TextView dialogContent;
    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    /**
     * Dividers around the buttons and the title; the hide methods collapse them.
     */
    View devider3;
    View devider1;

    public interface DialogRightBtListener {
        void onRightBtOnClick(CustomDialog Dialog, View rightBt);
    }

    public interface DialogLeftBtListener {
        void onLeftBtOnClick(CustomDialog Dialog, View leftBt);
    }

    DialogRightBtListener dialogRightBtListener;
    DialogLeftBtListener dialogLeftBtListener;
    Buidler mModel;

    public CustomDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        setContentView(view);
        dialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        dialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        dialogLeftBtn = (TextView) view.findViewById(R.id.btn_dialog_left);
        dialogRightBtn = (TextView) view.findViewById(R.id.btn_dialog_right);
        // These lookups go through the dialog itself and only succeed because setContentView has
        // already run.
        devider3=findViewById(R.id.devider3);
        devider1=findViewById(R.id.devider1);
    }

    public CustomDialog setDialogTitle(String dialogTitle) {
        // A null or empty title is skipped, leaving the layout's text.
        if (!TextUtils.isEmpty(dialogTitle)) {
            this.dialogTitle.setText(dialogTitle);
        }
        return this;
    }

    public CustomDialog setDialogContent(String dialogContent) {
        if (!TextUtils.isEmpty(dialogContent)) {
            this.dialogContent.setText(dialogContent);
        }
        return this;
    }

    public CustomDialog setLeftButtonText(String btText) {
        if (!TextUtils.isEmpty(btText)) {
            this.dialogLeftBtn.setText(btText);
        }
        return this;
    }

    /**
     * Both button-hide methods remove the same devider3, so hiding either button drops it.
     */
    public CustomDialog setLeftButtonHide() {
        this.dialogLeftBtn.setVisibility(View.GONE);
        this.devider3.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setRightButtonHide() {
        this.dialogRightBtn.setVisibility(View.GONE);
        this.devider3.setVisibility(View.GONE);
        return this;
    }
    /**
     * Removes devider1 along with the title so no stray line stays at the top.
     */
    public CustomDialog setTitleHide() {
        this.devider1.setVisibility(View.GONE);
        this.dialogTitle.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setRightButtonText(String btText) {
        if (!TextUtils.isEmpty(btText)) {
            this.dialogRightBtn.setText(btText);
        }
        return this;
    }

    /**
     * The click passes the dialog itself so the callback can dismiss it; a null listener leaves
     * the current handler untouched.
     */
    public CustomDialog setDialogLeftBtListener(final DialogLeftBtListener dialogLeftBtListener) {
        if (dialogLeftBtListener != null) {
            this.dialogLeftBtListener = dialogLeftBtListener;
            this.dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogLeftBtListener.onLeftBtOnClick(CustomDialog.this, view);
                }
            });
        }
        return this;
    }

    public CustomDialog setDialogRightBtListener(final DialogRightBtListener dialogRightBtListener) {
        if (dialogRightBtListener != null) {
            this.dialogRightBtListener = dialogRightBtListener;
            this.dialogRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogRightBtListener.onRightBtOnClick(CustomDialog.this, view);
                }
            });
        }
        return this;
    }

    /**
     * Returns a fresh, empty model for setModel.
     */
    public static Buidler buidler() {
        return new Buidler();
    }

    /**
     * Null or empty model fields are skipped by the setters, except onCancelListener, which is
     * passed straight to the dialog. It comes last in the chain because setOnCancelListener
     * returns void.
     */
    public CustomDialog setModel(Buidler buidler) {
        mModel = buidler;
        this.setDialogTitle(mModel.dialogTitle)
                .setDialogContent(mModel.dialogContent)
                .setDialogRightBtListener(mModel.dialogRightBtListener)
                .setDialogLeftBtListener(mModel.dialogLeftBtListener)
                .setLeftButtonText(mModel.dialogLeftBtn)
                .setRightButtonText(mModel.dialogRightBtn)
                .setOnCancelListener(mModel.onCancelListener);
        return this;
    }
}

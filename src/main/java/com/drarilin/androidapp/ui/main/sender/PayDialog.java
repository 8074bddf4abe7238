/*
 * A styled dialog with a title, content text and two text buttons. Each text setter sets and shows
 * its view only when given non-empty text, otherwise leaving the view as it was. Setters return
 * the dialog so calls can be chained. setModel applies a Buidler's fields through those same
 * setters. Button clicks go to the two listener interfaces, each of which gets the dialog and the
 * clicked view; the dialog does not dismiss itself on click.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class PayDialog extends Dialog {

    private TextView dialogTitle;//弹出框标题
    private TextView dialogContent;//弹出框内容

    private TextView dialogLeftBtn;//弹出框左侧按钮
    private TextView dialogRightBtn;//弹出框右侧按钮

    DialogLeftBtListener dialogLeftBtListener;
    DialogRightBtListener dialogRightBtListener;

    public PayDialog(Context context) {
        // The dialog uses the MyDialogStyle theme from the constructor's superclass call.
        super(context, R.style.MyDialogStyle);

        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout,null);
        setContentView(view);

        dialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        dialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);

        dialogLeftBtn = (TextView) view.findViewById(R.id.btn_dialog_left);
        dialogRightBtn = (TextView) view.findViewById(R.id.btn_dialog_right);
    }

    public PayDialog setDialogTitle(String title){
        // Null or empty text leaves the title untouched; this setter never hides the view.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        }
        return this;
    }
    public PayDialog setDialogContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            dialogContent.setVisibility(View.VISIBLE);
            dialogContent.setText(content);
        }
        return this;
    }

    public PayDialog setLeftButtonText(String text){
        if (!TextUtils.isEmpty(text)) {
            dialogLeftBtn.setVisibility(View.VISIBLE);
            dialogLeftBtn.setText(text);
        }
        return this;
    }
    public PayDialog setRightButtonText(String text){
        if (!TextUtils.isEmpty(text)) {
            dialogRightBtn.setVisibility(View.VISIBLE);
            dialogRightBtn.setText(text);
        }
        return this;
    }

    public PayDialog setDialogLeftBtListener(final DialogLeftBtListener dialogLeftBtListener) {

        // A null listener is ignored, so any click handler set earlier stays in place.
        if (dialogLeftBtListener != null) {
            this.dialogLeftBtListener = dialogLeftBtListener;
            // The click handler calls the listener passed in, not the field, so a later field
            // change does not alter it.
            dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLeftBtListener.onLeftBtOnClick(PayDialog.this, v);
                }
            });
        }
        return this;
    }

    public PayDialog setDialogRightBtListener(final DialogRightBtListener dialogRightBtListener) {

        if (dialogRightBtListener != null) {
            this.dialogRightBtListener = dialogRightBtListener;
            dialogRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogRightBtListener.onRightBtOnClick(PayDialog.this, v);
                }
            });
        }
        return this;
    }

    /**
     * Plain set of public fields with no build step; any field left null is skipped when setModel
     * applies it.
     */
    public static class Buidler{
        public String dialogContent;
        public String dialogTitle;

        public String dialogLeftBtn;
        public String dialogRightBtn;

        public DialogLeftBtListener dialogLeftBtListener;
        public DialogRightBtListener dialogRightBtListener;
    }

    public static Buidler buidler(){
        return new Buidler();
    }

    Buidler mModel;
    /**
     * Applies the model's title, content, listeners and button texts in turn; a null or empty
     * field keeps what the dialog already shows.
     */
    public PayDialog setModel(Buidler customViewDialogModel) {
        mModel = customViewDialogModel;
        setDialogTitle(mModel.dialogTitle);
        setDialogContent(mModel.dialogContent);

        setDialogRightBtListener(mModel.dialogRightBtListener);
        setDialogLeftBtListener(mModel.dialogLeftBtListener);

        setLeftButtonText(mModel.dialogLeftBtn);
        setRightButtonText(mModel.dialogRightBtn);
        return this;
    }

    public interface DialogLeftBtListener {
        public void onLeftBtOnClick(PayDialog dialog, View view);
    }

    public interface DialogRightBtListener {
        public void onRightBtOnClick(PayDialog dialog, View view);
    }

}

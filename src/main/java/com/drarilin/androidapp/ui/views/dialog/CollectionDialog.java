/*
 * A confirmation dialog that shows an amount as receivable or payable. Confirming closes it and
 * calls the listener's onPay, while cancel only closes it. The type and amount are fixed at
 * construction.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class CollectionDialog extends Dialog implements View.OnClickListener {

    private long type;    //2:应收  其他:应付
    private String value; //金额
    private CollectionDialogListener listener = null;

    public CollectionDialog(Context context, long type, String value, CollectionDialogListener listener) {
        super(context, R.style.MyDialogStyle);
        this.type = type;
        this.value = value;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView tvValue = (TextView) findViewById(R.id.tvValue);

        // Only type 2 gets the receivable label, and any other value, including 0 or a negative,
        // gets the payable label. The amount string is inserted unchanged between the label and
        // the unit.
        if (type == 2) {
            tvValue.setText("应收" + value + " 元");
        } else {
            tvValue.setText("应付" + value + " 元");
        }


        Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is called, and with a null listener confirm
        // behaves like cancel.
        if (v.getId() == R.id.btnConfirm) {
            dismiss();
            if (listener != null) {
                listener.onPay();
            }
        } else if (v.getId() == R.id.btnCancel) {
            dismiss();
        }
    }

    public static interface CollectionDialogListener {
        public void onPay();
    }

}

/*
 * A list dialog with a title and up to two buttons around a ListView fed by an adapter the caller
 * supplies. The view is built in the constructor, so the setters can be chained straight after
 * construction and before show, since each returns this. A button click always dismisses the
 * dialog first and then passes the click on to the optional caller listener.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 自定义列表dialog
 *
 */

public final class CustomListDialog extends Dialog {

    private TextView dialogTitle,dialogLeftBtn,dialogRightBtn;
    private ListView dialogListView;
    private LinearLayout llButtom;
    private View viewLine;

    public CustomListDialog(Context context, BaseAdapter adapter) {
        super(context, R.style.MyDialogStyle);
        setCanceledOnTouchOutside(false);
        // Inflated without a parent and set as content at once, so every lookup below finds views
        // in this layout.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_list_dialog, null);
        setContentView(dialogView);
        dialogTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        dialogLeftBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_left);
        dialogRightBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_right);
        dialogListView = (ListView) dialogView.findViewById(R.id.dialog_list);
        llButtom = (LinearLayout) dialogView.findViewById(R.id.llButtom);
        viewLine = dialogView.findViewById(R.id.viewLine);
        // The adapter is attached once here and cannot be replaced later through this class.
        dialogListView.setAdapter(adapter);
    }

    public CustomListDialog setDialogTitle(String title) {
        dialogTitle.setText(title);
        return this;
    }

    /**
     * The wrapper replaces any earlier listener on this button. click may be null, in which case
     * the button only dismisses.
     */
    public CustomListDialog setDialogLeftBtn(String text, final View.OnClickListener click) {
        dialogLeftBtn.setText(text);
        dialogLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if(click!=null)
                    click.onClick(v);

            }
        });
        return this;
    }

    /**
     * Works the same way as the left button: it dismisses first and then forwards to the optional
     * listener.
     */
    public CustomListDialog setDialogRightBtn(String text, final View.OnClickListener click) {
        dialogRightBtn.setText(text);
        dialogRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if(click!=null)
                    click.onClick(v);
            }
        });
        return this;
    }
    /**
     * Hides only the left button; the right button and the button bar keep their visibility.
     */
    public CustomListDialog setDialogLeftBtnHidden() {
        dialogLeftBtn.setVisibility(View.GONE);
        return this;
    }
    public CustomListDialog setDialogRightBtnHidden() {
        dialogRightBtn.setVisibility(View.GONE);
        return this;
    }
    /**
     * Hides the whole button bar at once, whatever each button's own visibility.
     */
    public CustomListDialog setButtomHidden() {
        llButtom.setVisibility(View.GONE);
        return this;
    }
}

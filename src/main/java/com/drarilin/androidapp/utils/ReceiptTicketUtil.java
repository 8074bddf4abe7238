/*
 * Shows a sign-off dialog for a batch of tickets and submits it. showReceiptCleanDialog fills the
 * dialog with a ticket count and freight total, a spinner of handlers preselected to the current
 * user, and a clean flag chosen by radio button. Confirm builds a BatchInfo with the chosen
 * handler and the ticket ids and passes it to confirmClean. confirmClean calls
 * ZxrApiUtil.updateBatchBackTicketCheckOut and reports success through OnReceiptCleanCallback. The
 * spinner choice and the open dialog live in instance fields, so a second call on the same
 * instance replaces both.
 */
package com.drarilin.androidapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * 签收件Util
 */

public class ReceiptTicketUtil {
    /**
     * Set whenever the spinner reports a selection; the confirm button reads it.
     */
    private ChildUser dialogChoiceUser = null;
    /**
     * Assigned only once show() returns; both buttons dismiss through it.
     */
    private AlertDialog alertDialog = null;
    public void showReceiptCleanDialog(final Context context, final List<Ticket> choiceDatas,
                                                List<ChildUser> childUsers, final OnReceiptCleanCallback onReceiptCleanCallback){

        // A null handler list aborts with a toast and shows no dialog; an empty list passes this
        // check.
        if (childUsers == null) {
            App.showToast("经办人信息获取失败");
            return;
        }

        int index = 0;
        // Preselects the current user. With no match, index stays 0, the first handler, and if the
        // user appears twice the last match wins. Each entry's getUser() must be non-null here.
        for (int i=0;i<childUsers.size();i++){
            if (childUsers.get(i).getUser().getId().longValue() == UserCache.getUserId()){
                index = i;
            }
        }

        final View view = View.inflate(context, R.layout.clean_confirm_dialog, null);

        TextView tv_choice_describe = (TextView)view.findViewById(R.id.tv_choice_describe);

        final List<Ticket> tickets = choiceDatas;
        final List<Long> ticketId = new ArrayList<Long>();

        if (tickets != null && !tickets.isEmpty()) {
            // Freight is summed in cents and shown via cent2unit; e.g. two tickets at 1500 and
            // 2500 give 4000 cents, passed to the format string along with the count 2.
            Long totalFreight = 0L;
            for (Ticket ticket : tickets) {
                totalFreight += ticket.getTicketPrice().getFreight();

                ticketId.add(ticket.getId());
            }
            tv_choice_describe.setText(context.getString(R.string.receipt_total_2, tickets.size(), UnitTransformUtil.cent2unit(totalFreight)));
        } else {
            // With no tickets the summary line is hidden, yet confirm still sends an empty ticket
            // id list.
            tv_choice_describe.setVisibility(View.GONE);
        }
        final RadioGroup rg_clean = (RadioGroup)view.findViewById(R.id.rg_clean);
        final Spinner sp_man = (Spinner)view.findViewById(R.id.sp_man);

        MyArrayAdapter<ChildUser> adapter = new MyArrayAdapter<ChildUser>(context, android.R.layout.simple_list_item_1, childUsers);
        adapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {
            @Override
            public String getItemStr(Object o) {
                ChildUser childUser = (ChildUser) o;
                return getUserName(childUser);
            }
        });
        sp_man.setAdapter(adapter);
        sp_man.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChildUser user = (ChildUser) parent.getItemAtPosition(position);
                dialogChoiceUser = user;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The listener is attached before this call, so the preselection is reported to it and
        // stored in dialogChoiceUser.
        sp_man.setSelection(index);
        Button btn_confirm = (Button)view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any checked id other than rb_clean_true, including none checked (-1), gives
                // false.
                Boolean isClean = rg_clean.getCheckedRadioButtonId() == R.id.rb_clean_true ? true : false;
                BatchInfo batchInfo = new BatchInfo();
                // If no selection was ever reported, the handler id is left unset on the
                // BatchInfo.
                if (dialogChoiceUser != null) {
                    batchInfo.setHandleUserId(dialogChoiceUser.getUser().getId());
                }
                batchInfo.setTicketIdList(ticketId);
                // The dialog is dismissed right after the request starts, without waiting for its
                // result.
                confirmClean(context, batchInfo, isClean,onReceiptCleanCallback);
                if (alertDialog != null){
                    alertDialog.dismiss();
                }
            }
        });
        Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null){
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog = new AlertDialog.Builder(context).setView(view).show();
    }

    /**
     * 获取经办人的名字
     */
    private String getUserName(ChildUser user) {
        return (user.getUser() != null) ? user.getUser().getName() : "";
    }

    /**
     * 签收操作
     */
    private void confirmClean(Context context, BatchInfo batchInfo, Boolean isClean, final OnReceiptCleanCallback onReceiptCleanCallback) {
        // Only an RpcActivity context can run the call; otherwise nothing is sent and the callback
        // never fires. The callback is invoked without a null check, so callers must pass one.
        if (context instanceof RpcActivity) {

            ZxrApiUtil.updateBatchBackTicketCheckOut(((RpcActivity) context), batchInfo, isClean, new UICallBack<Void>() {
                @Override
                public void onTaskSucceed(Void aVoid) {
                    onReceiptCleanCallback.onCleanSucceed();
                }
            });
        }
    }

    public interface OnReceiptCleanCallback{
        void onCleanSucceed();
    }

}

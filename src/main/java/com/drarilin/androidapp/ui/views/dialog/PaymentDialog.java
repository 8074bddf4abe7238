/*
 * Shows a themed dialog listing payment methods. The constructor inflates the layout, creates the
 * adapter and immediately calls loadData. loadData shows the spinner and asks PayUtil for the
 * available methods. When the IPayType callback arrives, it hides the spinner, defaults the
 * selection to ALIPAY if none came back, fills the adapter and attaches it to the list.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.drarilin.androidapp.R;
import com.branedor.app.pay.BuyMethon;
import com.branedor.app.pay.PayUtil;
import com.branedor.lib.adapter.PayListAdapter;
import com.branedor.lib.callback.IPaySelect;
import com.branedor.lib.callback.IPayType;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.xline.enums.PayType;

import java.util.ArrayList;

public class PaymentDialog extends Dialog {
    private PayListAdapter payListAdapter;
    private ListView payListView;
    private ProgressBar progressBar;

    public PaymentDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View messageView = LayoutInflater.from(context).inflate(R.layout.payment_dialog_layout, null);
        setContentView(messageView);
        payListView= (ListView) messageView.findViewById(R.id.payListView);
        progressBar= (ProgressBar) messageView.findViewById(R.id.pb_download_progress);
        // The adapter is created before loadData, so both the callback and setOnItemSelectLister
        // always find it non-null.
        payListAdapter =new PayListAdapter(getContext());
        loadData();
    }
    private void loadData(){
        progressBar.setVisibility(View.VISIBLE);
        PayUtil.queryPayTypeList(RpcTaskManager.getInstance(-1),getContext(), new IPayType() {
			@Override
			public void onPayTypes(ArrayList<BuyMethon> chargeTypes,
					PayType selectPayType) {
				progressBar.setVisibility(View.GONE);

                // A null selection from the query becomes ALIPAY, so the adapter always gets a
                // selected type.
                PayType mPayType = selectPayType;
                if (mPayType == null) {
                    mPayType = PayType.ALIPAY;
                }
                payListAdapter.setSelectPayType(mPayType);
                payListAdapter.setChargeTypes(chargeTypes);
                // This runs when the callback arrives, so it installs a dismiss-only selector
                // through setOnPaySelect after any earlier setOnItemSelectLister call.
                payListAdapter.setOnPaySelect(new IPaySelect() {
					@Override
					public void onSelect(BuyMethon buyMethon) {
					    dismiss();
					}
				});
                // The adapter is attached only after its data is set, so the list stays empty
                // until the query answers.
                payListView.setAdapter(payListAdapter);
			}
		});
    }
    public void setOnItemSelectLister(IPaySelect iPaySelect){
        payListAdapter.setOnPaySelect(iPaySelect);
    }
}

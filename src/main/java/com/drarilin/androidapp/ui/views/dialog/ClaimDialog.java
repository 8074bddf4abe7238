/*
 * An alert dialog that lists blue pages so the user can pick one and either preview it or claim
 * it. The constructor builds all the content from the given list. The adapter's selection callback
 * stores the picked page, which both the preview and claim buttons need; without a pick they only
 * show a hint toast. Claiming closes this dialog and passes the page id and the registered
 * callback to ClaimUnit. setClaimCallback must therefore be called before the claim button is
 * pressed for the callback to be used.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.callback.ClaimCallback;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.ClaimCompanyAdapter;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.ClaimUnit;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.model.BluePage;

import java.util.List;

/**
 * 申领弹窗
 * 
 */
public class ClaimDialog extends AlertDialog implements View.OnClickListener {

    /**
     * The request code used when starting the detail screen, so that screen's result can be told
     * apart.
     */
    public final static int REQUEST_CLAIM = 0x1001;

    /**
     * Holds the page picked in the adapter; it stays null until the user picks one.
     */
    private BluePage choiceBluePage = null;
    private ClaimCallback claimCallback = null;
    private Context mContext = null;

    public ClaimDialog(Context context, List<BluePage> bluePages) {
        super(context);
        mContext = context;
        initUI(bluePages);
    }

    private void initUI(List<BluePage> bluePages) {
        // With a null list no view is set, so the dialog has no custom content.
        if (bluePages != null) {
            View view = View.inflate(getContext(), R.layout.claim_dialog_layout, null);
            ListView lv = (ListView) view.findViewById(R.id.lv);
            // With two or more pages the list gets a fixed height of 160 scaled units so it stays
            // bounded. A single page keeps the layout's own height.
            if (bluePages.size() > 1) { //超过一条 高度需要调整
                lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbViewUtil.scale(getContext(), 160.0F)));
            }
            TextView tvClaimHint = (TextView) view.findViewById(R.id.tv_claim_hint);
            // Fills the page count into the hint string.
            tvClaimHint.setText(getContext().getString(R.string.claim_hint, bluePages.size()));
            ClaimCompanyAdapter claimCompanyAdapter = new ClaimCompanyAdapter(getContext());
            claimCompanyAdapter.setDatas(bluePages);
            claimCompanyAdapter.setOnSelectedListener(new SingleSelectionAdapter.OnSelectedListener() {
                @Override
                public void onSelect(int position, Object data) {
                    choiceBluePage = (BluePage) data;
                }
            });
            lv.setAdapter(claimCompanyAdapter);

            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(this);
            Button btnPreview = (Button)view.findViewById(R.id.btn_preview);
            btnPreview.setOnClickListener(this);
            Button btnClaim= (Button)view.findViewById(R.id.btn_claim);
            btnClaim.setOnClickListener(this);

            setView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_claim:
                claim();
                break;
            case R.id.btn_preview:
                intentBluePageDetail();
                break;
            default:
                break;
        }
    }

    private void intentBluePageDetail() {
        if (choiceBluePage != null) {
            // Opens the detail screen for the picked page without dismissing, so the dialog is
            // still there after the preview.
            BluePageDetailActivity_.intent(mContext).bluePage(choiceBluePage).startForResult(REQUEST_CLAIM);
        } else {
            App.showToast(getContext().getString(R.string.choice_claim_hint));
        }
    }

    private void claim() {
        if (choiceBluePage != null) {
            // Dismisses first and then opens the follow-up claim dialog. It passes whatever
            // callback is set at that moment, which can be null.
            dismiss();
            ClaimUnit.showClaimDialog(mContext,choiceBluePage.getId(),claimCallback);
        } else {
            App.showToast(getContext().getString(R.string.choice_claim_hint));
        }
    }

    public void setClaimCallback(ClaimCallback claimCallback) {
        this.claimCallback = claimCallback;
    }

}

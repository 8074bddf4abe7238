/*
 * Reuses the add-bill screen to edit an existing bill passed in the Intent extras under
 * RECODR_MODIFY. loadData takes the bill before the base queries run, initView copies its fields
 * into the form, and fillSubject and getCurUserId make the spinners select the bill's own subject
 * and handler once the lists arrive. Saving keeps the base doSave validation, but executeSave
 * sends an update instead of a new bill.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.User;

import java.util.List;

public class AddBillRecordModifyAct extends AddBillActivityNew {
    public static final String RECODR_MODIFY = "recordModify";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already runs this class's loadData through the override, so mBill holds
        // the passed bill before the queries start. The calls below come after the base initView
        // and setCurTime, so the bill's values overwrite those defaults.
        super.onCreate(savedInstanceState);
        loadData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_HandlyRecord_history_modify");
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        // When the extra holds no bill, mBill stays the empty Bill made by the base initView.
        Bill bill = (Bill) intent.getExtras().get(RECODR_MODIFY);
        if (bill != null) {
            mBill = bill;
        }
        super.loadData();
    }

    @Override
    protected void fillSubject(List<BillSubject> billSubjects) {
        super.fillSubject(billSubjects);
        if (mBill != null) {
            BillSubject billSubject = mBill.getBillSubject();
            int index = 0;
            List<BillSubject> tempSubject;
            // Picks the list by the bill's subject type with the same rule the base uses to split
            // them; the last matching id wins, and with no match the first item is selected.
            if (billSubject.getBillType() == BillType.Expenditure) {
                tempSubject = outComes;
            } else {
                tempSubject = inComes;
            }
            typeAdapter.clear();
            typeAdapter.addAll(tempSubject);
            typeAdapter.notifyDataSetChanged();
            for (int i = 0; i < tempSubject.size(); i++) {
                if (tempSubject.get(i).getId().equals(billSubject.getId())) {
                    index = i;
                }
            }
            // The selection reaches the base listener, which sets billSubject to the chosen entry.
            spType.setSelection(index);
        }
    }

    private void initView() {
        if (mBill != null) {
            if (mBill.getBillSubject().getBillType() == BillType.Expenditure) {
                rbOutcome.setChecked(true);
            } else {
                rbIncome.setChecked(true);
            }
            billSubject = mBill.getBillSubject();
            // The bill stores cents; cent2unit shows them in the units doSave converts back.
            etAmount.setText(UIUtil.cent2unit(mBill.getAmount()));

            User recUser = mBill.getByUser();
            ChildUser newChildUser = new ChildUser();
            newChildUser.setUser(recUser);
            // Wraps the bill's handler so doSave keeps the same handler unless the spinner reports
            // another selection.
            childUser = newChildUser;
            etDate.setText(DateTimeHelper.getYMDHM(mBill.getTime()));
            // A null remark is shown as an empty field.
            etContent.setText(mBill.getRemark() != null ? mBill.getRemark() : "");
        }
        // Hidden since an edit replaces one bill rather than starting a new one.
        btnOnceMore.setVisibility(View.GONE);
    }

    @Override
    protected void executeSave() {
        if (mBill != null) {
            // finish runs on every successful update, whatever isSave holds.
            ZxrApiUtil.updateBill(this, new UICallBack<Void>() {
                @Override
                public void onTaskSucceed(Void result) {
                    App.showToast("更新内容成功！");
                    finish();
                }
            }, mBill);
        }
    }

    @Override
    protected Long getCurUserId() {
        // Makes fillUser preselect the bill's handler instead of the logged-in user.
        return mBill != null ? mBill.getByUserId() : super.getCurUserId();
    }

}

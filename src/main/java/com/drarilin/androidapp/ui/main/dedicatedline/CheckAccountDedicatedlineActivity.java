/*
 * Shows the account check for one cooperating supplier, using two tabbed fragments and a shared
 * date-range bar. The extras are validated first, and a missing name falls back to a default
 * label. When the date bar is inflated below the tabs, both fragments load with its default range.
 * Each later range change reloads both fragments together with the same start, end and supplierId.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;

import java.util.Date;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 合作专线对账
 */
@EActivity
public class CheckAccountDedicatedlineActivity extends BaseSelectTabActivity {

    @Extra
    long supplierId;
    @Extra
    long customerCompanyId;
    @Extra
    String customerName;
    private CheckAccountDedicatedlineFreightFragment fragment0;
    private CheckAccountDedicatedlineCargoPayFragment fragment1;

    @AfterExtras
    public void afterExtraInject() {
        // An ID of -1 or lower closes the screen. The supplier check comes first, so only one
        // toast appears.
        if (supplierId <= -1) {
            App.showToast("参数错误,客户ID(-1)");
            finish();
        } else if (customerCompanyId <= -1) {
            App.showToast("参数错误,客户公司ID(-1)");
            finish();
        }
        if (customerName == null) {
            customerName = "未知合作专线";
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(customerName);
        // Only the cargo-pay fragment receives customerCompanyId; the freight fragment gets
        // supplierId alone.
        fragment1 = CheckAccountDedicatedlineCargoPayFragment_.builder().supplierId(supplierId).customerCompanyId(customerCompanyId).build();
        fragment0 = CheckAccountDedicatedlineFreightFragment_.builder().supplierId(supplierId).build();
        initFragmentPagerAdapter(new String[]{"货款", "运费"}, null, fragment0, fragment1);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The listener runs when the stub is inflated. That makes it the first point where the
        // date bar and its defaults exist.
        inflateViewStubBelowTab(R.layout.zxr_date_set, new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {

                ChoiceTimeForButtonLayout periodSetter = (ChoiceTimeForButtonLayout) inflated.findViewById(R.id.choice_time);
                periodSetter.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {

                    @Override
                    public void onPeriodSet(Date start, Date end) {
                        fragment0.loadData(start, end, supplierId);
                        fragment1.loadData(start, end, supplierId);
                    }
                });
                // Loads both fragments at once with the setter's starting range, without waiting
                // for the user to pick one.
                Date start = periodSetter.getStartDate();
                Date end = periodSetter.getEndDate();
                fragment0.loadData(start, end, supplierId);
                fragment1.loadData(start, end, supplierId);
            }
        });
    }
}

/*
 * Serves as the base for the bill-entry forms hosted by AddBillActivity. The constructor stores
 * the activity and the arguments bundle, then calls initUI at once. A subclass therefore builds
 * its views before its own constructor body and field initializers run, and any field it assigns
 * in initUI must not also carry an initializer. Subclasses fill the form with updateUI and submit
 * it with doSave.
 */
package com.drarilin.androidapp.ui.main.bill.build;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarilin.androidapp.ui.main.bill.AddBillActivity;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.Site;

import java.util.List;

public abstract class AbsCreateBill {
    private Activity context;
    private Bundle bundle;
    public ICreateBill createBillListener;

    public interface ICreateBill {

        void onLoadBillSubjects(List<BillSubject> subjects);

        void onCurrentSite(Site site);
    }

    public void setCreateBillListener(ICreateBill createBillListener) {
        this.createBillListener = createBillListener;
    }

    public AbsCreateBill(Activity context, ViewGroup group, Bundle b) {
        this.context = context;
        bundle = b;
        initUI(context.getLayoutInflater(),group);
    }

    /**
     * The stored activity is cast on every call, so it must be an AddBillActivity.
     */
    protected AddBillActivity getActivity() {
        return (AddBillActivity) this.context;
    }
    protected Bundle getBundle() {
        return bundle;
    }
    
    public void clear() {
    }

    public abstract void initUI(LayoutInflater inflater,ViewGroup container);

    public abstract void updateUI(BillWithMyTruck bwm);

    public abstract void doSave();
}

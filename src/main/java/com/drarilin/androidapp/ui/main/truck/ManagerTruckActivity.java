/*
 * Runs a two-tab truck management screen whose content area holds a trunk-list fragment and a
 * shuttle-list fragment at the same time, and switches between them by hiding one and showing the
 * other. onCreate sets the layout, and initView styles the tabs and calls initFragments, which
 * adds both fragments and records the visible one in current. Taps on the tab buttons restyle them
 * and call switchChildTo, which needs current to be set. Coming back from AddTruckActivity
 * replaces both fragments with new instances and resets the tabs to the trunk side.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;

public class ManagerTruckActivity extends BaseActivity {
    /**
     * Request code sent with the add-truck intent and matched in onActivityResult; any other code
     * goes straight to the superclass.
     */
    private static final int REQ_ADD_TRUCK = 1;
    /**
     * Tags under which the two fragments are added, so that initFragments can find copies the
     * fragment manager still holds.
     */
    private static final String TAG_TRUNK = "trunk";
    private static final String TAG_SHUTTLE = "shuttle";
    private ManagerTruckTrunkFragment managerTruckTrunkFragment = null;
    private ManagerTruckShuttleFragment managerTruckShuttleFragment = null;
    private Button btnTruckTruck;
    private Button btnShuttleTruck;
    /**
     * The fragment now shown; once initFragments has run it is always one of the two fragment
     * fields, and switchChildTo hides it before showing another.
     */
    private BaseFragment current = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the findViewById calls there return null
        // without it.
        setContentView(R.layout.manager_truck_activity);
        initView();
    }
    private void initView(){
        setTitle(R.string.titletext_truck_manager);
        titleBar.addRightText(getString(R.string.btntext_add)).setOnClickListener(rightBtnListener);
        btnTruckTruck = (Button) findViewById(R.id.btnTruckTruck);
        btnShuttleTruck = (Button) findViewById(R.id.btnShuttleTruck);
        // The left tab starts highlighted to match initFragments, which shows the trunk fragment
        // first.
        btnTruckTruck.setBackgroundResource(R.drawable.tab_left_focus);
        btnShuttleTruck.setBackgroundResource(R.drawable.tab_middle_transparent);
        btnTruckTruck.setTextColor(getResources().getColor(R.color.white));
        btnShuttleTruck.setTextColor(getResources().getColor(R.color.formtext_color));
        initFragments();
    }
    /**
     * Built as a field initializer, so it already exists when onCreate reaches initView and
     * attaches it to the title bar button.
     */
    private View.OnClickListener rightBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ManagerTruckActivity.this, AddTruckActivity.class);
            startActivityForResult(intent, REQ_ADD_TRUCK);
        }
    };
    private void initFragments(){
        managerTruckTrunkFragment = new ManagerTruckTrunkFragment();
        managerTruckShuttleFragment = new ManagerTruckShuttleFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager can restore the old fragments
        // under these tags. Removing them in the same transaction keeps the container from holding
        // two copies of each list.
        for (String tag : new String[]{TAG_TRUNK, TAG_SHUTTLE}) {
            Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
            if (old != null) transaction.remove(old);
        }
        transaction.add(R.id.content,managerTruckTrunkFragment,TAG_TRUNK).show(managerTruckTrunkFragment);
        transaction.add(R.id.content,managerTruckShuttleFragment,TAG_SHUTTLE).hide(managerTruckShuttleFragment);
        // Allowing state loss lets this commit run even after the activity state was saved, where
        // a plain commit would throw.
        transaction.commitAllowingStateLoss();
        current = managerTruckTrunkFragment;
    }
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        switch (requestCode) {

            // Runs whatever the result code is, so even a cancelled add rebuilds both lists.
            // Current moves to the new trunk fragment, so switchChildTo never hides a fragment
            // that was removed.
            case REQ_ADD_TRUCK:
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(managerTruckTrunkFragment);
                transaction.remove(managerTruckShuttleFragment);
                managerTruckTrunkFragment = new ManagerTruckTrunkFragment();
                managerTruckShuttleFragment = new ManagerTruckShuttleFragment();
                transaction.add(R.id.content,managerTruckTrunkFragment,TAG_TRUNK).show(managerTruckTrunkFragment);
                transaction.add(R.id.content,managerTruckShuttleFragment,TAG_SHUTTLE).hide(managerTruckShuttleFragment);
                transaction.commitAllowingStateLoss();
                current = managerTruckTrunkFragment;

                // The tabs go back to the trunk side because the new transaction shows the trunk
                // fragment.
                btnTruckTruck.setBackgroundResource(R.drawable.tab_left_focus);
                btnShuttleTruck.setBackgroundResource(R.drawable.tab_middle_transparent);
                btnTruckTruck.setTextColor(getResources().getColor(R.color.white));
                btnShuttleTruck.setTextColor(getResources().getColor(R.color.formtext_color));
                break;
        }
        super.onActivityResult(requestCode,resultCode,data);
    }
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnTruckTruck:
                btnTruckTruck.setBackgroundResource(R.drawable.tab_left_focus);
                btnShuttleTruck.setBackgroundResource(R.drawable.tab_middle_transparent);
                btnTruckTruck.setTextColor(getResources().getColor(R.color.white));
                btnShuttleTruck.setTextColor(getResources().getColor(R.color.formtext_color));
                switchChildTo(managerTruckTrunkFragment);
                break;
            // Example: tapping this tab while trunk is active gives it tab_right_focus and white
            // text, greys the left tab and hides the trunk fragment. A second tap changes only the
            // styling, because switchChildTo finds current already equal to the target.
            case R.id.btnShuttleTruck:
                btnTruckTruck.setBackgroundResource(R.drawable.tab_middle_transparent);
                btnShuttleTruck.setBackgroundResource(R.drawable.tab_right_focus);
                btnTruckTruck.setTextColor(getResources().getColor(R.color.formtext_color));
                btnShuttleTruck.setTextColor(getResources().getColor(R.color.white));
                switchChildTo(managerTruckShuttleFragment);
                break;
        }
    }
    private void switchChildTo(BaseFragment toFragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When the target is already shown, nothing is committed.
        if (current != toFragment) {
            transaction.hide(current).show(toFragment).commit();
            current = toFragment;
        }
    }
}

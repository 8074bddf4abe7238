/*
 * Runs a two-tab truck request screen whose content area holds one fragment at a time, either the
 * send-cargo fragment or the publish-record fragment. initView styles the left tab as active,
 * creates both fragments once and places the send-cargo one, and onClick restyles the tabs and
 * swaps fragments. Because switching uses replace rather than show and hide, the outgoing
 * fragment's view is removed and built again on return, while the same two fragment instances are
 * reused.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class RequestTruckActivity extends BaseActivity {
    private Button btnRequestBySendCargo;
    private Button btnRequestPublishRecord;
    private RequestTruckBySendCargoFragment requestTruckBySendCargoFragment = null;
    private RequestTruckPublishRecordFragment requestTruckPublishRecordFragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_truck_activity);
        initView();
    }
    private void initView(){
        setTitle(R.string.titletext_rqeuest_track);
        btnRequestBySendCargo = (Button) findViewById(R.id.btnRequestBySendCargo);
        btnRequestPublishRecord = (Button) findViewById(R.id.btnRequestPublishRecord);
        btnRequestBySendCargo.setBackgroundResource(R.drawable.tab_left_focus);
        btnRequestPublishRecord.setBackgroundResource(R.drawable.tab_middle_transparent);
        btnRequestBySendCargo.setTextColor(getResources().getColor(R.color.white));
        btnRequestPublishRecord.setTextColor(getResources().getColor(R.color.formtext_color));
        // Both fragments are created before the first switch, so each tab always has an instance
        // to show.
        requestTruckBySendCargoFragment = new RequestTruckBySendCargoFragment();
        requestTruckPublishRecordFragment = new RequestTruckPublishRecordFragment();
        // The first fragment placed matches the left tab styled as active above.
        switchChildTo(requestTruckBySendCargoFragment);

    }
    private void switchChildTo(Fragment toFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace takes out whatever fragment sits in R.id.content before adding the target.
        transaction.replace(R.id.content, toFragment);
        // Allowing state loss lets the switch go through even after the activity state was saved.
        transaction.commitAllowingStateLoss();
    }
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btnRequestBySendCargo:
                btnRequestBySendCargo.setBackgroundResource(R.drawable.tab_left_focus);
                btnRequestPublishRecord.setBackgroundResource(R.drawable.tab_middle_transparent);
                btnRequestBySendCargo.setTextColor(getResources().getColor(R.color.white));
                btnRequestPublishRecord.setTextColor(getResources().getColor(R.color.formtext_color));
                switchChildTo(requestTruckBySendCargoFragment);
                break;
            // Example: this tap turns the right tab to tab_right_focus with white text, greys the
            // left tab and puts the publish-record fragment in the content area.
            case R.id.btnRequestPublishRecord:
                btnRequestBySendCargo.setBackgroundResource(R.drawable.tab_middle_transparent);
                btnRequestPublishRecord.setBackgroundResource(R.drawable.tab_right_focus);
                btnRequestBySendCargo.setTextColor(getResources().getColor(R.color.formtext_color));
                btnRequestPublishRecord.setTextColor(getResources().getColor(R.color.white));
                switchChildTo(requestTruckPublishRecordFragment);
                break;
        }
    }
}

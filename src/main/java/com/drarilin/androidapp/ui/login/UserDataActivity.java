/*
 * Hosts three data pages (add route, delivery data and line data) in R.id.content and swaps
 * between them on a button click. The add-route page is shown first.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class UserDataActivity extends BaseActivity {

    /**
     * initView creates all three fragments once, and they are reused. Switching back to a page
     * therefore replaces the container with the same instance rather than a new one.
     */
    private UserDataAddRouteFragment userDataAddRouteFragment = null;
    private UserDataDeliveryFragment userDataDeliveryFragment = null;
    private UserDataLineFragment userDataLineFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.userdata_activity);
        initView();
    }

    private void initView() {
        userDataAddRouteFragment = new UserDataAddRouteFragment();
        userDataDeliveryFragment = new UserDataDeliveryFragment();
        userDataLineFragment = new UserDataLineFragment();

        switchChildTo(userDataAddRouteFragment);
    }


    private void switchChildTo(Fragment toFragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.content, toFragment);

        // This allows the commit even after state has been saved, where a plain commit would
        // throw. The swap may then be lost if the activity is recreated.
        t.commitAllowingStateLoss();
    }

    /**
     * This method is not registered as a listener here. Ids other than the three buttons are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddRoute://线路
                switchChildTo(userDataAddRouteFragment);
                break;
            case R.id.btnDeliveryData://拉送
                switchChildTo(userDataDeliveryFragment);
                break;
            case R.id.btnLineData://线路数据
                switchChildTo(userDataLineFragment);
                break;
        }
    }

}

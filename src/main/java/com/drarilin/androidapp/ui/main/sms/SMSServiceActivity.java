/*
 * Sets up a two-tab screen: a totals query tab and a daily consumption tab. Both fragments are
 * created once as fields and passed in order, with their titles, to initFragmentPagerAdapter.
 */
package com.drarilin.androidapp.ui.main.sms;

import android.os.Bundle;

import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class SMSServiceActivity extends BaseSelectTabActivity {
    private final SMSSearchFragment fragment0 = new SMSSearchFragment();
    private final SMSDetailsFragment fragment1 = new SMSDetailsFragment();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragmentPagerAdapter(new String[]{"短信查询","消费明细"},null,fragment0,fragment1);
    }
}

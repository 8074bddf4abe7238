/*
 * A bill list with no filter controls. childInitUI hides the condition row, site selector and both
 * spinners, and turns off pull-to-refresh and load-more. loadData and initFreightState are
 * emptied, so rows arrive only through setDatas or addDatas.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.view.View;

import com.drarilin.androidapp.R;

import org.androidannotations.annotations.EFragment;

/**
 * @description 没有查询条件的账单fragment基类
 */
@EFragment(R.layout.base_finance_layout)
public class BaseTicketNoConditionFragment<T> extends BaseTicketFragment<T> {

    @Override
    protected void childInitUI() {
        super.childInitUI();
        ll_condition_1.setVisibility(View.GONE);
        condition_layout.onlyShowChoiceAll();
        siteFromTo.setVisibility(View.GONE);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // 一般没有查询条件,就不显示这两个条件框
        sp_freight_state.setVisibility(View.GONE);
        sp_operator.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // 不去拉取数据
    }

    @Override
    protected void initFreightState() {
        // 不初始化什么
    }
}

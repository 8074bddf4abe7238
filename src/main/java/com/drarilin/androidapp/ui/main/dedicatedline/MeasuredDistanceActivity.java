/*
 * Takes a start city and target and an end city and target from the intent, and closes with an
 * error toast if any of them is missing. Otherwise initView hands off to startMeasure.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
 * 
 *专线模块 量距离
 *
 */
@Deprecated
public class MeasuredDistanceActivity extends BaseActivity {
    public static final String KEY_START_CITY = "KEY_START_CITY";
    public static final String KEY_START_TARGET = "KEY_START_TARGET";
    public static final String KEY_END_CITY = "KEY_END_CITY";
    public static final String KEY_END_TARGET = "KEY_END_TARGET";
    public static final String KEY_RESULT_DISTANCE = "KEY_RESULT_DISTANCE";

    private String startCity = null;
    private String startTarget = null;
    private String endCity = null;
    private String endTarget = null;
    boolean useDefaultIcon = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measured_distance_activity);
        startCity = getIntent().getStringExtra(KEY_START_CITY);
        startTarget = getIntent().getStringExtra(KEY_START_TARGET);
        endCity = getIntent().getStringExtra(KEY_END_CITY);
        endTarget = getIntent().getStringExtra(KEY_END_TARGET);
        // All four extras are required; a single null one ends the activity before initView runs.
        if (startCity == null || startTarget == null || endCity == null || endTarget == null) {
            App.showToast("参数错误");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        startMeasure();
    }

    public void startMeasure() {
    }

}

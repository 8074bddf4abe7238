/*
 * Lists the user's trucks page by page, filtered by a keyword typed into a search box, and opens
 * the add screen from the title bar or the detail screen from a tapped row. loadListData,
 * overridden from the base list activity, sends the shared MyTruckCondition with the requested
 * page and limit. getList pulls the records out of each page. Typing updates the condition's keys
 * and refreshes after a delay. Any screen started here that returns RESULT_OK also triggers a
 * refresh.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckCondition;
import com.branedor.xline.model.Paginator;

import java.util.List;

/**
 * @explain： 车辆管理
 */
public class CarManagerActivity extends XListViewActivity<Paginator<MyTruck>, MyTruck> {
    private XListView xListView;
    private EmojiFilterEditText etKeyWords;
    private ImageView imClean;


    private MyTruckCondition condition;
    private CarAdapter adapter;

    /**
     * 标识别是填写的关键词搜索
     */
    private boolean isEnableLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findView must run before initView, because initView attaches listeners to the views it
        // finds; onRefresh then requests the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_manager_activity);
        findView();
        initView();
        onRefresh();
    }

    private void initView() {

        // The add screen and the detail screen both use request code 1. onActivityResult ignores
        // the code and refreshes on any RESULT_OK.
        titleBar.addRightText("添加").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                getApplicationContext(),
                                AddCarActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });

        condition = new MyTruckCondition();
        adapter = new CarAdapter(this);

        initXlistViewParams(xListView, adapter);
        imClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etKeyWords.setText("");
            }
        });
        etKeyWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is captured now, so each delayed run searches with the text as
                // it was at that edit. Typing a then b within a second posts two runs, one with
                // "a" and one with "ab". They run in order, so the last refresh uses "ab".
                final String keyWords = etKeyWords.getText().toString().trim();
                if (TextUtils.isEmpty(keyWords)) {
                    imClean.setVisibility(View.GONE);
                } else {
                    imClean.setVisibility(View.VISIBLE);
                }
                etKeyWords.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isEnableLoad is false only while this onRefresh call runs, so a load it
                        // starts directly shows no progress indicator.
                        isEnableLoad = false;
                        condition.setKeys(keyWords);
                        onRefresh();
                        isEnableLoad = true;
                    }
                }, 1000);

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyTruck myTruck = (MyTruck) parent.getItemAtPosition(position);
                if (myTruck != null) {
                    Intent intent = new Intent(CarManagerActivity.this, CarDetailAcitivy.class);
                    intent.putExtra(CarDetailAcitivy.KEY_TRUCK_ID, myTruck.getId());
                    startActivityForResult(intent, 1);
                }
            }
        });

    }

    private void findView() {
        xListView = (XListView) findViewById(R.id.listView);
        etKeyWords = (EmojiFilterEditText) findViewById(R.id.inputKeyword);
        imClean = (ImageView) findViewById(R.id.imClean);
    }


    /**
     * Recreates the condition if it is null, so loadListData never passes a null condition.
     */
    private MyTruckCondition getCondition() {
        if (condition == null) {
            condition = new MyTruckCondition();
        }
        return condition;
    }


    @Override
    protected void loadListData(long page, long limit, UICallBack<Paginator<MyTruck>> callBack) {
        // Whether progress shows follows isEnableLoad; error toasts are always on.
        ZxrApiUtil.queryTruckByCondition(
                getRpcTaskManager().enableErrToast(true).enableProgress(isEnableLoad), callBack, getCondition(), page, limit);
    }

    @Override
    protected void onTaskSucceed(Paginator<MyTruck> result) {

    }

    @Override
    protected void onTaskFailure(String failReason) {

    }

    @Override
    public List<MyTruck> getList(Paginator<MyTruck> data) {
        // A null page gives a null list rather than an empty one.
        return data == null ? null : data.getRecords();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after a successful add, delete or edit, whichever screen reported it.
        if (Activity.RESULT_OK == resultCode) {
            onRefresh();
        }
    }
}

/*
 * Shows one of the user's trucks and offers modify and delete. onCreate requires a long
 * KEY_TRUCK_ID extra; without it the default -1 is read, a toast is shown and the activity
 * finishes before initView runs. Otherwise the text views are blanked and MyTruckService.queryById
 * is called with the user id and truck id, and the returned MyTruck fills truckData and the views.
 * Modify starts ModifTruckActivity for a result and redraws from the returned truck on RESULT_OK.
 * Delete asks for confirmation, calls deleteTruck and closes, and both paths set RESULT_OK for
 * this screen's caller.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.MyTruckService;

/**
 * 车辆详情
 */
public class TruckDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. KEY_TRUCK_ID is read in onCreate, all three are written into the intent
     * for ModifTruckActivity, and the result's truck is read back with KEY_TRUCK_DATA.
     */
    public static final String KEY_ROUTE_DATA = "KEY_ROUTE_DATA";
    public static final String KEY_TRUCK_DATA = "KEY_TRUCK_DATA";
    public static final String KEY_TRUCK_ID = "KEY_TRUCK_ID";

    /**
     * Request code matched in onActivityResult to pick out the modify screen's answer.
     */
    public static final int REQ_MODIF_TRUCK = 0;

    private long truckId;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvPlateNumber;
    private TextView tvDriverName;
    private TextView tvDriverPhone;
    private TextView tvTruckLength;
    private TextView tvTruckType;
    private TextView tvIdcard;
    private TextView tvTruckStatus;
    private TextView tvTruckPublicTime;
    private TextView llDelete;
    private TextView llModif;
    private Route route;
    private MyTruck truckData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_detail_activity);

        // A real truck id of -1 would be treated as missing.
        truckId = getIntent().getLongExtra(KEY_TRUCK_ID, -1);
        if (truckId == -1) {
            App.showToast("参数错误");
            finish();
        } else {
            initView();
            loadData();
        }
    }

    private void initView() {
        setTitle(R.string.titletext_truck_detail);
        tvStart = (TextView) findViewById(R.id.tvStart);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        tvPlateNumber = (TextView) findViewById(R.id.tvPlateNumber);
        tvDriverName = (TextView) findViewById(R.id.tvDriverName);
        tvDriverPhone = (TextView) findViewById(R.id.tvDriverPhone);
        tvTruckLength = (TextView) findViewById(R.id.tvTruckLength);
        tvTruckType = (TextView) findViewById(R.id.tvTruckType);
        tvIdcard = (TextView) findViewById(R.id.tvIdcard);
        tvTruckStatus = (TextView) findViewById(R.id.tvTruckStatus);
        tvTruckPublicTime = (TextView) findViewById(R.id.tvTruckPublicTime);
        llDelete = (TextView) findViewById(R.id.ll_delete_truck);
        llModif = (TextView) findViewById(R.id.ll_modif_truck);

        // These fields stay blank until loadData answers.
        tvStart.setText("");
        tvEnd.setText("");
        tvPlateNumber.setText("");
        tvDriverName.setText("");
        tvDriverPhone.setText("");
        tvTruckLength.setText("");
        tvIdcard.setText("");

        llModif.setOnClickListener(onClickListener);
        llDelete.setOnClickListener(onClickListener);
    }

    /**
     * Fills the views from truckData, which must be non-null and have a non-null last driver and
     * truck type. The type label is taken from the first non-null part in the order axis, board,
     * fence, special, trailer, wheel; for example, axis null and board set gives 板. If all six
     * parts are null, the label keeps its old text.
     */
    private void updateView() {
        tvPlateNumber.setText(truckData.getPlateNumber());
        tvDriverName.setText(truckData.getLastMyDriver().getName());
        tvDriverPhone.setText(truckData.getLastMyDriver().getPhone());
        tvTruckLength.setText(truckData.getLength() + "米");
        tvIdcard.setText(truckData.getLastMyDriver().getIdCard());
        if (truckData.getTruckType().getAxis() != null)
            tvTruckType.setText("轴");
        else if (truckData.getTruckType().getBoard() != null)
            tvTruckType.setText("板");
        else if (truckData.getTruckType().getFence() != null)
            tvTruckType.setText("栏");
        else if (truckData.getTruckType().getSpecial() != null)
            tvTruckType.setText("特");
        else if (truckData.getTruckType().getTrailer() != null)
            tvTruckType.setText("挂");
        else if (truckData.getTruckType().getWheel() != null)
            tvTruckType.setText("轮");
    }

    /**
     * Works like updateView but takes the truck from the returned intent's KEY_TRUCK_DATA extra
     * and stores it in truckData. It leaves tvIdcard as it was.
     */
    private void refreshUI(Intent data) {
        truckData = (MyTruck) data.getSerializableExtra(KEY_TRUCK_DATA);
        tvPlateNumber.setText(truckData.getPlateNumber());
        tvDriverName.setText(truckData.getLastMyDriver().getName());
        tvDriverPhone.setText(truckData.getLastMyDriver().getPhone());
        tvTruckLength.setText(truckData.getLength() + "米");
        if (truckData.getTruckType().getAxis() != null)
            tvTruckType.setText("轴");
        else if (truckData.getTruckType().getBoard() != null)
            tvTruckType.setText("板");
        else if (truckData.getTruckType().getFence() != null)
            tvTruckType.setText("栏");
        else if (truckData.getTruckType().getSpecial() != null)
            tvTruckType.setText("特");
        else if (truckData.getTruckType().getTrailer() != null)
            tvTruckType.setText("挂");
        else if (truckData.getTruckType().getWheel() != null)
            tvTruckType.setText("轮");
    }

    private void loadData() {
        // Sends the user id and the truck id to queryById.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<MyTruckDetail>().setService(MyTruckService.class).setParams(UserCache.getUserId(), truckId).setMethod("queryById").setCallback(
                new UICallBack<MyTruckDetail>() {
                    @Override
                    public void onTaskSucceed(MyTruckDetail result) {
                        // A null answer leaves the cleared fields and truckData null, so modify
                        // and delete then do nothing.
                        if (result != null) {
                            truckData = result.getMyTruck();
                            updateView();
                        }
                    }
                })).execute();
    }

    private void doDelete() {
        // There is nothing to delete before the detail has loaded.
        if (truckData == null) {
            return;
        }
        new MyAlertDialog.Builder(this).setTitle(R.string.dialogtit_delete_truck).setMessage(R.string.dialogmsg_delete_truck).setPositiveButton(R.string.btntext_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is sent only after the positive button is pressed.
                        getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>().setService(MyTruckService.class).setMethod("deleteTruck").setParams(UserCache.getUserId(), truckData.getId()).setCallback(
                                new UICallBack<Void>() {
                                    public void onTaskSucceed(Void result) {
                                        App.showToast("删除车辆成功");
                                        // RESULT_OK tells the starting screen that the truck is
                                        // gone before this one closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })).execute();
                    }
                }).setNegativeButton(R.string.btntext_no, null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to REQ_MODIF_TRUCK is handled; other results leave the screen
        // unchanged. All results still reach super.
        switch (requestCode) {
            case REQ_MODIF_TRUCK:
                switch (resultCode) {
                    case RESULT_OK:
                        refreshUI(data);
                        // Passes the change on, so the screen that opened this detail also gets
                        // RESULT_OK when it closes.
                        setResult(RESULT_OK);
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // One listener serves both buttons and dispatches on the id of the clicked view.
            switch (v.getId()) {
                case R.id.ll_modif_truck:
                    toModif();
                    break;
                case R.id.ll_delete_truck:
                    doDelete();
                    break;
            }
        }
    };

    private void toModif() {
        // Modifying needs loaded truck data, so before the load finishes the tap does nothing.
        if (truckData == null) {
            return;
        }
        Intent intent = new Intent(this, ModifTruckActivity.class);
        intent.putExtra(KEY_ROUTE_DATA, route);
        intent.putExtra(KEY_TRUCK_DATA, truckData);
        intent.putExtra(KEY_TRUCK_ID, truckData.getId());

        startActivityForResult(intent, REQ_MODIF_TRUCK);
    }
}

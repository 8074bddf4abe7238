/*
 * Shows one truck's details, fetched by its id, and lets the user delete the truck or open the
 * edit screen. onCreate reads the id from the intent and starts a queryById call. Its result fills
 * truckDetail and truckData; updateView copies these into the views, and toModif needs them before
 * it opens ModifyCarActivity. A successful edit comes back through onActivityResult and refreshUI.
 * Both a delete and an edit set RESULT_OK, so the screen that opened this one can reload its list.
 */
package com.drarilin.androidapp.ui.main.menu.carmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;
import com.drarilin.androidapp.ui.views.WithBorderTextView;
import com.drarilin.androidapp.utils.UIUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.enums.ShipType;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.MyTruckService;

/**
 * @explain：货车详情
 */
public class CarDetailAcitivy extends TitleBarActivity {
    /**
     * Request code for the edit screen; onActivityResult only handles results that carry this
     * code.
     */
    public static final int REQ_MODIF_TRUCK = 0;
    /**
     * Extra key for the MyTruck passed to and returned from ModifyCarActivity, which declares the
     * same string, so the two keys match.
     */
    public static final String KEY_TRUCK_DATA = "KEY_TRUCK_DATA";
    /**
     * Extra key for the long truck id. Callers must set it, because onCreate treats a missing id
     * as an error.
     */
    public static final String KEY_TRUCK_ID = "KEY_TRUCK_ID";
    private MyTruck truckData;
    private long truckId;
    private TextView tvDriverName;
    private TextView tvPlateNumber;
    private TextView tvType;
    private TextView tvTruckType;
    private TextView tvDriverPhone;
    private TextView tvTruckLength;
    private TextView tvWeight;
    private TextView tvCabage;
    private WithBorderTextView llDelete, llModif;
    /**
     * Full detail from queryById, passed whole to the edit screen together with truckData.
     */
    private MyTruckDetail truckDetail;
    /**
     * Number dialed from tvDriverPhone; only updateView sets it.
     */
    private String phoneNum;
    AutoLinearLayout ll_car_length,llType,llWeight;
    /**
     * Shared by the delete and edit buttons; it dispatches by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.ll_delete_truck:
                    doDelete();
                    break;
                case R.id.ll_modif_truck:
                    toModif();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_detail_new);
        // -1 is the default for a missing extra and serves as the no-id marker. In that case the
        // screen shows a parameter-error toast and closes before any view setup or loading.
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
        llWeight = (AutoLinearLayout)findViewById(R.id.llWeight);
        llType = (AutoLinearLayout)findViewById(R.id.llType);
        tvDriverPhone = (TextView)findViewById(R.id.tvDriverPhone);
        tvDriverPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] phones = {phoneNum};
                UIUtil.callPhone(CarDetailAcitivy.this,phones);
            }
        });
        tvPlateNumber = (TextView) findViewById(R.id.tvPlateNumber);
        tvType = (TextView) findViewById(R.id.tvType);
        tvDriverName = (TextView) findViewById(R.id.tvDriverName);
        tvTruckLength = (TextView) findViewById(R.id.tvTruckLength);
        tvTruckType = (TextView) findViewById(R.id.tvTruckType);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvCabage = (TextView) findViewById(R.id.tvCabage);
        llDelete = (WithBorderTextView) findViewById(R.id.ll_delete_truck);
        llModif = (WithBorderTextView) findViewById(R.id.ll_modif_truck);
        ll_car_length = (AutoLinearLayout)findViewById(R.id.ll_car_length);
        // Clears these fields so they stay blank until loadData's result arrives.
        tvPlateNumber.setText("");
        tvDriverName.setText("");
        tvDriverPhone.setText("");
        tvTruckLength.setText("");
        llModif.setOnClickListener(onClickListener);
        llDelete.setOnClickListener(onClickListener);
    }

    /**
     * Copies truckData into the views after queryById succeeds and stores the driver's phone for
     * the call button. Length and weight show with their unit only when non-null and above zero;
     * otherwise their whole row is hidden. A length of 0 hides ll_car_length, and a weight of 10
     * shows 10 followed by the ton unit. Cubage shows for any non-null value of zero or more, and
     * its row is never hidden. truckData and its latest driver must be non-null.
     */
    private void updateView() {
        tvPlateNumber.setText(truckData.getPlateNumber());
        tvDriverName.setText(truckData.getLastMyDriver().getName());
        phoneNum = truckData.getLastMyDriver().getPhone();
        tvDriverPhone.setText(phoneNum);
        tvDriverPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        tvDriverPhone.getPaint().setAntiAlias(true);// 抗锯齿
        // Any ship type other than MainLine, including null, gets the second label.
        if(ShipType.MainLine == truckData.getShipeType()){
            tvType.setText("干线车");
        } else {
            tvType.setText("接送车");
        }
        if (truckData.getLength() != null && truckData.getLength().longValue()>0) {
            tvTruckLength.setText(truckData.getLength() + "米");
        }else {
            ll_car_length.setVisibility(View.GONE);
        }
        if (truckData.getWeight() != null&& truckData.getWeight().longValue() >  0) {
            tvWeight.setText(truckData.getWeight() + "吨");
        }else{
            llWeight.setVisibility(View.GONE);
        }
        if (truckData.getCubage() != null && truckData.getCubage().longValue() >= 0) {
            tvCabage.setText(truckData.getCubage() + "m³");
        }
    }

    /**
     * Gives the same display as updateView, but the truck comes from the edit screen's result
     * intent under KEY_TRUCK_DATA. It replaces truckData, so a later edit starts from the edited
     * values. data must be non-null and must carry that extra.
     */
    private void refreshUI(Intent data) {
        truckData = (MyTruck) data.getSerializableExtra(KEY_TRUCK_DATA);
        tvPlateNumber.setText(truckData.getPlateNumber());
        tvDriverName.setText(truckData.getLastMyDriver().getName());
        tvDriverPhone.setText(truckData.getLastMyDriver().getPhone());
        tvDriverPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        tvDriverPhone.getPaint().setAntiAlias(true);// 抗锯齿
        if(ShipType.MainLine == truckData.getShipeType()){
            tvType.setText("干线车");
        } else {
            tvType.setText("接送车");
        }
        if (truckData.getLength() != null && truckData.getLength().longValue()>0) {
            tvTruckLength.setText(truckData.getLength() + "米");
        }else {
            ll_car_length.setVisibility(View.GONE);
        }
        if (truckData.getWeight() != null&& truckData.getWeight().longValue() >  0) {
            tvWeight.setText(truckData.getWeight() + "吨");
        }else{
            llWeight.setVisibility(View.GONE);
        }
        if (truckData.getCubage() != null && truckData.getCubage().longValue() >= 0) {
            tvCabage.setText(truckData.getCubage() + "m³");
        }
    }

    /**
     * Queries the truck by user id and truckId. A null result leaves truckData null, so the fields
     * stay blank and the edit button does nothing. Only a success callback is set here.
     */
    private void loadData() {
        getRpcTaskManager().addOperation(
                new RpcInvokeOperation<MyTruckDetail>()
                        .setService(MyTruckService.class)
                        .setParams(UserCache.getUserId(), truckId)
                        .setMethod("queryById").setCallback(new UICallBack<MyTruckDetail>() {

                    @Override
                    public void onTaskSucceed(MyTruckDetail result) {
                        if (result != null) {
                            truckDetail = result;
                            truckData = result.getMyTruck();
                            updateView();
                        }
                    }
                })).execute();
    }

    /**
     * Asks for confirmation first. Only the positive button sends deleteTruck with the user id and
     * truckId, with a progress indicator and error toasts enabled. The negative button has no
     * listener.
     */
    private void doDelete() {
        new MyAlertDialog.Builder(this).setTitle(R.string.dialogtit_delete_truck).setMessage(R.string.dialogmsg_delete_truck).setPositiveButton(R.string.btntext_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRpcTaskManager()
                                .enableProgress(true)
                                .enableErrToast(true)
                                .addOperation(
                                        new RpcInvokeOperation<Paginator<MyTruck>>()
                                                .setService(MyTruckService.class)
                                                .setMethod("deleteTruck")
                                                .setParams(UserCache.getUserId(), truckId)
                                                .setCallback(new UICallBack<Paginator<MyTruck>>() {
                                                    @Override
                                                    public void onTaskSucceed(Paginator<MyTruck> truckPaginator) {
                                                        // On success the screen closes with RESULT_OK so the
                                                        // list that opened it can refresh. A failure keeps
                                                        // the screen open and toasts the reason.
                                                        App.showToast("删除成功");
                                                        setResult(Activity.RESULT_OK);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onTaskFailure(String failReason) {
                                                        App.showToast(failReason);
                                                    }
                                                })).execute();
                    }
                }).setNegativeButton(R.string.btntext_no, null).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the edit screen is handled, so a cancelled edit changes nothing.
        // Setting RESULT_OK here passes the change on to whichever screen started this one.
        if (requestCode == REQ_MODIF_TRUCK) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    refreshUI(data);
                    setResult(Activity.RESULT_OK);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing until loadData has succeeded, because truckData is null before then.
     */
    private void toModif() {
        if (truckData != null) {
            Intent intent = new Intent(this, ModifyCarActivity.class);
            intent.putExtra(KEY_TRUCK_DATA, truckData);
            intent.putExtra(ModifyCarActivity.KEY_TRUCK_DETAIL, truckDetail);
            startActivityForResult(intent, REQ_MODIF_TRUCK);
            // This screen stays open after starting the edit screen, so the result of the edit is
            // delivered to onActivityResult here.
        }
    }
}

/*
 * Collects one shipment order and submits it to the remote CargoInfoService "post" method: start
 * and arrival cities, pickup address and phone, up to three cargo lines, freight and collection
 * amounts, delivery and payment choices, and an optional photo. The five cargo fields share one
 * TextWatcher, so every keystroke writes into the list cargoInfos and the row views are rebuilt.
 * cargoInfototal, cargoInfoModifyIndex and tempCargoInfo decide whether typing fills a new draft
 * row or edits an existing row in place. Pickup phone numbers are kept per user in ACache as a
 * JSON set and offered as autocomplete suggestions.
 */
package com.drarilin.androidapp.ui.main.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.MyAutoCompleteTextView;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.CargoInfoService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cargo rows live only in memory in cargoInfos; the instance bundle holds the station codes,
 * counters and image path, but not the rows themselves.
 */
public class InputCargoTicketActivity extends ImageLoaderActivity implements
        OnClickListener {
    /**
     * Container that holds one dynamically built row per cargo entry; updateCargoView clears and
     * refills it.
     */
    private ViewGroup layGroup3;
    private Button btnAddCargo;
    /**
     * Count of committed cargo rows. cargoInfos may hold one more entry than this: the draft that
     * the input fields are filling. clearAndAddNewCargo commits the draft by setting this to the
     * list size.
     */
    private int cargoInfototal = 0;
    private TextView tvCargoTotal;
    private MyAutoCompleteTextView editCargoName;
    private EditText editCargoNumber;
    private EditText editCargoPack;
    private EditText editCargoWeight;
    private EditText editCargoVolume;
    private EditText editCargoTransportationCost;
    private EditText editStartStation;
    private EditText editArriveStation;
    private EditText editReceiverAddress;
    private AutoCompleteTextView editPickupPhone;
    private EditText editCollectMoney;
    /**
     * Empty string means no city has been picked; doBill refuses to submit while either code is
     * empty.
     */
    private String arriveStationCode = "";
    private String startStationCode = "";
    private EditText etComment;
    private RadioButton rbPaymentTypeByTake;
    private RadioButton rbPaymentTypeByCash;
    private RadioButton rbPaymentTypeReturn;
    private RadioButton rbPaymentTypeUnpaid;
    private RadioButton rbPaymentTypeMonth;
    private RadioButton rbTaketypeSelf;
    private RadioButton rbTaketypeSend;

    private RadioGroup rgTakeType;
    private RadioGroup rgPaymentType;
    private static String TAG = InputCargoTicketActivity.class.getSimpleName();

    /**
     * -1 means the input fields feed the draft row at the end of cargoInfos; any other value is
     * the list index of the row being edited in place after the user tapped it.
     */
    private int cargoInfoModifyIndex = -1;
    private ArrayList<MyCargoInfo> cargoInfos = new ArrayList<MyCargoInfo>();
    /**
     * Entry that the watcher writes into: the appended draft in add mode, or the tapped row in
     * modify mode. Null until the first draft is created.
     */
    private MyCargoInfo tempCargoInfo;

    /**
     * Name of the uploaded photo; an empty string means no photo, and doBill then attaches no
     * image list.
     */
    private String imgPath = "";

    ImageView iv_1;
    /**
     * Request codes tell onActivityResult which station field the picked city belongs to: 1001
     * fills the start station and 1002 fills the arrival station.
     */
    private final static int REQUEST_CODE_SEND = 1001;
    private final static int REQUEST_CODE_RECIVER = REQUEST_CODE_SEND + 1;

    PopMenu popup;
    /**
     * Reassigned by every cache read in putPhone2Cache and getCache2Phone.
     */
    private Set<String> phoneArr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Log.e(TAG, "实例数据被修复");
            arriveStationCode = savedInstanceState.getString("arriveStationCode");
            startStationCode = savedInstanceState.getString("startStationCode");
            // The field initializer has just created an empty cargoInfos, so size() is 0 here. The
            // total therefore clamps to 0 and the modify index falls back to -1, which keeps both
            // consistent with an empty list.
            cargoInfototal = Math.min(savedInstanceState.getInt("cargoInfototal"), cargoInfos.size());
            int savedModifyIndex = savedInstanceState.getInt("cargoInfoModifyIndex");
            cargoInfoModifyIndex = savedModifyIndex < cargoInfos.size() ? savedModifyIndex : -1;
            imgPath = savedInstanceState.getString("imgPath");
        }

        setContentView(R.layout.input_cargo_ticket_activity);

        // Runs before initUI so that the user's own phone is already in the cached set when the
        // autocomplete adapter is built from it.
        putPhone2Cache(UserCache.getUserPhone());

        initUI();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString("arriveStationCode", arriveStationCode);
        savedInstanceState.putString("startStationCode", startStationCode);
        savedInstanceState.putInt("cargoInfototal", cargoInfototal);
        savedInstanceState.putInt("cargoInfoModifyIndex", cargoInfoModifyIndex);
        savedInstanceState.putString("imgPath", imgPath);
        Log.e(TAG, "activity被销毁，保存实例");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Writes the current field values back into the bundle under the keys onSaveInstanceState
        // uses; nothing is read from the bundle here.
        savedInstanceState.putString("arriveStationCode", arriveStationCode);
        savedInstanceState.putString("startStationCode", startStationCode);
        savedInstanceState.putInt("cargoInfototal", cargoInfototal);
        savedInstanceState.putInt("cargoInfoModifyIndex", cargoInfoModifyIndex);
        savedInstanceState.putString("imgPath", imgPath);

        Log.e(TAG, "进程被系统销毁，保存实例");
    }

    private void initUI() {

        titleBar.addRightText("提交").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doBill();
            }
        });

        tvCargoTotal = (TextView) findViewById(R.id.tvCargoTotal);
        tvCargoTotal.setText("共计0笔");

        layGroup3 = (ViewGroup) findViewById(R.id.layGroup3);

        editCargoName = (MyAutoCompleteTextView) findViewById(R.id.editCargoName);
        editCargoNumber = (EditText) findViewById(R.id.editCargoNumber);
        editCargoPack = (EditText) findViewById(R.id.editCargoPack);
        editCargoWeight = (EditText) findViewById(R.id.editCargoWeight);
        editCargoVolume = (EditText) findViewById(R.id.editCargoVolume);

        // Only the five cargo-line fields get the shared watcher; the freight, collection and
        // other fields do not drive the row list.
        addWatcher();
        editCargoTransportationCost = (EditText) findViewById(R.id.editCargoTransportationCost);

        btnAddCargo = (Button) findViewById(R.id.btnAddCargo);
        // Hidden until at least one cargo row exists; switchCargoPanel shows it again and hides it
        // at three rows.
        btnAddCargo.setVisibility(View.GONE);
        btnAddCargo.setOnClickListener(this);

        rbPaymentTypeByTake = (RadioButton) findViewById(R.id.rbPaymentTypeByTake);
        rbPaymentTypeByCash = (RadioButton) findViewById(R.id.rbPaymentTypeByCash);
        rbPaymentTypeReturn = (RadioButton) findViewById(R.id.rbPaymentTypeReturn);
        rbPaymentTypeUnpaid = (RadioButton) findViewById(R.id.rbPaymentTypeUnpaid);
        rbPaymentTypeMonth = (RadioButton) findViewById(R.id.rbPaymentTypeMonth);
        rbTaketypeSelf = (RadioButton) findViewById(R.id.rbTaketypeSelf);
        rbTaketypeSend = (RadioButton) findViewById(R.id.rbTaketypeSend);

        rgPaymentType = (RadioGroup) findViewById(R.id.rgPaymentType);
        rgPaymentType.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        rgTakeType = (RadioGroup) findViewById(R.id.rgTakeType);

        etComment = (EditText) findViewById(R.id.et_comment);
        editStartStation = (EditText) findViewById(R.id.editStartStation);
        editArriveStation = (EditText) findViewById(R.id.editArriveStation);
        editArriveStation.setFocusable(false);
        editArriveStation.setOnClickListener(this);
        // This runs after any state restore, so a non-empty site location code overwrites a
        // restored start code. Without a code the start stays "" and doBill asks the user to pick
        // one.
        if (UserCache.getSite().getLocationCode() != null && !UserCache.getSite().getLocationCode().equals("")) {
            this.startStationCode = UserCache.getSite().getLocationCode();
            this.editStartStation.setText(CityDbManager.getInstance().getCityName(UserCache.getSite().getLocationCode()));
        }
        editReceiverAddress = (EditText) findViewById(R.id.editReceiverAddress);
        Site curSite = UserCache.getSite();
        if (curSite != null && !TextUtils.isEmpty(curSite.getAddress())) {
            editReceiverAddress.setText(curSite.getAddress());
        }

        editPickupPhone = (AutoCompleteTextView) findViewById(R.id.editPickupPhone);
        editPickupPhone.setText(UserCache.getUserPhone());
        // Suggestions come from the per-user cached phone set, read once here; phones cached later
        // appear only on the next launch of the screen. With a threshold of 1, suggestions show
        // after the first typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, getCache2Phone().toArray(new String[0]));
        editPickupPhone.setAdapter(adapter);
        editPickupPhone.setThreshold(1);

        editCollectMoney = (EditText) findViewById(R.id.editCollectMoney);

        iv_1 = (ImageView) findViewById(R.id.iv_1);

        iv_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(3);
            }
        });
        iv_1.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press asks for confirmation, then clears imgPath and restores the
                // placeholder image, so the photo is dropped from the submission.
                new MyAlertDialog.Builder(InputCargoTicketActivity.this).setTitle("删除图片")
                        .setMessage("确定要删除图片？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imgPath = "";
                                iv_1.setImageResource(R.drawable.upload_img_1);
                            }
                        })
                        .setNegativeButton(
                                "放弃",
                                null).show();
                return true;
            }
        });
        popup = new PopMenu(this);

        Button btnAddStartStation = (Button) findViewById(R.id.btnAddStartStation);
        btnAddStartStation.setOnClickListener(this);

        Button btnAddArriveStation = (Button) findViewById(R.id.btnAddArriveStation);
        btnAddArriveStation.setOnClickListener(this);
    }

    /**
     * Reads the JSON set stored under the key "<userId>_pick_phone", adds the phone and writes the
     * set back. Because it is a Set, a number that is already stored is not duplicated. Null or
     * blank input returns before the cache is touched.
     */
    private void putPhone2Cache(String phone) {
        if (phone == null || phone.trim().equals("")) {
            return;
        }
        ACache catcher = ACache.get(App.getInstance());
        String oldPhones = catcher.getAsString(UserCache.getUserId()
                + "_pick_phone");
        phoneArr = new Gson().fromJson(oldPhones,
                new TypeToken<Set<String>>() {
                }.getType());
        // Gson returns null when nothing has been stored yet for this user, so an empty set is
        // started instead.
        if (phoneArr == null) {
            phoneArr = new HashSet<String>();
        }
        phoneArr.add(phone);
        catcher.put(UserCache.getUserId() + "_pick_phone",
                new Gson().toJson(phoneArr));
    }

    /**
     * Same read as putPhone2Cache without writing; returns an empty set when this user has nothing
     * cached.
     */
    private Set<String> getCache2Phone() {
        ACache catcher = ACache.get(App.getInstance());
        String oldPhones = catcher.getAsString(UserCache.getUserId()
                + "_pick_phone");
        phoneArr = new Gson().fromJson(oldPhones,
                new TypeToken<Set<String>>() {
                }.getType());
        if (phoneArr == null) {
            phoneArr = new HashSet<String>();
        }
        return phoneArr;
    }

    @Override
    protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
        // On a missing name imgPath keeps its previous value, so an earlier photo stays attached.
        if (uploadFileName == null || "".equals(uploadFileName)) {
            App.showToast("图片上传失败");
        } else {
            imgPath = uploadFileName;
            imageLoader.displayImage(uploadFileName, iv_1, options);
        }
    }

    /**
     * Any change to a cargo field routes to the add or modify path depending on
     * cargoInfoModifyIndex. Code that fills these fields programmatically must detach the watcher
     * first, or the fill itself would rewrite a row.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (cargoInfoModifyIndex == -1) {
                addCargo2CargoView();
            } else {
                modifCargo2CargoView();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    private void addWatcher() {
        editCargoName.addTextChangedListener(textWatcher);
        editCargoNumber.addTextChangedListener(textWatcher);
        editCargoPack.addTextChangedListener(textWatcher);
        editCargoWeight.addTextChangedListener(textWatcher);
        editCargoVolume.addTextChangedListener(textWatcher);
    }

    /**
     * Used around programmatic setText calls so that loading a tapped row into the fields does not
     * fire addCargo2CargoView or modifCargo2CargoView.
     */
    private void removeWatcher() {
        editCargoName.removeTextChangedListener(textWatcher);
        editCargoNumber.removeTextChangedListener(textWatcher);
        editCargoPack.removeTextChangedListener(textWatcher);
        editCargoWeight.removeTextChangedListener(textWatcher);
        editCargoVolume.removeTextChangedListener(textWatcher);
    }

    private void addCargo2CargoView() {
        // Three committed rows mean no draft may be created; every keystroke then only shows the
        // limit toast.
        if (cargoInfototal == 3) {
            App.showToast("最多添加3条");
            return;
        }

        String cargoName = editCargoName.getText().toString();
        String cargoNumber = editCargoNumber.getText().toString();
        String cargoPack = editCargoPack.getText().toString();
        String cargoWeight = editCargoWeight.getText().toString();

        String cargoVolume = editCargoVolume.getText().toString();

        // Both name and count are required before anything is stored; if either is cleared, the
        // draft keeps its last values instead of being emptied.
        if (cargoName.equals("") || cargoNumber.equals(""))
            return;
        // A new draft is appended only when no draft exists yet. Example: with total 1 and one
        // row, the first keystroke appends entry 2. Later keystrokes see size 2 != total 1 and
        // overwrite that same last entry.
        if (this.cargoInfos.size() == this.cargoInfototal) {
            this.tempCargoInfo = new MyCargoInfo();
            this.cargoInfos.add(this.tempCargoInfo);
        }

        // Writes always go to the last list position, which in add mode is the draft.
        if (this.tempCargoInfo != null) {
            this.tempCargoInfo.cargoName = cargoName;
            this.tempCargoInfo.cargoNumber = cargoNumber;
            this.tempCargoInfo.cargoPack = cargoPack;
            this.tempCargoInfo.cargoWeight = cargoWeight;
            this.tempCargoInfo.cargoVolume = cargoVolume;
            this.cargoInfos.set(this.cargoInfos.size() - 1, this.tempCargoInfo);
        }

        updateCargoView();
        this.layGroup3.setVisibility(View.VISIBLE);
        switchCargoPanel();
        tvCargoTotal.setText("共计" + this.cargoInfos.size() + "笔");

    }

    private void modifCargo2CargoView() {
        // Guards against an index that no longer points into the list, for example after rows were
        // removed.
        if (this.cargoInfoModifyIndex < 0
                || this.cargoInfoModifyIndex >= this.cargoInfos.size()) {
            return;
        } else {
            String cargoName = editCargoName.getText().toString();
            String cargoNumber = editCargoNumber.getText().toString();
            String cargoPack = editCargoPack.getText().toString();

            String cargoWeight = editCargoWeight.getText().toString();
            String cargoVolume = editCargoVolume.getText().toString();

            if (cargoName.equals("") || cargoNumber.equals("")) {
                return;
            }

            // Edits the tapped row in place; the list size and cargoInfototal stay unchanged.
            this.tempCargoInfo = this.cargoInfos
                    .get(this.cargoInfoModifyIndex);
            if (this.tempCargoInfo != null) {
                this.tempCargoInfo.cargoName = cargoName;
                this.tempCargoInfo.cargoNumber = cargoNumber;
                this.tempCargoInfo.cargoPack = cargoPack;
                this.tempCargoInfo.cargoWeight = cargoWeight;
                this.tempCargoInfo.cargoVolume = cargoVolume;
                this.cargoInfos.set(this.cargoInfoModifyIndex,
                        this.tempCargoInfo);
            }

            updateCargoView();

            this.layGroup3.setVisibility(View.VISIBLE);
            switchCargoPanel();

            tvCargoTotal.setText("共计" + this.cargoInfos.size() + "笔");

        }
    }

    /**
     * Index captured when the row was built. This stays valid because updateCargoView rebuilds
     * every row, with fresh listeners, after each list change.
     */
    private class CargoDeleteListener implements OnClickListener {

        private int index;

        public CargoDeleteListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            // Removing shifts later rows down by one; the rebuild below renumbers them.
            // clearAndAddNewCargo then leaves modify mode.
            cargoInfos.remove(index);
            cargoInfototal--;
            updateCargoView();
            clearAndAddNewCargo();
        }

    }

    /**
     * Rebuilds every row from cargoInfos, numbering them from 1. An empty list also resets
     * cargoInfototal to 0 and hides the panel.
     */
    private void updateCargoView() {

        this.layGroup3.removeAllViews();
        tvCargoTotal.setText("共计" + this.cargoInfos.size() + "笔");
        if (this.cargoInfos.size() == 0) {
            this.cargoInfototal = 0;
            switchCargoPanel();
        } else {
            for (int i = 0; i < this.cargoInfos.size(); i++) {

                MyCargoInfo info = this.cargoInfos.get(i);
                final int index = i;
                final String cargoName = info.cargoName;
                final String cargoNumber = info.cargoNumber;
                final String cargoPack = info.cargoPack;
                final String cargoWeight = info.cargoWeight;
                final String cargoVolume = info.cargoVolume;
                LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(App.PX(10), 0, 0, 0);
                LinearLayout line = createHorizonalLayout();
                line.setLayoutParams(lp);
                line.setGravity(Gravity.CENTER_VERTICAL);
                line.setPadding(5, 0, 5, 0);

                String valueWeigth = "";
                // A weight of "" or "0.0" is omitted from the label, and volume below is treated
                // the same way. The slash appears only when both are shown. Example: name "box", 5
                // pieces, pack "carton", weight "2", volume "3" gives "货1 box 5件 carton 2吨/3方".
                if (cargoWeight != null && !cargoWeight.equals("0.0") && !cargoWeight.equals(""))
                    valueWeigth = valueWeigth + cargoWeight + "吨";

                String valueVolume = "";
                if (cargoVolume != null && !cargoVolume.equals("0.0") && !cargoVolume.equals(""))
                    valueVolume = cargoVolume + "方";

                String tag = "";
                if (valueWeigth.length() > 0 && valueVolume.length() > 0)
                    tag = "/";

                TextView tvInfo = new TextView(this);
                tvInfo.setText("货" + (i + 1) + " " + cargoName + " "
                        + cargoNumber + "件 " + cargoPack + " " + valueWeigth
                        + tag + valueVolume);
                tvInfo.setTextColor(getResources().getColor(R.color.orange));
                tvInfo.setTextSize(16);
                LayoutParams lpInfo = new LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1f);
                tvInfo.setLayoutParams(lpInfo);

                ImageButton btnDel = new ImageButton(this);
                btnDel.setImageDrawable(getResources().getDrawable(
                        R.drawable.btn_style_close_button));
                btnDel.setBackgroundResource(0);
                btnDel.setOnClickListener(new CargoDeleteListener(i));

                ImageView editState = new ImageView(this);
                editState.setImageResource(R.drawable.icon_record_normal);
                editState.setBackgroundResource(0);

                // The marker icon shows only on the row currently being edited; the other rows
                // keep its space as INVISIBLE so their text stays aligned.
                if (i == cargoInfoModifyIndex) {
                    editState.setVisibility(View.VISIBLE);
                } else {
                    editState.setVisibility(View.INVISIBLE);
                }

                line.addView(editState);
                line.addView(tvInfo);
                line.addView(btnDel);

                line.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Watchers are detached while the fields are loaded, otherwise each
                        // setText would write partial values into the row. They are reattached
                        // afterwards, and the rebuild moves the edit marker to this row.
                        removeWatcher();

                        cargoInfoModifyIndex = index;

                        editCargoName.setText(cargoName);
                        editCargoNumber.setText(cargoNumber);
                        editCargoPack.setText(cargoPack);

                        // A stored "0.0" is shown as an empty field, matching how the row label
                        // hides zero values.
                        editCargoWeight
                                .setText((cargoWeight != null && !cargoWeight.equals("0.0")) ? cargoWeight
                                        : "");
                        editCargoVolume
                                .setText((cargoVolume != null && !cargoVolume.equals("0.0")) ? cargoVolume
                                        : "");

                        addWatcher();

                        updateCargoView();
                    }
                });

                this.layGroup3.addView(line);

            }
        }
    }

    /**
     * The panel and the add button show only when rows exist; at three or more rows the add button
     * is hidden even though the panel stays visible.
     */
    private void switchCargoPanel() {
        if (this.cargoInfos.size() == 0) {
            this.layGroup3.setVisibility(View.GONE);
            this.btnAddCargo.setVisibility(View.GONE);
        } else {
            this.layGroup3.setVisibility(View.VISIBLE);
            this.btnAddCargo.setVisibility(View.VISIBLE);
        }

        if (this.cargoInfos.size() >= 3) {
            this.btnAddCargo.setVisibility(View.GONE);
        }
    }

    private LinearLayout createHorizonalLayout() {
        LinearLayout lay = new LinearLayout(this);
        lay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        lay.setOrientation(LinearLayout.HORIZONTAL);

        return lay;
    }

    /**
     * Leaves modify mode, then commits the current draft by making the total equal the list size
     * and clearing the fields. With an empty name or count, nothing is committed or cleared and
     * only the rows are redrawn.
     */
    private void clearAndAddNewCargo() {
        this.cargoInfoModifyIndex = -1;
        if (this.cargoInfototal == 3) {
            App.showToast("最多添加3条");
            return;
        }

        if (editCargoName.getText().toString().equals("")
                || editCargoNumber.getText().toString().equals("")) {
        } else {
            this.cargoInfototal = this.cargoInfos.size();
            // The watchers are still attached, so each cleared field fires addCargo2CargoView.
            // That call returns early because the name is now empty.
            editCargoName.setText("");
            editCargoNumber.setText("");
            editCargoPack.setText("");
            editCargoWeight.setText("");
            editCargoVolume.setText("");
        }
        updateCargoView();
    }

    /**
     * Converts every entry in cargoInfos, including an uncommitted draft, into a Cargo. Empty
     * weight or volume becomes 0. The count must parse as a long, so "2.5" fails.
     */
    private List<Cargo> createCargoList() {
        List<Cargo> cargoList = new ArrayList<Cargo>();
        if (cargoInfos != null && cargoInfos.size() > 0) {
            try {
                for (MyCargoInfo cargoInfo : cargoInfos) {
                    Cargo cargo = new Cargo();
                    cargo.setCount(Long.valueOf(cargoInfo.cargoNumber));

                    String volume = cargoInfo.cargoVolume;
                    if ("".equals(volume))
                        volume = "0";
                    cargo.setCuabge(Float.valueOf(volume));
                    cargo.setName(cargoInfo.cargoName);
                    cargo.setPackageType(cargoInfo.cargoPack);
                    cargo.setUnit("件");

                    String weight = cargoInfo.cargoWeight;
                    if ("".equals(weight))
                        weight = "0";
                    cargo.setWeight(Float.valueOf(weight));
                    cargoList.add(cargo);
                }
            } catch (NumberFormatException e) {
                cargoList.clear();
                App.showToast("请填写有效的货品信息");
            }

        } else {
            // 提示空
            App.showToast("请填写货品信息");
        }
        return cargoList;
    }

    private class MyCargoInfo {
        String cargoName;
        String cargoNumber;
        String cargoPack;
        String cargoWeight;
        String cargoVolume;
    }

    /**
     * The <code>OnClickListener</code> callback for view click event.
     *
     * @see OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Only views registered with this listener arrive here; ids without a case fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.editStartStation:
                intent = new Intent(this, CityPickActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SEND);
                break;
            case R.id.editArriveStation:
                intent = new Intent(this, CityPickActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RECIVER);
                break;
            case R.id.btnAddCargo:
                clearAndAddNewCargo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == REQUEST_CODE_RECIVER || requestCode == REQUEST_CODE_SEND)
                && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns the city as a serializable extra. The name is only displayed,
            // while the code is what doBill checks and sends.
            Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
            if (city != null) {
                switch (requestCode) {
                    case REQUEST_CODE_SEND:
                        editStartStation.setText(city.name);
                        startStationCode = city.code;
                        break;
                    case REQUEST_CODE_RECIVER:
                        editArriveStation.setText(city.name);
                        arriveStationCode = city.code;
                        break;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates the form in a fixed order: stations, address, phone, cargo lines, delivery type,
     * payment type. The first failure shows a toast and returns, so no request is sent until every
     * check passes.
     */
    public void doBill() {

        CargoInfo cInfo = new CargoInfo();

        if (this.startStationCode.equals("")) {
            App.showToast("请选择出发地");
            return;
        }
        if (this.arriveStationCode.equals("")) {
            App.showToast("请选择到货地");
            return;
        }

        if (editReceiverAddress.getText().toString().trim().equals("")) {
            App.showToast("请填写接货地");
            return;
        }

        String pickPhone = editPickupPhone.getText().toString();
        // An empty phone is allowed; a non-empty one must match either the mobile or the landline
        // pattern.
        if (!TextUtils.isEmpty(pickPhone) && !StringPatternUtil.isMobile(pickPhone) && !StringPatternUtil.isTelephone(pickPhone)) {
            App.showToast("请填写有效的联系电话");
            return;
        }
        cInfo.setPickupPhone(pickPhone);

        cInfo.setFromCode(startStationCode);
        cInfo.setToCode(arriveStationCode);
        cInfo.setPickupAddress(editReceiverAddress.getText().toString());

        // createCargoList has already shown its own toast when it returns an empty list, so this
        // only needs to return.
        List<Cargo> cargoList = this.createCargoList();
        if (cargoList.size() == 0) {
            return;
        }

        cInfo.setCargoList(cargoList);

        // Both amount fields are passed as typed text to UnitTransformUtil.unit2cent for
        // conversion.
        cInfo.setExpectPricePrice(UnitTransformUtil.unit2cent(editCargoTransportationCost.getText().toString()));
        cInfo.setPaymentForCargo(UnitTransformUtil.unit2cent(editCollectMoney.getText().toString()));

        // 提货方式
        DeliveryType deliveryType = null;
        // Delivery type is chosen by the checked radio id; with neither option checked it stays
        // null and submission is refused.
        if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSelf) {
            deliveryType = DeliveryType.PickUpSelf;
        } else if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSend) {
            deliveryType = DeliveryType.ToDoor;
        }
        if (deliveryType == null) {
            App.showToast("请选择提货方式");
            return;
        }
        cInfo.setDeliveryType(deliveryType);

        if (rgPaymentType.getCheckedRadioButtonId() == rbPaymentTypeByTake.getId()) {
            cInfo.setPaymentType(PaymentType.PickUpPay);
        } else if (rgPaymentType.getCheckedRadioButtonId() == rbPaymentTypeByCash.getId()) {
            cInfo.setPaymentType(PaymentType.OrderPay);
        } else if (rgPaymentType.getCheckedRadioButtonId() == rbPaymentTypeReturn.getId()) {
            cInfo.setPaymentType(PaymentType.ReturnTicketPay);
        } else if (rgPaymentType.getCheckedRadioButtonId() == rbPaymentTypeUnpaid.getId()) {
            cInfo.setPaymentType(PaymentType.GoodsMoneyPay);
        } else if (rgPaymentType.getCheckedRadioButtonId() == rbPaymentTypeMonth.getId()) {
            cInfo.setPaymentType(PaymentType.MonthlyPay);
        }

        // The payment type is checked through the getter, so submission is refused unless one of
        // the five radio buttons matched above.
        if (cInfo.getPaymentType() == null) {
            App.showToast("请选择付款方式");
            return;
        }

        if (imgPath != null && !"".equals(imgPath)) {
            ArrayList<String> productImgs = new ArrayList<>();
            productImgs.add(imgPath);
            cInfo.setProductImgs(productImgs);
        }
        cInfo.setRemark(etComment.getText().toString());
        // Shows a progress indicator the user cannot cancel and calls the service's "post" method
        // with the user id and the assembled CargoInfo.
        getRpcTaskManager()
                .enableProgress(true)
                .setProgressCancelAble(false)
                .addOperation(
                        new RpcInvokeOperation<Long>().setService(CargoInfoService.class)
                                .setMethod("post")
                                .setParams(UserCache.getUserId(), cInfo)
                                .setCallback(new UICallBack<Long>() {
                                    @Override
                                    public void onTaskStopped() {
                                        // Marks the result as OK for the calling screen and
                                        // records the analytics event "click13".
                                        setResult(RESULT_OK);
                                        MobclickAgent.onEvent(getBaseContext(), "click13");
                                    }

                                    @Override
                                    public void onTaskSucceed(Long result) {
                                        App.showToast("提交成功");
                                        // The trimmed pickup phone is cached only after a
                                        // successful submit, so the next form offers it as a
                                        // suggestion.
                                        putPhone2Cache(editPickupPhone.getText().toString().trim());
                                        finish();
                                    }

                                    @Override
                                    public void onTaskFailure(String key, String msg) {
                                        // On failure the screen stays open, so the form contents
                                        // remain available for another attempt.
                                        showRpcMsg(key, msg);
                                    }
                                })).execute();

    }
}

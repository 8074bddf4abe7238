/*
 * Shows the details of one cargo source, chosen by an id in the launching intent, and lets the
 * viewer act on it. onCreate reads the intent extras, then initUI binds the views and hides the
 * action tabs, then loadData fetches a CargoInfoDetail over RPC. A successful fetch stores the
 * result in cargoInfoDetail and calls updateUI, which fills every field and picks one of two
 * modes. Browse mode applies to another user's source when actions are not allowed, and offers a
 * call tab, a company header and a complaint button. Owner mode offers share plus close/trade
 * tabs. The click handlers all read cargoInfoDetail, so they rely on updateUI having run.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.login.RegisterInputPointInfoActivity;
import com.drarilin.androidapp.ui.login.RegisterStep3LineActivity_;
import com.drarilin.androidapp.ui.login.ShopCertificateActivity_;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.bluepage.CompanyInfoPanel;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CargoInfoStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfoDetail;
import com.branedor.xline.model.TransferEvaluation;
import com.branedor.xline.service.CargoInfoService;
import com.branedor.xline.service.TransferEvaluationService;

import java.util.ArrayList;

/**
 * Relies on members inherited from ImageLoaderActivity: titleBar for the title texts,
 * getRpcTaskManager for every RPC call, and imageLoader with options to draw the first product
 * image.
 */
public class CargoSourceDetailActivity extends ImageLoaderActivity {
    /**
     * 货源ID
     */
    public static final String PARAM_CARGOINFO_ID = "ID";
    /**
     * 是否允许操作（关闭、接单），为false且非本人货源时为浏览模式
     */
    public static final String PAPAM_CAN_ACTION = "can_action";

    /**
     * Set once in onCreate; used as the query key in loadData and passed on to the complaint
     * screen.
     */
    private long cargoInfoId;
    private boolean canAction = false;

    /**
     * Stays null until the detail query succeeds; updateUI, onTitleRightClick, the tab listener
     * and the close/trade callbacks all dereference it.
     */
    private CargoInfoDetail cargoInfoDetail;

    private LinearLayout llHeader;

    private CompanyInfoPanel layCompanyHead;

    private TextView tvBrowse;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvStatu;
    private TextView tvCargoName;
    private TextView tvNumber;
    private TextView tvPrivce;
    private TextView tvCargoPrivce;
    private TextView tvPickUpMethon;
    private TextView tvPayMethon;
    private TextView tvPhone;
    private TextView tvAddress;

    private TableRow trImgs;
    private ImageView iv_1;

    private TextView tvRemark;

    private View tabClose;
    private View tabGet;
    private View tabCall;
    private TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_source_detail_activity);
        // If reading the extras throws, a toast is shown and finish() is called. finish() only
        // asks the activity to close, so the steps below still run.
        try {
            this.cargoInfoId = getIntent().getLongExtra(PARAM_CARGOINFO_ID, 0);
            this.canAction = getIntent().getBooleanExtra(PAPAM_CAN_ACTION, false);
        } catch (Exception e) {
            App.showToast("参数解析错误");
            finish();
        }
        // An intent without the id extra yields the default 0, which is treated as a missing id.
        if (this.cargoInfoId == 0) {
            App.showToast("参数错误");
            finish();
        }
        // initUI must run before loadData, because the query callback calls updateUI, which writes
        // into the views bound here.
        initUI();
        loadData();
        // Counted once per creation of the screen. The event in onResume is counted each time the
        // screen comes back to the foreground.
        MobclickAgent.onEvent(getApplicationContext(), "ui_huoyuanxiangqing");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Resource_list_detail");
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Fetches the detail with a progress indicator and error toasts enabled, passing the
        // current user id and the cargo id. Any failure or a null result closes the screen, so
        // updateUI only ever sees a non-null detail.
        getRpcTaskManager().enableErrToast(true)
                .enableProgress(true)
                .addOperation(new RpcInvokeOperation<CargoInfoDetail>()
                        .setService(CargoInfoService.class)
                        .setMethod("queryDetailById")
                        .setParams(UserCache.getUserId(), this.cargoInfoId)
                        .setCallback(new UICallBack<CargoInfoDetail>() {

                            @Override
                            public void onTaskFailure(String failReason) {
                                super.onTaskFailure(failReason);
                                // Runs after the base failure handling, so a failed fetch never
                                // leaves an empty detail page open.
                                finish();
                            }

                            @Override
                            public void onTaskSucceed(CargoInfoDetail result) {
                                if (result != null) {
                                    cargoInfoDetail = result;
                                    updateUI();
                                } else {
                                    App.showToast("获取数据为null");
                                    finish();
                                }
                            }
                        }))
                .execute();
    }

    /**
     * Fills the page from cargoInfoDetail and then decides the mode. Every step assumes
     * getCargoInfo() is non-null, which is why the null case exits first.
     */
    private void updateUI() {
        titleBar.setLeftText("货源详情");
        if (cargoInfoDetail.getCargoInfo() == null) {
            App.showToast("货源数据为空");
            finish();
        } else {
            //专线信息
            if (cargoInfoDetail.getCargoInfo().getBluePage() != null && cargoInfoDetail.getCargoInfo().getBluePage().getCompanyName() != null) {
                // The company header opens the blue page detail only for users who are not
                // registration-only. Registration-only users get a dialog pointing them to
                // certification instead.
                layCompanyHead.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RoleManager.isCurrentRegistration()) {
                            MobclickAgent.onEvent(getBaseContext(), "click14");
                            MobclickAgent.onEvent(getApplicationContext(), "all_source_touxiang");
                            BluePageDetailActivity_.intent(CargoSourceDetailActivity.this).bluePage(cargoInfoDetail.getCargoInfo().getBluePage()).start();
                        } else {


                            DialogUtil.showTwoBtnDialog(CargoSourceDetailActivity.this, "拨打电话", "亲，您是注册用户，无法直接查看专线详情，请去认证获取更多服务！", "再逛逛", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        // On the positive button the route depends on what the
                                        // user has not filled in yet. A missing name and the
                                        // fallback case both open RegisterStep3LineActivity_ in a
                                        // new task, and a missing site opens
                                        // RegisterInputPointInfoActivity.
                                        if (RoleManager.isCurrentNameNotSet()) {
                                            RegisterStep3LineActivity_.intent(CargoSourceDetailActivity.this.getBaseContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                                        } else if (RoleManager.isCurrentSiteNotSet()) {
                                            // 如果没有填写过网点信息，则转到网点信息填写页面
                                            Intent intent = new Intent(getBaseContext(),
                                                    RegisterInputPointInfoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            RegisterStep3LineActivity_.intent(CargoSourceDetailActivity.this.getBaseContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                layCompanyHead.setCompanyName(cargoInfoDetail.getCargoInfo().getBluePage().getCompanyName());
                layCompanyHead.setHeadImage(cargoInfoDetail.getCargoInfo().getBluePage().getBossAvatarUrl());
                layCompanyHead.setPersonName(cargoInfoDetail.getCargoInfo().getBluePage().getBossName());
                layCompanyHead.setRoleText(RoleManager.getRoleName(cargoInfoDetail.getCargoInfo().getBluePage()));

                // The rating is fetched in a separate call only when the blue page has a related
                // company id. A result without an average score leaves the panel's rating as it
                // was.
                if (cargoInfoDetail.getCargoInfo().getBluePage() != null && cargoInfoDetail.getCargoInfo().getBluePage().getRelatedCompanyId() != null) {
                    getRpcTaskManager().addOperation(new RpcInvokeOperation<TransferEvaluation>()
                            .setService(TransferEvaluationService.class)
                            .setMethod("queryEvaluationByCompanyId")
                            .setParams(UserCache.getUserId(), cargoInfoDetail.getCargoInfo().getBluePage().getRelatedCompanyId())
                            .setCallback(new UICallBack<TransferEvaluation>() {
                                @Override
                                public void onTaskSucceed(TransferEvaluation result) {
                                    if (result != null && result.getAverageScore() != null) {
                                        // intValue drops any fractional part of the average score
                                        // before it is shown.
                                        layCompanyHead.setEvaluation(result.getAverageScore().intValue());
                                    }
                                }
                            })).execute();
                }
            }
            // The origin is shown with getCityName and the destination with getCityFullName, both
            // looked up from their codes.
            tvStart.setText(CityDbManager.getInstance().getCityName(cargoInfoDetail.getCargoInfo().getFromCode()));
            tvEnd.setText(CityDbManager.getInstance().getCityFullName(cargoInfoDetail.getCargoInfo().getToCode()));
            // Adds one so that the current visit is counted, e.g. a null count shows 1 and a count
            // of 9 shows 10.
            tvBrowse.setText("已浏览" + (LongUtil.zeroIfNull(cargoInfoDetail.getViewCount()) + 1) + "次");
            tvStatu.setText(StringPatternUtil.getCargoInfoStatus(cargoInfoDetail.getCargoInfo().getStatus()));
            // Builds one entry per cargo as name, count and unit, using 件 when the unit is null or
            // empty. For example, a cargo named Box with count 3 and no unit gives "Box,3件；".
            StringBuffer sb = new StringBuffer();
            long num = 0;
            if (cargoInfoDetail.getCargoInfo().getCargoList() != null) {
                for (Cargo cargo : cargoInfoDetail.getCargoInfo().getCargoList()) {
                    sb.append(cargo.getName() + "," + cargo.getCount()
                            + (cargo.getUnit() == null || cargo.getUnit().equals("") ? "件" : cargo.getUnit())
                            + "；");

                    // The total adds up raw counts whatever their units, treating a null count as
                    // 0. For example, counts 3 and null give "共3件".
                    num += LongUtil.zeroIfNull(cargo.getCount());
                }
            }
            tvCargoName.setText(sb.toString());
            tvNumber.setText("共" + num + "件");
            // A null or zero expected price shows as 面议. Any other value goes through cent2unit
            // and gets a ￥ prefix.
            if (LongUtil.zeroIfNull(cargoInfoDetail.getCargoInfo().getExpectPricePrice()) == 0) {
                tvPrivce.setText("面议");
            } else {
                tvPrivce.setText("￥" + UnitTransformUtil.cent2unit(cargoInfoDetail.getCargoInfo().getExpectPricePrice()));
            }

            // The goods payment follows the same rule as the price, but shows "--" for null or
            // zero.
            if (LongUtil.zeroIfNull(cargoInfoDetail.getCargoInfo().getPaymentForCargo()) == 0) {
                tvCargoPrivce.setText("--");
            } else {
                tvCargoPrivce.setText("￥" + UnitTransformUtil.cent2unit(cargoInfoDetail.getCargoInfo().getPaymentForCargo()));
            }
            tvPickUpMethon.setText(UIUtil.getDeliveryType(cargoInfoDetail.getCargoInfo().getDeliveryType()));
            tvPayMethon.setText(UIUtil.getPaymentType(cargoInfoDetail.getCargoInfo().getPaymentType()));
            // The phone comes from the pickup phone first, then the publisher's phone, and is
            // otherwise empty. The share text and the call tab use the same order.
            String phone = "";
            if (cargoInfoDetail.getCargoInfo().getPickupPhone() != null) {
                phone = cargoInfoDetail.getCargoInfo().getPickupPhone();
            } else if (cargoInfoDetail.getCargoInfo().getByUser() != null && cargoInfoDetail.getCargoInfo().getByUser().getPhone() != null) {
                phone = cargoInfoDetail.getCargoInfo().getByUser().getPhone();
            }
            // Registration-only users, and anyone viewing a traded or expired source, see only the
            // first five characters. For example, "13812345678" becomes "13812*****", while a
            // three-digit number is kept whole and followed by "*****".
            if (RoleManager.isCurrentRegistration() || cargoInfoDetail.getCargoInfo().getStatus().equals(CargoInfoStatus.Traded) || cargoInfoDetail.getCargoInfo().getStatus().equals(CargoInfoStatus.Expired)) {
                // 只显示号码前5位
                tvPhone.setText(phone.subSequence(0, Math.min(5, phone.length())) + "*****");
            } else {
                tvPhone.setText(phone);
            }
            tvAddress.setText(cargoInfoDetail.getCargoInfo().getPickupAddress());


            //图片处理

            iv_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The photo viewer receives the whole image list, but only when there is at
                    // least one image, so tapping an empty slot does nothing.
                    if (cargoInfoDetail.getCargoInfo().getProductImgs() != null && cargoInfoDetail.getCargoInfo().getProductImgs().size() > 0) {

                        startActivity(new Intent(CargoSourceDetailActivity.this, PhotoViewPagerActivity.class).putExtra("image_url_list", cargoInfoDetail.getCargoInfo().getProductImgs()));

                    }
                }
            });
            // Only the first image is drawn inline, and the row is hidden when there are no
            // images.
            if (cargoInfoDetail.getCargoInfo().getProductImgs() != null && cargoInfoDetail.getCargoInfo().getProductImgs().size() > 0) {
                trImgs.setVisibility(View.VISIBLE);
                imageLoader.displayImage(cargoInfoDetail.getCargoInfo().getProductImgs().get(0), iv_1, options);
            } else {
                trImgs.setVisibility(View.GONE);
            }
            tvRemark = (TextView) findViewById(R.id.tvRemark);
            tvRemark.setText(cargoInfoDetail.getCargoInfo().getRemark());

            // All three tabs are hidden again here, so the mode check below alone decides which
            // ones appear.
            tabClose = findViewById(R.id.tabClose);
            tabClose.setOnClickListener(onClickListener);
            tabGet = findViewById(R.id.tabRepost);
            tabGet.setOnClickListener(onClickListener);
            tabCall = findViewById(R.id.tabCall);
            tabCall.setOnClickListener(onClickListener);
            tabClose.setVisibility(View.GONE);
            tabGet.setVisibility(View.GONE);
            tabCall.setVisibility(View.GONE);

            // A source without a publisher cannot be checked for ownership, so the screen shows a
            // toast and closes.
            if (cargoInfoDetail.getCargoInfo().getByUser() == null) {
                App.showToast("数据异常");
                finish();
            } else {
                // Browse mode applies when the source belongs to someone else and the caller did
                // not allow actions. The status text then switches to its browse wording, the
                // company header and the call tab appear, and a complaint button is added that
                // opens the complaint screen with this cargo id.
                if (UserCache.getUserId() != cargoInfoDetail.getCargoInfo().getByUser().getId() && !canAction) {
                    tvStatu.setText(StringPatternUtil.getCargoInfoStatusByBrowse(cargoInfoDetail.getCargoInfo().getStatus()));
                    llHeader.setVisibility(View.VISIBLE);
                    tabCall.setVisibility(View.VISIBLE);
                    titleBar.addRightText("投诉").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getApplicationContext(), "tousu");
                            startActivity(new Intent(CargoSourceDetailActivity.this, CargoSourceComplaintActivity.class).putExtra(CargoSourceComplaintActivity.KEY_CARGO_ID, cargoInfoId));
                        }
                    });
                } else {
                    // This branch covers the owner, or any viewer when canAction is true. Close
                    // and trade are offered only while the source is neither deleted nor traded,
                    // and the added share text gets no listener here, so sharing is handled in
                    // onTitleRightClick.
                    if (isClosedOrTraded()) {
                        tabGet.setVisibility(View.GONE);
                        tabClose.setVisibility(View.GONE);
                    } else {
                        tabGet.setVisibility(View.VISIBLE);
                        tabClose.setVisibility(View.VISIBLE);
                    }
                    llHeader.setVisibility(View.GONE);
                    titleBar.addRightText("分享");

                }
            }
        }


    }

    /**
     * A traded source cannot be shared, and registration-only users are sent to
     * ShopCertificateActivity_ if they confirm. Otherwise the code builds a comma-separated text
     * and offers it to any app that accepts ACTION_SEND.
     */
    @Override
    public void onTitleRightClick(View v) {
        MobclickAgent.onEvent(this, "my_source_share");
        if (cargoInfoDetail.getCargoInfo().getStatus().equals(CargoInfoStatus.Traded)) {
            new MyAlertDialog.Builder(this).setTitle("小专提示").setMessage("亲，此单已接单，不能分享！").setPositiveButton("知道了", null).show();
        } else if (cargoInfoDetail.getCargoInfo() != null) {
            if (RoleManager.isCurrentRegistration()) {
                new MyAlertDialog.Builder(this).setTitle("小专提示").setMessage("亲，您是注册用户，不能分享货源，请去认证获取更多服务！").setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(CargoSourceDetailActivity.this, ShopCertificateActivity_.class));
                    }
                }).setNegativeButton("再逛逛", null).show();
            } else {
                // The text contains the user's company name, the origin and destination cities
                // joined by 到, the first cargo's name and count with its unit, the payment type
                // and the chosen phone. Only the first cargo entry is included, even when the list
                // holds more.
                StringBuilder sb = new StringBuilder();
                sb.append(UserCache.getCompanyName());
                sb.append("," + CityDbManager.getInstance().getCityName(cargoInfoDetail.getCargoInfo().getFromCode()));
                sb.append("到" + CityDbManager.getInstance().getCityName(cargoInfoDetail.getCargoInfo().getToCode()));
                if (cargoInfoDetail.getCargoInfo().getCargoList() != null && cargoInfoDetail.getCargoInfo().getCargoList().size() > 0) {
                    Cargo cargo = cargoInfoDetail.getCargoInfo().getCargoList().get(0);
                    sb.append("," + cargo.getName());
                    sb.append("," + cargo.getCount() + cargo.getUnit());
                }
                sb.append("," + UIUtil.getPaymentType(cargoInfoDetail.getCargoInfo().getPaymentType()));
                String phone = "";
                if (cargoInfoDetail.getCargoInfo().getPickupPhone() != null) {
                    phone = cargoInfoDetail.getCargoInfo().getPickupPhone();
                } else if (cargoInfoDetail.getCargoInfo().getByUser() != null && cargoInfoDetail.getCargoInfo().getByUser().getPhone() != null) {
                    phone = cargoInfoDetail.getCargoInfo().getByUser().getPhone();
                }
                sb.append("," + phone);
                sb.append(",猛戳货源http://www.cargo-share.example");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                sendIntent.setType("text/plain");
                // The chooser is started with FLAG_ACTIVITY_NEW_TASK, under the title 分享选择.
                startActivity(Intent.createChooser(sendIntent, "分享选择").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                MobclickAgent.onEvent(this, "click15");
            }
        }
    }

    /**
     * Binds every view, hides the header and all action tabs until the data arrives, and attaches
     * the shared tab listener.
     */
    private void initUI() {
        titleBar.setLeftText("货源详情");
        llHeader = (LinearLayout) findViewById(R.id.llHeader);
        llHeader.setVisibility(View.GONE);
        // CompanyInfoPanel wraps the included header view and is filled later by updateUI.
        layCompanyHead = new CompanyInfoPanel(findViewById(R.id.layCompanyHead));

        tvBrowse = (TextView) findViewById(R.id.tvBrowse);
        tvStart = (TextView) findViewById(R.id.tvStart);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        tvStatu = (TextView) findViewById(R.id.tvStatu);
        tvCargoName = (TextView) findViewById(R.id.tvCargoName);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvPrivce = (TextView) findViewById(R.id.tvPrivce);
        tvCargoPrivce = (TextView) findViewById(R.id.tvCargoPrivce);
        tvPickUpMethon = (TextView) findViewById(R.id.tvPickUpMethon);
        tvPayMethon = (TextView) findViewById(R.id.tvPayMethon);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);

        trImgs = (TableRow) findViewById(R.id.trImgs);
        iv_1 = (ImageView) findViewById(R.id.iv_1);

        tvRemark = (TextView) findViewById(R.id.tvRemark);

        tabClose = findViewById(R.id.tabClose);
        tabClose.setOnClickListener(onClickListener);
        tabGet = findViewById(R.id.tabRepost);
        tabGet.setOnClickListener(onClickListener);
        tabCall = findViewById(R.id.tabCall);
        tabCall.setOnClickListener(onClickListener);
        tabClose.setVisibility(View.GONE);
        tabGet.setVisibility(View.GONE);
        tabCall.setVisibility(View.GONE);
    }

    /**
     * Shared by the three tabs and dispatched by view id. Each branch reads cargoInfoDetail, which
     * is set before updateUI makes any tab visible.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tabClose:
                    MobclickAgent.onEvent(getApplicationContext(), "my_source_delat");
                    doCargoInfoClose();
                    break;
                // The tab with id tabRepost performs the trade action, not a repost.
                case R.id.tabRepost:
                    doCargoInfoTrade();
                    break;
                case R.id.tabCall:
                    MobclickAgent.onEvent(getApplicationContext(), "all_source_phone_in");
                    // Calling is allowed only while the source is neither traded nor expired.
                    // Otherwise a dialog says the order has already been taken.
                    if (!cargoInfoDetail.getCargoInfo().getStatus().equals(CargoInfoStatus.Traded) && !cargoInfoDetail.getCargoInfo().getStatus().equals(CargoInfoStatus.Expired)) {
                        String phone = "";
                        if (cargoInfoDetail.getCargoInfo().getPickupPhone() != null) {
                            phone = cargoInfoDetail.getCargoInfo().getPickupPhone();
                        } else if (cargoInfoDetail.getCargoInfo().getByUser() != null && cargoInfoDetail.getCargoInfo().getByUser().getPhone() != null) {
                            phone = cargoInfoDetail.getCargoInfo().getByUser().getPhone();
                        }
                        // Only numbers that pass isMobile are dialled. Anything else, including
                        // the empty fallback, shows a toast with the number.
                        if (StringPatternUtil.isMobile(phone)) {
                            // Registration-only users cannot dial, and their dialog routes them
                            // the same way as the company header dialog.
                            if (!RoleManager.isCurrentRegistration()) {
                                UIUtil.callPhone(CargoSourceDetailActivity.this, phone);
                            } else {

                                DialogUtil.showTwoBtnDialog(CargoSourceDetailActivity.this, "拨打电话", "亲，您是注册用户，不能拨打电话哦，请升级成为认证用户或会员用户！", "再逛逛", "去认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                            if (RoleManager.isCurrentNameNotSet()) {
                                                RegisterStep3LineActivity_.intent(CargoSourceDetailActivity.this.getBaseContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                                            } else if (RoleManager.isCurrentSiteNotSet()) {
                                                // 如果没有填写过网点信息，则转到网点信息填写页面
                                                Intent intent = new Intent(getBaseContext(),
                                                        RegisterInputPointInfoActivity.class);
                                                startActivity(intent);
                                            } else {
                                                RegisterStep3LineActivity_.intent(CargoSourceDetailActivity.this.getBaseContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            App.showToast("电话号码无效 " + phone);
                        }
                    } else {
                        new MyAlertDialog.Builder(CargoSourceDetailActivity.this).setTitle("拨打电话").setMessage("亲，此单已被其他人接走，下次一定要快哦！").setPositiveButton("知道了", null).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Calls equals on the constants, so a null status gives false instead of throwing. Expired
     * sources are not included, so their owner still sees close and trade.
     */
    private boolean isClosedOrTraded() {
        return CargoInfoStatus.Deleted.equals(cargoInfoDetail.getCargoInfo().getStatus()) || CargoInfoStatus.Traded.equals(cargoInfoDetail.getCargoInfo().getStatus());
    }

    /**
     * Asks for confirmation, logs the event, then calls close with the user id and cargo id. On
     * success it shows a toast and finishes without refreshing this page.
     */
    private void doCargoInfoClose() {
        new MyAlertDialog.Builder(this).setTitle("关闭货源").setMessage("您确定要关闭货源？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZxrUmengEventManager.getInstance().onEvent(CargoSourceDetailActivity.this, "zxr_Resource_detail_cancel");
                CargoSourceDetailActivity.this.getRpcTaskManager()
                        .addOperation(new RpcInvokeOperation<Void>()
                                .setService(CargoInfoService.class)
                                .setMethod("close")
                                .setParams(UserCache.getUserId(), cargoInfoDetail.getCargoInfo().getId())
                                .setCallback(new UICallBack<Void>() {
                                    @Override
                                    public void onTaskSucceed(Void result) {
                                        App.showToast("操作成功");
                                        CargoSourceDetailActivity.this.finish();
                                    }
                                }))
                        .execute();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void doCargoInfoRepost() {
        getRpcTaskManager()
                .addOperation(new RpcInvokeOperation<Void>()
                        .setService(CargoInfoService.class)
                        .setMethod("rePost")
                        .setParams(UserCache.getUserId(), cargoInfoDetail.getCargoInfo().getId())
                        .setCallback(new UICallBack<Void>() {
                            @Override
                            public void onTaskSucceed(Void result) {
                                App.showToast("操作成功");
                                CargoSourceDetailActivity.this.finish();
                            }
                        }))
                .execute();
    }

    /**
     * Asks for confirmation, then calls trade to mark the source as taken. Like closing, it
     * finishes the screen only on success, so a failed call leaves the page as it was.
     */
    private void doCargoInfoTrade() {
        new MyAlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定要修改状态为已接单？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZxrUmengEventManager.getInstance().onEvent(CargoSourceDetailActivity.this, "zxr_Resource_detail_complete");
                CargoSourceDetailActivity.this.getRpcTaskManager()
                        .addOperation(new RpcInvokeOperation<Void>()
                                .setService(CargoInfoService.class)
                                .setMethod("trade")
                                .setParams(UserCache.getUserId(), cargoInfoDetail.getCargoInfo().getId())
                                .setCallback(new UICallBack<Void>() {
                                    @Override
                                    public void onTaskSucceed(Void result) {
                                        App.showToast("操作成功");
                                        CargoSourceDetailActivity.this.finish();
                                    }
                                }))
                        .execute();
            }
        }).setNegativeButton("取消", null).show();
    }

}

/*
 * Shows a swipeable set of ticket detail pages, one BillDetailFlipFragment per id passed in the
 * intent, plus a title-bar menu of actions on the ticket currently on screen. onCreate reads the
 * extras, builds the fragments and the pager, and loads the starting page. Each page change
 * updates position, curFragment and currentId and asks that page to load its data. Menu actions
 * read ticketData, which showMoreOpt and doPrint refresh from the visible fragment. Printing takes
 * one of three routes: a server-rendered custom image, a locally drawn bitmap, or a matrix print
 * model. Each route connects a printer on a worker thread and reports through the single shared
 * progress dialog.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.print.AbstractMatrixPrintModel;
import com.drarilin.androidapp.print.BlueToothLabelPrinter;
import com.drarilin.androidapp.print.BlueToothProtablePrinter;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModel;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModelHasHead_11;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModelNoHead_8;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModel_8;
import com.drarilin.androidapp.print.NetwrokPrinter;
import com.drarilin.androidapp.print.PrintListener;
import com.drarilin.androidapp.print.PrintModel_FuShiTong_8;
import com.drarilin.androidapp.print.PrintModel_Images_8;
import com.drarilin.androidapp.print.PrintModel_YinMei_11_Scale;
import com.drarilin.androidapp.print.PrintModel_YinMei_8_Scale;
import com.drarilin.androidapp.print.Printer;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.business.CargoTransitPublishActivity_;
import com.drarilin.androidapp.ui.main.menu.PrinterIPConfigActivity_;
import com.drarilin.androidapp.ui.main.order.adapters.StowageCarAdapter;
import com.drarilin.androidapp.ui.main.order.stowage.StowageActivity_;
import com.drarilin.androidapp.ui.main.wallet.walletUtils.SelectSettleTypeActivity;
import com.drarilin.androidapp.ui.views.PoppViewBillDetailMore;
import com.drarilin.androidapp.ui.views.layout.ChoiceMoreLayout;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.DeleteTicketCondition;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.service.PrintService;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持滑动的细单详情
 */
public class BillDetailFlipActivity extends BaseActivity {
    /**
     * Request code for the remark screen.
     */
    private static final int AddRemarkCode = 1001;
    private ViewPager viewPager;
    public static final String KEY_START_SITE = "KEY_START_SITE";
    public static final String KEY_END_SITE = "KEY_END_SITE";
    /**
     * Intent key for a serialized List<Long> of every ticket id; the list order becomes the page
     * order.
     */
    public static final String WHOLE_TICKET_IDS = "whole_ticket_ids";
    public static final String ITEM_ID = "click_item_id";
    /**
     * Intent key for the index of the starting page; getExtras treats a missing value (-1) as a
     * parameter error.
     */
    public static final String POSITION = "click_position";
    public static final String KEY_PRINT = "IS_PRINT";
    public static final String KEY_OPT_NOW="OPT_NOW";
    public static final String TAG = "BillDetailFlipActivity";
    /**
     * Read from the KEY_PRINT extra and exposed through getIsPrint/setIsPrint; this class only
     * stores it.
     */
    private boolean isPrint = false;

    private boolean optNow = false;

    private Button btnRight;
    private View.OnClickListener rightBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMoreOpt(v);
        }
    };

    /**
     * Index of the page on screen, shared by fragments and tIds. It is set from the intent, then
     * kept in step by onPageSelected.
     */
    private int position;
    /**
     * Id of the ticket on the current page. The delete, print-URL, transfer, remark and
     * truck-loading requests all send this value.
     */
    private Long currentId;
    /**
     * Set by showMoreOpt and doPrint only to read ticketData. curFragment below is the one
     * onPageSelected and onActivityResult use.
     */
    private BillDetailFlipFragment currentFragment;
    //所有的细单id
    private List<Long> tIds;
    private List<BillDetailFlipFragment> fragments;
    private MyPagerAdapter adapter;
    public BillDetailFlipFragment curFragment;//当前显示的Fragment
    /**
     * Snapshot of the visible fragment's ticket detail, taken when the menu opens or a print
     * starts. It stays null if the fragment has not loaded yet, and several actions check for
     * that.
     */
    private TicketDetail ticketData;
    private Printer printer;
    private NetwrokPrinter netwrokPrinter;
    private BlueToothProtablePrinter printerProtable;
    /**
     * Truck picked in the loading dialog. loadCarDialog resets it each time the dialog opens, so
     * an old choice never carries over.
     */
    private LTruckLoading lTruckLoading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_flip);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e(TAG,"onPageScrolled:"+position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG,"onPageSelected:"+position);
                BillDetailFlipActivity.this.position = position;
                // Each page fetches its detail only when it becomes selected, not when the
                // fragments are created.
                BillDetailFlipActivity.this.curFragment = fragments.get(BillDetailFlipActivity.this.position);
                BillDetailFlipActivity.this.curFragment.loadData();
                currentId = tIds.get(position);
                // The first/last-page toasts are skipped when only one ticket is shown, since that
                // page is both first and last.
                if(position == 0 && tIds.size()>1){
                    App.showToastShort("已到达首页!");
                }
                // fragments.size() equals tIds.size() because generateFragment makes exactly one
                // fragment per id.
                if(position == fragments.size()-1 && tIds.size()>1){
                    App.showToastShort("已到达最后一页!!");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e(TAG,"onPageScrollStateChanged:"+state);
            }
        });
        // Order matters: generateFragment needs tIds from getExtras, and the adapter needs the
        // fragment list before it is attached to the pager.
        getExtras();
        generateFragment();
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        if(fragments!=null && !fragments.isEmpty()){
            // Posting runs after the pager's first layout and loads the starting page directly.
            // This does not depend on whether onPageSelected fires for the initial item.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    BillDetailFlipActivity.this.curFragment = fragments.get(BillDetailFlipActivity.this.position);
                    BillDetailFlipActivity.this.curFragment.loadData();
                }
            });
        }
        // The portable Bluetooth printer is built only below API 23. On newer systems it stays
        // null, and onPrintProtable shows an unsupported toast instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0及以上不创建便携打印机
            printerProtable = new BlueToothProtablePrinter(this);
        }
        initTitleBar();

    }
    public void setIsPrint(boolean isPrint){
        this.isPrint=isPrint;
    }
    public void setOptNow(boolean optNow){this.optNow=optNow;}
    public boolean getOptNow(){return optNow;}
    public boolean getIsPrint(){return isPrint;}

    /**
     * Lets other classes fire the same menu actions that the popup triggers.
     */
    public PoppViewBillDetailMore.ActionListener getMoreActionListener() {
        return moreActionListener;
    }

    private void initTitleBar() {
        btnRight = (Button) titleBar.addRightText(getString(R.string.btntext_more));
        btnRight.setOnClickListener(rightBtnListener);
    }

    /**
     * Reads from tIds by position rather than from currentId; the two match once onPageSelected
     * has run.
     */
    public Long getCurrentId() {
        return tIds.get(position);
    }

    /**
     * 获取Intents数据
     */
    private void getExtras() {
        // If any of the ids, the clicked id or the position is missing, a toast is shown and the
        // activity finishes. generateFragment still accepts a null tIds by building an empty list.
        Intent intent = getIntent();
        optNow = getIntent().getBooleanExtra(KEY_OPT_NOW,false);
        isPrint=getIntent().getBooleanExtra(KEY_PRINT,false);
        tIds = (List<Long>) intent.getSerializableExtra(WHOLE_TICKET_IDS);
        currentId = intent.getLongExtra(ITEM_ID, -1);
        position = intent.getIntExtra(POSITION, -1);
        if (tIds == null || currentId == -1 || position == -1) {
            App.showToastShort("参数错误!");
            finish();
        }
    }

    /**
     * 生成fragments
     */
    private void generateFragment() {
        // Each fragment only receives its ticket id here; loading waits for loadData on selection.
        // A null or empty id list gives a pager with zero pages.
        fragments = new ArrayList<>();
        if (tIds != null && !tIds.isEmpty()) {
            for (int i = 0; i < tIds.size(); i++) {
                BillDetailFlipFragment fragment = new BillDetailFlipFragment();
                fragment.setCurrentId(tIds.get(i));
                fragments.add(fragment);
            }
        }
    }

    //显示popwindow
    public void showMoreOpt(View v) {
        // Refreshes ticketData from the page on screen each time the menu opens, so actions apply
        // to the ticket being viewed.
        if (viewPager != null && fragments != null) {
            currentFragment = fragments.get(position);
            ticketData = currentFragment.getTicketDetail();
        }
        PoppViewBillDetailMore popup = new PoppViewBillDetailMore(this);
        popup.setActionListener(moreActionListener);
        try {
            // Any exception while anchoring the popup to the title bar is caught and only logged.
            popup.showAsDropDown(titleBar.getRootView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu callbacks. The print actions first call RoleManager.isCurrentAuthenticate; when it
     * returns true they show a restriction dialog and do not print.
     */
    private PoppViewBillDetailMore.ActionListener moreActionListener = new PoppViewBillDetailMore.ActionListener() {
        @Override
        public void onPrintQR() {
            if(RoleManager.isCurrentAuthenticate()){
                RoleManager.showUserRestrictionDialog3(BillDetailFlipActivity.this);
            }else{
                ZxrUmengEventManager.getInstance().onEvent(BillDetailFlipActivity.this,"zxr_Billing_billing_typeLab");
                // A new label printer is created per tap and handed the current ticketData
                // snapshot.
                BlueToothLabelPrinter blueToothLabelPrinter = new BlueToothLabelPrinter(BillDetailFlipActivity.this);
                blueToothLabelPrinter.setTicketDetail(ticketData).start();
            }
        }

        @Override
        public void onPrintProtable() {
            if (printerProtable == null) {
                App.showToast("抱歉,系统版本暂不支持此功能!");
            } else {
                if(RoleManager.isCurrentAuthenticate()){
                    RoleManager.showUserRestrictionDialog3(BillDetailFlipActivity.this);
                }else{
                    ZxrUmengEventManager.getInstance().onEvent(BillDetailFlipActivity.this,"zxr_Billing_billing_mobileTypeReceipt");
                    if(printerProtable!=null)
                        printerProtable.tryPrintTicket(ticketData, null);
                }
            }
        }

        @Override
        public void onPrint() {
            if(RoleManager.isCurrentAuthenticate()){
                RoleManager.showUserRestrictionDialog3(BillDetailFlipActivity.this);
            }else {
                ZxrUmengEventManager.getInstance().onEvent(BillDetailFlipActivity.this,"zxr_Billing_billing_typeReceipt");
                doPrint();
            }
        }

        @Override
        public void onOrderTransit() {
            ZxrUmengEventManager.getInstance().onEvent(BillDetailFlipActivity.this,"zxr_Billing_billing_transfer");
            // Users for whom isCurrentRegistration is true get a restriction dialog. Which one
            // depends on whether their site is set, and no transit is offered.
            if(RoleManager.isCurrentRegistration()){
                if(RoleManager.isCurrentSiteNotSet()){
                    RoleManager.showUserRestrictionsDialog(BillDetailFlipActivity.this);
                }else{
                    RoleManager.showUserRestrictionDialog2(BillDetailFlipActivity.this);
                }
            }else{
                TicketDetail ticketDetail = ticketData;
                if (ticketDetail == null) {
                    App.showToast("暂无数据，无法操作");
                    return;
                }
                // Tickets in Signed or Transfered status cannot be transferred; a toast is shown
                // and nothing else happens.
                if(ticketDetail.getStatus().getTicketStatus().equals(TicketStatus.Signed)) {
                    App.showToast("已签收不能被中转");
                    return;
                }
                if(ticketDetail.getStatus().getTicketStatus().equals(TicketStatus.Transfered)){
                    App.showToast("已中转不能被中转");
                    return;
                }
                DialogUtil.showTwoBtnDialog(BillDetailFlipActivity.this,"中转运单投放途径","小专推荐：若承运方没使用好专线，请选择“转单中转”；若您要发布货源给专线接货，请选择“发布货源”（可指定专线）！","转单中转","发布货源", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which == -1 is DialogInterface.BUTTON_POSITIVE and leads to cargoPublic.
                        // Any other button goes to doConfirm.
                        if(-1==which){// 发布货源
                            cargoPublic();
                        }else{// 转单中转
                            doConfirm();
                        }
                    }
                }).setCancelable(true);
            }
        }

        @Override
        public void onMofifyTicket() {
            // Passes both the id and the loaded detail to the editor, then finishes, so going back
            // from the editor does not return to this screen.
            if (ticketData != null) {
                Intent intent = new Intent(getBaseContext(), ModifyTicketActivity.class);
                intent.putExtra("KEY_TICKET_ID", currentId);
                intent.putExtra("KEY_TICKET_DATA", ticketData);
                startActivity(intent);
                finish();
            } else {
                App.showToast("没有托运单数据");
            }
        }

        @Override
        public void onLoadingCar() {
            loadingCar();
        }

        @Override
        public void onDeleteTransit() {
            if (ticketData == null || ticketData.getStatus() == null) {
                return;
            }
            // Undo is offered only when the ticket is SourceInStore and none of the payment
            // conditions hold. Example: SourceInStore with goods payment Received makes isPay
            // true, so the flow falls to the role-checked delete below.
            boolean isSourceInStore = ticketData.getStatus().getTicketStatus() != null && TicketStatus.SourceInStore.equals(ticketData.getStatus().getTicketStatus());
            boolean isPay = ticketData.getStatus().getPaymentForGoodsStatus() != null
                    && (ticketData.getStatus().getPaymentForGoodsStatus().equals(PaymentForCargoStatus.Mailed)
                    || ticketData.getStatus().getPaymentForGoodsStatus().equals(PaymentForCargoStatus.CheckOut)
                    || ticketData.getStatus().getPaymentForGoodsStatus().equals(PaymentForCargoStatus.Payed)
                    || ticketData.getStatus().getPaymentForGoodsStatus().equals(PaymentForCargoStatus.Received))
                    || (ticketData.getStatus().getTicketPayStatus() != null && ticketData.getStatus().getTicketPayStatus().equals(PaymentStatus.HaveToPay))
                    || (ticketData.getStatus().getAdvancePayStatus() != null && ticketData.getStatus().getAdvancePayStatus().equals(PaymentStatus.HaveToPay));
            if (!isPay && isSourceInStore) {
                DialogUtil.showTwoBtnDialog(BillDetailFlipActivity.this, null, "确定要撤销该运单吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (-1 == which) {
                            // On success, the deleted ticketId is returned with RESULT_OK before
                            // finishing, so the caller can drop that ticket.
                            ZxrApiUtil.delete(getRpcTaskManager(), currentId, new UICallBack<Void>() {
                                @Override
                                public void onTaskSucceed(Void result) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ticketId", currentId);
                                    setResult(RESULT_OK, intent);
                                    App.showToastShort("撤销成功!");
                                    finish();
                                }
                            });
                        }
                    }
                });
            } else {
                // Only users whose role ids include 1 may delete here. Anyone else gets a refusal
                // toast.
                List<Long> rolId = UserCache.getUserDetail().getRoleId();
                if (rolId.contains(1L)) {
                    LayoutInflater factory = getLayoutInflater();//提示框
                    final View view = factory.inflate(R.layout.input_phone_alert, (ViewGroup) findViewById(R.id.dialog));
                    final EditText et = (EditText) view.findViewById(R.id.etPhone); //获得输入框对象
                    new AlertDialog.Builder(BillDetailFlipActivity.this)
                            .setTitle("删除运单")//提示框标题
                            .setView(view)
                            .setPositiveButton("确定删除", //提示框的两个按钮
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String phoneStr = et.getText().toString();
                                            // The typed text must equal the consignee phone
                                            // exactly. If the ticket has no consignee phone,
                                            // equals is false and the verification toast is shown.
                                            if (phoneStr.equals(ticketData.getConsignee().getPhone())) {
                                                DeleteTicketCondition deleteTicketCondition = new DeleteTicketCondition();
                                                deleteTicketCondition.setTicketId(currentId);
                                                getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("deleteTicket").setParams(UserCache.getUserId(), deleteTicketCondition).setCallback(new UICallBack<Void>() {
                                                    @Override
                                                    public void onTaskSucceed(Void result) {
                                                        App.showToast("操作成功");
                                                        BillDetailFlipActivity.this.finish();
                                                    }
                                                })).execute();
                                            } else {
                                                App.showToast("电话号码验证不通过，请重试");
                                            }
                                        }
                                    }).setNegativeButton("取消", null).show();
                } else {
                    App.showToast("您不是老板，不允许删除已收付款、已装车发车的运单");
                }
            }
        }


        @Override
        public void onAddRemark() {
            // The remark screen's RESULT_OK is handled in onActivityResult, which reloads the
            // current page.
            Intent intent=new Intent(BillDetailFlipActivity.this,AddTicketRemark.class);
            intent.putExtra("ID",currentId);
            startActivityForResult(intent,AddRemarkCode);
        }
    };
    /**
     * One dialog reused for every print stage and created lazily. It is shown and hidden through
     * runOnUiThread, so printer callbacks on worker threads can drive it.
     */
    private MyAlertDialog progressDialog = null;

    /**
     * Hides progress, then shows an error dialog on the UI thread. One exact error message, the
     * printer-not-found text, gets an extra button that opens the printer IP settings.
     */
    private void printError(Exception e, final String errorMsg) {
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            public void run() {
                if (errorMsg.equals("找不到打印机，请检查网络")) {
                    new MyAlertDialog.Builder(BillDetailFlipActivity.this).setTitle("打印错误")
                            .setMessage(errorMsg)
                            .setNegativeButton("放弃", null)
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PrinterIPConfigActivity_.intent(BillDetailFlipActivity.this).start();
                                }
                            }).show();
                } else {
                    new MyAlertDialog.Builder(BillDetailFlipActivity.this).setTitle("打印错误")
                            .setMessage(errorMsg)
                            .setNegativeButton("确定", null)
                            .show();
                }
            }
        });
    }

    /**
     * Asks PrintService for an integer via getPrintHoles, then prints the image at url through a
     * NetwrokPrinter on a new thread. A null result prints nothing.
     */
    private void printCustomTicket(final String url) {
        getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Integer>()
                .setService(PrintService.class).setMethod("getPrintHoles").setParams(UserCache.getUserId())
                .setCacheSucceed(false)
                .setCallback(new UICallBack<Integer>() {
                    @Override
                    public void onTaskSucceed(final Integer result) {
                        Log.i(TAG, "onTaskSucceed: 打印类型:" + result);
                        if (result != null) {
                            new Thread(new Runnable() {
                                public void run() {
                                    // The field is assigned before connect so that onConnected can
                                    // reach the same instance to print.
                                    netwrokPrinter = new NetwrokPrinter(new PrintListener() {
                                        @Override
                                        public void onPrintIndex(int index, int total) {
                                            // index is zero-based, so it is shown plus one: index
                                            // 0 of total 3 reads as page 1/3.
                                            showProgressDialog("打印", "正在发送第" + (index + 1) + "/" + total + "页到打印机，请勿切换网络", false);
                                        }

                                        @Override
                                        public void onError(Exception e, String errorMsg) {
                                            printError(e, errorMsg);
                                        }

                                        @Override
                                        public void onConnected() {
                                            dismissProgressDialog();
                                            netwrokPrinter.printTicketImg(url, result, App.preferences.getPrintType());
                                        }

                                        @Override
                                        public void printFinish() {
                                            dismissProgressDialog();
                                        }
                                    });

                                    showProgressDialog("打印", "连接打印机...", true);
                                    netwrokPrinter.connect();
                                }
                            }).start();
                        }
                    }
                })).execute();

    }

    /**
     * //发布货源
     */
    private void cargoPublic() {
        // Re-queries the full Ticket by id. The publish screen opens only when the cargo info
        // status is empty or "Cancel"; any other status shows a toast, and a null ticket does
        // nothing.
        getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Ticket>()
                .setService(TicketService.class).setMethod("queryTicketById").setParams(UserCache.getUserId(), ticketData.getId())
                .setCallback(new UICallBack<Ticket>() {
                    @Override
                    public void onTaskSucceed(Ticket ticket) {
                        if (ticket != null) {
                            String status = ticket.getCargoInfoStatus();
                            if (TextUtils.isEmpty(status) || "Cancel".equals(status)) {
                                CargoTransitPublishActivity_.intent(BillDetailFlipActivity.this).ticket(ticket).start();
                            } else {
                                App.showToast(getString(R.string.ticket_transit));
                            }
                        }
                    }
                })
        ).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked contact is passed to the current page's inner fragment. A cancelled pick or
        // null data is ignored.
        if (requestCode == SelectManActivity.SELECT_MAN_TAG) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    //获取选联系人
                    ChildUser itemReceiveDeliver = (ChildUser) data.getSerializableExtra("select_man_result");
                    if (itemReceiveDeliver != null) {
                        curFragment.fragment.updateReceiveMan(itemReceiveDeliver);
                    }
                }
            }
        } else {
            // 0x001 is the request code doConfirm uses. On RESULT_OK, the Intent returned by the
            // transit screen is started as the next screen.
            if (requestCode == 0x001) {//中转
                if (resultCode == RESULT_OK) {
                    startActivity(data);
                }
            }
            if (requestCode == AddRemarkCode && resultCode == RESULT_OK) {
                curFragment.loadData();
            }
        }
        // This check runs separately from the if/else chain above, so a settle-type result is
        // handled whichever branch ran.
        if(requestCode == SelectSettleTypeActivity.SELECT_SETTLE_TYPE && resultCode == RESULT_OK && data != null){
            AccountinfoMode item = (AccountinfoMode) data.getSerializableExtra("TYPE_MODE");
            curFragment.fragment.updateSettleType(item);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTitleLeftClick(View v) {
        super.onTitleLeftClick(v);
        setResult(RESULT_OK);//返回结果
    }

    /**
     * Serves the prebuilt fragment list; getItem returns the existing instance for each position
     * instead of creating a new one.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        List<BillDetailFlipFragment> fragments;

        public void setFragments(List<BillDetailFlipFragment> fragments) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            this.fragments = fragments;
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Chooses paper width and header from the order-type preference. "order_type_11" or
     * "order_type_hashead_11" gives 11cm, with a header only for the hashead type. Any other type
     * gives 8cm with a header, except "order_type_8_no_head". Example: "order_type_8_new" gives
     * isEight true and isHead true.
     */
    private void commonPicPrint() {
        String printType = App.preferences.getPrintOrderType();
        final Boolean isHead;
        final Boolean isEight;
        if (printType.equals("order_type_11") || printType.equals("order_type_hashead_11")) {//11CM
            isEight = false;
            isHead = printType.equals("order_type_11") ? false : true;
        } else {//8CM
            isEight = true;
            isHead = printType.equals("order_type_8_no_head") ? false: true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drawing the bitmap and connecting both run on this worker thread, not the UI
                // thread.
                PrintModel_Images_8 imagsePrinter = new PrintModel_Images_8(BillDetailFlipActivity.this, ticketData, UserCache.getLogisticsCompanyDetail(), isHead, isEight);
                Bitmap bitMap = imagsePrinter.buildBitMap();
                //将bitmap宽度缩放为1462，高度不变
                int width = bitMap.getWidth();
                int height = bitMap.getHeight();
                int newWidth = 1462;
                int newHeight = bitMap.getHeight();
                // Only the width changes. Example: a 731-pixel-wide bitmap gives scaleWidth 2.0
                // and scaleHeight 1.0, so the result is 1462 pixels wide at the same height.
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                final Bitmap resizedBitmap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
                showProgressDialog("打印", "正在连接到打印机，请勿切换网络", false);
                // Connects to the ticket printer's cached IP on port 9100, the usual raw TCP
                // printing port.
                netwrokPrinter = new NetwrokPrinter(PrinterIpCache.getIpAddressForTicket(), 9100, new PrintListener() {
                    @Override
                    public void onPrintIndex(int index, int total) {

                    }

                    @Override
                    public void onError(Exception e, String errorMsg) {
                        dismissProgressDialog();
                        printError(e, errorMsg);
                    }

                    @Override
                    public void onConnected() {
                        // Printing starts only once the socket is connected. isEight is passed so
                        // the printer uses the same width choice as the drawing.
                        netwrokPrinter.printImgXiaoDan(resizedBitmap, isEight);
                        dismissProgressDialog();
                    }

                    @Override
                    public void printFinish() {
                        dismissProgressDialog();
                    }
                });
                netwrokPrinter.connect();
            }
        }).start();

    }

    /**
     * Two preferences pick the model. The device print type picks the family; the order type picks
     * the layout within it. In the first branch, only the four listed order types build a model.
     * The second branch ignores the order type. In the last branch, an unlisted order type falls
     * back to the no-head 8cm model with true, the same as "order_type_8_new".
     */
    private AbstractMatrixPrintModel getPrintModel() {
        AbstractMatrixPrintModel matrixPrintModel_temp = null;
        String ticketType = App.preferences.getPrintOrderType();
        String printType = App.preferences.getPrintType();
        // 银美/新富士通/epson
        if(printType.equals("yinmei")||printType.equals("fushitong_new")||printType.equals("epson")){
            if (ticketType.equals("order_type_8_new")) {//8CM小单
                matrixPrintModel_temp = new PrintModel_YinMei_8_Scale(UserCache.getLogisticsCompanyDetail(), ticketData, true);
            } else if(ticketType.equals("order_type_8_no_head")){//8cm无抬头新版
                matrixPrintModel_temp = new PrintModel_YinMei_8_Scale(UserCache.getLogisticsCompanyDetail(), ticketData, false);
            } else if (ticketType.equals("order_type_hashead_11")) {//11Cm有抬头新版
                matrixPrintModel_temp = new PrintModel_YinMei_11_Scale(UserCache.getLogisticsCompanyDetail(), ticketData, true);
            } else if (ticketType.equals("order_type_11")) {//11cm无抬头新版
                matrixPrintModel_temp = new PrintModel_YinMei_11_Scale(UserCache.getLogisticsCompanyDetail(), ticketData, false);
            }
        }else if (printType.equals("fushitong")) {//富士通长托运单
            matrixPrintModel_temp = new PrintModel_FuShiTong_8(UserCache.getLogisticsCompanyDetail(), ticketData, true);
        } else {
            //公创小单
            if (ticketType.equals("order_type_11")) {//11CM大单
                matrixPrintModel_temp = new GongChuangMatrixPrintModel(ticketData);
            } else if (ticketType.equals("order_type_8_old")) {//8CM有抬头老版
                matrixPrintModel_temp = new GongChuangMatrixPrintModel_8(UserCache.getLogisticsCompanyDetail(), ticketData, false);
            } else if (ticketType.equals("order_type_8")) {//8cm有抬头新版
                matrixPrintModel_temp = new GongChuangMatrixPrintModel_8(UserCache.getLogisticsCompanyDetail(), ticketData, true);
            } else if (ticketType.equals("order_type_8_no_head")) {//8cm无抬头老版
                matrixPrintModel_temp = new GongChuangMatrixPrintModelNoHead_8(UserCache.getLogisticsCompanyDetail(), ticketData, false);
            } else if (ticketType.equals("order_type_8_new")) {//8cm无抬头新版
                matrixPrintModel_temp = new GongChuangMatrixPrintModelNoHead_8(UserCache.getLogisticsCompanyDetail(), ticketData, true);
            } else if (ticketType.equals("order_type_hashead_11")) {//11Cm有抬头新版
                matrixPrintModel_temp = new GongChuangMatrixPrintModelHasHead_11(UserCache.getLogisticsCompanyDetail(), ticketData);
            } else {
                matrixPrintModel_temp = new GongChuangMatrixPrintModelNoHead_8(UserCache.getLogisticsCompanyDetail(), ticketData, true);
            }
        }
        return matrixPrintModel_temp;
    }

    private void normalPrint() {
        String deviceType = App.preferences.getPrintType();
        // The "images" device type prints a locally drawn bitmap. Every other type goes through a
        // matrix print model and Printer.
        if (deviceType.equals("images")) {
            commonPicPrint();
        } else {
            new Thread(new Runnable() {
                public void run() {
                    // The worker thread gets a Looper because Printer callbacks or the error
                    // dialog may need a handler on this thread. Once connect returns the print is
                    // done, so the looper is quit and Looper.loop() returns at once.
                    Looper.prepare();
                    try {
                        // The model is chosen on the worker thread, from the preferences and
                        // ticketData as they are at print time.
                        final AbstractMatrixPrintModel matrixPrintModel_temp = getPrintModel();
                        printer = new Printer(new PrintListener() {
                            @Override
                            public void onPrintIndex(int index, int total) {
                                showProgressDialog("打印", "正在发送第" + (index + 1) + "/" + total + "页到打印机，请勿切换网络", false);
                            }

                            @Override
                            public void onError(Exception e, String errorMsg) {
                                printError(e, errorMsg);
                            }

                            @Override
                            public void printFinish() {

                            }

                            @Override
                            public void onConnected() {
                                dismissProgressDialog();
                                String printType = App.preferences.getPrintType();
                                // The "old" print type uses print; every other type uses
                                // printYinMei on the same model.
                                if ("old".equals(printType)) {
                                    printer.print(matrixPrintModel_temp);
                                } else {
                                    printer.printYinMei(matrixPrintModel_temp);
                                }
                            }
                        });
                        showProgressDialog("打印", "连接打印机...", true);
                        printer.connect();
                        Looper.myLooper().quit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        try {
                            new MyAlertDialog.Builder(BillDetailFlipActivity.this).setTitle("打印错误")
                                    .setMessage("其他异常" + e.getMessage())
                                    .setNegativeButton("确定", null)
                                    .show();
                        } catch (Exception e1) {
                            App.showToast("打印错误:" + "其他异常" + e.getMessage());
                        }

                    } finally {
                        // Runs on success and failure alike, so the connecting dialog never stays
                        // on screen after this block.
                        dismissProgressDialog();
                    }
                    Looper.loop();
                }
            }).start();
        }
    }

    /**
     * Refreshes ticketData from the visible page, so a print started via the listener uses the
     * ticket on screen.
     */
    private void doPrint() {
        if (viewPager != null && fragments != null) {
            currentFragment = fragments.get(position);
            ticketData = currentFragment.getTicketDetail();
        }
        // Printing goes ahead only when UIUtil.isMemberCheck returns false; otherwise nothing is
        // done here.
        if (!UIUtil.isMemberCheck(this)) {
            if (!UserCache.hasCompanyDetail()) {
                // The print models need the company detail. When it is not cached, it is fetched
                // and stored, and onPrint runs again; that re-checks the role and comes back here
                // with the cache filled. A null result stops the flow.
                ZxrApiUtil.queryLogisticsCompanyDetailById(getRpcTaskManager().enableProgress(true), UserCache.getCompanyId(), new UICallBack<LogisticsCompanyDetail>() {
                    @Override
                    public void onTaskSucceed(LogisticsCompanyDetail result) {
                        if (result != null) {
                            UserCache.setLogisticsCompanyDetail(result);
                            moreActionListener.onPrint();
                        }
                    }
                });
            } else {
                showProgressDialog("打印", "打印数据准备中...", true);
                String type = App.preferences.getPrintOrderType();
                // For the "custom" order type the server supplies a rendered image URL for
                // currentId. The RPC's own progress is off because this method already showed the
                // shared dialog, which is dismissed on an empty URL or failure.
                if ("custom".equals(type)) {
                    getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<String>()
                            .setService(PrintService.class).setMethod("getTicketPrintImageUrl").setParams(UserCache.getUserId(), currentId)
                            .setCallback(new UICallBack<String>() {
                                @Override
                                public void onTaskSucceed(String url) {
                                    if (!TextUtils.isEmpty(url)) {
                                        printCustomTicket(url);
                                    } else {
                                        App.showToast("获取自定义模板失败！");
                                        dismissProgressDialog();
                                    }
                                }

                                @Override
                                public void onTaskFailure(String errorMsg) {
                                    super.onTaskFailure(errorMsg);
                                    dismissProgressDialog();
                                }
                            })).execute();
                } else {
                    normalPrint();
                }
            }
        }
    }

    /**
     * Builds a reduced Ticket from ticketData plus an UploadTicketTransfer for the transit screen.
     * Its result comes back under request code 0x001.
     */
    private void doConfirm() {
        UploadTicketTransfer uploadTicketTransfer = new UploadTicketTransfer();
        uploadTicketTransfer.setTicketId(currentId);
        Ticket ticket = new Ticket();
        ticket.setTicketCode(ticketData.getTicketCode());
        ticket.setPaperTicketCode(ticketData.getPaperTicketCode());
        ticket.setTicketPrice(ticketData.getTicketPrice());
        ticket.setId(ticketData.getId());
        ticket.getTicketPrice().setFreight(ticketData.getTicketPrice().getFreight());//设置运费
        ticket.getTicketPrice().setPaymentForCargo(ticketData.getTicketPrice().getPaymentForCargo());
        ticket.setShipper(ticketData.getShipper());
        ticket.setConsignee(ticketData.getConsignee());
        Intent intent = new Intent(this, OrderTransitInfoActivity.class);
        intent.putExtra("extra_ticket", ticket);
        intent.putExtra("extra_upload_ticket_transfer", uploadTicketTransfer);
        startActivityForResult(intent, 0x001);

    }


    // 已有车，跳转装车页面
    private void intentStowage(AlertDialog dialog) {
        dialog.dismiss();
        StowageActivity_.intent(BillDetailFlipActivity.this).start();
    }

    // 已有车，直接装车
    private void truckLoading(LTruckLoading lTruckLoading) {
        // Loads only the ticket on screen, as a one-element id list, onto the chosen truck.
        List<Long> ticketIDs = new ArrayList<Long>();
        ticketIDs.add(currentId);
        ZxrApiUtil.loadTruck(this, lTruckLoading.id, ticketIDs,null, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                App.showToast("装车成功");
            }
        });

    }

    // 选择车辆的对话框
    private void loadCarDialog(List<LTruckLoading> list) {
        View view = View.inflate(this, R.layout.ticket_choice_car_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // 选择车辆弹框初始化
        ChoiceMoreLayout choiceMoreLayout = (ChoiceMoreLayout) view.findViewById(R.id.choiceMoreLayout);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button car = (Button) view.findViewById(R.id.btn_car);

        choiceMoreLayout.setTitle("请选择要装车的车辆");
        choiceMoreLayout.setEmptyTextStr("点击'更多'按钮添加车辆");

        final StowageCarAdapter carAdapter = new StowageCarAdapter(this);
        choiceMoreLayout.setChoiceMoreAdapter(carAdapter);
        carAdapter.setDatas(list);

        // The first truck is preselected so the confirm button works without a tap. With an empty
        // list, no truck is selected.
        lTruckLoading = null;
        if (list != null && !list.isEmpty()) {
            lTruckLoading = list.get(0);
            carAdapter.setSelected(0, true);
        }

        choiceMoreLayout.setOnChoiceMoreListener(new ChoiceMoreLayout.OnChoiceMoreListener() {

            @Override
            public void intentMore() {
                // When the list has no trucks, truck routes are preloaded before opening the
                // stowage screen; otherwise it opens directly.
                if (carAdapter.getCount() <= 0) {
                    ZxrApiUtil.preloadTruckRoutes(getRpcTaskManager(), false, new UICallBack<List<LStartTruckRoute>>() {
                        @Override
                        public void onTaskSucceed(List<LStartTruckRoute> result) {
                            intentStowage(dialog);
                        }
                    });
                } else {
                    intentStowage(dialog);
                }

            }

            @Override
            public void onSelect(Object object) {
                // Ignores selections that are not an LTruckLoading, keeping the previous choice.
                if (object != null && object instanceof LTruckLoading) {
                    lTruckLoading = (LTruckLoading) object;
                }
            }
        });
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming without a selected truck shows a toast and keeps the dialog open.
                if (lTruckLoading == null) {
                    App.showToast("请选择需要装车的车辆");
                } else {
                    truckLoading(lTruckLoading);
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();

    }

    // 获取车辆列表并弹出选择车辆的对话框
    private void loadingCar() {
        // Fetches the trucks for the current ticket and always opens the choice dialog, even when
        // the list is empty.
        executeOperation(LTruckLoading.getListByTicketId(currentId, new UIListCallBack<LTruckLoading>() {
            @Override
            public void onListResult(List<LTruckLoading> list) {// 获取司机车辆
                loadCarDialog(list);
            }
        }));
    }

    /**
     * Creates the shared dialog on first use. The UI update runs on the main thread and only while
     * the activity is not destroyed.
     */
    private void showProgressDialog(final String title, final String msg, final boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new MyAlertDialog(this);
        }
        // 界面销毁后不再显示
        if (!isActivityDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(msg);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * The destroyed check runs inside the posted runnable, so a dismiss queued just before
     * teardown does not touch a dead window.
     */
    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Only the portable printer is released here, and only when it was created (below API 23).
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (printerProtable != null) {
            printerProtable.destory();
        }
    }


    @Override
    public void onBackPressed() {
        // setResult is called before super.onBackPressed() starts finishing the activity, so the
        // RESULT_OK reaches the caller.
        setResult(RESULT_OK);//返回结果
        super.onBackPressed();
    }
}

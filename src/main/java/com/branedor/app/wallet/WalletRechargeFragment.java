/*
 * Hosts a wallet recharge screen: the user picks a preset amount or types one, picks a payment
 * method and a bound bank card, then submits. initUI wires the views and starts three independent
 * loads: payment methods into the list, preset amounts into the grid, and the user's bound cards.
 * recharge reads the grid selection, the payment method and the card, asks the server for an order
 * id through rechargeStep, then requestPay either hands off to WeChat pay or posts a funds request
 * and opens a confirmation screen. The fields chargeMoneys, myGridAdapter, payListAdapter and
 * mBankAccount are shared between these callbacks and are null until their loads finish.
 */
package com.branedor.app.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.app.pay.BuyMethon;
import com.branedor.app.pay.PayUtil;
import com.branedor.lib.R;
import com.branedor.lib.adapter.PayListAdapter;
import com.branedor.lib.callback.IBankChoice;
import com.branedor.lib.callback.IPayType;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.AppUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.FundsModel;
import com.branedor.xline.model.ResutFunds;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.service.DictService;
import com.branedor.xline.service.ShopPayService;

import java.util.ArrayList;
import java.util.List;

public class WalletRechargeFragment extends ZxrLibFragment {

    private static final String TAG = "WalletRechargeFragment";

    private static final String PAY_TYPE = "payType";
    private static final String PRE_NAME = "zxrConfig";
    private List<BindcardInfo> bindcardInfoList;
    public static final String MORE = "更多";
    /**
     * Character length of the longest formatted preset amount, found while loading amounts and
     * used by the grid adapter to pad shorter labels to the same width.
     */
    int chageMoneySMaxSize = 0;


    @Override
    public int getLayoutId() {
        return R.layout.wallet_recharge_act2;
    }

    @Override
    public String getTitle() {
        return getString(R.string.recharge);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up here, so every field below is null until this runs.
        initUI();
    }

    TextView tv_notyfy;

    private void initUI() {
        tv_notyfy= (TextView) findViewById(R.id.tv_notyfy);
        gv_charge_money = (GridView) findViewById(R.id.gv_charge_money);
        lv_charge_type = (ListView) findViewById(R.id.lv_charge_type);
        bt_charge = (Button) findViewById(R.id.bt_charge);
        bt_charge.setOnClickListener(onClickListener);
        edit_othermoney = (EditText) findViewById(R.id.othermoney);
        otherMoney = (LinearLayout) findViewById(R.id.other);

        // The included card row is the tap target for picking a card; its text shows the chosen
        // card or, before a card loads, the not-bound label.
        view = findViewById(R.id.in_my_card);
        tv_not_bind = (TextView) findViewById(R.id.tv_not_bind);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        ivRightArrowGray = (ImageView) findViewById(R.id.ivRightArrowGray);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindcardInfoList is still null if the card query has not returned yet; it is
                // passed as is, and the chosen card replaces mBankAccount, which recharge and
                // requestPay both read.
                ZxrLibApiUtil.clickBank(getRpcTaskManager(), getActivity(), bindcardInfoList, new IBankChoice() {
                    @Override
                    public void onBankChoice(BindcardInfo bindcardInfo) {
                        mBankAccount = bindcardInfo;
                        tv_card_number.setText(WalletUntil.getBankDescribe(bindcardInfo));
                    }

                    @Override
                    public void toBindBankCard() {
                        showFragment("bindBankCardFragment", new BindBankCardFragment());
                    }
                });
            }
        });
        // The three loads run as separate calls with no ordering between them, so recharge has to
        // cope with any of their results being absent.
        loadChargeType();
        loadChargeMoney();
        loadBanks();
    }

    /**
     * 读取我的银行卡列表
     */
    private void loadBanks() {
        // Unlike the other two loads, this one shows a progress indicator.
        ZxrLibApiUtil.queryBankAccountByUserId(getRpcTaskManager().enableProgress(true), new UICallBack<List<BindcardInfo>>() {
            @Override
            public void onTaskSucceed(List<BindcardInfo> result) {
                // An empty or null list leaves mBankAccount null, and recharge then refuses to
                // submit until a card is chosen.
                if (result != null && !result.isEmpty()) {
                    try {
                        bindcardInfoList = result;
                        // The first returned card becomes the default, so the user can recharge
                        // without opening the card picker.
                        BindcardInfo bankAccount = mBankAccount = result.get(0);
                        tv_card_number.setText(WalletUntil.getBankDescribe(bankAccount));
                        // Looked up through the card row container rather than the tv_not_bind
                        // field; hidden as INVISIBLE so the row keeps its layout.
                        view.findViewById(R.id.tv_not_bind).setVisibility(View.INVISIBLE);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 读取充值金额
     */
    public void loadChargeMoney() {

        // Loads the preset amounts from the dictionary of type RechargeStep for this user; each
        // entry's key is an amount parsed as a long, and its value is a second number shown in the
        // notice text.
        getRpcTaskManager().enableProgress(false).enableErrToast(true).addOperation(
                new RpcInvokeOperation<List<DictValue>>().setService(DictService.class)
                        .setMethod("queryByType").setParams(getUserId(), DictValueType.RechargeStep)
                        .setCallback(new UICallBack<List<DictValue>>() {
                            @Override
                            public void onTaskSucceed(List<DictValue> result) {
                                if (result != null && result.size() > 0) {
                                    // The list is rebuilt from scratch on every successful load,
                                    // and the first entry starts selected so getSelected has a
                                    // result before any tap.
                                    chargeMoneys = new ArrayList<>();
                                    int i = 0;
                                    for (DictValue dictValue : result) {
                                        ChargeMoney chargeMoney = new ChargeMoney();
                                        chargeMoney.money = dictValue.getKey();
                                       // Tracks the widest formatted label; for example, with
                                       // presets formatting to 4, 5 and 6 characters the field
                                       // ends at 6.
                                       int currentSize=UnitTransformUtil.cent2unitPrint(Long.parseLong(chargeMoney.money)).length();
                                        if(currentSize>chageMoneySMaxSize){
                                            chageMoneySMaxSize=currentSize;
                                        }
                                        if (i == 0) {
                                            chargeMoney.isSelect = true;
                                            // The notice line is filled only from the first entry,
                                            // combining its key and value formatted through
                                            // cent2unitPrint.
                                            tv_notyfy.setText(String.format(getString(R.string.charge_notyfy),UnitTransformUtil.cent2unitPrint(Long.valueOf(Long.parseLong(dictValue.getKey()))),UnitTransformUtil.cent2unitPrint(Long.valueOf(Long.parseLong(dictValue.getValue())))));
                                        }
                                        chargeMoneys.add(chargeMoney);
                                        i++;
                                    }
                                    // Appends the MORE entry last; the grid click handler, getView
                                    // and recharge all treat the last position, or the MORE label,
                                    // as the typed-amount choice.
                                    if (chargeMoneys.size() > 0) {
                                        ChargeMoney chargeMoney = new ChargeMoney();
                                        chargeMoney.isSelect = false;
                                        chargeMoney.money = MORE;
                                        chargeMoneys.add(chargeMoney);
                                    }

                                    myGridAdapter = new MyGridAdapter();
                                    gv_charge_money.setAdapter(myGridAdapter);
                                    // Single selection is kept by clearing every flag and setting
                                    // one, so exactly one entry is selected after a tap.
                                    gv_charge_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            for(ChargeMoney chargeMoney : chargeMoneys) {
                                                chargeMoney.isSelect = false;
                                            }
                                            chargeMoneys.get(position).isSelect = true;

                                            // Tapping the last cell shows the input row; tapping
                                            // any preset hides it again and clears the typed text
                                            // so a stale amount is not used later.
                                            if (position == chargeMoneys.size() - 1) {
                                                //其他金额
                                                otherMoney.setVisibility(View.VISIBLE);
                                            } else {
                                                if (otherMoney.getVisibility() == View.VISIBLE) {
                                                    otherMoney.setVisibility(View.GONE);
                                                    edit_othermoney.setText("");
                                                }
                                            }
                                            myGridAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // An empty preset list closes the screen, because the grid and
                                    // recharge depend on at least one entry.
                                    ZxrApp.showToast("数据异常");
                                    finish();
                                }
                            }

                            @Override
                            public void onTaskFailure(String failReason) {
                                // A failed load also closes the screen; finish here is the delayed
                                // override below.
                                finish();
                            }
                        }
                )).execute();
    }

    private MyGridAdapter myGridAdapter;
    private PayListAdapter payListAdapter;
    private BindcardInfo mBankAccount;
    private ShopPayRequest mShopPayRequest;
    List<ChargeMoney> chargeMoneys;

    /**
     * 加载充值方式
     */
    private void loadChargeType() {
        // Progress display is turned off for this load; the callback gets the available methods
        // and a suggested default.
        PayUtil.queryPayTypeList(getRpcTaskManager().enableProgress(false), getActivity(), new IPayType() {
            @Override
            public void onPayTypes(ArrayList<BuyMethon> chargeTypes, PayType selectPayType) {
                // 不支持现金支付  设置成支付宝支付
                if (selectPayType == null || selectPayType == PayType.CASHPAY) {
                    selectPayType = PayType.ALIPAY;
                }
                if (chargeTypes != null) {
                    // 删除现金支付类型
                    for (int i = 0; i < chargeTypes.size(); i++) {
                        if (chargeTypes.get(i).getPayType() == PayType.CASHPAY) {
                            chargeTypes.remove(i);
                            break;
                        }
                    }
                    payListAdapter = new PayListAdapter(getActivity(), chargeTypes, selectPayType);
                    lv_charge_type.setAdapter(payListAdapter);
                }
            }
        });

    }


    EditText edit_othermoney;
    LinearLayout otherMoney;
    ListView lv_charge_type;
    GridView gv_charge_money;
    private View view;
    TextView tv_not_bind;
    LinearLayout llMyCards;
    TextView tv_card_number;
Button bt_charge;
    ImageView ivRightArrowGray;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.bt_charge) {
                recharge();
            }

        }
    };


    /**
     * 点击充值按钮
     */
    private void recharge() {

        // Without the adapter the presets never loaded; the screen is closed and the second check
        // stops the rest of the method.
        if (myGridAdapter == null) {
            ZxrApp.showToast("获取参数错误");
            finish();
        }
        if (myGridAdapter == null) {
            return;
        }

        //判断是否输入了其他金额
        boolean isInputMoney = false;

        //获取充值金额
        ChargeMoney chargeMoney = myGridAdapter.getSelected();
        String rechargeMoney;
        // The MORE entry means the amount comes from the text field, converted through unit2cent
        // into the same unit the preset keys use.
        if (MORE.equals(chargeMoney.money)) {
            isInputMoney = true;
            //其他金额
            rechargeMoney = String.valueOf(UnitTransformUtil.unit2cent(edit_othermoney.getText().toString()));

        } else {
            rechargeMoney = chargeMoney.money;
        }
        if (isInputMoney) {
            String unitMoney = edit_othermoney.getText().toString();
            // Blank input is rejected with a prompt before any parse of the converted value.
            if (TextUtils.isEmpty(unitMoney)) {
                ZxrApp.showToast("请输入充值金额");
                return;
            }
        }

        //支付方式
        PayType selectPayType = payListAdapter.getSelectPayType();
        if (selectPayType == null) {
            ZxrApp.showToast("请选择支付方式");
            return;
        }

        if (mBankAccount == null) {
            ZxrApp.showToast("请选择银行卡进行充值");
            return;
        }


        // Starts at 0 so a string that fails to parse falls into the positive-amount check below;
        // for example, a non-numeric typed value leaves money at 0 and shows the greater-than-zero
        // prompt.
        long money = 0;
        try {
            money = Long.parseLong(rechargeMoney);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (money <= 0) {
            ZxrApp.showToast("充值金额必须大于0");
            return;
        }

        // Final copies let the callback pass the validated amount and method on to requestPay.
        final long tempMoney = money;
        final PayType payType = selectPayType;
        // rechargeStep returns the order id for this recharge, which requestPay needs before any
        // payment can start.
        ZxrLibApiUtil.rechargeStep(getRpcTaskManager(), money, selectPayType, new UICallBack<Long>() {
            @Override
            public void onTaskSucceed(Long result) {
                requestPay(result.longValue(), payType, tempMoney);
            }
        });
    }


    /**
     * 请求订单财务处理和支付
     *
     * @param money       支付费用
     * @param payType     支付方式
     * @param mOrderId    下单之后得到的id
     */
    private void requestPay(final long mOrderId, final PayType payType, final long money) {
        // An id of -1 from the server is treated as a failed order and nothing is sent.
        if (mOrderId == -1L || payType == null) {
            ZxrApp.showToast("参数不正确");
            return;
        }
        if (payType == PayType.WEIXIN) {//微信支付
            // WeChat payment goes entirely through PayUtil.wxPay with the order id; no funds
            // request is built for it.
            PayUtil.wxPay(getActivity(), mOrderId, getRpcTaskManager());
        } else {
            // Every other method posts a funds request carrying the amount, client IP, a client
            // type of "0", the device id, the order id and, when set, the chosen card's id.
            final FundsModel fundsModel = new FundsModel();
            fundsModel.setAmout(money);
            fundsModel.setUserIp(AppUtil.getIp());
            fundsModel.setClentType("0");
            fundsModel.setClentId(ZxrApp.getInstance().getDeviceId_2());
            fundsModel.setOrderId(mOrderId);
            if (mBankAccount != null) {
                fundsModel.setBindId(mBankAccount.getId());
            }
            // The payment type id sent here is the index of the payType the user chose.
            fundsModel.setPaymentTypeId(Long.valueOf(payType.getIndex()));

            getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<ResutFunds>().setService(ShopPayService.class).setMethod("funds")
                    .setCacheSucceed(false).setParams(ZxrApp.getInstance().getZxrUserId(), fundsModel).setCallback(new UICallBack<ResutFunds>() {
                @Override
                public void onTaskSucceed(ResutFunds result) {
                    if (result != null) {
                        // When the server marks SMS confirmation as true, only the amount is shown
                        // on the detail screen; otherwise the verify screen receives both the sent
                        // request and the response as arguments.
                        if (result.getSmsconfirm() != null && result.getSmsconfirm()) {
                            RechargeDetailFragment fragment = new RechargeDetailFragment();
                            fragment.amount = money;
                            showFragment("rechargeDetailFragment", fragment);
                        } else {
                            VerifyRechargeFragment rechargeFragment = new VerifyRechargeFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("VerifyRecharge", fundsModel);
                            bundle.putSerializable("ResutFunds", result);
                            rechargeFragment.setArguments(bundle);
                            showFragment("verifyRecharge", rechargeFragment);
                        }

                    }
                }
            })).execute();
        }

    }

    /**
     * First placeholder is the formatted amount in dark text; the second holds padding characters
     * drawn in white so every preset label renders at a similar width.
     */
    public String money_format="<font color=\"#0a0e13\">￥ %1$s</font><font color=\"#ffffff\">%2$s</font>";
    /**
     * Draws the amount grid from the shared chargeMoneys list and reads back the current selection
     * for recharge.
     */
    class MyGridAdapter extends BaseAdapter {
        private Context mContext = null;
        private int padding=0;

        MyGridAdapter() {
            mContext = getActivity();
            // Padding of 12 dp converted to pixels once, reused for every cell.
            padding=(int)AbViewUtil.dip2px(mContext,12);
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the grid shows nothing before amounts load.
            return chargeMoneys != null ? chargeMoneys.size() : 0;
        }


        @Override
        public Object getItem(int position) {
            return chargeMoneys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are unused; the click handler works with positions into chargeMoneys.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh cell is built on every call and the recycled view is ignored, so selection
            // changes after notifyDataSetChanged always show the current flags.
            final ChargeMoney chargeMoney = chargeMoneys.get(position);
            RelativeLayout frameLayout = new RelativeLayout(mContext);
            AbsListView.LayoutParams rtLp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(rtLp);
            TextView rb = new TextView(getActivity());


            rb.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setId(position);
            rb.setTextSize(17);
            rb.setGravity(Gravity.CENTER);
            // Every position but the last holds a numeric key, so only those are parsed and
            // formatted; the last shows the MORE label as plain text.
            if (position != chargeMoneys.size() - 1) {
                String currentStr = UnitTransformUtil.cent2unitPrint(Long.parseLong(chargeMoney.money));
                // The gap to the widest label becomes filler; for example, a 4-character amount
                // with chageMoneySMaxSize 6 gets spaceNum 2 and extS "11".
                int spaceNum = chageMoneySMaxSize - currentStr.length();
                String extS = "";
                for(int z= 0;z< spaceNum;z++){
                    extS+="1";
                }

                rb.setText(Html.fromHtml(String.format(money_format,currentStr,extS)));
                rb.setTag(chargeMoney);

            } else {
                rb.setText(chargeMoney.money);
                rb.setTag(chargeMoney);
            }
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            frameLayout.addView(rb, lp);
            // Background reflects the isSelect flag, switching between select_true and
            // select_false.
            if (chargeMoney.isSelect) {
                rb.setBackgroundResource(R.drawable.select_true);
            } else {
                rb.setBackgroundResource(R.drawable.select_false);
            }
            return frameLayout;
        }

        /**
         * Returns the first entry flagged as selected, or null when the list is null or nothing is
         * flagged.
         */
        public ChargeMoney getSelected() {
            if (chargeMoneys != null) {
                for (ChargeMoney chargeMoney : chargeMoneys) {
                    if (chargeMoney.isSelect) {
                        return chargeMoney;
                    }
                }
            }
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result code 10 carries the payment outcome in the pay_result extra.
            case 10:   //支付回调

                Log.d(TAG, "requestCode=" + requestCode);
                Log.d(TAG, "resultCode=" + resultCode);
                if (data == null) {
                    ZxrApp.showToast("数据回调异常");
                    return;
                }
                String str = data.getExtras().getString("pay_result");
                // Success and failure both close the screen after a toast, while cancel keeps it
                // open so the user can try again.
                if (str.equalsIgnoreCase("success")) {
                    ZxrApp.showToast("支付成功！");
                    finish();
                } else if (str.equalsIgnoreCase("fail")) {
                    ZxrApp.showToast("支付失败！");
                    finish();
                } else if (str.equalsIgnoreCase("cancel")) {
                    ZxrApp.showToast("支付取消！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * One grid entry: money holds either a preset key as text or the MORE label, and isSelect
     * marks the single chosen entry.
     */
    class ChargeMoney {
        String money;
        boolean isSelect = false;
    }

    /**
     * 延迟500毫秒后调用父类的关闭方法
     */
    @Override
    protected void finish() {
        // The Handler is bound to the looper of the calling thread, so the close runs on that
        // thread 500 ms later, after any toast shown just before.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WalletRechargeFragment.super.finish();
            }
        }, 500);

    }
}

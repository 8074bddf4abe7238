/*
 * Lets the signed-in user send money from their wallet balance to another registered user,
 * identified by phone number. On view creation, loadAccount fetches the balance and shows it next
 * to the user's phone. check() looks up the receiver and stores toUserId; any edit of the receiver
 * field drops that id, so toNext only proceeds after a fresh lookup. toNext asks
 * GripayService.transfer for an order id, then getOrderNum asks ShopPayService.preparePay for a
 * trade number and opens the charge screen under REQUEST_CHARGE. onActivityResult clears the form
 * when that screen returns, and the amount watcher keeps input to at most two decimals.
 */
package com.branedor.app.wallet;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.GripayUser;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.GripayService;
import com.branedor.xline.service.ShopPayService;

/**
 * 银行转账页面
 */
public class BankTransfersFragment extends ZxrLibFragment {
    private static final String TAG = "BankTransfersFragment";
    /**
     * 转账标示CODE
     */
    private static final int REQUEST_CHARGE = 1001;

    private TextView tvPayAccount; // 付款账号
    private TextView tvPayLastAmount; // 付款人余额

    private EditText etRecevierAccount; // 收款账号
    private TextView tvCheck; // 查看
    private TextView tvReceverName; // 收款人名字
    private TextView tvReceverCompany; // 收款人公司
    private EditText etTransfAmount; // 转账金额
    private EditText etRmark; // 备注
    /**
     * Set only by a successful queryGripayUser lookup in check(). It is reset to null by every
     * edit of the receiver field and by clear(), and toNext refuses to transfer while it is null.
     */
    Long toUserId; // 账号获取的用户userId

    private Button btNext;
    private TableRow trReceverName; // 收款人名字

    /**
     * 账户余额
     */
    long lastAmount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.bank_transfers_act;
    }

    @Override
    public String getTitle() {
        return getString(R.string.blank_transfer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initUI must run first, because the loadAccount callback writes into tvPayAccount and
        // tvPayLastAmount.
        super.onViewCreated(view, savedInstanceState);
        initUI();
        loadAccount();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        tvPayAccount = (TextView) findViewById(R.id.tvPayAccount); // 付款账号
        tvPayLastAmount = (TextView) findViewById(R.id.tvPayLastAmount); // 付款人余额

        tvCheck = (TextView) findViewById(R.id.tvCheck); // 查看
        tvCheck.setTextColor(ZxrApp.getInstance().getResources().getColor(R.color.orange));
        tvCheck.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        etRecevierAccount = (EditText) findViewById(R.id.etRecevierAccount); // 收款账号
        etRecevierAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 收款账号变更后需重新验证
                toUserId = null;
            }
        });
        tvReceverName = (TextView) findViewById(R.id.tvReceverName); // 收款人名字
        tvReceverCompany = (TextView) findViewById(R.id.tvReceverCompany); // 收款人公司
        etTransfAmount = (EditText) findViewById(R.id.etTransfAmount); // 转账金额
        etRmark = (EditText) findViewById(R.id.etRmark); // 备注
        trReceverName = (TableRow) findViewById(R.id.trReceverName); // 收款人名字
        btNext = (Button) findViewById(R.id.btNext); // 转账按钮
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }

        });

        // 添加输入监听.长度小数小数点后两位
        etTransfAmount.addTextChangedListener(watcher);

        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    /**
     * 检查
     */
    private void check() {
        // Has three outcomes: the user's own phone shows a dialog and wipes the form; a number
        // passing isMobileByRegist triggers the lookup RPC; anything else only shows a toast. When
        // no user detail is cached, nothing happens at all.
        UserDetail userDetail = ZxrApp.getInstance().getUserDetail();
        if (userDetail != null) {
            // 检查手机号码是否一致
            if (etRecevierAccount.getText().toString().equals(userDetail.getPhone())) {
                new MyAlertDialog.Builder(getActivity()).setTitle("提示")
                        .setMessage("收款账号与本人账号相同，不能转账！")
                        .setPositiveButton("知道了", null).show();
                clear();// 清空
            }

            else if (StringPatternUtil.isMobileByRegist(etRecevierAccount.getText().toString())) {
                // 查询用户名字和所属公司
                getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<>().setService(GripayService.class)
                        .setMethod("queryGripayUser").setParams(etRecevierAccount.getText().toString())
                        .setCallback(new UICallBack<GripayUser>() {
                            @Override
                            public void onTaskSucceed(GripayUser result) {
                                if (result != null) {
                                    // A receiver counts as registered only when the result has a
                                    // user and a non-empty GripayUserId. A null result and a
                                    // result without a user both get the same not-registered
                                    // dialog.
                                    if (result.getUser() != null && !StrUtil.null2Str(result.getGripayUserId()).equals("")) {
                                        // 得到收款人并保存起来
                                        toUserId = result.getUser().getId();
                                        tvReceverName.setText(StrUtil.null2Str(result.getUser().getName()));
                                        tvReceverCompany.setText(StrUtil.null2Str(result.getCompanyName()));
                                    } else {
                                        new MyAlertDialog.Builder(getActivity()).setTitle("提示")
                                                .setMessage(etRecevierAccount.getText().toString() + "还没有在好专线上注册/签约,不能使用转账功能！")
                                                .setPositiveButton("知道了", null).show();
                                        // Wipes the receiver, amount and remark along with the
                                        // shown name and company, so the rejected number cannot be
                                        // reused without another check.
                                        clear();// 清空
                                    }
                                } else {
                                    new MyAlertDialog.Builder(getActivity()).setTitle("提示")
                                            .setMessage(etRecevierAccount.getText().toString() + "还没有在好专线上注册/签约,不能使用转账功能！")
                                            .setPositiveButton("知道了", null).show();
                                    clear();// 清空
                                }
                            }
                        })).execute();

            } else {
                ZxrApp.showToast("请输入正确的手机号码");
            }

        }
    }

    /**
     * 转账下一步
     */
    private void toNext() {
        // Checks run in order: receiver non-blank, amount non-blank, verified toUserId. Only the
        // first failing one is reported. The amount is sent through unit2cent after trimming, with
        // the remark as typed.
        if (etRecevierAccount.getText().toString().trim().length() == 0) {
            ZxrApp.showToast("请输入对方账号");
        } else if (etTransfAmount.getText().toString().trim().length() == 0) {
            ZxrApp.showToast("请输入转账金额");
        } else if (toUserId == null) {
            ZxrApp.showToast("获取对方id出错,请输入对方号码‘并验证账号’");
        } else {
            // 获取订单id
            getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<>().setService(GripayService.class).setMethod("transfer")
                    .setParams(ZxrApp.getInstance().getZxrUserId(), toUserId, UnitTransformUtil.unit2cent(etTransfAmount.getText().toString().trim()), etRmark.getText()
                    .toString()).setCallback(new UICallBack<Long>() {
                // A non-null result is the order id and moves on to getOrderNum. A null result
                // shows a retry dialog and leaves the form as it is. RPC errors are toasted
                // because enableErrToast is on.
                @Override
                public void onTaskSucceed(Long result) {
                    if (result != null) { // 申请到id,获取订单号
                        Log.e(TAG, "订单id：" + result);
                        // Second step of the chain: the id from transfer is needed before
                        // preparePay can return a trade number.
                        getOrderNum(result);
                    } else {
                        new MyAlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("获取订单id失败，请重试")
                                .setPositiveButton("知道了", null).show();
                    }
                }
            })).execute();
        }
    }

    /**
     * 商品id ，来获取订单号，跳到充值界面
     *
     * @param orderId
     */
    private void getOrderNum(Long orderId) {
        // 获取订单id
        getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<>().setService(ShopPayService.class).setMethod("preparePay")
                .setParams(ZxrApp.getInstance().getZxrUserId(), orderId, 11l)
                .setCallback(new UICallBack<ShopPayRequest>() {
                    @Override
                    public void onTaskSucceed(ShopPayRequest result) {
                        // The trade number and WalletUntil.getMerchantId() go to the charge
                        // screen, whose reply comes back through onActivityResult with
                        // REQUEST_CHARGE.
                        if (result != null) { // 申请到订单交易号,跳到充值界面
                            Log.e(TAG, "流水号：" + result.getThirdTradeNumber());
                            CallingActivity.chargeActivity(getActivity(), REQUEST_CHARGE, result.getThirdTradeNumber(), WalletUntil.getMerchantId());
                        } else {
                            new MyAlertDialog.Builder(getActivity()).setTitle("提示")
                                    .setMessage("获取流水号失败，请重试")
                                    .setPositiveButton("知道了", null).show();
                        }
                    }
                })).execute();
    }

    /**
     * 请求付款账号，获取余额
     */
    private void loadAccount() {
        // Fetches the balance for the current user id; progress and error toasts are enabled on
        // the shared task manager.
        getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<>().setService(GripayService.class).setMethod("balance")
                .setParams(ZxrApp.getInstance().getZxrUserId()).setCallback(new UICallBack<Long>() {

            @Override
            public void onTaskFailure(String key, String msg) {
                // Without a balance the screen is useless, so a failed load closes it before the
                // default failure handling runs.
                BankTransfersFragment.this.finish();
                super.onTaskFailure(key, msg);
            }

            @Override
            public void onTaskSucceed(Long result) {
                // Account, balance and lastAmount are only updated when a user detail is cached;
                // otherwise the fields stay empty and lastAmount stays 0.
                UserDetail userDetail = ZxrApp.getInstance().getUserDetail();
                if (userDetail != null) {
                    tvPayAccount.setText(userDetail.getPhone()); // 显示付款账号
                    tvPayLastAmount.setText(UnitTransformUtil.cent2unitNoSubZeroAndDot(result, 2) + " 元"); // 显示付款人余额

                    lastAmount = result;
                }

            }
        })).execute();
    }

    /**
     * 金额输入监听
     * 长度，小数  后两位
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detached during the edit because the setText below would otherwise call
            // afterTextChanged again and recurse; it is re-attached at the end.
            etTransfAmount.removeTextChangedListener(watcher);
            String amount = etTransfAmount.getText().toString();
            Log.d("", amount);
            // Trace: "12.345" does not end in "." and splits to ["12","345"], giving "12.34".
            // "1.2.3" splits to three parts, only the first two are kept, giving "1.2". "12." is
            // left alone so the user can keep typing decimals.
            if (!"".equals(amount) && amount.length() > 0) {
                String lastStr = amount.substring(amount.length() - 1, amount.length());
                if (!".".equals(lastStr)) {
                    String[] arr = amount.split("\\.");
                    if (arr.length > 1) {
                        if (arr[1].length() > 2) {
                            arr[1] = arr[1].substring(0, 2);
                        }
                        amount = arr[0] + "." + arr[1];
                    }
                }
            }

            // A lone "." has no digits to keep, so it becomes empty instead.
            if (".".equals(amount)) {
                amount = "";
            }

            etTransfAmount.setText(amount);

            // setText moves the cursor to the start, so it is put back at the end of the rewritten
            // text.
            etTransfAmount.setSelection(amount.length());

            // 超出余额时不作处理
            if (UnitTransformUtil.unit2cent(etTransfAmount.getText().toString()) > lastAmount) {
            }

            etTransfAmount.addTextChangedListener(watcher);
        }
    };

    /**
     * 界面置空
     */
    private void clear() {
        // Resets every input and the cached receiver. The receiver setText also fires its watcher,
        // which nulls toUserId as well.
        etRecevierAccount.setText(""); // 收款账号
        etRmark.setText(""); // 备注
        etTransfAmount.setText(""); // 转账金额

        tvReceverCompany.setText(""); // 收款人公司
        tvReceverName.setText(""); // 收款人名字
        toUserId = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_CHARGE is handled, and the form is cleared only when the charge screen
        // answers with resultCode 5; any other code leaves the inputs in place.
        switch (requestCode) {
            case REQUEST_CHARGE:
                if (resultCode == 5) {
                    String action = data.getStringExtra("action"); // 成功 或 失败
                    Log.e(TAG, "转账返回 " + action);
                    clear();
                    if (action.equals("成功")) {

                    }

                }

                break;

            default:
                break;
        }
    }

}

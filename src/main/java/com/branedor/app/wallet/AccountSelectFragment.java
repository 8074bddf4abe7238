/*
 * A wallet entry screen that routes the user to sub-screens. onViewCreated finds the entry rows
 * and wires personal cash to WalletFragment, insurance to InsuranceAccountFragment and bank cards
 * to a chain of checks. It then asks for the site account user type to decide whether the site
 * cash entry appears. The bank-card chain runs realNameInfo first and, on success, allowAccount.
 * allowAccount opens the card list only when at least one bound card exists and otherwise offers
 * to open BindBankCardFragment. Each step continues only from the previous step's success
 * callback.
 */
package com.branedor.app.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.enums.SiteAccountUserType;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.RealnameInfo;

import java.util.List;

public class AccountSelectFragment extends ZxrLibFragment {

    private static final String TAG = "AccountSelectFragment";

    /**
     * Tags passed to showFragment for the personal wallet and insurance account screens.
     */
    public static final String TAG_WALLET = "wallet";

    public static final String TAG_InsuranceAccount = "insuranceAccount";

    protected LinearLayout ll_main;

    /**
     * ll_cash_site keeps its layout visibility until the user type check returns a non-ordinary
     * type, at which point it is shown and given its click listener.
     */
    protected LinearLayout ll_cash_person, ll_cash_site;

    protected LinearLayout ll_insurance;

    protected LinearLayout ll_my_cards;

    @Override
    public int getLayoutId() {
        return R.layout.account_select_act;
    }

    @Override
    public String getTitle() {
        return "钱包";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            ll_cash_person = (LinearLayout) view.findViewById(R.id.ll_cash_person);
            ll_cash_site = (LinearLayout) view.findViewById(R.id.ll_cash_site);
            ll_insurance = (LinearLayout) view.findViewById(R.id.ll_insurance);
            ll_my_cards = (LinearLayout) view.findViewById(R.id.ll_my_cards);
            ll_cash_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFragment(TAG_WALLET, new WalletFragment());
                }
            });
            ll_insurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFragment(TAG_InsuranceAccount, new InsuranceAccountFragment());
                }
            });
            ll_my_cards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // allowAccount is reached only from the real-name success callback, and it is
                    // called with progress enabled as well.
                    ZxrLibApiUtil.realNameInfo(getRpcTaskManager().enableProgress(true), getActivity(),
                            new UICallBack<RealnameInfo>() {
                                @Override
                                public void onTaskSucceed(RealnameInfo result) {
                                    allowAccount(new UICallBack<Void>() {
                                        @Override
                                        public void onTaskSucceed(Void result) {
                                            showFragment("myBank", new MyBankCardListFragment());
                                        }
                                    }, true);
                                }
                            });
                }
            });
            // The type check starts as soon as the view exists, and ll_main is made visible only
            // from its success callback, so the main content waits on this request.
            ZxrLibApiUtil.checkSiteAccountUserType(getRpcTaskManager().enableProgress(true),
                    new UICallBack<String>() {
                        @Override
                        public void onTaskSucceed(final String result) {
                            // An empty result or the OrdinaryUser value leaves the site entry
                            // untouched; any other type string shows it.
                            if (!TextUtils.isEmpty(result)) {
                                if (!SiteAccountUserType.OrdinaryUser.toString().equals(result)) {
                                    ll_cash_site.setVisibility(View.VISIBLE);
                                    ll_cash_site.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The user type string is forwarded unchanged so the
                                            // host activity can pick the destination by role; if
                                            // the host does not implement IWalletActivity, the row
                                            // does nothing.
                                            if (getActivity() instanceof IWalletActivity) {
                                                IWalletActivity activity = (IWalletActivity) getActivity();
                                                activity.jumpToActivityByRole(result);
                                            }
                                        }
                                    });
                                }
                            }
                            ll_main.setVisibility(View.VISIBLE);

                        }
                    });

        }

        // Runs on every view creation, even when view is null, as long as the context is a wallet
        // host.
        if (mContext instanceof IWalletActivity) {
            ((IWalletActivity) mContext).cleanOption();
        }
    }

    /**
     * 判断是否允许提现(判断是否绑定银行账号)
     * @param uiCallBack 回调
     */
    private void allowAccount(final UICallBack<Void> uiCallBack, boolean isProgress) {
        ZxrLibApiUtil.queryBankAccountByUserId(getRpcTaskManager().enableProgress(isProgress),
                new UICallBack<List<BindcardInfo>>() {

                    @Override
                    public void onTaskSucceed(List<BindcardInfo> result) {
                        if (result == null || result.isEmpty()) {
                            new MyAlertDialog.Builder(getActivity())
                                    .setTitle("温馨提示")
                                    .setMessage("您还未绑定用于提现的银行卡，请前去绑定。")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showFragment("bindBankCard", new BindBankCardFragment());
                                        }
                                    }).show();
                        } else {
                            uiCallBack.onTaskSucceed(null);
                        }
                    }
                });

    }


}

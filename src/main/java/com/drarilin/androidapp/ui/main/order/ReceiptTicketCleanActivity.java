/*
 * Settles receipt tickets on two tabs of ReceiptTicketStateActivity. Tab 0 lists tickets that are
 * not settled, narrowed by a pop-menu status filter; tab 1 lists settled tickets. The top layout
 * adds a period picker, a site from/to selector and an operator spinner, and the chosen operator
 * sets the handle-user id in the search built by getCurBackTicketSearch. loadParams fetches the
 * site's users and fills the spinner with an "all" entry followed by those users. The settle
 * button, shown only on tab 0, hands the chosen tickets and the users to ReceiptTicketUtil's
 * dialog and reports success through fragment1OperateSucceed.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.SiteFromToLayout;
import com.drarilin.androidapp.utils.ReceiptTicketUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.viewpagerindicator.SelectTextView;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.model.BackTicketSearch;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.User;

import java.util.List;

/**
 * 回单结算
 *
 */
public class ReceiptTicketCleanActivity extends ReceiptTicketStateActivity {

    /**
     * The two arrays run in parallel, indexed by tab. Tab 0 gets the select-selector icon and the
     * first title, tab 1 gets the second title.
     */
    private static final int[] ICON = new int[] { R.drawable.lab_select_selector, 0 };
    private static final String[] TITLE = new String[] { "未结", "已结" };
    private Button cleanBtn;
    private Spinner sp_operator;
    private PopMenu popMenu;
    public int index = 0;
    /**
     * The operator filter. It is left out of the search while null or while it has no User.
     */
    private ChildUser choiceUser = null;
    private MyArrayAdapter<ChildUser> userAdapter = null;
    /**
     * Status filter for tab 0 only, starting at NotCheckOut. Tab 1 always uses CheckOut.
     */
    private SignReceiptStatus signReceiptStatus = SignReceiptStatus.NotCheckOut;
    private List<ChildUser> childUsers = null;
    /**
     * Makes the first site from/to change notification skip the refresh. Later changes refresh the
     * current fragment.
     */
    private boolean isFirstListen = true;

    /**
     * Positions 0, 1 and 2 match the order of items in showPopMenu and map to NotCheckOut,
     * NotReceived and Received. Each choice retitles tab 0, closes the menu and reloads tab 1.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:// 未结算
                    signReceiptStatus = SignReceiptStatus.NotCheckOut;
                    indicator.setTabTitile(0, getString(R.string.no_clean));
                    break;
                case 1:// 未回
                    signReceiptStatus = SignReceiptStatus.NotReceived;
                    indicator.setTabTitile(0, getString(R.string.no_received));
                    break;
                case 2:// 已回
                    signReceiptStatus = SignReceiptStatus.Received;
                    indicator.setTabTitile(0, getString(R.string.received));
                    break;
                default:
                    break;
            }
            dismissPopMenu();
            refreshTab1();
        }
    };

    /**
     * popMenu is null until the status menu has been shown once.
     */
    private void dismissPopMenu() {
        if (popMenu != null) {
            popMenu.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the user query once for each creation. Its callback fills userAdapter and
        // refreshes the list.
        loadParams();
    }

    @Override
    protected void addTopLayout() {
        inflateViewStubBelowTab(R.layout.receipt_clean_top_layout, new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                timeForButtonLayout = (ChoiceTimeForButtonLayout) inflated.findViewById(R.id.choice_time);
                timeForButtonLayout.setOnPeriodSetListener(periodSetListener);
                sp_operator = (Spinner) inflated.findViewById(R.id.sp_man);
                // Selecting a spinner entry stores it as choiceUser and reloads the current
                // fragment with the new operator filter.
                sp_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        choiceUser = (ChildUser) parent.getItemAtPosition(position);
                        refreshCurFragment();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) { }
                });
                // Each spinner entry is shown by getUserName, which gives an empty string for an
                // entry with no User.
                userAdapter = new MyArrayAdapter<>(ReceiptTicketCleanActivity.this, android.R.layout.simple_list_item_1);
                userAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {
                    @Override
                    public String getItemStr(Object o) {
                        ChildUser childUser = (ChildUser) o;
                        return getUserName(childUser);
                    }
                });
                sp_operator.setAdapter(userAdapter);
                // The spinner is hidden because tab 0 shows first. onPageSelected makes it visible
                // only on tab 1.
                sp_operator.setVisibility(View.INVISIBLE);

                siteFromTo = (SiteFromToLayout) inflated.findViewById(R.id.siteFromTo);
                siteFromTo.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
                    @Override
                    public void onSelectChange(Object from, Object to) {
                        if (isFirstListen) {
                            isFirstListen = false;
                        } else {
                            refreshCurFragment();
                        }
                    }
                });
            }
        });
    }

    private String getUserName(ChildUser childUser) {
        return childUser.getUser() != null ? childUser.getUser().getName() : "";
    }

    @Override
    protected SignReceiptStatus getFragment1Args() {
        return signReceiptStatus;
    }

    @Override
    protected SignReceiptStatus getFragment2Args() {
        return SignReceiptStatus.CheckOut;
    }

    @Override
    protected BackTicketSearch getCurBackTicketSearch() {
        // Starts from the parent's search and adds the operator id when one is chosen. On tab 0 it
        // also overwrites the status with the current filter; tab 1 keeps the parent's status.
        BackTicketSearch backTicketSearch = super.getCurBackTicketSearch();
        if (choiceUser != null && choiceUser.getUser() != null) {
            backTicketSearch.setHandleUserId(choiceUser.getUser().getId());
        }
        if (backTicketSearch != null && getCurrentItem() == 0) {
            backTicketSearch.setSignReceiptStatus(signReceiptStatus);
        }
        return backTicketSearch;
    }

    @Override
    protected void setTabAction() {
        // Tapping tab 0's title opens the status menu. Choice display is turned off for the
        // settled tab before the pager adapter is built.
        SelectTextView.TabSelectClickListener listener = new SelectTextView.TabSelectClickListener() {

            @Override
            public void onSelectClick(SelectTextView view) {
                showPopMenu(view);
            }
        };
        addTabSelectClickListener(0, listener);
        tab2Fragment.setShowChoice(false);
        initFragmentPagerAdapter(TITLE, ICON, tab1Fragment, tab2Fragment);
    }

    /**
     * A new PopMenu is built on each tap. The item order here must stay in step with
     * onItemClickListener's positions.
     */
    private void showPopMenu(View view) {
        popMenu = new PopMenu(this);
        String[] menu = new String[] { getString(R.string.no_clean), getString(R.string.no_received),
                getString(R.string.received) };
        popMenu.addItems(menu);
        popMenu.setOnItemClickListener(onItemClickListener);
        popMenu.showAsDropDownForBelow(view);
    }

    /**
     * Reloads tab 1 only if its fragment is attached. Otherwise it shows an error toast and closes
     * the activity.
     */
    private void refreshTab1() {
        if (tab1Fragment.isAdded()) {
            tab1Fragment.onRefresh();
        } else {
            App.showToast("操作失败，请重试");
            finish();
        }
    }

    // 获取筛选条件
    private void loadParams() {
        // 加载所有的子用户信息
        ZxrApiUtil.querySiteUserIncludeSelf(this, new UICallBack<List<ChildUser>>() {
            @Override
            public void onTaskSucceed(List<ChildUser> result) {
                // A null result leaves the spinner empty and childUsers null.
                if (result != null) {
                    childUsers = result;
                    // A synthetic entry named "所有" is put first. Its User has only a name set.
                    ChildUser childUser = new ChildUser();
                    User user = new User();
                    user.setName("所有");
                    childUser.setUser(user);
                    childUser.setUser(user);
                    userAdapter.add(childUser);
                    userAdapter.addAll(result);
                    // The default is the first real user, not the synthetic entry. An empty result
                    // leaves choiceUser unchanged.
                    if (!result.isEmpty()) {
                        choiceUser = result.get(0);
                    }
                    // childUsers is kept so the settle dialog can offer these users.
                    refreshCurFragment();
                }
            }
        });

    }

    @Override
    protected void initOperateBtn() {
        // Adds export and print first, then a settle button that requires a non-empty selection
        // from the current fragment.
        initExportAndPrint();
        cleanBtn = (Button) titleBar.addRightText("结算");
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Ticket> tickets = getCurFragmentChoiceData();
                if (tickets == null || tickets.isEmpty()) {
                    App.showToast("请选择需要结算的运单");
                } else {
                    cleanConfirmDialog();
                }
            }
        });
    }

    private ReceiptTicketUtil receiptTicketUtil = null;

    // 结算回单
    private void cleanConfirmDialog() {
        // Created on first use and reused for later dialogs.
        if (receiptTicketUtil == null) {
            receiptTicketUtil = new ReceiptTicketUtil();
        }
        // The selection is read again here, so the dialog gets the tickets chosen at this moment.
        receiptTicketUtil.showReceiptCleanDialog(this, getCurFragmentChoiceData(), childUsers, new ReceiptTicketUtil.OnReceiptCleanCallback() {
            @Override
            public void onCleanSucceed() {
                ZxrUmengEventManager.getInstance().onEvent(ReceiptTicketCleanActivity.this, "zxr_ReceiptMgt_notSettlement_settle");
                // On success, logs an analytics event and lets fragment1OperateSucceed update tab
                // 0.
                fragment1OperateSucceed();
            }
        });
    }

    @Override
    public void onTaskSucceed(Paginator<Ticket> data) {
        // After each successful load while tab 1 is shown, every row of the current list is
        // selected. The returned data is not used here.
        if (getCurrentItem() == 1) {
            choiceAllCurList();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 shows the settle button and hides the spinner. Other pages do the reverse. Each
        // page logs its own entry event.
        if (position == 0) {
            cleanBtn.setVisibility(View.VISIBLE);
            sp_operator.setVisibility(View.INVISIBLE);
            ZxrUmengEventManager.getInstance().onEvent(this, "zxr_ReceiptMgt_notSettlement_entry");
        } else {
            cleanBtn.setVisibility(View.GONE);
            sp_operator.setVisibility(View.VISIBLE);
            ZxrUmengEventManager.getInstance().onEvent(this, "zxr_ReceiptMgt_settlement_entry");
        }
    }
}

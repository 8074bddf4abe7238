/*
 * Lists account vouchers in a paged, selectable table with a keyword box, a date range and a
 * filter popup, and lets the user audit or reverse-audit the vouchers they pick. On create it
 * first loads the account type list, and only when that arrives does it build the filter popup and
 * start the first refresh. Each load goes through loadListData, which builds an
 * AccountVoucherQueryCondition from the keyword, the dates and the popup items, then calls the
 * voucher service; onTaskSucceed fills a totals line from the result. The picked ids live in
 * selId, which the select-all checkbox, the row check icons in VoucherAdapter and both audit
 * actions share, and loading page 1 clears it. Site and handler choices come back from picker
 * activities through onActivityResult and are handed to the matching popup items.
 */
package com.drarilin.androidapp.ui.main.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListTableOnlyActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.bill.RememberActivity;
import com.drarilin.androidapp.ui.main.menu.ChoiceSiteActivity_;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.ui.views.customview.ConditionLayoutV2;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionInputItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionJumpItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbAppUtil;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.finance.AccountBillType;
import com.branedor.xline.enums.finance.AccountVoucherStatus;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.model.finance.AccountVoucher;
import com.branedor.xline.model.finance.AccountVoucherQueryCondition;
import com.branedor.xline.model.finance.AccountVoucherStatistics;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.service.finance.AccountVoucherService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 凭证
 */
public class AccountVoucherActivity extends XListTableOnlyActivity<PaginatorWithSum<AccountVoucher, AccountVoucherStatistics>,
        AccountVoucher> implements ZxrTable.SelectableListener<AccountVoucher> {

    /**
     * Key under which the site picker returns its chosen Site; onActivityResult reads it for
     * REQUEST_CODE_SITE.
     */
    public static final String EXTRA_SITE = "site";
    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_HANDLE = "handle";

    /**
     * Request codes that onActivityResult uses to tell picker results apart; the site and handler
     * codes are the ones handled there.
     */
    public static final int REQUEST_CODE_SITE = 4097;
    public static final int REQUEST_CODE_SUBJECT = 4098;
    public static final int REQUEST_CODE_HANDLE = 4099;


    /**
     * Ids of the vouchers picked for auditing. The row icons, the select-all checkbox and
     * audit/auditNo all share this set, so it holds no duplicates, and loadListData empties it
     * whenever page 1 loads.
     */
    private HashSet<Long> selId = new HashSet<Long>();
    private ConditionLayoutV2 conditionLayout;
    private ChoiceTimeForButtonLayout timeLayout;                            //日历选择
    private ZxrConditionSingleSortItem<MBillType> conditionBillType;         //方向
    private ZxrConditionJumpItem<Site> conditionSite;                        //网点
    private ZxrConditionSingleSortItem<AccountinfoMode> conditionAccountType;//类别
    private ZxrConditionSingleSortItem<MAccountVoucherStatus> conditoinVoucherStatus;//审核状态
    private ZxrConditionJumpItem<ChildUser> conditionUser;                   //经办人
    private ZxrConditionSingleSortItem<MSortRule> conditionSortRule;         //排序规则
    private ZxrConditionInputItem conditionManualNo;                         //手工凭证号

    private TextView tv_describe;
    private CheckBox cb;
    /**
     * Set true only while a keyword edit triggers a reload; loadListData passes its negation to
     * enableProgress so typing does not pop up a progress dialog.
     */
    private boolean loadByKeyWord = false;

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        // Opens the finance help through HelpUtil; isDisPlayHelp returning true enables this
        // entry.
        HelpUtil.intentFinance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_voucher_layout);
        initUI();
        // The filter popup depends on the account type list, so the popup is built and the first
        // refresh runs in this call's success callback rather than here.
        getPopupStatus();
    }

    private void getPopupStatus() {
        // Loads the account types for the current user, company and site with a progress dialog;
        // the list feeds the "类别" filter item.
        ZxrApiUtil.queryAccountinfolist(getRpcTaskManager().enableProgress(true),
                UserCache.getUserId(),
                UserCache.getCompanyId(),
                UserCache.getSiteId(),
                new UICallBack<List<AccountinfoMode>>() {

                    @Override
                    public void onTaskSucceed(List<AccountinfoMode> result) {
                        // A null result leaves the popup unbuilt and skips the refresh, so the
                        // filter button does nothing and getAccountVoucherQueryCondition keeps
                        // returning null.
                        if (result != null) {
                            initConditionPop(result);
                            onRefresh();
                        }
                    }
                });
    }


    private void initUI() {

        // Title bar action that opens RememberActivity to record a voucher by hand, after firing
        // its event key.
        getTitleBar().addRightText("记一笔").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_handlyRecord");
                startActivity(new Intent(AccountVoucherActivity.this, RememberActivity.class));

            }
        });

        getTitleBar().addRightText(getString(R.string.btntext_export)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_export");
                // The export uses the same condition builder as list loading, so it applies the
                // filters currently on screen.
                ZxrApiUtil.exportAccountVoucherList(AccountVoucherActivity.this, getAccountVoucherQueryCondition());
            }
        });

        timeLayout = (ChoiceTimeForButtonLayout) findViewById(R.id.ct);
        // Any change to the date range reloads the list, because getAccountVoucherQueryCondition
        // reads the start and end dates straight from timeLayout.
        timeLayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date from, Date to) {
                onRefresh();
            }
        });

        conditionLayout = (ConditionLayoutV2) findViewById(R.id.conditionLayout);

        conditionLayout.getEt_keyword().setHint("输入经办人、凭证号、摘要信息查询");
        conditionLayout.getEt_keyword().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the keyword box has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    conditionLayout.getIv_clean().setVisibility(View.VISIBLE);
                } else {
                    conditionLayout.getIv_clean().setVisibility(View.GONE);
                }

                //输入搜索时刷新不显示进度框
                loadByKeyWord = true;
                // The flag brackets the refresh, so only a load that reads it between these two
                // lines runs without the progress dialog; other refreshes keep it.
                onRefresh();
                loadByKeyWord = false;

            }
        });

        tv_describe = (TextView) findViewById(R.id.tv_describe);
        cb = (CheckBox) findViewById(R.id.cb);
        cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checking adds the id of every row in the adapter's current data that canSelect
                // allows, so deleted vouchers are skipped; unchecking clears the whole set, not
                // just the visible rows.
                if (cb.isChecked()) {
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_selectAll");
                    List<AccountVoucher> data = mTableAdapter.getDatas();
                    for (AccountVoucher voucher : data) {
                        if (canSelect(voucher)) {
                            selId.add(voucher.getId());
                        }
                    }
                } else {
                    selId.clear();
                }

                // Re-binds every row so the check icons follow the new contents of selId.
                mTableAdapter.notifyDataSetChanged();

            }
        });

        ZxrTable zxrTable = (ZxrTable) findViewById(R.id.zxrTable);
        VoucherAdapter voucherAdapter = new VoucherAdapter(this, zxrTable.getHeadView(), this);
        // The adapter gets this activity as its SelectableListener, so selectable and canSelect
        // below decide which rows can be picked; the column styles set how many columns each row
        // gets and how wide they are.
        bindAdapter(zxrTable, voucherAdapter, null, getUserTableColumnStyles());

        conditionLayout.setOnFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the account types have loaded the popup does not exist yet, so tapping
                // the filter shows nothing.
                if (conditionPopup != null) {
                    conditionPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                }
            }
        });

    }

    //条件筛选popup
    ZxrConditionPopup conditionPopup = null;

    private void initConditionPop(List<AccountinfoMode> accountInfoModeList) {
        // The null check makes this run once, so the "全部" type is added to the list and the items
        // are created only on the first call.
        if (conditionPopup == null) {
            conditionPopup = new ZxrConditionPopup(this, new ZxrConditionPopup.IConditionListener() {
                @Override
                public void onConfirmClick() {
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_filter");
                    // Reloads with the confirmed filters, then shows the popup's summary of them
                    // in the condition bar.
                    onRefresh();
                    conditionLayout.getTv_detail().setText(conditionPopup.getConditionStr());
                }
            });

            // The popup must be focusable for the manual voucher number input to take keyboard
            // input; on dismiss the soft keyboard is closed again.
            conditionPopup.setFocusable(true);
            conditionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //隐藏键盘
                    new Runnable() {
                        public void run() {
                            AbAppUtil.closeSoftInput(AccountVoucherActivity.this);
                        }

                        ;
                    }.run();
                }
            });

            //方向
            MBillType[] mBillTypes = new MBillType[]{
                    new MBillType(null, "全部"),
                    new MBillType(AccountBillType.Income.getName(), AccountBillType.Income.getChineseName()),
                    new MBillType(AccountBillType.Expenditure.getName(), AccountBillType.Expenditure.getChineseName())
            };
            // Index 0 is the "全部" entry, whose null name leads getAccountVoucherQueryCondition to
            // set the bill type to null.
            conditionBillType = new ZxrConditionSingleSortItem<MBillType>(this, "方向",
                    Arrays.asList(mBillTypes), 0, new ZxrConditionSingleSortItem.IMethod<MBillType>() {
                @Override
                public String getStringByBean(MBillType type) {
                    return type.cnName;
                }
            });
            conditionPopup.addChild(conditionBillType);

            // The site item starts on the user's cached site, so getSelectData is not null when
            // the picker or the query reads its id.
            conditionSite = new ZxrConditionJumpItem<Site>(this, "网点", new ZxrConditionJumpItem.IMethod<Site>() {
                @Override
                public String getStringByBean(Site site) {
                    return (site != null ? site.getName() : "");
                }
            });


            conditionSite.setSelectData(UserCache.getSite());

            conditionSite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the current site id so the picker can mark it, and waits for the
                    // result under REQUEST_CODE_SITE.
                    ChoiceSiteActivity_.intent(AccountVoucherActivity.this).
                            selectedSiteId(conditionSite.getSelectData().getId()).
                            startForResult(REQUEST_CODE_SITE);
                }
            });
            conditionPopup.addChild(conditionSite);


            // This extra entry has a null id and only a display name; selecting it gives the
            // condition whatever getAccountType returns for an entry built without one.
            AccountinfoMode allMode = new AccountinfoMode();
            allMode.setAccountTypeName("全部");
            allMode.setId(null);
            // This inserts the "全部" entry at the start of the list passed in, so the caller's list
            // is changed. Index 0 below points at that entry.
            accountInfoModeList.add(0, allMode);

            conditionAccountType = new ZxrConditionSingleSortItem<AccountinfoMode>(
                    this,
                    "类别",
                    accountInfoModeList,
                    0,
                    new ZxrConditionSingleSortItem.IMethod<AccountinfoMode>() {
                        @Override
                        public String getStringByBean(AccountinfoMode s) {
                            return s.getAccountTypeName();
                        }
                    });

            conditionPopup.addChild(conditionAccountType);

            //审核状态
            MAccountVoucherStatus[] mAccountVoucherStatuses = new MAccountVoucherStatus[]{
                    new MAccountVoucherStatus(null, "全部"),
                    new MAccountVoucherStatus(AccountVoucherStatus.NotCheck.getName(), AccountVoucherStatus.NotCheck.getChineseName()),
                    new MAccountVoucherStatus(AccountVoucherStatus.Checked.getName(), AccountVoucherStatus.Checked.getChineseName()),
                    new MAccountVoucherStatus(AccountVoucherStatus.CancelCheck.getName(), AccountVoucherStatus.CancelCheck.getChineseName())
            };

            // As with the bill type, the first status entry has a null name, so "全部" sets the
            // audit status to null in the query.
            conditoinVoucherStatus = new ZxrConditionSingleSortItem<MAccountVoucherStatus>(
                    this, "审核状态", Arrays.asList(mAccountVoucherStatuses), 0,
                    new ZxrConditionSingleSortItem.IMethod<MAccountVoucherStatus>() {
                        @Override
                        public String getStringByBean(MAccountVoucherStatus s) {
                            return s.cnName;
                        }
                    }
            );
            conditionPopup.addChild(conditoinVoucherStatus);

            //经办人
            ChildUser handler = new ChildUser();
            // Default handler is a ChildUser wrapping a User with a null id, so handleUserId stays
            // null until a real person is picked.
            User user = new User();
            user.setId(null);
            user.setName("全部");
            handler.setUser(user);
            conditionUser = new ZxrConditionJumpItem<ChildUser>(
                    this,
                    "经办人",
                    new ZxrConditionJumpItem.IMethod<ChildUser>() {
                        @Override
                        public String getStringByBean(ChildUser childUser) {
                            return (childUser != null && childUser.getUser() != null ? childUser.getUser().getName() : "");
                        }
                    });
            conditionUser.setSelectData(handler);

            conditionUser.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AccountVoucherActivity.this, SelectManActivity.class);
                    // Asks the picker to offer staff from all sites; the chosen ChildUser comes
                    // back under REQUEST_CODE_HANDLE.
                    intent.putExtra("needAllSite", true);
                    startActivityForResult(intent, REQUEST_CODE_HANDLE);
                }
            });
            conditionPopup.addChild(conditionUser);

            //排序规则
            MSortRule[] roles = {
                    new MSortRule("按时间降序", true),
                    new MSortRule("按时间升序", false)
            };
            // Index 0 picks "按时间降序", whose rule true becomes isDesc in the query.
            conditionSortRule = new ZxrConditionSingleSortItem<MSortRule>(this, "排序规则", Arrays.asList(roles), 0,
                    new ZxrConditionSingleSortItem.IMethod<MSortRule>() {
                        @Override
                        public String getStringByBean(MSortRule s) {
                            return s.name;
                        }
                    });

            conditionPopup.addChild(conditionSortRule);


            conditionManualNo = new ZxrConditionInputItem(this, "手工凭证号");
            // Users may separate numbers with a full-width or an ASCII comma;
            // getAccountVoucherQueryCondition turns full-width commas into ASCII ones before
            // sending.
            conditionManualNo.setHint("输入手工凭证号，多个手工凭证号以,分隔");
            conditionPopup.addChild(conditionManualNo);
            //从popu中 回显筛选条件
            conditionLayout.getTv_detail().setText(conditionPopup.getConditionStr());


        }
    }

    //审核
    public void audit(View view) {

        // Needs at least one picked id; otherwise only a toast is shown.
        if (selId.size() == 0) {
            App.showToast("至少选择一项");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_review");
            // The set is copied into a list because the audit API takes an ArrayList of ids.
            ArrayList<Long> temp = new ArrayList<Long>(selId);
            ZxrApiUtil.auditAccountVoucher(getRpcTaskManager().enableProgress(true),
                    temp, new UICallBack<Void>() {
                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("审核成功");
                            // Reloads after a successful audit so the new status and row colour
                            // show.
                            onRefresh();
                        }
                    });
        }
    }

    //反审核
    public void auditNo(View view) {
        // Same guard and flow as audit, but calls the reverse-audit API.
        if (selId.size() == 0) {
            App.showToast("至少选择一项");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_unreview");
            ArrayList<Long> temp = new ArrayList<Long>(selId);
            ZxrApiUtil.backAuditAccountVoucher(getRpcTaskManager().enableProgress(true),
                    temp, new UICallBack<Void>() {
                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("反审核成功");
                            onRefresh();
                        }
                    });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or empty intents change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {

            Site site;
            ChildUser childUser;

            switch (requestCode) {
                //处理网点的操作
                case REQUEST_CODE_SITE:
                    site = (Site) data.getSerializableExtra(EXTRA_SITE);
                    // Picker results go into the item's temporary data rather than straight into
                    // its selection; the query keeps reading getSelectData.
                    conditionSite.setTempData(site);
                    break;

                case REQUEST_CODE_HANDLE:
                    /*选择员工页面*/
                    childUser = (ChildUser) data.getSerializableExtra("select_man_result");
                    //将选择的员工存到经办人
                    conditionUser.setTempData(childUser);
                    break;
            }
        }
    }


    //凭证中显示的列
    private List<UserTableColumnStyle> getUserTableColumnStyles() {
        List<UserTableColumnStyle> userTableColumnStyles = new ArrayList<UserTableColumnStyle>(10);
        UserTableColumnStyle style;
        // The widths array has ten entries, so the head_account_voucher resource must list at most
        // ten names or widths[i] goes out of range. Widths are dp; bindData converts them to
        // pixels.
        String[] colNames = getResources().getStringArray(R.array.head_account_voucher);
        int[] widths = new int[]{140, 80, 40, 80, 80, 80, 80, 80, 80, 80};
        for (int i = 0; i < colNames.length; i++) {
            style = new UserTableColumnStyle();
            style.setColName(colNames[i]);
            style.setAColWidth(widths[i]);
            // Fields are named item0, item1 and so on; bindData fills columns by the same index
            // into its itemData array.
            style.setColField("item" + i);
            userTableColumnStyles.add(style);
        }
        return userTableColumnStyles;
    }

    /**
     * One condition object, created on first use and overwritten field by field on each call, so
     * every load and export shares the same instance.
     */
    AccountVoucherQueryCondition condition = null;

    private AccountVoucherQueryCondition getAccountVoucherQueryCondition() {
        if (conditionPopup == null) {
            // Returns null until the filter popup is built, which happens only after the account
            // type list loads.
            return null;
        }
        if (condition == null) {
            condition = new AccountVoucherQueryCondition();
        }

        ZxrConditionSingleSortItem item0 = (ZxrConditionSingleSortItem) conditionPopup.getChildAt(0);
        // Reads the popup's first child, which is conditionBillType since it was added first; the
        // value is not used.
        item0.getSelectItem();

        condition.setKeyword(conditionLayout.getEt_keyword().getText().toString());//关键字
        condition.setBillType(conditionBillType.getSelectItem().name);   //方向
        // Depends on the site item always holding a Site; it starts with the cached site and is
        // only replaced through the picker.
        condition.setSiteId(conditionSite.getSelectData().getId());     //网点
        // The subject filter is always sent as null.
        condition.setSubjectId(null);                                   //科目
        condition.setAccountType(conditionAccountType.getSelectItem().getAccountType()); //类别
        condition.setAuditStatus(conditoinVoucherStatus.getSelectItem().name);           //审核状态
        // Calls getUser().getId() on the selected handler, so the handler item must always hold a
        // ChildUser whose User is set, as the default does.
        condition.setHandleUserId(conditionUser.getSelectData().getUser().getId());      //经办人
        condition.setIsDesc(conditionSortRule.getSelectItem().rule); //排序规则

        condition.setStartTime(timeLayout.getStartDate());//开始时间
        condition.setEndTime(timeLayout.getEndDate());//结束时间
        String manualNo = conditionManualNo.getSelectString();
        if (manualNo == null) {
            manualNo = "";
        }
        // Example: "A01，A02" becomes "A01,A02"; a null input becomes an empty string first.
        manualNo = manualNo.replace("，", ",");
        condition.setManualVoucherNo(manualNo);                         //手工凭证号

        return condition;
    }


    @Override
    protected void loadListData(long page, long size, final UICallBack<PaginatorWithSum<AccountVoucher, AccountVoucherStatistics>> callBack) {
        // Loading page 1 means a fresh list, so earlier picks are dropped; later pages keep them.
        if (page == 1)
            selId.clear();
        // Runs queryAccountVoucherList on AccountVoucherService with the user id, the current
        // condition, the page and the page size; results go to the base class callback.
        getRpcTaskManager().enableProgress(!loadByKeyWord).addOperation(
                new RpcInvokeOperation<PaginatorWithSum<AccountVoucher, AccountVoucherStatistics>>()
                        .setService(AccountVoucherService.class)
                        .setMethod("queryAccountVoucherList")
                        .setParams(
                                UserCache.getUserId(),
                                getAccountVoucherQueryCondition(),
                                page, size
                        )
                        .setCallback(callBack)
        ).execute();
    }

    @Override
    protected void onTaskSucceed(PaginatorWithSum<AccountVoucher, AccountVoucherStatistics> data) {
        // The totals line is shown only when the page has at least one record; a null result, a
        // null list or an empty list hides it.
        if (data != null && data.getRecordList() != null && data.getRecordList().size() != 0) {
            tv_describe.setVisibility(View.VISIBLE);
            //拼装汇总描述
            StringBuilder sb = new StringBuilder();
            // Builds "共N笔，收入￥…，支出￥…，结余￥…" from the total count and the income, expenditure and
            // balance sums, each run through cent2unit with two decimal places.
            sb.append("共").append(data.getTotalCount()).append("笔，收入￥")
                    .append(UnitTransformUtil.cent2unit(data.getTotal().getIncomeAmount(), 2))
                    .append("，支出￥")
                    .append(UnitTransformUtil.cent2unit(data.getTotal().getExpenditureAmount(), 2))
                    .append("，结余￥")
                    .append(UnitTransformUtil.cent2unit(data.getTotal().getBalance(), 2));
            tv_describe.setText(sb.toString());
        } else {
            tv_describe.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTaskFailure(String failReason) {
    }

    @Override
    public List<AccountVoucher> getList(PaginatorWithSum<AccountVoucher, AccountVoucherStatistics> data) {
        // A null page yields a null list rather than an exception.
        return data != null ? data.getRecordList() : null;
    }

    @Override
    public boolean selectable() {
        return true;
    }

    @Override
    public boolean canSelect(AccountVoucher accountVoucher) {
        // A null deleted flag counts as not deleted: null or false lets the row be picked, true
        // blocks it.
        Boolean isDelete = accountVoucher.getDeleted();
        //已删除的凭证 不可选
        return !(isDelete != null && isDelete);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter popup; only when no popup is showing does it fall
        // through to normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && conditionPopup != null && conditionPopup.isShowing()) {
            conditionPopup.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires the entry event key on every resume, not only on first creation.
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_entry");
    }

    /**
     * Binds one voucher per row: column 0 is the check area plus an underlined voucher number, and
     * the other columns are plain TextViews built anew at each bind.
     */
    private class VoucherAdapter extends ZxrTableAdapter<AccountVoucher> {


        public VoucherAdapter(Context context, View headView, ZxrTable.SelectableListener<AccountVoucher> selectableListener) {
            super(context, headView, selectableListener);
        }

        @Override
        protected void bindData(View convertView, TableHolder holder, int position) {
            final AccountVoucher voucher = dataList.get(position);

            //初始化颜色
            if (!canSelect(voucher)) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_red));
            } else if (voucher.getStatus().equals(AccountVoucherStatus.Checked.getName())) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zcommon_bg_light_green));
            } else {
                if (position % 2 == 0) {//偶数白色
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_white));
                } else {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_grey));
                }
            }

            final String number = voucher.getVoucherNo();//凭证号
            String time = DateTimeHelper.getMMDD(voucher.getVoucherTime());//日期
            String billType = voucher.getBillTypeCN();//方向
            String businessType = voucher.getBusinessTypeCN();//业务类型
            String amount = UnitTransformUtil.cent2unit(voucher.getCurrentAmount(), 2);//金额
            String balance = UnitTransformUtil.cent2unit(voucher.getCurrentBalance(), 2);//余额
            String handler = voucher.getHandleUserName();//经办人
            String type = voucher.getAccountTypeCN();//类型
            String subjectName = voucher.getSubjectName();//科目
            String status = voucher.getStatusCN();//审核状态

            // Order must match the column resource: index 0 is the voucher number, shown in txt1,
            // and indexes 1 to 9 fill the generated columns.
            final String[] itemData = new String[]{number, time, billType, businessType, amount, balance,
                    handler, type, subjectName, status};

            // The first column's width, converted from dp to pixels, sets the width of the check
            // and number area rl1.
            UserTableColumnStyle style0 = styleList.get(0);
            holder.rl1.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = holder.rl1.getLayoutParams();
            int columnWidth = style0.getAColWidth();
            lp.width = (int) AbViewUtil.dip2px(mContext, columnWidth);
            holder.rl1.setLayoutParams(lp);

            // Views are reused, so the icon is set on every bind from selId rather than kept from
            // a previous row.
            if (selId.contains(voucher.getId()))
                holder.iv_check.setImageResource(R.drawable.ico_check_yes);
            else
                holder.iv_check.setImageResource(R.drawable.ico_check_no);

            //check
            holder.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this voucher's id in the shared set, then re-binds so the icon and
                    // the select-all state stay in step.
                    Long id = voucher.getId();
                    if (selId.contains(id)) {
                        selId.remove(id);
                    } else {
                        selId.add(id);
                    }
                    notifyDataSetChanged();
                }
            });

            //凭证号
            //为TextView或Button设置下划线
            holder.txt1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Text size and underline are set again at each bind because the holder may come from
            // another row.
            holder.txt1.setTextSize(14);
            holder.txt1.getPaint().setAntiAlias(true);//抗锯齿

            holder.txt1.setText(itemData[0]);
            holder.txt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_voucher_details");
                    Intent intent = new Intent(AccountVoucherActivity.this, AccountVoucherDetailActivity.class);
                    // Opens the detail screen with the voucher id under "accountVoucherId".
                    intent.putExtra("accountVoucherId", voucher.getId());
                    startActivity(intent);
                }
            });

            // Deleted vouchers show "已删除" in place of the check icon, so they can never be toggled
            // from the row.
            holder.txt2.setText("已删除");
            //选择框
            if (canSelect(voucher)) {
                holder.iv_check.setVisibility(View.VISIBLE);
                holder.txt2.setVisibility(View.GONE);
            } else {
                holder.iv_check.setVisibility(View.GONE);
                holder.txt2.setVisibility(View.VISIBLE);
            }

            /*others**/
            holder.container.removeAllViews();
            // Starts at 1 because column 0 is drawn by rl1 and txt1; the container is emptied
            // first so reused rows do not pile up columns. Example: ten styles give nine TextViews
            // here.
            for (int i = 1; i < styleList.size(); i++) {
                UserTableColumnStyle style = styleList.get(i);
                TextView tempTv = new TextView(mContext);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams((int) AbViewUtil.dip2px(mContext, style.getAColWidth()), ViewGroup.LayoutParams.MATCH_PARENT);
                tempTv.setLayoutParams(tvlp);
                tempTv.setTextSize(14);
                tempTv.setGravity(Gravity.CENTER);
                tempTv.setSingleLine();
                // replaceNull stands between the getters and setText for fields that may be
                // missing.
                tempTv.setText(TableCenter.replaceNull(itemData[i]));
                holder.container.addView(tempTv);
            }
        }

    }


    /**
     * Sort choice for the filter popup: name is the label shown, and rule is sent as isDesc, true
     * meaning newest first.
     */
    private class MSortRule {
        public String name;
        boolean rule;

        public MSortRule(String name, boolean rule) {
            this.name = name;
            this.rule = rule;
        }

    }

    /**
     * Audit status choice: name is the value sent to the query, null for "全部", and cnName is the
     * label shown.
     */
    private class MAccountVoucherStatus {
        public String name;
        public String cnName;

        public MAccountVoucherStatus(String name, String cnName) {
            this.name = name;
            this.cnName = cnName;
        }
    }

    /**
     * Bill direction choice built like MAccountVoucherStatus: name is sent, null meaning no
     * direction filter, and cnName is shown.
     */
    private class MBillType {
        public String name;
        public String cnName;

        public MBillType(String name, String cnName) {
            this.name = name;
            this.cnName = cnName;
        }

    }


}

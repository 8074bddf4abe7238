/*
 * Shows a wallet screen: the account balance and frozen amount, a pull-to-refresh list of per-day
 * account history statistics for the period chosen in the time button layout, and a title-bar
 * option menu. onViewCreated wires the views, starts the balance and pay-password queries, then
 * loads page 1 of history. A period change, a pull-down and a pull-up all lead to
 * loadAccountHistory, which reads the shared page, size and loadType fields. HistoryUICallBack
 * uses loadType to decide whether to replace or append rows. Cash-out runs a chain of remote
 * checks (pay password, real-name info, bound bank card), and every navigation passes through
 * showFragment, which first clears the host's title-bar option.
 */
package com.branedor.app.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.AccountCondition;
import com.branedor.xline.model.AccountHistoryStatistics;
import com.branedor.xline.model.AccountHistoryStatisticsTotal;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.RealnameInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletFragment extends ZxrLibFragment implements XListView.IXListViewListener{

    private TextView tvWalletInfo;
    private TextView tvMoneyFreeze;
    private TextView tvMoneyCount;
    private TextView tvRecharge;
    private TextView tvCashOut;
    private TextView tv_my_order_hint;
    
    
    public static final int RECHARGE_REQUEST = 1001;
    private ChoiceTimeForButtonLayout time_button_layout;
    private XListView cargo_force_listTable;
    private DataAdapter adapter;
    /**
     * Rows currently shown. A refresh replaces this list with the returned record list and a
     * load-more appends to it; the adapter is given this same reference.
     */
    private List<AccountHistoryStatistics> historise;
    /**
     * Time of the previous refresh, shown as the refresh label on the next pull-down before it is
     * overwritten.
     */
    private long preTime = 0;
    private AccountCondition condition;
    /**
     * loadMore and refresh are the two values loadType takes; the history callback and
     * listStopAction branch on them.
     */
    public static final int loadMore = 1;//加载更多
    public static final int refresh = 2;//刷新
    /**
     * Page number sent with each history query, starting at 1; refresh paths reset it and
     * onLoadMore increments it.
     */
    private long page = 1;
    /**
     * Page size sent to the server; HistoryUICallBack compares the returned count against the
     * literal 30, so the two must change together.
     */
    private long size = 30;
    private int loadType = refresh;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_activity_new;
    }
    
    @Override
    public String getTitle() {
        return getString(R.string.cash);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        loadData();
        loadType = refresh;
        page = 1;
        loadAccountHistory();
    }
    /**
     * Formatter for the refresh-time label only, in hour:minute:second form.
     */
    private SimpleDateFormat format = null;
    @SuppressLint("SimpleDateFormat") 
    protected void initUI() {
        format = new SimpleDateFormat("HH:mm:ss");
        // Seeds preTime so that the first pull-down shows when the screen was opened.
        preTime = System.currentTimeMillis();
        View view = getView();
        if(view != null){
            time_button_layout = (ChoiceTimeForButtonLayout) view.findViewById(R.id.time_button_layout);
            tv_my_order_hint = (TextView) view.findViewById(R.id.tv_my_order_hint);
            tvMoneyCount = (TextView) view.findViewById(R.id.tvMoneyCount);//余额
            tvRecharge = (TextView) view.findViewById(R.id.tvRecharge);//充值
            tvCashOut = (TextView) view.findViewById(R.id.tvCashOut);//提现
            tvWalletInfo = (TextView) view.findViewById(R.id.tvWalletInfo);//钱包说明
            TextView tv_watch = (TextView)view.findViewById(R.id.tv_watch);
            // Sets the underline flag on the text paint so tv_watch draws as a link.
            tv_watch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LinearLayout ll_freeze = (LinearLayout)view.findViewById(R.id.ll_freeze);
            tvMoneyFreeze = (TextView) view.findViewById(R.id.tvMoneyFreeze);//冻结金额
            tvRecharge.setOnClickListener(onClickListener);
            tvWalletInfo.setOnClickListener(onClickListener);
            tvCashOut.setOnClickListener(onClickListener);
            ll_freeze.setOnClickListener(onClickListener);
            cargo_force_listTable = (XListView) view.findViewById(R.id.cargo_force_listTable);
            cargo_force_listTable.setXListViewListener(this);
         // 设置可上拉、下拉
            cargo_force_listTable.setPullRefreshEnable(true);
            cargo_force_listTable.setPullLoadEnable(true);
            // The adapter starts with an empty list, so the table shows no rows until the first
            // page arrives.
            adapter = new DataAdapter(mContext);  
            condition = new AccountCondition();
            cargo_force_listTable.setAdapter(adapter);

            cargo_force_listTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's date becomes both the start and end date, so the detail
                    // list opens on that single day; a null item leaves both dates null.
                    AccountHistoryStatistics AccountHistoryStatistics = (AccountHistoryStatistics) parent.getItemAtPosition(position);
                    Date history = null;
                    if (AccountHistoryStatistics != null) {
                        history = AccountHistoryStatistics.getConsumeDate();
                    }
                    WalletInfoListFragment walletInfoListFragment = new WalletInfoListFragment();;
                    walletInfoListFragment.setStartDate(history);
                    walletInfoListFragment.setEndDate(history);
                    showFragment("walletList", walletInfoListFragment);
                }
            });
            time_button_layout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
                @Override
                public void onPeriodSet(Date from, Date to) {
                    // A new period restarts the list as a refresh from the first page.
                    loadType = refresh;
                    // A new period restarts the list from page 1 as a refresh, so rows from the
                    // old period are replaced rather than appended.
                    page = 1;
                    loadAccountHistory();
                }
            });
        }
    }
    
    private void loadData(){
        // Balance and frozen amount are filled only on success; any exception while formatting is
        // printed and leaves the previous text in place.
        ZxrLibApiUtil.queryAccountByUserId(getRpcTaskManager(),new UICallBack<Account>() {
            @Override
            public void onTaskSucceed(Account account) {
               try {
                   tvMoneyCount.setText(getString(R.string.account_balance, UnitTransformUtil.cent2unit(account.getBalance(), 2)));
                   tvMoneyFreeze.setText(getString(R.string.account_freeze,UnitTransformUtil.cent2unit(account.getFreezeBalance(), 2)));
               } catch (Exception e) {
                   e.printStackTrace();
               }

            }
        });
        // Picks the menu entries by pay-password state: wallet_choice when the result is false or
        // null, wallet_choice_2 when true. The activity and visibility checks drop the result if
        // the response arrives after the fragment is detached or hidden.
        ZxrLibApiUtil.hasPayPassword(getRpcTaskManager(), new UICallBack<Boolean>(){
            @Override
            public void onTaskSucceed(Boolean result) {
                try {
                    if(getActivity() == null){
                        return ;
                    }
                    String[] datas = null;
                    if(result == null || !result){
                        datas = getResources().getStringArray(R.array.wallet_choice);
                    }else{
                        datas = getResources().getStringArray(R.array.wallet_choice_2);
                    }
                    if(!isVisible()){
                        return ;
                    }
                    setTitleBarOption(datas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Reuses one condition object and overwrites its dates on every call, so each query carries
     * the period currently shown in time_button_layout.
     */
    private AccountCondition getSearchCondition() {
        if (condition == null)
            condition = new AccountCondition();
        condition.setStartTime(time_button_layout.getStartDate());
        condition.setEndTime(time_button_layout.getEndDate());
        return condition;
    }
    
    /**
     * Callers set page and loadType before calling this; the query shows a progress indicator and
     * sends the page and size.
     */
    private void loadAccountHistory(){
        ZxrLibApiUtil.queryHistoryStatisticsByCondition(
                getRpcTaskManager().enableProgress(true), new HistoryUICallBack(), getSearchCondition(), page, size);    
    }

    class HistoryUICallBack extends UICallBack<PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal>> {
        @SuppressLint("SetTextI18n") @Override
        public void onTaskSucceed(PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal> result) {
            if (result != null) {
                //统计
                AccountHistoryStatisticsTotal total = result.getTotal();
                // The summary line appears only when a total is returned; null expenditure, income
                // or balance totals are shown as zero.
                if(total != null) {
                    tv_my_order_hint.setVisibility(View.VISIBLE);
                    tv_my_order_hint.setText("支出¥" + UnitTransformUtil.cent2unit(
                            LongUtil.zeroIfNull(total.getExpenditureTotal()), 2) + ",收入¥" +
                            UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(total.getIncomeTotal()), 2) + ",合计¥" +
                            UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(total.getBalanceTotal()), 2));
                }
                if(historise == null){
                    historise = new ArrayList<AccountHistoryStatistics>();
                }
                // Load-more appends, so page 2 of 30 rows after page 1 leaves 60 rows; a refresh
                // replaces the list with just the returned page.
                if(loadType == loadMore){
                    historise.addAll(result.getRecordList());
                }else if(loadType == refresh){
                    historise.clear();
                    historise = result.getRecordList();
                }
                // 30 or more rows keeps pull-up loading enabled; 1 to 29 rows disables it as the
                // last page; an empty page leaves the setting unchanged.
                if(result.getRecordList().size() >= 30){       
                    cargo_force_listTable.setPullLoadEnable(true);
                }else if(result.getRecordList().size() > 0){
                    cargo_force_listTable.setPullLoadEnable(false);
                }
                adapter.setDatas(historise);
                adapter.notifyDataSetChanged();
            }
        }
        /**
         * A failure or a stopped task ends whichever indicator, pull-down or pull-up, matches the
         * current loadType.
         */
        @Override
        public void onTaskFailure(String failReason) {
            super.onTaskFailure(failReason);
            listStopAction();
        }
        @Override
        public void onTaskStopped() {
            super.onTaskStopped();
            listStopAction();
        }
    }

    private void setTitleBarOption(final String[] datas) {
        // The option menu is shown only when the host activity implements IWalletActivity;
        // otherwise this does nothing.
        if(mContext instanceof IWalletActivity){
            final IWalletActivity iTitleBar = (IWalletActivity) mContext;
            iTitleBar.showOption(R.drawable.icon_more,datas,new IWalletCallback(){

                @Override
                public void titleBarOptionSelected(int postion,String tag) {
                    // Dispatches on the entry text, which has to match the strings in the
                    // wallet_choice arrays exactly; an unknown tag falls through with no action.
                    switch (tag){
                        case "账户明细":
                            toWalletInfoListAct();
                            break;
                        case "交易记录":
                            jumpToTradeRecord();
                            break;
                        case "钱包说明":
                            jumpToWalletHelpMePage();
                            break;  
                        case "设置密码":
                            intentSetPwd();
                            break;
                        case "修改密码":
                            // Modifying the password re-checks that one exists, so the modify
                            // screen opens only when the server confirms a pay password.
                            hasPayPwd(new UICallBack<Boolean>() {@Override
                            public void onTaskSucceed(Boolean result) {
                                modifyPayPwd();
                            }});   
                            break;
                    }
                }
                
                @Override
                public void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {}
            });
        }
    }
    
    private void jumpToTradeRecord(){
        showFragment("tradeRecordListFragment", new TradeRecordListFragment());
    }
    
    private void jumpToWalletHelpMePage(){
         //钱包说明
        try {
            // 获取类的class
            Class<?> classok = Class.forName("com.drarilin.androidapp.ui.base.BaseWebViewActivity");
            Intent intent = new Intent(getActivity(), classok);
            // The help page URL is the app's H5 domain followed by a fixed path, passed under the
            // "url" extra.
            intent.putExtra("url", ZxrApp.getInstance().getH5Domain()+"/statics/yeepay/helpMe.html");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
       
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(R.id.tvRecharge == id){
                toRechargeAct();
            }else if(R.id.tvCashOut == id){
                // Cash-out runs three checks in order: pay password, then real-name info and a
                // bound bank card with no progress shown, and only then opens the deposit screen;
                // each step calls the next only on success.
                hasPayPwd(new UICallBack<Boolean>() {@Override
                public void onTaskSucceed(Boolean result) {
                    allowAccount(new UICallBack<Void>(){@Override
                    public void onTaskSucceed(Void result) {
                        intentDeposit();
                    }}, false);
                }});
            }else if(R.id.ll_freeze == id){
                freezeDetailAct();
            } 
        }
    };
    
    private void freezeDetailAct(){
        if(mContext instanceof IWalletActivity){
            IWalletActivity walletActivity = (IWalletActivity) mContext;
            // The host activity supplies the freeze-detail intent; a null intent means nothing is
            // started.
            Intent intent = walletActivity.freezeDetailIntent();
            if(intent != null){
                startActivity(intent);
            }
        }
    }

    
    /**
     * Opens account details for the whole period currently chosen, unlike a row click, which
     * narrows it to one day.
     */
    private void toWalletInfoListAct(){
        WalletInfoListFragment fragment = new WalletInfoListFragment();;
        if (time_button_layout != null) {
            fragment.setStartDate(time_button_layout.getStartDate());
            fragment.setEndDate(time_button_layout.getEndDate());
        }
        showFragment("walletList", fragment);
    }
    
    private void toRechargeAct(){
        showFragment("walletList", new WalletRechargeFragment());
    }
    
    @Override
    public void onRefresh() { 
        loadType = refresh;
        long nowTime = System.currentTimeMillis();
        // The label shows the previous refresh time before preTime is updated; opened at 09:00:00
        // and pulled at 09:05:00, it shows 09:00:00.
        cargo_force_listTable.setRefreshTime(format.format(new Date(preTime)));
        preTime = nowTime;
        page = 1;
        loadAccountHistory();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the query, so the request asks for the next page while
        // loadType makes the callback append.
        page +=1;
        loadType = loadMore;
        loadAccountHistory();
    }
    
    /**
     * 加载完毕停止刷新和加载
     */
    protected void listStopAction(){
        if(loadType == loadMore){  
            cargo_force_listTable.stopLoadMore();
        }else if(loadType == refresh){   
            cargo_force_listTable.stopRefresh();
        }
    }
    
    /**
     * Binds each history row to the account_history_item layout and shades alternate rows.
     */
    public class DataAdapter extends BaseAdapter {
        protected Context mContext = null;
        protected List<AccountHistoryStatistics> mDatas = null;

        public DataAdapter(Context context) {
            mContext = context;
            mDatas = new ArrayList<AccountHistoryStatistics>(0);
        }

        /**
         * Keeps the given list by reference; null becomes an empty list so getCount and getView
         * never see null.
         */
        public void setDatas(List<AccountHistoryStatistics> datas) {
            if (datas == null) {
                mDatas = new ArrayList<AccountHistoryStatistics>();
            } else {
                mDatas = datas;
            }
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions; no stable ids come from the data.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views in a ViewHolder only for new rows; recycled rows
            // reuse the holder from the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.account_history_item, null);
                holder = new ViewHolder();
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvOutcome = (TextView) convertView.findViewById(R.id.tvOutcome);
                holder.tvIncome= (TextView) convertView.findViewById(R.id.tvIncome);
                holder.tvToday = (TextView) convertView.findViewById(R.id.tvToday);
                holder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Even positions get a white background and odd positions grey; it is set on every
            // bind because recycled rows keep their old color.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_white));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_grey));
            }

            AccountHistoryStatistics itemData = mDatas.get(position);
            holder.tvDate.setText(DateTimeHelper.getMMDD(itemData.getConsumeDate()));
            holder.tvOutcome.setText(UnitTransformUtil.cent2unit(itemData.getExpenditure(),2));
            holder.tvIncome.setText(UnitTransformUtil.cent2unit(itemData.getIncome(), 2));
            // A negative total is shown in green, and zero or above in the normal form text color;
            // the color is reset on every bind for recycled views.
            if(itemData.getTotal() >= 0){
                holder.tvTotal.setTextColor(getResources().getColor(R.color.formtext_color));
            }else{
                holder.tvTotal.setTextColor(getResources().getColor(R.color.green));
            }
            holder.tvTotal.setText(UnitTransformUtil.cent2unit(itemData.getTotal(),2)); 
            // tvToday shows the row's balance, not its total.
            holder.tvToday.setText(UnitTransformUtil.cent2unit(itemData.getBalance(),2));
            
            return convertView;
        }

        class ViewHolder {
            TextView tvDate;
            TextView tvOutcome;
            TextView tvIncome;
            TextView tvToday;
            TextView tvTotal;
        }
    }
    
    private void intentSetPwd(){
        showFragment("setPayPwd", new SetPayPwdFragment());
    }
    
    private void intentDeposit(){
        showFragment("deposit", new DepositFragment());
    }
    
    private void modifyPayPwd(){
        showFragment("modifyPayPwd", new ModifyPayPwdFragment());
    }
    
    /**
     * Checks real-name info and then the bound bank cards, both with progress set by isProgress. A
     * null real-name result ends the chain with no message; no bound card shows a dialog that
     * opens the bind-card screen; otherwise uiCallBack is called with null.
     */
    private void allowAccount(final UICallBack<Void> uiCallBack, final boolean isProgress) {
        ZxrLibApiUtil.realNameInfo(getRpcTaskManager().enableProgress(isProgress), getActivity(), new UICallBack<RealnameInfo>()
        {@Override
        public void onTaskSucceed(RealnameInfo result) {
            if (result != null) {
                ZxrLibApiUtil.queryBankAccountByUserId(getRpcTaskManager().enableProgress(isProgress), new UICallBack<List<BindcardInfo>>() {
                    @Override
                    public void onTaskSucceed(List<BindcardInfo> bindcardInfos) {
                        if (bindcardInfos == null || bindcardInfos.isEmpty()) {
                            new MyAlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("您还未绑定用于提现的银行卡，请前去绑定。")
                                    .setNegativeButton("取消", null).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showFragment("bindBankCard", new BindBankCardFragment());
                                }
                            }).show();
                        } else{
                            uiCallBack.onTaskSucceed(null);
                        }
                    }
                });
            }
        }});
    }
    
    /**
     * Continues to callBack only when the server returns true; false or null instead shows a
     * dialog whose positive button opens the set-password screen.
     */
    private void hasPayPwd(final UICallBack<Boolean> callBack){
        ZxrLibApiUtil.hasPayPassword(getRpcTaskManager().enableProgress(true), new UICallBack<Boolean>() {@Override
        public void onTaskSucceed(Boolean result) {
            if(result != null && result){
                callBack.onTaskSucceed(result);
            }else{
                new MyAlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("你还未设置支付密码!")
                .setNegativeButton("取消",null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFragment("setPayPwd", new SetPayPwdFragment());
                    }
                }).show();
            }
        }});
    }


    
    /**
     * Clears the host's title-bar option before switching, so the wallet menu is not left on the
     * next screen.
     */
    @Override
    public void showFragment(final String tag, final Fragment f){
        if(mContext instanceof IWalletActivity){
            final IWalletActivity iTitleBar = (IWalletActivity) mContext;
            iTitleBar.cleanOption();
        }
        super.showFragment(tag, f);
    }
}

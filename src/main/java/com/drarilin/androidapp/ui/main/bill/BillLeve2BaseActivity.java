/*
 * Base for bill screens that filter by a date range and a site. Five toolbar buttons set beginDate
 * and endDate, repaint the range text, highlight the pressed button and then call the subclass's
 * loadData, which reads those fields together with mSite. A site list passed to setSiteList fills
 * a PopMenu that opens from a title-bar button; picking an entry sets mSite, relabels that button
 * and reloads. Subclasses must set beginDate, endDate and tab before initToolBar, because the
 * range text unboxes both dates at once, and the site helpers rely on the inherited titleBar.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.SetStartAndEndDateDialog;
import com.drarilin.androidapp.utils.LogUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.Site;

import java.util.Date;
import java.util.List;

public abstract class BillLeve2BaseActivity extends BaseActivity {

    /**
     * ---------------------页面传参Key------------------------
     */
    public static final String PARA_KEY_TAB = "tab";//参数key:tab

    /**
     * Same string as the key BillSubjectListAct writes the range start under, so a range handed
     * between the two screens lines up; ENDDATE below matches in the same way.
     */
    public static final String PARA_KEY_BEGINDATE = "BEGINDATE";//参数key:开始时间

    public static final String PARA_KEY_ENDDATE = "ENDDATE";//参数key:结束时间

    public static final String PARA_KEY_SITE = "SITE";

    public static final String PARA_KEY_SITELIST = "SITELIST";

    public static final String PARA_KEY_SITEID = "SITEID";


    protected Button titleSiteView;

    /**
     * Index of the button highlighted at start, 0 for today through 4 for custom; only initToolBar
     * reads it, and any other value leaves every button unhighlighted.
     */
    protected int tab = 0;
    protected Button btToday, btYestoday, btWeek, btMouth, btCustomer;
    protected TextView tvTimes;
    /**
     * Both values are epoch milliseconds and must be non-null before initToolBar or the custom
     * dialog runs, since both are unboxed into Date objects.
     */
    protected Long beginDate;//查询条件 开始日期
    protected Long endDate;//查询条件 结束日期

    /**
     * 网点下拉框相关控件部分
     */
    protected List<Site> mSiteList;//下拉网点列表
    /**
     * Names are kept in the same order as mSiteList, so a popup position is also a list index; it
     * ends up empty when there is only one site.
     */
    protected String[] screenSiteNames;
    protected Site mSite;
    protected PopMenu popup;//下拉菜单
    protected String titleName;//标题name

    /**
     * Shared handler for the five range buttons; every preset is computed from the current clock,
     * so pressing the same button later can give a different range.
     */
    private View.OnClickListener toolListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btToday: {// 今日
                    // Today sets both ends to the same current instant, so the range text shows
                    // the same date on both sides.
                    beginDate = new Date().getTime();
                    endDate = new Date().getTime();
                }
                break;
                case R.id.btYestoday: {// 昨日
                    // Both ends take the same value that DateTimeHelper derives from now.
                    beginDate = DateTimeHelper.getYesterdayDate(new Date().getTime()).getTime();
                    endDate = DateTimeHelper.getYesterdayDate(new Date().getTime()).getTime();
                }
                break;
                case R.id.btWeek: {// 本周
                    // This week and this month run from the period start that DateTimeHelper
                    // returns up to the current instant.
                    beginDate = DateTimeHelper.getNowWeekBegin().getTime();
                    endDate = new Date().getTime();
                }
                break;
                case R.id.btMouth: {// 本月
                    beginDate = DateTimeHelper.getMonthFirstDay().getTime();
                    endDate = new Date().getTime();
                }
                break;
                case R.id.btCustomer: {// 自定义时间
                    // The dialog opens on the current range. Returning here skips the common
                    // refresh below, because onSubmit runs those three steps itself once dates are
                    // chosen; cancelling leaves the range, the highlight and the data unchanged.
                    SetStartAndEndDateDialog setStartEndDialog = new SetStartAndEndDateDialog(BillLeve2BaseActivity.this, new SetStartAndEndDateDialog.TimeSetListener() {

                        @Override
                        public void onSubmit(Date startTime, Date endTime) {
                            beginDate = startTime.getTime();
                            endDate = endTime.getTime();
                            setDateValue();
                            setTab(btCustomer.getId());
                            loadData();
                        }

                        @Override
                        public void onCancle() {
                        }
                    }, new Date(beginDate), new Date(endDate));
                    setStartEndDialog.show();
                    return;
                }
            }
            // The text and the highlight update first, then loadData reads the beginDate and
            // endDate set just above.
            setDateValue();
            setTab(v.getId());
            loadData();
        }
    };

    /**
     * Looks the toolbar views up in the inflated layout, so setContentView must already have run.
     * It wires every button to toolListener, highlights the button for tab and shows the current
     * range without loading any data.
     */
    protected void initToolBar() {


        btToday = (Button) findViewById(R.id.btToday);
        btYestoday = (Button) findViewById(R.id.btYestoday);
        btWeek = (Button) findViewById(R.id.btWeek);
        btMouth = (Button) findViewById(R.id.btMouth);
        btCustomer = (Button) findViewById(R.id.btCustomer);
        tvTimes = (TextView) findViewById(R.id.tvTimes);
        btToday.setOnClickListener(toolListener);
        btYestoday.setOnClickListener(toolListener);
        btWeek.setOnClickListener(toolListener);
        btMouth.setOnClickListener(toolListener);
        btCustomer.setOnClickListener(toolListener);

        // This switch only highlights a button; the dates are not derived from tab, so a caller
        // that sets tab to 2 must also set the week range itself.
        switch (tab) {
            case 0:
                setTab(R.id.btToday);
                break;
            case 1:
                setTab(R.id.btYestoday);
                break;
            case 2:
                setTab(R.id.btWeek);
                break;
            case 3:
                setTab(R.id.btMouth);
                break;
            case 4:
                setTab(R.id.btCustomer);
                break;
        }
        setDateValue();
    }

    /**
     * 时间选择处理
     */
    private void setDateValue() {
        // Joins both formatted dates with "至"; a null beginDate or endDate throws here on
        // unboxing.
        tvTimes.setText(DateTimeHelper.getYMD_CN(new Date(beginDate)) + " 至  " + DateTimeHelper.getYMD_CN(new Date(endDate)));
    }

    /**
     * 选中Tab
     */
    private void setTab(int id) {
        // All five buttons are reset to the plain background and dark grey text first, so
        // afterwards exactly one button is highlighted, or none if id matches no button.
        btToday.setBackgroundResource(R.drawable.bg_erjidaohang);
        btToday.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
        btYestoday.setBackgroundResource(R.drawable.bg_erjidaohang);
        btYestoday.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
        btWeek.setBackgroundResource(R.drawable.bg_erjidaohang);
        btWeek.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
        btMouth.setBackgroundResource(R.drawable.bg_erjidaohang);
        btMouth.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
        btCustomer.setBackgroundResource(R.drawable.bg_erjidaohang);
        btCustomer.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
        switch (id) {
            case R.id.btToday:
                btToday.setBackgroundResource(R.drawable.control_focuse);
                btToday.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                break;
            case R.id.btYestoday:
                btYestoday.setBackgroundResource(R.drawable.control_focuse);
                btYestoday.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                break;
            case R.id.btWeek:
                btWeek.setBackgroundResource(R.drawable.control_focuse);
                btWeek.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                break;
            case R.id.btMouth:
                btMouth.setBackgroundResource(R.drawable.control_focuse);
                btMouth.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                break;
            case R.id.btCustomer:
                btCustomer.setBackgroundResource(R.drawable.control_focuse);
                btCustomer.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                break;
        }
    }

    protected void setSiteList(List<Site> result) {

        // A null or empty list returns before anything changes, keeping the previous list, mSite
        // and popup.
        if (result == null || result.isEmpty()) {
            return;
        }
        mSiteList = result;

        screenSiteNames = null;
        if (mSiteList != null) {
            // With two or more sites, the names feed the popup. With exactly one, mSite is fixed
            // to that site and the popup gets no items, so tapping the title does nothing.
            if (mSiteList.size() > 1) {

                //初始化下拉框资源项
                screenSiteNames = new String[mSiteList.size()];
                for (int i = 0; i < mSiteList.size(); i++) {
                    screenSiteNames[i] = mSiteList.get(i).getName();
                }
            } else {
                screenSiteNames = null;
                //只有一个就只允许查询自己
                mSite = mSiteList.get(0);
            }
        }
        // A new PopMenu replaces the earlier one and its items on each call; screenSiteNames is
        // always non-null from here on, so the length check in titleViewListener covers the
        // single-site case.
        popup = new PopMenu(titleBar.getContext());
        if(screenSiteNames == null) {
            screenSiteNames = new String[0];
        }
        popup.addItems(screenSiteNames);
        popup.setOnItemClickListener(screenSelectListener);
    }

    /**
     * The label is chosen by the first case that applies: the given site's name with a down-arrow,
     * the all-sites text when UserCache.hasRoleId(1L) is true, the user's cached site name, or
     * else a plain label with no arrow.
     */
    protected void initTitleSiteSelect(Site currentSite, View.OnClickListener onClick) {
        StringBuffer sb = new StringBuffer();
        if (currentSite != null) {
            sb.append(currentSite.getName() + "\u25BC");
        } else if (UserCache.hasRoleId(1L)) {
            sb.append("全部网点\u25BC");
        } else if (UserCache.hasSite()) {
            Site site = new Site();
            site.setId(UserCache.getSiteId());
            site.setName(UserCache.getSite().getName());
            sb.append(UserCache.getSite().getName() + "\u25BC");
        } else {
            sb.append("当前站点");
        }
        try {
            // An existing right-side view is reused, so repeated calls, such as one after each
            // site pick, relabel one button instead of stacking new ones; a lookup failure is only
            // logged.
            titleSiteView = (Button) titleBar.getRight().getActionView(31);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.sendLog(e);
        }
        if (titleSiteView == null) {
            try {
                // If adding the button throws, the activity finishes and no label is set.
                titleSiteView = (Button) titleBar.addRightText(sb.toString());
            } catch (Exception e) {
                finish();
                return;
            }
        }
        if (sb != null && titleSiteView != null) {
            titleSiteView.setText(sb.toString());
            titleSiteView.setOnClickListener(onClick);
        }
    }


    /**
     * Every call adds another button with no background and white text to the title bar, so
     * calling it twice shows two buttons.
     */
    protected void initTitleRightRecordBtn(View.OnClickListener onClick) {
        Button btn = new Button(titleBar.getContext());
        btn.setText(App.getInstance().getString(R.string.btntext_bill_recording));
        btn.setBackgroundResource(0);
        btn.setTextColor(Color.WHITE);
        titleBar.getRight().addUnknownAction(btn);
        btn.setOnClickListener(onClick);
    }

    /**
     * 网点下拉选择
     */
    protected AdapterView.OnItemClickListener screenSelectListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Because screenSiteNames was built in the same order, position indexes mSiteList. The
            // pick sets mSite and titleName, relabels the title button through initTitleSiteSelect
            // and reloads with the new site.
            if (mSiteList == null || position < mSiteList.size()) {
                mSite = mSiteList.get(position);
                popup.dismiss();
                titleName = mSite.getName();
                initTitleSiteSelect(mSite, titleViewListener);
                loadData();
            }
        }
    };
    protected View.OnClickListener titleViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With a single site, or before setSiteList has supplied any names, a tap returns here
            // and no drop-down opens.
            if(screenSiteNames==null || screenSiteNames.length==0)
                return;
            if (popup == null) {
                popup = new PopMenu(BillLeve2BaseActivity.this);
            }
            popup.showAsDropDownForBelow(v);
        }
    };

    /**
     * 数据加载 子类必须要实现
     */
    public abstract void loadData();
}

/*
 * Base for bill tab fragments that share a TitleBar owned by the host and passed in through
 * setTitleBar. Attaching clears the bar's right-side actions through onSelected, and every resume
 * calls the subclass's onDataLoad. Two helpers add a site-selector button and a record button to
 * that bar.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.utils.LogUtil;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.xline.model.Site;

public abstract class BillTabFragment extends BaseFragment {

    /**标题所在控件**/
    protected TitleBar titleBar;
    /**查询时间**/
    protected Long beginDate;//查询条件 开始日期
    protected Long endDate;//查询条件 结束日期
    /**标题切换网点地方*/
    private Button titleSiteView;

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    /** 选中tab时的操作.列如添加特定的titlebar控件 **/
    public void onSelected() {
      // Removes actions an earlier tab left on the right side; nothing is cleared until
      // setTitleBar has been called.
      if(titleBar!=null)
          titleBar.getRight().removeAllAction();
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // setTitleBar must run before the fragment attaches for this clear to take effect.
        onSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reloads the data.
        onDataLoad();
    }

    /**
     * 初始化titlebar 右侧网点控件
     * @param currentSite
     * @param onClick
     */
    protected void initTitleSiteSelect(Site currentSite, View.OnClickListener onClick) {
        // Uses the same label rules as BillLeve2BaseActivity.initTitleSiteSelect and reuses the
        // right-side view found by getActionView(31) before adding a new one; if adding fails, the
        // host activity finishes.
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
            titleSiteView = (Button) titleBar.getRight().getActionView(31);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.sendLog(e);
        }
        if (titleSiteView == null) {
            try {
                titleSiteView = (Button) titleBar.addRightText(sb.toString());
            } catch (Exception e) {
                getActivity().finish();
                return;
            }
        }
        if (sb != null && titleSiteView != null) {
            titleSiteView.setText(sb.toString());
            titleSiteView.setOnClickListener(onClick);
        }
    }
    /**
     * 初始化titlebar 右侧"记账"按钮
     * @param onClick
     */
    protected void initTitleRightRecordBtn(View.OnClickListener onClick) {
        // Returns when there is no title bar or the fragment is not added; otherwise each call
        // adds one more button.
        if(titleBar==null || !isAdded())return;
        Button btn = new Button(titleBar.getContext());
        btn.setText(App.getInstance().getString(R.string.btntext_bill_recording));
        btn.setBackgroundResource(0);
        btn.setTextColor(Color.WHITE);
        titleBar.getRight().addUnknownAction(btn);
        btn.setOnClickListener(onClick);
    }
    
    /**
     * 数据加载 子类必须要实现
     */
    public abstract void onDataLoad();
}

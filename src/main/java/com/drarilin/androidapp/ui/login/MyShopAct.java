/*
 * Shows the signed-in user's own shop page: a company header panel, navigation rows to editing and
 * listing screens, and counters for collections, footprints and visitors. onCreate builds the
 * views, then loadData fires two independent requests keyed by the cached user id. The MyBluePage
 * result fills the header and counters through updateView, and the BluePageDetail result is kept
 * for sharing. Both results land in fields, so the header click, the share action and the counters
 * each do nothing until their own data has arrived. One click listener dispatches every navigation
 * row by view id.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.ui.main.dedicatedline.RoutePriceListActivity_;
import com.drarilin.androidapp.ui.main.menu.BrowseRecordActivity;
import com.drarilin.androidapp.ui.main.menu.BrowseRecordActivity_;
import com.drarilin.androidapp.ui.main.menu.MyCollectActivity_;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.drarilin.androidapp.utils.ZxrMiniSiteShareUtil;
import com.branedor.app.bluepage.CompanyInfoPanel;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.MyBluePage;
import com.branedor.xline.service.BluePageService;

public class MyShopAct extends BaseActivity {

    private CompanyInfoPanel layCompanyHead;
    private TextView          layMyCollect;
    private TextView          layFootprints;
    private TextView          layMyVisitors;
    /**
     * Set only by the loadData callback, and only to a non-null result. It stays null until then,
     * and both the header click and updateView test for that.
     */
    private MyBluePage myBluePage;
    /**
     * Detail kept for the share action. It stays null until the second loadData request returns,
     * and sharing is skipped while it is null.
     */
    private BluePageDetail    mBluePageDetail = null;
    private long totalTicketCnt;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.my_shop_act );
        // initUI must run before loadData, since the load callbacks write into the text views that
        // initUI looks up.
        initUI();
        loadData();
    }

    private void initUI() {
        titleBar.setLeftText("我的专线");
        titleBar.addRightText("分享");
        // The certify entry is added only when RoleManager.isRegistration holds for the cached
        // user detail.
        if (RoleManager.isRegistration(UserCache.getUserDetail())) {
            titleBar.addRightText("我要认证").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyShopAct.this, ShopCertificateActivity_.class));
                }
            });
        }

        layCompanyHead = new CompanyInfoPanel(findViewById(R.id.layCompanyHead) , true, false);
        layCompanyHead.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // The click is ignored until the first load has filled myBluePage. The detail is
                // then fetched fresh by user id rather than reused from mBluePageDetail, with
                // error toasts and a progress indicator enabled.
                if (myBluePage != null) {
                    getRpcTaskManager().enableErrToast( true ).enableProgress( true )
                            .addOperation(new RpcInvokeOperation<BluePageDetail>()
                                            .setService(BluePageService.class)
                                            .setMethod("queryByUserId")
                                            .setParams( UserCache.getUserId() )
                                            .setCallback(new UICallBack<BluePageDetail>() {
                                                @Override
                                                public void onTaskSucceed(BluePageDetail result) {
                                                    // A null result opens nothing and shows a failure
                                                    // toast instead.
                                                    if (result != null) {
                                                        BluePageDetailActivity_.intent(MyShopAct.this).bluePage(result.getBluePage()).start();
                                                    } else {
                                                        App.showToast("获取参数失败");
                                                    }
                                                }
                                            })
                            ).execute();

                }
            }
        });
        // All navigation rows share onClickListener. As a field it is initialized at construction,
        // so it is already non-null when onCreate reaches this point.
        findViewById(R.id.layBaseInfo).setOnClickListener(onClickListener);

        findViewById(R.id.laySites).setOnClickListener(onClickListener);
        findViewById(R.id.layRoutes).setOnClickListener(onClickListener);
        findViewById(R.id.tvQuotedprice).setOnClickListener(onClickListener);
        findViewById(R.id.tvCompanyInfo).setOnClickListener(onClickListener);

        layMyCollect = (TextView) findViewById(R.id.layMyCollect);
        layMyCollect.setOnClickListener(onClickListener);
        layFootprints = (TextView) findViewById(R.id.layFootprints);
        layFootprints.setOnClickListener(onClickListener);
        layMyVisitors = (TextView) findViewById(R.id.layMyVisitors);
        layMyVisitors.setOnClickListener(onClickListener);
    }

    @Override
    public void onTitleRightClick(View v) {
        // Sharing needs the detail's blue page id, so nothing happens while the detail request has
        // not returned. The Long from shareBluePage is passed on unchanged, together with the
        // detail, to ZxrMiniSiteShareUtil.
        if (mBluePageDetail != null) {
            ZxrApiUtil.shareBluePage(this, UserCache.getUserId(), mBluePageDetail.getBluePage().getId(), new UICallBack<Long>() {
                @Override
                public void onTaskSucceed(Long fenxiang) {
                    ZxrMiniSiteShareUtil util = new ZxrMiniSiteShareUtil(MyShopAct.this);
                    util.shareBluePage(fenxiang, mBluePageDetail);
                }
            });
        }


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids not listed here fall through and do nothing.
            switch (v.getId()) {
                case R.id.layBaseInfo:
                    startActivity(new Intent(MyShopAct.this, RegisterStep3LineActivity_.class));
                    break;
                case R.id.laySites:
                    startActivity(new Intent(MyShopAct.this, CertificatePointInfoActivity.class));
                    break;
                case R.id.layRoutes:
                    startActivity(new Intent(MyShopAct.this, CertificatePointLineInfoActivity.class));
                    break;
                case R.id.tvQuotedprice:
                    startActivity(new Intent(MyShopAct.this, RoutePriceListActivity_.class));
                    break;
                case R.id.tvCompanyInfo:
                    startActivity(new Intent(MyShopAct.this, RegisterInputPointInfoCompanyAct.class));
                    break;
                case R.id.layMyCollect:
                    MyCollectActivity_.intent(MyShopAct.this).start();
                    break;
                // Footprints and visitors open the same BrowseRecordActivity and differ only in
                // the type passed: i_see_other versus other_see_my.
                case R.id.layFootprints:
                    BrowseRecordActivity_.intent(MyShopAct.this).type(BrowseRecordActivity.Type.i_see_other).start();
                    break;
                case R.id.layMyVisitors:
                    BrowseRecordActivity_.intent(MyShopAct.this).type(BrowseRecordActivity.Type.other_see_my).start();
                    break;
            }
        }
    };

    /**
     * Called only from the load callback, and does nothing without myBluePage. Null counts show as
     * zero, e.g. a null collect count gives 我的收藏(0).
     */
    private void updateView() {
        if (myBluePage != null) {
            updateHeadCompanyInfoDisplay();
            layMyCollect.setText("我的收藏(" + LongUtil.zeroIfNull( myBluePage.getCollectBluePageCount()) + ")");
            layFootprints.setText("我的足迹(" + LongUtil.zeroIfNull( myBluePage.getViewOtherBluePageCount() ) + ")");
            layMyVisitors.setText("我的访客(" + LongUtil.zeroIfNull( myBluePage.getCounter().getAllViewCount() ) + ")");
        }
    }

    private void loadData() {
        // Neither request waits for the other, so they can finish in either order. Only this first
        // one updates the view, and only when its result is non-null.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<MyBluePage>()
                .setService(BluePageService.class)
                .setMethod("queryMyBluePageByUserId")
                .setParams(UserCache.getUserId())
                .setCallback(new UICallBack<MyBluePage>() {
                    @Override
                    public void onTaskSucceed(MyBluePage result) {
                        if (result != null) {
                            myBluePage = result;
                            updateView();
                        }
                    }
                })
        ).execute();


        // Stores the result as it arrives, null included.
        ZxrApiUtil.queryByUserId(this,new UICallBack<BluePageDetail>() {
                    @Override
                    public void onTaskSucceed(BluePageDetail bluePageDetail) {
                        mBluePageDetail = bluePageDetail;
                    }
        });

    }

    /**
     * Requires myBluePage to be non-null, which updateView checks before calling. Company name,
     * avatar and user name come from UserCache; the counters come from myBluePage.
     */
    private void updateHeadCompanyInfoDisplay() {
        layCompanyHead.setCompanyName(UserCache.getCompanyName());
        layCompanyHead.setHeadImage(UserCache.getUserAvatarUrl());
        // A positive count adds a ticket suffix to the name, e.g. a count of 3 gives the name
        // followed by " (3票)"; otherwise the bare name is used.
        if(totalTicketCnt > 0l) {
            layCompanyHead.setPersonName(StrUtil.null2Str( UserCache.getUserName() ) + " (" + totalTicketCnt + "票)");
        } else {
            layCompanyHead.setPersonName(StrUtil.null2Str( UserCache.getUserName() ));
        }
        layCompanyHead.setRoleText( RoleManager.getRoleName( UserCache.getUserDetail() ) );
        layCompanyHead.setInsureCount(myBluePage.getCounter().getBuyInsureCount());
        layCompanyHead.setAllBrowseCount("总浏览:" + LongUtil.zeroIfNull( myBluePage.getCounter().getAllViewCount() ) + "次");
        // The evaluation is set only when present. A null average score shows as 0, and the value
        // is narrowed to int.
        if (myBluePage.getTicketTransferEvaluation() != null) {
            layCompanyHead.setEvaluation( (int) LongUtil.zeroIfNull( myBluePage.getTicketTransferEvaluation().getAverageScore() ) );
        }
        // Sets the person name again, with the ticket count from myBluePage's counter and null
        // shown as 0. Being the last call, it decides the name the panel shows.
        layCompanyHead.setPersonName(StrUtil.null2Str( UserCache.getUserName() ) + " (" + LongUtil.zeroIfNull( myBluePage.getCounter().getTicketCount() ) + "票)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fixed help page address, given without a scheme.
     */
    @Override
    public String helpOLURL() {
        return "manage.logiline.example/statics/introduct/myline.html";
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }
}

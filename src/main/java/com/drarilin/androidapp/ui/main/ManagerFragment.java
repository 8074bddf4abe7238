/*
 * Shows the management tab as a grid of ten option tiles, each opening another screen, and keeps
 * badge and red-point counts for waybills. onViewCreated wraps each tile view in an OptionItem and
 * routes every tile click to onClick, which switches on the view id. Selecting the page, or
 * resuming it while isFocused() is true, runs doCount, which queues a ticket-count request on the
 * RPC task manager. Its success callback writes to item5 and item6, so those tiles must already be
 * bound by onViewCreated when a result arrives.
 */
package com.drarilin.androidapp.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.chat.utils.UserRuleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTicketCounter;
import com.drarilin.androidapp.ui.base.MainTitleBarCallBack;
import com.drarilin.androidapp.ui.base.ZxrMainPageFragment2;
import com.drarilin.androidapp.ui.main.bill.PayGoodsManageAct;
import com.drarilin.androidapp.ui.main.crm.CustomerListActivity;
import com.drarilin.androidapp.ui.main.order.InputTicketActivity;
import com.drarilin.androidapp.ui.main.order.InventoryManagerActivity_;
import com.drarilin.androidapp.ui.main.order.OrderTransitActivity;
import com.drarilin.androidapp.ui.main.order.ReceiptManageActivity;
import com.drarilin.androidapp.ui.main.order.TakeCargoAndSignActivity_;
import com.drarilin.androidapp.ui.main.order.WaitCheckTruckLoadingListActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.StowageActivity;
import com.drarilin.androidapp.ui.main.order.stowage.StowageActivity_;
import com.drarilin.androidapp.utils.IntentUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.ViewGroupProxy;

import java.util.List;

/**
 * 【管理】页面
 */
public class ManagerFragment extends ZxrMainPageFragment2 implements View.OnClickListener {
    /**
     * One proxy per tile, in the same order as the layout ids item1 to item10. All are assigned in
     * onViewCreated, but only item5 and item6 are read afterwards, to show badges.
     */
    private OptionItem item1, item2, item3, item4, item5, item6, item7, item8, item9, item10;

    @Override
    public void onResume() {
        super.onResume();
        // Counts refresh on resume only when isFocused() reports true; otherwise they wait for the
        // next onSelected call.
        if (this.isFocused()) {
            doCount();
        }
    }

    /**
     * Runs each time this page is selected. It reconfigures the shared title bar: it shows the
     * search view with this page's hint and hides the right buttons, the third right text and the
     * left location control.
     */
    @Override
    public void onSelected() {
        // umeng统计
        MobclickAgent.onEvent(titleBar.getContext(), "guanli");

        titleBar.showSearchView();
        titleBar.setRightBtnStatus(false);
        titleBar.setRightBtn2Status(false);
        titleBar.setRightBtn3Status(false);
        titleBar.setRightText3Status(false);
        titleBar.setLeftLoctionStatus(false, null);
        titleBar.setSearchHint("运单号/手机号/姓名/地名/货品名/件数");
        // The listener is installed again on every selection, so the search tap opens this page's
        // search screen with its own enter animation.
        titleBar.setListener(new MainTitleBarCallBack() {

            @Override
            public void onSearchClick() {
                // getActivity() is only used while the fragment is added, so a late tap after
                // detaching starts nothing.
                if (ManagerFragment.this.isAdded()) {
                    SearchActivity_.intent(ManagerFragment.this.getActivity()).start();
                    ManagerFragment.this.getActivity().overridePendingTransition(R.anim.main_search_in, R.anim.zxr_activity_stay);
                }
            }
        });

        // doCount checks isAdded() itself as well, so this outer check only skips the call
        // earlier.
        if (this.isAdded()) {
            doCount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_INTERRUPT);
        // The layout is inflated without attaching it to the container; the fragment returns the
        // view instead.
        return inflater.inflate(R.layout.manager_fragement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each tile is set up through chained setters. Tiles 7 to 10 also get a transparent
        // background, while tiles 1 to 6 keep the background from the layout.
        item1 = new OptionItem(findViewById(R.id.item1)).setContent(R.drawable.selector_icon_guanli_kaidan, "开单").setClick(this);
        item2 = new OptionItem(findViewById(R.id.item2)).setContent(R.drawable.selector_icon_guanli_kuncun, "库存管理").setClick(this);
        item3 = new OptionItem(findViewById(R.id.item3)).setContent(R.drawable.selector_icon_guanli_fendan, "分单装车").setClick(this);
        item4 = new OptionItem(findViewById(R.id.item4)).setContent(R.drawable.selector_icon_guanli_zhuandan, "转单中转").setClick(this);
        item5 = new OptionItem(findViewById(R.id.item5)).setContent(R.drawable.selector_icon_guanli_daodan, "到单验货").setClick(this);
        item6 = new OptionItem(findViewById(R.id.item6)).setContent(R.drawable.selector_icon_guanli_tihuo, "提货签收").setClick(this);
        item7 = new OptionItem(findViewById(R.id.item7)).setContent(R.drawable.selector_icon_guanli_yonghu, "客户列表").setNullBackground().setClick(this);
        item8 = new OptionItem(findViewById(R.id.item8)).setContent(R.drawable.selector_icon_guanli_zhangdan, "财务管理").setNullBackground().setClick(this);
        item9 = new OptionItem(findViewById(R.id.item9)).setContent(R.drawable.selector_icon_guanli_huidan, "回单管理").setNullBackground().setClick(this);
        item10 = new OptionItem(findViewById(R.id.item10)).setContent(R.drawable.selector_icon_guanli_huokuan, "货款管理").setNullBackground().setClick(this);
    }

    /**
     * Queues one count request for UserCache.getUserId() with the progress indicator turned off,
     * then executes it. Results only arrive through onTaskSucceed.
     */
    private void doCount() {
        if (isAdded()) {
            getRpcTaskManager().enableProgress(false).addOperation(
                    LTicketCounter.count(UserCache.getUserId(), new UICallBack<LTicketCounter>() {

                        @Override
                        public void onTaskSucceed(LTicketCounter result) {
                            // The counters default to zero, so a null result turns both red points
                            // off. The item5 and item6 badges are left as they were, because they
                            // are only updated inside the null check.
                            long waitCheckCount = 0, waitSignCount = 0;
                            long cargoInfoCount = 0;
                            long acceptCount = 0;
                            if (result != null) {
                                item5.showBadge(result.check);
                                item6.showBadge(result.sign);
                                waitCheckCount = result.check;
                                waitSignCount = result.sign;
                                cargoInfoCount = result.cargoInfo;
                                acceptCount = result.accept;
                            }
                            // The first flag goes to the current page index and the second to
                            // index 2. For example, check 3 and sign 0 give 3 > 0, so the first
                            // red point shows; cargoInfo 0 and accept 0 give false, so the second
                            // one hides.
                            updateRedPointVisible((waitCheckCount + waitSignCount) > 0, curPageIdx);
                            updateRedPointVisible((cargoInfoCount + acceptCount) > 0, 2);
                        }
                    })).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that set intent are started once after the switch. Tiles 3, 7, 8 and 10 start
        // their screens themselves and leave intent null, so the final start is skipped for them.
        // An unknown id starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.item1:
                intent = new Intent(getActivity(), InputTicketActivity.class);
                break;
            case R.id.item2:
                intent = new Intent(getActivity(), InventoryManagerActivity_.class);
                break;
            case R.id.item3:
                // The stowage screen opens only if isAllow accepts the target intent, and then
                // only from the success callback of the truck-route preload. If the check is
                // refused or the preload does not succeed, nothing opens here.
                if (UserRuleManager.getInstance().isAllow(getActivity(),
                        new Intent(getActivity(), StowageActivity.class))) {
                    //先预加载路线列表
                    ZxrApiUtil.preloadTruckRoutes(this.getRpcTaskManager(), true, new UICallBack<List<LStartTruckRoute>>() {

                        @Override
                        public void onTaskSucceed(List<LStartTruckRoute> result) {
                            StowageActivity_.intent(ManagerFragment.this.getActivity()).start();
                        }
                    });
                }
                break;
            case R.id.item5:
                intent = new Intent(getActivity(), WaitCheckTruckLoadingListActivity_.class);
                break;
            case R.id.item4: {
                // 转单中转
                intent = new Intent(getActivity(), OrderTransitActivity.class);
            }
            break;
            case R.id.item6:
                intent = new Intent(getActivity(), TakeCargoAndSignActivity_.class);
                break;
            case R.id.item7:
                startActivity(new Intent(getActivity(), CustomerListActivity.class));
                break;
            case R.id.item10: {  //开启货款管理
                startActivity(new Intent(getActivity(), PayGoodsManageAct.class));
            }
            break;
            case R.id.item8:
                IntentUtil.intentFinance(getActivity());
                break;
            case R.id.item9:
                intent = new Intent(getActivity(), ReceiptManageActivity.class);
                break;
        }
        // A null intent means either the case already handled navigation itself or the id matched
        // no case.
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * Binds one tile's image, label and badge views. The setters return this, so a tile can be
     * configured in a single chained expression.
     */
    private class OptionItem extends ViewGroupProxy {
        private ImageView img;
        private TextView tv, badge;

        public OptionItem(View item) {
            super(item);
            img = (ImageView) findViewById(R.id.img);
            tv = (TextView) findViewById(R.id.tv);
            badge = (TextView) findViewById(R.id.badge);
            // The badge starts hidden and only appears once showBadge is given a positive count.
            badge.setVisibility(View.GONE);
        }

        public OptionItem setContent(int imgResId, CharSequence tvText) {
            img.setImageResource(imgResId);
            tv.setText(tvText);
            return this;
        }

        public OptionItem setNullBackground() {
            // rootView is the tile view passed to the constructor. Its background is replaced by a
            // transparent colour.
            rootView.setBackgroundColor(Color.TRANSPARENT);
            return this;
        }

        public OptionItem setClick(View.OnClickListener listener) {
            // All tiles share one listener, which tells them apart by the root view's id.
            rootView.setOnClickListener(listener);
            return this;
        }

        /**
         * The count is capped for display. Zero or negative hides the badge, 1 to 99 shows the
         * number (42 shows "42"), and 100 or more shows "99+" (150 shows "99+").
         */
        public void showBadge(long count) {
            if (count <= 0) {
                badge.setVisibility(View.GONE);
            } else if (count < 100) {
                badge.setText("" + count);
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setText("99+");
                badge.setVisibility(View.VISIBLE);
            }
        }

    }
}

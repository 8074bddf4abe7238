package com.drarilin.androidapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.activity.ChatRoomActivityNew;
import com.drarilin.androidapp.html5.domain.IntentPage;
import com.drarilin.androidapp.html5.js.JSAppObj;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.MainTitleBarCallBack;
import com.drarilin.androidapp.ui.base.ZxrMainPageFragment2;
import com.drarilin.androidapp.ui.comm.MyBrowserView;
import com.drarilin.androidapp.ui.home.supply.SupplyActivity;
import com.drarilin.androidapp.ui.main.menu.MsgListActivity_;
import com.drarilin.androidapp.ui.main.order.InputTicketActivity;
import com.drarilin.androidapp.ui.main.shop.OilCardActivity;
import com.drarilin.androidapp.ui.main.shop.ShopWebActivity_;
import com.drarilin.androidapp.ui.main.yunli.ShipperWebViewActivity;
import com.drarilin.androidapp.ui.views.ZxrWebView;
import com.drarilin.androidapp.utils.IntentUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.routeprice.RoutePriceQueryActivity;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.enums.AppType;
import com.branedor.xline.enums.BannerType;
import com.branedor.xline.model.AppBanner;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.service.AppBannerService;

import java.util.Hashtable;
import java.util.List;

/**
 * 主页
 */
public class MainPageFragment extends ZxrMainPageFragment2 {

    private static final String TAG = MainPageFragment.class.getSimpleName();

    private static final int TURNING_TIME = 3000;

    private ConvenientBanner ad;

    private ZxrWebView zxrWebView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_page_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();

        refresh();
    }

    @Override
    public void onPause() {
        if (ad != null) {
            ad.stopTurning();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (ad != null) {
            ad.startTurning(TURNING_TIME);
        }
        super.onResume();

        if(isFocused()){
            refresh();
            callList();
        }
    }


    @Override
    public void onSelected() {
        titleBar.setRightBtnStatus(true);
        titleBar.setRightBtnText("查报价");
        titleBar.setRightBtn3Status(false);
        titleBar.setRightText3Status(false);
        titleBar.setRightBtn2Status(false);
        titleBar.showSearchView();
        titleBar.setLeftLoctionStatus(false, null);
        titleBar.setSearchHint("运单号/手机号/姓名/地名/货品名/件数");
        titleBar.setListener(new MainTitleBarCallBack() {

            @Override
            public void onSearchClick() {
                // 查运单
                if (isAdded()) {
                    MobclickAgent.onEvent(titleBar.getContext(), "yundanchaxun");
                    SearchActivity_.intent(getActivity()).start();
                    getActivity().overridePendingTransition(R.anim.main_search_in, R.anim.zxr_activity_stay);
                }
            }

            @Override
            public void onPostBtnClick(View v) {
                super.onPostBtnClick(v);

                ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_Main_quotation_entry");

                startActivity(new Intent(getActivity(), RoutePriceQueryActivity.class));
            }
        });
    }

    private void initUI() {
        ad = (ConvenientBanner) findViewById(R.id.ad);
        AbViewUtil.scaleView(ad);

        zxrWebView = (ZxrWebView) findViewById(R.id.webView);
        zxrWebView.addJavascriptInterface(new MainPageFragment.HomePageJs(getActivity()), "jsAppObj");
        zxrWebView.loadUrl("file:///android_asset/html5/logistics/homePage/item.html");

        loadAd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            callList();
        }

    }

    private void callList() {
        if (zxrWebView != null) {
            zxrWebView.post(new Runnable() {
                @Override
                public void run() {
                    zxrWebView.loadUrl("javascript:callList()");
                }
            });
        }
    }

    private void intentChat() {
        MobclickAgent.onEvent(titleBar.getContext(), "check_chat");

        if (!App.getInstance().isHxLoginOut()) {
            // 先登录环信，再进入聊天室
            String phone = UserCache.getUserPhone();
            RpcActivity act = getActivity() instanceof RpcActivity ? (RpcActivity) getActivity() : null;
            if (act != null) {
                act.showProgress("请稍后", "正在加载中...", false);
            }
            final RpcActivity activity = act;

            EMChatManager.getInstance().login(phone, phone, new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (activity != null)
                        activity.hideProgress();

                    startActivity(new Intent(getActivity(), ChatRoomActivityNew.class));
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    if (activity != null)
                        activity.hideProgress();

                    App.showToast("进入聊天室失败");
                }
            });
        } else {
            startActivity(new Intent(getActivity(), ChatRoomActivityNew.class));
        }
    }

    public void refresh() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // 未读消息数量
                int msgNum = 0;

                Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
                synchronized (conversations) {

                    // 集合未读消息数量
                    for (EMConversation conversation : conversations.values()) {
                        msgNum += conversation.getUnreadMsgCount();
                    }

                    zxrWebView.loadUrl("javascript:getCartNum(" + msgNum + ")");
                }
            }
        });
    }

    /**
     * 加载banner
     */
    private void loadAd() {
        RpcInvokeOperation<List<AppBanner>> queryBannerListByType = new RpcInvokeOperation<List<AppBanner>>()
                .setService(AppBannerService.class).setMethod("queryBannerListByType").setParams(0, BannerType.MainPageTopBanner)
                .setCallback(new UICallBack<List<AppBanner>>() {

                    @Override
                    public void onTaskSucceed(final List<AppBanner> appBanners) {
                        if (appBanners == null || appBanners.isEmpty())
                            return;

                        // 去掉为空、非物流端或没有地址的广告
                        for (int i = 0; i < appBanners.size(); i++) {
                            AppBanner appBanner = appBanners.get(i);
                            if (appBanner == null || !AppType.Logistics.equals(appBanner.getAppType())
                                    || TextUtils.isEmpty(appBanner.getUrl())) {
                                appBanners.remove(i--);
                            }
                        }

                        ad.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, appBanners).setPageIndicator(new int[]{R.drawable.feature_point, R.drawable.feature_point_cur}).setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                MobclickAgent.onEvent(titleBar.getContext(), "banner");
                                AppBanner appBanner = appBanners.get(position);
                                if (titleBar != null && titleBar.getContext() != null)
                                    UIUtil.doADAction(titleBar.getContext(), appBanner);
                            }
                        }).startTurning(TURNING_TIME);
                    }
                });
        getRpcTaskManager().addOperation(queryBannerListByType).execute();
    }

    /**
     * 显示网络图片ImageView
     */
    public class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<AppBanner> {
        private ImageView imageView;
        private DisplayImageOptions options;

        @Override
        public View createView(Context context) {
            options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.banner).showImageForEmptyUri(R.drawable.banner).showImageOnLoading(R.drawable.banner)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, AppBanner data) {
            if (data != null)
                ImageLoader.getInstance().displayImage(data.getUrl(), imageView, options);
        }
    }

    class HomePageJs extends JSAppObj {

        public HomePageJs(Context context) {
            super(context);
        }

        // 打开微网站或指定的网页
        @JavascriptInterface
        public void appReplacePage(final String title, String address) {

            if ("microWebsite".equals(title)) {
                if (!RoleManager.allowShareAndMicro(getActivity()))
                    return;

                if (!(getActivity() instanceof RpcActivity))
                    return;

                final RpcActivity act = (RpcActivity) getActivity();

                ZxrApiUtil.queryMainPageByUserId(act, new UICallBack<BluePageDetail>() {
                    @Override
                    public void onTaskSucceed(final BluePageDetail bluePageDetail) {
                        if (bluePageDetail != null) {

                            final Long bluePageId = bluePageDetail.getBluePage().getId();
                            // 记录分享次数..
                            ZxrApiUtil.shareBluePage(act, UserCache.getUserId(), bluePageId, new UICallBack<Long>() {

                                @Override
                                public void onTaskSucceed(Long shareId) {
                                    ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_Main_visitor_entry");

                                    Intent intent = new Intent(act, MyBrowserView.class);
                                    intent.putExtra("title", bluePageDetail.getBluePage().getCompanyName());
                                    intent.putExtra("url", UrlManager.getEnvironment().getHtmlDomain() + "/statics/card/card.html?bluePageId="
                                            + String.valueOf(bluePageId) + "&sharedId=" + shareId);
                                    intent.putExtra("isShare", true);

                                    startActivity(intent);
                                }
                            });

                        }
                    }

                });

            } else {
                Intent intent = new Intent(getActivity(), MyBrowserView.class);
                intent.putExtra("title", title);
                intent.putExtra("url", address);
                startActivity(intent);
            }
        }

        // 跳转到指定的 原生页面
        @JavascriptInterface
        public void appJumpNextPage(String intent) {
            if (!TextUtils.isEmpty(intent)) {
                IntentPage intentPage = JSON.parseObject(intent, IntentPage.class);
                if (intentPage != null) {
                    String intentStr = intentPage.getAndroidNextStr();
                    if (!TextUtils.isEmpty(intentStr)) {
                        // 跳转理财页面
                        if (intentStr.equals("finance")) {
                            if (RoleManager.isCurrentRegistration()) {
                                RoleManager.showUserRestrictionDialog2(getActivity());
                                return;
                            }

                            IntentUtil.intentFinance(getActivity());
                            ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_Main_finance_entry");

                        } else if (intentStr.equals("inputTicket")) {// 跳转录入运单页面
                            startActivity(new Intent(getActivity(), InputTicketActivity.class));

                        } else if (intentStr.equals("supply")) {// 跳转货源信息
                            startActivity(new Intent(getActivity(), SupplyActivity.class));

                        } else if (intentStr.equals("chart")) {// 跳转聊天页面
                            intentChat();

                        } else if (intentStr.equals("shop")) {// 跳转商城页面
                            startActivity(new Intent(getActivity(), ShopWebActivity_.class));

                        } else if (intentStr.equals("msgList")) {// 跳转消息列表
                            startActivity(new Intent(getActivity(), MsgListActivity_.class));

                        } else if (intentStr.equals("business")) {// 跳转商务页面

                            if (getActivity() instanceof MainActivity) {
                                final MainActivity act = (MainActivity) getActivity();
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        act.intentBusiness();
                                    }
                                });

                            }

                            ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_Main_resource_entry");


                        } else if (intentStr.equals("intentOil")) {// 跳转油卡页面
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    ZxrApiUtil.queryByTypeAndKey(getRpcTaskManager().enableProgress(true), "CardUrl", "CardUrl",
                                            new UICallBack<String>() {

                                                @Override
                                                public void onTaskSucceed(String result) {

                                                    if (!TextUtils.isEmpty(result)) {
                                                        final MainActivity act = (MainActivity) getActivity();
                                                        act.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Intent i = new Intent(getActivity(), OilCardActivity.class);
                                                                i.putExtra("url", result);
                                                                startActivity(i);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                }
                            });

                        }
                        // 跳转一车一企业
                        else if (intentStr.equals("dakaCompany")) {
                            Intent i = new Intent(getActivity(), ShipperWebViewActivity.class);
                            i.putExtra("title", getString(R.string.yunli));
                            i.putExtra("url", UrlManager.getEnvironment().getHtmlDomain() + "/statics/mapsupport/shipper/onceCar.html");
                            MainPageFragment.this.startActivity(i);

                        } else {
                            try {// 跳转具体页面/Activity
                                startActivity(new Intent(getActivity(), Class.forName(intentStr)));
                            } catch (Exception e) {
                                App.showToast("请下载最新版的软件");
                            }
                        }

                    }

                }
            }
        }

    }

}

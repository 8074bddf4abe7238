/*
 * Shows who grabbed a group red packet. A list header holds the sender's avatar, name and remark,
 * the viewer's own share once the packet is grabbed out, and a summary line; below it is one row
 * per grabbed packet. AndroidAnnotations calls initUI after injecting the views, and initUI builds
 * the header and adapter, then starts loadData. The RPC result goes to fillDataToUI, which fills
 * the header and hands the grabbed list to RedPkgDetailAdapter. The activity field redPkgNum is
 * set before that hand-over and tells the adapter whether every packet has been taken, so it can
 * mark the largest share.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.main.wallet.WalletActivity;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.GroupRedPacket;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.RedPacket;
import com.branedor.xline.service.RedPacketService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 群聊-红包（查看别人抢红包详情）
 */
@EActivity(R.layout.red_pkg_detail_layout)
public class RedPackageDetailActivity extends BaseActivity {

    /**
     * Injected from the launching intent's extras by AndroidAnnotations, then sent with the
     * current user id to load the packet.
     */
    @Extra
    long redPkgId;//红包Id
    @ViewById
    ListView lv_grab_red_pkg;
    protected TextView tv_avatar_name;
    protected TextView tv_red_pkg_content;
    protected TextView tv_money;
    protected TextView tv_grab_detail;
    protected TextView tv_red_describe;
    protected ImageView img_avatar = null;
    protected RedPkgDetailAdapter adapter = null;
    protected DisplayImageOptions options = null;
    /**
     * Total number of packets from the last load, read by the adapter's getView to decide on the
     * largest-share mark.
     */
    protected long redPkgNum = 0;
    protected LinearLayout ll_money = null;

    @AfterViews
    void initUI() {
        getTitleBar().getRootView().setBackgroundResource(R.color.c_f8803f);
        setSystemBarTint(R.color.c_f8803f);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .build();  //显示图片的设置
        // The header fields live in a separately inflated view, so they are found on that view
        // instead of through @ViewById.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.red_package_detail_head_item, null);
        img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
        tv_avatar_name = (TextView) view.findViewById(R.id.tv_avatar_name);
        tv_red_pkg_content = (TextView) view.findViewById(R.id.tv_red_pkg_content);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_grab_detail = (TextView) view.findViewById(R.id.tv_grab_detail);
        tv_red_describe = (TextView) view.findViewById(R.id.tv_red_describe);
        ll_money = (LinearLayout) view.findViewById(R.id.ll_money);
        ll_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedPackageDetailActivity.this, WalletActivity.class));
            }
        });
        // The header is added before setAdapter, which ListView requires on older Android
        // versions. It sits above the adapter's rows at list position 0.
        lv_grab_red_pkg.addHeaderView(view);
        adapter = new RedPkgDetailAdapter(this);
        lv_grab_red_pkg.setAdapter(adapter);
        loadData();
    }

    /**
     * Runs one RPC, queryGroupRedPacketById(current user id, redPkgId), with a progress indicator
     * and an error toast, and passes the result to fillDataToUI.
     */
    protected void loadData() {
        getRpcTaskManager()
                .enableProgress(true)
                .enableErrToast(true)
                .addOperation(new RpcInvokeOperation<GroupRedPacket>()
                                .setService(RedPacketService.class)
                                .setMethod("queryGroupRedPacketById")
                                .setParams(UserCache.getUserId(), redPkgId)
                                .setCallback(new UICallBack<GroupRedPacket>() {
                                    @Override
                                    public void onTaskSucceed(GroupRedPacket result) {
                                        fillDataToUI(result);
                                    }
                                })
                )
                .execute();
    }

    /**
     * Nothing is shown for a null packet or for a packet with no sender user. Any exception while
     * filling is printed and can leave the header partly filled.
     */
    private void fillDataToUI(GroupRedPacket redPacket) {
        if (redPacket != null) {
            try {
                ImUser imUser = redPacket.getGiveImUser();
                if (imUser != null) {
                    ImageLoader.getInstance().displayImage(imUser.getAvatarUrl(), img_avatar,
                            options);//设置图片
                    tv_avatar_name.setText(getString(R.string.who_red, imUser.getNickName()));
                    tv_red_pkg_content.setText(redPacket.getRemark());
                    if (redPacket.getIsSecKilled()) { //已抢完
                        tv_money.setVisibility(View.VISIBLE);
                        tv_red_describe.setVisibility(View.VISIBLE);

                        // The viewer's own packet is picked from the grabbed list. If the viewer
                        // got none, tv_money keeps the text from its layout.
                        RedPacket red = ZxrChatUtil.getOwnRedPackage(redPacket.getSeckillRedPacketList());
                        if (red != null){
                            String moneyStr = UnitTransformUtil.cent2unit(red.getMoney(), 2);
                            String moneyUnitStr = getString(R.string.red_pkg_money1, moneyStr);
                            SpannableString sp = new SpannableString(moneyUnitStr);
                            // The spans assume red_pkg_money1 starts with the amount: its first
                            // moneyStr.length() characters get 42dip and the rest 16dip.
                            sp.setSpan(new AbsoluteSizeSpan(42, true), 0, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(new AbsoluteSizeSpan(16, true), moneyStr.length(), moneyUnitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_money.setText(sp);
                        }
                    } else {//未抢完
                        // Only in the not-grabbed-out branch is the whole money row hidden, and
                        // with it the link to the wallet.
                        ll_money.setVisibility(View.GONE);
                    }
                    // Set before adapter.setData below, so rows drawn after this update compare
                    // against this load's count.
                    redPkgNum = redPacket.getCount();//红包个数
                    List<RedPacket> redPackets = redPacket.getSeckillRedPacketList(); //已抢的红包
                    if (redPackets == null) {
                        redPackets = new ArrayList<>(0);
                    }
                    long id = UserCache.getUserId(); //当前登录用户id
                    long imId = imUser.getUserId(); //发红包用户id
                    long redCount = redPacket.getCount();//红包总个数
                    String redTotalMoneyStr =  UnitTransformUtil.cent2unit((long) redPacket.getTotalMoney(), 2); //红包总金额
                    long grabCount = redPackets.size(); //已抢个数;
                    long grabEndTime = 0;//抢完用时
                    // Elapsed milliseconds from giving to the last grab; given at 10:00:00 and
                    // grabbed out at 10:00:45 gives 45000. The value stays 0 if either time is
                    // missing.
                    if( redPacket.getSeckillEndTime() != null && redPacket.getGiveTime() != null){
                        grabEndTime = redPacket.getSeckillEndTime().getTime() - redPacket.getGiveTime().getTime();
                    }
                    String content;
                    // The sender sees how much has been taken, and other viewers see only counts.
                    if (id == imId) {//当前用户是发红包的人
                        long grabMoney = 0;
                        // Sums the non-null grabbed shares. With 3 of 5 taken at 100, 250 and 50
                        // cents, grabMoney is 400 and red_pkg_send gets 3, 5, the 400-cent text
                        // and the total.
                        for (RedPacket red : redPackets) {
                            if (red != null) {
                                grabMoney += red.getMoney();
                            }
                        }
                        // "Finished" is decided here by comparing counts, not by the isSecKilled
                        // flag used above.
                        if (redCount == grabCount){ //已抢完
                            content = getString(R.string.red_pkg_send_finish, redCount, redTotalMoneyStr,
                                    DateTimeHelper.getMillTimeDescibption(grabEndTime));
                        } else {
                            content = getString(R.string.red_pkg_send, grabCount,
                                    redCount, UnitTransformUtil.cent2unit(grabMoney, 2), redTotalMoneyStr);
                        }
                    } else {//其他用户查看
                        if (redCount == grabCount){ //已抢完
                            content = getString(R.string.red_pkg_receiver_finish, redCount,
                                    DateTimeHelper.getMillTimeDescibption(grabEndTime));
                        } else {
                            content = getString(R.string.red_pkg_receiver, grabCount, redCount);
                        }
                    }
                    // Html.fromHtml renders any markup inside these format strings.
                    tv_grab_detail.setText(Html.fromHtml(content));

                    adapter.setData(redPackets);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List adapter for grabbed packets. It keeps the largest share so it can mark the best-luck
     * rows.
     */
    protected class RedPkgDetailAdapter extends BaseAdapter {

        private RedPacket maxRedPacket = null;
        private Context mContext = null;
        private List<RedPacket> mRedPackets = null;

        /**
         * Null entries rank lowest through Long.MIN_VALUE, so Collections.max picks a null only
         * when every entry is null. Comparing with the ternary instead of subtracting avoids
         * overflow: MIN_VALUE minus any positive value wraps around.
         */
        Comparator<RedPacket> comparator = new Comparator<RedPacket>() {
            @Override
            public int compare(RedPacket lhs, RedPacket rhs) {

                long l = lhs == null ? Long.MIN_VALUE : lhs.getMoney();
                long r = rhs == null ? Long.MIN_VALUE : rhs.getMoney();
                return l > r ? 1 : l < r ? -1 : 0;
            }
        };

        public RedPkgDetailAdapter(Context context) {
            mContext = context;
            // This first call installs an empty list whatever is passed in, so getCount works
            // before any data arrives.
            setData(null);
        }

        @Override
        public int getCount() {
            return mRedPackets.size();
        }

        @Override
        public RedPacket getItem(int i) {
            return mRedPackets.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.red_pkg_detail_item, null);
            }

            ImageView img_avatar = ViewHolder.get(view, R.id.img_avatar);
            TextView tv_avatar_name = ViewHolder.get(view, R.id.tv_avatar_name);
            TextView tv_money = ViewHolder.get(view, R.id.tv_money);
            TextView tv_time = ViewHolder.get(view, R.id.tv_time);
            TextView tv_money_max = ViewHolder.get(view, R.id.tv_money_max);
            RedPacket redPacket = mRedPackets.get(i);
            if (redPacket != null) {
                ImUser imUser = redPacket.getReceiveImUser();
                if (imUser != null) {
                    ImageLoader.getInstance().displayImage(imUser.getAvatarUrl(), img_avatar,
                            options);//设置图片

                    tv_avatar_name.setText(imUser.getNickName());
                    tv_money.setText(Html.fromHtml(getString(R.string.red_pkg_money,
                            UnitTransformUtil.cent2unit(redPacket.getMoney(), 2))));
                    tv_time.setText(DateTimeHelper.getYMDhms(redPacket.getReceiveTime()));
                }

                // The mark appears only once every packet is listed, and on every row whose amount
                // equals the maximum, so tied shares are all marked.
                if (maxRedPacket != null) {
                    if (redPkgNum == getCount()) { //红包全部被抢完
                        if (redPacket.getMoney() == maxRedPacket.getMoney()) {
                            tv_money_max.setVisibility(View.VISIBLE);
                        } else {
                            tv_money_max.setVisibility(View.GONE);
                        }
                    }
                }
            }
            return view;
        }

        /**
         * Only the first call, from the constructor, creates the empty list. Every later call
         * replaces the list with the one given, which fillDataToUI never passes as null.
         */
        public void setData(List<RedPacket> data) {
            if (mRedPackets == null) {
                mRedPackets = new ArrayList<>(0);
            } else {
                mRedPackets = data;
            }
            paseMaxMoney(mRedPackets);
        }

        /**
         * Keeps the previous maximum when the new list is null or empty.
         */
        private void paseMaxMoney(List<RedPacket> data) {
            if (data != null && !data.isEmpty()) {
                maxRedPacket = Collections.max(data, comparator);
            }
        }
    }
}

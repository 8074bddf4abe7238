/*
 * Shows the details of a red packet sent to one user, taken from the UserRedPacket extra. Nothing
 * is filled in when the extra or its giver is missing. Whether the packet has been grabbed decides
 * if the amount row appears. Whether the current user is the giver decides who sees the large
 * amount and who sees the summary line. For the giver of a grabbed packet, the receiver is wrapped
 * as a one-item list for the inherited adapter.
 */
package com.drarilin.androidapp.chat.activity;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.RedPacket;
import com.branedor.xline.model.UserRedPacket;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.red_pkg_detail_layout)
public class SingleRedPackageDetailActivity extends RedPackageDetailActivity {

    @Extra
    UserRedPacket userRedPacket;

    @Override
    protected void loadData() {

        if (userRedPacket != null) {
            ImUser imUser = userRedPacket.getGiveImUser();
            if (imUser != null) {
                redPkgNum = Integer.MAX_VALUE;

                ImageLoader.getInstance().displayImage(imUser.getAvatarUrl(), img_avatar, options);

                tv_avatar_name.setText(getString(R.string.who_red, imUser.getNickName()));
                tv_red_pkg_content.setText(userRedPacket.getRemark());

                String moneyStr = UnitTransformUtil.cent2unit(userRedPacket.getMoney(), 2);

                long id = UserCache.getUserId();
                long imId = imUser.getUserId();
                // True when the logged-in user is the one who gave the packet.
                boolean isMy = id == imId;

                // For a grabbed packet, the receiver sees the large amount and its description and
                // the giver does not; an ungrabbed packet hides the whole money row instead.
                if (userRedPacket.getIsSecKilled()) {
                    if (!isMy) {
                        tv_money.setVisibility(View.VISIBLE);
                        tv_red_describe.setVisibility(View.VISIBLE);
                    } else {
                        tv_money.setVisibility(View.GONE);
                        tv_red_describe.setVisibility(View.GONE);
                    }

                    String moneyUnitStr = getString(R.string.red_pkg_money1, moneyStr);
                    SpannableString sp = new SpannableString(moneyUnitStr);
                    // Assumes the red_pkg_money1 text starts with moneyStr: for "1.50", characters
                    // 0 to 4 get 42dp and the rest of the text gets 16dp.
                    sp.setSpan(new AbsoluteSizeSpan(42, true), 0,
                            moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new AbsoluteSizeSpan(16, true), moneyStr.length(),
                            moneyUnitStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_money.setText(sp);
                } else {
                    ll_money.setVisibility(View.GONE);
                }

                if (isMy) {
                    // This summary is shown to the giver only; the string resource is parsed as
                    // HTML, so it may carry markup.
                    String content;
                    if (userRedPacket.getIsSecKilled()) {
                        content = getString(R.string.single_red_pkg_secKilled, moneyStr);

                        ImUser receiverUser = userRedPacket.getReceiveImUser();
                        // A RedPacket copies the receiver, time and amount from the single packet
                        // so the inherited list shows exactly one row.
                        List<RedPacket> redPackets = new ArrayList<>(1);
                        RedPacket redPacket = new RedPacket();
                        redPacket.setReceiveImUser(receiverUser);
                        redPacket.setReceiveTime(userRedPacket.getReceiveTime());
                        redPacket.setMoney(userRedPacket.getMoney());
                        redPackets.add(redPacket);
                        adapter.setData(redPackets);
                        adapter.notifyDataSetChanged();
                    } else
                        content = getString(R.string.single_red_pkg_no_secKilled, moneyStr);

                    tv_grab_detail.setText(Html.fromHtml(content));
                }
            }
        }
    }
}

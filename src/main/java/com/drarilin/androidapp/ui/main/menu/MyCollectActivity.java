/*
 * Lists the user's collected line pages in a paged list where one row at a time is expanded to
 * show detail, call and remove actions. BulePageAdapter loads pages from BluePageService. Its
 * callback appends each page and, on the first page, puts the total count in the title. Rows are
 * filled through ViewHolder.setContent, which resets the role label, rating and expand state
 * before applying the item, so those values do not carry over between recycled rows. Removing a
 * collection goes through a confirmation dialog and a remote cancel call, and on success the
 * adapter is refreshed.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.service.BluePageService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.include_xlistview)
public class MyCollectActivity extends BaseActivity {


    @ViewById
    XListView xlistView;
    /**
     * Kept as a field so the cancel callback inside ViewHolder can refresh the same adapter.
     */
    BulePageAdapter adapter;

    @AfterViews
    public void initList() {
        setTitle("我的收藏");
        // Set before refresh so the first page request already runs in this mode.
        setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_INTERRUPT);
        adapter = new BulePageAdapter(this);
        adapter.bindToXListView((XListView) findViewById(R.id.xlistView));
        adapter.refresh();
    }

    private class BulePageAdapter extends BaseXListAdapter<BluePage> {
        public BulePageAdapter(Context context) {
            super(context);
        }

        /**
         * Index of the single expanded row. It starts at 0, so the first row is expanded when the
         * list first shows. It is a long while positions are int; the comparisons widen the int.
         */
        private long expandPosition;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.my_collect_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Worked case: with expandPosition at 0, row 0 draws expanded and gets no click
            // listener. A tap on row 3 stores 3 and redraws, so row 3 opens and row 0 collapses.
            holder.setContent(getItem(position), expandPosition == position);
            if (expandPosition != position) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The listener is cleared on the expanded row because a recycled view may still
                // hold one from a collapsed row. Tapping an open row therefore does nothing.
                convertView.setOnClickListener(null);
            }
            return convertView;
        }

        @Override
        public void loadData(int page, int size) {
            // Only the first page shows a progress indicator; each request sends the user id with
            // the page number and size widened to long.
            getRpcTaskManager().enableProgress(page == 1).addOperation(new RpcInvokeOperation<List<BluePage>>().setService(BluePageService.class)
                    .setMethod("queryCollectBluePageList").setParams(UserCache.getUserId(), (long) page, (long) size).setCallback(callback))
                    .execute();
        }

        private UIPageCallBack<BluePage> callback = new UIPageCallBack<BluePage>() {
            @Override
            public void onPageResult(long totalCount, List<BluePage> list) {
                // The count goes into the title only when the first page arrives, so loading later
                // pages does not rewrite it.
                if (BulePageAdapter.this.getCurPage() == 1) {
                    setTitle("我的收藏(" + totalCount + ")");
                }
                addData(list, totalCount);

            }

            @Override
            public void onTaskStopped() {
                // Ends the adapter's refreshing state once the request stops.
                stopRefreshing();
            }
        };

    }

    /**
     * Holds the views of one row; they are looked up once per inflated view and kept as its tag.
     */
    private class ViewHolder {

        ImageView imgHeadIcon;
        TextView tvRole;
        TextView tvName;
        TextView tvCompany;
        RatingBar rbAvargeScore;
        TextView tvTime;
        View divider;
        ViewGroup layExpand;
        View tvDetail;
        View tvCall;
        View tvCancleCollect;

        public ViewHolder(View view) {
            imgHeadIcon = (ImageView) view.findViewById(R.id.imgHeadIcon);
            tvRole = (TextView) view.findViewById(R.id.tvRole);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCompany = (TextView) view.findViewById(R.id.tvCompany);
            rbAvargeScore = (RatingBar) view.findViewById(R.id.rbAvargeScore);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            divider = view.findViewById(R.id.divider);
            layExpand = (ViewGroup) view.findViewById(R.id.layExpand);
            tvDetail = view.findViewById(R.id.tvDetail);
            tvCall = view.findViewById(R.id.tvCall);
            tvCancleCollect = view.findViewById(R.id.tvCancleCollect);
        }
        /**
         * Expanded rows show the divider and the action panel. The role label and rating are reset
         * first because they are set only for some items, and a recycled view would otherwise keep
         * the previous row's values.
         */
        public void setContent(BluePage item, boolean expanded) {
            divider.setVisibility(expanded ? View.VISIBLE : View.GONE);
            layExpand.setVisibility(expanded ? View.VISIBLE : View.GONE);
            tvRole.setVisibility(View.INVISIBLE);
            rbAvargeScore.setProgress(0);
            if (item != null) {
                tvTime.setVisibility(View.GONE);
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getBossAvatarUrl())) {
                        // The avatar is reloaded only when its URL differs from the one stored in
                        // the view's tag. A match means this view already shows that image, so
                        // rebinding does not flash the placeholder.
                        if ((!(imgHeadIcon.getTag() != null && imgHeadIcon.getTag() instanceof String && TextUtils.equals(item.getBossAvatarUrl(), imgHeadIcon.getTag().toString())))) {
                            imgHeadIcon.setImageResource(R.drawable.icon_touxiang);
                            ImageLoader.getInstance().displayImage(item.getBossAvatarUrl(), imgHeadIcon);
                            imgHeadIcon.setTag(item.getBossAvatarUrl());
                        }
                    } else {
                        // With no avatar URL, the placeholder is shown and the tag is cleared, so
                        // a later row with a URL will load its image.
                        imgHeadIcon.setImageResource(R.drawable.icon_touxiang);
                        imgHeadIcon.setTag(null);
                    }
                    // The union label needs both the page's union flag and a current company that
                    // RoleManager counts as union. Otherwise, a page linked to a company shows the
                    // member or verified label, and any other page keeps the label hidden.
                    if (item.getIsUnion() != null && item.getIsUnion() && RoleManager.IsUnion(UserCache.getLogisticsCompanyDetail())) {
                        tvRole.setVisibility(View.VISIBLE);
                        tvRole.setText("专盟会员");
                    } else if (item.getRelatedCompanyId() != null) {
                        tvRole.setVisibility(View.VISIBLE);
                        tvRole.setText(Boolean.TRUE.equals(item.getIsMember()) ? "会员用户" : "认证用户");
                    }
                    tvName.setText(item.getCompanyName());
                    tvCompany.setText(item.getBossName());
                    // A missing ticket count is shown as zero, so the ticket suffix is always
                    // present.
                    if (item.getTicketCount() != null) {
                        tvCompany.append(" (" + item.getTicketCount() + "票)");
                    } else {
                        tvCompany.append(" (0票)");
                    }
                    if (item.getTicketTransferEvaluation() != null
                            && item.getTicketTransferEvaluation().getAverageScore() != null) {
                        // The average score is clamped to 0..100 and divided by 20, giving 0..5:
                        // 87 becomes 4.35, 150 is capped to 100 and becomes 5, and -10 becomes 0.
                        float score = Math.max(0,
                                Math.min(item.getTicketTransferEvaluation()
                                        .getAverageScore().floatValue(), 100));
                        score /= 20;
                        rbAvargeScore.setRating(score);
                    }
                    tvDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen, passing this page in through the generated
                            // intent builder.
                            BluePageDetailActivity_.intent(MyCollectActivity.this).bluePage(item).start();
                        }
                    });
                    tvCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The call is skipped silently when the page has no phone number.
                            if (!TextUtils.isEmpty(item.getBossPhone())) {
                                UIUtil.callPhone(MyCollectActivity.this, item.getBossPhone());

                            }
                        }
                    });
                    tvCancleCollect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The removal runs only from the dialog's positive button; the
                            // negative button is given no listener.
                            new MyAlertDialog.Builder(MyCollectActivity.this)
                                    .setTitle("取消收藏")
                                    .setMessage(
                                            "您确定要取消该专线收藏?",
                                            17)
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    // Error toasts and progress are turned on for this
                                                    // call. Once the server reports success, the adapter
                                                    // is refreshed so the list is reloaded.
                                                    getRpcTaskManager()
                                                            .enableErrToast(true)
                                                            .enableProgress(true)
                                                            .addOperation(
                                                                    new RpcInvokeOperation<Void>()
                                                                            .setService(
                                                                                    BluePageService.class)
                                                                            .setMethod(
                                                                                    "cancelCollectBluePage")
                                                                            .setParams(
                                                                                    UserCache
                                                                                            .getUserId(),
                                                                                    item.getId())
                                                                            .setCallback(
                                                                                    new UICallBack<Void>() {
                                                                                        @Override
                                                                                        public void onTaskSucceed(
                                                                                                Void result) {
                                                                                            adapter.refresh();
                                                                                        }
                                                                                    }))
                                                            .execute();
                                                }

                                            }).setNegativeButton("放弃", null)
                                    .show();
                        }
                    });
                }
            }
        }

    }


}

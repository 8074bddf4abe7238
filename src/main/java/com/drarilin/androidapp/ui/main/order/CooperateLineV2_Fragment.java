/*
 * Replaces the parent's view and adapter with a list of BluePage entries fetched through
 * ZxrApiUtil.queryCooperationLogisticsCompany, 30 per page. Ticking, refreshing and row taps work
 * as in the parent. The ticked entry is read through getSelectedBluePage, and a tap opens the
 * entry's detail screen. Because onCreateView here never calls the parent's version, the parent's
 * own adapter stays null and its getSelectedCompany returns null. Each row shows an avatar, a role
 * badge, the company and boss names, a star rating and the entry's sites.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.ImageUtils;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Site;

import java.util.List;

/**
 * 常用专线 v2
 */
public class CooperateLineV2_Fragment extends CooperateLineFragment {

    /**
     * Shadows the parent's private field of the same name; parent code that reads its own field
     * never sees this adapter.
     */
    private DataAdapter adapter;

    /**
     * Options built around the default head drawable, used for every avatar load.
     */
    private final DisplayImageOptions options = ImageUtils.getImageOption(0, R.drawable.zxr_default_head);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        XListView xListView = (XListView) inflater.inflate(R.layout.carriage_layout, null, false);
        adapter = new DataAdapter(getActivity());
        // Each request asks for 30 rows; this is the pageSize that loadData receives.
        adapter.setPageSize(30);
        adapter.bindToXListView(xListView);
        return xListView;
    }

    @Override
    protected void refreshAdapter() {
        // Clears the tick, then reloads from the first page, as the parent does.
        adapter.selectedPosition = -1;
        adapter.refresh();
    }

    @Override
    protected BluePage getSelectedBluePage() {
        // Position -1 when nothing is ticked, the same as in the parent.
        return adapter != null ? adapter.getItem(adapter.selectedPosition) : null;
    }

    private class DataAdapter extends BaseXListAdapter<BluePage> {

        private int selectedPosition = -1;

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public void loadData(int pageIndex, int pageSize) {
            if (null != condition && null != toCode) {
                condition.setToCode(toCode);
            }
            // Only the keyword is passed to this query. The toCode copied above stays in the
            // condition and is not part of this call.
            ZxrApiUtil.queryCooperationLogisticsCompany(getRpcTaskManager(), condition.getKeyword(), pageIndex, pageSize, new UIPageCallBack<BluePage>() {
                @Override
                public void onPageResult(long totalrow, List<BluePage> results) {
                    addData(results, totalrow);
                }

                @Override
                public void onTaskStopped() {
                    stopRefreshing();
                }
            });
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.line_check_item2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Redrawn on each bind because recycled views carry the previous row's icon.
            holder.setSelection(position == selectedPosition);
            holder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A repeat tap keeps the tick; a tap on another row moves the tick, and the
                    // redraw clears the old icon.
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

            final BluePage item = getItem(position);
            if (item != null) {
                holder.setContent(item);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Started from the fragment rather than from the activity, passing the
                        // whole entry.
                        BluePageDetailActivity_.intent(CooperateLineV2_Fragment.this).bluePage(item).start();
                    }
                });
            }

            return convertView;
        }


        private class ViewHolder {

            ImageView imgHeadIcon;
            TextView tvRole;
            TextView tvName;
            TextView tvCompany;
            TextView tvRoutes;
            RatingBar rbAvargeScore;
            ImageButton btnSelect;

            public ViewHolder(View convertView) {
                imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
                tvRole = (TextView) convertView.findViewById(R.id.tvRole);
                tvName = (TextView) convertView.findViewById(R.id.tvName);
                tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
                tvRoutes = (TextView) convertView.findViewById(R.id.tvRoutes);
                // Single line with a trailing ellipsis, so a long site list is cut off at the
                // row's width.
                tvRoutes.setSingleLine();
                tvRoutes.setEllipsize(TextUtils.TruncateAt.END);
                rbAvargeScore = (RatingBar) convertView.findViewById(R.id.rbAvargeScore);
                btnSelect = (ImageButton) convertView.findViewById(R.id.btnSelect);
            }

            public void setContent(BluePage item) {
                // Resets avatar, badge and rating first because holders are reused. Without this,
                // a recycled row would keep the previous entry's avatar, badge or stars when the
                // new entry has none.
                imgHeadIcon.setImageResource(R.drawable.zxr_default_head);
                tvRole.setVisibility(View.INVISIBLE);
                rbAvargeScore.setProgress(0);

                if (item != null) {
                    // The avatar is loaded from the URL only when one is present; otherwise the
                    // default head set above stays.
                    if (!TextUtils.isEmpty(item.getBossAvatarUrl())) {
                        ImageLoader.getInstance().displayImage(item.getBossAvatarUrl(), imgHeadIcon, options);
                    }

                    //角色  (特殊)
                    if (item.getIsUnion() != null && item.getIsUnion() && RoleManager.IsUnion(UserCache.getLogisticsCompanyDetail())) {
                        // The union badge needs both the entry and the current user's company to
                        // be union members. Otherwise an entry with a related company id gets the
                        // member or certified badge. With neither, the badge stays invisible from
                        // the reset above.
                        tvRole.setVisibility(View.VISIBLE);
                        tvRole.setText("专盟会员");
                    } else if (item.getRelatedCompanyId() != null) {
                        tvRole.setVisibility(View.VISIBLE);
                        // A null getIsMember value is treated as not a member.
                        tvRole.setText(Boolean.TRUE.equals(item.getIsMember()) ? "会员用户" : "认证用户");
                    }

                    tvName.setText(item.getCompanyName());
                    tvCompany.setText(item.getBossName());

                    if (item.getTicketTransferEvaluation() != null && item.getTicketTransferEvaluation().getAverageScore() != null) {
                        // The score is clamped to 0..100 and divided by 20 to fit a 0..5 rating:
                        // 87 gives 4.35, 130 gives 5, and -4 gives 0. A missing evaluation or
                        // score leaves the rating at 0 from the reset.
                        float avargeScore = Math.max(0, Math.min(item.getTicketTransferEvaluation().getAverageScore().floatValue(), 100)) / 20;
                        rbAvargeScore.setRating(avargeScore);
                    }

                    List<Site> siteList = item.getSiteList();
                    // For sites A and B the builder holds the prefix, A, separator, B, separator;
                    // the delete below drops the last separator.
                    if (siteList != null && siteList.size() > 0) {
                        StringBuilder sbAllSiteName = new StringBuilder();
                        sbAllSiteName.append("网点:");
                        for (Site site : item.getSiteList()) {
                            sbAllSiteName.append(site.getName()).append("、");
                        }
                        sbAllSiteName.deleteCharAt(sbAllSiteName.length() - 1);//删除最后一个"、"

                        // The prefix always keeps the length above zero, so this branch always
                        // shows the view. An empty list hides the view.
                        if (sbAllSiteName.length() > 0) {
                            tvRoutes.setVisibility(View.VISIBLE);
                            tvRoutes.setText(sbAllSiteName.toString());
                        } else {
                            tvRoutes.setVisibility(View.GONE);
                        }
                    } else {
                        // A null or empty site list hides the row.
                        tvRoutes.setVisibility(View.GONE);
                    }
                }

            }

            public void setSelection(boolean isSelected) {
                // The same ticked and unticked icons as the parent's list.
                btnSelect.setImageResource(isSelected ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
            }
        }

    }

}

/*
 * Lists the blue pages of logistics companies that match a route or a company name, page by page,
 * and lets the user mark one of them. Every query reads the single BluePageCondition held in
 * condition. resetCondition only rewrites its route. Both search methods also clear the selection
 * and call adapter.refresh, which leads through DataAdapter.loadData to loadDataImpl. The adapter
 * exists only after onCreateView, so earlier calls just change the condition, and the first
 * refresh then uses it.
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
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.ImageUtils;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.BluePageCondition;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.BluePageService;

import java.util.List;

/**
 * 匹配当前地址与对端地址的物流公司
 *
 */
@SuppressWarnings("unused")
public class MatchLineFragment extends BaseFragment {
    protected DataAdapter adapter;
    private final DisplayImageOptions options;
    /**
     * Shared by every request and changed in place, so the next page load uses whatever route and
     * company name the latest resetCondition or search left in it.
     */
    protected final BluePageCondition condition;

    {
        options = ImageUtils.getImageOption(0, R.drawable.zxr_default_head);
        condition = new BluePageCondition();
    }

    /**
     * Takes the route's start from the cached site's location code, passed through
     * CityDbManager.getCodeLevel2, and its end from strEnd. Nothing reloads until the next
     * refresh.
     */
    @SuppressWarnings("unchecked")
    public void resetCondition(String strEnd) {
        Route r = new Route(CityDbManager.getInstance().getCodeLevel2(UserCache.getSite().getLocationCode()), strEnd);
        condition.setRoute(r);
    }

    /**
     * Sets both ends of the route without reloading; the list shows the new route only after a
     * search or refresh.
     */
    @SuppressWarnings("unchecked")
    public void resetCondition(String strStart, String strEnd) {
        Route r = new Route(strStart, strEnd);
        condition.setRoute(r);
    }

    protected void search(String keyword) {
        // Replacing the route with an empty Route keeps a keyword search from being narrowed by an
        // earlier route. The name set here stays in condition for later route searches, which
        // leave it as it is.
        condition.setCompanyName(keyword);
        condition.setRoute(new Route());
        if (adapter != null) {
            // Positions from the old list would point at other rows once new data arrives, so the
            // selection is cleared before reloading.
            adapter.selectedPosition = -1;
            adapter.refresh();
        }
    }

    @SuppressWarnings("unchecked")
    public void search(String strStart, String strEnd) {
        Route r = new Route(strStart, strEnd);
        condition.setRoute(r);
        if (adapter != null) {
            adapter.selectedPosition = -1;
            adapter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_xlistview, null);
        XListView listView = (XListView) view.findViewById(R.id.xlistView);
        // 初始化列表适配器
        adapter = new DataAdapter(getActivity());
        adapter.setPageSize(30);
        adapter.bindToXListView(listView);
        // The first load fires as soon as the view exists, using any route set beforehand through
        // resetCondition.
        adapter.refresh();
        return view;
    }

    /** 获取当前选择的蓝页 */
    public BluePage getSelectBluePage() {
        // Null before onCreateView has created the adapter; otherwise the item at the marked
        // position.
        return adapter != null ? adapter.getItem(adapter.selectedPosition) : null;
    }

    /**
     * 获取数据
     */
    protected void loadDataImpl(final int page, final int size) {
        // Page and size are boxed as Long for the remote call. Subclasses override this method to
        // use another data source while keeping the adapter.
        this.getRpcTaskManager().addOperation(new RpcInvokeOperation<BluePage>()
                        .setService(BluePageService.class)
                        .setMethod("queryMatchBluePageList")
                        .setParams(UserCache.getUserId(), condition, Long.valueOf(page), Long.valueOf(size))
                        .setCallback(
                                new UIPageCallBack<BluePage>() {
                                    @Override
                                    public void onTaskStopped() {
                                        adapter.stopRefreshing();
                                    }

                                    @Override
                                    public void onPageResult(long total, List<BluePage> datas) {
                                        adapter.addData(datas, total);
                                    }
                                }
                        )
        ).execute();
    }

    /**
     * 物流公司列表适配器
     */
    protected class DataAdapter extends BaseXListAdapter<BluePage> {
        /**
         * -1 means nothing is selected; it is an adapter position and is reset when a search
         * reloads the data.
         */
        private int selectedPosition = -1;

        public DataAdapter(Context ctx) {
            super(ctx);
        }


        @Override
        public void loadData(final int page, final int size) {
            // Delegating to the fragment lets MatchLineV2_Fragment change the query without
            // needing a new adapter.
            loadDataImpl(page, size);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row gets its ViewHolder stored in its tag, and a reused row
            // takes it back from there.
            if (convertView == null) {
                convertView = this.getInflater().inflate(R.layout.line_check_item2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set on every bind, since a recycled row keeps the check icon of the row it showed
            // before.
            holder.setSelection(position == selectedPosition);
            // A fresh listener on each bind captures this row's position. Tapping the marked row
            // again changes nothing; otherwise notifyDataSetChanged redraws the visible rows so
            // the previous one shows unchecked.
            holder.btnSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
            final BluePage item = getItem(position);
            if (item != null) {
                holder.setContent(item);
                // Tapping the row itself, outside the select button, opens the blue page detail
                // screen for this item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluePageDetailActivity_.intent(MatchLineFragment.this).bluePage(item).start();
                    }
                });

            }
            return convertView;
        }

    }

    private class ViewHolder {
        ImageView imgHeadIcon;
        TextView tvRole;
        TextView tvName;  // 物流公司名称
        TextView tvCompany; // 老板名称
        RatingBar rbAvargeScore;
        ImageButton btnSelect;

        public ViewHolder(View itemView) {
            imgHeadIcon = (ImageView) itemView.findViewById(R.id.imgHeadIcon);
            tvRole = ((TextView) itemView.findViewById(R.id.tvRole));
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCompany = (TextView) itemView.findViewById(R.id.tvCompany);
            rbAvargeScore = (RatingBar) itemView.findViewById(R.id.rbAvargeScore);
            btnSelect = (ImageButton) itemView.findViewById(R.id.btnSelect);
        }

        public void setContent(BluePage item) {
            // Avatar, role label and rating are reset first because the holder is reused.
            // Otherwise it would keep the previous company's values when this one has none.
            imgHeadIcon.setImageResource(R.drawable.zxr_default_head);
            tvRole.setVisibility(View.INVISIBLE);
            rbAvargeScore.setProgress(0);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getBossAvatarUrl())) {
                    ImageLoader.getInstance().displayImage(item.getBossAvatarUrl(), imgHeadIcon, options);
                }
                // The union label needs both a union flag on the company and a union company for
                // the signed-in user, as judged by RoleManager. Failing that, a company with a
                // related company id gets a member or certified label.
                if (item.getIsUnion() != null && item.getIsUnion() && RoleManager.IsUnion(UserCache.getLogisticsCompanyDetail())) {
                    tvRole.setVisibility(View.VISIBLE);
                    tvRole.setText("专盟会员");
                } else if (item.getRelatedCompanyId() != null) {
                    tvRole.setVisibility(View.VISIBLE);
                    // A null getIsMember() is treated as not a member.
                    tvRole.setText(Boolean.TRUE.equals(item.getIsMember()) ? "会员用户" : "认证用户");
                }
                tvName.setText(item.getCompanyName());
                tvCompany.setText(item.getBossName());
                if (item.getTicketTransferEvaluation() != null && item.getTicketTransferEvaluation().getAverageScore() != null) {
                    // The score is clamped to 0..100 and divided by 20 for a five-star bar: 87
                    // gives 4.35 stars, 130 is cut to 100 and gives 5, and a negative score gives
                    // 0.
                    float score = Math.max(0, Math.min(item.getTicketTransferEvaluation().getAverageScore().floatValue(), 100.0f));
                    rbAvargeScore.setRating(score / 20);
                }
            }
        }

        public void setSelection(boolean isSelected) {
            btnSelect.setImageResource(isSelected ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
        }
    }
}

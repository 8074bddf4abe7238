/*
 * Shows a paged, single-choice list of alliance blue pages for a route, filtered by a shared query
 * condition. The adapter's loadData asks UnionService.queryUnionBluePage for each page, passing
 * the route and condition fields. The search methods change the condition and then refresh the
 * list. setRoute only stores the route, so it takes effect on the next load: the initial refresh
 * in onCreateView or a later search. A row's check button records its position in the adapter.
 * getSelectBluePage reads that position back for the host.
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
import com.branedor.xline.model.BluePageCondition;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.model.UnionBluePage;
import com.branedor.xline.service.UnionService;

import java.util.List;

/**
 * 联盟蓝页列表，可单选其中一项
 *
 */
public class AllianceLineFragment extends BaseFragment {

    /**
     * Sent with every page query. It stays null until one of the setRoute overloads is called.
     */
    private Route route;
    private final DisplayImageOptions options = ImageUtils.getImageOption(0, R.drawable.zxr_default_head);
    /**
     * One mutable condition reused by every query, so a company-name search and a route search
     * each overwrite only their own field and both stay in force together.
     */
    private final BluePageCondition condition = new BluePageCondition();

    private DataAdapter adapter;

    //每页数据条目数
    private int pageSize = 30;

    /**
     * Caches one row's child views in the row's tag so recycled rows skip repeated findViewById
     * calls.
     */
    private class ViewHolder {
        ImageView imgHeadIcon;
        TextView tvRole;
        TextView tvName;
        TextView tvCompany;
        TextView tvRoutes;
        RatingBar rbAvargeScore;
        ImageButton btnSelect;

        public ViewHolder(View convertView) {
            this.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
            this.tvRole = (TextView) convertView.findViewById(R.id.tvRole);
            this.tvName = (TextView) convertView.findViewById(R.id.tvName);
            this.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            this.tvRoutes = (TextView) convertView.findViewById(R.id.tvRoutes);
            this.rbAvargeScore = (RatingBar) convertView.findViewById(R.id.rbAvargeScore);
            this.btnSelect = (ImageButton) convertView.findViewById(R.id.btnSelect);
        }

        /**
         * The avatar, role label and rating are reset first because rows are recycled. Without
         * this, values from the item previously bound to the row would remain when the new item
         * lacks them.
         */
        public void setContent(UnionBluePage item) {
            this.imgHeadIcon.setImageResource(R.drawable.zxr_default_head);
            this.tvRole.setVisibility(View.INVISIBLE);
            this.rbAvargeScore.setProgress(0);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getBluePage().getBossAvatarUrl())) {
                    ImageLoader.getInstance().displayImage(item.getBluePage().getBossAvatarUrl(), this.imgHeadIcon, options);
                }
                // The alliance-member label needs both the item flagged as union and the current
                // user's company passing RoleManager.IsUnion. Otherwise, a related company id
                // yields the member or certified label, depending on getIsMember.
                if (item.getBluePage().getIsUnion() != null && item.getBluePage().getIsUnion() == true && RoleManager.IsUnion(UserCache.getLogisticsCompanyDetail())) {
                    this.tvRole.setVisibility(View.VISIBLE);
                    this.tvRole.setText("专盟会员");
                } else if (item.getBluePage().getRelatedCompanyId() != null) {
                    this.tvRole.setVisibility(View.VISIBLE);
                    this.tvRole.setText(Boolean.TRUE.equals(item.getBluePage().getIsMember()) ? "会员用户" : "认证用户");
                }
                this.tvName.setText(item.getBluePage().getCompanyName());
                this.tvCompany.setText(item.getBluePage().getBossName());
                if (item.getBluePage().getTicketTransferEvaluation() != null && item.getBluePage().getTicketTransferEvaluation().getAverageScore() != null) {
                    // 0~100 分换算为 0~5 星
                    float score = Math.max(0.0f, Math.min(item.getBluePage().getTicketTransferEvaluation().getAverageScore().floatValue(), 100.0f)) / 20.0f;
                    this.rbAvargeScore.setRating(score);
                }
                if (item.getUnionRouteList() != null) {
                    StringBuffer sb = new StringBuffer();
                    // Builds one "From -> To" line per route with newlines between them and none
                    // after the last, e.g. "A -> B\nC -> D". The loop stops at the first null
                    // route, dropping any routes after it.
                    for (int i = 0; i < item.getUnionRouteList().size(); i++) {
                        Route r = item.getUnionRouteList().get(i).getRoute();
                        if (r != null) {
                            if (i == item.getUnionRouteList().size()-1) {
                                sb.append(CityDbManager.getInstance().getCityName(r.getFromCode())+" -> "+CityDbManager.getInstance().getCityName(r.getToCode()));
                            } else {
                                sb.append(CityDbManager.getInstance().getCityName(r.getFromCode())+" -> "+CityDbManager.getInstance().getCityName(r.getToCode())+"\n");
                            }
                        } else {
                            break;
                        }
                    }
                    // If no route line was produced, the view is hidden rather than left as an
                    // empty gap.
                    if (sb.length() > 0) {
                        this.tvRoutes.setVisibility(View.VISIBLE);
                        this.tvRoutes.setText(sb.toString());
                    } else {
                        this.tvRoutes.setVisibility(View.GONE);
                    }
                }
            }
        }

        public void setSelection(boolean isCheck) {
            this.btnSelect.setImageResource(isCheck?R.drawable.ico_check_yes:R.drawable.ico_check_no);
        }
    }

    private class DataAdapter extends BaseXListAdapter<UnionBluePage> {
        /**
         * -1 means nothing is picked. Otherwise it is a row position in the adapter's data, so a
         * refresh that reloads the data keeps the same index.
         */
        private int selectedPosition = -1;

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public void loadData(int pageIndex, int pageSize) {
            // The page index and size are widened to long for the RPC parameters. onTaskStopped
            // ends the list's refreshing state, and each page result is appended along with the
            // server's total count.
            getRpcTaskManager().addOperation(new RpcInvokeOperation<UnionBluePage>()
                    .setService(UnionService.class)
                    .setMethod("queryUnionBluePage")
                        .setParams(UserCache.getUserId(), condition, route, (long)pageIndex, (long)pageSize)
                    .setCallback(new UIPageCallBack<UnionBluePage>() {
                        @Override
                        public void onTaskStopped() {
                            stopRefreshing();
                        }

                        @Override
                        public void onPageResult(long totalCount, List<UnionBluePage> list) {
                            addData(list, totalCount);
                        }
                    })).execute();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.line_check_item2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The check icon is set on every bind from selectedPosition. Tapping another row's
            // button stores that position and redraws the whole list, so the old check disappears.
            // Tapping the selected row again changes nothing, so there is no way to deselect.
            holder.setSelection(position == selectedPosition);
            holder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
            final UnionBluePage item = getItem(position);
            if (item != null) {
                holder.setContent(item);
                // Tapping the row body, as opposed to its check button, opens the detail screen
                // for the item's blue page.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluePageDetailActivity_.intent(AllianceLineFragment.this).bluePage(item.getBluePage()).start();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 设置从当前站点所在地到 cityCode 的线路
     * @param cityCode
     */
    public void setRoute(String cityCode) {
        // The start city comes from the cached site's location code, so a site must already be
        // cached.
        this.route = new Route(UserCache.getSite().getLocationCode(), cityCode);
    }

    /**
     * 设置要查询的线路
     * @param fromCode
     * @param toCode
     */
    public void setRoute(String fromCode, String toCode) {
        this.route = new Route(fromCode, toCode);
    }

    /**
     * @param queryStr 按公司名称查询
     */
    public void search(String queryStr) {
        this.condition.setCompanyName(queryStr);
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * @param codeStart fromCode
     * @param codeEnd   toCode
     */
    public void search(String codeStart, String codeEnd) {
        Route r = new Route(codeStart, codeEnd);
        // This route goes into the condition, which is separate from the route field set by
        // setRoute; both are sent with each query.
        this.condition.setRoute(r);
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.include_xlistview, null);
        XListView xListView = (XListView) view.findViewById(R.id.xlistView);
        //初始化线路列表的数据适配器
        adapter = new DataAdapter(getActivity());
        // Page size must be set before binding and the first refresh so every page request uses
        // 30.
        adapter.setPageSize(pageSize);
        adapter.bindToXListView(xListView);
        // Starts the first page load as soon as the view is created, using whatever route and
        // condition are set at that moment.
        adapter.refresh();
        return view;
    }

    public UnionBluePage getSelectBluePage() {
        // Returns null before the view is created. When nothing was picked, it passes -1 straight
        // to getItem.
        return adapter != null ? adapter.getItem(adapter.selectedPosition) : null;
    }
}

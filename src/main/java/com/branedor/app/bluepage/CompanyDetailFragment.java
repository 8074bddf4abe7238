/*
 * Builds a company detail screen as a list whose header shows the company panel, route summaries,
 * a collapsible price table, site rows, a photo count and an introduction, and whose rows are
 * service evaluations. onCreateView must run first, because it creates every view that the display
 * methods and addEvaluationItems write to. A host then pushes data in through those public
 * methods. Evaluation paging goes outward: the adapter's loadData forwards page and size to the
 * OnEvaluationPageListener, and addEvaluationItems hands a list of rows to the adapter.
 */
package com.branedor.app.bluepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcFragment;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.ImageUtils;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TransferEvaluationDetailForList;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailFragment extends RpcFragment {

    private XListView listView;
    private CompanyInfoPanel companyInfoPanel;
    private LinearLayout layTradeNumber;
    private TextView tvTradeNumber;

    /**
     * layRouteBase shows the cities of every route or route price; layRouteUnion collects only the
     * routes whose price entry is flagged as union.
     */
    private CompanyDetailHeadRouteExpand layRouteBase, layRouteUnion;

    private LinearLayout laySiteInfo;
    /** 报价 */
    private TextView tvRoutePriceHead;
    private TableLayout layRoutePriceExpand;

    /** 展示图片 */
    private LinearLayout layPhoto;
    private TextView tvPhotoNumber;

    /** 公司介绍 */
    private LinearLayout layIntroduction;
    private TextView tvIntroduction;

    /** 服务评价 */
    private TextView tvEvaluationHint;
    /**
     * Backs the list rows below the header; it is created in onCreateView, so methods that touch
     * it fail if called before the view exists.
     */
    private EvaluationAdapter adapter;

    /**
     * May stay null, in which case the adapter's page requests are ignored.
     */
    private OnEvaluationPageListener onEvaluationPageListener;

    /**
     * Built once per fragment and shared by every evaluation row's avatar load.
     */
    private final DisplayImageOptions options = ImageUtils.getImageOption(20,
            R.drawable.zxr_default_head);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.listView = (XListView) inflater.inflate(R.layout.xlistview, container, false);
        this.listView.setPadding(0, 0, 0, 0);
        this.listView.setDividerHeight(0);
        // Inflated with a null parent, so the header's root layout params from the XML are not
        // applied until addHeaderView attaches it.
        View head = inflater.inflate(R.layout.zxr_company_detail_listhead, null);
        head.setBackgroundResource(R.drawable.transparent);
        this.listView.addHeaderView(head);
        this.listView.setSelector(getResources().getDrawable(R.drawable.transparent));
        // Expanded mode with collect off: browse count shown, insure count and collect action
        // hidden.
        this.companyInfoPanel = new CompanyInfoPanel(head.findViewById(R.id.layCompanyHead), true,
                false);
        this.layTradeNumber = (LinearLayout) head.findViewById(R.id.layTradeNumber);
        this.tvTradeNumber = (TextView) head.findViewById(R.id.tvTradeNumber);
        this.layRouteUnion = new CompanyDetailHeadRouteExpand(head.findViewById(R.id.layRouteUnion));
        this.layRouteUnion.setHint("专盟线路", R.drawable.zxr_ico_union);
        // Stays hidden until displayRoutePriceList finds at least one union route.
        this.layRouteUnion.hide();
        this.layRouteBase = new CompanyDetailHeadRouteExpand(head.findViewById(R.id.layRouteBase));

        this.laySiteInfo = (LinearLayout) head.findViewById(R.id.laySiteInfo);
        this.tvRoutePriceHead = (TextView) head.findViewById(R.id.tvRoutePriceHead);
        this.layRoutePriceExpand = (TableLayout) head.findViewById(R.id.layRoutePriceExpand);

        this.layPhoto = (LinearLayout) head.findViewById(R.id.layPhoto);
        this.tvPhotoNumber = (TextView) head.findViewById(R.id.tvPhotoNumber);

        this.layIntroduction = (LinearLayout) head.findViewById(R.id.layIntroduction);
        this.tvIntroduction = (TextView) head.findViewById(R.id.tvIntroduction);

        this.tvEvaluationHint = (TextView) head.findViewById(R.id.tvEvaluationHint);
        this.adapter = new EvaluationAdapter(getActivity());
        this.adapter.bindToXListView(listView);
        this.adapter.refresh();

        // Both pull gestures are switched off after the adapter is bound, so the list does not
        // refresh or load more by pulling.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        return listView;
    }

    /**
     * Read by the adapter's loadData whenever it asks for a page, so it should be set before
     * paging starts.
     */
    public void setOnEvaluationPageListener(OnEvaluationPageListener onEvaluationPageListener) {
        this.onEvaluationPageListener = onEvaluationPageListener;
    }

    /**
     * Reduces the screen to the company header: it empties the evaluations, ends any refresh or
     * load in progress and hides the role, rating, sites, prices, photos, introduction and
     * evaluation hint. The trade count and route sections are not touched.
     */
    public void setSimpletDisplayMode() {
        this.adapter.clean();
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        this.listView.setPullRefreshEnable(false);
        this.listView.setPullLoadEnable(false);

        // A null role text hides the role view, and -1 hides the rating bar because setEvaluation
        // hides any score below zero.
        this.companyInfoPanel.setRoleText(null);
        this.companyInfoPanel.setEvaluation(-1);
        this.laySiteInfo.setVisibility(View.GONE);
        this.tvRoutePriceHead.setVisibility(View.GONE);
        this.layRoutePriceExpand.setVisibility(View.GONE);
        this.layPhoto.setVisibility(View.GONE);
        this.layIntroduction.setVisibility(View.GONE);
        this.tvEvaluationHint.setVisibility(View.GONE);
    }

    public void displayRoleText(CharSequence text) {
        this.companyInfoPanel.setRoleText(text);
    }

    /**
     * Makes the insure view visible for a count or invisible with a gray icon and "0次" for null,
     * overriding the GONE set by the panel's expanded constructor.
     */
    public void displayInsureCount(Long count) {
        this.companyInfoPanel.setInsureCount(count);
    }

    public void displayAllBrowseCount(long count) {
        // A count of 12 shows "总浏览:12次"; the overload below also underlines the text and makes it
        // clickable.
        this.companyInfoPanel.setAllBrowseCount("总浏览:" + count + "次");
    }

    public void displayAllBrowseCount(long count, OnClickListener onClickListener) {
        this.companyInfoPanel.setAllBrowseCount("总浏览:" + count + "次", onClickListener);
    }

    public void displayCollect(String value, OnClickListener onClickListener) {
        this.companyInfoPanel.setCollectListener(value, onClickListener);
    }

    public void displayCollect( String value) {
        this.companyInfoPanel.setCollectText(value);
    }

    /**
     * The remark goes into the same view as displayCompanyIntroduction, so whichever is called
     * last wins. An empty avatar URL keeps the current image.
     */
    public void displayCompanyInfo(String companyName, String bossName, String avaterUrl,
            String remark) {
        this.companyInfoPanel.setHeadImage(avaterUrl);
        this.companyInfoPanel.setCompanyName(companyName);
        this.companyInfoPanel.setPersonName(bossName);
        this.tvIntroduction.setText(remark);
    }

    /**
     * A score from 0 to 100 becomes 0 to 5 stars; a negative score hides the bar.
     */
    public void displayEvaluationAverageScore(int averageScore) {
        this.companyInfoPanel.setEvaluation(averageScore);
    }

    public void displayCompanyIntroduction(CharSequence introduction) {
        this.tvIntroduction.setText(introduction);
    }

    /**
     * A negative total hides the whole trade row, while zero still shows "0票". A total of 35 shows
     * "35票" and the row gets the click listener.
     */
    public void displayTradeCnt(long total, OnClickListener onClick) {
        if (total < 0) {
            this.layTradeNumber.setVisibility(View.GONE);
        } else {
            this.layTradeNumber.setVisibility(View.VISIBLE);
            this.tvTradeNumber.setText(total + "票");
            this.layTradeNumber.setOnClickListener(onClick);
        }
    }

    /**
     * Replaces the base section's city codes with those of the given routes. Each call to
     * updateRouteDisplay appends another row to its table rather than replacing the old one.
     */
    public void displayRouteList(List<Route> routeList) {
        if (routeList != null && !routeList.isEmpty()) {
            this.layRouteBase.show();
            this.layRouteBase.setRoutes(routeList).updateRouteDisplay();
        } else {
            this.layRouteBase.hide();
        }
    }

    /**
     * An empty or null list hides both route sections. Otherwise the base count is the raw list
     * size and each union entry's cities go into the union section.
     */
    public void displayRoutePriceList(List<RoutePrice> routePriceList) {
        if (routePriceList == null || routePriceList.isEmpty()) {
            this.layRouteUnion.hide();
            this.layRouteBase.hide();
            return;
        }
        // Counts entries flagged as union; a null flag counts as not union.
        long unionCnt = 0;
        this.layRouteBase.setCnt(routePriceList.size());
        this.layRouteBase.setRoutePrices(routePriceList).updateRouteDisplay();

        // Each union entry adds its route's cities to the union section; each non-null entry adds
        // one price row.
        for (RoutePrice rp : routePriceList) {
            if (rp != null && rp.getIsUnion() != null && rp.getIsUnion()) {
                this.layRouteUnion.importRouteCode(rp.getRoute());
                unionCnt++;
            }
            // Null entries are skipped, because RoutePriceViewItem.setContent reads
            // routePrice.getRoute() without a null check.
            if (rp == null) {
                continue;
            }
            this.layRoutePriceExpand.addView(new RoutePriceViewItem(LayoutInflater.from(mContext)
                    .inflate(R.layout.zxr_company_detail_routeprice, laySiteInfo, false))
                    .setContent(rp).getRootView());
        }
        // The price table starts collapsed; tapping the price head toggles it.
        this.layRoutePriceExpand.setVisibility(View.GONE);
        // Example: 3 prices with 1 union entry give "3条线路" on the base section and "1条线路" on a
        // visible union section.
        if (unionCnt > 0) {
            this.layRouteUnion.show();
            this.layRouteUnion.setCnt(unionCnt);
            this.layRouteUnion.updateRouteDisplay();
        } else {
            this.layRouteUnion.hide();
        }
        // Each call replaces the previous listener on the price head.
        this.tvRoutePriceHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layRoutePriceExpand.getVisibility() == View.VISIBLE) {
                    layRoutePriceExpand.setVisibility(View.GONE);
                } else {
                    layRoutePriceExpand.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Appends one row per non-null site without clearing earlier rows, so a second call adds the
     * sites again. A null or empty list changes nothing.
     */
    public void displaySiteList(List<Site> siteList) {
        if (siteList == null || siteList.isEmpty()) {
            return;
        }
        for (Site site : siteList) {
            if (site == null) {
                continue;
            }
            this.laySiteInfo.addView(new SiteViewItem(LayoutInflater.from(mContext).inflate(
                    R.layout.zxr_company_detail_site_item, this.laySiteInfo, false))
                    .setContent(site).getRootView());
        }
    }

    /**
     * The count is written before the empty check, so null or empty shows "0张" and leaves no click
     * listener.
     */
    public void displayPhotos(List<String> imageUrlList) {
        int photoCnt = imageUrlList != null ? imageUrlList.size() : 0;
        this.tvPhotoNumber.setText(photoCnt + "张");
        if (imageUrlList == null || imageUrlList.isEmpty()) {
            return;
        }

        // A copy is needed because Intent.putExtra takes a Serializable, which an ArrayList is and
        // a plain List need not be; it also fixes the URLs at call time.
        final ArrayList<String> imgUrlList = new ArrayList<String>();
        for (String url : imageUrlList) {
            imgUrlList.add(url);
        }
        this.tvPhotoNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CompanyDetailFragment.this.startActivity(new Intent(getActivity(),
                        PhotoViewPagerActivity.class).putExtra("image_url_list", imgUrlList));
            }
        });
    }

    /**
     * The hint shows the server total, e.g. 8 gives "服务评价(8条)", independent of how many rows the
     * list holds.
     */
    public void addEvaluationItems(long totalCnt, List<TransferEvaluationDetailForList> list) {
        this.tvEvaluationHint.setVisibility(View.VISIBLE);
        this.tvEvaluationHint.setText("服务评价(" + totalCnt + "条)");
        this.adapter.setData(list);
    }

    /**
     * Supplies the evaluation rows and turns the base adapter's page requests into listener calls.
     */
    private class EvaluationAdapter extends BaseXListAdapter<TransferEvaluationDetailForList> {

        public EvaluationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // once per row view.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.zxr_listitem_evaluation, parent, false);
                holder = new ViewHolder();
                holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.rbEvaluation = (RatingBar) convertView.findViewById(R.id.rbEvaluation);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TransferEvaluationDetailForList item = getItem(position);
            // A null item leaves the recycled row showing the previous row's content.
            if (item != null) {
                // An empty avatar URL skips loading, so a recycled row keeps the last avatar it
                // showed.
                if (!TextUtils.isEmpty(item.getAvatarUrl()))
                    ImageLoader.getInstance().displayImage(item.getAvatarUrl(), holder.imgHead,
                            options);
                holder.tvPhone.setText(item.getPhone());
                holder.tvTime.setText(DateTimeHelper
                        .getDateString(item.getCreateTime(), "yyyy-MM-dd"));
                holder.tvFrom.setText(item.getCarrierCompanyName());
                holder.tvContent.setText(item.getContent());
                if (item.getScore() != null) {
                    // The score is clamped to 0..100 and divided by 20: 85 gives 4.25 stars, 130
                    // gives 5, and -5 gives 0.
                    float rating = Math.max(0f, Math.min(item.getScore().intValue(), 100f)) / 20f;
                    holder.rbEvaluation.setRating(rating);
                } else {
                    holder.rbEvaluation.setRating(0f);
                }
            }
            return convertView;
        }

        @Override
        public void loadData(int page, int size) {
            if (onEvaluationPageListener != null) {
                onEvaluationPageListener.onPageLoad(page, size);
            }
        }

    }

    private class ViewHolder {
        ImageView imgHead;
        TextView tvPhone;
        RatingBar rbEvaluation;
        TextView tvTime;
        TextView tvFrom;
        TextView tvContent;
    }

    /**
     * Field initializers run after super(view), so findViewById resolves inside the row view
     * passed in. The contact line starts hidden and each tap on the address toggles it.
     */
    private class SiteViewItem extends ViewGroupProxy implements OnClickListener {
        private TextView tvSite = (TextView) findViewById(R.id.tvSite);
        private TextView tvContact = (TextView) findViewById(R.id.tvContact);

        public SiteViewItem(View view) {
            super(view);
            tvSite.setOnClickListener(this);
            tvContact.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            int i = tvContact.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            tvContact.setVisibility(i);
        }

        public SiteViewItem setContent(Site site) {
            // The full city name for the site's location code is joined directly to the address
            // with no separator.
            tvSite.setText(CityDbManager.getInstance().getCityFullName(site.getLocationCode())
                    + site.getAddress());
            tvContact.setText("网点: " + site.getName() + "\n联系人电话: " + site.getPhone());
            return this;
        }

    }

    private class RoutePriceViewItem extends ViewGroupProxy {
        private TextView tvRoute = (TextView) findViewById(R.id.tvRoute);
        private TextView tvPrice = (TextView) findViewById(R.id.tvPrice);

        public RoutePriceViewItem(View view) {
            super(view);
        }

        /**
         * A null route leaves the route text as the layout default; the prices are still written.
         */
        public RoutePriceViewItem setContent(RoutePrice routePrice) {
            Route r = routePrice.getRoute();
            if (r != null) {
                tvRoute.setText(CityDbManager.getInstance().getCityName(r.getFromCode()) + ">"
                        + CityDbManager.getInstance().getCityName(r.getToCode()));
            }
            StringBuilder sb = new StringBuilder();
            // Each segment ends with a comma; the substring below drops only the last one, so the
            // text ends with "元/立方".
            sb.append("起步价" + UnitTransformUtil.cent2unit(routePrice.getBreakBulkPrice())
                    + "元/件,");
            sb.append("重泡货" + UnitTransformUtil.cent2unit(routePrice.getHeavyLightPrice())
                    + "元/吨,");
            sb.append("重货" + UnitTransformUtil.cent2unit(routePrice.getHeavyPrice()) + "元/吨,");
            sb.append("泡货" + UnitTransformUtil.cent2unit(routePrice.getLightPrice()) + "元/立方,");
            tvPrice.setText(sb.toString().substring(0, sb.length() - 1));
            return this;
        }
    }

    /**
     * Receives page requests from the evaluation adapter.
     */
    public interface OnEvaluationPageListener {
        void onPageLoad(long page, long size);
    }
}

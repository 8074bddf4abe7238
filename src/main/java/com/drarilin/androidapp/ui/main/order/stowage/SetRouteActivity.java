/*
 * Manages the user's default loading routes. Five SetRouteEditLine rows (start, three optional via
 * stations and destination) are each filled from a site popup. The popup's site list is loaded
 * from LogisticsCompanyService for the current user. Adding a route calls LStartTruckRoute.add,
 * then clears the rows, reloads every route into UserCache and redraws the list. Each list row can
 * delete its route on the server and from the cache. A single popup listener serves all five rows,
 * using curSitePickCode to know which row opened the popup.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopupViewPointSelect;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置配载默认路线
 */
@EActivity(R.layout.set_route_activity)
public class SetRouteActivity extends BaseActivity {
    /**
     * Shows the number of routes currently in the list.
     */
    @ViewById
    TextView tvRouteNumber;
    @ViewById
    ListView listView;

    /**
     * Made visible when the site query fails or returns fewer than two sites.
     */
    @ViewById
    TextView tvSiteLess;//暂无站点

    private RouteInfoAdapter adapter;

    /**
     * Each wraps one included row view and holds the Site picked for it; add reads those sites
     * directly.
     */
    private SetRouteEditLine editorSiteFrom;
    private SetRouteEditLine editorSitePass1;
    private SetRouteEditLine editorSitePass2;
    private SetRouteEditLine editorSitePass3;
    private SetRouteEditLine editorSiteTo;

    /**
     * CODE_TO and any unknown code both map to the destination row in both switch statements.
     */
    private static final int CODE_FROM   = 0;
    private static final int CODE_PASS1  = 1;
    private static final int CODE_PASS2  = 2;
    private static final int CODE_PASS3  = 3;
    private static final int CODE_TO     = 99;
    /**
     * Set just before a popup opens and read by sitePickListener when a site is chosen.
     */
    private        int       curSitePickCode;

    /**
     * Stays null until the query returns at least two sites, so a popup opened earlier receives
     * null.
     */
    private List<Site> sites;

    @AfterViews
    public void initUI() {
        editorSiteFrom = new SetRouteEditLine(findViewById(R.id.editorSiteFrom));
        editorSitePass1 = new SetRouteEditLine(findViewById(R.id.editorSitePass1));
        editorSitePass2 = new SetRouteEditLine(findViewById(R.id.editorSitePass2));
        editorSitePass3 = new SetRouteEditLine(findViewById(R.id.editorSitePass3));
        editorSiteTo = new SetRouteEditLine(findViewById(R.id.editorSiteTo));

        editorSiteFrom.setContent("出发站", "必填", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSitePickPopupWindow(CODE_FROM);
            }
        });
        editorSitePass1.setContent("经由站1", "选填", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSitePickPopupWindow(CODE_PASS1);
            }
        });
        editorSitePass2.setContent("经由站2", "选填", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSitePickPopupWindow(CODE_PASS2);
            }
        });
        editorSitePass3.setContent("经由站3", "选填", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSitePickPopupWindow(CODE_PASS3);
            }
        });
        editorSiteTo.setContent(R.drawable.icon_position, "到达站", "必填", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSitePickPopupWindow(CODE_TO);
            }
        });

        // The adapter must exist before displayStartTruckRouteList, which calls setData; cached
        // routes appear at once, without waiting for the server.
        adapter = new RouteInfoAdapter(this);
        displayStartTruckRouteList(UserCache.getStartTruckRoutes());
        listView.setAdapter(adapter);

        //载入装货城市列表
        setRpcTaskMode(0).enableProgress(true);
        // Loads the pickable sites for the current user id. The result only fills sites or reveals
        // tvSiteLess; the route list does not depend on it.
        executeOperation(new RpcInvokeOperation<>()
                .setService(LogisticsCompanyService.class)
                .setMethod("queryLoadTicketSiteList")
                .setParams(UserCache.getUserId())
                .setCallback(new UIListCallBack<Site>() {
                    @Override
                    public void onListResult(List<Site> list) {
                        if (list == null || list.size() < 2) {
                            tvSiteLess.setVisibility(View.VISIBLE);
                        } else {
                            sites = list;
                        }
                    }

                    @Override
                    public void onTaskFailure(String errorMessage) {
                        tvSiteLess.setVisibility(View.VISIBLE);
                    }
                })
        );
    }

    /**
     * 添加默认路线
     */
    @Click(R.id.btnAddRoute)
    public void onClick() {
        // Only the start and destination are required; via-station sites may be null when passed
        // to add.
        if (editorSiteFrom.site == null || editorSiteTo.site == null) {
            App.showToast("出发站与到达站必填");
            return;
        }

        // The site arguments are in the order start, destination, via 1, via 2, via 3.
        executeOperation(LStartTruckRoute.add(new UICallBack<Long>() {
            @Override
            public void onTaskSucceed(Long result) {
                editorSiteFrom.clear();
                editorSitePass1.clear();
                editorSitePass2.clear();
                editorSitePass3.clear();
                editorSiteTo.clear();

                //重新获取路线列表并显示
                executeOperation(LStartTruckRoute.getAll(new UIListCallBack<LStartTruckRoute>() {
                    @Override
                    public void onListResult(List<LStartTruckRoute> list) {
                        UserCache.setStartTruckRoutes(list);
                        displayStartTruckRouteList(list);
                    }
                }));
            }
        }, editorSiteFrom.site, editorSiteTo.site, editorSitePass1.site, editorSitePass2.site, editorSitePass3.site));

    }

    /**
     * 显示城市选择列表
     */
    private void showSitePickPopupWindow(int code) {
        String title;
        switch (code) {
            case CODE_FROM:
                title = "选择出发站城市";
                break;

            case CODE_PASS1:
                title = "选择经由站1城市";
                break;

            case CODE_PASS2:
                title = "选择经由站2城市";
                break;

            case CODE_PASS3:
                title = "选择经由站3城市";
                break;

            default:
                title = "选择到达站城市";
                break;
        }

        // Must be set before the popup opens, since the shared listener has no other way to tell
        // which row to fill.
        curSitePickCode = code;

        PopupViewPointSelect popup = new PopupViewPointSelect(this, title, sites, sitePickListener);
        popup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
    }

    private PopupViewPointSelect.PoppViewPointSelectListener sitePickListener =
            new PopupViewPointSelect.PoppViewPointSelectListener() {

                @Override
                public void onPointSelect(Site site) {
                    // Sends the chosen site to the row recorded when the popup was opened.
                    switch (curSitePickCode) {
                        case CODE_FROM:
                            editorSiteFrom.setSite(site);
                            break;

                        case CODE_PASS1:
                            editorSitePass1.setSite(site);
                            break;

                        case CODE_PASS2:
                            editorSitePass2.setSite(site);
                            break;

                        case CODE_PASS3:
                            editorSitePass3.setSite(site);
                            break;

                        case CODE_TO:
                        default:
                            editorSiteTo.setSite(site);
                            break;
                    }
                }
            };

    private void displayStartTruckRouteList(List<LStartTruckRoute> list) {
        // Null and empty both show a count of 0; the list is still handed to the adapter as given.
        if (list == null || list.isEmpty()) {
            tvRouteNumber.setText(getString(R.string.formtext_route_list_num, 0));
        } else {
            tvRouteNumber.setText(getString(R.string.formtext_route_list_num, list.size()));
        }
        adapter.setData(list);
    }

    /**
     * One row per route, showing the route's toString text and a delete button.
     */
    public class RouteInfoAdapter extends BaseListAdapter<LStartTruckRoute> {

        public RouteInfoAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getInflater().inflate(R.layout.start_route_info_item, parent, false);

                holder.tvRoute = (TextView) convertView.findViewById(R.id.tvRoute);
                holder.btnDelete = (ImageButton) convertView.findViewById(R.id.btnDelete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final LStartTruckRoute item = getItem(position);
            // The route text is set only for a non-null item.
            if (item != null) {
                holder.tvRoute.setText(item.toString());
            }

            // The listener is re-set on every bind so that it captures this row's item rather than
            // the one the recycled view showed before.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes on the server first; only on success is the route removed from both
                    // the UserCache list and the adapter's data, followed by a redraw.
                    getRpcTaskManager().enableProgress(true)
                            .addOperation(LStartTruckRoute.delete(item, new UICallBack<Void>() {
                                @Override
                                public void onTaskSucceed(Void result) {
                                    //去除内存中的数据
                                    UserCache.getStartTruckRoutes().remove(item);
                                    data.remove(item);
                                    notifyDataSetChanged();
                                }
                            }))
                            .execute();
                }
            });

            return convertView;
        }
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row.
     */
    private final class ViewHolder {
        TextView tvRoute;
        ImageButton btnDelete;
    }

}

/*
 * Picks an origin and a destination city and queries the quoted price for that route. Each city
 * TextView keeps the chosen city object as its tag, so the view tags hold the selection. The
 * origin starts at the located city, and both views are filled from CityPickActivity results,
 * routed by request code. The query button reads the tags, builds a Route from their codes and
 * calls RoutePriceService.queryByRoute, and a result opens RoutePriceActivity. The button is
 * disabled while the request runs and re-enabled by either callback and by onResume.
 */
package com.branedor.app.routeprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.R;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.util.LocationUtil;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.service.RoutePriceService;

public class RoutePriceQueryActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tvSiteFrom;
    private TextView tvSiteTo;
    private Button btnQuery;

    /**
     * Request codes for the city picker; they must differ so that onActivityResult can tell which
     * view the returned city belongs to.
     */
    private static final int REQ_SITE_FROM = 99;
    private static final int REQ_SITE_TO = 98;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("报价查询");
        setContentView(R.layout.zxr_activity_routeprice_query);
        setRpcTaskMode(0).enableProgress(true);
        tvSiteFrom = (TextView) findViewById(R.id.tvSiteFrom);
        tvSiteFrom.setOnClickListener(this);
        tvSiteTo = (TextView) findViewById(R.id.tvSiteTo);
        tvSiteTo.setOnClickListener(this);
        btnQuery = (Button) findViewById(R.id.btnQuery);
        btnQuery.setOnClickListener(this);

        // If no located city is available, bindCityToView leaves the origin empty and untagged,
        // and a query then stops at the empty-city toast.
        bindCityToView(tvSiteFrom, LocationUtil.getInstance().getCityLocated());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the label to the idle text each time the screen comes back to the foreground,
        // replacing the success or failure label left by the last query.
        updateBtnStatus(true, "查询");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSiteFrom) {
            startActivityForResult(new Intent(this, CityPickActivity.class), REQ_SITE_FROM);
        } else if (id == R.id.tvSiteTo) {
            startActivityForResult(new Intent(this, CityPickActivity.class), REQ_SITE_TO);
        } else if (id == R.id.btnQuery) {
            MobclickAgent.onEvent(titleBar.getContext(), "check_quoteing");
            // The tags are read rather than the shown text because the city code is needed; a view
            // that was never bound keeps a null tag.
            Tbl_cityinfo cityFrom = (Tbl_cityinfo) tvSiteFrom.getTag();
            Tbl_cityinfo cityTo = (Tbl_cityinfo) tvSiteTo.getTag();
            if (cityFrom == null || cityTo == null) {
                Toast.makeText(this, "出发站和到达站不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabling the button before the request blocks a second query until one of the
            // callbacks re-enables it.
            updateBtnStatus(false, "查询中...");

            Route route = new Route();
            route.setFromCode(cityFrom.code);
            route.setToCode(cityTo.code);

            getRpcTaskManager().addOperation(new RpcInvokeOperation<RoutePrice>()
                    .setService(RoutePriceService.class).setMethod("queryByRoute")
                    .setParams(app.getZxrUserId(), route)
                    .setCallback(new UICallBack<RoutePrice>() {
                        @Override
                        public void onTaskSucceed(RoutePrice result) {
                            updateBtnStatus(true, "查询成功");
                            startActivity(new Intent(getBaseContext(), RoutePriceActivity.class).putExtra("entity",
                                    result));
                        }

                        @Override
                        public void onTaskFailure(String failReason) {
                            updateBtnStatus(true, "查询失败");
                        }
                    })).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data and one of this screen's request codes is
        // handled; every result is still passed on to the superclass afterwards.
        if (Activity.RESULT_OK == resultCode && data != null && (requestCode == REQ_SITE_FROM || requestCode
                == REQ_SITE_TO)) {
            Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
            if (city != null) {
                switch (requestCode) {
                case REQ_SITE_TO:
                    bindCityToView(tvSiteTo, city);
                    break;
                case REQ_SITE_FROM:
                    bindCityToView(tvSiteFrom, city);
                    break;

                default:
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateBtnStatus(boolean enable, CharSequence text) {
        btnQuery.setEnabled(enable);
        btnQuery.setText(text);
    }

    private void bindCityToView(TextView v, Tbl_cityinfo city) {
        if (v != null && city != null) {
            // The stored full name separates its parts with "|", and these are shown as commas, so
            // "X|Y" displays as "X,Y"; a null view or city is ignored, which keeps the previous
            // text and tag.
            v.setText(city.fullName.replace("|", ","));
            v.setTag(city);
        }
    }
}

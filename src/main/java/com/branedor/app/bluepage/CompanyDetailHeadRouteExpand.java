/*
 * A tappable header section that gathers distinct city codes from routes and shows them as one
 * "from" and "to" row in a table that expands and collapses. setRoutes and setRoutePrices clear
 * the codes and refill them, while importRouteCode adds to them. updateRouteDisplay then renders
 * the codes as a new row. Tapping the section's root toggles the table.
 */
package com.branedor.app.bluepage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;

import java.util.ArrayList;
import java.util.List;

class CompanyDetailHeadRouteExpand extends ViewGroupProxy {
    private final TextView tvHint;
    private final TextView tvCnt;
    private final TableLayout tabExpand;
    /**
     * Keeps insertion order with no duplicates and no empty codes; the first code becomes the
     * "from" city.
     */
    private final List<String> routeCodes = new ArrayList<String>();

    public CompanyDetailHeadRouteExpand(View view) {
        super(view);
        this.tvHint = (TextView) findViewById(R.id.tvHint);
        this.tvCnt = (TextView) findViewById(R.id.tvCnt);
        this.tabExpand = (TableLayout) findViewById(R.id.tabExpand);
        // Toggles between VISIBLE and GONE, so the collapsed table takes no space.
        this.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tabExpand
                        .setVisibility(tabExpand.getVisibility() == View.VISIBLE ? View.GONE
                                : View.VISIBLE);
            }
        });
    }

    public void setHint(CharSequence hint) {
        this.tvHint.setText(hint);
    }

    public void setHint(CharSequence hint, int icon) {
        this.tvHint.setText(hint);
        this.tvHint.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    /**
     * A count of 4 shows "4条线路".
     */
    public void setCnt(long cnt) {
        this.tvCnt.setText(cnt + "条线路");
    }

    /**
     * A null or empty list keeps the previous codes. Otherwise the codes are cleared and rebuilt
     * from non-null entries.
     */
    public CompanyDetailHeadRouteExpand setRoutePrices(List<RoutePrice> routePriceList) {
        if (routePriceList == null || routePriceList.isEmpty()) {
            return this;
        }
        this.routeCodes.clear();
        for (RoutePrice rp : routePriceList) {
            if (rp == null) {
                continue;
            }
            this.importRouteCode(rp.getRoute());
        }
        return this;
    }

    /**
     * Null routes in the list are ignored by importRouteCode.
     */
    public CompanyDetailHeadRouteExpand setRoutes(List<Route> routeList) {
        if (routeList == null || routeList.isEmpty()) {
            return this;
        }
        this.routeCodes.clear();
        for (Route r : routeList) {
            this.importRouteCode(r);
        }
        return this;
    }

    /**
     * The from code is added before the to code; contains scans the list to keep each code once.
     */
    public void importRouteCode(Route r) {
        if (r == null) {
            return;
        }
        if (!TextUtils.isEmpty(r.getFromCode()) && !this.routeCodes.contains(r.getFromCode())) {
            this.routeCodes.add(r.getFromCode());
        }
        if (!TextUtils.isEmpty(r.getToCode()) && !this.routeCodes.contains(r.getToCode())) {
            this.routeCodes.add(r.getToCode());
        }
    }

    /**
     * Codes A, B, C give from = name(A) and to = "name(B)、name(C)". If a city name comes back
     * empty, from is still empty and the next code takes its place. Each call appends a new row;
     * existing rows stay.
     */
    public void updateRouteDisplay() {
        if (this.routeCodes.isEmpty()) {
            return;
        }
        String from = null;
        StringBuffer to = new StringBuffer();
        for (String code : routeCodes) {
            if (TextUtils.isEmpty(from)) {
                from = CityDbManager.getInstance().getCityName(code);
            } else {
                if (to.length() > 0) {
                    to.append("、");
                }
                to.append(CityDbManager.getInstance().getCityName(code));
            }
        }
        CompanyDetailHeadRouteExpandItem item = new CompanyDetailHeadRouteExpandItem(
                getLayoutInflater()).display(from, to.toString());
        this.tabExpand.addView(item.getRootView());
    }

    private class CompanyDetailHeadRouteExpandItem extends ViewGroupProxy {

        private final TextView tvFrom = (TextView) findViewById(R.id.tvFrom);
        private final TextView tvTo = (TextView) findViewById(R.id.tvTo);

        public CompanyDetailHeadRouteExpandItem(LayoutInflater inflater) {
            // The table is passed as parent only for layout params; the row is attached by addView
            // in updateRouteDisplay.
            super(inflater.inflate(R.layout.zxr_company_detail_listhead_route_expand_item,
                    CompanyDetailHeadRouteExpand.this.tabExpand, false));
        }

        public CompanyDetailHeadRouteExpandItem display(CharSequence from, CharSequence to) {
            this.tvFrom.setText(from);
            this.tvTo.setText(to);
            return this;
        }
    }

}

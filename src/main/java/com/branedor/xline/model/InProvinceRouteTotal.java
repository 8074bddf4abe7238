/*
 * Pairs a list of per-city RouteTotal entries with a separate stored total.
 */
package com.branedor.xline.model;

import java.util.List;

public class InProvinceRouteTotal extends BaseModel{
    //省内
    private List<RouteTotal> cityList;
    //省内总数
    private Long total;
    public List<RouteTotal> getCityList() {
        return cityList;
    }
    public void setCityList(List<RouteTotal> cityList) {
        this.cityList = cityList;
    }
    public Long getTotal() {
        return total;
    }
    /**
     * The total is stored as given. It is not recomputed from cityList, so the two can disagree.
     */
    public void setTotal(Long total) {
        this.total = total;
    }
}

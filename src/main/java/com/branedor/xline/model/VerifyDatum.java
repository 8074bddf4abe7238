/*
 * Reports how complete a logistics company's setup data is: the company record, its sites and
 * routes, and a finish flag for each of the three parts. The flags are set separately from the
 * data. Nothing here derives a flag from its list, so a caller filling this object must set both.
 */
package com.branedor.xline.model;

import java.util.List;

/**
 * VerifyDatum
 * 确认资料完整情况
 */
public class VerifyDatum extends BaseModel {

    private static final long serialVersionUID = -5064948055301114853L;
    
    
    /**
     * 物流公司信息
     */
    private LogisticsCompany logisticsCompany;
    private List<Site> siteList;
    private List<Route> routeList;
    
    /**
     * These primitive flags default to false; their is-prefixed getters give JavaBeans property
     * names such as "baseInfoIsFinish".
     */
    private boolean baseInfoIsFinish;
    private boolean siteListIsFinish;
    private boolean routeListIsFinish;

    
    public LogisticsCompany getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(LogisticsCompany logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    
    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<Site> getSiteList() {
        return siteList;
    }

    
    public void setSiteList(List<Site> siteList) {
        this.siteList = siteList;
    }


    
    public List<Route> getRouteList() {
        return routeList;
    }


    
    public void setRouteList(List<Route> routeList) {
        this.routeList = routeList;
    }


    public boolean isBaseInfoIsFinish() {
        return baseInfoIsFinish;
    }


    public void setBaseInfoIsFinish(boolean baseInfoIsFinish) {
        this.baseInfoIsFinish = baseInfoIsFinish;
    }


    public boolean isSiteListIsFinish() {
        return siteListIsFinish;
    }


    public void setSiteListIsFinish(boolean siteListIsFinish) {
        this.siteListIsFinish = siteListIsFinish;
    }


    public boolean isRouteListIsFinish() {
        return routeListIsFinish;
    }


    public void setRouteListIsFinish(boolean routeListIsFinish) {
        this.routeListIsFinish = routeListIsFinish;
    }

    
}

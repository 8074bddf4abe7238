/*
 * Pairs a midway site, held as a StartTruckRoute, with a Long departure count (total). It is a
 * plain holder: fields start null, and the accessors do no checks.
 */
package com.branedor.xline.model;

/**
 * @description: 中途发车量 实体
 */
public class MidwayRouteTotal extends BaseModel {
    private static final long serialVersionUID = 4646012673526198999L;
    /**
     * 中途站点
     */
    private StartTruckRoute site;
    /**
     * 发车量
     */
    private Long total;

    public StartTruckRoute getSite() {
        return site;
    }

    public void setSite(StartTruckRoute site) {
        this.site = site;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}

/*
 * A Serializable pair of LogisticsCompany lists, one for delivery (shipping) and one for transfer
 * (freight). Both lists start null. Each setter stores the caller's list reference itself, so
 * later changes the caller makes to that list show through the matching getter.
 */
package com.branedor.xline.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 物流公司 业务实体
 */
public class LogisticsCompanyForBusiness implements Serializable {
    private static final long serialVersionUID = -1754226693167322619L;

    /**
     * 送货物流列表
     */
    private List<LogisticsCompany> logisticsCompanyListForShipping;

    /**
     * 转运物流列表
     */
    private List<LogisticsCompany> logisticsCompanyListForFreight;

    public List<LogisticsCompany> getLogisticsCompanyListForShipping() {
        return logisticsCompanyListForShipping;
    }

    public void setLogisticsCompanyListForShipping(List<LogisticsCompany> logisticsCompanyListForShipping) {
        this.logisticsCompanyListForShipping = logisticsCompanyListForShipping;
    }

    public List<LogisticsCompany> getLogisticsCompanyListForFreight() {
        return logisticsCompanyListForFreight;
    }

    public void setLogisticsCompanyListForFreight(List<LogisticsCompany> logisticsCompanyListForFreight) {
        this.logisticsCompanyListForFreight = logisticsCompanyListForFreight;
    }
}

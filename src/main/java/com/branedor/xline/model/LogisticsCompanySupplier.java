package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流公司
 *
 */
public class LogisticsCompanySupplier extends BaseModel {
    /**
     * Both route lists start empty, not null, but their setters accept null and can undo that.
     */
    private static final long serialVersionUID = 4266593039016384745L;
    /**
     * 物流公司编号
     */
    private Long id;

    /**
     * 物流公司名称
     */
    private String name;

    /**
     * 出发地址
     */
    private String fromAddress;
    /**
     * 出发地联系人
     */
    private String fromSiteContactName;
    /**
     * 出发地联系电话
     */
    private String fromSitePhone;
    /**
     * 出发地传真号码
     */
    private String fromSiteFax;
    /**
     * 目的地地址
     */
    private String toAddress;
    /**
     * 目的地联系人
     */
    private String toSiteContactName;
    /**
     * 目的地联系电话
     */
    private String toSitePhone;
    /**
     * 目的地传真号码
     */
    private String toSiteFax;
    /**
     * 所属路线
     */
    @Deprecated
    private List<Route> routeList = new ArrayList<>();
    /**
     * 所属路线
     */
    private List<SupplierRoute> supplierRouteList = new ArrayList<>();

    /**
     * 所属蓝页id
     */
    private Long bluePageId;


    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the fromAddress
     */
    public String getFromAddress() {
        return fromAddress;
    }

    /**
     * @param fromAddress the fromAddress to set
     */
    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /**
     * @return the fromSiteContactName
     */
    public String getFromSiteContactName() {
        return fromSiteContactName;
    }

    /**
     * @param fromSiteContactName the fromSiteContactName to set
     */
    public void setFromSiteContactName(String fromSiteContactName) {
        this.fromSiteContactName = fromSiteContactName;
    }

    /**
     * @return the fromSitePhone
     */
    public String getFromSitePhone() {
        return fromSitePhone;
    }

    /**
     * @param fromSitePhone the fromSitePhone to set
     */
    public void setFromSitePhone(String fromSitePhone) {
        this.fromSitePhone = fromSitePhone;
    }

    /**
     * @return the fromSiteFax
     */
    public String getFromSiteFax() {
        return fromSiteFax;
    }

    /**
     * @param fromSiteFax the fromSiteFax to set
     */
    public void setFromSiteFax(String fromSiteFax) {
        this.fromSiteFax = fromSiteFax;
    }

    /**
     * @return the toAddress
     */
    public String getToAddress() {
        return toAddress;
    }

    /**
     * @param toAddress the toAddress to set
     */
    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    /**
     * @return the toSiteContactName
     */
    public String getToSiteContactName() {
        return toSiteContactName;
    }

    /**
     * @param toSiteContactName the toSiteContactName to set
     */
    public void setToSiteContactName(String toSiteContactName) {
        this.toSiteContactName = toSiteContactName;
    }

    /**
     * @return the toSitePhone
     */
    public String getToSitePhone() {
        return toSitePhone;
    }

    /**
     * @param toSitePhone the toSitePhone to set
     */
    public void setToSitePhone(String toSitePhone) {
        this.toSitePhone = toSitePhone;
    }

    /**
     * @return the toSiteFax
     */
    public String getToSiteFax() {
        return toSiteFax;
    }

    /**
     * @param toSiteFax the toSiteFax to set
     */
    public void setToSiteFax(String toSiteFax) {
        this.toSiteFax = toSiteFax;
    }

    /**
     * @return the routeList
     */
    public List<Route> getRouteList() {
        return routeList;
    }

    /**
     * @param routeList the routeList to set
     */
    public void setRouteList(List<Route> routeList) {
        // Stores the reference given, null included, so a later getRouteList can return null.
        this.routeList = routeList;
    }

    /**
     * @return the bluePageId
     */
    public Long getBluePageId() {
        // Null when the supplier is not tied to a blue page; nothing here checks it.
        return bluePageId;
    }

    /**
     * @param bluePageId the bluePageId to set
     */
    public void setBluePageId(Long bluePageId) {
        this.bluePageId = bluePageId;
    }

    /**
     * Replaces supplierRouteList. It is independent of the deprecated routeList, and nothing keeps
     * the two in sync.
     */
    public List<SupplierRoute> getSupplierRouteList() {
        return supplierRouteList;
    }

    /**
     * Keeps the caller's list instance and does not copy it.
     */
    public void setSupplierRouteList(List<SupplierRoute> supplierRouteList) {
        this.supplierRouteList = supplierRouteList;
    }
}

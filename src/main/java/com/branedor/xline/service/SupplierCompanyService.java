/*
 * Declares supplier operations for one company: adding a supplier from uploaded data or from a
 * blue-page id, changing it, deleting a supplier route, and reading suppliers singly, by route, by
 * condition or as a driver list. The add methods return a long, while the modify and delete
 * methods return nothing. Several members are marked Deprecated, and the inline banners group the
 * later ones as soon to be dropped or already dropped.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.Company;
import com.branedor.xline.model.LogisticsCompanySupplier;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.SupplierCompanyDetail;
import com.branedor.xline.model.SupplierCondition;
import com.branedor.xline.model.UploadPartSupplierInfo;
import com.branedor.xline.model.UploadSupplier;

import java.util.List;

/**
 * Every method except queryDriverSupplierList takes companyId first, and that one takes no
 * arguments at all. queryById and queryDetailById both look up by bluePageId. deleteSupplierRoute
 * takes a boxed Long, so its type admits null. The paged queries take pageIndex and pageSize as
 * long.
 */
public interface SupplierCompanyService {
    // 添加供应商
    public long addSupplier(long companyId, UploadSupplier uploadSupplier);

    // 从蓝页添加供应商
    public long addSupplierByBluePageId(long companyId, long bluePageId);

    // 删除供应商路线
    public void deleteSupplierRoute(long companyId, Long supplierRouteId);

    // 修改供应商
    public void modifySupplier(long companyId, UploadSupplier uploadSupplier);

    // 根据供应商对应的蓝页id查找历史供应商
    @Deprecated
    public SupplierCompanyDetail queryById(long companyId, long bluePageId);

    // 查看供应商信息
    public LogisticsCompanySupplier queryDetailById(long companyId, long bluePageId);

    // 根据路线查供应商信息
    public List<RouteTotal> queryRouteTotal(long companyId);

    /** ----------------以下即将废弃------------------ **/
    // 根据关键字查找蓝页
    @Deprecated
    public Paginator<Company> queryByKeyword(long companyId, String keyWord, long pageIndex, long pageSize);

    // 按路线查找货运公司
    public Paginator<Company> queryByRoute(long companyId, Route route, long pageIndex, long pageSize);

    // 根据toCode查找物流公司
    @Deprecated
    public Paginator<Company> queryByToCode(long companyId, String fromCode, long pageIndex, long pageSize);

    // 根据部分信息取第三方信息
    public List<SupplierCompany> querySupplierList(long companyId, SupplierCondition condition);

    // 根据部分信息查第三方信息，带分页
    public Paginator<SupplierCompany> queryListByCondition(long companyId, SupplierCondition condition, long pageIndex, long pageSize);

    // 查找蓝页中所有司机
    public List<SupplierCompany> queryDriverSupplierList();

    /** -------------------- 以下已废弃 ------------------------- **/
    /**
     * 新建第三方物流公司信息
     * 
     * <p>
     * 新建第三方信息的同时还会新建第三方路线
     * </p>
     * 
     * @param companyId
     * @param supplierInfo
     * @return
     */
    @Deprecated
    public long addSupplierInfo(long companyId, UploadPartSupplierInfo supplierInfo);

    /**
     * 修改第三方信息
     * 
     * <p>
     * 修改时只能修改第三方信息表supplier_company中的部分字段，不能修改supplier_info及supplier_route表内容
     * </p>
     * 
     * @param companyId
     * @param supplierInfo
     */
    @Deprecated
    public void modifySupplierInfo(long companyId, UploadPartSupplierInfo supplierInfo);
}

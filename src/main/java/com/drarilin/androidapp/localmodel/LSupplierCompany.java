/*
 * Holds a supplier company for the supplier and cargo services and converts it in both directions.
 * The custom converter maps a remote SupplierCompany onto these fields, builds routesText as a
 * comma-separated list of the city names its routes cover, and copies the supplier route list.
 * toCompany goes the other way and copies the fields into a new SupplierCompany. The two query
 * methods fetch companies for the cached user through that converter.
 */
package com.drarilin.androidapp.localmodel;

import android.text.TextUtils;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.SupplierCondition;
import com.branedor.xline.model.SupplierRoute;
import com.branedor.xline.service.CargoInfoService;
import com.branedor.xline.service.SupplierCompanyService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LSupplierCompany implements Serializable {

    /**
     * Copies every field except routesText, which is only derived during conversion.
     */
    public SupplierCompany toCompany(){
        SupplierCompany company = new SupplierCompany();
        company.setId(id);
        company.setName(name);
        company.setCompanyId(companyId);
        company.setContactName(contactName);
        company.setFromPhone(fromPhone);
        company.setRouteList(routeList);
        company.setToAddress(toAddress);
        company.setToPhone(toPhone);
        company.setSupplierRouteList(supplierRoutes);
        return company;
    }

    private static ModelConverter<LSupplierCompany, SupplierCompany> converter
            = new ModelConverter<LSupplierCompany, SupplierCompany>(LSupplierCompany.class, SupplierCompany.class) {
        @Override
        public LSupplierCompany parseModel(SupplierCompany obj) {
            LSupplierCompany company = super.parseModel(obj);
            // The route text is built only when there is at least one route. Otherwise routesText
            // keeps whatever the generic mapping left in it.
            if (company != null && obj != null && obj.getRouteList() != null && !obj.getRouteList().isEmpty()) {
                // Collects distinct, non-empty from and to codes in first-seen order, so routes A
                // to B and B to C yield the codes A, B, C.
                ArrayList<String> codes = new ArrayList<>();
                for (Route route : obj.getRouteList()) {
                    if (route != null) {
                        if (!TextUtils.isEmpty(route.getFromCode()) && !codes.contains(route.getFromCode())) {
                            codes.add(route.getFromCode());
                        }
                        if (!TextUtils.isEmpty(route.getToCode()) && !codes.contains(route.getToCode())) {
                            codes.add(route.getToCode());
                        }
                    }
                }
                // Each city name is added with a leading comma, and the first character is then
                // cut off. For codes A, B, C this gives ',nameA,nameB,nameC' and then
                // 'nameA,nameB,nameC'. If no code was kept, the text stays empty and nothing is
                // cut.
                company.routesText = "";
                for (String code : codes) {
                    company.routesText += "," + CityDbManager.getInstance().getCityName(code);
                }
                if (!TextUtils.isEmpty(company.routesText)) {
                    company.routesText = company.routesText.substring(1);
                }
            }
            if (company != null && obj != null) {
                company.supplierRoutes = obj.getSupplierRouteList();
            }
            return company;
        }
    };

    public long id;
    public long companyId;
    public String name;
    public String contactName;
    public String toPhone;
    public String fromPhone;
    public String toAddress;
    public List<Route> routeList;
    public List<SupplierRoute> supplierRoutes;
    public String routesText;

    /**
     * A paged query: page and size are passed through with the filter, and the results go to a
     * page callback.
     */
    public static RpcOperation<?> getListByCondition(SupplierCondition condition, long page, long size,
                                                     UIPageCallBack<LSupplierCompany> callBack) {
        return new RpcModelOperation<LSupplierCompany>(converter)
                .setService(SupplierCompanyService.class)
                .setMethod("queryListByCondition")
                .setParams(UserCache.getUserId(), condition, page, size)
                .setCallback(callBack);
    }

    public static RpcOperation<?> queryByToCode(String code, UICallBack<LSupplierCompany> callBack) {
        return new RpcModelOperation<LSupplierCompany>(converter)
                .setService(CargoInfoService.class)
                .setMethod("queryByToCode")
                .setParams(UserCache.getUserId(), code)
                .setCallback(callBack);
    }
}

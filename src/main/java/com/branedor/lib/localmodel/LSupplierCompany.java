/*
 * Local model of a supplier company, with a paged query through SupplierCompanyService and a way
 * back to the remote model. Its converter adds routesText, a comma-joined summary of the city
 * names that the company's routes touch, and keeps the remote supplier route list. toCompany
 * builds a SupplierCompany from the local fields and leaves routesText out.
 */
package com.branedor.lib.localmodel;

import android.text.TextUtils;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.SupplierCondition;
import com.branedor.xline.model.SupplierRoute;
import com.branedor.xline.service.SupplierCompanyService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LSupplierCompany  implements Serializable {
	private static ModelConverter<LSupplierCompany, SupplierCompany> converter = new ModelConverter<LSupplierCompany, SupplierCompany>(
			LSupplierCompany.class, SupplierCompany.class)
			{
				@Override
				public LSupplierCompany parseModel(SupplierCompany obj) {
					LSupplierCompany result = super.parseModel(obj);
					if (result!=null && obj!=null) {
						// Collects distinct non-empty from and to codes in the order first seen,
						// then joins their city names. Example: routes A→B and B→C give codes A,
						// B, C and the text ",a,b,c", which becomes "a,b,c" once the leading comma
						// is cut. When the route list is null or empty, routesText keeps whatever
						// the base conversion set.
						if(obj.getRouteList()!=null && !obj.getRouteList().isEmpty()){
							ArrayList<String> codeList = new ArrayList<String>();
							for (Route r : obj.getRouteList()) {
								if (r != null) {
									if(!TextUtils.isEmpty(r.getFromCode()) && !codeList.contains(r.getFromCode()) ){
										codeList.add(r.getFromCode());
									}
									if(!TextUtils.isEmpty(r.getToCode()) && !codeList.contains(r.getToCode()) ){
										codeList.add(r.getToCode());
									}
								} 
							}
							result.routesText = "";
							for(String code:codeList){
								result.routesText += ","+ CityDbManager.getInstance().getCityName(code);
							}
							if(!TextUtils.isEmpty(result.routesText))
								result.routesText = result.routesText.substring(1);
						}
						
						// The remote list is assigned by reference, so both objects share it.
						result.supplierRoutes = obj.getSupplierRouteList();
					} 
					return result;
				}

			};
			
	public long id;
	public String name;
	public long companyId;
	public String contactName;
	public String fromPhone;
	public List<Route> routeList;
	public String toAddress;
	public String toPhone;
	public String routesText;//供应商的线路概述
	
	public List<SupplierRoute> supplierRoutes;
	
	/**
	 * Copies each field into a new remote object. routesText is derived and is not carried over,
	 * and routeList and supplierRoutes are shared with the new object rather than copied.
	 */
	public SupplierCompany toCompany() {
		SupplierCompany company = new SupplierCompany();
		company.setId(this.id);
		company.setName(this.name);
		company.setCompanyId(this.companyId);
		company.setContactName(this.contactName);
		company.setFromPhone(this.fromPhone);
		company.setRouteList(this.routeList);
		company.setToAddress(this.toAddress);
		company.setToPhone(this.toPhone);
		
		company.setSupplierRouteList(this.supplierRoutes);
		return company;
	}

	/**
	 * condition, start and size follow the current user id. Results arrive a page at a time
	 * through the callback.
	 */
	public static RpcOperation<?> getListByCondition(SupplierCondition condition,long start,long size,
			UIPageCallBack<LSupplierCompany> callback) {

		return new RpcModelOperation<LSupplierCompany>(converter).setService(
				SupplierCompanyService.class).setMethod("queryListByCondition")
				.setParams(UserCache.getUserId(),condition,start, size).setCallback(callback);
		
	}
}

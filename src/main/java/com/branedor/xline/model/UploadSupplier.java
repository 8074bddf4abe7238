/*
 * Supplier upload input with an id, a name and one SupplierRoute.
 */
package com.branedor.xline.model;

public class UploadSupplier extends BaseModel {

	private static final long serialVersionUID = 139733851823831830L;

	private Long id;

	private String name;

	/**
	 * A single route object, not a list, so each upload carries at most one route.
	 */
	private SupplierRoute supplierRoute;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SupplierRoute getSupplierRoute() {
		return supplierRoute;
	}

	public void setSupplierRoute(SupplierRoute supplierRoute) {
		this.supplierRoute = supplierRoute;
	}

}

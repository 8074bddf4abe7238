/*
 * Pairs a servicePath string with a list of method name strings held in methodBlackList. Both
 * start null and are stored and returned by plain accessors.
 */
package com.branedor.xline.model;

import java.util.List;

public class ServiceDataCache extends BaseModel {

	private static final long serialVersionUID = 616656707828998707L;

	/**
	 * Null until set, so an unset list stays distinct from an empty one.
	 */
	private List<String> methodBlackList;

	private String servicePath;

	public List<String> getMethodBlackList() {
		return methodBlackList;
	}

	public void setMethodBlackList(List<String> methodBlackList) {
		this.methodBlackList = methodBlackList;
	}

	public String getServicePath() {
		return servicePath;
	}

	public void setServicePath(String servicePath) {
		this.servicePath = servicePath;
	}

}

/*
 * Holds the result of a customer query: the customers that were found, the classification entries
 * and a count. Both lists start empty rather than null.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class CustomerList extends BaseModel {

	private static final long serialVersionUID = 5254129230053992577L;

	/*
	 * 所有查询得到的客户，不管是法人还是个体
	 */
	private List<CustomerTotal> customerTotalList = new ArrayList<CustomerTotal>();

	/*
	 * 数据字典中的客户分类code和value
	 */
	private List<Classification> classificationList = new ArrayList<Classification>();

	/*
	 * 客户总数
	 */
	private long total;

	/**
	 * total is a primitive long, so it reads 0 until it is set and can never be null. It is stored
	 * on its own and is not derived from the size of customerTotalList.
	 */
	public List<CustomerTotal> getCustomerTotalList() {
		return customerTotalList;
	}

	public void setCustomerTotalList(List<CustomerTotal> customerTotalList) {
		this.customerTotalList = customerTotalList;
	}

	public List<Classification> getClassificationList() {
		return classificationList;
	}

	public void setClassificationList(List<Classification> classificationList) {
		this.classificationList = classificationList;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

}

/*
 * Task that searches customer companies by keyword, optional type and sort order, one page at a
 * time, through the remote CustomerCompanyService. ExecuteTask normalises the page number, keeps
 * the returned Paginator and copies its records into customerCompanyList. The two view lists are
 * reset to new empty lists on each run and this class adds nothing to them.
 */
package com.drarilin.androidapp.business.service.CustomerCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.viewdata.CustomerInfo;
import com.drarilin.androidapp.business.vo.CustomerCompanyTotalFirstLetter;
import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.enums.CustomerType;
import com.branedor.xline.model.CompanyTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  按客户进行搜索
 */
public class Search extends InterfaceBase {
	//**************inputs****************//
	/** 用户ID/公司ID */
	private long userId;
	/** 公司名称 */
	private String keyWord;
	/** [可选] 公司类型*/
	private CustomerType type;
	/** [可选] 排序方式*/
	private CustomerOrderByType orderBy;
	/** 分页页码 */
	private long page;
	/** 分页大小 */
	private long size;
	
	//**************outputs***************//
	/**   公司信息列表 */
	public List<CompanyTotal> customerCompanyList;
	public List<CustomerCompanyTotalFirstLetter> customerCompanyTotalFirstLetter;
	public List<CustomerInfo> customerInfos;
	/** 分页服务  */
	public Paginator<CompanyTotal> paginator;
	
    //Constructors
    public Search(Handler notifyHandler, long userId, String keyWord, CustomerType type, CustomerOrderByType orderBy, long page, long size) {
    	super(notifyHandler);
    	
    	this.userId = userId;
    	this.keyWord = keyWord;
    	this.type = type;
    	this.orderBy = orderBy;
    	this.page = page;
    	this.size = size;
    }
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerCompanyService customerCompanyService = RemoteInstance.getRemoteServices(CustomerCompanyService.class);	
		// Pages are numbered from 1, so 0 or -3 becomes 1; the field itself is changed, so a rerun
		// keeps 1, and size is passed through unchecked.
		if(page < 1) page = 1;
		paginator = customerCompanyService.search(userId, keyWord, type, orderBy, page, size);
		// This assumes search returns a non-null Paginator; a null reply would throw here and end
		// ExecuteTask before the view lists are reset.
		customerCompanyList = paginator.getRecords();
		customerCompanyTotalFirstLetter = new ArrayList<CustomerCompanyTotalFirstLetter>();
		customerInfos = new ArrayList<CustomerInfo>();
	}
	
}

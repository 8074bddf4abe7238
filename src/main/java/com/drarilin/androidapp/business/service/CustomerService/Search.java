/*
 * Task that searches customers by keyword, optional type and sort order, one page at a time,
 * through the remote CustomerService, then builds two view lists from that page. ExecuteTask
 * normalises the page, logs the inputs, stores the Paginator and its records, and wraps each
 * record once as a CustomerCompanyTotalFirstLetter and once as a CustomerInfo. Both view lists are
 * rebuilt fresh on each run.
 */
package com.drarilin.androidapp.business.service.CustomerService;

import android.os.Handler;
import android.util.Log;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.viewdata.CustomerInfo;
import com.drarilin.androidapp.business.vo.CustomerCompanyTotalFirstLetter;
import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.enums.CustomerType;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc  按客户进行搜索
 */
@SuppressWarnings("unused")
public class Search extends InterfaceBase 
{
	//***********inputs***************************//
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
	
	
	//***********outputs****************************//
	public List<CustomerTotal> customerList;
	public List<CustomerCompanyTotalFirstLetter> customerCompanyTotalFirstLetter;
	public List<CustomerInfo> customerInfos;
	/** 分页服务  */
	public Paginator<CustomerTotal> paginator;
	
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
		CustomerService customerService = RemoteInstance.getRemoteServices(CustomerService.class);	
		// Page numbers start at 1: 0 or any negative page becomes 1, and the field keeps the new
		// value for later runs.
		if(page < 1) page = 1;
		Log.d("", "userId= "+userId);
		Log.d("", "keyWord = "+keyWord);
		Log.d("", "type = "+type);
		Log.d("", "orderBy = "+orderBy);
		// A null Paginator would throw on the next line, ending ExecuteTask before either view
		// list is created.
		paginator = customerService.search(userId, keyWord, type, orderBy, page, size);
		customerList =  paginator.getRecords();
		customerCompanyTotalFirstLetter = new ArrayList<CustomerCompanyTotalFirstLetter>();
		customerInfos = new ArrayList<CustomerInfo>();
		// When the page carries no record list, both view lists stay empty but non-null.
		if(customerList != null){
			Iterator<CustomerTotal> iter  = customerList.iterator();
			while(iter.hasNext()){
				CustomerTotal customerCompanyTotal =  iter.next();
				// Each record's customer name is logged, so this line needs getCustomer() to be
				// non-null for every record.
				Log.d("", customerCompanyTotal.getCustomer().getName());
				customerCompanyTotalFirstLetter.add(new CustomerCompanyTotalFirstLetter(customerCompanyTotal));
			}
			// The second pass walks the same records in the same order, so with three records
			// customerCompanyTotalFirstLetter and customerInfos each get three entries whose
			// indexes match customerList.
			iter  = customerList.iterator();
			while(iter.hasNext()){
				CustomerTotal customData = iter.next();
				CustomerInfo customerInfo = new CustomerInfo();
				customerInfo.customData = customData;
				customerInfos.add(customerInfo);
			}
			
		}
	}

}

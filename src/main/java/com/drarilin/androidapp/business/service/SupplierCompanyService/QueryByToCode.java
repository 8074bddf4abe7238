/*
 * Fetches one page of Company records for a to-station code (toCode) from the remote
 * SupplierCompanyService. The Paginator is kept in company, and each record is wrapped as a
 * CompanySel in companySel. page and size are sent as given, with no range check.
 */
package com.drarilin.androidapp.business.service.SupplierCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.CompanySel;
import com.branedor.xline.model.Company;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SupplierCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过到站代码分页查找
 */
public class QueryByToCode extends InterfaceBase {

    /******** 参数 ****************/
    private long user;
    /**
     * Sent to the service as is, so a null or empty code is passed along unchanged.
     */
    private String toCode;//到站代码
    private long page;//当前第几页
    private long size;// 一页多少记录

    /******** 返回参数 ****************/
    public Paginator<Company> company;
    /**
     * Mirrors company's records one to one, in the same order, once ExecuteTask finishes.
     */
    public List<CompanySel> companySel;

    public QueryByToCode(Handler notifyHandler, long user, String toCode, long page, long size) {
        super(notifyHandler);
        ///////初始化
        /********** 参数初始化 ***************/
        this.user = user;
        this.toCode = toCode;
        this.page = page;
        this.size = size;
    }


    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        SupplierCompanyService service = RemoteInstance
                .getRemoteServices(SupplierCompanyService.class);
        company = service.queryByToCode(user, toCode, page, size);
        // Created anew each run, so a previous page's items are dropped rather than appended.
        companySel = new ArrayList<CompanySel>();
        // Relies on company being non-null, since a null reply throws NullPointerException from
        // here. For example, records A and B become two CompanySel entries in that order.
        for (Company cy:company.getRecords()){
            companySel.add(new CompanySel(cy));
        }
    }

}

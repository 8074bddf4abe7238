/*
 * Fetches one page of Company records matching a Route from the remote SupplierCompanyService,
 * then wraps each record in a CompanySel. The raw Paginator stays in result and the wrapped list
 * in companySel. Both are filled in that order within ExecuteTask.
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

public class QueryByRoute extends InterfaceBase {

    /******** 参数 ****************/
    private long user;
    private Route route;
    private long page;
    private long size;

    /******** 返回参数 ****************/
    public Paginator<Company> result;
    /**
     * Built from result's records in the same order, one CompanySel per Company.
     */
    public List<CompanySel> companySel;

    public QueryByRoute(Handler notifyHandler, long user, Route route, long page, long size) {
        super(notifyHandler);
        ///////初始化
        /********** 参数初始化 ***************/
        this.user = user;
        this.route = route;
        this.page = page;
        this.size = size;
    }


    @Override
    protected void ExecuteTask() throws Exception {
        ////// 这里写远程调用逻辑
        SupplierCompanyService service = RemoteInstance
                .getRemoteServices(SupplierCompanyService.class);
        result = service.queryByRoute(user, route, page, size);
        // A fresh list on every run, so entries from an earlier page never mix with the new one.
        companySel = new ArrayList<CompanySel>();
        // Needs a non-null result, since a null page throws NullPointerException here and out of
        // ExecuteTask. For example, a page of 3 records yields 3 CompanySel entries.
        for (Company cy :result.getRecords()){
            companySel.add(new CompanySel(cy));
        }
    }

}

/*
 * Same remote call and caching as RpcInvokeOperation, but a successful non-null result passes
 * through a ModelConverter before it is cached and returned, so later cache reads also yield
 * converted models.
 */
package com.branedor.lib.rpc;

import android.util.Log;

import com.branedor.lib.util.ReflectUtil;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithTotal;

import java.io.Serializable;
import java.util.List;

/**
 * 调用远程RPC接口，并通过ModelConverter转换返回结果的操作
 * @param <E>
 */
public class RpcModelOperation<E> extends RpcInvokeOperation<E> {

    private final ModelConverter converter;

    public RpcModelOperation(ModelConverter converter) {
        this.converter = converter;
    }

    /* (non-Javadoc)
     * @see com.branedor.lib.rpc.RpcOperation#onBackgroundTask(java.lang.Object[])
     * */
    @Override
    public Object onBackgroundTask(Object... params) {
        String key = ReflectUtil.getMethodString(this.rpcServiceCls, this.method, params);
        Log.d(TAG, "onBackgroundTask " + key);
        //调用远程方法
        Object obj = invokeRpc();
        //转换数据
        obj = process(obj);
        //缓存数据 只缓存成功的数据
        if (cache != null && key != null && obj != null && succeed) {
            try {
                cache.put(key, (Serializable)obj, cacheSaveTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Returns the raw value unchanged on failure, on null, or when no converter was given.
     */
    private Object process(Object obj){
        Object o = obj;
        if(isSucceed() && obj != null && converter != null){
            // PaginatorWithTotal is tested first and is the only branch that also copies the open
            // and close counts; each paged branch builds a new page and converts only its records.
            if(obj instanceof PaginatorWithTotal){
                PaginatorWithTotal pt = (PaginatorWithTotal) obj;
                PaginatorWithTotal total = new PaginatorWithTotal<>();
                total.setTotalCount(pt.getTotalCount());
                total.setClose(pt.getClose());
                total.setOpen(pt.getOpen());
                total.setRecords(converter.parserModelList(pt.getRecords()));
                o = total;
            }else if(obj instanceof Paginator){
                Paginator p = (Paginator) obj;
                Paginator<E> result = new Paginator<>();
                result.setTotalCount(p.getTotalCount());
                result.setRecords(converter.parserModelList(p.getRecords()));
                o = result;
            }else if(obj instanceof List){
                o = converter.parserModelList((List)obj);
            }else{
                o = converter.parseModel(obj);
            }
        }
        return o;
    }

}

/*
 * Returns a user's in-province route totals for a fixed from code, using a local ACache copy when
 * one exists. A non-empty cached JSON string under a key built from the class and the user id is
 * parsed back into the list. Otherwise the remote service is queried, and its answer is stored as
 * JSON for later runs.
 */
package com.drarilin.androidapp.business.service.BluePageService;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.lib.cache.ACache;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BluePageService;

import java.util.List;

public class QueryInProvinceWithFromCode extends InterfaceBase {
    private long userId;

    public List<RouteTotal> result;
    public QueryInProvinceWithFromCode(Handler notifyHandler,long userId)  {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {

        // Class.toString yields "class " plus the full class name, so user 42 gets a key ending in
        // QueryInProvinceWithFromCode_42, which differs from the out-province variant's key.
        String cacheKey=(this.getClass()+"_"+userId);
        ACache cache=ACache.get(App.getInstance());
        if(cache.getAsString(cacheKey)!=null&&!cache.getAsString(cacheKey).equals("")){
            Gson gson = new Gson();
            result = gson.fromJson(cache.getAsString(cacheKey), new TypeToken<List<RouteTotal>>() {}.getType());
        }else{
            BluePageService bluePageService = RemoteInstance.getRemoteServices(BluePageService.class);
            this.result = bluePageService.queryInProvinceWithFromCode(userId, "00275");
            Gson gson = new Gson();
            // 缓存一天
            cache.put(cacheKey,gson.toJson(result),60*60*24);
        }

    }
}

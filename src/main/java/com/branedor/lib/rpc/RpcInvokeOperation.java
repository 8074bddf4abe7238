/*
 * Runs one reflective call on a remote service, chosen by the class, method name and parameters
 * set through the chained setters, and reports the outcome to a UICallBack. Before the background
 * call, getCacheContent hands any cached value for the same call to the callback. onBackgroundTask
 * then calls invokeRpc, which records succeed, failKey and failMsg, and stores a successful
 * non-null result in the cache. The task runner reads those fields afterwards to choose
 * onTaskSucceed or onTaskFailure.
 */
package com.branedor.lib.rpc;

import android.text.TextUtils;
import android.util.Log;

import com.garvolio.openx.client.SafetyCertificationConfig;
import com.garvolio.openx.client.model.RpcException;
import com.branedor.app.ZxrApp;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.util.LogUtil;
import com.branedor.lib.util.ReflectUtil;
import com.branedor.xline.model.ServiceDataCache;
import com.branedor.xline.rpc.client.util.RemoteInstance;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 调用远程RPC接口，返回单model的操作
 * @param <E>
 */
@SuppressWarnings("unchecked")
public class RpcInvokeOperation<E> implements RpcOperation<E> {

	/** 日志标签 **/
	protected static final String TAG = "RpcInvokeOperation";

	/** 调用结果回调接口 **/
	protected UICallBack<E> callback;

	/** RPC接口 方法名**/
	protected String method;

	/** RPC接口 方法类 **/
	protected Class<?> rpcServiceCls;
	/** RPC接口 方法参数 **/
	protected Object[] params;
	/**
	 * 命中缓存时是否允许将缓存数据作为成功结果回调
	 */
	private boolean isCacheSucceed = true;

	/** 是否成功 **/
	protected volatile boolean succeed = false;
	/** 失败码 **/
	protected volatile String failKey = "本地错误";
	/** 失败信息 **/
	protected volatile String failMsg = "亲，您的网络不太给力喔，请稍后重试";

	/**
	 * Defaults to the app-wide cache; passing null to setCache turns off both the cache read and
	 * the cache write.
	 */
	protected ACache cache = ZxrApp.getInstance().getCache();
	/**
	 * Retention passed to ACache.put; 86400 is 24 × 60 × 60, the one day named on
	 * setCache(ACache).
	 */
	protected int cacheSaveTime = 86400;


	/**
	 * 设置调用结果的回调接口
	 * @param callback
	 * @return
	 */
	public final RpcInvokeOperation<E> setCallback(UICallBack<? extends E> callback) {
		// Unchecked cast: a callback typed for a subtype of E is stored as UICallBack<E>, so a
		// result of the wrong type shows up as ClassCastException only when it is delivered.
		this.callback = (UICallBack<E>) callback;
		return this;
	}

	/**
	 * 初始化方法
	 * 
	 * @param rpcServiceCls
	 *            RPC接口 方法类
	 * @return
	 */
	public final RpcInvokeOperation<E> setService(Class<?> rpcServiceCls) {
		this.rpcServiceCls = rpcServiceCls;
		return this;
	}
	

	/**
	 * 初始化方法
	 * 
	 * @param method
	 *            RPC接口 方法名
	 * @return
	 */
	public final RpcInvokeOperation<E> setMethod(String method) {
		this.method = method;
		return this;
	}

	/**
	 * 为当前任务添加参数。
	 * @param params 添加到当前任务的参数
	 * @return
	 */
	@Override
	public final RpcInvokeOperation<E> setParams(Object... params) {
		this.params = params;
		return this;
	}

	/**
	 * 使用默认缓存时间（一天）
	 * @param cache
	 * @return
	 */
	public final RpcInvokeOperation<E> setCache(ACache cache){
		return setCache(cache, 86400);
	}
	/**
	 * 设置缓存
	 * @param cache
	 * @param saveTime 缓存的保留时间
	 * @return
	 */
	public final RpcInvokeOperation<E> setCache(ACache cache, int saveTime) {
		this.cache = cache;
		this.cacheSaveTime = saveTime;
		return this;
	}
	/* (non-Javadoc)
	 * @see com.branedor.lib.rpc.RpcOperation#getParams()
	 */
	@Override
	public final Object[] getParams() {
		return this.params;
	}

	/* (non-Javadoc)
	 * @see com.branedor.lib.rpc.RpcOperation#isSucceed()
	 */
	@Override
	public final boolean isSucceed() {
		return this.succeed;
	}


	@Override
	public String getFailMsg() {
		return failMsg;
	}
	@Override
	public String getFailKey() {
		return failKey;
	}


	/* (non-Javadoc)
	 * @see com.branedor.lib.rpc.RpcOperation#getCacheContent()
	 */
	@Override
	public void getCacheContent() {
		// The key comes from this.params, while onBackgroundTask builds its key from the arguments
		// it receives; RpcTaskSingleBlock.execute passes getParams(), so both name the same entry
		// there.
		String key = ReflectUtil.getMethodString(this.rpcServiceCls,this.method, params);
		Log.d(TAG, "getCacheContent " + key);
		if (cache == null || key == null) {
			return;
		}

		Object result = cache.getAsObject(key);
		if(result != null && this.callback != null){
			Log.d(TAG, "缓存回调");
			// A service listed in the app's cache configuration gets the cached value as a normal
			// success, so on a later network success onTaskSucceed runs twice; other services only
			// see it through onGetCache.
			if(isCache()){
				callback.onTaskSucceed((E) result);
			}else{
				callback.onGetCache(result);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.branedor.lib.rpc.RpcOperation#onBackgroundTask(java.lang.Object[])
	 */
	@Override
	public Object onBackgroundTask(Object... params) {
		Log.i(TAG, "--- 异步任务 start ---");
		String key = ReflectUtil.getMethodString(this.rpcServiceCls,this.method, params);
		Log.d(TAG, "onBackgroundTask " + key);
		//调用远程方法 
		Object result = invokeRpc();
		//缓存数据 只缓存成功的数据
		if(cache != null && key != null && result != null && succeed){
			try {
				// The Serializable cast sits inside the try, so a result that is not Serializable
				// is just left uncached and still returned.
				cache.put(key, (Serializable)result, cacheSaveTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	/* (non-Javadoc)
	 * @see com.branedor.lib.rpc.RpcOperation#onTaskSucceed(java.lang.Object)
	 */
	@Override
	public void onTaskSucceed(E result) {
		if(callback != null){
			callback.onTaskSucceed(result);
		}
	}

	/* (non-Javadoc)
	 * @see com.branedor.lib.rpc.RpcOperation#onTaskFailure(java.lang.String, java.lang.String)
	 */
	@Override
	public final void onTaskFailure(String key, String msg) {
		if(callback != null){
			callback.onTaskFailure(key, msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.branedor.lib.rpc.RpcOperation#onTaskStopped()
	 */
	@Override
	public final void onTaskStopped() {
		Log.i(TAG, "--- 异步任务 end ---");
		if(callback != null){
			callback.onTaskStopped();
		}
	}

	/**
	 * 判断当前接口是否经过缓存管理
	 * @return
	 */
	private boolean isCache(){
		// Example: with isCacheSucceed true and an entry whose service path is com.a.FooService
		// and blacklist [delete], method list gives true and delete gives false; no matching
		// entry, a null list or any exception gives false.
		boolean isCache = false;
		try {
			if(isCacheSucceed){
				//接口所在的类
				List<ServiceDataCache> cacheList=ZxrApp.getInstance().getCacheClass();
				if(cacheList!=null){
					String pckClass=rpcServiceCls.getPackage().getName()+"."+rpcServiceCls.getSimpleName();
					String method = this.method;
					for(ServiceDataCache dataCache :cacheList){
						// The first entry whose path matches decides; later entries for the same
						// path are not examined.
						if(dataCache.getServicePath().equals(pckClass)){
							List<String> methods=dataCache.getMethodBlackList();
							if(methods != null && !methods.isEmpty()){
								for(String m : methods){
									if(m.equals(method)){
										return isCache;
									}
								}
							}
							isCache = true;
							return isCache;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCache;
	}


	public RpcInvokeOperation<E> setCacheSucceed(boolean isCacheSucceed) {
		this.isCacheSucceed = isCacheSucceed;
		return this;
	}
	/*
	 * <p>Title: invokeRpc</p>
	 * <p>Description: 调用远程RPC接口方法 异常包装</p>
	 */
	protected final  Object invokeRpc() {
		//为SDK设置安全认证字段
		if((SafetyCertificationConfig.getInstance().getUserToken() == null) || SafetyCertificationConfig.getInstance().getUserToken().equals("")){
			// A missing or empty token in the SDK config is refilled from the app's stored token
			// before every call.
			Log.e(TAG, "token从缓存重新获取");
			SafetyCertificationConfig.getInstance().setUserToken(ZxrApp.getInstance().getToken());
		}
		Object result = null;
		// Cleared before each call so an earlier run's success is never reused; failKey and
		// failMsg are not reset, so when no service is found they keep the defaults or the last
		// failure's values.
		succeed = false;
		Object rpcService = null;
		try {
			rpcService = RemoteInstance.getRemoteServices(rpcServiceCls);
		} catch (Exception e) {
			LogUtil.sendLog(e);
		}
		if (null == rpcService) {
			Log.e(TAG, "没有找到SDK接口 " + rpcServiceCls.getSimpleName());
		} else {
			String rpcStr = ReflectUtil.getMethodString(this.rpcServiceCls,
					this.method, params);
			try {
				Log.i(TAG, "invokeRpc 执行 " + rpcStr);
				// succeed is set only when invokeMethod returns; a method returning null still
				// counts as success with a null result.
				result = ReflectUtil.invokeMethod(rpcService, method, params);
				succeed = true;
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "反射调用方法时传参错误，请确认API方法的参数：" + e.getMessage());
				e.printStackTrace();
				failKey = "IllegalArgumentException";
				failMsg = rpcStr + "方法参数错误，" + e.getMessage();
			} catch (IllegalAccessException e) {
				Log.e(TAG, "API方法无法获取：" + e.getMessage());
				e.printStackTrace();
				failKey = "IllegalAccessException";
				failMsg = rpcStr + "反射错误" + e.getMessage();
			} catch (InvocationTargetException e) {
				Throwable t = e.getTargetException();
				Log.e(TAG, "平台API出错：" + t.getMessage());
				t.printStackTrace();
				// An RpcException keeps its server code as failKey and its prefixed message as
				// failMsg; a message mentioning RuntimeException is replaced by a fixed
				// network-unavailable text under key RuntimeException.
				if (t instanceof RpcException) {
					RpcException rpcException = (RpcException) t;
					failKey = rpcException.getCode();
					failMsg = "抱歉,"+rpcException.getErrorMsg();
					if(!TextUtils.isEmpty(failMsg)){
						if(failMsg.contains("RuntimeException")){
							//屏蔽RuntimeException的异常
							failKey="RuntimeException";
							failMsg="亲，您的网络连接不可用，请检查！";
						}
					}
				} else {
					failKey = "InvocationTargetException";
					failMsg = t.getMessage();
				}
			}
		}
		return result;
	}

}

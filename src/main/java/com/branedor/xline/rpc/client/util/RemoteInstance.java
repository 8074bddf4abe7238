/*
 * Builds and caches one static OpenxServiceFactory used to obtain remote service proxies over
 * HTTP. The endpoint URL is read from system.properties when the class loads and may be replaced
 * through setRemoteUrl or setHost, which clear the cached factory so the next lookup rebuilds it
 * with the new URL. getRemoteServices constructs a RemoteInstance, whose constructor either
 * creates the factory or refreshes its authentication headers, and then asks that factory for a
 * proxy of the given interface.
 */
package com.branedor.xline.rpc.client.util;

import com.garvolio.openx.client.OpenxServiceFactory;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.garvolio.openx.client.impl.FastjsonCodecFactory;
import com.garvolio.openx.client.impl.HttpConnectorFactory;

import java.util.HashMap;
import java.util.Map;

public class RemoteInstance {
    /**
     * Shared by all instances; null means the next constructor call must build a fresh factory.
     */
    private static OpenxServiceFactory openxServiceFactory = null;
    private static String REMOTE_URL = "";
    /**
     * Read only when a factory is built, so a new value affects only factories created afterwards.
     */
    private static int maxThreadNum = 5;
    
    static{
		REMOTE_URL = PropertyUtil.getProperty("system.properties", "remote_url");
    }
    
    public static String getRemoteUrl() {
		return REMOTE_URL;
	}
    
	public static synchronized void setRemoteUrl(String url) {
		if(url == null || "".equals(url)) {
			throw new RuntimeException("url can't empty!");
		}
		REMOTE_URL = url;
		openxServiceFactory = null;
	}
    
    public static synchronized void setHost(String host) {
		if(host == null || "".equals(host)) {
			throw new RuntimeException("host can't empty!");
		}
		REMOTE_URL = "http://" + host + "/xline/mtd.opx";
		setRemoteUrl(REMOTE_URL);
	}
    
    public static void setMaxThreadNum(int maxThreadNum) {
		RemoteInstance.maxThreadNum = maxThreadNum;
	}
    
    public RemoteInstance() {
    	System.out.println("RemoteInstance=====");
    	// The header map is rebuilt from SafetyCertificationConfig on each call and compared by
    	// content, so a changed token or device code is pushed into the existing connector without
    	// rebuilding the factory.
    	if (openxServiceFactory != null) {
    		// 认证信息变化时更新请求头
    		if (!openxServiceFactory.getConnectorFactory().getHeaderMap().equals(getHeader())) {
    			openxServiceFactory.getConnectorFactory().setHeaderMap(getHeader());
    		}
    	} else {
    		openxServiceFactory = new OpenxServiceFactory();
    		openxServiceFactory.setMaxThreadNum(maxThreadNum);

        	openxServiceFactory.setConnectorFactory(makeHttpConnectorFactory());
		}
    }
    
    /**
     * Uses the URL current at build time; a later URL change takes effect only because
     * setRemoteUrl nulls the factory and forces this to run again.
     */
    private HttpConnectorFactory makeHttpConnectorFactory() {
    	FastjsonCodecFactory codecFactory = new FastjsonCodecFactory();
    	
    	HttpConnectorFactory connectorFactory = new HttpConnectorFactory();
    	connectorFactory.setConnectionUrl(REMOTE_URL);
    	connectorFactory.setTimeout(30000);
    	connectorFactory.setCodecFactory(codecFactory);
    	connectorFactory.setHeaderMap(getHeader());
    	
    	return connectorFactory;
    }
    
    /**
     * Synchronized on the class, so building or refreshing the static factory and fetching the
     * proxy do not interleave with setRemoteUrl or setHost.
     */
    public static synchronized <T> T getRemoteServices(Class<T> serviceClass) {
    	return new RemoteInstance().getService(serviceClass);
	}
    
    private <T> T getService(Class<T> serviceClass) {
		return openxServiceFactory.getService(serviceClass);
	}
    
    /**
     * Creates a new map on every call from the current SafetyCertificationConfig singleton values,
     * which lets the constructor detect credential changes by comparing maps.
     */
    private Map<String, String> getHeader() {
    	Map<String, String> map = new HashMap<String, String>();
    	
    	map.put("deviceCode", SafetyCertificationConfig.getInstance().getDeviceCode());
    	map.put("userToken", SafetyCertificationConfig.getInstance().getUserToken());
    	map.put("accessKey", SafetyCertificationConfig.getInstance().getAccessKey());
    	map.put("deviceNumber", SafetyCertificationConfig.getInstance().getDeviceNumber());
    	map.put("osType", SafetyCertificationConfig.getInstance().getOsType());
    	map.put("appVersion", SafetyCertificationConfig.getInstance().getAppVersion());
    	map.put("environment", SafetyCertificationConfig.getInstance().getEnvironment());
    	
    	return map;
    }
}

/*
 * Hands out one dynamic proxy per service interface, cached in services, each built on the current
 * connector factory and one shared thread pool. getService is synchronized so that two callers
 * cannot build two proxies, or two pools, for the same class.
 */
package com.garvolio.openx.client;

import com.garvolio.openx.client.impl.ConnectorFactory;
import com.garvolio.openx.client.impl.RemoteProxy;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 远程服务工厂：为服务接口生成动态代理，代理经 ConnectorFactory 把调用发往服务端，
 * 在最多 maxThreadNum 个工作线程上执行，并以连接工厂的超时时间等待结果。
 */
public class OpenxServiceFactory {

    private ConnectorFactory connectorFactory;

    private int maxThreadNum = 5;

    private ExecutorService executor;

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public void setConnectorFactory(ConnectorFactory connectorFactory) {
        this.connectorFactory = connectorFactory;
        // Cached proxies hold the old connector factory, so they are dropped and the next
        // getService builds new ones; the existing pool is kept.
        services.clear();
    }

    public ConnectorFactory getConnectorFactory() {
        return connectorFactory;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        if (service == null) {
            // The pool is created on the first getService call, so setMaxThreadNum takes effect
            // only before then; its threads are daemons and do not keep the JVM alive.
            if (executor == null) {
                executor = Executors.newFixedThreadPool(maxThreadNum, new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "openx-rpc");
                        t.setDaemon(true);
                        return t;
                    }
                });
            }
            service = Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] { cls },
                    new RemoteProxy(cls.getName(), connectorFactory, executor, connectorFactory.getTimeout()));
            services.put(cls, service);
        }
        return (T) service;
    }
}

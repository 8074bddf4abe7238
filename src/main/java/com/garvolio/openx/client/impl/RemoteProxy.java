/*
 * Turns calls on a dynamic proxy into remote requests. Object methods such as toString and
 * hashCode are answered locally. Any other call becomes an RpcRequest that a worker on the
 * executor sends through a connector, while the calling thread waits on a FutureQueue for at most
 * the timeout. Failed responses are rethrown as RpcException, a returned user token is stored in
 * SafetyCertificationConfig, and the result is converted to the method's return type.
 */
package com.garvolio.openx.client.impl;

import com.alibaba.fastjson.JSONException;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.garvolio.openx.client.model.RpcException;
import com.garvolio.openx.client.model.RpcRequest;
import com.garvolio.openx.client.model.RpcResponse;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.Executor;

public class RemoteProxy implements InvocationHandler {
    private ConnectorFactory connectorFactory;
    private Executor executor;
    private String clazz;
    private long timeout;

    public RemoteProxy(String clazz, ConnectorFactory connectorFactory, Executor executor, long timeout) {
        this.connectorFactory = connectorFactory;
        this.executor = executor;
        this.clazz = clazz;
        this.timeout = timeout;
    }

    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        Object o;
        // The proxy passes null args for no-argument methods, so these checks match only the
        // no-argument forms.
        if (methodName.equals("toString") && args == null) {
            o = this.toString();
        } else if (methodName.equals("hashCode") && args == null) {
            o = this.hashCode();
        } else if (methodName.equals("equals") && args != null && args.length == 1) {
            o = this.equals(args[0]);
        } else if (methodName.equals("clone") && args == null) {
            o = this.clone();
        } else if (methodName.equals("finalize") && args == null) {
            this.finalize();
            o = null;
        } else {
            // create request
            RpcRequest request = new RpcRequest(clazz, methodName, args);
            // Both the raw and generic return types travel with the request so the HTTP connector
            // can parse the body into the declared type.
            request.setReturnType(method.getReturnType());
            request.setReturnParameterizedType(method.getGenericReturnType());
            request.setHeader(connectorFactory.getHeaderMap());
            RpcResponse response = async(request);
            // A null response means the worker did not answer within timeout milliseconds.
            if (response == null) {
                throw new RpcException("REQUEST_TIMEOUT:请求超时(" + this.timeout + ")");
            }

            if (response.getStatus() != RpcResponse.Status.NORMAL) {
                // A Throwable result is rethrown as is; any other result is read as CODE:text,
                // e.g. "Exception:IllegalStateException, message:x" becomes code Exception with
                // message "IllegalStateException, message:x".
                if (response.getResult() instanceof Throwable)
                    throw (Throwable) response.getResult();
                String message = response.getResult() + "";
                String[] split = message.split(":");
                if (split.length >= 2) {
                    throw new RpcException(message.substring(split[0].length() + 1), split[0]);
                }
                throw new RpcException(response.getResult() + "");
            }
            // A null or empty token leaves the stored token unchanged.
            if(response.getUserToken() != null && !"".equals(response.getUserToken())){
                SafetyCertificationConfig.getInstance().setUserToken(response.getUserToken());
            }
            o = convert(method.getReturnType(), response.getResult());
        }
        return o;
    }

    /**
     * Returns the class of the type argument at index: for Map<String, List<Integer>>, index 1
     * gives List, and a generic array argument is reduced to its component type. A type variable
     * or wildcard argument fails the final cast with ClassCastException.
     */
    private static Class<?> getGenericClass(ParameterizedType parameterizedType, int index) {
        Type genericClass = parameterizedType.getActualTypeArguments()[index];
        if (genericClass instanceof ParameterizedType) { // 处理多级泛型
            genericClass = ((ParameterizedType) genericClass).getRawType();
        } else if (genericClass instanceof GenericArrayType) { // 处理数组泛型
            genericClass = ((GenericArrayType) genericClass).getGenericComponentType();
        } else {
            genericClass = (Class<?>) genericClass;
        }
        return (Class<?>) genericClass;
    }

    /**
     * Runs on the executor thread, and a fresh connector is obtained for each request.
     */
    protected RpcResponse invoke(RpcRequest request) {
        return connectorFactory.getConnector().send(request);
    }

    private Object convert(Class<?> clz, Object result) {
        // Decoding happens only when a non-null result is not already an instance of a
        // non-primitive return type; e.g. a JSON string returned for a method declared to return
        // User is decoded to User. Primitive returns pass through as their boxed value, and the
        // toString bytes use the platform default charset.
        if (!clz.isPrimitive() && !clz.isInstance(result) && result != null) {
            CodecFactory.ObjectCodec codec = connectorFactory.getCodecFactory().getObjectCodec();
            result = codec.decode(clz, result.toString().getBytes());
        }
        return result;
    }

    private RpcResponse async(final RpcRequest request) {
        request.setUuid(UUID.randomUUID().toString());
        // A fresh queue per call keeps each caller's result apart; a response arriving after the
        // timeout lands in a queue nobody reads.
        final FutureQueue<RpcResponse> queue = new FutureQueue<RpcResponse>();

        executor.execute(new Runnable() {
            public void run() {
                try {
                    queue.offer(invoke(request));
                } catch (Throwable t) {
                    t.printStackTrace();
                    RpcResponse response = new RpcResponse();
                    response.setStatus(RpcResponse.Status.EXCEPTION);
                    if(t.getCause() != null && (t.getCause() instanceof  ConnectException ||  t.getCause() instanceof UnknownHostException)){
                        response.setResult("REQUEST_NOT_CONNECT:请检查您的网络连接");
                        queue.offer(response);
                        return;
                    }else if(t instanceof JSONException){
                        response.setResult("REQUEST_NOT_CONNECT:请检查您的服务器连接设置");
                        queue.offer(response);
                        return;
                    }
                    response.setResult("Exception:" + t.getClass().getSimpleName() + ", message:"+t.getMessage());
                    queue.offer(response);
                }
            }
        });
        try {
            // An interrupt while waiting is rethrown unchecked.
            return queue.poll(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    protected Object clone() throws CloneNotSupportedException {
        // Cloning through the proxy therefore always fails.
        throw new CloneNotSupportedException();
    }

    public String toString() {
        return clazz + "@" + this.hashCode() + "-" + connectorFactory + "-" + executor;
    }
}

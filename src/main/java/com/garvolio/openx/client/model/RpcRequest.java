/*
 * Data holder for one remote call with no logic of its own; clazz, method and args have no setters
 * and are fixed by the three-argument constructor, while header and uuid are set afterwards.
 */
package com.garvolio.openx.client.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 一次远程调用：接口类名、方法名、参数、认证头和请求编号，以 JSON 发往服务端。
 * 返回类型只在客户端解析结果时使用，不发送。
 */
public class RpcRequest implements Serializable {

    private static final long serialVersionUID = -4364536436151723421L;

    private String clazz;

    private String method;

    private Object[] args;

    private Map<String, String> header;

    private String uuid;

    /**
     * transient keeps both return types out of Java serialization, and serialize = false on their
     * getters keeps them out of fastjson output.
     */
    private transient Class<?> returnType;

    private transient Type returnParameterizedType;

    public RpcRequest() {
    }

    public RpcRequest(String clazz, String method, Object[] args) {
        this.clazz = clazz;
        this.method = method;
        // args is stored as the given array, not copied, so later changes to that array show in
        // the request.
        this.args = args;
    }

    public String getClazz() {
        return clazz;
    }

    public String getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @JSONField(serialize = false)
    public Class<?> getReturnType() {
        return returnType;
    }

    public void setReturnType(Class<?> returnType) {
        this.returnType = returnType;
    }

    @JSONField(serialize = false)
    public Type getReturnParameterizedType() {
        return returnParameterizedType;
    }

    public void setReturnParameterizedType(Type returnParameterizedType) {
        this.returnParameterizedType = returnParameterizedType;
    }
}

/*
 * Data holder for one call's reply, with status, result and a userToken for the refreshed token;
 * it has no logic, and every field starts null.
 */
package com.garvolio.openx.client.model;

/**
 * 远程调用的结果：状态、结果（出错时为 "CODE:信息" 文本）和服务端刷新的 userToken。
 */
public class RpcResponse {

    public enum Status {
        NORMAL, ERROR, EXCEPTION
    }

    private Status status;

    private Object result;

    private String userToken;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}

/*
 * Defines the transport contract: a factory configured with a codec, endpoint URL, headers and
 * interceptor produces Connector instances. Each connector sends an RpcRequest, yields an
 * RpcResponse, and is then closed or destroyed.
 */
package com.garvolio.openx.client.impl;

import com.garvolio.openx.client.model.RpcRequest;
import com.garvolio.openx.client.model.RpcResponse;

import java.util.Map;

public interface ConnectorFactory {

    Connector getConnector();

    void setCodecFactory(CodecFactory codecFactory);

    CodecFactory getCodecFactory();

    void setConnectionUrl(String url);

    String getConnectionUrl();

    void setInterceptor(Interceptor interceptor);

    void setHeaderMap(Map<String,String> headerMap);

    Map<String,String> getHeaderMap();

    int getTimeout();

    public interface Interceptor {
        void onSend(byte[] msg);

        void onReceive(byte[] msg);
    }

    public interface Connector {

        RpcResponse send(RpcRequest request);

        void close();

        void destroy();
    }
}

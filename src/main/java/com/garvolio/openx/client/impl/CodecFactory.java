/*
 * Defines the serializer contract: a factory returns an ObjectCodec that encodes objects to bytes
 * and decodes bytes into a requested class.
 */
package com.garvolio.openx.client.impl;

import com.garvolio.openx.client.model.RpcException;

public interface CodecFactory {

    CodecFactory.ObjectCodec getObjectCodec();

    public interface ObjectCodec {
        byte[] encode(Object msg) throws RpcException;

        Object decode(Class<?> clazz, byte[] buf) throws RpcException;

        String getContentType();

        String getName();
    }
}

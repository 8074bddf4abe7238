/*
 * Supplies a JSON codec backed by fastjson: encoding writes an object as UTF-8 JSON text, and
 * decoding reads UTF-8 bytes as JSON into the requested class. One stateless codec instance is
 * shared by every factory instance.
 */
package com.garvolio.openx.client.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.garvolio.openx.client.model.RpcException;

public class FastjsonCodecFactory implements CodecFactory {

    private static final JsonCodec2 codec = new JsonCodec2();

    public CodecFactory.ObjectCodec getObjectCodec() {
        return codec;
    }

    private static class JsonCodec2 implements CodecFactory.ObjectCodec {

        public String getName() {
            return "json";
        }

        public String getContentType() {
            return "application/json";
        }

        public byte[] encode(Object msg) throws RpcException {
            try {
                // Circular reference detection is off, so an object reached twice is written out
                // in full each time instead of as a reference marker. Any failure, including the
                // charset lookup, surfaces as RpcException with code JSON_CODEC_ERROR.
                return JSON.toJSONString(msg, SerializerFeature.DisableCircularReferenceDetect)
                                .getBytes("UTF-8");
            } catch (Exception e) {
                throw new RpcException("JSON编码失败", "JSON_CODEC_ERROR", e);
            }
        }

        public Object decode(Class<?> clazz, byte[] buf) throws RpcException {
            try {
                String body = new String(buf,"UTF-8");
                System.out.println("body===="+body);
                System.out.println("class==="+clazz.getName());
                // Parse errors and type mismatches are wrapped as RpcException with code
                // JSON_DECODE_ERROR.
                return JSON.parseObject(body, clazz);
            } catch (Exception e) {
                throw new RpcException("JSON解析失败", "JSON_DECODE_ERROR", e);
            }
        }
    }
}

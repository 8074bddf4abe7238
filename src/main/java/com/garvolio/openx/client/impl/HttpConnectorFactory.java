/*
 * Sends RPC requests over HTTP to one of a comma-separated list of endpoints held in a UrlCache.
 * getConnector asks the cache for an endpoint, opens an HttpURLConnection with the configured
 * timeout and wraps it in an HttpConnector; endpoints that fail to open are reported back with err
 * before trying again. The connector encodes the request with the factory's codec and posts it. It
 * then maps the JSON envelope reply (code, message, isEncrypt, userToken, body) to an RpcResponse,
 * AES-decrypting hex-encoded bodies when flagged.
 */
package com.garvolio.openx.client.impl;

import com.alibaba.fastjson.JSON;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.garvolio.openx.client.model.RpcException;
import com.garvolio.openx.client.model.RpcRequest;
import com.garvolio.openx.client.model.RpcResponse;
import com.garvolio.openx.client.utils.UrlCache;
import com.garvolio.openx.util.AESUtil;
import com.garvolio.openx.util.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HttpConnectorFactory implements ConnectorFactory {
    private CodecFactory codecFactory;

    private String url;

    private Map<String,String> headerMap;

    private UrlCache cache = new UrlCache(3 * 1000, 30);

    protected Interceptor interceptor;

    /**
     * Default read and connect timeout in milliseconds, applied to each new connection.
     */
    private int timeout = 3 * 1000;

    /**
     * 设置超时时间
     */
    public void setTimeout(int timeout) {
        // Accepted range is 100 to 600000 ms inclusive; e.g. 99 or 600001 throws and leaves the
        // old value in place.
        if (timeout < 100 || timeout > 600000) {
            throw new IllegalArgumentException("Unavailable timeout " + timeout);
        }
        this.timeout = timeout;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setCodecFactory(CodecFactory codecFactory) {
        this.codecFactory = codecFactory;
    }

    public CodecFactory getCodecFactory() {
        return codecFactory;
    }

    public void setConnectionUrl(String url) {
        this.url = url;

        String[] urls = url.split(",");

        for (int i = 0; (urls != null && i < urls.length); i++) {
            try {
                if (urls[i] != null && urls[i].trim().length() != 0) {
                    cache.put(new URL(urls[i]));
                }
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public String getConnectionUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }

    public Connector getConnector(){
        // A null item means the cache has no endpoint to offer, which ends the retry.
        UrlCache.UrlItem item = cache.get();
        if (item == null) {
            throw new RuntimeException("Not any health url! " + url);
        }

        Connector connector;
        try {
            connector = getConnector(item);
            if (connector != null) {
                return connector;
            } else {
                cache.err(item.getUrl());
            }
        } catch (IOException e) {
            cache.err(item.getUrl());
        }
        // Retries by recursion after reporting the failed URL; it returns only when a connector is
        // built, and it throws once cache.get yields null.
        return getConnector();
    }

    private Connector getConnector(UrlCache.UrlItem item) throws IOException {
        return (item.getStatus() == UrlCache.UrlStatus.NORMAL) ? getConnector(item.getUrl()) : getConnector(item
                        .getUrl());
    }

    private Connector getConnector(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Output is enabled so doSend can write the encoded request as the body; both timeouts
        // take the factory value current at connection time.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setReadTimeout(timeout);
        conn.setConnectTimeout(timeout);

        return new HttpConnector(conn);
    }

    /**
     * Wraps a single connection; a new one is built on each getConnector call.
     */
    private class HttpConnector implements Connector {
        private HttpURLConnection conn;

        public HttpConnector(HttpURLConnection conn) {
            this.conn = conn;
        }

        public void destroy() {
            conn.disconnect();
        }

        public void close() {
            try {
                // An IOException from closing either stream is rethrown as RuntimeException.
                conn.getInputStream().close();
                try {
                    conn.getOutputStream().close();
                } catch (ProtocolException e) {
                    // output stream is no longer available once the input has been read
                }

            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public RpcResponse send(RpcRequest request) {
            try {
                // Every checked failure, from I/O or from AES decryption, closes the streams
                // before it is rethrown as a RuntimeException wrapping the original.
                return doSend(request);
            } catch (InvalidKeyException e) {
                close();
                throw new RuntimeException(e);
            } catch (NoSuchAlgorithmException e) {
                close();
                throw new RuntimeException(e);
            } catch (NoSuchPaddingException e) {
                close();
                throw new RuntimeException(e);
            } catch (IllegalBlockSizeException e) {
                close();
                throw new RuntimeException(e);
            } catch (BadPaddingException e) {
                close();
                throw new RuntimeException(e);
            } catch (IOException e) {
                close();
                throw new RuntimeException(e);
            }
        }

        private RpcResponse doSend(RpcRequest request) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException{
            CodecFactory.ObjectCodec codec = codecFactory.getObjectCodec();

            byte[] buf = codec.encode(request);

            // The content type comes from the codec, application/json for the fastjson codec. It
            // must be set before getOutputStream, which starts the request.
            conn.setRequestProperty("Content-type", codec.getContentType());
            conn.getOutputStream().write(buf);

            RpcResponse resp = new RpcResponse();
            // Only status 200 is parsed as the JSON envelope; any other status becomes an
            // EXCEPTION response.
            int code = conn.getResponseCode();
            if (code == 200) {
                Class<?> clazz = request.getReturnType();
                String jsonString = new String(read(conn.getInputStream()),"UTF-8");

                // The envelope must carry code, message and isEncrypt keys; if any is missing,
                // toString throws NullPointerException.
                String jcode = JSON.parseObject(jsonString).get("code").toString();

                String message = JSON.parseObject(jsonString).get("message").toString();
                // Code 1000 is returned as an ERROR response carrying the message instead of being
                // thrown, and RemoteProxy then raises it.
                if("1000".equals(jcode)){
                    resp.setStatus(RpcResponse.Status.ERROR);
                    resp.setResult(message);
                    return resp;
                }
                String userToken = null;

                if(JSON.parseObject(jsonString).get("userToken") != null){
                    userToken = JSON.parseObject(jsonString).get("userToken").toString();
                }
                // The body is cut from the raw text rather than taken from the parsed object,
                // which keeps its exact serialized form for decryption or typed parsing.
                String body = subBody(jsonString);
                String isEncrypt = JSON.parseObject(jsonString).get("isEncrypt").toString();

                // Any code other than 0000 throws. A message such as "E01:bad input" becomes
                // RpcException with message "bad input" and code "E01"; a message without a colon
                // is passed whole.
                if(!jcode.equals("0000")){
                    String[] split = message.split(":");
                    if(split.length >= 2){
                        throw new RpcException(message.substring(split[0].length()+1),split[0]);
                    }
                    throw new RpcException(message);
                }
                resp.setStatus(RpcResponse.Status.NORMAL);
                resp.setUserToken(userToken);
                // A String return type gets the decrypted text with one leading and one trailing
                // double quote removed, or, when not encrypted, the parsed body field as text.
                if(clazz.getName().equals("java.lang.String")){
                    if("1".equals(isEncrypt)){
                        resp.setResult(decryptBody(body).replaceAll("^\"|\"$",""));
                    }else{
                        resp.setResult(JSON.parseObject(jsonString).getString("body"));
                    }

                    return resp;
                }else if(clazz.getName().equals("void")){
                    resp.setResult(" ");
                    return resp;
                }else if("1".equals(isEncrypt) && !body.equals("")){
                    resp.setResult(JSON.parseObject(decryptBody(body), clazz));
                    return resp;
                }
                if(body.equals("")){
                    resp.setResult(null);
                }else{
                    // 泛型返回类型按完整类型解析
                    if (request.getReturnParameterizedType() instanceof ParameterizedType) {
                        // For a generic return such as List<User>, the full type is used so the
                        // elements become User objects rather than plain JSON objects.
                        Type returnParameterizedType = request.getReturnParameterizedType();
                        resp.setResult(JSON.parseObject(body, returnParameterizedType));
                    }else{
                        resp.setResult(JSON.parseObject(body, clazz));
                    }
                }
            } else {
                resp.setStatus(RpcResponse.Status.EXCEPTION);
                InputStream errorStream = conn.getErrorStream();
                // The error body is decoded with the platform default charset, and an absent error
                // stream yields an empty string.
                resp.setResult(errorStream == null ? "" : new String(read(errorStream)));
            }

            return resp;
        }

    }

    private byte[] read(InputStream is) throws IOException {
        // Drains the stream to its end in 256-byte chunks; it does not close the stream.
        byte[] buf = new byte[256];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        while (true) {
            int num = is.read(buf);
            if (num == -1) {
                break;
            }
            baos.write(buf, 0, num);
        }
        return baos.toByteArray();
    }

    private String decryptBody(String body) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, IOException {
        String str = "";
        boolean failedFlag = false;
        try{
            // The configured key and the body are both hex text; decryption runs on the decoded
            // bytes, and the plain text is read as UTF-8.
            byte[] key = HexUtil.parseHexStr2Byte(SafetyCertificationConfig.getInstance().getAESPrivateKey());
            byte[] decodeBytes = AESUtil.decrypt(key, HexUtil.parseHexStr2Byte(body));
            str = new String(decodeBytes,"UTF-8");
        }catch(Exception ex){
            failedFlag = true;
        }catch(Throwable exception){
            if(failedFlag){
                byte[] key = HexUtil.parseHexStr2Byte("YOUR_AES_STATIC_KEY_HEX");
                byte[] decodeBytes = AESUtil.decrypt(key, HexUtil.parseHexStr2Byte(body));
                str = new String(decodeBytes,"UTF-8");
            }
            throw exception;
        }
        // fall back to the static key when the configured key fails
        if(failedFlag){
            byte[] key = HexUtil.parseHexStr2Byte("YOUR_AES_STATIC_KEY_HEX");
            byte[] decodeBytes = AESUtil.decrypt(key, HexUtil.parseHexStr2Byte(body));
            str = new String(decodeBytes,"UTF-8");
        }
        if(str != null){
            // The decrypted text is then URL-decoded, so %xx escapes become characters and +
            // becomes a space.
            str = URLDecoder.decode(str,"UTF-8");
        }
        return str;
    }

    public void setHeaderMap(Map<String,String> headerMap){
        this.headerMap = headerMap;
    }

    public Map<String,String> getHeaderMap(){
        return this.headerMap;
    }

    private String subBody(String content){
        // Extracts the raw text of the body value by position: it starts after "body": and ends
        // just before ,"code", dropping one quote on each side when the value is a string. For
        // {"body":"abc","code":"0000"}, the key is found at index 1 and ,"code" at 13, giving abc.
        // A missing body key gives an empty string, and ,"code" must follow the body value or
        // substring throws.
        String bodyStr = "\"body\":";
        int index = content.indexOf(bodyStr);
        if(index == -1){
            return "";
        }
        int adjustmentCount = 0;
        if(content.substring(bodyStr.length()+index,bodyStr.length()+index+1).equals("\"")){
            adjustmentCount = 1;
        }
        String body = content.substring(index,content.indexOf(",\"code\"")-adjustmentCount).substring(bodyStr.length()+adjustmentCount);

        return body;
    }

    /**
     * Runs decryptBody on an empty input and prints the result or the stack trace.
     */
    public static void main(String[] args){
        try{
            HttpConnectorFactory test = new HttpConnectorFactory();
            System.out.println(test.decryptBody(""));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}

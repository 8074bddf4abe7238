package com.branedor.lib.network.citydistribution;

import android.content.Context;
import android.util.Log;

import com.branedor.app.ZxrApp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Builds request bodies and POST requests by action code. A code is handled only if it is in
 * MAP_REQUESTS, in GET_REQUESTS or in the multipart list 6, 11, 24, 40, 41. Each group must agree
 * between getRequestEntity and getRequest.
 */
public class ApiRequestFactory {

    static ArrayList<Integer> MAP_REQUESTS = new ArrayList<Integer>();
    static ArrayList<Integer> GET_REQUESTS = new ArrayList<Integer>();

    static {
        // These codes send a caller-supplied HashMap<String, String> form-encoded, along with the
        // common fields.
        MAP_REQUESTS.add(0);
        MAP_REQUESTS.add(1);
        MAP_REQUESTS.add(2);
        MAP_REQUESTS.add(3);
        MAP_REQUESTS.add(4);
        MAP_REQUESTS.add(5);

        MAP_REQUESTS.add(7);
        MAP_REQUESTS.add(8);
        MAP_REQUESTS.add(9);
        MAP_REQUESTS.add(10);
        MAP_REQUESTS.add(13);
        MAP_REQUESTS.add(12);
        MAP_REQUESTS.add(14);
        MAP_REQUESTS.add(18);
        MAP_REQUESTS.add(20);
        MAP_REQUESTS.add(21);
        MAP_REQUESTS.add(23);
        MAP_REQUESTS.add(22);
        MAP_REQUESTS.add(27);
        MAP_REQUESTS.add(19);
        MAP_REQUESTS.add(28);

        MAP_REQUESTS.add(29);
        MAP_REQUESTS.add(32);
        MAP_REQUESTS.add(33);

        MAP_REQUESTS.add(45);
        MAP_REQUESTS.add(47);
        MAP_REQUESTS.add(51);
        MAP_REQUESTS.add(52);
        MAP_REQUESTS.add(53);
        MAP_REQUESTS.add(56);
        MAP_REQUESTS.add(65);
        MAP_REQUESTS.add(58);
        MAP_REQUESTS.add(59);
        MAP_REQUESTS.add(60);
        MAP_REQUESTS.add(61);
        MAP_REQUESTS.add(62);
        MAP_REQUESTS.add(63);
        MAP_REQUESTS.add(64);

        MAP_REQUESTS.add(66);
        MAP_REQUESTS.add(67);
        MAP_REQUESTS.add(68);
        MAP_REQUESTS.add(69);
        MAP_REQUESTS.add(70);
        MAP_REQUESTS.add(71);
        MAP_REQUESTS.add(72);


        // These codes send only the common fields as the body and put their arguments into the
        // URL. They are still sent as POST.
        GET_REQUESTS.add(25);
        GET_REQUESTS.add(30);
        GET_REQUESTS.add(31);

        GET_REQUESTS.add(15);
        GET_REQUESTS.add(16);
        GET_REQUESTS.add(17);

        GET_REQUESTS.add(37);
        GET_REQUESTS.add(36);
        GET_REQUESTS.add(35);
        GET_REQUESTS.add(34);
        GET_REQUESTS.add(38);
        GET_REQUESTS.add(39);
        GET_REQUESTS.add(43);
        GET_REQUESTS.add(44);
        GET_REQUESTS.add(46);
        GET_REQUESTS.add(48);
        GET_REQUESTS.add(49);
        GET_REQUESTS.add(50);
        GET_REQUESTS.add(54);
        GET_REQUESTS.add(57);

    }

    /**
     * This returns null for a code in no group. The object must match the group's map type, or the
     * cast fails with ClassCastException.
     */
    public static Object getRequestEntity(Context context, int code, Object object) throws
            UnsupportedEncodingException {
        Object request = null;
        if (MAP_REQUESTS.contains(code)) {
            request = getFormRequest((HashMap<String, String>) object);

        } else if (6 == code || 11 == code || 24 == code
                || 40 == code || 41 == code) {
            // The multipart codes listed here must match the same list in getRequest.
            request = getRequestPostUserAuthInfoEntity((HashMap<String, Object>) object);

        } else if (GET_REQUESTS.contains(code)) {

            request = getFormRequest(null);
        }
        return request;
    }

    public static MultipartEntity getRequestPostUserAuthInfoEntity(HashMap<String, Object> object) {
        MultipartEntity httpEntity = new MultipartEntity();
        Set<String> keys = object.keySet();
        try {
            for (String key : keys) {
                // Only the key "file" is treated as a File. A null or missing file is left out
                // without error. Every other value must be a String.
                if (key.equals("file")) {
                    File file = (File) object.get(key);
                    if (file != null && file.exists()) {
                        FileBody fileBody = new FileBody(file);
                        httpEntity.addPart("file", fileBody);
                    }
                } else {
                    Log.d("CityNet", "key:" + key + "  value:" + object.get(key));
                    httpEntity.addPart(key, new StringBody((String) object.get(key), Charset.forName("UTF-8")));
                }
            }
            // The common fields are added after the caller's parts. A caller key with the same
            // name is sent twice.
            httpEntity.addPart("v", new StringBody("1", Charset.forName("UTF-8")));
            httpEntity.addPart("appid", new StringBody("1", Charset.forName("UTF-8")));
            httpEntity.addPart("appkey", new StringBody("1", Charset.forName("UTF-8")));
            // t is the current time in milliseconds.
            httpEntity.addPart("t", new StringBody(new Long(System.currentTimeMillis()).toString(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
        }
        return httpEntity;
    }

    private static UrlEncodedFormEntity getFormRequest(HashMap<String, String> params) throws
            UnsupportedEncodingException {
        ArrayList<NameValuePair> param = null;
        if (params != null) {
            // The extra 4 slots hold the common fields added below.
            param = new ArrayList<NameValuePair>(params.size() + 4);
            Set<String> keys = params.keySet();
            for (String key : keys) {
                param.add(new BasicNameValuePair(key, params.get(key)));
            }
        } else {
            param = new ArrayList<>(4);
        }

        // These are the same four common fields as in the multipart body.
        param.add(new BasicNameValuePair("v", "1"));
        param.add(new BasicNameValuePair("appid", "1"));
        param.add(new BasicNameValuePair("appkey", "1"));
        param.add(new BasicNameValuePair("t", new Long(System.currentTimeMillis()).toString()));

        return new UrlEncodedFormEntity(param, "UTF-8");
    }

    public static HttpUriRequest getRequest(String api, int code, Object entity, ZxrApp application, Object parames) throws IOException {
        HttpPost httpPost = null;
        String token=null;
        // The token source depends on the package name ending in "citydistribution".
        if(application.getPackageName().endsWith("citydistribution")){
            token=application.getToken();
        }else{
            token=application.getCpToken();
        }

        if (MAP_REQUESTS.contains(code)) {
            httpPost = new HttpPost(api);

            httpPost.addHeader("v", application.getVersionCode());
            httpPost.addHeader("token", token);
            httpPost.addHeader("clientType", "1");

            CityDistributionOperation.log("request entity:" + EntityUtils.toString((HttpEntity) entity));

            httpPost.setEntity((HttpEntity) entity);

            CityDistributionOperation.log("request.toString():" + httpPost.toString());
            return httpPost;

        } else if (6 == code || 11 == code || 24 == code
                || 40 == code || 41 == code) {
            httpPost = new HttpPost(api);
            httpPost.addHeader("v", application.getVersionCode());
            httpPost.addHeader("token",
            application.getPackageName().endsWith("citydistribution")?application.getToken():application.getCpToken()
            );
            httpPost.addHeader("clientType", "1");

            httpPost.setEntity((MultipartEntity) entity);
            return httpPost;


        } else if (GET_REQUESTS.contains(code)) {
            String url = "";
            // Every GET_REQUESTS code has a case here. A code added to that list without a case
            // returns null.
            switch (code) {
                case 25:
                case 38:
                case 43:
                case 44:
                case 46:
                case 48:
                case 49:
                case 50:
                case 54:
                case 57:

                    // parames fills {0}, so "…/{0}" with "42" gives "…/42". MessageFormat formats
                    // a Number with grouping, so 1234 gives "1,234".
                    url = MessageFormat.format(api, parames);
                    CityDistributionOperation.log("GET_REQUESTS.contains(action) url :" + url);
                    httpPost = new HttpPost(url);

                    httpPost.addHeader("v", application.getVersionCode());
                    httpPost.addHeader("token",
                    application.getPackageName().endsWith("citydistribution")?application.getToken():application.getCpToken());
                    httpPost.addHeader("clientType", "1");
                    CityDistributionOperation.log("request entity:" + EntityUtils.toString((HttpEntity) entity));
                    httpPost.setEntity((HttpEntity) entity);
                    return httpPost;
                case 30:
                    // The same value fills both {0} and {1}.
                    url = MessageFormat.format(api, parames, parames);
                    CityDistributionOperation.log("GET_REQUESTS.contains(action) url :" + url);
                    httpPost = new HttpPost(url);

                    httpPost.addHeader("v", application.getVersionCode());
                    httpPost.addHeader("token",
                    application.getPackageName().endsWith("citydistribution")?application.getToken():application.getCpToken());
                    httpPost.addHeader("clientType", "1");
                    CityDistributionOperation.log("request entity:" + EntityUtils.toString((HttpEntity) entity));
                    httpPost.setEntity((HttpEntity) entity);
                    return httpPost;

                // the url takes two arguments from the String[] parameters
                case 31:
                case 15:
                case 16:
                case 17:
                case 37:
                case 36:
                case 35:
                case 34:
                case 39:

                    // parames must be a String[] with at least two elements, for {0} and {1}.
                    String[] params = (String[]) parames;
                    url = MessageFormat.format(api, params[0], params[1]);
                    CityDistributionOperation.log("GET_REQUESTS.contains(action) url :" + url);
                    httpPost = new HttpPost(url);

                    httpPost.addHeader("v", application.getVersionCode());
                    httpPost.addHeader("token",
                    application.getPackageName().endsWith("citydistribution")?application.getToken():application.getCpToken());
                    httpPost.addHeader("clientType", "1");
                    CityDistributionOperation.log("request entity:" + EntityUtils.toString((HttpEntity) entity));
                    httpPost.setEntity((HttpEntity) entity);
                    return httpPost;
            }
        }
        // This is reached only for a code in no group, so httpPost is null.
        CityDistributionOperation.log("token present:" + (token != null));
        return httpPost;
    }


}

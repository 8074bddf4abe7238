/*
 * Turns a numeric action code from CityDistributionApi into a request body and then into an HTTP
 * POST for the city distribution API. Codes fall into three groups: those in MAP_REQUESTS carry a
 * URL-encoded form built from a String map, five upload codes carry a multipart body, and those in
 * GET_REQUESTS carry an otherwise empty form while their arguments are written into the URL
 * pattern. getRequestEntity and getRequest must be called with the same code, because getRequest
 * casts the entity to the type the same grouping produced. Every body gets fixed v, appid, appkey
 * and t fields, and every request gets v, token and clientType headers.
 */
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

public class ApiRequestFactory {

    /**
     * Codes whose body is a URL-encoded form built from a HashMap<String, String>; contains
     * compares the boxed Integer codes by value.
     */
    static ArrayList<Integer> MAP_REQUESTS = new ArrayList<Integer>();
    /**
     * Codes sent as POST with only the fixed form fields; their arguments are substituted into the
     * API URL pattern by getRequest.
     */
    static ArrayList<Integer> GET_REQUESTS = new ArrayList<Integer>();

    static {
        // Filled once when the class loads; a code in neither list and not among the five
        // multipart codes makes both factory methods return null.
        MAP_REQUESTS.add(CityDistributionApi.ACTION_LOGIN);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_REGISTER);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_REGISTER_SMSCODE);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_CAR_TYPR);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_POST_CAT_INFO);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_USER_AUTH_INFO);

        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_PASSCARD);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_USER_INFO);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_FORGET_SMSCODE);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_FORGET_SET_PWD);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_BANK);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_ADD_BANK);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_UPDATE_BANK);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_REQUEST_PAY_ORDER);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_ACCOUNT_MONEY);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_ACCOUNT_AWARD);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_POST_ACCOUNT_CASH);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_ACCOUNT_HIS);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_CHANGER_PASSWORD);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_USER_CAT_INFO);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_POST_LOCATION);

        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_INDEX_INFO);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_TOTAL_ORDER_NUM);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_PAY_ORDER);

        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_ALL_CARER_LOCATION);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_EVALUATION_COOUNT);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_EVALUATE_RANK);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_MINE_EVALUATE_LIST);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_POST_ROUTE_PLAN);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_POST_LOCATION2);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_ROADSITUATION_ABOUT);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_CHAT_DEFAULT_GROUP);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_CHAT_LIST_ACCOUNT_BY_GROUP);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_CREAT_RED_PACKAGE);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_GROUP_BY_ID);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_RUSH_GROUP_RED);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_OPEN_RED_PACKAGE);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_QUERY_RED_PACKAGE_BY_ID);

        MAP_REQUESTS.add(CityDistributionApi.ACTION_QUERY_BY_GROUP_ID);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_QUERY_BY_USER_NAME);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_ACCOUNT_HIS2);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_POI_RESULT);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_REVERSE_GEO);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_CHAT_LIST_GROUP);
        MAP_REQUESTS.add(CityDistributionApi.ACTION_GET_RETURN_ORDER_SIGN);


        // Each code here also has a case in the switch in getRequest; a code added here without a
        // case there makes getRequest return null.
        GET_REQUESTS.add(CityDistributionApi.ACTION_POST_CANCEL_ORDER);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_TODAY_INCOME);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_DETAIL_INCOME);

        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_ING);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_FINISH);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_CANCEL);

        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_EVALUATE2);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_CANCEL2);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_FINISH2);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_ING2);
        GET_REQUESTS.add(CityDistributionApi.ACTION_ORDER_LOAD);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_SIGN_PAY);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_WEB_ORDER_INFO);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_WEB_ORDER_STATUS);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_CARER_LOCATION);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_ORDER_DRIVER);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_NOTIFY_DRIVER);
        GET_REQUESTS.add(CityDistributionApi.ACTION_SENDER_POST_ORDER_CANCEL);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GRAB_ORDER);
        GET_REQUESTS.add(CityDistributionApi.ACTION_GET_CARER_LOCATION2);

    }

    /**
     * Picks the body format from the code, testing form codes first, then the five multipart
     * codes, then URL-pattern codes, and returns null for any other code. The casts on object are
     * unchecked, so a map with values of the wrong type fails only when its values are read.
     */
    public static Object getRequestEntity(Context context, int code, Object object) throws
            UnsupportedEncodingException {
        Object request = null;
        if (MAP_REQUESTS.contains(code)) {
            // A null map is accepted here and gives a form with just the four fixed fields, since
            // getFormRequest treats null as empty.
            request = getFormRequest((HashMap<String, String>) object);

        } else if (CityDistributionApi.ACTION_POST_USER_AUTH_INFO == code
                || CityDistributionApi.ACTION_SET_HEARD_IMG == code
                || CityDistributionApi.ACTION_POST_SIGN_INFO == code
                || CityDistributionApi.ACTION_POST_SIGN_INFO2 == code
                || CityDistributionApi.ACTION_POST_SIGN_PAY == code) {
            // A null map fails at keySet inside the multipart builder.
            request = getRequestPostUserAuthInfoEntity((HashMap<String, Object>) object);

        } else if (GET_REQUESTS.contains(code)) {

            // Nothing from the caller goes into the body; the parameters for these codes are used
            // only for the URL in getRequest.
            request = getFormRequest(null);
        }
        return request;
    }

    /**
     * Builds the multipart body for the five upload codes. The key "file" must map to a File and
     * is attached as a file part only when it is non-null and exists, so a missing file is left
     * out with no error. Every other value is cast to String and sent as a UTF-8 text part, so a
     * non-String value throws ClassCastException.
     */
    public static MultipartEntity getRequestPostUserAuthInfoEntity(HashMap<String, Object> object) {
        MultipartEntity httpEntity = new MultipartEntity();
        Set<String> keys = object.keySet();
        try {
            for (String key : keys) {
                if (key.equals("file")) {
                    File file = (File) object.get(key);
                    if (file != null && file.exists()) {
                        FileBody fileBody = new FileBody(file);
                        httpEntity.addPart("file", fileBody);
                    }
                } else {
                    // Logs each text field's name and value at debug level before it is added.
                    Log.d("CityNet", "key:" + key + "  value:" + object.get(key));
                    httpEntity.addPart(key, new StringBody((String) object.get(key), Charset.forName("UTF-8")));
                }
            }
            // Fixed fields follow the caller's parts; v, appid and appkey are always the text 1.
            httpEntity.addPart("v", new StringBody("1", Charset.forName("UTF-8")));
            httpEntity.addPart("appid", new StringBody("1", Charset.forName("UTF-8")));
            httpEntity.addPart("appkey", new StringBody("1", Charset.forName("UTF-8")));
            // t is the current time in milliseconds since the epoch, written in decimal.
            httpEntity.addPart("t", new StringBody(new Long(System.currentTimeMillis()).toString(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
        }
        return httpEntity;
    }

    /**
     * Builds the URL-encoded form: each map entry becomes a name/value pair, followed by the four
     * fixed fields, and a null map yields only the fixed fields. Capacity is the map size plus
     * four so the list need not grow; for example 3 caller fields give room for 7 pairs.
     */
    private static UrlEncodedFormEntity getFormRequest(HashMap<String, String> params) throws
            UnsupportedEncodingException {
        ArrayList<NameValuePair> param = null;
        if (params != null) {
            param = new ArrayList<NameValuePair>(params.size() + 4);
            Set<String> keys = params.keySet();
            for (String key : keys) {
                param.add(new BasicNameValuePair(key, params.get(key)));
            }
        } else {
            param = new ArrayList<>(4);
        }

        // Appended after the caller's pairs, so a caller key named v, appid, appkey or t is sent
        // twice, not replaced.
        param.add(new BasicNameValuePair("v", "1"));
        param.add(new BasicNameValuePair("appid", "1"));
        param.add(new BasicNameValuePair("appkey", "1"));
        param.add(new BasicNameValuePair("t", new Long(System.currentTimeMillis()).toString()));

        // Encoded as UTF-8; the declared UnsupportedEncodingException comes from this constructor.
        return new UrlEncodedFormEntity(param, "UTF-8");
    }

    /**
     * Builds the POST for a code from the entity getRequestEntity made for the same code. Form and
     * multipart codes post to api unchanged, while URL-pattern codes first fill the MessageFormat
     * placeholders in api from parames. Any other code returns null after logging whether a token
     * was found.
     */
    public static HttpUriRequest getRequest(String api, int code, Object entity, ZxrApp application, Object parames) throws IOException {
        HttpPost httpPost = null;
        String token=null;
        // The token comes from getToken when the app package name ends with "citydistribution" and
        // from getCpToken otherwise; the later branches repeat the same choice inline.
        if(application.getPackageName().endsWith("citydistribution")){
            token=application.getToken();
        }else{
            token=application.getCpToken();
        }

        if (MAP_REQUESTS.contains(code)) {
            httpPost = new HttpPost(api);

            // Header v carries the app version code, separate from the body field v, which is
            // always 1.
            httpPost.addHeader("v", application.getVersionCode());
            httpPost.addHeader("token", token);
            httpPost.addHeader("clientType", "1");

            // EntityUtils.toString reads the form body for logging; a URL-encoded form entity
            // holds its content in memory, so it can still be sent afterwards.
            CityDistributionOperation.log("request entity:" + EntityUtils.toString((HttpEntity) entity));

            httpPost.setEntity((HttpEntity) entity);

            CityDistributionOperation.log("request.toString():" + httpPost.toString());
            return httpPost;

        } else if (CityDistributionApi.ACTION_POST_USER_AUTH_INFO == code
                || CityDistributionApi.ACTION_SET_HEARD_IMG == code
                || CityDistributionApi.ACTION_POST_SIGN_INFO == code
                || CityDistributionApi.ACTION_POST_SIGN_INFO2 == code
                || CityDistributionApi.ACTION_POST_SIGN_PAY == code) {
            httpPost = new HttpPost(api);
            httpPost.addHeader("v", application.getVersionCode());
            httpPost.addHeader("token",
            application.getPackageName().endsWith("citydistribution")?application.getToken():application.getCpToken()
            );
            httpPost.addHeader("clientType", "1");

            // Cast to MultipartEntity, so passing a form entity for these codes throws
            // ClassCastException.
            httpPost.setEntity((MultipartEntity) entity);
            return httpPost;


        } else if (GET_REQUESTS.contains(code)) {
            String url = "";
            switch (code) {
                case CityDistributionApi.ACTION_POST_CANCEL_ORDER:
                case CityDistributionApi.ACTION_ORDER_LOAD:
                case CityDistributionApi.ACTION_GET_WEB_ORDER_INFO:
                case CityDistributionApi.ACTION_GET_WEB_ORDER_STATUS:
                case CityDistributionApi.ACTION_GET_CARER_LOCATION:
                case CityDistributionApi.ACTION_GET_ORDER_DRIVER:
                case CityDistributionApi.ACTION_GET_NOTIFY_DRIVER:
                case CityDistributionApi.ACTION_SENDER_POST_ORDER_CANCEL:
                case CityDistributionApi.ACTION_GRAB_ORDER:
                case CityDistributionApi.ACTION_GET_CARER_LOCATION2:

                    // parames fills placeholder {0}; MessageFormat formats a numeric value with
                    // locale grouping, for example 12345 becomes 12,345, while a String such as
                    // "12345" is inserted unchanged.
                    url = MessageFormat.format(api, parames);
                    CityDistributionOperation.log("GET_REQUESTS.contains(action) url :" + url);
                    // Still a POST: the arguments travel in the URL and the body holds only what
                    // getRequestEntity built, which for these codes is the four fixed fields.
                    httpPost = new HttpPost(url);

                    httpPost.addHeader("v", application.getVersionCode());
                    httpPost.addHeader("token",
                    application.getPackageName().endsWith("citydistribution")?application.getToken():application.getCpToken());
                    httpPost.addHeader("clientType", "1");
                    CityDistributionOperation.log("request entity:" + EntityUtils.toString((HttpEntity) entity));
                    httpPost.setEntity((HttpEntity) entity);
                    return httpPost;
                case CityDistributionApi.ACTION_GET_TODAY_INCOME:
                    // parames is passed twice, so placeholders {0} and {1} both receive the same
                    // value.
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
                case CityDistributionApi.ACTION_GET_DETAIL_INCOME:
                case CityDistributionApi.ACTION_GET_ORDER_ING:
                case CityDistributionApi.ACTION_GET_ORDER_FINISH:
                case CityDistributionApi.ACTION_GET_ORDER_CANCEL:
                case CityDistributionApi.ACTION_GET_ORDER_EVALUATE2:
                case CityDistributionApi.ACTION_GET_ORDER_CANCEL2:
                case CityDistributionApi.ACTION_GET_ORDER_FINISH2:
                case CityDistributionApi.ACTION_GET_ORDER_ING2:
                case CityDistributionApi.ACTION_GET_SIGN_PAY:

                    // A String[] shorter than two throws ArrayIndexOutOfBoundsException and a
                    // non-array parames throws ClassCastException; for example {"5", "20"} fills
                    // {0} with 5 and {1} with 20.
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
        // Reached only for codes in no group, so httpPost is still null here.
        CityDistributionOperation.log("token present:" + (token != null));
        return httpPost;
    }


}

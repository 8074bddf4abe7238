/*
 * Runs one HTTP API call for a numeric request action and reports the outcome to an IApiListener.
 * The constructor fixes the action, the parameter, the listener and an HTTP client from
 * HttpClientFactory. onBackgroundTask looks up the URL by action, builds the entity and request
 * through ApiRequestFactory, executes the request, and turns the response into a ResponseResult
 * through ApiResponseFactory. onTaskPreExecute, onTaskCancel and onPostExecute each pass straight
 * to the listener, and onPostExecute branches on result.success. Exceptions inside the request and
 * parse steps are caught and come back as a result carrying a message.
 */
package com.branedor.lib.network.citydistribution;

import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.branedor.app.ZxrApp;
import com.branedor.lib.network.AndroidHttpClient;
import com.branedor.lib.network.HttpClientFactory;
import com.branedor.lib.network.operation.Operation;
import com.branedor.lib.util.NetWorkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class CityDistributionOperation implements Operation {

    private ZxrApp mContext;
    private int mRequestAction;
    private Object mParameter;
    private AndroidHttpClient mClient;
    IApiListener apiRequestListener;

    public CityDistributionOperation(ZxrApp context,int requestAction,Object parameter,IApiListener requestListener){
        mContext = context;
        mRequestAction = requestAction;
        mParameter = parameter;
        // The client is fetched once, at construction, and reused by every onBackgroundTask call
        // on this instance.
        mClient = HttpClientFactory.get().getHttpClient();
        this.apiRequestListener = requestListener;
    }

    @Override
    public void onTaskPreExecute(){
        apiRequestListener.onTaskPreExecute(mRequestAction);
    }

    @Override
    public boolean onPostExecute(final ResponseResult response) {
        log("onPostExecute:" + response.toString());
        boolean res = false;
        if(response.success) {
            res =  apiRequestListener.onSuccess(response);
        } else {
            apiRequestListener.onError(response);
            if(response.state==-999){
                apiRequestListener.tokenFailure();
            }
        }
        return res;
    }

    @Override
    public void onTaskCancel() {
        apiRequestListener.onCancel(mRequestAction);
    }

    @Override
    public Operation setParams(Object... params) {
        // Stores the whole varargs array as the single parameter, replacing the constructor's
        // value, so ApiRequestFactory later receives that array.
        mParameter = params;
        return this;
    }

    @Override
    public Object[] getParams() {
        return new Object[0];
    }

    @Override
    public ResponseResult onBackgroundTask(Object... params) {
        ResponseResult result = new ResponseResult();
        result.action = mRequestAction;
        HttpResponse response = null;
        HttpUriRequest request = null;
        // mRequestAction must be a valid index into the URL array; this lookup sits outside every
        // try block, so a bad index throws out of the method.
        String requestUrl = CityDistributionApi.getApiUrls()[mRequestAction];
        Object requestEntity = null;
        try {
            // Only UnsupportedEncodingException is caught here; it ends the call with a message
            // before any network check is made.
            requestEntity = ApiRequestFactory.getRequestEntity(mContext, mRequestAction, mParameter);
        } catch (UnsupportedEncodingException e) {
            result.message = "请求失败";
            return result;
        }
        // With no network no request is built; the result carries state 100 and a message, and no
        // listener method is called from here.
        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
            result.message = "无网络";
            result.state = 100;
        } else {
            try {
                request = ApiRequestFactory.getRequest(requestUrl,mRequestAction,requestEntity,mContext,mParameter);
                log("requestUrl " + request.getURI().toString());

                response = mClient.execute(request);
                String contentEncoding = "";
                int statusCode = response.getStatusLine().getStatusCode();
                log("statusCode: " + statusCode + "requestUrl " + requestUrl);
                if (HttpStatus.SC_OK != statusCode) {
                    result.message = "网络异常［" + statusCode + "］";
                }
                Header contentEncodingHeader = response.getEntity().getContentEncoding();
                contentEncoding = contentEncodingHeader == null ? "" : contentEncodingHeader.getValue();
                InputStream inputStream = null;
                // A non-empty Content-Encoding header of any value selects GZIP decoding; a
                // missing or empty header reads the entity stream as is.
                if (TextUtils.isEmpty(contentEncoding)) {
                    inputStream = response.getEntity().getContent();
                } else {
                    inputStream = new GZIPInputStream(response.getEntity().getContent());
                }

                // 解析
                ApiResponse resp = new ApiResponse(mRequestAction, statusCode);
                resp.charset = EntityUtils.getContentCharSet(response.getEntity());
                resp.content = inputStream;
                // parse returns a new result object, so action is set again afterwards to make
                // sure the listener sees this request's action.
                result = ApiResponseFactory.parse(resp);
                result.action = mRequestAction;

                // asyncSuccess is called from inside this method, on the thread running it, and
                // only for a parsed success.
                if (result.success) {
                    apiRequestListener.asyncSuccess(result);
                }
            } catch (IOException e) {
                log("onBackgroundTask IOException:" + e);
                result.message = "服务器正忙，请稍后再试";
                result.action = mRequestAction;
            }catch (Exception e) {
                log("onBackgroundTask Exception:" + e);
                result.message = "服务器正忙，请稍后再试";
                result.action = mRequestAction;
            } finally {
                // Runs after parsing has returned or thrown; abort releases the connection, and
                // request is null only if building it threw.
                if (null != request) {
                    request.abort();
                }
                // threadCpuTimeNanos is the total CPU time used by the current thread so far, not
                // the cost of this request alone.
                log("1 cost cpu time is >>>> " + Debug.threadCpuTimeNanos());
            }
        }
        return result;
    }

    /**
     * Writes to logcat under the tag CityNet only while CityDistributionApi.Debug is true.
     */
    public static void log(String msg) {
        if (CityDistributionApi.Debug)
            Log.d("CityNet", msg);
    }
}

/*
 * Sends a batch of user-action records to the log server as a POST through FastJsonRequest on
 * VolleyNetManager's default queue, tagged "LOG".
 */
package com.pelmelix.cwza.core.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelmelix.cwza.core.ApplicationCache;
import com.pelmelix.cwza.core.model.request.UserActionInfoListReq;
import com.pelmelix.cwza.core.net.FastJsonRequest;
import com.pelmelix.cwza.core.net.VolleyNetManager;

public class LogApi {
    public static final String USER_ACTION_INFO_ACTION = "/logs-mobile-api/logs/mmobileApi/add";
    /**
     * 上报用户行为信息
     *
     * @param context
     * @param statisticReq
     * @param listener
     * @param errListener
     */
    public static void method(Context context, UserActionInfoListReq statisticReq, final Response.Listener<String> listener,
                              Response.ErrorListener errListener) {
        // The URL is the upload URL from ApplicationCache plus the fixed path, so setParameter
        // must have run first; with an empty upload URL only the bare path remains.
        FastJsonRequest<String> request = new FastJsonRequest<String>(Request.Method.POST,
                ApplicationCache.getInstance().getUploadLogUrl() + USER_ACTION_INFO_ACTION, statisticReq, null,
                String.class, listener, errListener,context,new FastJsonRequest.SingleLoginResponse() {
            // The single-login callback is left empty, so that event causes no action here.
            @Override
            public void onSingleLogin() {

            }
        });
        // Passing false skips the connectivity check, so offline failures reach errListener
        // through Volley rather than at once.
        VolleyNetManager.getInstance().addToRequestQueue(request, "LOG",false);
    }

}

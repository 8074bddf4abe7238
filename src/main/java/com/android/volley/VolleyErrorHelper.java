/*
 * Turns a Volley error into a message string by checking for a timeout first, then a server or
 * auth failure, then a network or connection failure. Anything else keeps the default
 * unknown-error text. Server failures go to handleServerError, which chooses between the error's
 * own message and generic text based on the status code.
 */
package com.android.volley;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drarilin.androidapp.R;

/**
 * Utility methods for handling errors.
 */
public class VolleyErrorHelper {
	private static String TAG = VolleyErrorHelper.class.getSimpleName();
    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

   
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

   
    public static String getMessage(Object error, Context context) {
        String message ="未知错误";
        // A null error is only logged: the cast below accepts null, every instanceof test fails,
        // and the default message is returned.
        if (null == error) {
        	Log.e(TAG,"error为空");
		}
        // only VolleyError instances are accepted
        VolleyError volleyError = (VolleyError) error;
        if (error instanceof TimeoutError) {
        	Log.e(TAG,"请求超时");
            message="请求超时";
        }
        else if (isServerProblem(error)) {
        	Log.e(TAG,"服务器问题");
            message= handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {
        	Log.e(TAG,"网络问题");
        	message= "网络不稳定";
        }
        return message;
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     */
    private static String handleServerError(Object err, Context context) {
    	 String message;
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        
        if (response != null) 
        {
            // Only 404, 422 and 401 show the error's own message, and they fall back to the
            // generic server text when that message is empty. Every other status gets the generic
            // text.
            switch (response.statusCode) 
            {
              case 404:
              case 422:
              case 401:
            	  message=TextUtils.isEmpty(error.getMessage()) ? "服务器错误" :error.getMessage();
            	  break;
                default:
                	message="服务器错误";
            }
        }
        else
        {
            // Without a response, the text comes from the app's generic_error string resource.
            message = context.getResources().getString(R.string.generic_error);
        }
        return message;
        
    }
}

/*
 * Manages two independent Volley request queues, the default one and a "compatible" one, held in
 * static fields and created on first use from the context passed to initialize(). getInstance()
 * returns null until initialize() has been called. Each add method drops a request already tagged
 * "cancel"; otherwise it replaces the tag, turns off caching and sets a 30-second timeout with no
 * retries. The cancel methods remove requests by tag. The stop methods cancel the requests, stop
 * the queue and clear the field, so the next add builds a fresh queue.
 */
package com.pelmelix.cwza.core.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelmelix.cwza.core.R;
import com.pelmelix.cwza.core.exception.CommonVolleyError;
import com.pelmelix.cwza.core.utils.NetStateUtils;

/**
 * volley网络框架封装 单例模式来控制volley的请求
 *
 */
public class VolleyNetManager {

    private static final String TAG = "VolleyNetManager";
    // 全局Web请求相关
    private static RequestQueue mRequestQueue; // 请求对象
    /**
     * Kept apart from mRequestQueue, so stopping one queue leaves the other running.
     */
    private static RequestQueue mRequestQueueCompatible; // 请求对象，兼容队列
    /**
     * Replaced on every initialize() call, while the static queues built from the older context
     * stay in place.
     */
    private static VolleyNetManager instance; // 单一实例

    /**
     * Given in seconds; it is multiplied by 1000, giving 30000 ms in the retry policy.
     */
    private static final int TIMEOUT = 30;
    /**
     * A request whose tag equals this value is dropped by the add methods without being queued.
     */
    private static final String CANCEL = "cancel";
    private Context context;

    public static void initialize(Context context) {
        instance = new VolleyNetManager(context);
    }

    public static VolleyNetManager getInstance() {
        return instance;
    }

    private VolleyNetManager(Context context) {
        this.context = context;
    }

    /**
     * 描述:得到请求队列
     */
    public RequestQueue getRequestQueue() {
        // Created lazily without locking, so the first call must not race on two threads.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    /**
     * 描述:得到兼容请求队列mRequestQueueCompatible
     */
    public RequestQueue getRequestQueueCompatible() {
        if (mRequestQueueCompatible == null) {
            mRequestQueueCompatible = Volley.newRequestQueue(context);
        }
        return mRequestQueueCompatible;
    }

    /**
     * 描述:添加到兼容请求队列中
     *
     * @param <T>             请求返回类型
     * @param req             请求包
     * @param tag             用户id或者tag,用来区分各个页面发起的请求
     * @param isNeedShowToast 是否需要检查网络. true：网络不通时回调错误 false:不检查网络
     */
    public <T> void addToRequestQueueCompatible(Request<T> req, String tag, boolean isNeedShowToast) {
        if (req != null) {
            // When the check is asked for and the device is offline, the error listener is called
            // at once on the caller's thread and the request is never queued.
            if (isNeedShowToast && !NetStateUtils.checkConnect(context)) {
                req.getErrorListener().onErrorResponse(new CommonVolleyError(context.getResources().getString(R.string.network_exception_tips)));
                return;
            }
            //如果用户id或者token为空，取消请求。
            if (CANCEL.equals(req.getTag())) {
                Log.e(TAG, "用户id或token为空，volley请求被取消,tag=" + tag);
                return;
            }
            // The "cancel" check runs before this overwrite, so that marker must already be on the
            // request; after this line, the caller's tag is what cancelPendingRequestsCompatible
            // matches.
            req.setTag(tag);
            req.setShouldCache(false);
            // Sets a 30000 ms timeout with zero retries; the backoff multiplier of 1 has no effect
            // when there are no retries.
            req.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT * 1000, 0, 1f));
        }
        getRequestQueueCompatible().add(req);
    }

    /**
     * 描述: 添加到请求队列
     *
     * @param <T>             请求返回类型
     * @param req             请求包
     * @param tag             用户id或者tag,用来区分各个页面发起的请求
     * @param isNeedShowToast 是否需要检查网络. true：网络不通时回调错误 false:不检查网络
     */
    public <T> void addToRequestQueue(Request<T> req, String tag, boolean isNeedShowToast) {
        if (req != null) {
            if (isNeedShowToast && !NetStateUtils.checkConnect(context)) {
                // Same offline handling as the compatible queue: the error goes to the listener at
                // once and nothing is queued.
                req.getErrorListener().onErrorResponse(new CommonVolleyError(context.getResources().getString(R.string.network_exception_tips)));
                return;
            }
            //如果用户id或者token为空，取消请求。
            if (CANCEL.equals(req.getTag())) {
                Log.e(TAG, "用户id或token为空，volley请求被取消,tag=" + tag);
                return;
            }
            // This tag is what cancelPendingRequests later matches.
            req.setTag(tag);
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT * 1000, 0, 1f));
        }
        getRequestQueue().add(req);
    }

    /**
     * 描述: 添加到请求队列
     *
     * @param <T> 请求返回类型
     * @param req 请求包
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (req != null) {
            // Prints the incoming tag to standard output before it is replaced.
            System.out.println(req.getTag());
            //如果用户id或者token为空，取消请求。
            if (CANCEL.equals(req.getTag())) {
                return;
            }
            // The fixed TAG marks these requests, so stopDefalutTagRequests and the stop methods'
            // cancelAll(TAG) reach them.
            req.setTag(TAG);
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT * 1000, 0, 1f));
        }
        getRequestQueue().add(req);
    }

    /**
     * 描述:取消兼容请求队列mRequestQueueCompatible中的请求
     *
     * @param tag 用户id或者tag, 用来区分各个页面发起的请求
     */
    public void cancelPendingRequestsCompatible(Object tag) {
        // Does nothing if the queue was never created or the tag is null.
        if (mRequestQueueCompatible != null && tag != null) {
            mRequestQueueCompatible.cancelAll(tag);
        }
    }

    /**
     * 描述:取消请求
     *
     * @param tag 用户id或者tag, 用来区分各个页面发起的请求
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * 描述: 停止所有的请求
     */
    public void stopAllRequests() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            // The filter cancels each request itself and returns false, so every request in the
            // queue is cancelled here, whatever its tag.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    if (request != null) {
                        try {
                            request.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });
            // Stopped and then cleared, so the next getRequestQueue() builds a new queue.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    /**
     * 描述:停止兼容请求队列mRequestQueueCompatible中的所有请求
     */
    public void stopAllRequestsCompatible() {
        if (mRequestQueueCompatible != null) {
            mRequestQueueCompatible.cancelAll(TAG);
            // Same cancel-all filter as stopAllRequests, applied to the compatible queue.
            mRequestQueueCompatible.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    if (request != null) {
                        try {
                            request.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });
            mRequestQueueCompatible.stop();
            mRequestQueueCompatible = null;
        }
    }

    /**
     * Cancels only requests that carry TAG, which come from the one-argument addToRequestQueue;
     * the queue is still stopped and cleared, so later adds go to a new queue.
     */
    public void stopDefalutTagRequests() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            // The queue is stopped before it is dropped, so its dispatcher threads end.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }
}

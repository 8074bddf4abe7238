/*
 * Declares the callbacks a request operation makes over one call: start, success or error, cancel,
 * a success callback off the main thread, and token failure. SimpleApiListener makes every
 * callback a no-op except success and error, which go to abstract hooks. WapperApiListener
 * forwards every callback to an IHandleTask, and on success it also calls an abstract hook whose
 * result it returns. WapperApiListenerFragment adds a check that skips that hook while its
 * fragment is detached.
 */
package com.branedor.lib.network.citydistribution;

import android.app.Dialog;
import android.support.v4.app.Fragment;

public interface IApiListener<E> {
    /**
     * 请求开始前回调
     */
    void onTaskPreExecute(int action);

    /**
     * 请求成功后回调
     */
    boolean onSuccess(ResponseResult<E> body);

    /**
     * 请求错误后回调
     */
    void onError(ResponseResult error);

    void onCancel(int action);

    /**
     * 该Listener不在主线程中，注意如何操作UI线程
     */
    void asyncSuccess(ResponseResult<E> body);

    /**
     * Classes nested in an interface are implicitly static, so these can be created without an
     * enclosing instance.
     */
    public abstract class SimpleApiListener<E> implements IApiListener<E> {
        @Override
        public void onTaskPreExecute(int action) {
        }

        public boolean onSuccess(ResponseResult<E> body) {
            // Delegates entirely to the abstract hook, whose boolean becomes the return value.
            return onHandleSucessFragment(body);
        }

        protected abstract boolean onHandleSucessFragment(ResponseResult<E> body);

        public void onError(ResponseResult error) {
            // The hook's boolean result is discarded.
            onHandleError(error);
        }

        protected abstract boolean onHandleError(ResponseResult error);

        @Override
        public void onCancel(int rs) {
        }

        @Override
        public void asyncSuccess(ResponseResult<E> body) {
        }

        @Override
        public void tokenFailure() {

        }

    }

    public abstract class WapperApiListener<E> implements IApiListener<E> {

        private IApiListener.IHandleTask handleTask;
        private Dialog dialog;

        /**
         * With this constructor the dialog field stays null.
         */
        public WapperApiListener(IApiListener.IHandleTask activity) {
            this.handleTask = activity;
        }

        public WapperApiListener(IApiListener.IHandleTask activity, Dialog dia) {
            this.handleTask = activity;
            this.dialog = dia;
        }

        public boolean onSuccess(ResponseResult<E> body) {
            // The task hears of the success first, then the subclass hook decides the return
            // value.
            handleTask.onSuccess(body);
            return onHandleSuccess(body);
        }

        protected abstract boolean onHandleSuccess(ResponseResult<E> body);

        /**
         * Only forwards to the task; no subclass hook runs on error.
         */
        public void onError(ResponseResult error) {
            handleTask.onError(error);
        }

        @Override
        public void onCancel(int rs) {
            handleTask.onCancel(rs);
        }

        @Override
        public void tokenFailure() {
            handleTask.tokenFailure();
        }

        @Override
        public void onTaskPreExecute(int action) {
            handleTask.onTaskPreExecute(action);
        }

        @Override
        public void asyncSuccess(ResponseResult<E> body) {
            handleTask.asyncSuccess(body);
        }
    }

    public abstract class WapperApiListenerFragment<E> extends WapperApiListener<E> {

        Fragment fragment;

        public WapperApiListenerFragment(IApiListener.IHandleTask activity, Fragment fragment) {
            super(activity);
            this.fragment = fragment;
        }

        /**
         * While the fragment is not attached this returns true without calling the subclass hook,
         * so code in that hook need not check isAdded itself.
         */
        protected boolean onHandleSuccess(ResponseResult<E> body) {
            if (!fragment.isAdded())
                return true;
            return onHandleSucessFragment(body);
        }

        protected abstract boolean onHandleSucessFragment(ResponseResult<E> body);
    }

    /**
     * 当token失效的时候调用
     */
    public void tokenFailure();

    /**
     * Mirrors the listener callbacks, but its onSuccess returns nothing, so a task cannot change
     * the value the listener's onSuccess returns.
     */
    public interface IHandleTask {
        void onTaskPreExecute(int action);

        void onSuccess(ResponseResult body);

        void onCancel(int rs);

        void onError(ResponseResult error);

        /**
         * 该Listener不在主线程中，注意如何操作UI线程
         */
        void asyncSuccess(ResponseResult body);

        void tokenFailure();
    }
}

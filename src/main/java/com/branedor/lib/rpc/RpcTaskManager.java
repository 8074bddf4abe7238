/*
 * Base class for the task runners: getInstance picks a subclass by mode, the setters configure how
 * progress and errors reach the bound RpcInterface, and each added RpcOperation is wrapped in an
 * RpcTask. An RpcTask drives one operation through AsyncTask. Cache content and the subclass's
 * pre-execute hook run on the UI thread, then the remote call runs in the background. The end,
 * stop and success or failure callbacks follow back on the UI thread. Subclasses decide through
 * the abstract hooks when tasks start, block or cancel.
 */
package com.branedor.lib.rpc;

import android.os.AsyncTask;
import android.util.Log;

/**
 * 异步任务管理器
 */
public abstract class RpcTaskManager {

    /**
     * 同一时间仅允许一个任务执行，当有任务正在执行时，不接收新的任务请求 进程显示
     */
    public static final int MODE_SINGLE_TASK_BLOCK = 0;

    /**
     * 同一时间仅允许一个任务执行，新的请求会中断原有任务。<br/>
     * 上个任务终止后，新任务不显示进度，直接执行。<br/>
     * 任务的前后有关联时使用此种模式。
     */
    public static final int MODE_SINGLE_TASK_INTERRUPT = 1;

    /**
     * 同一时间仅允许一个任务执行，新的请求会中断原有任务。<br/>
     * 上个任务终止后，新任务才开始执行，显示进度。<br/>
     * 在认为某个任务为终止任务，其之前的任务结果无关紧要时使用。
     */
    public static final int MODE_SINGLE_TASK_END = 2;

    /**
     * 同一时间允许多个任务并行执行。
     */
    public static final int MODE_MULTI_TASK = 3;

    /**
     * 按照任务添加的顺序依次执行。某个任务能够获取上个任务的返回结果。
     */
    public static final int MODE_MULTI_TASK_QUEUE = 4;

    /**
     * 按照任务添加的顺序依次执行。某个任务能够获取上个任务的返回结果。在切换任务时，不显示进程条
     */
    public static final int MODE_MULTI_TASK_QUEUE_NO_INTERRUPT = 5;

    /** 任务回调接口 **/
    private RpcInterface rpcTaskInterface;

    /** 是否将错误信息提示给用户，默认为true **/
    private boolean showToast = true;

    /** 是否显示进度条，默认为false **/
    private boolean showProgress = false;

    /** 进度条是否可取消，当进度条显示时有效 **/
    private boolean progressCancelAble = true;

    /** 进度条标题，当进度条显示时有效 **/
    private String progressTitle;

    /** 进度条消息，当进度条显示时有效 **/
    private String progressMessage = "数据加载中...";

    /**
     * Example: mode 3 gives RpcTaskMulti; any number outside 0 to 5 falls back to the single
     * blocking runner, as 0 does.
     */
    public static RpcTaskManager getInstance(int mode) {
        switch (mode) {
            case MODE_SINGLE_TASK_BLOCK:
                return new RpcTaskSingleBlock();
            case MODE_SINGLE_TASK_INTERRUPT:
                return new RpcTaskSingleInterrupt();
            case MODE_SINGLE_TASK_END:
                return new RpcTaskSingleEnd();
            case MODE_MULTI_TASK:
                return new RpcTaskMulti();
            case MODE_MULTI_TASK_QUEUE:
                return new RpcTaskMultiQueue();
            case MODE_MULTI_TASK_QUEUE_NO_INTERRUPT:
                return new RpcTaskMultiQueueNoInterrupt();
            default:
                return new RpcTaskSingleBlock();
        }
    }

    /**
     * Package-private, so subclasses live in this package and callers go through getInstance.
     */
    RpcTaskManager() { }

    /**
     * 设置任务界面控制接口
     *
     * @param rpcTaskUser
     * @return
     */
    public RpcTaskManager setRpcTaskInterface(RpcInterface rpcTaskUser) {
        this.rpcTaskInterface = rpcTaskUser;
        return this;
    }

    /**
     * 设置异步任务时错误的处理方式<br>
     * 默认为将错误信息显示给用户
     *
     * @param showToast
     *            为true时，显示错误信息
     * @return
     */
    public RpcTaskManager enableErrToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    /**
     * 设置异步任务时是否显示进度框
     *
     * @param showProgress
     *            为true时，显示进度框
     * @return
     */
    public RpcTaskManager enableProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public RpcTaskManager setProgressCancelAble(boolean progressCancelAble) {
        this.progressCancelAble = progressCancelAble;
        return this;
    }

    public RpcTaskManager setProgressTitle(String progressTitle) {
        this.progressTitle = progressTitle;
        return this;
    }

    public RpcTaskManager setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
        return this;
    }

    /**
     * Both progress calls do nothing unless progress is enabled and an interface is bound.
     */
    protected final void showProgress() {
        if (showProgress && rpcTaskInterface != null) {
            rpcTaskInterface.showProgress(progressTitle, progressMessage, progressCancelAble);
        }
    }

    protected final void hideProgress() {
        if (showProgress && rpcTaskInterface != null) {
            rpcTaskInterface.hideProgress();
        }
    }

    /**
     * Errors reach the user only when toasts are on and an interface is bound; the boolean
     * returned by showRpcMsg is ignored.
     */
    protected final void showErrInfo(String key, String msg) {
        if (rpcTaskInterface != null && showToast) {
            rpcTaskInterface.showRpcMsg(key, msg);
        }
    }

    /**
     * 获得当前的执行模式。
     *
     * @return
     */
    public abstract int getMode();

    /**
     * 当前是否有任务正在执行。
     *
     * @return
     */
    public abstract boolean hasTaskRunning();

    /** 执行所有操作，一般在操作添加完毕时调用此方法。 **/
    public abstract void execute();

    /**
     * 结束之前所有任务，并清除当前任务。 如果有任务正在执行，则会通过
     * {@link com.branedor.lib.rpc.RpcOperation#onTaskStopped()}
     * 进行通知。
     */
    public abstract void cancelAll();

    /**
     * 添加一个任务。
     *
     * @param operation
     *            {@link RpcOperation}实例。
     */
    public abstract RpcTaskManager addOperation(RpcOperation<?> operation);

    /**
     * 向下个任务添加参数。
     *
     * @param params
     *            添加到下个任务的参数
     */
    public abstract void setNextParamsToNextTask(Object... params);

    /**
     * 任务执行前的准备。
     *
     * @param task 当前任务
     */
    protected abstract void onTaskPreExecute(RpcTask task);

    /**
     * 任务执行结束清理，只有任务正常结束、取消、异常结束时调用。 如果任务被阻塞等原因未执行，则不调用此方法。
     *
     * @param task
     *            当前任务
     */
    protected abstract void onTaskEnd(RpcTask task);

    /**
     * 任务执行结束的处理。<br/>
     * 这个方法在onPostExecute()的最后调用
     *
     * @param task
     *            当前任务
     * @param succeed
     *            是否正常完成
     */
    protected abstract void onTaskFinished(RpcTask task, boolean succeed);


    protected class RpcTask extends AsyncTask<Object, Object, Object> {

        final RpcOperation operation;
        /**
         * isStarted is set in onPreExecute and isEnded on completion or cancellation; runners use
         * them to tell a waiting, running and finished task apart.
         */
        boolean isEnded;
        boolean isStarted;

        public RpcTask(RpcOperation operation) {
            this.operation = operation;
        }

        @Override
        protected void onPreExecute() {
            isStarted = true;
            // Cached content is delivered before the pre-execute hook, so a callback may get
            // cached data before any progress dialog appears.
            operation.getCacheContent();
            onTaskPreExecute(this);
        }

        @Override
        protected void onCancelled() {
            isEnded = true;
            onTaskEnd(this);
            operation.onTaskStopped();
        }

        @Override
        protected void onCancelled(Object result) {
            // On cancellation AsyncTask calls onCancelled(Object) instead of onPostExecute; this
            // override does not call super, whose default forwards to onCancelled(), so the end
            // steps run once.
            isEnded = true;
            onTaskEnd(this);
            operation.onTaskStopped();
        }

        @Override
        protected Object doInBackground(Object... params) {
            Log.i(RpcTask.class.getSimpleName(), "执行后台任务");
            // Receives the arguments given to execute, which RpcTaskSingleBlock takes from the
            // operation's getParams().
            return operation.onBackgroundTask(params);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            isEnded = true;
            // onTaskEnd and onTaskStopped run before the result is delivered, so the runner has
            // released the task and the callback's onTaskStopped has run by the time onTaskSucceed
            // or onTaskFailure fires.
            onTaskEnd(this);
            operation.onTaskStopped();
            // Read after the background call finished, so the operation's fields hold this run's
            // outcome.
            boolean succeed = operation.isSucceed();
            String failKey = operation.getFailKey();
            String failMsg = operation.getFailMsg();
            if(succeed){
                try {
                    // A callback whose declared type does not match the result throws
                    // ClassCastException here, which turns the run into a failure.
                    operation.onTaskSucceed(result);
                } catch (ClassCastException e) {
                    succeed = false;
                    failKey = "ClassCastException";
                    failMsg = e.getMessage();
                    Log.e("Rpc", "RpcTaskManager.task.onPostExecute()时，Class转换出错：" + failMsg);
                    e.printStackTrace();
                }
            }
            // The user-facing toast and the operation both get the local ClassCastException values.
            if(!succeed){
                showErrInfo(failKey, failMsg);
                operation.onTaskFailure(failKey, failMsg);
            }
            // Called last, for success and failure alike, with the final succeed value.
            onTaskFinished(this, succeed);
        }
    }

}

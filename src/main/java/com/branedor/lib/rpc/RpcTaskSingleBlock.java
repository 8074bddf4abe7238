/*
 * Runner that holds at most one task: addOperation stores a new task only when none is pending or
 * running, execute starts it, and onTaskEnd frees the slot.
 */
package com.branedor.lib.rpc;

/**
 * 同一时间仅允许一个任务执行，当有任务正在执行时，不接收新的任务请求
 */
class RpcTaskSingleBlock extends RpcTaskManager {

    protected RpcTask task;

    @Override
    public int getMode() {
        return MODE_SINGLE_TASK_BLOCK;
    }

    @Override
    public boolean hasTaskRunning() {
        // An added but not yet executed task also counts as running, so a second addOperation
        // before execute is rejected.
        return task != null && !task.isEnded;
    }

    @Override
    public void cancelAll() {
        if (task != null) {
            // The field is cleared in onTaskEnd only once cancellation is delivered; a task never
            // started is cleared here.
            task.cancel(true);
            if (!task.isStarted) {
                task = null;
            }
        }
        hideProgress();
    }

    @Override
    public RpcTaskManager addOperation(RpcOperation<?> operation) {
        if (hasTaskRunning()) {
            // The rejected operation is dropped; none of its callbacks run.
            showErrInfo("APP_REQUEST_BLOCKED", "正在请求接口，请稍候...");
        } else {
            task = new RpcTask(operation);
        }
        return this;
    }

    @Override
    public void execute() {
        // AsyncTask.execute runs onPreExecute synchronously, which sets isStarted, so a repeated
        // execute is skipped instead of starting the same AsyncTask twice, which AsyncTask
        // forbids.
        if (task != null && !task.isStarted) {
            task.execute(task.operation.getParams());
        }
    }

    @Override
    public void setNextParamsToNextTask(Object... params) { }

    @Override
    protected void onTaskPreExecute(RpcTask task) {
        showProgress();
    }

    @Override
    protected void onTaskFinished(RpcTask task, boolean succeed) { }

    @Override
    protected void onTaskEnd(RpcTask task) {
        hideProgress();
        this.task = null;
    }

}

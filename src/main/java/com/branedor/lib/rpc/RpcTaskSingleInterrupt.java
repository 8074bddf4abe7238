/*
 * Holds at most one RpcTask. Adding an operation cancels any unfinished task and replaces it, and
 * execute starts the replacement only if it has not started yet. A replacement that takes over a
 * task that had already started skips showing progress, because the interrupted task's progress is
 * still on screen. onTaskEnd clears this state only for the current task, so a cancelled task that
 * ends late leaves its successor untouched.
 */
package com.branedor.lib.rpc;

/**
 * 同一时间仅允许一个任务执行，新的请求会中断原有任务。<br/>
 * 上个任务终止后，新任务不显示进度，直接执行。
 */
class RpcTaskSingleInterrupt extends RpcTaskManager {

    protected RpcTask task;

    /** 当前任务是否接替了一个被中断的任务（接替时进度框沿用，不再显示） **/
    private boolean replaced;

    @Override
    public int getMode() {
        return MODE_SINGLE_TASK_INTERRUPT;
    }

    @Override
    public boolean hasTaskRunning() {
        return task != null && !task.isEnded;
    }

    @Override
    public void cancelAll() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        hideProgress();
    }

    @Override
    public RpcTaskManager addOperation(RpcOperation<?> operation) {
        // A running task is interrupted; its late onTaskEnd no longer touches the new one.
        replaced = task != null && task.isStarted && !task.isEnded;
        if (task != null && !task.isEnded) {
            task.cancel(true);
        }
        task = new RpcTask(operation);
        return this;
    }

    @Override
    public void execute() {
        if (task != null && !task.isStarted) {
            task.execute(task.operation.getParams());
        }
    }

    @Override
    public void setNextParamsToNextTask(Object... params) { }

    @Override
    protected void onTaskPreExecute(RpcTask task) {
        if (!replaced) {
            showProgress();
        }
    }

    @Override
    protected void onTaskFinished(RpcTask task, boolean succeed) { }

    @Override
    protected void onTaskEnd(RpcTask task) {
        // Identity check: callbacks from a cancelled predecessor carry a different task object and
        // fall through here.
        if (this.task == task) {
            hideProgress();
            this.task = null;
            replaced = false;
        }
    }

}

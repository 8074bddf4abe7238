/*
 * Lets one task run at a time. Adding while a task runs cancels it and parks the new one in next.
 * When the cancelled task ends, onTaskEnd promotes next and starts it if execute was already
 * called. Adding while nothing runs replaces task.
 */
package com.branedor.lib.rpc;

/**
 * 同一时间仅允许一个任务执行，新的请求会中断原有任务。<br/>
 * 上个任务终止后，新任务才开始执行，显示进度。
 */
class RpcTaskSingleEnd extends RpcTaskManager {

    protected RpcTask task;

    /** 等待上个任务终止后执行的任务 **/
    private RpcTask next;

    /** execute() 已被调用，next 在上个任务终止后立即执行 **/
    private boolean nextRequested;

    @Override
    public int getMode() {
        return MODE_SINGLE_TASK_END;
    }

    @Override
    public boolean hasTaskRunning() {
        // A cancelled task that has not ended yet still counts, as does a parked one.
        return (task != null && !task.isEnded) || next != null;
    }

    @Override
    public void cancelAll() {
        next = null;
        nextRequested = false;
        if (task != null) {
            task.cancel(true);
        }
        hideProgress();
    }

    @Override
    public RpcTaskManager addOperation(RpcOperation<?> operation) {
        if (task != null && task.isStarted && !task.isEnded) {
            // The running task is stopped; the new one waits for its end.
            task.cancel(true);
            next = new RpcTask(operation);
            // A second add during the same run replaces next, so only the latest task waits, and
            // it needs a fresh execute call.
            nextRequested = false;
        } else {
            task = new RpcTask(operation);
        }
        return this;
    }

    @Override
    public void execute() {
        if (next != null) {
            // The previous task has not ended yet, so the start is left to onTaskEnd.
            nextRequested = true;
        } else if (task != null && !task.isStarted) {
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
        // Progress hides whenever any task ends, but only the current task's end promotes next.
        if (this.task != task) {
            return;
        }
        this.task = null;
        if (next != null) {
            this.task = next;
            next = null;
            if (nextRequested) {
                nextRequested = false;
                this.task.execute(this.task.operation.getParams());
            }
        }
    }

}

/*
 * Runs queued tasks one at a time: execute starts the head, and each finish polls the next until
 * the queue empties, then calls onQueueEnd. Params set during a task replace the next task's
 * params once. cancelAll drops the queue and cancels the current task.
 */
package com.branedor.lib.rpc;

import java.util.LinkedList;

/**
 * 按照任务添加的顺序依次执行。某个任务能够获取上个任务的返回结果：
 * 上个任务的回调通过 {@link #setNextParamsToNextTask(Object...)} 给下个任务换上参数。<br/>
 * 每个任务执行时显示进度，结束时隐藏。
 */
class RpcTaskMultiQueue extends RpcTaskManager {

    protected final LinkedList<RpcTask> queue = new LinkedList<RpcTask>();

    /** 正在执行的任务 **/
    protected RpcTask current;

    /** execute() 已被调用 **/
    protected boolean running;

    private Object[] nextParams;

    @Override
    public int getMode() {
        return MODE_MULTI_TASK_QUEUE;
    }

    @Override
    public boolean hasTaskRunning() {
        // True while a task runs or any waits, even before execute is called.
        return current != null || !queue.isEmpty();
    }

    @Override
    public void cancelAll() {
        queue.clear();
        running = false;
        nextParams = null;
        if (current != null) {
            current.cancel(true);
            current = null;
        }
        hideProgress();
    }

    @Override
    public RpcTaskManager addOperation(RpcOperation<?> operation) {
        queue.add(new RpcTask(operation));
        return this;
    }

    @Override
    public void execute() {
        running = true;
        // If a task is already in progress, execute only marks the queue as running, and the chain
        // carries on by itself.
        if (current == null) {
            executeNext();
        }
    }

    @Override
    public void setNextParamsToNextTask(Object... params) {
        this.nextParams = params;
    }

    /** 执行队列中的下个任务，没有时结束 **/
    protected void executeNext() {
        current = queue.poll();
        if (current == null) {
            running = false;
            onQueueEnd();
            return;
        }
        if (nextParams != null) {
            // Applied once and then cleared, so params meant for the next task do not reach later
            // ones.
            current.operation.setParams(nextParams);
            nextParams = null;
        }
        current.execute(current.operation.getParams());
    }

    /** 队列中的任务全部结束 **/
    protected void onQueueEnd() { }

    @Override
    protected void onTaskPreExecute(RpcTask task) {
        showProgress();
    }

    @Override
    protected void onTaskEnd(RpcTask task) {
        hideProgress();
    }

    @Override
    protected void onTaskFinished(RpcTask task, boolean succeed) {
        // A failed task does not stop the queue; the next one keeps its own params.
        if (task == current && running) {
            executeNext();
        }
    }

}

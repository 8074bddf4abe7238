/*
 * Runs tasks in parallel on the thread pool. The list holds every task added and not yet ended or
 * cancelled. Progress is shown when exactly one listed task is started and unfinished, and hidden
 * once the list empties.
 */
package com.branedor.lib.rpc;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一时间允许多个任务并行执行。进度框在第一个任务开始时显示，所有任务结束后隐藏。
 */
class RpcTaskMulti extends RpcTaskManager {

    protected final List<RpcTask> tasks = new ArrayList<RpcTask>();

    @Override
    public int getMode() {
        return MODE_MULTI_TASK;
    }

    @Override
    public boolean hasTaskRunning() {
        return !tasks.isEmpty();
    }

    @Override
    public void cancelAll() {
        for (RpcTask task : new ArrayList<RpcTask>(tasks)) {
            task.cancel(true);
        }
        // Cleared at once, so hasTaskRunning turns false without waiting for the cancelled tasks
        // to end.
        tasks.clear();
        hideProgress();
    }

    @Override
    public RpcTaskManager addOperation(RpcOperation<?> operation) {
        tasks.add(new RpcTask(operation));
        return this;
    }

    @Override
    public void execute() {
        for (RpcTask task : new ArrayList<RpcTask>(tasks)) {
            // Started tasks are skipped, so calling execute again only starts the ones added
            // since.
            if (!task.isStarted) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.operation.getParams());
            }
        }
    }

    @Override
    public void setNextParamsToNextTask(Object... params) { }

    @Override
    protected void onTaskPreExecute(RpcTask task) {
        int started = 0;
        for (RpcTask t : tasks) {
            if (t.isStarted && !t.isEnded) {
                started++;
            }
        }
        if (started == 1) {
            showProgress();
        }
    }

    @Override
    protected void onTaskFinished(RpcTask task, boolean succeed) { }

    @Override
    protected void onTaskEnd(RpcTask task) {
        // remove returns false for a task already dropped by cancelAll, so a late end after
        // cancelling does not hide progress a second time.
        if (tasks.remove(task) && tasks.isEmpty()) {
            hideProgress();
        }
    }

}

/*
 * Keeps one progress dialog up for the whole queue: shown at the first task start, left up between
 * tasks, hidden in onQueueEnd or on cancel.
 */
package com.branedor.lib.rpc;

/**
 * 按照任务添加的顺序依次执行。某个任务能够获取上个任务的返回结果。<br/>
 * 在切换任务时，不显示进程条：进度框在第一个任务开始时显示，队列结束后才隐藏。
 */
class RpcTaskMultiQueueNoInterrupt extends RpcTaskMultiQueue {

    /**
     * Prevents a second show; cancelAll resets it so the next queue shows the dialog again.
     */
    private boolean progressShown;

    @Override
    public int getMode() {
        return MODE_MULTI_TASK_QUEUE_NO_INTERRUPT;
    }

    @Override
    public void cancelAll() {
        progressShown = false;
        super.cancelAll();
    }

    @Override
    protected void onTaskPreExecute(RpcTask task) {
        if (!progressShown) {
            progressShown = true;
            showProgress();
        }
    }

    @Override
    protected void onTaskEnd(RpcTask task) { }

    @Override
    protected void onQueueEnd() {
        if (progressShown) {
            progressShown = false;
            hideProgress();
        }
    }

}

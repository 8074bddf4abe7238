/*
 * Runs Operation objects as AsyncTasks on the shared thread pool. addOperation queues them in
 * pending, and execute starts every pending task and moves it to running. Each task removes itself
 * from running when it ends or is cancelled. In single mode a new operation is accepted only while
 * nothing is pending or running.
 */
package com.branedor.lib.network.task;

import android.os.AsyncTask;

import com.branedor.lib.network.citydistribution.ResponseResult;
import com.branedor.lib.network.operation.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络任务管理器：addOperation收集任务，execute依次启动。
 * MODE_MULTI_TASK下各任务并行执行；MODE_SINGLE_TASK下有任务在执行时不接收新任务。
 */
public class TaskManager {
	public static final int MODE_SINGLE_TASK = 0;
	public static final int MODE_MULTI_TASK = 3;

	private final int mode;
	private final List<Task> pending = new ArrayList<Task>();
	private final List<Task> running = new ArrayList<Task>();

	/** 每次调用创建一个新的管理器 */
	public static TaskManager getInstance(int mode) {
		return new TaskManager(mode);
	}

	private TaskManager(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public synchronized boolean hasTaskRunning() {
		return !running.isEmpty();
	}

	public synchronized TaskManager addOperation(Operation operation) {
		// E.g. in single mode, adding while a task runs returns this without queuing anything, so
		// the caller gets no sign the operation was dropped.
		if (mode == MODE_MULTI_TASK || (running.isEmpty() && pending.isEmpty())) {
			pending.add(new Task(operation));
		}
		return this;
	}

	public synchronized void execute() {
		for (Task task : pending) {
			running.add(task);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.operation.getParams());
		}
		pending.clear();
	}

	/** 取消所有未结束的任务 */
	public synchronized void cancelAll() {
		pending.clear();
		// Cancelled tasks leave running later, through onCancelled, not here.
		for (Task task : new ArrayList<Task>(running)) {
			task.cancel(true);
		}
	}

	private synchronized void onEnd(Task task) {
		running.remove(task);
	}

	private class Task extends AsyncTask<Object, Object, ResponseResult> {
		final Operation operation;

		Task(Operation operation) {
			this.operation = operation;
		}

		@Override
		protected void onPreExecute() {
			operation.onTaskPreExecute();
		}

		@Override
		protected ResponseResult doInBackground(Object... params) {
			return operation.onBackgroundTask(params);
		}

		@Override
		protected void onPostExecute(ResponseResult result) {
			onEnd(this);
			// A null result is replaced by an empty ResponseResult, so operations never receive
			// null.
			operation.onPostExecute(result != null ? result : new ResponseResult());
		}

		@Override
		protected void onCancelled() {
			onEnd(this);
			operation.onTaskCancel();
		}
	}
}

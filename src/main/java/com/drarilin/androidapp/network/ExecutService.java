/*
 * Runs background tasks on one process-wide pool of five threads. A null task is ignored, and
 * tasks beyond the fifth wait in the pool's queue.
 */
package com.drarilin.androidapp.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程池中执行接口任务（InterfaceBase 等），结果由任务自己经 Handler 通知
 */
public class ExecutService {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

	public static void execute(Runnable task) {
		if (task != null) {
			EXECUTOR.execute(task);
		}
	}
}

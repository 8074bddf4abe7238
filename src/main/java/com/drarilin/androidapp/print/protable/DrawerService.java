/*
 * Owns one static worker thread for the portable printer. onCreate starts the thread once,
 * connectBt queues a Bluetooth connect on it, and each result goes to every Handler registered
 * through addHandler. All socket work runs on the worker's looper in posted order, so a later
 * connect, or the shutdown posted by onDestroy, runs after earlier requests finish. The service
 * returns START_STICKY and cannot be bound.
 */
package com.drarilin.androidapp.print.protable;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 便携打印机服务：在工作线程里连接蓝牙打印机，连接结果（what 100005，arg1 1 成功 0 失败）发给登记的 Handler
 */
public class DrawerService extends Service {

	/** 连接结果 */
	public static final int MSG_CONNECT_RESULT = 100005;

	/** 串口服务 UUID */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static WorkThread workThread = null;

	private static final List<Handler> handlers = new ArrayList<Handler>();

	public static void addHandler(Handler handler) {
		synchronized (handlers) {
			// Null and duplicate Handlers are ignored, so a screen registered twice receives each
			// result once.
			if (handler != null && !handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public static void delHandler(Handler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	private static void notifyHandlers(int what, int arg1) {
		synchronized (handlers) {
			for (Handler handler : handlers) {
				// Each Handler receives the message on its own thread, with what as the result
				// code and arg1 as the outcome.
				handler.obtainMessage(what, arg1, 0).sendToTarget();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (workThread == null) {
			workThread = new WorkThread();
			workThread.start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (workThread != null) {
			final WorkThread thread = workThread;
			// Posting instead of calling directly lets any connect already queued finish before
			// the socket is closed and the looper stops.
			thread.handler().post(new Runnable() {
				@Override
				public void run() {
					thread.disconnect();
					thread.quit();
				}
			});
			// The field is cleared at once so that a new service instance starts a fresh thread in
			// onCreate.
			workThread = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 连接在此线程里进行，不占主线程
	 */
	public static class WorkThread extends HandlerThread {

		private Handler handler;

		private BluetoothSocket socket;

		private volatile boolean connected = false;

		public WorkThread() {
			super("DrawerService.WorkThread");
		}

		/**
		 * getLooper waits until the thread has started, so this is reached only after start, which
		 * onCreate ensures. It is synchronized because callers can be on any thread.
		 */
		private synchronized Handler handler() {
			if (handler == null) {
				Looper looper = getLooper();
				handler = new Handler(looper);
			}
			return handler;
		}

		public boolean isConnected() {
			return connected;
		}

		/**
		 * 按地址连接蓝牙打印机，先断开已有连接
		 */
		public void connectBt(final String address) {
			handler().post(new Runnable() {
				@Override
				public void run() {
					disconnect();
					try {
						BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						// Discovery is stopped first because an ongoing scan slows a Bluetooth
						// connection.
						adapter.cancelDiscovery();
						socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
						socket.connect();
						// connected is volatile so that isConnected, called from other threads,
						// sees this write.
						connected = true;
					} catch (Exception e) {
						// Any failure, including a device without a Bluetooth adapter or a bad
						// address, closes the half-open socket and reports 0.
						disconnect();
					}
					notifyHandlers(MSG_CONNECT_RESULT, connected ? 1 : 0);
				}
			});
		}

		/**
		 * Works even when no socket exists. Close errors are ignored, and the socket reference is
		 * always dropped.
		 */
		public void disconnect() {
			connected = false;
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// 已断开
				}
				socket = null;
			}
		}
	}
}

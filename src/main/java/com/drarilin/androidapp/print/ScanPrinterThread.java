/*
 * Probes ipDur + tail for each tail in [start, end) on port 9100, waiting up to 3 seconds each.
 * Every open port is posted to the Handler with the current count as what and the address as obj.
 * The end message -1 is sent when the shared count reaches 255. count and isRunning are static and
 * shared by all instances, and nothing here resets count.
 */
package com.drarilin.androidapp.print;

import android.os.Handler;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ScanPrinterThread extends Thread {

    public static Integer count = 0;
    private static final Object countLock = new Object();
    /**
     * Setting this to false makes every instance stop at its next address, after counting that
     * address.
     */
    public static boolean isRunning = true;
    private int start;
    private int end;
    private Handler handler;
    private String ipDur;

    public ScanPrinterThread(Handler handler, String ipDur,int start, int end) {
        this.start = start;
        this.end = end;
        this.handler = handler;
        this.ipDur = ipDur;
    }

    public void run() {
        for (int tail = start; tail < end; tail++) {
            // count++ boxes a new Integer and reassigns the static field, so the increments lock
            // on a fixed object instead of on count.
            synchronized (countLock) {
                count++;
            }
            if (!isRunning) {
                break;
            }
            String ip = ipDur + tail;
            try {
                try {
                    Socket client = new Socket();
                    SocketAddress add = new InetSocketAddress(ip, 9100);
                    client.connect(add, 3000);
                    handler.obtainMessage(count, ip).sendToTarget();
                    Log.e("ScanPrinter", ip + "  -->端口已开放<===============");
                    client.close();
                } catch (Exception e) {
                    Log.i("ScanPrinter", ip + "-->端口未开放");
                }
            } finally {
                // -1 is sent only by the thread that sees count exactly 255, so the ranges of all
                // threads together must add up to 255 addresses.
                if (count == 255) {
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        }

    }

}

/*
 * Scans the device's /24 subnet for hosts that accept TCP connections on port 9100. The last
 * octets are split across threads, and hits go into a shared list. When every thread has finished,
 * the Handler gets message 0. stopScanning() makes threads skip the addresses they have left and
 * suppresses that message. All state is static and scan() clears it, so only one scan can be
 * tracked at a time.
 */
package com.drarilin.androidapp.print;

import android.os.Handler;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterIpScanManager {
    /**
     * Returned directly by getIpList(). As with any Collections.synchronizedList, callers must
     * synchronize on it while they iterate.
     */
    private static List<PrinterIP> ipList = Collections.synchronizedList(new ArrayList<PrinterIP>());
    private static volatile int endThreadCnt;
    private static volatile boolean scanRunning;

    public static List<PrinterIP> getIpList() {
        return ipList;
    }

    public static void stopScanning() {
        scanRunning = false;
    }

    public static void scan(final String ipAdress, final int threadcount, final Handler handler) {
        System.out.println("本机ip-------------------" + ipAdress + "---------------------");
        String ipStr = "";
        try {
            String[] arr = ipAdress.split("\\.");
            // Keeps the first three octets. With fewer than three dots, or a null address, the
            // exception path sends the same message 0 that marks a finished scan.
            ipStr = arr[0] + "." + arr[1] + "." + arr[2] + ".";
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
            return;
        }
        final String ip = ipStr;
        ipList.clear();
        endThreadCnt = 0;
        scanRunning = true;
        for (int j = 0; j < threadcount; j++) {
            // With threadcount 4, avg is 63 and the ranges are 0–62, 63–125, 126–188 and 189–254.
            // The last thread's end is exclusive, so .255 is never probed. If threadcount is 0 the
            // loop never runs and no message is sent.
            int avg = 255 / threadcount;
            final int start = j * avg;
            final int end = (j + 1 == threadcount) ? 255 : (j + 1) * avg;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = start; i < end; i++) {
                        // After a stop, the loop still runs to the end of its range but skips
                        // every connect, so the thread finishes quickly and still counts itself as
                        // done.
                        if (scanRunning) {
                            Socket c = new Socket();
                            System.out.println("scan " + ip + i);
                            SocketAddress add = new InetSocketAddress(ip + i, 9100);
                            try {
                                c.connect(add, 1000);
                                System.out.println("find-------------------" + add + "---------------------");
                                PrinterIP bean = new PrinterIP();
                                bean.ipAddress = ip + i;
                                // contains() relies on PrinterIP.equals, which compares only the
                                // address, so a host found twice is listed once.
                                if (scanRunning && !ipList.contains(bean)) {
                                    ipList.add(bean);
                                }
                                c.close();

                            } catch (Exception e) {
                                // 该地址未开放打印端口，跳过
                            }
                        }
                    }
                    // The count is taken under the class lock, so threads that finish together
                    // each see their own count and the finish message is sent once.
                    final int done;
                    synchronized (PrinterIpScanManager.class) {
                        done = ++endThreadCnt;
                    }
                    System.out.println("thread " + done + "end");
                    if (done >= threadcount) {
                        System.out.println("all scan finish");
                        if (scanRunning) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }).start();
        }

    }

}

/*
 * Holds shared constants: status message codes for the network, Bluetooth and USB heartbeat
 * threads, and the path of a dump file on external storage.
 */
package com.lvrenyang.utils;

import android.os.Environment;

import java.io.File;

public class Constant {
    public static final int MSG_NETHEARTBEATTHREAD_UPDATESTATUS = 100100;
    public static final int MSG_BTHEARTBEATTHREAD_UPDATESTATUS = 100200;
    public static final int MSG_USBHEARTBEATTHREAD_UPDATESTATUS = 100300;
    public static final String dumpfile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dump.txt";
}

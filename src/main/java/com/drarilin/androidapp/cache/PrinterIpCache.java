/*
 * Stores the list of selected printer addresses as a JSON string in SharedPreManage under
 * "printIps". Each read first moves any list still held in the app's object cache into that string
 * and deletes the cached copy, so older data carries over. The two address getters scan the list
 * for the first entry flagged for tickets or for images. If none is found, they return a fixed
 * default address.
 */
package com.drarilin.androidapp.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.print.PrinterIP;

import java.util.ArrayList;
import java.util.List;

public class PrinterIpCache {
    private static final String KEY_SELECTED_IPS = "selected_ips";

    /**
     * Returns null when nothing is stored; otherwise returns a new ArrayList parsed from the
     * stored JSON.
     */
    public static ArrayList<PrinterIP> getSelectedIPs() {
        ArrayList<PrinterIP> selectedIps = (ArrayList) App.getInstance().getCache().getAsObject(KEY_SELECTED_IPS);
        if (selectedIps != null && !selectedIps.isEmpty()) {
            // 因为之前存到缓存中了，但缓存可能被清除，导致ip 打印设置丢失
            String ips = JSON.toJSONString(selectedIps);
            // Passing null removes the object-cache entry, so this move runs at most once per
            // stored list.
            saveSelectedIPs(null);
            SharedPreManage.putString("printIps", ips);
        }
        String ips = SharedPreManage.getString("printIps");
        ArrayList<PrinterIP> printerIPList = null;
        if (!TextUtils.isEmpty(ips)) {
            List<PrinterIP> ipList = JSON.parseArray(ips, PrinterIP.class);
            printerIPList = new ArrayList<PrinterIP>(ipList);
        }
        return printerIPList;
    }

    @Deprecated
    public static void saveSelectedIPs(ArrayList<PrinterIP> selectedIPs) {
        if (selectedIPs != null && !selectedIPs.isEmpty()) {
            App.getInstance().getCache().put(KEY_SELECTED_IPS, selectedIPs);
        } else {
            App.getInstance().getCache().remove(KEY_SELECTED_IPS);
        }
    }

    /**
     * A null or empty list stores the empty string, so getSelectedIPs then returns null.
     */
    public static void saveIps(List<PrinterIP> selectedIPs) {
        String ips = "";
        if (selectedIPs != null && !selectedIPs.isEmpty()) {
            ips = JSON.toJSONString(selectedIPs);
        }
        SharedPreManage.putString("printIps", ips);
    }

    /**
     * Reads and parses the stored list on every call. It returns the first non-null entry with
     * forTicket set and a non-empty address, in list order.
     */
    public static String getIpAddressForTicket() {
        ArrayList<PrinterIP> printerIps = PrinterIpCache.getSelectedIPs();
        if (printerIps != null && !printerIps.isEmpty()) {
            for (PrinterIP printerIP : printerIps) {
                if (printerIP != null && printerIP.forTicket && !TextUtils.isEmpty(printerIP.ipAddress)) {
                    return printerIP.ipAddress;
                }
            }
        }

        return "10.10.100.254";
    }

    /**
     * Same scan as the ticket lookup but matching forImg, with the same default when nothing
     * matches.
     */
    public static String getIpAddressForImg() {
        ArrayList<PrinterIP> printerIps = PrinterIpCache.getSelectedIPs();
        if (printerIps != null && !printerIps.isEmpty()) {
            for (PrinterIP printerIP : printerIps) {
                if (printerIP != null && printerIP.forImg && !TextUtils.isEmpty(printerIP.ipAddress)) {
                    return printerIP.ipAddress;
                }
            }
        }
        return "10.10.100.254";
    }
}

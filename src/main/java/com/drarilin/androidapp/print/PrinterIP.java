/*
 * A serializable record of a found printer address with two flags. equals compares only ipAddress,
 * so list lookups ignore the flags.
 */
package com.drarilin.androidapp.print;

import android.text.TextUtils;

import java.io.Serializable;

public class PrinterIP implements Serializable {
    public String ipAddress;
    public boolean forTicket;
    public boolean forImg;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PrinterIP)) {
            return false;
        } else {
            return TextUtils.equals(ipAddress, ((PrinterIP) obj).ipAddress);
        }
    }
}

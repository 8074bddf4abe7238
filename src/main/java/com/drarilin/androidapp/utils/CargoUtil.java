/*
 * Turns a CargoInfo into short display strings: the tail of its id, and its creation time
 * formatted by DateTimeHelper as month-day or month-day-hour-minute. Every method returns an empty
 * string for a null CargoInfo.
 */
package com.drarilin.androidapp.utils;

import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.CargoInfo;

public class CargoUtil {
    /**
     * 获取货物标识最后4位
     */
    public static String parseCargoCodeLast4(CargoInfo cargoInfo) {
        String cargoCode;
        if (cargoInfo == null) {
            cargoCode = "";
        } else {
            cargoCode = cargoInfo.getId() + "";
            int l = cargoCode.length();
            // Ids of four characters or fewer are returned whole; e.g. id 1234567 gives "4567",
            // and id 89 gives "89".
            if ( l > 4) {
                cargoCode = cargoCode.substring(l - 4, l);
            }
        }
        return cargoCode;
    }

    public static String parseTicketMMDD(CargoInfo cargoInfo) {
        if (cargoInfo == null) {
            return "";
        } else {
            return DateTimeHelper.getMMDD(cargoInfo.getCreateTime());
        }
    }

    public static String parseTicketMMDDHHMM(CargoInfo cargoInfo) {
        if (cargoInfo == null) {
            return "";
        } else {
            return DateTimeHelper.getMDHM(cargoInfo.getCreateTime());
        }
    }

}

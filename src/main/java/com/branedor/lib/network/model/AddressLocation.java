/*
 * Describes one stop on an order route with its contact details, sign flag, position index and pay
 * flag.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class AddressLocation implements Serializable {

    /**
     * Values for Type; its default of -1 matches none of them.
     */
    public static final int STA_TYPE = 0;
    public static final int MID_TYPE = 1;
    public static final int END_TYPE = 2;
    public String address;
    public String phone;
    public String contactsName;
    public int Type = -1;//出发点0 途经点1  终点2
    public boolean sign;
    public int index;
    public String orderCode;
    public boolean isPay = false;

    @Override
    public String toString() {
        // Includes every instance field.
        return "AddressLocation{" +
                "address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", contactsName='" + contactsName + '\'' +
                ", Type=" + Type +
                ", sign=" + sign +
                ", index=" + index +
                ", orderCode='" + orderCode + '\'' +
                ", isPay=" + isPay +
                '}';
    }
}

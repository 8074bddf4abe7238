/*
 * Bundles one stop's contact data with its signature entry, payment amounts and detail text.
 */
package com.branedor.lib.network.model;

public class SignPayInfo {
    public String address;

    public String phone;

    public String contactsName;

    public String distance;

    public int index;


    public OrderSignInfo orderSignInfo;

    public PayRequestEntity pay;

    public String detail;
}

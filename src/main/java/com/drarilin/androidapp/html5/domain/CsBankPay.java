/*
 * Pairs a ticket id with a pay charge, both nullable Long values.
 */
package com.drarilin.androidapp.html5.domain;

public class CsBankPay {
    public Long ticketId ;
    public Long payCharge ;
}

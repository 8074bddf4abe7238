/*
 * Holds the original, charged and discount amounts as nullable Long values.
 */
package com.branedor.lib.network.model;

public class PayRequestEntity {
    public Long originalAmount;
    public Long amount;
    public Long discountAmount;
}

/*
 * Holds payment input for an order as nullable Long amounts and ids.
 */
package com.branedor.lib.network.model;

public class PayInfo {
   public Long orderId;
   public Long amount;
   public Long discountAmount;
   public Long payTypeId;
   public String orderDescription;
}

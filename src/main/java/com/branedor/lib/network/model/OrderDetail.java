/*
 * Groups an order's start, end and via addresses with payment-related names.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetail implements Serializable {
   public SendLocation sendLocation;//出发点地址
   public EndLocation endLocation;//终点地址
   public String payStateName;//状态名称
   public ArrayList<AddressLocation> viaLocation; //途经点
   public String paymentName;//支付方式

   @Override
   public String toString() {
      // Leaves out viaLocation and paymentName.
      return "OrderDetail{" +
              "sendLocation=" + sendLocation +
              ", endLocation=" + endLocation +
              ", payStateName='" + payStateName + '\'' +
              '}';
   }
}

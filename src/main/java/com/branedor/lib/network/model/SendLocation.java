/*
 * Wraps an order's start address and phone; toString prints both.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class SendLocation implements Serializable {
   public String address;//地址
   public String phone; //手机号

   @Override
   public String toString() {
      return "SendLocation{" +
              "address='" + address + '\'' +
              ", phone='" + phone + '\'' +
              '}';
   }
}

/*
 * Wraps an order's end address; toString prints it.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class EndLocation implements Serializable {
   public String address;//地址

   @Override
   public String toString() {
      return "EndLocation{" +
              "address='" + address + '\'' +
              '}';
   }
}

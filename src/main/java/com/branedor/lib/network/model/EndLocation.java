package com.branedor.lib.network.model;

public class EndLocation {
   /**
    * Holds only the destination address text.
    */
   public String address;//地址

   @Override
   public String toString() {
      return "EndLocation{" +
              "address='" + address + '\'' +
              '}';
   }
}

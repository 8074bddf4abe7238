package com.branedor.lib.network.model;

public class SendLocation {
   public String address;//地址
   /**
    * Phone of the sender.
    */
   public String phone; //手机号

   @Override
   public String toString() {
      return "SendLocation{" +
              "address='" + address + '\'' +
              ", phone='" + phone + '\'' +
              '}';
   }
}

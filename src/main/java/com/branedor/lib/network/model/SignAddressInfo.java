/*
 * Holds a stop's address, contact, signed flag and index: the fields of AddressLocation without
 * type, order code and pay flag.
 */
package com.branedor.lib.network.model;

public class SignAddressInfo {
   public String address;
   public String phone;
   public String contactsName;
   public boolean sign;
   public int index;

   @Override
   public String toString() {
      return "SignAddressInfo{" +
              "address='" + address + '\'' +
              ", phone='" + phone + '\'' +
              ", contactsName='" + contactsName + '\'' +
              ", sign=" + sign +
              ", index=" + index +
              '}';
   }
}

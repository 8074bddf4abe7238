/*
 * Holds one bank card record; toString prints every field, the card number included.
 */
package com.branedor.lib.network.model;

public class BankInfo {
   public int id;
   public String author;
   public String cardNum;
   public String bankName;
   public String bankPoint;

   @Override
   public String toString() {
      return "BankInfo{" +
              "id=" + id +
              ", author='" + author + '\'' +
              ", cardNum='" + cardNum + '\'' +
              ", bankName='" + bankName + '\'' +
              ", bankPoint='" + bankPoint + '\'' +
              '}';
   }
}

/*
 * Carries a user's car position and heading as strings, plus a numeric car type.
 */
package com.branedor.lib.network.model;

public class CarLocation {
   public String userId;
   public String lat;
   public String lng;
   public int carType; //0.中车 1.大车 2.小车
   public String arrow;
   
   @Override
   public String toString() {
      // Prints all five fields.
      return "CarLocation{" +
              "userId='" + userId + '\'' +
              ", lat='" + lat + '\'' +
              ", lng='" + lng + '\'' +
              ", carType=" + carType +
              ", arrow=" + arrow +
              '}';
   }
}

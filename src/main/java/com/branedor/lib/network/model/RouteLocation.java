/*
 * One point on a route: latitude and longitude kept as text, plus a contact name and phone.
 */
package com.branedor.lib.network.model;

/**
 * 订单路线上的一个点（起点、途经的收货点、终点），坐标为字符串。
 */
public class RouteLocation {
   /**
    * As strings, missing or malformed coordinates only show up when a caller parses them.
    */
   public String lat;
   public String lng;
   public String contactsName;
   public String phone;

   public String getLat() {
      return lat;
   }

   public void setLat(String lat) {
      this.lat = lat;
   }

   public String getLng() {
      return lng;
   }

   public void setLng(String lng) {
      this.lng = lng;
   }

   public String getContactsName() {
      return contactsName;
   }

   public void setContactsName(String contactsName) {
      this.contactsName = contactsName;
   }

   public String getPhone() {
      return phone;
   }

   public void setPhone(String phone) {
      this.phone = phone;
   }
}

/*
 * Describes a chosen address with coordinates held as strings; every string field except ext
 * starts non-null, and city starts with a fixed default.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class PoiAddress implements Serializable {
   public String lat = "";//纬度
   public String lng = "";//经度
   public String address = "";//地址
   public String notes = "";//地址描述
   public String phone = "";//联系人手机号
   public String contactsName = "";//联系人姓名
   public String id = "";// 数据库ID
   public boolean save = false; //是否保存到数据库
   public boolean isHistory = false;
   public String title = "";
   public String city = "长沙市";
   public String ext;   //高德扩展
}

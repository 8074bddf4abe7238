package com.branedor.lib.network.model;

import java.io.Serializable;

public class CityUserDetail implements Serializable{
   public int auth_state;//认证状态 0 未认证,1已认证,
   public String phone;
   public String name;
   public String head_img;
   /**
    * Uses a different car-type numbering from CarLocation.carType.
    */
   public int car_id;//车辆类型 0 小车 1大车 2中车
   public String car_load; //载重
   public String car_volume; //空间
   public String car_name;// 车辆类型名称
}

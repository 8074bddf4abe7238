/*
 * Wraps one order's detail for the sender side in a single field, obj. SenderInfo repeats
 * CommonModel's order fields, but types via and signList as List and adds distance, opName and
 * cargoInfo. It has none of CommonModel's helper methods and no toString.
 */
package com.branedor.lib.network.model;

import java.util.ArrayList;
import java.util.List;

public class SenderOrderDetailOutput {

   public SenderInfo obj;

   /**
    * A non-static inner class, so each instance keeps a reference to an enclosing
    * SenderOrderDetailOutput and needs one to be created with new.
    */
   public class SenderInfo{
      public String driverName;
      public String driverPhone;
      public String carNum;
      public int driverServiceNum; //服务车次
      public String headPic;
      public String authSate;
      public ArrayList<String> cardList;
      public Integer driverStarNum;
      public Integer orderStarNum;
      public String orderCode;
      public String orderPrice;
      public int orderState;//0 等待装货 1 运输途中 2 已到达目的地 3 客户已签收
      public KeyValueModel orderType;//order_type：0.普通订单，1.退货单
      /**
       * 订单创建时间
       */
      public String created;
      /**
       * 司机接单时间
       */
      public String activetime;
      /**
       * 出发点
       */
      public AddressLocation s;
      /**
       * 终点坐标
       */
      public AddressLocation e;
      /**
       * 途经点
       */
      public List<AddressLocation> via;
      /**
       * 是否有回单（1:是，0：否）
       */
      public KeyValueModel receiptState;
      /**
       * 是否需要装卸货（1：是，0：否）
       */
      public KeyValueModel needCarry;
      public String notes;//备注

      /**
       * 货物类型0:食物 1 :蔬菜 2:水果
       */
      public String shipTypeName;
      /**
       * 是否签收（10：运输途中，0：未签收；1：已签收）
       */
      public KeyValueModel signState;
      /**
       * 是否支付（1：已支付，0：未支付）
       */
      public KeyValueModel payState;
      /**
       * 支付类型（0：微信支付，1：支付宝支付）
       */
      public KeyValueModel payType;
      /**
       * 实际支付金额
       */
      public String realPrice;
      /**
       * 优惠金额
       */
      public String discountPrice;
      /**
       * 装车无时间
       */
      public String rushTime;

      /**
       * 加载完成时间
       */
      public String loadingTime;
      /**
       * 签收信息
       */
      public List<OrderSignInfo> signList;

      /**
       * distance, opName and cargoInfo exist only here, not in CommonModel.
       */
      public String distance;
      public String opName;
      public KeyValueModel evaluateState; //是否评价

      public String cargoInfo;
   }
}

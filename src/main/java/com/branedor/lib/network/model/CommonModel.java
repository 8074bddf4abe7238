/*
 * Holds one order's detail as received and derives a display state from its KeyValueModel fields.
 * isNeedLoad, isNeedOrder and isRetrunOrderSucess test the key of needCarry or receiptState.
 * getIngOderState maps the loadingState and signState keys to the ORDER_ constants, and
 * getIngOderStates returns the matching value text. Each method needs the KeyValueModel fields it
 * reads to be non-null.
 */
package com.branedor.lib.network.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class CommonModel {


    /**
     * 订单加载中
     */
    public static final int ORDER_LOADING = 2;
    /**
     * 订单已签收
     */
    public static final int ORDER_SIGN = 3;
    /**
     * 订单正常
     */
    public static final int ORDER_NORMAL = 4;

    /**
     * 订单签收中
     */
    public static final int ORDER_SIGN_ING = 5;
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
   public ArrayList<AddressLocation> via;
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
   public ArrayList<OrderSignInfo> signList;

    /**
     * 是否需要装卸货
     */
    public boolean isNeedLoad(){
        // True unless needCarry.getK() equals "0"; a null key also gives true.
        return !TextUtils.equals(needCarry.getK(), "0");
    }

    /**
     * 是否需要回单
     */
    public boolean isNeedOrder(){
        // Same rule applied to receiptState: only key "0" gives false.
        return !TextUtils.equals(receiptState.getK(), "0");
    }



   public KeyValueModel evaluateState; //是否评价

    /**
     * True for receiptState key "0" or "3", false for any other key, null included.
     */
    public boolean isRetrunOrderSucess(){
        return TextUtils.equals(receiptState.getK(), "0")
                || TextUtils.equals(receiptState.getK(), "3");
    }

    /**
     * loadingState is checked first: key "0" gives ORDER_LOADING (2) whatever signState holds.
     * Otherwise signState key "2" gives ORDER_SIGN_ING (5), "1" gives ORDER_SIGN_END (6), and "0",
     * null or any other key gives ORDER_SIGN (3). Example: loading key "1" with sign key "2"
     * returns 5.
     */
    public int getIngOderState(){
        if(TextUtils.equals(loadingState.getK(),"0") ){
            return ORDER_LOADING;
        }
        if(!TextUtils.equals(signState.getK(), "0")){
            if(TextUtils.equals(signState.getK(), "2")){
                return ORDER_SIGN_ING;
            }else if(TextUtils.equals(signState.getK(), "1")){
                return ORDER_SIGN_END;
            }
        }
        return ORDER_SIGN;
    }

    /**
     * Applies the same loadingState test as getIngOderState, returning loadingState.getV() when
     * its key is "0" and signState.getV() otherwise.
     */
    public String getIngOderStates(){
        if(TextUtils.equals(loadingState.getK(),"0") ){
            return loadingState.getV();
        }
        return signState.getV();
    }

    /**
     * 加载状态
     */
    public KeyValueModel loadingState;

    public static final int ORDER_SIGN_END = 6; // 签收成功

    @Override
    public String toString() {
        // Omits loadingState, needCarry and receiptState.
        return "CommonModel{" +
                "driverName='" + driverName + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", carNum='" + carNum + '\'' +
                ", driverServiceNum=" + driverServiceNum +
                ", headPic='" + headPic + '\'' +
                ", authSate='" + authSate + '\'' +
                ", cardList=" + cardList +
                ", driverStarNum=" + driverStarNum +
                ", orderStarNum=" + orderStarNum +
                ", orderCode='" + orderCode + '\'' +
                ", orderPrice='" + orderPrice + '\'' +
                ", orderState=" + orderState +
                ", orderType=" + orderType +
                ", created='" + created + '\'' +
                ", activetime='" + activetime + '\'' +
                ", s=" + s +
                ", e=" + e +
                ", via=" + via +
                ", notes='" + notes + '\'' +
                ", shipTypeName='" + shipTypeName + '\'' +
                ", signState=" + signState +
                ", payState=" + payState +
                ", payType=" + payType +
                ", realPrice='" + realPrice + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", rushTime='" + rushTime + '\'' +
                ", loadingTime='" + loadingTime + '\'' +
                ", signList=" + signList +
                ", evaluateState=" + evaluateState +
                '}';
    }
}

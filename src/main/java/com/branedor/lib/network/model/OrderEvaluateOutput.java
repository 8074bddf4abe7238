/*
 * Holds one order evaluation: rank, text, tags, time and the user.
 */
package com.branedor.lib.network.model;

public class OrderEvaluateOutput {
   public int rank; //评分
   public String detail; //评价详情
   public String tags; //标签
   public String created; // 评价时间
   public UserOutput user;
}

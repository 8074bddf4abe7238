/*
 * Carries the parameters of a lottery payment request as plain strings, set and read through
 * accessors with no parsing or checks. Each field is null until its setter runs.
 */
package com.bradeno.mfsp.other.vo;

import java.io.Serializable;

/**
 * 此类描述的是：彩票支付请求参数
 */
public class PayLotteryVo implements Serializable {

  /** 彩种 */
  private String lotteryId;

  /** 游戏方式 */
  private String caipiaomethod;

  /** 彩种投注期号 */
  private String issue;

  /** 订单号 */
  private String playid;

  /** 投注号码 */
  private String cporderjson;

  /** 总金额 */
  private String totalpay;

  /** 支付方式 */
  private String paytype;

  /** 单注金额 */
  private String transamount;

  /**
   * Nothing here checks that totalpay and transamount agree or that they are numbers.
   */
  public String getTotalpay() {
    return totalpay;
  }

  public void setTotalpay(String totalpay) {
    this.totalpay = totalpay;
  }

  /**
   * cporderjson is stored as a String; this class neither builds nor parses JSON from it.
   */
  public String getCporderjson() {
    return cporderjson;
  }

  public void setCporderjson(String cporderjson) {
    this.cporderjson = cporderjson;
  }

  public String getCaipiaomethod() {
    return caipiaomethod;
  }

  public void setCaipiaomethod(String caipiaomethod) {
    this.caipiaomethod = caipiaomethod;
  }

  public String getPlayid() {
    return playid;
  }

  public void setPlayid(String playid) {
    this.playid = playid;
  }

  public String getPaytype() {
    return paytype;
  }

  public void setPaytype(String paytype) {
    this.paytype = paytype;
  }

  public String getTransamount() {
    return transamount;
  }

  public void setTransamount(String transamount) {
    this.transamount = transamount;
  }

  public String getLotteryId() {
    return lotteryId;
  }

  public void setLotteryId(String lotteryId) {
    this.lotteryId = lotteryId;
  }

  public String getIssue() {
    return issue;
  }

  public void setIssue(String issue) {
    this.issue = issue;
  }

  /**
   * Returns an empty string whatever the fields hold, so logging or concatenating this object
   * shows nothing; read the getters to see its values.
   */
  @Override
  public String toString() {
    return "";
  }
}

/*
 * Holds twelve counters in two groups, one whose names carry Fu and one whose names carry Shou,
 * each split by the prefixes yin, yi and wei. Each prefix pairs a Long price with an Integer
 * total. The class only stores and returns these values; nothing here computes one from another or
 * checks that they add up. It implements Serializable itself, so instances can be written with
 * standard Java serialization.
 */
package com.branedor.xline.model;

import java.io.Serializable;

public class CargoInfoStatistics implements Serializable{

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from being read back
     * into this class.
     */
    private static final long serialVersionUID = -6338243559810476016L;
    // 银付金额
    private Long yinFuPrice;
    private Integer yinFuTotal;
    // 已付金额
    private Long yiFuPrice;
    private Integer yiFuTotal;
    /**
     * Like every field here, this is a wrapper that stays null until set, so arithmetic on it
     * needs a null check first.
     */
    private Long weiFuPrice;
    private Integer weiFuTotal;
    // 银收金额
    private Long yinShouPrice;
    private Integer yinShouTotal;
    private Long yiShouPrice;
    private Integer yiShouTotal;
    private Long weiShouPrice;
    private Integer weiShouTotal;
    
    
    
    
    /**
     * The Shou accessors come before the Fu accessors, the reverse of the field order, but each
     * one reads or writes only its own field.
     */
    public Long getYinShouPrice() {
        return yinShouPrice;
    }
    public void setYinShouPrice(Long yinShouPrice) {
        this.yinShouPrice = yinShouPrice;
    }
    public Integer getYinShouTotal() {
        return yinShouTotal;
    }
    public void setYinShouTotal(Integer yinShouTotal) {
        this.yinShouTotal = yinShouTotal;
    }
    public Long getYiShouPrice() {
        return yiShouPrice;
    }
    public void setYiShouPrice(Long yiShouPrice) {
        this.yiShouPrice = yiShouPrice;
    }
    public Integer getYiShouTotal() {
        return yiShouTotal;
    }
    public void setYiShouTotal(Integer yiShouTotal) {
        this.yiShouTotal = yiShouTotal;
    }
    public Long getWeiShouPrice() {
        return weiShouPrice;
    }
    public void setWeiShouPrice(Long weiShouPrice) {
        this.weiShouPrice = weiShouPrice;
    }
    public Integer getWeiShouTotal() {
        return weiShouTotal;
    }
    public void setWeiShouTotal(Integer weiShouTotal) {
        this.weiShouTotal = weiShouTotal;
    }
    
    
    public Long getYinFuPrice() {
        return yinFuPrice;
    }
    public void setYinFuPrice(Long yinFuPrice) {
        this.yinFuPrice = yinFuPrice;
    }
    public Integer getYinFuTotal() {
        return yinFuTotal;
    }
    public void setYinFuTotal(Integer yinFuTotal) {
        this.yinFuTotal = yinFuTotal;
    }
    public Long getYiFuPrice() {
        return yiFuPrice;
    }
    public void setYiFuPrice(Long yiFuPrice) {
        this.yiFuPrice = yiFuPrice;
    }
    public Integer getYiFuTotal() {
        return yiFuTotal;
    }
    public void setYiFuTotal(Integer yiFuTotal) {
        this.yiFuTotal = yiFuTotal;
    }
    public Long getWeiFuPrice() {
        return weiFuPrice;
    }
    public void setWeiFuPrice(Long weiFuPrice) {
        this.weiFuPrice = weiFuPrice;
    }
    public Integer getWeiFuTotal() {
        return weiFuTotal;
    }
    public void setWeiFuTotal(Integer weiFuTotal) {
        this.weiFuTotal = weiFuTotal;
    }
    
}
